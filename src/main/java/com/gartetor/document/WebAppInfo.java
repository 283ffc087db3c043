/*
 * Holds the display and layout settings of one web app entry as plain fields and implements
 * IResourceInfo; each getter returns its own field. Values start at Java defaults (null strings, 0
 * ints and false for free) until a setter runs.
 */
package com.gartetor.document;

public class WebAppInfo implements IResourceInfo {

	private String title;
	private String icon;
	private String url;
	/**
	 * sortOrder, priority, type and category are separate ints, so setting one leaves the others
	 * unchanged.
	 */
	private int sortOrder;
	private String summary;
	private String link;
	private int type;
	private int height;
	private int version;
	private int priority;
	/**
	 * columns, rows and height are stored as given with no range check, so 0 or negative values
	 * pass through to callers.
	 */
	private int columns;
	/**
	 * false until setFree(true) is called.
	 */
	private boolean free;
	private int category;
	private String extra;
	private int rows;

	public WebAppInfo() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}
}
