/*
 * Fetches one URL string off the UI thread. The listener's onPreGet runs first, HttpUtils.httpGet
 * runs in the background, and onPostGet receives the HttpResponse. A null listener means no
 * callbacks at all.
 */
package com.alipay.sdk.util.common;

import android.os.AsyncTask;

/**
 * @about 异步URL请求
 */
final class HttpUrlTask extends AsyncTask {

	private HttpUtils.HttpListener listener;// 监听

	public HttpUrlTask(HttpUtils.HttpListener listener) {
		this.listener = listener;
	}

	/**
	 * 任务前置
	 */
	@Override
	protected final void onPreExecute() {
		if (this.listener != null) {
			this.listener.onPreGet();
		}
	}

	/**
	 * 获取URL
	 * @param params
	 *            URL，只使用第一个
	 * @return 响应结果，无URL时为null
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		String[] urls = (String[]) params;
		// Only urls[0] is fetched; with no URL the task returns null, which onPostGet still
		// receives.
		return urls != null && urls.length != 0 ? HttpUtils.httpGet(urls[0]) : null;
	}

	/**
	 * 回调
	 * @param result
	 *            URL获取结果
	 */
	@Override
	protected final void onPostExecute(Object result) {
		HttpResponse response = (HttpResponse) result;
		if (this.listener != null) {
			this.listener.onPostGet(response);
		}
	}
}
