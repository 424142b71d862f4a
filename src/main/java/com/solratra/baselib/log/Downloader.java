package com.solratra.baselib.log;

import android.util.Log;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Downloads files on one worker, skipping a key that is already queued, running or cached in
 * FileCache.
 */
public class Downloader {
	private static final String TAG = "Downloader";

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Map<String, Future<?>> running = new ConcurrentHashMap<String, Future<?>>();

	public void download(String key, String url, File file) {
		String path = FileCache.get(key);
		if (running.containsKey(key) || (path != null && new File(path).exists())) {
			return;
		}
		FutureTask<Void> task = new FutureTask<Void>(new DownloadTask(key, url, file, new DownloadCallback(this)), null);
		running.put(key, task);
		worker.execute(task);
	}

	/**
	 * Stops key's download: a queued one never starts, a running one deletes its partial file at
	 * its next read. Either way the key can be fetched again.
	 */
	public void cancel(String key) {
		Future<?> task = running.remove(key);
		if (task != null) {
			task.cancel(true);
		}
	}

	void begin(DownloadTask task) {
		Log.i(TAG, "started " + task.getKey());
	}

	void markCompleted(String key) {
		running.remove(key);
	}

	void cancel(DownloadTask task) {
		running.remove(task.getKey());
		task.getFile().delete();
		Log.w(TAG, "cancelled " + task.getKey());
	}

	void reportFailure(DownloadTask task, Throwable e) {
		running.remove(task.getKey());
		task.getFile().delete();
		Log.w(TAG, "failed " + task.getKey(), e);
	}
}
