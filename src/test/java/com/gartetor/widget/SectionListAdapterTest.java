/*
 * Checks how SectionListAdapter flattens sections into list positions. Each section takes one head
 * position followed by one position per item, so sections with 2 and 1 items give 5 positions.
 * Head rows report row -1 and view type 0, and item rows report their index and type 1. Because
 * the adapter keeps the caller's list, adding a section and calling notifyDataSetChanged extends
 * the count.
 */
package com.gartetor.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.gartetor.widget.section.IndexPath;
import com.gartetor.widget.section.Section;
import com.gartetor.widget.section.SectionHead;
import com.gartetor.widget.section.SectionItem;
import com.gartetor.widget.section.SectionListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionListAdapterTest {

	/** Shows each row as "head|item section,row title". */
	private static class LetterAdapter extends SectionListAdapter<String, String> {
		LetterAdapter(List<Section<String, String>> sections) {
			super(sections);
		}

		/**
		 * Each view's text reads as kind, then section,row, then the title, which lets the tests
		 * check the index mapping.
		 */
		private View text(String kind, IndexPath path, String title) {
			TextView view = new TextView(RuntimeEnvironment.getApplication());
			view.setText(kind + " " + path.getSection() + "," + path.getRow() + " " + title);
			return view;
		}

		@Override
		public View getItemView(IndexPath indexPath, SectionItem item, View view) {
			// The title comes from the section data through getItemData, not from the SectionItem.
			return text("item", indexPath, getItemData(indexPath));
		}

		@Override
		public View getHeadView(IndexPath indexPath, SectionHead head, View view) {
			return text("head", indexPath, head.title);
		}

		@Override
		public SectionItem createItem(IndexPath indexPath, String t) {
			SectionItem item = new SectionItem();
			item.title = t;
			return item;
		}

		@Override
		public SectionHead createHead(IndexPath indexPath, String head) {
			SectionHead sectionHead = new SectionHead();
			sectionHead.title = head;
			return sectionHead;
		}
	}

	private static String row(LetterAdapter adapter, int position) {
		// Passing null as convertView makes the adapter build a new view on every call.
		return ((TextView) adapter.getView(position, null, null)).getText().toString();
	}

	@Test
	public void mapsPositionsToHeadsAndRowsOfEachSection() {
		List<Section<String, String>> sections = new ArrayList<Section<String, String>>();
		sections.add(new Section<String, String>("B", Arrays.asList("Beijing", "Baoding")));
		sections.add(new Section<String, String>("S", Arrays.asList("Shanghai")));
		LetterAdapter adapter = new LetterAdapter(sections);

		// 1 head plus 2 items, then 1 head plus 1 item: 5 positions.
		assertEquals(5, adapter.getCount());
		assertEquals("head 0,-1 B", row(adapter, 0));
		assertEquals("item 0,0 Beijing", row(adapter, 1));
		assertEquals("item 0,1 Baoding", row(adapter, 2));
		assertEquals("head 1,-1 S", row(adapter, 3));
		assertEquals("item 1,0 Shanghai", row(adapter, 4));
		assertEquals(0, adapter.getItemViewType(3));
		assertEquals(1, adapter.getItemViewType(4));
		assertEquals("Shanghai", ((SectionItem) adapter.getItem(4)).title);

		sections.add(new Section<String, String>("W", Arrays.asList("Wuhan")));
		// The adapter holds this same list object, so the added section counts: 5 plus 2 gives 7,
		// and Wuhan lands at position 6.
		adapter.notifyDataSetChanged();
		assertEquals(7, adapter.getCount());
		assertEquals("item 2,0 Wuhan", row(adapter, 6));
	}
}
