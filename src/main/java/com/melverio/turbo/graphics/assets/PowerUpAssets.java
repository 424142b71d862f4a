/*
 * Holds winter scenery as public static fields with no loading code of its own, so every field is
 * null until outside code assigns it. Readers take the sprites straight from the fields. The
 * arrays and the windmill are separate fields, and each must be set before it is read.
 */
package com.melverio.turbo.graphics.assets;

import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.turbo.track.RotatingSprite;

/**
 * Winter scenery. GameLogic's constructor fills every field; track.Effects and RotatingSprite read
 * them.
 */
public final class PowerUpAssets {

    public static Sprite board1;
    public static Sprite board2;
    public static Sprite cask1;
    public static Sprite cask2;
    public static Sprite cask3;
    public static Sprite deadTree1;
    public static Sprite deadTree2;
    public static Sprite deadTree3;
    /**
     * An array field of its own, assigned apart from deadTree1..3, as trees and snowmen are from
     * their single fields.
     */
    public static Sprite[] deadTrees;
    public static Sprite foreground2;
    public static Sprite flower1;
    public static Sprite flower2;
    public static Sprite house1;
    public static Sprite house2;
    public static Sprite house3;
    public static Sprite lamp;
    public static Sprite railing1;
    public static Sprite railing2;
    public static Sprite roadSnow;
    public static Sprite snowman;
    public static Sprite tree1;
    public static Sprite tree2;
    public static Sprite tree3;
    public static Sprite tree4;
    public static Sprite[] trees;
    /**
     * Windmill house and leaf, drawn by RotatingSprite.
     */
    public static Sprite windmillHouse;
    public static Sprite windmillLeaf;
    public static AnimatedSprite snowman1;
    public static AnimatedSprite snowman2;
    public static AnimatedSprite snowman3;
    public static AnimatedSprite[] snowmen;
    public static RotatingSprite windmill;
}
