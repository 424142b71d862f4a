/*
 * Runs the end-of-race result screen. start() scores the race for the current stage, updates saved
 * records, unlock flags and goal masks, and then makes the panel visible. update() moves a
 * millisecond timer through several phases: a backdrop fade, a pause, a per-frame tally of pickup
 * coins and stage bonus into a running total, and, when a goal was newly earned, a spinner and
 * check-mark animation. draw() renders the phase chosen by the timer and the inPlay, finished and
 * buttonsEnabled flags. onTouch() lets a tap skip the fade or the pause and, once the tally is
 * done, sends button presses to scene changes or a restart. Nothing is drawn, updated or handled
 * until start() sets visible, and hide() clears it again.
 */
package com.melverio.turbo.result;

import android.view.MotionEvent;

import com.melverio.game.opengl.NumberSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.text.Align;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.widget.TextLabel;
import com.melverio.game.widget.TimeDisplay;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.Achievements;
import com.melverio.turbo.ActivityHolder;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.graphics.assets.Backdrops;
import com.melverio.turbo.info.AchievementTracker;
import com.melverio.turbo.info.LockTable;
import com.melverio.turbo.overlay.GameLogic;
import com.melverio.turbo.overlay.SceneManager;
import com.melverio.turbo.render.HudValues;
import com.milevio.agent.core.Logger;

import javax.microedition.khronos.opengles.GL10;

public final class LevelResultPanel {

	private Sprite header;

	private Sprite label;

	private Sprite spinner;

	private Sprite checkMark;

	private Sprite flash;

	private Sprite[] modeIcons;

	private NumberSprite modeLabel;

	private NumberSprite scoreLabel;

	private NumberSprite resultLabel;

	private NumberSprite valueLabel;

	private NumberSprite totalLabel;

	private SpriteButton retryButton;

	private SpriteButton leftButton;

	private SpriteButton rightButton;

	private SpriteButton[] buttons;

	/**
	 * One flag per goal row, set by saveProgress only for goals earned in this race. Level mode
	 * uses all three slots; the other modes use only slot 0.
	 */
	private boolean[] checked;

	private TimeDisplay counter;

	/**
	 * Milliseconds since start(), advanced in update(). Below 1200 is the backdrop fade and 1200
	 * to 3000 is the pause; after that comes the tally, and past 3500 the goal animation. The
	 * timer does not advance while the tally runs.
	 */
	private int timer;

	/**
	 * Shared color and alpha level, written by update() and read by draw(). Its meaning depends on
	 * the phase: it runs from 1 to 0 over the first 500 ms, then from 0 to 1 between 1200 and 1400
	 * ms.
	 */
	private float fade;

	private boolean fading;

	/**
	 * Set once both coins and bonus have counted down to zero. Touches reach the buttons only
	 * after this.
	 */
	private boolean finished;

	private int raceTime;

	private int result;

	/**
	 * Running total shown by totalLabel: the amount moved so far out of coinsLeft and bonusLeft.
	 */
	private int spent;

	private int coinsLeft;

	private int bonusLeft;

	private ScoreCounter scoreCounter;

	private HudPanel hud;

	private boolean visible;

	/**
	 * True while the result panel is shown. It becomes false when saveProgress finds no goal met,
	 * and draw() then shows the dimmed menu instead.
	 */
	private boolean inPlay;

	/**
	 * Cleared when a goal is newly earned, so the goal animation plays. update() sets it again at
	 * about 6200 ms, and both button drawing and button touches wait for it.
	 */
	private boolean buttonsEnabled;

	/**
	 * Makes update() call hud.reset() exactly once, after the goal animation has faded up.
	 */
	private boolean pendingReset;

	private TextLabel backdrop;

	private Sprite titleSprite;

	private SpriteButton upgradeButton, skillButton, againButton;

	private TextLabel dimLayer;

