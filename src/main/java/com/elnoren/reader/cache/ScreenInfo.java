/*
 * Estimates the display diagonal in inches from the default display's metrics and classifies the
 * screen as large above seven inches. The ScreenLayout is built last, once the diagonal is known,
 * because that layout queries isLargeScreen.
 */
package com.elnoren.reader.cache;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

    private final double diagonalInches;
    private ScreenLayout layout;
    
    public ScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both operands are ints, so each side is truncated to whole inches before squaring: 1080
        // px at 420 dpi gives 2, 2400 px gives 5, and the diagonal is sqrt(4 + 25), about 5.39.
        double x = Math.pow(dm.widthPixels/dm.densityDpi,2);
        double y = Math.pow(dm.heightPixels/dm.densityDpi,2);
        diagonalInches = Math.sqrt(x+y);

        layout = new ScreenLayout(this);
    }
    
    public boolean isLargeScreen() {
        return this.diagonalInches > 7.0;
    }
    
    public int getScreenSizeType() {
        // 1 for a large screen, 0 otherwise.
        return this.isLargeScreen() ? 1 : 0;
    }
    
    public ScreenLayout getLayout() {
        return this.layout;
    }
}
