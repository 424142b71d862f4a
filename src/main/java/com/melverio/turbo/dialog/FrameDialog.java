/*
 * Shows a purchase confirmation over the current scene for one of several unlock or gift offers,
 * and applyReward grants whatever the current offer unlocks. A single instance is created lazily
 * and shared. The frame type and unlock index are static, so applyReward needs no dialog reference
 * and acts on the offer most recently set. Callers choose the offer with setFrame, which picks the
 * title and button positions, and then call show. Confirm starts payment through PayManager.pay2
 * with a code chosen by frame type, while cancel hides the dialog and restores the scene.
 */
package com.melverio.turbo.dialog;

import android.view.MotionEvent;
import android.widget.Toast;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.widget.TextLabel;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.Achievements;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PayManager;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.info.AchievementTracker;
import com.melverio.turbo.info.LevelData;
import com.melverio.turbo.level.UpgradeScene;
import com.melverio.turbo.level.LevelMenu;
import com.melverio.turbo.overlay.SceneManager;
import com.melverio.turbo.render.Hud;


import javax.microedition.khronos.opengles.GL10;

public final class FrameDialog
{
  private Sprite giftTitle1;
  private TextLabel dimmer;
  private boolean shown;
  private Sprite giftTitle2;
  private Sprite currentTitle;
  private Sprite levelTitle;
  private Sprite unlockTitle;
  private SpriteButton confirmButton;
  private SpriteButton cancelButton;
  private Sprite[][] buttonGrid;
  /**
   * Stage index that the sceneFrame reward unlocks; set by openAt or setUnlockIndex.
   */
  private static int unlockIndex = 0;

  /**
   * Shared by the instance and the static reward methods; holds the type set last by the
   * constructor or setFrame.
   */
  private static FrameType frame;
  private static FrameDialog instance = null;
  /**
   * When true, closing through hide or cancel also calls Hud.releaseResources. show resets it to
   * false, so a caller must set it after show.
   */
  public static boolean fromMenu = false;

  /**
   * The button positions given here are replaced whenever setFrame runs. The one-row grid puts
   * cancel left of confirm, matching their x positions 250 and 450.
   */
  private FrameDialog(TurboTextureManifest textureManifest, FrameType frameType)
  {
    frame = frameType;
    this.dimmer = new TextLabel(800, 480).fillWhite();

    this.giftTitle1 = new Sprite(textureManifest, 546);
    this.giftTitle2 = new Sprite(textureManifest, 547);
    this.levelTitle = new Sprite(textureManifest, 548, ScaleMode.KeepRatio);
    this.unlockTitle = new Sprite(textureManifest, 551, ScaleMode.KeepRatio);
    this.confirmButton = new SpriteButton(textureManifest, 550, 549, ScaleMode.KeepRatio, 450.0F, 40.0F);
    this.cancelButton = new SpriteButton(textureManifest, 545, 545, ScaleMode.KeepRatio, 250.0F, 40.0F);
    this.buttonGrid = new Sprite[1][2];
    this.buttonGrid[0][0] = this.cancelButton.getSprite();
    this.buttonGrid[0][1] = this.confirmButton.getSprite();
  }

  /**
   * Returns the existing instance when there is one; the manifest and frame type passed on later
   * calls are then ignored, so setFrame is the way to change the offer.
   */
  public static FrameDialog create(TurboTextureManifest textureManifest, FrameType frameType) {
    if (instance == null) {
      instance = new FrameDialog(textureManifest, frameType);
    }
    return instance;
  }

  public static FrameDialog getInstance() {
    return instance;
  }

  /**
   * The next create call after this builds a fresh instance with the manifest it is given.
   */
  public static void clearInstance() {
    instance = null;
  }

