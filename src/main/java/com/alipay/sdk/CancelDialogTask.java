/*
 * Runnable posted to the UI thread by AlipayManager.dismissDialog. It cancels the manager's
 * waiting dialog only if that dialog exists and is showing.
 */
package com.alipay.sdk;

final class CancelDialogTask implements Runnable {
    final AlipayManager manager;

    CancelDialogTask(AlipayManager alipayManager) {
        manager = alipayManager;
    }

    public final void run() {

        if (manager.dialog != null && manager.dialog.isShowing()) {
            manager.dialog.cancel();
        }
    }
}
