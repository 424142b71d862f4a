/*
 * Runs one GET request off the UI thread. onPreExecute calls onPreGet, doInBackground sends the
 * first HttpRequest through HttpUtils.httpGet, and onPostExecute hands the HttpResponse to
 * onPostGet. A null listener skips both callbacks.
 */
package com.alipay.sdk.util.common;

import android.os.AsyncTask;

import com.alipay.sdk.util.httpClient.HttpRequest;

/**
 * @about 异步HTTP请求
 */
final class HttpRequestTask extends AsyncTask {

	private HttpUtils.HttpListener listener;// 监听

	public HttpRequestTask(HttpUtils.HttpListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onPreExecute() {
		if (this.listener != null) {
			this.listener.onPreGet();
		}
	}

	/**
	 * get方式请求
	 * @param params
	 *            请求，只使用第一个
	 * @return 响应结果，无请求时为null
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		HttpRequest[] requests = (HttpRequest[]) params;
		// Only requests[0] is sent and extra arguments are ignored; a null or empty argument list
		// skips the request and delivers null to onPostGet.
		return requests != null && requests.length != 0 ? HttpUtils.httpGet(requests[0]) : null;
	}

	/**
	 * 回调结果
	 * @param result
	 *            请求响应结果
	 */
	@Override
	protected final void onPostExecute(Object result) {
		HttpResponse response = (HttpResponse) result;
		if (this.listener != null) {
			this.listener.onPostGet(response);
		}
	}
}
