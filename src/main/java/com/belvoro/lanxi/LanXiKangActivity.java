/*
 * Splash screen that seeds the local database with one school record and one area record. The
 * school and area ids, names and version come from string resources; the hosts and logo path come
 * from the fields below. preloadSchools fetches the two DAO singletons and calls checkVersion only
 * if either record is missing. checkVersion then saves both records, reusing those DAO fields.
 */
package com.belvoro.lanxi;

import android.os.Bundle;

import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.SplashActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LanXiKangActivity extends SplashActivity {
	private AreaDao areaManager;
	private SchoolDao schoolManager;
	private String logoPath = "/images/logos/schools/3236/logo_phmbl.png";
	/**
	 * Falls back to the default host:port when the "lanxi.opacHost" system property is not set.
	 * searchUrl on the next line is built from this value once, when the fields are initialized.
	 */
	private String searchHost = System.getProperty("lanxi.opacHost", "203.0.113.10:8080");
	private String searchUrl = "http://" + searchHost + "/sms/opac/search/showiphoneSearch.action";
	private String mainHost = "m.portal.example";
	private String bookHost = "book.m.portal.example";
	private String engHost = "eng.m.portal.example";
	private String journalHost = "jour.m.portal.example";
	private String newspaperHost = "newspaper.m.portal.example";
	private String qwHost = "qw.m.portal.example";
	private String mcHost = "mc.m.portal.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void preloadSchools() {
		// These fields must be assigned before checkVersion runs, because it saves through them.
		schoolManager = SchoolDao.getInstance(getApplicationContext());
		areaManager = AreaDao.getInstance(getApplicationContext());
		// If either record is absent, both are written again. Integer.parseInt throws
		// NumberFormatException if a resource string is not a plain integer.
		if (!schoolManager.hasSchool(Integer.parseInt(getResources().getString(R.string.schoolId)))
				|| !areaManager.hasArea(Integer.parseInt(getResources().getString(R.string.areaId)))) {
			checkVersion();
		}

	}

	private void checkVersion() {
		String urlEncodeSearchHost = null;
		try {
			// "utf-8" is a charset Java always supports, so the catch is not expected to run. If
			// it did, a null host would be stored. Encoding turns the ":" in host:port into "%3A".
			urlEncodeSearchHost = URLEncoder.encode(searchHost, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		SchoolInfo schoolInfo = new SchoolInfo(Integer.parseInt(getResources().getString(R.string.schoolId)),
				getResources().getString(R.string.schoolName), "http://" + mainHost + logoPath, searchUrl,
				urlEncodeSearchHost, Integer.parseInt(getResources().getString(R.string.areaId)),
				Integer.parseInt(getResources().getString(R.string.version)), "", "", "", "", 0);
		schoolManager.saveSchool(schoolInfo);

		AreaInfo areaInfo = new AreaInfo(Integer.parseInt(getResources().getString(R.string.areaId)), logoPath,
				getResources().getString(R.string.areaName), mainHost, bookHost, engHost, journalHost, newspaperHost,
				qwHost, mcHost);
		areaManager.saveArea(areaInfo);
	}
}
