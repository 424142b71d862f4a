/*
 * Shows one upgrade or item as a card with its title, owned-count badge, price and a button, and
 * handles buying a level of it. setup or purchase chooses the item and marks the card dirty.
 * update then reloads the title, icons, badge and price from LevelData and GameState, and draw
 * renders them. purchase takes coins or fuel, raises the owned count in GameState.stageCounts,
 * reports it to Achievements and stores balances and counts through PrefsStore. A touch released
 * on the button makes SceneManager select tab 0 for wide cards and tab 1 otherwise.
 */
package com.melverio.turbo.level;

import android.graphics.Color;
import android.view.MotionEvent;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.text.Align;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.widget.TextLabel;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.Achievements;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.graphics.assets.CounterAssets;
import com.melverio.turbo.graphics.assets.SceneAssets;
import com.melverio.turbo.info.AchievementTracker;
import com.melverio.turbo.info.LevelData;
import com.melverio.turbo.info.UpgradeDescriber;
import com.melverio.turbo.overlay.LevelSelectScene;
import com.melverio.turbo.overlay.SceneManager;

import javax.microedition.khronos.opengles.GL10;

// getting game state information of each upgrade item
public final class LevelCard extends GlLayer {

	private boolean wide;
	private Sprite bg0;
	private TextLabel cost;
	private TextLabel title;
	private TextLabel badge;
	private Sprite bg1;
	private SpriteButton button;
	private Sprite tag;
	/**
	 * Set whenever the shown item or its state changes; update reloads the card content only while
	 * this is true, then clears it.
	 */
	private boolean dirty;
	private int index;
	/**
	 * Owned count of the item as read by the last update; a value of zero hides the badge.
	 */
	private int badgeIndex;
	/**
	 * True when the item's currency is 1; purchase then takes from GameState.levelIndex, otherwise
	 * from GameState.fuel.
	 */
	private boolean payWithCoins;
	/**
	 * Hides the badge and the price, blacks out the top icon, and makes purchase refuse to buy.
	 */
	private boolean disabled;
	/**
	 * Price of the next level, prices[ownedCount], kept from the last update in which the item was
	 * not maxed.
	 */
	private int buyCost;
	private Sprite topIcon;
	/**
	 * Drawn instead of topIcon for save slot 1; it is set only for items 14 to 20.
	 */
	private Sprite altIcon;


	/**
	 * Wide cards get the larger price font, the tag sprite, the top icon and a different button.
	 */
	public LevelCard(TurboTextureManifest manifest, boolean wide) {
		this.wide = wide;
		bg1 = CounterAssets.levelIconBackground;
		badge = new TextLabel(25, 30, ScaleMode.KeepRatio).setFont("spopa.ttf")
		.setTextSize(20).setAlign(Align.CENTER);
		if(wide ){
			cost = new TextLabel(90, 40, ScaleMode.KeepRatio).setFont("spopa.ttf").setTextSize(50).setSpacing(-25);
		}
		else{			
			cost = new TextLabel(90, 30, ScaleMode.KeepRatio).setFont("spopa.ttf").setTextSize(23).setSpacing(-4);
		}
		cost.setColor(Color.rgb(160,0,0));

		// initialize title
		title = new TextLabel(250, 190).setFont("spopa.ttf").setTextSize(18).setWrap(true);

		// initialize button
		if(wide){
			button = new SpriteButton(manifest, 
					662,
					663, 
					ScaleMode.KeepRatio, 
					570, 
					15);
			tag = CounterAssets.iconBackground;
		}
		else{
			button = new SpriteButton(manifest, 
					651,
					652, 
					ScaleMode.KeepRatio, 
					570, 
					110);
		}

	}

	public Sprite getSprite() {
		return button.getSprite();
	}

	public void resetButton(){
		button.setPosition(320, 50);
	}

	@Override
	public void draw(GL10 gl) {

		// The matrix pushed here is popped at the end of the next wide block, so the top icon is
		// centred on the same point (660, 320) as the tag.
		if(wide){
			gl.glPushMatrix();
			gl.glTranslatef(ScreenScale.scaleX(660),ScreenScale.scaleY(320),0);
			gl.glPushMatrix();
			gl.glTranslatef(-tag.getWidth()/2, -tag.getHeight() / 2, 0);
			tag.draw(gl);
			gl.glPopMatrix();
		}

		// trim image
		if(wide){
			gl.glTranslatef(-topIcon.getWidth()/2, -topIcon.getHeight() / 2, 0);
			// A disabled item draws its icon all black; the colour goes back to white right after
			// the icon is drawn.
			if(disabled) gl.glColor4f(0, 0, 0, 1);
			if(altIcon != null && 
					GameState.saveSlot == 1)
				altIcon.draw(gl);
			else
				topIcon.draw(gl);

			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();
		}

		gl.glPushMatrix();
		if(wide ){
			gl.glTranslatef(ScreenScale.scaleX(680) - title.getWidth() / 2, ScreenScale.scaleY(220) - title.getHeight(), 0);
		}
		else{
			gl.glTranslatef(ScreenScale.scaleX(250), ScreenScale.scaleY(170), 0);
		}
		title.draw(gl);
		gl.glPopMatrix();

		// The badge shows only for an enabled item with at least one level owned.
		if(!disabled && badgeIndex > 0){			
			gl.glPushMatrix();
			gl.glTranslatef(ScreenScale.scaleX(720),ScreenScale.scaleY(330),0);
			gl.glPushMatrix();
			gl.glTranslatef(-bg1.getWidth()/2, -bg1.getHeight() / 2, 0);
			bg1.draw(gl);
			gl.glPopMatrix();
			gl.glTranslatef(-badge.getWidth()/1.8f, -badge.getHeight()/2.5f, 0);
			badge.draw(gl);
			gl.glPopMatrix();
		}
		button.draw(gl);
		// The price is hidden once the item is maxed or disabled.
		if(!isMaxed() && !disabled){
			gl.glPushMatrix();
			if(wide ){
				gl.glTranslatef(ScreenScale.scaleX(690),ScreenScale.scaleY(100),0);
			}
			else{
				gl.glTranslatef(ScreenScale.scaleX(400) ,ScreenScale.scaleY(160),0);
			}
			cost.draw(gl);
			gl.glPopMatrix();
		}

	}

