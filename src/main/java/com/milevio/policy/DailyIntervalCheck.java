package com.milevio.policy;

import stats.common.ReportState;

public final class DailyIntervalCheck extends ReportCondition {
	private long dayInterval = 86400000L;
	private ReportState sessionState;

	public DailyIntervalCheck(ReportState state) {
		this.sessionState = state;
	}

	@Override
	public final boolean isDue(boolean force) {
		return System.currentTimeMillis() - this.sessionState.lastReportTime >= this.dayInterval;
	}
}
