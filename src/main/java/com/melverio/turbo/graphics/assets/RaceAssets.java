package com.melverio.turbo.graphics.assets;

import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.Sprite;

/**
 * Autumn scenery. GameLogic's constructor fills every field; track.Effects reads them.
 */
public final class RaceAssets {

    public static Sprite sprite9;
    public static Sprite sprite10;
    public static Sprite sprite11;
    public static Sprite sprite12;
    public static Sprite sprite13;
    public static Sprite[] sprites11To13;
    public static Sprite sprite14;
    public static Sprite sprite15;
    public static Sprite sprite16;
    public static Sprite sprite17;
    public static Sprite sprite26;
    public static Sprite sprite27;
    public static Sprite sprite28;
    public static Sprite sprite34;
    public static Sprite sprite37;
    public static Sprite sprite38;
    public static Sprite sprite41;
    public static Sprite sprite42;
    public static Sprite sprite43;
    public static Sprite[] sprites41To43;
    public static Sprite sprite44;
    public static Sprite sprite45;
    public static AnimatedSprite animSprite18;
    public static AnimatedSprite animSprite22;
    public static AnimatedSprite sprite39;
}
