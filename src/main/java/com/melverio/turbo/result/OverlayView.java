package com.melverio.turbo.result;

import com.melverio.game.opengl.NumberSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.render.bonus.BonusManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * The witch button of mode 5, right of the rush button. It is dimmed until a witch is near and
 * ready to catch, shows how many witches are left, flashes when one is caught, and warns when the
 * coins are below the cost.
 */
public final class OverlayView {

	private static final float X = 650;
	private static final float Y = 82;

	private Sprite button;
	private Sprite light;
	private Sprite needCoin;
	private NumberSprite countLabel;

	private boolean ready;
	private boolean bonusVisible;
	private long flash;

	public OverlayView(TurboTextureManifest manifest) {
		button = new Sprite(manifest, 526, ScaleMode.KeepRatio);
		light = new Sprite(manifest, 521, ScaleMode.KeepRatio);
		needCoin = new Sprite(manifest, 535, ScaleMode.KeepRatio);
		countLabel = new NumberSprite(manifest, 305);
	}

	public final boolean isReady() {
		return ready;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public final void setCount(int count) {
		countLabel.setNumber(count);
	}

	public final void setBonusVisible(boolean visible) {
		bonusVisible = visible;
	}

	public final void onActivated() {
		flash = 500;
	}

	public final boolean contains(float x, float y) {
		float left = ScreenScale.scaleX(X);
		float bottom = ScreenScale.scaleY(Y);
		return x >= left && x <= left + button.getWidth() && y >= bottom && y <= bottom + button.getHeight();
	}

	/**
	 * Also points the remote's OK key: at this button in mode 5, and at the pause button (design
	 * 720,420 in Hud) in the other modes.
	 */
	public final void reset() {
		ready = false;
		bonusVisible = false;
		flash = 0;
		if (GameState.stageIndex == 5) {
			GameActivity.keyNavigator.okX = ScreenScale.scaleX(X) + button.getWidth() / 2f;
			GameActivity.keyNavigator.okY = ScreenScale.scaleY(Y) + button.getHeight() / 2f;
		} else {
			GameActivity.keyNavigator.okX = ScreenScale.scaleX(720) + ScreenScale.scale(20);
			GameActivity.keyNavigator.okY = ScreenScale.scaleY(420) + ScreenScale.scale(20);
		}
	}

	public final void update() {
		if (flash > 0) {
			flash -= GameScene.getDeltaTime();
		}
	}

	public final void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(X), ScreenScale.scaleY(Y), 0);
		if (!(ready && bonusVisible)) {
			gl.glColor4f(0.4f, 0.4f, 0.4f, 1);
		}
		button.draw(gl);
		gl.glColor4f(1, 1, 1, 1);
		if (flash > 0) {
			float a = flash / 500f;
			gl.glPushMatrix();
			gl.glTranslatef((button.getWidth() - light.getWidth()) / 2f, (button.getHeight() - light.getHeight()) / 2f, 0);
			gl.glColor4f(a, a, a, a);
			light.draw(gl);
			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();
		}
		gl.glPushMatrix();
		gl.glTranslatef(button.getWidth() - countLabel.getWidth() / 2f, button.getHeight() - countLabel.getHeight(), 0);
		countLabel.draw(gl);
		gl.glPopMatrix();
		if (GameState.levelIndex < BonusManager.COST) {
			gl.glTranslatef(-needCoin.getWidth(), 0, 0);
			needCoin.draw(gl);
		}
		gl.glPopMatrix();
	}
}
