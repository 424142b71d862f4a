package com.melverio.turbo.render.racer;

import android.graphics.Rect;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.sound.SoundClip;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.graphics.assets.CommonAssets;
import com.melverio.turbo.graphics.assets.EffectAssets;
import com.melverio.turbo.info.AchievementTracker;
import com.melverio.turbo.info.LevelData;
import com.melverio.turbo.overlay.GameLogic;
import com.melverio.turbo.overlay.HelpOverlay;
import com.melverio.turbo.render.ParticleSystem;
import com.melverio.turbo.render.TrackRenderer;
import com.melverio.turbo.render.result.Effects;
import com.melverio.turbo.render.result.Header;
import com.melverio.turbo.render.result.StatusBar;

import javax.microedition.khronos.opengles.GL10;

/**
 * A runner in world units (y up, feet at x, y). It runs, jumps, falls into gaps and respawns on the
 * next piece, picks up and uses items, shoots and rushes. Only the human one scores, plays sounds
 * and feeds the HUD and the achievement counters.
 */
public class Player {

    // Jump 960 against 1600 gives an apex of 288 and 1.15 s in the air for a 50 step up: 340 px at
    // the base speed of 300, past the widest gap (80 + gapRange) of every track.
    private static final float G = 1600;
    private static final float JUMP_V = 960;
    private static final int ACC = 400;

    // word textures shown by the HUD's Effects
    private static final int WORD_BOOSTER = 505;
    private static final int WORD_DOUBLE_JUMP = 507;
    private static final int WORD_ROCKET = 510;
    private static final int WORD_TURBO = 512;
    private static final int WORD_TURBO_MODE = 513;

    final TrackRenderer track;
    private final ParticleSystem particles;
    private final boolean human;

    private StatusBar statusBar;
    private Header header;
    private Effects effects;

    float x;
    float y;
    float vy;
    float speed;
    boolean onGround;
    boolean fallen;
    private boolean rocket;
    int item;
    private int variant;
    private int airJumps;
    private int ammo;
    private int energy;
    private int energyRun;
    private float runTotal;
    private int runCredited;
    private int hits;
    private boolean moonHelpDone;

    private int boostMs;
    private int rushMs;
    private int turboMs;
    private int rushCdMs;
    private int slowMs;
    private int freezeMs;
    private int stunMs;
    private int fallenMs;

    // stats from the upgrade levels
    int topSpeed;
    private int acc;
    private int range;
    private int stunTime;
    private int jumpMul;
    private int statusDiv;
    private int boostPct;
    private int boostTime;
    private int boostKeep;
    private int rocketHeight;
    private int rocketPct;
    private int rocketKeep;
    private int airMax;
    private int rushCost;
    private int rushCd;
    private int rushPct;
    private int turboCost;
    private int turboPct;
    private int turboTime;

    public Player(TrackRenderer track, ParticleSystem particles, boolean human) {
        this.track = track;
        this.particles = particles;
        this.human = human;
    }

    public void attach(StatusBar statusBar, Header header, Effects effects) {
        this.statusBar = statusBar;
        this.header = header;
        this.effects = effects;
    }

    /**
     * Places the runner on the track at startX, with the stats of the given upgrade levels (the
     * equipment of the current save slot, 4 slots further for the girl).
     */
    public void setup(int startX, int variant, int[] upgrades) {
        this.variant = variant;
        x = startX;
        y = track.groundAt(x);
        vy = 0;
        speed = 0;
        onGround = true;
        fallen = false;
        rocket = false;
        item = -1;
        energy = 0;
        energyRun = 0;
        runTotal = 0;
        runCredited = 0;
        hits = 0;
        moonHelpDone = false;
        boostMs = rushMs = turboMs = rushCdMs = slowMs = freezeMs = stunMs = fallenMs = 0;

        int base = GameState.saveSlot == 1 ? 4 : 0;
        topSpeed = value(base + 3, upgrades) + value(base, upgrades);
        acc = ACC + LevelData.get(base).extra[upgrades[base]];
        ammo = value(base + 1, upgrades);
        range = LevelData.get(base + 1).extra[upgrades[base + 1]];
        stunTime = LevelData.get(base + 1).third[upgrades[base + 1]];
        jumpMul = value(base + 2, upgrades);
        statusDiv = LevelData.get(base + 2).extra[upgrades[base + 2]];
        boostPct = value(8, upgrades);
        boostTime = value(9, upgrades);
        boostKeep = value(10, upgrades);
        rocketHeight = value(11, upgrades);
        rocketPct = value(12, upgrades);
        rocketKeep = value(13, upgrades);
        airMax = value(14, upgrades);
        rushCost = value(15, upgrades);
        rushCd = value(16, upgrades);
        rushPct = value(17, upgrades);
        turboCost = value(18, upgrades);
        turboPct = value(19, upgrades);
        turboTime = value(20, upgrades);
        airJumps = airMax;

        track.addRacer(this);
    }

