/*
 * Stand-in for the backend service/ServiceService.php, which every request of the app goes to (POST, form field p =
 * JSON with the action in "op"). Written from the app's callers; it does the work in memory: users, SMS codes, cars,
 * addresses, wash applications, orders, messages and wallets, starting from data.json beside it. The washer, whom no
 * app here plays, acts through the static calls below (accept, wash, finish, cancel, evaluate). It also serves the
 * uploads, placeholder images under img/, the about and agreement pages, and the version check's upgrade XML and APK.
 * Alone: java service.ServiceService [host:]port (README).
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Keeps the whole backend as one JSON tree, db, loaded from data.json by reset and changed in
 * place by both the HTTP side and the static washer methods. handle routes each request by path:
 * the API path goes to api, which parses a form or multipart body, reads field p with Lenient and
 * passes the object to call; other paths serve uploads, generated PNGs, HTML pages or the upgrade
 * XML and APK. call resolves the user from uid, checks the session token and login, then
 * dispatches on op in two switches, the second after loading the order the request names. Every
 * public static method and the body of handle lock ServiceService.class, so they never interleave.
 * Keys starting with _ hold server-side state, and copy drops them from the records it builds.
 */
public class ServiceService implements HttpHandler {
	/** System property holding the running server: shared by every class loader (Robolectric sandbox) of the JVM. */
	static final String KEY = "washcar.stub.ServiceService";
	/** Actions served without a logged-in user. */
	static final String ANON = ",login,reg,authcode,valicode,getpassword,carwasharea,didiprotocol,didiabout,adlist,adinfo,"
			+ "getservices,vehiclebrand,vehiclebrandmodel,vehiclecolor,tbconfig,wxsign,getweixincharge,";
	/**
	 * Location keys copied from the client's r object into wash applications and addresses;
	 * addaddr adds streetNumber to them.
	 */
	static final String REGION = "province,city,district,street";
	/**
	 * Tables are JSON arrays under their names, next to objects such as config, codes, sms, pages
	 * and upgrade, and the shared id counter seq; reset replaces the whole tree.
	 */
	static JSONObject db;
	/**
	 * Uploaded bytes by the path they are served under (upload/<id>.<ext>); handle looks here
	 * before generating placeholder images, and reset empties it.
	 */
	static final Map<String, byte[]> files = new HashMap<>();
	/**
	 * Generated on the first reset in this class loader and kept by later resets, so the Alipay
	 * keys in config do not change when the data is reset.
	 */
	static KeyPair rsa;

	/**
	 * Carries a refusal to api, which writes status and message into the reply instead of
	 * reporting a server error.
	 */
	static class Fail extends RuntimeException {
		/**
		 * "0" for an ordinary refusal, "-1" when the session was taken over by another device.
		 */
		final String status;

		Fail(String status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	/**
	 * Returns rather than throws, so callers write throw fail(...) and status() can throw it from
	 * an expression.
	 */
	static Fail fail(String msg) {
		return new Fail("0", msg);
	}

	// ---------------------------------------------------------------- start, stop, seed

	/** Binds host:port (or port, on 127.0.0.1), first stopping one started earlier in this JVM; waits up to 10 minutes for a port another process holds. */
	public static void start(String addr) throws Exception {
		// Stopping first frees the port when this JVM already runs a server; reset then reloads
		// the seed data before any request can arrive.
		stop();
		reset();
		String a = addr.replaceFirst("^\\w+://", "").replaceFirst("/.*", "");
		int c = a.lastIndexOf(':');
		InetSocketAddress sa = new InetSocketAddress(c < 0 ? "127.0.0.1" : a.substring(0, c), Integer.parseInt(a.substring(c + 1)));
		// 600000 ms, the ten minute deadline for the bind retries below.
		long end = System.currentTimeMillis() + 600000;
		HttpServer s;
		while (true)
			try {
				s = HttpServer.create(sa, 0);
				break;
			} catch (BindException e) {
				// Retries once a second while the port is taken, and rethrows the BindException
				// once the deadline has passed.
				if (System.currentTimeMillis() > end) throw e;
				Thread.sleep(1000);
			}
		s.createContext("/", new ServiceService());
		// HttpServer picks the longest matching context prefix, so this path goes to UnifiedOrder
		// rather than to the / handler.
		s.createContext("/pay/unifiedorder", new UnifiedOrder());
		s.start();
		// Stored only after the server has started, so stop finds a running server under KEY.
		System.getProperties().put(KEY, s);
	}

	public static void stop() {
		// remove gives null when nothing was started, and the instanceof test then skips stopping;
		// stop(0) does not wait for exchanges still running.
		Object s = System.getProperties().remove(KEY);
		if (s instanceof HttpServer) ((HttpServer) s).stop(0);
	}

	/** Back to the seed data of data.json, with the merchant's Alipay key pair made at start (PKCS8 / X.509, Base64 with '#' for '+'). */
	public static synchronized void reset() throws Exception {
		// data.json has to be on the classpath next to this class.
		try (InputStream in = ServiceService.class.getResourceAsStream("data.json")) {
			db = new JSONObject(new String(in.readAllBytes(), UTF_8));
		}
		if (rsa == null) {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			rsa = g.generateKeyPair();
		}
		// tbconfig returns config.alipay as it is, so the app receives both keys in this form.
		db.getJSONObject("config").getJSONObject("alipay").put("RSA_PRIVATE", Base64.getEncoder().encodeToString(rsa.getPrivate().getEncoded()).replace('+', '#'))
				.put("RSA_PUBLIC", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()).replace('+', '#'));
		// Uploads made before the reset are no longer served.
		files.clear();
	}

	public static void main(String[] args) throws Exception {
		// Without an argument only the usage line is printed and no server starts.
		if (args.length == 0) {
			System.out.println("usage: java service.ServiceService [host:]port");
			return;
		}
		start(args[0]);
		System.out.println("ServiceService listening on " + args[0]);
	}

	// ---------------------------------------------------------------- what a test or a try does for other parties

	/** The last SMS code sent to this phone, as the phone would show it (null if none). */
	public static synchronized String smsCode(String phone) {
		// optString with a null fallback gives null for a phone that never got a code; each
		// authcode overwrites the phone's previous code.
		return db.optJSONObject("sms").optString(phone, null);
	}

	/** The push client id the app registered (igetui) for this phone's user, as the push service would address it (null if none). */
	public static synchronized String pushClient(String phone) {
		// _cid is what the igetui action stored for the user.
		return phone(phone) == null ? null : phone(phone).optString("_cid", null);
	}

	/** The user logs in on another device: this device's next request gets status -1. */
	public static synchronized void loginElsewhere(String phone) throws Exception {
		// call compares this with the rnd of every request, so the old device's next request fails
		// while login and reg still pass.
		phone(phone).put("_rnd", "another device");
	}

