/*
 * Names the six signals KeyNavigator.handle routes; signalDefault is lastSignal's starting value.
 */
package com.melverio.turbo;

public enum Signal {

	signalDefault, signalUp, signalDown, signalLift, signalRigh, signalOk
}
