/*
 * A record of one library entry, with school, user, content, image URL and counters. getStatus and
 * getCheckMsg both return checkMsg, so status and check message are one value. phone and schoolId
 * can be set but not read back.
 */
package com.gartetor.document;

public class BestLibsInfo {

	private int checkMsg;
	private String content;
	private int goodSize;
	private String imageUrl;
	private long insertTime;
	private String number;
	private String orders;
	private int recordId;
	private String remark;
	private String schoolName;
	private String userName;
	private String phone;
	private int schoolId;

	public BestLibsInfo() {
	}

	public int getCheckMsg() {
		return checkMsg;
	}

	/**
	 * Reads the same field as getCheckMsg; changing one getter without the other would split a
	 * value that callers receive from both.
	 */
	public int getStatus() {
		return checkMsg;
	}

	public void setCheckMsg(int checkMsg) {
		this.checkMsg = checkMsg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getGoodSize() {
		return goodSize;
	}

	public void setGoodSize(int goodSize) {
		this.goodSize = goodSize;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
}
