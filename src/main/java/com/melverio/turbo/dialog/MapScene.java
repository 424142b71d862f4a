/*
 * Runs the world map screen: a background, slow-scrolling decorations, three map items, a
 * character button, and the two dialogs layered on top. Touches go first to a visible FrameDialog,
 * then to the character dialog, and reach the map only when neither takes them. The back action in
 * update closes them in the same order before leaving the map. enter resets scroll state and picks
 * the stage, then resetItems reloads the items and hands the key navigator this screen's grid.
 */
package com.melverio.turbo.dialog;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.ActivityHolder;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.SceneListener;
import com.melverio.turbo.overlay.SceneManager;

import javax.microedition.khronos.opengles.GL10;

public final class MapScene
{
  public Sprite[] backgrounds;
  /**
   * Static so that FrameDialog.applyReward can disable an entry through currentIndex.
   */
  public static MenuButton[] items;
  public Sprite[] decorations;
  private Sprite[][] hitGrid;
  private SpriteButton characterButton;
  public float speed;
  public int stage;
  public float zoom;
  public float scrollTarget;
  public float lastTouchX;
  public int cursor;
  private FrameDialog frameDialog;
  public float scrollX;
  public float dragOffset;
  public PointF[] positions;
  /**
   * Copy of stage set by enter; FrameDialog.applyReward uses it to choose which item to disable.
   */
  public static int currentIndex;
  public CharacterChoiceDialog choiceDialog;
  public SceneListener listener;

  public MapScene(TurboTextureManifest textureManifest, SceneListener sceneListener)
  {
    this.listener = sceneListener;

    MenuButton.resources = textureManifest;

    this.characterButton = new SpriteButton(textureManifest, 89, 88, ScaleMode.KeepRatio, 400.0F, 400.0F);
    this.choiceDialog = new CharacterChoiceDialog(textureManifest);
    this.backgrounds = new Sprite[] { new Sprite(textureManifest, 580) };
    items = new MenuButton[] { new MenuButton(0, 500, 130), new MenuButton(1, 0, 220), new MenuButton(2, 200, -20) };

    this.decorations = new Sprite[] { new Sprite(textureManifest, 158, ScaleMode.KeepRatio), new Sprite(textureManifest, 159, ScaleMode.KeepRatio), new Sprite(textureManifest, 160, ScaleMode.KeepRatio), new Sprite(textureManifest, 158, ScaleMode.KeepRatio), new Sprite(textureManifest, 159, ScaleMode.KeepRatio) };
    this.positions = new PointF[] { new PointF(0.0F, 0.0F), new PointF(300.0F, 300.0F), new PointF(600.0F, 100.0F), new PointF(1050.0F, 300.0F), new PointF(1200.0F, 100.0F) };

    // Uses the shared FrameDialog instance, so if one already exists the witchFrame argument is
    // ignored.
    this.frameDialog = FrameDialog.create(textureManifest, FrameType.witchFrame);
    // A 3x2 grid handed to the key navigator. Cells not filled below stay null.
    this.hitGrid = new Sprite[3][2];
    this.hitGrid[0][0] = this.characterButton.getSprite();
    this.hitGrid[1][0] = MapScene.items[1].getSprite();
    this.hitGrid[1][1] = MapScene.items[0].getSprite();
    this.hitGrid[2][0] = MapScene.items[2].getSprite();
  }

  /**
   * Back action: hides a visible purchase dialog, otherwise closes the character dialog, and only
   * when neither was open switches to scene 0. It always returns true.
   */
  public final boolean update()
  {
    if (this.frameDialog.isShown())
      this.frameDialog.hide();
    else if (!this.choiceDialog.dismiss())
      SceneManager.switchTo(0);
    return true;
  }

