/*
 * Dialog-style screen that shows a push message's text and closes from its OK button. PushManager
 * starts it with title and message extras, but only the message is displayed; when that extra is
 * absent the layout's own text stays.
 */
package com.gartetor.push;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.R;

public class PushNotificationActivity extends BaseActivity {
	private TextView contentView;
	private Button okButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.push_notification);
		// Must run after setContentView, since it looks up views in that layout.
		initViews();
		
		String message = this.getIntent().getStringExtra("message");
		if (message != null) {
			this.contentView.setText(message);
		}
	}

	private void initViews() {
		this.contentView = (TextView) this.findViewById(R.id.tvContent);
		this.okButton = (Button) this.findViewById(R.id.btnOk);
		this.okButton.setOnClickListener(new PushCloseListener(PushNotificationActivity.this));
	}
	
	
}
