/*
 * Holds integer identifiers for dimension resources such as margins, item and grid sizes, and text
 * sizes; code passes them to resource lookups to get the actual measurements.
 */
package com.gartetor.bookstore;

public final class R$dimen {
    /**
     * Each field is a compile-time constant, so the Java compiler copies its value into every
     * caller; changing a number here alone leaves already compiled callers using the old value.
     */
    public static final int activity_horizontal_margin = 2131165209;
    public static final int activity_vertical_margin = 2131165210;
    public static final int book_item_height = 2131165191;
    public static final int grid_item_height = 2131165192;
    public static final int grid_item_height_bg = 2131165193;
    public static final int grid_item_width = 2131165194;
    public static final int grid_item_width_bg = 2131165195;
    public static final int recentMoveDistance = 2131165196;
    public static final int recentOverlappedWidth = 2131165197;
    public static final int text_size_button = 2131165230;
    public static final int text_size_content = 2131165231;
    public static final int text_size_item_content = 2131165232;
    public static final int text_size_item_title = 2131165233;
    public static final int text_size_main_page_item = 2131165234;
    public static final int text_size_normal = 2131165235;
    public static final int text_size_page_title = 2131165236;
    public static final int top_bar_height = 2131165237;
    public static final int video_all_height = 2131165198;
    public static final int video_grid_item_height = 2131165199;
    public static final int video_grid_item_width = 2131165200;
}
