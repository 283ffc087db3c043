/*
 * Keeps a queue of the logged-in user's subscribe and cancel actions in service.schoolCache.
 * record queues each action as an RssActionHistory. upload replays the queue as HTTP calls and
 * deletes each action the server accepts. It stops at the first rejection, so that action and
 * those after it are retried later. download stores every cloud subscription as a local collection
 * tagged with the user and school. Both network methods are synchronized on this instance, so they
 * never overlap.
 */
package com.gartetor.logic;

import com.gartetor.ApiUrls;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.RssActionHistory;
import com.gartetor.document.RssCloudSubscriptionInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅动作历史与云端的同步: 上传本地记录的订阅/取消订阅，下载用户的云端订阅
 */
class HistorySync {

	static final int ACTION_ADD = 1;
	static final int ACTION_CANCEL = 2;
	/**
	 * Marks subscription records. upload lists only records of this action type.
	 */
	static final int ACTION_TYPE_SCRIBE = 1;

	final RssCloudService service;

	HistorySync(RssCloudService service) {
		this.service = service;
	}

	/** 报纸、视频、音频按dxid订阅，其余按频道uuid */
	static boolean isDxType(int type) {
		// Types 2, 3 and 4 are keyed by dxid. All other types are keyed by uuid.
		return type == 2 || type == 3 || type == 4;
	}

	private String owner() {
		// Null means no user is logged in, which callers treat as "do nothing".
		if (UserPrefs.getMode(service.context) != UserPrefs.MODE_LOGGED_IN) {
			return null;
		}
		return UserPrefs.getUsername(service.context);
	}

	/** 记录一次订阅动作，未登录时不记录 */
	boolean record(int action, String cataId, String id, String name, int type) {
		String owner = owner();
		// Nothing is queued without a logged-in owner or an id.
		if (owner == null || id == null) {
			return false;
		}
		RssActionHistory history = new RssActionHistory();
		// The record's id comes from service.nextTimestamp(), and upload deletes the record by
		// this id.
		history.setId(service.nextTimestamp());
		history.setAction(action);
		history.setActionType(ACTION_TYPE_SCRIBE);
		history.setOwner(owner);
		history.setCataId(cataId);
		history.setBookName(name);
		history.setType(type);
		// The id lands in one of two fields. For example, type 3 stores it as dxid and type 1 as
		// uuid. upload later picks the URL by which of the two is set.
		if (isDxType(type)) {
			history.setDxid(id);
		} else {
			history.setUuid(id);
		}
		return service.schoolCache.insert(history);
	}

	/** 按记录顺序上传未同步的动作，成功的从历史中删除 */
	synchronized void upload() {
		String owner = owner();
		if (owner == null) {
			return;
		}
		List<RssActionHistory> list = service.schoolCache.listByOwnerAndType(owner, ACTION_TYPE_SCRIBE);
		if (list == null) {
			return;
		}
		for (RssActionHistory history : list) {
			String type = String.valueOf(history.getType());
			String url;
			if (history.getAction() == ACTION_ADD) {
				// A record with a dxid uses the dx URLs. Otherwise an add sends the category id
				// and uuid, while a cancel sends only the uuid.
				url = history.getDxid() != null
						? String.format(ApiUrls.addScribeDxUrl, type, HttpUtils.encode(history.getDxid()))
						: String.format(ApiUrls.addScribeCataUrl, type, HttpUtils.encode(String.valueOf(history.getCataId())), HttpUtils.encode(history.getUuid()));
			} else {
				url = history.getDxid() != null
						? String.format(ApiUrls.cancelScribeDxUrl, type, HttpUtils.encode(history.getDxid()))
						: String.format(ApiUrls.cancelScribeUrl, type, HttpUtils.encode(history.getUuid()));
			}
			// On any code other than 1, the method logs and returns. This record and every later
			// one stay queued in their listed order.
			if (ServerResponseParser.parseResultCode(url) != 1) {
				Logger.warn(service.simpleName, "scribe action not synced: " + url);
				return;
			}
			// Removing the record only after success keeps an accepted action from being sent
			// again.
			service.schoolCache.deleteById(history.getId());
		}
	}

	/** 下载云端订阅并存入本地订阅 */
	synchronized boolean download() {
		String owner = owner();
		if (owner == null) {
			return false;
		}
		List<RssCloudSubscriptionInfo> list = new ArrayList<RssCloudSubscriptionInfo>();
		// When the result code is not 1, nothing is saved and false is returned.
		if (ServerResponseParser.parseSubscriptions(ApiUrls.showUserScribesUrl, list) != 1) {
			return false;
		}
		int schoolId = UserPrefs.getSchoolId(service.context);
		// Only saves collections. Local collections missing from the cloud list are not removed
		// here.
		for (RssCloudSubscriptionInfo info : list) {
			RssCollectionsInfo collection = InfoConverter.toRssCollectionsInfoFromCloud(info);
			collection.setSchoolId(schoolId);
			collection.setOwner(owner);
			service.collectionCache.saveCollection(collection);
		}
		return true;
	}
}
