/*
 * Maps each named size entry to a fixed int key through public static final fields, with no
 * methods and no mutable state, so code uses it only by reading a field by name.
 */
package com.belvoro;

/**
 * dip 和 sp
 * 
 * @category R
 */
public final class R$dimen {
    /**
     * Each field is a compile-time constant, so Java copies its value into every class that reads
     * it, and changing a value here has no effect on those classes until they are compiled again.
     */
    public static final int abs__action_bar_default_height = 2131165184;
    public static final int abs__action_bar_icon_vertical_padding = 2131165185;
    public static final int abs__action_bar_subtitle_bottom_margin = 2131165186;
    public static final int abs__action_bar_subtitle_text_size = 2131165187;
    public static final int abs__action_bar_subtitle_top_margin = 2131165188;
    public static final int abs__action_bar_title_text_size = 2131165189;
    public static final int abs__action_button_min_width = 2131165190;
    /**
     * Declaration order does not follow value order: this entry's value is two above the next two
     * entries, so code must look a key up by name rather than by position.
     */
    public static final int abs__config_prefDialogWidth = 2131165203;
    public static final int abs__dialog_min_width_major = 2131165201;
    public static final int abs__dialog_min_width_minor = 2131165202;
    public static final int abs__dropdownitem_icon_width = 2131165204;
    public static final int abs__dropdownitem_text_padding_left = 2131165205;
    public static final int abs__dropdownitem_text_padding_right = 2131165206;
    public static final int abs__search_view_preferred_width = 2131165207;
    public static final int abs__search_view_text_min_width = 2131165208;
    public static final int activity_horizontal_margin = 2131165209;
    public static final int activity_vertical_margin = 2131165210;
    public static final int adCover_height = 2131165211;
    public static final int adCover_width = 2131165212;
    /**
     * Its value comes right after abs__action_button_min_width rather than after the entries
     * declared beside it, another case where name order and value order differ.
     */
    public static final int book_item_height = 2131165191;
    public static final int calendar_border_margin = 2131165213;
    public static final int cell_height = 2131165214;
    public static final int cell_text_size = 2131165215;
    public static final int cell_text_size_normal = 2131165216;
    public static final int cell_text_size_selected = 2131165217;
    public static final int cell_width = 2131165218;
    public static final int cover_actionDistance_space = 2131165219;
    public static final int cover_flow_space = 2131165220;
    public static final int cover_item_height = 2131165221;
    public static final int cover_item_width = 2131165222;
    public static final int current_day_size = 2131165223;
    public static final int day_size = 2131165224;
    public static final int day_top_offset = 2131165225;
    public static final int grid_item_height = 2131165192;
    public static final int grid_item_height_bg = 2131165193;
    public static final int grid_item_width = 2131165194;
    public static final int grid_item_width_bg = 2131165195;
    public static final int height = 2131165226;
    public static final int logo_size = 2131165227;
    public static final int margin = 2131165228;
    public static final int recentMoveDistance = 2131165196;
    public static final int recentOverlappedWidth = 2131165197;

    /**
     * Values across the whole class are distinct and together fill one unbroken range, so a value
     * read back identifies exactly one field; a new field needs a value outside that range to keep
     * this.
     */
    public static final int text_size_content = 2131165231;

    public static final int text_size_normal = 2131165235;

    /**
     * The three video entries take consecutive values, as do the four grid_item entries above.
     */
    public static final int video_all_height = 2131165198;
    public static final int video_grid_item_height = 2131165199;
    public static final int video_grid_item_width = 2131165200;
    public static final int shadow_width = 2131165229;
    public static final int text_size_button = 2131165230;

    public static final int text_size_item_content = 2131165232;
    public static final int text_size_item_title = 2131165233;
    public static final int text_size_main_page_item = 2131165234;

    public static final int text_size_page_title = 2131165236;
    public static final int top_bar_height = 2131165237;
    public static final int weekname_margin = 2131165238;
    public static final int weekname_size = 2131165239;
}
