/*
 * Maps each string name to a fixed int id, with no methods or state.
 */
package com.gartetor.core;

/**
 * Names are alphabetical but the ids are not in order, so code must not rely on comparing them:
 * cancel is 2131492894 (0x7f0b001e), yet already_add_to_bookshelf above it is 2131493122
 * (0x7f0b0102).
 */
public final class R$string {
	public static final int already_add_to_bookshelf = 2131493122;
	public static final int book_is_Downloading = 2131493157;
	public static final int cancel = 2131492894;
	public static final int continue_to_scan = 2131493280;
	public static final int dialog_cancel_button = 2131493317;
	public static final int dialog_confirm_button = 2131493318;
	public static final int done = 2131493323;
	public static final int download = 2131493324;
	public static final int download_confirm_msg = 2131493326;
	public static final int error = 2131493345;
	/**
	 * The nine exception_ ids run 2131493346 through 2131493354 without a gap, 0x7f0b01e2 to
	 * 0x7f0b01ea.
	 */
	public static final int exception_connect_timeout = 2131493346;
	public static final int exception_data_is_empty = 2131493347;
	public static final int exception_http_host_connect = 2131493348;
	public static final int exception_illegal_state = 2131493349;
	public static final int exception_json_syntax = 2131493350;
	public static final int exception_loading_failed = 2131493351;
	public static final int exception_unknown = 2131493352;
	public static final int exception_unknown_host = 2131493353;
	public static final int exception_url_is_empty = 2131493354;
	public static final int finish = 2131493385;
	public static final int goto_bookshelf = 2131493395;
	public static final int hide = 2131493400;
	public static final int i_know = 2131493410;
	public static final int loading = 2131493465;
	public static final int loading_data_please_wait = 2131493468;
	/**
	 * loading_more is 2131493011 (0x7f0b0093), lower than the loading ids before it, another case
	 * where the order of declaration says nothing about value.
	 */
	public static final int loading_more = 2131493011;
	public static final int message_add_to_favorite = 2131493502;
	public static final int message_no_favorite = 2131493512;
	public static final int message_no_network = 2131493513;
	public static final int message_remove_from_favorite = 2131493520;
	/**
	 * The four pull_to_refresh labels take the consecutive ids 0x7f0b0332 to 0x7f0b0335.
	 */
	public static final int pull_to_refresh_pull_label = 2131493682;
	public static final int pull_to_refresh_refreshing_label = 2131493683;
	public static final int pull_to_refresh_release_label = 2131493684;
	public static final int pull_to_refresh_tap_label = 2131493685;
	public static final int retry = 2131493709;
	public static final int setting = 2131493774;
	public static final int submit = 2131493835;
	public static final int switch_off = 2131493844;
	public static final int switch_on = 2131493845;
	public static final int text_iat_begin = 2131493860;
	/**
	 * yes, 2131493079 or 0x7f0b00d7, closes the list although its id is far from the largest here,
	 * which belongs to text_iat_begin at 2131493860.
	 */
	public static final int yes = 2131493079;

}
