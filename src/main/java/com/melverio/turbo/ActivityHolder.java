/*
 * Static holder that gives code without an Activity reference the game activity, its context and a
 * message handler. init must run before the getters or sendMessage are used.
 */
package com.melverio.turbo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class ActivityHolder
{
	private static GameActivity activity;
	private static Context context;
	private static Handler handler;
	
	public static GameActivity getActivity()
	{
		return activity;
	}
	
	public static Context getContext()
	{
		return context;
	}

	public static void sendMessage(int what, int data)
	{
		// what becomes the message code and data becomes arg1; arg2 is always 0.
		Message message = handler.obtainMessage(what, data, 0);
		handler.sendMessage(message);
	}

	public static void init(GameActivity gameActivity, Handler activityHandler)
	{
		activity = gameActivity;
		context = gameActivity;
		handler = activityHandler;
	}	
}
