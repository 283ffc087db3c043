/*
 * Login details for a library: uuid, username, password and the library address in main. schoolId
 * and serBHSDomain can be read, but no method shown here sets them, so they keep 0 and false
 * unless set by other means.
 */
package com.gartetor.bookstore.document;

/** 书库登录信息，main 为书库地址 */
public class OpdsLoginInfo {
	private String uuid;
	private String username;
	private String password;
	private String main;
	private int schoolId;
	private boolean serBHSDomain;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMain() {
		return main;
	}

	public void setMain(String main) {
		this.main = main;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public boolean isSerBHSDomain() {
		return serBHSDomain;
	}
}
