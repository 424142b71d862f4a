package com.melverio.turbo.render;

/**
 * World coordinates of the screen's bottom-left corner. The runner is kept 200 from the left edge
 * and the view follows its height loosely.
 */
public final class Camera {

    public static float offsetX;
    public static float offsetY;

    private boolean easing;

    public Camera(){
    }

    public final void reset(){
        offsetX = 0;
        offsetY = 0;
        easing = false;
    }

    /**
     * The next follow() eases from the current offsets instead of snapping, e.g. after a swap moved
     * the runner.
     */
    public final void save(){
        easing = true;
    }

    public final void follow(float x, float y){
        float targetX = x - 200;
        if (easing) {
            offsetX += (targetX - offsetX) * 0.2f;
            if (Math.abs(targetX - offsetX) < 1) {
                easing = false;
            }
        } else {
            offsetX = targetX;
        }
        offsetY += (y - 175 - offsetY) * 0.1f;
    }

    public final void clamp(){
        if (offsetX < 0) {
            offsetX = 0;
        }
        if (offsetY < 0) {
            offsetY = 0;
        }
        if (offsetY > 200) {
            offsetY = 200;
        }
    }
}
