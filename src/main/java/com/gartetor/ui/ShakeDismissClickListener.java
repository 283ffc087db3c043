/*
 * Click handler that dismisses the result panel when it exists and is showing, and otherwise
 * finishes the activity.
 */
package com.gartetor.ui;

import android.view.View;

class ShakeDismissClickListener implements android.view.View.OnClickListener {

    final ShakeActivity activity;

    ShakeDismissClickListener(ShakeActivity shakeactivity) {
        super();
        activity = shakeactivity;
    }

    public void onClick(View view) {
        if(activity.resultPanel == null || !activity.resultPanel.isShowing())
        {
            activity.finish();
        } else
        {
            activity.resultPanel.dismiss();
        }
    }
}
