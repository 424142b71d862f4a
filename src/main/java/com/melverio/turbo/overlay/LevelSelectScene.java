/*
 * Runs a level-select screen with four tabbed panels that slide in horizontally, two bars, two
 * counter labels and a gift dialog that takes touches and back presses first. onShow resets it to
 * tab 0, onTouch switches tabs by starting a slide, and tick advances that slide, steps the labels
 * toward GameState.fuel and GameState.levelIndex and carries out any queued switch to tab 3. The
 * static selectedTab and needsRefresh, together with scrollX and scrollTarget, are the state these
 * methods share. openPanel enters a mode that hides the arrows and puts confirmButton in the exit
 * slot, and the next onShow ends it. rebuildGrid hands the key navigator a sprite grid for the
 * selected tab.
 */
package com.melverio.turbo.overlay;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.text.Align;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.widget.TextLabel;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.ActivityHolder;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameState;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.dialog.FrameDialog;
import com.melverio.turbo.dialog.FrameType;
import com.melverio.turbo.info.Turbo;
import com.melverio.turbo.level.BaseScene;
import com.melverio.turbo.level.LevelMenu;
import com.melverio.turbo.level.RewardScreen;
import com.melverio.turbo.level.ScrollScene;

import javax.microedition.khronos.opengles.GL10;

public final class LevelSelectScene extends GameScene {
	/**
	 * Set by requestRefresh, then acted on and cleared by tick; onShow and openPanel also clear
	 * it, dropping any pending request.
	 */
	public static boolean needsRefresh;

	/**
	 * Tab 0, the equipment upgrades.
	 */
	public com.melverio.turbo.level.UpgradeScene levelPanel;
	public LevelMenu menuPanel;
	public ScrollScene scrollPanel;
	public RewardScreen rewardPanel;

	/**
	 * Indexed by selectedTab, so its order must match tab buttons 0 to 3 built in the constructor.
	 */
	public BaseScene[] panels;
	/**
	 * currentPanel is drawn and ticked; targetPanel is drawn one screen width to its right while
	 * scrollX differs from scrollTarget, and becomes current when tick ends the slide.
	 */
	public BaseScene currentPanel;
	public BaseScene targetPanel;

	/**
	 * Design units on an 800-wide screen; scrollX runs from 0 toward 800 during a slide and is
	 * reset to 0 when it ends.
	 */
	public float scrollX, scrollY;
	public float scrollTarget;
	public float pendingOffset;
	/**
	 * When true, the next down touch that reaches the tab logic is used up by the hit-area checks,
	 * which disarm it.
	 */
	private boolean touchArmed = false;
	/**
	 * While set, the arrows are hidden and ignored, slot 4 holds confirmButton, and back or the
	 * exit button goes to scene 0.
	 */
	private boolean fromLevelMode = false;

	/**
	 * Changes as soon as a tab switch starts, before currentPanel catches up at the end of the
	 * slide.
	 */
	public static int selectedTab;

	/**
	 * Slots 0 to 3 are the tabs; slot 4 is the exit button, swapped between cancelButton and
	 * confirmButton by openPanel and onShow.
	 */
	public SpriteButton[] tabButtons;
	private SpriteButton confirmButton, cancelButton, upArrow, downArrow;

	/**
	 * Design-space positions, scaled by ScreenScale at draw time and shared by every instance
	 * through the static setters.
	 */
	private static float coinLabelX = 610, coinLabelY = 419;
	private static float goldLabelX = 610, goldLabelY = 386;
	public TextLabel coinLabel;
	public TextLabel goldLabel;

	/**
	 * Shown values that tick steps toward the real ones, so label text is rebuilt only while they
	 * differ.
	 */
	public int displayedCoins;
	public int displayedGold;

	public Sprite topBar;
	public Sprite bottomBar;
	public RectF topHitArea;
	public RectF bottomHitArea;
	public Sprite frameOverlay;

	private Sprite[][] gridButtons;
	public Sprite centerButton;

