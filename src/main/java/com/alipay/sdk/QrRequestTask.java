/*
 * Background request that creates a QR-code order for the goods held by AlipayManager. It builds
 * the biz_data JSON string by hand, puts it with fixed service, method and biz_type values into a
 * parameter map, and submits it through AlipaySubmit.buildRequest. The XML reply is parsed by
 * XmlUtil. On result code SUCCESS, the QR url is mapped to the goods and QrcodeActivity is started
 * with the url and price; otherwise a failure toast is shown. The waiting dialog is dismissed on
 * every path.
 */
package com.alipay.sdk;

import android.content.Intent;

import com.alipay.sdk.config.AlipayConfig;
import com.alipay.sdk.config.MagicRecord;
import com.alipay.sdk.util.AlipaySubmit;
import com.alipay.sdk.util.Logcat;
import com.alipay.sdk.util.ResultXmlbean;
import com.alipay.sdk.util.UtilDate;
import com.alipay.sdk.util.XmlUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class QrRequestTask implements Runnable {
    final AlipayManager manager;


    QrRequestTask(AlipayManager alipayManager) {
        this.manager = alipayManager;
    }

    public final void run() {
        // With no goods there is nothing to order, so the task only closes the dialog.
        if (manager.goods == null) {
            manager.dismissDialog(manager.activity);
        } else {
            String timeStamp = UtilDate.getDateFormatter();

            StringBuilder builder = new StringBuilder();
            builder.append("{\"trade_type\":");
            builder.append("\"1\"");
            builder.append(",\"need_address\":\"F\",\"goods_info\":");
            // Inventory is "1" for limited goods and empty otherwise, the same rule buildSkuJson
            // applies.
            String quantityLimit = "";
            if (manager.goods.isLimit()) {
                quantityLimit = "1";
            }
            String name = manager.goods.getTitle();
            String skuJson = manager.buildSkuJson();
            //应用方生成 交易开始时间|交易结束时间
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String date_start = df.format(date);
            // The order is valid for 720 seconds: a start of 10:00:00 gives an end of 10:12:00,
            // and expiry_date becomes "start|end". The end is also kept on the manager.
            long expiryMillis = now + 720 * 1000;// 720s后的时间
            manager.expiryDate = df.format(new Date(expiryMillis));
            // The goods-level price is the fixed string 100.0, while the goods' own price travels
            // in sku_price.
            String goodsString = "{\"id\":\"10001\",\"name\":\"" + name + "\",\"price\":\"100.0\",\"inventory\":\"" + quantityLimit + "\",\"sku_title\":\"Buy\",\"sku\":" + skuJson + ",\"expiry_date\":\"" + (date_start + "|" + manager.expiryDate) + "\",\"desc\":\"" + manager.goods.getDesc() + "\"}";

            builder.append(goodsString);
            builder.append(",\"return_url\":\"");
            builder.append(AlipayConfig.return_url);
            builder.append("\",\"notify_url\":\"");
            builder.append(AlipayConfig.notify_url);
            builder.append("\",\"query_url\":\"\",");
            builder.append("\"ext_info\":{\"single_limit\":\"10\",\"user_limit\":\"100\",\"pay_timeout\":\"5\",\"logo_name\":\"wap3\"},\"memo\":\"memo\"}");

            String bizData = builder.toString();
            //把请求参数打包
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", "alipay.mobile.qrcode.manage");
            params.put("partner", AlipayConfig.partner);
            params.put("_input_charset", AlipayConfig.input_charset);
            params.put("timestamp", timeStamp);
            params.put("method", "add");
            params.put("biz_type", "10");
            params.put("biz_data", bizData);

            try {
                // Any exception from the request or the parsing reaches the catch below and is
                // handled like a non-SUCCESS reply.
                String response = AlipaySubmit.buildRequest("", "", params);

                Logcat.i("订单信息:" + response);
                ResultXmlbean res = XmlUtil.XmlToBean(response);
                if (res != null && "SUCCESS".equals(res.getResult_code())) {
                    Intent i = new Intent(manager.activity, QrcodeActivity.class);
                    i.putExtra("url", res.getQrcode());
                    i.putExtra("money", manager.goods.getPrice());
                    // Recorded so PayClickListener can find the same goods again from the QR url
                    // on the guide screen.
                    MagicRecord.qrcode_map.put(res.getQrcode(), manager.goods);

                    // dismissDialog only posts to the UI thread, while startActivity is called
                    // directly from this worker thread.
                    manager.dismissDialog(manager.activity);
                    manager.activity.startActivity(i);
                } else {
                    manager.dismissDialog(manager.activity);
                    manager.showQrFailure(manager.activity);
                }
            } catch (Exception e) {
                manager.dismissDialog(manager.activity);
                manager.showQrFailure(manager.activity);
            }
        }
    }
}
