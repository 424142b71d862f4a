/*
 * Draws one level tile and holds that level's data. setLevel loads the best time, place, goal bits
 * and lock state from GameState, and updateText formats the shown value. draw renders the tile,
 * its stars and its labels around the tile centre, using the spin and scale the screen sets each
 * frame. Sprites and labels common to all tiles are static, so loadResources must run before any
 * tile is built, and every tile shares the same caption label and number sprite.
 */
package com.melverio.turbo.dialog;

import android.graphics.Color;
import android.graphics.RectF;

import com.melverio.game.widget.TextLabel;
import com.melverio.game.text.Align;
import com.melverio.game.opengl.NumberSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;

import javax.microedition.khronos.opengles.GL10;

public final class LevelTile {

	private Sprite normalSprite;
	private Sprite lockedSprite;
	/**
	 * Shared by all tiles, so draw sets the number just before drawing it.
	 */
	private static NumberSprite numberText;
	/**
	 * One caption for every tile; whichever tile called updateText last decides its text.
	 */
	private static TextLabel timeLabel;
	private static TextLabel levelLabel;
	private TextLabel valueText;
	private static Sprite starSprite;
	private static Sprite emptyStar;
	private static Sprite pressedSprite;
	public boolean locked;
	/**
	 * Set by loadResources and read by the constructor.
	 */
	private static TurboTextureManifest resources;
	private int score;
	private int rank;
	private boolean firstRank;
	public boolean timeMode;
	private int starCount;
	/**
	 * seconds and tenths split score into score/10 and its last digit, which are shown as
	 * whole.tenth.
	 */
	private int tenths;
	private int seconds;
	private int levelIndex;
	private float centerX;
	private float centerY;
	private boolean pressed;
	private float spin;
	private float scale;
	
	/**
	 * Bounds in screen coordinates, taken from the unscaled sprite size; the scale applied in draw
	 * does not change them.
	 */
	private RectF bounds;
	
	public LevelTile(int centerX, int centerY){
		normalSprite = new Sprite(resources,370, ScaleMode.KeepRatio);
		lockedSprite = new Sprite(resources,369, ScaleMode.KeepRatio);
		valueText = new TextLabel(55,20, ScaleMode.KeepRatio).setTextSize(13).setColor(Color.rgb(22, 50, 1)).setAlign(Align.Right).setColor(Color.WHITE);
		// Centres arrive in unscaled coordinates and are stored scaled to the screen.
		this.centerX = ScreenScale.scaleX(centerX);
		this.centerY = ScreenScale.scaleY(centerY);
		scale = 1;
		bounds = new RectF(this.centerX -normalSprite.getWidth()/2.0f,this.centerY - normalSprite.getHeight()/2.0f,
					this.centerX +normalSprite.getWidth()/2.0f,this.centerY + normalSprite.getHeight()/2.0f);
		lockedSprite.setPosition(this.centerX - normalSprite.getWidth()/2.0f, this.centerY - normalSprite.getHeight()/2.0f);
		lockedSprite.visible = true;
		normalSprite.setPosition(this.centerX - normalSprite.getWidth()/2.0f, this.centerY - normalSprite.getHeight()/2.0f);
		normalSprite.visible = true;
		
	}
	/**
	 * Locked tiles report the locked sprite and unlocked tiles the normal one.
	 */
	public Sprite getSprite(){
		return locked?lockedSprite:normalSprite;
	}
	
	public boolean containsPoint(float x, float y){
		return bounds.contains(x, y);
	}
	/**
	 * Returns the locked sprite's width when true and its height when false.
	 */
	public float getSelectedSize(boolean width){
		return width?lockedSprite.getWidth():lockedSprite.getHeight();
	}
	
