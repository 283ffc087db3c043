/*
 * Maps each animation name to a fixed int id, with no methods or state, so callers only read these
 * constants.
 */
package com.gartetor.core;

/**
 * Every field is a constant variable, so javac copies its value into each class that reads it and
 * it can serve as a switch case label; after changing a value here, recompile those callers or
 * they keep the old number.
 */
public final class R$anim {
	/**
	 * Values rise strictly in declaration order and all share the upper half 0x7f04, so only the
	 * low 16 bits tell them apart; for example, drag_scale is 0x7f040005.
	 */
	public static final int alpha_fade_in = 0x7f040000;
	public static final int alpha_fade_out = 0x7f040001;
    public static final int alpha_in = 0x7f040002;
    public static final int alpha_out = 0x7f040003;
    public static final int drag_scale = 0x7f040005;
    public static final int fadein = 0x7f040006;
    public static final int get_in_top = 0x7f040007;
    public static final int get_out_top = 0x7f040008;
    public static final int griditem_longclick_disappear = 0x7f040009;
    public static final int hold = 0x7f040011;
    public static final int layout_grid_fade = 0x7f040012;
    public static final int push_left_in = 0x7f040015;
    public static final int push_left_out = 0x7f040016;
    public static final int push_right_in = 0x7f040017;
    public static final int push_right_out = 0x7f040018;
    public static final int push_top_out = 0x7f040019;
    public static final int readviewfadeout = 0x7f04001a;
    public static final int reaeviewfadein = 0x7f04001b;
    
    public static final int recent_finish = 0x7f04001c;
    public static final int rotate = 0x7f04001d;
    public static final int scale_centern = 0x7f04001e;
    
    public static final int scale_in_left = 0x7f04001f;
    public static final int scale_out_left = 0x7f040020;
    public static final int slide_in_bottom = 0x7f04002f;
    public static final int slide_in_left = 0x7f040031;
    public static final int slide_in_right = 0x7f040032;
    public static final int slide_in_top = 0x7f040033;
    public static final int slide_out_bottom = 0x7f040034;
    public static final int slide_out_left = 0x7f040036;
    public static final int slide_out_right = 0x7f040037;
    public static final int slide_out_top = 0x7f040038;
    public static final int translate_btn_end = 0x7f04003b;
    public static final int translate_btn_speak = 0x7f04003c;
    public static final int zoom_enter = 0x7f04003d;
    public static final int zoom_exit = 0x7f04003e;
}
