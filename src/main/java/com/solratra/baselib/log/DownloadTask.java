/*
 * Runs on whatever thread calls run. It opens the connection, copies the body into the file in 8
 * KiB chunks, and reports the outcome to the listener, and the connection is disconnected on every
 * path.
 */
package com.solratra.baselib.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches url into file, telling the listener of the start and of the end (done, cancelled by an
 * interrupt, or failed).
 */
public class DownloadTask implements Runnable {

	public DownloadTask(String key, String url, File file, DownloadListener listener) {
		this.key = key;
		this.url = url;
		this.file = file;
		this.listener = listener;
	}

	public String getKey() {
		return key;
	}

	public File getFile() {
		return file;
	}

	@Override
	public void run() {
		listener.onStart(this);
		HttpURLConnection connection = null;
		try {
			// getInputStream throws for a refused connection or an HTTP error status, and that
			// ends in onFailure.
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					// The interrupt is checked only after a read returns, so a blocked read delays
					// cancellation.
					if (Thread.currentThread().isInterrupted()) {
						// Closed before onCancel so the listener can delete the partial file;
						// closing again in finally has no effect.
						out.close();
						listener.onCancel(this);
						return;
					}
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			listener.onComplete(this);
		} catch (Exception e) {
			listener.onFailure(this, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	final String key;
	final String url;
	final File file;
	final DownloadListener listener;

}
