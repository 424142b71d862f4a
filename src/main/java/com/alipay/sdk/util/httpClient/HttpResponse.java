/*
 * Holds the outcome of an HTTP call: the body, kept either as bytes or as text, plus the response
 * headers. Each body getter falls back to converting the other form when its own is unset.
 */
package com.alipay.sdk.util.httpClient;

import com.alipay.sdk.config.AlipayConfig;

import java.io.UnsupportedEncodingException;

import org.apache.commons.httpclient.Header;

public class HttpResponse {
	private byte[] byteResult;
	private String stringResult;
	private Header[] responseHeaders;

	public byte[] getByteResult() {
		// Bytes win when both forms are set. A text-only body is encoded with the platform default
		// charset, and null comes back when neither form is set.
		if (this.byteResult != null)
			return this.byteResult;
		if (this.stringResult != null) {
			return this.stringResult.getBytes();
		}
		return null;
	}

	public Header[] getResponseHeaders() {
		return this.responseHeaders;
	}

	public String getStringResult() throws UnsupportedEncodingException {
		if (this.stringResult != null) {
			return this.stringResult;
		}
		// Bytes are decoded with AlipayConfig.input_charset, and an unknown charset name surfaces
		// as UnsupportedEncodingException.
		if (this.byteResult != null) {
			return new String(this.byteResult, AlipayConfig.input_charset);
		}
		return null;
	}

	public void setByteResult(byte[] byteResult) {
		this.byteResult = byteResult;
	}

	public void setResponseHeaders(Header[] responseHeaders) {
		this.responseHeaders = responseHeaders;
	}

	public void setStringResult(String stringResult) {
		this.stringResult = stringResult;
	}
}
