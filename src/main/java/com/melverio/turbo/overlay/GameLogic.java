/*
 * Runs one race round from asset loading to the result screen. The constructor fills the static
 * asset holders and builds the camera, particles, track, player, enemy list, bonus manager and
 * HUD. onShow() resets the round for the current stageIndex, spawns enemies and leaves state at
 * S_LOAD; run() moves it to S_RUN, pause() to S_PAUSE and finishRound() to S_END. tick() runs each
 * frame: it checks the mode's end condition, updates the HUD and tutorial hints, and advances the
 * clock and simulation only in S_RUN, while draw() paints the layers back to front. Round values
 * are static and are shared with other classes through static getters and request flags that
 * tick() picks up on a later frame.
 */
package com.melverio.turbo.overlay;

import android.util.Log;

import com.milevio.agent.core.Logger;
import com.melverio.game.ui.TouchEvent;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.SpriteFrames;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.sound.SoundClip;
import com.melverio.turbo.ActivityHolder;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameState;
import com.melverio.turbo.KeyNavigator;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.dialog.FrameDialog;
import com.melverio.turbo.dialog.FrameType;
import com.melverio.turbo.graphics.assets.Backdrops;
import com.melverio.turbo.graphics.assets.CommonAssets;
import com.melverio.turbo.graphics.assets.CounterAssets;
import com.melverio.turbo.graphics.assets.EffectAssets;
import com.melverio.turbo.graphics.assets.FontAssets;
import com.melverio.turbo.graphics.assets.GiftAssets;
import com.melverio.turbo.graphics.assets.MenuAssets;
import com.melverio.turbo.graphics.assets.PowerUpAssets;
import com.melverio.turbo.graphics.assets.RaceAssets;
import com.melverio.turbo.graphics.assets.SceneAssets;
import com.melverio.turbo.graphics.assets.ShopAssets;
import com.melverio.turbo.info.AchievementTracker;
import com.melverio.turbo.info.DifficultyTable;
import com.melverio.turbo.info.LevelData;
import com.melverio.turbo.info.LockTable;
import com.melverio.turbo.info.ObstacleLayouts;
import com.melverio.turbo.info.SpawnTable;
import com.melverio.turbo.render.Camera;
import com.melverio.turbo.render.Hud;
import com.melverio.turbo.render.HudValues;
import com.melverio.turbo.render.LevelBars;
import com.melverio.turbo.render.ParticleSystem;
import com.melverio.turbo.render.PulseSprite;
import com.melverio.turbo.render.TrackRenderer;
import com.melverio.turbo.render.bonus.BonusManager;
import com.melverio.turbo.render.racer.Enemy;
import com.melverio.turbo.render.racer.Player;
import com.melverio.turbo.result.OverlayView;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.turbo.track.Effects;
import com.melverio.turbo.track.RotatingSprite;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Round state is static, so the static helpers see the last constructed instance's HUD. The
 * simulation in tick() advances only while state is S_RUN.
 */
public final class GameLogic extends GameScene {

  /**
   * State codes for the static state field. onShow sets S_LOAD, run() sets S_RUN, pause() sets
   * S_PAUSE and finishRound() sets S_END.
   */
  private static final int S_LOAD = 0;
  private static final int S_RUN = 1;
  private static final int S_PAUSE = 2;
  private static final int S_END = 3;

  /**
   * Tutorial flags set from outside this class and polled in tick(). tick() clears
   * helpJumpRequested, helpShootRequested and helpMoonPending when it acts on them. helpJumpShown
   * stays true until the player passes distance 3000.
   */
  public static boolean helpJumpRequested = false;
  public static boolean helpJumpShown = false;
  public static boolean helpShootRequested = false;
  public static boolean helpMoonRequested = false;
  public static boolean helpMoonPending = false;

  private Camera camera;
  private ParticleSystem particles;
  private LevelBars backdrop;
  private PulseSprite terrain;
  private TrackRenderer track;
  private Player player;
  /**
   * The same list object is passed to the Hud in the constructor, and onShow empties it with
   * clear() rather than creating a new list.
   */
  private ArrayList enemies;
  private BonusManager bonusManager;
  private OverlayView overlay;
  private FrameDialog popup;

  private boolean reached;

  /**
   * Static and overwritten by each constructor call, so the static pushSprites() uses the HUD of
   * the newest instance.
   */
  private static Hud hud;

