/*
 * Draws a reward scene: a stretched bar, six reward buttons in two columns of three, and two side
 * buttons that each open a gift dialog with a different frame. Focus navigation uses a 3 by 3 grid
 * filled by fillSprites and moved by select, and a touch buys an item through RewardSink when a
 * press and the following release both land on it. The static applyReward credits gold or fuel for
 * a matched name and saves the new totals in PrefsStore. The texture context is a static field set
 * by the constructor, and createButton and every RewardItemButton depend on it.
 */
package com.melverio.turbo.level;

import com.melverio.game.audio.Sound;
import com.melverio.game.billing.RewardSink;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.DiscountManager;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.dialog.FrameDialog;
import com.melverio.turbo.dialog.FrameType;
import com.melverio.turbo.overlay.LevelSelectScene;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public final class RewardScreen extends BaseScene {

	private static TurboTextureManifest context;

	private static Sprite frameSprite;
	private static Sprite glowSprite;
	private static Sprite flagSprite;

	/**
	 * rewardCounts, rewardValues, turboNames and newTurboNames are parallel arrays indexed like
	 * items, 0 to 5.
	 */
	private static int[] rewardCounts;
	private static int[] rewardValues;
	private static String[] turboNames;
	private static String[] newTurboNames;

	private RewardItemButton[] items;

	private Sprite barSprite;
	private SpriteButton[][] buttons;
	private SpriteButton topButton;
	private SpriteButton bottomButton;
	/**
	 * Focused cell as row then column in buttons.
	 */
	private int[] selection;
	private FrameDialog giftAnimator;
	/**
	 * Set by update to the list whose names purchases use; onTouch reads it, so update must run
	 * before the first release.
	 */
	private String[] currentNames;

	/**
	 * Each index owns two consecutive texture ids: index 2 gives 622 for normal and 623 for hover.
	 */
	public static SpriteButton createButton(int index, float x, float y) {
		int normalSprite = 618;
		int hoverSprite = normalSprite + 1;

		return new SpriteButton(context, (normalSprite + index * 2),
				(hoverSprite + index * 2), ScaleMode.KeepRatio, x, y);
	}

	public RewardScreen(TurboTextureManifest context) {
		super(context);
		// Must be set before the items below are built, because createButton reads it.
		RewardScreen.context = context;

		flagSprite = new Sprite(context, 316, ScaleMode.KeepRatio);
		glowSprite = new Sprite(context, 322, ScaleMode.KeepRatio);
		frameSprite = new Sprite(context, 317, ScaleMode.KeepRatio);

		// Array order matters: position i is both the index passed to createButton and the index
		// into the parallel arrays and currentNames in onTouch.
		items = new RewardItemButton[] {
				new RewardItemButton(this, 0, 340, 230).setAmountText(
						"2").setCount(1000),

				new RewardItemButton(this, 1, 340, 140).setAmountText(
						"10").setCount(6666),

				new RewardItemButton(this, 2, 340, 50).setAmountText(
						"29").setCount(30000),

				new RewardItemButton(this, 3, 560, 230).setAmountText(
						"2").setCount(2),

				new RewardItemButton(this, 4, 560, 140).setAmountText(
						"8").setCount(10),

				new RewardItemButton(this, 5, 560, 50).setAmountText("25")
						.setCount(50) };

		barSprite = new Sprite(context, 617, ScaleMode.KeepRatio);

		topButton = new SpriteButton(context, 632, 633, ScaleMode.KeepRatio, 50, 190);

		bottomButton = new SpriteButton(context, 630, 631, ScaleMode.KeepRatio, 50, 45);

		selection = new int[2];
		selection[0] = 0;
		selection[1] = 0;
		// Cell [1][0] is never filled, so select must not be given row 1, column 0.
		buttons = new SpriteButton[3][3];
		giftAnimator = FrameDialog.create(context, FrameType.giftFrame1);
	}

	@Override
	public final void fillSprites(Sprite[][] matrix) {
		// Items fill columns 1 and 2 column by column: items 0 to 2 go to rows 0 to 2 of column 1,
		// items 3 to 5 to column 2, so item 4 lands at row 1, column 2.
		int currentIndex = 0;
		for (int col = 1; col < 3; col++) {
			for (int row = 0; row < 3; row++) {
				matrix[row][col] = (items[currentIndex].getSprite()).getSprite();
				buttons[row][col] = items[currentIndex].getSprite();
				currentIndex++;
			}
		}

		matrix[0][0] = topButton.getSprite();
		matrix[2][0] = bottomButton.getSprite();

		buttons[0][0] = topButton;
		buttons[2][0] = bottomButton;

		// Focus starts at (0, 0), the top button.
		buttons[this.selection[0]][this.selection[1]].setFocused(true);
	}

	@Override
	public final void select(int row, int col) {
		// Navigation is frozen while the gift dialog is shown.
		if (giftAnimator.isShown())
			return;
		// fillSprites must have run first, or buttons holds nulls here.
		buttons[this.selection[0]][this.selection[1]].setFocused(false);
		this.selection[0] = row;
		this.selection[1] = col;
		buttons[this.selection[0]][this.selection[1]].setFocused(true);
	}

	@Override
	public final void draw(GL10 gl) {
		super.draw(gl);

		gl.glPushMatrix();

		// Stretches the bar horizontally to screenWidth; for example, a width of 800 over a 200-wide
		// bar scales it by 4.
		gl.glScalef(GameActivity.screenWidth / this.barSprite.getWidth(), 1.0f, 0.0f);
		gl.glTranslatef(0.0f, 0.0f, 0.0f);

		this.barSprite.draw(gl);

		gl.glPopMatrix();

		// Items draw after the bar, so the bar stays behind them; the side buttons draw last.
		for (int i = 0; i < items.length; i++) {
			items[i].draw(gl);
		}

		topButton.draw(gl);
		bottomButton.draw(gl);
	}

	static {
		// rewardCounts repeats the amount texts given to the items in the constructor, in the same
		// order.
		rewardCounts = new int[] { 2, 10, 29, 2, 8, 25 };
		rewardValues = new int[] { '\u03e8', '\u1a0a', '\u7530', '\002', '\n',
				'\062' };
		turboNames = new String[] { "turbo1", "turbo2", "turbo3", "turbo4",
				"turbo5", "turbo6" };

		newTurboNames = new String[] { "newturbo1", "newturbo2", "newturbo3",
				"newturbo4", "newturbo5", "newturbo6" };
	}

	/**
	 * turboName must be non-null, since equals is called on it; a name from either list matches.
	 */
	public static void applyReward(String turboName) {
		int currentGold = 0;
		int currentFuel = 0;
		int currentCount = 0;

		for (int i = 0; i < 6; i++) {
			boolean match = false;

			// Checking both lists maps a discounted name to the same slot, so "turbo5" and
			// "newturbo5" both give i = 4.
			match = (turboName.equals(turboNames[i]))
					|| (turboName.equals(newTurboNames[i]));

			if (match) {
				// the first three entries grant gold, the rest fuel
				if (i < 3) {
					currentGold = ((rewardValues[i] * 100) / 100);
					currentFuel = 0;
				} else {
					currentFuel = ((rewardValues[i] * 100) / 100);
					currentGold = 0;
				}
				// The count comes from the same slot, so i = 4 gives 8.
				currentCount = rewardCounts[i];
				break;
			}

		}

		// These run even when no name matches; then gold and fuel stay 0 and nothing else is
		// credited.
		PrefsStore.putInt("N", 1);

		Sound.enabled = false;

		if (currentGold > 0) {
			// Gold is added to GameState.levelIndex and saved under "C"; fuel is saved under "D".
			GameState.levelIndex += currentGold;
			PrefsStore.putInt("C", GameState.levelIndex);
		}
		if (currentFuel > 0) {
			GameState.fuel += currentFuel;
			PrefsStore.putInt("D", GameState.fuel);
		}

		// For slot 4 this gives "$8", and the entry below reads "turbo5 $8".
		String item = "$" + currentCount;

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", turboName + " " + item);
	}

	@Override
	public final void update() {
		// An active discount switches purchases to newTurboNames.
		boolean active = DiscountManager.create().isActive();
		this.currentNames = turboNames;
		if (active) {
			this.currentNames = newTurboNames;
			DiscountManager.create().getRate();
		}
		LevelSelectScene.setCoinLabelPosition(680.0f, 445.0f);
		LevelSelectScene.setGoldLabelPosition(680.0f, 405.0f);

		// Clears each item's id each time the scene updates.
		for (int i = 0; i < this.items.length; i++)
			this.items[i].reset();
	}

	@Override
	public final boolean onTouch(TouchEvent event) {
		int action = event.getAction();
		switch (action) {
		case 0:
			for (int i = 0; i < this.items.length; i++) {
				if (this.items[i].contains(event.getX(), event.getY())) {
					this.items[i].press();
					// A press on an item only records it; the purchase waits for action 1.
					return false;
				}
			}
			// Top opens giftFrame1, bottom giftFrame2; the code then falls through to the loop
			// below, which only clears pressed flags, because no item is under the pointer on this
			// path.
			if (topButton.contains(event.getX(), event.getY())) {
				giftAnimator.setFrame(FrameType.giftFrame1);
				giftAnimator.show();
			} else if (bottomButton.contains(event.getX(), event.getY())) {
				giftAnimator.setFrame(FrameType.giftFrame2);
				giftAnimator.show();
			}
			break;
		case 1:
			break;
		// Other actions return at once and leave pressed flags as they are.
		default:
			return false;
		}

		// an item still pressed and under the pointer is purchased
		for (int i = 0; i < this.items.length; i++) {
			if ((this.items[i].isPressed())
					&& (this.items[i].contains(event.getX(), event.getY()))) {
				// Passes the name for slot i from the current list, the item's id and the slot
				// index.
				RewardSink.purchase(this.currentNames[i],
						this.items[i].getId(), i);
			}
			// Every item is released, so a press that moved off its item is dropped without a
			// purchase.
			this.items[i].release();
		}

		return false;
	}

	@Override
	public final void tick() {
	}

}
