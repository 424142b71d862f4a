/*
 * Draws a base sprite with a second sprite spinning about a point on it, all from static state.
 * Constructing an instance loads both sprites and resets the angle, and must happen before draw.
 */
package com.melverio.turbo.track;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.graphics.assets.PowerUpAssets;

import javax.microedition.khronos.opengles.GL10;

public final class RotatingSprite
{
    private static float angle;
    private static Sprite base;
    private static Sprite spinner;

    public RotatingSprite()
    {
        base = PowerUpAssets.windmillHouse;
        spinner = PowerUpAssets.windmillLeaf;
        angle = 0.0F;
    }

    public static void draw(GL10 gl10)
    {
        gl10.glPushMatrix();
        base.draw(gl10);
        gl10.glTranslatef(ScreenScale.scale(80F), ScreenScale.scale(160F), 0.0F);
        // The spinner's center is placed at scaled (80, 160) from the base origin and rotated
        // there.
        gl10.glRotatef(angle, 0.0F, 0.0F, -1F);
        gl10.glTranslatef(-spinner.getWidth() / 2.0F, -spinner.getHeight() / 2.0F, 0.0F);
        spinner.draw(gl10);
        gl10.glPopMatrix();
    }

    public static void updateAngle()
    {
        // glRotatef takes degrees, so a delta of 16 adds 1.6 degrees.
        angle = angle + GameScene.getDeltaTime() / 10F;
    }
}
