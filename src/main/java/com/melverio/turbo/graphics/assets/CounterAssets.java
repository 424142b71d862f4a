package com.melverio.turbo.graphics.assets;

import com.melverio.game.opengl.Sprite;

/**
 * Upgrade-screen frames and icons. GameLogic's constructor fills every field.
 */
public final class CounterAssets {

    public static Sprite sprite205;
    public static Sprite sprite216;
    public static Sprite sprite256;
    public static Sprite sprite257;
    public static Sprite sprite258;
    public static Sprite sprite259;
    public static Sprite sprite260;
    public static Sprite sprite261;
    /**
     * Upgrade icons by slot: 0..20, then the girl's icons of slots 14..20 at 21..27.
     */
    public static Sprite[] spriteBank;
}
