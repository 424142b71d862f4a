package com.melverio.turbo.result;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.text.Align;
import com.melverio.game.widget.TextLabel;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.info.LockTable;

import javax.microedition.khronos.opengles.GL10;

/**
 * The goals of the race, one row each: a star (lit once the goal was met) and its text. Level
 * mode has three rows at heights 70, 35 and 0; the other modes have one row at 35, the next goal
 * of the mode. The result board draws its check marks over the same stars.
 */
public final class HudPanel {

	private static final int FADE = 300;

	private Sprite emptyStar;
	private Sprite litStar;
	private TextLabel[] texts;
	private boolean[] lit;
	private int rows;

	private long age = FADE;

	public HudPanel(TurboTextureManifest manifest) {
		emptyStar = new Sprite(manifest, 254, ScaleMode.KeepRatio);
		litStar = new Sprite(manifest, 255, ScaleMode.KeepRatio);
		texts = new TextLabel[3];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = new TextLabel(300, 30, ScaleMode.KeepRatio).setTextSize(22).setColor(0xffffffff)
					.setAlign(Align.Left);
		}
		lit = new boolean[3];
	}

	private static String describe(int type, int target) {
		switch (type) {
		case 15:
			return target == 1 ? "Win the race" : "Finish in the top " + target;
		case 17:
			return "Time under " + target / 10 + "." + target % 10 + " s";
		case 21:
			return "Reach " + target + " checkpoints";
		case 22:
			return "Score " + target + " or more";
		}
		return "";
	}

	/**
	 * Rebuilds the rows from LockTable for the current level or mode.
	 */
	public final void reset() {
		int[][] goals;
		if (GameState.stageIndex == 0) {
			goals = LockTable.getLevelGoals();
		} else {
			goals = new int[][] { LockTable.getModeGoal(GameState.stageIndex,
					GameState.modeGoalsReached[GameState.stageIndex] / 2) };
		}
		rows = goals.length;
		for (int i = 0; i < rows; i++) {
			texts[i].setText(describe(goals[i][0], goals[i][1]));
			lit[i] = GameState.stageIndex == 0 && (GameState.levelGoalMasks[GameState.currentLevel] >> i & 1) != 0;
		}
		age = FADE;
	}

	/**
	 * Shows the panel again with a fade-in.
	 */
	public final void open() {
		age = 0;
	}

	public final void draw(GL10 gl) {
		boolean fading = age < FADE;
		if (fading) {
			age += GameScene.getDeltaTime();
			float a = (float) age / FADE;
			if (a > 1) a = 1;
			gl.glColor4f(a, a, a, a);
		}
		for (int i = 0; i < rows; i++) {
			gl.glPushMatrix();
			gl.glTranslatef(0, ScreenScale.scale(rows == 1 ? 35 : 70 - i * 35), 0);
			(lit[i] ? litStar : emptyStar).draw(gl);
			gl.glTranslatef(emptyStar.getWidth() + ScreenScale.scale(10), 0, 0);
			texts[i].draw(gl);
			gl.glPopMatrix();
		}
		if (fading) {
			gl.glColor4f(1, 1, 1, 1);
		}
	}
}
