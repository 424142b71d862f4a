/*
 * Runs a menu panel that draws a background, five navigation buttons and two audio toggles, and
 * routes touches and key navigation to them. The constructor builds the buttons, a 2x4 sprite grid
 * for GameActivity.keyNavigator and a matching button grid, then opens the gift dialog at 0. While
 * that dialog is shown it takes every touch and keeps refreshToggles from pushing the key grid;
 * closeGiftDialog hides it. Key focus is held in cursor, which selectSlot moves and pushKeyGrid
 * hands to the navigator. A touch down presses a button, and an up inside that same button
 * switches scenes through SceneManager.
 */
package com.melverio.turbo.overlay;

import android.view.MotionEvent;

import com.melverio.game.audio.Sound;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.dialog.FrameDialog;
import com.melverio.turbo.dialog.FrameType;


import javax.microedition.khronos.opengles.GL10;

public final class GiftPanel extends Panel
{
    private Sprite background;
    /**
     * Grid of button sprites handed to the key navigator, indexed [row][column]; cell [1][3] is
     * left null.
     */
    private Sprite[][] buttonImages;
    private SpriteButton buttons[];
    private SpriteButton shopButton;
    private SpriteButton achievementButton;
    private SpriteButton musicToggle;
    private SpriteButton soundToggle;
    private SpriteButton runButton;
    private SpriteButton upgradeButton;
    private SpriteButton skillButton;
    /**
     * Same layout as buttonImages but holding the buttons, so a navigator cell maps back to the
     * button that should take focus.
     */
    private SpriteButton buttonGrid[][];
    private FrameDialog giftDialog;
    private Sprite primaryBackground;
    private Sprite secondaryBackground;
    /**
     * Index into buttons of the button hit on the last touch down; ACTION_UP acts on it.
     */
    private int selectedIndex;
    private int cursor[];

    public GiftPanel(TurboTextureManifest manifest)
    {
        background = new Sprite(manifest, 165);
        primaryBackground = new Sprite(manifest, 552, ScaleMode.KeepRatio);
        secondaryBackground = new Sprite(manifest, 553, ScaleMode.KeepRatio);
        runButton = new SpriteButton(manifest, 598, 597, ScaleMode.KeepRatio, 300F, 50F);
        shopButton = new SpriteButton(manifest, 604, 603, ScaleMode.KeepRatio, 20F, 370F);
        musicToggle = new SpriteButton(manifest, 592, 591, ScaleMode.KeepRatio, 620F, 370F);
        soundToggle = new SpriteButton(manifest, 594, 593, ScaleMode.KeepRatio, 690F, 370F);
        upgradeButton = new SpriteButton(manifest, 596, 595, ScaleMode.KeepRatio, 100F, 50F);
        skillButton = new SpriteButton(manifest, 600, 599, ScaleMode.KeepRatio, 550F, 50F);
        achievementButton = new SpriteButton(manifest, 602, 601, ScaleMode.KeepRatio, 120F, 370F);
        // The order here is selectedIndex: 0 run, 1 shop, 2 upgrade, 3 skill, 4 achievement. The onTouch
        // switch depends on it.
        SpriteButton buttonArray[] = new SpriteButton[5];
        buttonArray[0] = runButton;
        buttonArray[1] = shopButton;
        buttonArray[2] = upgradeButton;
        buttonArray[3] = skillButton;
        buttonArray[4] = achievementButton;
        buttons = buttonArray;
        // Opened at 0 right away; while isShown reports true, onTouch forwards every touch to it
        // and refreshToggles skips pushKeyGrid.
        giftDialog = FrameDialog.create(manifest, FrameType.giftFrame1);
        giftDialog.openAt(0);
        buttonImages = new Sprite[2][4];
        buttonImages[0][0] = shopButton.getSprite();
        buttonImages[0][1] = achievementButton.getSprite();
        buttonImages[0][2] = musicToggle.getSprite();
        buttonImages[0][3] = soundToggle.getSprite();
        buttonImages[1][0] = upgradeButton.getSprite();
        buttonImages[1][1] = runButton.getSprite();
        buttonImages[1][2] = skillButton.getSprite();
        buttonGrid = new SpriteButton[2][4];
        buttonGrid[0][0] = shopButton;
        buttonGrid[0][1] = achievementButton;
        buttonGrid[0][2] = musicToggle;
        buttonGrid[0][3] = soundToggle;
        buttonGrid[1][0] = upgradeButton;
        buttonGrid[1][1] = runButton;
        buttonGrid[1][2] = skillButton;
        int start[] = new int[2];
        // The cursor is {row, column} and starts on the run button.
        start[0] = 1;
        start[1] = 1;
        cursor = start;
        // Two stored counters are read into GameState under the keys gift1 and gift2 each time a
        // panel is built.
        GameState.defeatCount = PrefsStore.getInt("gift1");
        GameState.totalPlayed = PrefsStore.getInt("gift2");
    }

