/*
 * Background task that brings the local school, area and city tables in line with the server. When
 * customization is off it fetches changes since a given version and applies adds, updates and
 * deletes. When customization is on it parses the full list and replaces the tables. Both paths
 * store a data version in user preferences. The parsed schools and areas lists stay on the task
 * for SchoolManager to read, and context and callback are dropped after delivery.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.util.Logger;
import com.gartetor.ApiUrls;
import com.gartetor.AppConfig;
import com.gartetor.document.NamedInfo;
import com.gartetor.document.OrganizationLevel;
import com.gartetor.document.SyncItem;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.CityDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.CityInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.util.ServerResponseParser;
import com.gartetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolDataSyncTask extends BackgroundTask<String, Void, Void> {
	private static final String tag = SchoolDataSyncTask.class.getSimpleName();

	private SchoolDao schoolDao;
	private AreaDao areaDao;
	private CityDao cityDao;
	private TaskListener callback;
	private List<NamedInfo> result;
	private Context context;
	/**
	 * Replaced with a new list at the start of each sync path and exposed through getSchools.
	 */
	private ArrayList<SchoolInfo> schools;
	private ArrayList<AreaInfo> areas;
	/**
	 * Delete instructions from the incremental response; null until syncSchoolsFromUrl runs.
	 */
	private ArrayList<SyncItem> changes = null;

	public SchoolDataSyncTask(Context context) {
		this.context = context;
		schoolDao = SchoolDao.getInstance(context);
		areaDao = AreaDao.getInstance(context);
		cityDao = CityDao.getInstance(context);
	}

	@Override
	protected Void syncInBackground(String... params) {	
		// params[0] is the stored data version; an empty or blank value makes the incremental path
		// wipe all tables first.
		String version = params[0];
		if(AppConfig.customization==false)
			result = syncSchoolsFromUrl(version);
		else
			result = loadLocalData();
		return null;
	}

	protected List<NamedInfo> syncSchoolsFromUrl(String version) {
		List<NamedInfo> list = null;
		areas = new ArrayList<AreaInfo>();
		schools = new ArrayList<SchoolInfo>();
		changes = new ArrayList<SyncItem>();
		ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
		// Passed to the parser; its version field is read after parsing.
		SyncResult syncResult = new SyncResult(this);
		
		String url = String.format(ApiUrls.schools4MobileUrl, version);
		Logger.debug("url", "url == " + url);
		// The parser receives the four lists, and the code below reads them; it returns a status
		// string.
		String serverResponse = ServerResponseParser.parseSchoolData(url, areas, schools, changes, cities, syncResult);
		// This exact server reply stops the sync here, leaving the tables and the stored version
		// untouched.
		if ("数据为变化".equals(serverResponse)) {
			return null;
		}
		// A blank version means there is no local baseline, so all three tables are emptied and
		// the response is applied as a full set.
		if (StringUtils.isBlank(version)) {
			areaDao.deleteAllAreas();
			cityDao.deleteAllCities();
			schoolDao.clearSchools();
		}
		// Both "update" and "add" are saved the same way; invalid entries and any other action are
		// skipped.
		if (areas.size() > 0) {
			for (AreaInfo areaInfo : areas) {
				if (areaInfo.isValid())
					if (areaInfo.getAction().equals("update")) {
						areaDao.saveArea(areaInfo);
					} else if (areaInfo.getAction().equals("add")) {
						areaDao.saveArea(areaInfo);
					}
			}
		}

		// Schools carry their action in the type field, and cities below carry it in the note
		// field.
		if (schools.size() > 0) {
			for (SchoolInfo school : schools) {
				if (!school.isValid())
					continue;
				if (school.getType().equals("update")) {
					schoolDao.saveSchool(school);
				} else if (school.getType().equals("add")) {
					schoolDao.saveSchool(school);
				}
			}
		}
		if (cities.size() > 0) {
			for (CityInfo city : cities) {
				if (city.isValid())
					if (city.getNote().equals("update")) {
						cityDao.saveCity(city);
					} else if (city.getNote().equals("add")) {
						cityDao.saveCity(city);
					}
			}
		}
		// Deletes run after every save, so an item both saved and listed for deletion in one
		// response ends up removed.
		if(!changes.isEmpty()) {
			for (SyncItem si : changes) {
				// The area's local id is looked up before its row is deleted, then its schools are
				// removed by that id, then the area itself.
				if(si.getLevel() == OrganizationLevel.Area && si.getAction().equals("delete")) {
					int uuid = si.getId();
					int id = areaDao.getIdByUuid(uuid);
					schoolDao.deleteByAreaId(id);
					areaDao.deleteAreaByUuid(uuid);
				} else if (si.getLevel() == OrganizationLevel.Province && si.getAction().equals("delete")) {
					int uuid = si.getId();
					int id = cityDao.getIdByUuid(uuid);
					schoolDao.deleteByCityId(id);
					cityDao.deleteCityByUuid(uuid);
				} else if(si.getLevel() == OrganizationLevel.School && si.getAction().equals("delete")) {
					int schoolUuid = si.getId();
					schoolDao.deleteByUuid(schoolUuid);
				}
			}
		}
		
		// A missing version is stored as an empty string, which the next incremental run treats as
		// blank and answers by resetting all tables.
		if (syncResult.version == null) {
			syncResult.version = "";
		}

		// 保存最新版数据
		UserPrefs.setVersion(context, syncResult.version);
		list = removeDisabled(list);
		return list;
	}

	/**
	 * Full reload: parses the complete list and, if any area or school comes back, clears all
	 * three tables and inserts each valid entry.
	 */
	private List<NamedInfo> loadLocalData() {
		List<NamedInfo> list = null;
		schools = new ArrayList<SchoolInfo>();
		areas = new ArrayList<AreaInfo>();
		ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
		ServerResponseParser.parseAreaSchoolList(ApiUrls.schoolsUrl, areas, schools, cities);
		// An empty parse result leaves the existing tables as they are.
		if (areas.size() > 0 || schools.size() > 0) {
			schoolDao.clearSchools();
			areaDao.deleteAllAreas();
			cityDao.deleteAllCities();
			saveSchools(schools);
			for(CityInfo city: cities)
				if(city.isValid())
					cityDao.insertCity(city);
			for(AreaInfo area: areas)
				if(area.isValid())
					areaDao.insertArea(area);
		}
		// The version comes from a separate URL and is stored even when the list parse returned
		// nothing.
		String version = ServerResponseParser.parseVersion(ApiUrls.schoolsAllUrl);
		UserPrefs.setVersion(context, version);
		list = removeDisabled(list);
		
		return list;
	}

	/**
	 * Removes invalid entries in place; after each removal the index steps back, so the element
	 * shifted into that slot is checked too, e.g. removing index 2 of [a,b,x,y] rechecks index 2,
	 * now y. Null passes through unchanged.
	 */
	private List<NamedInfo> removeDisabled(List<NamedInfo> list) {
		if(list != null){
			for (int i = 0; i < list.size(); i++) {
				if (!list.get(i).isValid()) {
					list.remove(i--);
				}
			}
		}
		return list;
	}

	/**
	 * Returns only the outcome of the last insert, e.g. true, false, true gives true; an empty
	 * list gives true.
	 */
	private boolean saveSchools(List<SchoolInfo> schools) {
		boolean deleted = true;
		for (SchoolInfo school : schools)
			deleted = saveSchool(school);
		return deleted;
	}

	/**
	 * Invalid schools are not inserted and count as false.
	 */
	private boolean saveSchool(SchoolInfo school) {
		if (school.isValid()) {
			return schoolDao.insertSchool(school);
		} else {
			return false;
		}
	}

	/**
	 * Passes the stored result to the callback, then clears context and callback so the finished
	 * task holds neither.
	 */
	@Override
	protected void onResultDelivered(Void result) {
		super.onResultDelivered(result);
		if (callback != null) {
			callback.onPostExecute(this.result);
		}
		context = null;
		callback = null;
	}

	public void setCallback(TaskListener callback) {
		this.callback = callback;
	}

	public List<SchoolInfo> getSchools() {
		return schools;
	}
	
	public List<AreaInfo> getAreas() {
		return areas;
	}
}
