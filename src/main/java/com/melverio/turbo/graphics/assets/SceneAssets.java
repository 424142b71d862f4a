package com.melverio.turbo.graphics.assets;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.turbo.TurboTextureManifest;

/**
 * Card backgrounds of the 21 upgrade slots.
 */
public final class SceneAssets {

    public static Sprite[] images;

    public static void load(TurboTextureManifest manifest) {
        // every slot shares the lit skill frame
        Sprite light = new Sprite(manifest, 654, ScaleMode.KeepRatio);
        images = new Sprite[21];
        for (int i = 0; i < images.length; i++) {
            images[i] = light;
        }
    }
}
