/*
 * Connects GuideActivity to PollService. On connect it stores the service's delegate in the
 * activity; on the first connect only, it starts polling the activity's url with its handler and
 * 1L and then clears pendingPoll.
 */
package com.alipay.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.sdk.service.PollService;

final class GuidePollConnection implements ServiceConnection {
	final GuideActivity guideActivity;

	GuidePollConnection(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		PollService.DelegateBinder b = (PollService.DelegateBinder) service;
		guideActivity.pollService = b.getDelegate();
		// Later connections only refresh pollService; a poll is started once per activity through
		// this path.
		if (guideActivity.pendingPoll) {
			guideActivity.pollService.startPolling(guideActivity.url, guideActivity.handler, 1L);

			guideActivity.pendingPoll = false;
		}

	}

	/**
	 * Rebinds with the same connection so pollService is refreshed when the service returns.
	 * Polling is not restarted then, because pendingPoll is already false.
	 */
	public void onServiceDisconnected(ComponentName name) {
		Intent bindIntent = new Intent(guideActivity, PollService.class);
		guideActivity.bindService(bindIntent, guideActivity.pollConnection, Context.BIND_AUTO_CREATE);
	}

}
