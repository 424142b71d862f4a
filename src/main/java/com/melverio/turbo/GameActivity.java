/*
 * Android activity that hosts the game. onCreate wires up payments, key navigation, sound,
 * preferences, discount fetching and an OpenGL view showing a GameScene, and publishes itself and
 * the scene through static fields that other classes read. Lifecycle callbacks pause audio, input
 * and the GL view, and the accelerometer listener is registered on demand and unregistered in
 * onStop. Touches and keys go to the scene or to a KeyNavigator. Payment results from the SDK
 * callback become rewards, toasts and a payment record through PayManager.
 */
package com.melverio.turbo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import cn.wap3.game.runkid_TV.R;

import com.alipay.sdk.listener.PayCallBack;
import com.melverio.game.layout.GameLayout;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.opengl.GL2DView;
import com.melverio.game.opengl.GLConfig;
import com.melverio.game.audio.Sound;
import com.melverio.game.sound.SoundSystem;
import com.melverio.turbo.dialog.FrameDialog;
import com.milevio.agent.core.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GameActivity extends Activity implements PayCallBack{
	
	static GL2DView glView;
	static TurboTextureManifest manifest;	
	
	/**
	 * Set in onCreate and read by static code such as restartGame, PayManager and the toasts, so
	 * it refers to the most recently created activity.
	 */
	public static GameActivity instance;
	/**
	 * Replaced by restartGame and read statically by AccelerometerListener.
	 */
	static GameScene gameScene;
	public static boolean hasFocus = false;
	
	private long startTime;
	
	public static KeyNavigator keyNavigator;

	public static float screenWidth;
	public static float screenHeight;	
	
	public static void reset()
	{
	}	


    private static Handler activityHandler;
    
    /**
     * Handler bound to the creating thread, separate from activityHandler.
     */
    Handler handler = new Handler();
    
    /**
     * Dialog ids handled by onCreateDialog.
     */
    private static final int DIALOG_CANNOT_CONNECT = 123;
    private static final int DIALOG_BILLING_NOT_SUPPORTED = 124;
    
    // status values delivered to onPaymentResult
    private static final int PAY_SUCCESS = 1;
    private static final int PAY_FAIL = 2;
    
    // status values passed to PayManager.recordPay
    private static final int SUCCESS = 3;
    private static final int FAILED = 4;
    
    @Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog result;
		// Unknown ids fall back to the default Activity behaviour.
		switch(id)
		{
		case DIALOG_CANNOT_CONNECT:
			result = createErrorDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
			break;
		case DIALOG_BILLING_NOT_SUPPORTED:
			result = createErrorDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
			break;
		default:
			result = super.onCreateDialog(id);
			break;
		}
		return result;
	}	
    
    private Dialog createErrorDialog(int titleId, int messageId)
	{
		// The %lang% and %region% placeholders in the help URL are filled from the default locale
		// in lower case, for example en and us for English in the US.
		String learnMoreUrl = getString(R.string.help_url);
        if (learnMoreUrl.contains("%lang%") || learnMoreUrl.contains("%region%"))
        {
        	Locale locale = Locale.getDefault();
        	learnMoreUrl = learnMoreUrl.replace("%lang%", locale.getLanguage().toLowerCase()).replace("%region%", locale.getCountry().toLowerCase() );
        }
		final Uri uri = Uri.parse(learnMoreUrl); 
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog can't be cancelled, so the user must pick OK, which only closes it, or learn
        // more, which gets the parsed help URI.
        builder.setTitle(titleId)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.learn_more,
                        new LearnMoreClickListener(this, uri));
        return builder.create();
	}    
    
    PayManager payManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // instance must be set before PayManager is built, because its constructor passes
        // GameActivity.instance to the payment SDK.
        instance = this;
        
        payManager = new PayManager();
        
        keyNavigator = new KeyNavigator();
        
        setContentView(new GameLayout(this).build());
        
        activityHandler = new GameHandler(this);
        
        SoundSystem.init(this);                                
        
        // Runs after activityHandler exists, so ActivityHolder.sendMessage has a handler to post
        // to.
        ActivityHolder.init(this, activityHandler);
        
        Sound.active = true;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		    
        // PrefsStore is initialised before the sound flag and the discount values are read from
        // it.
        PrefsStore.init(this);
        PrefsStore.loadSoundFlags();
        
        LaunchSetup.init(this);
        
        // Sound is on when pref N is 0, and sounds are loaded only in that case.
        boolean soundOn = PrefsStore.getInt("N") == 0;
        Sound.enabled = soundOn;
        if (soundOn) {
        	SoundLoader.load();
        }
        		
        // Restores the cached discount values synchronously, then refreshes them in the
        // background.
        DiscountManager.create().fetchDiscount();
        
        glView = (GL2DView)findViewById(R.id.game_view);
		
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The raw display size in pixels, taken once at creation.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// A screen counts as small when its longer ScreenScale side is at most 480, for example
		// 800x480 is not small but 480x320 is.
		GLConfig.smallScreen = Math.max(ScreenScale.getWidth(), ScreenScale.getHeight()) <= 480;		
        
        manifest = new TurboTextureManifest();

        // The scene is built with the manifest, then both are handed to the GL view.
        gameScene = new GameScene(this, manifest);
		glView.setScene(gameScene, manifest);
		
		// sensorManager is set only here, and registerSensors and unregisterSensors depend on it.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);		
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		FrameDialog.clearInstance();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        // this.hasFocus writes the static field, since the parameter shadows it.
        this.hasFocus = hasFocus;

        // Losing focus always pauses audio. Regaining it replays the current track only if there
        // is one and the game is not paused.
        if (!this.hasFocus) {
            GameScene.audio.pause();
		}
		else {
		    if (GameState.currentSound != null && ! GameScene.isPaused())
		    	GameScene.audio.play(GameState.currentSound);
		}
		
		super.onWindowFocusChanged(hasFocus);
	}
	
    
	public static void restartGame()
	{
		// Building a new scene also clears the text cache, reloads the font and audio, and
		// replaces the static effect queue.
		gameScene = new GameScene(instance, manifest);
		glView.resetScene(gameScene, manifest);
	}
    
    
    
    /**
     * Normal delay rate for accelerometer events.
     */
    private static final int SENSOR_INTERVAL = SensorManager.SENSOR_DELAY_NORMAL; 
    
    SensorManager sensorManager;    
    private SensorListener accelerometerListener = new AccelerometerListener(this);
    private boolean sensorRegistered;
    private boolean resumed = false;
    

    /**
     * synchronized with unregisterSensors so the flag and the registration stay consistent across
     * threads. The flag is set before registering, so a registration that throws is not retried.
     */
    public final synchronized void registerSensors()
    {
    	if (sensorRegistered)
    	{
    		return;
    	}    	
    	
    	sensorRegistered = true;
    	try
    	{
    		sensorManager.registerListener(accelerometerListener, SensorManager.SENSOR_ACCELEROMETER, SENSOR_INTERVAL);
    	}catch (Throwable e) {
			try {
				e.printStackTrace();
			} catch (Throwable t) {
				// Ignore exceptions when printing debug information
			}
		}
    }
    
    public final synchronized void unregisterSensors()
    {
		if (sensorRegistered)
		{
			// Unregistering only when the flag is set skips managers that never got the listener.
			sensorManager.unregisterListener(accelerometerListener);
			sensorRegistered = false;
		}
    }
    
    @Override
    protected void onPause() 
    {
		super.onPause();
		
    	// Analytics, scene input, audio and Sound.active are stopped before the GL view is paused.
    	Logger.onPause(this);
    	
    	gameScene.pauseInput();
		
		GameScene.audio.pause();		
    	
	    Sound.active = false;		
	    if (glView != null)
	    {
	    	glView.onPause();
	    }
    }        
    
    @Override
    protected void onResume() {
    	// The GL view resumes before super.onResume.
    	if (glView != null)
    	{
    		glView.onResume();
    	}
    	
    	super.onResume();
		
		Logger.onResume(this);
    }
    
    
    @Override
    protected void onStart()
    {
    	// Start of the visible session, used by onStop to bucket the play time.
    	startTime = System.currentTimeMillis();
    	super.onStart();
    }
    
    @Override
    protected void onStop()
    {
    	long elapsedTime = System.currentTimeMillis() - startTime;
    	Map<String, String> timeStats = new HashMap<String, String>();
    	// Integer division floors to whole minutes, so 9 min 59 s gives 9 and falls into 5-10min.
    	long elapsedTimeMin = elapsedTime / (1000 * 60);
    	
    	if (elapsedTimeMin < 5) {
    		timeStats.put("time", "0-5min");
    	} else if (elapsedTimeMin < 10) {
    		timeStats.put("time", "5-10min");
    	} else if (elapsedTimeMin < 20) {
    		timeStats.put("time", "10-20min");
    	} else if (elapsedTimeMin < 30) {
    		timeStats.put("time", "20-30min");
    	} else if (elapsedTimeMin < 60) {
    		timeStats.put("time", "30-60min");
    	} else if (elapsedTimeMin < 120) {
    		timeStats.put("time", "60-120min");
    	} else {
    		timeStats.put("time", ">120min");
    	}
    	super.onStop();
    	
    	// Sensors are released every time the activity stops.
    	unregisterSensors();
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The scene gets a touch only if no view consumed it, and with no scene a new game is
		// started instead. Every touch is reported back as unhandled.
		if (!super.dispatchTouchEvent(event)) {
			if (gameScene != null) {
				gameScene.onTouch(event);
			} else {
				restartGame();
			}
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = true;
		
		// Back is decided by the scene, and centre, enter and the four arrows become navigator
		// signals that count as handled. Other keys, or a back the scene declines, go to the
		// default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				bResult = gameScene.handleBack();
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				keyNavigator.handle(Signal.signalOk);
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				keyNavigator.handle(Signal.signalLift);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				keyNavigator.handle(Signal.signalRigh);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				keyNavigator.handle(Signal.signalUp);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				keyNavigator.handle(Signal.signalDown);
				break;

			default:
				bResult = false;
				break;
		}

		return (bResult) ? true : super.onKeyDown(keyCode, event);
	}	
	 
	@Override
	public void onPaymentResult(String tradeId, int status, int count, String result) {
		// status - 标示支付结果 2：支付失败 ；1 ：支付成功
		// count 表示支付计次
			PayManager manager = payManager;
			if (PAY_FAIL == status) {
                // runOnUiThread makes sure the toast is shown on the UI thread.
                instance.runOnUiThread(new PurchaseFailToast(manager));
                PayManager.onPayResult(false);
			} else if (PAY_SUCCESS == status) {
			    // One successful result is applied per counted payment, so a count of 3 delivers
			    // the reward three times.
			    for (int i = 0; i < count; i++)
			    {
	                PayManager.onPayResult(true);
			    }
                instance.runOnUiThread(new PurchaseSuccessToast(manager));
			}
					
			// Every result is recorded, including statuses other than 1 and 2, and only status 1
			// is recorded as a success.
			PayManager.recordPay("tv", "tv", "0", status == PAY_SUCCESS ? SUCCESS : FAILED);
	}
	
}
