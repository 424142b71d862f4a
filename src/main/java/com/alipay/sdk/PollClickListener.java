/*
 * Starts a result query from the guide screen by first showing the waiting dialog. Before the
 * first connection it binds PollService and leaves GuidePollConnection to start polling. Once
 * connected, it calls startPolling directly with the same url, handler and 1L.
 */
package com.alipay.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.service.PollService;
import com.alipay.sdk.util.Logcat;

final class PollClickListener implements View.OnClickListener {
final GuideActivity guideActivity;

	PollClickListener(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	@Override
	public void onClick(View v) {
		guideActivity.showDialog();
		Logcat.e("开始绑定轮询服务...");
		if (guideActivity.pollService == null) {
			Intent bindIntent = new Intent(guideActivity, PollService.class);
			guideActivity.bindService(bindIntent, guideActivity.pollConnection, Context.BIND_AUTO_CREATE);
		} else
			guideActivity.pollService.startPolling(guideActivity.url, guideActivity.handler, 1L);

	}
}
