/*
 * Bound, sticky Android service that runs payment polling on PollThread workers. Clients bind,
 * cast the binder to DelegateBinder to reach the service object directly, then call startPolling.
 * stopPolling and switchSleepTime act only on the most recently started thread, while every thread
 * started is kept in pollThreads so onDestroy can stop them all.
 */
package com.alipay.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.sdk.listener.PayCallBack;
import com.alipay.sdk.util.Logcat;

import java.util.ArrayList;
import java.util.List;

public class PollService extends Service {
   private PayCallBack callBack;
   private PollService.DelegateBinder delegateBinder;
   private PollThread pollThread;
   private List pollThreads;

   public PollService() {
      this.delegateBinder = new PollService.DelegateBinder(this);
      this.pollThreads = new ArrayList();
   }

   /**
    * Only threads started after this call get the callback, since startPolling hands the current
    * value to each new thread.
    */
   public void addCallBack(PayCallBack payCallBack) {
      this.callBack = payCallBack;
   }

   @Override
   public IBinder onBind(Intent intent) {
      return this.delegateBinder;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      Logcat.e("服务创建了...");
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      for(int ii = 0; ii < this.pollThreads.size(); ++ii) {
         if (this.pollThreads.get(ii) != null) {
            ((PollThread) this.pollThreads.get(ii)).stopMyself();
         }
      }

      Logcat.e("服务退出  onDestroy...");
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      Logcat.e("服务启动了...");
      // START_STICKY asks the system to recreate the service if it is killed.
      return START_STICKY;
   }

   public void startPolling(String qrcode, Handler handler, long pollCount) {
      this.pollThread = new PollThread(qrcode, handler, this.callBack, pollCount);
      // The first poll comes 3 seconds after start, replacing the thread's 10-second default.
      this.pollThread.setSleepTime(3);
      this.pollThread.start();
      this.pollThreads.add(this.pollThread);
   }

   public void stopPolling() {
      if (this.pollThread != null) {
         this.pollThread.stopMyself();
      }

   }

   public void switchSleepTime(int sleepSecond) {
      if (this.pollThread != null) {
         this.pollThread.setSleepTime(sleepSecond);
      }

   }

   public class DelegateBinder extends Binder {
      final PollService service;

      public DelegateBinder(PollService pollservice) {
         this.service = pollservice;
      }

      public PollService getDelegate() {
         return this.service;
      }
   }
}
