/*
 * Receives each resolved payment; PollThread passes status 1 or 2, matching these codes.
 */
package com.alipay.sdk.listener;

public interface PayCallBack {
   int CODE_FAIL = 2;
   int CODE_SUCCESS = 1;

   void onPaymentResult(String paytype, int status, int sum, String extra);
}
