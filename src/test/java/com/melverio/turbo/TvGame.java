package com.melverio.turbo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.wap3.game.runkid_TV.R;

import com.alipay.sdk.service.PollService;
import com.melverio.game.opengl.GL2DView;
import com.melverio.game.opengl.TextureRegistry;
import com.melverio.game.opengl.scale.ScreenScale;

import host.FakeGL;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The game launched on a TV-sized screen (the test's qualifiers), driven by keys, touches and the
 * GL frames.
 */
public final class TvGame {

	private ActivityController<GameActivity> controller;
	private GL2DView view;
	private final FakeGL fake = new FakeGL();
	private final GL10 gl = fake.gl;

	/**
	 * Saves the given key/value pairs (a hint not saved yet counts as seen), starts the game and
	 * draws the first frame.
	 */
	public void launch(Object... saved) {
		SharedPreferences.Editor editor = prefs().edit();
		for (int i = 0; i < 15; i++)
			if (!prefs().contains("M" + i))
				editor.putInt("M" + i, 1);
		for (int i = 0; i < saved.length; i += 2)
			editor.putInt((String) saved[i], (Integer) saved[i + 1]);
		editor.commit();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), PollService.class),
				Robolectric.buildService(PollService.class).create().get().onBind(null));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		view = controller.get().findViewById(R.id.game_view);
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, ScreenScale.getWidth(), ScreenScale.getHeight());
		frame();
	}

	public void close() {
		if (controller != null)
			controller.pause().stop().destroy();
		controller = null;
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("save", Context.MODE_PRIVATE);
	}

	/** One frame, 40 ms after the last; it leaves the matrix stack as it found it. */
	public void frame() {
		frame(40);
	}

	public void frame(long ms) {
		SystemClock.sleep(ms);
		fake.beginFrame();
		view.onDrawFrame(gl);
		int[] depth = new int[1];
		gl.glGetIntegerv(GL11.GL_MODELVIEW_STACK_DEPTH, depth, 0);
		assertEquals("matrix stack error", GL10.GL_NO_ERROR, gl.glGetError());
		assertEquals("matrix stack depth", 1, depth[0]);
	}

	/** Whether the last frame drew the named image. */
	public boolean drew(String image) {
		for (FakeGL.Draw d : fake.draws)
			if (image.equals(TextureRegistry.nameOf(d.texture, d.u, d.v)))
				return true;
		return false;
	}

	/** A remote key press, then a frame. */
	public void key(int keyCode) {
		controller.get().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frame();
	}

	public void touch(int action, float x, float y) {
		GameActivity.gameScene.onTouch(MotionEvent.obtain(0, 0, action, ScreenScale.scaleX(x),
				ScreenScale.getHeight() - ScreenScale.scaleY(y), 0));
	}

	/** A tap at design point (x, y), y up. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}
}
