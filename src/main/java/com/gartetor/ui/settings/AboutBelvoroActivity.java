/*
 * Runs an "about" settings screen that shows the installed version and offers phone and email
 * contact, share buttons and an update check, each section shown or hidden by an AppConfig flag.
 * Every button click goes through onClick, which dispatches on the view id. checkVersion starts an
 * UpdateInfoThread. checkUpdate compares the remote version in Global.verName with the installed
 * versionName and opens the update dialog only when the remote is numerically newer. A paused
 * flag, kept by onPause and onResume, makes checkUpdate do nothing while the screen is in the
 * background.
 */
package com.gartetor.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.util.StringUtils;
import com.elnoren.document.Global;
import com.elnoren.share.model.ShareInfo;
import com.elnoren.share.util.ShareUtil;
import com.gartetor.AppConfig;
import com.gartetor.cache.RssPreferences;
import com.gartetor.util.Logger;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

public class AboutBelvoroActivity extends BaseActivity implements View.OnClickListener {
	private final static String className=AboutBelvoroActivity.class.getSimpleName();
	private Context context;
	private TextView versionText;
	/**
	 * While true, checkVersion shows a "checking" toast instead of starting another
	 * UpdateInfoThread.
	 */
	boolean checkingUpdate=false;
	Handler handler = new AboutHandler(this);
	private GestureDetector gestureDetector;
	/**
	 * True between onPause and onResume; checkUpdate returns early while it is set, so no toast or
	 * dialog is raised on a backgrounded screen.
	 */
	private boolean paused;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.setting_about);
		initViews();
		initGestureDetector();
	} 
	 
	private void initViews()
	{
		((TextView)findViewById(R.id.tvTitle)).setText("关于");
		findViewById(R.id.btnDone).setVisibility(View.GONE);
		// The update button keeps its layout visibility unless the flag is set; only then is it
		// shown and wired to onClick.
		if(AppConfig.showCheckUpdate){
			Button btnCheckUpdate=(Button)findViewById(R.id.btnCheckUpdate);
			btnCheckUpdate.setVisibility(View.VISIBLE);
			btnCheckUpdate.setOnClickListener(this);
		}
		Button btnBack=(Button)findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		versionText = (TextView) findViewById(R.id.tvVersion);
		String versionNote = getString(R.string.showversion, Global.localVerName);
		versionText.setText(versionNote);
		findViewById(R.id.contactUsPhone).setOnClickListener(this);
		View contactUsEmail = findViewById(R.id.contactUsEmail);
		contactUsEmail.setOnClickListener(this);
		if (!AppConfig.showEmailContact) {
			contactUsEmail.setVisibility(View.GONE);
		}
		if(AppConfig.showShare){
			findViewById(R.id.ivSina).setOnClickListener(this);
			findViewById(R.id.ivTencent).setOnClickListener(this);
		}else{
			findViewById(R.id.contactUsShare).setVisibility(View.GONE);
		}
		if(AppConfig.showAddress){
			findViewById(R.id.contactUsAddress).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.contactUsAddress).setVisibility(View.GONE);
		}
	}

	/**
	 * An empty Global.verName means no remote version is known: the remote update text is toasted
	 * if present, otherwise a no-network message.
	 */
	final void checkUpdate() {
		if(paused) return;
		String curVer = getLocalVersionName();
		if (StringUtils.isEmpty(Global.verName)) {
			if (StringUtils.isEmpty(Global.updateInfo)) {
				ToastUtils.showById(context, R.string.no_network);
			} else {
				ToastUtils.show2(context, Global.updateInfo);
			}
		} else {
			Logger.log(className,
					"version local:" + curVer
							+ ", remote:" + Global.verName
							+ ", ignore:" + RssPreferences.getIgnoreVersionName(context));
			if (Global.verName.equals(curVer)) {
				ToastUtils.showById(context, R.string.no_need_to_update);
			} else {
				// Unequal strings are not enough: a local "2.1" against a remote "2.0.9" differs
				// but is older, so the numeric check reports no update.
				if (!isUpdateAvailable(curVer)) {
					ToastUtils.showById(context, R.string.no_need_to_update);
					return;
				}
				showUpdateDialog();
			}
		}
	}

	private void showUpdateDialog() {
		String message = getString(R.string.update_tip1) + Global.verName + "\n\n"
				+ getString(R.string.update_tip2) + "\n" + Global.updateInfo;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.update_title))
				.setMessage(message)
				.setPositiveButton(getString(R.string.update_ok), new UpdatePositiveListener(this))
				.setNegativeButton(getString(R.string.update_cancel), new DialogDismissClickListener(this))
				.setNeutralButton(getString(R.string.update_ignore), new AboutVersionCopyListener(this));
		builder.create().show();
	}
	
	/**
	 * 判断是否可以更新
	 */
	private boolean isUpdateAvailable(String curVer) {
		// Stays false when some shared part is lower, and any non-numeric part returns false
		// through the catch.
		boolean result = false;
		String[] curNums = curVer.split("\\.");
		String[] verNums = Global.verName.split("\\.");
		int minLen = Math.min(verNums.length, curNums.length);
		int i;
		try {
			// Parts are compared as integers from the left and the first differing part decides,
			// so a remote "1.10" beats a local "1.9" (10 > 9), which a plain string comparison
			// would get wrong.
			for (i = 0; i < minLen; i++) {
				if (Integer.parseInt(verNums[i]) > Integer.parseInt(curNums[i])) {
					result = true;
					break;
				} else if (Integer.parseInt(verNums[i]) < Integer.parseInt(curNums[i])) {
					result = false;
					break;
				}
			}
		} catch (NumberFormatException e) {
			return false;
		}
		// all shared parts are equal: the longer remote version is newer
		if (i == minLen) {
			// For example, a remote "1.2.1" against a local "1.2" gives 3 > 2, so it is newer; the
			// same lengths give false.
			result = verNums.length > curNums.length;
		}
		return result;
	}

	private String getLocalVersionName() {
		// Returned unchanged when the package lookup fails, because the exception is only logged.
		String curVer = "";
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            curVer = pinfo.versionName;
            // Keeps only the text before the first space, so "3.2.1 beta" becomes "3.2.1" and the
            // split on dots sees only numbers.
            curVer = curVer.split(" ")[0];
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return curVer;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}
    
	private void checkVersion() {
		if(checkingUpdate){
			ToastUtils.showById(context, R.string.checking_version);
		}else{
			UpdateInfoThread updateInfoThread = new UpdateInfoThread(this);
			updateInfoThread.start();
		}
	}
	
	private void initGestureDetector(){
		
		// The same activity is passed to AboutTask twice, as the context and as a second argument.
		gestureDetector = new GestureDetector(this, new AboutTask(this, this));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch first, but its result is ignored, so normal dispatch to
		// the views always follows.
		if (gestureDetector!=null) {  
			gestureDetector.onTouchEvent(ev);
        }
		return super.dispatchTouchEvent(ev);
	}
	
	
	@Override
	public void onBackPressed() {
		finish();
		this.overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The dial number falls back to the display number when the call-number string is empty.
		if (id == R.id.contactUsPhone) {
			try {
				String callNumber = getString(R.string.contact_us_phone_call);
				if (StringUtils.isEmpty(callNumber)) {
					callNumber = getString(R.string.contact_us_phone);
				}
		    	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber));
		    	// ACTION_CALL can throw when the call permission is missing; the catch turns that
		    	// into a toast, and the statistic is reported only after a successful start.
		    	startActivity(intent);
		    	StatisticReporter.callService(this);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showById(context, R.string.message_phone_permission_denied);
			}
		} else if (id == R.id.contactUsEmail) {
			Uri uri = Uri.parse("mailto:" + getString(R.string.contact_us_email));
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(uri);
			// A chooser lets the user pick among the apps that handle a mailto address.
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_email)));
			StatisticReporter.emailService(this);
		} else if (id == R.id.ivSina) {
			ShareInfo shareInfo = createShareContent();
			// The two share buttons build the same content and differ only in the channel number
			// set here.
			shareInfo.setChannel(1);
			ShareUtil.share(context, shareInfo);
		} else if (id == R.id.ivTencent) {
			ShareInfo shareInfo = createShareContent();
			shareInfo.setChannel(2);
			ShareUtil.share(context, shareInfo);
		} else if (id == R.id.btnCheckUpdate) {
			checkVersion();
			StatisticReporter.checkUpdate(context);
		} else if (id == R.id.btnBack) {
			onBackPressed();
		}
	}
	
	public ShareInfo createShareContent() {
		ShareInfo shareInfo = new ShareInfo();
		// A space is appended to the summary text.
		String summery = getString(R.string.contact_us_weibo_detail)+" ";
		shareInfo.setSummary(summery);
		return shareInfo;
	}
}
