/*
 * Small blocking helpers for streams and files.
 */
package stats.common;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {

	/**
	 * Reads in 4 KiB chunks until the end of the stream. The stream stays open for the caller to
	 * close, and an empty stream gives an empty array.
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * A null argument is ignored and an IOException from close is swallowed.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Creates or truncates the file; the stream is closed even if the write throws.
	 */
	public static void writeBytes(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
