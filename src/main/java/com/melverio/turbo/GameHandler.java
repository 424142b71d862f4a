package com.melverio.turbo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Receives the ad requests sent through ActivityHolder.sendMessage. This build has no ad service,
 * so each request is only logged.
 */
final class GameHandler extends Handler
{
	GameHandler(GameActivity activity)
	{
		super(activity.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg)
	{
		Log.i("GameHandler", "ad request " + msg.what + ", data " + msg.arg1);
	}
}
