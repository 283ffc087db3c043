package com.gartetor.ui;

import android.os.Binder;

import com.gartetor.document.BestLibsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 最美图书馆图片服务的Binder：各列表把数据交给服务，看图界面翻到末尾时请求加载更多
 */
public class ListServiceBinder extends Binder {
	final BestBeautifulLibImageService service;

	ListServiceBinder(BestBeautifulLibImageService service) {
		this.service = service;
	}

	public void setItems(String key, List<Map<String, BestLibsInfo>> list) {
		service.infoCache.put(key, list);
	}

	public List<Map<String, BestLibsInfo>> getItems(String key) {
		List<Map<String, BestLibsInfo>> list = service.infoCache.get(key);
		return list == null ? new ArrayList<Map<String, BestLibsInfo>>() : list;
	}

	public void addCallback(String key, ServiceCallback callback) {
		service.taskCache.put(key, callback);
	}

	public void setLoadMoreListener(String key, LoadMoreListener listener) {
		service.loaderCache.put(key, listener);
	}
}
