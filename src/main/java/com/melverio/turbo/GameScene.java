/*
 * OpenGL scene at the centre of play. Each draw runs update, then draws the SceneManager, a timed
 * banner for queued effects and finally the help overlay. Touch input reaches the help overlay
 * first and the SceneManager only if the overlay declines it, while tilt is smoothed into the
 * static tiltX and tiltY. Static helpers switch GameState between two save slots by swapping field
 * references, then repair stage goal masks. Audio, effects and tilt live in static fields, so each
 * new scene replaces them for all callers.
 */
package com.melverio.turbo;

import android.util.Log;
import android.view.MotionEvent;

import com.melverio.game.audio.AudioFactory;
import com.melverio.game.audio.SoundPlayer;
import com.melverio.game.opengl.GLScene;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.widget.TextLabel;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.info.Turbo;
import com.melverio.turbo.info.AchievementTracker;
import com.melverio.turbo.overlay.EffectEntry;
import com.melverio.turbo.overlay.EffectQueue;
import com.melverio.turbo.overlay.HelpOverlay;
import com.melverio.turbo.overlay.SceneManager;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class GameScene
    extends GLScene
{		
	private TouchEvent input;
	
	
	/**
	 * Latest raw tilt in g units.
	 */
	private float accelY;
	private float accelX;
	/**
	 * Smoothed tilt read by other code and reset to 0 by resetInput.
	 */
	public static float tiltX;
	public static float tiltY;
	/**
	 * Static so that addEffect works without a scene reference, and each new scene replaces it.
	 */
	private static EffectQueue effects;
	private SceneManager inputHandler;
	
	public static SoundPlayer audio;
	public final boolean handleBack()
	{
		return inputHandler.onBack();
	}
	
	private static Random random = new Random();
	
	public GameScene(GameActivity context, TurboTextureManifest manifest)
	{		
		// This runs on every restart, so the text cache, font, audio player and effect queue are
		// recreated each time and GameState.currentSound is cleared.
		TextLabel.clearCache();
		
		String engFontName = "spopa.ttf";		
		
		TextLabel.loadFont(engFontName);
		
		audio = AudioFactory.create(context, Sounds.allSounds);				
		
		input = new TouchEvent();	
		inputHandler = new SceneManager(this, manifest);
		effects = new EffectQueue(manifest);
		GameState.currentSound = null;
	}
	
	public static void addEffect(int iType, int nResult)
	{
		EffectQueue queue = effects;
		// Only queues the effect, and update later shows queued effects one at a time. A GameScene
		// must already have been built.
		queue.pending.add(new EffectEntry(queue, iType, nResult));
	}	
	
	/**
	 * Forces each stage's goal mask to match its best place: place 1 gives 7, places 2-3 give 3,
	 * places 4-5 give 1, and 0 or above 5 is left alone. For example, best place 2 with mask 7 is
	 * reset to 3 and logged.
	 */
	private static void clearInvalidStages()
	{
		// Loops over levelGoalMasks, so bestPlaces must be at least as long.
		for (int i = 0; i < GameState.levelGoalMasks.length; i++)
		{
			int stageRank = GameState.bestPlaces[i];
			
			if (stageRank == 0)
			{
				continue;
			}
			else if (stageRank == 1)
			{
				stageRank = 7;					
			}
			else if (stageRank <= 3)
			{
				stageRank = 3;
			}
			else if (stageRank <= 5)
			{
				stageRank = 1;
			}
			else
			{
				continue;
			}
			
			if (GameState.levelGoalMasks[i] != stageRank)
			{					
				System.err.println("try to fix bug " + GameState.levelGoalMasks[i]);
				GameState.levelGoalMasks[i] = stageRank;
			}
		}
	}
	

	public static void playAudio() {
		audio.resume();
	}	
	
	@Override
	public final void draw(GL10 gl) {

		// update runs inside draw, so the game logic advances once per rendered frame.
		update();
		inputHandler.draw(gl);		
		
		EffectQueue queue = effects;
		// The banner slides in from the left by up to 10% of its width while alpha rises from 0 to
		// 1.
		if (queue.timeLeft > 0) {
			gl.glPushMatrix();
			gl.glTranslatef(-EffectQueue.background.getWidth() * (1.0F - queue.alpha) * 0.1F, ScreenScale.scale(360.0F), 0.0F);
			gl.glColor4f(queue.alpha, queue.alpha, queue.alpha, queue.alpha);
			EffectQueue.background.draw(gl);
			gl.glPushMatrix();
			// The icon is placed at the scaled point (20, 22), shrunk to 60% and centred on that
			// point.
			gl.glTranslatef(ScreenScale.scale(20.0F), ScreenScale.scale(22.0F), 0.0F);
			gl.glScalef(0.6F, 0.6F, 0.0F);
			gl.glTranslatef(-EffectQueue.icon.getWidth() / 2.0F, -EffectQueue.icon.getHeight() / 2.0F, 0.0F);
			EffectQueue.icon.draw(gl);
			gl.glPopMatrix();
			gl.glTranslatef(ScreenScale.scale(40.0F), ScreenScale.scale(10.0F), 0.0F);
			EffectQueue.label.draw(gl);
			// The colour is reset to opaque white so that later drawing is not tinted.
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
			gl.glPopMatrix();
		}
		
		HelpOverlay.draw(gl);
	}
	
	@Override
	public final void update() {
		
		super.update();
		
		HelpOverlay.update();
		
		// While help is shown, the scene logic is frozen but effects still count down.
		if (!HelpOverlay.isActive()) {
			inputHandler.update();
		}
		
		// fade the current effect in and out over 2500 ms, then take the next queued one
		EffectQueue queue = effects;
		if (queue.timeLeft > 0) {
			// A long frame can push timeLeft to 0 or below, which ends the effect at once.
			queue.timeLeft = (int) (queue.timeLeft - getDeltaTime());
			if (queue.timeLeft > 2300) {
				// Each fade takes 200 ms. With 2400 ms left, alpha is (2500-2400)/200 = 0.5 while
				// fading in, and with 100 ms left it is 0.5 while fading out.
				queue.alpha = (2500 - queue.timeLeft) / 200.0F;
			} else if (queue.timeLeft < 200) {
				queue.alpha = queue.timeLeft / 200.0F;
			} else {
				queue.alpha = 1.0F;
			}
		} else if (queue.pending.size() > 0) {
			// The oldest pending effect is taken first.
			queue.current = (EffectEntry) queue.pending.get(0);
			queue.pending.remove(0);
			EffectQueue.icon = Turbo.getIcon(queue.current.group, queue.current.item);
			EffectQueue.label.clear();
			EffectQueue.label.setText(Turbo.getTitle(queue.current.group, queue.current.item));
			queue.value = queue.current.extra;
			queue.timeLeft = 2500;
		}
	}
	
	
	public static Random getRandom()
	{
		return random;
	}
	
	public final void updateTilt(float x, float y)
	{
		// Readings are divided by 9.8 to give g units, and tilt then moves one tenth of the way
		// toward each new reading. For example, tilt 0 with a steady reading of 9.8 gives 0.1,
		// then 0.19.
		accelX = x / 9.8F;
		accelY = y / 9.8F;
		if(tiltX != accelX){
			tiltX += (accelX - tiltX) / 10;
		}
		if(tiltY != accelY){
			tiltY += (accelY - tiltY) / 10;
		}
		
	}
	
	public final void pauseInput()
	{
		inputHandler.pause();
	}	
	
	public static void resetInput()
	{
		// Clears only the smoothed tilt, while accelX and accelY keep their last values.
		tiltX = 0;
		tiltY = 0;
	}
	
	    
    /**
     * Points GameState's working fields at the storage of slot 0 when saveSlot is 0, and at slot 1
     * for any other value. Arrays are aliased, not copied, so writes to the working arrays land
     * directly in the slot.
     */
    public static void loadStageSet()
    {
		if (GameState.saveSlot == 0)
		{
			GameState.levelGoalMasks = GameState.slot0LevelGoalMasks;
			GameState.bestPlaces = GameState.slot0BestPlaces;
			GameState.bestTimes = GameState.slot0BestTimes;
			GameState.sceneId = GameState.lives;
			GameState.modeRecords = GameState.slot0ModeRecords;
			GameState.modeGoalsReached = GameState.slot0ModeGoalsReached;
			GameState.stageCounts = GameState.savedStageCounts;
			GameState.achievementCounts = GameState.slot0AchievementCounts;
			GameState.enemyPositions = GameState.coinPositions;
			GameState.runFrames2 = GameState.runFrames3;
			GameState.score = GameState.bestScore;
			GameState.spriteFrames = GameState.frameDelays;
		}
		else
		{
			GameState.levelGoalMasks = GameState.slot1LevelGoalMasks;
			GameState.bestPlaces = GameState.slot1BestPlaces;
			GameState.bestTimes = GameState.slot1BestTimes;
			GameState.sceneId = GameState.remainingTime;
			GameState.modeRecords = GameState.slot1ModeRecords;
			GameState.modeGoalsReached = GameState.slot1ModeGoalsReached;
			GameState.stageCounts = GameState.stars;
			GameState.achievementCounts = GameState.slot1AchievementCounts;
			GameState.enemyPositions = GameState.runFrames1;
			GameState.runFrames2 = GameState.runFrames4;
			GameState.score = GameState.coinCount;
			GameState.spriteFrames = GameState.imageIds;
		}
		
		Log.i("tai yang", "Param.stageWitchLock = " + GameState.score );
		
		// Masks are repaired after the swap so they match the newly loaded best places, then
		// achievements are refreshed.
		clearInvalidStages();
		
		AchievementTracker.refresh();
    }
    
    /**
     * Reverse of loadStageSet: stores the working references back into the given slot, which
     * scalars such as sceneId and score need in order to persist.
     */
    public static void saveStageSet(int saveSlot)
    {
		if (saveSlot == 0)
		{
			GameState.slot0LevelGoalMasks = GameState.levelGoalMasks;
			GameState.slot0BestPlaces = GameState.bestPlaces;
			GameState.slot0BestTimes = GameState.bestTimes;
			GameState.lives = GameState.sceneId;
			GameState.slot0ModeRecords = GameState.modeRecords;
			GameState.slot0ModeGoalsReached = GameState.modeGoalsReached;
			GameState.savedStageCounts = GameState.stageCounts;
			GameState.slot0AchievementCounts = GameState.achievementCounts;
			GameState.coinPositions = GameState.enemyPositions;
			GameState.runFrames3 = GameState.runFrames2;
			GameState.bestScore = GameState.score;
			GameState.frameDelays = GameState.spriteFrames;
		}
		else
		{
			GameState.slot1LevelGoalMasks = GameState.levelGoalMasks;
			GameState.slot1BestPlaces = GameState.bestPlaces;
			GameState.slot1BestTimes = GameState.bestTimes;
			GameState.remainingTime = GameState.sceneId;
			GameState.slot1ModeRecords = GameState.modeRecords;
			GameState.slot1ModeGoalsReached = GameState.modeGoalsReached;
			GameState.stars = GameState.stageCounts;
			GameState.slot1AchievementCounts = GameState.achievementCounts;
			GameState.runFrames1 = GameState.enemyPositions;
			GameState.runFrames4 = GameState.runFrames2;
			GameState.coinCount = GameState.score;
			GameState.imageIds = GameState.spriteFrames;
		}
    }
    
	public final void onTouch(MotionEvent event)
	{
		
		// The same TouchEvent object is reused for every touch.
		input.set(event);
		// The SceneManager sees the touch only when the help overlay returns false.
		if (!HelpOverlay.onTouch(input)) {
		inputHandler.dispatch(input);
	}
	}	
}
