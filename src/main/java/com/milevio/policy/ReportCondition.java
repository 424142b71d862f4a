/*
 * Subclasses decide through isDue(force) whether a report is due; every condition counts as valid
 * unless it overrides isValid.
 */
package com.milevio.policy;

public abstract class ReportCondition {

	public abstract boolean isDue(boolean force);

	public boolean isValid() {
		return true;
	}
}
