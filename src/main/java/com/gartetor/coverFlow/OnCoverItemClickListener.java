/*
 * Callback for a cover click, given the clicked item; GalleryFragment takes it from its activity.
 */
package com.gartetor.coverFlow;

public interface OnCoverItemClickListener {

	public void onCoverItemClick(Object item);
}
