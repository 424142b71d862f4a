package com.melverio.turbo.render.result;

import android.view.MotionEvent;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.GameLogic;
import com.melverio.turbo.result.HudPanel;

import javax.microedition.khronos.opengles.GL10;

/**
 * The popup before the start: the goals of the race and the start button, which begins the
 * run. It takes every touch while shown.
 */
public final class PopupPanel {

	private Sprite background;
	private HudPanel goals;
	private SpriteButton startButton;

	public PopupPanel(TurboTextureManifest manifest, HudPanel goals) {
		this.goals = goals;
		background = new Sprite(manifest, 53, ScaleMode.KeepRatio);
		startButton = new SpriteButton(manifest, 109, 108, ScaleMode.KeepRatio, 290, 95);
	}

	private static boolean isShown() {
		return GameLogic.state == 0;
	}

	public final void fillSprites(Sprite[][] ref) {
		ref[0][0] = startButton.getSprite();
	}

	public final void reset() {
		startButton.release();
	}

	public final void update() {
	}

	public final boolean onTouch(TouchEvent event) {
		if (!isShown()) return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (startButton.contains(x, y)) {
				startButton.press();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startButton.isPressed() && startButton.contains(x, y)) {
				// The race plays its own music from the start; SceneManager plays the cover again, as
				// currentSound is no longer the cover, once the race is left.
				GameState.currentSound = Sounds.bgMusic;
				GameScene.audio.playLoop(Sounds.bgMusic);
				GameLogic.run();
			}
			startButton.release();
			break;
		}
		return true;
	}

	public final void draw(GL10 gl) {
		if (!isShown()) return;
		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(400) - background.getWidth() / 2f,
				ScreenScale.scaleY(240) - background.getHeight() / 2f, 0);
		background.draw(gl);
		gl.glTranslatef(ScreenScale.scale(80), ScreenScale.scale(150), 0);
		goals.draw(gl);
		gl.glPopMatrix();
		startButton.draw(gl);
	}
}
