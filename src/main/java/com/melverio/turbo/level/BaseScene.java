/*
 * Abstract base for the level screens: the constructor loads a background sprite from the
 * manifest, subclasses supply tick, update, touch, selection and sprite filling, and draw draws
 * nothing by default.
 */
package com.melverio.turbo.level;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.TurboTextureManifest;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseScene {

	protected Sprite background;

	public BaseScene(TurboTextureManifest manifest){
		background = new Sprite(manifest, 386);
	}

	public abstract void tick();

	public void draw(GL10 gl){
	}

	public abstract void select(int itemKey, int type);

	public abstract boolean onTouch(TouchEvent event);

	public abstract void update();

	public abstract void fillSprites(Sprite[][] sprites);

}
