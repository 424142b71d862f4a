/*
 * Mutable holder of one public last-report timestamp, with no synchronization.
 */
package stats.common;

public final class ReportState {
	public long lastReportTime;
}
