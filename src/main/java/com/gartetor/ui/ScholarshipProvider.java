/*
 * Supplies user identity, favorites, action records and an email-binding search to code that works
 * through ScholarshipDelegate. Identity is read from UserPrefs via the application context.
 * Favorites go to a FavoriteTable2 fetched by user name and are saved asynchronously by
 * FavoriteSaveTask, whose callbacks stamp a favorite version on success. Actions are stored as
 * BookDownloadAssistInfo records, and search binds an email through a server call.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.ApiUrls;
import com.gartetor.cache.BookDownloadRepository;
import com.gartetor.cache.FavoriteTable2;
import com.gartetor.document.BookDownloadAssistInfo;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.logic.FavoriteSaveTask;
import com.gartetor.scholarship.ScholarshipDelegate;
import com.gartetor.scholarship.document.ScholarshipResult;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.ServerResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 获取独立特性资源对象的实现类，常用于提供其他资源，比如参数等
 */
public class ScholarshipProvider implements ScholarshipDelegate {
	
	Context context;
	
	/**
	 * 获取独立特性资源对象的实现类，常用于提供其他资源，比如参数等
	 * @param context
	 */
	public ScholarshipProvider(Context context) {
		this.context = context;
	}
	
	@Override
	public String getUserName() {
		return UserPrefs.getUsername(context.getApplicationContext());
	}

	@Override
	public int getUid() {
		return UserPrefs.getSchoolId(context.getApplicationContext());
	}

	@Override
	public String getUserKey() {
		// The user key is the stored email.
		return UserPrefs.getEmail(context.getApplicationContext());
	}

	@Override
	public void addFavorite(RssFavoriteInfo favoriteInfo) {
		FavoriteTable2 favoriteTable = FavoriteTable2.getInstance(context, this.getUserName());
		// True selects adding; removeFavorite passes false to the same task.
		FavoriteSaveTask favoriteSaveTask = new FavoriteSaveTask(favoriteTable, true);
		favoriteSaveTask.setListener(new AddFavoriteCallback(this));
		favoriteSaveTask.execute(new RssFavoriteInfo[]{favoriteInfo});
	}
	
	@Override
	public void removeFavorite(RssFavoriteInfo favoriteInfo) {
		FavoriteTable2 favoriteTable = FavoriteTable2.getInstance(context, this.getUserName());
		FavoriteSaveTask favoriteSaveTask = new FavoriteSaveTask(favoriteTable, false);
		favoriteSaveTask.setListener(new RemoveFavoriteCallback(this));
		favoriteSaveTask.execute(new RssFavoriteInfo[]{favoriteInfo});
	}
	
	@Override
	public boolean hasFavorite(String url) {
		return FavoriteTable2.getInstance(context, this.getUserName()).contains(url);
	}

	@Override
	public void recordAction(int type, String dxNumber, String ssId,
			String remark) {
		BookDownloadRepository docRepository = BookDownloadRepository.getInstance(context.getApplicationContext());
		BookDownloadAssistInfo downloadAssistInfo = new BookDownloadAssistInfo();
		downloadAssistInfo.setDxNumber(dxNumber);
		downloadAssistInfo.setSsId(ssId);
		// The numeric type is stored as text in the unit id field, e.g. type 3 becomes "3".
		downloadAssistInfo.setUnitId(String.valueOf(type));
		downloadAssistInfo.setRemark(remark);
		docRepository.saveRecord(downloadAssistInfo);
	}

	@Override
	public ScholarshipResult search(Object... parameters) {
		ScholarshipResult result = null;
		// Only a single non-null argument is accepted; anything else returns null without a server
		// call.
		if(parameters != null && parameters.length ==1 && parameters[0] != null){
			String rawKey = (String) parameters[0];
			String key = null;
			try {
				key = URLEncoder.encode(rawKey, "utf-8");
			} catch (UnsupportedEncodingException e) {
				key = rawKey;
			}
			result = ServerResponseParser.parseEmailBindResult(String.format(ApiUrls.userPerfectEmailUrl, key));
			// On a nonzero result code, the unencoded argument is saved as the user's email.
			if(result.getResultCode() != 0){
				UserPrefs.setEmail(context, (String) parameters[0]);
			}
		}
		return result;
	}
}
