/*
 * Posted task that shows the soft keyboard for whichever view currently has focus, and does
 * nothing when no view is focused.
 */
package com.gartetor.ui.settings;

class ShowKeyboardRunnable implements Runnable {
    final LoginInfoActivity activity;

    ShowKeyboardRunnable(LoginInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getCurrentFocus() != null) {
            activity.inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
        }
    }
}
