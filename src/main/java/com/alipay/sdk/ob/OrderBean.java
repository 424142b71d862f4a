/*
 * One order reported by the poll server, filled by PollThread.parseOrder from JSON keys; any key
 * absent leaves its field null or 0, and only status 1 or 2 makes PollThread handle the order.
 */
package com.alipay.sdk.ob;

public class OrderBean {
   private String orderId;
   private String qrcode;
   private int status;
   private int sum;

   public String getOrderId() {
      return this.orderId;
   }

   public String getQrcode() {
      return this.qrcode;
   }

   public int getStatus() {
      return this.status;
   }

   public int getSum() {
      return this.sum;
   }

   public void setOrderId(String orderId) {
      this.orderId = orderId;
   }

   public void setQrcode(String qrcode) {
      this.qrcode = qrcode;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public void setSum(int sum) {
      this.sum = sum;
   }
}
