/*
 * Click handler for the guide screen's exit button; it finishes the GuideActivity it was built
 * with.
 */
package com.alipay.sdk;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
final GuideActivity guideActivity;
	ExitClickListener(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	@Override
	public void onClick(View v) {
		guideActivity.finish();
	}
}
