package com.melverio.turbo.graphics.assets;

import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.turbo.track.RotatingSprite;

/**
 * Winter scenery. GameLogic's constructor fills every field; track.Effects and RotatingSprite read
 * them.
 */
public final class PowerUpAssets {

    public static Sprite sprite462;
    public static Sprite sprite463;
    public static Sprite sprite464;
    public static Sprite sprite465;
    public static Sprite sprite466;
    public static Sprite sprite470;
    public static Sprite sprite471;
    public static Sprite sprite472;
    public static Sprite[] sprites470To472;
    public static Sprite sprite474;
    public static Sprite sprite475;
    public static Sprite sprite476;
    public static Sprite sprite477;
    public static Sprite sprite478;
    public static Sprite sprite479;
    public static Sprite sprite480;
    public static Sprite sprite481;
    public static Sprite sprite482;
    public static Sprite sprite489;
    public static Sprite sprite492;
    public static Sprite sprite499;
    public static Sprite sprite500;
    public static Sprite sprite501;
    public static Sprite sprite502;
    public static Sprite[] sprites499To502;
    /**
     * Windmill house and leaf, drawn by RotatingSprite.
     */
    public static Sprite sprite503;
    public static Sprite sprite504;
    public static AnimatedSprite animSprite493;
    public static AnimatedSprite animSprite495;
    public static AnimatedSprite animSprite497;
    public static AnimatedSprite[] animSprites493To497;
    public static RotatingSprite rotatingSprite;
}
