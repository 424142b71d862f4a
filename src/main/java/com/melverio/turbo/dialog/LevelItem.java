package com.melverio.turbo.dialog;

import android.graphics.Color;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.widget.TextLabel;
import com.melverio.turbo.TurboTextureManifest;

/**
 * One world page of the world select. The sprites are shared by all pages and set by
 * LevelSelectScene.
 */
public final class LevelItem {

	public static TurboTextureManifest resources;
	public static Sprite counterFrame;
	public static Sprite starIcon;
	public static Sprite lockIcon;
	public static Sprite[] covers;
	public static Sprite[] lockedCovers;
	public static Sprite[] seasonTitles;
	public static StarIndicator rainFall;
	public static StarIndicator leafFall;
	public static StarIndicator snowFall;
	public static StarIndicator flowerFall;

	public int index;
	public boolean locked;
	/**
	 * The world's star count, "N / 45".
	 */
	public TextLabel countLabel;

	public LevelItem(int index) {
		this.index = index;
		countLabel = new TextLabel(100, 40).setTextSize(28).setColor(Color.rgb(51, 0, 0));
		// The remote's OK taps at counterFrame's position (LevelSelectScene.update), so it is put
		// in the middle of the page's tap area.
		counterFrame.setPosition(ScreenScale.scaleX(400.0F), ScreenScale.scaleY(240.0F));
	}
}
