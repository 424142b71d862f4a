/*
 * Presents a modal picker over the map in which the player taps one of two side-by-side portraits
 * or a close area, and committing a changed pick swaps the active save slot. The constructor turns
 * design coordinates on an 800x480 layout into screen-pixel hit rectangles once, so they match
 * only the screen scale in effect at construction. Touches work as press-then-release: ACTION_DOWN
 * records which area was hit and updates selection, which draw reads for the highlight. ACTION_UP
 * commits only if the finger lifts inside that same area. setShown keeps the key navigator locked
 * on this dialog while it is visible and restores the scene when it is hidden.
 */
package com.melverio.turbo.dialog;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.widget.TextLabel;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.SceneManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * Modal overlay for choosing between two selections (0 = boy, 1 = girl). It draws nothing and
 * passes every touch on while hidden. While shown it takes all touches.
 */
public final class CharacterChoiceDialog
{
  private Sprite backgroundSprite;
  private Sprite panelSprite;
  private TextLabel dimmer;
  private Sprite gridSprite;
  private Sprite bannerSprite;
  public RectF girlArea;
  public RectF boyArea;
  private RectF closeArea;
  private boolean shown;
  /**
   * Area hit by the last ACTION_DOWN, or null if the press missed all three; ACTION_UP compares
   * against it and then clears it.
   */
  private Choice choice;
  private Sprite boySelected;
  private Sprite boyUnselected;
  private Sprite girlUnselected;
  private Sprite girlSelected;
  /**
   * 0 for the boy slot and 1 for the girl slot; commitChoice copies it into GameState.saveSlot.
   */
  public int selection;
  private Sprite[][] buttonGrid;

  private enum Choice { Boy, Girl, Close }

  public CharacterChoiceDialog(TurboTextureManifest textureManifest)
  {
    this.backgroundSprite = new Sprite(textureManifest, 201, ScaleMode.KeepRatio);
    this.panelSprite = new Sprite(textureManifest, 50, ScaleMode.KeepRatio);
    // Covers the whole 800x480 design area; draw tints it black at 60% alpha to dim the scene
    // behind the dialog.
    this.dimmer = new TextLabel(800, 480).fillWhite();
    this.gridSprite = new Sprite(textureManifest, 204, ScaleMode.KeepRatio);
    // Centres the grid sprite on design point (296, 166) by subtracting half its scaled width and
    // height.
    this.gridSprite.setPosition(ScreenScale.scale(296.0F) - this.gridSprite.getWidth() / 2.0F, ScreenScale.scale(166.0F) - this.gridSprite.getHeight() / 2.0F);
    this.bannerSprite = new Sprite(textureManifest, 308, ScaleMode.KeepRatio);

    this.girlArea = new RectF();
    // Hit areas are offsets from the top-left of the panel, and the panel is centred on design
    // (400, 240). Girl spans panel x 9..229 and boy spans 248..468, so the two never overlap. Both
    // cover y 10..267.
    this.girlArea.left = (ScreenScale.scaleX(400.0F) - this.panelSprite.getWidth() / 2.0F + ScreenScale.scale(9.0F));
    this.girlArea.right = (ScreenScale.scaleX(400.0F) - this.panelSprite.getWidth() / 2.0F + ScreenScale.scale(229.0F));
    this.girlArea.top = (ScreenScale.scaleY(240.0F) - this.panelSprite.getHeight() / 2.0F + ScreenScale.scale(10.0F));
    this.girlArea.bottom = (ScreenScale.scaleY(240.0F) - this.panelSprite.getHeight() / 2.0F + ScreenScale.scale(267.0F));

    this.boyArea = new RectF();
    this.boyArea.left = (ScreenScale.scaleX(400.0F) - this.panelSprite.getWidth() / 2.0F + ScreenScale.scale(248.0F));
    this.boyArea.right = (ScreenScale.scaleX(400.0F) - this.panelSprite.getWidth() / 2.0F + ScreenScale.scale(468.0F));
    this.boyArea.top = (ScreenScale.scaleY(240.0F) - this.panelSprite.getHeight() / 2.0F + ScreenScale.scale(10.0F));
    this.boyArea.bottom = (ScreenScale.scaleY(240.0F) - this.panelSprite.getHeight() / 2.0F + ScreenScale.scale(267.0F));

    this.closeArea = new RectF();
    // Unlike the portrait areas, the close area is measured from the background's top-left rather
    // than the panel's: an 80x80 design square at background x 585..665, y 315..395.
    this.closeArea.left = (ScreenScale.scaleX(400.0F) - this.backgroundSprite.getWidth() / 2.0F + ScreenScale.scale(585.0F));
    this.closeArea.right = (ScreenScale.scaleX(400.0F) - this.backgroundSprite.getWidth() / 2.0F + ScreenScale.scale(665.0F));
    this.closeArea.top = (ScreenScale.scaleY(240.0F) - this.backgroundSprite.getHeight() / 2.0F + ScreenScale.scale(315.0F));
    this.closeArea.bottom = (ScreenScale.scaleY(240.0F) - this.backgroundSprite.getHeight() / 2.0F + ScreenScale.scale(395.0F));

    this.boySelected = new Sprite(textureManifest, 605, ScaleMode.KeepRatio);
    this.boyUnselected = new Sprite(textureManifest, 606, ScaleMode.KeepRatio);
    this.girlSelected = new Sprite(textureManifest, 607, ScaleMode.KeepRatio);
    this.girlUnselected = new Sprite(textureManifest, 608, ScaleMode.KeepRatio);
    this.buttonGrid = new Sprite[2][2];
    this.buttonGrid[0][1] = this.gridSprite;
    this.buttonGrid[1][0] = this.gridSprite;
    this.buttonGrid[1][1] = this.gridSprite;
  }

