/*
 * Draws one progress entry for a (level, index) pair: its large IconButton, title, description, a
 * star with the reward count, and a progress bar with either "progress/total" text or "Complete".
 * Shared sprites and the texture context live in static fields set by loadSprites, which must run
 * before any row is built. update(row) reads GameState.achievementCounts, sets the row's grid slot
 * and the icon's selected state, and must run before the first draw, because draw uses the star
 * sprite that only update assigns.
 */
package com.melverio.turbo.level;

import android.graphics.Color;

import com.melverio.game.opengl.ProgressSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.text.Align;
import com.melverio.game.widget.TextLabel;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.info.AchievementTracker;
import com.melverio.turbo.info.Turbo;

import javax.microedition.khronos.opengles.GL10;

public final class ProgressRow {
	private static Sprite rewardBackground;
	private static Sprite descIcon;
	private static Sprite backSprite;

	private static Sprite starSprite;
	private static TurboTextureManifest context;

	private ProgressSprite progressBar;
	private Sprite currentIcon;

	private int level;
	private int index;
	private int row = 0;
	private IconButton icon;
	private TextLabel titleLabel;
	private TextLabel descLabel;
	private TextLabel countLabel;
	private TextLabel rewardLabel;
	/**
	 * Set by update from GameState.achievementCounts and clamped so it never exceeds total.
	 */
	private int progress;
	private int total;

	/**
	 * loadSprites must have run first; the progress bar and IconButton here read the static
	 * context.
	 */
	public ProgressRow(int level, int index) {
		this.level = level;
		this.index = index;

		this.progressBar = new ProgressSprite(context, 121, ScaleMode.KeepRatio);

		// The icon is built at (0, 0); draw places it with GL translations instead, so its hit box
		// stays around the scaled origin.
		this.icon = new IconButton(level, index, 0.0f, 0.0f,
				true, context);

		this.titleLabel = new TextLabel(280, 31, ScaleMode.KeepRatio)
				.setFont("spopa.ttf").setTextSize(22).setColor(Color.rgb(135, 51, 36))
				.setSpacing(-3);

		this.descLabel = new TextLabel(300, 25, ScaleMode.KeepRatio)
				.setFont("normal.ttf").setTextSize(18).setColor(Color.rgb(210, 105, 30))
				.setSpacing(-2);

		this.countLabel = new TextLabel(60, 25, ScaleMode.KeepRatio)
				.setFont("spopa.ttf").setTextSize(18).setAlign(Align.CENTER)
				.setSpacing(-4);

		this.rewardLabel = new TextLabel(155, 23, ScaleMode.KeepRatio)
				.setFont("normal.ttf").setTextSize(14).setAlign(Align.CENTER);

		this.titleLabel.clear();
		this.titleLabel.setText(Turbo.getTitle(level, index));

		this.descLabel.clear();
		this.descLabel.setText(Turbo.getDescription(level, index));

		this.countLabel.clear();
		this.countLabel
				.setText(AchievementTracker.getReward(level, index)
						+ "");
		// Title, description and count text are fixed here; only the progress text changes later,
		// in update.
		this.total = AchievementTracker.getTarget(level, index);
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();

		// rows are laid out in two columns
		gl.glTranslatef(ScreenScale.scaleX(20 + this.row % 2 * 390),
				-ScreenScale.scaleY(95 * (this.row / 2 + 1)), 0.0f);

		gl.glPushMatrix();

		// Moves in by 39 so the icon, which is centred on its own origin, sits inside the row.
		gl.glTranslatef(ScreenScale.scale(39.0f), ScreenScale.scale(39.0f), 0.0f);

		this.icon.draw(gl);

		gl.glPopMatrix();

		gl.glPushMatrix();

		gl.glTranslatef(ScreenScale.scale(85.0f), ScreenScale.scale(53.0f), 0.0f);

		this.titleLabel.draw(gl);

		// Text lines step down from the title: the description sits 23 below it, and the star and
		// count 30 below that.
		gl.glTranslatef(0.0f, -ScreenScale.scale(23.0f), 0.0f);

		this.descLabel.draw(gl);
		gl.glTranslatef(ScreenScale.scale(2.0f), -ScreenScale.scale(30.0f), 0.0f);
		descIcon.draw(gl);
		// The star is pulled back a third of its width, then the count moves right by width/1.1.
		// For a 30-wide star that is -10 and then about +27.3.
		gl.glTranslatef(-starSprite.getWidth() / 3.0f, -ScreenScale.scale(3.0f), 0.0f);
		this.currentIcon.draw(gl);
		gl.glTranslatef(starSprite.getWidth() / 1.1f, ScreenScale.scale(3.0f), 0.0f);

		this.countLabel.draw(gl);

		gl.glPopMatrix();

		gl.glPushMatrix();

		// The reward background, progress bar and progress text all share this spot, 190 to the
		// right of the row's origin.
		gl.glTranslatef(ScreenScale.scale(190.0f), 0.0f, 0.0f);

		rewardBackground.draw(gl);

		this.progressBar.draw(gl);

		this.rewardLabel.draw(gl);

		gl.glPopMatrix();

		gl.glPopMatrix();
	}

	public static void loadSprites(TurboTextureManifest context) {
		ProgressRow.context = context;

		descIcon = new Sprite(context, 118, ScaleMode.KeepRatio);
		starSprite = new Sprite(context, 383, ScaleMode.KeepRatio);
		backSprite = new Sprite(context, 161, ScaleMode.KeepRatio);
		rewardBackground = new Sprite(context, 122, ScaleMode.KeepRatio);
	}

	/**
	 * Reflects the last update; before any update progress is 0, so this is true only when total
	 * is 0 or less.
	 */
	public boolean isComplete() {
		return this.progress >= this.total;
	}

	public ProgressRow update(int row) {
		this.row = row;
		this.progress = GameState.achievementCounts[this.level];
		// A count at or past the target clamps to total, so the bar is full and never over; a
		// count of 12 against a target of 10 shows "Complete" with progress 10.
		if (this.progress >= this.total) {
			this.icon.setSelected(false);
			this.rewardLabel.clear();
			this.rewardLabel.setText("Complete");
			this.progress = this.total;
		} else {
			// Unfinished entries are selected: gray frame and black-drawn icon.
			this.icon.setSelected(true);
			this.rewardLabel.clear();
			this.rewardLabel.setText(this.progress + "/" + this.total);
		}

		// The first two rows are always drawn unselected, whatever their progress.
		if (row < 2) {
			this.icon.setSelected(false);
		}

		this.currentIcon = starSprite;
		// Bar fill is the fraction done, so 3 of 10 gives 0.3.
		this.progressBar.setProgress(this.progress / (this.total * 1.0f));
		return this;
	}
}
