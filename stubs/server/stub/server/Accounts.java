/*
 * Part of the backend stand-in (stubs/server, see StubServer): accounts and sessions (guest,
 * SMS / e-mail codes, register, log in, passwords, binding, profile, avatar, log out, cancel
 * account) and the start-up calls (ads, versions, policy, contact, keys, uploads).
 * Codes: sendAuthSMS's checkExist is the code's purpose ("1" new number, "0" registered number,
 * "-1" code login); a code is used for its own target and purpose only, lives 10 minutes and is
 * consumed by the call that completes the job. The e-mail link of user_sendActivationEmail is
 * stood in for by user/confirmEmail.action (link and code in the log).
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer.Fail;

final class Accounts {
	private Accounts() {
	}

	static void register(StubServer s) {
		final Store st = s.store;

		StubServer.Action guest = q -> {
			JSONObject u = st.newUser(true);
			u.put("machineId", q.s("machineId"));
			return st.login(u);
		};
		s.on("*/guest", guest);
		s.on("*/userGuest", guest);

		s.on("*/sendAuthSMS", q -> {
			String mobile = q.need("mobile");
			return sendCode(st, "sms", Store.phone(q.s("areaCode"), mobile), st.find("mobile", mobile) != null,
					q.s("checkExist"));
		});
		s.on("*/sendAuthEmail", q -> {
			String email = q.need("email");
			return sendCode(st, "mail", email, st.find("email", email) != null, q.s("checkExist"));
		});

		s.on("user/verify", q -> {
			String mobile = q.need("mobile");
			String target = Store.phone(q.s("areaCode"), mobile);
			String code = q.need("authCode");
			switch (q.s("type")) {
			case "0": // check only: the register / reset / old-number step sends the code again
				st.check("sms", target, code, "1", "0");
				return null;
			case "1": { // log in by code
				st.check("sms", target, code, "-1");
				JSONObject u = st.find("mobile", mobile);
				if (u == null) {
					throw new Fail("40015", "mobile is not registered");
				}
				st.consume("sms", target, "-1");
				return Store.result("result", st.login(u));
			}
			case "3": { // change the bound mobile: old number's code (if one is bound) and the new one's
				JSONObject u = st.member(q);
				String old = u.getString("mobile").isEmpty() ? null
						: Store.phone(u.getString("areaCode"), u.getString("mobile"));
				if (old != null) {
					st.check("sms", old, q.s("authCodeOld"), "0");
				}
				st.check("sms", target, code, "1");
				taken(st, "mobile", mobile);
				if (old != null) {
					st.consume("sms", old, "0");
				}
				st.consume("sms", target, "1");
				u.put("mobile", mobile);
				u.put("areaCode", q.s("areaCode"));
				return null;
			}
			case "4": { // cancel the account
				JSONObject u = st.member(q);
				if (!mobile.equals(u.getString("mobile"))) {
					throw new Fail("40016", "not the mobile of this account");
				}
				st.check("sms", target, code, "0");
				st.consume("sms", target, "0");
				cancel(u);
				return null;
			}
			default:
				throw new Fail("10001", "unknown type " + q.s("type"));
			}
		});

		s.on("*/regist", q -> {
			String mobile = q.s("mobile").trim();
			String kind = mobile.isEmpty() ? "mail" : "sms";
			String target = mobile.isEmpty() ? q.need("email") : Store.phone(q.s("areaCode"), mobile);
			st.check(kind, target, q.need("authCode"), "1");
			taken(st, mobile.isEmpty() ? "email" : "mobile", mobile.isEmpty() ? target : mobile);
			String password = q.need("password");
			st.consume(kind, target, "1");
			JSONObject u = st.newUser(false);
			u.put(mobile.isEmpty() ? "email" : "mobile", mobile.isEmpty() ? target : mobile);
			u.put("areaCode", q.s("areaCode"));
			u.put("username", q.s("username").isEmpty() ? target : q.s("username"));
			u.put("password", password);
			return null;
		});

		s.on("*/login", q -> {
			if (!q.s("channel").isEmpty()) {
				throw thirdParty();
			}
			JSONObject u = q.s("email").isEmpty() ? st.find("mobile", q.need("mobile")) : st.find("email", q.s("email"));
			if (u == null || u.getBooleanValue("guest")) {
				throw new Fail("40011", "account is not registered");
			}
			// After a login by code the app keeps the tokenId as its password and logs in again
			// with md5(tokenId).
			String pwd = q.need("password");
			if (!pwd.equalsIgnoreCase(u.getString("password")) && !pwd.equalsIgnoreCase(Store.md5(u.getString("tokenId")))) {
				throw new Fail("40012", "wrong account or password");
			}
			return st.login(u);
		});
		for (String k : new String[] {"*/loginregister", "*/loginauto", "*/loginauth", "user/bindThirdparty"}) {
			s.on(k, q -> {
				throw thirdParty();
			});
		}

		s.on("*/checkLogin", q -> {
			st.session(q);
			return null;
		});

		s.on("*/updatePassword", q -> {
			JSONObject u = st.member(q);
			if (!q.need("oldPassword").equalsIgnoreCase(u.getString("password"))) {
				throw new Fail("40012", "old password is wrong");
			}
			u.put("password", q.need("password"));
			return null;
		});

		s.on("user/forgetPassword", q -> {
			boolean mail = !q.s("email").isEmpty();
			String target = mail ? q.s("email").trim() : Store.phone(q.s("areaCode"), q.need("mobile"));
			String kind = mail ? "mail" : "sms";
			st.check(kind, target, q.need("authCode"), "0");
			JSONObject u = mail ? st.find("email", target) : st.find("mobile", q.s("mobile"));
			if (u == null) {
				throw new Fail("40015", "account is not registered");
			}
			u.put("password", q.need("password"));
			st.consume(kind, target, "0");
			return null;
		});

		s.on("user/findDetail", q -> {
			JSONObject u = st.member(q);
			JSONObject d = new JSONObject(true);
			for (String k : new String[] {"birthday", "head", "areaId", "sex", "intro", "nickname", "username",
					"areaName", "uid", "createTime", "mobile", "id", "email"}) {
				d.put(k, u.getString(k));
			}
			d.put("thirdpartyList", new JSONArray());
			return Store.result("detail", d);
		});

		s.on("user/updateDetail", q -> {
			JSONObject u = st.member(q);
			for (String k : new String[] {"nickname", "sex", "intro", "birthday", "areaId"}) {
				if (q.p.containsKey(k)) {
					u.put(k, q.s(k));
				}
			}
			return null;
		});

		s.on("user/uploadHead", q -> {
			JSONObject u = st.member(q);
			byte[] img = q.files.get("headData");
			if (img == null || img.length == 0) {
				throw new Fail("30064", "file does not exist");
			}
			String path = "head/" + u.getString("id") + "-" + st.id() + ".png";
			st.files.put(path, img);
			u.put("head", st.url(path));
			return Store.result("head", u.getString("head"));
		});

		s.on("user/logout", q -> {
			JSONObject u = st.user(q);
			u.put("online", false);
			st.newToken(u);
			return null;
		});

		s.on("user/sendActivationEmail", q -> {
			String email = q.need("email");
			String type = q.s("type");
			JSONObject owner = st.find("email", email);
			if (type.equals("1") || type.equals("3")) {
				if (type.equals("3")) {
					st.member(q);
				}
				taken(st, "email", email);
			} else if (type.equals("2")) {
				if (owner == null) {
					throw new Fail("40015", "e-mail is not registered");
				}
			} else if (type.equals("4")) {
				if (!email.equalsIgnoreCase(st.member(q).getString("email"))) {
					throw new Fail("40016", "not the e-mail of this account");
				}
			} else {
				throw new Fail("10001", "unknown type " + type);
			}
			String code = st.issue("mail", email, "link" + type);
			st.codes.get("mail|" + email + "|link" + type).put("userId", q.s("userId"));
			StubServer.log("Mail to " + email + ": open " + st.base + "/artpro-service/user/confirmEmail.action?email="
					+ email + "&code=" + code + (type.equals("1") || type.equals("2") ? "&password=<new password>" : ""));
			return null;
		});

		s.on("user/confirmEmail", q -> { // stands in for the link in the mail
			String email = q.need("email");
			String link = st.check("mail", email, q.need("code"), "link1", "link2", "link3", "link4");
			JSONObject u = link.equals("link1") || link.equals("link2") ? st.find("email", email)
					: st.byId(st.codes.get("mail|" + email + "|" + link).getString("userId"));
			if (link.equals("link1")) {
				taken(st, "email", email);
				u = st.newUser(false);
				u.put("email", email);
				u.put("username", email);
			} else if (u == null) {
				throw new Fail("40015", "account does not exist");
			}
			if (link.equals("link1") || link.equals("link2")) {
				u.put("password", Store.md5(q.need("password")));
			} else if (link.equals("link3")) {
				taken(st, "email", email);
				u.put("email", email);
			} else {
				cancel(u);
			}
			st.consume("mail", email, link);
			return null;
		});

		s.on("user/bindEmail", q -> {
			JSONObject u = st.member(q);
			String email = q.need("email");
			st.check("mail", email, q.need("authCode"), "1");
			taken(st, "email", email);
			st.consume("mail", email, "1");
			u.put("email", email);
			return null;
		});

		s.on("user/bindMobile", q -> {
			JSONObject u = st.member(q);
			String mobile = q.s("Mobile").isEmpty() ? q.need("mobile") : q.s("Mobile");
			String target = Store.phone(q.s("areaCode"), mobile);
			st.check("sms", target, q.need("authCode"), "1");
			taken(st, "mobile", mobile);
			st.consume("sms", target, "1");
			u.put("mobile", mobile);
			u.put("areaCode", q.s("areaCode"));
			return null;
		});

		s.on("user/reportLocation", q -> {
			JSONObject loc = new JSONObject(true);
			for (String k : new String[] {"lon", "lat", "country", "province", "city", "district", "street", "detail"}) {
				loc.put(k, q.s(k));
			}
			st.user(q).put("location", loc);
			return null;
		});

		s.on("user/findPolicy", q -> Store.result("resultList", st.seed.getJSONArray("policies")));

		s.on("user/confirmPolicy", q -> {
			JSONObject c = new JSONObject(true);
			c.put("versionIds", q.ints("versionIds"));
			c.put("status", q.i("status", 0));
			c.put("time", Store.now());
			Store.list(st.user(q), "policyConfirms").add(c);
			return null;
		});

		s.on("ad/find", q -> Store.result("resultList", select(st.seed, "ads", "position", q.s("position"))));

		s.on("contact/find", q -> Store.result("resultList", select(st.seed, "contact", "type", q.s("type"))));

		s.on("version/checkAndroid", q -> {
			JSONObject a = st.seed.getJSONObject("android");
			boolean newer = a != null && a.getIntValue("code") > q.i("code", 0);
			JSONObject r = new JSONObject(true);
			for (String k : new String[] {"id", "createTime", "force", "code", "url", "intro", "name"}) {
				r.put(k, newer ? a.getString(k) : k.equals("url") || k.equals("intro") || k.equals("name") ? "" : "0");
			}
			return Store.result("result", r);
		});

		s.on("version/check", q -> {
			List<String> marks;
			try {
				marks = JSON.parseArray(q.s("marks"), String.class);
			} catch (Exception e) {
				marks = null;
			}
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject u : Store.objects(st.seed, "updates")) {
				if (marks != null && marks.contains(u.getString("mark"))) {
					out.add(sized(st, u));
				}
			}
			return Store.result("resultList", out);
		});

		s.on("version/checkData", q -> {
			List<JSONObject> out = select(st.seed, "updates", "mark", "trans");
			out.forEach(u -> sized(st, u));
			return Store.result("resultList", out);
		});

		s.on("common/findKey", q -> Store.result("key", st.publicKey(q.need("mark"))));

		s.on("common/upload", q -> {
			st.user(q);
			byte[] data = q.files.get("fileData");
			if (data == null || data.length == 0) {
				throw new Fail("30064", "file does not exist");
			}
			String name = q.s("fileName").isEmpty() ? q.fileNames.get("fileData") : q.s("fileName");
			String md5 = Store.md5(data);
			String path = "upload/" + md5 + (name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
			st.files.put(path, data);
			st.uploads.put(md5, st.url(path));
			JSONObject r = new JSONObject(true);
			r.put("md5", md5);
			r.put("url", st.url(path));
			return r;
		});
	}

	/** sendAuthSMS / sendAuthEmail: a code is sent unless the account's state rules it out. */
	private static JSONObject sendCode(Store st, String kind, String target, boolean exists, String checkExist) {
		boolean refused = checkExist.equals("1") ? exists : (checkExist.equals("0") || checkExist.equals("-1")) && !exists;
		if (!refused) {
			st.issue(kind, target, checkExist);
		}
		return Store.result("userExist", exists ? "1" : "0");
	}

	private static void taken(Store st, String key, String value) {
		if (st.find(key, value.trim()) != null) {
			throw new Fail("40013", key + " is already registered");
		}
	}

	private static void cancel(JSONObject u) {
		u.put("deleted", true);
		u.put("online", false);
	}

	private static Fail thirdParty() {
		return new Fail("40020", "third-party sign-in is not available");
	}

	/** An update record whose file is served here, given the hash and size of what is served. */
	private static JSONObject sized(Store st, JSONObject u) {
		String url = u.getString("url");
		byte[] f = url == null || !url.startsWith(st.base + "/files/") ? null
				: st.files.get(url.substring(st.base.length() + 7));
		if (f != null) {
			u.put("hash", Store.md5(f));
			u.put("size", f.length);
		}
		return u;
	}

	/** The seed's items under list whose key equals value (all of them when value is empty). */
	static List<JSONObject> select(JSONObject seed, String list, String key, String value) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : Store.objects(seed, list)) {
			if (value.isEmpty() || value.equals(o.getString(key))) {
				out.add(o);
			}
		}
		return out;
	}
}