	public LevelSelectScene(TurboTextureManifest manifest) {
		Turbo.init(manifest);
		centerButton = new Sprite(manifest, 318, ScaleMode.KeepRatio);
		confirmButton = new SpriteButton(manifest, 539, 538, ScaleMode.KeepRatio, 715, 410);
		cancelButton = new SpriteButton(manifest, 109, 108, ScaleMode.KeepRatio, 290, 15);
		upArrow = new SpriteButton(manifest, 541, 542, ScaleMode.KeepRatio, 735, 440);
		upArrow.enableAutoPress();
		downArrow = new SpriteButton(manifest, 541, 542, ScaleMode.KeepRatio, 735, 405);
		downArrow.enableAutoPress();

		tabButtons = new SpriteButton[] {
				new SpriteButton(manifest, 71, 70, ScaleMode.KeepRatio, 5, 410),
				new SpriteButton(manifest, 107, 106, ScaleMode.KeepRatio, 155, 410),
				new SpriteButton(manifest, 76, 75, ScaleMode.KeepRatio, 305, 410),
				new SpriteButton(manifest, 105, 104, ScaleMode.KeepRatio, 455, 410),
				cancelButton };

		coinLabel = new TextLabel(90, 25).setFont("normal.ttf").setTextSize(20).setAntiAlias(true)
				.setAlign(Align.CENTER);
		coinLabel.setColor(Color.rgb(160, 0, 0));

		goldLabel = new TextLabel(90, 25).setFont("normal.ttf").setTextSize(20).setAntiAlias(true)
				.setAlign(Align.CENTER);
		goldLabel.setColor(Color.rgb(160, 0, 0));

		// --- panels ---

		levelPanel = new com.melverio.turbo.level.UpgradeScene(manifest);
		menuPanel = new LevelMenu(manifest);
		scrollPanel = new ScrollScene(manifest);
		rewardPanel = new RewardScreen(manifest);
		panels = new BaseScene[] { levelPanel, menuPanel, scrollPanel, rewardPanel };

		// --- bars ---

		bottomBar = new Sprite(manifest, 120);
		frameOverlay = new Sprite(manifest, 540);

		topBar = new Sprite(manifest, 119);

		topHitArea = new RectF();
		bottomHitArea = new RectF();

		// topHitArea is a square of scale(65) inside bottomHitArea, at the corner where the right
		// edge meets the larger-y edge of centerButton centered on design point (400, 240);
		// bottomHitArea covers the whole button.
		topHitArea.left = ScreenScale.scaleX(400)
				+ centerButton.getWidth() / 2f
				- ScreenScale.scale(65);
		topHitArea.right = ScreenScale.scaleX(400) + centerButton.getWidth() / 2f;
		topHitArea.bottom = ScreenScale.scaleY(240) + centerButton.getHeight() / 2f;
		topHitArea.top = ScreenScale.scaleY(240) + centerButton.getHeight() / 2f
				- ScreenScale.scale(65);
		bottomHitArea.left = ScreenScale.scaleX(400)
				- centerButton.getWidth() / 2f;
		bottomHitArea.right = ScreenScale.scaleX(400) + centerButton.getWidth() / 2f;
		bottomHitArea.bottom = ScreenScale.scaleY(240) + centerButton.getHeight() / 2f;
		bottomHitArea.top = ScreenScale.scaleY(240) - centerButton.getHeight() / 2f;

		giftDialog = FrameDialog.create(manifest, FrameType.giftFrame1);
	}

	private FrameDialog giftDialog;

	/**
	 * Tabs 0, 1 and 3 get grids of 4x2, 4x4 and 3x3 that the panel fills and the key navigator
	 * then moves over; tab 2 returns after clearing the field, leaving the navigator's grid
	 * unchanged.
	 */
	private void rebuildGrid() {
		gridButtons = null;
		switch (selectedTab) {
		case 0:
			gridButtons = new Sprite[4][2];
			break;
		case 1:
			gridButtons = new Sprite[4][4];
			break;
		case 2:
			return;
		case 3:
			gridButtons = new Sprite[3][3];
			break;
		}
		panels[selectedTab].fillSprites(gridButtons);
		GameActivity.keyNavigator.setGrid(gridButtons);
	}

	@Override
	public final boolean onBackPressed() {
		// The open gift dialog takes the back press first; the method always returns true, so the
		// press is consumed.
		if (giftDialog.isShown())
			giftDialog.hide();
		else {
			if (fromLevelMode)
				SceneManager.switchTo(0);
			else
				SceneManager.switchTo(3);
		}
		return true;
	}

	@Override
	public final void draw(GL10 gl) {
		// The current panel is shifted left by scrollX, and the second translate puts the target
		// one screen width further right, so it slides in as scrollX grows.
		gl.glPushMatrix();
		gl.glTranslatef(-ScreenScale.scaleX(scrollX), ScreenScale.scaleY(scrollY),
				0);
		currentPanel.draw(gl);
		if (scrollX != scrollTarget) {
			gl.glTranslatef(ScreenScale.scaleX(800), 0, 0);
			targetPanel.draw(gl);
		}
		gl.glPopMatrix();

		gl.glPushMatrix();
		topBar.draw(gl);
		// The bottom bar is translated to scaleY(480) minus its own height, so it ends flush with
		// that edge.
		gl.glTranslatef(0,
				ScreenScale.scaleY(480) - bottomBar.getHeight(), 0);
		bottomBar.draw(gl);
		gl.glPopMatrix();

		if (!fromLevelMode) {
			upArrow.draw(gl);
			downArrow.draw(gl);
		}

		// Drawn before the labels, so the counters stay above the dialog.
		giftDialog.draw(gl);

		gl.glPushMatrix();
		gl.glTranslatef(
				ScreenScale.scaleX(coinLabelX),
				ScreenScale.scaleY(coinLabelY),
				0);
		coinLabel.draw(gl);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(
				ScreenScale.scaleX(goldLabelX),
				ScreenScale.scaleY(goldLabelY),
				0);
		goldLabel.draw(gl);
		gl.glPopMatrix();
	}

