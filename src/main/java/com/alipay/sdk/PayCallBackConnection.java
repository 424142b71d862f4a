/*
 * One-shot connection made by AlipayManager.addCallBack. Once PollService is connected, it
 * registers the PayCallBack with the service and unbinds at once, so the binding lasts only long
 * enough to hand over the listener. onServiceDisconnected only logs.
 */
package com.alipay.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.sdk.listener.PayCallBack;
import com.alipay.sdk.service.PollService;
import com.alipay.sdk.util.Logcat;

final class PayCallBackConnection implements ServiceConnection {
    private final PayCallBack callBack;
final AlipayManager manager;

    PayCallBackConnection(AlipayManager alipayManager, PayCallBack callBackListener) {
        this.manager = alipayManager;
        callBack = callBackListener;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        PollService pollService = ((PollService.DelegateBinder) service).getDelegate();
        pollService.addCallBack(callBack);

        // Unbinds through manager.connection, which is this object as long as addCallBack has not
        // been called again in the meantime.
        manager.activity.unbindService(manager.connection);
        Logcat.e("设置回调成功...");
    }

    public final void onServiceDisconnected(ComponentName name) {
        Logcat.e("设置回调结束，服务解除绑定...");
    }

}
