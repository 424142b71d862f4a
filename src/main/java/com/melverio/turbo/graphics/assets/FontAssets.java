package com.melverio.turbo.graphics.assets;

import com.melverio.turbo.TurboTextureManifest;

/**
 * No file reads these images, so nothing is loaded.
 */
public final class FontAssets {

    public static void load(TurboTextureManifest manifest) {
    }
}
