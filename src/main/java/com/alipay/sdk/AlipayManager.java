/*
 * Acts as the single entry point of the payment flow and holds the state its helper tasks share.
 * init stores the host activity. pay shows a waiting dialog on the UI thread, records the goods
 * and starts a background thread running QrRequestTask, which reads goods and activity back from
 * this object and writes expiryDate. dismissDialog and showQrFailure post CancelDialogTask and
 * QrFailToastTask to the UI thread. addCallBack binds PollService only long enough to hand it a
 * listener, and exit stops that service. init must run before pay or addCallBack, since both use
 * the stored activity.
 */
package com.alipay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.alipay.sdk.listener.PayCallBack;
import com.alipay.sdk.ob.GoodsBean;
import com.alipay.sdk.service.PollService;
import com.alipay.sdk.ui.UiDialog;
import com.alipay.sdk.util.MagicUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayManager {
    public static final String QRCODE = "qrcode";

    public final static int REQUEST_SUCCESS = 0x1;
    public final static int REQUEST_FAIL = 0x2;

    /**
     * Created on the first getEntry call and returned by every later call.
     */
    private static AlipayManager instance = null;

    public String nativeQrcode;
    /**
     * Created and shown by ShowDialogTask and cancelled by CancelDialogTask, both on the UI
     * thread.
     */
    UiDialog dialog;
    Activity activity;
    GoodsBean goods;

    /**
     * End of the order's validity window, written by QrRequestTask as now plus 720 seconds in
     * yyyy-MM-dd HH:mm:ss form.
     */
    String expiryDate;
    /**
     * Kept so PayCallBackConnection can unbind this same connection once the listener has been
     * handed over.
     */
    ServiceConnection connection;

    public static AlipayManager getEntry() {
        if (instance == null) {
            instance = new AlipayManager();
        }
        return instance;
    }

    void dismissDialog(Activity act) {
        if (act != null) {
            act.runOnUiThread(new CancelDialogTask(this));
        }
    }

    /**
     * 获取二维码异常时,在UI线程中弹出提示Toast
     */
    void showQrFailure(final Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(new QrFailToastTask(this, activity));
        }
    }

    public void addCallBack(PayCallBack callBackListener) {
        connection = new PayCallBackConnection(this, callBackListener);

        Intent bindIntent = new Intent(activity, PollService.class);
        activity.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
    }

    public void exit() {
        if (activity != null) {
            Intent service = new Intent(activity.getApplicationContext(), PollService.class);
            activity.stopService(service);
        }
    }

    public void init(Activity mainActivity) {
        activity = mainActivity;
        MagicUtil.init(activity);
    }

    /**
     * The dialog is posted to the UI thread while the network request runs on a new thread. goods
     * is set before the thread starts so QrRequestTask sees it. A null good, or no prior init,
     * makes the call do nothing.
     */
    public void pay(GoodsBean good) {
        if (activity != null && good != null) {
            activity.runOnUiThread(new ShowDialogTask(this, activity));
            goods = good;
            new Thread(new QrRequestTask(this)).start();
        }
    }

    /**
     * Replays the last goods passed to pay(). If none was set, nothing happens.
     */
    public void restartPay() {
        pay(goods);
    }

    /**
     * Builds a one-element JSON array with a fixed sku_id. For limited goods it gives
     * [{"sku_id":"10002","sku_name":type,"sku_price":price,"sku_inventory":"1"}], and for others
     * the inventory is empty. goods must be non-null.
     */
    final String buildSkuJson() {
        JSONArray skuArray = new JSONArray();
        JSONObject skuObj = new JSONObject();
        String sku_inventory = "";
        if (goods.isLimit()) {
            sku_inventory = "1";
        }
        try {
            skuObj.put("sku_id", "10002");
            skuObj.put("sku_name", goods.getType());
            skuObj.put("sku_price", goods.getPrice());
            skuObj.put("sku_inventory", sku_inventory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        skuArray.put(skuObj);
        return skuArray.toString();
    }

}
