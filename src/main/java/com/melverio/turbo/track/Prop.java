/*
 * Draws one prop sprite, fetched from CommonAssets by its id, with its top-left at the bounds'
 * top-left; setBounds must run before draw.
 */
package com.melverio.turbo.track;

import android.graphics.Rect;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.graphics.assets.CommonAssets;

import javax.microedition.khronos.opengles.GL10;

public final class Prop
{
    private Rect bounds;
    private int resId;
    private Sprite sprite;

    public Prop(int i)
    {
        resId = i;
        sprite = CommonAssets.getProp(resId);
    }

    public final void draw(GL10 gl10)
    {
        gl10.glPushMatrix();
        gl10.glTranslatef(ScreenScale.scale(bounds.left), ScreenScale.scale(bounds.top), 0.0F);
        sprite.draw(gl10);
        gl10.glPopMatrix();
    }

    public final Rect getBounds()
    {
        return bounds;
    }

    public final int getResId()
    {
        return resId;
    }

    public final void setBounds(Rect rect)
    {
        bounds = rect;
        // size the bounds to the sprite, converted back from screen units
        bounds.right = (int)((float)bounds.left + sprite.getWidth() / ScreenScale.scale(1F));
        bounds.bottom = (int)((float)bounds.top + sprite.getHeight() / ScreenScale.scale(1F));
    }
}
