package stats.common;

import android.util.Log;

public final class StatsLog {

	// msg may be null (an exception's message); Log.e rejects null.
	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
