/*
 * Draws one track piece as a row of sprites laid right to left from the right edge of its bounds,
 * with an Effects layout drawn around it. Kind 0 puts the last part tailOffsetX in from the edge
 * and butts each earlier part against it, while any other kind steps left by spacing before each
 * part. setLayout must run before draw, since draw reads bounds and layout.
 */
package com.melverio.turbo.track;

import android.graphics.Rect;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScreenScale;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class Cluster
{
    private Rect bounds;
    private Effects layout;
    private ArrayList parts;
    private int spacing;
    private int kind;
    private int offsetY;
    private int offsetX;
    private int tailOffsetX;

    public Cluster(int i)
    {
        kind = i;
        parts = new ArrayList();
    }

    public final void addPart(Sprite sprite)
    {
        parts.add(sprite);
    }

    public final void draw(GL10 gl10)
    {
        if(kind == 0)
        {
            layout.update();
            layout.drawBehind(gl10);
            gl10.glPushMatrix();
            // Offsets are in unscaled units and scaled here, while part widths are already in
            // screen units.
            gl10.glTranslatef(ScreenScale.scale(bounds.right - tailOffsetX), ScreenScale.scale(bounds.bottom - offsetY), 0.0F);
            int j = parts.size();
            ((Sprite)parts.get(j - 1)).draw(gl10);
            // parts are drawn right to left, overlapping by one pixel
            for(int k = j - 2; k >= 0; k--)
            {
                gl10.glTranslatef(1.0F + -((Sprite)parts.get(k)).getWidth(), 0.0F, 0.0F);
                ((Sprite)parts.get(k)).draw(gl10);
            }

            gl10.glPopMatrix();
            layout.drawGroundFront(gl10);
        } else
        {
            layout.update();
            gl10.glPushMatrix();
            gl10.glTranslatef(ScreenScale.scale(bounds.right - offsetX), ScreenScale.scale(bounds.bottom - offsetY), 0.0F);
            for(int i = -1 + parts.size(); i >= 0; i--)
            {
                // The step comes before each sprite, so the rightmost part sits one spacing left
                // of the start point.
                gl10.glTranslatef(-ScreenScale.scale(spacing), 0.0F, 0.0F);
                ((Sprite)parts.get(i)).draw(gl10);
            }

            gl10.glPopMatrix();
            layout.drawPlatformFront(gl10);
        }
    }

    public final Rect getBounds()
    {
        return bounds;
    }

    /**
     * Order is offsetX, tailOffsetX, offsetY, spacing; kind 0 draws with tailOffsetX and kind 1
     * with offsetX and spacing.
     */
    public final void setOffsets(int i, int j, int k, int l)
    {
        offsetX = i;
        tailOffsetX = j;
        offsetY = k;
        spacing = l;
    }

    public final void setLayout(Rect rect, int i, int j)
    {
        bounds = rect;
        layout = new Effects(i, j, rect);
    }
}
