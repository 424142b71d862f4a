/*
 * Runs the level-selection screen in three layouts chosen by screenMode. Mode 0 shows four
 * tournament items, mode 5 shows a single tournament panel, and every other mode shows a page of
 * fifteen level tiles with time/rank and page buttons. setScreen must run before draw or onTouch,
 * because it sets the mode, the tile levels and the key-navigation grid. update then moves the
 * clouds and drives the entry animation, which draw reads through alpha and spinAngle. The tile
 * array, tournament array, selected index and mode are static so the static unlock methods can
 * change the page shown and save the change through GameState and PrefsStore.
 */
package com.melverio.turbo.dialog;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.melverio.game.ui.SpriteButton;
import com.melverio.game.widget.TextLabel;
import com.melverio.game.ui.TouchEvent;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.ActivityHolder;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.SceneListener;
import com.melverio.turbo.overlay.SceneManager;

import javax.microedition.khronos.opengles.GL10;

public final class LevelSelectScreen {

	/**
	 * Shared with unlockTournament. In mode 0 selectLevel sets it; in level modes the last
	 * ACTION_DOWN that hit a tile sets it.
	 */
	private static int selectedIndex;
	private static LevelTile[] levelTiles;
	private static TournamentItem[] tournaments;

	private TournamentPanel tournamentPanel;
	/**
	 * Indexes backgrounds, so it must stay within 0..5. In level modes it also picks the page:
	 * page p covers levels (p-1)*15 to (p-1)*15+14.
	 */
	private static int screenMode;
	
	private PointF[] cloudPoints;
	private Sprite starCountIcon;
	private TextLabel statusText;
	private SpriteButton timeButton;
	private SpriteButton rankButton;
	private SpriteButton firstPageButton;
	private SpriteButton secondPageButton;
	private Sprite boyPortrait;
	private Sprite girlPortrait;
	/**
	 * Written by update and read by draw. alpha also serves as the tiles' scale factor.
	 */
	private float spinAngle;
	private boolean timeMode;
	/**
	 * Set by the time and rank buttons so that the tile text is rebuilt on the next update call.
	 */
	private boolean needsRefresh;
	/**
	 * Accumulates GameScene.getDeltaTime from setScreen onward. It starts at -150, so the
	 * animation stays hidden until it passes zero.
	 */
	private int animTime;
	private float alpha;
	
	private FrameDialog frame;

	private SceneListener levelListener;
	private Sprite[] clouds;

	private int counter;
	private Sprite[] backgrounds;

	private Sprite[][] tournamentGrid;

	/**
	 * Four rows by seven columns. Row 0 has the time and rank buttons at columns 5 and 6, and row
	 * 3 has the page buttons at columns 0 and 1. Rows 1 to 3, columns 2 to 6, hold the tiles, and
	 * the other cells stay null.
	 */
	private Sprite[][] levelGrid;
	private int stepIndex = 0;
	private PageSelector pageSelector;
	