  /**
   * The scene, tournament and witch frames share the unlock title. Gift 1 places both buttons at y
   * 70 instead of 85.
   */
  public final void setFrame(FrameType frameType)
  {
    frame = frameType;
    switch (frame)
    {
    case sceneFrame:
    case tournamentFrame:
    case witchFrame:
      this.currentTitle = this.unlockTitle;
      this.confirmButton.setPosition(450.0F, 85.0F);
      this.cancelButton.setPosition(250.0F, 85.0F);
      break;
    case levelFrame:
      this.currentTitle = this.levelTitle;
      this.confirmButton.setPosition(450.0F, 85.0F);
      this.cancelButton.setPosition(250.0F, 85.0F);
      break;
    case giftFrame1:
      this.currentTitle = this.giftTitle1;
      this.confirmButton.setPosition(450.0F, 70.0F);
      this.cancelButton.setPosition(250.0F, 70.0F);
      break;
    case giftFrame2:
      this.currentTitle = this.giftTitle2;
      this.confirmButton.setPosition(450.0F, 85.0F);
      this.cancelButton.setPosition(250.0F, 85.0F);
    }
  }

  /**
   * Hides the dialog without calling SceneManager.restore, unlike hide, and records the stage
   * index for a later sceneFrame reward.
   */
  public final void openAt(int levelIndex)
  {
    this.shown = false;
    unlockIndex = levelIndex;
  }

  public static void setUnlockIndex(int levelIndex) {
    unlockIndex = levelIndex;
  }

  public final void draw(GL10 gl10)
  {
    if (!this.shown) {
      return;
    }
    gl10.glColor4f(0.0F, 0.0F, 0.0F, 0.6F);
    this.dimmer.draw(gl10);
    gl10.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    if (this.currentTitle != null)
    {
      gl10.glPushMatrix();
      // The title is centred on the physical screen using GameActivity's pixel size rather than
      // design coordinates.
      gl10.glTranslatef((GameActivity.screenWidth - this.currentTitle.getWidth()) / 2.0F, (GameActivity.screenHeight - this.currentTitle.getHeight()) / 2.0F, 0.0F);
      this.currentTitle.draw(gl10);
      gl10.glPopMatrix();
    }

    this.confirmButton.draw(gl10);
    this.cancelButton.draw(gl10);
  }

  public final void show()
  {
    fromMenu = false;
    // Each gift pack can only be bought once
    if (((frame == FrameType.giftFrame1) && (GameState.defeatCount > 0)) || ((frame == FrameType.giftFrame2) && (GameState.totalPlayed > 0)))
    {
      Toast.makeText(GameActivity.instance, "该礼包只能购买一次", 0).show();
    }
    else
    {
      // Showing a dialog that is already visible leaves the navigator grid and focus untouched.
      if (!this.shown)
      {
        this.shown = true;
        GameActivity.keyNavigator.setGrid(this.buttonGrid);
        GameActivity.keyNavigator.selectAt(1, 0, null);
      }
    }
  }

  public final boolean isShown() {
    return this.shown;
  }

  public final void hide()
  {
    this.shown = false;
    SceneManager.restore();
    if (fromMenu)
      Hud.releaseResources();
  }

  public static void applyReward()
  {
    if (frame == FrameType.sceneFrame)
    {
      // Only stages 0..3 qualify, and only while runFrames2 still holds 0 for that stage. For
      // example, unlockIndex 2 sets runFrames2[2], stores "<slot>stageLock2", and sets
      // enemyPositions[30] with key "<slot>lock30", since the index is multiplied by 15.
      if ((GameState.runFrames2[unlockIndex] == 0) && (unlockIndex < 4))
      {
        GameState.runFrames2[unlockIndex] = 1;
        PrefsStore.putInt(String.valueOf(GameState.saveSlot) + "stageLock" + unlockIndex, 1);
        LevelSelectScene.clearItemFlag(unlockIndex);
        GameState.enemyPositions[(unlockIndex * 15)] = 1;
        PrefsStore.putInt(String.valueOf(GameState.saveSlot) + "lock" + unlockIndex * 15, 1);
      }
    }
    else if (frame == FrameType.levelFrame)
    {
      LevelSelectScreen.unlockLevel();
    }
    else if (frame == FrameType.tournamentFrame)
    {
      LevelSelectScreen.unlockTournament();
    }
    else if (frame == FrameType.witchFrame)
    {
      // Disables the map item at MapScene.currentIndex, which sends later taps on it to the
      // disabled-item branch in MapScene.handleTouch, and stores "<slot>witch".
      MapScene.items[MapScene.currentIndex].enabled = false;
      GameState.score = 1;
      PrefsStore.putInt(String.valueOf(GameState.saveSlot) + "witch", 1);
    }
    else if (frame == FrameType.giftFrame1) {
      grantGift();
    }
    else if (frame == FrameType.giftFrame2)
      grantGift();
  }

