/*
 * Forwards each letter change reported by the letter index widget to the activity, which scrolls
 * its list to that letter.
 */
package com.gartetor.school;

import com.gartetor.widget.LetterIndexListener;

class LetterChangeListener implements LetterIndexListener {
    final SchoolDistrictActivity activity;
    
    LetterChangeListener(SchoolDistrictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(char letter) {
        activity.scrollToLetter(letter);
    }
}
