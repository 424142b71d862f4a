/*
 * Request interceptor that prints each HttpUriRequest, formatted by RequestLogger, at the owner's
 * current tag and level. The logger is read from the owner on every request. A null logger, a tag
 * that is not loggable, or any other request type prints nothing.
 */
package com.solratra.baselib.log;

import android.util.Log;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class LogInterceptor implements HttpRequestInterceptor {

	LogInterceptor(RequestLogger owner) {
		this.owner = owner;
	}

	@Override
	public final void process(HttpRequest request, HttpContext httpcontext) {
		TagLogger logger = owner.tagLogger;
		if (logger != null && Log.isLoggable(logger.tag, logger.level) && request instanceof HttpUriRequest) {
			Log.println(logger.level, logger.tag, RequestLogger.formatRequest((HttpUriRequest) request));
		}
		
	}

	final RequestLogger owner;

}
