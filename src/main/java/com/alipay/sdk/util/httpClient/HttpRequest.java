/*
 * Carries the settings for one HTTP call as a mutable holder: target URL, method, timeouts, form
 * parameters or a query string, charset, client address and the form the response should take.
 * Callers fill it through the setters and the code that performs the request reads it back through
 * the getters. Nothing here validates or combines the values.
 */
package com.alipay.sdk.util.httpClient;

import org.apache.commons.httpclient.NameValuePair;

public class HttpRequest {
	private String url = null;
	/**
	 * Defaults to POST, and setMethod accepts any string, not only METHOD_GET or METHOD_POST.
	 */
	private String method = METHOD_POST;
	private int timeout = 0;

	private int connectionTimeout = 0;

	private NameValuePair[] parameters = null;

	private String queryString = null;

	/**
	 * Stays GBK until setCharset replaces it.
	 */
	private String charset = "GBK";

	private String clientIp;

	private HttpResultType resultType = HttpResultType.BYTES;

	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	/**
	 * The given type replaces the BYTES default of resultType, so passing null leaves it null.
	 */
	public HttpRequest(HttpResultType type) {
		this.resultType = type;
	}

	public String getCharset() {
		return this.charset;
	}

	public String getClientIp() {
		return this.clientIp;
	}

	public int getConnectionTimeout() {
		return this.connectionTimeout;
	}

	public String getMethod() {
		return method;
	}

	public NameValuePair[] getParameters() {
		return parameters;
	}

	public String getQueryString() {
		return queryString;
	}

	public HttpResultType getResultType() {
		return this.resultType;
	}

	public int getTimeout() {
		return timeout;
	}

	public String getUrl() {
		return url;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Keeps the caller's array reference, so later changes to that array show through
	 * getParameters.
	 */
	public void setParameters(NameValuePair[] parameters) {
		this.parameters = parameters;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public void setResultType(HttpResultType resultType) {
		this.resultType = resultType;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
