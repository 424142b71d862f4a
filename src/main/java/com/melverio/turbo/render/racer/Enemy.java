package com.melverio.turbo.render.racer;

import android.graphics.Rect;

import com.melverio.turbo.GameScene;
import com.melverio.turbo.render.ParticleSystem;
import com.melverio.turbo.render.TrackRenderer;

/**
 * A rival runner with no upgrades, its own speed and a skill: the chance in % that it jumps a gap
 * or wall in time. One that misses falls and respawns ahead; one stopped at a wall jumps again.
 * It uses a picked-up item 1 to 2 s later.
 */
public final class Enemy extends Player {

    private static final int[] NO_UPGRADES = new int[21];

    private int skill;
    private boolean decided;
    private int itemMs;

    public Enemy(TrackRenderer track, ParticleSystem particles) {
        super(track, particles, false);
    }

    /**
     * row = {speed px/s, skill %}.
     */
    public Enemy configure(int startX, int variant, int[] row) {
        setup(startX, variant, NO_UPGRADES);
        moveTo(startX);
        topSpeed = row[0];
        skill = row[1];
        decided = false;
        return this;
    }

    public float getPosition() {
        return x;
    }

    /**
     * Puts the runner on the surface at pos, or at the start of the next piece over a gap.
     */
    public void moveTo(int pos) {
        int g = track.groundAt(pos);
        if (g < 0) {
            Rect r = track.nextGround(pos);
            x = r.left + 30;
            y = r.bottom;
        } else {
            x = pos;
            y = g;
        }
        vy = 0;
        onGround = true;
        fallen = false;
    }

    @Override
    public void update() {
        if (onGround && !fallen) {
            // a gap edge or a wall within a tenth of a second ahead
            if (track.groundAt(x + speed * 0.1f + 20) != (int) y) {
                if (!decided) {
                    decided = true;
                    if (GameScene.getRandom().nextInt(100) < skill) {
                        tapLeft();
                    }
                } else if (speed == 0) {
                    tapLeft();
                }
            } else {
                decided = false;
            }
        }
        if (item < 0) {
            itemMs = 1000 + GameScene.getRandom().nextInt(1000);
        } else {
            itemMs -= Math.min(GameScene.getDeltaTime(), 50);
            if (itemMs <= 0 && canUseItem()) {
                useItem();
            }
        }
        super.update();
    }
}
