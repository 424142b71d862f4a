package com.melverio.turbo.graphics.assets;

import com.melverio.game.opengl.Sprite;

/**
 * Upgrade-screen frames and icons. GameLogic's constructor fills every field.
 */
public final class CounterAssets {

    public static Sprite iconBackground;
    public static Sprite levelIconBackground;
    public static Sprite achievePanelDark;
    public static Sprite achievePanelLight;
    public static Sprite achievePanelSelect;
    public static Sprite skillPanelDark;
    public static Sprite skillPanelLight;
    public static Sprite skillPanelSelect;
    /**
     * Upgrade icons by slot: 0..20, then the girl's icons of slots 14..20 at 21..27.
     */
    public static Sprite[] spriteBank;
}
