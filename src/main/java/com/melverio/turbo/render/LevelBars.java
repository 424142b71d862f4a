/*
 * Draws the stage backdrop as a fixed background with three ParallaxLayers over it. refresh()
 * loads all four images for the level in GameState.speed. updateOffsets() scrolls the rows
 * sideways from Camera.offsetX, and draw() shifts them up or down from Camera.offsetY. Each row
 * moves by its own fraction of the camera offset.
 */
package com.melverio.turbo.render;

import com.melverio.game.opengl.Sprite;
import com.melverio.turbo.GameState;
import com.melverio.turbo.graphics.assets.Backdrops;
import com.melverio.turbo.render.layer.ParallaxLayer;

import javax.microedition.khronos.opengles.GL10;

public final class LevelBars {

    private Camera owner;
    private Sprite background;

    private ParallaxLayer topRow;
    private ParallaxLayer midRow;
    private ParallaxLayer bottomRow;

    private int level;

    public LevelBars(Camera camera){
        owner = camera;

        background = Backdrops.getBackground(0);
        topRow = new ParallaxLayer(0);
        midRow = new ParallaxLayer(0);
        bottomRow = new ParallaxLayer(1);

    }

    public final void draw(GL10 gl){
        gl.glPushMatrix();
        background.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        // Divisors 30, 9 and 4 set the depth: an offsetY of 36 moves bottomRow by 1.2, topRow by 4
        // and midRow by 9. The draw order puts midRow in front.
        gl.glTranslatef(0, -Camera.offsetY / 30, 0);
        bottomRow.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(0, -Camera.offsetY / 9,  0);
        topRow.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(0, -Camera.offsetY / 4,  0);
        midRow.draw(gl);
        gl.glPopMatrix();
    }

    public final void refresh(){
        level = GameState.speed;
        
        background = Backdrops.getBackground(level);

        topRow.setImage(Backdrops.getTopRow(level));
        midRow.setImage(Backdrops.getMidRow(level));
        bottomRow.setImage(Backdrops.getBottomRow(level));
    }

    public final void updateOffsets(){
        // The cast drops the fraction of offsetX before the division, so the rows scroll from
        // whole camera units.
        int current = (int) Camera.offsetX;

        // each row scrolls by its own fraction of the camera offset
        bottomRow.scroll(current/30.0f);
        topRow.scroll(current/9.0f);
        midRow.scroll(current/4.0f);
    }

}
