/*
 * Builds the root view. It records the application context for GL asset loading and passes the
 * display size to ScreenScale for scaling. It then wraps a GL2DView with the id game_view in a
 * FrameLayout that fills the screen.
 */
package com.melverio.game.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.wap3.game.runkid_TV.R;

import com.melverio.game.opengl.GL2DView;
import com.melverio.game.opengl.GLConfig;
import com.melverio.game.opengl.scale.ScreenScale;

/** Builds the activity's content: the GL view (id game_view) filling the screen. */
public class GameLayout {

	private final Context context;

	public GameLayout(Context context) {
		this.context = context;
		GLConfig.context = context.getApplicationContext();
	}

	public View build() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The scale size comes from the full display metrics rather than from the view's measured
		// size.
		ScreenScale.setSize(metrics.widthPixels, metrics.heightPixels);
		FrameLayout layout = new FrameLayout(context);
		GL2DView view = new GL2DView(context);
		view.setId(R.id.game_view);
		layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}
}
