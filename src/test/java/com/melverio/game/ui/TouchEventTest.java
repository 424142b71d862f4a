/*
 * Checks that TouchEvent turns Android's top-down y into a bottom-up value on a 480-high screen,
 * and that it reads the pointer an action names.
 */
package com.melverio.game.ui;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.melverio.game.opengl.scale.ScreenScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchEventTest {

	@Test
	public void yCountsUpFromTheBottom() {
		ScreenScale.setSize(800, 480);
		TouchEvent t = new TouchEvent();
		t.set(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 100, 0));
		assertEquals(MotionEvent.ACTION_DOWN, t.getAction());
		assertEquals(30, t.getX(), 0.01);
		// 480 − 100 = 380.
		assertEquals(380, t.getY(), 0.01);
	}

	@Test
	public void secondPointerDownIsMaskedAndTakesThatPointer() {
		ScreenScale.setSize(800, 480);
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
		a.x = 10;
		a.y = 10;
		b.x = 700;
		b.y = 80;
		// Pointer index 1 is packed into the action's index bits, and getAction must return the
		// masked ACTION_POINTER_DOWN.
		int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		TouchEvent t = new TouchEvent();
		t.set(MotionEvent.obtain(0, 0, action, 2, ids, new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(MotionEvent.ACTION_POINTER_DOWN, t.getAction());
		// The coordinates come from pointer 1, not pointer 0: x 700, y 480 − 80 = 400.
		assertEquals(700, t.getX(), 0.01);
		assertEquals(400, t.getY(), 0.01);
	}
}
