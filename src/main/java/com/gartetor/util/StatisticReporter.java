/*
 * Reports user actions as statistics records. Each named wrapper calls sendStatistic with a fixed
 * module, an action code and a Chinese label, plus an optional id or info string as params.
 * sendStatistic builds a query URL from AppConfig values, the module, the action and the current
 * time, and chooses GET or POST by length. It attaches the device id and user agent from
 * StatisticsManager and hands the record to StatisticsService through an explicit intent. It then
 * calls notifyAction; the label travels only to notifyAction and never into the URL.
 */
package com.gartetor.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.gartetor.statistics.StatisticsManager;
import com.gartetor.statistics.StatisticsService;
import com.gartetor.statistics.dao.StatisticInfo;

public class StatisticReporter {
	
	
	/**
	 * There are five specifiers, two %d integers followed by three %s strings, filled in that
	 * order by sendStatistic; the field is public and not final, so reassigning it changes every
	 * URL built afterwards.
	 */
	public static String STATISTIC_URL_FORMAT = "http://stats.example/tong.jsp?clientType=android&productId=%d&unitid=%d&appid=%s&funName=%s&timestamp=%s";
	
	public static void initStatistics(Context context) {
	}
	
	public static void stopStatistics(Context context) {
	}
	
	
	/**
	 * Wrappers share one module string per area, such as "tushu" here and for moving and reading
	 * books, and "rss" for favorites and subscriptions; within a module only the action code tells
	 * calls apart.
	 */
	public static void openBookshelf(Context context) {
		sendStatistic(context, "tushu", "openbookshelf", "打开书架", null);
	}
	
	public static void openFavorites(Context context) {
		sendStatistic(context, "rss", "openrssfavorite", "打开收藏夹", null);
	}

	public static void openSubscriptions(Context context) {
		sendStatistic(context, "rss", "usesubscribe", "打开订阅频道", null);
	}

	public static void editSubscription(Context context) {
		sendStatistic(context, "rss", "editsubscribe", "编辑订阅", null);
	}

	public static void downloadSubscription(Context context) {
		sendStatistic(context, "rss", "downloadsubscribe", "离线下载", null);
	}

	public static void clearCache(Context context) {
		sendStatistic(context, "setting", "clearcache", "清理缓存", null);
	}

	public static void addSubscription(Context context) {
		sendStatistic(context, "rss", "addsubscribe", "添加订阅", null);
	}

	/**
	 * An empty module still fills the appid slot, producing "appid=" with no value; many app-level
	 * and account events below do the same.
	 */
	public static void checkAppUpdate(Context context) {
		sendStatistic(context, "", "appupdate", "应用更新", null);
	}

	public static void moveBookToCategory(Context context) {
		sendStatistic(context, "tushu", "bsmovebook", "书架将图书转移分类", null);
	}

	/**
	 * The id is sent as params, so sendStatistic appends it after an ampersand unchanged, or sends
	 * it as a POST body once the URL plus the id exceeds 8182 characters.
	 */
	public static void readBookLocal(Context context, String bid) {
		sendStatistic(context, "tushu", "bsreadbook", "本地阅读图书", bid);
	}

	public static void downloadBook(Context context, String bid) {
		sendStatistic(context, "xueshuziyuan", "downloadbook", "下载图书", bid);
	}

	/**
	 * The action playVideo is also sent under gongkaike, shipin and webapp, so only the module
	 * tells these apart in the URL.
	 */
	public static void playAcademicVideo(Context context, String vid) {
		sendStatistic(context, "xueshuziyuan", "playVideo", "学术资源在线播放视频", vid);
	}

	public static void readDissertationOnline(Context context, String dissId) {
		sendStatistic(context, "xueshuziyuan", "readdissonline", "在线阅读论文", dissId);
	}

	public static void readNewspaperOnline(Context context, String newspaperId) {
		sendStatistic(context, "xueshuziyuan", "readnewspaperonline", "在线阅读报纸", newspaperId);
	}

	public static void readJournalOnline(Context context, String jouralId) {
		sendStatistic(context, "xueshuziyuan", "readjournalonline", "在线阅读期刊", jouralId);
	}

	public static void readChapterOnline(Context context, String chapterId) {
		sendStatistic(context, "xueshuziyuan", "readchapteronline", "在线阅读章节", chapterId);
	}

	public static void readBookOnline(Context context, String bid) {
		sendStatistic(context, "xueshuziyuan", "readbookonline", "在线阅读图书", bid);
	}

