/*
 * Polls the payment server for one QR code at an adjustable interval and reports each newly
 * resolved order. Every round sleeps, POSTs, reads the reply's info field as a JSON array of
 * orders, and records each unseen order with status 1 or 2 in MagicRecord.order. It then tells
 * PayCallBack and the handler. The poll limit picks the handler protocol: with 60 the first
 * resolved order ends the loop and sends message 4, and with 1 a single round answers through
 * bundle command 2 on a hit or 5 otherwise.
 */
package com.alipay.sdk.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.config.AlipayConfig;
import com.alipay.sdk.config.MagicRecord;
import com.alipay.sdk.listener.PayCallBack;
import com.alipay.sdk.ob.GoodsBean;
import com.alipay.sdk.ob.OrderBean;
import com.alipay.sdk.util.Logcat;
import com.alipay.sdk.util.common.HttpResponse;
import com.alipay.sdk.util.common.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollThread extends Thread {
   private Handler handler;
   private PayCallBack callBack;
   private long pollCount;
   /**
    * Compared for equality after each round, so 1 means one round and a value of 0 or less is
    * never reached, leaving stopMyself as the only way out.
    */
   private long pollLimit;
   private String qrcode;
   /**
    * Volatile because stopMyself runs on other threads; the loop checks it only after a sleep and
    * poll, so a stop during the sleep still allows one more request.
    */
   private volatile boolean running;
   private boolean resultSent;
   private int sleepTime;

   public PollThread(String qrcode, Handler handler, PayCallBack callBack, long pollLimit) {
      this.running = true;
      this.sleepTime = 10000;
      this.qrcode = qrcode;
      this.handler = handler;
      this.callBack = callBack;
      this.pollCount = 0L;
      this.pollLimit = pollLimit;
      this.resultSent = false;
   }

   private synchronized void pollOrders(String orderLink) {
      String mpollLink = AlipayConfig.poll_url + "?qrcode=" + orderLink;
      HttpResponse rsp = HttpUtils.httpPost(mpollLink);
      if (rsp != null) {
         String dat = rsp.getResponseBody();
         Logcat.i("轮询到:" + dat);
         if (!TextUtils.isEmpty(dat) && rsp.getResponseCode() == 200) {
            JSONObject Jo = null;
            String info = null;

            try {
               Jo = new JSONObject(dat.trim());
               if (!Jo.isNull("info")) {
                  info = Jo.getString("info");
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // info is read as text and parsed again as an array, so it may arrive as a nested
            // array or as a string holding one.
            if (!TextUtils.isEmpty(info)) {
               ArrayList orderList = this.parseOrders(info);
               if (orderList != null) {
                  for(int i = 0; i < orderList.size(); ++i) {
                     OrderBean order = (OrderBean) orderList.get(i);
                     String ourorder = order.getOrderId();
                     boolean findit = false;

                     // skip orders that were already handled
                     for(int j = 0; j < MagicRecord.order.size(); ++j) {
                        if (ourorder.equals(MagicRecord.order.get(j))) {
                           findit = true;
                           break;
                        }
                     }

                     Logcat.i("orderId:" + ourorder + "/" + order.getStatus() + "/" + findit);
                     // Any other status, including the 0 left when the key is absent, leaves the
                     // order unrecorded so later rounds look at it again.
                     if (!findit && (order.getStatus() == 1 || order.getStatus() == 2)) {
                        Logcat.e("处理订单号:" + ourorder);
                        MagicRecord.order.add(ourorder);
                        // With no goods registered for the order's QR code the order is still
                        // recorded, but no callback fires and command 2 is not sent.
                        GoodsBean goods = (GoodsBean)MagicRecord.qrcode_map.get(order.getQrcode());
                        if (this.callBack != null && goods != null) {
                           this.callBack.onPaymentResult(goods.getPaykey(), order.getStatus(), order.getSum(), goods.getExtra());
                        }

                        if (this.handler != null && this.pollLimit == 60L) {
                           this.running = false;
                           this.handler.sendEmptyMessage(4);
                        }

                        if (this.handler != null && this.pollLimit == 1L && goods != null) {
                           Bundle bundle = new Bundle();
                           bundle.putInt("cmd", 2);
                           // obtainMessage leaves what at 0, so the command travels only as the
                           // bundle's cmd value.
                           Message msg = this.handler.obtainMessage();
                           msg.setData(bundle);
                           msg.sendToTarget();
                           this.resultSent = true;
                        }
                     }
                  }
               }
            }
         }
      }

   }

   private ArrayList parseOrders(String dd) {
      ArrayList orders = null;

      try {
         JSONArray jo = new JSONArray(dd);
         orders = new ArrayList();

         for(int ii = 0; ii < jo.length(); ++ii) {
            OrderBean o = parseOrder(jo.getString(ii));
            if (o != null) {
               orders.add(o);
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return orders;
   }

   /**
    * Returns null only when the text is not a JSON object; if a later value cannot be read, such
    * as a statue that getInt cannot convert, the bean comes back with the fields set so far.
    */
   private static OrderBean parseOrder(String dd) {
      OrderBean orderBean = null;

      try {
         JSONObject jo = new JSONObject(dd);
         orderBean = new OrderBean();
         if (!jo.isNull("qrcode")) {
            orderBean.setQrcode(jo.getString("qrcode"));
         }

         if (!jo.isNull("ourorder")) {
            orderBean.setOrderId(jo.getString("ourorder"));
         }

         // the server sends the status under the key "statue"
         if (!jo.isNull("statue")) {
            orderBean.setStatus(jo.getInt("statue"));
         }

         if (!jo.isNull("sum")) {
            orderBean.setSum(jo.getInt("sum"));
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return orderBean;
   }

   @Override
   public void run() {
      super.run();
      Logcat.e("Thread:" + this.getId() + "激活...");

      while(this.running) {
         try {
            // An interrupt only cuts the sleep short; the round still polls.
            sleep(this.sleepTime);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         this.pollOrders(this.qrcode);
         Logcat.d("Thread: " + this.getId() + "  is running/" + this.sleepTime);
         ++this.pollCount;
         if (this.pollCount == this.pollLimit) {
            this.running = false;
         }
      }

      if (this.pollLimit == 1L && this.handler != null && !this.resultSent) {
         Bundle bundle = new Bundle();
         bundle.putInt("cmd", 5);
         Message msg = this.handler.obtainMessage();
         msg.setData(bundle);
         msg.sendToTarget();
      }

      Logcat.e("Thread:" + this.getId() + "退出...");
   }

   public void setSleepTime(int seconds) {
      // Takes seconds and stores milliseconds, so 5 becomes 5000; the new value applies from the
      // next sleep.
      this.sleepTime = seconds * 1000;
   }

   public void stopMyself() {
      this.running = false;
   }
}
