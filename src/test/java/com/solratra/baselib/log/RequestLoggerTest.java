package com.solratra.baselib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestLoggerTest {
	private HttpServer server;
	private DefaultHttpClient client;
	private RequestLogger logger;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		client = new DefaultHttpClient();
		logger = new RequestLogger(client);
		logger.enableLogging("Requests", Log.DEBUG);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private List<ShadowLog.LogItem> get() throws Exception {
		HttpGet request = new HttpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/ping");
		request.addHeader("X-Probe", "1");
		EntityUtils.consumeQuietly(client.execute(request).getEntity());
		return ShadowLog.getLogsForTag("Requests");
	}

	@Test
	public void requestIsLoggedWhenTagIsLoggable() throws Exception {
		ShadowLog.setLoggable("Requests", Log.DEBUG);

		List<ShadowLog.LogItem> logs = get();
		assertEquals(1, logs.size());
		assertEquals(Log.DEBUG, logs.get(0).type);
		assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith("GET /ping\n"));
		assertTrue(logs.get(0).msg, logs.get(0).msg.contains("\nX-Probe: 1"));
	}

	@Test
	public void requestIsNotLoggedWhenTagIsNotLoggable() throws Exception {
		ShadowLog.setLoggable("Requests", Log.WARN);

		assertTrue(get().isEmpty());
	}
}