  /**
   * Raw distance summed by addDistance. The score and HUD value 22 show it divided by 40 with
   * integer division, so 130 shows as 3.
   */
  private static int distance;
  /**
   * Set by requestRestart(). The next tick() then calls onShow(), which clears it again.
   */
  private static boolean reloadRequested;
  /**
   * Set by onShow so that the next tick() plays the start crowd sound and one randomly chosen
   * start voice.
   */
  private static boolean firstTick;
  /**
   * Set by requestSave() and consumed in tick(), which calls camera.save() before the camera
   * follows the player.
   */
  private static boolean saveRequested;
  /**
   * Round clock, whose direction depends on stageIndex. In stages 0, 1, 4 and 5 it counts up from
   * 0 by delta time. In stages 2 and 3 it counts down and is clamped at 0. Stage 2 also gains a
   * DifficultyTable bonus at each stage-up. getTimeLeft() returns it unchanged.
   */
  private static long deadline;

  public static int state;
  /**
   * Index into DifficultyTable, reset to 0 by onShow and raised by at most one step per
   * checkStageUp() call.
   */
  private static int stage;
  /**
   * Whole 40-unit steps already credited to the distance achievement counters. It only ever grows,
   * so the counters never go down.
   */
  private static int progress;

  /**
   * Grid that pushSprites() builds from the HUD and passes to the key navigator.
   */
  private static Sprite[][] sprites;

