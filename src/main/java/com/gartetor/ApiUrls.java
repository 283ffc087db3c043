/*
 * Holds the app's web service addresses as public static mutable String fields, most of them
 * String.format templates, plus three builders that fill such templates. Host fields start with
 * fixed defaults. The host-based templates are joined at class initialization, which runs in
 * textual order, so they take the default hosts declared above them. applyAreaInfo later replaces
 * every host field and re-joins the mcHost, bookHost, newspaperHost and mainHost templates. It
 * also passes the new hosts to LibraryUrls, BookApiUrls and StatisticReporter. Templates written
 * with a literal host keep that host after an area switch.
 */
package com.gartetor;

import com.gartetor.bookstore.BookApiUrls;
import com.gartetor.scholarship.LibraryUrls;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.util.AppConfig;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.Md5Util;
import com.gartetor.util.StatisticReporter;

public class ApiUrls {

	/**
	 * Read only once, when rssChannelUrl is initialized further down. Assigning a new value later
	 * leaves rssChannelUrl holding "100".
	 */
	public static String descriptionLength = "100";
	public static String schoolsAllUrl = "http://m.libportal.example/apis/unit/appSchools.jspx?vsAll=true";
	public static String schoolsUrl = "http://m.libportal.example/apis/unit/appSchools.jspx";
	/**
	 * The single %s takes the version text, so callers pass any value that String.format can
	 * render as a string.
	 */
	public static String schools4MobileUrl = "http://mc.m.libportal.example/apis/unit/schools4Mobile.jspx?version=%s";
	/**
	 * Default hosts, replaced together by applyAreaInfo. The templates built from them below are
	 * joined from these values at class initialization.
	 */
	public static String mainHost = "m.libportal.example";
	public static String bookHost = "book.m.libportal.example";
	public static String engHost = "eng.m.libportal.example";
	public static String journHost = "jour.m.libportal.example";
	public static String newspaperHost = "newspaper.m.libportal.example";
	public static String qwHost = "qw.m.libportal.example";
	public static String mcHost = "mc.m.libportal.example";
	/**
	 * Unlike most templates here, unitid is %s, so an int or a String both format without error.
	 */
	public static String carouselListUrl = "http://mc.m.libportal.example/apis/carousel/unitCarouselList.jspx?productid=1&unitid=%s&available=1&pageSize=-1";

	/**
	 * Area and school ids that are zero or negative become empty parameters, and a null or "guest"
	 * opacCode becomes empty. For example, (0, 12, "guest", "t") yields
	 * areaId=&schoolId=12&opacCode=&token=t. productId is %d and is filled from
	 * AppConfig.environment, so that value must be an integral type or String.format throws. The
	 * token is inserted as given.
	 */
	public static String buildAddClientUrl(int areaId, int schoolId, String opacCode, String token) {
		String areaIdText = areaId > 0 ? String.valueOf(areaId) : "";
		String schoolIdText = schoolId > 0 ? String.valueOf(schoolId) : "";
		// Reassigning the parameter keeps the format call below identical to the one in
		// buildCancelClientUrl.
		opacCode = opacCode == null || opacCode.equals("guest") ? "" : opacCode ;
		return formatUrl("http://%s/apis/push/xinAddClient.jspx?productId=%d&areaId=%s&schoolId=%s&opacCode=%s&token=%s&clientType=3",
				ApiUrls.mcHost, AppConfig.environment, areaIdText, schoolIdText, opacCode, token);
	}

	/**
	 * Applies the same id and opacCode rules as buildAddClientUrl but targets the cancel endpoint.
	 * Keep the two methods in step so registration and cancellation send matching parameters.
	 */
	public static String buildCancelClientUrl(int areaId, int schoolId, String opacCode, String token) {
		String areaIdText = areaId > 0 ? String.valueOf(areaId) : "";
		String schoolIdText = schoolId > 0 ? String.valueOf(schoolId) : "";
		opacCode = opacCode == null || opacCode.equals("guest") ? "" : opacCode ;
		return formatUrl("http://%s/apis/push/xinCancelClient.jspx?productId=%d&areaId=%s&schoolId=%s&opacCode=%s&token=%s&clientType=3",
				ApiUrls.mcHost, AppConfig.environment, areaIdText, schoolIdText, opacCode, token);
	}