  public final void draw(GL10 gl10)
  {
    gl10.glPushMatrix();
    this.backgrounds[0].draw(gl10);
    // The loop follows positions, so decorations needs at least as many entries; both hold five.
    for (int i = 0; i < this.positions.length; i++)
    {
      gl10.glPushMatrix();
      // Decorations scroll at a tenth of the map's speed
      gl10.glTranslatef(ScreenScale.scaleX(this.positions[i].x) - (this.scrollX - this.dragOffset) / 10.0F, ScreenScale.scaleY(this.positions[i].y), 0.0F);
      this.decorations[i].draw(gl10);
      gl10.glPopMatrix();
    }

    for (int i = 0; i <= 2; i++)
    {
      items[i].draw(gl10);
    }

    this.characterButton.draw(gl10);
    // The dialogs are drawn after the map, so their dimmers cover everything beneath them.
    this.choiceDialog.draw(gl10);
    this.frameDialog.draw(gl10);
    gl10.glPopMatrix();
  }

  public final void enter(int stageIndex)
  {
    // Hides the purchase dialog without restoring the scene and resets its unlock index to 0.
    this.frameDialog.openAt(0);
    this.lastTouchX = (this.scrollX = 0.0F);
    this.speed = 0.0F;
    this.dragOffset = 0.0F;
    this.cursor = 0;

    // A positive levelGoalMasks[59] forces stage 2 whatever stageIndex is passed.
    if (GameState.levelGoalMasks[59] > 0) this.stage = 2; else if (stageIndex == 0) this.stage = 0; else {
      this.stage = 1;
    }
    this.zoom = 1.0F;
    currentIndex = this.stage;
    // Each stage is one 800-unit screen wide, so stage 1 starts scrolled by scaleX(800).
    this.scrollX = (this.stage * ScreenScale.scaleX(800.0F));
    this.scrollTarget = this.scrollX;
    resetItems();
  }

  /**
   * Gives the navigator the map grid again and clears any pressed state left on the items before
   * reloading them.
   */
  public final void resetItems() {
    submitHitGrid();
    ActivityHolder.sendMessage(0, 0);
    for (int i = 0; i < MapScene.items.length; i++)
    {
      MapScene.items[i].setPressed(false);
      MapScene.items[i].load();
    }
  }

  public final void handleTouch(TouchEvent event)
  {
    if (this.frameDialog.isShown())
      this.frameDialog.handleTouch(event);
    else if (!this.choiceDialog.handleTouch(event))
    {
      switch (event.getAction())
      {
      case MotionEvent.ACTION_DOWN:
        // The character dialog opens on press, without waiting for release; lastTouchX is recorded
        // whether or not the button was hit.
        if (this.characterButton.contains(event.getX(), event.getY()))
          this.choiceDialog.setShown(true);
        this.lastTouchX = event.getX();
        break;
      case MotionEvent.ACTION_UP:
        for (int i = 0; i < MapScene.items.length; i++)
        {
          // Disabled items act on release. Item 1 opens the shop and item 0 opens level 0; any
          // other sets speed 2 and stageIndex 5, then switches to scene 1. Each break leaves the
          // for loop, so at most one item acts per release.
          if (MapScene.items[i].bounds.contains(event.getX(), event.getY()) && !MapScene.items[i].enabled)
          {
            if (i == 1) {
              this.listener.openShop();
              break;
            }
            if (i == 0) {
              this.listener.openLevel(0);
              break;
            }

            GameState.speed = 2;
            GameState.stageIndex = 5;
            SceneManager.switchTo(1);
            break;
          }

          // While enabled, the third item opens the witch purchase. After applyReward disables
          // it, the branch above is taken first.
          if (MapScene.items[i].bounds.contains(event.getX(), event.getY()) && i == 2)
          {
            this.frameDialog.setFrame(FrameType.witchFrame);
            this.frameDialog.show();
            break;
          }
        }
        break;
      default:
        break;
      }
    }
  }

  /**
   * FrameDialog.show replaces the navigator grid with its own buttons, and this puts the map's
   * grid back.
   */
  public final void submitHitGrid() {
    GameActivity.keyNavigator.setGrid(this.hitGrid);
  }
}
