/*
 * Fetches JSON from the server and turns it into the app's model objects. Most public methods
 * fetch a URL through HttpUtils, parse the body with org.json, check the integer "result" field,
 * and then either fill a list the caller passes in or return a newly built result object. Some
 * methods take the JSON text itself instead of a URL, even where the parameter is named url:
 * parseProAndSchools, parseWebApps, parseCollections, parseViewerParams, parseShareParams and
 * parseBook. JSON errors are mostly caught and printed, so callers get whatever was filled before
 * the failure. Helpers such as parseShowList, parseArea, addSchoolInfo, parseWebApp and
 * fillPageInfo are shared by the school, channel and library parsers, and updateApkInfo writes its
 * results into static fields on Global.
 */
package com.gartetor.util;

import android.text.TextUtils;
import android.util.Log;

import com.elnoren.document.Book;
import com.elnoren.document.Global;
import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.util.StringUtils;
import com.elnoren.util.ImageDownloader;
import com.elnoren.video.model.AudioInfo;
import com.elnoren.video.model.LibraryResult;
import com.gartetor.ApiUrls;
import com.gartetor.document.ArticleInfo;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.document.BookDetailInfo;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.LoginResultInfo;
import com.gartetor.document.MicroVideoInfo;
import com.gartetor.document.NPAreaInfo;
import com.gartetor.document.NPChannelInfo;
import com.gartetor.document.NamedInfo;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.document.OrganizationLevel;
import com.gartetor.document.PersonalCenterInfo;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.ResourceTypeMapper;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssCloudSubscriptionInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.document.StatusInfo;
import com.gartetor.document.SyncItem;
import com.gartetor.document.WebAppInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.school.AccountInfo;
import com.gartetor.school.SyncResult;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.CityInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.scholarship.document.ScholarshipResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用来解析从服务器端返回的各种数据信息
 */
public class ServerResponseParser {

