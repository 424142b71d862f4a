/*
 * Lists nine cache mode names in a public, writable static array.
 */
package com.melverio.turbo;

public final class CacheStrategy {

	public static String[] cacheModeNames = { 
		"always", "loading", "cover", "spring", "summer", "autumn", "winter",
		"lazyload", "unmanaged"
	};
}