    @Override
    public final boolean closeGiftDialog()
    {
        // Returns true only when this call closed the gift dialog.
        boolean flag;
        if(giftDialog.isShown())
        {
            giftDialog.hide();
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    @Override
    public final void drawPanel(GL10 gl10)
    {
        background.draw(gl10);
        gl10.glPushMatrix();
        gl10.glTranslatef(ScreenScale.scale(220F), ScreenScale.scale(20F), 0.0F);
        // saveSlot 0 picks primaryBackground and any other value secondaryBackground; both sit at
        // scaled (220, 20), and the push and pop keep that offset off the buttons.
        if(GameState.saveSlot != 0)
            secondaryBackground.draw(gl10);
        else
            primaryBackground.draw(gl10);
        gl10.glPopMatrix();
        for(int i = 0; i < buttons.length; i++)
            buttons[i].draw(gl10);

        musicToggle.draw(gl10);
        soundToggle.draw(gl10);
        // Drawn last so the dialog lies over the buttons and toggles.
        giftDialog.draw(gl10);
    }

    @Override
    public final void onShow()
    {
    }

    @Override
    public final void refreshToggles()
    {
        // updateFocus is false, so the navigator is left alone here; with music enabled this still
        // calls audio.play for GameState.currentSound.
        toggleOption(Sound.musicEnabled, musicToggle, false);
        toggleOption(Sound.effectsEnabled, soundToggle, false);
        // press and release can change a toggle's sprite, so both toggle cells are read again from
        // the buttons before the grid is pushed.
        buttonImages[0][2] = musicToggle.getSprite();
        buttonImages[0][3] = soundToggle.getSprite();
        if(!giftDialog.isShown())
            pushKeyGrid();
    }

    @Override
    public final void pushKeyGrid()
    {
        // selectAt takes the column first, then the row.
        GameActivity.keyNavigator.setGrid(buttonImages);
        GameActivity.keyNavigator.selectAt(cursor[1], cursor[0], null);
        // The button under the cursor is focused to match the navigator's selection, and only then
        // is the navigator switched on.
        buttonGrid[cursor[0]][cursor[1]].setFocused(true);
        GameActivity.keyNavigator.active = true;
    }

    /**
     * Enabled shows the toggle pressed. The music toggle plays the current music on enable and stops
     * audio on disable. Column 2 is music and 3 is sound, both in row 0. The new image is only sent
     * to the grid when updateFocus is set and the gift dialog is hidden.
     */
    private void toggleOption(boolean enabled, SpriteButton button, boolean updateFocus)
    {
        // Column defaults to 2; any button other than musicToggle is taken as the sound toggle and
        // gets column 3.
        int i = 2;
        if(enabled)
        {
            button.press();
            if(button == musicToggle)
                GameScene.audio.play(GameState.currentSound);
            else
                i = 3;
            if(!giftDialog.isShown() && updateFocus)
                GameActivity.keyNavigator.selectAt(i, 0, button.getSprite());
        } else
        {
            button.release();
            if(button == musicToggle)
                GameScene.audio.stop();
            else
                i = 3;
            if(!giftDialog.isShown() && updateFocus)
                GameActivity.keyNavigator.selectAt(i, 0, button.getSprite());
        }
    }

    @Override
    public final void selectSlot(int i, int j)
    {
        // i is the row and j the column. A toggle cell only drops focus from the current button
        // and leaves cursor as it was, so cursor keeps its last non-toggle cell.
        if(i == 0 && (j == 2 || j == 3))
        {
            buttonGrid[cursor[0]][cursor[1]].setFocused(false);
        } else
        {
            buttonGrid[cursor[0]][cursor[1]].setFocused(false);
            cursor[0] = i;
            cursor[1] = j;
            buttonGrid[cursor[0]][cursor[1]].setFocused(true);
        }
    }

    @Override
    public final void onTouch(TouchEvent touchEvent)
    {
        // An open gift dialog takes every touch, so the buttons and toggles see none.
        if(giftDialog.isShown())
        {
            giftDialog.handleTouch(touchEvent);
        } else
        {
            switch(touchEvent.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                // The first button containing the point is pressed and remembered; the break
                // leaves only the loop, so the toggle checks still run.
                for(int k = 0; k < buttons.length; k++)
                    if(buttons[k].contains(touchEvent.getX(), touchEvent.getY()))
                    {
                        buttons[k].press();
                        selectedIndex = k;
                        break;
                    }

                if(musicToggle.contains(touchEvent.getX(), touchEvent.getY()))
                {
                    // The flag is flipped and saved before toggleOption reads it to press or
                    // release the toggle and start or stop music; the break below skips the sound
                    // toggle check.
                    Sound.musicEnabled = !Sound.musicEnabled;
                    PrefsStore.saveSoundFlags();
                    toggleOption(Sound.musicEnabled, musicToggle, true);
                    break;
                }
                if(soundToggle.contains(touchEvent.getX(), touchEvent.getY()))
                {
                    Sound.effectsEnabled = !Sound.effectsEnabled;
                    PrefsStore.saveSoundFlags();
                    toggleOption(Sound.effectsEnabled, soundToggle, true);
                }
                break;

            case MotionEvent.ACTION_UP:
                // An action fires only when the button from the down is still pressed and the up
                // lands inside it, so sliding off cancels. If the down hit no button,
                // selectedIndex keeps its old value, whose button was released on the earlier up.
                if(buttons[selectedIndex].isPressed() && buttons[selectedIndex].contains(touchEvent.getX(), touchEvent.getY()))
                {
                    GameScene.audio.play(Sounds.btnClickSound);
                    // Run opens scene 3. The others open scene 4 on tabs 3, 0, 1 and 2.
                    switch(selectedIndex)
                    {
                    case 0:
                        SceneManager.switchTo(3);
                        break;

                    case 1:
                        SceneManager.switchTo(4);
                        SceneManager.selectTab(3);
                        break;

                    case 2:
                        SceneManager.switchTo(4);
                        SceneManager.selectTab(0);
                        break;

                    case 3:
                        SceneManager.switchTo(4);
                        SceneManager.selectTab(1);
                        break;

                    case 4:
                        SceneManager.switchTo(4);
                        SceneManager.selectTab(2);
                        break;

                    default:
                        break;
                    }
                }
                // Released on every up, whether or not an action fired.
                buttons[selectedIndex].release();
                break;

            default:
                break;
            }
        }
    }

    @Override
    public final void onHide()
    {
    }
}
