/*
 * Callback pair: one method receives a View, the other receives no arguments.
 */
package com.gartetor.widget;

import android.view.View;

public interface OnSelectedViewClickListener {

	public void onSelectedViewClick(View view);

	public void onNoneSelected();
}
