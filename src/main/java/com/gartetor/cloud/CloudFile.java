/*
 * Settings of one cloud disk: its id, display name, owning user and whether it is open.
 * CloudDiskActivity fills it from server JSON and stores it through SettingsDao.
 */
package com.gartetor.cloud;

/** 云盘设置：用户的云盘目录及其是否开放 */
public class CloudFile {
	private String id;
	private String name;
	private String owner;
	private boolean open;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