  /**
   * Loads the sprites into the static asset holders, then builds the scene objects. The player is
   * built before the bonus manager and the HUD because both take it as an argument. The HUD also
   * takes the enemy list, camera, bonus manager and overlay created above it.
   */
  public GameLogic(TurboTextureManifest resource) {
    Backdrops.load(resource);
    MenuAssets.load(resource);
    FontAssets.load(resource);
    ShopAssets.load(resource);
    GiftAssets.load(resource);

    RaceAssets.house1 = new Sprite(resource, 11, ScaleMode.KeepRatio);
    RaceAssets.house2 = new Sprite(resource, 12, ScaleMode.KeepRatio);
    RaceAssets.house3 = new Sprite(resource, 13, ScaleMode.KeepRatio);
    // The array captures the references held at this moment. Reassigning house1..3 later would
    // not change the array, so the individual sprites must be built first.
    RaceAssets.houses = new Sprite[] { RaceAssets.house1, RaceAssets.house2, RaceAssets.house3 };
    RaceAssets.deadTree1 = new Sprite(resource, 9, ScaleMode.KeepRatio);
    RaceAssets.deadTree2 = new Sprite(resource, 10, ScaleMode.KeepRatio);
    RaceAssets.lamp = new Sprite(resource, 14, ScaleMode.KeepRatio);
    RaceAssets.leaf = new Sprite(resource, 15, ScaleMode.KeepRatio);
    RaceAssets.mushroom1 = new Sprite(resource, 16, ScaleMode.KeepRatio);
    RaceAssets.mushroom2 = new Sprite(resource, 17, ScaleMode.KeepRatio);
    RaceAssets.railing = new Sprite(resource, 26, ScaleMode.KeepRatio);
    RaceAssets.reed1 = new Sprite(resource, 27, ScaleMode.KeepRatio);
    RaceAssets.reed2 = new Sprite(resource, 28, ScaleMode.KeepRatio);
    RaceAssets.sign = new Sprite(resource, 34, ScaleMode.KeepRatio);
    RaceAssets.slabOrnament1 = new Sprite(resource, 37, ScaleMode.KeepRatio);
    RaceAssets.slabOrnament2 = new Sprite(resource, 38, ScaleMode.KeepRatio);
    RaceAssets.tree1 = new Sprite(resource, 41, ScaleMode.KeepRatio);
    RaceAssets.tree2 = new Sprite(resource, 42, ScaleMode.KeepRatio);
    RaceAssets.tree3 = new Sprite(resource, 43, ScaleMode.KeepRatio);
    RaceAssets.trees = new Sprite[] { RaceAssets.tree1, RaceAssets.tree2, RaceAssets.tree3 };
    RaceAssets.treeStump1 = new Sprite(resource, 44, ScaleMode.KeepRatio);
    RaceAssets.treeStump2 = new Sprite(resource, 45, ScaleMode.KeepRatio);
    // An animated sprite receives its frames as resource indices in array order, here four frames.
    RaceAssets.rabbit1 = new AnimatedSprite(new SpriteFrames(resource, new int[] { 18, 19, 20, 21 }, ScaleMode.KeepRatio));
    RaceAssets.rabbit2 = new AnimatedSprite(new SpriteFrames(resource, new int[] { 22, 23, 24, 25 }, ScaleMode.KeepRatio));
    RaceAssets.squirrel = new AnimatedSprite(new SpriteFrames(resource, new int[] { 39, 40 }, ScaleMode.KeepRatio));
    PowerUpAssets.lamp = new Sprite(resource, 480, ScaleMode.KeepRatio);
    PowerUpAssets.board1 = new Sprite(resource, 462, ScaleMode.KeepRatio);
    PowerUpAssets.board2 = new Sprite(resource, 463, ScaleMode.KeepRatio);
    PowerUpAssets.cask1 = new Sprite(resource, 464, ScaleMode.KeepRatio);
    PowerUpAssets.cask2 = new Sprite(resource, 465, ScaleMode.KeepRatio);
    PowerUpAssets.cask3 = new Sprite(resource, 466, ScaleMode.KeepRatio);
    PowerUpAssets.railing1 = new Sprite(resource, 481, ScaleMode.KeepRatio);
    PowerUpAssets.railing2 = new Sprite(resource, 482, ScaleMode.KeepRatio);
    PowerUpAssets.deadTree1 = new Sprite(resource, 470, ScaleMode.KeepRatio);
    PowerUpAssets.deadTree2 = new Sprite(resource, 471, ScaleMode.KeepRatio);
    PowerUpAssets.deadTree3 = new Sprite(resource, 472, ScaleMode.KeepRatio);
    PowerUpAssets.flower1 = new Sprite(resource, 475, ScaleMode.KeepRatio);
    PowerUpAssets.flower2 = new Sprite(resource, 476, ScaleMode.KeepRatio);
    PowerUpAssets.house1 = new Sprite(resource, 477, ScaleMode.KeepRatio);
    PowerUpAssets.house2 = new Sprite(resource, 478, ScaleMode.KeepRatio);
    PowerUpAssets.house3 = new Sprite(resource, 479, ScaleMode.KeepRatio);
    PowerUpAssets.roadSnow = new Sprite(resource, 489, ScaleMode.KeepRatio);
    PowerUpAssets.snowman = new Sprite(resource, 492, ScaleMode.KeepRatio);
    PowerUpAssets.tree1 = new Sprite(resource, 499, ScaleMode.KeepRatio);
    PowerUpAssets.tree2 = new Sprite(resource, 500, ScaleMode.KeepRatio);
    PowerUpAssets.tree3 = new Sprite(resource, 501, ScaleMode.KeepRatio);
    PowerUpAssets.tree4 = new Sprite(resource, 502, ScaleMode.KeepRatio);
    PowerUpAssets.foreground2 = new Sprite(resource, 474, ScaleMode.KeepRatio);
    PowerUpAssets.trees = new Sprite[] { PowerUpAssets.tree1, PowerUpAssets.tree2,
        PowerUpAssets.tree3, PowerUpAssets.tree4 };
    PowerUpAssets.deadTrees = new Sprite[] { PowerUpAssets.deadTree1, PowerUpAssets.deadTree2,
        PowerUpAssets.deadTree3 };
    PowerUpAssets.windmillHouse = new Sprite(resource, 503, ScaleMode.KeepRatio);
    PowerUpAssets.windmillLeaf = new Sprite(resource, 504, ScaleMode.KeepRatio);
    PowerUpAssets.snowman1 = new AnimatedSprite(new SpriteFrames(resource, new int[] { 493, 494 }, ScaleMode.KeepRatio));
    PowerUpAssets.snowman2 = new AnimatedSprite(new SpriteFrames(resource, new int[] { 495, 496 }, ScaleMode.KeepRatio));
    PowerUpAssets.snowman3 = new AnimatedSprite(new SpriteFrames(resource, new int[] { 497, 498 }, ScaleMode.KeepRatio));
    PowerUpAssets.snowmen = new AnimatedSprite[] { PowerUpAssets.snowman1,
        PowerUpAssets.snowman2, PowerUpAssets.snowman3 };
    PowerUpAssets.windmill = new RotatingSprite();

    CommonAssets.load(resource);
    EffectAssets.load(resource);
    Effects.init();

    CounterAssets.achievePanelLight = new Sprite(resource, 257, ScaleMode.KeepRatio);
    CounterAssets.achievePanelDark = new Sprite(resource, 256, ScaleMode.KeepRatio);
    CounterAssets.achievePanelSelect = new Sprite(resource, 258, ScaleMode.KeepRatio);
    CounterAssets.skillPanelLight = new Sprite(resource, 260, ScaleMode.KeepRatio);
    CounterAssets.skillPanelDark = new Sprite(resource, 259, ScaleMode.KeepRatio);
    CounterAssets.skillPanelSelect = new Sprite(resource, 261, ScaleMode.KeepRatio);
    CounterAssets.iconBackground = new Sprite(resource, 205, ScaleMode.KeepRatio);
    CounterAssets.levelIconBackground = new Sprite(resource, 216, ScaleMode.KeepRatio);
    // The bank has 50 slots, but only indices 0x00 to 0x1b (28 slots) are filled below, each
    // exactly once and not in index order. All higher slots stay null.
    CounterAssets.spriteBank = new Sprite[50];
    CounterAssets.spriteBank[0x02] = new Sprite(resource, 642, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x01] = new Sprite(resource, 638, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x00] = new Sprite(resource, 636, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x03] = new Sprite(resource, 640, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x06] = new Sprite(resource, 650, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x05] = new Sprite(resource, 646, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x04] = new Sprite(resource, 644, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x07] = new Sprite(resource, 648, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x08] = new Sprite(resource, 227, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x09] = new Sprite(resource, 228, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x0a] = new Sprite(resource, 226, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x0c] = new Sprite(resource, 219, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x0b] = new Sprite(resource, 218, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x0d] = new Sprite(resource, 217, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x0f] = new Sprite(resource, 220, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x10] = new Sprite(resource, 221, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x11] = new Sprite(resource, 224, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x0e] = new Sprite(resource, 210, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x12] = new Sprite(resource, 229, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x13] = new Sprite(resource, 231, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x14] = new Sprite(resource, 233, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x16] = new Sprite(resource, 223, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x17] = new Sprite(resource, 222, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x18] = new Sprite(resource, 225, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x15] = new Sprite(resource, 211, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x19] = new Sprite(resource, 230, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x1a] = new Sprite(resource, 232, ScaleMode.KeepRatio);
    CounterAssets.spriteBank[0x1b] = new Sprite(resource, 234, ScaleMode.KeepRatio);

    // The data tables load after the sprites. finishRound() later reads LockTable, so it must be
    // loaded before any round ends.
    SceneAssets.load(resource);
    LevelData.load();
    SpawnTable.load();
    LockTable.load();

    // The camera is created first because LevelBars takes it in its constructor.
    camera = new Camera();
    particles = new ParticleSystem();
    backdrop = new LevelBars(camera);
    terrain = new PulseSprite();
    track = new TrackRenderer(resource);
    player = new Player(track, particles, true);
    enemies = new ArrayList();
    bonusManager = new BonusManager(resource, player);
    overlay = new OverlayView(resource);
    hud = new Hud(resource, player, enemies, camera, bonusManager, overlay);
    popup = FrameDialog.create(resource, FrameType.levelFrame);
  }

