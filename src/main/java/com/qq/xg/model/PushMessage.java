/*
 * Mutable holder for one push notification, filled field by field and then persisted as one row.
 */
package com.qq.xg.model;

public class PushMessage {

	/**
	 * A boxed Long, so it may be null until set.
	 */
	private Long msgId;
	private String title;
	private String content;
	/**
	 * Kept as formatted text rather than a time value; the receiver fills it with a "yyyy-MM-dd
	 * HH:mm:ss" string.
	 */
	private String updateTime;
	private String activity;
	private int notificationActionType;

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public int getNotificationActionType() {
		return notificationActionType;
	}

	public void setNotificationActionType(int notificationActionType) {
		this.notificationActionType = notificationActionType;
	}

}
