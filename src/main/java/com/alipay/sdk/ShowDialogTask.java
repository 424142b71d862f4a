/*
 * Runnable posted to the UI thread by AlipayManager.pay. It creates a UiDialog with kind 1 on the
 * given activity, stores it as the manager's dialog so CancelDialogTask can close it, and shows
 * it.
 */
package com.alipay.sdk;

import android.app.Activity;

import com.alipay.sdk.ui.UiDialog;

final class ShowDialogTask implements Runnable {
    private final Activity activity;
final AlipayManager manager;

    ShowDialogTask(AlipayManager alipayManager, Activity currentActivity) {
        this.manager = alipayManager;
        activity = currentActivity;
    }

    public final void run() {
        manager.dialog = new UiDialog(activity, 1);
        manager.dialog.show();
    }
}