	public LevelResultPanel(TurboTextureManifest textures, HudPanel hudPanel,
			ScoreCounter counter) {
		hud = hudPanel;
		scoreCounter = counter;
		header = new Sprite(textures, 292, ScaleMode.KeepRatio);

		// Indexed by GameState.stageIndex in draw(), so the six entries cover stage indexes 0 to 5
		// in this order.
		modeIcons = new Sprite[] { new Sprite(textures, 294, ScaleMode.KeepRatio),
				new Sprite(textures, 295, ScaleMode.KeepRatio),
				new Sprite(textures, 296, ScaleMode.KeepRatio),
				new Sprite(textures, 297, ScaleMode.KeepRatio),
				new Sprite(textures, 293, ScaleMode.KeepRatio),
				new Sprite(textures, 531, ScaleMode.KeepRatio) };

		label = new Sprite(textures, 161, ScaleMode.KeepRatio);
		checkMark = new Sprite(textures, 255, ScaleMode.KeepRatio);
		spinner = new Sprite(textures, 299, ScaleMode.KeepRatio);
		flash = new Sprite(textures, 298, ScaleMode.KeepRatio);
		modeLabel = new NumberSprite(textures, 272);
		scoreLabel = new NumberSprite(textures, 305);
		resultLabel = new NumberSprite(textures, 305);
		valueLabel = new NumberSprite(textures, 305);
		totalLabel = new NumberSprite(textures, 305);

		retryButton = new SpriteButton(textures, 101, 100, ScaleMode.KeepRatio, 353, 80);
		leftButton = new SpriteButton(textures, 82, 81, ScaleMode.KeepRatio, 165, 80);
		rightButton = new SpriteButton(textures, 87, 86, ScaleMode.KeepRatio, 550, 80);

		// The array order is tied to onTouch: index 0 restarts, index 1 switches to scene 3, and
		// index 2 is the next-level button.
		buttons = new SpriteButton[] { retryButton, leftButton, rightButton };

		this.counter = new TimeDisplay(textures);
		this.counter.setup();
		this.counter.setAlign(Align.Left);
		checked = new boolean[3];

		backdrop = Backdrops.getFullScreen();

		titleSprite = new Sprite(textures, 667, ScaleMode.KeepRatio);
		
		upgradeButton = new SpriteButton(textures, 664, ScaleMode.KeepRatio, 145, 140);
		skillButton = new SpriteButton(textures, 665, ScaleMode.KeepRatio, 320, 140);
		againButton = new SpriteButton(textures, 666, ScaleMode.KeepRatio, 495, 140);
		
		// Covers the 800 by 480 layout. draw() tints it black at 0.6 alpha behind the menu.
		dimLayer = new TextLabel(800, 480).fillWhite();
	}

