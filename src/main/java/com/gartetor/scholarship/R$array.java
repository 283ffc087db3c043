/*
 * Maps names to integer identifiers of array resources, which code passes to Android Resources
 * lookups such as getStringArray to load each array.
 */
package com.gartetor.scholarship;

/**
 * Declared final, so no class can extend it.
 */
public final class R$array {
    public static final int all_field_bookch = 2131230722;
    public static final int all_field_booken = 2131230723;
    public static final int all_field_journalch = 2131230724;
    public static final int all_field_journalen = 2131230725;
    public static final int all_field_newspaper = 2131230726;
    public static final int by_language = 2131230727;
    public static final int by_relation = 2131230728;
    public static final int page_type = 2131230733;
    public static final int roboguice_modules = 2131230734;
    public static final int screen_close_mode = 2131230735;
}
