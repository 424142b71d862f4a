/*
 * Immutable pair of an HTTP status code and the body text, as built by HttpUtils.request.
 */
package com.alipay.sdk.util.common;

/**
 * @about HTTP响应: 状态码和响应内容
 */
public class HttpResponse {

	private int responseCode;
	private String responseBody;

	public HttpResponse(int responseCode, String responseBody) {
		this.responseCode = responseCode;
		this.responseBody = responseBody;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseBody() {
		return responseBody;
	}
}