	public LevelSelectScreen(TurboTextureManifest resources, SceneListener sl) {
		levelListener = sl;
		LevelTile.loadResources(resources);
		TournamentItem.loadResources(resources);
		TournamentPanel.loadResources(resources);
		// One background per mode, 0 to 5, picked by screenMode in draw.
		backgrounds = new Sprite[6];
		backgrounds[0] = new Sprite(resources,490);
		backgrounds[1] = new Sprite(resources,515);
		backgrounds[2] = new Sprite(resources,516);
		backgrounds[3] = new Sprite(resources,517);
		backgrounds[4] = new Sprite(resources,518);
		backgrounds[5] = new Sprite(resources,490);
		
		// Three rows of five, 100 units apart, given in unscaled coordinates that LevelTile scales
		// to the screen. Indices run left to right, top row first, and updateGrid relies on that
		// order.
		levelTiles = new LevelTile[15];
		levelTiles[0] = new LevelTile(330, 320);
		levelTiles[1] = new LevelTile(430, 320);
		levelTiles[2] = new LevelTile(530, 320);
		levelTiles[3] = new LevelTile(630, 320);
		levelTiles[4] = new LevelTile(730, 320);
		levelTiles[5] = new LevelTile(330, 220);
		levelTiles[6] = new LevelTile(430, 220);
		levelTiles[7] = new LevelTile(530, 220);
		levelTiles[8] = new LevelTile(630, 220);
		levelTiles[9] = new LevelTile(730, 220);
		levelTiles[10] = new LevelTile(330, 120);
		levelTiles[11] = new LevelTile(430, 120);
		levelTiles[12] = new LevelTile(530, 120);
		levelTiles[13] = new LevelTile(630, 120);
		levelTiles[14] = new LevelTile(730, 120);
		
		tournaments = new TournamentItem[4];
		tournaments[0] = new TournamentItem(0, 130);
		tournaments[1] = new TournamentItem(1, 310);
		tournaments[2] = new TournamentItem(2, 490);
		tournaments[3] = new TournamentItem(3, 670);
		
		tournamentPanel = new TournamentPanel();
		
		starCountIcon = new Sprite(resources,590);
		statusText = new TextLabel(100,40).setTextSize(28).setColor(Color.rgb(51, 0, 0));
		clouds = new Sprite[5];
		clouds[0] = new Sprite(resources,158, ScaleMode.KeepRatio);
		clouds[1] = new Sprite(resources,159, ScaleMode.KeepRatio);
		clouds[2] = new Sprite(resources,160, ScaleMode.KeepRatio);
		clouds[3] = new Sprite(resources,158, ScaleMode.KeepRatio);
		clouds[4] = new Sprite(resources,159, ScaleMode.KeepRatio);
		
		// These are the starting points; update moves them left and wraps them. Entries pair with
		// clouds by index.
		cloudPoints = new PointF[5];
		cloudPoints[0] = new PointF(0,0);
		cloudPoints[1] = new PointF(300,300);
		cloudPoints[2] = new PointF(600,100);
		cloudPoints[3] = new PointF(1050,300);
		cloudPoints[4] = new PointF(1200,100);
		
		timeButton = new SpriteButton(resources, 612,ScaleMode.KeepRatio,430,400);
		rankButton = new SpriteButton(resources, 610,ScaleMode.KeepRatio,600,400);
		firstPageButton = new SpriteButton(resources, 614,614,ScaleMode.KeepRatio,20,80);
		secondPageButton = new SpriteButton(resources, 613,613,ScaleMode.KeepRatio,150,80);
		frame = FrameDialog.create(resources, FrameType.levelFrame);
		pageSelector = new PageSelector(resources);
		// Sizes the page selector slightly larger than a tile: 113% of its width and 120% of its
		// height.
		pageSelector.width = (float)(levelTiles[0].getSelectedSize(true)*1.13);
		pageSelector.height = (float)(levelTiles[0].getSelectedSize(false)*1.2);
		tournamentGrid = new Sprite[1][4];
		levelGrid = new Sprite[4][7];
		boyPortrait = new Sprite(resources,615,ScaleMode.KeepRatio);
		girlPortrait = new Sprite(resources,616,ScaleMode.KeepRatio);
	}
	
	/**
	 * Copies the current sprites into the grid given to GameActivity.keyNavigator.
	 * LevelTile.getSprite depends on locked, so this must run again after locks change, which
	 * refresh does.
	 */
	private void updateGrid(){
		if(screenMode == 0){
			tournamentGrid[0][0] = tournaments[0].getSprite();
			tournamentGrid[0][1] = tournaments[1].getSprite();
			tournamentGrid[0][2] = tournaments[2].getSprite();
			tournamentGrid[0][3] = tournaments[3].getSprite();
		}else if(screenMode != 5){
			
			levelGrid[0][6] = rankButton.getSprite();
			levelGrid[0][5] = timeButton.getSprite();
			levelGrid[3][0] = firstPageButton.getSprite();
			levelGrid[3][1] = secondPageButton.getSprite();
			int index= 0;
			// Tile index k lands at row k/5+1 and column k%5+2; for example, tile 7 goes to row 2,
			// column 4.
			for (int i = 0; i < levelGrid.length - 1; i++) {
				for (int j = 2; j < levelGrid[0].length; j++) {
					levelGrid[i+1][j] = levelTiles[index].getSprite();
					index++;
				}
			}

		}
	
		if(screenMode == 0){
			GameActivity.keyNavigator.setGrid(tournamentGrid);
		}else if(screenMode != 5){
			GameActivity.keyNavigator.setGrid(levelGrid);
			int j=0;
			// Finds the tile before the first locked one, or tile 0 when that one is locked. When
			// none is locked, j ends at 15.
			for(;j<levelTiles.length;j++){
				if(levelTiles[j].locked){
					j = Math.max(j-1, 0);
					break;
				}
			}
			// Uses the same mapping as the fill loop, as x = column and y = row. Example: if tiles
			// 0 to 6 are open and tile 7 is locked, j is 6, giving column 3, row 2. If no tile is
			// locked, j is 15, row 4 is out of range, and the clamp picks tile 14 at column 6, row
			// 3.
			int startX = j%5+2;
			int startY = j/5+1;
			if(startY > 3){
				startY=3;
				startX=6;
			}
			GameActivity.keyNavigator.selectAt(startX, startY,null);
		}
	}
	

