package com.solratra.baselib.log;

import android.util.Log;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files on one worker, skipping a key that is already running or cached in FileCache.
 */
public class Downloader {
	private static final String TAG = "Downloader";

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Map<String, DownloadTask> running = new ConcurrentHashMap<String, DownloadTask>();

	public void download(String key, String url, File file) {
		String path = FileCache.get(key);
		if (running.containsKey(key) || (path != null && new File(path).exists())) {
			return;
		}
		worker.execute(new DownloadTask(key, url, file, new DownloadCallback(this)));
	}

	void begin(DownloadTask task) {
		running.put(task.getKey(), task);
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
