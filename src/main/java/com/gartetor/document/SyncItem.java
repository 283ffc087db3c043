/*
 * Pairs an action string with an int id and can carry an organization level that is set
 * afterwards.
 */
package com.gartetor.document;

public class SyncItem {

	private String action;
	private int id;
	private OrganizationLevel level;

	public SyncItem() {
	}

	/**
	 * Leaves level null until setOrganizationLevel is called.
	 */
	public SyncItem(String action, int id) {
		this.action = action;
		this.id = id;
	}

	public String getAction() {
		return action;
	}

	public int getId() {
		return id;
	}

	public OrganizationLevel getLevel() {
		return level;
	}

	public void setOrganizationLevel(OrganizationLevel level) {
		this.level = level;
	}
}
