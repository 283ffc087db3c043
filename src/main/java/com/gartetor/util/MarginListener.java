/*
 * Callback for a new margin value; ViewSlideAnimation sends the view's bottom margin on each
 * frame.
 */
package com.gartetor.util;

public interface MarginListener {

	void onMarginChanged(int margin);
}
