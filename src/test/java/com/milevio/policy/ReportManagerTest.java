package com.milevio.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milevio.agent.core.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

	@Before
	public void setUp() throws Exception {
		Logger.init(RuntimeEnvironment.getApplication());
		settle();
		envelopes(true);
	}

	@Test
	public void levelStartAndPassLeaveEnvelopes() throws Exception {
		Logger.log("level = 3");
		settle();
		Logger.logPass("level = 3");
		settle();

		String all = String.join("\n", envelopes(false));
		assertTrue(all, all.contains("\"event\":\"log\"") && all.contains("\"event\":\"pass\""));
		assertTrue(all, all.contains("\"label\":\"level = 3\""));
	}

	@Test
	public void onlyTheNewestTenEnvelopesAreKept() throws Exception {
		for (int i = 0; i < 12; i++) {
			Logger.log("event " + i);
			settle();
		}

		List<String> kept = envelopes(false);
		assertEquals(10, kept.size());
		String all = String.join("\n", kept);
		assertFalse(all.contains("\"event 1\""));
		assertTrue(all.contains("\"event 11\""));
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
