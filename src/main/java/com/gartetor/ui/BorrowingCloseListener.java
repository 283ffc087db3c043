/*
 * Click handler that finishes the borrowing viewer and plays its slide-out-to-bottom exit
 * animation.
 */
package com.gartetor.ui;

import android.view.View;

import com.belvoro.R;

class BorrowingCloseListener implements View.OnClickListener {
    final BorrowingInformationWebViewer viewer;
    
    BorrowingCloseListener(final BorrowingInformationWebViewer outer) {
        this.viewer = outer;
    }
    
    @Override
    public void onClick(View v) {
        viewer.finish();
        // Called right after finish so this animation replaces the default transition.
        viewer.overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }
}
