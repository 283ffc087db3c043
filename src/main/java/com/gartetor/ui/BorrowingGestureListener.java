/*
 * Swipe detector for the borrowing viewer. It holds the viewer, and its swipe-down handling takes
 * the result from SwipeGestureListener.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

class BorrowingGestureListener extends SwipeGestureListener {
    final BorrowingInformationWebViewer viewer;
    
    BorrowingGestureListener(
        final BorrowingInformationWebViewer outer, 
        final Context context) {
        super(context);
            
        this.viewer = outer;
    }
    
    @Override
    public boolean handleSwipeDown() {
        // Returns whatever the base class decides for a downward swipe.
        return super.handleSwipeDown();
    }
}
