package com.milevio.policy;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the envelope files that EnvelopeFileCache writes (um_cache_<ms>.env).
 */
final class EnvelopeFileFilter implements FilenameFilter {

	@Override
	public final boolean accept(File dir, String name) {
		return name.startsWith("um_cache_") && name.endsWith(".env");
	}
}
