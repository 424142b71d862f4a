package com.solratra.baselib.log;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * Logs each request of an HttpClient (through LogInterceptor) while a tag is set.
 */
public class RequestLogger {

	public RequestLogger(AbstractHttpClient client) {
		client.addRequestInterceptor(new LogInterceptor(this));
	}

	public void enableLogging(String tag, int level) {
		TagLogger logger = new TagLogger();
		logger.tag = tag;
		logger.level = level;
		tagLogger = logger;
	}

	public void disableLogging() {
		tagLogger = null;
	}

	// The method and URI, then one line per header.
	static String formatRequest(HttpUriRequest request) {
		StringBuilder text = new StringBuilder();
		text.append(request.getMethod()).append(' ').append(request.getURI());
		for (Header header : request.getAllHeaders()) {
			text.append('\n').append(header.getName()).append(": ").append(header.getValue());
		}
		return text.toString();
	}

	volatile TagLogger tagLogger;

}
