package com.milevio.policy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stats.common.ReportPolicy;
import stats.common.ReportState;

public class ReportConditionTest {

	private static ReportState lastReportAgo(long ms) {
		ReportState state = new ReportState();
		state.lastReportTime = System.currentTimeMillis() - ms;
		return state;
	}

	@Test
	public void minIntervalIsAtLeastNinetySeconds() {
		assertFalse(new MinIntervalCheck(lastReportAgo(60000L), 30000L).isDue(false));
		assertTrue(new MinIntervalCheck(lastReportAgo(91000L), 30000L).isDue(false));
		assertFalse(new MinIntervalCheck(lastReportAgo(150000L), 200000L).isDue(false));
	}

	@Test
	public void dailyIntervalIsDueAfterOneDay() {
		assertFalse(new DailyIntervalCheck(lastReportAgo(23 * 3600000L)).isDue(false));
		assertTrue(new DailyIntervalCheck(lastReportAgo(25 * 3600000L)).isDue(false));
	}

	@Test
	public void elapsedTimeFollowsThePolicy() {
		ReportPolicy policy = new ReportPolicy(true, 60000L);
		assertFalse(new ElapsedTimeCheck(lastReportAgo(30000L), policy).isDue(false));
		assertTrue(new ElapsedTimeCheck(lastReportAgo(61000L), policy).isDue(false));
		assertTrue(new ElapsedTimeCheck(lastReportAgo(0L), policy).isValid());
		assertFalse(new ElapsedTimeCheck(lastReportAgo(0L), new ReportPolicy(false, 60000L)).isValid());
	}
}
