/*
 * Deferred task that, when executed, passes the application context of its stored context to
 * ReportManager.initializeContext for the given controller.
 */
package com.milevio.policy;

import android.content.Context;

final class ContextUpdateTask extends UpdateTask {
	final ReportManager controller;
	final Context context;

	ContextUpdateTask(ReportManager controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	public final void execute() {
		ReportManager.initializeContext(this.controller,
				this.context.getApplicationContext());
	}
}
