/*
 * Wraps one ParallaxLayer: refresh() loads it with the pulse image for GameState.speed, draw()
 * paints it, and setScale scrolls it by 1.1 times its argument, so 2.0 scrolls by 2.2.
 */
package com.melverio.turbo.render;

import com.melverio.turbo.GameState;
import com.melverio.turbo.graphics.assets.Backdrops;
import com.melverio.turbo.render.layer.ParallaxLayer;

import javax.microedition.khronos.opengles.GL10;

public final class PulseSprite {

    private ParallaxLayer sprite;
    private int level;
    
    public PulseSprite(){
        sprite = new ParallaxLayer(3);
    }

    public final void draw(GL10 gl){
        sprite.draw(gl);
    }

    public final void refresh(){
        level = GameState.speed;
        
        sprite.setImage(Backdrops.getPulse(level));
    }
    
    public final void setScale(float scale){
        sprite.scroll(1.1f * scale);
    }
}
