/*
 * Fetches a discount from a local fake pay server and checks that it counts as active when the
 * current time falls inside the window the server sends.
 */
package com.melverio.turbo;

import static org.junit.Assert.assertTrue;

import host.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscountManagerTest {
	private PayServer server;

	@Before
	public void setUp() throws Exception {
		server = new PayServer(0).start();
		PrefsStore.init(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls for up to 10 seconds until the stored "Onow" value is non-zero, the sign this test
	 * waits on that the fetch has finished.
	 */
	private static void fetch() throws InterruptedException {
		DiscountManager.create().fetchDiscount();
		long end = System.currentTimeMillis() + 10000;
		while (PrefsStore.getLong("Onow") == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	@Test
	public void activeInsideTheServersWindow() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		// Times are in seconds since the epoch, and a window from a minute ago to an hour ahead
		// contains now.
		server.setDiscount(now - 60, now + 3600, 8);
		fetch();
		assertTrue(DiscountManager.isActive());
	}
}
