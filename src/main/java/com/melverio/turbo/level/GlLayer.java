/*
 * Abstract layer that subclasses draw with OpenGL and refresh through update.
 */
package com.melverio.turbo.level;

import javax.microedition.khronos.opengles.GL10;

public abstract class GlLayer {
	
	public abstract void draw(GL10 gl);

	public abstract void update();
}
