/*
 * Maps eight dimension names to consecutive int ids, 2131165230 through 2131165237 (0x7f06002e to
 * 0x7f060035), with no methods or state.
 */
package com.gartetor.core;

public final class R$dimen {

	public static final int text_size_button = 2131165230;
	public static final int text_size_content = 2131165231;
	public static final int text_size_item_content = 2131165232;
	public static final int text_size_item_title = 2131165233;
	public static final int text_size_main_page_item = 2131165234;
	public static final int text_size_normal = 2131165235;
	public static final int text_size_page_title = 2131165236;
	public static final int top_bar_height = 2131165237;
	
}
