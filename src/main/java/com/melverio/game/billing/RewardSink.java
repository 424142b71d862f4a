package com.melverio.game.billing;

import com.melverio.turbo.PayManager;
import com.melverio.turbo.level.RewardScreen;

/**
 * Shop purchases from RewardScreen: remembers the item's name, pays for it as a gift-mode order and
 * applies the reward once per successful delivery.
 */
public final class RewardSink
{
	private static String pendingName;
	
	public static void purchase(String name, int id, int index)
	{
		pendingName = name;
		PayManager.pay2(index, true);
	}
	
	public static void deliver(boolean success)
	{
		if (success && pendingName != null) {
			RewardScreen.applyReward(pendingName);
		}
	}
}