	public final void draw(GL10 gl) {

		if (visible) {
			// During the first 1200 ms only the backdrop is drawn, tinted by fade as it drops from
			// 1 to 0 over the first 500 ms.
			if (timer < 1200) {

				gl.glColor4f(fade, fade, fade, fade);
				backdrop.draw(gl);

			} else {

				if (!inPlay) {

					// level not cleared: dimmed screen with the menu buttons
					if (buttonsEnabled && finished) {

						gl.glColor4f(0, 0, 0, 0.6f);
						dimLayer.draw(gl);
						
						gl.glColor4f(1, 1, 1, 1);
						
						gl.glPushMatrix();

						// Centers the title on the full screen in pixels.
						gl.glTranslatef(
								(GameActivity.screenWidth - titleSprite.getWidth()) / 2f,
								(GameActivity.screenHeight - titleSprite.getHeight()) / 2f,
								0);
						titleSprite.draw(gl);
						gl.glPopMatrix();

						
						upgradeButton.draw(gl);
						skillButton.draw(gl);
						againButton.draw(gl);
					}
					return;

				} else {

					// Until the tally finishes, the panel uses fade as its color, which reaches 1
					// at 1400 ms. After that, the current color is left as it is.
					if (!finished) {
						gl.glColor4f(fade, fade, fade, fade);
					}

					gl.glPushMatrix();
					// Every panel part is placed relative to the header's corner, and the header
					// itself is centered on design point (400, 255).
					gl.glTranslatef(ScreenScale
							.scaleX(400) - header.getWidth() / 2f, ScreenScale
							.scaleY(255) - header.getHeight() / 2f, 0);

					gl.glPushMatrix();
					header.draw(gl);
					gl.glTranslatef(ScreenScale.scale(96), ScreenScale.scale(211), 0);
					modeIcons[GameState.stageIndex].draw(gl);
					gl.glPopMatrix();
					// Only stages 0 and 1 show the place number beside the mode icon.
					switch (GameState.stageIndex) {
					case 0:
					case 1:
						gl.glPushMatrix();
						gl.glTranslatef(ScreenScale.scale(153), ScreenScale.scale(265), 0);
						gl.glTranslatef(-modeLabel.getWidth() / 2f, -modeLabel.getHeight() / 2f, 0);
						modeLabel.draw(gl);
						gl.glPopMatrix();
					}

					gl.glPushMatrix();
					gl.glTranslatef(ScreenScale.scale(325), ScreenScale.scale(298), 0);

					// In level mode, resultLabel holds the level number and sits in the left
					// column. In stages 2, 3 and 5 it holds the place or score and is drawn in the
					// right column instead.
					if (GameState.stageIndex == 0) {
						gl.glPushMatrix();
						gl.glScalef(0.7f, 0.7f, 0);
						resultLabel.draw(gl);
						gl.glPopMatrix();
					}

					gl.glTranslatef(ScreenScale.scale(195), 0, 0);
					gl.glPushMatrix();
					gl.glScalef(0.7f, 0.7f, 0);

					switch (GameState.stageIndex) {
					case 0:
					case 1:
					case 4:
						counter.draw(gl);
						break;
					case 2:
					case 3:
					case 5:
						resultLabel.draw(gl);
					}

					gl.glPopMatrix();
					gl.glTranslatef(0, -ScreenScale.scale(30), 0);
					gl.glPushMatrix();
					gl.glScalef(0.7f, 0.7f, 0);
					scoreLabel.draw(gl);
					gl.glPopMatrix();

					int offset;
					// The value row moves back left from the right column by 195 scaled units in
					// stages 0 and 1, or by 247 in the others.
					switch (GameState.stageIndex) {
					case 0:
					case 1:
						offset = 195;
						break;
					default:
						offset = 247;
						break;
					}
					gl.glTranslatef(-ScreenScale.scale(offset), 0,
							0);
					gl.glPushMatrix();
					gl.glScalef(0.7f, 0.7f, 0);
					valueLabel.draw(gl);
					gl.glPopMatrix();

					gl.glTranslatef(0, -ScreenScale.scale(55), 0);
					gl.glTranslatef(label.getWidth(), ScreenScale.scale(2), 0);
					totalLabel.draw(gl);
					gl.glPopMatrix();

					gl.glPushMatrix();
					gl.glTranslatef(ScreenScale.scale(125), ScreenScale.scale(90), 0);
					hud.draw(gl);
					gl.glPopMatrix();

					gl.glPopMatrix();

					// The goal overlay appears only while a newly earned goal keeps the buttons
					// disabled, and only after the timer passes 3500 ms. The timer can get there
					// only once the tally has finished.
					if (!buttonsEnabled && timer > 3500) {

						gl.glColor4f(0, 0, 0, 0.8f * fade);
						backdrop.draw(gl);

						gl.glPushMatrix();
						gl.glTranslatef(ScreenScale.scaleX(400), ScreenScale.scaleY(255), 0);
						gl.glColor4f(fade, fade, fade, fade);

						long time = GameScene.getTime();
						// One full turn every 20000 ms of scene time: at 5000 ms the spinner
						// stands at 90 degrees.
						float rot = time % 20000 * 360 / 20000f;
						gl.glPushMatrix();
						gl.glRotatef(rot, 0, 0, 1);
						gl.glTranslatef(-spinner.getWidth() / 2f, -spinner.getHeight() / 2f,
								0);
						spinner.draw(gl);
						gl.glPopMatrix();

						gl.glPushMatrix();

						// Before 5500 ms the flash grows and spins in with fade. At fade 0 it is
						// scaled to nothing and turned 180 degrees; at fade 1 it is full size and
						// upright.
						if (timer < 5500) {
							gl.glRotatef(fade * 180 - 180, 0, 0, -1);
							gl.glScalef(fade, fade, 1);
						}

						gl.glTranslatef(-flash.getWidth() / 2f, -flash.getHeight() / 2f, 0);
						flash.draw(gl);
						gl.glPopMatrix();

						gl.glTranslatef(ScreenScale.scale(123) - header.getWidth() / 2f, ScreenScale
								.scale(89) - header.getHeight() / 2f, 0);

						// Check marks are stacked 35 scaled units apart, at 70, 35 and 0, for the
						// three level goals. The other modes have a single goal, drawn at 35.
						if (GameState.stageIndex == 0) {

							for (int i = 0; i < 3; i++) {
								gl.glPushMatrix();
								gl.glTranslatef(0, ScreenScale.scale(70 - i * 35), 0);
								if (checked[i]) {
									gl.glColor4f(fade, fade, fade, fade);
									checkMark.draw(gl);
								}
								gl.glPopMatrix();
							}

						} else {

							gl.glPushMatrix();
							gl.glTranslatef(0, ScreenScale.scale(35), 0);
							if (checked[0]) {
								gl.glColor4f(fade, fade, fade, fade);
								checkMark.draw(gl);
							}
							gl.glPopMatrix();
						}
						gl.glPopMatrix();
					}

					if (buttonsEnabled && finished) {
						retryButton.draw(gl);
						leftButton.draw(gl);
						// The right button shows only in level mode once the next level is
						// unlocked (sceneId above currentLevel).
						if (GameState.stageIndex == 0
								&& GameState.sceneId > GameState.currentLevel) {
							rightButton.draw(gl);
						}
					}
				}
			}
			// Restores opaque white so later drawing is not tinted by fade.
			gl.glColor4f(1, 1, 1, 1);
		}
	}

