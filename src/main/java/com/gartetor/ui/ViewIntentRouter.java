package com.gartetor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gartetor.util.StringUtils;
import com.gartetor.ApiUrls;
import com.gartetor.AppConfig;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.cache.CollectionDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.scholarship.ui.NewsPaperWebViewer;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.rss.ShareCallBackRssActivity;
import com.belvoro.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ViewIntentRouter {
	protected Activity activity;
	private Bundle extras = null;
	private PendingLaunch pendingLaunch = null;

	public ViewIntentRouter(Activity activity){
		this.activity = activity;
	}
	
	public void handleViewAction() {
		Intent intent = activity.getIntent();
		String action = intent.getAction();
		if(StringUtils.isEmpty(action)){
			return;
		}
			
		if(action.equals(Intent.ACTION_VIEW)){
			openSharedContent();
		}
	}
	
	@SuppressLint("NewApi")
	protected void openSharedContent() {
		Intent intent = activity.getIntent();
		Uri data = intent.getData();
		if(data == null){
			return;
		}
		String shareMediaType = data.getQueryParameter("shareMediaType");
		String source = data.getQueryParameter("source");
		int mediaType;
		try {
			mediaType = Integer.parseInt(shareMediaType);
		} catch (NumberFormatException e) {
			return;
		}
		if(mediaType == 1){
			String hid = data.getQueryParameter("id");
			Intent in = new Intent();
			in.putExtra("id", hid);
			in.putExtra("type", 5);
			in.putExtra("chnlUuid", data.getQueryParameter("siteID"));
			in.putExtra("cataId", data.getQueryParameter("cataId"));
			in.putExtra("source", source);
			in.setClass(activity, ShareCallBackRssActivity.class);
			intent = in;
		}else if(mediaType ==4){
			String hid = data.getQueryParameter("id");
			Intent in = new Intent();
			in.putExtra("id", hid);
			in.putExtra("type", 2);
			in.putExtra("chnlUuid", data.getQueryParameter("dxid"));
			in.putExtra("source", source);
			in.setClass(activity, ShareCallBackRssActivity.class);
			intent = in;
		}else if (mediaType == 0) {
			String d = data.getQueryParameter("d");
			String dxNumber = data.getQueryParameter("dxNumber");
			String languageType = data.getQueryParameter("languageType");
			Bundle bundle = new Bundle();
			bundle.putCharSequence(BookDetailActivity.KEY_D, d);
			bundle.putCharSequence(BookDetailActivity.KEY_DX_NUMBER, dxNumber);
			bundle.putBoolean(BookDetailActivity.KEY_IS_CHINESE, "0".equals(languageType) ? true : false);
			bundle.putInt("_key_WeiXinLoading_type", 1);
			extras = bundle;
			Intent openBook = new Intent();
			openBook.putExtras(extras);
			openBook.setClass(activity, WeiXinLoadingActivity.class);
			intent = openBook;
		}else if (mediaType == 2) {
			String d = data.getQueryParameter("d");
			String dxNumber = data.getQueryParameter("dxNumber");
			String languageType = data.getQueryParameter("languageType");
			Bundle data2 = new Bundle();
			data2.putCharSequence(JournalDetailActivity.KEY_D, d);
			data2.putCharSequence(JournalDetailActivity.KEY_DX_NUMBER, dxNumber);
			data2.putBoolean("JournalDetailActivity_lanuage_chinese", "0".equals(languageType) ? true : false);
			data2.putInt(JournalDetailActivity.KEY_OPEN_TYPE, 3);
			Intent openJournal = new Intent();
			openJournal.putExtras(data2);
			openJournal.setClass(activity,
					JournalDetailActivity.class);
			intent = openJournal;
		} else if(mediaType == 3){
			String ss = data.getQueryParameter("json");
			String json = null;
			try {
				json = URLDecoder.decode(ss == null ? "" : ss, "utf-8");
				if(json.startsWith("%")){
					json = URLDecoder.decode(json, "utf-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(json == null || json.isEmpty()){
				intent = null;
			} else {
				BookInfo book = BookInfo.fromJson(json);
				Intent in = new Intent(activity, OpdsBookDetailActivity.class);
				in.putExtra("type", 2);
				in.putExtra("bookInfo", book);
				intent = in;
			}
		} else if(mediaType == 6){
			String sid = data.getQueryParameter("dxNumber");
			String cid = data.getQueryParameter("d");
			String jsonurl = String.format(ApiUrls.npDetailJsonUrl, sid, cid);
			Intent in = new Intent(activity, NewsPaperWebViewer.class);
			in.putExtra("jsonurl", jsonurl);
			in.putExtra("dxid", sid);
			intent = in;
		} else {
			intent = null;
		}
		
		if(intent != null){
			if(needsSchoolSetup(mediaType)){
				pendingLaunch = new PendingLaunch(intent, R.anim.slide_in_bottom, R.anim.hold);
				pendingLaunch.setRequestCode(1001);
			} else {
				activity.startActivityForResult(intent, 1001);
				activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			}
		}
	}

	/**
	 * 未登录时打开选择学校或登录界面并返回true；
	 * 类型4且已选学校、"我的报刊"中有记录时除外。
	 */
	private boolean needsSchoolSetup(int mediaType) {
		if((mediaType == 0 || mediaType == 2
				|| mediaType == 6 || mediaType == 4)
				&& UserPrefs.getMode(activity) == UserPrefs.MODE_LOGIN_REQUIRED){
			boolean noSchool = true;
			if(mediaType == 4){
				int schoolId = UserPrefs.getSchoolId(activity);
				if(schoolId >= 0){
					CollectionDao collectionDao = CollectionDao.getInstance(activity.getApplicationContext());
					RssCollectionsInfo collectionInfo = collectionDao.getCollection(
							activity.getString(R.string.site_id_my_newspaper),
							schoolId, "guest");
					if(collectionInfo != null && collectionInfo.getLikeCount() != 1){
						noSchool = false;
					}
				}
			}
			
			if(noSchool){
				startSchoolSetup();
				return true;
			}
		}
		
		return false;
	}
	
	private void startSchoolSetup() {
		Intent intent = new Intent();
		if(UserPrefs.getSchoolId(activity) == -1){
			if(AppConfig.schoolDistrictAction != null){
				intent.setAction(AppConfig.schoolDistrictAction);
			} else {
				intent.setClass(activity, SchoolDistrictActivity.class);
			}
		} else {
			if(AppConfig.loginAction != null){
				intent.setAction(AppConfig.loginAction);
			} else {
				intent.setClass(activity, LoginActivity.class);
			}
		}
		
		activity.startActivityForResult(intent, 995);
		activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean consumed = true;
		switch (requestCode) {
		case 500:
			if (resultCode == 1) {
				Intent intent = new Intent(activity, BorrowingInformationWebViewer.class);
				intent.putExtra("url", data.getStringExtra("url"));
				intent.putExtra("title", data.getStringExtra("title"));
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			} else if (resultCode == 2) {
				Intent i = new Intent(activity, PersonalCenter.class);
				i.putExtra("pcInfo",data.getParcelableArrayListExtra("pcInfo"));
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			}
			break;
		case 1001:
			break;
		case 995:
			if (pendingLaunch != null && resultCode == Activity.RESULT_OK) {
				int rc = pendingLaunch.getRequestCode();
				if (rc != Integer.MIN_VALUE) {
					activity.startActivityForResult(pendingLaunch.getIntent(),
							rc);
				} else {
					activity.startActivity(pendingLaunch.getIntent());
				}
			}

			break;
		default:
			consumed = false;
		}
		
		return consumed;
	}

}