	// Switches the hosts to those of the given area and rebuilds the host-dependent URLs.
	public static void applyAreaInfo(AreaInfo info) {
		// A null area leaves every host and template unchanged.
		if (info == null) {
			return;
		}
		// Logs the area before any field changes, so the log shows what is about to be applied.
		Logger.log(info.toString());
		mainHost = info.getMainHost();
		bookHost = info.getBookHost();
		engHost = info.getEngHost();
		journHost = info.getJourHost();
		newspaperHost = info.getNewspaperHost();
		qwHost = info.getQwHost();
		mcHost = info.getMcHost();
		// LibraryUrls receives all seven hosts in this positional order, which must match its
		// parameter order.
		LibraryUrls.configureHosts(mainHost, bookHost, engHost, journHost, newspaperHost, qwHost, mcHost);
		// BookApiUrls uses only the mc host.
		BookApiUrls.host=mcHost;
		// Each re-joined template must keep the same path and placeholders as its field
		// initializer below. Otherwise callers that format it would get different results before
		// and after an area is applied.
		userLoginUrl = "http://" + mcHost + "/apis/user/userLogin.jspx?areaid=%d&schoolid=%d&userType=0&username=%s&password=%s";
		userLoginEncUrl = "http://" + mcHost + "/apis/user/userLogin.jspx?areaid=%d&schoolid=%d&userType=0&username=%s&password=%s&encPwd=1";
		userPerfectCodeUrl = "http://" + mcHost + "/apis/user/userPerfect.jspx?code=%s&userinfo.phone=%s&userinfo.email=%s&userinfo.displayname=%s&userinfo.department=%s&regtype=2";
		userPerfectUrl = "http://" + mcHost + "/apis/user/userPerfect.jspx?userinfo.phone=%s&userinfo.email=%s&userinfo.displayname=%s&userinfo.department=%s&regtype=2";
		userPerfectEmailUrl = "http://" + mcHost + "/apis/user/userPerfect.jspx?userinfo.email=%s&regtype=3";
		userPerfectOpacUrl = "http://" + mcHost + "/apis/user/userPerfect.jspx?code=%s&schoolid=%d&userinfo.opacCode=%s&userinfo.opacPin=%s&userinfo.phone=%s&userinfo.email=%s&regtype=1";
		sendCheckCodeUrl = "http://" + mcHost + "/apis/user/sendCheckCode.jspx?userinfo.phone=%s";
		opacLinkUrl = "http://" + mcHost + "/api/opac/showOpacLink.jspx?newSign";
		bookSearchUrl = "http://" + bookHost + "/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";
		showUserScribesUrl = "http://" + mcHost + "/api/ird/showUserScribes.jspx";
		addScribeCataUrl = "http://" + mcHost + "/api/ird/addScribe.jspx?type=%s&cataid=%s&uuid=%s";
		cancelScribeUrl = "http://" + mcHost + "/api/ird/cancelScribe.jspx?type=%s&uuid=%s";
		addScribeDxUrl = "http://" + mcHost + "/api/ird/addScribe.jspx?type=%s&dxid=%s";
		cancelScribeDxUrl = "http://" + mcHost + "/api/ird/cancelScribe.jspx?type=%s&dxid=%s";
		myPostersUrl = "http://" + mcHost + "/apis/activity/myPosters.jspx?page=%d&pageSize=%d";
		canUploadUrl = "http://" + mcHost + "/apis/activity/canUpload.jspx";
		canUploadLengthUrl = "http://" + mcHost + "/apis/activity/canUpload.jspx?fileLength=%s";
		uploadPosterUrl = "http://" + mcHost + "/apis/activity/uploadPoster.jspx";
		addGoodPosterUrl = "http://" + mcHost + "/apis/activity/addGoodPoster.jspx?posterId=%d";
		delMyPosterUrl = "http://" + mcHost + "/apis/activity/delMyPoster.jspx?&id=%d";
		superPostersUrl = "http://" + mcHost + "/apis/activity/superPosters.jspx?page=%d&pageSize=%d";
		newPostersUrl = "http://" + mcHost + "/apis/activity/newPosters.jspx?page=%d&pageSize=%d";
		searchPostersUrl = "http://" + mcHost + "/apis/activity/searchPosters.jspx?page=%d&pageSize=%d&sw=%s";
		rewardsUrl = "http://" + mcHost + "/apis/activity/rewards.jspx";
		describePosterUrl = "http://" + mcHost + "/apis/activity/describe.jspx";
		// A plain base address, not a template, built from mainHost rather than mcHost.
		rssImageBaseUrl = "http://" + mainHost;
		// The statistics template lives in StatisticReporter but is switched here, so reports
		// follow the selected area's mc host.
		StatisticReporter.STATISTIC_URL_FORMAT = "http://" + mcHost + "/tong.jsp?clientType=android&productId=%d&unitid=%d&appid=%s&funName=%s&timestamp=%s&opacCode=%s";
		processUrl = "http://" + mcHost + "/other/process?productId=%d";
		getFeedsUrl = "http://" + mcHost + "/apis/feedback/getFeeds.jspx?ssid=%s&id=%s&productId=%d";
		upFeedbackUrl = "http://" + mcHost + "/apis/feedback/upFeedback.jspx";
		getFeedsAllUrl = "http://" + mcHost + "/apis/feedback/getFeeds.jspx?pageSize=-1&type=2&ssid=%s&id=%s&productId=%d";
		markFeedUrl = "http://" + mcHost + "/apis/feedback/mark.jspx?id=%s&productId=%d";
		uploadHeadPicUrl = "http://" + mcHost + "/apis/user/uploadHeadPic.jspx";
		customUploadUrl = "http://" + mcHost + "/apis/custom/upload.jspx";
		uploadHistoryUrl = "http://" + mcHost + "/apis/custom/uploadHistory.jspx?restype=%d&cpage=%d";
		// These two use newspaperHost and bookHost. A change to those hosts alone would not affect
		// the mc-based templates above.
		npDetailJsonUrl = "http://" + newspaperHost + "/views/specific/mobilejson/searchnpdetailjson.jsp?dxNumber=%s&d=%s";
		searchBookUrl = "http://" + bookHost + "/views/specific/mobilejson/searchbookforiphone.jsp?json=mjson&dxNumber=%s&d=%s&unitid=%s&showdown=1";
	}

