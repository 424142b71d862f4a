/*
 * Handles poll results for GuideActivity, choosing by the int stored under "cmd" in the message's
 * data bundle. cmd 2 shows the success drawable and text, closes the dialog and finishes the
 * activity three seconds later. cmd 5 shows the failure drawable and text and closes the dialog.
 * Any other value is ignored.
 */
package com.alipay.sdk;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class GuideHandler extends Handler {
	final GuideActivity guideActivity;

	GuideHandler(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	public final void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (data.getInt("cmd")) {
		case 2:
			guideActivity.statusIcon.setBackgroundResource(ResourceManager.getDrawableIdentifier(guideActivity.getApplicationContext(), "chenggong"));
			guideActivity.statusText.setTextColor(Color.parseColor("#15b9d7"));
			guideActivity.statusText.setText("成功购买游戏产品，即将自动关闭本页");
			guideActivity.cancelDialog();

			// The activity's handler is this same handler, so FinishActivityTask runs on its
			// thread after 3000 ms.
			guideActivity.handler.postDelayed(new FinishActivityTask(this), 3000L);
			break;
		case 5:
			guideActivity.statusIcon.setBackgroundResource(ResourceManager.getDrawableIdentifier(guideActivity.getApplicationContext(), "shibai"));
			guideActivity.statusText.setTextColor(Color.parseColor("#5b5a59"));
			guideActivity.statusText.setText("未查询到成功支付结果，请您保持网络畅通");
			guideActivity.cancelDialog();
			break;
		}
	}
}
