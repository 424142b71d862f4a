/*
 * Lays out thirteen icon buttons and a detail panel as a selectable grid, shows each button's
 * badge from GameState.stageCounts, and opens later buttons in chains as earlier ones gain a badge
 * above zero. fillSprites hands the grid to the caller. select and onTouch pick a button and pass
 * its type and selected flag to the panel. update resets the scene to button 0. The static
 * needRefresh flag, set from the panel's purchase result, makes the next tick recompute the states
 * and refill the grid.
 */
package com.melverio.turbo.level;

import android.util.Log;
import android.view.MotionEvent;

import com.melverio.game.ui.TouchEvent;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.LevelSelectScene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Skill tab: thirteen skill buttons on a four-column grid, plus a bottom panel that shows
 * details of the chosen button.
 */
public final class LevelMenu extends BaseScene {

	/**
	 * Grid last passed to fillSprites, kept so updateStates can refill it; null until fillSprites
	 * is first called.
	 */
	private Sprite[][] cells = null;
	private Sprite backdrop;
	private Sprite frame;
	private Sprite frameHighlight;
	private LevelCard bottomPanel;
	private IconButton buttons[];

	/**
	 * Index into buttons of the one enabled button; select does not change it.
	 */
	private int selectedIndex; // 当前选择
	/**
	 * Static, so every instance shares it; tick clears it and reruns updateStates whenever it is
	 * true.
	 */
	public static boolean needRefresh; // 是否重新刷星

	/**
	 * 构造函数
	 * 
	 */
	public LevelMenu(TurboTextureManifest manifest) {
		super(manifest);

		// 背景板
		backdrop = new Sprite(manifest, 653);
		// 铜边框
		frame = new Sprite(manifest, 388);
		// 高亮铜边框
		frameHighlight = new Sprite(manifest, 389);

		// 菜单选择
		bottomPanel = new LevelCard(manifest, true);
		bottomPanel.resetButton();

		// 章节按钮
		buttons = new IconButton[13];

		// Buttons 0, 7 and 10 start with the selected flag unset, and updateStates never changes
		// them; every other button starts set and is then recomputed from its predecessor's badge.
		buttons[0] = new IconButton(14, 130, 350, manifest);
		buttons[1] = new IconButton(15, 74, 260, manifest).setSelected(true);
		buttons[2] = new IconButton(17, 74, 175, manifest).setSelected(true);
		buttons[3] = new IconButton(16, 74, 90, manifest).setSelected(true);
		buttons[4] = new IconButton(18, 180, 260, manifest).setSelected(true);
		buttons[5] = new IconButton(19, 180, 175, manifest).setSelected(true);
		buttons[6] = new IconButton(20, 180, 90, manifest).setSelected(true);

		buttons[7] = new IconButton(8, 315, 350, manifest);
		buttons[8] = new IconButton(9, 315, 260, manifest).setSelected(true);
		buttons[9] = new IconButton(10, 315, 158, manifest).setSelected(true);
		buttons[10] = new IconButton(12, 440, 350, manifest);
		buttons[11] = new IconButton(11, 440, 260, manifest).setSelected(true);
		buttons[12] = new IconButton(13, 440, 158, manifest).setSelected(true);
	}