  /**
   * The grid is rebuilt on each call and handed to the key navigator. selectAt() is called only at the end
   * (second argument 0) or in play (1); in other states only the sprites are replaced.
   */
  private static void pushSprites() {
    // The grid is always rebuilt from the current HUD instead of being reused.
    sprites = null;
    sprites = hud.createSpriteGrid();
    GameActivity.keyNavigator.setGrid(sprites);
    // The selection depends on state, so callers must set state before calling. In S_LOAD and
    // S_RUN only the grid is replaced.
    if (state == S_END) {
      GameActivity.keyNavigator.selectAt(2, 0, null);
    } else if (state == S_PAUSE) {
      GameActivity.keyNavigator.selectAt(2, 1, null);
    }
  }

  /**
   * Adds delta to the raw distance and credits achievement counters 8 and 10 once for each new
   * whole 40-unit step. Example: distance 75 with progress 1, then delta 10 gives 85 and prog 2,
   * so both counters gain 1 and progress becomes 2. A negative delta can lower distance, but
   * progress is never lowered, so the counters are not reduced.
   */
  public static void addDistance(int delta) {
    distance += delta;

    int prog = distance / 40;

    if (progress < prog) {
      GameState.achievementCounts[8] += prog - progress;
      GameState.achievementCounts[10] += prog - progress;
      AchievementTracker.track(8);
      AchievementTracker.track(10);
      progress = prog;
    }

    // HUD value 22 is the same quotient that getScore() returns.
    HudValues.values[22] = distance / 40;

  }

  /**
   * The back key first closes the popup. In S_RUN it pauses. In S_END it leaves to scene 0 from
   * stage 5 and to scene 3 otherwise. In S_LOAD and S_PAUSE it does nothing. It always returns
   * true, so the key is consumed.
   */
  @Override
  public final boolean onBackPressed() {
    if (popup.isShown()) {
      popup.hide();
    } else if (state == S_RUN) {
      pause();
      pushSprites();
    } else if (state == S_END) {

      if (GameState.stageIndex == 5) {
        SceneManager.switchTo(0);
      } else {
        SceneManager.switchTo(3);
      }
    }
    return true;
  }

