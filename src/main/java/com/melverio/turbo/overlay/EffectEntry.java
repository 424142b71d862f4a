package com.melverio.turbo.overlay;

import com.melverio.turbo.info.AchievementTracker;

/**
 * One achievement toast: the achievement's group and item, and its reward.
 */
public final class EffectEntry {

	public int group;
	public int item;
	public int extra;

	public EffectEntry(EffectQueue queue, int group, int item) {
		this.group = group;
		this.item = item;
		extra = AchievementTracker.getReward(group, item);
	}
}
