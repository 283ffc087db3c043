package com.gartetor.widget;

/** Pages of a {@link ScrollPager} being laid out, for its page indicators. */
public interface OnAddPageListener {

	public void onIndicatorStart();

	/**
	 * page is the index of the page whose indicator becomes selected.
	 */
	public void onIndicatorSelected(int page);

	public void onAddPage();
}
