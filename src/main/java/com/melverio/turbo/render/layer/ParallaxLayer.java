package com.melverio.turbo.render.layer;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScreenScale;

import javax.microedition.khronos.opengles.GL10;

/**
 * A row of images tiled left to right in a cycle across the screen, shifted by the scroll offset.
 * kind 0 is a continuous strip at the bottom, 1 sparse clouds high up, 3 a sparse foreground.
 */
public final class ParallaxLayer {

    private static final int[] GAP = { 0, 200, 0, 300 };
    private static final int[] BASE_Y = { 0, 260, 0, 0 };

    private Sprite[] images;
    private int gap;
    private int baseY;
    private float offset;

    public ParallaxLayer(int kind){
        gap = GAP[kind];
        baseY = BASE_Y[kind];
    }

    public final void setImage(Sprite[] images){
        this.images = images;
    }

    /**
     * x is in world units.
     */
    public final void scroll(float x){
        offset = x;
    }

    public final void draw(GL10 gl){
        if (images == null) {
            return;
        }
        float space = ScreenScale.scale(gap);
        float period = 0;
        for (int i = 0; i < images.length; i++) {
            period += images[i].getWidth() + space;
        }
        if (period <= 0) {
            return;
        }
        // a whole cycle is skipped, so drawing restarts at image 0
        float x = -(ScreenScale.scale(offset) % period);
        for (int i = 0; x < ScreenScale.getWidth(); i = (i + 1) % images.length) {
            gl.glPushMatrix();
            gl.glTranslatef(x, ScreenScale.scale(baseY), 0);
            images[i].draw(gl);
            gl.glPopMatrix();
            x += images[i].getWidth() + space;
        }
    }
}
