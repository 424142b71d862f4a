/*
 * Serializable description of an item offered for payment, built with chained setters that each
 * return this. PollThread finds it in MagicRecord.qrcode_map by an order's QR code and passes its
 * paykey and extra to PayCallBack.onPaymentResult; the price is kept as text, not as a number.
 */
package com.alipay.sdk.ob;

import java.io.Serializable;

public class GoodsBean implements Serializable {
   private String title;
   private String price;
   private String extra;
   private String desc;
   /**
    * Reported to PayCallBack as the paytype argument.
    */
   private String paykey;
   private boolean limit;
   private String type;

   public String getDesc() {
      return this.desc;
   }

   public String getExtra() {
      return this.extra;
   }

   public String getPaykey() {
      return this.paykey;
   }

   public String getPrice() {
      return this.price;
   }

   public String getTitle() {
      return this.title;
   }

   public String getType() {
      return this.type;
   }

   public boolean isLimit() {
      return this.limit;
   }

   public GoodsBean setDesc(String desc) {
      this.desc = desc;
      return this;
   }

   public GoodsBean setExtra(String extra) {
      this.extra = extra;
      return this;
   }

   public GoodsBean setLimit(boolean limit) {
      this.limit = limit;
      return this;
   }

   public GoodsBean setPaykey(String paykey) {
      this.paykey = paykey;
      return this;
   }

   public GoodsBean setPrice(String price) {
      this.price = price;
      return this;
   }

   public GoodsBean setTitle(String title) {
      this.title = title;
      return this;
   }

   public GoodsBean setType(String type) {
      this.type = type;
      return this;
   }
}
