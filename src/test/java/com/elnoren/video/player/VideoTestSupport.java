package com.elnoren.video.player;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gartetor.school.LoginService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/** Shared steps of the tests: fresh singletons, waiting on the app's background work. */
public final class VideoTestSupport {

	public interface Condition {
		boolean done() throws Exception;
	}

	private VideoTestSupport() {
	}

	/** The DAOs are singletons holding the previous test's application: drop them. */
	public static void resetSingletons(String... classNames) throws Exception {
		for (String name : classNames) {
			// Each named class must exist and have a static field "instance", or this throws.
			// Setting it to null makes the next getInstance build a new one.
			Field field = Class.forName(name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** What the system does on the home screen's bindService: its login service, connected. */
	public static void connectLoginService(Application app) {
		Intent login = new Intent(app, LoginService.class);
		// The binder is returned only for an intent matching this one.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(login, new ComponentName(app, LoginService.class),
				Robolectric.setupService(LoginService.class).onBind(login));
	}

	/** Measures and lays out the activity's window on a 480x800 screen, so its views have their sizes. */
	public static void layOut(Activity activity) {
		layOut(activity.getWindow().getDecorView());
	}

	private static void layOut(View root) {
		// Both specs are EXACTLY, so the root view is always 480 × 800, whatever its layout params
		// ask for.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** Draws the activity's window frame by frame, as a screen does after a tap: a pager settles on the tapped tab. */
	public static void draw(Activity activity) {
		// Three frames, each followed by 300 ms of looper time: 900 ms in all.
		for (int frame = 0; frame < 3; frame++) {
			activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
	}

	/**
	 * Taps the view as a finger does: its window is laid out at 480x800 and a touch is dispatched through it at the
	 * middle of the spot where the view is drawn (a view of size 0 or under another one doesn't get it).
	 */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, now, now);
		// The up comes 50 ms after the down, well inside the long-press time, so the view sees a
		// click.
		touch(view, MotionEvent.ACTION_UP, now, now + 50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Holds a finger on the view past the long-press time, then lifts it. */
	public static void longPress(View view) {
		long now = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, now, now);
		// One second of looper time lets the long-press callback run before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(view, MotionEvent.ACTION_UP, now, now + 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static void touch(View view, int action, long downTime, long eventTime) {
		View root = view.getRootView();
		// The layout is redone on every touch so the view's location is current when the event is
		// sent.
		layOut(root);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The touch lands at the view's centre in window coordinates. A 100 × 40 view at (20, 300)
		// is touched at (70, 320).
		root.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, action, at[0] + view.getWidth() / 2f,
				at[1] + view.getHeight() / 2f, 0));
	}

	/** Runs the main looper until the condition holds (background threads post their results to it). */
	public static void waitFor(Condition condition) throws Exception {
		// fail throws an AssertionError after 20 s, which ends the test.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.done()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A final idle runs anything posted after the condition first held.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
