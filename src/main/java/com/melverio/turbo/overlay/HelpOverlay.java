/*
 * Shows one-off tutorial hints over the game, all held in static state driven by a countdown in
 * timer. triggerHint starts a hint the first time its id is seen, records that in
 * GameState.itemCounts and prefs, and sets a 30000 countdown; update lowers it by the frame delta
 * and draw shows the hint while it stays above zero. Hint 0 draws bare and blinks, while other ids
 * dim the screen and draw centered, with frame and OK image only below id 10. Touches and signals
 * close hints early, and both return true while a hint is up so callers can swallow the input.
 * load must run before draw or onTouch.
 */
package com.melverio.turbo.overlay;

import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.widget.TextLabel;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.Signal;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.graphics.assets.Backdrops;

import javax.microedition.khronos.opengles.GL10;

public final class HelpOverlay
{
    private static float fadeAlpha;
    private static Sprite frame;
    private static Sprite hintImages[];
    private static TextLabel hintLabel;
    private static int hintId;
    private static Sprite okImage;
    private static RectF hintBounds;
    /**
     * Remaining display time in GameScene delta units; zero or below means no hint, and -1 marks
     * one closed by a signal.
     */
    private static int timer;

    public static void draw(GL10 gl10)
    {
        if(timer > 0)
            if(hintId == 0)
            {
                // fadeAlpha goes on all four channels, so hint 0 fades in both colour and opacity.
                gl10.glColor4f(fadeAlpha, fadeAlpha, fadeAlpha, fadeAlpha);
                hintImages[hintId].draw(gl10);
                gl10.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            } else
            {
                // The full-screen label at 70% black dims everything behind the hint.
                gl10.glColor4f(0.0F, 0.0F, 0.0F, 0.7F);
                hintLabel.draw(gl10);
                gl10.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                gl10.glPushMatrix();
                // Origin moves to scaled (400, 240); frame and hint image are each centered on it,
                // and the OK image is centered at scaled (296, 166) from it.
                gl10.glTranslatef(ScreenScale.scaleX(400F), ScreenScale.scaleY(240F), 0.0F);
                gl10.glPushMatrix();
                gl10.glTranslatef(-frame.getWidth() / 2.0F, -frame.getHeight() / 2.0F, 0.0F);
                // Ids 10 to 14 show the hint image alone, with no frame or OK image.
                if(hintId < 10)
                    frame.draw(gl10);
                gl10.glPopMatrix();
                gl10.glPushMatrix();
                gl10.glTranslatef(-hintImages[hintId].getWidth() / 2.0F, -hintImages[hintId].getHeight() / 2.0F, 0.0F);
                hintImages[hintId].draw(gl10);
                gl10.glPopMatrix();
                gl10.glTranslatef(ScreenScale.scale(296F) - okImage.getWidth() / 2.0F, ScreenScale.scale(166F) - okImage.getHeight() / 2.0F, 0.0F);
                if(hintId < 10)
                    okImage.draw(gl10);
                gl10.glPopMatrix();
            }
    }