	/**
	 * These video templates and the ones through microVideosUrl hard-code the mc host, so
	 * applyAreaInfo does not move them.
	 */
	public static String videoRecomsUrl = "http://mc.m.libportal.example/apis/video/videoRecoms.jspx?page=%d&pageSize=%d";
	public static String videoCatasUrl = "http://mc.m.libportal.example/apis/video/videoCatas.jspx?page=%d&pageSize=%d";
	public static String videosUrl = "http://mc.m.libportal.example/apis/video/videos.jspx?cataid=%s&page=%d&pageSize=%d";
	public static String videoVoUrl = "http://mc.m.libportal.example/apis/video/videoVo.jspx?dxid=%s";
	public static String searchVideosUrl = "http://mc.m.libportal.example/apis/video/searchVideos.jspx?sw=%s&page=%d&pageSize=%d";
	public static String microVideosDownloadUrl = "http://mc.m.libportal.example/apis/microVideo/microVideosByDownload.jspx?page=%d&pageSize=%d";
	public static String microVideosScanUrl = "http://mc.m.libportal.example/apis/microVideo/microVideosByScan.jspx?page=%d&pageSize=%d";
	/**
	 * cataid is sent empty, and only page and pageSize are filled.
	 */
	public static String microVideosUrl = "http://mc.m.libportal.example/apis/microVideo/microVideos.jspx?cataid=&page=%d&pageSize=%d";

	/**
	 * The two %s values are joined with a comma into a single location parameter.
	 */
	public static String schoolsLocateUrl = "http://mc.m.libportal.example/apis/unit/schools4Locate.jspx?location=%s,%s";