	/**
	 * Returns true in every case, so the back event is always consumed. An open frame closes
	 * first, modes 0 and 5 leave the screen, and level modes step to the previous mode; for
	 * example, mode 3 opens mode 2.
	 */
	public boolean onBack(){
		if(frame.isShown()){
			frame.hide();
		}else if(screenMode == 0 || screenMode == 5){
			levelListener.goBack();
		}else{
			levelListener.openScreen(screenMode-1);
		}
		return true;
	}

	/**
	 * Draw order sets the layering: the background first, then the mode content, then the frame
	 * and page selector on top.
	 */
	public void draw(GL10 gl) {
		
		gl.glPushMatrix();
			// Centres the background on the unscaled point (400, 240).
			gl.glTranslatef(ScreenScale.scaleX(400.0f)-backgrounds[screenMode].getWidth()/2.0f,ScreenScale.scaleY(240.0f)-backgrounds[screenMode].getHeight()/2.0f, 0);
			backgrounds[screenMode].draw(gl);
		gl.glPopMatrix();
		
		if (screenMode == 0 || screenMode == 5) {
			for(int i=0; i<cloudPoints.length; i++){
				gl.glPushMatrix();
				gl.glTranslatef(ScreenScale.scaleX(cloudPoints[i].x),ScreenScale.scaleY(cloudPoints[i].y), 0);
				// clouds must stay the same length as cloudPoints.
				clouds[i].draw(gl);
				gl.glPopMatrix();
			}
		} 
		if(screenMode == 0){
			for(int i=0; i<tournaments.length; i++){
				tournaments[i].setAlpha(alpha);
				tournaments[i].draw(gl);
			}
		}else if(screenMode != 5){
		
			for(int i=0; i<levelTiles.length; i++){
				levelTiles[i].setSpin(spinAngle);
				levelTiles[i].setScale(alpha);
				levelTiles[i].draw(gl);
			}
			
			timeButton.draw(gl);
			rankButton.draw(gl);
			
			secondPageButton.draw(gl);
			firstPageButton.draw(gl);
			gl.glPushMatrix();
				gl.glTranslatef(ScreenScale.scaleX(30.0f), ScreenScale.scaleY(150.0f), 0);
				// Save slot 1 shows the girl portrait; any other slot shows the boy portrait.
				if(GameState.saveSlot == 1){
					girlPortrait.draw(gl);
				}else{
					boyPortrait.draw(gl);
				}
				
			gl.glPopMatrix();
			
			gl.glPushMatrix();
			gl.glTranslatef(ScreenScale.scaleX(10.0f), ScreenScale.scaleY(420.0f), 0);
			starCountIcon.draw(gl);
			// Only the x offset is scaled; the y offset of 5 is in raw units.
			gl.glTranslatef(ScreenScale.scaleX(70.0f), 5, 0);
			statusText.draw(gl);
			gl.glPopMatrix();
		}else{
			tournamentPanel.setAlpha(alpha);
			tournamentPanel.draw(gl);
		}

		frame.draw(gl);
		pageSelector.draw(gl);
	}

