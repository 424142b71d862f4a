/*
 * Shows the QR code for an order while the payment is watched. onCreate reads the url and money
 * extras, inflates the "qrcode" layout and finds its views by name, scales them by MagicUtil's
 * factor and renders the url as a bitmap with ZxingUtil. It then starts PollService if it is not
 * running, schedules CountdownTask every second and binds the service through
 * PollServiceConnection. Those helpers receive this activity and share its countdownSeconds,
 * handler, pollService and pendingPoll. onDestroy releases the bitmap, cancels the timer, clears
 * the handler and unbinds, and pressing back stops polling.
 */
package com.alipay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.service.PollService;
import com.alipay.sdk.util.Logcat;
import com.alipay.sdk.util.MagicUtil;
import com.alipay.sdk.util.ZxingUtil;

import java.util.Timer;
import java.util.TimerTask;

public class QrcodeActivity extends Activity {

    PollService pollService;

    private ImageView qrImage;
    String url;

    private Bitmap qrBitmap;
    /**
     * Both sizes are replaced in onCreate before they are used.
     */
    private int baseWidth = 190;
    private int baseHeight = 190;
    TextView timeLabel, countdownText;
    ImageView timeIcon;

    /**
     * onCreate sets this to 600 before the timer is scheduled, so the countdown starts from 600,
     * not 60.
     */
    long countdownSeconds = 60;

    /**
     * Timer(true) runs its tasks on a daemon background thread, not on the UI thread.
     */
    private Timer timer = new Timer(true);

    /**
     * A TimerTask can be scheduled only once, so this single instance relies on onCreate
     * scheduling it a single time.
     */
    private TimerTask task = new CountdownTask(this);


    /**
     * Created on the main thread along with the activity, so messages sent to it are handled
     * there; onDestroy sets it to null.
     */
    Handler handler = new CountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factor is applied twice. It is applied here and again when the bitmap is created, so
        // a factor of 0.5 gives 250 here and a 125-pixel bitmap.
        baseWidth = (int) (500f * MagicUtil.getMagic());
        baseHeight = (int) (500f * MagicUtil.getMagic());

        Logcat.e("-----" + baseWidth + "-----" + baseHeight);
        this.setContentView(ResourceManager.getLayoutIdentifier(getApplicationContext(), "qrcode"));

        Intent i = getIntent();
        url = i.getStringExtra("url");
        String money = i.getStringExtra("money");

        ImageView biaoti = (ImageView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_biaoti"));
        TextView text = (TextView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_text"));
        View line1 = findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_line1"));
        View line2 = findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_line2"));
        qrImage = (ImageView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_img"));
        ImageView shouji = (ImageView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_shouji"));
        ImageView zhaji = (ImageView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_zhaji"));
        ImageView zhifu = (ImageView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_zhifu"));
        TextView moneyText = (TextView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_money"));

        TextView tip1 = (TextView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_tip1"));

        ImageView kefu = (ImageView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_kefu"));
        TextView kefuText = (TextView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_kefu1"));


        timeLabel = (TextView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_shijian1"));
        timeIcon = (ImageView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_timeicon"));
        countdownText = (TextView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "qrcode_time"));

        // A missing or empty money extra leaves the layout's own text in place.
        if (!TextUtils.isEmpty(money)) {
            moneyText.setText(money);
        }


        float m = MagicUtil.getMagic();
        MagicUtil.setLayoutParams(biaoti, m);
        MagicUtil.setLayoutParams(text, m);
        MagicUtil.setLayoutParams(line1, m);
        MagicUtil.setLayoutParams(line2, m);
        MagicUtil.setLayoutParams(qrImage, m);
        MagicUtil.setLayoutParams(shouji, m);
        MagicUtil.setLayoutParams(zhaji, m);
        MagicUtil.setLayoutParams(zhifu, m);
        MagicUtil.setLayoutParams(moneyText, m);
        MagicUtil.setLayoutParams(tip1, m);
        MagicUtil.setLayoutParams(kefu, m);
        MagicUtil.setLayoutParams(kefuText, m);
        MagicUtil.setLayoutParams(timeLabel, m);
        MagicUtil.setLayoutParams(timeIcon, m);
        MagicUtil.setLayoutParams(countdownText, m);

        qrBitmap = ZxingUtil.createQRImage(url, (int) (baseWidth * m), (int) (baseHeight * m));
        qrImage.setImageBitmap(qrBitmap);

        //隐藏倒计时界面
        countdownText.setVisibility(View.INVISIBLE);
        timeLabel.setVisibility(View.INVISIBLE);
        timeIcon.setVisibility(View.INVISIBLE);

        //启动后台服务
        if (!MagicUtil.isServiceRunning(getApplicationContext(), "com.alipay.sdk.service.PollService")) {
            // The service is started and not only bound, so it keeps running after this activity
            // unbinds.
            Intent startSrv = new Intent(this, PollService.class);
            startService(startSrv);
        } else {
            Logcat.e("服务检测，正在工作...");
        }

        countdownSeconds = 600;
        // The first run comes after one second, then one run every second until the timer is
        // cancelled.
        timer.schedule(task, 1000, 1000);
        Logcat.e("开始绑定轮询服务...");
        Intent bindIntent = new Intent(QrcodeActivity.this, PollService.class);
        // Binding reaches the same service that was started above, and PollServiceConnection
        // receives its delegate.
        bindService(bindIntent, pollConnection, Context.BIND_AUTO_CREATE);
    }

    ServiceConnection pollConnection = new PollServiceConnection(this);

    boolean pendingPoll = true;

    /**
     * 生命周期结束,回收资源
     */
    @Override
    protected void onDestroy() {
        // The view drops the bitmap before it is recycled, since drawing a recycled bitmap throws.
        qrImage.setImageBitmap(null);
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        System.gc();
        super.onDestroy();
        timer.cancel();
        handler = null;

        // onCreate always binds pollConnection, so this unbind has a matching bind.
        unbindService(pollConnection);
    }

    /**
     * 监听后退键,当后退时,停止二维码的轮询.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press counts, so holding back calls stopPolling once. The
        // event still goes to super for the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (pollService != null) {
                pollService.stopPolling();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
