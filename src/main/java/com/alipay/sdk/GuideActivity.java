/*
 * Shows the guide screen for a QR url passed as the "url" extra, letting the user pay again, query
 * the payment result or leave. onCreate inflates the "guide" layout and finds its views by name
 * through ResourceManager, scales each view by MagicUtil's factor and attaches the three click
 * listeners. The query button leads through PollClickListener and GuidePollConnection to
 * PollService.startPolling with this activity's url and handler. GuideHandler then reports results
 * by updating statusIcon and statusText. pendingPoll, pollService and pollConnection are shared
 * with those helpers, and onDestroy relies on pendingPoll to know whether a binding exists.
 */
package com.alipay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.service.PollService;
import com.alipay.sdk.ui.UiDialog;
import com.alipay.sdk.util.MagicUtil;

public class GuideActivity extends Activity {

	private String queryPrefix = "-查询到订单:";
	private Button payButton, pollButton, exitButton;
	private UiDialog dialog;
	String url;
	PollService pollService;
	TextView statusText;
	ImageView statusIcon;

	public void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceManager.getLayoutIdentifier(getApplicationContext(), "guide"));

		Intent i = getIntent();
		url = i.getStringExtra("url");

		// The view with id guide_no becomes the pay-again button and guide_yes the query button,
		// as the listeners attached below show.
		payButton = (Button) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_no"));
		pollButton = (Button) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_yes"));
		exitButton = (Button) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_exit"));
		View line1 = findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_line1"));
		View line2 = findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_line2"));
		ImageView jieguo = (ImageView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_jieguo"));
		TextView textmsg = (TextView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_text"));
		statusIcon = (ImageView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_chenggong"));
		statusText = (TextView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_tip"));
		ImageView tanhao = (ImageView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_tanhao"));
		TextView textmsgTip = (TextView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_tip2"));
		View line3 = findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_line3"));
		ImageView kefu = (ImageView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_kefu"));
		TextView kefuText = (TextView) findViewById(ResourceManager.getIdIdentifier(getApplicationContext(), "guide_kefu1"));

		// Every view found above is scaled by the same factor, read once from MagicUtil.
		float m = MagicUtil.getMagic();
		MagicUtil.setLayoutParams(payButton, m);
		MagicUtil.setLayoutParams(pollButton, m);
		MagicUtil.setLayoutParams(exitButton, m);
		MagicUtil.setLayoutParams(line1, m);
		MagicUtil.setLayoutParams(line2, m);
		MagicUtil.setLayoutParams(jieguo, m);
		MagicUtil.setLayoutParams(textmsg, m);
		MagicUtil.setLayoutParams(statusIcon, m);
		MagicUtil.setLayoutParams(statusText, m);
		MagicUtil.setLayoutParams(tanhao, m);
		MagicUtil.setLayoutParams(textmsgTip, m);
		MagicUtil.setLayoutParams(line3, m);
		MagicUtil.setLayoutParams(kefu, m);
		MagicUtil.setLayoutParams(kefuText, m);

		payButton.setOnClickListener(new PayClickListener(this));

		pollButton.setOnClickListener(new PollClickListener(this));

		exitButton.setOnClickListener(new ExitClickListener(this));

	}

	/**
	 * Stays true until GuidePollConnection starts the first poll, which only happens after a
	 * successful bind. onDestroy therefore unbinds only when this is false, because unbinding a
	 * connection that was never bound throws IllegalArgumentException.
	 */
	boolean pendingPoll = true;

	@Override
	protected void onDestroy() {
		if (!pendingPoll)
			unbindService(pollConnection);
		// Closing the dialog here keeps it from outliving the activity's window.
		cancelDialog();
		super.onDestroy();
	}

	/**
	 * One instance is used for every bind, including GuidePollConnection's rebind, so it is the
	 * same one onDestroy unbinds.
	 */
	ServiceConnection pollConnection = new GuidePollConnection(this);

	/**
	 * Created while the activity is constructed on the main thread, so GuideHandler's view updates
	 * run there even when PollService sends messages from elsewhere.
	 */
	Handler handler = new GuideHandler(this);

	public void showDialog() {
		// Each call replaces the field with a new dialog, so cancelDialog only reaches the most
		// recent one.
		dialog = new UiDialog(this, 2);
		dialog.show();
	}

}
