/*
 * Three-state direction value, named SCROLL_DIRECTION_IDEL, SCROLL_DIRECTION_LEFT and
 * SCROLL_DIRECTION_RIGHT.
 */
package com.gartetor.widget;

enum ScrollDirection {
	SCROLL_DIRECTION_IDEL, SCROLL_DIRECTION_LEFT, SCROLL_DIRECTION_RIGHT
}
