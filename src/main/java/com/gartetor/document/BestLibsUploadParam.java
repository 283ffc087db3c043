/*
 * Fields for one upload: content, department, display name, email, file and phone. Each is a
 * String with a getter and setter and no checks, so any of them stays null until set.
 */
package com.gartetor.document;

public class BestLibsUploadParam {

	private String content;
	private String department;
	private String displayName;
	private String email;
	/**
	 * Kept as a String; nothing here checks that it names an existing file.
	 */
	private String file;
	private String phone;

	public BestLibsUploadParam() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
