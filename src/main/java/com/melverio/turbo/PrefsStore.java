/*
 * Wraps a private SharedPreferences file named "save" that stores ints, longs, sound flags,
 * achievement counts and a one-time device id. init must run before getInt, getLong or
 * getDeviceId, which use prefs without a null check. The put and sound methods do nothing until
 * then. Each write commits at once.
 */
package com.melverio.turbo;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.melverio.game.audio.Sound;

import java.util.HashMap;

public final class PrefsStore {
	
	private static SharedPreferences prefs;
	private static Context appContext;
	private static HashMap defaults;

	/**
	 * Falls back to 0 for any key with no entry in defaults, which is created empty on first use.
	 */
	private static int getDefault(String key) {
		if (defaults == null) {
			defaults = new HashMap();
		}
		Integer value = (Integer) defaults.get(key);
		return value == null ? 0 : value.intValue();
	}

	public static void init(Context context) {
		appContext = context;
		prefs = appContext.getSharedPreferences("save", Context.MODE_PRIVATE);
	}

	public static int getInt(String key) {
		return prefs.getInt(key, getDefault(key));
	}

	public static long getLong(String key) {
		return prefs.getLong(key, (long)getDefault(key));
	}

	public static void putInt(String key, int value) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public static void putLong(String key, long value) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	// Every put commits at once, so there is nothing left to write here.
	public static void commit() {
	}

	/**
	 * Both flags default to true; F_M feeds effectsEnabled and F_S feeds musicEnabled, the same
	 * pairing saveSoundFlags writes back.
	 */
	public static void loadSoundFlags() {
		if (prefs != null) {
			Sound.effectsEnabled = prefs.getBoolean("F_M", true);
			Sound.musicEnabled = prefs.getBoolean("F_S", true);
		}
	}

	public static void saveSoundFlags() {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("F_M", Sound.effectsEnabled);
			editor.putBoolean("F_S", Sound.musicEnabled);
			editor.commit();
		}
	}

	public static void saveAchievementCounts() {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			// Keys carry the save slot, so slot 1 writes 1L0 through 1L11, all twelve in one
			// commit.
			for (int i = 0; i < 12; i++) {
				editor.putInt(String.valueOf(GameState.saveSlot) + "L" + i,
						GameState.achievementCounts[i]);
			}
			editor.commit();
		}
	}

	public static String getDeviceId() {
		String deviceId = "";
		// The id is built once. P at 0 means none is stored yet, so android_id plus a random int
		// is written to Q and P is set to 1; later calls just read Q. A null android_id becomes
		// the text "null" through String.valueOf.
		if (PrefsStore.getInt("P") == 0 && prefs != null) {
			deviceId = String.valueOf(Settings.System.getString(
					appContext.getContentResolver(), "android_id"))
					+ GameScene.getRandom().nextInt();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("Q", deviceId);
			editor.commit();
			PrefsStore.putInt("P", 1);
		}
		return prefs.getString("Q", deviceId);
	}
}
