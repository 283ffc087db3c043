// Stand-in for the app maker's servers (which can't be had): answers the app's endpoints from its own data set (server-data.txt).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Routes each request by its path (whatever the host) to an {@link Endpoint}; later parts add theirs with
 * {@link #addEndpoint}. Tests: {@code new StubServer().start("127.0.0.1", 80, 8181)} and {@link #stop()}.
 */
public class StubServer {

	/** The ports the app's URLs use. */
	public static final int[] PORTS = { 80, 8181 };
	/** The salt the app joins to the user name for sendRandomPwd's "enc" (ApiUrls.buildRandomPwdUrl). */
	public static final String SIGN_SALT = "YOUR_SIGN_SALT";

	public interface Endpoint {
		void answer(Call call) throws Exception;
	}

	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final SecureRandom random = new SecureRandom();
	private final KeyPair loginKey;
	/** The data set; its rows are changed in place (profiles, passwords). */
	public final Data data;
	/** phone -> check code sent by sendCheckCode. */
	private final Map<String, String> checkCodes = new HashMap<String, String>();
	/** session id (cookie JSESSIONID) -> user row. */
	private final Map<String, Map<String, String>> sessions = new HashMap<String, Map<String, String>>();
	/** Text messages and mails the server "sent": {address, text}. */
	private final List<String[]> outbox = new ArrayList<String[]>();

	public StubServer() {
		data = Data.load();
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024, random);
			loginKey = generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		addEndpoint("/apis/unit/appSchools.jspx", new Endpoint() {
			public void answer(Call call) {
				appSchools(call);
			}
		});
		addEndpoint("/apis/unit/schools4Mobile.jspx", new Endpoint() {
			public void answer(Call call) {
				schools4Mobile(call);
			}
		});
		addEndpoint("/apis/unit/schools4Locate.jspx", new Endpoint() {
			public void answer(Call call) {
				schools4Locate(call);
			}
		});
		addEndpoint("/apis/user/getLoginKey.jspx", new Endpoint() {
			public void answer(Call call) {
				call.ok(obj("key", Base64.getEncoder().encodeToString(loginKey.getPublic().getEncoded())));
			}
		});
		addEndpoint("/apis/user/userLogin.jspx", new Endpoint() {
			public void answer(Call call) {
				userLogin(call);
			}
		});
		addEndpoint("/apis/user/sendCheckCode.jspx", new Endpoint() {
			public void answer(Call call) {
				sendCheckCode(call);
			}
		});
		addEndpoint("/apis/user/userPerfect.jspx", new Endpoint() {
			public void answer(Call call) {
				userPerfect(call);
			}
		});
		addEndpoint("/apis/user/sendRandomPwd.jspx", new Endpoint() {
			public void answer(Call call) {
				sendRandomPwd(call);
			}
		});
		addEndpoint("/api/app/boundApps.jspx", new Endpoint() {
			public void answer(Call call) {
				boundApps(call);
			}
		});
		BookStoreEndpoints.register(this);
		RssEndpoints.register(this);
		VideoEndpoints.register(this);
		MessagesEndpoints.register(this);
		ShelfEndpoints.register(this);
		BestLibsEndpoints.register(this);
		ContentEndpoints.register(this);
		CloudEndpoints.register(this);
		ScholarshipEndpoints.register(this);
		SettingsEndpoints.register(this);
		WebAppEndpoints.register(this);
		HomeEndpoints.register(this);
	}

	/** The user row of the call's session (cookie JSESSIONID), or null. */
	public Map<String, String> sessionUser(Call call) {
		return sessions.get(call.cookie("JSESSIONID"));
	}

	public void addEndpoint(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public synchronized void start(String host, int... ports) throws IOException {
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		};
		for (int port : ports) {
			HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
			server.createContext("/", handler);
			server.start();
			servers.add(server);
		}
	}

	/** The ports listened on, in start order (useful after starting on port 0). */
	public synchronized int[] ports() {
		int[] ports = new int[servers.size()];
		for (int i = 0; i < ports.length; i++) {
			ports[i] = servers.get(i).getAddress().getPort();
		}
		return ports;
	}

	public void stop() {
		List<HttpServer> running;
		synchronized (this) {
			running = new ArrayList<HttpServer>(servers);
			servers.clear();
		}
		// outside the lock: a request still in flight may need it to finish
		for (HttpServer server : running) {
			server.stop(0);
		}
	}

	/** The last text the server sent to a phone or mail address (check codes, dynamic passwords), or null. */
	public synchronized String lastMessageTo(String address) {
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i)[0].equals(address)) {
				return outbox.get(i)[1];
			}
		}
		return null;
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange);
		try {
			String path = exchange.getRequestURI().getPath();
			Endpoint endpoint = endpoints.get(path);
			// else the endpoint of a folder ("/posters/", "/apps/") that answers every path under it
			for (int i = path.lastIndexOf('/'); endpoint == null && i > 0; i = path.lastIndexOf('/', i - 1)) {
				endpoint = endpoints.get(path.substring(0, i + 1));
			}
			if (endpoint == null) {
				System.err.println("[stub server] no endpoint for " + exchange.getRequestURI());
				call.reply(404, "application/json;charset=UTF-8", json(obj("result", 0, "errorMsg", "no such api")));
			} else {
				synchronized (this) {
					endpoint.answer(call);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			call.reply(500, "application/json;charset=UTF-8", json(obj("result", 0, "errorMsg", String.valueOf(e))));
		} finally {
			exchange.close();
		}
	}

	// ---- schools

	int currentVersion() {
		int version = 0;
		String[] tables = { "area", "city", "school" };
		for (String table : tables) {
			for (Map<String, String> row : data.rows(table)) {
				version = Math.max(version, Math.max(toInt(row.get("added"), 0),
						Math.max(toInt(row.get("changed"), 0), toInt(row.get("deleted"), 0))));
			}
		}
		return version;
	}

	/** "add"/"update" for a row changed after version since (-1: everything), null if unchanged or deleted. */
	static String change(Map<String, String> row, int since) {
		if (!row.get("deleted").isEmpty()) {
			return null;
		}
		if (toInt(row.get("added"), 0) > since) {
			return "add";
		}
		if (toInt(row.get("changed"), 0) > since) {
			return "update";
		}
		return null;
	}

	private void appSchools(Call call) {
		if ("true".equals(call.param("vsAll"))) {
			call.ok(obj("version", String.valueOf(currentVersion())));
		} else {
			call.ok(obj("areaList", areaList(-1), "showList", showList(null, -1, false)));
		}
	}

	private void schools4Mobile(Call call) {
		int current = currentVersion();
		int since = toInt(call.param("version"), -1);
		if (since > current) {
			since = -1;
		}
		List<Object> removed = new ArrayList<Object>();
		if (since >= 0) {
			String[][] levels = { { "area", "area" }, { "city", "province" }, { "school", "school" } };
			for (String[] level : levels) {
				for (Map<String, String> row : data.rows(level[0])) {
					int deleted = toInt(row.get("deleted"), 0);
					if (deleted > since && toInt(row.get("added"), 0) <= since) {
						removed.add(obj("id", toInt(row.get("id"), 0), "type", "delete", "sing", level[1]));
					}
				}
			}
		}
		call.ok(obj("version", String.valueOf(current), "areaList", areaList(since), "dnodeList", removed,
				"showList", showList(null, since, false)));
	}

	private List<Object> areaList(int since) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> area : data.rows("area")) {
			String type = change(area, since);
			if (type != null) {
				list.add(obj("arealogo", area.get("logo"), "areaname", area.get("name"), "domain", area.get("domain"),
						"bookdomain", area.get("bookdomain"), "engdomain", area.get("engdomain"),
						"jourdomain", area.get("jourdomain"), "npdomain", area.get("npdomain"),
						"qwdomain", area.get("qwdomain"), "wapdomain", area.get("wapdomain"),
						"areaId", toInt(area.get("id"), 0), "type", type, "id", toInt(area.get("id"), 0)));
			}
		}
		return list;
	}

	/**
	 * The list nodes (provinces, cities) under parent with their schools: since a version, only what changed after it,
	 * inside its unchanged list nodes (type "none"); a changed list node, or all, carries all its live children.
	 */
	private List<Object> showList(String parent, int since, boolean all) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> city : data.rows("city")) {
			if (!city.get("parent").equals(parent == null ? "" : parent) || !city.get("deleted").isEmpty()) {
				continue;
			}
			String type = change(city, since);
			boolean allChildren = all || type != null;
			List<Object> children = showList(city.get("id"), since, allChildren);
			for (Map<String, String> school : data.rows("school")) {
				if (school.get("city").equals(city.get("id")) && school.get("deleted").isEmpty()) {
					String schoolType = change(school, since);
					if (schoolType != null || allChildren) {
						children.add(schoolNode(school, schoolType == null ? "none" : schoolType));
					}
				}
			}
			if (type == null && !all && children.isEmpty()) {
				continue;
			}
			list.add(obj("dataType", "list", "showName", city.get("name"), "pinyin", city.get("pinyin"),
					"simPin", city.get("simPin"), "id", toInt(city.get("id"), 0),
					"type", type == null ? "none" : type, "list", children));
		}
		return list;
	}

	private Map<String, Object> schoolNode(Map<String, String> school, String type) {
		return obj("dataType", "school", "showName", school.get("name"), "pinyin", school.get("pinyin"),
				"simPin", school.get("simPin"), "id", toInt(school.get("id"), 0), "type", type,
				"school", obj("schoolId", toInt(school.get("id"), 0), "logoimg", school.get("logo"),
						"areaId", toInt(school.get("area"), 0), "loginWay", toInt(school.get("loginWay"), 0),
						"loginnote", school.get("loginnote"), "phoneOpacUrl", school.get("opacUrl")));
	}

	private void schools4Locate(Call call) {
		String[] location = call.param("location", "").split(",");
		double lon;
		double lat;
		try {
			lon = Double.parseDouble(location[0].trim());
			lat = Double.parseDouble(location[1].trim());
		} catch (RuntimeException e) {
			call.fail("定位参数错误");
			return;
		}
		Map<String, String> nearest = null;
		double nearestKm = 500;
		for (Map<String, String> city : data.rows("city")) {
			if (!city.get("parent").isEmpty() || !city.get("deleted").isEmpty() || city.get("lat").isEmpty()) {
				continue;
			}
			double km = distanceKm(lat, lon, Double.parseDouble(city.get("lat")), Double.parseDouble(city.get("lon")));
			if (km < nearestKm) {
				nearestKm = km;
				nearest = city;
			}
		}
		if (nearest == null) {
			call.fail("您所在的地区暂无开通的学校");
			return;
		}
		List<Object> schools = new ArrayList<Object>();
		collectSchools(nearest.get("id"), schools);
		call.ok(obj("pro", obj("showName", nearest.get("name"), "id", toInt(nearest.get("id"), 0)), "schools", schools));
	}

	private void collectSchools(String cityId, List<Object> schools) {
		for (Map<String, String> school : data.rows("school")) {
			if (school.get("city").equals(cityId) && school.get("deleted").isEmpty()) {
				schools.add(schoolNode(school, "add"));
			}
		}
		for (Map<String, String> city : data.rows("city")) {
			if (city.get("parent").equals(cityId) && city.get("deleted").isEmpty()) {
				collectSchools(city.get("id"), schools);
			}
		}
	}

	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	Map<String, String> liveSchool(int id) {
		Map<String, String> school = data.find("school", "id", String.valueOf(id));
		return school != null && school.get("deleted").isEmpty() ? school : null;
	}

	// ---- users

	/** The user of a school by user name, phone or mail address. */
	Map<String, String> findUser(int schoolId, String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (Map<String, String> user : data.rows("user")) {
			if (user.get("school").equals(String.valueOf(schoolId)) && (name.equals(user.get("username"))
					|| name.equals(user.get("phone")) || name.equalsIgnoreCase(user.get("email")))) {
				return user;
			}
		}
		return null;
	}

	static boolean passwordMatches(Map<String, String> user, String password) {
		if (password == null || password.isEmpty()) {
			return false;
		}
		return password.equals(user.get("password")) || password.equals(user.get("randomPwd"));
	}

	/** Undoes CryptoUtils.encryptRsa: RSA/ECB/PKCS1Padding over the UTF-8 bytes, Base64 (DEFAULT, with line breaks). */
	String decryptPassword(String encrypted) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, loginKey.getPrivate());
			byte[] bytes = Base64.getMimeDecoder().decode(encrypted.replace(' ', '+'));
			return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private void userLogin(Call call) {
		Map<String, String> school = liveSchool(call.intParam("schoolid", 0));
		if (school == null) {
			call.fail("该学校不存在");
			return;
		}
		String username = call.param("username", "");
		if (username.isEmpty()) {
			call.fail("用户名不能为空");
			return;
		}
		String password = call.param("password", "");
		if (call.intParam("encPwd", 0) == 1) {
			password = decryptPassword(password);
			if (password == null) {
				call.fail("密码解密失败，请重新登录");
				return;
			}
		}
		Map<String, String> user = findUser(call.intParam("schoolid", 0), username);
		if (user == null || !passwordMatches(user, password)) {
			call.fail("用户名或密码错误");
			return;
		}
		String session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(session, user);
		call.header("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		if (user.get("phone").isEmpty() || user.get("email").isEmpty()) {
			call.send(obj("result", 2, "regCode", "R" + user.get("uid"), "errorMsg", "请完善个人信息"));
			return;
		}
		String locked = " " + user.get("locked") + " ";
		call.ok(obj("phone", Long.parseLong(user.get("phone")), "email", user.get("email"),
				"headpic", user.get("headpic"), "minheadpic", user.get("minheadpic"),
				"department", user.get("department"), "displayname", user.get("displayname"), "uid", user.get("uid"),
				"unableEditInfo", obj("department", locked.contains(" department ") ? 1 : 0,
						"email", locked.contains(" email ") ? 1 : 0,
						"displayname", locked.contains(" displayname ") ? 1 : 0,
						"phone", locked.contains(" phone ") ? 1 : 0)));
	}

	static boolean isPhone(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	static boolean isEmail(String s) {
		return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	private void send(String address, String text) {
		// Nothing reaches a phone or mailbox, unlike a real text-message or mail service: the text
		// is kept in outbox, where lastMessageTo finds the newest one for an address, and is
		// printed to standard output.
		outbox.add(new String[] { address, text });
		System.out.println("[stub server] to " + address + ": " + text);
	}

	private String newCode() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	private void sendCheckCode(Call call) {
		String phone = call.param("userinfo.phone", "");
		if (!isPhone(phone)) {
			call.fail("手机号码格式不正确");
			return;
		}
		String code = newCode();
		checkCodes.put(phone, code);
		send(phone, "您的验证码是" + code);
		call.ok("验证码已发送");
	}

	private boolean checkCode(String phone, String code) {
		if (code != null && code.equals(checkCodes.get(phone))) {
			checkCodes.remove(phone);
			return true;
		}
		return false;
	}

	/** regtype 1: completes the profile of a library account (opacCode/opacPin); 2 and 3: edits the session's user. */
	private void userPerfect(Call call) {
		int regtype = call.intParam("regtype", 0);
		Map<String, String> user;
		if (regtype < 1 || regtype > 3) {
			call.fail("参数错误");
			return;
		}
		if (regtype == 1) {
			int schoolId = call.intParam("schoolid", 0);
			user = liveSchool(schoolId) == null ? null : findUser(schoolId, call.param("userinfo.opacCode"));
			if (user == null || !passwordMatches(user, call.param("userinfo.opacPin"))) {
				call.fail("读者证号或密码错误");
				return;
			}
		} else {
			user = sessions.get(call.cookie("JSESSIONID"));
			if (user == null) {
				call.fail("请先登录");
				return;
			}
		}
		String phone = call.param("userinfo.phone");
		String email = call.param("userinfo.email");
		if (regtype == 1 || regtype == 2) {
			if (!isPhone(phone)) {
				call.fail("手机号码格式不正确");
				return;
			}
			if ((regtype == 1 || call.param("code") != null || !phone.equals(user.get("phone")))
					&& !checkCode(phone, call.param("code"))) {
				call.fail("验证码错误");
				return;
			}
		}
		if (!isEmail(email)) {
			call.fail("邮箱格式不正确");
			return;
		}
		if (regtype == 1 || regtype == 2) {
			user.put("phone", phone);
		}
		user.put("email", email);
		if (regtype == 2) {
			String locked = " " + user.get("locked") + " ";
			String[] fields = { "displayname", "department" };
			for (String field : fields) {
				String value = call.param("userinfo." + field);
				if (value != null && !locked.contains(" " + field + " ")) {
					user.put(field, value);
				}
			}
		}
		call.ok("信息已保存");
	}

	private void sendRandomPwd(Call call) {
		String name = call.param("uname", "");
		if (!md5Hex(name + SIGN_SALT).equalsIgnoreCase(call.param("enc", ""))) {
			call.fail("签名错误");
			return;
		}
		int schoolId = call.intParam("schoolid", 0);
		Map<String, String> school = liveSchool(schoolId);
		if (school == null) {
			call.fail("该学校不存在");
			return;
		}
		if (!"1".equals(school.get("loginWay"))) {
			call.fail("该学校不支持动态密码登录");
			return;
		}
		Map<String, String> user = findUser(schoolId, name);
		if (user == null) {
			call.fail("该用户不存在");
			return;
		}
		String password = newCode();
		user.put("randomPwd", password);
		send(name, "您的动态密码是" + password);
		call.ok("动态密码已发送至" + name);
	}

	static String md5Hex(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- apps

	static boolean offeredAt(Map<String, String> app, String schoolId) {
		String schools = " " + app.get("schools") + " ";
		return schools.contains(" * ") || schools.contains(" " + schoolId + " ");
	}

	/** apptype 1: the school's preset apps; 2: the apps the user bound there; 0: the login forms these apps use. */
	private void boundApps(Call call) {
		String schoolId = String.valueOf(call.intParam("schoolId", 0));
		String username = call.param("username", "");
		Map<String, String> user = "guest".equals(username) ? null : findUser(toInt(schoolId, 0), username);
		String bound = user == null ? " " : " " + user.get("apps") + " ";
		List<Object> preset = new ArrayList<Object>();
		List<Object> chosen = new ArrayList<Object>();
		List<String> loginIds = new ArrayList<String>();
		for (Map<String, String> app : data.rows("app")) {
			if (!offeredAt(app, schoolId)) {
				continue;
			}
			boolean isBound = bound.contains(" " + app.get("id") + " ");
			if ("1".equals(app.get("preset"))) {
				preset.add(appNode(app, isBound));
			} else if (isBound) {
				chosen.add(appNode(app, true));
			} else {
				continue;
			}
			if (!"0".equals(app.get("loginId")) && !loginIds.contains(app.get("loginId"))) {
				loginIds.add(app.get("loginId"));
			}
		}
		List<Object> logins = new ArrayList<Object>();
		for (String loginId : loginIds) {
			Map<String, String> login = data.find("login", "loginId", loginId);
			if (login != null) {
				logins.add(obj("loginId", toInt(loginId, 0), "url", login.get("url"),
						"encodeSize", toInt(login.get("encodeSize"), 0), "encodeType", login.get("encodeType"),
						"loginNote", obj("info", login.get("info"), "userName", login.get("userName"),
								"passWord", login.get("passWord"))));
			}
		}
		List<Object> msg = new ArrayList<Object>();
		msg.add(obj("apptype", 0, "loginList", logins));
		msg.add(obj("apptype", 1, "list", preset));
		msg.add(obj("apptype", 2, "applist", chosen));
		call.ok(msg);
	}

	private Map<String, Object> appNode(Map<String, String> app, boolean bound) {
		return obj("appid", app.get("id"), "appname", app.get("name"), "appurl", app.get("url"), "available", 1,
				"androidphoneimage", app.get("image"), "androidphonelogo", app.get("logo"),
				"needLogin", toInt(app.get("needLogin"), 0), "needRegist", toInt(app.get("needRegist"), 0),
				"loginId", toInt(app.get("loginId"), 0), "bind", bound ? 1 : 0, "focus", toInt(app.get("focus"), 0),
				"isWebapp", toInt(app.get("isWebapp"), 0), "useClientTool", toInt(app.get("useClientTool"), 0),
				"otherConfig", obj("appmsg", app.get("appmsg")));
	}

	// ---- helpers

	static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** A JSON object from key, value pairs (insertion order kept). */
	public static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Writes maps, lists, strings, numbers, booleans and null as JSON. */
	public static String json(Object value) {
		StringBuilder out = new StringBuilder();
		writeJson(value, out);
		return out.toString();
	}

	private static void writeJson(Object value, StringBuilder out) {
		if (value == null) {
			out.append("null");
		} else if (value instanceof Number || value instanceof Boolean) {
			out.append(value);
		} else if (value instanceof Map) {
			out.append('{');
			Iterator<?> entries = ((Map<?, ?>) value).entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entries.next();
				writeJson(String.valueOf(entry.getKey()), out);
				out.append(':');
				writeJson(entry.getValue(), out);
				if (entries.hasNext()) {
					out.append(',');
				}
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			List<?> list = (List<?>) value;
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					out.append(',');
				}
				writeJson(list.get(i), out);
			}
			out.append(']');
		} else {
			String s = value.toString();
			out.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		}
	}

	/** One request: its parameters (query and form body) and the answer. */
	public static class Call {
		public final HttpExchange exchange;
		public final byte[] body;
		private final Map<String, String> params = new LinkedHashMap<String, String>();

		Call(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			body = readAll(exchange.getRequestBody());
			parseQuery(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
				parseQuery(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parseQuery(String query) {
			if (query == null) {
				return;
			}
			for (String pair : query.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(decode(name), decode(value));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		public String path() {
			return exchange.getRequestURI().getPath();
		}

		/** The parameter's value, or null when the request doesn't have it. */
		public String param(String name) {
			return params.get(name);
		}

		public String param(String name, String fallback) {
			String value = params.get(name);
			return value == null ? fallback : value;
		}

		public int intParam(String name, int fallback) {
			return toInt(param(name, ""), fallback);
		}

		public String cookie(String name) {
			List<String> headers = exchange.getRequestHeaders().get("Cookie");
			if (headers != null) {
				for (String header : headers) {
					for (String part : header.split(";")) {
						int eq = part.indexOf('=');
						if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
							return part.substring(eq + 1).trim();
						}
					}
				}
			}
			return null;
		}

		public void header(String name, String value) {
			exchange.getResponseHeaders().add(name, value);
		}

		/** {result: 1, msg}. */
		public void ok(Object msg) {
			send(obj("result", 1, "msg", msg));
		}

		/** {result: 0, errorMsg}. */
		public void fail(String errorMsg) {
			send(obj("result", 0, "errorMsg", errorMsg));
		}

		public void send(Object json) {
			reply(200, "application/json;charset=UTF-8", json(json));
		}

		public void reply(int status, String contentType, String text) {
			reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
		}

		public void reply(int status, String contentType, byte[] bytes) {
			try {
				exchange.getResponseHeaders().set("Content-Type", contentType);
				exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * The data set: tables of rows (column -> value, "" when blank). Read from server-data.txt on the class path,
	 * else from -Dstubs.server.data, else from stubs/server/java/stubs/server/server-data.txt under the working directory.
	 */
	public static class Data {
		private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();

		public List<Map<String, String>> rows(String table) {
			List<Map<String, String>> rows = tables.get(table);
			return rows == null ? new ArrayList<Map<String, String>>() : rows;
		}

		/** The first row of a table whose column has the value, or null. */
		public Map<String, String> find(String table, String column, String value) {
			for (Map<String, String> row : rows(table)) {
				if (value.equals(row.get(column))) {
					return row;
				}
			}
			return null;
		}

		static Data load() {
			try {
				InputStream in = StubServer.class.getResourceAsStream("server-data.txt");
				if (in == null) {
					String path = System.getProperty("stubs.server.data", "stubs/server/java/stubs/server/server-data.txt");
					in = new FileInputStream(new File(path));
				}
				Data data = new Data();
				data.parse(new String(readAll(in), StandardCharsets.UTF_8));
				in.close();
				return data;
			} catch (IOException e) {
				throw new IllegalStateException("stub server data not found", e);
			}
		}

		private void parse(String text) {
			String[] columns = null;
			List<Map<String, String>> rows = null;
			for (String line : text.split("\r?\n")) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] values = line.split("\\|", -1);
				for (int i = 0; i < values.length; i++) {
					values[i] = values[i].trim();
				}
				if (line.startsWith("@")) {
					columns = new String[values.length - 1];
					System.arraycopy(values, 1, columns, 0, columns.length);
					rows = new ArrayList<Map<String, String>>();
					tables.put(values[0].substring(1), rows);
				} else if (rows != null) {
					Map<String, String> row = new HashMap<String, String>();
					for (int i = 0; i < columns.length; i++) {
						row.put(columns[i], i < values.length ? values[i] : "");
					}
					rows.add(row);
				}
			}
		}
	}

	/** Starts on 127.0.0.1 at the URLs' ports (or the ports given) until the process ends. */
	public static void main(String[] args) throws IOException {
		int[] ports = PORTS;
		if (args.length > 0) {
			ports = new int[args.length];
			for (int i = 0; i < args.length; i++) {
				ports[i] = Integer.parseInt(args[i]);
			}
		}
		StubServer server = new StubServer();
		server.start("127.0.0.1", ports);
		StringBuilder list = new StringBuilder();
		for (int port : server.ports()) {
			list.append(' ').append(port);
		}
		System.out.println("[stub server] listening on 127.0.0.1, ports" + list);
	}
}