	public static String menusUrl = " http://mc.m.libportal.example/apis/message/menus.jspx";
	/**
	 * cataid, areaid, unitid and time are %d, so they need integral arguments. A long time value
	 * formats correctly with %d.
	 */
	public static String messageListUrl = "http://mc.m.libportal.example/apis/message/messageList.jspx?cpage=%d&cataid=%d&clientid=%s&areaid=%d&unitid=%d&uid=%s&time=%d";
	public static String messageDetailUrl = "http://mc.m.libportal.example/apis/message/messageDetail.jspx?id=%d&clientid=%s&receiver=%s";
	public static String readReceiptsUrl = "http://mc.m.libportal.example/apis/message/readReceipts.jspx?clientid=%s&receiver=%s&msgids=%s";
	/**
	 * Here areaid and unitid are %s, unlike messageListUrl, so the same values may be passed as
	 * strings.
	 */
	public static String unreadCountUrl = "http://mc.m.libportal.example/apis/message/unreadCount.jspx?clientid=%s&time=%d&cataid=%d&typeid=%d&areaid=%s&unitid=%s&uid=%s";

	public static String rssItemListUrl = "http://mc.m.libportal.example/apis/rss/rssChannelItemList.jspx?uuid=%s&page=%d";
	public static String rssItemInfoUrl = "http://mc.m.libportal.example/apis/rss/rssChannelItemInfo.jspx?id=%s";
	public static String rssItemInfoSiteUrl = "http://mc.m.libportal.example/apis/rss/rssChannelItemInfo.jspx?siteID=%s&id=%s";
	public static String npDetailContentUrl = "http://mc.m.libportal.example/apis/newspaper/getDetailContent.jspx?dxid=%s&id=%s&noContent=true";

	// The enc parameter is the hash of the user name joined with a fixed salt.
	public static String buildRandomPwdUrl(String userName, String areaId, String schoolId, String productId) {
		// The signature is the MD5 hex of the raw user name with the fixed salt appended. The
		// query carries the URL-encoded name, so the server must decode it before checking enc.
		// areaId, schoolId and productId are inserted as given.
		String sign = Md5Util.md5Hex(userName + "YOUR_SIGN_SALT");
		return formatUrl("http://mc.m.libportal.example/apis/user/sendRandomPwd.jspx?uname=%s&enc=%s&areaid=%s&schoolid=%s&productId=%s",
		                 HttpUtils.encode(userName), sign, areaId, schoolId, productId);
	}

	/**
	 * Joined at class initialization from the default newspaperHost, since host fields are
	 * declared above. It is re-joined in applyAreaInfo.
	 */
	public static String npDetailJsonUrl = "http://" + newspaperHost + "/views/specific/mobilejson/searchnpdetailjson.jsp?dxNumber=%s&d=%s";

	/**
	 * userLoginEncUrl differs only by encPwd=1, which selects an encoded password in the same
	 * request shape. Both take areaid and schoolid as %d.
	 */
	public static String userLoginUrl = "http://" + mcHost + "/apis/user/userLogin.jspx?areaid=%d&schoolid=%d&userType=0&username=%s&password=%s";
	public static String userLoginEncUrl = "http://" + mcHost + "/apis/user/userLogin.jspx?areaid=%d&schoolid=%d&userType=0&username=%s&password=%s&encPwd=1";
	/**
	 * Written with a literal host, so it is not re-joined in applyAreaInfo.
	 */
	public static String loginKeyUrl = "http://mc.m.libportal.example/apis/user/getLoginKey.jspx";
	public static String userPerfectUrl = "http://" + mcHost + "/apis/user/userPerfect.jspx?userinfo.phone=%s&userinfo.email=%s&userinfo.displayname=%s&userinfo.department=%s&regtype=2";
	public static String userPerfectCodeUrl = "http://" + mcHost + "/apis/user/userPerfect.jspx?code=%s&userinfo.phone=%s&userinfo.email=%s&userinfo.displayname=%s&userinfo.department=%s&regtype=2";
	public static String userPerfectEmailUrl = "http://" + mcHost + "/apis/user/userPerfect.jspx?userinfo.email=%s&regtype=3";
	/**
	 * The placeholder order is code, schoolid (%d), opacCode, opacPin, phone, email, and arguments
	 * must follow it exactly.
	 */
	public static String userPerfectOpacUrl = "http://" + mcHost + "/apis/user/userPerfect.jspx?code=%s&schoolid=%d&userinfo.opacCode=%s&userinfo.opacPin=%s&userinfo.phone=%s&userinfo.email=%s&regtype=1";
	public static String sendCheckCodeUrl = "http://" + mcHost + "/apis/user/sendCheckCode.jspx?userinfo.phone=%s";