  @Override
  public final void draw(GL10 gl) {

    // Layers are drawn back to front. The world layer is shifted by both camera offsets, the
    // terrain only vertically, and the HUD and popup not at all, so they stay on top.
    backdrop.draw(gl);

    // The bonus manager draws only in stage 5, once behind the racers and once in front of them.
    if (GameState.stageIndex == 5) {
      bonusManager.drawBack(gl);
    }

    gl.glPushMatrix();
    // The negated camera offsets move the world so that the camera position maps to the screen
    // origin.
    gl.glTranslatef(ScreenScale.scale(-Camera.offsetX), ScreenScale.scale(-Camera.offsetY), 0);
    track.draw(gl);

    for (int i = 0; i < enemies.size(); i++) {

      ((Enemy) enemies.get(i)).draw(gl);
    }

    player.draw(gl);

    if (GameState.stageIndex == 5) {
      bonusManager.drawFront(gl);
    }

    particles.draw(gl);
    gl.glPopMatrix();

    // The terrain follows the camera only vertically. Its horizontal response comes from
    // terrain.setScale(Camera.offsetX) in tick().
    gl.glPushMatrix();
    gl.glTranslatef(0, ScreenScale.scale(-Camera.offsetY), 0);
    terrain.draw(gl);
    gl.glPopMatrix();

    hud.draw(gl);
    popup.draw(gl);
  }

  /**
   * Records the finish flag and hit count in HudValues 11 and 12, plays the finish sounds, sets
   * S_END, and then either hands the result to the key navigator or shows the gift popup.
   */
  private void finishRound() {
    SoundClip crowdClip = null;
    SoundClip voiceClip = null;

    if (player.hasFinished()) {
      HudValues.values[11] = 1;
    }
    HudValues.values[12] = player.getHits();

    com.melverio.turbo.GameScene.audio.play(Sounds.photoSound);
    com.melverio.turbo.GameScene.audio.playLoop(Sounds.turboCtnSound);

    // n chooses one of the two recordings for whichever announcer line is picked below.
    int n = com.melverio.turbo.GameScene.getRandom().nextInt(2);

    // Stages 2 to 5 always get the normal lines. Stages 0 and 1 choose by rank: rank 1 gets the
    // best voice with the good crowd, ranks 2 and 3 get good, ranks 4 and 5 get normal, and ranks
    // 6 to 8 get bad. A rank above 8, or any other stageIndex, leaves both clips null.
    switch (GameState.stageIndex) {
      case 2:
      case 3:
      case 4:
      case 5: {
        voiceClip = n == 0 ? Sounds.voiceFinishNorm2 : Sounds.voiceFinishNorm1;
        crowdClip = Sounds.voiceFinishNormalCrowd;
        break;
      }
      case 0:
      case 1: {
        // The announcer and crowd react to the finishing position
        switch (getRank()) {
          case 7:
          case 8:
          case 6: {
            voiceClip = n == 0 ? Sounds.voiceFinishBad2 : Sounds.voiceFinishBad1;
            crowdClip = Sounds.voiceFinishBadCrowd;
            break;
          }
          case 5: {
            voiceClip = n == 0 ? Sounds.voiceFinishNorm2 : Sounds.voiceFinishNorm1;
            crowdClip = Sounds.voiceFinishNormalCrowd;
            break;
          }
          case 4: {
            voiceClip = n == 0 ? Sounds.voiceFinishNorm2 : Sounds.voiceFinishNorm1;
            crowdClip = Sounds.voiceFinishNormalCrowd;
            break;
          }
          case 3: {
            voiceClip = n == 0 ? Sounds.voiceFinishGood2 : Sounds.voiceFinishGood1;
            crowdClip = Sounds.voiceFinishGoodCrowd;
            break;
          }
          case 2: {
            voiceClip = n == 0 ? Sounds.voiceFinishGood2 : Sounds.voiceFinishGood1;
            crowdClip = Sounds.voiceFinishGoodCrowd;
            break;
          }
          case 1: {
            voiceClip = n == 0 ? Sounds.voiceFinishBest2 : Sounds.voiceFinishBest1;
            crowdClip = Sounds.voiceFinishGoodCrowd;
            break;
          }
        }
        break;
      }
    }
    // With null clips neither the crowd nor the voice plays, but the round still ends.
    if (voiceClip != null && crowdClip != null) {
      com.melverio.turbo.GameScene.audio.play(crowdClip);
      com.melverio.turbo.GameScene.audio.play(voiceClip);
    }

    // S_END is set before pushSprites() so the key navigator shows the end variant.
    state = S_END;
    // The result goes straight to the key navigator in stage 0, when the LockTable cell for
    // modeGoalsReached / 2 is free, or after any earlier play. Example: 5 goals reached looks up
    // cell index 2.
    // Otherwise the gift popup is shown and pushSprites() is not called here.
    if ((GameState.stageIndex == 0)
        || ((HudValues.isReached(
                                  LockTable.getModeGoal(GameState.stageIndex, (GameState.modeGoalsReached[GameState.stageIndex] / 2))[0],
                                  (LockTable.getModeGoal(GameState.stageIndex, (GameState.modeGoalsReached[GameState.stageIndex] / 2)))[1]))
                || (GameState.totalPlayed != 0))) {

      // The key navigator is switched off and the HUD releases its resources before the end-state
      // grid is pushed.
      GameActivity.keyNavigator.active = false;
      Hud.releaseResources();
      pushSprites();
    } else {
      // On this path state is already S_END, but no grid is pushed. FrameDialog.fromMenu is set to
      // true after the gift frame is shown.
      popup.setFrame(FrameType.giftFrame2);
      popup.show();
      FrameDialog.fromMenu = true;
    }
  }

