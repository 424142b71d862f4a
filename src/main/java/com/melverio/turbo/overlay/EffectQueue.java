package com.melverio.turbo.overlay;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.widget.TextLabel;
import com.melverio.turbo.TurboTextureManifest;

import java.util.ArrayList;

/**
 * Achievement toasts waiting to be shown. The root GameScene takes them one at a time, fades each
 * in and out over timeLeft ms and draws background, icon and label.
 */
public final class EffectQueue {

	public static Sprite background;
	public static Sprite icon;
	public static TextLabel label;

	public ArrayList pending = new ArrayList();
	public int timeLeft;
	public float alpha;
	public EffectEntry current;
	public int value;

	public EffectQueue(TurboTextureManifest manifest) {
		background = new Sprite(manifest, 125);
		label = new TextLabel(300, 30).setTextSize(20);
	}
}