	/**
	 * True once the owned count has reached the item's maxLevel, e.g. 5 of 5.
	 */
	private boolean isMaxed() {
		return GameState.stageCounts[index] >= LevelData.get(index).maxLevel;
	}


	/**
	 * With skip true, only the shown item changes. Otherwise this buys one level if the item is
	 * not maxed, not disabled and affordable. payWithCoins and buyCost are those of item i (update
	 * runs first). Returns true only when a level was bought.
	 */
	public boolean purchase(int i, boolean isDisabled, boolean skip) {
		boolean promoted = false;
		index = i;
		this.disabled = isDisabled;
		dirty = true;
		if(!skip){
			// Refreshes payWithCoins and buyCost for the new item before the checks below use
			// them.
			update();

			boolean succeeded = false;

			if (!isMaxed() && !this.disabled){
				if (payWithCoins && GameState.levelIndex >= buyCost){
					GameState.levelIndex -= buyCost;
					PrefsStore.putInt("C", GameState.levelIndex);
					succeeded = true;
				}
				else if(!payWithCoins && GameState.fuel >= buyCost){
					GameState.fuel -= buyCost;
					PrefsStore.putInt("D", GameState.fuel);
					succeeded = true;
				}

				if(succeeded){			
					// Items 0 to 7 are reported as upgrades and every other index as an item, each
					// with the level it is about to reach, e.g. 3 when 2 are owned.
					switch(index){
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
						Achievements.submitUpgrade(index, GameState.stageCounts[index] + 1);
						break;
					default:
						Achievements.submitItem(index, GameState.stageCounts[index] + 1);
						break;  
					}

					// The count is raised only after the submit, then stored under save slot + "B"
					// + index, e.g. key "1B5" for slot 1 and item 5.
					GameState.stageCounts[index]++;
					AchievementTracker.check();
					PrefsStore.putInt(String.valueOf(GameState.saveSlot) + "B" + index, GameState.stageCounts[index]);

					// Marks the card dirty again, so the next update shows the new count and the
					// next price.
					dirty = true;
					promoted = true;

					GameScene.audio.play(Sounds.buttonUpgradeSound);
				}
				else{
					if (index >= 0){

					}

					// Reached when neither balance covered the price; the level select scene is
					// asked to refresh.
					LevelSelectScene.requestRefresh();
				}
			}
		}
		return promoted;

	}

	/**
	 * Chooses the shown item without buying; the second argument becomes the disabled flag.
	 */
	public void setup(int index, boolean isSelected) {
		this.index = index;
		this.disabled = isSelected;
		dirty = true;

	}

	/**
	 * Always reports the event as handled.
	 */
	public boolean onTouch(TouchEvent event){
		switch (event.getAction()) {
		// Because of the fall-through, a down event inside the button opens the tab and releases
		// the button at once.
		case MotionEvent.ACTION_DOWN:
		{
			button.contains(event.getX() , event.getY());
			button.press();
		}
		// a press is followed straight by the release check
		case MotionEvent.ACTION_UP:
			if(button.contains(event.getX(), event.getY()) && button.isPressed()){
				if(wide){					
					SceneManager.selectTab(0);						
				}
				else{
					SceneManager.selectTab(1);
				}
			}
			// Every down or up event ends with the button released, whether or not it was hit.
			button.release();
			break;
		default:
			break;
		}	
		return true;
	}

	@Override
	public void update() {
		if(dirty){
			payWithCoins = LevelData.get(index).currency == 1;
			bg0 = SceneAssets.images[index];
			title.clear();
			UpgradeDescriber.describe(index, title);
			if(wide ){
				topIcon = CounterAssets.spriteBank[index];
			}

			altIcon = null;
			// Items 14 to 20 get an alternate icon seven entries further on in spriteBank, e.g.
			// item 14 uses entry 21 and item 20 uses entry 27.
			switch (index) {
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				altIcon = CounterAssets.spriteBank[index + 7];
				break;
			default:
				break;
			}

			badgeIndex = GameState.stageCounts[index];
			badge.clear();
			badge.setText(String.valueOf(badgeIndex));
			dirty = false;

			// At max level there is no next price, so buyCost and the price text keep their old
			// values; draw hides the price in that case.
			if(badgeIndex < LevelData.get(index).maxLevel){
				buyCost = LevelData.get(index).prices[badgeIndex];
				cost.clear();
				cost.setText(String.valueOf(buyCost));
			}
		}
	}
}
