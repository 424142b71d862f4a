package com.melverio.turbo.render.result;

import android.view.MotionEvent;

import com.melverio.game.audio.Sound;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.GameLogic;
import com.melverio.turbo.overlay.SceneManager;
import com.melverio.turbo.result.HudPanel;

import javax.microedition.khronos.opengles.GL10;

/**
 * The pause menu, shown while GameLogic is paused: the goals, the music and sound toggles, and
 * menu, retry and resume. It takes every touch while shown.
 */
public final class OverlayPanel {

	private Sprite background;
	private Sprite title;
	private HudPanel goals;

	private SpriteButton musicToggle;
	private SpriteButton soundToggle;
	private SpriteButton menuButton;
	private SpriteButton retryButton;
	private SpriteButton resumeButton;
	// menu, retry, resume: onTouch maps index 0 to the menu, 1 to retry and 2 to resume
	private SpriteButton[] buttons;

	public OverlayPanel(TurboTextureManifest manifest, HudPanel goals) {
		this.goals = goals;
		background = new Sprite(manifest, 270, ScaleMode.KeepRatio);
		title = new Sprite(manifest, 271, ScaleMode.KeepRatio);
		// The toggles show their "on" image while pressed.
		musicToggle = new SpriteButton(manifest, 91, 92, ScaleMode.KeepRatio, 470, 290);
		soundToggle = new SpriteButton(manifest, 93, 94, ScaleMode.KeepRatio, 580, 290);
		menuButton = new SpriteButton(manifest, 82, 81, ScaleMode.KeepRatio, 165, 110);
		retryButton = new SpriteButton(manifest, 101, 100, ScaleMode.KeepRatio, 340, 110);
		resumeButton = new SpriteButton(manifest, 99, 98, ScaleMode.KeepRatio, 515, 110);
		buttons = new SpriteButton[] { menuButton, retryButton, resumeButton };
	}

	private static boolean isShown() {
		return GameLogic.isPaused();
	}

	private static void showFlag(SpriteButton toggle, boolean on) {
		if (on) {
			toggle.press();
		} else {
			toggle.release();
		}
	}

	/**
	 * Row 0: music, sound, empty; row 1: menu, retry, resume.
	 */
	public final void fillSprites(Sprite[][] ref) {
		showFlag(musicToggle, Sound.musicEnabled);
		showFlag(soundToggle, Sound.effectsEnabled);
		ref[0][0] = musicToggle.getSprite();
		ref[0][1] = soundToggle.getSprite();
		ref[1][0] = menuButton.getSprite();
		ref[1][1] = retryButton.getSprite();
		ref[1][2] = resumeButton.getSprite();
	}

	public final void reset() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].release();
		}
		showFlag(musicToggle, Sound.musicEnabled);
		showFlag(soundToggle, Sound.effectsEnabled);
	}

	public final boolean onTouch(TouchEvent event) {
		if (!isShown()) return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The toggles act on press, and the grid gets their new image.
			if (musicToggle.contains(x, y)) {
				Sound.musicEnabled = !Sound.musicEnabled;
				PrefsStore.saveSoundFlags();
				showFlag(musicToggle, Sound.musicEnabled);
				// As the menu's music button: on plays the current music again, off stops it.
				if (Sound.musicEnabled) {
					GameScene.audio.play(GameState.currentSound);
				} else {
					GameScene.audio.stop();
				}
				GameActivity.keyNavigator.selectAt(0, 0, musicToggle.getSprite());
			} else if (soundToggle.contains(x, y)) {
				Sound.effectsEnabled = !Sound.effectsEnabled;
				PrefsStore.saveSoundFlags();
				showFlag(soundToggle, Sound.effectsEnabled);
				GameActivity.keyNavigator.selectAt(1, 0, soundToggle.getSprite());
			} else {
				for (int i = 0; i < buttons.length; i++) {
					if (buttons[i].contains(x, y)) {
						buttons[i].press();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A button fires when the touch ends on it after pressing it.
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].isPressed() && buttons[i].contains(x, y)) {
					switch (i) {
					case 0:
						SceneManager.switchTo(3);
						break;
					case 1:
						GameLogic.requestRestart();
						break;
					case 2:
						GameLogic.run();
						break;
					}
				}
				buttons[i].release();
			}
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
		gl.glPushMatrix();
		gl.glTranslatef((background.getWidth() - title.getWidth()) / 2f,
				background.getHeight() - title.getHeight() / 2f, 0);
		title.draw(gl);
		gl.glPopMatrix();
		gl.glTranslatef(ScreenScale.scale(45), ScreenScale.scale(95), 0);
		goals.draw(gl);
		gl.glPopMatrix();

		musicToggle.draw(gl);
		soundToggle.draw(gl);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].draw(gl);
		}
	}
}
