/*
 * Maps each color name to a fixed int id, with no methods or state.
 */
package com.gartetor.core;

/**
 * The ids rise strictly down the list and all lie between 0x7f0c0000 and 0x7f0cffff; for example,
 * audio_icon_bg, 2131558411, is 0x7f0c000b.
 */
public final class R$color {

	/**
	 * Callers reach these numbers by name but keep inlined copies of the values, so renaming a
	 * field breaks the build in every reader, while renumbering it leaves stale copies until they
	 * are recompiled.
	 */
	public static final int audio_icon_bg = 2131558411;
	public static final int back_text_color = 2131558413;
	public static final int bar = 2131558414;
	public static final int bg_activity = 2131558415;
	public static final int bg_efeff4 = 2131558416;
	public static final int blue_style = 2131558431;
	public static final int bottom_tool_bar_bg = 2131558434;
	public static final int customer_dialog_bg_color = 2131558446;
	public static final int dark_blue = 2131558447;
	public static final int dark_gray = 2131558448;
	public static final int default_style = 2131558449;
	public static final int divider_line = 2131558452;
	public static final int gray_a2acb2 = 2131558456;
	public static final int gray_bg = 2131558458;
	public static final int gray_color = 2131558459;
	public static final int green_style = 2131558468;
	public static final int light_blue = 2131558484;
	public static final int list_item_bg = 2131558489;
	public static final int more_dark_gray = 2131558496;
	public static final int normal_black = 2131558503;
	public static final int normal_blue = 2131558504;
	public static final int normal_gray = 2131558505;
	public static final int normal_red = 2131558509;
	public static final int normal_title_color = 2131558510;
	public static final int pink_style = 2131558520;
	public static final int purple_style = 2131558523;
	public static final int red_style = 2131558543;
	public static final int side_menu_bg = 2131558562;
	public static final int sidebar_bg = 2131558563;
	public static final int speech_bg_color = 2131558566;
	public static final int sub_top_bar = 2131558569;
	public static final int text_hint = 2131558571;
	public static final int text_shadow_dark_gray = 2131558572;
	public static final int title_gray_bg = 2131558573;
	public static final int trans_black = 2131558574;
	public static final int trans_gray = 2131558575;
	public static final int view_selected = 2131558579;
	/**
	 * yellow_style, 2131558589 or 0x7f0c00bd, holds the largest id in this class.
	 */
	public static final int yellow_style = 2131558589;
	
}