	@Override
	public void fillSprites(Sprite[][] sprites) {
		// The first index is the column (x in select) and the second is the row (y), so this
		// layout must stay in step with select.
		cells = sprites;
		int index = 0;
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 4; j++) {
				// the second column has no cell in its first row
				if (i == 1 && j == 0) {
					continue;
				}
				// Row 0 takes buttons 0 to 3, and row 1 skips column 0, so for example buttons[5]
				// lands at sprites[2][1].
				sprites[j][i] = buttons[index].getCurrentSprite();
				index++;
			}
		}
		// Rows 2 and 3 use only three columns: buttons 7 to 9, then 10 to 12, which leaves index
		// at 13.
		for (int i = 2; i < 4; i++) {
			for (int j = 0; j < 3; j++) {
				sprites[j][i] = buttons[index].getCurrentSprite();
				index++;
			}
		}
		// The panel fills the fourth column of row 2, which no button uses.
		sprites[3][2] = bottomPanel.getSprite();

	}

	@Override
	public void select(int x, int y) {
		Log.i("tai yang", "tvSingal|x=>" + x + "|y=>" + y);

		IconButton selectButton = null;
		// Mirrors fillSprites: cell (0,1), column 3 of rows 2 and 3, and any out-of-range cell
		// give no button and leave the panel unchanged.
		if (y == 0) {
			if (x == 0) {
				selectButton = buttons[0];
			} else if (x == 1) {
				selectButton = buttons[1];
			} else if (x == 2) {
				selectButton = buttons[2];
			} else if (x == 3) {
				selectButton = buttons[3];
			}
		} else if (y == 1) {
			if (x == 0) {
			} else if (x == 1) {
				selectButton = buttons[4];
			} else if (x == 2) {
				selectButton = buttons[5];
			} else if (x == 3) {
				selectButton = buttons[6];
			}
		} else if (y == 2) {

			if (x == 0) {
				selectButton = buttons[7];
			} else if (x == 1) {
				selectButton = buttons[8];
			} else if (x == 2) {
				selectButton = buttons[9];
			}
		} else if (y == 3) {

			if (x == 0) {
				selectButton = buttons[10];
			} else if (x == 1) {
				selectButton = buttons[11];
			} else if (x == 2) {
				selectButton = buttons[12];
			}
		}
		if (selectButton != null) {
			bottomPanel.setup(selectButton.getType(),
					selectButton.isSelected());
		}
	}

	@Override
	public void draw(GL10 gl) {

		super.draw(gl);

		backdrop.draw(gl);

		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(524), ScreenScale.scaleY(205), 0f);
		gl.glTranslatef(-frame.getWidth() / 2.0f, -frame.getHeight() / 2.0f, 0);
		gl.glPopMatrix();

		// Buttons are drawn before the panel, so the panel is painted over them; the push and pop
		// keep matrix changes made here from reaching later drawing.
		gl.glPushMatrix();
		// 画底部详细情况
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].draw(gl);
		}
		bottomPanel.draw(gl);
		gl.glPopMatrix();
	}

	/**
	 * Copies each button's badge from GameState.stageCounts, indexed by the button's type. Then it
	 * clears a follower's selected flag when its predecessor's badge is above zero, and sets it
	 * otherwise. Button 0 leads 1 and 4, 1 leads 2, 2 leads 3, 4 leads 5, 5 leads 6, 7 leads 8, 8
	 * leads 9, 10 leads 11 and 11 leads 12. For example, a badge of 2 on button 7 clears button
	 * 8's flag, and a badge of 0 sets it again.
	 */
	private void updateStates() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setBadge(GameState.stageCounts[buttons[i].getType()]);

		}

		if (buttons[0].getBadge() > 0) {
			buttons[4].setSelected(false);
			buttons[1].setSelected(false);
		} else {
			buttons[4].setSelected(true);
			buttons[1].setSelected(true);
		}
		if (buttons[4].getBadge() > 0) {
			buttons[5].setSelected(false);

		} else {
			buttons[5].setSelected(true);
		}
		if (buttons[5].getBadge() > 0) {
			buttons[6].setSelected(false);
		} else {
			buttons[6].setSelected(true);
		}
		if (buttons[1].getBadge() > 0) {
			buttons[2].setSelected(false);
		} else {
			buttons[2].setSelected(true);
		}
		if (buttons[2].getBadge() > 0) {
			buttons[3].setSelected(false);
		} else {
			buttons[3].setSelected(true);
		}
		if (buttons[7].getBadge() > 0) {
			buttons[8].setSelected(false);
		} else {
			buttons[8].setSelected(true);

		}
		if (buttons[8].getBadge() > 0) {
			buttons[9].setSelected(false);
		} else {
			buttons[9].setSelected(true);

		}
		if (buttons[10].getBadge() > 0) {
			buttons[11].setSelected(false);
		} else {
			buttons[11].setSelected(true);
		}
		if (buttons[11].getBadge() > 0) {
			buttons[12].setSelected(false);
		} else {
			buttons[12].setSelected(true);

		}
		// Button sprites may change with these flags, so a grid that was already filled is
		// rebuilt.
		if (cells != null) {

			fillSprites(cells);
		}

	}

	@Override
	public void update() {
		// Every button is disabled first, so only the button chosen below ends up enabled.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].disable();
		}

		LevelSelectScene.setCoinLabelPosition(560, 30);
		LevelSelectScene.setGoldLabelPosition(690, 30);

		// Cleared before the state pass, so the tick below does not run a second refresh.
		needRefresh = false;
		updateStates();

		selectedIndex = 0;
		buttons[selectedIndex].enable();
		// update passes true here and onTouch passes false; only the onTouch result is stored in
		// needRefresh.
		bottomPanel.purchase(buttons[selectedIndex].getType(),
				buttons[selectedIndex].isSelected(), true);
		tick();
	}

	@Override
	public boolean onTouch(TouchEvent evt) {
		// The panel receives every event, whatever its action, before the button hit test.
		bottomPanel.onTouch(evt);
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The loop does not stop at a hit, so if buttons overlap, the last one containing the
			// point ends up selected.
			for (int i = 0; i < buttons.length; i++) {

				if (buttons[i].contains(evt.getX(), evt.getY())) {
					buttons[selectedIndex].disable();
					buttons[i].enable();
					selectedIndex = i;
					// A true result makes the next tick rerun updateStates.
					needRefresh = bottomPanel.purchase(
							buttons[selectedIndex].getType(),
							buttons[selectedIndex].isSelected(), false);
				}
			}
		}
		// Always returns false, whether or not a button was hit.
		return false;
	}

	@Override
	public void tick() {
		// The panel is updated on every tick, before any pending state refresh.
		bottomPanel.update();

		if (needRefresh) {
			needRefresh = false;

			updateStates();
		}

	}
}
