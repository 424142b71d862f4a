/*
 * Holds the current discount window, rate and server notice in static fields that
 * DiscountFetchTask fills in. fetchDiscount first restores the last saved values from PrefsStore,
 * so isActive can answer at once, then queues one refresh on a single-thread executor.
 */
package com.melverio.turbo;

import com.melverio.game.widget.TextLabel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DiscountManager
{
	static long startTime = 0;
	static long endTime = 0;
	
	static long serverTime = 0;
	static long localTime;
	
	static int rate = 0;
	private static int count = 0;
	
	static String noticeUrl = null;
	public static TextLabel noticeData = null;
	static boolean noticeChanged = true;
	public static boolean noticeReady = false;
	
    private final transient ExecutorService executor = Executors.newSingleThreadExecutor();
	
	public static int getRate()
	{
		return rate;
	}
	
	public static DiscountManager create()
	{
		return new DiscountManager();
	}	
	
	public static boolean isActive()
	{
		// A zero rate, or no server time ever stored, means no discount is active.
		if (rate == 0 || serverTime == 0)
		{
			return false;
		}
		
		// seconds elapsed since the server time was last received
		long nowS = (System.currentTimeMillis() - localTime) / 1000;

		// The server clock is estimated as serverTime plus elapsed local seconds. For example,
		// serverTime 1000, start 900, end 2000 and 50 s elapsed give 1050, which lies inside the
		// open interval, so the discount is active.
		return (nowS + serverTime > startTime) && (nowS + serverTime < endTime);
	}
	
	public final void fetchDiscount()
	{
		startTime = PrefsStore.getLong("Ostart");
		endTime = PrefsStore.getLong("Oend");
		localTime = PrefsStore.getLong("OnowLocal");
		serverTime = PrefsStore.getLong("Onow");		
		rate = PrefsStore.getInt("Orate");
		String id = PrefsStore.getDeviceId();
		Map localObject = new HashMap<String, String>();
		localObject.put("function", "discountSell2");
		localObject.put("deviceid", id);
		
		executor.execute(new DiscountFetchTask(this, localObject));
		// shutdown lets the queued task finish but rejects later submissions, so each
		// DiscountManager instance runs exactly one fetch.
		executor.shutdown();
	}	
}
