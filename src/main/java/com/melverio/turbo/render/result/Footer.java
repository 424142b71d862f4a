/*
 * Draws the player's energy gauge each frame: the frame centred near the bottom, then a piece
 * stretched across its inner width by the player's share of 200 energy points, so nothing is kept
 * between frames.
 */
package com.melverio.turbo.render.result;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.render.racer.Player;

import javax.microedition.khronos.opengles.GL10;

/**
 * The energy gauge at the bottom: the panel, filled by a stretched piece to energy / 200.
 */
public final class Footer {

	private Sprite frame;
	private Sprite piece;
	private Player player;

	public Footer(TurboTextureManifest manifest, Player player) {
		this.player = player;
		frame = new Sprite(manifest, 440, ScaleMode.KeepRatio);
		piece = new Sprite(manifest, 441, ScaleMode.KeepRatio);
	}

	public final void draw(GL10 gl) {
		float fill = player.getEnergy() / 200f;
		if (fill > 1) fill = 1;
		float inner = frame.getWidth() - ScreenScale.scale(8);

		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(400) - frame.getWidth() / 2f, ScreenScale.scaleY(60), 0);
		frame.draw(gl);
		if (fill > 0) {
			gl.glTranslatef(ScreenScale.scale(4), (frame.getHeight() - piece.getHeight()) / 2f, 0);
			// The stretch is relative to the piece's own width, so 100 energy points fill half the
			// inner width, which leaves 4 scaled units each side.
			gl.glScalef(inner * fill / piece.getWidth(), 1, 1);
			piece.draw(gl);
		}
		gl.glPopMatrix();
	}
}
