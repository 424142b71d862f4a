/*
 * Forwards accelerometer readings to the current game scene as tilt updates.
 */
package com.melverio.turbo;

import android.hardware.SensorListener;

final class AccelerometerListener
    implements SensorListener
{	
	final GameActivity activity;
	
	AccelerometerListener(GameActivity act)
	{
		activity = act;
	}
	
	@Override
	public final void onAccuracyChanged(int sensor, int accuracy) {}
	
	@Override
	public final void onSensorChanged(int sensor, float[] values)
	{		
		// Only the first two axes are used, and the scene is read statically, so a restarted scene
		// gets them too.
		GameActivity.gameScene.updateTilt(values[0], values[1]);
	}		
}
