/*
 * Callback for a row tap outside edit mode; ItemClickListener passes the row position and canceled
 * as false.
 */
package com.gartetor.ui;

public interface OnItemActionListener
{
    public void onItemAction(int position, boolean canceled);
}
