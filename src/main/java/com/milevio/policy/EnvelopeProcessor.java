/*
 * Contract for handling one envelope file per process call, plus an onFinished notification.
 */
package com.milevio.policy;

import java.io.File;

public interface EnvelopeProcessor {

	boolean process(File envelope) throws Exception;

	void onFinished();
}
