/*
 * Drives purchases end to end against a local fake pay server. A purchase call opens the QR-code
 * screen and PollService polls the order. A paid order grants the reward and closes the screen,
 * while an unpaid one leaves both untouched. Each test reads the balances first and compares
 * afterwards, so it still holds with whatever state earlier tests left behind.
 */
package com.melverio.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.QrcodeActivity;
import com.alipay.sdk.service.PollService;
import com.melverio.game.billing.RewardSink;
import com.melverio.turbo.dialog.FrameDialog;
import com.melverio.turbo.dialog.FrameType;

import host.PayServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {
	private PayServer server;
	private ServiceController<PollService> service;
	private ActivityController<GameActivity> game;
	private ActivityController<QrcodeActivity> qr;

	/**
	 * Registers the service's binder for its component so a bindService to PollService connects
	 * in-process; idling the looper lets GameActivity's posted start-up work finish before a test
	 * runs.
	 */
	@Before
	public void setUp() throws Exception {
		server = new PayServer(0).start();
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(PollService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollService.class),
				service.get().onBind(null));
		game = Robolectric.buildActivity(GameActivity.class).create();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		// The server stops last, after everything that may still talk to it; qr is null when a
		// test never opened the QR screen.
		service.destroy();
		if (qr != null) {
			qr.destroy();
		}
		game.destroy();
		server.stop();
	}

	/** Follows the started QrcodeActivity and returns the QR text it shows. */
	private String openQrScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// A one-element array, because the lambda can only capture effectively final locals.
		Intent[] started = new Intent[1];
		waitFor(() -> {
			// Each call takes the next started intent off the queue, so intents for other
			// activities are dropped while searching.
			Intent i = shadowOf(app).getNextStartedActivity();
			if (i != null && QrcodeActivity.class.getName().equals(i.getComponent().getClassName())) {
				started[0] = i;
			}
			return started[0] != null;
		});
		qr = Robolectric.buildActivity(QrcodeActivity.class, started[0]).create();
		shadowOf(Looper.getMainLooper()).idle();
		// The "url" extra carries the QR text, which the fake server later marks as paid.
		return started[0].getStringExtra("url");
	}

	private static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			// Fails the test after 15 seconds instead of hanging; each pass idles the main looper
			// so callbacks posted to the main thread get to run.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// waitFor declares no checked exception, so the interrupt is rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
	}

	private static void sleep(long ms) throws InterruptedException {
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidOrderGrantsNothing() throws Exception {
		// levelIndex serves as the coin balance here: a paid order adds 1000 to it.
		int gold = GameState.levelIndex;
		// Sets up the gift pack 1 frame that the pay2 call below acts for.
		FrameDialog.create(GameActivity.manifest, FrameType.giftFrame1).setFrame(FrameType.giftFrame1);
		// what the prompt's confirm button calls for gift pack 1
		PayManager.pay2(6, false);
		openQrScreen();

		sleep(4000); // past the first poll, which answers unpaid

		assertEquals(gold, GameState.levelIndex);
		assertEquals(0, PrefsStore.getInt("gift1"));
		// An unpaid order leaves the QR screen open.
		assertFalse(qr.get().isFinishing());
	}

	@Test
	public void paidOrderGrantsThePromptsRewardAndSavesIt() throws Exception {
		int gold = GameState.levelIndex;
		int fuel = GameState.fuel;
		FrameDialog.create(GameActivity.manifest, FrameType.giftFrame1).setFrame(FrameType.giftFrame1);
		PayManager.pay2(6, false);
		String qrcode = openQrScreen();

		// Marks the order paid on the fake server; the QR screen finishing is the sign that the
		// grant ran.
		server.markPaid(qrcode, 1, 1);
		waitFor(() -> qr.get().isFinishing());

		// Gift pack 1 gives 1000 coins and 2 fuel, sets the "gift1" flag and saves the new balance
		// under "C".
		assertEquals(gold + 1000, GameState.levelIndex);
		assertEquals(fuel + 2, GameState.fuel);
		assertEquals(1, PrefsStore.getInt("gift1"));
		assertEquals(gold + 1000, PrefsStore.getInt("C"));
		// The latest toast must be the expected confirmation text.
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidShopItemAddsItsCoins() throws Exception {
		int gold = GameState.levelIndex;
		// what RewardScreen calls for its first item (1000 coins)
		RewardSink.purchase("turbo1", 0, 0);
		String qrcode = openQrScreen();

		server.markPaid(qrcode, 1, 1);
		waitFor(() -> qr.get().isFinishing());

		// The shop item adds 1000 coins and saves the new balance under "C".
		assertEquals(gold + 1000, GameState.levelIndex);
		assertEquals(gold + 1000, PrefsStore.getInt("C"));
	}
}
