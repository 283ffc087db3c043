/*
 * Displays one message's body in a WebAppViewerFragment. onCreate reads the MessageProfile from
 * the "msg" extra and looks up a stored body by its id. A stored body is shown at once; otherwise
 * fetchMessageDetail starts a MessageBodyLoader2 thread with the detail URL. Failures post what 2
 * with the no-data text to MessageBodyHandler.
 */
package com.gartetor.messagecenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.gartetor.document.WebViewerParams;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.GestureCompatActivity;
import com.gartetor.ui.WebAppViewerFragment;
import com.belvoro.R;

import java.util.Locale;

import org.json.JSONObject;

public class MessageBodyActivity extends GestureCompatActivity {

	@SuppressWarnings("unused")
	private static final String TAG = MessageBodyActivity.class.getSimpleName();

	MessageProfile message;

	Handler handler;
	MessageCenterDao messageStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_body);

		messageStore = new MessageCenterDao(this);
		handler = new MessageBodyHandler(this);

		// The "msg" extra must be present, since its id is read at once.
		message = (MessageProfile) getIntent().getSerializableExtra("msg");
		MessageBody messageBody = messageStore.getBody(message.getId());
		if (messageBody == null) {
			fetchMessageDetail();
		} else {
			showMessageBody(messageBody);
		}
	}

	private void fetchMessageDetail() {
		// A null uid becomes an empty string, so the query carries "uid=" rather than the text
		// "null" that %s would print.
		String uid = UserPrefs.getUid(this) == null ? "" : UserPrefs.getUid(this);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String receiver =  tm.getDeviceId();
		String url = String
				.format(Locale.getDefault(),
						"http://mc.reader.example/apis/message/messageDetail.jspx?id=%d&uid=%s&receiver=%s&clientType=android",
						message.getId(), uid, receiver);
		new Thread(new MessageBodyLoader2(this, url)).start();
	}

	void showMessageBody(MessageBody messageBody) {
		try {
			WebViewerParams params = new WebViewerParams();
			params.setTitle(message.getMenu().getName());
			params.setFontSize(1);
			// The body must be JSON text. Only its "content" field is used, as the note for type 8
			// or as the author for type 7; other types get neither.
			if (messageBody != null && messageBody.getBody() != null && !messageBody.getBody().trim().equals("")) {
				JSONObject json = new JSONObject(messageBody.getBody());
				String body = "";
				if (json.has("content")) {
					body = json.getString("content");
				}
				if (messageBody.getTypeId() == 8) {
					params.setNote(body);
				} else if(messageBody.getTypeId() == 7) {
					params.setAuthor(body);
				}
			} else {
				// An empty body still opens the viewer with only the title and font size set,
				// after what 2 is posted.
				handler.obtainMessage(2, getString(R.string.no_data)).sendToTarget();
			}
			
			WebAppViewerFragment target = WebAppViewerFragment.newInstance(params);
			getSupportFragmentManager().beginTransaction().replace(R.id.container, target).commit();
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(2, getString(R.string.no_data)).sendToTarget();
		}
	}
}
