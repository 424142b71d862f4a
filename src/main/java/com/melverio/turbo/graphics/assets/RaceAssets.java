/*
 * Holds autumn scenery as public static fields and has no code to fill them, so each stays null
 * until outside code assigns it. houses and trees are array fields set apart from the single house
 * and tree fields.
 */
package com.melverio.turbo.graphics.assets;

import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.Sprite;

/**
 * Autumn scenery. GameLogic's constructor fills every field; track.Effects reads them.
 */
public final class RaceAssets {

    public static Sprite deadTree1;
    public static Sprite deadTree2;
    public static Sprite house1;
    public static Sprite house2;
    public static Sprite house3;
    public static Sprite[] houses;
    public static Sprite lamp;
    public static Sprite leaf;
    public static Sprite mushroom1;
    public static Sprite mushroom2;
    public static Sprite railing;
    public static Sprite reed1;
    public static Sprite reed2;
    public static Sprite sign;
    public static Sprite slabOrnament1;
    public static Sprite slabOrnament2;
    public static Sprite tree1;
    public static Sprite tree2;
    public static Sprite tree3;
    public static Sprite[] trees;
    public static Sprite treeStump1;
    public static Sprite treeStump2;
    /**
     * Of type AnimatedSprite, unlike the plain Sprite fields above.
     */
    public static AnimatedSprite rabbit1;
    public static AnimatedSprite rabbit2;
    public static AnimatedSprite squirrel;
}