	public void setScreen(int position) {		
		frame.openAt(0);
		pageSelector.reset();
		screenMode = position;
		selectedIndex = 0;
		counter = 0;
		// Restarts the entry animation. timeMode true matches the updateText(true) call that
		// setLevel makes.
		animTime = -150;
		needsRefresh = false;
		timeMode = true;
		if(screenMode == 0){
			for(int i=0;i<tournaments.length;i++){
				// A tournament whose spriteFrames entry is 1 is disabled, which is the same flag
				// unlockTournament writes.
				if( GameState.spriteFrames[i]==1 ){
					tournaments[i].setEnabled(false);
				}else{
					tournaments[i].setEnabled(true);
				}	
				tournaments[i].reset();
			}
			frame.setFrame(FrameType.tournamentFrame);
		}else if(screenMode == 5) {
			tournamentPanel.open();
			return;
		}else {
			for(int i=0; i<levelTiles.length; i++){
				// Page p loads levels from (p-1)*15; for example, position 2 loads levels 15 to
				// 29.
				levelTiles[i].setLevel((position-1)*15+i);
			}
			ActivityHolder.sendMessage(1, 0);
		}
		updateGrid();
		int score = GameState.victoryCount;
		statusText.clear();
		statusText.setText(String.valueOf(score));
	}

