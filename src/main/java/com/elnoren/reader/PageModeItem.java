/*
 * Holds the resources for one entry of the page-turn menu: its name, normal and night icons, their
 * selected variants, and the page mode value the entry selects. Only the page mode can be read
 * back.
 */
package com.elnoren.reader;

/**
 * 翻页方式菜单的一项.
 */
public class PageModeItem {

	private int nameResId;
	private int iconResId;
	private int nightIconResId;
	private int selectedResId;
	private int selectedNightResId;
	private int pageMode;

	public void setNameResId(int nameResId) {
		this.nameResId = nameResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public void setNightIconResId(int nightIconResId) {
		this.nightIconResId = nightIconResId;
	}

	public void setSelectedResId(int selectedResId) {
		this.selectedResId = selectedResId;
	}

	public void setSelectedNightResId(int selectedNightResId) {
		this.selectedNightResId = selectedNightResId;
	}

	public void setPageMode(int pageMode) {
		this.pageMode = pageMode;
	}

	public int getPageMode() {
		return pageMode;
	}
}