	/**
	 * Browse and search events carry no params, so they always take the plain GET branch.
	 */
	public static void browseVideos(Context context) {
		sendStatistic(context, "xueshuziyuan", "videobrowse", "学术资源视频分类浏览", null);
	}

	public static void browseNewspapers(Context context) {
		sendStatistic(context, "xueshuziyuan", "newspaperbrowse", "学术资源报纸分类浏览", null);
	}

	public static void browseJournals(Context context) {
		sendStatistic(context, "xueshuziyuan", "journalbrowse", "学术资源期刊分类浏览", null);
	}

	public static void browseBooks(Context context) {
		sendStatistic(context, "xueshuziyuan", "bookbrowse", "学术资源图书分类浏览", null);
	}

	public static void searchVideos(Context context) {
		sendStatistic(context, "xueshuziyuan", "searchvideo", "学术资源搜索视频", null);
	}

	public static void searchDissertations(Context context) {
		sendStatistic(context, "xueshuziyuan", "searchdissertation", "学术资源搜索学位论文", null);
	}

	public static void searchNewspapers(Context context) {
		sendStatistic(context, "xueshuziyuan", "searchnewspaper", "学术资源搜索报纸", null);
	}

	public static void searchJournals(Context context) {
		sendStatistic(context, "xueshuziyuan", "searchjournal", "学术资源搜索期刊", null);
	}

	public static void searchChapters(Context context) {
		sendStatistic(context, "xueshuziyuan", "searchchapter", "学术资源搜索章节", null);
	}

	public static void searchBooks(Context context) {
		sendStatistic(context, "xueshuziyuan", "searchbook", "学术资源搜索图书", null);
	}

	public static void scanBarcode(Context context) {
		sendStatistic(context, "", "scanbarcode", "扫描条码", null);
	}

	public static void selectUnit(Context context) {
		sendStatistic(context, "", "selectunit", "选择单位", null);
	}

	/**
	 * Unlike the other wrappers, this one uses the caller's appid as the module, so it lands in
	 * the appid query slot; a null appid is formatted as the text "null".
	 */
	public static void openApp(Context context, String appid) {
		sendStatistic(context, appid, "openapp", "打开特定app", null);
	}
	
	public static void playPublicCourseVideo(Context context, String vid) {
		sendStatistic(context, "gongkaike", "playVideo", "播放公开课视频", vid);
	}
	
	public static void downloadPublicCourseVideo(Context context, String vid) {
		sendStatistic(context, "gongkaike", "downVideo", "下载公开课视频", vid);
	}
	
	public static void playCourseVideo(Context context, String vid) {
		sendStatistic(context, "shipin", "playVideo", "播放公开课视频", vid);
	}
	
	public static void playAudioBook(Context context, String aid) {
		sendStatistic(context, "youshengduwu", "playAudio", "播放有声读物", aid);
	}
	
	public static void playWebappVideo(Context context, String lid) {
		sendStatistic(context, "webapp", "playVideo", "播放webapp视频", lid);
	}
	
	/**
	 * Lifecycle events for start, exit, login and logout all use an empty module and no params.
	 */
	public static void startApplication(Context context) {
		sendStatistic(context, "", "startapplication", "启动应用", null);
	}

	public static void exitApplication(Context context) {
		sendStatistic(context, "", "exitapplication", "退出应用", null);
	}

	public static void login(Context context) {
		sendStatistic(context, "", "userlogin", "用户登录", null);
	}

	public static void logout(Context context) {
		sendStatistic(context, "", "userlogout", "用户退出", null);
	}
	
	public static void openScanHistory(Context context) {
		sendStatistic(context, "", "openscanhistory", "打开扫描历史", null);
	}
	
	public static void openBorrowInfo(Context context) {
		sendStatistic(context, "", "openborrowinfo", "打开借阅信息", null);
	}

	public static void openBindAccount(Context context) {
		sendStatistic(context, "", "openbindaccount", "打开绑定账户", null);
	}

	/**
	 * Social-account bind and unbind events come in pairs with separate action codes and no
	 * params.
	 */
	public static void bindTencentWeibo(Context context) {
		sendStatistic(context, "", "bindtencentweibo", "绑定腾讯微博", null);
	}

	public static void unbindTencentWeibo(Context context) {
		sendStatistic(context, "", "unbindtencentweibo", "解绑腾讯微博", null);
	}

	public static void bindSinaWeibo(Context context) {
		sendStatistic(context, "", "bindsinaweibo", "绑定新浪微博", null);
	}

	public static void unbindSinaWeibo(Context context) {
		sendStatistic(context, "", "unbindsinaweibo", "解绑新浪微博", null);
	}

