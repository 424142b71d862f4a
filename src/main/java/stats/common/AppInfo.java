package stats.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfo {

	// The app's versionCode, or "" when the package is unknown.
	public static String getIdentifier(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