    public static void load(TurboTextureManifest manifest)
    {
        frame = new Sprite(manifest, 201, ScaleMode.KeepRatio);
        okImage = new Sprite(manifest, 204, ScaleMode.KeepRatio);
        hintLabel = Backdrops.getFullScreen();
        Sprite images[] = new Sprite[15];
        images[0] = new Sprite(manifest, 196);
        images[1] = new Sprite(manifest, 197, ScaleMode.KeepRatio);
        images[2] = new Sprite(manifest, 198, ScaleMode.KeepRatio);
        images[3] = new Sprite(manifest, 199, ScaleMode.KeepRatio);
        images[4] = new Sprite(manifest, 200, ScaleMode.KeepRatio);
        images[5] = new Sprite(manifest, 452, ScaleMode.KeepRatio);
        images[6] = new Sprite(manifest, 453, ScaleMode.KeepRatio);
        images[7] = new Sprite(manifest, 454, ScaleMode.KeepRatio);
        images[8] = new Sprite(manifest, 455, ScaleMode.KeepRatio);
        images[9] = new Sprite(manifest, 529, ScaleMode.KeepRatio);
        images[10] = new Sprite(manifest, 530, ScaleMode.KeepRatio);
        images[11] = new Sprite(manifest, 670, ScaleMode.KeepRatio);
        images[12] = new Sprite(manifest, 671, ScaleMode.KeepRatio);
        images[13] = new Sprite(manifest, 672, ScaleMode.KeepRatio);
        images[14] = new Sprite(manifest, 673, ScaleMode.KeepRatio);
        hintImages = images;
        // touch area of the close button, relative to the centered frame
        hintBounds = new RectF();
        // The area spans 80 scaled units each way, from (585, 315) to (665, 395) past the frame's
        // top-left corner.
        hintBounds.left = ScreenScale.scaleX(400F) - frame.getWidth() / 2.0F + ScreenScale.scale(585F);
        hintBounds.right = ScreenScale.scaleX(400F) - frame.getWidth() / 2.0F + ScreenScale.scale(665F);
        hintBounds.top = ScreenScale.scaleY(240F) - frame.getHeight() / 2.0F + ScreenScale.scale(315F);
        hintBounds.bottom = ScreenScale.scaleY(240F) - frame.getHeight() / 2.0F + ScreenScale.scale(395F);
    }

    public static boolean isActive()
    {
        boolean flag;
        if(timer > 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public static boolean onSignal(Signal signal)
    {
        // Returns true whenever a hint is up, even when the signal does not close it; ids below 11
        // close on any signal.
        boolean flag = true;
        // hints 11 to 14 close only on their matching gesture
        if(timer > 0 && (hintId == 11 && signal == Signal.signalUp || hintId == 12 && signal == Signal.signalRigh || hintId == 13 && signal == Signal.signalLift || hintId == 14 && signal == Signal.signalDown || hintId < 11))
            timer = -1;
        else
        if(timer <= 0)
            flag = false;
        return flag;
    }

    public static boolean onTouch(TouchEvent touchEvent)
    {
        boolean flag = false;
        if(touchEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Hint 0 can be tapped away anywhere, but only after its blinking first 2500 units;
            // setting 0 makes this call return false, so the tap passes on.
            if(hintId == 0)
            {
                if(timer > 0 && timer < 27500)
                    timer = 0;
            } else
            if(timer < 29500 && timer > 200 && hintBounds.contains(touchEvent.getX(), touchEvent.getY()))
            {
                // Other hints need a tap in hintBounds after their first 500 units and with more
                // than 200 left; a timer of 50 keeps them up briefly until update runs it out.
                timer = 50;
            }
        }
        if(timer > 0)
            flag = true;
        return flag;
    }

    public static void update()
    {
        if(timer > 0)
        {
            timer = (int)((float)timer - GameScene.getDeltaTime());
            // the first hint blinks during its first moments
            if(hintId == 0)
                fadeAlpha = timer > 27500 ? (500 - Math.abs(timer % 1000 - 500)) / 500F : 1.0F;
        }
    }

    public static boolean triggerHint(int i)
    {
        boolean flag = true;
        // Only ids whose count is still 0 start; the count is set to 1 and saved under M plus the
        // id, so later calls for that id return false.
        if(GameState.itemCounts[i] == 0)
        {
            GameState.itemCounts[i] = 1;
            PrefsStore.putInt("M" + i, 1);
            fadeAlpha = 0.0F;
            hintId = i;
            timer = 30000;
            // Ids 11 to 14 also raise a flag in GameLogic, and onSignal closes each of them only
            // on its own gesture.
            if(hintId == 11)
            {
                GameLogic.helpJumpRequested = true;
                Log.i("hintdev", "setHelpJump?");
            } else
            if(hintId == 12)
            {
                GameLogic.helpShootRequested = true;
                Log.i("hintdev", "setHelpShoot?");
            } else
            if(hintId == 13)
            {
                GameLogic.helpMoonRequested = true;
                Log.i("hintdev", "setHelpMoon?");
            } else
            if(hintId == 14)
            {
                GameLogic.helpMoonPending = true;
                Log.i("hintdev", "setHelpRush?");
            }
        } else
        {
            flag = false;
        }
        return flag;
    }
}
