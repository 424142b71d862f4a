/*
 * Queues data envelopes as files in a ".um" subdirectory of the app's files directory, created on
 * construction if missing. addEnvelope writes one timestamp-named file and trims the oldest.
 * processEnvelopes feeds the files the filter accepts to an EnvelopeProcessor and deletes the ones
 * it handles.
 */
package com.milevio.policy;

import stats.common.IoUtils;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Locale;

public final class EnvelopeFileCache {
	private final int maxFiles = 10;
	private File directory;
	private FilenameFilter fileFilter = new EnvelopeFileFilter();

	private EnvelopeFileCache(Context context, String directoryName) {
		this.directory = new File(context.getFilesDir(), directoryName);
		if (!this.directory.exists() || !this.directory.isDirectory()) {
			this.directory.mkdir();
		}

	}

	public EnvelopeFileCache(Context context) {
		this(context, ".um");
	}

	public final boolean hasEnvelopes() {
		// Lists without the filter, so any entry in the directory counts.
		File[] flist = this.directory.listFiles();
		return flist != null && flist.length > 0;
	}

	// Hands each cached envelope to the processor; files it accepts or fails on are deleted.
	public final void processEnvelopes(EnvelopeProcessor processor) {
		File[] flist = this.directory.listFiles(this.fileFilter);
		if (flist != null && flist.length > 0) {
			int count = flist.length;
			for (int i = 0; i < count; ++i) {
				try {
					// A false result keeps the file for a later pass, while true or a thrown error
					// deletes it. onFinished runs only when at least one file was listed.
					if (!processor.process(flist[i])) {
						continue;
					}
				} catch (Throwable e) {
					flist[i].delete();
					continue;
				}

				flist[i].delete();
			}

			processor.onFinished();
		}

	}

	// Writes a new envelope file and keeps only the newest ten.
	public final void addEnvelope(byte[] data) {
		if (data != null && data.length != 0) {
			String fname = String.format(Locale.US, "um_cache_%d.env",
					System.currentTimeMillis());
			File cacheFile = new File(this.directory, fname);

			try {
				// A failed write is swallowed, but the trimming below still runs.
				IoUtils.writeBytes(cacheFile, data);
			} catch (Exception e) {
				;
			}

			File[] flist = this.directory.listFiles(this.fileFilter);
			if (flist != null && flist.length >= maxFiles) {
				// The names share one prefix and millisecond timestamps of equal digit count, so
				// path order is age order, oldest first. With 12 files, 12 - 10 = 2 of the oldest
				// are deleted.
				Arrays.sort(flist);
				int i = 0;

				for (int len = flist.length - maxFiles; i < len; ++i) {
					flist[i].delete();
				}
			}
		}

	}
}
