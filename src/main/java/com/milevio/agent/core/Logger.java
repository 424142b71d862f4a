/*
 * Forwards lifecycle and progress events to the shared ReportManager instance, each as a fixed
 * event kind and a label; resume and pause take the label from the context's class name, while
 * init only hands the context over.
 */
package com.milevio.agent.core;

import android.content.Context;

import com.milevio.policy.ReportManager;

/**
 * Records the game's analytics events through ReportManager into local envelope files.
 */
public final class Logger {

	public static void init(Context context) {
		ReportManager.getInstance().init(context);
	}

	public static void onResume(Context context) {
		// The runtime class name of the context is the label, so each activity's resumes and
		// pauses are recorded apart.
		ReportManager.getInstance().record("resume", context.getClass().getName());
	}

	public static void onPause(Context context) {
		ReportManager.getInstance().record("pause", context.getClass().getName());
	}

	public static void log(String label) {
		ReportManager.getInstance().record("log", label);
	}

	public static void logPass(String label) {
		ReportManager.getInstance().record("pass", label);
	}

	public static void logFail(String label) {
		ReportManager.getInstance().record("fail", label);
	}
}
