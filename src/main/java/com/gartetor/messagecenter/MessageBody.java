/*
 * Serializable value holding a message's content text with the ids that tie it to its column, its
 * message and its type. The loaders fill it in, and MessageOpener reads typeId and body to choose
 * how to open it.
 */
package com.gartetor.messagecenter;

import java.io.Serializable;

/**
 * 消息详情
 */
public class MessageBody implements Serializable {
	
	private int cateId; // 栏目ID
	private int msgId; // 消息ID
	private int typeId; // 消息类型
	private String body; // 消息内容
	
	public int getCateId() {
		return cateId;
	}
	public void setCateId(int cateId) {
		this.cateId = cateId;
	}
	public int getMsgId() {
		return msgId;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("MessageBody [cateId=").append(cateId)
				.append(", msgId=").append(msgId).append(", typeId=").append(typeId)
				.append(", body=").append(body).append("]").toString();
	}
	
}
