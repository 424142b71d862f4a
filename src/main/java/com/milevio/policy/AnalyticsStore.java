/*
 * Keeps an analytics component's persisted state on the device. Report-policy and online-config
 * values go in a per-package SharedPreferences file, and a user credential pair in another. A
 * size-capped cache file lives in the app's files directory, and queued envelopes sit in a
 * directory reached through EnvelopeFileCache. The static helpers read the static appContext and
 * packageName, which only the private constructor sets, so getInstance must have run once before
 * any of them is called. The instance methods just delegate to the envelope cache created
 * alongside.
 */
package com.milevio.policy;

import stats.common.AppInfo;
import stats.common.IoUtils;
import stats.common.StatsLog;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;

public final class AnalyticsStore {
	private static AnalyticsStore instance = null;

	private static String packageName;
	private static long maxCacheAge = 14 * 24 * 60 * 60 * 1000;
	/**
	 * Cap on the cache file size: 2 * 1024 * 1024 = 2,097,152 bytes.
	 */
	private static long maxCacheSize = 2 * 1024 * 1024L;
	private static Context appContext;
	private EnvelopeFileCache envelopeCache;

	private AnalyticsStore(Context context) {
		this.envelopeCache = new EnvelopeFileCache(context);
		appContext = context.getApplicationContext();
		packageName = context.getPackageName();
	}

	/**
	 * Only the first call builds the instance; later calls ignore their context and return the
	 * same object.
	 */
	public static synchronized AnalyticsStore getInstance(
			Context context) {
		if (instance == null) {
			instance = new AnalyticsStore(context);
		}
		return instance;
	}

	public static String[] getUserAuth() {
		SharedPreferences pref = appContext.getSharedPreferences("mobclick_agent_user_" + packageName, Context.MODE_PRIVATE);
		String auP = pref.getString("au_p", null);
		String auU = pref.getString("au_u", null);
		// Both values must be stored; if either is missing the pair counts as absent and null is
		// returned.
		if (auP != null && auU != null) {
			return new String[] { auP, auU };
		} else {
			return null;
		}
	}

	// Server-provided policy takes precedence over the locally configured one.
	public static int[] getReportPolicy() {
		SharedPreferences pref = getOnlineSettingsPrefs();
		int[] ret = new int[2];
		// A stored net policy of -1 counts as unset, so the local values are used. Intervals are
		// stored as longs and truncated to int here.
		if (pref.getInt("umeng_net_report_policy", -1) != -1) {
			ret[0] = pref.getInt("umeng_net_report_policy", 1);
			ret[1] = (int) pref.getLong("umeng_net_report_interval", 0L);
		} else {
			ret[0] = pref.getInt("umeng_local_report_policy", 1);
			ret[1] = (int) pref.getLong("umeng_local_report_interval", 0L);
		}
		return ret;
	}

	public static void setOnlineConfigDc(int value) {
		// Values outside 0..3 are dropped without a write, leaving the previous value in place.
		if (value >= 0 && value <= 3) {
			SharedPreferences prefs = getOnlineSettingsPrefs();
			if (prefs != null) {
				prefs.edit().putInt("oc_dc", value).commit();
			}

		}
	}

	public static int getOnlineConfigDc() {
		SharedPreferences prefs = getOnlineSettingsPrefs();
		return prefs != null ? prefs.getInt("oc_dc", 0) : 0;
	}

	public static void setOnlineConfigLastTime(int value) {
		// Zero and negative times are ignored.
		if (value > 0) {
			SharedPreferences prefs = getOnlineSettingsPrefs();
			if (prefs != null) {
				prefs.edit().putInt("oc_lt", value).commit();
			}

		}
	}

	public static int getOnlineConfigLastTime() {
		SharedPreferences prefs = getOnlineSettingsPrefs();
		return prefs != null ? prefs.getInt("oc_lt", 0) : 0;
	}

	public static void setOnlineConfigErrorCount(int value) {
		SharedPreferences prefs = getOnlineSettingsPrefs();
		if (prefs != null) {
			prefs.edit().putInt("oc_ec", value).commit();
		}

	}

	public static int getOnlineConfigErrorCount() {
		SharedPreferences prefs = getOnlineSettingsPrefs();
		// Returns -1 when no count was ever stored, so callers can tell that apart from a stored
		// 0.
		return prefs != null ? prefs.getInt("oc_ec", -1) : -1;
	}

	// Returns the cached bytes, deleting the cache file instead if it is too large.
	public static byte[] readCachedBytes() {
		String cacheFileName = getCacheFileName();
		File cacheFile = new File(appContext.getFilesDir(), cacheFileName);
		byte result[] = null;
		long fileLength = cacheFile.length();

		// A missing file reports length 0 and fails exists(), so the method returns null without
		// reading.
		boolean beyondLimit = cacheFile.exists() && (fileLength > maxCacheSize);
		if (beyondLimit) {
			cacheFile.delete();
		} else {
			if (cacheFile.exists()) {
				FileInputStream fis = null;
				try {
					fis = appContext.openFileInput(cacheFileName);
					result = IoUtils.readBytes(fis);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					IoUtils.closeQuietly(fis);
				}
			}
		}

		return result;
	}

	public static void writeCachedBytes(byte[] data) {
		String cacheFileName = getCacheFileName();
		try {
			File cacheFile = new File(appContext.getFilesDir(), cacheFileName);
			IoUtils.writeBytes(cacheFile, data);
		} catch (Exception e) {
			StatsLog.error("MobclickAgent", e.getMessage());
		}
	}

	public static void clearCache() {
		// Also removes the header file, which nothing in this class writes.
		appContext.deleteFile("mobclick_agent_header_" + packageName);
		String cacheFileName = getCacheFileName();
		appContext.deleteFile(cacheFileName);
	}

	public final void saveEnvelope(byte[] envelope) {
		envelopeCache.addEnvelope(envelope);
	}

	public final boolean hasCachedEnvelopes() {
		return envelopeCache.hasEnvelopes();
	}

	public final EnvelopeFileCache getEnvelopeCache() {
		return this.envelopeCache;
	}

	private static SharedPreferences getOnlineSettingsPrefs() {
		return appContext.getSharedPreferences("mobclick_agent_online_setting_" + packageName, Context.MODE_PRIVATE);
	}

	private static String getCacheFileName() {
		return "mobclick_agent_cached_" + packageName + AppInfo.getIdentifier(appContext);
	}
}
