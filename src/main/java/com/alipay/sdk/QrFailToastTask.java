/*
 * Runnable posted by AlipayManager.showQrFailure. It shows a long toast on the given activity
 * saying the QR code could not be obtained and asking the user to check the network connection.
 */
package com.alipay.sdk;

import android.app.Activity;
import android.widget.Toast;

final class QrFailToastTask implements Runnable {
    private final Activity activity;
final AlipayManager manager;

    QrFailToastTask(AlipayManager alipayManager, Activity currentActivity) {
        manager = alipayManager;
        activity = currentActivity;
    }

    public final void run() {
        Toast.makeText(activity, "获取二维码失败,请检查网络是否连接!", Toast.LENGTH_LONG).show();
    }
}
