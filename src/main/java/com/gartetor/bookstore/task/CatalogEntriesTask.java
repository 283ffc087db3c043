/*
 * Reads an OPDS catalog through the HttpOpdsFeed set by setReader and publishes its displayable
 * entries one at a time. Each entry is wrapped in a single-key map whose key is the category from
 * classify. Without a reader, fetchEntries logs and returns with no output. The result is always
 * null, so the listener learns completion only through onPostExecute(null). After that the task
 * drops its context and listener.
 */
package com.gartetor.bookstore.task;

import android.content.Context;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.opds.HttpOpdsFeed;
import com.gartetor.bookstore.opds.OpdsEntry;
import com.gartetor.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogEntriesTask extends BackgroundTask {
	
	@Override
	protected void onResultDelivered(Object result) {
		deliverResult((Void) result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Map[]) values);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchEntries((String[]) params);
	}
	
	@Override
	protected void onPreExecute() {
		if(listener4 != null)
			listener4.onPreExecute();
	}
	
	protected Void fetchEntries(String...ps) {
		String url = ps[0];
		List<Map<String, OpdsEntry>> data = new ArrayList<Map<String,OpdsEntry>>();
		List<OpdsEntry> entries = new ArrayList<OpdsEntry>();
		if(reader == null) {
			Logger.log(tag, "do in background get a null ireader!");
			return null;
		}
		reader.setBaseUrl(url); //设置BaseUrl
		InputStream in = reader.openStream(url);
		
		if(in == null) //api错误
			return null;
		//检测搜索条件
		boolean isPartial = false;
		// The search URL is read before parsing, and a null value makes the parse partial.
		if(reader.getSearchUrl() == null) {
			isPartial = true;
		}
			
		reader.parse(in, isPartial);
		Map<String, OpdsEntry> map;
		entries = reader.getEntries();
		// count starts at the entry total and loses one for each entry that classify rejects, so
		// 10 entries with 3 rejected log 7.
		int count = entries.size();
		
		if(entries.isEmpty()) //空目录
			return null;
		for(int i = 0; i < entries.size(); i++) {
		
				String type = classify(entries.get(i));
				if(type != null) {
					map = new HashMap<String, OpdsEntry>();
					map.put(type, entries.get(i));
					data.add(map);
				} else { //不符合类别的条目
					count--;
				}
		}
		
		//publish progress
		if(data.size() > 0) {
			for(Map<String, OpdsEntry> datum : data) {
				// Cancellation is checked per entry, so a cancelled task stops publishing partway
				// through.
				if(!isCancelled())
					publishProgress(datum);
			}
		}

		Logger.log(tag, " 当前目录有 " + count + " 本书！");
		return null;
	}
		
	/**
	 * 根据条目的标题和链接类型确定类别，不需要显示的条目返回null
	 */
	private String classify(OpdsEntry entry) {
		// The checks run in order. Entries without an alternate link are dropped. Fixed ids map to
		// logout, register and login, and the login title is read from resources through context.
		// Ids listed in categoryNames are dropped. Any other entry is "dir" if its link type
		// contains the Atom XML media type, and "data" otherwise.
		if(entry == null || entry.getAlternateLink() == null)
			return null;
		if(entry.getId().equals("退出我的书库")) {		
			return "logout";
		}
		if(entry.getId().trim().equals("免费注册")) {
			return "register";
		}
		if(entry.getId().equals(context.getString(R.string.opds_login_title))) {
           return "login";
		}
		
		for(int i = 0; i < categoryNames.length; i++) {
			if(entry.getId().equals(categoryNames[i]) ) {
				return null;
			}
		}
		
		if(entry.getAlternateLink().getType().contains("application/atom+xml")) {
			return "dir";
		} else
			return "data";
	}
	
	
	protected void updateProgress(Map<String, OpdsEntry>... ps) {
		if(!isCancelled() && listener4!= null)
			listener4.onUpdateProgress(ps[0]);
	}
	
	protected void deliverResult(Void result) {
		super.onResultDelivered(result);
		if(listener4 != null)
			listener4.onPostExecute(null);
		// Context and listener are released after delivery, so the task keeps no reference to them
		// once it finishes.
		context = null;
		listener4 = null;
	}
	
	private final String tag = CatalogEntriesTask.class.getSimpleName();
	private HttpOpdsFeed reader;
	private TaskListener listener4;
	private Context context;
	private String[] categoryNames = {"新功能：在线网页文集汇编", "授权书目", "合作伙伴", "注册会员获取更多书籍"};
	@Override
	public void setListener(TaskListener listener) {
		listener4= listener;
	}
	
	public void setReader(HttpOpdsFeed reader) {
		this.reader = reader;
	}
	
	public CatalogEntriesTask(Context context) {
		this.context = context;
	}

}
