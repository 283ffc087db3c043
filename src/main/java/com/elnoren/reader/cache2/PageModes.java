/*
 * Builds a fixed list of two page modes once, when the class loads. Each mode's name and icons are
 * looked up by resource name through the application context. The class also reports where a given
 * mode value sits in that list. The list order fixes the indexes: the mode with value 1 is at
 * index 0 and the mode with value 0 is at index 1. If no context is available when the class
 * loads, nothing is built and the fields keep their defaults, because the static initializer runs
 * only once.
 */
package com.elnoren.reader.cache2;

import android.content.Context;

import com.elnoren.core.ContextProvider;
import com.elnoren.core.ResourceLookup;
import com.elnoren.reader.PageModeItem;

import java.util.ArrayList;
import java.util.List;

public final class PageModes {
    private static List<PageModeItem> pageModes;
    private static int selectedDrawable;
    private static int selectedNightDrawable;

    static {
        PageModes.initPageModes();
    }

    private static void initPageModes() {
        Context context = ContextProvider.getContext();
        if(context != null) {
            PageModes.pageModes = new ArrayList<>();
            PageModeItem bookMode = new PageModeItem();
            bookMode.setNameResId(ResourceLookup.getResourceId(context, "string", "page_mode_txt_book"));
            bookMode.setIconResId(ResourceLookup.getResourceId(context, "drawable", "pm_page"));
            // The night icon reuses the day drawable; only the selected marker has a separate
            // night variant.
            bookMode.setNightIconResId(ResourceLookup.getResourceId(context, "drawable", "pm_page"));
            bookMode.setSelectedResId(ResourceLookup.getResourceId(context, "drawable", "pm_sel"));
            bookMode.setSelectedNightResId(ResourceLookup.getResourceId(context, "drawable", "pm_sel_night"));
            bookMode.setPageMode(1);
            PageModes.pageModes.add(bookMode);
            PageModeItem horizontalMode = new PageModeItem();
            horizontalMode.setNameResId(ResourceLookup.getResourceId(context, "string", "page_mode_txt_hor"));
            horizontalMode.setIconResId(ResourceLookup.getResourceId(context, "drawable", "pm_hor"));
            horizontalMode.setNightIconResId(ResourceLookup.getResourceId(context, "drawable", "pm_hor"));
            horizontalMode.setSelectedResId(ResourceLookup.getResourceId(context, "drawable", "pm_sel"));
            horizontalMode.setSelectedNightResId(ResourceLookup.getResourceId(context, "drawable", "pm_sel_night"));
            horizontalMode.setPageMode(0);
            PageModes.pageModes.add(horizontalMode);
            // Both modes share these selected markers, so they are also kept as standalone fields.
            PageModes.selectedDrawable = ResourceLookup.getResourceId(context, "drawable", "pm_sel");
            PageModes.selectedNightDrawable = ResourceLookup.getResourceId(context, "drawable", "pm_sel_night");
        }
    }

    public static List<PageModeItem> getPageModes() {
        return PageModes.pageModes;
    }

    public static int indexOfPageMode(int pageMode) {
        int index = 0;
        while(index < PageModes.pageModes.size()) {
            if(pageMode == PageModes.pageModes.get(index).getPageMode()) {
                return index;
            }

            ++index;
        }

        // An unknown mode falls back to index 0, the same as the first item: indexOfPageMode(5)
        // returns 0, while indexOfPageMode(0) returns 1.
        return 0;
    }
}
