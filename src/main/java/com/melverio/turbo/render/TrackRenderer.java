package com.melverio.turbo.render;

import android.graphics.Rect;

import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.graphics.assets.CommonAssets;
import com.melverio.turbo.info.SpawnTable;
import com.melverio.turbo.render.racer.Player;
import com.melverio.turbo.track.Cluster;
import com.melverio.turbo.track.Prop;
import com.melverio.turbo.track.TrackGenerator;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Owns the generated track: ground and platform pieces, the pick-ups on them and the finish line.
 * A piece is solid from its surface (bounds.bottom) down, between left and right.
 */
public final class TrackRenderer {

    private static final int NO_GROUND = -1000;

    private ArrayList ground;
    private ArrayList props;
    private ArrayList racers;
    private TrackGenerator generator;

    private int length;
    private int generatedTo;
    private float scroll;

    public TrackRenderer(TurboTextureManifest manifest){
        ground = new ArrayList();
        props = new ArrayList();
        racers = new ArrayList();
        generator = new TrackGenerator(ground, props);
    }

    /**
     * Lays out a new track for the current mode, level and season. The generator runs 5000 past
     * the length.
     */
    public final void clear(){
        ground.clear();
        props.clear();
        racers.clear();
        int[] p = SpawnTable.get(GameState.stageIndex, GameState.currentLevel);
        length = p[0];
        generator.start(length, GameState.speed, p);
        generatedTo = length;
        scroll = 0;
    }

    public final int getLength(){
        return length;
    }

    /**
     * Keeps the track 5000 ahead of the leading racer and drops pieces 1500 behind the last one.
     */
    public final void setScroll(float x){
        scroll = x;
        float first = x;
        float last = x;
        for (int i = 0; i < racers.size(); i++) {
            float rx = ((Player) racers.get(i)).getX();
            first = Math.min(first, rx);
            last = Math.max(last, rx);
        }
        extend(last);
        while (ground.size() > 0 && ((Cluster) ground.get(0)).getBounds().right < first - 1500) {
            ground.remove(0);
        }
        while (props.size() > 0 && ((Prop) props.get(0)).getBounds().right < first - 1500) {
            props.remove(0);
        }
    }

    public final void extend(float x){
        while (x + 5000 > generatedTo) {
            generator.advance(1);
            generatedTo += 1000;
        }
    }

    public final void draw(GL10 gl){
        for (int i = 0; i < ground.size(); i++) {
            Cluster c = (Cluster) ground.get(i);
            if (c.getBounds().right >= scroll - 400 && c.getBounds().left <= scroll + 1000) {
                c.draw(gl);
            }
        }
        for (int i = 0; i < props.size(); i++) {
            Prop p = (Prop) props.get(i);
            if (p.getBounds().right >= scroll - 400 && p.getBounds().left <= scroll + 1000) {
                p.draw(gl);
            }
        }
        if (GameState.stageIndex == 0 || GameState.stageIndex == 1) {
            gl.glPushMatrix();
            gl.glTranslatef(ScreenScale.scale(length), 0, 0);
            CommonAssets.finishLine.draw(gl);
            gl.glPopMatrix();
        }
    }

    /**
     * Surface height under x, or NO_GROUND over a gap.
     */
    public final int groundAt(float x){
        for (int i = 0; i < ground.size(); i++) {
            Rect r = ((Cluster) ground.get(i)).getBounds();
            if (r.left <= x && x < r.right) {
                return r.bottom;
            }
        }
        return NO_GROUND;
    }

    /**
     * The first piece that starts after x.
     */
    public final Rect nextGround(float x){
        for (int i = 0; i < ground.size(); i++) {
            Rect r = ((Cluster) ground.get(i)).getBounds();
            if (r.left > x) {
                return r;
            }
        }
        return null;
    }

    /**
     * Removes a pick-up overlapping the box (y up, b below t) and returns its type, or -1.
     */
    public final int takeProp(float l, float b, float r, float t){
        for (int i = 0; i < props.size(); i++) {
            Prop p = (Prop) props.get(i);
            Rect box = p.getBounds();
            // a prop's top field holds its lower edge (the surface), bottom its upper edge
            if (l < box.right && r > box.left && b < box.bottom && t > box.top) {
                props.remove(i);
                return p.getResId();
            }
        }
        return -1;
    }

    public final void addRacer(Player racer){
        racers.add(racer);
    }

    /**
     * The closest other racer ahead of the given one, or null.
     */
    public final Player nearestAhead(Player racer){
        Player best = null;
        for (int i = 0; i < racers.size(); i++) {
            Player other = (Player) racers.get(i);
            if (other != racer && other.getX() > racer.getX()
                    && (best == null || other.getX() < best.getX())) {
                best = other;
            }
        }
        return best;
    }
}