  public static int getStage() {
    return stage;
  }

  /**
   * Uses the same integer quotient as HUD value 22, so it changes only every 40 distance units.
   */
  public static int getScore() {
    return distance / 40;
  }

  /**
   * Returns deadline as it is. It is a remaining time only in stages 2 and 3; in the other stages
   * it is elapsed time.
   */
  public static long getTimeLeft() {
    return deadline;
  }

  /**
   * The rank is 1 plus the number of enemies strictly ahead of the player. Ties do not push the
   * player back. Example: player at 500 and enemies at 600, 500 and 300 gives rank 2.
   */
  private int getRank() {
    float pos = player.getDistance();
    int rank = 1;
    for (int i = 0; i < enemies.size(); i++) {

      if (((Enemy) enemies.get(i)).getPosition() > pos) {
        rank++;
      }
    }
    return rank;
  }

  public static boolean isEnded() {
    return state == S_END;
  }

  public static boolean isPaused() {
    return state == S_PAUSE;
  }

  public static boolean isRunning() {
    return state == S_RUN;
  }

  /**
   * Only a running round is paused and has its achievement counts saved. A round that is loading,
   * paused or ended is left unchanged.
   */
  @Override
  public final void onPause() {
    if (state == S_RUN) {
      pause();
      PrefsStore.saveAchievementCounts();
    }
  }

  /**
   * Also stores the level index under "C" and refreshes the key navigator's sprites.
   */
  public static void pause() {
    state = S_PAUSE;
    PrefsStore.putInt("C", GameState.levelIndex);
    ActivityHolder.sendMessage(1, 0);
    pushSprites();
  }

  /**
   * Compares the player's distance with the next threshold times 1000, and can advance at most one
   * stage per call. Example: at stage 0 with a threshold of 2 for stage 1, a player at 2100 adds
   * bonus(1) to deadline, moves to stage 1 and sets the panel to the next threshold times 1000.
   * HUD value 21 is written on every call, whether or not a stage-up happens.
   */
  private void checkStageUp() {
    if (player.getDistance() >= (DifficultyTable.getThreshold(stage + 1)) * 1000) {
      deadline = deadline + DifficultyTable.getBonus(stage + 1);
      stage++;
      hud.setPlace(stage);
      hud.setPanelIndex(DifficultyTable.getThreshold(stage + 1) * 1000);
      com.melverio.turbo.GameScene.audio.play(Sounds.timeAddSound);
    }
    HudValues.values[21] = stage;
  }