    private static int value(int slot, int[] upgrades) {
        return LevelData.get(slot).values[upgrades[slot]];
    }

    /**
     * The witch run has no end: keeps the track generated ahead.
     */
    public void advance() {
        track.extend(x);
    }

    public void update() {
        int ms = (int) Math.min(GameScene.getDeltaTime(), 50);
        float dt = ms / 1000f;

        boostMs = Math.max(0, boostMs - ms);
        rushMs = Math.max(0, rushMs - ms);
        turboMs = Math.max(0, turboMs - ms);
        slowMs = Math.max(0, slowMs - ms);
        freezeMs = Math.max(0, freezeMs - ms);
        stunMs = Math.max(0, stunMs - ms);
        if (rushCdMs > 0) {
            rushCdMs = Math.max(0, rushCdMs - ms);
            if (rushCdMs == 0) {
                play(Sounds.rushReadySound);
            }
        }

        if (fallen) {
            fallenMs -= ms;
            if (fallenMs <= 0) {
                respawn();
            }
            return;
        }

        float max = topSpeed;
        if (boostMs > 0) {
            max = max * boostPct / 100;
        }
        if (rushMs > 0) {
            max = max * rushPct / 100;
        }
        if (turboMs > 0) {
            max = max * turboPct / 100;
        }
        if (rocket) {
            max = max * rocketPct / 100;
        }
        if (slowMs > 0) {
            max *= 0.5f;
        }
        if (stunMs > 0) {
            max *= 0.3f;
        }
        if (freezeMs > 0) {
            max = 0;
        }
        speed = speed > max ? max : Math.min(max, speed + acc * dt);

        float prevX = x;
        float prevY = y;
        x += speed * dt;
        int g = track.groundAt(x);
        // the side of a higher piece stops the runner just before it
        if (g > y + 10) {
            x = track.nextGround(prevX).left - 1;
            speed = 0;
            g = track.groundAt(x);
        }
        run(x - prevX);

        if (onGround) {
            if (g < y - 1) {
                onGround = false;
                vy = 0;
            } else {
                y = g;
            }
        }
        if (!onGround) {
            vy -= G * dt;
            y += vy * dt;
            if (vy <= 0 && y <= g && prevY >= g - 10) {
                y = g;
                vy = 0;
                onGround = true;
                rocket = false;
                airJumps = airMax;
                play(Sounds.landingSound);
                particles.spawn(EffectAssets.land, x, y, 0, 300);
            }
        }

        if (y < -60) {
            fallen = true;
            fallenMs = 1000;
            speed = 0;
            vy = 0;
            rocket = false;
            play(Sounds.deathSound);
            return;
        }

        if (item == -1) {
            item = track.takeProp(x - 20, y, x + 20, y + 60);
            if (item >= 0) {
                play(Sounds.eatBulletsSound);
                if (human && GameState.stageIndex == 0) {
                    HelpOverlay.triggerHint(13);
                }
            }
        }

        if (human) {
            // the jump hint comes up where a jump clears the gap or wall ahead
            if (GameState.stageIndex == 0 && onGround && track.groundAt(x + speed * 0.1f + 20) != (int) y) {
                HelpOverlay.triggerHint(11);
            }
            if (header != null) {
                header.setSpeed((int) speed);
            }
        }
    }