	public static String apkInfoUrl = "http://mc.m.libportal.example/apis/other/apkInfo.jspx?apkid=%s";

	public static String showVersionUrl = "http://m.libportal.example/api/app/showVersion.jspx?type=pad";
	/**
	 * The hot-info templates take schoolid as %d, and the hot parameter picks book, jour or np.
	 */
	public static String hotBookUrl = "http://m.scholarhub.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=book";
	public static String recoUrl = "http://m.libportal.example/apis/ird/reco.jspx?channel=book&start=&end=";
	public static String hotJourUrl = "http://m.scholarhub.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=jour";
	public static String hotNpUrl = "http://m.scholarhub.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=np";
	public static String hotDataUrl = "http://www.cataloghub.example/ipad/getdata.aspx?action=hot&page=1&count=20&u=&type=2";
	public static String phoneAreaSchoolUrl = "http://m.scholarhub.example/api/group/phoneAreaSchoolInfo.jspx?schoolid=%d";
	/**
	 * pageNum is left empty at the end, so a caller can append the page number as plain text after
	 * formatting.
	 */
	public static String newsSearchUrl = "http://dx.searchnode.example:8181/news/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";
	public static String webpageSearchUrl = "http://dx.searchnode.example:8181/webpage/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";

	/**
	 * The poster templates are built from the default mc host here and re-joined in applyAreaInfo.
	 * Paged ones take page and pageSize as %d.
	 */
	public static String superPostersUrl = "http://" + mcHost + "/apis/activity/superPosters.jspx?page=%d&pageSize=%d";
	public static String addGoodPosterUrl = "http://" + mcHost + "/apis/activity/addGoodPoster.jspx?posterId=%d";
	public static String myPostersUrl = "http://" + mcHost + "/apis/activity/myPosters.jspx?page=%d&pageSize=%d";
	public static String newPostersUrl = "http://" + mcHost + "/apis/activity/newPosters.jspx?page=%d&pageSize=%d";
	public static String searchPostersUrl = "http://" + mcHost + "/apis/activity/searchPosters.jspx?page=%d&pageSize=%d&sw=%s";
	public static String canUploadUrl = "http://" + mcHost + "/apis/activity/canUpload.jspx";
	public static String canUploadLengthUrl = "http://" + mcHost + "/apis/activity/canUpload.jspx?fileLength=%s";
	public static String uploadPosterUrl = "http://" + mcHost + "/apis/activity/uploadPoster.jspx";
	public static String rewardsUrl = "http://" + mcHost + "/apis/activity/rewards.jspx";
	public static String delMyPosterUrl = "http://" + mcHost + "/apis/activity/delMyPoster.jspx?&id=%d";
	public static String describePosterUrl = "http://" + mcHost + "/apis/activity/describe.jspx";

	/**
	 * customUploadUrl takes no arguments. uploadHistoryUrl takes restype and cpage as %d.
	 */
	public static String customUploadUrl = "http://" + mcHost + "/apis/custom/upload.jspx";
	public static String uploadHistoryUrl = "http://" + mcHost + "/apis/custom/uploadHistory.jspx?restype=%d&cpage=%d";

	public static String mobileBaseUrl = "http://m.libportal.example";
	public static String resourceCataListUrl = "http://m.libportal.example/api/rss/resourceCataList.jspx";
	public static String rssCataChannelUrl = "http://m.libportal.example/api/rss/rssCataChannelList.jspx?cataid=%s&cpage=%d";
	public static String rssCataChannelPagedUrl = "http://m.libportal.example/api/rss/rssCataChannelList.jspx?cataid=%s&cpage=%d&pagesHelper.pageSize=%d";
	/**
	 * descriptionLength is appended once at initialization, giving descripLen=100. The page size
	 * is fixed at 20, and uuid and cpage are the only placeholders.
	 */
	public static String rssChannelUrl = "http://content.m.libportal.example/rss/channel.jspx?uuid=%s&cpage=%d&pageSize=20&descripLen=" + descriptionLength;
	public static String rssItemUrl = "http://content.m.libportal.example/rss/item.jspx?id=%s";
	public static String bookIndexUrl = "http://www.bookvault.example/s/index.php";
	public static String channelNewCoverUrl = "http://content.m.libportal.example/rss/channelNewCover.jspx?uuid=%s";
	/**
	 * A host-only base address with no path and no placeholders.
	 */
	public static String rssImageBaseUrl = "http://" + mainHost;

