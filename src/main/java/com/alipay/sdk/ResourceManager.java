/*
 * Resolves resource ids at run time by name through Resources.getIdentifier, looking in the
 * calling context's own package under the type each method names: anim, drawable, id, layout or
 * style. A name that does not exist yields 0 instead of an exception, so a misspelled name only
 * fails later, where setContentView, findViewById or setBackgroundResource uses the id.
 */
package com.alipay.sdk;

import android.content.Context;
import android.content.res.Resources;

public class ResourceManager {
	public static int getAnimIdentifier(Context context, String animName) {
		Resources res = context.getResources();
		String pkgName = context.getPackageName();
		return res.getIdentifier(animName, "anim", pkgName);
	}

	public static int getDrawableIdentifier(Context context, String resName) {
		Resources res = context.getResources();
		String pkgName = context.getPackageName();
		return res.getIdentifier(resName, "drawable", pkgName);
	}

	public static int getIdIdentifier(Context context, String viewName) {
		Resources res = context.getResources();
		String pkgName = context.getPackageName();
		return res.getIdentifier(viewName, "id", pkgName);
	}

	public static int getLayoutIdentifier(Context context, String layout) {
		Resources res = context.getResources();
		String pkgName = context.getPackageName();
		return res.getIdentifier(layout, "layout", pkgName);
	}

	public static int getStyleIdentifier(Context context, String style) {
		Resources res = context.getResources();
		String pkgName = context.getPackageName();
		return res.getIdentifier(style, "style", pkgName);
	}
}