	/**
	 * Locked tiles draw only the locked sprite. Unlocked tiles draw the pressed or normal face,
	 * three star slots and labels. Everything is placed relative to the centre and scaled by
	 * scale.
	 */
	public void draw(GL10 gl){
		
		gl.glPushMatrix();
		gl.glTranslatef(centerX, centerY, 0);
		gl.glScalef(scale, scale, 0);
		gl.glPushMatrix();
		// The inner matrix moves to the tile's top-left corner. Both branches pop it before the
		// outer pop at the end.
		gl.glTranslatef(-normalSprite.getWidth()/2.0f, -normalSprite.getHeight()/2.0f, 0);
		if(locked){
			lockedSprite.draw(gl);
			gl.glPopMatrix();
		}else{
			if(pressed){
				pressedSprite.draw(gl);
			}else{
				normalSprite.draw(gl);
			}
			// Moves to the first star's centre so that each star rotates about its own middle.
			gl.glTranslatef(ScreenScale.scale(5.0f)+starSprite.getWidth()/2.0f, ScreenScale.scale(63.0f)+starSprite.getHeight()/2.0f, 0);
			gl.glScalef(0.8f, 0.8f, 0);
			int starCount = this.starCount ;
			// The first starCount slots get spinning stars and the rest get empty ones; for
			// example, 2 gives filled, filled, empty. Each step is one star width in the
			// 0.8-scaled space.
			for(int i=0;i<3;i++){

				if(starCount>0){
					starCount--;
					gl.glPushMatrix();
					gl.glRotatef(spin, 0, 0, 1);
					gl.glTranslatef(-starSprite.getWidth()/2.0f, -starSprite.getHeight()/2.0f, 0);
					starSprite.draw(gl);
					gl.glPopMatrix();
				}else{
					gl.glPushMatrix();
					gl.glTranslatef(-starSprite.getWidth()/2.0f, -starSprite.getHeight()/2.0f, 0);
					emptyStar.draw(gl);
					gl.glPopMatrix();
				}
				gl.glTranslatef(starSprite.getWidth(), 0, 0);
			}
			gl.glPopMatrix();
			
			// When rank is 0, only the level label and number are shown; any other rank adds the
			// caption and the value text.
			if(firstRank){
				gl.glPushMatrix();
					gl.glTranslatef(-ScreenScale.scale(35.0f), -ScreenScale.scale(14.0f), 0);
					levelLabel.draw(gl);
				gl.glPopMatrix();
				
				gl.glPushMatrix();
				gl.glTranslatef(ScreenScale.scale(28.0f), -ScreenScale.scale(3.0f), 0);
				// Shows a 1-based number; for example, levelIndex 15 shows as 16.
				numberText.setNumber(levelIndex+1);
				gl.glTranslatef(-numberText.getWidth()/2.0f-20, -numberText.getHeight()/2.0f, 0);
				numberText.draw(gl);
				gl.glPopMatrix();
			}else{
				gl.glPushMatrix();
				gl.glTranslatef(-ScreenScale.scale(35.0f), -ScreenScale.scale(3.0f), 0);
				levelLabel.draw(gl);
				gl.glTranslatef(0, -ScreenScale.scale(25.0f), 0);
				timeLabel.draw(gl);
				gl.glPopMatrix();
				
				gl.glPushMatrix();
				gl.glTranslatef(ScreenScale.scale(28.0f), ScreenScale.scale(8.0f), 0);
				numberText.setNumber(levelIndex+1);
				gl.glTranslatef(-numberText.getWidth()/2.0f-20, -numberText.getHeight()/2.0f, 0);
				numberText.draw(gl);
				gl.glPopMatrix();
				
				
				gl.glPushMatrix();
				gl.glTranslatef(-ScreenScale.scale(15.0f), -ScreenScale.scale(27.0f), 0);
				valueText.draw(gl);
				gl.glPopMatrix();
			}
			
		}
		gl.glPopMatrix();
	}
	
	public int getLevelIndex(){
		return levelIndex;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public static void loadResources(TurboTextureManifest td) {
		resources = td;
		pressedSprite = new Sprite(td,368,ScaleMode.KeepRatio);
		
		starSprite = new Sprite(td,383,ScaleMode.KeepRatio);
		emptyStar = new Sprite(td,382,ScaleMode.KeepRatio);
		levelLabel = new TextLabel(60,22,ScaleMode.KeepRatio);
		levelLabel.setFont("spopa.ttf").setTextSize(12).setColor(Color.WHITE).setText("关卡.");
		timeLabel = new TextLabel(60,22,ScaleMode.KeepRatio);
		timeLabel.setFont("spopa.ttf").setTextSize(12).setColor(Color.WHITE).setText("时间");
		numberText = new NumberSprite(td, 252);
	}
	public boolean isPressed() {
		return pressed;
	}
	
	/**
	 * Locked tiles never become pressed, and LevelSelectScreen relies on that to tell locked taps
	 * apart on release.
	 */
	public void press(){
		if(!locked){
			pressed = true;
		}
	}
	public void release(){
		pressed = false;
	}
	/**
	 * Example: score 734 splits into 73 and 4, and mask 5 (binary 101) gives 2 stars. A zero or
	 * negative mask gives no stars. The tile is locked when its enemyPositions entry is 0, and it
	 * starts in time display.
	 */
	public void setLevel(int position){
		levelIndex = position;
		score = GameState.bestTimes[levelIndex];
		rank = GameState.bestPlaces[levelIndex];
		int goalMask =GameState.levelGoalMasks[levelIndex];
		// one star per set bit
		int stars = 0;
		while(goalMask>0){
			if(goalMask%2==1){
				stars++;
			}
			goalMask = goalMask/2;
		}
		this.starCount = stars;
		this.seconds =score/10;
		this.tenths = score%10;
		this.locked = GameState.enemyPositions[levelIndex] == 0;
		pressed = false;
		this.updateText(true);
	}

	public void setSpin(float spin) {
		this.spin = spin;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	public void updateText(boolean timeMode){
		this.timeMode = timeMode;
		String tipKey;
		if(timeMode){
			tipKey = "时间";
			valueText.clear();
			valueText.setAlign(Align.Right).setText(seconds + "." + tenths +" 秒");
		}else{
			tipKey = "名次";
			valueText.clear();
			valueText.setAlign(Align.CENTER).setText(rank+"");
		}
		// Set from rank in both display modes, so switching between time and rank never changes
		// the layout chosen in draw.
		firstRank = rank == 0;
		timeLabel.clear();
		timeLabel.setText(tipKey);
	}

}
