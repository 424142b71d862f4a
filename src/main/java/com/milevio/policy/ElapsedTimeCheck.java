/*
 * Report condition whose wait comes from the policy's interval, read afresh on each isDue call and
 * compared with the time since the state's last report; force is ignored. isValid defers to
 * whether the policy is enabled.
 */
package com.milevio.policy;

import stats.common.ReportPolicy;
import stats.common.ReportState;

public final class ElapsedTimeCheck extends ReportCondition {
	private ReportState sessionState;
	private ReportPolicy reportPolicy;

	public ElapsedTimeCheck(ReportState state, ReportPolicy policy) {
		this.sessionState = state;
		this.reportPolicy = policy;
	}

	@Override
	public final boolean isDue(boolean force) {
		long now = System.currentTimeMillis();
		long interval = this.reportPolicy.getInterval();
		return now - this.sessionState.lastReportTime >= interval;
	}

	@Override
	public final boolean isValid() {
		return this.reportPolicy.isEnabled();
	}
}