	public final void hide() {
		visible = false;
	}

	/**
	 * Slot order differs: the menu uses upgrade, skill, again, while the result screen uses
	 * left, retry, right.
	 */
	public final void fillTouchRegions(Sprite[][] regions) {
		// Only row 0 is filled, so the caller's array needs at least three columns in that row.
		if (!inPlay) {
			regions[0][0] = upgradeButton.getSprite();
			regions[0][1] = skillButton.getSprite();
			regions[0][2] = againButton.getSprite();
		} else {
			regions[0][0] = leftButton.getSprite();
			regions[0][1] = retryButton.getSprite();
			regions[0][2] = rightButton.getSprite();
		}

	}

	public final void start() {
		// Every race value below is read only once, here, from scoreCounter and GameLogic.
		inPlay = true;

		// Default bonus, kept when no case below replaces it. Examples are a level-mode place past
		// 4 (before scaling) and a stage 2 result of 0.
		int breakdown = 50;

		switch (GameState.stageIndex) {
		case 0:
			result = scoreCounter.getPlace();
			modeLabel.setNumber(result);
			// The cast applies before the division, so a time of 12345 becomes 123.
			raceTime = (int) GameLogic.getTimeLeft() / 100;
			resultLabel.setNumber(GameState.currentLevel + 1);

			// Levels 0 to 3 scale by 0.2 plus 0.1 per level. Levels 4 to 58 scale by 0.5 plus 0.1
			// per group of five, using integer division. Level 59 and beyond scale by 2, so place
			// 1 on level 59 gives 500 times 2, which is 1000.
			final float sceneFactor = GameState.currentLevel < 4 ? 0.2f + 0.1f * GameState.currentLevel //
					: (GameState.currentLevel < 59 ? //
							0.5f + 0.1f * (GameState.currentLevel / 5) : 2);
			
			switch (result) {
			case 1:
				breakdown = 500;
				break;
			case 2:
				breakdown = 300;
				break;
			case 3:
				breakdown = 200;
				break;
			case 4:
				breakdown = 100;
				break;
			}
			breakdown = (int) (breakdown * sceneFactor);

			break;
		case 1:
			result = scoreCounter.getPlace();
			modeLabel.setNumber(result);
			raceTime = (int) GameLogic.getTimeLeft() / 100;
			
			if (result == 1) {
				breakdown = 1000;
				break;
			}
			// Place 2 gives 700 and place 3 gives 600.
			breakdown = 900 - result * 100;
			break;
		case 2:
			result = scoreCounter.getPlace();
			resultLabel.setNumber(result);
			if (result != 0) {
				// Result 3 gives 500.
				breakdown = result * 100 + 200;
			}

			break;
		case 3:
			result = GameLogic.getScore();
			resultLabel.setNumber(result);
			// Integer division truncates, so a score of 100 gives 66.
			breakdown = result * 2 / 3;
			break;
		case 4:
			raceTime = (int) GameLogic.getTimeLeft() / 100;
			breakdown = raceTime;
			// The bonus is fixed at 1200. raceTime still holds the clock / 100 for the record below.
			breakdown = 1200;
			break;
		case 5:
			result = GameLogic.getScore();
			resultLabel.setNumber(result);
			// A score of 100 gives 60.
			breakdown = result * 3 / 5;
			break;
		default:
			breakdown = 0;
			break;
		}

		int pickupCoins = scoreCounter.getCoins();
		// Coins and bonus are added to the saved total immediately. The tally in update() only
		// animates the display.
		GameState.levelIndex += pickupCoins + breakdown;
		scoreLabel.setNumber(pickupCoins);

		valueLabel.setNumber(breakdown);

		coinsLeft = pickupCoins;

		bonusLeft = breakdown;
		spent = 0;

		totalLabel.setNumber(0);

		counter.setTime(GameLogic.getTimeLeft());

		finished = false;

		buttonsEnabled = true;

		// hud is reset now and, through pendingReset, once more after the goal animation.
		pendingReset = true;
		hud.reset();

		// Written before saveProgress runs, because its goal checks go through
		// HudValues.isReached.
		HudValues.values[17] = raceTime;
		HudValues.values[15] = result;
		HudValues.values[18] = pickupCoins;

		timer = 0;
		visible = true;
		fading = true;

		ActivityHolder.sendMessage(1, 0);

		if (GameState.stageIndex == 0) {

			// Level records keep the lowest place and the lowest time. A 0 means no record
			// yet.
			if ((GameState.bestPlaces[GameState.currentLevel] > result)
					|| GameState.bestPlaces[GameState.currentLevel] == 0) {
				GameState.bestPlaces[GameState.currentLevel] = result;
				PrefsStore.putInt(GameState.saveSlot + "I"
						+ GameState.currentLevel, result);
			}

			if ((GameState.bestTimes[GameState.currentLevel] > raceTime)
					|| GameState.bestTimes[GameState.currentLevel] == 0) {
				GameState.bestTimes[GameState.currentLevel] = raceTime;
				PrefsStore.putInt(GameState.saveSlot + "H"
						+ GameState.currentLevel, raceTime);
			}

			Achievements.submitLevel(GameState.currentLevel, result);

		} else {

			// Stages 1 and 4 keep the lower place or time, with 0 meaning no record yet. Stages 2,
			// 3 and 5 keep the higher value.
			switch (GameState.stageIndex) {
			case 1:
				if ((GameState.modeRecords[GameState.stageIndex] > result)
						|| GameState.modeRecords[GameState.stageIndex] == 0) {
					GameState.modeRecords[GameState.stageIndex] = result;
					PrefsStore.putInt(GameState.saveSlot + "J"
							+ GameState.stageIndex, result);
				}
				Achievements.submitMode(GameState.stageIndex, result);
				break;
			case 4:
				if ((GameState.modeRecords[GameState.stageIndex] > raceTime)
						|| GameState.modeRecords[GameState.stageIndex] == 0) {
					GameState.modeRecords[GameState.stageIndex] = raceTime;
					PrefsStore.putInt(GameState.saveSlot + "J"
							+ GameState.stageIndex, raceTime);
				}
				Achievements.submitMode(GameState.stageIndex, raceTime);
				break;
			case 2:
				if ((GameState.modeRecords[GameState.stageIndex] < result)) {
					GameState.modeRecords[GameState.stageIndex] = result;
					PrefsStore.putInt(GameState.saveSlot + "J"
							+ GameState.stageIndex, result);
				}
				Achievements.submitMode(GameState.stageIndex, result);
				break;
			case 3:
				if ((GameState.modeRecords[GameState.stageIndex] < result)) {
					GameState.modeRecords[GameState.stageIndex] = result;
					PrefsStore.putInt(GameState.saveSlot + "J"
							+ GameState.stageIndex, result);
				}
				Achievements.submitMode(GameState.stageIndex, result);
				break;
			case 5:
				if ((GameState.modeRecords[GameState.stageIndex] < result)) {
					GameState.modeRecords[GameState.stageIndex] = result;
					PrefsStore.putInt(GameState.saveSlot + "J"
							+ GameState.stageIndex, result);
				}
				Achievements.submitMode(GameState.stageIndex, result);
				break;
			}
		}

		// Runs last so that checked, buttonsEnabled and inPlay are set before the first update and
		// draw.
		saveProgress();

	}

