/*
 * Carries out, on the handler's thread, the message codes that CountdownTask and PollThread send
 * for the QR code screen. A tick refreshes the seconds shown. Code 1 opens GuideActivity with the
 * same url, stops polling and closes the screen, while 4 just closes it. Codes 100 to 102 lengthen
 * the poll interval to 5, 10 and 20 seconds.
 */
package com.alipay.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CountdownHandler extends Handler {
   final QrcodeActivity activity;

   CountdownHandler(QrcodeActivity qrcodeactivity) {
      this.activity = qrcodeactivity;
   }

   @Override
   public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch(msg.what) {
         case 0:
            // The time views are made visible when the count is exactly 60.
            if (this.activity.countdownSeconds == 60L) {
               this.activity.timeLabel.setVisibility(View.VISIBLE);
               this.activity.timeIcon.setVisibility(View.VISIBLE);
               this.activity.countdownText.setVisibility(View.VISIBLE);
            }

            this.activity.countdownText.setText(this.activity.countdownSeconds + "秒");
            break;
         case 1:
            Intent intent = new Intent(this.activity, GuideActivity.class);
            intent.putExtra("url", this.activity.url);
            this.activity.startActivity(intent);
            // pollService stays null until PollServiceConnection has bound, hence the checks.
            if (this.activity.pollService != null) {
               this.activity.pollService.stopPolling();
            }

            this.activity.finish();
            break;
         case 4:
            this.activity.finish();
            break;
         case 100:
            if (this.activity.pollService != null) {
               this.activity.pollService.switchSleepTime(5);
            }
            break;
         case 101:
            if (this.activity.pollService != null) {
               this.activity.pollService.switchSleepTime(10);
            }
            break;
         case 102:
            if (this.activity.pollService != null) {
               this.activity.pollService.switchSleepTime(20);
            }
      }

   }
}
