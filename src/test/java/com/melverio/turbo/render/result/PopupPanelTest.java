package com.melverio.turbo.render.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melverio.game.layout.GameLayout;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.GameLogic;
import com.melverio.turbo.result.HudPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupPanelTest {

	@Test
	public void startBeginsTheRun() {
		new GameLayout(RuntimeEnvironment.getApplication());
		TurboTextureManifest manifest = new TurboTextureManifest();
		PopupPanel popup = new PopupPanel(manifest, new HudPanel(manifest));
		GameLogic.state = 0;
		Sprite[][] grid = new Sprite[1][1];
		popup.fillSprites(grid);

		TouchEvent e = new TouchEvent();
		e.setPosition(grid[0][0].getX(), grid[0][0].getY());
		e.action = 0;
		assertTrue(popup.onTouch(e));
		assertEquals(0, GameLogic.state);
		e.action = 1;
		popup.onTouch(e);
		assertEquals(1, GameLogic.state);
	}
}
