/*
 * Serializable, cloneable record of one listed message. It holds the message's identity, its
 * column as both cataId and a MessageMenu, its type, sender and timing data, text fields, and
 * invalid and unread flags. MessageOpener reads id, cataId and menu to open it, and sets unread to
 * 0 before writing it back to the cache. MenuItemClickListener switches on typeId, and
 * MessageBodyLoader2 takes the column id from menu.
 */
package com.gartetor.messagecenter;

import java.io.Serializable;

public class MessageProfile implements Serializable, Cloneable {
	
	/**
	 * Parent column object. clone gives the copy its own menu instead of sharing this reference.
	 */
	private MessageMenu menu;
	private int id;
	private String uid;
	/**
	 * Combined with the school id to look up the cached category in MessageOpener before menu is
	 * used.
	 */
	private int cataId;
	/**
	 * MessageOpener has branches for 1 through 10, but the list click only passes 1 through 8 on
	 * to opening.
	 */
	private int typeId;
	private String tag;
	private String title;
	private String sender;
	private String senderName;
	private long sendTime;
	private long endTime;
	private long updateTime;
	private String description;
	/**
	 * MessageOpener shows bodies from MessageBody objects, not from this field.
	 */
	private String body;
	private String extra;
	private int invalid;
	/**
	 * Nonzero means unread. MessageOpener sets it to 0 and saves the profile when the message is
	 * opened.
	 */
	private int unread;
	private int totalCount;
	
	public MessageMenu getMenu() {
		return menu;
	}
	public void setMenu(MessageMenu menu) {
		this.menu = menu;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getCataId() {
		return cataId;
	}
	public void setCataId(int cataId) {
		this.cataId = cataId;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public long getSendTime() {
		return sendTime;
	}
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public int getInvalid() {
		return invalid;
	}
	public void setInvalid(int invalid) {
		this.invalid = invalid;
	}
	public int getUnread() {
		return unread;
	}
	public void setUnread(int unread) {
		this.unread = unread;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	/**
	 * Copies the fields through Object.clone, then replaces menu with the result of
	 * MessageMenu.clone. menu must be non-null, and CloneNotSupportedException from either call
	 * reaches the caller.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		MessageProfile profile = (MessageProfile) super.clone();
		profile.menu = (MessageMenu) menu.clone();
		return profile;
	}
	
	/**
	 * menu is rendered through MessageMenu.toString, and tag and extra are left out.
	 */
	@Override
	public String toString() {
		return new StringBuilder("MessageProfile [category=").append(menu)
				.append(", id=").append(id).append(", uid=").append(uid)
				.append(", cataid=").append(cataId).append(", typeid=").append(typeId)
				.append(", title=").append(title)
				.append(", sender=").append(sender)
				.append(", sendername=").append(senderName)
				.append(", sendtime=").append(sendTime)
				.append(", endtime=").append(endTime)
				.append(", updatetime=").append(updateTime)
				.append(", description=").append(description)
				.append(", body=").append(body)
				.append(", invaild=").append(invalid)
				.append(", unread=").append(unread)
				.append(", totalCount=").append(totalCount)
				.append("]").toString();
	}

}
