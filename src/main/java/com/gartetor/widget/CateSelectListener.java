/*
 * Callback that receives the id of the selected category.
 */
package com.gartetor.widget;

public interface CateSelectListener {

	public void onCateSelected(String cataId);
}
