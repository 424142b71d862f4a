/*
 * UI-thread runnable that shows a short purchase-failed toast on the current GameActivity
 * instance.
 */
package com.melverio.turbo;

import android.widget.Toast;

 final class PurchaseFailToast implements Runnable {
     

	final PayManager payManager;

	PurchaseFailToast(PayManager manager) {
		payManager = manager;
	}
	
	@Override
	public final void run() {
         Toast.makeText(GameActivity.instance, "购买失败", Toast.LENGTH_SHORT).show();
     }
 }