	/**
	 * The subscribe endpoints use the /api/ path rather than /apis/. The Cata variants identify
	 * the target by cataid and uuid, the Dx variants by dxid.
	 */
	public static String showUserScribesUrl = "http://" + mcHost + "/api/ird/showUserScribes.jspx";
	public static String addScribeCataUrl = "http://" + mcHost + "/api/ird/addScribe.jspx?type=%s&cataid=%s&uuid=%s";
	public static String cancelScribeUrl = "http://" + mcHost + "/api/ird/cancelScribe.jspx?type=%s&uuid=%s";
	public static String addScribeDxUrl = "http://" + mcHost + "/api/ird/addScribe.jspx?type=%s&dxid=%s";
	public static String cancelScribeDxUrl = "http://" + mcHost + "/api/ird/cancelScribe.jspx?type=%s&dxid=%s";

	public static String emptyString = "";

	/**
	 * pageSize is fixed at 20, and revision is %s.
	 */
	public static String npDetailListUrl = "http://mc.m.libportal.example/apis/newspaper/getNpDetailList.jspx?dxid=%s&page=%d&pageSize=20&revision=%s&trimon=n";
	/**
	 * The tail after the id parameter is the same text as npDetailSuffix. Keep both in step when
	 * either changes.
	 */
	public static String npDetailUrl = "http://newspaper.m.libportal.example/views/specific/mobilejson/searchlastnpdetail.jsp?newid=%s&id=%s&unitid=4518&enc=YOUR_ENC_KEY&json=mjson";
	public static String npDetailSuffix = "&unitid=4518&enc=YOUR_ENC_KEY&json=mjson";
	public static String showAllNpUrl = "http://m.libportal.example/api/ird/showAllNP.jspx";
	/**
	 * Both paged newspaper lists fix the page size at 24, so only cpage is filled.
	 */
	public static String showAllNpPagedUrl = "http://m.libportal.example/api/ird/showAllNP.jspx?cpage=%d&pagesHelper.pageSize=24";
	public static String showAllNpHotUrl = "http://m.libportal.example/api/ird/showAllNP.jspx?hot=true&cpage=%d&pagesHelper.pageSize=24";
	public static String areasUrl = "http://mc.m.libportal.example/apis/newspaper/getAreas.jspx";
	/**
	 * areaid is %s and the page size is fixed at 24.
	 */
	public static String npsByAreaUrl = "http://mc.m.libportal.example/apis/newspaper/getNpsByAreaid.jspx?areaid=%s&page=%d&pageSize=24";
	public static String npSearchUrl = "http://mc.m.libportal.example/apis/newspaper/mnpSearch.jspx?sw=%s&page=%d";
	public static String npsRecsUrl = "http://mc.m.libportal.example/apis/newspaper/getNpsRecs.jspx";
	public static String npsScsUrl = "http://mc.m.libportal.example/apis/newspaper/getNpsScs.jspx";

	public static String extendFieldUrl = "http://m.libportal.example/apis/duxiu/extendfield.jspx?schoolid=%d";

	public static String videoCataUrl = "http://m.libportal.example/api/ird/showVideoCata.jspx";
	/**
	 * Video list pages are fixed at 20 with type=android. The audio list and paged audio templates
	 * below also fix 20 per page.
	 */
	public static String videoListUrl = "http://m.libportal.example/api/ird/showVideoList.jspx?cataid=%s&cpage=%d&pagesHelper.pageSize=20&type=android";
	public static String videoUrl = "http://m.libportal.example/api/ird/showVideo.jspx?videoDxid=%s&type=android";
	public static String audioCataUrl = "http://m.libportal.example/api/ird/showAudioCata.jspx";
	public static String audioListUrl = "http://m.libportal.example/api/ird/showAudioList.jspx?cataid=%s&cpage=%d&pagesHelper.pageSize=20";
	public static String audioPagedUrl = "http://m.libportal.example/api/ird/showAudio.jspx?audioDxid=%s&pageAble=true&cpage=%d&pagesHelper.pageSize=20";
	public static String audioUrl = "http://m.libportal.example/api/ird/showAudio.jspx?audioDxid=%s";
	public static String audioPresetUrl = "http://mc.m.libportal.example/apis/audio/audioPresetList.jspx";

