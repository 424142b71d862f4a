/*
 * Runs the level selection screen as four season pages laid side by side and scrolled
 * horizontally. Each page shows a cover, a star counter and a title, plus a falling-particle
 * effect when unlocked or a lock icon when locked. selectPage sets up all scroll, fade and lock
 * state. onTouch turns taps, drags and arrow presses into a new targetIndex and targetScrollX, and
 * update eases scrollX toward that target, crossfades the background and then commits
 * selectedIndex. Signals enter through the static acceptSignal, are held in pendingAction and
 * replayed by update as a down/up touch pair, so they share the touch logic.
 */
package com.melverio.turbo.dialog;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.widget.TextLabel;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.ActivityHolder;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.Signal;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.HelpOverlay;
import com.melverio.turbo.overlay.SceneListener;

import javax.microedition.khronos.opengles.GL10;

public final class LevelSelectScene {
    public Sprite[] backgroundSprites;
    public int selectedIndex;        // current selected page (0-3)
    public int targetIndex;          // target page during transition
    public float scrollX;            // current scroll offset
    public float targetScrollX;      // target scroll position
    public float touchStartX;        // touch start X position
    public float dragDelta;          // drag distance
    public float touchOffset;
    public SceneListener sceneListener;
    public int elapsedTicks;         // time since the page was selected
    public RectF contentBounds;      // touchable content area
    public float[] pressLevels;      // selection fade level for each page
    public float fadeAlpha;          // background crossfade from selectedIndex to targetIndex
    /**
     * Reused for every replayed signal; update sets its position and action before each onTouch
     * call.
     */
    TouchEvent pendingEvent;
    /**
     * Static so the static acceptSignal can set it; update consumes it and resets it to 0.
     */
    static int pendingAction;        // 1=left, 2=right, 3=confirm
    /**
     * Gates acceptSignal. selectPage and enableInput set it true; onBackPressed and a confirm
     * signal set it false, so only one confirm is taken until it is enabled again.
     */
    private static boolean inputEnabled = false;
    private Sprite[] pageDots;
    private Sprite starCountIcon;
    private TextLabel scoreText;     // star count display
    /**
     * Static so clearItemFlag can reach it; each construction replaces the array.
     */
    public static LevelItem[] levelItems;  // 4 level page items
    public Sprite[] decorSprites;    // parallax decoration sprites
    public PointF[] decorPositions;  // decoration positions
    public Sprite badgeSprite;
    public Sprite hintSprite;
    private FrameDialog frame;       // overlay dialog
    public SpriteButton leftArrow;
    public SpriteButton rightArrow;

