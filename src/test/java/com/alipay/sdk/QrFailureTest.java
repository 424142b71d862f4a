/*
 * Robolectric test of paying when the QR-code gateway cannot be reached: after init, a pay request
 * must end in the failure toast with the manager's dialog closed.
 */
package com.alipay.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.config.AlipayConfig;
import com.alipay.sdk.ob.GoodsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrFailureTest {

    @Test
    public void unreachableGatewayShowsTheFailureToast() throws Exception {
        // before init there is no activity to show anything on: pay does nothing
        new AlipayManager().pay(new GoodsBean());

        // Points the gateway at a loopback address the test expects nothing to answer, so fetching
        // the QR code fails.
        AlipayConfig.gateway_url = "http://127.0.0.1:1/gateway";
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AlipayManager manager = AlipayManager.getEntry();
        manager.init(activity);
        manager.pay(new GoodsBean().setTitle("t").setType("2").setPrice("2.0").setDesc("d"));

        // Waits up to 10 seconds for a toast, idling the main looper on each pass so main-thread
        // work posted after the failed request gets to run.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("获取二维码失败,请检查网络是否连接!", ShadowToast.getTextOfLatestToast());
        // The dialog must be dismissed after the failure, not left showing.
        assertEquals(false, manager.dialog.isShowing());
    }
}
