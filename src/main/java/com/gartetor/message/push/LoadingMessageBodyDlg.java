/*
 * Activity shown while a pushed message opens. It reads the MessageProfile from the "pushMessage"
 * extra, passes it to a MessageOpener, and finishes itself through LoadingFinishListener when the
 * opener reports back.
 */
package com.gartetor.message.push;

import android.os.Bundle;

import com.elnoren.core.BaseActivity;
import com.gartetor.messagecenter.MessageOpener;
import com.gartetor.messagecenter.MessageProfile;
import com.belvoro.R;

public class LoadingMessageBodyDlg extends BaseActivity {

	private MessageProfile pushMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_message_body_dlg);
		pushMessage = (MessageProfile) getIntent().getSerializableExtra("pushMessage");
		MessageOpener opener = new MessageOpener(this);
		opener.setListener(new LoadingFinishListener(this));
		opener.openMessage(pushMessage);
	}
}