  public final void draw(GL10 gl10)
  {
    if (!this.shown)
      return;
    // The colour is reset to opaque white after the dimmer so the sprites that follow keep their
    // own texture colours.
    gl10.glColor4f(0.0F, 0.0F, 0.0F, 0.6F);
    this.dimmer.draw(gl10);
    gl10.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    gl10.glPushMatrix();
    // The origin moves to design centre (400, 240), and the inner push/pop pairs centre the
    // background and panel on it without disturbing that origin.
    gl10.glTranslatef(ScreenScale.scaleX(400.0F), ScreenScale.scaleY(240.0F), 0.0F);
    gl10.glPushMatrix();
    gl10.glTranslatef(-this.backgroundSprite.getWidth() / 2.0F, -this.backgroundSprite.getHeight() / 2.0F, 0.0F);
    this.backgroundSprite.draw(gl10);
    gl10.glPopMatrix();
    gl10.glPushMatrix();
    gl10.glTranslatef(-this.panelSprite.getWidth() / 2.0F, -this.panelSprite.getHeight() / 2.0F, 0.0F);
    this.panelSprite.draw(gl10);
    gl10.glPopMatrix();
    // The portrait translates are never popped one by one, so the boy's translate adds onto this
    // one; the final glPopMatrix undoes both.
    gl10.glTranslatef(ScreenScale.scaleX(120.0F), ScreenScale.scaleY(70.0F), 0.0F);
    // The girl is drawn first and the boy to her right. Selection 0 (the boy's slot) shows the boy
    // selected, any other value the girl.
    if (this.selection == 0)
    {
      this.girlUnselected.draw(gl10);
      // The offset is a 20-unit gap plus the selected boy sprite's width in both branches, so the
      // boy's position does not depend on selection.
      gl10.glTranslatef(ScreenScale.scaleX(20.0F) + this.boySelected.getWidth(), 0.0F, 0.0F);
      this.boySelected.draw(gl10);
    }
    else
    {
      this.girlSelected.draw(gl10);
      gl10.glTranslatef(ScreenScale.scaleX(20.0F) + this.boySelected.getWidth(), 0.0F, 0.0F);
      this.boyUnselected.draw(gl10);
    }
    gl10.glPopMatrix();
  }

  /**
   * A selection that differs from the active slot saves the current slot's stage set, switches
   * slots, loads the new set and stores the slot under "F". An unchanged selection only hides the
   * dialog.
   */
  private void commitChoice()
  {
    if (this.selection != GameState.saveSlot)
    {
      GameScene.saveStageSet(GameState.saveSlot);
      GameState.saveSlot = this.selection;
      GameScene.loadStageSet();
      PrefsStore.putInt("F", GameState.saveSlot);
      setShown(false);
      // While paused, this clears the pause flag, stores 1 under "G" and shows the dialog again,
      // which the setShown(false) after the if then hides.
      if (GameState.isPaused)
      {
        GameState.isPaused = false;
        PrefsStore.putInt("G", 1);
        setShown(true);
      }
    }
    setShown(false);
  }

  /**
   * Showing resets selection to the active save slot, so the highlight starts on the current
   * choice. Hiding detaches the dialog from the key navigator and restores the scene.
   */
  public final void setShown(boolean visible)
  {
    this.shown = visible;
    if (visible) {
      this.selection = GameState.saveSlot;
      GameActivity.keyNavigator.lock(this);
    }
    else{
    	// Clearing lockedItem releases the lock that the visible branch took with lock(this).
    	GameActivity.keyNavigator.lockedItem = null;
        SceneManager.restore();
    }
  }

  /**
   * Hides the dialog and returns true only if it was shown. Otherwise it returns false, so
   * MapScene.update can go on to its own back action.
   */
  public final boolean dismiss()
  {
    boolean wasShown = this.shown;
    if (wasShown)
    {
      setShown(false);
      return true;
    }
    return wasShown;
  }

  /**
   * Returns true for every event while shown, including moves and misses, so callers never pass
   * those touches to the map underneath.
   */
  public final boolean handleTouch(TouchEvent event)
  {
    if (!this.shown)
      return false;
    // 0 = finger down, 1 = finger up
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.choice = null;

      // Selection changes on press, so the highlight moves as soon as a portrait is touched and
      // stays moved even if the release later lands elsewhere and nothing is committed.
      if (this.girlArea.contains(event.getX(), event.getY())) { this.selection = 1; this.choice = Choice.Girl; } else if (this.boyArea.contains(event.getX(), event.getY()))
      {
        this.selection = 0;
        this.choice = Choice.Boy;
      }
      else if (this.closeArea.contains(event.getX(), event.getY()))
      {
        this.choice = Choice.Close;
      }

      // The click sound plays only when the press hit one of the three areas.
      if (this.choice != null)
        GameScene.audio.play(Sounds.btnClickSound);
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      // A commit needs the release to land in the area that was pressed. For example, pressing the
      // girl and releasing over the boy commits nothing.
      if (this.closeArea.contains(event.getX(), event.getY()))
      {
        if (this.choice == Choice.Close)
          commitChoice();
      }
      else if (this.girlArea.contains(event.getX(), event.getY()))
      {
        if (this.choice == Choice.Girl)
          commitChoice();
      }
      else if (this.boyArea.contains(event.getX(), event.getY()))
      {
        if (this.choice == Choice.Boy)
          commitChoice();
      }
      // Cleared after every release, so a later ACTION_UP with no matching press cannot commit.
      this.choice = null;
    }
    return true;
  }
}
