/*
 * Receives the selected-channel count after each ItemClickListener toggle and each setEditMode
 * call.
 */
package com.gartetor.ui;

public interface OnSelectionChangedListener
{
    public void onSelectionChanged(int selectionCount);
}
