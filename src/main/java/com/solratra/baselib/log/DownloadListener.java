/*
 * Receives a download task's start callback and then the callback for how it ended.
 */
package com.solratra.baselib.log;

interface DownloadListener {

	void onStart(DownloadTask task);

	void onComplete(DownloadTask task);

	void onCancel(DownloadTask task);

	void onFailure(DownloadTask task, Throwable e);
}
