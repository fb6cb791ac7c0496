/*
 * Part of the backend stand-in (stubs/server, see StubServer): its in-memory state, the seed
 * catalogue and the files it serves. Records are fastjson JSONObjects; what a user does
 * (favourites, likes, owned designs, votes, downloads) is kept on the user's record.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public final class Store {
	static final long CODE_LIFE = 10 * 60;
	static final long SESSION_LIFE = 30L * 24 * 3600;

	public final String base;
	public final JSONObject seed;
	/** Served files by path under /files/. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	public final List<JSONObject> users = new ArrayList<>();
	/** Issued codes by "kind|target|purpose": {code, time}. */
	public final Map<String, JSONObject> codes = new HashMap<>();
	public final Map<Integer, JSONObject> groups = new LinkedHashMap<>();
	public final List<JSONObject> carts = new ArrayList<>();
	public final List<JSONObject> orders = new ArrayList<>();
	public final List<JSONObject> comments = new ArrayList<>();
	public final List<JSONObject> topics = new ArrayList<>();
	public final List<JSONObject> transactions = new ArrayList<>();
	public final List<JSONObject> addresses = new ArrayList<>();
	/** Uploaded files: md5 -> served URL. */
	public final Map<String, String> uploads = new HashMap<>();
	/** Printers by serial number: {wifi: {...}, paid: {count, period}}. */
	public final Map<String, JSONObject> printers = new HashMap<>();
	private final Map<String, KeyPair> keys = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1000;

	Store(String base, Path seedFile) {
		this.base = base;
		try {
			seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)
					.replace("{base}", base));
			JSONObject f = seed.getJSONObject("files");
			for (String name : f == null ? new ArrayList<String>() : f.keySet()) {
				String v = f.getString(name);
				files.put(name, v.matches("#[0-9a-fA-F]{6}") ? png(v, 64, 64)
						: v.startsWith("file:") ? Files.readAllBytes(seedFile.resolveSibling(v.substring(5)))
						: v.getBytes(StandardCharsets.UTF_8));
			}
			for (JSONObject g : objects(seed, "groups")) {
				groups.put(g.getInteger("groupId"), g);
				packGroup(g);
			}
			for (JSONObject c : objects(seed, "redeemCodes")) {
				packRedeem(c);
			}
			for (JSONObject s : objects(seed, "users")) {
				JSONObject u = newUser(false);
				u.putAll(s);
				u.put("password", md5(s.getString("password")));
				// "cart": design ids the account's cart holds (no screen adds to the cart)
				for (Object g : list(u, "cart")) {
					JSONObject c = new JSONObject(true);
					c.put("id", id());
					c.put("userId", u.getIntValue("id"));
					c.put("groupId", g);
					carts.add(c);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed " + seedFile + ": " + e, e);
		}
	}

	// ---- records ----

	int id() {
		return nextId++;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static List<JSONObject> objects(JSONObject o, String key) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = o.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	/** The JSON array under key, created when absent. */
	static JSONArray list(JSONObject o, String key) {
		JSONArray a = o.getJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			o.put(key, a);
		}
		return a;
	}

	/** One page of items: {"resultList": [...], "hasNext": 0|1}; page counts from 0. */
	static JSONObject page(List<?> items, int page, int rows) {
		int from = Math.max(0, page) * rows;
		JSONObject out = new JSONObject(true);
		out.put("resultList", new JSONArray(new ArrayList<Object>(
				items.subList(Math.min(from, items.size()), Math.min(from + rows, items.size())))));
		out.put("hasNext", from + rows < items.size() ? 1 : 0);
		return out;
	}

	static JSONObject result(String key, Object value) {
		JSONObject out = new JSONObject(true);
		out.put(key, value);
		return out;
	}

	String url(String path) {
		return base + "/files/" + path;
	}

	// ---- users and sessions ----

	JSONObject newUser(boolean guest) {
		JSONObject u = new JSONObject(true);
		int id = id();
		u.put("id", id);
		u.put("uid", "" + id);
		u.put("guest", guest);
		for (String k : new String[] {"mobile", "areaCode", "email", "password", "nickname", "intro", "head",
				"birthday", "areaId", "areaName"}) {
			u.put(k, "");
		}
		u.put("sex", "0");
		u.put("createTime", now());
		u.put("balance", 0);
		newToken(u);
		users.add(u);
		return u;
	}

	void newToken(JSONObject u) {
		u.put("tokenId", md5(random.nextLong() + "t"));
		u.put("secKey", md5(random.nextLong() + "k"));
	}

	JSONObject byId(String userId) {
		for (JSONObject u : users) {
			if (u.getString("id").equals(userId) && !u.getBooleanValue("deleted")) {
				return u;
			}
		}
		return null;
	}

	JSONObject find(String key, String value) {
		for (JSONObject u : users) {
			if (!value.isEmpty() && value.equalsIgnoreCase(u.getString(key)) && !u.getBooleanValue("deleted")) {
				return u;
			}
		}
		return null;
	}

	/** The caller by its userId; an unknown or deleted user is 30001 (the app falls back to a guest). */
	JSONObject user(StubServer.Req q) {
		JSONObject u = byId(q.s("userId"));
		if (u == null) {
			throw new StubServer.Fail("30001", "user does not exist");
		}
		return u;
	}

	/** The caller with a live session; an ended one is 20001 (the app logs in again). */
	JSONObject session(StubServer.Req q) {
		JSONObject u = user(q);
		if (!u.getBooleanValue("online") || u.getLongValue("expireTime") < now()) {
			throw new StubServer.Fail("20001", "session expired");
		}
		return u;
	}

	/** A registered (not guest) caller with a live session. */
	JSONObject member(StubServer.Req q) {
		JSONObject u = session(q);
		if (u.getBooleanValue("guest")) {
			throw new StubServer.Fail("40014", "please log in first");
		}
		return u;
	}

	/** Starts a session: the LoginBean the app reads (userId, uid, tokenId, secKey, expireTime). */
	JSONObject login(JSONObject u) {
		u.put("online", true);
		u.put("expireTime", now() + SESSION_LIFE);
		JSONObject b = new JSONObject(true);
		b.put("userId", u.getString("id"));
		b.put("uid", u.getString("uid"));
		b.put("tokenId", u.getString("tokenId"));
		b.put("secKey", u.getString("secKey"));
		b.put("expireTime", u.getLongValue("expireTime"));
		b.put("promotion", "0");
		return b;
	}

	// ---- SMS and e-mail codes ----

	/** Issues a code for target and purpose and writes it to the log (the gateway stand-in). */
	String issue(String kind, String target, String purpose) {
		String code = String.format("%06d", random.nextInt(1000000));
		JSONObject c = new JSONObject();
		c.put("code", code);
		c.put("time", now());
		codes.put(kind + "|" + target + "|" + purpose, c);
		StubServer.log((kind.equals("sms") ? "SMS code for " : "E-mail code for ") + target + ": " + code
				+ " (purpose " + purpose + ")");
		return code;
	}

	/** The purpose whose live code for target equals code, or null. */
	String match(String kind, String target, String code, String... purposes) {
		for (String p : purposes) {
			JSONObject c = codes.get(kind + "|" + target + "|" + p);
			if (c != null && c.getString("code").equals(code.trim()) && now() - c.getLongValue("time") <= CODE_LIFE) {
				return p;
			}
		}
		return null;
	}

	String check(String kind, String target, String code, String... purposes) {
		String p = match(kind, target, code, purposes);
		if (p == null) {
			throw new StubServer.Fail("40010", "verification code is wrong or expired");
		}
		return p;
	}

	void consume(String kind, String target, String purpose) {
		codes.remove(kind + "|" + target + "|" + purpose);
	}

	/** The last code issued to target (any purpose), for a test standing in for the phone or mailbox. */
	public String lastCode(String target) {
		JSONObject best = null;
		for (Map.Entry<String, JSONObject> e : codes.entrySet()) {
			if (e.getKey().split("\\|")[1].equals(target)
					&& (best == null || e.getValue().getLongValue("time") >= best.getLongValue("time"))) {
				best = e.getValue();
			}
		}
		return best == null ? null : best.getString("code");
	}

	static String phone(String areaCode, String mobile) {
		return areaCode.replaceAll("[^0-9]", "") + "-" + mobile.trim();
	}

	// ---- keys ----

	KeyPair key(String mark) throws Exception {
		KeyPair k = keys.get(mark);
		if (k == null) {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			k = g.generateKeyPair();
			keys.put(mark, k);
		}
		return k;
	}

	String publicKey(String mark) throws Exception {
		return Base64.getEncoder().encodeToString(key(mark).getPublic().getEncoded());
	}

	/** text encrypted with the private key of mark (RSA/ECB/PKCS1), base64: the app opens it with the public key. */
	String seal(String mark, String text) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.ENCRYPT_MODE, key(mark).getPrivate());
		return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	// ---- files ----

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] data) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] png(String color, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.decode(color).getRGB();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/**
	 * A design file as the printer's picture files are (the print file TJV11.CT writes, which
	 * TJV11.AY draws): "ZVPH", type 1 (TJV11.CU, a design), width, height, ARGB pixels, big-endian.
	 */
	static byte[] design(String color, int w, int h) {
		ByteBuffer b = ByteBuffer.allocate(16 + 4 * w * h).putInt(0x5A565048).putInt(1).putInt(w).putInt(h);
		int argb = Color.decode(color).getRGB();
		while (b.hasRemaining()) {
			b.putInt(argb);
		}
		return b.array();
	}

	/** A zip whose every entry is encrypted with pwd (zip4j standard encryption). */
	static byte[] zip(String pwd, Map<String, byte[]> entries) throws Exception {
		Path dir = Files.createTempDirectory("stub-zip");
		File f = dir.resolve("p.zip").toFile();
		try {
			ZipFile z = new ZipFile(f);
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				ZipParameters zp = new ZipParameters();
				zp.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
				zp.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
				zp.setEncryptFiles(true);
				zp.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
				zp.setPassword(pwd);
				zp.setSourceExternalStream(true);
				zp.setFileNameInZip(e.getKey());
				CRC32 crc = new CRC32();
				crc.update(e.getValue());
				zp.setSourceFileCRC((int) crc.getValue());
				z.addStream(new ByteArrayInputStream(e.getValue()), zp);
			}
			return Files.readAllBytes(f.toPath());
		} finally {
			f.delete();
			dir.toFile().delete();
		}
	}

	/**
	 * The group's pictures, 60x90 one per seed colour, served as pic/<code>_<n>.png and returned as
	 * the design files bmp/<code>_<n>.zip (see design), and its cover cover/<code>.png. The cover is
	 * 640x480: the library crops covers to 4:3 and writes the name a tenth of their height high on them.
	 */
	private Map<String, byte[]> pictures(JSONObject g) throws Exception {
		Map<String, byte[]> designs = new LinkedHashMap<>();
		JSONArray colors = g.getJSONArray("colors");
		for (int i = 0; i < colors.size(); i++) {
			String name = g.getString("code") + "_" + (i + 1);
			files.put("pic/" + name + ".png", png(colors.getString(i), 60, 90));
			designs.put("bmp/" + name + ".zip", design(colors.getString(i), 60, 90));
		}
		files.put("cover/" + g.getString("code") + ".png", png(colors.getString(0), 640, 480));
		return designs;
	}

	/**
	 * The design pack files/pack/<code>.zip as SelePhotoDate.zip_file_pwd reads it: config.json
	 * with gallery, group (brand type 1, series type 2, design type 3), resource and detail, the
	 * design files under bmp/ (named <code>_<n>.zip: the printer's picture files, which the app
	 * finds by that extension, as design makes them; as pictures they belong to the series) and the
	 * design's cover and the brand's logo (type 3) under cover/. detail gives fingers 0-4 the
	 * design's pictures in turn.
	 */
	private void packGroup(JSONObject g) throws Exception {
		String code = g.getString("code");
		String brandUrl = "/b" + g.getString("brandId");
		String seriesUrl = brandUrl + "/" + g.getString("seriesName").replaceAll("\\W", "");
		String designUrl = seriesUrl + "/" + code;
		JSONArray gallery = new JSONArray(), resource = new JSONArray(), group = new JSONArray();
		Map<String, byte[]> entries = new LinkedHashMap<>();
		JSONArray detail = new JSONArray();
		// path in the pack -> the group it belongs to
		Map<String, String> owner = new LinkedHashMap<>();
		Map<String, byte[]> inPack = new LinkedHashMap<>();
		for (Map.Entry<String, byte[]> p : pictures(g).entrySet()) {
			inPack.put(p.getKey(), p.getValue());
			owner.put(p.getKey(), seriesUrl);
		}
		inPack.put("cover/" + code + ".png", files.get("cover/" + code + ".png"));
		owner.put("cover/" + code + ".png", designUrl);
		inPack.put("cover/b" + g.getString("brandId") + ".png", files.get("cover/" + code + ".png"));
		owner.put("cover/b" + g.getString("brandId") + ".png", brandUrl);
		for (Map.Entry<String, byte[]> p : inPack.entrySet()) {
			String name = p.getKey().substring(p.getKey().indexOf('/') + 1);
			int type = p.getKey().startsWith("bmp/") ? 1 : 3;
			JSONObject item = new JSONObject(true);
			item.put("url", "/gallery/" + p.getKey());
			item.put("hash", md5(p.getValue()));
			item.put("r_hash", md5(p.getValue()));
			item.put("name", name);
			item.put("size", p.getValue().length);
			item.put("type", type);
			gallery.add(item);
			JSONObject res = new JSONObject(true);
			res.put("group_url", owner.get(p.getKey()));
			res.put("name", name);
			res.put("type", type);
			res.put("url", "/gallery/" + p.getKey());
			resource.add(res);
			entries.put(p.getKey(), p.getValue());
		}
		int pictures = g.getJSONArray("colors").size();
		for (int finger = 0; finger < 5; finger++) {
			JSONObject d = new JSONObject(true);
			d.put("finger", finger);
			d.put("color", g.getJSONArray("colors").getString(finger % pictures));
			d.put("design", code + "_" + (finger % pictures + 1));
			d.put("decoration", "");
			d.put("group_url", designUrl);
			detail.add(d);
		}
		group.add(groupEntry(1, brandUrl, g.getString("brandName")));
		group.add(groupEntry(2, seriesUrl, g.getString("seriesName")));
		JSONObject design = groupEntry(3, designUrl, code);
		design.put("code", code);
		design.put("trans", new JSONArray());
		group.add(design);
		JSONObject config = new JSONObject(true);
		config.put("gallery", gallery);
		config.put("group", group);
		config.put("resource", resource);
		config.put("detail", detail);
		entries.put("config.json", config.toJSONString().getBytes(StandardCharsets.UTF_8));
		files.put("pack/" + code + ".zip", zip(g.getString("pwd"), entries));
	}

	private static JSONObject groupEntry(int type, String url, String name) {
		JSONObject o = new JSONObject(true);
		o.put("type", type);
		o.put("url", url);
		JSONArray trans = new JSONArray();
		for (String lang : new String[] {"cn", "en"}) {
			JSONObject t = new JSONObject(true);
			t.put("lang", lang);
			t.put("name", name);
			trans.add(t);
		}
		o.put("trans", trans);
		return o;
	}

	/**
	 * The redeem pack files/redeem/<code>.zip as PictureBuyActivity reads it: config.json with
	 * name_cn, name_en, cover (the pack's logo) and styles[{name_cn, name_en, links[{name: design
	 * code}]}], the design files of the code's group under bmp/ (named as in the design pack) and
	 * that group's cover under cover/; encrypted with that group's pwd.
	 */
	private void packRedeem(JSONObject c) throws Exception {
		JSONObject g = groups.get(c.getInteger("groupId"));
		Map<String, byte[]> entries = new LinkedHashMap<>();
		entries.putAll(pictures(g));
		String cover = "cover/" + g.getString("code") + ".png";
		entries.put(cover, files.get(cover));
		JSONObject config = new JSONObject(true);
		config.put("name_cn", c.getString("name_cn"));
		config.put("name_en", c.getString("name_en"));
		config.put("cover", "/" + cover);
		JSONArray styles = new JSONArray();
		for (JSONObject s : objects(c, "styles")) {
			JSONObject style = new JSONObject(true);
			style.put("name_cn", s.getString("name_cn"));
			style.put("name_en", s.getString("name_en"));
			JSONArray links = new JSONArray();
			for (Object code : s.getJSONArray("codes")) {
				links.add(result("name", code));
			}
			style.put("links", links);
			styles.add(style);
		}
		config.put("styles", styles);
		entries.put("config.json", config.toJSONString().getBytes(StandardCharsets.UTF_8));
		files.put("redeem/" + c.getString("code") + ".zip", zip(g.getString("pwd"), entries));
	}
}
