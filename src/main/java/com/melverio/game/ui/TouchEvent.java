package com.melverio.game.ui;

import android.view.MotionEvent;

import com.melverio.game.opengl.scale.ScreenScale;

/** A touch in screen px with y up; also used for synthetic taps. */
public class TouchEvent {

	/** 0 down, 1 up, 2 move, 5 pointer down */
	public int action;
	private float x;
	private float y;

	/** Takes the masked action and the acting pointer's position. */
	public void set(MotionEvent e) {
		action = e.getActionMasked();
		int i = e.getActionIndex();
		x = e.getX(i);
		y = ScreenScale.getHeight() - e.getY(i);
	}

	public int getAction() {
		return action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
