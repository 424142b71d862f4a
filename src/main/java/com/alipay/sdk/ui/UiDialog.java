/*
 * Indeterminate wait dialog whose message is the QR-code fetching text when type is 1 and the
 * payment-query text for any other value.
 */
package com.alipay.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 等待框: 1 = 获取二维码, 2 = 查询支付结果
 */
public class UiDialog extends ProgressDialog {

    public UiDialog(Activity activity, int type) {
        super(activity);
        setIndeterminate(true);
        setMessage(type == 1 ? "正在获取二维码，请稍候..." : "正在查询支付结果，请稍候...");
    }
}
