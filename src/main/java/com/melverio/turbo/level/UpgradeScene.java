/*
 * Upgrade screen with four item icons for the current save slot, an avatar and a LevelCard panel
 * for the selected icon. update picks the boy or girl set from GameState.saveSlot, selects icon 3
 * and shows its item without buying. Touching another icon selects it and tries to buy a level of
 * its item, and a successful buy sets refresh so that tick reloads the badges. Layer changes from
 * showLayer take effect on the next tick, so tick must run after update and before draw.
 */
package com.melverio.turbo.level;

import android.view.MotionEvent;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.LevelSelectScene;

import javax.microedition.khronos.opengles.GL10;

public final class UpgradeScene extends BaseScene {

	/**
	 * Set after a successful purchase; tick then reloads the badges of both icon sets and clears
	 * it.
	 */
	public static boolean refresh;

	/**
	 * Icon sets of the boy (save slot 0) and the girl (slot 1). update copies one of them into
	 * icons according to GameState.saveSlot.
	 */
	private IconButton[] boyIcons;
	private IconButton[] girlIcons;

	private GlLayer currentScene;
	private LevelCard upPanel;

	/**
	 * Index into icons of the one enabled icon; update sets it to 3.
	 */
	private int selected;

	private GlLayer nextScene;

	/**
	 * Set by showLayer; tick then moves nextScene into currentScene and clears it.
	 */
	private boolean changeScene;
	private Sprite boyAvatar;
	private Sprite avatar;
	private IconButton[] icons;
	private Sprite girlAvatar;
	private Sprite panelBackground;



	public UpgradeScene(TurboTextureManifest manifest){
		super(manifest);

		upPanel = new LevelCard(manifest, false);

		boyAvatar = new Sprite(manifest, 46, ScaleMode.KeepRatio);
		girlAvatar = new Sprite(manifest, 47, ScaleMode.KeepRatio);
		panelBackground = new Sprite(manifest, 634, ScaleMode.KeepRatio);

		boyIcons = new IconButton[]{
			new IconButton(0, 100, 312, manifest),
			new IconButton(1, 100, 95, manifest),
			new IconButton(2, 100, 203, manifest),
			new IconButton(3, 100, 420, manifest),
		};

		girlIcons = new IconButton[] {
			new IconButton(4, 100, 312, manifest),
			new IconButton(5, 100, 95, manifest),
			new IconButton(6, 100, 203, manifest),
			new IconButton(7, 100, 420, manifest),

		};

		// Both sets hold four icons at matching positions, so one loop resets both.
		for (int i = 0; i < boyIcons.length; i++) {
			boyIcons[i].resetScale();
			girlIcons[i].resetScale();
		}

	}

	@Override
	public void fillSprites(Sprite[][] sprites) {
		// Column 0 lists icons 3, 0, 2 and 1 for rows 0 to 3, the same order that select maps
		// back; row 3 also holds the panel's button in column 1.
		sprites[0][0] = icons[3].getCurrentSprite();

		sprites[1][0] = icons[0].getCurrentSprite();
		sprites[2][0] = icons[2].getCurrentSprite();
		sprites[3][0] = icons[1].getCurrentSprite();
		//RIGHT
		sprites[3][1] = upPanel.getSprite();

	}

	@Override
	public void select(int index, int column){

		switch (index) {
		case 0:

			index = 3;
			break;

		case 1:
			index = 0;
			break;

		case 2:
			index = 2;
			break;

		case 3:
			index = 1;
			break;

		default:
			break;
		}

		// Shows the item of the mapped icon without buying; its isSelected state becomes the
		// panel's disabled flag.
		upPanel.setup(icons[index].getType(), icons[index].isSelected());

	}

	private void showLayer(GlLayer ui){
		this.nextScene = ui;
		changeScene = true;
	}




	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

		gl.glPushMatrix();
		// Puts the panel up and to the left of (screenWidth, screenHeight) by its own size plus a scaled margin
		// of 10.
		gl.glTranslatef(GameActivity.screenWidth - panelBackground.getWidth() - ScreenScale.scaleX(10), GameActivity.screenHeight - panelBackground.getHeight() - ScreenScale.scaleY(10), 0);

		panelBackground.draw(gl);
		gl.glPopMatrix();


		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(515), ScreenScale.scaleY(145), 0);


		avatar.draw(gl);
		gl.glPopMatrix();

		for(int i = 0; i < icons.length ; i++){
			icons[i].draw(gl);
		}
		// currentScene is assigned only in tick, so draw needs a tick to have run after update.
		currentScene.draw(gl);

	}

	/**
	 * Each badge shows the owned count of its icon's item, for both sets.
	 */
	private void updateSlots(){
		for(int i = 0 ; i < boyIcons.length ;i++){
			boyIcons[i].setBadge(GameState.stageCounts[boyIcons[i].getType()]);
			girlIcons[i].setBadge(GameState.stageCounts[girlIcons[i].getType()]);
		}
	}

	@Override
	public void update() {

		updateSlots();

		changeScene = false;
		refresh = false;

		if(GameState.saveSlot == 0){
			avatar = boyAvatar;
			icons = boyIcons;
		}
		else{
			avatar = girlAvatar;
			icons = girlIcons;
		}

		for(int i = 0; i < icons.length; i++)
			icons[i].disable();

		//Init the first one
		icons[3].enable();
		selected = 3;

		// With skip set to true, purchase only shows the item and never buys.
		upPanel.purchase(icons[3].getType(), icons[3].isSelected(), true);
		showLayer(upPanel);

		LevelSelectScene.setCoinLabelPosition(550, 70);
		LevelSelectScene.setGoldLabelPosition(680, 70);
	}

	@Override
	public boolean onTouch(TouchEvent event) {

		// The panel sees every event before the icons are checked.
		if(currentScene == upPanel) upPanel.onTouch(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			for(int i = 0; i < icons.length; i++){
				// The touched icon is enabled and the old one disabled, so exactly one stays
				// enabled. Touching the enabled icon again asks for another purchase.
				if(icons[i].contains(event.getX(), event.getY()) && !icons[i].isSelected()){

					if(selected >= 0){
						icons[selected].disable();
					}
					icons[i].enable();
					selected = i;

					// refresh becomes true only when a level was bought.
					refresh = upPanel.purchase(icons[i].getType(), icons[i].isSelected(), false);					
					showLayer(upPanel);
				}
			}

			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void tick() {

		if(changeScene){
			changeScene = false;
			currentScene = nextScene;
		}
		// LevelCard.update reloads the card only when it is dirty.
		currentScene.update();

		if (refresh)
		{
			updateSlots();
			refresh = false;
		}
	}


}