	private void saveProgress() {
		int posX;
		int posY;
		if (GameState.stageIndex == 0) {
			// checked holds three flags, so the level goals must number three or fewer.
			int length = LockTable.getLevelGoals().length;
			for (int i = 0; i < length; i++) {
				posX = GameState.currentLevel;
				posY = LockTable.getLevelGoals()[i][0];
				
				if (HudValues.isReached(posY, LockTable.getLevelGoals()[i][1])) {
					// each goal is one bit of the level's star mask
					posX = GameState.levelGoalMasks[GameState.currentLevel];
					posY= 1;
					// Shifts the mask right i times while building 2 to the power i. For mask 5
					// and i equal to 1, posX ends at 2, which is even, so bit value 2 is new and
					// gets added.
					for (int j = i; j > 0; j--) {
						posX /= 2;
						posY *= 2;
					}

					if (posX % 2 == 0) {
						checked[i] = true;
						// A newly earned goal starts the goal animation, which keeps the buttons
						// hidden until it ends.
						buttonsEnabled = false;
						GameState.levelGoalMasks[GameState.currentLevel] += posY;
						GameState.fuel++;
					} else {
						checked[i] = false;
					}
				} else {
					checked[i] = false;
				}
			}

			// Any earned bit, from this race or an earlier one, counts as clearing the level.
			if (GameState.levelGoalMasks[GameState.currentLevel] > 0) {
				if (GameState.currentLevel < 59) {
					GameState.enemyPositions[GameState.currentLevel + 1] = 1;
					PrefsStore.putInt(GameState.saveSlot + "lock"
							+ (GameState.currentLevel + 1),
							GameState.enemyPositions[GameState.currentLevel + 1]);
				}

				// Every 15th level (currentLevel 14, 29, 44, 59) gives i from 0 to 3. Only i below 3
				// opens a further stage, while tournament i opens for all four.
				int i = (GameState.currentLevel + 1) / 15 - 1;

				if ((GameState.currentLevel + 1) % 15 == 0) {
					if (i < 3) {
						GameState.runFrames2[i + 1] = 1;
						PrefsStore.putInt(GameState.saveSlot + "stageLock"
								+ (i + 1), 1);
					}
					GameState.spriteFrames[i] = 1;
					PrefsStore.putInt(GameState.saveSlot + "tournament" + i, 1);
				}

				// Set to the level after this one whenever the level is cleared. The right button
				// compares it with currentLevel.
				GameState.sceneId = GameState.currentLevel + 1;

				if (GameState.sceneId <= 60) {
					PrefsStore.putInt(GameState.saveSlot + "E",
							GameState.sceneId);
					if (GameState.sceneId == 60) {
						GameState.score = 1;
						PrefsStore.putInt(GameState.saveSlot + "witch", 1);
					}
				}

				Logger.logPass("level = " + GameState.currentLevel);
			} else {
				// No goal has ever been earned on this level, so the panel switches to the dimmed
				// menu.
				inPlay = false;
				Logger.logFail("level = " + GameState.currentLevel);
			}
			PrefsStore.putInt(GameState.saveSlot + "A"
					+ GameState.currentLevel, GameState.levelGoalMasks[GameState.currentLevel]);
			AchievementTracker.refresh();
		} else {
			// The goal index is modeGoalsReached / 2, so two consecutive counts share one goal.
			posX = LockTable.getModeGoal(GameState.stageIndex, (GameState.modeGoalsReached[GameState.stageIndex]) / 2)[0];
			posY = LockTable.getModeGoal(GameState.stageIndex, (GameState.modeGoalsReached[GameState.stageIndex]) / 2)[1];
			
			if (HudValues.isReached(posX, posY)) {
				GameState.modeGoalsReached[GameState.stageIndex] += 1;
				GameState.fuel += 1;
				checked[0] = true;
				buttonsEnabled = false;

				// Saves the count rounded up to an even number, so 3 is stored as 4 and 4 stays 4.
				PrefsStore.putInt(GameState.saveSlot + "K"
						+ GameState.stageIndex,
						((GameState.modeGoalsReached[GameState.stageIndex] + 1) / 2) * 2);
				Logger.logPass("gameMode = " + GameState.stageIndex);

			} else {
				checked[0] = false;
				// A missed mode goal leaves buttonsEnabled set, so after the tally the menu
				// appears with no goal animation.
				inPlay = false;

				Logger.logFail("gameMode = " + GameState.stageIndex);
			}
		}

		PrefsStore.commit();
		
		PrefsStore.putInt("D", GameState.fuel);
		PrefsStore.putInt("C", GameState.levelIndex);
	}

