/*
 * Makes blocking HTTP GET and POST calls with HttpURLConnection and returns the status and body as
 * an HttpResponse, or null when any exception occurs. Each public method settles a URL and
 * timeouts and then delegates to request, which reads the whole body in
 * AlipayConfig.input_charset. The HttpRequest variant builds its query from the request's query
 * string followed by its URL-encoded name-value pairs.
 */
package com.alipay.sdk.util.common;

import com.alipay.sdk.config.AlipayConfig;
import com.alipay.sdk.util.httpClient.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.httpclient.NameValuePair;

/**
 * @about HTTP请求, 出错时返回null
 */
public class HttpUtils {

	/**
	 * Connect and read timeout in milliseconds, used when the caller gives none.
	 */
	private static final int TIMEOUT = 10000;

	public interface HttpListener {
		void onPreGet();

		void onPostGet(HttpResponse response);
	}

	public static HttpResponse httpPost(String url) {
		return request(url, "POST", TIMEOUT, TIMEOUT);
	}

	public static HttpResponse httpGet(String url) {
		return request(url, "GET", TIMEOUT, TIMEOUT);
	}

	/**
	 * url加上queryString和编码后的参数
	 */
	public static HttpResponse httpGet(HttpRequest request) {
		try {
			StringBuilder query = new StringBuilder();
			if (request.getQueryString() != null) {
				query.append(request.getQueryString());
			}
			NameValuePair[] params = request.getParameters();
			if (params != null) {
				for (NameValuePair pair : params) {
					if (query.length() > 0) {
						query.append('&');
					}
					query.append(URLEncoder.encode(pair.getName(), request.getCharset()));
					query.append('=');
					query.append(URLEncoder.encode(pair.getValue(), request.getCharset()));
				}
			}
			String url = request.getUrl();
			if (query.length() > 0) {
				url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			// Non-positive timeouts on the request fall back to TIMEOUT.
			return request(url, "GET",
					request.getConnectionTimeout() > 0 ? request.getConnectionTimeout() : TIMEOUT,
					request.getTimeout() > 0 ? request.getTimeout() : TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpResponse request(String url, String method, int connectTimeout, int readTimeout) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				// POST sends an empty body, so any parameters must already be in the URL.
				conn.getOutputStream().close();
			}
			int code = conn.getResponseCode();
			// Status 400 and above read the error stream, so the body still comes back with its
			// code; a null stream leaves the body empty.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
			}
			return new HttpResponse(code, out.toString(AlipayConfig.input_charset));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Disconnect runs after success and failure alike.
				conn.disconnect();
			}
		}
	}
}
