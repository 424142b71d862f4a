package cn.wap3.alipay;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the pay-record service: each record is written to the log, nothing is sent.
 * status 2 = order started, 3 = paid, 4 = failed.
 */
public class PayRecorder {
	private static PayRecorder instance;

	public static PayRecorder getInstance() {
		if (instance == null) {
			instance = new PayRecorder();
		}
		return instance;
	}

	public void init(Context context) {
	}

	public void record(String order, String packName, String uid, float price, String goodsLabel, String payCode,
			String orderId, String version, int status, PayRecordListener listener) {
		Log.i("PayRecorder", "order=" + order + " pack=" + packName + " uid=" + uid + " price=" + price
				+ " label=" + goodsLabel + " code=" + payCode + " orderId=" + orderId + " version=" + version
				+ " status=" + status);
	}
}