	public final boolean onTouch(TouchEvent event) {

		if (visible) {
			// A press between 500 and 1200 ms jumps the timer to 1195, so the next update crosses
			// into the panel phase.
			if (timer < 1200 && timer > 500) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					timer = 1195;
					break;
				}

			} else if (timer > 1500 && timer < 3000) {

				// A press during the pause jumps the timer to 3000, so the tally starts on the
				// next update.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					timer = 3000;
					break;
				}

			} else if (finished && buttonsEnabled) {
				// Menu buttons act on press. A press elsewhere arms any result button under it,
				// and that button fires only if the release also lands on it.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (upgradeButton.contains(event.getX(), event.getY())) {
						SceneManager.switchTo(4);
						SceneManager.selectTab(0);
					} else if (skillButton.contains(event.getX(), event.getY())) {
						SceneManager.switchTo(4);
						SceneManager.selectTab(1);
					} else if (againButton.contains(event.getX(), event.getY())) {
						GameLogic.requestRestart();
					} else {
						for (int i = 0; i < buttons.length; i++) {
							if (buttons[i].contains(event.getX(), event.getY())) {
								buttons[i].press();
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// Releases over a menu button are ignored here, because that button already
					// acted on press.
					if (upgradeButton.contains(event.getX(), event.getY())
							|| skillButton.contains(event.getX(), event.getY())
							|| againButton.contains(event.getX(), event.getY())) {
						break;
					}
					for (int i = 0; i < buttons.length; i++) {
						if (buttons[i].isPressed()
								&& buttons[i].contains(event.getX(), event.getY())) {
							switch (i) {
							case 0:
								GameLogic.requestRestart();
								break;
							case 1:
								SceneManager.switchTo(3);
								break;
							case 2:
								if (GameState.stageIndex == 0) {
									// After every 15th level the right button goes to scene 3
									// instead of loading the next level. Otherwise it advances
									// only if the next level is unlocked and currentLevel is below 59.
									if ((GameState.currentLevel + 1) % 15 == 0) {
										GameState.isInitialized = true;
										SceneManager.switchTo(3);
										break;
									} else if (GameState.sceneId > GameState.currentLevel
											&& GameState.currentLevel < 59) {
										GameState.currentLevel += 1;
										GameLogic.requestRestart();
									}
								}
								break;
							}

							// Only a button that was armed and then released over itself is
							// released here.
							buttons[i].release();
						}
					}
				}
			}
		}
		
		// Always reports the event as not consumed.
		return false;
	}

	public final void update() {
		if (visible) {
			if (timer < 1200) {

				timer += GameScene.getDeltaTime();
				// fade falls from 1 at 0 ms to 0 at 500 ms and stays at 0 until 1200 ms.
				fade = (500 - timer) / 500f;
				if (fade < 0) {
					fade = 0;
				}
				if (fade == 0 && fading) {
					fading = false;
				}

			} else {
				// Reaches 1 at 1400 ms.
				fade = (timer - 1200) / 200f;
				if (fade > 1) {
					fade = 1;
				}

				// From 3000 ms on, no branch advances the timer until the tally is done, because
				// only the finished branch moves it again.
				if (timer < 3000) {
					timer += GameScene.getDeltaTime();
					return;
				}

				if (coinsLeft > 0) {

					// Moves a fifth of what is left each frame, but at least 10 or the whole
					// remainder. For example, 120 moves 24, 30 moves 10 and 7 moves 7.
					int left = coinsLeft / 5;
					if (left < 10) {
						left = 10 > coinsLeft ? coinsLeft : 10;
					}

					coinsLeft -= left;

					spent += left;

					scoreLabel.setNumber(coinsLeft);
					totalLabel.setNumber(spent);

				} else {
					if (bonusLeft > 0) {
						int left = bonusLeft / 5;
						if (left < 10) {
							left = 10 > bonusLeft ? bonusLeft : 10;
						}

						bonusLeft -= left;
						spent += left;
						valueLabel.setNumber(bonusLeft);
						totalLabel.setNumber(spent);

					} else {
						// Runs once. It enables key navigation and, unless the goal animation is
						// pending, sends message 5.
						if (!finished) {
							finished = true;
							GameActivity.keyNavigator.active = true;
							if (buttonsEnabled) {
								ActivityHolder.sendMessage(5, 0);
							}
						}

						timer += GameScene.getDeltaTime();
						if (timer > 3500 && !buttonsEnabled) {
							if (timer < 5500) {
								// The goal animation fades up from 3500 to 4200 ms and holds at 1
								// until 5500 ms. It then fades down to 0 at 6200 ms, where the
								// buttons are enabled and message 5 is sent.
								fade = (timer - 3500) / 700f;
								if (fade > 1) {
									fade = 1;
								}
							} else {
								if (pendingReset) {
									hud.reset();
									pendingReset = false;
								}
								
								fade = (6200 - timer) / 700f;
								if (fade < 0) {
									fade = 0;
									buttonsEnabled = true;
									ActivityHolder.sendMessage(5, 0);
								}
							}
						}
					}
				}
			}
		}
	}
}