    /**
     * Back on the surface of the next piece after the fall, at half speed.
     */
    private void respawn() {
        Rect r = track.nextGround(x);
        x = r.left + 30;
        y = r.bottom;
        vy = 0;
        onGround = true;
        fallen = false;
        airJumps = airMax;
        speed = topSpeed * 0.5f;
        particles.spawn(EffectAssets.born, x, y, 0, 600);
    }

    /**
     * Run distance: whole px go to the round's distance, a quarter of them to the score, and one
     * energy point per 40.
     */
    private void run(float dx) {
        runTotal += dx;
        int whole = (int) runTotal - runCredited;
        if (whole <= 0) {
            return;
        }
        runCredited += whole;
        if (human) {
            GameLogic.addDistance(whole);
        }
        energyRun += whole;
        while (energyRun >= 40) {
            energyRun -= 40;
            if (energy < 200) {
                energy++;
            }
        }
    }

    public void draw(GL10 gl) {
        Sprite s;
        if (fallen) {
            s = CommonAssets.fall[variant % 3 == 2 ? 1 : 0];
        } else if (!onGround) {
            s = CommonAssets.runners[variant][0];
        } else if (speed < 1) {
            s = CommonAssets.runners[variant][1];
        } else {
            s = CommonAssets.runners[variant][1 + (int) (GameScene.getTime() / Math.max(60, (int) (12000 / speed)) % 4)];
        }
        gl.glPushMatrix();
        gl.glTranslatef(ScreenScale.scale(x) - s.getWidth() / 2, ScreenScale.scale(y), 0);
        if (turboMs > 0) {
            Sprite fire = EffectAssets.turboFire[(int) (GameScene.getTime() / 100 % EffectAssets.turboFire.length)];
            gl.glPushMatrix();
            gl.glTranslatef(-fire.getWidth() + s.getWidth() / 3, 0, 0);
            fire.draw(gl);
            gl.glPopMatrix();
        }
        s.draw(gl);
        gl.glPopMatrix();
    }

    /**
     * Jump on the ground, or an air jump while any are left.
     */
    public void tapLeft() {
        if (fallen) {
            return;
        }
        if (onGround) {
            vy = JUMP_V * jumpMul / 1000;
            onGround = false;
            play(Sounds.jumpSound);
        } else if (airJumps > 0) {
            vy = 0.8f * JUMP_V;
            airJumps--;
            play(Sounds.jumpSound);
            show(WORD_DOUBLE_JUMP);
        }
    }

    /**
     * Shoots at the nearest racer ahead: within the glove's range and 80 in height it is stunned.
     */
    public void tapRight() {
        if (ammo <= 0) {
            return;
        }
        ammo--;
        switch (GameScene.getRandom().nextInt(4)) {
            case 0:
                play(Sounds.shootSound1);
                break;
            case 1:
                play(Sounds.shootSound2);
                break;
            case 2:
                play(Sounds.shootSound3);
                break;
            default:
                play(Sounds.shootSound4);
                break;
        }
        Player target = track.nearestAhead(this);
        if (target != null && target.x - x <= range && Math.abs(target.y - y) < 80) {
            target.stunMs = stunTime;
            particles.spawn(EffectAssets.shot, target.x, target.y, 0, 400);
            hits++;
            count(3);
        }
    }

    public boolean canUseItem() {
        return item >= 0 && freezeMs == 0 && !fallen;
    }

