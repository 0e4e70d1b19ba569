/*
 * Stand-in for the app's medical API server (it can't be had): a small working replacement that
 * answers the endpoints res/raw/config names (see ../shared/API.md) on 127.0.0.1:18080, keeping
 * its data in memory, started from seed.json beside it. SMS codes are "sent" by printing them.
 * Start it in-process with ApiServer.start() / stop(), or alone with main.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer implements HttpHandler {
	public static final String BASE = "http://127.0.0.1:18080";
	private static final int PAGE = 15;
	private static final String[] INFO = {"category", "position", "office", "hospital", "introduce"};
	/** The endpoints that act for the user that extend.token names. */
	private static final List<String> USER_KEYS = Arrays.asList("update_phonenumber", "url_upload_avatar", "update_userinfo",
			"update_doctor", "doctor_jifenset", "order_doctor", "get_user_orderlist", "get_doctor_orderlist", "update_order_status",
			"has_power_play", "get_jifen_info", "pay_jifen", "get_pay_logs", "join_active", "video_jpush");
	private static ApiServer running;

	private final HttpServer http;
	private final File dir;
	private final JSONObject seed;
	private final JSONArray users;
	private final List<JSONObject> orders = new ArrayList<JSONObject>(), pays = new ArrayList<JSONObject>(),
			notices = new ArrayList<JSONObject>(), suggests = new ArrayList<JSONObject>();
	private final Map<String, String> tokens = new HashMap<String, String>(), codes = new HashMap<String, String>();
	private final Set<String> signs = new HashSet<String>();
	/** Jifen that each uid has spent on plays. */
	private final Map<String, Integer> spent = new HashMap<String, Integer>();
	private final Random random = new Random();
	private int nextId = 1000;

	/** Starts a server on a fresh copy of the seed data (stopping one already running). */
	public static synchronized ApiServer start() throws IOException {
		if (running != null) {
			running.stop();
		}
		running = new ApiServer();
		return running;
	}

	/** The last verification code sent to phone and not yet used, or null. */
	public static synchronized String lastCode(String phone) {
		if (running == null) {
			return null;
		}
		synchronized (running) {
			return running.codes.get(phone);
		}
	}

	/** Test hook, called by tests alone: records a completed top-up of jifen for phone (nothing else completes one). */
	public static synchronized void paidForTest(String phone, int jifen) throws JSONException {
		synchronized (running) {
			running.pays.add(0, new JSONObject().put("id", ++running.nextId).put("uid", running.byName(phone).optString("uid"))
					.put("jifen", jifen).put("money", jifen).put("time", now()).put("paid", true));
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("[apiserver] listening on " + BASE);
	}

	private ApiServer() throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
			seed = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			users = seed.getJSONArray("users");
			normalize(seed.getJSONArray("tree"));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		dir = Files.createTempDirectory("apiserver").toFile();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		http.createContext("/", this);
		http.start();
	}

	public void stop() {
		http.stop(0);
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
		synchronized (ApiServer.class) {
			if (running == this) {
				running = null;
			}
		}
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out = null;
		try {
			if (path.startsWith("/files/")) {
				File f = new File(dir, new File(path.substring(7)).getName());
				out = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
			} else if (path.startsWith("/new/")) {
				out = symptoms(path.substring(5)).toString().getBytes("UTF-8");
			} else if (path.startsWith("/api/")) {
				List<String> files = new ArrayList<String>();
				String param = form(ex, files).get("param");
				JSONObject p = new JSONObject(param == null ? "{}" : param);
				JSONObject main = p.optJSONObject("main"), extend = p.optJSONObject("extend");
				String token = extend == null ? "" : extend.optString("token");
				JSONObject reply = api(path.substring(5), main == null ? new JSONObject() : main, token, files);
				out = reply == null ? null : reply.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = "{\"status\":-100,\"resultversion\":0,\"result\":{}}".getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", path.startsWith("/files/") ? "application/octet-stream" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
		if (out != null) {
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	private JSONObject api(String key, JSONObject m, String token, List<String> files) throws JSONException {
		JSONObject res = new JSONObject();
		JSONObject me = user(tokens.get(token));
		String phone = m.optString("username");
		switch (key) {
		case "url_enrol_checkUser":
			if (!phone.matches("1\\d{10}")) {
				return reply(400, res);
			}
			if (byName(phone) != null) {
				return reply(201, res);
			}
			send(phone);
			return reply(100, res);
		case "url_user_register":
		case "business_register": {
			if (byName(phone) != null) {
				return reply(201, res);
			}
			if (!checkCode(phone, m.optString("codeidentity"))) {
				return reply(303, res);
			}
			if (!okPassword(m.optString("password"))) {
				return reply(207, res);
			}
			boolean doctor = key.startsWith("business");
			JSONObject u = new JSONObject().put("uid", ++nextId).put("username", phone).put("password", m.optString("password"))
					.put("nickname", phone).put("level", "0").put("view_count", 0).put("user_type", doctor ? "2" : "1");
			if (doctor) {
				u.put("medical_info", new JSONObject().put("category", m.optString("type")));
				u.put("certificate", files.isEmpty() ? "" : files.get(0));
			}
			users.put(u);
			codes.remove(phone);
			return reply(100, res.put("uid", u.get("uid")));
		}
		case "url_login_user": {
			JSONObject u = byName(phone);
			if (u == null || !u.optString("password").equals(m.optString("password"))) {
				return reply(201, res);
			}
			String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
			tokens.put(t, u.optString("uid"));
			u.put("identify", m.optString("identify"));
			return reply(100, profile(u).put("token", t).put("pass", u.optString("password")));
		}
		case "url_user_logout":
			// The app drops its user before this call, so the token is often "" already.
			tokens.remove(token);
			return reply(100, res);
		case "url_reset_password": {
			String type = m.optString("type"), password = m.optString("newpassword");
			JSONObject u;
			if ("3".equals(type)) {
				if (byName(phone) == null) {
					return reply(204, res);
				}
				send(phone);
				return reply(100, res);
			} else if ("2".equals(type)) {
				u = byName(phone);
				if (u == null || !checkCode(phone, m.optString("validatecode"))) {
					return reply(303, res);
				}
			} else if ("1".equals(type)) {
				u = me;
				if (u == null) {
					return reply(999, res);
				}
				if (!u.optString("password").equals(m.optString("oldpassword"))) {
					return reply(203, res);
				}
			} else {
				return reply(201, res);
			}
			if (!okPassword(password)) {
				return reply(207, res);
			}
			u.put("password", password);
			codes.remove(phone);
			return reply(100, res);
		}
		case "get_doctordept_list":
			return reply(100, res.put("item", seed.getJSONArray("depts")));
		case "query_doctor_list":
		case "get_doctorvideo_list": {
			boolean video = key.startsWith("get");
			String cid = m.optString("cid");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject d : list(users)) {
				JSONObject mi = info(d);
				if ("1".equals(d.optString("user_type")) || cid.length() > 0 && !cid.equals(mi.optString("office"))
						|| video && !m.optString("type").equals(mi.optString("category"))) {
					continue;
				}
				if (!video) {
					rows.add(copy(d, new JSONObject().put("id", d.get("uid")), "nickname", "photo", "jifen_rule1", "jifen_rule2")
							.put("introduce", mi.optString("introduce")).put("position", mi.optString("position"))
							.put("category", mi.optString("category")));
				} else if (videosOf(d).length() > 0) {
					rows.add(new JSONObject().put("uid", d.get("uid")).put("title", d.optString("nickname")).put("video_list", videosOf(d)));
				}
			}
			return reply(100, res.put("item", page(rows, video ? "uid" : "id", m.optString("item"))));
		}
		case "get_myvideo_list": {
			JSONObject d = user(m.optString("uid"));
			return reply(100, res.put("item", page(d == null ? new ArrayList<JSONObject>() : list(videosOf(d)), "id", m.optString("item"))));
		}
		case "get_doctor_info":
		case "get_doctor_viewcount": {
			JSONObject d = user(m.optString("uid"));
			if (d == null) {
				return reply(202, res);
			}
			if (key.endsWith("info")) {
				if (d != me) {
					d.put("view_count", d.optInt("view_count") + 1);
				}
				return reply(100, profile(d));
			}
			return reply(100, res.put("view_count", d.optString("view_count", "0")));
		}
		case "add_suggest":
			suggests.add(new JSONObject().put("uid", me == null ? "" : me.optString("uid")).put("suggest", m.optString("suggest"))
					.put("phone", m.optString("phone")).put("time", now()));
			return reply(100, res);
		}
		if (!USER_KEYS.contains(key)) {
			return null;
		}
		if (me == null) {
			return reply(999, res);
		}
		String uid = me.optString("uid");
		boolean doctor = !"1".equals(me.optString("user_type"));
		switch (key) {
		case "update_phonenumber": {
			phone = m.optString("phonenumber");
			if (byName(phone) != null) {
				return reply(201, res);
			}
			if (!checkCode(phone, m.optString("code"))) {
				return reply(303, res);
			}
			me.put("username", phone);
			codes.remove(phone);
			return reply(100, res);
		}
		case "url_upload_avatar":
			if (files.isEmpty()) {
				return reply(202, res);
			}
			me.put("photo", files.get(0));
			return reply(100, res.put("url", files.get(0)).put("photo", files.get(0)));
		case "update_userinfo":
			me.put("nickname", m.optString("name"));
			return reply(100, res);
		case "update_doctor": {
			if (!doctor) {
				return reply(202, res);
			}
			if (m.has("name")) {
				me.put("nickname", m.optString("name"));
			}
			update(m, info(me), "position", "office", "hospital", "introduce");
			return reply(100, res);
		}
		case "doctor_jifenset":
			if (!doctor || !m.optString("jifen1").matches("\\d+") || !m.optString("jifen2").matches("\\d+")) {
				return reply(202, res);
			}
			me.put("jifen_rule1", m.optString("jifen1")).put("jifen_rule2", m.optString("jifen2"));
			return reply(100, res);
		case "order_doctor": {
			JSONObject d = user(m.optString("uid"));
			if (d == null || d == me || "1".equals(d.optString("user_type"))) {
				return reply(202, res);
			}
			orders.add(0, copy(m, new JSONObject(), "time", "remark").put("id", ++nextId).put("uid", uid).put("did", d.optString("uid"))
					.put("order_long", m.optString("long")).put("status", "0").put("reply", "").put("photos", new JSONArray(files)));
			return reply(100, res);
		}
		case "get_user_orderlist":
		case "get_doctor_orderlist": {
			boolean mine = key.contains("doctor");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : orders) {
				if (uid.equals(o.optString(mine ? "did" : "uid"))) {
					JSONObject other = user(o.optString(mine ? "uid" : "did"));
					rows.add(copy(other, copy(o, new JSONObject(), "id", "time", "order_long", "status", "reply", "remark"), "nickname", "photo", "level")
							.put("userid", other.get("uid")));
				}
			}
			return reply(100, res.put("item", page(rows, "id", m.optString("item"))));
		}
		case "update_order_status":
			for (JSONObject o : orders) {
				if (o.optString("id").equals(m.optString("id")) && (uid.equals(o.optString("uid")) || uid.equals(o.optString("did")))
						&& m.optString("status").matches("[0-4]")) {
					update(m, o, "status");
					if (!m.optString("reply").isEmpty()) {
						update(m, o, "reply");
					}
					return reply(100, res);
				}
			}
			return reply(202, res);
		case "has_power_play":
			for (JSONObject v : list(seed.getJSONArray("videos"))) {
				if (v.optString("id").equals(m.optString("id"))) {
					String rule = user(v.optString("uid")).optString("jifen_rule1");
					int price = rule.matches("\\d+") ? Integer.parseInt(rule) : 0;
					if (balance(uid) < price) {
						return reply(201, res);
					}
					spent.merge(uid, price, Integer::sum);
					v.put("view_count", v.optInt("view_count") + 1);
					return reply(100, res);
				}
			}
			return reply(202, res);
		case "get_jifen_info": {
			int n = 0;
			for (String s : signs) {
				n += s.startsWith(uid + "@") ? 1 : 0;
			}
			return reply(100, res.put("account_jifen", "" + balance(uid)).put("sign_jifen", "" + n).put("encourage_jifen", "0").put("use_jifen", "" + spent.getOrDefault(uid, 0)));
		}
		case "pay_jifen": {
			String jifen = m.optString("jifen");
			if (!jifen.matches("0*[1-9]\\d{0,6}")) {
				// An error the client throws on: AlipayActivity pays whatever AlipayBS returns.
				return reply(200, res);
			}
			// An unpaid order: only a completed payment (which nothing here makes) would count.
			JSONObject o = new JSONObject().put("id", ++nextId).put("uid", uid).put("jifen", Integer.parseInt(jifen))
					.put("money", Integer.parseInt(jifen)).put("time", now()).put("paid", false);
			pays.add(0, o);
			String pay = "out_trade_no=\"" + o.get("id") + "\"&subject=\"余额充值\"&total_fee=\"" + o.get("money") + "\"";
			return reply(100, res.put("orderid", "" + o.get("id")).put("pay_params", pay).put("pay_str", pay));
		}
		case "get_pay_logs": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : pays) {
				if (uid.equals(o.optString("uid")) && o.optBoolean("paid")) {
					rows.add(copy(o, new JSONObject(), "id", "jifen", "money", "time"));
				}
			}
			return reply(100, res.put("item", page(rows, "id", m.optString("item"))));
		}
		case "join_active":
			return reply(signs.add(uid + "@" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())) ? 100 : 201, res);
		case "video_jpush":
			if (user(m.optString("touser")) == null) {
				return reply(202, res);
			}
			notices.add(new JSONObject().put("from", uid).put("touser", m.optString("touser")).put("time", now()));
			System.out.println("[apiserver] call notice from " + uid + " to " + m.optString("touser"));
			return reply(100, res);
		}
		return null;
	}

	/** The symptom service (url_api_server_new): {success, data}. */
	private JSONObject symptoms(String path) throws JSONException {
		JSONObject r = new JSONObject().put("success", true);
		if (path.equals("all_tree")) {
			return r.put("data", seed.getJSONArray("tree"));
		}
		if (path.equals("all_symptom")) {
			JSONArray all = new JSONArray();
			flatten(seed.getJSONArray("tree"), all);
			return r.put("data", all);
		}
		JSONObject d = path.startsWith("disease_detail/") ? seed.getJSONObject("diseases").optJSONObject(path.substring(15)) : null;
		return d == null ? new JSONObject().put("success", false) : r.put("data", d);
	}

	/** Every node gets a children array (empty on leaves), leaf and hasSuggestion. */
	private static void normalize(JSONArray nodes) throws JSONException {
		for (JSONObject n : list(nodes)) {
			if (!n.has("children")) {
				n.put("children", new JSONArray());
			}
			n.put("leaf", n.getJSONArray("children").length() == 0).put("hasSuggestion", n.has("suggestion"));
			normalize(n.getJSONArray("children"));
		}
	}

	private static void flatten(JSONArray nodes, JSONArray all) throws JSONException {
		for (JSONObject n : list(nodes)) {
			all.put(new JSONObject().put("id", n.get("id")).put("code", n.optString("code")).put("name", n.optString("name")).put("leaf", n.get("leaf")));
			flatten(n.getJSONArray("children"), all);
		}
	}

	private static JSONObject reply(int status, JSONObject result) throws JSONException {
		return new JSONObject().put("status", status).put("resultversion", 0).put("result", result);
	}

	private JSONObject profile(JSONObject u) throws JSONException {
		JSONObject mi = copy(info(u), new JSONObject(), INFO);
		for (JSONObject d : list(seed.getJSONArray("depts"))) {
			if (d.optString("id").equals(mi.optString("office"))) {
				mi.put("office", d.optString("name"));
			}
		}
		return copy(u, new JSONObject(), "uid", "username", "nickname", "photo", "level", "user_type", "user_status",
				"view_count", "province", "city", "area", "jifen_rule1", "jifen_rule2").put("medical_info", mi);
	}

	private JSONArray videosOf(JSONObject d) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject v : list(seed.getJSONArray("videos"))) {
			if (v.optString("uid").equals(d.optString("uid"))) {
				a.put(copy(v, new JSONObject(), "id", "title", "long", "size", "desc", "add_time", "view_count")
						.put("cover", BASE + "/files/cover" + v.opt("id") + ".jpg").put("url", BASE + "/files/video" + v.opt("id") + ".mp4")
						.put("nickname", d.optString("nickname")));
			}
		}
		return a;
	}

	/** The rows after the one whose key equals item ("0" or "": from the start), at most PAGE. */
	private static JSONArray page(List<JSONObject> rows, String key, String item) {
		int i = 0;
		if (item.length() > 0 && !"0".equals(item)) {
			i = rows.size();
			for (int j = 0; j < rows.size(); j++) {
				if (item.equals(rows.get(j).optString(key))) {
					i = j + 1;
				}
			}
		}
		JSONArray a = new JSONArray();
		for (; i < rows.size() && a.length() < PAGE; i++) {
			a.put(rows.get(i));
		}
		return a;
	}

	private int balance(String uid) {
		int sum = 0;
		for (JSONObject o : pays) {
			sum += uid.equals(o.optString("uid")) && o.optBoolean("paid") ? o.optInt("jifen") : 0;
		}
		return sum - spent.getOrDefault(uid, 0);
	}

	private void send(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[apiserver] code for " + phone + ": " + code);
	}

	private boolean checkCode(String phone, String code) {
		return code.length() > 0 && code.equals(codes.get(phone));
	}

	private static boolean okPassword(String p) {
		return p.length() >= 6 && p.length() <= 16;
	}

	private JSONObject user(String uid) {
		for (JSONObject u : list(users)) {
			if (u.optString("uid").equals(uid)) {
				return u;
			}
		}
		return null;
	}

	private JSONObject byName(String phone) {
		for (JSONObject u : list(users)) {
			if (u.optString("username").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** The user's medical_info (created empty for a plain user). */
	private static JSONObject info(JSONObject u) throws JSONException {
		if (u.optJSONObject("medical_info") == null) {
			u.put("medical_info", new JSONObject());
		}
		return u.optJSONObject("medical_info");
	}

	/** Puts the named keys of from into to, as strings ("" when missing). */
	private static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
		for (String k : keys) {
			to.put(k, from.optString(k));
		}
		return to;
	}

	/** Puts the named keys that the request holds into to. */
	private static void update(JSONObject from, JSONObject to, String... keys) throws JSONException {
		for (String k : keys) {
			if (from.has(k)) {
				to.put(k, from.optString(k));
			}
		}
	}

	private static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Form fields of a urlencoded or multipart body; file parts are stored and their URLs added to files. */
	private Map<String, String> form(HttpExchange ex, List<String> files) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> f = new HashMap<String, String>();
		if (type.startsWith("multipart/")) {
			String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]*).*", "$1");
			for (String part : new String(body, "ISO-8859-1").split(Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (!name.find()) {
					continue;
				}
				byte[] value = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes("ISO-8859-1");
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
				if (file.find()) {
					String stored = ++nextId + "_" + file.group(1).replaceAll("[^\\w.-]", "_");
					Files.write(new File(dir, stored).toPath(), value);
					files.add(BASE + "/files/" + stored);
				} else {
					f.put(name.group(1), new String(value, "UTF-8"));
				}
			}
		} else {
			for (String kv : new String(body, "UTF-8").split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
		}
		return f;
	}
}
