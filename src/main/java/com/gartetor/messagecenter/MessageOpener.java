/*
 * Opens a tapped message. It flags that read state changed, sends a read receipt in the
 * background, marks the profile read in the local cache, then shows the body from cache or fetches
 * it. The body reaches openBody either directly or through MessageFetchTask, which also caches it.
 * openBody routes on typeId to one launcher per screen, and most launchers parse the body text as
 * JSON before starting an activity with extras. The menu field is set by openMessage and later
 * supplies web-viewer titles, so openBody depends on a prior openMessage call.
 */
package com.gartetor.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.ApiUrls;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.document.WebViewerParams;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.scholarship.ui.NewsPaperWebViewer;
import com.gartetor.ui.WebAppViewerActivity;
import com.gartetor.ui.WeiXinLoadingActivity;
import com.gartetor.ui.rss.ShareCallBackRssActivity;
import com.belvoro.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageOpener {
	
	/**
	 * Used for preferences, activity starts and toasts. MessageFetchTask and ReadReceiptRunnable
	 * read it directly.
	 */
	Context context;
	/**
	 * Local store of profiles, bodies and categories, created per opener. MessageFetchTask writes
	 * fetched bodies into it.
	 */
	MessageCenterDao cache;
	
	/**
	 * Sent as the clientid parameter of read receipts. Until setClientId is called it is null,
	 * which String.format renders as the text null.
	 */
	String clientId; // 客户端唯一标识

	/**
	 * Column of the message last opened: the cached category first, else the profile's own menu.
	 * It may be null.
	 */
	private MessageMenu menu; // 一级菜单
	
	/**
	 * Optional; when null, no notification is sent.
	 */
	MessageListener listener;
	
	public MessageOpener(Context context) {
		this.context = context;
		cache = new MessageCenterDao(context);
	}
	
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	public void openMessage(MessageProfile message) {
		// 标记消息阅读状态已改变
		SharedPreferences preferences = context.getSharedPreferences("gartetor", Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before the method continues.
		preferences.edit().putBoolean("message_center_read_state_changed", true).commit();
		
		// 发送消息已读回执
		sendReadReceipt(message.getId());
		
		// 消息已读
		if (message.getUnread() != 0) {
			// Only a profile still marked unread is written back, so reopening a read message
			// causes no store update.
			message.setUnread(0);
			// 更新缓存中消息的阅读状态
			cache.updateProfile(message);
		}
		
		// 从缓存中获取消息详情
		MessageBody body = cache.getBody(message.getId());
		
		// 从缓存中获取父级菜单
		menu = cache.getCategory(message.getCataId(), UserPrefs.getSchoolId(context));
		// Falls back to the profile's menu when the cache has no category for this cataId and
		// school.
		if (menu == null) {
			menu = message.getMenu();
		}
		
		// 缓存中已有
		if (body != null) {
			// Cached body: it is opened at once and the listener is notified right away, with no
			// network call.
			openBody(body);
			if (listener != null) {
				listener.onMessageUpdated();
			}
		}
		// 缓存中没有
		else {
			// Not cached: the loader fetches the body asynchronously, and MessageFetchTask opens
			// it, caches it and notifies the listener when it arrives.
			MessageBodyLoader loader = new MessageBodyLoader(context, message);
			loader.setListener(new MessageFetchTask(this));
			loader.execute(new String[0]);
		}
	}
	
	/**
	 * Dispatches on typeId, e.g. 4 goes to openJournal and 9 to openVideo. Type 10 and any
	 * unlisted value start nothing. The empty-content toast does not stop the dispatch.
	 */
	void openBody(MessageBody body) {
		int typeId = body.getTypeId();
		String content = body.getBody();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showById(context, R.string.no_data);
		}
		try {
			if (typeId == 1) {
				openShareRss(content);
			} else if (typeId == 3) {
				openWeiXinBook(content);
			} else if (typeId == 4) {
				openJournal(content);
			} else if (typeId == 5) {
				openNewspaper(content);
			} else if (typeId == 2) {
				openShareRssByDxid(content);
			} else if (typeId == 6) {
				openBookInfo(content);
			} else if (typeId == 8) {
				openWebAppContent(content);
			} else if (typeId == 7) {
				openWebAppBody(content);
			} else if (typeId == 9) { // 视频
				openVideo(content);
			} else if (typeId == 10) {
				ignoreUnsupported(content);
			}
		} catch (Exception e) {
			// Any exception from parsing or from starting an activity becomes a single
			// loading_failed toast.
			ToastUtils.showById(context, R.string.loading_failed);
		}
	}
	
	/**
	 * Type 1 opens ShareCallBackRssActivity with extra type 5, the JSON id, and siteID passed as
	 * chnlUuid.
	 */
	private void openShareRss(String content) throws JSONException {
		JSONObject jsonObject = new JSONObject(content);
		String id = jsonObject.optString("id");
		//日期
		String pubDate = jsonObject.optString("pubDate");
		String chnlUuid = jsonObject.optString("siteID");
		//标题
		String title = jsonObject.optString("title");
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("type", 5);
		intent.putExtra("chnlUuid", chnlUuid);
		intent.setClass(context,ShareCallBackRssActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Type 3 passes d as the record id, dxNumber, and whether languageType equals "0" (false when
	 * absent), with loading type 1.
	 */
	private void openWeiXinBook(String content) throws JSONException {
		JSONObject jsonObject = new JSONObject(content);
		String bookRecordId = jsonObject.optString("d", "");
		String vDisk = jsonObject.optString("dxNumber", "");
		String languageType = jsonObject.optString("languageType", ""); // 0：中文
		String isbn = jsonObject.optString("isbn", "");
		String publishDate = jsonObject.optString("publishdate", "");
		String resourceName = jsonObject.optString("title", "");
		Bundle bundle = new Bundle();
		bundle.putCharSequence(BookDetailActivity.EXTRA_RECORD_ID, bookRecordId);
		bundle.putCharSequence(BookDetailActivity.EXTRA_DX_NUMBER, vDisk);
		bundle.putBoolean(BookDetailActivity.EXTRA_IS_CHINESE, languageType.equals("0"));
		bundle.putInt("_key_WeiXinLoading_type", 1);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(context, WeiXinLoadingActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Type 4 uses the same JSON fields as type 3. The language flag goes under a literal key, and
	 * the extra type is 3 for JournalDetailActivity.
	 */
	private void openJournal(String content) throws JSONException {
        JSONObject jsonObject = new JSONObject(content);
		String bookRecordId = jsonObject.optString("d", "");
		String vDisk = jsonObject.optString("dxNumber", "");
		String languageType = jsonObject.optString("languageType", ""); // 0：中文
		String isbn = jsonObject.optString("isbn", "");
		String publishDate = jsonObject.optString("publishdate", "");
		String resourceName = jsonObject.optString("title", "");
		Bundle bundle = new Bundle();
		bundle.putCharSequence(JournalDetailActivity.EXTRA_RECORD_ID, bookRecordId);
		bundle.putCharSequence(JournalDetailActivity.EXTRA_DX_NUMBER, vDisk);
		bundle.putBoolean("JournalDetailActivity_lanuage_chinese",
				languageType.equals("0"));
		bundle.putInt(JournalDetailActivity.EXTRA_TYPE, 3);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(context, JournalDetailActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Type 5 formats ApiUrls.npDetailJsonUrl with dxNumber first and d second, so the placeholder
	 * order in that template matters. It then opens NewsPaperWebViewer with the title, the URL and
	 * dxNumber as dxid.
	 */
	private void openNewspaper(String content) throws JSONException {
		JSONObject jsonObject = new JSONObject(content);
		String bookRecordId = jsonObject.optString("d", "");
		String vDisk = jsonObject.optString("dxNumber", "");
		String languageType = jsonObject.optString("languageType", ""); // 0：中文
		String resourceName = jsonObject.optString("title", "");
		String jsonUrl = String.format(ApiUrls.npDetailJsonUrl, vDisk, bookRecordId);
		Intent intent = new Intent();
		intent.putExtra("title", resourceName);
		intent.putExtra("jsonurl", jsonUrl);
		intent.putExtra("dxid", vDisk);
		intent.setClass(context, NewsPaperWebViewer.class);
		context.startActivity(intent);
	}
	
	/**
	 * Type 2 works like type 1 but sends extra type 2, and takes chnlUuid from the dxid field.
	 */
	private void openShareRssByDxid(String content) throws JSONException {
		JSONObject jsonObject = new JSONObject(content);
		// 获取dxid参数的值
		String dxid = jsonObject.optString("dxid");
		// 获取id
		String id = jsonObject.optString("id");
		//日期
		String pubDate = jsonObject.optString("pubDate");
		//标题
		String title = jsonObject.optString("title");
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("type", 2);
		intent.putExtra("chnlUuid", dxid);
		intent.setClass(context,ShareCallBackRssActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Type 6 copies the named fields into a BookInfo and passes it as the bookInfo extra.
	 * optString turns missing fields into empty strings.
	 */
	private void openBookInfo(String content) throws JSONException {
		JSONObject jsonObject = new JSONObject(content); 
		BookInfo bookInfo = new BookInfo();
		bookInfo.setAuthor(jsonObject.optString("author"));
		bookInfo.setCover(jsonObject.optString("bookCover"));
		bookInfo.setBookPath(jsonObject.optString("bookPath"));
		bookInfo.setCategory(jsonObject.optString("category"));
		bookInfo.setDxid(jsonObject.optString("dxid"));
		bookInfo.setIssued(jsonObject.optString("issued"));
		bookInfo.setSummary(jsonObject.optString("summary"));
		bookInfo.setTitle(jsonObject.optString("title"));
		Intent intent = new Intent(context, OpdsBookDetailActivity.class);
		intent.putExtra("bookInfo", bookInfo);
		context.startActivity(intent);
	}
	
	/**
	 * Type 8 puts the content field into the viewer's note, and the title comes from menu when it
	 * is set.
	 */
	private void openWebAppContent(String content) throws JSONException {
		WebViewerParams params = new WebViewerParams();
		if (menu != null) {
			params.setTitle(menu.getName());
		}
		params.setFontSize(1);
		JSONObject jsonObject = new JSONObject(content);
		String body = jsonObject.has("content") ? jsonObject.getString("content") : "";
		params.setNote(body);
		Intent intent = new Intent(context, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		context.startActivity(intent);
	}
	
	/**
	 * Type 7 is the same as type 8 except that content goes into the author field.
	 */
	private void openWebAppBody(String content) throws JSONException {
		WebViewerParams params = new WebViewerParams();
		if (menu != null) {
			params.setTitle(menu.getName());
		}
		params.setFontSize(1);
		JSONObject jsonObject = new JSONObject(content);
		String body = jsonObject.has("content") ? jsonObject.getString("content") : "";
		params.setAuthor(body);
		Intent intent = new Intent(context, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		context.startActivity(intent);
	}

	/**
	 * Type 9 passes the raw body text, unparsed, as videoListString together with fixed player
	 * options.
	 */
	private void openVideo(String content) {
		Intent intent = new Intent(context, SsvideoPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("videoType", 1);
		bundle.putBoolean("canTraceAfter", true);
		bundle.putInt("moduleId", 6);
		bundle.putString("from", "webapp");
		bundle.putString("videoListString", content);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 不支持的操作
	 */
	private void ignoreUnsupported(String content) {
	
	}
	
	/**
	 * Replaces any previous listener; null turns notifications off.
	 */
	public void setListener(MessageListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Ids of 0 or below send no receipt. Each valid id starts a new thread running
	 * ReadReceiptRunnable, which reads context and clientId from this opener.
	 */
	private void sendReadReceipt(int msgId) {
		if (msgId > 0) {
			// 发送消息已读回执
			new Thread(new ReadReceiptRunnable(this, msgId)).start();
		}
	}
	
}
