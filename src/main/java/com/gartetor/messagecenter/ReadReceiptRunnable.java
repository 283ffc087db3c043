/*
 * Sends the server a read receipt for one message, with the opener's clientId, the stored uid
 * (empty when none) and the message id. The response is ignored, and no exception is caught here.
 */
package com.gartetor.messagecenter;

import com.gartetor.school.UserPrefs;
import com.gartetor.util.HttpUtils;

import java.util.Locale;

/**
 * 消息已读回执
 *
 */
class ReadReceiptRunnable implements Runnable {
	
	final MessageOpener opener;
	final int msgId;
	
	ReadReceiptRunnable(MessageOpener opener, int msgId) {
		this.opener = opener;
		this.msgId = msgId;
	}

	@Override
	public void run() {
		String uid = UserPrefs.getUid(opener.context) == null ? ""
				: UserPrefs.getUid(opener.context);
		String url = "http://mc.service.example/apis/message/readReceipts.jspx?" +
				"clientid=%s&receiver=%s&msgids=%s&clientType=android";
		url = String.format(Locale.getDefault(), url, opener.clientId, uid, msgId + "");
		HttpUtils.fetch(url);
	}
	
}
