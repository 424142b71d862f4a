/*
 * Shows a scrolling list of progress rows with a fading scroll thumb, moved by dragging, by fling
 * inertia or by up/down signals. update rebuilds the visible row list and the scroll limit.
 * onTouch tracks a drag as an offset on top of scroll and measures a velocity. tick applies
 * inertia, clamping and any pending signal, and draw renders the rows shifted by scroll plus
 * offset. The static handleSignal accepts at most one signal per drawn frame, which tick turns
 * into a 30-unit step.
 */
package com.melverio.turbo.level;

import android.util.Log;
import android.view.MotionEvent;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.Signal;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.LevelSelectScene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class ScrollScene extends BaseScene {

	private static final int MAX_COUNT = 32;

	private float alpha;
	private float scroll;
	/**
	 * Extra scroll from the current drag; it is added to scroll and reset to 0 when the finger
	 * lifts.
	 */
	private float offset;
	private ArrayList items;

	private Sprite topBar;
	private Sprite thumbTrack;
	private Sprite thumb;

	private Sprite backdrop;
	private Sprite frame;

	private float downY;
	private long nowTime;
	private long prevTime;
	private float velocity;
	private boolean isTouching;
	private float ratio;


	private float thumbBottomY;

	private float maxScroll;

	/**
	 * All rows, built once; update picks which of them are listed in items.
	 */
	private ProgressRow[] entries;
	public ScrollScene(TurboTextureManifest manifest){
		super(manifest);

		ProgressRow.loadSprites(manifest);
		items = new ArrayList();

		topBar = new Sprite(manifest, 388, ScaleMode.KeepRatio);

		thumbTrack = new Sprite(manifest, 123, ScaleMode.KeepRatio);
		thumb = new Sprite(manifest, 124, ScaleMode.KeepRatio);


		backdrop = new Sprite(manifest, 668, ScaleMode.KeepRatio);
		frame = new Sprite(manifest, 669, ScaleMode.KeepRatio);


		// Fills exactly MAX_COUNT slots: 2 + 10 × 3 = 32.
		int count = 0;

		entries = new ProgressRow[MAX_COUNT];
		entries[count++] = new ProgressRow(10,0);
		entries[count++] = new ProgressRow(11,0);

		for(int t = 0; t < 10; t++){
			entries[count++] = new ProgressRow(t,0);
			entries[count++] = new ProgressRow(t,1);
			entries[count++] = new ProgressRow(t,2);

		}


		// Distance the thumb can travel inside its track.
		thumbBottomY = thumbTrack.getHeight() - thumb.getHeight();

	}

	@Override
	public final void select(int key, int type){

	}


	@Override
	public final void draw(GL10 gl){
		super.draw(gl);
		gl.glPushMatrix();
		// Stretches the backdrop to a width of screenWidth. The y scale stays 1.
		gl.glScalef(GameActivity.screenWidth /backdrop.getWidth(), 1, 0);
		backdrop.draw(gl);
		gl.glPopMatrix();

		gl.glPushMatrix();
		// Rows are shifted by the committed scroll plus the live drag offset.
		gl.glTranslatef(ScreenScale.scaleX(15), ScreenScale.scaleY(400) + scroll + offset, 0);
		for(int i = 0; i < items.size(); i++){
			ProgressRow child = (ProgressRow) items.get(i);
			child.draw(gl);
		}
		gl.glPopMatrix();

		// The frame is drawn after the rows, so it covers them.
		gl.glPushMatrix();
		gl.glScalef(GameActivity.screenWidth /frame.getWidth(), 1, 0);
		frame.draw(gl);
		gl.glPopMatrix();


		gl.glPushMatrix();
		// The track and thumb are tinted by alpha, so they show only while alpha is above zero.
		gl.glColor4f(alpha, alpha, alpha, alpha);
		gl.glTranslatef(ScreenScale.scaleX(770) - (thumbTrack.getWidth()/2) , ScreenScale.scaleY(383) - thumbTrack.getHeight(), 0);
		thumbTrack.draw(gl);

		// A ratio of 0 places the thumb thumbBottomY into the track, 1 places it at the start, and
		// 0.5 places it halfway.
		gl.glTranslatef(thumbTrack.getWidth()/2 - thumb.getWidth()/2, thumbBottomY * (1 - ratio), 0);
		thumb.draw(gl);
		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();

		// Lets handleSignal accept one signal now that a frame has been drawn.
		signalReady = true;

	}

	/**
	 * Pending signal from handleSignal: 0 none, 1 up, 2 down, 3 ok; tick applies it and resets it
	 * to 0.
	 */
	static int turnDirection = 0;


	private static boolean signalReady = false;

	/**
	 * Returns true only when a frame has been drawn since the last accepted signal; a signal other
	 * than the three listed is still consumed and leaves turnDirection unchanged.
	 */
	public static boolean handleSignal(Signal signal)
	{
		if (signalReady)
		{
			signalReady = false;
			switch (signal)
			{
			case signalUp:
				turnDirection = 1;
				break;

			case signalDown:
				turnDirection = 2;
				break;

			case signalOk:
				turnDirection = 3;
				break;
			}
			Log.i("tai yang", "tv == " + turnDirection);
			
			return true;
		}

		return false;
	}

	@Override
	public final void update() {
		// Each group lists its stages in order up to and including the first incomplete one, e.g.
		// stage 0 complete and stage 1 not gives two rows.
		items.clear();
		items.add(entries[0].update(0));
		items.add(entries[1].update(1));
		int count = 2;
		for(int t = 0; t < 10; t++){
			for(int i = 0; i < 3; i++){
				ProgressRow progress = entries[t * 3 + 2 + i];
				progress.update(count);
				items.add(progress);
				count++;
				if(!progress.isComplete()) break;
			}
		}

		alpha = 0;

		// count ends as the number of rows listed; 32 rows give (32 − 7) / 2 = 12 in integer
		// division, so the limit is scaleY(1140).
		count -= 7;
		maxScroll =  ScreenScale.scaleY((count / 2 * 95));

		LevelSelectScene.setCoinLabelPosition(560, 440);
		LevelSelectScene.setGoldLabelPosition(690, 440);
		
		
		
	}
	private float lastY;

	@Override
	public final boolean onTouch(TouchEvent event) {
		switch (event.getAction()) {


		case MotionEvent.ACTION_UP: {
			if(isTouching){
				// Lifting the finger commits the drag offset into scroll.
				scroll += offset;
				offset = 0;
			}
			isTouching = false;

		}
		break;



		case MotionEvent.ACTION_MOVE: {
			if(isTouching ){



				nowTime = System.currentTimeMillis();
				float delta = event.getY() - downY;

				// The offset is clamped so that scroll + offset stays within 0 to maxScroll; e.g.
				// with scroll 100, a drag of −150 gives an offset of −100.
				if(scroll + delta < 0){
					offset = -scroll;
				}
				else if(scroll + delta > maxScroll){
					offset =  maxScroll - scroll;
				}
				else{
					offset = delta;
				}
				// Speed in units per second since the last sample.
				velocity = ((event.getY() - lastY) * 1000)/((nowTime - prevTime));


				// Caps the speed at 1000 in either direction and keeps its sign, e.g. −2500
				// becomes −1000.
				if(Math.abs(velocity) > 1000){
					velocity = (velocity * 1000) / (Math.abs(velocity));
				}

				lastY = event.getY();
				prevTime = nowTime;
			}
		}
		break;
		case MotionEvent.ACTION_DOWN: {
			// A touch at or beyond scaled y 405 does not start a drag.
			if(event.getY() >= ScreenScale.scaleY(405)){

			}
			else{
				isTouching = true;
				downY = event.getY();
				lastY = downY;
				prevTime = System.currentTimeMillis();
				nowTime = prevTime;
				velocity = 0;
			}

		}

		default:
			break;
		}
		// Always reports the event as not handled.
		return false;
	}

	@Override
	public final void tick() {
		// Scroll position as a fraction of maxScroll; draw uses it to place the thumb.
		ratio = (scroll + offset) / maxScroll;
		if(isTouching == false){
			alpha -= GameScene.getDeltaTime() / 300f;
			if(alpha > 0){
			}
			else{
				alpha = 0;
			}
			// alpha is set to 0 on every tick without a touch, so the thumb shows only while
			// touching.
			alpha = 0;
			if(isTouching == false){
				if(Math.abs(velocity) > 30){
					// Without a touch, the speed moves toward zero by one unit per millisecond of
					// frame time and stops below 30, so a fling at 1000 lasts about a second.
					velocity -= (velocity * GameScene.getDeltaTime())/ (Math.abs(velocity));
				}
				else{
					velocity = 0;
				}
				// Speed is in units per second, so it is scaled by frame time in milliseconds /
				// 1000.
				scroll += velocity * GameScene.getDeltaTime() / 1000;
				if(scroll < 0){
					scroll = 0;
					velocity = 0;
					// Reaching the top returns early, so a pending signal waits for a later tick.
					return;
				}
				else if(scroll > maxScroll + 50){
					scroll = maxScroll + 50;
					velocity = 0;
				}

			}
		}
		else{
			alpha += GameScene.getDeltaTime() / 300f;
			if(alpha >= 1){
				alpha =	1.f;
			}
		}
		
		// Up steps back 30 unless scroll is below 10; down steps forward 30 unless scroll is above
		// maxScroll + 40; ok (3) is only cleared.
		if(turnDirection > 0)
		{
			switch(turnDirection)
			{
			case 1:
				//Up
				if (scroll - 10 < 0) break;
				
				scroll -= 30;
				break;

			case 2:
				//Down
				if (scroll + 10 > maxScroll + 50) break;
				
				scroll += 30;
				break;
			}
			
			Log.i("tai yang", "tv == " + turnDirection);
			turnDirection = 0;		
		}
	}
	@Override
	public void fillSprites(Sprite[][] sprites) {


	}

}
