package com.milevio.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melverio.turbo.GameState;
import com.melverio.turbo.TvGame;
import com.melverio.turbo.overlay.SceneManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's analytics: each race it opens is logged as an envelope, and only the newest ten stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ReportManagerTest {

	private final TvGame game = new TvGame();

	@Before
	public void setUp() throws Exception {
		game.launch();
		settle();
		envelopes(true);
	}

	@After
	public void close() {
		game.close();
	}

	@Test
	public void openedRacesLeaveTheNewestTenEnvelopes() throws Exception {
		GameState.stageIndex = 0;
		for (int level = 0; level < 12; level++) {
			GameState.currentLevel = level;
			SceneManager.switchTo(1);
			game.frame();
			settle();
		}

		List<String> kept = envelopes(false);
		assertEquals(10, kept.size());
		String all = String.join("\n", kept);
		assertTrue(all, all.contains("\"event\":\"log\""));
		assertFalse(all.contains("\"level = 1\""));
		assertTrue(all.contains("\"label\":\"level = 11\""));
	}

	// Waits until the worker has run every queued task, then lets the clock move on (one file per ms).
	private static void settle() throws Exception {
		ReportManager.getInstance().worker.submit(() -> { }).get();
		Thread.sleep(3);
	}

	// Reads the cached envelopes through the cache's own processing, deleting them when asked.
	private static List<String> envelopes(final boolean delete) {
		final List<String> texts = new ArrayList<>();
		ReportManager.getInstance().store.getEnvelopeCache().processEnvelopes(new EnvelopeProcessor() {
			@Override
			public boolean process(File envelope) throws Exception {
				texts.add(new String(Files.readAllBytes(envelope.toPath()), StandardCharsets.UTF_8));
				return delete;
			}

			@Override
			public void onFinished() {
			}
		});
		return texts;
	}
}
