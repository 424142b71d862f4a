/*
 * Holds one menu button: a normal and a pressed sprite chosen by kind, a hit rectangle, and, for
 * kind 2, an icon drawn only while enabled. load builds every sprite from the static resources, so
 * those must be set before construction.
 */
package com.melverio.turbo.dialog;

import android.graphics.RectF;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;

import javax.microedition.khronos.opengles.GL10;

public final class MenuButton {
    public Sprite pressedSprite;
    public Sprite normalSprite;
    public Sprite iconSprite;
    private boolean pressed = false;
    public boolean enabled;
    public RectF bounds;
    public int kind; // type of menu button
    int originX;
    int originY;
    /**
     * Must be assigned before any constructor runs, because the constructor calls load.
     */
    static TurboTextureManifest resources;

    public MenuButton(int type, int x, int y) {
        originX = x;
        originY = y;
        kind = type;
        enabled = false;
        load();
    }

    public final void setPressed(boolean down) {
        pressed = down;
    }

    public final Sprite getSprite() {
        return pressed ? pressedSprite : normalSprite;
    }

    public final void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(ScreenScale.scaleX(originX), ScreenScale.scaleY(originY), 0.0f);
        if (pressed) {
            pressedSprite.draw(gl);
        } else {
            normalSprite.draw(gl);
        }
        gl.glPopMatrix();

        // The icon is offset by a quarter of its width and half its height in design units, before
        // scaling.
        if (iconSprite != null && 2 == kind && enabled) {
            gl.glPushMatrix();
            gl.glTranslatef(ScreenScale.scaleX(originX + iconSprite.getWidth() / 4f), ScreenScale.scaleY(originY + iconSprite.getHeight() / 2f), 0.0f);
            iconSprite.draw(gl);
            gl.glPopMatrix();
        }
    }

    public final void load() {
        enabled = false;
        int pressedResId;
        int normalResId;
        if (kind == 0) {
            pressedResId = 576;
            normalResId = 577;
        } else if (kind == 1) {
            pressedResId = 574;
            normalResId = 575;
        } else {
            // Any kind other than 0 or 1 lands here; it is enabled only when GameState.score is 0.
            enabled = GameState.score == 0;
            iconSprite = new Sprite(resources, 581);
            normalResId = 579;
            pressedResId = 578;
        }
        pressedSprite = new Sprite(resources, pressedResId);
        // draw translates to the origin itself, while the sprite still records that origin as its
        // position.
        pressedSprite.translateOnDraw = false;
        pressedSprite.setPosition(originX, originY);
        normalSprite = new Sprite(resources, normalResId);
        normalSprite.translateOnDraw = false;
        normalSprite.setPosition(originX, originY);
        // In unscaled design coordinates, sized from the pressed sprite, while draw places the
        // button through ScreenScale.
        bounds = new RectF(originX, originY, originX + pressedSprite.getWidth(), originY + pressedSprite.getHeight());
    }
}