  /**
   * Resets the round for the current stageIndex. state is set to S_LOAD before pushSprites() at
   * the end, so no selection is applied until run() is called.
   */
  @Override
  public final void onShow() {
    if (GameState.stageIndex != 0) {
      Logger.log("gameMode = " + GameState.stageIndex);
    } else {
      Logger.log("level = " + GameState.currentLevel);
    }

    popup.openAt(0);

    com.melverio.turbo.GameScene.resetInput();
    HudValues.reset();

    reloadRequested = false;
    firstTick = true;

    saveRequested = false;
    state = S_LOAD;

    reached = false;

    // Stage 2 starts its countdown at DifficultyTable bonus 0, and stage 3 starts at a fixed
    // 90000. The remaining listed stages start at 0 and reset the bonus manager. Any other
    // stageIndex keeps the previous deadline.
    switch (GameState.stageIndex) {
      case 2: {
        deadline = DifficultyTable.getBonus(0);
        break;
      }

      case 3: {
        deadline = 90000;
        break;
      }

      case 1:
      case 4:
      case 5:
      case 0: {
        deadline = 0;
        bonusManager.reset();
        break;
      }
    }

    // distance, progress and stage must be zeroed before checkStageUp() runs below, so that it
    // compares against the threshold for stage 1.
    distance = 0;
    progress = 0;
    stage = 0;
    backdrop.refresh();
    terrain.refresh();
    track.clear();
    particles.clear();

    // The player variant is 2 for save slot 1, 4 for slot 0, and 0 for any other slot.
    int variant = 0;
    switch (GameState.saveSlot) {
      case 1: {
        variant = 2;
        break;
      }
      case 0: {
        variant = 4;
        break;
      }
    }
    player.setup(0, variant, GameState.stageCounts);
    camera.reset();

    enemies.clear();

    int[][] layout;
    layout = (GameState.stageIndex == 0) ? ObstacleLayouts.getLevelLayout(GameState.currentLevel)
        : ObstacleLayouts.getStageLayout(GameState.stageIndex);

    for (int i = 0; i < layout.length; i++) {

      // Enemy variants are random in 0 to 2 for slot 0 and 3 to 5 for slot 1. Other slots keep 0,
      // the value left from the player switch.
      switch (GameState.saveSlot) {
        case 0: {
          variant = com.melverio.turbo.GameScene.getRandom().nextInt(3);
          break;
        }
        case 1: {
          variant = com.melverio.turbo.GameScene.getRandom().nextInt(3) + 3;
          break;
        }
      }

      // The first seven enemies start 70 apart, at 70, 140 and so on up to 490. Later ones start
      // 500 apart from 1000, so index 7 is at 1000 and index 8 at 1500. The layout array length
      // sets the enemy count.
      if (i < 7) {
        enemies.add(new Enemy(track, particles).configure((i + 1) * 70, variant, layout[i]));
      } else {
        enemies.add(new Enemy(track, particles).configure(500 + (i - 6) * 500, variant, layout[i]));
      }
    }

    // The HUD is reset with the new track length only after the track is cleared and the enemies
    // are placed.
    hud.reset(track.getLength());

    com.melverio.turbo.GameScene.audio.stopAll();
    com.melverio.turbo.GameScene.audio.stop(GameState.currentSound);

    // This checkStageUp() call covers every stage. During play it is called again only in stage 2.
    checkStageUp();

    pushSprites();
  }

  /**
   * The only method shown that sets S_RUN. It also enables key input.
   */
  public static void run() {
    state = S_RUN;
    KeyNavigator.enableKeys();
  }

  /**
   * The restart is deferred: the next tick() sees the flag and calls onShow().
   */
  public static void requestRestart() {
    reloadRequested = true;
    ActivityHolder.sendMessage(0, 0);
  }

  public static void requestSave() {
    saveRequested = true;
  }

  /**
   * While the popup is shown, it receives every touch and the HUD receives none.
   */
  @Override
  public final void onTouch(TouchEvent touch) {
    if (popup.isShown()) {
      popup.handleTouch(touch);
    } else {
      hud.onTouch(touch);
    }
  }

  /**
   * Only the grid is rebuilt. state is unchanged, so a paused round stays paused.
   */
  @Override
  public final void onResume() {
    pushSprites();
  }

  @Override
  public final void onResize(int width, int height) {
  }

