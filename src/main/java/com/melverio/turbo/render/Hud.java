/*
 * Draws and drives the in-race overlay. The constructor builds every panel, button and counter
 * from one texture manifest and hands statusBar, header and effects to the Player through attach.
 * Each frame, update() pushes player and BonusManager state into these widgets and eases the shown
 * coin count. draw() paints them in order, with effects, popup, the static boardLayer and overlay
 * last. onTouch gives touches to the board once the race has ended; otherwise it tries overlay,
 * popup, the back button, the skill bar, the turbo button and the toolbar in turn, and any other
 * touch counts as a tap on the left or right half of the screen. reset() sets everything back to
 * its starting state before a race.
 */
package com.melverio.turbo.render;

import android.view.MotionEvent;

import com.melverio.game.opengl.NumberSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.GameLogic;
import com.melverio.turbo.overlay.HelpOverlay;
import com.melverio.turbo.overlay.SceneManager;
import com.melverio.turbo.render.racer.Player;
import com.melverio.turbo.render.bonus.BonusManager;
import com.melverio.turbo.render.result.Effects;
import com.melverio.turbo.render.result.Footer;
import com.melverio.turbo.render.result.Header;
import com.melverio.turbo.result.HudPanel;
import com.melverio.turbo.result.LevelResultPanel;
import com.melverio.turbo.render.result.OverlayPanel;
import com.melverio.turbo.result.OverlayView;
import com.melverio.turbo.render.result.Panel;
import com.melverio.turbo.render.result.PopupPanel;
import com.melverio.turbo.result.ScoreCounter;
import com.melverio.turbo.render.result.SkillBar;
import com.melverio.turbo.render.result.StatusBar;
import com.melverio.turbo.render.result.Toolbar;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class Hud {

	/**
	 * Coin figure drawn on stage 5; update() lowers it toward GameState.levelIndex a step at a
	 * time instead of jumping.
	 */
	private int shownCoins;

	private BonusManager witch;
	private Player game;

	private HudPanel hud;
	private Panel panel;
	private Header header;
	private Footer footer;
	private StatusBar statusBar;
	private SpriteButton backButton;
	private Toolbar toolbar;
	private ScoreCounter tracker;
	private Effects effects;
	private SkillBar skillBar;
	private OverlayView turboButton;

	private NumberSprite coinLabel;
	private Sprite coinIcon;
	private Sprite dropSprite;

	private OverlayPanel overlay;
	private PopupPanel popup;
	/**
	 * Static so releaseResources can reach it without an instance; each new Hud replaces it, and
	 * releaseResources uses whichever Hud was built last.
	 */
	private static LevelResultPanel boardLayer;

	/**
	 * Height and vertical speed of the bouncing drop sprite; reset() starts them at 31.25 and 0.
	 */
	private float dropOffset;
	private float dropVelocity;

	/**
	 * Set once hint 10 has been triggered, so update() shows that hint at most once between
	 * resets.
	 */
	private boolean triggered = false;

	public Hud(TurboTextureManifest manifest, Player game, ArrayList obstacles,
			Camera cam, BonusManager manager, OverlayView turboView) {

		witch = manager;
		this.game = game;
		hud = new HudPanel(manifest);
		panel = new Panel(manifest, game, obstacles, manager);
		header = new Header(manifest, cam, this);
		footer = new Footer(manifest, game);
		statusBar = new StatusBar(manifest);
		backButton = new SpriteButton(manifest, 90, ScaleMode.KeepRatio, 720.0f, 420.0f);
		toolbar = new Toolbar(manifest, game);
		tracker = new ScoreCounter(manifest);
		effects = new Effects(manifest);
		skillBar = new SkillBar(manifest);
		turboButton = turboView;

		coinLabel = new NumberSprite(manifest, 305);
		coinIcon = new Sprite(manifest, 528, ScaleMode.KeepRatio);
		dropSprite = new Sprite(manifest, 534, ScaleMode.KeepRatio);

		overlay = new OverlayPanel(manifest, hud);
		popup = new PopupPanel(manifest, hud);
		boardLayer = new LevelResultPanel(manifest, hud, tracker);

		// The player gets these three widgets only after they are built above, so this call must
		// stay after their construction.
		game.attach(statusBar, header, effects);
	}

	public final void setScore(int score) {
		tracker.setScore(score);
	}

	public final void draw(GL10 gl) {
	    header.draw(gl);
	    panel.draw(gl);
	    backButton.draw(gl);
	    footer.draw(gl);
	    statusBar.draw(gl);
	    toolbar.draw(gl);
	    tracker.draw(gl);
	    // The skill bar is drawn only when GameState.stageCounts[15] is above 0, the same test
	    // onTouch makes before starting a rush.
	    if(GameState.stageCounts[15] > 0){
	        skillBar.draw(gl);
	    }

	    // Only stage index 5 draws the turbo button, the drop sprite and the coin readout; the
	    // glPopMatrix at the end undoes all translations and scales made inside.
	    if(GameState.stageIndex == 5){
	        turboButton.draw(gl);

	        gl.glPushMatrix();
	        gl.glTranslatef(ScreenScale.scaleX(650.0f), ScreenScale.scaleY(82.0f), 0.0f);
	        // bounce the drop sprite while a bonus is close ahead
	        if((witch.isVisible() && witch.getKind() == 0
	                && ((game.getDistance() - witch.getPosition()) < 200.0f))) {
	            // Each frame the speed falls by 10 × deltaTime / 1000 and the offset moves by the
	            // speed; at a deltaTime of 16 the speed drops by 0.16 per frame. The bounce runs
	            // only while witch is visible, of kind 0, and less than 200 behind the player's
	            // distance.
	            dropVelocity -= 10L * com.melverio.turbo.GameScene.getDeltaTime() / 1000.0f;
	            dropOffset += dropVelocity;

	            // When the sprite falls below its base it is clamped to 0 and thrown up again at
	            // 3.3, so it keeps bouncing.
	            if (dropOffset < 0) {
	                dropOffset = 0;
	                dropVelocity = 3.3f;
	            }

	            // A nested matrix keeps the drop sprite's offset out of the coin readout drawn
	            // next.
	            gl.glPushMatrix();
	            gl.glTranslatef(ScreenScale.scale(36.0f), ScreenScale.scale(23.0f + dropOffset), 0.0f);
	            dropSprite.draw(gl);
	            gl.glPopMatrix();
	        }
	        // Translations and scales pile up on one matrix. The coin icon ends up at 0.65 × 1.5 =
	        // 0.975 scale, anchored at the coin label's vertical centre.
	        gl.glTranslatef(ScreenScale.scale(60.0f), ScreenScale.scale(15.0f), 0.0f);

	        gl.glScalef(.65f, .65f, 0);
	        // In the 0.65-scaled space, this centres the coin label on the current origin.
	        gl.glTranslatef(-coinLabel.getWidth()/2.0f, -coinLabel.getHeight()/2.0f, 0);
	        coinLabel.draw(gl);
	        // This moves the origin to the label's left edge at its vertical centre; after the 1.5
	        // scale, shifting by the icon's full width places its right edge on that point, so the
	        // icon sits just left of the label.
	        gl.glTranslatef(0, coinLabel.getHeight()/2.0f, 0);
	        gl.glScalef(1.5f, 1.5f, 0);
	        gl.glTranslatef(-coinIcon.getWidth(), -coinIcon.getHeight()/2.0f, 0);
	        coinIcon.draw(gl);

	        gl.glPopMatrix();
	    }
	    // These four are drawn after everything else, so they cover the race HUD, and overlay is
	    // drawn on top of all of them.
	    effects.draw(gl);
	    popup.draw(gl);
	    boardLayer.draw(gl);
	    overlay.draw(gl);
	}

	/**
	 * Only panel receives the seed. boardLayer is hidden, so a new race starts without the result
	 * board.
	 */
	public final void reset(int seed) {
		hud.reset();
		panel.reset(seed);
		boardLayer.hide();
		statusBar.reset();
		toolbar.reset();
		tracker.reset();
		header.reset();

		popup.reset();
		overlay.reset();
		effects.reset();
		skillBar.reset();
		turboButton.reset();

		// shownCoins starts equal to the balance, so there is no gap to ease down.
		shownCoins = GameState.levelIndex;

		triggered = false;

		dropOffset = 31.25f;
		dropVelocity = 0.0f;
	}

	public final void setMode(int mode) {
		tracker.setMode(mode);
	}

	public final void setPlace(int place) {
		tracker.setPlace(place);
	}

	/**
	 * Builds the key grid for the current GameLogic.state: 1×1 filled by popup for state 0, 2×3 by
	 * overlay for state 2, and 1×3 from the board's touch regions for state 3. State 1 and any
	 * other value give null.
	 */
	public final Sprite[][] createSpriteGrid() {
		if (GameLogic.state == 0) {
			Sprite ref[][] = new Sprite[1][1];
			popup.fillSprites(ref);
			return ref;
		} else if (GameLogic.state == 1){
			return null;
		}else if (GameLogic.state == 2) {
			Sprite ref[][] = new Sprite[2][3];
			overlay.fillSprites(ref);
			return ref;
		} else if (GameLogic.state == 3) {
			Sprite ref[][] = new Sprite[1][3];
			boardLayer.fillTouchRegions(ref);
			return ref;
		}

		return null;
	}

	/**
	 * Acts on the static boardLayer, so a Hud must have been constructed before this is called.
	 */
	public static void releaseResources() {
		boardLayer.start();
		// start() decides won or lost, and so which buttons the board shows: the key grid that a
		// closing popup pushed before that is pushed again.
		SceneManager.restore();
	}

	public final boolean onTouch(TouchEvent event) {
		// Once the race has ended, only the board sees touches, and its result is returned as is.
		if (GameLogic.isEnded()) {
			return boardLayer.onTouch(event);
		}

		// overlay gets the first try and popup the second; whichever takes the touch ends handling
		// with true.
		if (overlay.onTouch(event)) return true;
		if (popup.onTouch(event)) return true;

		// Only first-finger and extra-finger downs are handled; every other action falls through
		// to return false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		    float x = event.getX();
		    float y = event.getY();

		    // The back button opens the hud panel and pauses the logic; this branch and those
		    // below all return false, the same as an untaken touch.
		    if(backButton.contains(x, y)){
		        hud.open();
                GameLogic.pause();
		        return false;
		    }
		    // A rush starts only when the skill has a count above 0; a touch on the bar at a count
		    // of 0 does nothing, because the block below runs only outside the bar.
		    if(skillBar.contains(x, y) && GameState.stageCounts[15] > 0){
		        game.startRush();
		        return false;
            }
		    if(!skillBar.contains(x, y)){
                if (turboButton.contains(x, y)) {
                    // The turbo button works only on stage index 5, and onActivated runs only when
                    // witch.activate returns true.
                    if(GameState.stageIndex == 5 && witch.activate(turboButton)) turboButton.onActivated();
                }
                else if (toolbar.contains(x, y)) {
                    // The toolbar item is used only if the player allows it, and toolbar.onUsed
                    // follows only a successful use.
                    if(game.canUseItem()) {
                    	game.useItem();
                    	toolbar.onUsed();
                    }
                }
                else {
                    // Any other touch is a tap: the left half of the screen width calls tapLeft,
                    // and the rest, including the exact middle, calls tapRight.
                    if (event.getX() < (ScreenScale.getWidth()) / 2) {
                        game.tapLeft();
                    } else {
                        game.tapRight();
                    }
                }
            }

		}
		return false;
	}

	public final void update() {
		header.update();
		panel.update();
		statusBar.update();
		boardLayer.update();
		toolbar.update();

		// The coins are a tenth of the runner's score, so 1234 gives 123.
		tracker.setCoins(game.getScore() / 10);
		tracker.update();

		popup.update();

		skillBar.setValue(game.getRushCooldown());
		skillBar.setValue(game.getRushState());
		skillBar.update();

		turboButton.setCount(witch.getCount());
		turboButton.setBonusVisible(witch.isVisible());
		turboButton.update();

		// The label takes shownCoins before this frame's easing step, so it shows the previous
		// frame's value.
		coinLabel.setNumber(shownCoins);
		effects.update();

		// ease the shown coins back down towards the current balance
		if (shownCoins > GameState.levelIndex) {
			// Eases toward levelIndex by a fifth of the gap using integer steps. With a balance of 10,
			// a shown 20 goes to 18 and then 17.
			shownCoins -= (shownCoins - GameState.levelIndex) / 5;
			if (shownCoins < GameState.levelIndex) shownCoins = GameState.levelIndex;
		}

        // The turbo button is ready when the distance is over 500 and less than 800 past witch's
        // position; a distance of 900 with a position of 300 gives a gap of 600, so it is ready.
        if(GameState.stageIndex == 5){
            if (!((game.getDistance() - witch.getPosition()) >= 800.0f)
                && game.getDistance() > 500) {
                turboButton.setReady(true);
            } else {
                turboButton.setReady(false);
            }

            // Hint 10 fires the first time a visible kind-0 bonus meets a ready button, and then
            // triggered blocks it until reset().
            if (!triggered && witch.isVisible() && witch.getKind() == 0 && turboButton.isReady()) {
                HelpOverlay.triggerHint(10);
                triggered = true;
            }
        }
	}

	public final void setPanelIndex(int position) {
		panel.setIndex(position);
	}
}
