/*
 * Runs payment again from the guide screen. It looks up the goods that QrRequestTask recorded
 * under this screen's QR url, passes them to AlipayManager.pay and closes the screen. If no goods
 * are found, pay does nothing.
 */
package com.alipay.sdk;

import android.view.View;

import com.alipay.sdk.config.MagicRecord;
import com.alipay.sdk.ob.GoodsBean;

final class PayClickListener implements View.OnClickListener {
final GuideActivity guideActivity;

	PayClickListener(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	@Override
	public void onClick(View v) {
		GoodsBean goods = (GoodsBean) MagicRecord.qrcode_map.get(guideActivity.url);
		AlipayManager.getEntry().pay(goods);
		guideActivity.finish();

	}
}
