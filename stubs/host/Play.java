/*
 * Stand-in for the TV, its screen and its remote, that hosts the game under Robolectric. main runs
 * Session (a Robolectric session on a 1280x720 landscape TV screen) through JUnitCore. The session
 * starts PayServer, boots the game's activity as Android would, drives GL2DView's renderer frame by
 * frame with FakeGL and reads commands on standard input:
 *   up, down, left, right, ok, back   a remote key (down and up) to the screen on top
 *   tap X Y                           a touch at design coordinates (800x480, origin bottom left)
 *   click NAME                        a click on the view with id NAME (Android view screens)
 *   wait MS                           the clock runs MS ms, a frame every 16 ms
 *   screen                            prints what the player sees, and the music playing
 *   quit                              ends the session
 * Activities the game starts are built and shown on top; a finishing one is taken off. Between
 * commands the main thread runs what worker threads post; the pay screen's countdown timer runs in
 * real time, as written.
 */
package host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wap3.game.runkid_TV.R;

import com.alipay.sdk.service.PollService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melverio.game.opengl.GL2DView;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.Texture;
import com.melverio.game.opengl.TextureRegistry;
import com.melverio.game.sound.SoundClip;
import com.melverio.game.widget.TextLabel;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.KeyNavigator;
import com.melverio.turbo.overlay.SceneManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Play {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
	public static class Session {

		private static final int STEP = 16;

		private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
		private final FakeGL fake = new FakeGL();
		private Application app;
		private GL2DView view;
		private int width, height, toastsSeen;

		@Test
		public void play() throws Exception {
			// Started here, not in main: the game's classes (and AlipayConfig) live in Robolectric's class loader.
			PayServer server = new PayServer(0).start();
			app = RuntimeEnvironment.getApplication();
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollService.class),
					Robolectric.buildService(PollService.class).create().get().onBind(null));
			ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup().windowFocusChanged(true);
			stack.push(game);
			width = app.getResources().getDisplayMetrics().widthPixels;
			height = app.getResources().getDisplayMetrics().heightPixels;
			view = (GL2DView) game.get().findViewById(R.id.game_view);
			surface();
			step(STEP);
			BlockingQueue<String> lines = new LinkedBlockingQueue<>();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
					for (String l; (l = in.readLine()) != null; ) {
						lines.add(l);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				lines.add("quit");
			});
			reader.setDaemon(true);
			reader.start();
			boolean echo = System.console() == null;
			while (!stack.isEmpty()) {
				String line = lines.poll(20, TimeUnit.MILLISECONDS);
				String[] w = line == null ? null : line.trim().split("\\s+");
				try {
					follow(); // the main thread runs what other threads posted, as it does on the TV
					if (w == null || w[0].isEmpty()) {
						continue;
					}
					if (echo) {
						System.out.println("> " + line.trim());
					}
					if (w[0].equals("quit")) {
						break;
					}
					command(w);
					follow();
				} catch (Throwable t) {
					t.printStackTrace(System.out);
				}
			}
			if (stack.isEmpty()) {
				System.out.println("the game has closed");
			}
			while (!stack.isEmpty()) {
				ActivityController<? extends Activity> c = stack.pop();
				c.get().finish();
				c.pause().stop().destroy();
			}
			server.stop();
		}

		private void command(String[] w) throws Exception {
			switch (w[0]) {
			case "up": key(KeyEvent.KEYCODE_DPAD_UP); break;
			case "down": key(KeyEvent.KEYCODE_DPAD_DOWN); break;
			case "left": key(KeyEvent.KEYCODE_DPAD_LEFT); break;
			case "right": key(KeyEvent.KEYCODE_DPAD_RIGHT); break;
			case "ok": key(KeyEvent.KEYCODE_DPAD_CENTER); break;
			case "back": key(KeyEvent.KEYCODE_BACK); break;
			case "tap":
				float x = number(w, 1), y = number(w, 2);
				if (w.length != 3 || !(x >= 0 && x <= 800 && y >= 0 && y <= 480)) {
					System.out.println("tap takes X Y inside 0..800 and 0..480");
					return;
				}
				touch(x * width / 800, height - y * height / 480);
				break;
			case "click":
				View v = w.length == 2 ? find(w[1]) : null;
				if (v == null) {
					System.out.println("no view named " + (w.length == 2 ? w[1] : "(missing)") + " on this screen");
					return;
				}
				v.performClick();
				break;
			case "wait":
				if (w.length != 2 || !(number(w, 1) >= 0)) {
					System.out.println("wait takes MS, a number of milliseconds");
					return;
				}
				step((long) number(w, 1));
				Thread.sleep(100);
				return;
			case "screen":
				screen();
				return;
			default:
				System.out.println("unknown command: " + w[0] + " (up down left right ok back, tap X Y, click NAME, wait MS, screen, quit)");
				return;
			}
			step(STEP);
		}

		private static float number(String[] w, int i) {
			try {
				return Float.parseFloat(w[i]);
			} catch (RuntimeException e) {
				return Float.NaN;
			}
		}

		private Activity top() {
			return stack.peek().get();
		}

		private Dialog dialog() {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() ? d : null;
		}

		/** A remote key goes to the window in front: a dialog if one shows, else the top activity. */
		private void key(int code) {
			long t = SystemClock.uptimeMillis();
			Dialog d = dialog();
			for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
				KeyEvent e = new KeyEvent(t, t, action, code, 0);
				boolean handled = d != null ? d.dispatchKeyEvent(e) : top().dispatchKeyEvent(e);
				if (!handled && action == KeyEvent.ACTION_DOWN) {
					moveFocus(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView(), code);
				}
				shadowMainLooper().idle();
			}
		}

		/** What the window does with an arrow nobody took: focus moves to the next view that way. */
		private static void moveFocus(View root, int code) {
			int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
					: code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
			View focused = root.findFocus();
			View next = dir == 0 || focused == null ? null : focused.focusSearch(dir);
			if (next != null) {
				next.requestFocus(dir);
			}
		}

		private void touch(float x, float y) {
			long t = SystemClock.uptimeMillis();
			for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
				MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
				top().dispatchTouchEvent(e);
				e.recycle();
				shadowMainLooper().idle();
			}
		}

		private View find(String name) {
			int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
			Dialog d = dialog();
			View v = id == 0 || d == null ? null : d.findViewById(id);
			return v != null || id == 0 ? v : top().findViewById(id);
		}

		/** The clock runs ms, a frame each step; worker threads (network) get a little real time. */
		private void step(long ms) throws Exception {
			for (long done = 0; done < ms && !stack.isEmpty(); done += STEP) {
				shadowMainLooper().idleFor(Duration.ofMillis(Math.min(STEP, ms - done)));
				if (top() instanceof GameActivity) {
					fake.beginFrame();
					view.onDrawFrame(fake.gl);
				}
				Thread.sleep(2);
				follow();
			}
		}

		/** Android gives a GL view a new surface each time its activity comes back to the front. */
		private void surface() {
			view.onSurfaceCreated(fake.gl, null);
			view.onSurfaceChanged(fake.gl, width, height);
		}

		/** Shows the activities the game started; takes finishing ones off (the one below comes back). */
		private void follow() throws ClassNotFoundException {
			shadowMainLooper().idle();
			Intent next;
			while (!stack.isEmpty()
					&& ((next = shadowOf(top()).getNextStartedActivity()) != null || (next = shadowOf(app).getNextStartedActivity()) != null)) {
				if (next.getComponent() == null) {
					System.out.println("(the game opens " + next + " outside the game)");
					continue;
				}
				ActivityController<? extends Activity> below = stack.peek();
				below.windowFocusChanged(false).pause();
				try {
					Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					stack.push(Robolectric.buildActivity(c, next).setup().windowFocusChanged(true));
				} finally {
					below.stop();
				}
				shadowMainLooper().idle();
			}
			while (!stack.isEmpty() && top().isFinishing()) {
				ActivityController<? extends Activity> gone = stack.pop();
				gone.windowFocusChanged(false).pause();
				if (!stack.isEmpty()) {
					stack.peek().restart().resume().windowFocusChanged(true);
					if (top() instanceof GameActivity) {
						surface();
					}
				}
				gone.stop().destroy();
				shadowMainLooper().idle();
			}
		}

		private void screen() {
			Activity a = top();
			System.out.println("screen " + width + "x" + height + " px, y up: " + a.getClass().getSimpleName());
			if (a instanceof GameActivity) {
				Object scene = ReflectionHelpers.getStaticField(SceneManager.class, "current");
				System.out.println("scene: " + (scene == null ? "none" : scene.getClass().getName().replace("com.melverio.turbo.", "")));
				Map<Integer, Texture> names = ReflectionHelpers.getStaticField(TextureRegistry.class, "names");
				for (FakeGL.Draw d : fake.draws) {
					Texture t = names.get(d.texture);
					String name = TextureRegistry.nameOf(d.texture, d.u, d.v);
					boolean text = t != null && t.getClass().getEnclosingClass() == TextLabel.class;
					System.out.println(String.format(Locale.ROOT, "  %s at (%.0f,%.0f)-(%.0f,%.0f)%s",
							!text ? "image " + name : name.isEmpty() ? "box" : "text \"" + name.replace("\n", " / ") + '"', d.left, d.bottom, d.right, d.top,
							d.alpha == 1 ? "" : String.format(Locale.ROOT, " alpha %.2f", d.alpha)));
				}
				System.out.println("focus: " + focus());
				SoundClip music = ReflectionHelpers.getField(GameScene.audio, "musicClip");
				System.out.println("music: " + (music == null ? "none" : a.getResources().getResourceEntryName(music.resId)));
			} else {
				ViewGroup content = a.findViewById(android.R.id.content);
				for (int i = 0; i < content.getChildCount(); i++) {
					views(content.getChildAt(i), "  ");
				}
			}
			Dialog d = dialog();
			if (d != null) {
				System.out.println("dialog " + d.getClass().getSimpleName() + ":");
				views(d.getWindow().getDecorView(), "  ");
			}
			if (ShadowToast.shownToastCount() > toastsSeen) {
				toastsSeen = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}

		/** The remote's focus on the GL screen: KeyNavigator's selected sprite or the locked dialog's choice. */
		private static String focus() {
			KeyNavigator nav = GameActivity.keyNavigator;
			if (nav.hasLock && nav.lockedItem != null) {
				return "choice " + nav.lockedItem.selection + " of " + nav.lockedItem.getClass().getSimpleName();
			}
			Sprite s = ReflectionHelpers.getField(nav, "selected");
			if (s == null) {
				return "none";
			}
			Texture t = ReflectionHelpers.getField(s, "texture");
			return String.format(Locale.ROOT, "%s at (%.0f,%.0f)%s", t.getName(), s.getX(), s.getY(), nav.active ? "" : " (keys off)");
		}

		private void views(View v, String indent) {
			if (v == null || v.getVisibility() != View.VISIBLE) {
				return;
			}
			if (v instanceof ViewGroup && v.getId() == View.NO_ID) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					views(((ViewGroup) v).getChildAt(i), indent);
				}
				return;
			}
			StringBuilder s = new StringBuilder(indent);
			s.append(v.getId() == View.NO_ID ? "-" : app.getResources().getResourceEntryName(v.getId()));
			s.append(' ').append(v.getClass().getSimpleName());
			if (v instanceof TextView) {
				s.append(" \"").append(((TextView) v).getText().toString().replace("\n", " / ")).append('"');
			}
			if (v instanceof ImageView) {
				Drawable img = ((ImageView) v).getDrawable();
				String qr = img instanceof BitmapDrawable ? qr(((BitmapDrawable) img).getBitmap()) : null;
				s.append(qr != null ? " qr: " + qr : img != null ? " image" : "");
			}
			s.append(v.isFocused() ? " focused" : "").append(v.isPressed() ? " pressed" : "").append(v.isSelected() ? " selected" : "")
					.append(v.isEnabled() ? "" : " disabled");
			System.out.println(s);
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					views(((ViewGroup) v).getChildAt(i), indent + "  ");
				}
			}
		}

		/** The QR code's text, or null when the bitmap holds none. */
		private static String qr(Bitmap b) {
			if (b == null) {
				return null;
			}
			int[] px = new int[b.getWidth() * b.getHeight()];
			b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			try {
				return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))))
						.getText();
			} catch (Exception e) {
				return null;
			}
		}
	}
}
