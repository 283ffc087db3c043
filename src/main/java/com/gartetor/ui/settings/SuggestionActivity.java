/*
 * Collects feedback text and submits it by formatting ApiUrls.feedbackUrl with the encoded text
 * and the stored email. A CountParseTask then runs the URL, and its result goes to
 * FeedbackSubmitTask. A word counter watches the input, and size changes of the ResizeLayout
 * switch the spacer view between gone and invisible.
 */
package com.gartetor.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gartetor.util.StringUtils;
import com.gartetor.ApiUrls;
import com.gartetor.logic.CountParseTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.GestureCoreActivity;
import com.gartetor.util.Logger;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.OnSizeChangedListener;
import com.gartetor.widget.ResizeLayout;
import com.belvoro.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionActivity extends GestureCoreActivity implements View.OnClickListener, OnSizeChangedListener {

	EditText contentInput;
	Button submitButton;
	TextView limitView;
	View sendingView;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.suggestion);

		initViews();
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(R.string.suggestions);
		limitView = (TextView) findViewById(R.id.tvSuggestionLimit);

		emptyView = findViewById(R.id.emptyView);

		ResizeLayout resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		resizeLayout.setOnSizeChangedListener(this);

		contentInput = (EditText) findViewById(R.id.etSuggestionContent);
		contentInput.addTextChangedListener(new FeedbackWordCounter(this));
		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(this);

		Button backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		sendingView = findViewById(R.id.rlSending);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnSubmit) {
			submit();
		} else if (id == R.id.btnBack) {
			finish();
		}
	}

	public void submit() {
		String content = contentInput.getText().toString();
		String email = UserPrefs.getEmail(this);

		// Empty content is rejected first. An empty email is allowed, but a non-empty one must
		// pass isValidEmail.
		if (StringUtils.isEmpty(content)) {
			ToastUtils.show2(this, "反馈内容不能为空");
		} else if (!StringUtils.isEmpty(email) && !isValidEmail(email)) {
			ToastUtils.show2(this, "您输入的不是有效的邮箱地址");
		} else {
			// The sending overlay is shown before the request starts; this method does not hide it
			// again.
			sendingView.setVisibility(View.VISIBLE);

			try {
				// If UTF-8 encoding fails, the raw text is kept and still submitted.
				content = URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			String subuid = "";
			String uname = "";
			// The arguments fill feedbackUrl's format slots in this order: content, email, subuid,
			// uname.
			String url = String.format(ApiUrls.feedbackUrl, content, email, subuid, uname);

			CountParseTask parser = new CountParseTask();
			parser.setListener(new FeedbackSubmitTask(this));
			parser.execute(url);
		}
	}

	private boolean isValidEmail(String email) {
		// The local part is runs of letters or digits, each optionally followed by one -, | or .,
		// and it ends in a letter or digit. After the @, the domain needs one or more
		// dot-terminated labels and a final letter-only part of at least two characters.
		String pattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(email);

		return matcher.matches();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// When the height grows the spacer is removed entirely; when it shrinks or stays the same,
		// the spacer turns invisible but keeps its space.
		boolean showEmpty = h > oldh;
		Logger.log("h:" + h + ", oldh:" + oldh);
		if (showEmpty) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onLayoutComplete() {
	}
}
