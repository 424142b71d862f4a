/*
 * Funnels analytics work through a single daemon worker, so queued tasks run one at a time in
 * submission order: init queues the context setup that fills store, and record queues a task that
 * builds a JSON event and saves its UTF-8 bytes as an envelope.
 */
package com.milevio.policy;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the analytics tasks in order on one worker: the context first, then each event saved as an envelope.
 */
public final class ReportManager {
	private static final ReportManager instance = new ReportManager();

	/**
	 * A daemon thread does not keep the process alive.
	 */
	final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "ReportManager");
		thread.setDaemon(true);
		return thread;
	});
	AnalyticsStore store;

	public static ReportManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		worker.execute(new ContextUpdateTask(this, context));
	}

	public void record(final String type, final String label) {
		// Taken at the call, not when the task runs, so queue delay does not shift the event's
		// time.
		final long time = System.currentTimeMillis();
		worker.execute(new UpdateTask() {
			@Override
			public void execute() {
				JSONObject event = new JSONObject();
				try {
					event.put("event", type);
					event.put("label", label);
					event.put("time", time);
				} catch (JSONException e) {
					// An event that cannot be built is dropped, not saved.
					return;
				}
				store.saveEnvelope(event.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	static void initializeContext(ReportManager controller, Context context) {
		// store is assigned here and read by record's tasks, so init should be queued before any
		// record.
		controller.store = AnalyticsStore.getInstance(context);
	}
}
