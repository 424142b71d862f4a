/*
 * Starts PollService as soon as the application process is created. onCreateApplication sends
 * another start request for the same service, which Android delivers to the already running
 * instance.
 */
package com.alipay.sdk;

import android.app.Application;
import android.content.Intent;

import com.alipay.sdk.service.PollService;
import com.alipay.sdk.util.Logcat;

public class MagicApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Logcat.i("Application初始化...");
		startService(new Intent(this, PollService.class));
	}

	public void onCreateApplication() {
		Intent startSrv = new Intent(getApplicationContext(), PollService.class);
		startService(startSrv);
	}

}
