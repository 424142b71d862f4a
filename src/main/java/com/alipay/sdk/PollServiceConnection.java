/*
 * Connects QrcodeActivity to the in-process PollService. On connection it stores the service on
 * the activity and starts any polling requested before the bind finished; on disconnection it
 * binds again with the same connection.
 */
package com.alipay.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.sdk.service.PollService;

final class PollServiceConnection implements ServiceConnection {
   final QrcodeActivity activity;

   PollServiceConnection(QrcodeActivity qrcodeactivity) {
      this.activity = qrcodeactivity;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder service) {
      this.activity.pollService = ((PollService.DelegateBinder)service).getDelegate();
      if (this.activity.pendingPoll) {
         this.activity.pollService.startPolling(this.activity.url, this.activity.handler, 60L);
         // Cleared so a reconnection does not start a second poll thread.
         this.activity.pendingPoll = false;
      }

   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      this.activity.bindService(new Intent(this.activity, PollService.class), this.activity.pollConnection, Context.BIND_AUTO_CREATE);
   }
}
