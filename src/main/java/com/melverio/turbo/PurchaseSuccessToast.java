/*
 * UI-thread runnable that shows a short purchase-succeeded toast on the current GameActivity
 * instance.
 */
package com.melverio.turbo;

import android.widget.Toast;

 final class PurchaseSuccessToast implements Runnable {
    

	final PayManager payManager;

	PurchaseSuccessToast(PayManager manager) {
		payManager = manager;
	}
	
	@Override
	public final void run() {
         Toast.makeText(GameActivity.instance, "购买成功", Toast.LENGTH_SHORT).show();
     }
 }
