/*
 * Posted task that hides the soft keyboard from the window of whichever view currently has focus;
 * when nothing has focus it does nothing.
 */
package com.gartetor.ui.settings;

class HideKeyboardRunnable implements Runnable {
    final LoginInfoActivity activity;

    HideKeyboardRunnable(LoginInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getCurrentFocus() != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
