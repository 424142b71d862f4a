/*
 * setScene must run before drawing starts: on its first call it installs this view as its own
 * renderer. The GL thread then calls onSurfaceCreated, onSurfaceChanged and onDrawFrame, which
 * read the scene and registry fields. resetScene only swaps those fields. onPause and onResume
 * also set GLScene's pause flag.
 */
package com.melverio.game.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.melverio.game.opengl.scale.ScreenScale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The game's GL view and its renderer: a 2D projection over the screen, y up. */
public class GL2DView extends GLSurfaceView implements GLSurfaceView.Renderer {

	/**
	 * volatile because the UI thread writes these fields and the renderer thread reads them.
	 */
	private volatile GLScene scene;
	private volatile TextureRegistry registry;
	private boolean rendererSet;

	public GL2DView(Context context) {
		super(context);
	}

	public void setScene(GLScene scene, TextureRegistry registry) {
		this.scene = scene;
		this.registry = registry;
		if (!rendererSet) {
			rendererSet = true;
			// GLSurfaceView allows setRenderer only once, hence the flag.
			setRenderer(this);
		}
	}

	/** Swaps the scene; renderer and textures stay. */
	public void resetScene(GLScene scene, TextureRegistry registry) {
		this.scene = scene;
		this.registry = registry;
	}

	@Override
	public void onPause() {
		super.onPause();
		GLScene.setPaused(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		GLScene.setPaused(false);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// textures are premultiplied, fades set glColor4f(a, a, a, a)
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glClearColor(0, 0, 0, 1);
		// The registry is told of every new surface, since the GL textures of an earlier surface
		// no longer exist.
		registry.onSurfaceCreated(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The projection spans the ScreenScale size, not the viewport's width and height, with y
		// growing upward from the bottom edge.
		gl.glOrthof(0, ScreenScale.getWidth(), 0, ScreenScale.getHeight(), -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glLoadIdentity();
		// The colour is reset each frame so a fade left by the previous frame does not tint this
		// one.
		gl.glColor4f(1, 1, 1, 1);
		scene.draw(gl);
	}
}
