/*
 * Names the two forms, text or raw bytes, that a response body may be asked for; HttpRequest
 * starts out with BYTES.
 */
package com.alipay.sdk.util.httpClient;

public enum HttpResultType {
	STRING, BYTES;
}
