/*
 * Receives the number of selected items; PlayRecordAdapter also sends -1 when edit mode is
 * entered.
 */
package com.gartetor.opencourse;

public interface SelectionListener {
    void onCountChanged(int count);
}