	/**
	 * p_a_g_e contains no % sign, so String.format leaves it unchanged in the result. clientType
	 * and version are %s, while productId, areaId, schoolId and dpi are %d.
	 */
	public static String resourceCatasUrl = "http://mc.m.libportal.example/api/app/resouceCatas.jspx?productId=%d&areaId=%d&schoolId=%d&clientType=%s&version=%s&dpi=%d&page=p_a_g_e";
	public static String bindAppUrl = "http://mc.m.libportal.example/api/app/bindApp.jspx?productId=%d&schoolId=%d&appId=%s&username=%s";
	public static String unBindAppUrl = "http://mc.m.libportal.example/api/app/unBindApp.jspx?productId=%d&schoolId=%d&appId=%s&username=%s";
	/**
	 * clientType is fixed to androidphone here. boundAppsTypedUrl takes it as an extra %s placed
	 * before dpi.
	 */
	public static String boundAppsUrl = "http://mc.m.libportal.example/api/app/boundApps.jspx?productId=%d&areaId=%d&schoolId=%d&username=%s&version=%s&clientType=androidphone&dpi=%d";
	public static String boundAppsTypedUrl = "http://mc.m.libportal.example/api/app/boundApps.jspx?productId=%d&areaId=%d&schoolId=%d&username=%s&version=%s&clientType=%s&dpi=%d";
	/**
	 * The username and password are inserted as given, while schoolid and productid are %d.
	 */
	public static String registUrl = "http://mc.m.libportal.example/api/app/regist.jspx?rb.username=%s&rb.password=%s&rb.schoolid=%d&rb.productid=%d";

	/**
	 * Joined from the default bookHost at initialization and re-joined in applyAreaInfo. It takes
	 * sw and gcdomain as %s.
	 */
	public static String bookSearchUrl = "http://" + bookHost + "/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";
	public static String opacLinkUrl = "http://" + mcHost + "/api/opac/showOpacLink.jspx?newSign";

	public static String bookMobileBaseUrl = "http://book1.m.scholarhub.example/views/specific/iphone/";
	public static String libraryMobileUrl = "http://m.scholarhub.example/";

	public static String searchBookUrl = "http://" + bookHost + "/views/specific/mobilejson/searchbookforiphone.jsp?json=mjson&dxNumber=%s&d=%s&unitid=%s&showdown=1";

	/**
	 * The only placeholder is productId, as %d.
	 */
	public static String processUrl = "http://" + mcHost + "/other/process?productId=%d";

	/**
	 * Unlike the other feedback templates, this one hard-codes the mc host and is not re-joined
	 * when the area changes.
	 */
	public static String feedbackUrl = "http://mc.m.libportal.example/api/feed/feedback.jspx?body=%s&email=%s&phone=%s&name=%s";
	public static String getFeedsUrl = "http://" + mcHost + "/apis/feedback/getFeeds.jspx?ssid=%s&id=%s&productId=%d";
	public static String upFeedbackUrl = "http://" + mcHost + "/apis/feedback/upFeedback.jspx";
	public static String getFeedsAllUrl = "http://" + mcHost + "/apis/feedback/getFeeds.jspx?pageSize=-1&type=2&ssid=%s&id=%s&productId=%d";
	public static String markFeedUrl = "http://" + mcHost + "/apis/feedback/mark.jspx?id=%s&productId=%d";

	public static String uploadHeadPicUrl = "http://" + mcHost + "/apis/user/uploadHeadPic.jspx";

	public static String shakeUrl = "http://app1.cataloghub.example/bookshake/shake/index";
	public static String searchAudiosUrl = "http://m.libportal.example/api/ird/searchAudios.jspx?audioName=%s&cpage=%d";

	/**
	 * Formats with the default locale. A placeholder whose argument type does not match throws an
	 * IllegalFormatException, and a missing argument throws MissingFormatArgumentException. Extra
	 * arguments are ignored.
	 */
	private static String formatUrl(String format, Object... args) {
		return String.format(format, args);
	}
}
