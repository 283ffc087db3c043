/*
 * Bound service behind login. onCreate gets the school and area DAOs and the login manager, and
 * each bind receives a new LoginBinder. tryLogin hands control to a SavedSchoolRestorer, either at
 * once or after SchoolManager has fetched all school data.
 */
package com.gartetor.school;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;

/**
 * 登录服务：绑定者通过LoginBinder确认登录状态（未登录时提示登录，自动登录模式下用保存的账号登录）并监听登录结果
 */
public class LoginService extends Service {

	public static final String className = LoginService.class.getName();

	LoginListenerSet callback;
	SchoolDao schoolInfoDao;
	AreaDao areaInfoDao;
	LoginManager loginManager;

	@Override
	public void onCreate() {
		super.onCreate();
		callback = new LoginListenerAdapter(this);
		schoolInfoDao = SchoolDao.getInstance(this);
		areaInfoDao = AreaDao.getInstance(this);
		loginManager = LoginManager.getInstance();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LoginBinder(this);
	}

	/** 用保存的账号登录所选学校；本地还没有该学校时先同步学校数据 */
	void tryLogin(Context context) {
		SavedSchoolRestorer restorer = new SavedSchoolRestorer(this, context);
		// When the saved school is already stored locally, the network is skipped and the restorer
		// runs at once. Otherwise the restorer is registered as the manager's listener before
		// fetchAll starts.
		if (schoolInfoDao.getSchool(UserPrefs.getSchoolId(context)) != null) {
			restorer.onDataLoaded();
		} else {
			SchoolManager manager = SchoolManager.getInstance(context);
			manager.setListener(restorer);
			manager.fetchAll();
		}
	}
}
