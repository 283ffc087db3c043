/*
 * Gives each dimension name a fixed int ID in the 0x7f07 block. The values are compile-time
 * constants, no two of them alike, and they are grouped by name rather than sorted by value.
 */
package com.gartetor;

public final class R$dimen {

        
        /**
         * book_item_height through grid_item_width_bg run one apart, from 0x7f070007 to
         * 0x7f07000b.
         */
        public static final int book_item_height = 0x7f070007;
        public static final int grid_item_height = 0x7f070008;
        public static final int grid_item_height_bg = 0x7f070009;
        public static final int grid_item_width = 0x7f07000a;
        public static final int grid_item_width_bg = 0x7f07000b;
        
        public static final int recentMoveDistance=0x7f07000c;
        public static final int recentOverlappedWidth=0x7f07000d;
        public static final int video_all_height=0x7f07000e;
        public static final int video_grid_item_height=0x7f07000f;
        public static final int video_grid_item_width=0x7f070010;
        
        /**
         * activity_horizontal_margin jumps to 0x7f070019 from 0x7f070010 above, so IDs are not
         * consecutive across groups.
         */
        public static final int activity_horizontal_margin=0x7f070019;
        public static final int activity_vertical_margin=0x7f07001a;
        public static final int calendar_border_margin=0x7f07001d;
        public static final int cell_height=0x7f07001e;
        public static final int cell_text_size=0x7f07001f;
        public static final int cell_text_size_normal=0x7f070020;
        public static final int cell_text_size_selected=0x7f070021;
        public static final int cell_width=0x7f070022;
        public static final int day_size=0x7f070028;
        public static final int day_top_offset=0x7f070029;
        /**
         * current_day_size (0x7f070027) comes after day_size (0x7f070028) in the source, yet it
         * holds the lower value.
         */
        public static final int current_day_size=0x7f070027;
        public static final int height=0x7f07002a;
        public static final int logo_size=0x7f07002b;
        public static final int margin=0x7f07002c;
        public static final int weekname_size=0x7f070037;

        /**
         * weekname_margin and top_bar_height count down from 0x7f070036 to 0x7f070035, just after
         * weekname_size at 0x7f070037. The text_size group below is also unsorted and spans
         * 0x7f07002e to 0x7f070034.
         */
        public static final int weekname_margin=0x7f070036;
        public static final int top_bar_height=0x7f070035;
        public static final int text_size_button=0x7f07002e;
        public static final int text_size_item_title=0x7f070031;
        public static final int text_size_item_content=0x7f070030;
        public static final int text_size_main_page_item=0x7f070032;
        public static final int text_size_content=0x7f07002f;
        public static final int text_size_page_title=0x7f070034;
        public static final int text_size_normal=0x7f070033;
    }