  @Override
  public final void tick() {
    // reached is set only in stage 5 during S_RUN and is read nowhere in this class.
    if ((GameState.stageIndex == 5) && isRunning()) {
      if (reached == false) {
        reached = true;
      }
    }

    // The restart runs first, so the rest of this frame works on the freshly reset round.
    if (reloadRequested) {
      onShow();
    }

    if (firstTick) {
      firstTick = false;
      com.melverio.turbo.GameScene.audio.play(Sounds.startCrowdSound);
      int rand = com.melverio.turbo.GameScene.getRandom().nextInt(3);
      switch (rand) {
        case 0: {
          com.melverio.turbo.GameScene.audio.play(Sounds.startVoice1);
          break;
        }

        case 1: {
          com.melverio.turbo.GameScene.audio.play(Sounds.startVoice2);
          break;
        }

        case 2: {
          com.melverio.turbo.GameScene.audio.play(Sounds.startVoice3);
          break;
        }
      }
    }

    // End conditions are checked in every state except S_END, so finishRound() runs once per
    // round. Stages 2 and 3 end when the clock reaches 0, stages 0 and 1 when the player passes
    // the track length, stage 4 at rank 1, and stage 5 when the bonus manager reports completion.
    if (!isEnded()) {
      switch (GameState.stageIndex) {
        case 2:
        case 3: {
          if (deadline <= 0) {
            finishRound();
          }
          break;
        }
        case 0:
        case 1: {
          if (player.getDistance() > track.getLength()) {
            finishRound();
          }
          break;
        }

        case 4: {
          if (getRank() == 1) {
            finishRound();
          }
          break;
        }

        case 5: {
          if (bonusManager.isComplete()) {
            finishRound();
          }
          break;
        }
      }
    }

    // The HUD is updated in every state except S_PAUSE. The rank or score display is skipped once
    // the round has ended.
    if (state != S_PAUSE) {

      if (state != S_END) {
        switch (GameState.stageIndex) {
          case 0:
          case 1:
          case 4: {
            hud.setPlace(getRank());
            break;
          }
          case 3:
          case 5: {
            hud.setScore(distance / 40);
            break;
          }
        }
      }

      hud.update();
    }

    // Each tutorial request is handled on the tick after it is set, with the help shown through
    // the player.
    if (helpJumpRequested) {
      Log.i("fewood", "使用教程setHelpJump");
      helpJumpRequested = false;
      player.showJumpHelp();
      helpJumpShown = true;

    }

    if (helpShootRequested) {
      Log.i("fewood", "使用教程setHelpShoot");
      helpShootRequested = false;
      player.showShootHelp();
    }

    if (helpMoonRequested) {
      Log.i("fewood", "使用教程setHelpMoon");
      player.showMoonHelp();
    }

    // While the counter at index 18 is positive and the player's moon is ready, hint 14 is
    // triggered on every tick.
    if (GameState.stageCounts[18] > 0 && player.isMoonReady()) {
      HelpOverlay.triggerHint(14);
    }

    if (helpMoonPending) {
      Log.i("fewood", "使用教程setHelpMoon");
      helpMoonPending = false;
      player.startMoonHelp();
    }

    // The jump hint is followed up once, by hint 12, after the player passes distance 3000.
    if (helpJumpShown) {
      if (player.getDistance() > 3000) {
        helpJumpShown = false;
        HelpOverlay.triggerHint(12);
      }
    }

    // The scroll layers are updated in every state, even while paused, so they stay in line with
    // the camera.
    backdrop.updateOffsets();
    terrain.setScale(Camera.offsetX);
    track.setScroll(player.getX());

    // The clock and simulation advance only in S_RUN. Paused, loading and ended rounds keep their
    // positions.
    if (state == S_RUN) {
      switch (GameState.stageIndex) {
        case 0:
        case 1:
        case 4: {
          deadline = deadline + com.melverio.turbo.GameScene.getDeltaTime();
          break;
        }
        case 3: {
          deadline = deadline - com.melverio.turbo.GameScene.getDeltaTime();
          if (deadline < 0) {
            deadline = 0;
          }
          break;
        }
        case 2: {
          checkStageUp();
          deadline = deadline - com.melverio.turbo.GameScene.getDeltaTime();
          if (deadline < 0) {
            deadline = 0;
          }
          break;
        }

        // Stage 5 also advances the player and the bonus manager. It then counts enemies strictly
        // within 300 of the player's new position.
        case 5: {
          float curPos = player.getDistance();
          player.advance();
          bonusManager.update();
          float playerPos = player.getDistance();
          int numNearby = 0;
          int k;
          for (k = 0; k < enemies.size(); k++) {
            float enemyPos = ((Enemy) enemies.get(k)).getPosition();
            if ((enemyPos > playerPos - 300) && (enemyPos < playerPos + 300)) {
              numNearby++;
            }
          }
          // Bring one far-away enemy back near the player while few are close
          for (k = 0; k < enemies.size(); k++) {
            ((Enemy) enemies.get(k)).getPosition();
            if ((((Enemy) enemies.get(k)).getPosition() > (curPos + 2400)) && (numNearby < 3)) {
              ((Enemy) enemies.get(k)).moveTo((int) curPos - 2000);
              break;
            } else if ((((Enemy) enemies.get(k)).getPosition() < (curPos - 2400))
                && (numNearby < 3)) {
              ((Enemy) enemies.get(k)).moveTo((int) curPos + 2000);
              break;
            }
          }
          deadline = deadline + com.melverio.turbo.GameScene.getDeltaTime();
          break;
        }
      }
      // The player, particles and enemies update after the mode-specific step, so they see this
      // tick's clock and any relocated enemy.
      player.update();
      particles.update();

      for (int j = 0; j < enemies.size(); j++) {

        ((Enemy) enemies.get(j)).update();
      }
    }

    // The camera is saved before it follows the player, so the saved state is the one from before
    // this tick's movement.
    if (saveRequested) {
      saveRequested = false;
      camera.save();
    }
    // The camera follows and is clamped on every tick in every state.
    camera.follow(player.getX(), player.getY());
    camera.clamp();
  }
}