    /**
     * 0 mega jump, 1 slows and 2 freezes the racer ahead, 3 speed boost, 4 swaps places with the
     * racer ahead. The boost and the mega jump may be kept by their skill's chance.
     */
    public void useItem() {
        Player target = track.nearestAhead(this);
        int keep = 0;
        switch (item) {
            case 0:
                vy = 1200f * rocketHeight / 100;
                onGround = false;
                rocket = true;
                keep = rocketKeep;
                play(Sounds.megaJumpSound);
                show(WORD_ROCKET);
                break;
            case 1:
                if (target != null) {
                    throwBall(CommonAssets.slowBall, target);
                    target.slowMs = 2000 * 1000 / target.statusDiv;
                    target.status(0, target.slowMs);
                }
                play(Sounds.slowdownSound);
                break;
            case 2:
                if (target != null) {
                    throwBall(CommonAssets.snowBall, target);
                    target.freezeMs = 1500 * 1000 / target.statusDiv;
                    target.status(1, target.freezeMs);
                }
                play(Sounds.behitFreezeSound);
                break;
            case 3:
                boostMs = 2000 * boostTime / 100;
                keep = boostKeep;
                play(Sounds.speedUpSound);
                show(WORD_BOOSTER);
                count(4);
                break;
            case 4:
                if (target != null) {
                    throwBall(CommonAssets.swapBall, target);
                    float tx = target.x;
                    float ty = target.y;
                    float tvy = target.vy;
                    boolean tGround = target.onGround;
                    target.x = x;
                    target.y = y;
                    target.vy = vy;
                    target.onGround = onGround;
                    x = tx;
                    y = ty;
                    vy = tvy;
                    onGround = tGround;
                    if (human || target.human) {
                        GameLogic.requestSave();
                    }
                }
                play(Sounds.behitExchangeSound);
                break;
        }
        count(6);
        if (GameScene.getRandom().nextInt(100) >= keep) {
            item = -1;
        }
    }

    private void throwBall(Sprite ball, Player target) {
        particles.spawn(new Sprite[] { ball }, x, y + 40, (target.x - x) * 1000 / 400, 400);
    }

    private void status(int kind, int ms) {
        if (statusBar != null) {
            statusBar.show(kind, ms);
        }
        play(kind == 0 ? Sounds.slowdownSound : Sounds.behitFreezeSound);
    }

    /**
     * The skill button: turbo once it is learned and the energy covers it, otherwise the rush
     * when it is learned, cooled down and paid for.
     */
    public void startRush() {
        if (isMoonReady()) {
            energy -= turboCost;
            turboMs = turboTime;
            play(Sounds.turboSound);
            show(WORD_TURBO_MODE);
            count(5);
        } else if (rushCost > 0 && rushCdMs == 0 && energy >= rushCost) {
            energy -= rushCost;
            rushMs = 2000;
            rushCdMs = rushCd;
            play(Sounds.rushSound);
            show(WORD_TURBO);
            count(4);
        }
    }

    public boolean isMoonReady() {
        return turboCost > 0 && energy >= turboCost;
    }

    public int getRushCooldown() {
        return rushCdMs;
    }

    /**
     * Readiness of the rush, 0..100; 0 while it cools down or is not learned.
     */
    public int getRushState() {
        if (rushCdMs > 0 || rushCost == 0) {
            return 0;
        }
        return Math.min(100, energy * 100 / rushCost);
    }

    public void showJumpHelp() {
        tapLeft();
    }

    public void showShootHelp() {
        tapRight();
    }

    /**
     * Called on every tick while the item hint's flag stays set, so it acts once per round.
     */
    public void showMoonHelp() {
        if (!moonHelpDone) {
            moonHelpDone = true;
            if (canUseItem()) {
                useItem();
            }
        }
    }

    public void startMoonHelp() {
        startRush();
    }

    private void count(int group) {
        if (human) {
            GameState.achievementCounts[group]++;
            AchievementTracker.track(group);
        }
    }

    private void play(SoundClip clip) {
        if (human) {
            GameScene.audio.play(clip);
        }
    }

    private void show(int word) {
        if (effects != null) {
            effects.show(word);
        }
    }

    public float getDistance() {
        return x;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean hasFinished() {
        return x > track.getLength();
    }

    /**
     * Shots that hit.
     */
    public int getHits() {
        return hits;
    }

    /**
     * A quarter of the run distance, so a tenth of it is the round's distance / 40.
     */
    public int getScore() {
        return runCredited / 4;
    }

    public int getItem() {
        return item;
    }

    public int getEnergy() {
        return energy;
    }

    public int getSpeed() {
        return (int) speed;
    }
}
