/*
 * Holds integer identifiers for array resources, which code passes to resource lookups rather than
 * naming arrays directly.
 */
package com.gartetor.bookstore;

public final class R$array {
    public static final int default_book_covers = 2131230730;
    public static final int page_type = 2131230733;
    public static final int recentViewHeights = 2131230720;
    public static final int recentViewWidths = 2131230721;
    public static final int screen_close_mode = 2131230735;
}