	/** A washer accepts the waiting application (0: the newest): the one appointed, else the nearest. Returns the new order's o_tid. */
	public static synchronized long accept(long oaTid) throws Exception {
		// pick with 0 takes the last row of the table, the newest one since add appends.
		JSONObject a = pick("applies", "oa_tid", oaTid);
		// state() can turn a waiting application into expired here when applytiemout has passed.
		if (a == null || !"waiting".equals(state(a))) throw fail("没有等待接单的洗车单");
		// An appointed washer (oa_foruserid) is used when such a user exists; otherwise the
		// nearest washer at any distance, which needs at least one washer row.
		JSONObject w = a.optLong("oa_foruserid") > 0 ? one("users", "user_id", a.optLong("oa_foruserid")) : null;
		if (w == null) w = near(a.optDouble("oa_vhcLng"), a.optDouble("oa_vhcLat"), Double.MAX_VALUE).get(0);
		// Every order field not set below comes from the config.order template.
		JSONObject v = a.getJSONObject("vehicle"), o = copy(db.getJSONObject("config").getJSONObject("order"));
		// Ids come from one counter for all tables, so o_tid never equals an id in another table.
		long id = id();
		JSONArray sub = new JSONArray();
		// Service lines are renamed from the application's oas_ keys to the order's os_ keys.
		for (JSONObject s : rows(a.getJSONArray("sub")))
			sub.put(new JSONObject().put("os_item", s.opt("oas_item")).put("os_money", s.opt("oas_price")));
		// o_code is "XC", today's date as yyyyMMdd and the id padded to six digits: id 42 ends in
		// 000042.
		o.put("o_tid", id).put("o_code", "XC" + fmt("yyyyMMdd", new Date()) + String.format("%06d", id)).put("o_uid", a.opt("_uid"))
				.put("o_waiter", w.opt("user_id")).put("o_date", now()).put("sub", sub).put("progress", new JSONArray()).put("evaluate", new JSONArray());
		// Each pair is order key:application key; an absent source key gives null, and org.json's
		// put then leaves the order key out.
		for (String m : ("o_vhc:oa_vehicle,o_money:oa_fee,o_tip:oa_tip,o_reserve_date:oa_reserve_date,o_type:oa_type,o_position:oa_position,"
				+ "o_vhcLat:oa_vhcLat,o_vhcLng:oa_vhcLng,o_note:oa_note,o_attr:attr,province:province,city:city,district:district,street:street").split(","))
			o.put(m.split(":")[0], a.opt(m.split(":")[1]));
		// The vehicle's v_typepic becomes the order's brandimg.
		for (String m : "v_code:v_code,v_brand:v_brand,v_pic:v_pic,brandimg:v_typepic".split(","))
			o.put(m.split(":")[0], v.opt(m.split(":")[1]));
		add("orders", o);
		// The link to the order lets washinfo show it, and washcancel refuses the application from
		// now on.
		a.put("_state", "accepted").put("order_id", id);
		// The first progress entry names the washer who accepted.
		progress(o, "准备洗车", w, "已接单");
		// The message content is the new order id.
		post(a.optLong("_uid"), "订单", "洗车工已接单", String.valueOf(id));
		return id;
	}

	/** The washer starts washing (0: the newest order). */
	public static synchronized void wash(long oTid) throws Exception {
		// Washing starts only from 准备洗车, the state an accepted order is in before the washer
		// starts.
		JSONObject o = status(pick("orders", "o_tid", oTid), "准备洗车");
		o.put("o_status", "洗车中").put("o_washstart", now());
		progress(o, "洗车中", waiter(o), "");
	}

	/** The washer has finished (0: the newest order) and adds two photos of the washed car; the order can then be paid. Returns the msg_id of the user's message (for a push). */
	public static synchronized long finish(long oTid) throws Exception {
		// Finishing is allowed with or without a wash start; a skipped wash gets its start time
		// set to the finish time.
		JSONObject o = status(pick("orders", "o_tid", oTid), "准备洗车|洗车中"), w = waiter(o);
		if (o.optString("o_washstart").isEmpty()) o.put("o_washstart", now());
		o.put("o_status", "洗车完成").put("o_washend", now());
		// The washer's order_num counts finished orders; order() reports it to the user as c.
		w.put("order_num", w.optInt("order_num") + 1);
		progress(o, "洗车完成", w, "");
		// progress() puts the newest entry first, so index 0 is the finish entry; its photo paths
		// are under img/, which handle answers with generated PNGs.
		o.getJSONArray("progress").getJSONObject(0).put("op_pic", "img/wash" + o.optLong("o_tid") + "a.png,img/wash" + o.optLong("o_tid") + "b.png");
		return post(o.optLong("o_uid"), "订单", "洗车完成,请确认付款", o.optString("o_tid"));
	}

	/** The platform completes a finished order that the user has not confirmed (0: the newest), as it does after a while. */
	public static synchronized void complete(long oTid) throws Exception {
		JSONObject o = status(pick("orders", "o_tid", oTid), "洗车完成");
		o.put("o_status", "已完成");
		progress(o, "已完成", waiter(o), "系统自动完成");
	}

	/** The washer asks to cancel the order (0: the newest), or confirms the user's request to cancel it. */
	public static synchronized void cancel(long oTid) throws Exception {
		// From 准备洗车 the washer asks to cancel; from 申请取消 the washer can only confirm a request the
		// user made.
		JSONObject o = status(pick("orders", "o_tid", oTid), "准备洗车|申请取消"), w = waiter(o);
		if (o.optString("o_status").equals("准备洗车")) {
			o.put("o_status", "申请取消").put("o_cancel", w.opt("user_id"));
			progress(o, "申请取消", w, "洗车工申请取消");
		} else if (o.optLong("o_cancel") == o.optLong("o_uid")) {
			// The user asked (o_cancel is the user's id), so the washer's confirmation ends the
			// order; when the washer asked, the user has to confirm with ordercancelconfirm.
			o.put("o_status", "已取消");
			progress(o, "已取消", w, "洗车工确认取消");
			post(o.optLong("o_uid"), "订单", "订单已取消", o.optString("o_tid"));
		} else throw fail("等待用户确认取消");
	}

	/** The washer rates the user for the order (0: the newest). */
	public static synchronized void evaluate(long oTid, float score, String note) throws Exception {
		JSONObject o = pick("orders", "o_tid", oTid);
		// The washer's rating joins the same evaluate list as the user's; orderevaluate tells them
		// apart by oe_userid.
		rate(o, waiter(o), score, note);
	}

	/** The server gives up on a waiting application (0: the newest), as it does by itself after applytiemout seconds. */
	public static synchronized void expire(long oaTid) throws Exception {
		JSONObject a = pick("applies", "oa_tid", oaTid);
		if (a == null || !"waiting".equals(state(a))) throw fail("没有等待接单的洗车单");
		// washwaiting and washcancel refuse an expired application with their own message.
		a.put("_state", "expired");
	}

	/** Posts a message (type 消息) to the user; returns its msg_id. */
	public static synchronized long message(long uid, String title, String content) throws Exception {
		return post(uid, "消息", title, content);
	}

