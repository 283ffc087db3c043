/*
 * Maps names to integer identifiers of dimension resources, which code passes to Android Resources
 * lookups such as getDimension or getDimensionPixelSize to get sizes in the current screen's
 * units.
 */
package com.gartetor.scholarship;

/**
 * Every field is a static final int initialised with a constant, so the Java compiler copies its
 * value into each class that reads it; a changed identifier takes effect there only after those
 * classes are recompiled.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 2131165209;
    public static final int activity_vertical_margin = 2131165210;
    public static final int calendar_border_margin = 2131165213;
    public static final int cell_height = 2131165214;
    public static final int cell_text_size = 2131165215;
    public static final int cell_text_size_normal = 2131165216;
    public static final int cell_text_size_selected = 2131165217;
    public static final int cell_width = 2131165218;
    public static final int current_day_size = 2131165223;
    public static final int day_size = 2131165224;
    public static final int day_top_offset = 2131165225;
    public static final int height = 2131165226;
    public static final int logo_size = 2131165227;
    public static final int margin = 2131165228;
    public static final int text_size_button = 2131165230;
    public static final int text_size_content = 2131165231;
    public static final int text_size_item_content = 2131165232;
    public static final int text_size_item_title = 2131165233;
    public static final int text_size_main_page_item = 2131165234;
    public static final int text_size_normal = 2131165235;
    public static final int text_size_page_title = 2131165236;
    public static final int top_bar_height = 2131165237;
    public static final int weekname_margin = 2131165238;
    public static final int weekname_size = 2131165239;
}
