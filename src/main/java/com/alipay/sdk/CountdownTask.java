/*
 * Runs on the timer's thread, lowering the activity's countdown by one each tick and leaving all
 * UI work to the activity's handler through message codes.
 */
package com.alipay.sdk;

import com.alipay.sdk.util.Logcat;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
   final QrcodeActivity activity;

   CountdownTask(QrcodeActivity qrcodeactivity) {
      this.activity = qrcodeactivity;
   }

   @Override
   public final void run() {
      this.activity.countdownSeconds = this.activity.countdownSeconds - 1L;
      Logcat.v("还有" + this.activity.countdownSeconds + "s关闭");
      // polling slows down step by step as the countdown runs on
      if (this.activity.countdownSeconds == 540L) {
         this.activity.handler.sendEmptyMessage(100);
      } else if (this.activity.countdownSeconds == 480L) {
         this.activity.handler.sendEmptyMessage(101);
      } else if (this.activity.countdownSeconds == 300L) {
         this.activity.handler.sendEmptyMessage(102);
      }

      // Each tick ends with exactly one of 0 (show the count) or 1 (time is up), after any
      // interval change; at 540, for example, 100 and then 0 are sent.
      if (this.activity.countdownSeconds == 0L) {
         this.activity.handler.sendEmptyMessage(1);
      } else {
         this.activity.handler.sendEmptyMessage(0);
      }
   }
}
