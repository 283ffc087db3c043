/*
 * Maps each layout name to a fixed int id, with no methods or state; readers get compile-time
 * copies of each value.
 */
package com.gartetor.core;

/**
 * Every value here falls between 0x7f020000 and 0x7f02ffff and the values rise strictly down the
 * list; for example, activity_comment_title, 2130903068, is 0x7f02001c.
 */
public final class R$layout {

	public static final int activity_comment_title = 2130903068;
	public static final int activity_speech = 2130903083;
	public static final int activity_top_bar = 2130903084;
	public static final int activity_top_bar_back_and_submit = 2130903085;
	public static final int activity_top_bar_common = 2130903086;
	public static final int activity_top_bar_gccx = 2130903087;
	public static final int activity_top_bar_only_tvname = 2130903088;
	public static final int customer_dialog = 2130903216;
	public static final int customer_dialog_message = 2130903217;
	public static final int fragment_tabs_pager = 2130903255;
	public static final int listview_footer_more = 2130903293;
	public static final int loading_failed_match_parent = 2130903294;
	public static final int parent_fragment = 2130903354;
	/**
	 * pull_to_refresh_footer and the three headers after it hold four consecutive ids, 0x7f020148
	 * to 0x7f02014b.
	 */
	public static final int pull_to_refresh_footer = 2130903368;
	public static final int pull_to_refresh_header = 2130903369;
	public static final int pull_to_refresh_header1 = 2130903370;
	public static final int pull_to_refresh_header2 = 2130903371;
	public static final int rss_channel_content_footer = 2130903398;
	public static final int search_result_footer = 2130903430;
	public static final int search_results = 2130903431;
	public static final int search_results_hitcount_header_view = 2130903433;
	public static final int swipe_back_layout = 2130903467;
	public static final int tab_button = 2130903468;
	public static final int tab_host_activity = 2130903470;
	public static final int titled_webview = 2130903477;
	public static final int titled_webview_common = 2130903478;
	public static final int titled_webview_gccx = 2130903479;
	/**
	 * The wait_circle_bar family runs 2130903496 to 2130903500 with no gap, five ids in all, and
	 * web_client follows at 2130903501.
	 */
	public static final int wait_circle_bar = 2130903496;
	public static final int wait_circle_bar_with_text = 2130903497;
	public static final int wait_circle_bar_with_text_match_parent = 2130903498;
	public static final int wait_circle_bar_with_text_match_parent_transprent = 2130903499;
	public static final int wait_circle_bar_with_text_match_parent_white = 2130903500;
	public static final int web_client = 2130903501;
	/**
	 * webviewer, 2130903504 or 0x7f0201d0, is the largest layout id here.
	 */
	public static final int webviewer = 2130903504;
}