    /**
     * Fills the static sprites and effects of StarIndicator and LevelItem, so building a second
     * scene overwrites them for any existing one. It must run before selectPage or draw, which
     * index levelItems.
     */
    public LevelSelectScene(TurboTextureManifest resources, SceneListener listener) {
        sceneListener = listener;
        StarIndicator.rain = new Sprite(resources, 421, ScaleMode.KeepRatio);
        StarIndicator.snow = new Sprite(resources, 491, ScaleMode.KeepRatio);
        StarIndicator.flower = new Sprite(resources, 347, ScaleMode.KeepRatio);
        StarIndicator.leaf = new Sprite(resources, 15, ScaleMode.KeepRatio);
        StarIndicator.columnGap = 30;
        StarIndicator.fallWidth = 900;
        StarIndicator.spawnInterval = 200;
        StarIndicator.fadeTicks = 300;
        LevelItem.resources = resources;
        LevelItem.counterFrame = new Sprite(resources, 53, ScaleMode.KeepRatio);
        LevelItem.starIcon = new Sprite(resources, 54, ScaleMode.KeepRatio);
        LevelItem.lockIcon = new Sprite(resources, 374, ScaleMode.KeepRatio);
        LevelItem.covers = new Sprite[]{new Sprite(resources, 168, ScaleMode.KeepRatio), new Sprite(resources, 169, ScaleMode.KeepRatio), new Sprite(resources, 166, ScaleMode.KeepRatio), new Sprite(resources, 171, ScaleMode.KeepRatio)};
        LevelItem.lockedCovers = new Sprite[]{new Sprite(resources, 170, ScaleMode.KeepRatio), new Sprite(resources, 170, ScaleMode.KeepRatio), new Sprite(resources, 167, ScaleMode.KeepRatio), new Sprite(resources, 172, ScaleMode.KeepRatio)};
        LevelItem.seasonTitles = new Sprite[]{new Sprite(resources, 582, ScaleMode.KeepRatio), new Sprite(resources, 583, ScaleMode.KeepRatio), new Sprite(resources, 584, ScaleMode.KeepRatio), new Sprite(resources, 585, ScaleMode.KeepRatio)};
        // The constructor argument matches the page index the effect is drawn for: 0 flower, 1
        // rain, 2 leaf, 3 snow.
        LevelItem.rainFall = new StarIndicator(1);
        LevelItem.snowFall = new StarIndicator(3);
        LevelItem.leafFall = new StarIndicator(2);
        LevelItem.flowerFall = new StarIndicator(0);
        LevelItem.rainFall.init();
        LevelItem.snowFall.init();
        LevelItem.leafFall.init();
        LevelItem.flowerFall.init();
        // Tap area from 175 to 625 by 40 to 380 in design units, converted by ScreenScale. onTouch
        // only opens a level for taps inside it.
        contentBounds = new RectF();
        contentBounds.left = ScreenScale.scaleX(175.0f);
        contentBounds.right = ScreenScale.scaleX(625.0f);
        contentBounds.top = ScreenScale.scaleY(40.0f);
        contentBounds.bottom = ScreenScale.scaleY(380.0f);
        backgroundSprites = new Sprite[]{
                new Sprite(resources, 364), new Sprite(resources, 431),
                new Sprite(resources, 35), new Sprite(resources, 490)
        };
        pendingEvent = new TouchEvent();
        pageDots = new Sprite[4];
        pageDots[0] = new Sprite(resources, 586, ScaleMode.KeepRatio);
        pageDots[1] = new Sprite(resources, 587, ScaleMode.KeepRatio);
        pageDots[2] = new Sprite(resources, 588, ScaleMode.KeepRatio);
        pageDots[3] = new Sprite(resources, 589, ScaleMode.KeepRatio);
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i].setPosition(ScreenScale.scaleX((float) (325 + i * 80)), ScreenScale.scaleY(400.0f));
        }
        starCountIcon = new Sprite(resources, 590);
        scoreText = new TextLabel(100, 40).setTextSize(28).setColor(Color.rgb(51, 0, 0));
        levelItems = new LevelItem[]{new LevelItem(0), new LevelItem(1), new LevelItem(2), new LevelItem(3)};
        decorSprites = new Sprite[]{new Sprite(resources, 158, ScaleMode.KeepRatio), new Sprite(resources, 159, ScaleMode.KeepRatio), new Sprite(resources, 160, ScaleMode.KeepRatio), new Sprite(resources, 158, ScaleMode.KeepRatio), new Sprite(resources, 159, ScaleMode.KeepRatio)};
        decorPositions = new PointF[]{new PointF(0.0f, 0.0f), new PointF(300.0f, 300.0f), new PointF(600.0f, 100.0f), new PointF(1050.0f, 300.0f), new PointF(1200.0f, 100.0f)};
        badgeSprite = new Sprite(resources, 306, ScaleMode.KeepRatio);
        hintSprite = new Sprite(resources, 307, ScaleMode.KeepRatio);
        pressLevels = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
        frame = FrameDialog.create(resources, FrameType.sceneFrame);
        leftArrow = new SpriteButton(resources, 537, 537, ScaleMode.KeepRatio, 41.0f, 223.0f);
        rightArrow = new SpriteButton(resources, 536, 536, ScaleMode.KeepRatio, 718.0f, 223.0f);
        // This is the value frame keeps; onTouch switches it to sceneFrame with setFrame before
        // showing it for a locked page.
        frame = FrameDialog.create(resources, FrameType.witchFrame);
    }

    /**
     * Input is disabled first. A shown frame dialog is closed in place of leaving the scene, and
     * the back press is always reported as handled.
     */
    public final boolean onBackPressed() {
        inputEnabled = false;
        if (frame.isShown()) {
            frame.hide();
        } else {
            sceneListener.goBack();
        }
        return true;
    }

    public final void draw(GL10 gl) {
        gl.glPushMatrix();
        // background crossfade
        backgroundSprites[selectedIndex].draw(gl);
        // fadeAlpha of 1 means no transition. While it is lower, the target background is drawn
        // over the current one, modulated by fadeAlpha, and the colour is reset so later sprites
        // are not tinted.
        if (fadeAlpha < 1.0f) {
            gl.glColor4f(fadeAlpha, fadeAlpha, fadeAlpha, fadeAlpha);
            backgroundSprites[targetIndex].draw(gl);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }
        // parallax decorations
        for (int i = 0; i < decorPositions.length; i++) {
            gl.glPushMatrix();
            // Decorations move by a tenth of the visible scroll (scrollX minus dragDelta). For
            // example, a visible scroll of 1600 shifts every decoration 160 to the left.
            gl.glTranslatef(ScreenScale.scaleX(decorPositions[i].x) - (scrollX - dragDelta) / 10.0f, ScreenScale.scaleY(decorPositions[i].y), 0.0f);
            decorSprites[i].draw(gl);
            gl.glPopMatrix();
        }
        // level items
        gl.glTranslatef(ScreenScale.scaleX(400.0f) - scrollX + dragDelta, ScreenScale.scaleY(240.0f), 0.0f);
        for (int i = 0; i <= 3; i++) {
            LevelItem item = levelItems[i];
            gl.glPushMatrix();
            // Moves from the page centre to the cover's top-left corner.
            gl.glTranslatef(-ScreenScale.scale(252.00002f), -ScreenScale.scale(144.0f), 0.0f);
            gl.glPushMatrix();
            if (item.locked) {
                // The 1.2 scale also applies to the lock icon's offset that follows.
                gl.glScalef(1.2f, 1.2f, 0.0f);
                LevelItem.lockedCovers[item.index].draw(gl);
                gl.glPushMatrix();
                gl.glTranslatef(ScreenScale.scale(210.0f) - LevelItem.lockIcon.getWidth() / 2.0f, ScreenScale.scale(120.0f) - LevelItem.lockIcon.getHeight() / 2.0f, 0.0f);
                LevelItem.lockIcon.draw(gl);
                gl.glPopMatrix();
            } else {
                gl.glScalef(1.2f, 1.2f, 0.0f);
                LevelItem.covers[item.index].draw(gl);
                // Particles are drawn at 1.2 × 0.5 = 0.6 of design size over the cover.
                gl.glScalef(0.5f, 0.5f, 0.0f);
                switch (item.index) {
                    case 0:
                        LevelItem.flowerFall.draw(gl);
                        break;
                    case 1:
                        LevelItem.rainFall.draw(gl);
                        break;
                    case 2:
                        LevelItem.leafFall.draw(gl);
                        break;
                    case 3:
                        LevelItem.snowFall.draw(gl);
                        break;
                }
            }
            // Drops the 1.2 scale, so the counter and title are placed at design size relative to
            // the cover's corner.
            gl.glPopMatrix();
            // The following translations add up: counter frame at (-30,-40), label 82,28 inside
            // it, star icon at (2,-17), and the title anchor at (422,5).
            gl.glTranslatef(-ScreenScale.scale(30.0f), -ScreenScale.scale(40.0f), 0.0f);
            LevelItem.counterFrame.draw(gl);
            gl.glPushMatrix();
            gl.glTranslatef(ScreenScale.scale(82.0f), ScreenScale.scale(28.0f), 0.0f);
            item.countLabel.draw(gl);
            gl.glPopMatrix();
            gl.glTranslatef(ScreenScale.scale(32.0f), ScreenScale.scale(23.0f), 0.0f);
            LevelItem.starIcon.draw(gl);
            gl.glTranslatef(ScreenScale.scale(420.0f), ScreenScale.scale(22.0f), 0.0f);
            // Right-aligns the title on its anchor and centres it vertically.
            gl.glTranslatef(-LevelItem.seasonTitles[item.index].getWidth(), -LevelItem.seasonTitles[item.index].getHeight() / 2.0f, 0.0f);
            LevelItem.seasonTitles[item.index].draw(gl);
            gl.glPopMatrix();
            // Still in the page frame saved at the top of the loop, so pages step by exactly
            // scaleX(800).
            gl.glTranslatef(ScreenScale.scaleX(800.0f), 0.0f, 0.0f);  // move to next page
        }
        // pagination dots in screen space: each starts again from the matrix saved on entry
        for (int i = 0; i < pageDots.length; i++) {
            gl.glPopMatrix();
            gl.glPushMatrix();
            gl.glTranslatef(ScreenScale.scaleX((float) (325 + i * 80)), ScreenScale.scaleY(400.0f), 0.0f);
            pageDots[i].draw(gl);
        }
        gl.glPopMatrix();
        // UI overlay
        gl.glPushMatrix();
        gl.glTranslatef(ScreenScale.scaleX(10.0f), ScreenScale.scaleY(420.0f), 0.0f);
        starCountIcon.draw(gl);
        gl.glTranslatef(ScreenScale.scaleX(70.0f), 5.0f, 0.0f);
        scoreText.draw(gl);
        gl.glPopMatrix();
        frame.draw(gl);
        // selectedIndex runs 0 to 3, so each arrow is hidden on the page it cannot leave.
        if (selectedIndex > 0) leftArrow.draw(gl);
        if (selectedIndex < 3) rightArrow.draw(gl);
    }

    // select the highest unlocked page
    public final void selectLatestPage() {
        // Scans from the last page down and selects the first page whose runFrames2 entry is
        // non-zero. If every entry is 0, nothing is selected and the state is unchanged.
        for (int i = 3; i >= 0; i--) {
            if (GameState.runFrames2[i] != 0) {
                selectPage(i);
                return;
            }
        }
    }

    public static void clearItemFlag(int i) {
        // selectPage recomputes locked from runFrames2, so this unlock lasts only until the next
        // selectPage.
        levelItems[i].locked = false;
    }

    // translate signals into pending actions
    public static boolean acceptSignal(Signal signal) {
        // Returns false when input is off so the caller can handle the signal. Any other signal
        // leaves pendingAction unchanged but still returns true.
        if (!inputEnabled) return false;
        switch (signal) {
            case signalLift:
                pendingAction = 1;
                break;
            case signalRigh:
                pendingAction = 2;
                break;
            case signalOk:
                inputEnabled = false;
                pendingAction = 3;
                break;
        }
        return true;
    }

    // show the given page and refresh the item labels
    public final void selectPage(int i) {
        // i must be 0 to 3, since it indexes pressLevels and four-entry arrays. The scene is reset
        // with no drag, no crossfade (fadeAlpha 1, targetIndex equal to selectedIndex) and scrollX
        // already at the page, for example 2 * scaleX(800) for i = 2.
        inputEnabled = true;
        scrollX = 0.0f;
        touchStartX = 0.0f;
        touchOffset = 0.0f;
        dragDelta = 0.0f;
        elapsedTicks = 0;
        // The highlight starts at 1, and update raises it to its cap of 1.5 while this page stays
        // targeted.
        pressLevels[i] = 1.0f;
        selectedIndex = i;
        inputEnabled = true;
        fadeAlpha = 1.0f;
        targetIndex = selectedIndex;
        scrollX = (float) selectedIndex * ScreenScale.scaleX(800.0f);
        targetScrollX = scrollX;
        for (int page = 0; page <= 3; page++) {
            LevelItem item = levelItems[page];
            // Items were built with indices 0 to 3, so item.index equals page.
            item.countLabel.clear();
            item.locked = false;
            int starCount = 0;
            // Each page covers 15 consecutive levelGoalMasks entries. For example, page 2 uses
            // entries 30 to 44.
            for (int j = item.index * 15; j < (item.index + 1) * 15; j++) {
                // count the set bits of the level's star mask
                int mask = GameState.levelGoalMasks[j];
                // Counts set bits by repeated halving; a mask of 5 (binary 101) gives 2. A mask of
                // 0 or below adds nothing because the loop needs mask > 0.
                int bits = 0;
                while (mask > 0) {
                    if (mask % 2 == 1) {
                        bits++;
                    }
                    mask /= 2;
                }
                starCount += bits;
            }
            item.countLabel.setText(starCount + " / 45");
            switch (item.index) {
                case 1:
                case 2:
                case 3:
                    // Pages 1 to 3 lock when their runFrames2 entry is 0. Page 0 is never
                    // locked here.
                    if (GameState.runFrames2[item.index] == 0) {
                        item.locked = true;
                    }
                    break;
            }
        }
        // Works on targetIndex, which was just set to i.
        refreshScore();
        ActivityHolder.sendMessage(0, 0);
        frame.openAt(i);
    }

    // recalculate score for current page
    private void refreshScore() {
        // Counts stars for targetIndex with the same bit count as selectPage. It also writes
        // GameState.victoryCount and points the key navigator at that page's dot, so it must
        // follow every change to targetIndex.
        scoreText.clear();
        int starCount = 0;
        for (int i = targetIndex * 15; i < (targetIndex + 1) * 15; i++) {
            // count the set bits of the level's star mask
            int mask = GameState.levelGoalMasks[i];
            int bits = 0;
            while (mask > 0) {
                if (mask % 2 == 1) {
                    bits++;
                }
                mask /= 2;
            }
            starCount += bits;
        }
        scoreText.setText(String.valueOf(starCount));
        GameState.victoryCount = starCount;
        GameActivity.keyNavigator.setSecondary(pageDots[targetIndex]);
    }

    // handle touch input
    public final void onTouch(TouchEvent event) {
        // While the frame dialog is shown, it takes every touch and the pages ignore input.
        if (frame.isShown()) {
            frame.handleTouch(event);
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // press arrow buttons
                if (leftArrow.contains(event.getX(), event.getY())) {
                    leftArrow.press();
                }
                if (rightArrow.contains(event.getX(), event.getY())) {
                    rightArrow.press();
                }
                // The drag during the move action is measured from this point.
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // release arrow buttons
                if (leftArrow.isPressed()) {
                    if (leftArrow.contains(event.getX(), event.getY())) {
                        // A release inside an arrow fakes a 200-unit drag, above the 100 swipe
                        // threshold, so it takes the swipe branch; positive means the previous
                        // page.
                        dragDelta = 200.0f;
                    }
                    leftArrow.release();
                } else if (rightArrow.isPressed()) {
                    if (rightArrow.contains(event.getX(), event.getY())) {
                        dragDelta = -200.0f;
                    }
                    rightArrow.release();
                }
                // tap: open level or show frame
                if (Math.abs(dragDelta) < 10.0f) {
                    if (contentBounds.contains(event.getX(), event.getY())) {
                        LevelItem item = levelItems[targetIndex];
                        if (item.locked) {
                            frame.setFrame(FrameType.sceneFrame);
                            frame.show();
                        } else {
                            // Levels are opened by a 1-based page number, so page 0 opens 1.
                            sceneListener.openLevel(targetIndex + 1);
                        }
                    }
                } else if (Math.abs(dragDelta) > 100.0f) {
                    // swipe: navigate page
                    if (dragDelta > 0.0f && selectedIndex > 0) {
                        targetIndex = selectedIndex - 1;
                    } else if (dragDelta < 0.0f && selectedIndex < 3) {
                        targetIndex = selectedIndex + 1;
                    }
                    // For example, targetIndex 1 gives a target of scaleX(800).
                    targetScrollX = ScreenScale.scaleX(800.0f) * targetIndex;
                    fadeAlpha = 0.0f;
                    refreshScore();
                }
                // Folds the drag into scrollX, so the visible position (scrollX minus dragDelta)
                // does not jump at release and update animates from there.
                scrollX -= dragDelta;
                dragDelta = 0.0f;
                break;
            case 2:
                // Action 2 is the MotionEvent.ACTION_MOVE value; dragDelta is positive when the
                // finger moves right.
                dragDelta = event.getX() - touchStartX;
                break;
        }
    }

    public static void enableInput() {
        inputEnabled = true;
    }

    public final void update() {
        // Accumulates frame delta time since the last selectPage reset.
        elapsedTicks = (int) ((long) elapsedTicks + GameScene.getDeltaTime());
        // show a help hint after a delay when sceneId is a multiple of 15
        if (GameState.sceneId % 15 == 0 && GameState.sceneId > 0) {
            // For example, sceneId 30 gives level 2 and hint 6. After 200 ticks the hint is
            // triggered on every update while the condition holds.
            int level = GameState.sceneId / 15;
            if (elapsedTicks > 200) {
                HelpOverlay.triggerHint(level + 4);
            }
        }
        // star animations
        for (int i = 0; i <= 3; i++) {
            // Each item has a distinct index, so each effect advances once per frame.
            switch (levelItems[i].index) {
                case 0:
                    LevelItem.flowerFall.update();
                    break;
                case 1:
                    LevelItem.rainFall.update();
                    break;
                case 2:
                    LevelItem.leafFall.update();
                    break;
                case 3:
                    LevelItem.snowFall.update();
                    break;
            }
        }
        // decoration parallax
        for (int i = 0; i < decorPositions.length; i++) {
            PointF offset = decorPositions[i];
            // slow left drift
            offset.x -= GameScene.getDeltaTime() / 100.0f;
            if (decorPositions[i].x < -480.0f) {
                decorPositions[i].x = 1200.0f;
            }
        }
        // page snap-to animation
        if (targetScrollX != scrollX && dragDelta == 0.0f) {
            float f = Math.abs(targetScrollX - scrollX) / 5.0f;
            if (f < 5.0f) f = 5.0f;
            if (targetScrollX < scrollX) f = -f;
            scrollX += f;
            if ((int) Math.abs(targetScrollX - scrollX) < 5) {
                scrollX = targetScrollX;
            }
        }
        // background crossfade
        if (fadeAlpha < 1.0f) {
            // The crossfade takes 300 delta-time units. selectedIndex is committed only at its
            // end, so arrows and swipes use the old page until then.
            fadeAlpha += GameScene.getDeltaTime() / 300.0f;
            if (fadeAlpha >= 1.0f) {
                selectedIndex = targetIndex;
                FrameDialog.setUnlockIndex(selectedIndex);
            }
        }
        // selection highlight fade
        for (int i = 0; i < pressLevels.length; i++) {
            if (i == targetIndex) {
                pressLevels[i] += GameScene.getDeltaTime() / 200.0f;
                if (pressLevels[i] > 1.5f) {
                    pressLevels[i] = 1.5f;
                }
            } else {
                pressLevels[i] -= GameScene.getDeltaTime() / 200.0f;
                if (pressLevels[i] < 0.0f) {
                    pressLevels[i] = 0.0f;
                }
            }
        }
        // process pending input as a simulated tap
        Sprite target = null;
        // Replays the signal as a touch at the chosen sprite's position. Actions 0 then 1 match
        // the ACTION_DOWN then ACTION_UP values, so an arrow signal presses and releases that
        // arrow.
        if (pendingAction > 0) {
            switch (pendingAction) {
                case 1:
                    target = leftArrow.getSprite();
                    break;
                case 2:
                    target = rightArrow.getSprite();
                    break;
                case 3:
                    target = LevelItem.counterFrame;
                    break;
            }
            pendingEvent.setPosition(target.getX(), target.getY());
            pendingEvent.action = 0;
            onTouch(pendingEvent);
            pendingEvent.action = 1;
            onTouch(pendingEvent);
            pendingAction = 0;
        }
    }
}
