/*
 * Report condition that is due once a full DateUtils.DAY_IN_MILLIS has passed since the state's
 * lastReportTime; the force flag is not consulted.
 */
package com.milevio.policy;

import stats.common.ReportState;

import android.text.format.DateUtils;

public final class DailyIntervalCheck extends ReportCondition {
	private long dayInterval = DateUtils.DAY_IN_MILLIS;
	private ReportState sessionState;

	public DailyIntervalCheck(ReportState state) {
		this.sessionState = state;
	}

	@Override
	public final boolean isDue(boolean force) {
		return System.currentTimeMillis() - this.sessionState.lastReportTime >= this.dayInterval;
	}
}