	public void onTouch(TouchEvent event) {
		// While the frame is shown it takes every touch, so nothing beneath it reacts.
		if(frame.isShown()){
			frame.handleTouch(event);
			return;
		}
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				if(screenMode == 5) {
					if(tournamentPanel.containsPoint(event.getX(), event.getY())){
						tournamentPanel.press();
					}
				}else if(screenMode != 0) {
					// Only the first tile under the finger counts, and selectedIndex keeps its old
					// value when no tile is hit. press leaves a locked tile unpressed, and
					// ACTION_UP uses that to spot taps on locked tiles.
					for(int i=0; i<levelTiles.length; i++){
						if(levelTiles[i].containsPoint(event.getX(), event.getY())){
							levelTiles[i].press();
							this.selectedIndex = i;
							break;
						}
					}
					// These buttons only flag the change; update applies it.
					if(timeButton.contains(event.getX(), event.getY())){
						timeMode = true;
						needsRefresh = true;
					}
					if(rankButton.contains(event.getX(), event.getY())){
						timeMode = false;
						needsRefresh = true;
					}
					if(firstPageButton.contains(event.getX(), event.getY())){
						SceneManager.switchTo(4);
						SceneManager.selectTab(0);
					}
					if(secondPageButton.contains(event.getX(), event.getY())){
						SceneManager.switchTo(4);
						SceneManager.selectTab(1);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				
				// ACTION_DOWN does nothing in mode 0, so selectedIndex here comes from
				// selectLevel. An unlocked tournament i starts with speed i and stage i+1.
				if(screenMode == 0){
					if(tournaments[selectedIndex].isUnlocked()){
						GameState.speed = selectedIndex;
						GameState.stageIndex = selectedIndex+1;
						SceneManager.switchTo(1);
					}else{
						frame.setFrame(FrameType.tournamentFrame);
						frame.show();
					}
					tournaments[selectedIndex].release();
				}else if(screenMode == 5) {
					// Starts only when the finger is released over the open panel.
					if(tournamentPanel.isOpen() && tournamentPanel.containsPoint(event.getX(), event.getY())){
						GameState.speed = 2;
						GameState.stageIndex=5;
						SceneManager.switchTo(4);
					}
					tournamentPanel.release();
				}else {
					// Starts a level only if the tile was pressed on ACTION_DOWN and the finger is
					// still on it. Speed is screenMode-1, so mode 2 gives speed 1.
					if(levelTiles[selectedIndex].isPressed()&& levelTiles[selectedIndex].containsPoint(event.getX(), event.getY())){
						GameState.speed = screenMode-1;
						GameState.stageIndex = 0;
						GameState.currentLevel = levelTiles[selectedIndex].getLevelIndex();
						SceneManager.switchTo(1);
					}else if(levelTiles[selectedIndex].containsPoint(event.getX(), event.getY()) && !levelTiles[selectedIndex].isPressed()){
						
						// Finds the first locked tile. If that is the tapped tile, the level frame
						// opens; otherwise the page selector opens over that first locked tile.
						// Example: with tiles 5 to 14 locked and tile 9 tapped, i=5 matches first,
						// so the selector opens at tile 5.
						for(int i=0; i<levelTiles.length; i++){
							if(levelTiles[i].locked && i == selectedIndex){
								frame.setFrame(FrameType.levelFrame);
								frame.show();
								pageSelector.close();
								break;
							}else if(levelTiles[i].locked){
								pageSelector.open(levelTiles[i].getCenterX(),levelTiles[i].getCenterY(),i);
								break;
							}
						}
					}
					// Clears the press whether or not a level started.
					levelTiles[selectedIndex].release();
				}
				break;
			default:
				break;
		}
	}

	public void selectLevel(int index){
		// Ignored outside mode 0 and while the frame is open, so key input cannot change the
		// tournament choice behind the dialog.
		if( (screenMode == 0) && (!frame.isShown()) ){
			this.selectedIndex = index;
		}
	}

	public void refresh() {
		updateGrid();
	}
	
	/**
	 * Unlocks only the first locked tile on the current page. It marks that tile's global level
	 * index in GameState.enemyPositions and saves it under a key built from the save slot, "lock"
	 * and the index; for example, slot 0, mode 2 and tile 3 give index 18 and key "0lock18". The
	 * levelIndex increase of 1000 and its save run even when no tile was locked. The key grid is
	 * not rebuilt here.
	 */
	public static void unlockLevel(){
		for(int i=0; i<levelTiles.length; i++){
			if(levelTiles[i].locked){
				GameState.enemyPositions[(screenMode-1)*15+i] = 1;
				PrefsStore.putInt(new StringBuilder(String.valueOf(GameState.saveSlot)).append("lock").append((screenMode-1)*15+i).toString(), 1);
				levelTiles[i].locked = false;
				break;
			}
		}
		GameState.levelIndex += 1000;
		PrefsStore.putInt("C", GameState.levelIndex);
	}
	
	/**
	 * Acts on the selectedIndex last set by selectLevel. The spriteFrames flag it writes makes
	 * setScreen disable this item again next time.
	 */
	public static void unlockTournament(){
		tournaments[selectedIndex].setEnabled(false);
		tournaments[selectedIndex].unlock();
		GameState.spriteFrames[selectedIndex] = 1;
		PrefsStore.putInt(new StringBuilder(String.valueOf(GameState.saveSlot)).append("tournament").append(selectedIndex).toString(), 1);
	}
	
	public void update(){
		// Each call moves every cloud left by deltaTime/100; for example, a delta of 16 moves it
		// 0.16 units. A cloud jumps back to x=1200 once it passes -480.
		for(int i=0; i<cloudPoints.length; i++){
			cloudPoints[i].x -= GameScene.getDeltaTime()/100.0f;
			if(cloudPoints[i].x < -480){
				cloudPoints[i].x = 1200;
			}
		}
		
		if(needsRefresh){
			for(int i=0; i<levelTiles.length; i++){
				levelTiles[i].updateText(timeMode);
			}
			needsRefresh = false;
		}
		
		// Stops changing once animTime reaches 5000, leaving alpha at 1 and spin at 360.
		if(animTime < 5000){
			animTime+=GameScene.getDeltaTime();
			if(animTime <= 0){
				alpha = 0;
				spinAngle = 0;
			}else{
				// Spin falls from 720 at 200 to 360 at 700; for example, 450 gives 360000/750 =
				// 480. Outside that window it is 360.
				if(animTime > 200 && animTime < 700){
					spinAngle = 360000.0f/(animTime+300);
				}else{
					spinAngle = 360;
				}
				// alpha rises as t/160 to 1.25 at 200, then drops back to 1 by 280, giving a brief
				// overshoot. For example, 240 gives 1.25 - 40/320 = 1.125.
				if(animTime < 200){
					alpha = animTime/160.0f;
				}else if(animTime < 280){
					alpha = 1.25f -(animTime-200)/320.0f;
				}else{
					alpha = 1;
				}
			}
		
		}
		
	}
	
}
