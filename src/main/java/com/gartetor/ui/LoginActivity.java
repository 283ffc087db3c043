/*
 * Android login screen for a school account. onCreate finds the school from the intent's
 * parcelable, its unit id or the stored school id, and shows the dynamic-password layout when the
 * school's login way is 1, otherwise the standard layout. It then wires the views, hints, swipe
 * gesture and subclass extras, and finally reads intent extras that may fill in the credentials
 * and log in at once. doLogin passes the credentials to the shared LoginManager and registers
 * loginCallback with it the first time. The loggingIn flag blocks a second attempt while one is
 * running, and onDestroy unregisters the callback.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.util.StringUtils;
import com.elnoren.core.widget.AlertDialogBuilder;
import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.school.LoginListener;
import com.gartetor.school.LoginManager;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.util.AppConfig;
import com.gartetor.util.RandomPasswordController;
import com.gartetor.util.StringValidator;
import com.gartetor.util.ToastUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	protected Button backButton;

	EditText accountInput;
	EditText passwordInput;
	LoginManager loginManager;

	protected TextView passwordNoteView;
	private TextView loginNoteView;
	private Button passwordButton;
	/**
	 * Stays 0 when no school is found, which selects the standard layout.
	 */
	private int schoolType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SchoolInfo school = getIntent().getParcelableExtra("schoolInfo");
		if (school == null) {
			String unitid = getIntent().getStringExtra("unitid");
			// A non-numeric unitid extra makes Integer.parseInt throw a NumberFormatException
			// here.
			school = SchoolDao.getInstance(this).getSchool(unitid != null ? Integer.parseInt(unitid) : UserPrefs.getSchoolId(this));
		}
		if (school != null) {
			schoolType = school.getLoginWay();
		}
		// login way 1 uses a dynamic password sent to the user
		if (schoolType == 1) {
			// Only this layout provides btnGetPassword, so passwordButton stays null for the
			// standard layout.
			setContentView(R.layout.logindunamicpassword);
			initViews();
			passwordButton = (Button) findViewById(R.id.btnGetPassword);
			passwordButton.setOnClickListener(this);
		} else {
			setContentView(R.layout.login);
			initViews();
		}
		// Hints, the gesture and the extras all use views found by initViews, so they must run
		// after it.
		setupHints();
		setupGestureDetector();
		setupExtra();
		// Runs last because it may call doLogin, which reads the inputs and needs every view and
		// listener in place.
		applyIntentExtras();
	}

	/**
	 * Empty hook that subclasses can override to add setup after the hints and gesture.
	 */
	protected void setupExtra() {

	}

	protected void setupGestureDetector() {
		gestureDetector = new GestureDetector(this, new SwipeBackListener(this, this));
	}

	protected GestureDetector gestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// The detector only observes the event and its result is ignored, so every touch still
			// reaches the views through super.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	protected void initViews() {
		SchoolInfo school = getSchoolInfo();
		loginNoteView = (TextView) findViewById(R.id.tvLoginNote);
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.login);
		((TextView) findViewById(R.id.tvSchoolName)).setText(school != null ? school
				.getName() : getString(R.string.app_title));
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		findViewById(R.id.btnDone).setVisibility(View.GONE);
		accountInput = (EditText) findViewById(R.id.etAccount);
		passwordInput = (EditText) findViewById(R.id.etPassword);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnCacel).setOnClickListener(this);
		waitView = findViewById(R.id.pbLoginWait);
		passwordNoteView = (TextView) findViewById(R.id.tvPasswordNote);
		((TextView) findViewById(R.id.tvLoading)).setText(R.string.logining);
	}

	protected void setupHints() {
		SchoolInfo school = getSchoolInfo();
		// School notes replace the defaults only if at least one note is non-empty. For example,
		// with only a password note, the password hint is set, the account keeps its layout hint
		// and the login note is hidden.
		if (school != null && (!StringUtils.isEmpty(school.getUsernameNote())
				|| !StringUtils.isEmpty(school.getPasswordNote()) || !StringUtils
									.isEmpty(school.getLoginNote()))) {
			if (!StringUtils.isEmpty(school.getUsernameNote())) {
				accountInput.setHint(school.getUsernameNote());
			}
			if (!StringUtils.isEmpty(school.getPasswordNote())) {
				passwordInput.setHint(school.getPasswordNote());
			}
			if (!StringUtils.isEmpty(school.getLoginNote())) {
				loginNoteView.setText(school.getLoginNote());
			} else {
				loginNoteView.setVisibility(View.GONE);
			}
		} else {
			// With no school notes, all three texts use the library-account defaults.
			accountInput.setHint(R.string.account_lend);
			passwordInput.setHint(R.string.passwd_lend);
			loginNoteView.setText(R.string.use_library_id_and_pw_to_login);
		}
		// Next moves focus from the account to the password field, and Done on the password field
		// goes to LoginEditorActionListener.
		accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
	}

	private void applyIntentExtras() {
		Intent intent = getIntent();
		String unitid = intent.getStringExtra("unitid");
		String userId = intent.getStringExtra("username");
		String password = intent.getStringExtra("password");
		// Auto-login needs both a username and a password. If a unitid is given, that school must
		// also exist locally.
		boolean canLogin = true;
		if (!TextUtils.isEmpty(userId)) {
			accountInput.setText(userId);
		} else {
			canLogin = false;
		}
		if (!TextUtils.isEmpty(password)) {
			passwordInput.setText(password);
		} else {
			canLogin = false;
		}
		if (!TextUtils.isEmpty(unitid)) {
			// Saving the school and area ids here lets getSchoolInfo and getAreaInfo find them
			// when doLogin runs just after.
			int id = Integer.parseInt(unitid);
			UserPrefs.setSchoolId(getApplicationContext(), id);
			SchoolInfo school = SchoolDao.getInstance(getApplicationContext()).getSchool(id);
			if (school != null) {
				int areaId = school.getAreaId();
				UserPrefs.setAreaId(getApplicationContext(), areaId);
			} else {
				canLogin = false;
			}
		}
		if (canLogin) {
			doLogin();
		}
	}

	protected void doLogin() {
		// loggingIn is set before the login call and is not cleared in this class, so repeat taps
		// only show a toast.
		if (loggingIn) {
			ToastUtils.showById(this, R.string.message_logging);
		} else {
			String account = accountInput.getText().toString();
			String password = passwordInput.getText().toString();
			SchoolInfo school = getSchoolInfo();
			AreaInfo area = getAreaInfo();
			// The singleton is fetched and the listener added once per activity; after that
			// loginManager is non-null and this block is skipped.
			if (loginManager == null) {
				loginManager = LoginManager.getInstance();
				loginManager.addListener(loginCallback);
			}
			// Only the account is checked, so an empty password is still sent to the login
			// manager.
			if (!account.equals("")) {
				loggingIn = true;
				loginManager.login(account, password, school, area, this);
			} else {
				ToastUtils.showById(this, R.string.name_cannot_empty);
			}
		}
	}

	/**
	 * The stored area id is tried first, then the intent's areaInfo parcelable; the result can be
	 * null.
	 */
	protected AreaInfo getAreaInfo() {
		AreaInfo area = AreaDao.getInstance(this).getAreaById(UserPrefs.getAreaId(this));
		if (area == null) {
			area = getIntent().getParcelableExtra("areaInfo");
		}
		return area;
	}

	protected SchoolInfo getSchoolInfo() {
		// Same order as getAreaInfo: the stored school id first, then the intent's parcelable.
		SchoolInfo school = SchoolDao.getInstance(this).getSchool(UserPrefs.getSchoolId(this));
		if (school == null) {
			school = getIntent().getParcelableExtra("schoolInfo");
		}
		return school;
	}

	View waitView;
	boolean loggingIn;
	private LoginListener loginCallback = new LoginCallback(this);

	/**
	 * Yes just closes the dialog, and Retry hands control to RetryLoginListener.
	 */
	void showErrorDialog(String message) {
		new AlertDialogBuilder(this).setMessage(message)
			.setPositiveButton(R.string.yes, null)
			.setNegativeButton(R.string.retry, new RetryLoginListener(this))
			.show();
	}

	protected void finishWithTransition() {
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		finish();
	}

	/**
	 * RESULT_OK is set before finishing so the caller receives it when this activity closes.
	 */
	protected void finishWithResultOk() {
		setResult(RESULT_OK);
		finishWithTransition();
	}

	protected void hideKeyboard(View view) {
		InputMethodManager inputManger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnLogin) {
			doLogin();
			hideKeyboard(v);
		} else if (id == R.id.btnCacel) {
			onBackPressed();
			hideKeyboard(v);
		} else if (id == R.id.btnBack) {
			goBack();
		} else if (id == R.id.btnGetPassword) {
			requestPassword();
		}
	}

	private void requestPassword() {
		String addr = accountInput.getText().toString();
		// The area and school ids are read before the address is validated.
		String areaId = String.valueOf(getAreaInfo().getId());
		String schoolId = String.valueOf(getSchoolInfo().getId());
		int environment = AppConfig.environment;
		if (TextUtils.isEmpty(addr)) {
			ToastUtils.showById(this, R.string.username_cannot_empty);
		} else if (!StringValidator.isEmail(addr) && !StringValidator.isMobileNumber(addr)) {
			ToastUtils.showById(this, R.string.username_neither_phone_nor_email);
		} else {
			RandomPasswordController controller = new RandomPasswordController(this);
			controller.setButton(passwordButton);
			// The request URL carries the address, area id, school id and the configured
			// environment number.
			String url = ApiUrls.buildRandomPwdUrl(addr, areaId, schoolId, String.valueOf(environment));
			controller.requestRandomPassword(url);
		}
	}

	@Override
	protected void onDestroy() {
		if (loginManager != null) {
			loginManager.removeListener(loginCallback);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Coming from the school selection screen slides back sideways; otherwise the screen
		// slides out downward.
		if (getIntent().getBooleanExtra("isFromSelectSchoolActivity", false)) {
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		} else {
			overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		}
		setResult(RESULT_CANCELED);
	}

	public void goBack() {
		// When not opened from the selection screen, SchoolDistrictActivity is started with
		// CLEAR_TOP, which closes any activities above an existing instance of it in the task.
		if (!getIntent().getBooleanExtra("isFromSelectSchoolActivity", false)) {
			Intent intent = new Intent();
			intent.setClass(this, SchoolDistrictActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		// The result is set after finish(), as in onBackPressed, so the caller sees
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
	}
}