	public static void setCoinLabelPosition(float x, float y) {
		LevelSelectScene.coinLabelX = x;
		LevelSelectScene.coinLabelY = y;
	}

	public static void setGoldLabelPosition(float x, float y) {
		LevelSelectScene.goldLabelX = x;
		LevelSelectScene.goldLabelY = y;
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onShow() {
		// Each show starts on tab 0 with no slide running and every panel updated.
		selectedTab = 0;
		tabButtons[0].press();
		tabButtons[1].release();
		tabButtons[2].release();
		tabButtons[3].release();

		currentPanel = levelPanel;
		targetPanel = currentPanel;
		scrollX = 0;
		scrollY = 0;
		scrollTarget = 0;
		pendingOffset = 0;
		touchArmed = false;
		for (int i = 0; i < panels.length; i++) {
			panels[i].update();
		}

		// Labels start at the real values, so tick has nothing to animate right after showing.
		displayedCoins = GameState.fuel;
		displayedGold = GameState.levelIndex;
		coinLabel.clear();
		coinLabel.setText(String.valueOf(displayedCoins));
		goldLabel.clear();
		goldLabel.setText(String.valueOf(displayedGold));

		// Undoes openPanel's swap of slot 4 before level mode is cleared.
		if (fromLevelMode)
			tabButtons[4] = cancelButton;
		fromLevelMode = false;

		// The first show counts 1 and rebuilds; on the second, with GameState.totalPlayed 0, the
		// count is 2, so it resets to 0 and skips the rebuild; with totalPlayed nonzero it keeps
		// counting and always rebuilds.
		refreshCounter++;
		if (refreshCounter == 2 && GameState.totalPlayed == 0) {
			refreshCounter = 0;
		} else
			rebuildGrid();

		needsRefresh = false;
	}

	private int refreshCounter;

	/**
	 * Has no effect while tab 3 is already selected. Otherwise tick switches to tab 3 on its
	 * next run.
	 */
	public static void requestRefresh() {
		if (selectedTab != 3)
			needsRefresh = true;
	}

	@Override
	public final void onTouch(TouchEvent event) {
		// Touches are dropped during a slide, so the forward below reaches panels[selectedTab]
		// only once it is the current panel.
		if (scrollX != scrollTarget)
			return;
		if (giftDialog.isShown()) {
			giftDialog.handleTouch(event);
			return;
		}

		panels[selectedTab].onTouch(event);

		// The arrow buttons consume the touch; anything else goes on to the tabs
		boolean handled = false;
		// handled true sends the touch on to the hit areas and tabs; a down on an arrow only
		// queues a switch to tab 3, and an up that ends an arrow press releases both arrows.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!fromLevelMode) {
				if (upArrow.contains(event.getX(), event.getY())) {
					requestRefresh();
				} else if (downArrow.contains(event.getX(), event.getY())) {
					requestRefresh();
				} else handled = true;
			} else {
				handled = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!fromLevelMode) {
				if (upArrow.isPressed() || downArrow.isPressed()) {
					upArrow.release();
					downArrow.release();
				} else handled = true;
			} else {
				handled = true;
			}
			break;
		default:
			handled = true;
		}

		if (handled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// bottomHitArea contains topHitArea, so the corner square is tested first: a down
				// there disarms without a refresh, and anywhere else on the button disarms and
				// requests one.
				if (touchArmed) {
					if (topHitArea.contains(event.getX(), event.getY())) {
						touchArmed = false;
						return;
					}
					if (bottomHitArea.contains(event.getX(), event.getY())) {
						touchArmed = false;
						requestRefresh();
					}
					return;
				}
				break;
			// Every up touch ends here; the exit button fires only if it was pressed and the
			// finger lifts inside it. Outside level mode it acts only on tab 0 and goes to scene
			// 1, and in level mode it goes to scene 0.
			case MotionEvent.ACTION_UP:
				if (tabButtons[4].isPressed()) {
					if (tabButtons[4].contains(event.getX(), event.getY())) {
						if (!fromLevelMode && selectedTab != 0) {
							tabButtons[4].release();
							return;
						}
						if (fromLevelMode)
							SceneManager.switchTo(0);
						else
							SceneManager.switchTo(1);
						com.melverio.turbo.GameScene.audio.play(Sounds.btnClickSound);
					}
				}
				tabButtons[4].release();
				return;
			}

