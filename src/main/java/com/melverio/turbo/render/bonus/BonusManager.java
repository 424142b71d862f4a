package com.melverio.turbo.render.bonus;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.render.Camera;
import com.melverio.turbo.render.racer.Player;
import com.melverio.turbo.result.OverlayView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The witch of mode 5. She flies ahead (kind 1) slower than the runner; once the runner is within
 * 600 she lands (kind 0) and can be caught with the witch button for COST coins. Five catches
 * complete the run. Passed by more than 800, she takes off again.
 */
public final class BonusManager {

    public static final int COST = 100;

    private Player player;
    private Sprite big;
    private Sprite bigLight;
    private Sprite small;
    private Sprite smallLight;

    private int count;
    private int kind;
    private float position;

    public BonusManager(TurboTextureManifest manifest, Player player) {
        this.player = player;
        big = new Sprite(manifest, 519, ScaleMode.KeepRatio);
        bigLight = new Sprite(manifest, 520, ScaleMode.KeepRatio);
        small = new Sprite(manifest, 522, ScaleMode.KeepRatio);
        smallLight = new Sprite(manifest, 523, ScaleMode.KeepRatio);
    }

    public final void reset() {
        count = 5;
        position = 1500;
        kind = 1;
    }

    public final void update() {
        float dt = Math.min(GameScene.getDeltaTime(), 50) / 1000f;
        float p = player.getDistance();
        if (kind == 1) {
            position += player.getSpeed() * 0.5f * dt;
            if (position - p < 600) {
                kind = 0;
            }
        } else if (p - position > 800) {
            position = p + 1500;
            kind = 1;
        }
    }

    /**
     * Screen space: the flying witch, small in the sky.
     */
    public final void drawBack(GL10 gl) {
        if (kind == 1) {
            draw(gl, (GameScene.getTime() / 300) % 2 == 0 ? small : smallLight, ScreenScale.scale(position - Camera.offsetX),
                    ScreenScale.scale(380));
        }
    }

    /**
     * World space: the landed witch, big and level with the runner.
     */
    public final void drawFront(GL10 gl) {
        if (kind == 0) {
            draw(gl, (GameScene.getTime() / 300) % 2 == 0 ? big : bigLight, ScreenScale.scale(position),
                    ScreenScale.scale(player.getY() + 60));
        }
    }

    private void draw(GL10 gl, Sprite s, float x, float y) {
        gl.glPushMatrix();
        gl.glTranslatef(x - s.getWidth() / 2, y, 0);
        s.draw(gl);
        gl.glPopMatrix();
    }

    public final boolean isComplete() {
        return count == 0;
    }

    public final boolean isVisible() {
        return Math.abs(position - player.getDistance()) < 1000;
    }

    public final int getKind() {
        return kind;
    }

    public final float getPosition() {
        return position;
    }

    public final int getCount() {
        return count;
    }

    /**
     * Catches the landed witch when the button is ready and the coins cover COST; she then flies
     * off 3000 ahead.
     */
    public final boolean activate(OverlayView view) {
        if (view.isReady() && kind == 0 && isVisible() && GameState.levelIndex >= COST) {
            GameState.levelIndex -= COST;
            PrefsStore.putInt("C", GameState.levelIndex);
            count--;
            GameScene.audio.play(Sounds.lightningSound);
            position = player.getDistance() + 3000;
            kind = 1;
            return true;
        }
        return false;
    }
}
