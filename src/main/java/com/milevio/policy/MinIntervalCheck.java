/*
 * Report condition that is due once a configured interval has passed since the state's last
 * report, with that interval never shorter than 90000.
 */
package com.milevio.policy;

import stats.common.ReportState;

public final class MinIntervalCheck extends ReportCondition {
	private long minInterval = 90000L;
	private ReportState sessionState;
	private long interval;

	public MinIntervalCheck(ReportState state, long requestedInterval) {
		this.sessionState = state;
		// Example: a requested 30000 becomes 90000, while 600000 is kept as is.
		this.interval = requestedInterval < this.minInterval ? this.minInterval : requestedInterval;
	}

	@Override
	public final boolean isDue(boolean force) {
		return System.currentTimeMillis() - this.sessionState.lastReportTime >= this.interval;
	}
}
