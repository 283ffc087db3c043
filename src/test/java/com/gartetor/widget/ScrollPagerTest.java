/*
 * Checks ScrollPager on a 400 by 400 view with 2 rows and 2 columns, so the six items fill two
 * pages of four cells. LetterAdapter works on the shared items list, so a drag that calls moveItem
 * reorders the list the tests assert on. Recorder turns each listener call into a short string in
 * events, and the tests check which strings appear.
 */
package com.gartetor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollPagerTest {

	/**
	 * A mutable copy, because moveItem removes and inserts elements.
	 */
	private final List<String> items = new ArrayList<String>(Arrays.asList("0", "1", "2", "3", "4", "5"));
	private final List<String> events = new ArrayList<String>();
	private Activity activity;
	private ScrollPager pager;

	private class LetterAdapter extends PageAdapter {
		@Override
		public int getDisplayCount() {
			return items.size();
		}

		@Override
		public int getLastIndex() {
			return items.size() - 1;
		}

		@Override
		public void moveItem(int position, int pagePosition) {
			// Remove first, then insert at the target. Moving 0 to index 3 in 0..5 gives
			// 1,2,3,0,4,5.
			items.add(pagePosition, items.remove(position));
		}

		@Override
		public View getItemView(int position, View convertView, boolean usePool) {
			// Reuses a passed-in view when there is one.
			TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
			view.setText(items.get(position));
			return view;
		}

		@Override
		public void releaseItemView(int position, View convertView) {
		}

		@Override
		public boolean isEditable() {
			return false;
		}
	}

	private class Recorder implements OnItemClickListener, OnPageChangedListener, OnDragListener, OnAddPageListener {
		public void onItemClick(int position) { events.add("click " + position); }
		public void onPageSelected(int page) { events.add("page " + page); }
		public void onEnterEditMode() { events.add("edit"); }
		public void onDrag(float x, float y) { }
		public void updateTouchMode() { events.add("dragEnd"); }
		public void onIndicatorStart() { events.add("reset"); }
		public void onIndicatorSelected(int page) { events.add("added " + page); }
		public void onAddPage() { }
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		pager = new ScrollPager(activity);
		// 2 rows by 2 columns give 4 cells per page, so the 6 items need 2 pages.
		pager.setRowCount(2);
		pager.setColumnCount(2);
		Recorder recorder = new Recorder();
		pager.setOnItemClickListener(recorder);
		pager.setOnPageChangedListener(recorder);
		pager.setOnDragListener(recorder);
		pager.setOnAddPageListener(recorder);
		activity.setContentView(pager, new ViewGroup.LayoutParams(400, 400));
		pager.setAdapter(new LetterAdapter());
		// the first pass sizes the cells and adds the items, the second places them
		layout();
		layout();
	}

	private void layout() {
		pager.requestLayout();
		pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 400, 400);
	}

	private RelativeLayout content() {
		// The pager's first child holds the item views followed by the background view.
		return (RelativeLayout) pager.getChildAt(0);
	}

	private String textAt(int index) {
		return ((TextView) content().getChildAt(index)).getText().toString();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		pager.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void laysOutTheAdapterItemsOnPagesAndOpensTheTappedOne() {
		assertEquals(2, pager.getTotalPage());
		// The indicator is reset, then one page is added for each of the two pages.
		assertTrue(events.containsAll(Arrays.asList("reset", "added 0", "added 1")));
		// six items and the background view
		assertEquals(7, content().getChildCount());
		int pageWidth = pager.getPageWidth();
		RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) content().getChildAt(0).getLayoutParams();
		RelativeLayout.LayoutParams third = (RelativeLayout.LayoutParams) content().getChildAt(2).getLayoutParams();
		RelativeLayout.LayoutParams fifth = (RelativeLayout.LayoutParams) content().getChildAt(4).getLayoutParams();
		// Item 2 sits in the second row below item 0. Item 4 is the first cell of page 2, shifted
		// right by one page width.
		assertEquals(first.leftMargin, third.leftMargin);
		assertTrue(third.topMargin > first.topMargin);
		assertEquals(first.leftMargin + pageWidth, fifth.leftMargin);

		// second row, first column of the first page
		touch(MotionEvent.ACTION_DOWN, 60, 300);
		touch(MotionEvent.ACTION_UP, 60, 300);
		assertTrue(events.contains("click 2"));

		// Jumping to the second page updates the current screen and reports page 1.
		pager.setToScreen(1);
		assertEquals(1, pager.getCurScreen());
		assertTrue(events.contains("page 1"));
	}

	@Test
	public void draggingAnItemMovesItInTheAdapter() {
		View firstItem = content().getChildAt(0);
		// Starting a drag puts the pager into edit mode.
		pager.startDrag(firstItem);
		assertTrue(events.contains("edit"));
		// drop it on the second row, second column
		pager.updateDragTarget(300, 300);
		pager.endDrag();
		assertTrue(events.contains("dragEnd"));

		assertEquals(Arrays.asList("1", "2", "3", "0", "4", "5"), items);
		// The child views follow the new order: index 3 now shows "0" and index 0 shows "1".
		assertEquals("0", textAt(3));
		assertEquals("1", textAt(0));
	}
}
