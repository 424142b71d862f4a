/*
 * Wraps the payment SDK. The constructor initialises the SDK with the activity as its result
 * callback and builds the goods table, pay2 starts the purchase of one entry, and onPayResult
 * applies the outcome. currentGood and giftMode are static and set by pay2, so recordPay and
 * onPayResult always refer to the last purchase started. recordPay needs pay2 to have run first.
 */
package com.melverio.turbo;

import cn.wap3.alipay.PayRecorder;

import com.alipay.sdk.AlipayManager;
import com.alipay.sdk.ob.GoodsBean;
import com.melverio.game.billing.RewardSink;
import com.melverio.turbo.dialog.FrameDialog;
import com.melverio.turbo.menu.MainMenu;
import com.milevio.agent.core.Logger;

public final class PayManager
{
	/**
	 * Must run after GameActivity.instance is set, since each SDK init uses it.
	 */
	public PayManager() {
		AlipayManager.getEntry().init(GameActivity.instance);
		AlipayManager.getEntry().addCallBack(GameActivity.instance);
		PayRecorder.getInstance().init(GameActivity.instance);
		
		// Position matters, because pay2 picks an entry by its index in this array.
		goods = new GoodsItem[] {				
				new GoodsItem(this, "YOUR_PAYCODE_01", 2, 2, "欢乐充值，快乐游戏", "冲值1000金币", "冲金币", false),
				new GoodsItem(this, "YOUR_PAYCODE_02", 10, 2, "欢乐充值，快乐游戏", "冲值6666金币", "冲金币", false),
				new GoodsItem(this, "YOUR_PAYCODE_03", 29, 2, "欢乐充值，快乐游戏", "冲值30000金币", "冲金币", false),
				new GoodsItem(this, "YOUR_PAYCODE_04", 2, 2, "欢乐充值，快乐游戏", "冲值2颗星星", "冲星星", false),
				new GoodsItem(this, "YOUR_PAYCODE_05", 8, 2, "欢乐充值，快乐游戏", "冲值10颗星星", "冲星星", false),
				new GoodsItem(this, "YOUR_PAYCODE_06", 25, 2, "欢乐充值，快乐游戏", "冲值50颗星星", "冲星星", false),				
				new GoodsItem(this, "YOUR_PAYCODE_07", 0.01f, 1, "欢乐充值，快乐游戏", "首冲礼包", "获取礼包", true),
				new GoodsItem(this, "YOUR_PAYCODE_08", 2, 2, "欢乐充值，快乐游戏", "解锁关卡", "解锁", true),
				new GoodsItem(this, "YOUR_PAYCODE_09", 9, 2, "欢乐充值，快乐游戏", "解锁场景", "解锁", true),
				new GoodsItem(this, "YOUR_PAYCODE_10", 10, 1, "欢乐充值，快乐游戏", "疾风礼包", "获取礼包", true),				
		};
		
		Logger.init(GameActivity.instance);
	}
	
	private static GoodsItem currentGood;
	
	public static GoodsItem[] goods;
	
	private static boolean giftMode;
	
	public static void pay2(int index, boolean gift) {
		giftMode = gift;
		currentGood = goods[index];
		// A record is written before the purchase starts. The result arrives later through the
		// activity's onPaymentResult.
		recordPay("mm", "mm", "0", VALIDATED);
		
		GoodsBean mGoodsBean = new GoodsBean();
        mGoodsBean.setExtra("购买买金币");
        mGoodsBean.setTitle(currentGood.title);
        mGoodsBean.setType(currentGood.type);
        // The price is sent as text, so 0.01f becomes "0.01".
        mGoodsBean.setPrice(String.valueOf(currentGood.price));
        mGoodsBean.setDesc(currentGood.description);
        mGoodsBean.setLimit(currentGood.limited);
        mGoodsBean.setPaykey("1");
        AlipayManager.getEntry().pay(mGoodsBean);
	}	
	
	public static void onPayResult(boolean success1) {
		// Gift purchases pass the outcome to RewardSink, while other purchases grant a reward only
		// on success. Either way, an open purchase dialog is then hidden and the menu refreshed if
		// the purchase came from it.
		if (giftMode) {
			RewardSink.deliver(success1);
		} else if (success1) {
			FrameDialog.applyReward();
		}
		
		if (FrameDialog.getInstance() != null && FrameDialog.getInstance().isShown() ) {
			FrameDialog.getInstance().hide();
		}
		
		if (FrameDialog.fromMenu) {
			MainMenu.refresh();
		}
	}
	
	public static void recordPay(String order, String packName, String version, int succ) {
		// A version of "0" is replaced by the current item's code.
		if (version.equals("0")) {
			version = currentGood.code;
		}
		PayRecorder.getInstance().record(order, packName, "uid",
                currentGood.price, currentGood.label, currentGood.code, order, version, succ, new PayCallbackImpl());
	}	
	
	private static final int VALIDATED = 2;
}
