/*
 * Names array resources with fixed int IDs in the 0x7f08 block, as compile-time constants that
 * callers copy in when they are compiled.
 */
package com.gartetor;

public final class R$array {
        public static final int recentViewHeights=0x7f080000;
        public static final int recentViewWidths=0x7f080001;
        public static final int all_field_bookch=0x7f080002;
        public static final int all_field_booken=0x7f080003;
        public static final int all_field_journalch=0x7f080004;
        public static final int all_field_journalen=0x7f080005;
        public static final int all_field_newspaper=0x7f080006;
        public static final int by_language=0x7f080007;
        public static final int by_relation=0x7f080008;
        /**
         * Values jump here from 0x7f080008 to 0x7f08000a, and again to 0x7f08000d below, so do not
         * work out one ID from another.
         */
        public static final int default_book_covers=0x7f08000a;
        public static final int page_type=0x7f08000d;
        public static final int roboguice_modules=0x7f08000e;
        public static final int screen_close_mode=0x7f08000f;
    }
