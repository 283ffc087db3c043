/*
 * Tab callbacks for selecting and deselecting by position, plus the total tab count.
 */
package com.gartetor.widget;

public interface OnTabListener {

		// 选择Tab时执行
		public void onTabSelected(int position);

		// Tab未选择得时执行
		public void onTabUnselected(int position);
		
		// 获取总的Tab = index的数量
		public int getTabCount();
}
