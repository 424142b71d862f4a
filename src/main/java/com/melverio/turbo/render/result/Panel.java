package com.melverio.turbo.render.result;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.info.DifficultyTable;
import com.melverio.turbo.render.bonus.BonusManager;
import com.melverio.turbo.render.racer.Enemy;
import com.melverio.turbo.render.racer.Player;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The race progress bar at the top of the screen: the player's marker in blue, the enemies' in
 * red and the flag at the end. A marker sits at its distance over the bar's span.
 */
public final class Panel {

	private Sprite line;
	private Sprite flag;
	private Sprite playerMark;
	private Sprite enemyMark;

	private Player player;
	private ArrayList enemies;
	private BonusManager bonus;

	private int length;
	private int checkpoint;

	public Panel(TurboTextureManifest manifest, Player player, ArrayList enemies, BonusManager bonus) {
		this.player = player;
		this.enemies = enemies;
		this.bonus = bonus;
		line = new Sprite(manifest, 275, ScaleMode.KeepRatio);
		flag = new Sprite(manifest, 274, ScaleMode.KeepRatio);
		playerMark = new Sprite(manifest, 273, ScaleMode.KeepRatio);
		enemyMark = new Sprite(manifest, 276, ScaleMode.KeepRatio);
	}

	public final void reset(int length) {
		this.length = length;
		// The first checkpoint of mode 2, until GameLogic sends the next one.
		checkpoint = DifficultyTable.getThreshold(1) * 1000;
	}

	public final void setIndex(int position) {
		checkpoint = position;
	}

	public final void update() {
	}

	/**
	 * The span is the track length, except: mode 2 runs to the next checkpoint, mode 4 to the
	 * leading enemy and mode 5 to the witch.
	 */
	private float span() {
		switch (GameState.stageIndex) {
		case 2:
			return checkpoint;
		case 4:
			float lead = 0;
			for (int i = 0; i < enemies.size(); i++) {
				lead = Math.max(lead, ((Enemy) enemies.get(i)).getPosition());
			}
			return lead;
		case 5:
			return bonus.getPosition();
		}
		return length;
	}

	private void drawMark(GL10 gl, Sprite mark, float pos, float span) {
		float f = span > 0 ? pos / span : 0;
		if (f < 0) f = 0;
		if (f > 1) f = 1;
		gl.glPushMatrix();
		gl.glTranslatef(f * line.getWidth() - mark.getWidth() / 2f,
				(line.getHeight() - mark.getHeight()) / 2f, 0);
		mark.draw(gl);
		gl.glPopMatrix();
	}

	public final void draw(GL10 gl) {
		float span = span();
		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(400) - line.getWidth() / 2f, ScreenScale.scaleY(450), 0);
		line.draw(gl);
		gl.glPushMatrix();
		gl.glTranslatef(line.getWidth() - flag.getWidth() / 2f, 0, 0);
		flag.draw(gl);
		gl.glPopMatrix();
		for (int i = 0; i < enemies.size(); i++) {
			drawMark(gl, enemyMark, ((Enemy) enemies.get(i)).getPosition(), span);
		}
		drawMark(gl, playerMark, player.getDistance(), span);
		gl.glPopMatrix();
	}
}
