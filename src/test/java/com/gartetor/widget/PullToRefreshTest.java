/*
 * Drives PullToRefreshListView and PullToRefreshGridView with synthetic touch sequences in a 400
 * by 800 layout, and checks the refresh header. A pull with a listener set calls it once, marks
 * the view as refreshing and shows the header at top padding 0. onRefreshComplete puts the padding
 * back to its hidden value. Without a listener, or while a refresh is already running, a pull
 * triggers nothing.
 */
package com.gartetor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.belvoro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {

	private Activity activity;
	/**
	 * Counts onRefresh calls. JUnit makes a new test instance for every test, so it starts at 0
	 * each time.
	 */
	private int refreshes;

	private final OnRefreshListener counter = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			refreshes++;
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Down time and event time are both now, and x stays at 100, so only y varies between events.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, 100, y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/**
	 * An exact measure and layout give the rows their positions before any touch is sent.
	 */
	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 800);
	}

	/**
	 * Down at y 20, three moves downward, then up at y 700, so the release happens at the furthest
	 * point of the drag.
	 */
	private static void pull(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 20);
		touch(view, MotionEvent.ACTION_MOVE, 60);
		touch(view, MotionEvent.ACTION_MOVE, 400);
		touch(view, MotionEvent.ACTION_MOVE, 700);
		touch(view, MotionEvent.ACTION_UP, 700);
	}

	@Test
	public void pulledListRefreshesOnceAndSettlesWhenComplete() {
		PullToRefreshListView list = new PullToRefreshListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] {"a", "b", "c"}));
		activity.setContentView(list, new ViewGroup.LayoutParams(400, 800));
		layout(list);
		// The header is added as the list's first child.
		View header = list.getChildAt(0);
		assertTrue(header instanceof PullToRefreshHeader);
		// Recorded before any pull so the padding restored after onRefreshComplete can be compared
		// with it.
		int hiddenTop = header.getPaddingTop();

		// no listener: a pull does nothing
		pull(list);
		assertFalse(list.isRefreshing());

		list.setOnRefreshListener(counter);
		pull(list);
		assertEquals(1, refreshes);
		assertTrue(list.isRefreshing());
		assertEquals(0, header.getPaddingTop());

		// a pull while refreshing starts nothing more
		pull(list);
		assertEquals(1, refreshes);

		list.onRefreshComplete();
		assertFalse(list.isRefreshing());
		assertEquals(hiddenTop, header.getPaddingTop());
	}

	@Test
	public void gridWrapsItsGridAndRefreshesWhenPulledAtTheTop() {
		PullToRefreshGridView refreshGrid = new PullToRefreshGridView(activity);
		activity.setContentView(refreshGrid, new ViewGroup.LayoutParams(400, 800));
		// The grid the wrapper builds is found by id and given the adapter directly.
		GridView grid = (GridView) refreshGrid.findViewById(R.id.gridview);
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] {"a", "b"}));
		refreshGrid.setOnRefreshListener(counter);
		layout(refreshGrid);
		View header = refreshGrid.getChildAt(0);
		int hiddenTop = header.getPaddingTop();

		pull(refreshGrid);
		assertEquals(1, refreshes);
		assertEquals(0, header.getPaddingTop());

		refreshGrid.onRefreshComplete();
		assertEquals(hiddenTop, header.getPaddingTop());
		// Once the refresh is complete, a new pull starts a second refresh.
		pull(refreshGrid);
		assertEquals(2, refreshes);
	}
}