    /**
     * Fetches url and returns msg.key only when result is 1. Any other result, a missing msg
     * object, a null response or a JSON error all return null, so callers cannot tell these cases
     * apart.
     */
    public static String parseKey(String url, String serverType) {
        String key = null;
        String response = HttpUtils.fetch(url);
        if (response != null) {
            try {
                JSONObject resp = new JSONObject(response);
                // optInt yields 0 when result is absent or not numeric, so a body without a result
                // field takes the else branch.
                int result = resp.optInt("result");
                if (result == 1) {
                    JSONObject msg = resp.optJSONObject("msg");
                    if (msg != null)
                        key = msg.optString("key");
                } else {
                    String errorMsg = resp.optString("errorMsg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    /**
     * Posts to postUrl and maps the reply into a LoginResultInfo. The result code chooses which
     * fields are copied: 0 copies errorMsg into the user number, 2 copies regCode into the user
     * name, and 1 copies the msg object. A connect timeout and a null reply both give code 0,
     * marked by the user-number text "timeout" or "error".
     */
    public static LoginResultInfo parseLoginResult(String postUrl) {
        String loginResultInfo = "";
        LoginResultInfo resultInfo = new LoginResultInfo();
        try {
            // 获取登录返回信息
            loginResultInfo = HttpUtils.post(postUrl);
        } catch (ConnectTimeoutException e) {
            // 连接超时
            e.printStackTrace();
            // A timeout returns before any parsing. The marker text in the user number is how
            // callers tell a timeout apart from other failures with code 0.
            resultInfo.setResultCode(0);
            resultInfo.setUserNumber("timeout");
            return resultInfo;
        }
        try {
            if (loginResultInfo == null) {
                resultInfo.setResultCode(0);
                resultInfo.setUserNumber("error");
            } else {
                JSONObject json = new JSONObject(loginResultInfo);
                // The whole raw reply is stored as the error message for every parsed reply,
                // including successful ones.
                resultInfo.setErrorMsg(loginResultInfo);
                resultInfo.setResultCode(json.optInt("result"));
                // Each of the three result checks below is separate, so a result other than 0, 1
                // or 2 keeps only the code and the raw text.
                if (json.optInt("result") == 0) {
                    resultInfo.setUserNumber(json.optString("errorMsg"));
                }
                if (json.optInt("result") == 2) {
                    resultInfo.setUserName(json.optString("regCode"));
                }
                if (json.optInt("result") == 1) {
                    JSONObject msg = json.optJSONObject("msg");
                    if (msg != null) {
                        // The msg keys are stored through setters whose names do not match them.
                        // For example, phone is read as a long into setLoginTime, and uid goes
                        // into setAvatar. Anything that reads this LoginResultInfo has to follow
                        // this exact key-to-setter mapping.
                        resultInfo.setLoginTime(msg.optLong("phone"));
                        resultInfo.setSchoolName(msg.optString("email"));
                        resultInfo.setSchoolCode(msg.optString("headpic"));
                        resultInfo.setPhone(msg.optString("minheadpic"));
                        resultInfo.setEmail(msg.optString("department"));
                        resultInfo.setNickname(msg.optString("displayname"));
                        resultInfo.setAvatar(msg.optString("uid"));
                        JSONObject unableEditInfo = msg.optJSONObject("unableEditInfo");
                        if (unableEditInfo != null) {
                            // Each unableEditInfo flag is inverted into its boolean. A value of 1
                            // sets the boolean to false, while 0 or a missing key sets it to true.
                            // For example, department 1 gives setVerified(false), and an absent
                            // phone gives setOpen(true).
                            resultInfo.setVerified(unableEditInfo.optInt("department") != 1);
                            resultInfo.setStudent(unableEditInfo.optInt("email") != 1);
                            resultInfo.setActive(unableEditInfo.optInt("displayname") != 1);
                            resultInfo.setOpen(unableEditInfo.optInt("phone") != 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception, a code still at -1 is lowered to 0, so a partial parse never
            // reports -1 to the caller.
            if (resultInfo.getResultCode() == -1)
                resultInfo.setResultCode(0);
            // The "error" marker is added only when no user number was recorded and the code is
            // neither 1 nor 2. A parse failure after a 0 result keeps the server's errorMsg
            // instead of the marker.
            if ((resultInfo.getUserNumber() == null || resultInfo
                    .getUserNumber().equals(""))
                    && (resultInfo.getResultCode() != 1 && resultInfo
                    .getResultCode() != 2))
                resultInfo.setUserNumber("error");
        }
        return resultInfo;
    }

    /**
     * Returns msg.version from the fetched reply. The default "0" is kept when the fetch or the
     * parse throws.
     */
    public static String parseVersion(String url) {
        String version = "0";
        try {
            String response = HttpUtils.fetch(url);
            JSONObject json = new JSONObject(response);
            json.optInt("result");
            // getJSONObject throws when msg is absent, unlike optJSONObject. That sends control to
            // the catch, which returns the default "0".
            JSONObject msg = json.getJSONObject("msg");
            version = msg.optString("version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Builds one SchoolInfo from a showList node of dataType school and appends it to list.
     * parentId is the showName hash of the enclosing city node, or -1 at the top level, and it is
     * stored as the city id. A node without a school object throws JSONException to the caller,
     * and nothing is added for it.
     */
    private static void addSchoolInfo(List<SchoolInfo> list, JSONObject json, int parentId) throws JSONException {
        if (json != null) {
            SchoolInfo schoolInfo = new SchoolInfo();
            schoolInfo.setShowName(json.optString("showName"));
            schoolInfo.setCityId(parentId);
            schoolInfo.setPinyin(json.optString("pinyin"));
            schoolInfo.setUuid(json.optInt("id"));
            schoolInfo.setPinyinShort(json.optString("simPin"));
            schoolInfo.setType(json.optString("type"));

            // getJSONObject throws here when school is missing. That exception is what
            // parseShowList turns into its school error text.
            JSONObject school = json.getJSONObject("school");
            schoolInfo.setSchoolId(school.optInt("schoolId"));
            schoolInfo.setLogo(school.optString("logoimg"));
            schoolInfo.setAreaId(school.optInt("areaId"));
            schoolInfo.setLoginWay(school.optInt("loginWay"));

            // loginnote holds up to three semicolon-separated parts: a username hint, a password
            // hint and a login note. For example, "a;b" sets only the first two, and any part
            // after the third is ignored.
            String loginNote = school.optString("loginnote");
            if (loginNote != null) {
                String[] notes = StringUtils.split(loginNote, ";");
                if (notes.length > 0)
                    schoolInfo.setUsernameNote(notes[0]);
                if (notes.length > 1)
                    schoolInfo.setPasswordNote(notes[1]);
                if (notes.length > 2)
                    schoolInfo.setLoginNote(notes[2]);
            }
            try {
                // The domain is derived from the OPAC URL through HttpUtils.resolveUrl and stored
                // URL-encoded as UTF-8. It becomes the empty string when no domain is resolved.
                schoolInfo.setOpacUrl(school.optString("phoneOpacUrl"));
                if (schoolInfo.getOpacUrl() != null) {
                    String domain = HttpUtils.resolveUrl(schoolInfo.getOpacUrl());
                    if (domain != null)
                        schoolInfo.setDomain(URLEncoder.encode(domain, "utf-8"));
                    else
                        schoolInfo.setDomain("");
                } else
                    schoolInfo.setDomain("");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this handler is not expected to run.
                // If it did, the school would still be added, with its domain unset.
                e.printStackTrace();
            }
            list.add(schoolInfo);
        }
    }

    /**
     * 从json中解析出学校，地区，城市信息
     */
    public static String parseAreaSchoolList(String url, List<AreaInfo> areas,
                                             List<SchoolInfo> schools, List<CityInfo> cities) {
        // Fetches the full area and school tree and fills the three caller lists. The return value
        // is an error text: the default unknown-error text when the fetch fails or the JSON
        // throws, the server's msg when result is 0, and parseShowList's result when result is 1.
        // That last result is null on success.
        String response = HttpUtils.fetch(url);
        String errMsg = "未知错误";
        // result starts at 0, but a result that is neither 0 nor 1 reaches neither branch and
        // returns the default error text.
        int result = 0;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                result = json.optInt("result");
                if (result == 1) {
                    JSONObject msg = json.getJSONObject("msg");

                    // getJSONArray throws when areaList is absent. The whole parse then stops with
                    // the default error text, before showList is read.
                    JSONArray array = msg.getJSONArray("areaList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject areaJsonObj = array.optJSONObject(i);
                        if (areaJsonObj != null)
                            areas.add(parseArea(areaJsonObj));
                    }

                    // The tree walk starts at depth 1 with parent id -1. So top-level cities get
                    // area id 1 and parent -1, and top-level schools get city id -1.
                    array = msg.getJSONArray("showList");
                    // 从第一层开始，且parentId设为-1
                    errMsg = parseShowList(array, schools, cities, 1, -1);
                } else if (result == 0) {
                    errMsg = json.optString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return errMsg;
    }

    /**
     * 解析服务端返回的地区，城市，学校数据
     */
    public static String parseSchoolData(String url, List<AreaInfo> areas,
                                         List<SchoolInfo> schools, ArrayList<SyncItem> dnodes,
                                         List<CityInfo> cities, SyncResult syncResult) {
        // Sync variant of parseAreaSchoolList. It also records the server version in syncResult
        // and collects deleted nodes into dnodes. All three arrays are optional here, read with
        // optJSONArray, so a missing one is skipped rather than ending the parse.
        String response = HttpUtils.fetch(url);
        String errMsg = "未知错误";
        int result = 0;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                result = json.optInt("result");
                if (result == 1) {
                    JSONObject msg = json.getJSONObject("msg");
                    JSONArray area = msg.optJSONArray("areaList");
                    JSONArray delNode = msg.optJSONArray("dnodeList");
                    JSONArray show = msg.optJSONArray("showList");

                    // The version is stored before the emptiness check, so syncResult is updated
                    // even when the reply reports no changes.
                    syncResult.version = msg.optString("version");

                    // When JsonUtil.isAllEmpty reports the three arrays as empty, the method
                    // returns the fixed no-change text. Callers therefore get a non-null text in
                    // that case, not the null that means success.
                    if (JsonUtil.isAllEmpty(area, delNode, show))
                        return "数据为变化";
                    // 这是同步更新中的被删除的节点
                    if (delNode != null && delNode.length() > 0)
                        parseDnodeList(delNode, dnodes);

                    // Deleted nodes are collected before new areas and schools are added, so
                    // dnodes is filled even if a later step fails.
                    for (int i = 0; area != null && i < area.length(); i++) {
                        JSONObject areaJsonObj = area.optJSONObject(i);
                        if (areaJsonObj != null) {
                            areas.add(parseArea(areaJsonObj));
                        }
                    }

                    // A missing showList counts as success and returns null. A present one returns
                    // whatever parseShowList reports.
                    errMsg = show != null ? parseShowList(show, schools, cities, 1, -1) : null;
                } else if (result == 0) {
                    errMsg = json.optString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return errMsg;
    }

    /**
     * 解析服务端添加过来删除的学校的数据
     */
    private static ArrayList<SyncItem> parseDnodeList(JSONArray array,
                                                      ArrayList<SyncItem> dnodes) {
        // Appends one SyncItem per object in array, built from its type and id, and sets its
        // organization level from sing: area, province or school. Any other sing leaves the level
        // unset. Entries that are not objects are skipped. The method returns null, so results
        // reach the caller only through dnodes.
        SyncItem si = null;
        for (int i = 0; i < array.length(); i++) {
            JSONObject jb = array.optJSONObject(i);
            if (jb != null) {
                int id = jb.optInt("id");
                String type = jb.optString("type");
                String sing = jb.optString("sing");
                si = new SyncItem(type, id);
                // optString gives "" for a missing sing, so equals is called on a string and no
                // level is set for that item.
                if (sing.equals("area"))
                    si.setOrganizationLevel(OrganizationLevel.Area);
                else if (sing.equals("province"))
                    si.setOrganizationLevel(OrganizationLevel.Province);
                else if (sing.equals("school"))
                    si.setOrganizationLevel(OrganizationLevel.School);
                dnodes.add(si);
            }
        }
        return null;
    }

    /**
     * 解析从服务端返回的学校的，地区信息
     */
    private static String parseShowList(JSONArray arr,
                                        List<SchoolInfo> schools, List<CityInfo> cities, int dep,
                                        int parId) {
        // Walks a showList array recursively. Nodes with dataType list become CityInfo entries,
        // and their nested list is walked one level deeper, with the city's showName hash as the
        // parent id. Nodes with dataType school are handed to addSchoolInfo with the current
        // parId. Nodes of any other dataType are ignored. The method returns null on success, or a
        // fixed error text for the first element at this level that fails.
        JSONObject json = null;
        for (int i = 0; i < arr.length(); i++) {
            try {
                json = (JSONObject) arr.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
                // Returning here stops the walk midway. Cities and schools added before the
                // failure remain in the caller's lists.
                return "解析结构错误";
            }
            String dataType = json.optString("dataType");
            if (dataType.equals("list")) {
                CityInfo city = new CityInfo();
                String name = json.optString("showName");
                city.setShowName(name);
                // The parent link is the String.hashCode of the display name, not the node id. For
                // example, schools under a city named X get X.hashCode() as their city id, and two
                // cities with the same showName share that key.
                int nameHash = name.hashCode();
                city.setShowNameHash(nameHash);
                // The depth goes into the area id, so top-level cities get 1, their sub-cities 2,
                // and so on.
                city.setAreaId(dep);
                city.setPinyin(json.optString("pinyin"));
                city.setPinyinShort(json.optString("simPin"));
                city.setParentId(parId);
                city.setUuid(json.optInt("id"));
                city.setNote(json.optString("type"));

                JSONArray array = json.optJSONArray("list");
                if (array != null) {
                    // The nested list is parsed before this city is added, so cities come out in
                    // post-order: children before their parent. The nested call's return text is
                    // not checked, so only this level's failures are returned.
                    parseShowList(array, schools, cities, dep + 1, nameHash);
                    // The city type holds the number of nodes in its nested list. A city whose
                    // list is absent keeps the CityInfo default.
                    city.setCityType(array.length());
                }
                cities.add(city);
            } else if (dataType.equals("school")) {
                try {
                    addSchoolInfo(schools, json, parId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "解析学校信息错误";
                }
            }
        }
        return null;
    }

    /**
     * 解析从服务端返回的地区信息
     */
    private static AreaInfo parseArea(JSONObject json) {
        AreaInfo info = null;
        if (json != null) {
            info = new AreaInfo();
            info.setLogo(json.optString("arealogo"));
            info.setAreaName(json.optString("areaname"));
            info.setDomain(json.optString("domain"));
            info.setBookDomain(json.optString("bookdomain"));
            info.setEngDomain(json.optString("engdomain"));
            info.setJourDomain(json.optString("jourdomain"));
            info.setNpDomain(json.optString("npdomain"));
            info.setQwDomain(json.optString("qwdomain"));
            info.setWapDomain(json.optString("wapdomain"));
            info.setAreaId(json.optInt("areaId"));
            info.setType(json.optString("type"));
            info.setUuid(json.optInt("id"));
        }
        return info;
    }

    /**
     * Despite its name, url is the JSON text itself and is never fetched. When result is 1, the
     * province entry from msg.pro is added first, followed by the schools, so index 0 is the
     * province whenever pro exists. The method returns result, or 0 when msg is missing, or
     * whatever was read before a JSON error.
     */
    public static int parseProAndSchools(String url,
                                         List<NamedInfo> serverList) {
        int result = 0;
        try {
            JSONObject jsonObject = new JSONObject(url);
            result = jsonObject.optInt("result");
            if (result == 1) {
                JSONObject msg = jsonObject.optJSONObject("msg");
                if (msg == null) {
                    return 0;
                }

                JSONArray array = null;
                if (msg != null) {
                    array = msg.optJSONArray("schools");
                }
                if (msg.optJSONObject("pro") != null) // 添加省的名字
                    serverList.add(parseCity(msg.optJSONObject("pro")));
                if (array != null && array.length() > 0) // 添加学校的名字
                    serverList.addAll(parseSchools(array));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return result;
    }

    /**
     * 从服务端获取学校的名字
     */
    public static List<SchoolInfo> parseSchools(JSONArray array) {
        // Builds one SchoolInfo per element, with the display name and, when a school object is
        // present, its area, id, login note, logo and OPAC URL. Unlike addSchoolInfo, loginnote is
        // stored whole rather than split on semicolons, and no domain is derived. On a
        // JSONException, the list built so far is returned.
        JSONObject json = null;
        JSONObject school = null;
        SchoolInfo info = null;
        List<SchoolInfo> list = null;
        try {
            list = new ArrayList<SchoolInfo>();
            for (int i = 0; i < array.length(); i++) {
                json = (JSONObject) array.get(i);
                info = new SchoolInfo();
                info.setShowName(json.optString("showName"));
                school = json.optJSONObject("school");
                if (school != null) {
                    info.setAreaId(school.optInt("areaId"));
                    info.setSchoolId(school.optInt("schoolId"));
                    info.setLoginNote(school.optString("loginnote"));
                    info.setLogo(school.optString("logoimg"));
                    info.setOpacUrl(school.optString("phoneOpacUrl"));
                }
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null when showName is empty. Otherwise it returns a CityInfo with the name and its
     * hashCode, the same hash that parseShowList uses as the parent id for child nodes.
     */
    public static CityInfo parseCity(JSONObject json) {
        CityInfo cityInfo = null;
        String name = json.optString("showName");
        if (!StringUtils.isEmpty(name)) {
            cityInfo = new CityInfo();
            int nameHash = name.hashCode();
            cityInfo.setShowName(json.optString("showName"));
            cityInfo.setShowNameHash(nameHash);
        }
        return cityInfo;
    }

    /**
     * 从学校的登录返回的数据中，获取相关信息
     *
     * @param postUrl 登录的连接
     * @return 登录结果
     */
    public static LoginResultInfo parseSimpleLogin(String postUrl) {
        // Fetches postUrl, passing true to HttpUtils.fetch, and records the result code. On result
        // 0 it also stores errorMsg in the user number field.
        String loginResultInfo = "";
        LoginResultInfo resultInfo = new LoginResultInfo();
        try {
            // 获取登录返回信息
            loginResultInfo = HttpUtils.fetch(postUrl, true);
            JSONObject json = new JSONObject(loginResultInfo);
            resultInfo.setResultCode(json.optInt("result"));
            if (resultInfo.getResultCode() == 0) {
                // 返回结果为错误时，记录错误信息
                resultInfo.setUserNumber(json.optString("errorMsg"));
            }
        } catch (Exception e) {
            // Any failure, whether in fetching or parsing, marks the user number with "error". The
            // result code keeps whatever value it had by that point.
            e.printStackTrace();
            resultInfo.setUserNumber("error");
        }
        return resultInfo;
    }

    /**
     * 邮箱绑定的相关数据记录
     *
     * @param postUrl post的url
     * @return ScholarshipResult 返回结果类
     */
    public static ScholarshipResult parseEmailBindResult(String postUrl) {
        // Records the result code and errorMsg from the reply. On any exception only the fixed
        // network-failure text is set, and the code keeps the ScholarshipResult default.
        ScholarshipResult result = new ScholarshipResult();
        try {
            String loginResultInfo = HttpUtils.fetch(postUrl, true);
            JSONObject json = new JSONObject(loginResultInfo);
            result.setResultCode(json.optInt("result"));
            result.setErrorMsg(json.optString("errorMsg"));
        } catch (Exception e) {
            e.printStackTrace();
            result.setErrorMsg("网络异常，邮箱绑定失败");
        }
        return result;
    }

    /**
     * Expects the body to be a top-level JSON array, not an object. A null body or a parse failure
     * returns with the list untouched.
     */
    public static void parseCataList(String url, List<RssCataInfo> list) {
        String response = HttpUtils.fetch(url);
        if (response != null) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
                return;
            }
            addCataItems(list, jsonArray);
        }
    }

    /**
     * Appends one IResourceInfo per channelList element and returns totalPage. When isCata is 1
     * the element becomes a category through parseCata. When isCata is 0 it becomes a web app if
     * channelType is 15, or a channel if channelType is 5, 16 or 17. Any other combination adds
     * nothing. For example, isCata 0 with channelType 3 skips the element.
     */
    public static int parseResourceList(String url, List<IResourceInfo> list,
                                        int channelType) {
        int totalPage = 0;
        String response = HttpUtils.fetch(url);
        if (response != null) {
            JSONObject json;
            try {
                json = new JSONObject(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
                return totalPage;
            }
            // totalPage is read before channelList. A missing channelList still returns 0 rather
            // than this value.
            totalPage = json.optInt("totalPage");
            JSONArray jsonArray;
            try {
                jsonArray = json.getJSONArray("channelList");
            } catch (JSONException e1) {
                e1.printStackTrace();
                return 0;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject channel;
                try {
                    channel = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A bad element is skipped, so the rest of the page still loads.
                    continue;
                }
                IResourceInfo resourceInfo = null;
                int isCata = channel.optInt("isCata");
                if (isCata == 0) {
                    if (channelType == 15) {
                        resourceInfo = parseWebApp(channel);
                    } else if (channelType == 5
                            || channelType == 17
                            || channelType == 16) {
                        resourceInfo = parseChannel(channel, channelType);
                    }
                } else if (isCata == 1) {
                    resourceInfo = parseCata(channel);
                }
                if (resourceInfo != null) {
                    list.add(resourceInfo);
                }
            }
        }
        return totalPage;
    }

    /**
     * Uses the same field mapping as addCataItems, except that the type code comes from resType
     * rather than resourceType.
     */
    private static IResourceInfo parseCata(JSONObject obj) {
        RssCataInfo cataInfo = new RssCataInfo();
        cataInfo.setPath(obj.optString("cataid"));
        cataInfo.setName(obj.optString("cataName"));
        // As in addCataItems, inserttime goes to the level, sorder to the child count, intro to
        // the icon URL and childUrl to the description. Keep the two mappings in step.
        cataInfo.setLevel(obj.optInt("inserttime"));
        cataInfo.setChildCount(obj.optInt("sorder"));
        cataInfo.setIconUrl(obj.optString("intro"));
        cataInfo.setDescription(obj.optString("childUrl"));
        cataInfo.setSortOrder(ResourceTypeMapper.getTypeCode(obj.optString("resType")));
        return cataInfo;
    }

    /**
     * Builds an RssChannelInfo whose type is the caller's channelType. uuid is copied into the
     * uuid, id and title, and cataName into both the name and the author.
     */
    private static IResourceInfo parseChannel(JSONObject obj,
                                              int channelType) {
        RssChannelInfo channelInfo = new RssChannelInfo();
        channelInfo.setType(channelType);
        channelInfo.setName(obj.optString("cataName"));
        channelInfo.setChannel(obj.optString("channel"));
        channelInfo.setImageUrl(obj.optString("imgUrl"));
        channelInfo.setSortOrder(obj.optInt("sorder"));
        channelInfo.setUuid(obj.optString("uuid"));
        channelInfo.setId(obj.optString("uuid"));
        channelInfo.setTitle(obj.optString("uuid"));
        channelInfo.setAuthor(obj.optString("cataName"));
        channelInfo.setUrl(obj.optString("url"));
        channelInfo.setCataId(obj.optString("cataId"));

        return channelInfo;
    }

    /**
     * 将json数组中的分类信息加入列表
     */
    public static void addCataItems(List<RssCataInfo> list, JSONArray jsonArray) {
        // Non-object entries are skipped. The resource type is turned into a code by
        // ResourceTypeMapper.getTypeCode and stored as the sort order.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject cataItemJsonObj = null;
            try {
                cataItemJsonObj = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            RssCataInfo cataInfo = new RssCataInfo();
            cataInfo.setPath(cataItemJsonObj.optString("cataid"));
            cataInfo.setName(cataItemJsonObj.optString("cataName"));
            cataInfo.setLevel(cataItemJsonObj.optInt("inserttime"));
            cataInfo.setChildCount(cataItemJsonObj.optInt("sorder"));
            cataInfo.setIconUrl(cataItemJsonObj.optString("intro"));
            cataInfo.setDescription(cataItemJsonObj.optString("childUrl"));
            cataInfo.setSortOrder(ResourceTypeMapper.getTypeCode(cataItemJsonObj.optString("resourceType")));

            list.add(cataInfo);
        }

    }

    /**
     * 获取报纸地区信息
     */

    public static int parseNpAreas(String url, List<NPAreaInfo> areas) {
        // Counts every index in msg.list, including entries that are not objects, so the returned
        // count can exceed the number of areas added. For example, a list of three with one
        // non-object entry returns 3 and adds 2. Any nonzero result is treated as success.
        String response = HttpUtils.fetch(url);
        int count = 0;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int result = json.optInt("result");
                if (result != 0) { //保证有结果才要进行解析
                    JSONArray array = json.optJSONObject("msg").optJSONArray("list");

                    for (int i = 0; i < array.length(); i++) {
                        ++count;
                        JSONObject areaJsonObj = array.optJSONObject(i);
                        if (areaJsonObj != null) {
                            NPAreaInfo area = new NPAreaInfo();
                            area.setAreaId(areaJsonObj.optInt("areaid"));
                            area.setAreaName(areaJsonObj.optString("areaname"));
                            area.setPaperSize(areaJsonObj.optInt("paperSize"));
                            areas.add(area);
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count; //如果count为0，说明此频道没有子频道
    }

    /**
     * 获取报纸信息
     */
    public static ReadingProgressInfo parseNpChannels(String url, List<NPChannelInfo> list) {
        // Appends the newspapers in msg.list. Paging goes into the ReadingProgressInfo: allCount
        // into chapter, page into page and pageCount into total. A null body or a result of 0
        // returns an empty info.
        String response = HttpUtils.fetch(url);
        ReadingProgressInfo info = new ReadingProgressInfo();
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int result = json.optInt("result");
                if (result != 0) {
                    JSONObject msg = json.optJSONObject("msg");
                    JSONArray array = msg.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject channelJsonObj = array.optJSONObject(i);
                        if (channelJsonObj != null) {
                            NPChannelInfo channel = new NPChannelInfo();
                            channel.setCover(channelJsonObj.optString("cover"));
                            channel.setDxid(channelJsonObj.optString("dxid"));
                            channel.setInsertTime(channelJsonObj.optString("inserttime"));
                            channel.setNpName(channelJsonObj.optString("npName"));
                            channel.setPubDate(channelJsonObj.optString("pubDate"));
                            channel.setSortOrder(channelJsonObj.optInt("sorder"));
                            channel.setUrl(channelJsonObj.optString("url"));

                            list.add(channel);
                        }
                    }
                    info.setChapter(msg.optInt("allCount"));
                    info.setPage(msg.optInt("page"));
                    info.setTotal(msg.optInt("pageCount"));
                    // The score is set to the fixed value 24 on every successful parse.
                    info.setScore(24);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 获取视频集合列表信息
     */
    public static ReadingProgressInfo parseVideoList(String url, List<BookDetailInfo> list) {
        // This reply has no result check. pageInfo is required, and a missing one throws before
        // anything is filled. videoList is read after paging, so a missing list leaves the paging
        // set but adds no videos. Each video's keys go into BookDetailInfo setters with different
        // names, for example author into title and videoName into location.
        ReadingProgressInfo info = new ReadingProgressInfo();
        String response = HttpUtils.fetch(url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject pageInfo = json.getJSONObject("pageInfo");
                info.setChapter(pageInfo.optInt("count"));
                info.setPage(pageInfo.optInt("cpage"));
                info.setTotal(pageInfo.optInt("pages"));

                JSONArray array = json.getJSONArray("videoList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject child = array.optJSONObject(i);
                    if (child != null) {
                        BookDetailInfo detailInfo = new BookDetailInfo();
                        detailInfo.setTitle(child.optString("author"));
                        detailInfo.setAuthor(child.optString("cover"));
                        detailInfo.setPublisher(child.optString("dxid"));
                        detailInfo.setLanguage(child.optString("inserttime"));
                        detailInfo.setDate(child.optString("keyword"));
                        detailInfo.setIsbn(child.optString("seriesId"));
                        detailInfo.setLocation(child.optString("videoName"));
                        list.add(detailInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 获取音频信息
     */
    public static ReadingProgressInfo parseAudioList(String url, List<AudioInfo> list) {
        // Parses audio the same way parseVideoList parses video: pageInfo fills the paging, then
        // each audioList object becomes an AudioInfo. There is no result check.
        ReadingProgressInfo info = new ReadingProgressInfo();
        String response = HttpUtils.fetch(url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject pageInfo = json.getJSONObject("pageInfo");
                info.setChapter(pageInfo.optInt("count"));
                info.setPage(pageInfo.optInt("cpage"));
                info.setTotal(pageInfo.optInt("pages"));

                JSONArray array = json.getJSONArray("audioList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject child = array.optJSONObject(i);
                    if (child != null) {
                        AudioInfo audio = new AudioInfo();
                        audio.setAuthor(child.optString("author"));
                        audio.setDxid(child.optString("dxid"));
                        audio.setInsertTime(child.optString("inserttime"));
                        audio.setName(child.optString("audioName"));
                        audio.setItemCount(child.optInt("itemCount"));
                        audio.setCataId(child.optString("cataid"));
                        audio.setDescribe(child.optString("describe"));
                        list.add(audio);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 获取报纸图片infourl
     */
    public static ReadingProgressInfo parseNewsList(String url, List<RssChannelItemInfo> list) {
        // Parses news items from msg.list and tags each with view count 5. Paging is stored before
        // the list is read, so a missing list still leaves the paging set.
        ReadingProgressInfo info = new ReadingProgressInfo();
        String response = HttpUtils.fetch(url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int result = json.optInt("result");
                if (result != 0) {
                    JSONObject msg = json.optJSONObject("msg");
                    info.setChapter(msg.optInt("allCount"));
                    info.setPage(msg.optInt("page"));
                    info.setTotal(msg.optInt("pageCount"));
                    JSONArray array = msg.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject child = array.optJSONObject(i);
                        if (child != null) {
                            RssChannelItemInfo itemInfo = new RssChannelItemInfo();
                            itemInfo.setViewCount(5);
                            itemInfo.setAuthor(child.optString("adrCover"));
                            itemInfo.setSourceName(child.optString("author"));
                            String description = child.optString("description");
                            if (description != null) {
                                // The HTML is stripped, then replaceFirst with a whitespace-star
                                // pattern removes only the leading whitespace run. For example, "
                                // \tab cd" becomes "ab cd". With no leading whitespace it matches
                                // the empty string at index 0 and changes nothing.
                                String pubDate = HtmlUtils.stripHtml(description).replaceFirst("[\\s]*", "");
                                itemInfo.setPubDate(pubDate);
                            }
                            itemInfo.setCategory(child.optString("id"));
                            itemInfo.setUpdateTime(child.optInt("inserttime"));
                            itemInfo.setDescription(child.optString("iphcover"));
                            itemInfo.setGuid(child.optString("infoUrl"));
                            itemInfo.setImageUrl(child.optString("pubDate"));
                            itemInfo.setLink(child.optString("chnlUuid"));
                            String title = child.optString("title");
                            if (title != null) {
                                // The title goes through the same strip-and-trim-start step, and
                                // the cleaned title is stored through setAudioUrl.
                                title = HtmlUtils.stripHtml(title).replaceFirst("[\\s]*", "");

                                itemInfo.setAudioUrl(title);
                            }
                            list.add(itemInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 获取频道封面
     */
    public static ArticleInfo parseChannelCover(String url) {
        // Returns null when the fetch fails or the body is not a JSON object. Otherwise the three
        // cover fields are stored through the setters shown.
        String response = HttpUtils.fetch(url);
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.setTitle(json.optString("adrcover"));
            articleInfo.setAuthor(json.optString("chnlUuid"));
            articleInfo.setSummary(json.optString("iphcover"));
            return articleInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when result is nonzero and every list entry parsed. getJSONObject throws
     * on a non-object entry, which returns false with the earlier channels already added.
     */
    public static boolean parseChannelList(String url, List<RssChannelInfo> list) {
        boolean success = false;
        String response = HttpUtils.fetch(url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int result = json.optInt("result");
                if (result != 0) {
                    JSONObject msg = json.optJSONObject("msg");
                    JSONArray array = msg.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        RssChannelInfo channelInfo = new RssChannelInfo();
                        channelInfo.setUuid(item.optString("dxid"));
                        channelInfo.setImageUrl(item.optString("coverUrl"));
                        channelInfo.setChannel(item.optString("npName"));
                        list.add(channelInfo);
                    }
                    success = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * 解析图书详情的链接信息
     */
    public static String parseBookDetail(String url, List<BookDetailUrlInfo> list) {
        // Strips a known HTML comment that can wrap the reply before parsing. The url info is
        // added to list whenever the body is non-null, even after a parse error, in which case it
        // keeps the default field values. The method returns the server's error text when flag is
        // 0, and null otherwise.
        BookDetailUrlInfo urlInfo = new BookDetailUrlInfo();
        String response = HttpUtils.fetch(url);
        String errorMsg = null;
        if (response != null) {
            try {
                // 解析图书详情，解决带注释的json串
                String repTemp = "<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->";
                JSONObject json;
                // 带有注释时先去掉注释
                if (response.contains(repTemp)) {
                    response = response.replace(repTemp, "");
                    json = new JSONObject(response);
                } else {
                    json = new JSONObject(response);
                }

                urlInfo.setGcUrl(json.optString("gcurl"));
                urlInfo.setReadUrl(json.optString("readurl"));
                urlInfo.setDownUrl(json.optString("downurl"));
                urlInfo.setEpubUrl(json.optString("epuburl"));
                urlInfo.setFirstUrl(json.optString("firsturl"));
                urlInfo.setOtherGcUrl(json.optString("othergcurl"));
                urlInfo.setWenzhaiUrl(json.optString("wenzhaiurl"));
                urlInfo.setCommentUrl(json.optString("commenturl"));
                urlInfo.setRecommendBuy(json.optString("recommendbuy"));
                // optInt gives 0 for a missing flag, so a reply without flag also returns its
                // error field, which is "" when absent.
                if (json.optInt("flag") == 0)
                    errorMsg = json.optString("error");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(urlInfo);
        }
        return errorMsg;
    }

    /**
     * 获取登录用户的订阅列表
     */
    public static int parseSubscriptions(String url, List<RssCloudSubscriptionInfo> list) {
        // The default 2 is returned only when the fetch gives null. A present body returns the
        // parsed result even if scribeList is missing, because result is read before getJSONArray
        // throws.
        String response = HttpUtils.fetch(url);
        int result = 2;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                result = json.optInt("result");
                JSONArray array = json.getJSONArray("scribeList");
                if (array != null) {
                    for (int i = 0, n = array.length(); i < n; i++) {
                        JSONObject scribeJo = array.optJSONObject(i);
                        if (scribeJo != null) {
                            RssCloudSubscriptionInfo info = new RssCloudSubscriptionInfo();
                            info.setCataId(scribeJo.optString("cataid"));
                            info.setCover(scribeJo.optString("cover"));
                            info.setId(scribeJo.optString("id"));
                            info.setInsertTime(scribeJo.optLong("inserttime"));
                            info.setName(scribeJo.optString("name"));
                            info.setPubDate(scribeJo.optString("pubdate"));
                            info.setScribeType(scribeJo.optInt("scribeType"));
                            info.setUnread(scribeJo.optInt("unread"));
                            info.setUserId(scribeJo.optString("userid"));
                            info.setUuid(scribeJo.optString("uuid"));
                            info.setDxid(scribeJo.optString("dxid"));
                            info.setItemCount(scribeJo.optInt("itemCount"));
                            info.setLinkUrl(scribeJo.optString("linkurl"));
                            list.add(info);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从服务器内获取返回码result
     */
    public static int parseResultCode(String url) {
        // Returns the result field of the fetched reply, or 0 for a null body or a parse error.
        int result = 0;
        String response = HttpUtils.fetch(url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                result = json.optInt("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Appends one entry per opacUrl object, with opaclendurl stored as the nickname and showName
     * as the avatar URL. result is read only after the loop, so a missing opacUrl array returns 0
     * even if the reply's result is 1.
     */
    public static int parseOpacUrls(String url, List<PersonalCenterInfo> list) {
        String response = HttpUtils.fetch(url);
        int result = 0;
        if (response != null) {
            try {
                JSONObject jsonObj = new JSONObject(response);

                JSONArray opacUrls = jsonObj.getJSONArray("opacUrl");
                for (int i = 0; i < opacUrls.length(); i++) {
                    PersonalCenterInfo pci = null;
                    JSONObject obj = opacUrls.optJSONObject(i);
                    if (obj != null) {
                        pci = new PersonalCenterInfo();
                        pci.setNickname(obj.optString("opaclendurl"));
                        pci.setAvatarUrl(obj.optString("showName"));
                        list.add(pci);
                    }
                }
                result = jsonObj.optInt("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取报纸图片infourl
     */
    public static ReadingProgressInfo parseNewsPage(String url, List<RssChannelItemInfo> list) {
        // Same as parseNewsList, but tags items with view count 2 and also stores newsid, source,
        // sourceUrl and revision. The page-level pubDate is kept in the info's book id.
        ReadingProgressInfo info = new ReadingProgressInfo();
        String response = HttpUtils.fetch(url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int result = json.optInt("result");
                if (result != 0) {
                    JSONObject msg = json.optJSONObject("msg");
                    info.setChapter(msg.optInt("allCount"));
                    info.setPage(msg.optInt("page"));
                    info.setTotal(msg.optInt("pageCount"));
                    info.setBookId(msg.optString("pubDate"));
                    JSONArray array = msg.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject child = array.optJSONObject(i);
                        if (child != null) {
                            RssChannelItemInfo itemInfo = new RssChannelItemInfo();
                            itemInfo.setViewCount(2);
                            itemInfo.setAuthor(child.optString("adrcover"));
                            itemInfo.setSourceName(child.optString("author"));
                            itemInfo.setLink(child.optString("newsid"));
                            itemInfo.setTags(child.optString("source"));
                            itemInfo.setCoverUrl(child.optString("sourceUrl"));

                            String description = child.optString("description");
                            if (description != null) {
                                String pubDate = HtmlUtils.stripHtml(description).replaceFirst("[\\s]*", "");
                                itemInfo.setPubDate(pubDate);
                            }
                            itemInfo.setCategory(child.optString("id"));
                            itemInfo.setUpdateTime(child.optInt("inserttime"));
                            itemInfo.setDescription(child.optString("iphcover"));
                            itemInfo.setGuid(child.optString("infoUrl"));
                            itemInfo.setImageUrl(child.optString("pubDate"));
                            itemInfo.setExtra(child.optString("revision"));
                            String title = child.optString("title");
                            if (title != null) {
                                title = HtmlUtils.stripHtml(title).replaceFirst("[\\s]*", "");
                                itemInfo.setAudioUrl(title);
                            }
                            list.add(itemInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 解析服务器返回的结果码和信息
     */
    public static StatusInfo parseMsgResult(String url) {
        // Returns null only when the fetch gives null. The StatusInfo is created before parsing,
        // so a bad body returns an empty StatusInfo rather than null.
        StatusInfo info = null;
        String response = HttpUtils.fetch(url, true);
        if (response != null) {
            try {
                info = new StatusInfo();
                JSONObject json = new JSONObject(response);
                info.setStatus(json.optInt("result"));
                // On status 1 the label holds msg as text. Any other status holds errorMsg.
                if (info.getStatus() == 1) {
                    info.setLabel(json.optString("msg"));
                } else {
                    info.setLabel(json.optString("errorMsg"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Writes update details into static fields on Global, so callers read the outcome there after
     * this returns. On result 1 with an apkInfo object it sets the download URL, version name,
     * message and forced-update flag. On any other result only updateInfo changes, to the server's
     * errorMsg.
     */
    public static void updateApkInfo(String url) {
        try {
            String response = HttpUtils.fetch(url);
            if (response != null) {
                JSONObject json = new JSONObject(response);
                if (json != null) {
                    if (json.optInt("result") == 1) {
                        JSONObject msg = json.optJSONObject("msg");
                        if (msg != null) {
                            JSONObject apkInfo = msg.optJSONObject("apkInfo");
                            if (apkInfo != null) {
                                Global.downloadUrl = apkInfo.optString("downloadurl");
                                Global.verName = apkInfo.optString("version");
                                Global.updateInfo = apkInfo.optString("message");
                                // 1表示强制更新
                                Global.isForcedUpdate = "1".equals(apkInfo.optString("isForcedUpdate")) ? true : false;
                            }
                        }
                    } else {
                        Global.updateInfo = json.optString("errorMsg");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, url is the JSON text. Each msg entry is routed by apptype: 0 adds accounts
     * from loginList, 1 adds apps from list, and 2 adds apps from applist. Other types are
     * skipped. Returns result, or 0 for null input.
     */
    public static int parseWebApps(String url, List<WebAppInfo> list, List<AccountInfo> accounts) {
        JSONArray array;
        JSONObject child;
        int result = 0;
        if (url == null) return result;
        try {
            JSONObject jobj = new JSONObject(url);
            result = jobj.optInt("result");
            if (result == 1) {
                array = jobj.optJSONArray("msg");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        child = array.optJSONObject(i);
                        if (child != null) {
                            int appType = child.optInt("apptype");
                            if (appType == 0) {
                                JSONArray loginList = child.optJSONArray("loginList");
                                addAccounts(accounts, loginList);
                            } else if (appType == 1) {
                                JSONArray appList = child.optJSONArray("list");
                                addWebApps(list, appList);
                            } else if (appType == 2) {
                                JSONArray appList = child.optJSONArray("applist");
                                addWebApps(list, appList);
                            }
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends one WebAppInfo per object in array. A null array adds nothing.
     */
    public static void addWebApps(List<WebAppInfo> list, JSONArray array) {
        if (array != null) {
            JSONObject child;
            for (int i = 0; i < array.length(); i++) {
                child = array.optJSONObject(i);
                if (child != null) {
                    WebAppInfo WebAppInfo = parseWebApp(child);
                    list.add(WebAppInfo);
                }
            }
        }
    }

    /**
     * Maps one app object onto WebAppInfo. Most keys go to setters with unrelated names, for
     * example appid into title, appname into icon, needRegist into height and loginId into
     * version. isWebapp equal to 1 sets free to true, and any other value sets it to false. appmsg
     * is read only when otherConfig exists.
     */
    private static WebAppInfo parseWebApp(JSONObject child) {
        WebAppInfo app = new WebAppInfo();

        app.setTitle(child.optString("appid"));
        app.setIcon(child.optString("appname"));
        app.setUrl(child.optString("appurl"));
        app.setSortOrder(child.optInt("available"));

        app.setSummary(child.optString("androidphoneimage"));
        app.setLink(child.optString("androidphonelogo"));

        app.setType(child.optInt("needLogin"));
        app.setHeight(child.optInt("needRegist"));
        app.setVersion(child.optInt("loginId"));
        app.setPriority(child.optInt("bind"));

        app.setColumns(child.optInt("focus"));
        app.setFree(child.optInt("isWebapp") == 1);

        app.setCategory(child.optInt("useClientTool"));
        JSONObject config = child.optJSONObject("otherConfig");
        if (config != null) {
            app.setExtra(config.optString("appmsg"));
        }
        return app;
    }

    /**
     * 解析账号信息并加入列表
     */
    public static void addAccounts(List<AccountInfo> accountInfos, JSONArray array) {
        // Appends one AccountInfo per object. Login hints and credentials are copied only when a
        // loginNote object is present, otherwise they keep their defaults.
        if (array != null) {
            JSONObject json;
            for (int i = 0; i < array.length(); i++) {
                json = array.optJSONObject(i);
                if (json != null) {
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setLoginId(json.optInt("loginId"));
                    accountInfo.setUrl(json.optString("url"));
                    accountInfo.setEncodeSize(json.optInt("encodeSize"));
                    accountInfo.setEncodeType(json.optString("encodeType"));

                    JSONObject loginNote = json.optJSONObject("loginNote");
                    if (loginNote != null) {
                        accountInfo.setInfo(loginNote.optString("info"));
                        accountInfo.setUserName(loginNote.optString("userName"));
                        accountInfo.setPassword(loginNote.optString("passWord"));
                    }
                    accountInfos.add(accountInfo);
                }
            }
        }
    }

    /**
     * url is the JSON array text. Each object is parsed as a web app, converted by InfoConverter,
     * and its order stored as the collection type. A parse error returns the collections built so
     * far.
     */
    public static List<RssCollectionsInfo> parseCollections(String url) {
        List<RssCollectionsInfo> results = new ArrayList<RssCollectionsInfo>();

        try {
            JSONArray array = new JSONArray(url);

            for (int i = 0; i < array.length(); i++) {
                JSONObject child = array.optJSONObject(i);
                if (child != null) {
                    WebAppInfo webAppInfo = parseWebApp(child);
                    RssCollectionsInfo collection = InfoConverter.toRssCollectionsInfo(webAppInfo);
                    collection.setType(child.optInt("order"));

                    results.add(collection);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * On result 1 it copies the book fields from msg into info. Any other result stores errorMsg.
     * Returns the result, defaulting to 0.
     */
    public static int parseSearchResult(String url, SearchResultInfo info) {
        int result = 0;
        String response = HttpUtils.fetch(url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                result = json.optInt("result", 0);
                if (result == 1) {
                    JSONObject msg = json.getJSONObject("msg");
                    info.setBookNum(msg.optString("bookNum"));
                    info.setAuthor(msg.optString("author"));
                    info.setTitle(msg.optString("title"));
                    info.setCover(msg.optString("cover"));
                    info.setPath(msg.optString("path"));

                } else {
                    String errorMsg = json.optString("errorMsg");
                    info.setErrorMsg(errorMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null only when the fetch gives null. Otherwise a LibraryResult is returned even if
     * parsing fails, because it is created first and every Exception is caught. Paging is filled
     * before the list, so a failure in the list leaves the paging set.
     */
    public static LibraryResult parseOpenCourses(String url,
                                                 List<OpenCourseRecommendInfo> list) {
        LibraryResult resultInfo = null;
        String result = HttpUtils.fetch(url);
        if (result == null) {
            return resultInfo;
        }
        resultInfo = new LibraryResult();
        try {
            JSONObject json = new JSONObject(result);
            int returnCode = json.optInt("result", 0);
            if (returnCode == 1) {
                JSONObject msg = json.getJSONObject("msg");
                fillPageInfo(resultInfo, msg);
                JSONArray array = msg.getJSONArray("list");
                OpenCourseRecommendInfo openCourseRecommendInfo;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJsonObj = array.optJSONObject(i);
                    if (itemJsonObj != null) {
                        openCourseRecommendInfo = new OpenCourseRecommendInfo();
                        openCourseRecommendInfo.setCollege(itemJsonObj
                                .optString("college"));
                        openCourseRecommendInfo.setKeyword(itemJsonObj
                                .optString("keyword"));
                        openCourseRecommendInfo.setLecturer(itemJsonObj
                                .optString("lecturer"));
                        openCourseRecommendInfo.setLecturerCover(itemJsonObj
                                .optString("lecturercover"));
                        openCourseRecommendInfo.setPeriod(itemJsonObj.optInt("period"));
                        openCourseRecommendInfo.setPosition(itemJsonObj.optString("position"));
                        openCourseRecommendInfo.setSearchTag(itemJsonObj.optString("searchtag"));
                        openCourseRecommendInfo.setSort(itemJsonObj.optString("sort"));
                        openCourseRecommendInfo.setSource(itemJsonObj.optString("source"));
                        openCourseRecommendInfo.setSummary(itemJsonObj.optString("summary"));
                        openCourseRecommendInfo.setVideoBigCover(itemJsonObj
                                .optString("videobigcover"));
                        openCourseRecommendInfo.setVideoCover(itemJsonObj
                                .optString("videocover"));
                        openCourseRecommendInfo.setVideoId(itemJsonObj.optInt("videoid"));
                        openCourseRecommendInfo.setVideoName(itemJsonObj
                                .optString("videoname"));
                        openCourseRecommendInfo.setInstructors(itemJsonObj
                                .optString("instructors"));

                        list.add(openCourseRecommendInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * Copies the four paging fields from msg, each 0 when absent.
     */
    private static void fillPageInfo(LibraryResult resultInfo, JSONObject msg) {
        resultInfo.setAllCount(msg.optInt("allCount"));
        resultInfo.setPage(msg.optInt("page"));
        resultInfo.setPageSize(msg.optInt("pageSize"));
        resultInfo.setPageCount(msg.optInt("pageCount"));
    }

    /**
     * Same flow as parseOpenCourses. Each list object becomes a NamedInfo holding catename and
     * cataId.
     */
    public static LibraryResult parseCategories(String url,
                                                List<NamedInfo> list) {
        LibraryResult resultInfo = null;
        String result = HttpUtils.fetch(url);
        if (result == null) {
            return resultInfo;
        }
        resultInfo = new LibraryResult();
        try {
            JSONObject json = new JSONObject(result);
            int returnCode = json.optInt("result", 0);
            if (returnCode == 1) {
                JSONObject msg = json.getJSONObject("msg");
                fillPageInfo(resultInfo, msg);
                JSONArray array = msg.getJSONArray("list");
                NamedInfo itemInfo;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJsonObj = array.optJSONObject(i);
                    if (itemJsonObj != null) {
                        itemInfo = new NamedInfo();
                        itemInfo.setName(itemJsonObj.optString("catename"));
                        itemInfo.setCataId(itemJsonObj.optInt("cataId"));

                        list.add(itemInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * Wraps each record in its own single-entry map under the key bestLibsInfo. Result 0 sets
     * pageCount to 0. Any other result parses the list, then the paging. A JSON error returns null
     * even though a result object was already made, and list may then hold part of the records.
     */
    public static LibraryResult parseBestLibs(String url,
                                              List<Map<String, BestLibsInfo>> list) {
        LibraryResult resultInfo = null;
        try {
            String result = HttpUtils.fetch(url);
            if (result == null) {
                return resultInfo;
            }
            JSONObject json = new JSONObject(result);
            int returnCode = json.optInt("result");
            resultInfo = new LibraryResult();
            if (returnCode == 0) {
                resultInfo.setPageCount(0);
            } else {
                JSONObject msg = json.getJSONObject("msg");
                JSONArray array = msg.getJSONArray("list");
                BestLibsInfo info;
                Map<String, BestLibsInfo> bestLibsMaps;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJsonObj = array.optJSONObject(i);
                    if (itemJsonObj != null) {
                        info = new BestLibsInfo();
                        bestLibsMaps = new HashMap<String, BestLibsInfo>();

                        info.setRecordId(itemJsonObj.optInt("id"));
                        info.setContent(itemJsonObj.optString("content"));
                        info.setUserName(itemJsonObj.optString("displayName"));
                        info.setGoodSize(itemJsonObj.optInt("goodSize"));
                        info.setImageUrl(itemJsonObj.optString("image"));
                        info.setInsertTime(itemJsonObj.optLong("insertTime"));
                        info.setNumber(itemJsonObj.optString("number"));
                        info.setPhone(itemJsonObj.optString("phone"));
                        info.setSchoolId(itemJsonObj.optInt("schoolId"));
                        info.setSchoolName(itemJsonObj.optString("schoolName"));
                        info.setCheckMsg(itemJsonObj.optInt("isCheck"));
                        info.setRemark(itemJsonObj.optString("checkMsg"));
                        info.setOrders(itemJsonObj.optString("orders"));

                        bestLibsMaps.put("bestLibsInfo", info);
                        list.add(bestLibsMaps);
                    }
                }

                resultInfo.setAllCount(msg.optInt("allCount"));
                resultInfo.setPage(msg.optInt("page"));
                resultInfo.setPageCount(msg.optInt("pageCount"));
                resultInfo.setPageSize(msg.optInt("pageSize"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return resultInfo;
    }

    /**
     * Returns the fixed connection-failure text when the fetch gives null. On result 0 it returns
     * errorMsg. On result 1 it returns msg with a leading "$", so callers can spot success by that
     * prefix; msg "ok" gives "$ok". Other codes or a parse error return null.
     */
    public static String parseErrorMessage(String url) {
        String result = HttpUtils.fetch(url);
        if (result == null) {
            return "连接服务器失败";
        }
        String errorMsg = null;
        try {
            JSONObject json = new JSONObject(result);
            int returnCode = json.optInt("result");
            if (returnCode == 0) {
                errorMsg = json.optString("errorMsg");
            } else if (returnCode == 1) {
                errorMsg = "$" + json.optString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errorMsg;
    }

    /**
     * 解析获取中奖名单信息
     */
    public static int parseRewardList(String url, StringBuffer result) {
        // Builds HTML text for a prize list into result and returns a status. A reply whose result
        // is not 1 returns that result unchanged. Result 1 returns 2 only when msg.status is 2 and
        // rewards is non-empty; every other case, including a JSON error, returns 0.
        int statusCode = 0;
        String response = HttpUtils.fetch(url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int reponseRestult = json.optInt("result");
                statusCode = reponseRestult;
                if (reponseRestult == 1) {
                    JSONObject msg = json.getJSONObject("msg");
                    statusCode = msg.optInt("status");
                    if (statusCode != 2) {
                        statusCode = 0;
                    } else {
                        JSONArray rewards = msg.getJSONArray("rewards");
                        if (rewards != null && rewards.length() > 0) {
                            // 得到名称中字符的最大值，用以设置所需要的空白字符
                            int userNames = 0;
                            int schools = 0;
                            JSONObject reward;
                            for (int i = 0; i < rewards.length(); i++) {
                                reward = rewards.optJSONObject(i);

                                if (reward != null) {
                                    JSONArray users = reward.optJSONArray("users");
                                    if (users != null) {
                                        for (int j = 0; j < users.length(); j++) {
                                            JSONObject user = users.optJSONObject(j);
                                            if (user != null) {
                                                if (user.optString("displayName").length() > userNames) {
                                                    userNames = user.optString("displayName").length();
                                                }
                                                if (user.optString("schoolName").length() > schools) {
                                                    schools = user.optString("schoolName").length();
                                                }

                                            }
                                        }
                                    }

                                }
                            }
                            Log.d("kmt", "schoolName : " + schools + "-----------");
                            Log.d("kmt", "userName : " + userNames + "------------");
                            for (int i = 0; i < rewards.length(); i++) {
                                // This pass uses the throwing getters, so an entry the first pass
                                // skipped makes this pass throw. The method then returns 0, and
                                // result keeps the text written so far.
                                reward = rewards.getJSONObject(i);

                                if (reward != null) {
                                    result.append("<font color='#af1f1f'><b>").append(reward.optString("name")).append("</b></font><br/>");
                                    JSONArray users = reward.getJSONArray("users");
                                    if (users != null) {
                                        for (int j = 0; j < users.length(); j++) {
                                            JSONObject user = users.getJSONObject(j);
                                            if (user != null) {
                                                result.append("<font color='#666666'>"); // 设置字体颜色

                                                String schoolName = user.optString("schoolName");
                                                result.append(schoolName);
                                                //根据名称的长度设置空格
                                                if (schoolName.length() <= schools) {
                                                    // Pads with full-width spaces up to schools plus 2
                                                    // characters. For example, with a longest school
                                                    // name of 4, "AB" gets 4 spaces, for a width of 6.
                                                    for (int k = 0; k < (schools + 2 - schoolName.length()); k++) {
                                                        //使用汉字空格代替空格
                                                        result.append("　");
                                                    }
                                                }

                                                String userName = user.optString("displayName");
                                                result.append(userName);

                                                //根据名称的长度设置空格
                                                if (userName.length() <= userNames) {
                                                    // User names get the same padding against the
                                                    // longest display name, so the phone numbers start
                                                    // at one column.
                                                    for (int k = 0; k < (userNames + 2 - userName.length()); k++) {
                                                        //使用汉字空格代替空格
                                                        result.append("　");
                                                    }
                                                }

                                                result.append(user.optString("phone"));

                                                result.append("</font>"); // 颜色结束

                                                // Line breaks go only between users and paragraph
                                                // tags only between rewards, so the text has no
                                                // trailing separator.
                                                if (j < users.length() - 1) {
                                                    result.append("<br/>");
                                                }
                                            }
                                        }
                                        if (i < (rewards.length() - 1)) {
                                            result.append("<p>");
                                        }
                                    }
                                }
                            }
                        } else {
                            statusCode = 0;
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                statusCode = 0;
            }
        }
        return statusCode;
    }

    /**
     * 获取活动描述界面显示的信息
     */
    public static int parseActivityInfo(String url, HashMap<String, StringBuffer> map) {
        // Fills map with text entries. Result 0 puts errorMsg and leaves the status at 0. Result 1
        // with a msg object puts des, endTime, image, reward and startTime and returns 1. An empty
        // body, any other result or a parse error returns 0.
        int statusCode = 0;
        String response = HttpUtils.fetch(url);
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                int reponseRestult = json.optInt("result");
                if (reponseRestult == 0) {
                    String errorMsg = json.optString("errorMsg");
                    StringBuffer errorBuf = new StringBuffer(errorMsg);
                    map.put("errorMsg", errorBuf);
                } else if (reponseRestult == 1) {
                    JSONObject msg = json.optJSONObject("msg");
                    if (msg != null) {
                        map.put("des", new StringBuffer(msg.optString("des")));
                        map.put("endTime", new StringBuffer(msg.optString("endTime")));
                        map.put("image", new StringBuffer(msg.optString("image")));
                        map.put("reward", new StringBuffer(msg.optString("reward")));
                        map.put("startTime", new StringBuffer(msg.optString("startTime")));
                        statusCode = 1;
                    } else {
                        Logger.debug("pqr", "msg is null");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return statusCode;
    }

    /**
     * 获取微视频集合列表信息
     */
    public static LibraryResult parseMicroVideos(String url, List<MicroVideoInfo> list) {
        // Same flow as parseOpenCourses. Each list object becomes a MicroVideoInfo through the
        // key-to-setter mapping below, for example author into videoId and inserttime into
        // fileSize.
        LibraryResult results = null;
        String response = HttpUtils.fetch(url);
        if (response == null) {
            return null;
        }
        results = new LibraryResult();

        try {
            JSONObject json = new JSONObject(response);
            int returnCode = json.optInt("result", 0);
            if (returnCode == 1) {
                JSONObject msg = json.getJSONObject("msg");
                fillPageInfo(results, msg);
                JSONArray array = msg.getJSONArray("list");
                MicroVideoInfo videoInfo;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJsonObj = array.optJSONObject(i);
                    if (itemJsonObj != null) {
                        videoInfo = new MicroVideoInfo();
                        videoInfo.setVideoId(itemJsonObj.optString("author"));
                        videoInfo.setTitle(itemJsonObj.optString("auIntroductor"));
                        videoInfo.setUploadTime(itemJsonObj.optString("keyword"));
                        videoInfo.setDescription(itemJsonObj.optString("cover"));
                        videoInfo.setPlayCount(itemJsonObj.optInt("downloadTimes"));
                        videoInfo.setFileSize(itemJsonObj.optLong("inserttime"));
                        videoInfo.setAuthor(itemJsonObj.optString("iphoneAddr"));
                        videoInfo.setFileUrl(itemJsonObj.optString("longer"));
                        videoInfo.setCoverUrl(itemJsonObj.optString("path"));
                        videoInfo.setDuration(itemJsonObj.optInt("playtimes"));
                        videoInfo.setFormat(itemJsonObj.optString("source"));
                        videoInfo.setResolution(itemJsonObj.optString("summary"));
                        videoInfo.setTags(itemJsonObj.optString("unit"));
                        videoInfo.setCategory(itemJsonObj.optString("videoName"));
                        videoInfo.setSource(itemJsonObj.optString("videodxid"));

                        list.add(videoInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 解析跳转相关的配置参数（checkLogin, loadType, title, webUrl）
     */
    public static WebViewerParams parseViewerParams(String result) {
        // result is the JSON text. The params object is built only after parsing succeeds, so
        // empty or malformed input returns null. checkLogin goes into endPage, loadType into
        // startPage and webUrl into author.
        WebViewerParams params = null;
        if (TextUtils.isEmpty(result)) {
            return params;
        }
        try {
            JSONObject json = new JSONObject(result);

            params = new WebViewerParams();
            params.setEndPage(json.optInt("checkLogin"));
            params.setStartPage(json.optInt("loadType"));
            params.setTitle(json.optString("title"));
            params.setAuthor(json.optString("webUrl"));
        } catch (JSONException ex) {
            //当解析不成功时，不做任何操作
        }
        return params;
    }

    /**
     * 解析分享相关的配置参数（url, imgUrl, type, content, title）
     */
    public static WebViewerParams parseShareParams(String result) {
        // Unlike parseViewerParams, the params object is created before parsing, so malformed
        // input returns an empty WebViewerParams rather than null. Empty input still returns null.
        WebViewerParams params = null;
        if (TextUtils.isEmpty(result)) {
            return params;
        }
        try {
            params = new WebViewerParams();
            JSONObject json = new JSONObject(result);
            params.setAuthor(json.optString("url"));
            params.setPageUrl(json.optString("imgUrl"));
            params.setStartPage(json.optInt("type"));
            params.setCoverUrl(json.optString("content"));
            params.setTitle(json.optString("title"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return params;
    }

    public static Book parseBook(String params) {
        Book bookItem = null;
        try {
            JSONObject jsonObj = new JSONObject(params);
            bookItem = new Book();
            String type = jsonObj.optString("type");
            String uuid = jsonObj.optString("uniqueID");
            String remoteUrl = jsonObj.optString("remoteUrl");
            String title = jsonObj.optString("bookName");
            String message = jsonObj.optString("message");
            String cover = jsonObj.optString("coverUrl");
            if (type != null) {
                if (type.contains("/path")) {
                    type = type.replace("/path", "");
                    if (remoteUrl.startsWith("http://")) {
                        remoteUrl = remoteUrl.replaceFirst("http://", "book://");
                    }
                }
                bookItem.bookType = Book.getBookType("." + type);
            }
            bookItem.cover = cover;
            bookItem.title = title;
            bookItem.bookProtocol = remoteUrl;
            bookItem.ssid = TextUtils.isEmpty(uuid) ? ImageDownloader
                    .keyOf(remoteUrl) : uuid;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bookItem;
    }


    /**
     * 获取音频集合列表
     *
     * @return 返回取得的Collection列表
     */
    public static List<RssCollectionsInfo> parseAudioCollections(String url) {
        // Any nonzero result parses msg as an array of audio collections. Each collection is
        // marked with status 4, with dxid stored as the title and audioName as the author. Returns
        // an empty list on failure.
        List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();
        String response = HttpUtils.fetch(url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int result = json.optInt("result");
                if (result != 0) {
                    JSONArray array = json.optJSONArray("msg");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.optJSONObject(i);
                        RssCollectionsInfo info = new RssCollectionsInfo();
                        info.setTitle(jo.optString("dxid"));
                        info.setAuthor(jo.optString("audioName"));
                        info.setVersion(jo.optInt("itemCount"));
                        info.setPublisher(jo.optString("cover"));
                        info.setDescription(jo.optString("author"));
                        info.setLink(jo.optString("describe"));
                        info.setStatus(4);
                        list.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 获取报纸集合列表
     *
     * @return 返回取得的Collection列表
     */
    public static List<RssCollectionsInfo> parseNpCollections(String url) {
        // Reads the newspaper collections from msg.list and marks each with status 2. dxid is
        // stored as the title, npName as the author and cover as the publisher.
        List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();
        String response = HttpUtils.fetch(url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int result = json.optInt("result");
                if (result != 0) {
                    JSONArray array = json.optJSONObject("msg").optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.optJSONObject(i);
                        RssCollectionsInfo info = new RssCollectionsInfo();
                        info.setTitle(jo.optString("dxid"));
                        info.setAuthor(jo.optString("npName"));
                        info.setPublisher(jo.optString("cover"));
                        info.setStatus(2);
                        list.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /** 获取上传文件列表
     */
    public static LibraryResult parseUploadResults(String url, List<UploadFileInfo> results) {
        // Returns null only for a null fetch. Result 0 sets pageCount to 0. Other results add one
        // file per msg.results object and then copy the paging, with totalCount as the all-count
        // and cpage as the page.
        LibraryResult response = null;
        String result = HttpUtils.fetch(url);
        if(result == null){
            return response;
        }
        try {
            JSONObject json = new JSONObject(result);
            int returnCode = json.optInt("result");
            response = new LibraryResult();
            if (returnCode == 0) {
                response.setPageCount(0);
            } else {
                JSONObject msg = json.optJSONObject("msg");
                JSONArray array = msg.optJSONArray("results");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    UploadFileInfo file = new UploadFileInfo();
                    file.setTitle(jo.optString("showname"));
                    file.setAuthor(jo.optString("author"));
                    file.setUploadTime(jo.optLong("inserttime"));

                    results.add(file);
                }

                response.setAllCount(msg.optInt("totalCount"));
                response.setPageCount(msg.optInt("pageCount"));
                response.setPage(msg.optInt("cpage"));
                response.setPageSize(msg.optInt("pageSize"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 解析rss的新闻路径
     *
     * @throws org.json.JSONException
     */
    public static boolean loadNewsInfo(RssChannelItemInfo itemInfo) throws JSONException {
        // 加载内容，
        String url = ApiUrls.npDetailContentUrl;
        // The detail URL template is filled with the item's link and category, in that order.
        url = String.format(url, itemInfo.getLink(), itemInfo.getCategory());
        String response = HttpUtils.fetch(url);
        if (response == null) {
            return false;
        }
        // JSON errors are not caught here and propagate to the caller. The method returns false
        // only when the fetch gives null.
        JSONObject childJo = new JSONObject(response);
        JSONObject jo2 = childJo.getJSONObject("msg");

        itemInfo.setGuid(jo2.optString("infoUrl"));
        itemInfo.setDescription(jo2.optString("iphcover"));
        itemInfo.setAudioUrl(jo2.optString("title"));
        itemInfo.setPubDate(jo2.optString("description"));
        itemInfo.setImageUrl(jo2.optString("pubDate"));

        // newsname goes into the note, and the other detail fields overwrite the item's list-level
        // values.
        itemInfo.setNote(jo2.optString("newsname"));

        itemInfo.setViewCount(itemInfo.getViewCount());

        return true;
    }

    /**
     * Same as loadNewsInfo, but uses the RSS site template, stores channel in the note, and leaves
     * the description unchanged.
     */
    public static boolean loadNewsChannelInfo(RssChannelItemInfo itemInfo) throws JSONException {
        // 加载内容，
        String url = ApiUrls.rssItemInfoSiteUrl;
        url = String.format(url, itemInfo.getLink(), itemInfo.getCategory());
        String response = HttpUtils.fetch(url);
        if (response == null) {
            return false;
        }
        JSONObject childJo = new JSONObject(response);
        JSONObject jo2 = childJo.getJSONObject("msg");

        itemInfo.setGuid(jo2.optString("infoUrl"));
        itemInfo.setAudioUrl(jo2.optString("title"));
        itemInfo.setPubDate(jo2.optString("description"));
        itemInfo.setImageUrl(jo2.optString("pubDate"));

        itemInfo.setNote(jo2.optString("channel"));

        itemInfo.setViewCount(itemInfo.getViewCount());

        return true;
    }


    /**
     * 将从服务端获取到的新闻，图片，视频进行重写的统一封装
     */
    public static RssNewsDetailInfo toNewsDetail(RssChannelItemInfo itemInfo, String url) {
        // Returns null for a null url. Otherwise it fetches the built request URL and stores the
        // raw body as the content, which is null if the fetch fails. The listing fields are copied
        // over from itemInfo, and the type is set to 1.
        RssNewsDetailInfo newInfo = new RssNewsDetailInfo();
        if (url == null) {
            return null;
        }

        String URL = HttpUtils.buildRequestUrl(url);
        String response = HttpUtils.fetch(URL);
        newInfo.setType(1);
//		分类信息
        newInfo.setCategory(itemInfo.getCategory());

        newInfo.setContent(response);
        newInfo.setGuid(itemInfo.getGuid());
        newInfo.setPubDate(itemInfo.getPubDate());
        newInfo.setAudioUrl(itemInfo.getAudioUrl());
        newInfo.setImageUrl(itemInfo.getImageUrl());
        newInfo.setAuthor(itemInfo.getAuthor());
        newInfo.setSourceName(itemInfo.getSourceName());
        newInfo.setViewCount(itemInfo.getViewCount());
        newInfo.setDescription(itemInfo.getDescription());
        newInfo.setLink(itemInfo.getLink());
        newInfo.setShortTitle(itemInfo.getShortTitle());
        newInfo.setShareUrl(itemInfo.getShareUrl());
        return newInfo;
    }

}