	/** Publishes a new version for the version check. */
	public static synchronized void publishVersion(int version, String versionName) throws Exception {
		// The upgrade XML reads these keys on its next request; name and priority keep their seed
		// values.
		db.getJSONObject("upgrade").put("version", version).put("versionname", versionName).put("description", versionName + " 更新");
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange x) throws IOException {
		// Leading slashes are dropped so paths compare without them; site is built from the Host
		// header so links in replies point back the way the client reached the server.
		String path = x.getRequestURI().getPath().replaceFirst("^/+", ""), host = x.getRequestHeaders().getFirst("Host");
		// Without a Host header the local address and port stand in.
		String site = "http://" + (host != null ? host : x.getLocalAddress().getHostString() + ":" + x.getLocalAddress().getPort());
		// The body is read before taking the lock; an empty res means the reply has no body.
		byte[] body = x.getRequestBody().readAllBytes(), res = new byte[0];
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			// One lock for every route, shared with the static washer methods, so db is never read
			// half-changed.
			synchronized (ServiceService.class) {
				// For a path that is not page/<word>.html the lookup uses the whole path, and the
				// page branch below also needs the page/ prefix.
				JSONObject up = db.getJSONObject("upgrade"), pg = db.getJSONObject("pages").optJSONObject(path.replaceFirst("^page/(\\w+)\\.html$", "$1"));
				// Matched case-insensitively at the end, so any path prefix in front of the API
				// file works.
				if (path.toLowerCase(Locale.ROOT).endsWith("service/serviceservice.php")) res = api(x, body, site);
				else if (files.containsKey(path)) {
					res = files.get(path);
					// The content type follows the extension; others are sent as octet-stream.
					type = path.endsWith(".png") ? "image/png" : path.endsWith(".amr") ? "audio/amr" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
				} else if (path.startsWith("img/")) {
					// The colour comes from the path's hash: masking each channel to 0..0x7f and
					// adding 0x40 keeps every channel in 0x40..0xbf without carries, so one path
					// always gets the same mid-tone colour.
					res = png(0x404040 + (path.hashCode() & 0x7f7f7f));
					type = "image/png";
				} else if (path.startsWith("page/") && pg != null) {
					res = pg.optString("html").getBytes(UTF_8);
					type = "text/html; charset=utf-8";
				} else if (path.matches("apkUpgrade/upgrade_.*\\.xml")) {
					// The XML carries the upgrade object's values as they are, then a url to the
					// APK on this same site.
					StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>");
					for (String k : "version,versionname,name,description,priority".split(","))
						b.append('<').append(k).append('>').append(up.opt(k)).append("</").append(k).append('>');
					res = b.append("<url>").append(site).append("/apkUpgrade/").append(up.optString("name")).append("</url></update>").toString().getBytes(UTF_8);
					type = "text/xml; charset=utf-8";
				} else if (path.equals("apkUpgrade/" + up.optString("name"))) {
					// The zip end record is 22 bytes; copyOf pads the signature with zeros, which
					// means no entries.
					res = Arrays.copyOf(new byte[] { 'P', 'K', 5, 6 }, 22); // an empty zip
					type = "application/vnd.android.package-archive";
				} else code = 404;
			}
		} catch (Exception e) {
			// Any exception while routing becomes a 500 whose body is the exception's text.
			code = 500;
			res = String.valueOf(e).getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		// A length of -1 tells HttpExchange that there is no response body.
		x.sendResponseHeaders(code, res.length == 0 ? -1 : res.length);
		if (res.length > 0) x.getResponseBody().write(res);
		x.close();
	}

	static byte[] api(HttpExchange x, byte[] body, String site) throws Exception {
		Map<String, String> f = new HashMap<>(), names = new HashMap<>();
		Map<String, byte[]> up = new HashMap<>();
		// String.valueOf turns a missing header into "null", which falls to the form branch.
		String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (ct.startsWith("multipart/")) {
			// The part delimiter is "--" plus the boundary from the header, with optional quotes
			// removed.
			byte[] d = ("--" + ct.replaceFirst(".*boundary=\"?([^\";]+).*", "$1")).getBytes(ISO_8859_1);
			// Each part starts at a delimiter; the loop ends when none is left or when the
			// delimiter is followed by '-', the closing "--".
			for (int i = find(body, d, 0), n; i >= 0 && body.length > i + d.length + 1 && body[i + d.length] != '-'; i = n) {
				// A part's headers end at the first blank line.
				int h = find(body, "\r\n\r\n".getBytes(ISO_8859_1), i);
				n = find(body, d, h);
				String head = new String(body, i, h - i, UTF_8), name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
				// The value runs from after the blank line to just before the CRLF that precedes
				// the next delimiter.
				byte[] v = Arrays.copyOfRange(body, h + 4, n - 2);
				// Parts with a filename are file uploads, kept as bytes with their names; other
				// parts are text fields.
				if (head.contains("filename=\"")) {
					up.put(name, v);
					names.put(name, head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
				} else f.put(name, new String(v, UTF_8));
			}
		} else
			for (String kv : new String(body, UTF_8).split("&"))
				if (kv.indexOf('=') > 0) f.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "UTF-8"), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
		String status = "1";
		Object r;
		try {
			// The request JSON comes in form field p.
			String ps = f.getOrDefault("p", "").trim();
			JSONObject p;
			try {
				// A leading % means p is still URL-encoded and is decoded once more; any parse
				// error, or a top-level array failing the cast, becomes the 参数错误 refusal.
				p = ps.startsWith("%") ? (JSONObject) new Lenient(URLDecoder.decode(ps, "UTF-8")).value()
						: ps.isEmpty() ? new JSONObject() : (JSONObject) new Lenient(ps).value();
			} catch (RuntimeException e) {
				throw fail("参数错误");
			}
			// op may also arrive as its own form field.
			if (!p.has("op") && f.containsKey("op")) p.put("op", f.get("op"));
			r = call(p, up, names, site);
		} catch (Fail e) {
			// A refusal keeps its own status ("0" or "-1") with its message as the result.
			status = e.status;
			r = e.getMessage();
		} catch (Exception e) {
			// Any other exception is still answered with status "0" and the error text, not an
			// HTTP error.
			status = "0";
			r = "服务器错误:" + e;
		}
		// A null result is written as JSON null, so "result" is always present.
		String s = new JSONObject().put("status", status).put("result", r == null ? JSONObject.NULL : r).toString();
		StringBuilder b = new StringBuilder(); // non-ASCII \\u-escaped, as the app reads the body as ISO-8859-1
		for (char c : s.toCharArray())
			b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return b.toString().getBytes(UTF_8);
	}

