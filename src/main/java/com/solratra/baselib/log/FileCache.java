/*
 * Static map from download key to file path, shared by the whole process; ConcurrentHashMap allows
 * concurrent calls but throws on a null key or value.
 */
package com.solratra.baselib.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloaded files' absolute paths by key.
 */
final class FileCache {
	private static final Map<String, String> paths = new ConcurrentHashMap<String, String>();

	static void put(String key, String path) {
		paths.put(key, path);
	}

	static String get(String key) {
		return paths.get(key);
	}
}