	public static void bindRenren(Context context) {
		sendStatistic(context, "", "bindrenren", "绑定人人", null);
	}

	public static void unbindRenren(Context context) {
		sendStatistic(context, "", "unbindrenren", "解绑人人", null);
	}

	public static void changeBrightness(Context context) {
		sendStatistic(context, "", "changelightness", "调节亮度", null);
	}

	public static void changeThemeStyle(Context context) {
		sendStatistic(context, "", "changethemestyle", "改变主题风格", null);
	}

	public static void checkUpdate(Context context) {
		sendStatistic(context, "", "checkupdate", "检测更新", null);
	}

	public static void callService(Context context) {
		sendStatistic(context, "", "callus", "打客服电话", null);
	}

	public static void emailService(Context context) {
		sendStatistic(context, "", "emailus", "给客服发邮件", null);
	}

	public static void changeAccountInfo(Context context) {
		sendStatistic(context, "", "changeaccountinfo", "修改账户信息", null);
	}
	
	/**
	 * Moving to the background and to the foreground are separate actions, each sent without
	 * params by GET.
	 */
	public static void switchToBackground(Context context) {
		sendStatistic(context, "", "switchtobackground", "切换到后台", null);
	}
	
	public static void switchToForeground(Context context) {
		sendStatistic(context, "", "switchtoforeground", "切换到前台", null);
	}
	
	/**
	 * The whole deviceInfo string becomes params; for example, a 100-character URL plus a
	 * 9000-character string exceeds 8182 and is sent as a POST body.
	 */
	public static void reportDeviceInfo(Context context, String deviceInfo) {
		sendStatistic(context, "", "getDeviceInfo", "获取设备信息", deviceInfo);
	}
	
	public static void reportAppInstall(Context context, String appInfo) {
		sendStatistic(context, "", "appInstall", "应用安装量", appInfo);
	}

	public static void reserved(Context context) {
	}
	
	public static void sendStatistic(Context context,
			String module, String action, String label, String params) {
		// The formatted time contains a space and colons, and it passes through HttpUtils.encode
		// before it enters the query.
		String timestamp = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString();
		SharedPreferences preferences = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String username = preferences.getString("username", "guest");
		// The arguments fill the specifiers in order: environment and errorCode as the two %d
		// values, then module, action and the encoded timestamp; %d throws
		// IllegalFormatConversionException unless those AppConfig values are integral.
		String url = String.format(STATISTIC_URL_FORMAT,
				AppConfig.environment,
				AppConfig.errorCode,
				module,
				action,
				HttpUtils.encode(timestamp),
				username);
		// The action string is specific to the package, and setClass makes the intent explicit so
		// that it reaches StatisticsService directly.
		Intent intent = new Intent(context.getPackageName() + ".addStatistic");
		intent.setClass(context, StatisticsService.class);
		StatisticInfo statInfo = new StatisticInfo();
		// parameters too long for a URL are sent as a POST body
		if (params != null && (url.length() + params
				.length() > 8182)) {
			// For example, a 150-character URL with 8100 characters of params totals 8250, which
			// exceeds 8182, so the URL stays bare and the params become the body; the ampersand is
			// not counted in the sum.
			statInfo.setUrl(url);
			statInfo.setBody(params);
			statInfo.setMethod("POST");
		} else if (params != null) {
			// Shorter params are appended after an ampersand with no key and no encoding, so a
			// value like k=v becomes a query pair while a bare id becomes an item with no key.
			statInfo.setUrl(url + "&" + params);
			statInfo.setMethod("GET");
		} else {
			statInfo.setUrl(url);
			statInfo.setMethod("GET");
		}
		// The device id and user agent come from the StatisticsManager obtained with the
		// application context and are carried in every record.
		StatisticsManager statisticsManager = StatisticsManager.getInstance(context.getApplicationContext());
		statInfo.setDeviceId(statisticsManager.getDeviceId());
		statInfo.setUserAgent(statisticsManager.getUserAgent());
		intent.putExtra("StatisticInfo", statInfo);
		// startService returns before the service handles the intent, so the actual request
		// happens later, outside this call.
		context.startService(intent);
		// notifyAction runs on every branch, after the service start has been requested.
		notifyAction(context, module, action, label, params);
	}
	/**
	 * notifyAction receives all four fields but hands only context and action on to com.b.a.b.a.
	 */
	public static void notifyAction(Context context,
			String module, String action, String label, String params){
			com.b.a.b.a(context, action);
	}

}
