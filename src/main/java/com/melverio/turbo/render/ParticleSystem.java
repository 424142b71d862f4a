/*
 * Particles are spawned with a frame strip, a position, a horizontal speed and a lifetime, then
 * advanced by update and drawn by draw. update caps the frame time at 50 ms, so a long stall
 * cannot skip a whole effect. It removes each particle once its age reaches its life.
 */
package com.melverio.turbo.render;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameScene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Short effects in world coordinates (dust, respawn, hits, thrown balls). Each plays its frames
 * once over its life.
 */
public final class ParticleSystem {

    private static final class Particle {
        Sprite[] frames;
        float x;
        float y;
        float vx;
        int age;
        int life;
    }

    private ArrayList particles;

    public ParticleSystem(){
        particles = new ArrayList();
    }

    public final void clear(){
        particles.clear();
    }

    public final void spawn(Sprite[] frames, float x, float y, float vx, int lifeMs){
        Particle p = new Particle();
        p.frames = frames;
        p.x = x;
        p.y = y;
        p.vx = vx;
        p.life = lifeMs;
        particles.add(p);
    }

    public final void update(){
        long dt = Math.min(GameScene.getDeltaTime(), 50);
        // Walking backwards keeps the remaining indices valid while particles are removed.
        for (int i = particles.size() - 1; i >= 0; i--) {
            Particle p = (Particle) particles.get(i);
            p.age += dt;
            p.x += p.vx * dt / 1000f;
            if (p.age >= p.life) {
                particles.remove(i);
            }
        }
    }

    /**
     * Drawn inside the camera matrix, each frame bottom-centred on the particle.
     */
    public final void draw(GL10 gl){
        for (int i = 0; i < particles.size(); i++) {
            Particle p = (Particle) particles.get(i);
            // The frame follows the share of life used: with 4 frames and a life of 400, age 250
            // gives 250*4/400 = 2. The min holds the last frame once age reaches life.
            Sprite s = p.frames[Math.min(p.frames.length - 1, p.age * p.frames.length / p.life)];
            gl.glPushMatrix();
            gl.glTranslatef(ScreenScale.scale(p.x) - s.getWidth() / 2, ScreenScale.scale(p.y), 0);
            s.draw(gl);
            gl.glPopMatrix();
        }
    }
}
