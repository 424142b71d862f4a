/*
 * Immutable settings: whether reporting is enabled, and an interval given in milliseconds.
 */
package stats.common;

public final class ReportPolicy {
	private final boolean enabled;
	private final long interval;

	public ReportPolicy(boolean enabled, long intervalMs) {
		this.enabled = enabled;
		this.interval = intervalMs;
	}

	public long getInterval() {
		return interval;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