	static int find(byte[] b, byte[] d, int from) {
		// Plain byte search; gives -1 when the pattern does not occur at or after from.
		outer: for (int i = from; i <= b.length - d.length; i++) {
			for (int j = 0; j < d.length; j++)
				if (b[i + j] != d[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- the actions

	static Object call(JSONObject p, Map<String, byte[]> up, Map<String, String> upName, String site) throws Exception {
		String op = p.optString("op");
		long uid = p.optLong("uid");
		// me is null for uid 0 or an unknown uid, which the login check below refuses except for
		// ANON actions.
		JSONObject me = uid > 0 ? one("users", "user_id", uid) : null, c = db.getJSONObject("config"), r, o;
		// The session is checked only when both the user and the request carry a token; login and
		// reg pass so they can set a new one.
		if (me != null && me.has("_rnd") && p.has("rnd") && !me.optString("_rnd").equals(p.optString("rnd")) && !op.matches("login|reg"))
			throw new Fail("-1", "帐号在其他设备登录");
		if (me == null && !ANON.contains("," + op + ",")) throw fail("请先登录");
		switch (op) {
		case "login":
			r = null;
			// Matches by phone or by user name; when several rows match, the last one wins.
			for (JSONObject u : rows(db.getJSONArray("users")))
				if (p.optString("a").equals(u.optString("phone_tel")) || p.optString("a").equals(u.optString("user_name"))) r = u;
			if (r == null || !r.optString("_pwd").equals(p.optString("p"))) throw fail("用户名或密码错误");
			// Storing the new token makes requests carrying another device's token fail the check
			// in call.
			if (p.has("rnd")) r.put("_rnd", p.optString("rnd"));
			return user(r, site);
		case "authcode": {
			// A six-digit code with leading zeros: 4821 becomes "004821".
			String t = p.optString("t"), type = p.optString("type"), code = String.format("%06d", new Random().nextInt(1000000));
			// For 注册 the phone must not belong to a user, for any other type it must; comparing
			// the two booleans catches both mismatches.
			if (type.equals("注册") != (phone(t) == null)) throw fail(type.equals("注册") ? "该手机号已注册" : "该手机号未注册");
			// Codes are keyed by phone plus type, so a code for one purpose does not validate
			// another.
			db.getJSONObject("codes").put(t + type, code);
			// sms keeps the latest code per phone for smsCode.
			db.getJSONObject("sms").put(t, code);
			System.out.println("SMS to " + t + " (" + type + "): " + code);
			return null;
		}
		case "valicode":
			code(p.optString("t"), p.optString("type"), p.optString("c"));
			return null;
		case "reg": {
			String t = p.optString("t");
			// The code is checked before the duplicate phone and is removed only once the user has
			// been added.
			code(t, "注册", p.optString("c"));
			if (phone(t) != null) throw fail("该手机号已注册");
			// Phone number and user name are both the phone; user_region comes from the city in r.
			r = copy(c.getJSONObject("newuser")).put("user_id", id()).put("user_name", t).put("phone_tel", t).put("user_region", loc(p).optString("city"))
					.put("_pwd", pwd(p.optString("p")));
			if (p.has("rnd")) r.put("_rnd", p.optString("rnd"));
			add("users", r);
			// The code is single use.
			db.getJSONObject("codes").remove(t + "注册");
			post(r.getLong("user_id"), "消息", c.getJSONObject("welcome").optString("title"), c.getJSONObject("welcome").optString("content"));
			return user(r, site);
		}
		case "getpassword":
			// authcode issues this type only for a registered phone, so a valid code means phone()
			// finds the row below.
			code(p.optString("tel"), "找回密码", p.optString("code"));
			phone(p.optString("tel")).put("_pwd", pwd(p.optString("newpsw")));
			db.getJSONObject("codes").remove(p.optString("tel") + "找回密码");
			return null;
		case "password":
			if (!me.optString("_pwd").equals(p.optString("oldpsw"))) throw fail("原密码错误");
			me.put("_pwd", pwd(p.optString("newpsw")));
			return null;
		case "getpaypwd":
			code(p.optString("tel"), "支付密码", p.optString("code"));
			if (!p.optString("tel").equals(me.optString("phone_tel"))) throw fail("手机号与当前帐号不符");
			// The pay password must be exactly six characters.
			if (p.optString("newpsw").length() != 6) throw fail("支付密码长度为6位");
			me.put("_paypwd", p.optString("newpsw"));
			db.getJSONObject("codes").remove(p.optString("tel") + "支付密码");
			return "修改支付密码成功";
		case "igetui":
			me.put("_cid", p.optString("cid"));
			return null;
		case "edituser": {
			// only the field being changed is set; gender always comes ("0" by default), so it counts only alone
			boolean other = false;
			for (String k : "real_name,phone_tel,avatar,birthday".split(",")) {
				String v = p.optString(k);
				// Empty text and the literal text null both mean the field was not sent.
				if (v.isEmpty() || v.equals("null")) continue;
				// A phone already registered to another user is refused; the user's own number
				// passes.
				if (k.equals("phone_tel") && phone(v) != null && phone(v) != me) throw fail("该手机号已注册");
				// day() turns any accepted birthday form into yyyy-MM-dd.
				me.put(k, k.equals("birthday") ? day(v) : v);
				other = true;
			}
			if (!other && p.has("gender")) me.put("gender", p.optInt("gender"));
			return user(me, site);
		}
		case "uploadfile":
			// The file has to be sent in the multipart field named pic.
			if (!up.containsKey("pic")) throw fail("请选择上传的文件");
			return new JSONObject().put("orgname", upName.get("pic")).put("storename", store(up.get("pic"), upName.get("pic")));
		case "getuserbase": {
			int n = 0;
			for (JSONObject x : where("orders", "o_uid", uid))
				if (x.optString("o_status").equals("已完成")) n++;
			// account is returned here although user() removes it from the login record.
			return new JSONObject().put("user_level", me.opt("user_level")).put("user_score", me.optDouble("user_score", 0)).put("order_num", n)
					.put("account", me.getJSONObject("account"));
		}
		case "getservices":
			return db.getJSONArray("services");
		case "getvehicle":
			return page(where("vehicles", "v_uid", uid), null);
		case "vehicleedit": {
			// -1 when v_tid is absent means a new vehicle.
			long id = p.optLong("v_tid", -1);
			r = id > 0 ? mine("vehicles", "v_tid", id, "v_uid", uid) : null;
			if (id > 0 && r == null) throw fail("车辆不存在");
			if (p.optString("v_code").isEmpty()) throw fail("请输入车牌号");
			// A user's first vehicle becomes the default one.
			if (r == null) add("vehicles", r = new JSONObject().put("v_tid", id()).put("v_uid", uid)
					.put("v_isdefault", where("vehicles", "v_uid", uid).isEmpty() ? 1 : 0).put("useservice", new JSONArray()));
			// All six fields are overwritten, so a field not sent becomes "".
			for (String k : "v_code,v_brand,v_model,v_type,v_color,v_pic".split(","))
				r.put(k, p.optString(k));
			// The brand picture is looked up by brand name; an unknown brand gives "".
			JSONObject b = one("brands", "yvb_name", p.optString("v_brand"));
			return copy(r.put("v_typepic", b == null ? "" : b.optString("yvb_img")));
		}
		case "vehicledel":
			r = mine("vehicles", "v_tid", p.optLong("v_tid"), "v_uid", uid);
			if (r == null) throw fail("车辆不存在");
			del("vehicles", r);
			// When the default vehicle is deleted, the user's first remaining vehicle becomes the
			// default.
			if (r.optInt("v_isdefault") > 0 && !where("vehicles", "v_uid", uid).isEmpty()) where("vehicles", "v_uid", uid).get(0).put("v_isdefault", 1);
			return null;
		case "vehiclebrand":
			return page(rows(db.getJSONArray("brands")), p);
		case "vehiclebrandmodel":
			return page(where("models", "yvbm_yvbtid", p.optLong("vbtid")), p);
		case "vehiclecolor":
			return db.getJSONArray("colors");
		case "addaddr": {
			JSONObject l = loc(p);
			// ca_name repeats the address text; lng and lat are 0 when not sent.
			r = new JSONObject().put("ca_tid", id()).put("ca_userId", uid).put("ca_type", p.optString("type")).put("ca_address", p.optString("addr"))
					.put("ca_name", p.optString("addr")).put("ca_lng", p.optDouble("lng", 0)).put("ca_lat", p.optDouble("lat", 0));
			for (String k : (REGION + ",streetNumber").split(","))
				r.put(k, l.optString(k));
			add("addresses", r);
			return r;
		}
		case "moveaddr":
			r = mine("addresses", "ca_tid", p.optLong("id"), "ca_userId", uid);
			if (r == null) throw fail("地址不存在");
			del("addresses", r);
			return null;
		case "didiabout":
		case "didiprotocol": {
			String k = op.equals("didiabout") ? "about" : "protocol";
			return new JSONObject().put("title", db.getJSONObject("pages").getJSONObject(k).optString("title")).put("link", site + "/page/" + k + ".html");
		}
		case "adlist":
			return page(rows(db.getJSONArray("ads")), p);
		case "adinfo":
			if ((r = one("ads", "ya_tid", p.optLong("ya_tid"))) == null) throw fail("广告不存在");
			return r;
		case "tbconfig":
			return c.getJSONObject("alipay");
		case "wxsign": {
			StringBuilder b = new StringBuilder();
			// MD5 over sign, "key=" and config.wxkey, written as uppercase hex with two digits per
			// byte.
			for (byte x : MessageDigest.getInstance("MD5").digest((p.optString("sign") + "key=" + c.optString("wxkey")).getBytes(UTF_8)))
				b.append(String.format("%02X", x));
			return new JSONObject().put("sign", b).put("url", "");
		}
		case "carwasharea": {
			JSONArray a = new JSONArray();
			// Only washers within config.radius km of the point, nearest first.
			for (JSONObject w : near(p.optDouble("lng", 0), p.optDouble("lat", 0), c.optDouble("radius")))
				a.put(washer(w));
			return a;
		}
		case "orderapply": {
			JSONObject v = mine("vehicles", "v_tid", p.optLong("vehicle"), "v_uid", uid), l = loc(p);
			JSONArray items = p.optJSONArray("items"), sub = new JSONArray(), use = new JSONArray();
			if (v == null) throw fail("车辆不存在");
			if (items == null || items.length() == 0) throw fail("请选择服务项目");
			long id = id();
			double fee = 0;
			for (JSONObject i : rows(items)) {
				JSONObject s = one("services", "s_tid", i.optLong("oas_item_id"));
				if (s == null) throw fail("服务项目不存在");
				// Each car model listed on the service adjusts the price: s_price 30 with an
				// adjust of 10 for the vehicle's v_type gives 40.
				double pr = s.optDouble("s_price"); // priced per car model
				for (JSONObject m : rows(s.getJSONArray("vehicle")))
					if (m.optString("model").equals(v.optString("v_type"))) pr += m.optDouble("adjust");
				fee += pr;
				sub.put(new JSONObject().put("oas_oatid", id).put("oas_item_id", s.opt("s_tid")).put("oas_item", s.opt("s_item")).put("oas_price", pr));
				use.put(new JSONObject().put("us_sid", s.opt("s_tid")));
			}
			// The vehicle's useservice is replaced by this application's services.
			v.put("useservice", use);
			boolean reserve = p.optInt("type") > 0;
			double lng = p.optDouble("lng", 0), lat = p.optDouble("lat", 0);
			// getnum is 1 for an appointed washer, else the count of washers within the radius.
			int n = p.optLong("foruserid") > 0 ? 1 : near(lng, lat, c.optDouble("radius")).size();
			// _uid, _t and _state stay server-side; vehicle is a snapshot taken now, so later
			// edits to the car do not change it.
			r = new JSONObject().put("oa_tid", id).put("_uid", uid).put("_t", System.currentTimeMillis()).put("_state", "waiting").put("order_id", 0)
					.put("oa_vehicle", v.opt("v_tid")).put("vehicle", copy(v)).put("oa_vcode", v.opt("v_code")).put("oa_brandpic", v.opt("v_typepic"))
					.put("oa_vtype", v.opt("v_type")).put("oa_apply_date", now()).put("oa_reserve_date", reserve ? p.optString("reserve_date") : "")
					.put("oa_type", reserve ? 1 : 0).put("oa_paytype", "").put("oa_position", p.optString("position")).put("oa_vhcLng", lng).put("oa_vhcLat", lat)
					.put("oa_foruserid", p.optLong("foruserid")).put("oa_note", p.optString("note")).put("oa_fee", fee).put("oa_tip", p.optDouble("tip", 0))
					.put("attr", up.containsKey("attr") ? store(up.get("attr"), upName.get("attr")) : "x").put("sub", sub).put("getnum", n).put("oa_getnum", n)
					.put("oa_regionid", 0).put("oa_person", 0);
			for (String k : REGION.split(","))
				r.put(k, l.optString(k));
			add("applies", r);
			return new JSONObject().put("apply_id", id);
		}
		case "washlist": {
			List<JSONObject> l = new ArrayList<>();
			// Newest first; state() may expire entries while the list is built.
			for (JSONObject a : where("applies", "_uid", uid))
				if (state(a).equals("waiting")) l.add(0, a);
			return page(l, p);
		}
		case "washinfo":
		case "washwaiting":
		case "washcancel": {
			r = mine("applies", "oa_tid", p.optLong("oa_tid"), "_uid", uid);
			if (r == null) throw fail("洗车单不存在");
			String s = state(r);
			// washinfo answers in any state; washwaiting and washcancel refuse expired and
			// cancelled applications, and washcancel also refuses an accepted one.
			if (op.equals("washcancel") && s.equals("accepted")) throw fail("洗车工已接单,无法取消");
			if (!op.equals("washinfo") && s.equals("expired")) throw fail("附近洗车工全忙,洗车单已自动取消");
			if (!op.equals("washinfo") && s.equals("cancelled")) throw fail("洗车单已取消");
			// Both query actions return a copy, so _state is not in the reply.
			if (!op.equals("washcancel")) return copy(r);
			r.put("_state", "cancelled");
			return null;
		}
		case "orderlist": {
			List<JSONObject> l = new ArrayList<>();
			String q = p.optString("o_name");
			// Asking for 已完成 lists ended orders (completed or cancelled), any other o_status lists
			// ongoing ones; an empty o_name matches every order, and the list is newest first.
			for (JSONObject x : where("orders", "o_uid", uid))
				if (x.optString("o_status").matches("已完成|已取消") == p.optString("o_status").equals("已完成")
						&& (x.optString("v_code") + x.optString("o_position") + x.optString("o_code") + waiter(x).optString("real_name")).contains(q))
					l.add(0, order(x, me));
			return page(l, p);
		}
		}
		// Actions reaching here work on the caller's order given by o_tid; another user's order
		// counts as absent.
		o = mine("orders", "o_tid", p.optLong("o_tid"), "o_uid", uid);
		// Online payment names the order by its o_code, sent as out_trade_no.
		if (op.equals("orderonlinepay")) o = mine("orders", "o_code", p.optString("out_trade_no"), "o_uid", uid);
		// Every remaining action whose name starts with order needs that order.
		if (op.matches("order.*") && o == null) throw fail("订单不存在");
		switch (op) {
		case "orderinfo":
			return order(o, me);
		case "orderprocesslist":
			return o.getJSONArray("progress");
		case "orderposition": {
			JSONObject w = waiter(o);
			if (o.optString("o_status").equals("准备洗车")) // on the way to the car
				for (String k : "lng,lat".split(","))
					w.put("ml_" + k, w.optDouble("ml_" + k) + (o.optDouble(k.equals("lng") ? "o_vhcLng" : "o_vhcLat") - w.optDouble("ml_" + k)) / 4);
			// While the order is in 准备洗车, each request moves the washer a quarter of the remaining
			// gap toward the car: a 0.04 degree gap becomes 0.03.
			return washer(w);
		}
		case "ordercancel":
			status(o, "准备洗车").put("o_status", "申请取消").put("o_cancel", uid);
			progress(o, "申请取消", me, "用户申请取消");
			return "申请取消成功";
		case "ordercancelconfirm":
			// The party who asked to cancel cannot confirm it.
			if (!o.optString("o_status").equals("申请取消") || o.optLong("o_cancel") == uid) throw fail("当前订单不能确认取消");
			o.put("o_status", "已取消");
			progress(o, "已取消", me, "用户确认取消");
			return "订单确认取消成功";
		case "orderecomplete":
		case "orderevaluate":
			status(o, "洗车完成|已完成");
			// orderevaluate refuses a second rating by the same user; orderecomplete with an
			// existing rating clears me so no new rating is added.
			for (JSONObject e : rows(o.getJSONArray("evaluate")))
				if (e.optLong("oe_userid") == uid && op.equals("orderevaluate")) throw fail("已评价");
				else if (e.optLong("oe_userid") == uid) me = null;
			// The rating's id is also kept on the order as oe_tid.
			if (me != null) o.put("oe_tid", rate(o, me, p.optDouble("score", 0), p.optString("note")));
			// A finished order becomes completed; an already completed one stays as it is.
			if (o.optString("o_status").equals("洗车完成")) {
				o.put("o_status", "已完成");
				progress(o, "已完成", one("users", "user_id", uid), "");
			}
			return null;
		case "ordercomplain":
			// One complaint per order.
			if (o.has("complain")) throw fail("该订单已投诉");
			if (p.optString("content").isEmpty()) throw fail("请输入投诉内容");
			r = new JSONObject().put("yc_tid", id()).put("yc_uid", uid).put("uname", name(me)).put("yc_touid", o.opt("o_waiter")).put("toname", name(waiter(o)))
					.put("yc_date", now()).put("yc_content", p.optString("content")).put("yc_pic", p.optString("pic")).put("yc_status", "待处理").put("yc_deal", "")
					.put("yc_dealdate", "");
			o.put("complain", r).put("yc_tid", r.opt("yc_tid")).put("yc_status", "待处理");
			return r;
		case "orderpay":
		case "orderonlinepay": {
			if (o.optString("o_paystatus").equals("已支付")) throw fail("订单已支付");
			// Payable when o_status equals the template's canpay value or the order is completed.
			if (!o.optString("o_status").equals(o.optString("canpay")) && !o.optString("o_status").equals("已完成")) throw fail("洗车尚未完成,不能支付");
			String type = op.equals("orderpay") ? p.optString("o_paytype") : p.optString("pay_type");
			// orderonlinepay records total_fee as sent with no rate applied.
			double scale = 1, amount = p.optDouble("total_fee", 0);
			if (op.equals("orderpay")) {
				for (JSONObject t : rows(o.getJSONArray("paytype")))
					if (t.optString("yp_name").equals(type)) scale = t.optDouble("yp_scale");
				// The money times the pay type's rate is cut, not rounded, to cents, then the tip
				// is added: 12.345 at rate 1 with tip 2 gives 14.34.
				amount = (int) (o.optDouble("o_money") * scale * 100) / 100.0 + o.optDouble("o_tip");
				JSONObject a = me.getJSONObject("account");
				if (type.equals("余额")) {
					// Balance payment needs a pay password set with getpaypwd and matching
					// pay_pwd.
					if (!me.has("_paypwd")) throw fail("请先设置支付密码");
					if (!me.optString("_paypwd").equals(p.optString("pay_pwd"))) throw fail("支付密码错误");
					// Only the unlocked part counts: ya_money 50 with ya_lock 20 leaves 30 to pay
					// with.
					if (a.optDouble("ya_money") - a.optDouble("ya_lock") < amount) throw fail("余额不足");
					// The new balance is rounded to cents.
					a.put("ya_money", Math.round((a.optDouble("ya_money") - amount) * 100) / 100.0);
				} else if (!type.equals("现金")) throw fail("不支持的支付方式");
			}
			o.put("o_paystatus", "已支付").put("o_paytype", type).put("o_pay_money", amount).put("o_paydate", now());
			progress(o, "已支付", me, type + "支付" + amount + "元");
			return "支付成功";
		}
		case "rechargelog": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : where("recharges", "_uid", uid))
				if (p.optString("type").isEmpty() || p.optString("type").equals(x.optString("yr_type"))) l.add(0, x);
			return page(l, p);
		}
		case "recharge": {
			String type = p.optString("type");
			double v = p.optDouble("money", 0), credit = v;
			if (type.equals("充值卡")) {
				// A card needs its outcode and matching vcode; it is marked used with the user's
				// id and credits its own value, not the money sent.
				JSONObject k = one("cards", "outcode", p.optString("outcode"));
				if (k == null || !k.optString("vcode").equals(p.optString("vcode"))) throw fail("充值卡号或密码错误");
				if (k.has("_used")) throw fail("充值卡已使用");
				credit = k.put("_used", uid).optDouble("value");
			} else if (!type.matches("微信|支付宝") || v <= 0) throw fail("充值参数错误");
			else
				for (JSONObject d : rows(db.getJSONArray("amounts")))
					if (d.optDouble("d_key") == v) credit = d.optDouble("d_value");
			// For WeChat or Alipay the money must be above 0; an amount listed under d_key credits
			// its d_value instead, so 100 with d_key 100, d_value 110 credits 110.
			JSONObject a = me.getJSONObject("account");
			// ya_all adds up everything ever credited.
			a.put("ya_money", a.optDouble("ya_money") + credit).put("ya_all", a.optDouble("ya_all") + credit);
			add("recharges", r = new JSONObject().put("_uid", uid).put("yr_type", type).put("yr_outcode", p.optString("outcode")).put("yr_money", credit).put("yr_time", now()));
			return copy(r);
		}
		case "getweixincharge":
			return db.getJSONArray("amounts");
		case "messagelist": {
			List<JSONObject> l = new ArrayList<>();
			// Newest first.
			for (JSONObject m : where("messages", "to_id", uid))
				l.add(0, m);
			return page(l, p);
		}
		case "messageview": // gone: no record, the screen says so
			r = mine("messages", "msg_id", p.optLong("msg_id"), "to_id", uid);
			// Viewing marks the message read.
			return r == null ? null : r.put("new", 0);
		case "messagedrop":
			// msg_id is a comma list; ids that are missing or belong to another user are skipped.
			for (String id : p.optString("msg_id").split(","))
				if ((r = mine("messages", "msg_id", id.trim(), "to_id", uid)) != null) del("messages", r);
			return null;
		}
		// Any op that neither switch handles ends here, including names not starting with order.
		throw fail("未知操作:" + op);
	}

	// ---------------------------------------------------------------- records

	/** The login record: the user with the app settings, site_url, vehicles and addresses. */
	static JSONObject user(JSONObject u, String site) throws Exception {
		JSONObject r = copy(u), c = db.getJSONObject("config");
		// The wallet is left out of the login record; getuserbase returns it.
		r.remove("account");
		// App settings from config are merged into the user record.
		for (String k : "getorder,waitorder,waitwash,applytiemout,work,tel".split(","))
			r.put(k, c.opt(k));
		JSONArray use = new JSONArray(), like = new JSONArray();
		// Addresses of type 我喜欢 go to addr_like, every other type to addr_use.
		for (JSONObject a : where("addresses", "ca_userId", u.optLong("user_id")))
			(a.optString("ca_type").equals("我喜欢") ? like : use).put(a);
		return r.put("site_url", site).put("service_url", "").put("vehicle", page(where("vehicles", "v_uid", u.optLong("user_id")), null))
				.put("addr_use", use).put("addr_like", like);
	}

	static JSONObject washer(JSONObject w) throws Exception {
		// collect is always 0 in this record, and the wallet is removed.
		JSONObject r = copy(w).put("collect", 0);
		r.remove("account");
		return r;
	}

	static JSONObject order(JSONObject o, JSONObject me) throws Exception {
		// The washer's name, avatar, phone and score are laid over the order copy.
		JSONObject r = copy(o), w = waiter(o);
		for (String k : "real_name,avatar,phone_tel,user_score".split(","))
			r.put(k, w.opt(k));
		// c is the washer's count of finished orders; paypwd tells whether the user has set a pay
		// password.
		return r.put("c", w.optInt("order_num")).put("paypwd", me.has("_paypwd") ? 1 : 0);
	}

	static JSONObject waiter(JSONObject o) {
		// null when the order's o_waiter matches no user.
		return one("users", "user_id", o.optLong("o_waiter"));
	}

	static String name(JSONObject u) {
		// The real name when set, otherwise the user name.
		return u.optString("real_name").isEmpty() ? u.optString("user_name") : u.optString("real_name");
	}

	static void progress(JSONObject o, String status, JSONObject by, String note) throws Exception {
		// A new array with the new entry first, then the older entries, so progress stays newest
		// first.
		JSONArray a = new JSONArray().put(new JSONObject().put("op_status", status).put("op_date", now()).put("op_note", note).put("op_pic", "")
				.put("op_pic_lat", "").put("op_pic_lng", "").put("user_name", by.opt("user_name")).put("real_name", name(by)));
		for (JSONObject e : rows(o.getJSONArray("progress")))
			a.put(e); // newest first
		o.put("progress", a);
	}

	static long rate(JSONObject o, JSONObject by, double score, String note) throws Exception {
		// The rating gets its own id from the shared counter.
		long id = id();
		o.getJSONArray("evaluate").put(new JSONObject().put("oe_tid", id).put("oe_userid", by.opt("user_id")).put("real_name", name(by))
				.put("user_name", by.opt("user_name")).put("oe_time", now()).put("oe_score", score).put("oe_note", note));
		return id;
	}

	static long post(long uid, String type, String title, String content) throws Exception {
		long id = id();
		// new is 1 until messageview marks it read.
		add("messages", new JSONObject().put("msg_id", id).put("to_id", uid).put("from_id", 0).put("type", type).put("title", title).put("content", content)
				.put("system", 1).put("status", "").put("new", 1).put("add_time", now()).put("last_update", now()).put("parent_id", 0).put("user_name", ""));
		return id;
	}

	/** The state of a wash application; a waiting one expires after applytiemout seconds. */
	static String state(JSONObject a) throws JSONException {
		int t = db.getJSONObject("config").optInt("applytiemout");
		// Expiry happens when the state is read: with applytiemout 120 a waiting application turns
		// expired on the first read after 120000 ms; 0 turns expiry off.
		if (a.optString("_state").equals("waiting") && t > 0 && System.currentTimeMillis() - a.optLong("_t") > t * 1000L) a.put("_state", "expired");
		return a.optString("_state");
	}

	static JSONObject status(JSONObject o, String allowed) {
		// allowed is a regex, so "a|b" allows either state; a missing order is refused the same
		// way.
		if (o == null || !o.optString("o_status").matches(allowed)) throw fail("当前订单状态不能进行此操作");
		return o;
	}

	/** Washers within km of the place, nearest first. */
	static List<JSONObject> near(double lng, double lat, double km) {
		List<JSONObject> l = new ArrayList<>();
		// Washers are users of type 洗车工; the sort recomputes each distance for every comparison.
		for (JSONObject u : where("users", "user_type", "洗车工"))
			if (km(u, lng, lat) <= km) l.add(u);
		l.sort((a, b) -> Double.compare(km(a, lng, lat), km(b, lng, lat)));
		return l;
	}

	static double km(JSONObject u, double lng, double lat) {
		// Flat-earth distance: degree differences, longitude scaled by the cosine of the latitude,
		// times 111.2 km per degree; 0.01 degrees of latitude apart gives 1.112 km.
		return Math.hypot((u.optDouble("ml_lng") - lng) * Math.cos(Math.toRadians(lat)), u.optDouble("ml_lat") - lat) * 111.2;
	}

	static void code(String phone, String type, String code) {
		// An empty code is refused first, so a missing stored code ("" from optString) never
		// matches empty input.
		if (code.isEmpty() || !code.equals(db.optJSONObject("codes").optString(phone + type))) throw fail("验证码错误");
	}

	static String pwd(String p) {
		if (p.length() < 6) throw fail("密码最少六位");
		return p;
	}

	static JSONObject phone(String t) {
		return one("users", "phone_tel", t);
	}

	/** The location sent in r: an object, or a list holding one. */
	static JSONObject loc(JSONObject p) {
		JSONArray a = p.optJSONArray("r");
		// A list gives its first element; anything else gives an empty object, so callers read ""
		// for each key.
		JSONObject l = a != null ? a.optJSONObject(0) : p.optJSONObject("r");
		return l != null ? l : new JSONObject();
	}

	static String day(String v) throws Exception {
		// Nine or more digits are epoch milliseconds, a leading four-digit year is yyyy-MM-dd,
		// anything else is parsed as Date.toString output in English.
		Date d = v.matches("\\d{9,}") ? new Date(Long.parseLong(v))
				: v.matches("\\d{4}-.*") ? new SimpleDateFormat("yyyy-MM-dd").parse(v) : new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(v);
		return fmt("yyyy-MM-dd", d);
	}

	static String store(byte[] b, String name) {
		// The extension is taken from the last dot: "a.b.jpg" is stored as upload/<id>.jpg; a name
		// without a dot gets none.
		String s = "upload/" + id() + (name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
		files.put(s, b);
		return s;
	}

	// ---------------------------------------------------------------- tables (JSON arrays in db; keys starting with _ stay inside)

	static long id() {
		try {
			// One counter for every table, so each id is unique across the whole db.
			db.put("seq", db.optLong("seq") + 1);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return db.optLong("seq");
	}

	static String now() {
		return fmt("yyyy-MM-dd HH:mm:ss", new Date());
	}

	static String fmt(String f, Date d) {
		// Formats in the JVM's default time zone.
		return new SimpleDateFormat(f).format(d);
	}

	static List<JSONObject> rows(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		// A missing table gives an empty list.
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.optJSONObject(i));
		return l;
	}

	static List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> l = rows(db.optJSONArray(table));
		// Values compare as strings, so the long 5 matches a stored 5 or "5"; the list is new, but
		// its rows are the live rows of db.
		l.removeIf(o -> !o.optString(key).equals(String.valueOf(value)));
		return l;
	}

	static JSONObject one(String table, String key, Object value) {
		List<JSONObject> l = where(table, key, value);
		// The first matching row, or null.
		return l.isEmpty() ? null : l.get(0);
	}

	static JSONObject mine(String table, String key, Object value, String owner, long uid) {
		JSONObject o = one(table, key, value);
		// A row owned by another user is reported as null, like a missing one.
		return o != null && o.optLong(owner) == uid ? o : null;
	}

	/** The row with this id, or the newest one for 0. */
	static JSONObject pick(String table, String key, long id) {
		List<JSONObject> l = rows(db.optJSONArray(table));
		// With 0 the last row, the newest since add appends.
		return id > 0 ? one(table, key, id) : l.isEmpty() ? null : l.get(l.size() - 1);
	}

	static void add(String table, JSONObject o) {
		// The table has to exist in db.
		db.optJSONArray(table).put(o);
	}

	static void del(String table, JSONObject o) {
		JSONArray a = db.optJSONArray(table);
		// Rows are matched by identity, and walking from the end keeps indexes not yet visited in
		// place after a removal.
		for (int i = a.length() - 1; i >= 0; i--)
			if (a.opt(i) == o) a.remove(i);
	}

	/** A copy without the inside keys. */
	static JSONObject copy(JSONObject o) throws JSONException {
		JSONObject r = new JSONObject();
		for (Iterator<String> i = o.keys(); i.hasNext();) {
			String k = i.next();
			// Nested objects are copied recursively; arrays are not walked, so _ keys inside array
			// elements remain.
			if (!k.startsWith("_")) r.put(k, o.opt(k) instanceof JSONObject ? copy(o.optJSONObject(k)) : o.opt(k));
		}
		return r;
	}

	/** Rows row .. row+size-1 of the list (all without p). */
	static JSONArray page(List<JSONObject> l, JSONObject p) throws JSONException {
		JSONArray a = new JSONArray();
		// row defaults to 0 and size to the whole list; row 10 and size 5 over 12 rows give rows
		// 10 and 11.
		int row = p == null ? 0 : p.optInt("row"), size = p == null ? l.size() : p.optInt("size", l.size());
		// A negative row starts at 0.
		for (int i = Math.max(row, 0); i < Math.min(row + size, l.size()); i++)
			a.put(copy(l.get(i)));
		return a;
	}

	/** A solid square PNG, the placeholder for seed images. */
	static byte[] png(int rgb) throws IOException {
		// 32 by 32 pixels; each scanline is one filter byte plus 3 bytes per pixel, 97 bytes.
		int n = 32, w = n * 3 + 1;
		byte[] raw = new byte[n * w];
		for (int i = 0; i < raw.length; i++)
			if (i % w > 0) raw[i] = (byte) (rgb >> (16 - (i % w - 1) % 3 * 8));
		ByteArrayOutputStream z = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
		// DeflaterOutputStream writes the zlib stream that PNG image data needs.
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		// The fixed PNG signature.
		o.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		// IHDR holds width, height, bit depth 8 and colour type 2 (RGB); compression, filter and
		// interlace stay 0 from allocate.
		for (Object[] ch : new Object[][] { { "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 2).array() },
				{ "IDAT", z.toByteArray() }, { "IEND", new byte[0] } }) {
			// ISO-8859-1 maps each byte to one char and back, so chunk type plus data round-trip
			// unchanged for the CRC.
			byte[] d = (byte[]) ch[1], td = (ch[0] + new String(d, ISO_8859_1)).getBytes(ISO_8859_1);
			CRC32 crc = new CRC32();
			crc.update(td);
			// The length counts the data only, not the type.
			o.write(ByteBuffer.allocate(4).putInt(d.length).array());
			o.write(td);
			o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
		}
		return o.toByteArray();
	}

	/**
	 * Reads p leniently: a string ends at the quote that is followed by the next key, a nested value or the closing
	 * bracket, and its escapes are kept as written. Scalars stay strings, and a null value leaves its key out.
	 */
	static final class Lenient {
		/**
		 * A quote ends a string only when followed by a comma and then a key, '[' or '{', or by a
		 * closing bracket or the end: {"a":"x"y","b":1} gives a = x"y.
		 */
		static final Pattern END = Pattern.compile("\"(?=\\s*(?:,\\s*(?:\"[\\w$]*\"\\s*:|[\\[{])|[}\\]]|$))");
		final String s;
		int i;

		Lenient(String s) {
			this.s = s;
		}

		char peek() {
			// Running past the end throws StringIndexOutOfBoundsException, which api turns into
			// the 参数错误 refusal.
			while (Character.isWhitespace(s.charAt(i)))
				i++;
			return s.charAt(i);
		}

		Object value() throws JSONException {
			char c = peek();
			if (c == '{' || c == '[') {
				// Both containers are made, and the opening bracket decides which is filled and
				// returned.
				JSONObject o = new JSONObject();
				JSONArray a = new JSONArray();
				i++;
				// An empty container skips the loop.
				if (peek() != (c == '{' ? '}' : ']'))
					do
						if (c == '[') a.put(value());
						else {
							// A key is the text between the next two quotes; escapes in keys are
							// not handled.
							i = s.indexOf('"', i) + 1;
							String k = s.substring(i, i = s.indexOf('"', i));
							// Moves past the colon to the value.
							i = s.indexOf(':', i) + 1;
							o.put(k, value());
						}
					while (peek() == ',' && ++i > 0);
				// Skips the closing bracket.
				i++;
				return c == '{' ? o : a;
			}
			if (c == '"') {
				Matcher m = END.matcher(s);
				// The search starts after the opening quote, so "" ends at its second quote.
				if (!m.find(i + 1)) throw new JSONException("unterminated string");
				String v = s.substring(i + 1, m.start());
				i = m.end();
				return v;
			}
			int e = i;
			// A bare value runs up to the next comma or closing bracket.
			while (e < s.length() && ",}]".indexOf(s.charAt(e)) < 0)
				e++;
			String v = s.substring(i, e).trim();
			i = e;
			// Numbers and booleans stay strings: 12 gives "12"; callers convert them with opt
			// methods.
			return v.equals("null") ? null : v;
		}
	}
}
