/*
 * Scales views from a 1920x1080 design to the real screen and checks whether a service class is
 * running. init stores one scale factor from the activity's display metrics, and getMagic returns
 * it. setLayoutParams takes a factor as an argument and applies it to a view's size, margins and
 * text size.
 */
package com.alipay.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 支付界面的缩放系数: 布局按1920x1080的像素设计
 */
public class MagicUtil {
    /**
     * Stays 1, meaning no scaling, until init is called.
     */
    private static float magic = 1f;

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The smaller ratio keeps the design's proportions: on 1280x720 both ratios are 0.667, and
        // on 1280x1024 the width gives 0.667 and the height 0.948, so 0.667 is used.
        magic = Math.min(dm.widthPixels / 1920f, dm.heightPixels / 1080f);
    }

    public static float getMagic() {
        return magic;
    }

    /**
     * 按系数缩放控件的宽高、边距和字号
     */
    public static void setLayoutParams(View v, float m) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through
        // unchanged.
        if (lp.width > 0) {
            lp.width = (int) (lp.width * m);
        }
        if (lp.height > 0) {
            lp.height = (int) (lp.height * m);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = (int) (mlp.leftMargin * m);
            mlp.topMargin = (int) (mlp.topMargin * m);
            mlp.rightMargin = (int) (mlp.rightMargin * m);
            mlp.bottomMargin = (int) (mlp.bottomMargin * m);
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // getTextSize is in pixels, so the new size is set in px to avoid a second density
            // conversion; calling this twice on one view scales it twice.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * m);
        }
        v.setLayoutParams(lp);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; a match needs the exact class name.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
