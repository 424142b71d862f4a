/*
 * Forwards each download lifecycle event to its Downloader; on completion it marks the key
 * completed, then records the key with the file's absolute path in FileCache.
 */
package com.solratra.baselib.log;

final class DownloadCallback implements DownloadListener {

	DownloadCallback(Downloader loader) {
		this.loader = loader;
	}

	@Override
	public final void onStart(DownloadTask task) {
		loader.begin(task);
	}

	@Override
	public final void onComplete(DownloadTask task) {
		loader.markCompleted(task.getKey());
		FileCache.put(task.getKey(), task.getFile().getAbsolutePath());
	}

	@Override
	public final void onCancel(DownloadTask task) {
		loader.cancel(task);
	}

	@Override
	public final void onFailure(DownloadTask task, Throwable e) {
		loader.reportFailure(task, e);
	}

	final Downloader loader;

}
