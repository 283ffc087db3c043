package com.gartetor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.core.BaseActivity2;
import com.gartetor.document.SpeechInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.widget.SpeechDialog;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * Voice input: listens once on open, shows the words heard, and returns them as "result" (and the parsed
 * SpeechInfo as "parcelObject") with RESULT_OK when the panel closes with some text.
 */
public class SpeechActivity extends BaseActivity2 implements OnClickListener {

	static final String TAG = "SpeechActivity";

	SpeechResultHandler resultHandler;
	TextView inputText;
	SpeechDialog speechView;
	SpeechRecognizer speechRecognizer;
	RecognizerListener recognizerListener;
	SpeechInfo speechInfo;
	boolean listening;
	private View rootLayout;
	private Button startButton;
	private Button endButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speech);

		rootLayout = findViewById(R.id.rootLayout);
		inputText = (TextView) findViewById(R.id.tvContent);
		speechView = (SpeechDialog) findViewById(R.id.speechDialog);
		startButton = (Button) findViewById(R.id.btnStartSpeech);
		endButton = (Button) findViewById(R.id.btnEndSpeech);
		startButton.setOnClickListener(this);
		endButton.setOnClickListener(this);

		resultHandler = new SpeechResultHandler(this);
		recognizerListener = new SpeechRecognizerListener(this);
		speechRecognizer = SpeechRecognizer.createRecognizer(this, new SpeechInitListener(this));
		speechRecognizer.setParameter("domain", "iat");
		speechRecognizer.setParameter("language", "zh_cn");
		speechRecognizer.setParameter("accent", "mandarin");
		speechRecognizer.setParameter("result_type", "json");
		speechRecognizer.setParameter("asr_ptt", "0");

		resultHandler.post(new AlphaInAnimationTask(this, rootLayout));
		resultHandler.post(new SpeakButtonAnimationTask(this, startButton));
		resultHandler.post(new SpeakEndAnimationTask(this, endButton));
		startSpeech();
	}

	final void startSpeech() {
		if (!HttpUtils.isNetworkAvailable(this)) {
			resultHandler.sendEmptyMessage(5);
			return;
		}
		listening = true;
		resultHandler.postDelayed(new StartListeningTask(this), 300);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(startButton)) {
			if (!listening) {
				startSpeech();
			}
		} else if (v.equals(endButton)) {
			if (listening) {
				speechRecognizer.stopListening();
				speechView.stop(new EmptyCallback(this));
			} else {
				onBackPressed();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (listening) {
			speechRecognizer.cancel();
			listening = false;
		}
		resultHandler.post(new SpeechDialogRunnable(this, speechView));
	}

	@Override
	protected void onDestroy() {
		resultHandler.removeCallbacksAndMessages(null);
		speechRecognizer.cancel();
		speechRecognizer.destroy();
		super.onDestroy();
	}
}
