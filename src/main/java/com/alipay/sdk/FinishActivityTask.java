/*
 * Finishes the handler's GuideActivity; GuideHandler posts this three seconds after a success
 * message.
 */
package com.alipay.sdk;

final class FinishActivityTask implements Runnable {
final GuideHandler handler;
	FinishActivityTask(GuideHandler guideHandler) {
		handler = guideHandler;
	}

	public final void run() {
		handler.guideActivity.finish();
	}
}
