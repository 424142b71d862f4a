/*
 * Verifies that GLScene's shared static clock stands still while the view is paused: time spent
 * paused adds nothing to the delta or to the total.
 */
package com.melverio.game.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLSceneTest {

	@Test
	public void clockStandsStillWhilePaused() {
		GLScene scene = new GLScene();
		GL2DView view = new GL2DView(RuntimeEnvironment.getApplication());
		// an earlier test may have left the shared clock paused with its activity
		view.onResume();
		scene.update();
		long start = GLScene.getTime();
		// Robolectric's SystemClock.sleep advances the fake clock by exactly this amount, so the
		// deltas can be asserted for equality.
		SystemClock.sleep(40);
		scene.update();
		assertEquals(40, GLScene.getDeltaTime());

		view.onPause();
		assertTrue(GLScene.isPaused());
		SystemClock.sleep(5000);
		scene.update();
		assertEquals(0, GLScene.getDeltaTime());

		view.onResume();
		assertFalse(GLScene.isPaused());
		scene.update();
		// The first frame after resume reports 0, not the 5000 ms spent paused.
		assertEquals(0, GLScene.getDeltaTime());
		SystemClock.sleep(30);
		scene.update();
		assertEquals(30, GLScene.getDeltaTime());
		// 40 + 30 = 70; the 5000 ms pause is left out.
		assertEquals(70, GLScene.getTime() - start);
	}
}