  private static void grantGift()
  {
    if (frame == FrameType.giftFrame1)
    {
      // Gift 1 adds 1000 to levelIndex and 2 to fuel, stored under "C" and "D"; setting
      // defeatCount to 1 is what makes show refuse a second gift 1.
      GameState.levelIndex += 1000;
      GameState.fuel += 2;
      PrefsStore.putInt("gift1", 1);
      GameState.defeatCount = 1;
      PrefsStore.putInt("C", GameState.levelIndex);
      PrefsStore.putInt("D", GameState.fuel);
    }
    else if (frame == FrameType.giftFrame2)
    {
      // Gift 2 walks nine items from base 0 for slot 0 or base 4 for slot 1, and the base becomes
      // 10 from i = 4. Slot 0 grants ids 0..3 and slot 1 grants 4..7, then both grant 14..18, with
      // 16 mapped to 19 by grantItem. The items at i 0 and 3 are granted twice, so they rise two
      // levels.
      int index = 0;
      if (GameState.saveSlot == 1) {
        index = 4;
      }
      for (int i = 0; i < 9; i++)
      {
        if (i == 4) {
          index = 10;
        }
        grantItem(index + i);
        if ((i == 0) || (i == 3)) {
          grantItem(index + i);
        }
      }
      // totalPlayed = 1 is the flag that show checks before refusing a second gift 2.
      GameState.totalPlayed = 1;
      UpgradeScene.refresh = true;
      LevelMenu.needRefresh = true;
      PrefsStore.putInt("gift2", 1);
    }
  }

  /**
   * Raises an item one level unless its count already reaches LevelData's maxLevel, in which case
   * nothing changes or is stored. Ids 0..7 go through Achievements.applyLevel and the rest through
   * applyItemLevel; both receive the new level before the count is incremented. The result is
   * stored as "<slot>B<id>".
   */
  private static void grantItem(int itemId)
  {
    if (itemId == 16) {
      itemId = 19;
    }
    if (LevelData.get(itemId).maxLevel <= GameState.stageCounts[itemId]) {
      return;
    }
    switch (itemId)
    {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
      Achievements.applyLevel(itemId, GameState.stageCounts[itemId] + 1);
      break;
    default:
      Achievements.applyItemLevel(itemId, GameState.stageCounts[itemId] + 1);
      break;
    }

    GameState.stageCounts[itemId] += 1;
    AchievementTracker.refresh();
    PrefsStore.putInt(String.valueOf(GameState.saveSlot) + "B" + itemId, GameState.stageCounts[itemId]);
  }

  /**
   * A press marks one button, with confirm taking precedence where both contain the point. On
   * release only the pressed button acts, and only if the finger is still inside it; it is
   * released either way. MapScene sends touches here only while the dialog is shown.
   */
  public final void handleTouch(TouchEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      if (this.confirmButton.contains(event.getX(), event.getY())) this.confirmButton.press(); else if (this.cancelButton.contains(event.getX(), event.getY())) {
        this.cancelButton.press();
      }
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      if (this.confirmButton.isPressed()) {
        if (this.confirmButton.contains(event.getX(), event.getY()))
        {
          // Payment code by frame: levelFrame 7, giftFrame1 6, giftFrame2 9, and 8 for the scene,
          // tournament and witch frames.
          PayManager.pay2(frame == FrameType.levelFrame ? 7 : frame == FrameType.giftFrame1 ? 6 : frame == FrameType.giftFrame2 ? 9 : 8, false);
          GameScene.audio.play(Sounds.btnClickSound);
        }
        this.confirmButton.release();
      }
      else if (this.cancelButton.isPressed()) {
        if (this.cancelButton.contains(event.getX(), event.getY()))
        {
          // The cancel path does what hide does, plus a click sound.
          this.shown = false;
          GameScene.audio.play(Sounds.btnClickSound);
          SceneManager.restore();
          if (fromMenu)
            Hud.releaseResources();
        }
        this.cancelButton.release();
      }
    }
  }
}
