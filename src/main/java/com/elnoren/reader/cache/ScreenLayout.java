/*
 * Holds four page margins chosen from the screen's size class; either size class yields 20, 45, 20
 * and 36 for the left, top, right and bottom margins.
 */
package com.elnoren.reader.cache;

public class ScreenLayout {

    final ScreenInfo screen;
    public final int leftMargin;
    public final int topMargin;
    public final int rightMargin;
    public final int bottomMargin;
    
    public ScreenLayout(ScreenInfo sd) {
        this.screen = sd;
        
        if (!sd.isLargeScreen()) {
            leftMargin = 20;
            topMargin = 45;
            rightMargin = 20;
            bottomMargin = 36;
        } else {
            leftMargin = 20;
            topMargin = 45;
            rightMargin = 20;
            bottomMargin = 36;
        }
    }
}
