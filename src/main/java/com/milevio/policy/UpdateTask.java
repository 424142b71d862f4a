/*
 * Runnable adapter whose run delegates straight to the abstract execute method.
 */
package com.milevio.policy;

public abstract class UpdateTask implements Runnable {

	public abstract void execute();

	@Override
	public void run() {
		execute();
	}
}