			// Reached by unarmed downs and by moves, so dragging onto another tab also switches;
			// the new panel is shown only when tick finishes the slide.
			for (int i = 0; i < 4; i++) {
				if (tabButtons[i].contains(event.getX(), event.getY())) {
					if (tabButtons[i].isPressed())
						continue;
					for (int j = 0; j < 4; j++)
						tabButtons[j].release();
					tabButtons[i].press();
					selectedTab = i;
					if (i == 2)
						scrollPanel.update();
					if (selectedTab == 3)
						ActivityHolder.sendMessage(7, 0);

					scrollTarget = 800;
					targetPanel = panels[i];
					com.melverio.turbo.GameScene.audio.play(Sounds.btnClickSound);
					rebuildGrid();
				}
			}

			// Pressed on a down or move inside it; the up branch above decides whether it fires.
			if (tabButtons[4].contains(event.getX(), event.getY())) {
				tabButtons[4].press();
			}
		}
	}

	@Override
	public final void onResume() {
		if (!giftDialog.isShown())
			rebuildGrid();
	}

	@Override
	public final void onScrolled(int dx, int dy) {
		currentPanel.select(dx, dy);
	}

	/**
	 * panel must be 0 to 3, as it indexes panels and tabButtons; scrollTarget is set even if the
	 * panel is already current, so a slide always runs.
	 */
	public final void openPanel(int panel) {
		fromLevelMode = true;
		needsRefresh = false;

		ActivityHolder.sendMessage(7, 0);
		selectedTab = panel;

		for (int j = 0; j < 4; j++)
			tabButtons[j].release();

		panels[selectedTab].update();
		tabButtons[selectedTab].press();

		scrollTarget = 800;
		targetPanel = panels[selectedTab];
		tabButtons[4] = confirmButton;
		if (!giftDialog.isShown())
			rebuildGrid();
	}

	@Override
	public final void tick() {
		// Step the shown counters a fifth of the way toward the real values
		if (displayedCoins != GameState.fuel) {
			int diff = GameState.fuel - displayedCoins;
			int delta = (int) Math.ceil(diff / 5f);
			// Math.ceil rounds negative steps toward zero, so the decrement keeps each downward
			// step at least 1: a diff of -3 gives 0, then -1, and -100 gives -21, while upward 100
			// gives 20 and 3 gives 1.
			if (delta <= 0)
				delta--;

			displayedCoins += delta;

			coinLabel.clear();
			coinLabel.setText(String.valueOf(displayedCoins));
		}
		if (displayedGold != GameState.levelIndex) {
			int diff = GameState.levelIndex - displayedGold;
			int delta = (int) Math.ceil(diff / 5f);
			if (delta <= 0)
				delta--;

			displayedGold += delta;

			goldLabel.clear();
			goldLabel.setText(String.valueOf(displayedGold));
		}

		// scrollX moves a quarter of the way to the target each update, at least 50; within 50 the
		// switch finishes, with both offsets back at 0 and targetPanel current.
		if (scrollX != scrollTarget) {
			float d = scrollTarget - scrollX;
			if (Math.abs(d) < 50) {
				// Resetting both offsets to 0 puts the new current panel at the origin.
				scrollX = 0;
				scrollTarget = 0;
				currentPanel = targetPanel;
			} else {
				// From 0 toward 800, scrollX goes 200, 350, 462.5, 546.875, 610.16, then in steps
				// of 50 to 760.16, where the remaining 39.84 ends the slide.
				if (Math.abs(d) < 200)
					d = 200 * Math.abs(d) / d;
				scrollX += d / 4;
			}
		}
		currentPanel.tick();

		// Hint 2 is requested on every tick while tab 1's panel is current.
		if (currentPanel == panels[1])
			HelpOverlay.triggerHint(2);

		// A queued request switches to tab 3 like a tab press, and also updates that panel before
		// it slides in.
		if (needsRefresh) {
			needsRefresh = false;

			for (int j = 0; j < 4; j++)
				tabButtons[j].release();

			tabButtons[3].press();
			selectedTab = 3;

			scrollTarget = 800;
			targetPanel = panels[3];
			targetPanel.update();
			com.melverio.turbo.GameScene.audio.play(Sounds.btnClickSound);
			ActivityHolder.sendMessage(7, 0);
			rebuildGrid();
			return;
		}
	}
}
