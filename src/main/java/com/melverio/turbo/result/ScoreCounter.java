package com.melverio.turbo.result;

import com.melverio.game.opengl.NumberSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.render.HudValues;

import javax.microedition.khronos.opengles.GL10;

/**
 * Top right, under the pause button: the place (modes 0, 1, 4), the checkpoints (mode 2) or the
 * score (modes 3, 5), and below it the coins picked up. The result board reads the place and the
 * coins back.
 */
public final class ScoreCounter {

	private Sprite placeWord;
	private Sprite checkpointWord;
	private Sprite scoreWord;
	private Sprite distanceWord;
	private Sprite coin;
	private NumberSprite placeLabel;
	private NumberSprite numberLabel;
	private NumberSprite coinLabel;

	private int mode;
	private int place;
	private int score;
	private int coins;

	public ScoreCounter(TurboTextureManifest manifest) {
		placeWord = new Sprite(manifest, 266, ScaleMode.KeepRatio);
		checkpointWord = new Sprite(manifest, 262, ScaleMode.KeepRatio);
		scoreWord = new Sprite(manifest, 267, ScaleMode.KeepRatio);
		distanceWord = new Sprite(manifest, 263, ScaleMode.KeepRatio);
		coin = new Sprite(manifest, 161, ScaleMode.KeepRatio);
		placeLabel = new NumberSprite(manifest, 272);
		numberLabel = new NumberSprite(manifest, 305);
		coinLabel = new NumberSprite(manifest, 305);
	}

	/**
	 * The place, or the checkpoints reached in mode 2. HudValues keeps it as 15 during the race,
	 * for the mode goal that GameLogic checks before the result board fills it in.
	 */
	public final void setPlace(int place) {
		this.place = place;
		HudValues.values[15] = place;
	}

	public final int getPlace() {
		return place;
	}

	/**
	 * The score shown in modes 3 and 5.
	 */
	public final void setScore(int score) {
		this.score = score;
	}

	/**
	 * Which value is shown; reset() takes it from the game mode.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setCoins(int coins) {
		this.coins = coins;
	}

	public final int getCoins() {
		return coins;
	}

	public final void reset() {
		mode = GameState.stageIndex;
		place = 0;
		score = 0;
		coins = 0;
		update();
	}

	public final void update() {
		placeLabel.setNumber(place);
		numberLabel.setNumber(mode == 2 ? place : score);
		coinLabel.setNumber(coins);
	}

	public final void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(600), ScreenScale.scaleY(370), 0);
		switch (mode) {
		case 0:
		case 1:
		case 4:
			placeWord.draw(gl);
			gl.glTranslatef(placeWord.getWidth() + ScreenScale.scale(5), 0, 0);
			gl.glScalef(0.6f, 0.6f, 1);
			placeLabel.draw(gl);
			break;
		default:
			Sprite word = mode == 2 ? checkpointWord : mode == 5 ? distanceWord : scoreWord;
			word.draw(gl);
			gl.glTranslatef(word.getWidth() + ScreenScale.scale(5), 0, 0);
			numberLabel.draw(gl);
			break;
		}
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(600), ScreenScale.scaleY(335), 0);
		coin.draw(gl);
		gl.glTranslatef(coin.getWidth() + ScreenScale.scale(5), 0, 0);
		coinLabel.draw(gl);
		gl.glPopMatrix();
	}
}
