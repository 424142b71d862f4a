/*
 * Runs Downloader against a local HTTP server and polls FileCache to see where each download ends.
 * The server has a fixed-length file, a slow stream that pauses midway on a latch, and no handler
 * for other paths. The tests cover a finished download, a failed one, and one cancelled midway and
 * then fetched again.
 */
package com.solratra.baselib.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	private static final byte[] BODY = "file body".getBytes(StandardCharsets.UTF_8);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final CountDownLatch resume = new CountDownLatch(1);
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port on loopback; base is built from the port
		// actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", exchange -> {
			exchange.sendResponseHeaders(200, BODY.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(BODY);
			}
		});
		server.createContext("/slow", exchange -> {
			// A length of 0 makes the server stream the body without a length, so the client
			// cannot tell where it ends.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(BODY);
				// The flush lets the first half reach the file, then the handler blocks until the
				// test releases it or 5 seconds pass.
				out.flush();
				resume.await(5, TimeUnit.SECONDS);
				out.write(BODY);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void downloadLandsInFileCache() throws Exception {
		File file = new File(folder.getRoot(), "a.bin");
		new Downloader().download("a", base + "/file", file);

		String path = waitForCache("a");
		assertEquals(file.getAbsolutePath(), path);
		assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void failedDownloadLeavesNoFile() throws Exception {
		File file = new File(folder.getRoot(), "b.bin");
		Downloader downloader = new Downloader();
		// /missing has no context, so the server answers with an error; the test waits for the
		// later download "c" before checking "b".
		downloader.download("b", base + "/missing", file);
		downloader.download("c", base + "/file", new File(folder.getRoot(), "c.bin"));

		waitForCache("c");
		assertNull(FileCache.get("b"));
		assertFalse(file.exists());
	}

	@Test
	public void cancelledDownloadLeavesNoFileAndCanBeFetchedAgain() throws Exception {
		File file = new File(folder.getRoot(), "d.bin");
		Downloader downloader = new Downloader();
		downloader.download("d", base + "/slow", file);
		// Polls for up to about 5 s until the first half of the slow body has been written.
		for (int i = 0; i < 500 && file.length() == 0; i++) {
			Thread.sleep(10);
		}
		assertEquals(BODY.length, file.length());

		// Cancel comes before the latch is released, so the second half arrives only after the
		// download is cancelled.
		downloader.cancel("d");
		resume.countDown();
		for (int i = 0; i < 500 && file.exists(); i++) {
			Thread.sleep(10);
		}
		assertFalse(file.exists());
		assertNull(FileCache.get("d"));

		// Reusing key "d" checks that the cancelled key does not block a new fetch.
		downloader.download("d", base + "/file", file);
		assertEquals(file.getAbsolutePath(), waitForCache("d"));
		assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
	}

	/**
	 * Polls every 10 ms for up to 500 tries and returns null if the key never appears.
	 */
	private static String waitForCache(String key) throws InterruptedException {
		for (int i = 0; i < 500 && FileCache.get(key) == null; i++) {
			Thread.sleep(10);
		}
		return FileCache.get(key);
	}
}
