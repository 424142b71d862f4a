package com.melverio.turbo.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HudValuesTest {

	/** Place (15) and time (17) are met from below and never by an unset 0; the rest from above. */
	@Test
	public void placeAndTimeAreLowerIsBetter() {
		HudValues.reset();
		assertFalse(HudValues.isReached(15, 3));
		HudValues.values[15] = 2;
		HudValues.values[17] = 900;
		HudValues.values[22] = 300;
		assertTrue(HudValues.isReached(15, 3));
		assertFalse(HudValues.isReached(15, 1));
		assertTrue(HudValues.isReached(17, 900));
		assertFalse(HudValues.isReached(17, 800));
		assertTrue(HudValues.isReached(22, 300));
		assertFalse(HudValues.isReached(22, 350));
	}
}
