/*
 * Stand-in for the app's backend service (stubs/server), not the real service: a small HTTP
 * server on loopback (the JDK's com.sun.net.httpserver) that answers the calls the app makes
 * through com.zalrevio.v11.http.HttpGet, HttpJSON's callers and the raw calls of
 * SurfaceViewPrint / DownApplyGroupActivity. What users do is kept in memory (Store);
 * catalogue data comes from stubs/server/seed.json; SMS and e-mail codes are written to the
 * log (System.out), its stand-in for the SMS and mail gateways. Third-party sign-in, payment
 * (pay_finish, printer_checkStatus) and the printer licence (printer/apply) refuse; pay_sign
 * answers each channel's client and the order stays unpaid.
 *
 * URL form served:
 *   http://127.0.0.1:<port>[/<any prefix>]/artpro-service/<module>/<action>.action?<query>
 *   e.g. GET http://127.0.0.1:<port>/artpro-service/user/login.action?mobile=..&password=<md5>
 *   - repeated slashes are folded, so HttpConstants.HeaderUrl may be "http://127.0.0.1:<port>"
 *     or "http://127.0.0.1:<port>/" (HeaderUrl + "/artpro-service/..." gives "//artpro-service");
 *   - <module>/<action> is matched ignoring case (shopCart/addGroup = ShopCart/addGroup);
 *   - the members without a module in the code (login, regist, sendAuthSMS, sendAuthEmail,
 *     checkLogin, updatePassword, UserGuest as guest or userGuest) answer under any module;
 *   - uploads (common_upload, user_uploadHead) are POST multipart/form-data, query in the URL;
 *   - files (pictures, design packs, update files, uploads): GET /files/<path> (Range honoured;
 *     .html pages as text/html);
 *   - the e-mail link stand-in: GET .../user/confirmEmail.action?email=..&code=..[&password=..].
 * Reply: HTTP 200, {"errCode":"0","errMsg":"","deprecated":"","data":{...}}; a refusal has
 * errCode != "0" and a readable errMsg (codes the app reads: 20001, 30001, 40011, 40188).
 * The caller is known by the userId query parameter (the app sends no token).
 *
 * Seed (stubs/server/seed.json): one JSON object; "{base}" in it is replaced by the server's
 * base URL. Keys: users, ads, android, updates, policies, contact, brands, tags, groups,
 * redeemCodes, media, faq, notices, exchanges, areas, files. "files" maps a served path to its
 * content: "#rrggbb" (a small solid PNG), "file:<path beside the seed>" or plain text.
 * Design packs (files/pack/<code>.zip, library format) and redeem packs (files/redeem/<code>.zip)
 * are made at start with zip4j, encrypted with the group's pwd.
 *
 * Start: StubServer.start(0) in-process (free port; port(), baseUrl(), stop(), store), or
 * main: java -cp <test class path> stub.server.StubServer [port=8088] [seed path]
 * (8088 is HttpConstants.HeaderUrl's default port).
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

	/** One endpoint: returns the reply's data (a JSON object) or a Bin, or throws Fail. */
	public interface Action {
		Object run(Req q) throws Exception;
	}

	/** A refusal, sent as the envelope's errCode and errMsg. */
	public static final class Fail extends RuntimeException {
		final String code;

		public Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A binary reply (a file download). */
	public static final class Bin {
		final byte[] data;

		public Bin(byte[] data) {
			this.data = data;
		}
	}

	/** The request's parameters (query, form body) and uploaded files. */
	public static final class Req {
		public final Map<String, String> p = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public final Map<String, String> fileNames = new HashMap<>();

		public String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		public String need(String k) {
			String v = s(k).trim();
			if (v.isEmpty()) {
				throw new Fail("10001", "missing parameter " + k);
			}
			return v;
		}

		public int i(String k, int def) {
			try {
				return Integer.parseInt(s(k).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public long l(String k, long def) {
			try {
				return Long.parseLong(s(k).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** A JSON array parameter such as ids=[3,7]; empty when absent or unreadable. */
		public List<Integer> ints(String k) {
			List<Integer> out = new ArrayList<>();
			try {
				JSONArray a = JSON.parseArray(s(k));
				for (int n = 0; a != null && n < a.size(); n++) {
					out.add(a.getInteger(n));
				}
			} catch (Exception e) {
				// not an array: no values
			}
			return out;
		}
	}

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Map<String, Action> routes = new HashMap<>();
	private final Set<String> raw = new HashSet<>();
	public final Store store;

	private StubServer(int port, Path seed) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		store = new Store(baseUrl(), seed);
		Accounts.register(this);
		Shop.register(this);
		Content.register(this);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
		log("listening on " + baseUrl());
	}

	public static StubServer start(int port) throws IOException {
		return start(port, Paths.get(System.getProperty("stub.server.seed", "stubs/server/seed.json")));
	}

	public static StubServer start(int port, Path seed) throws IOException {
		return new StubServer(port, seed);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		if (args.length > 1) {
			start(port, Paths.get(args[1]));
		} else {
			start(port);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:<port>", without a trailing slash. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	static void log(String line) {
		System.out.println("[stub-server] " + line);
	}

	/** Registers an endpoint as "module/action"; "* /action" answers under any module. */
	void on(String key, Action a) {
		routes.put(key.toLowerCase(Locale.ROOT), a);
	}

	/** Registers an endpoint whose success is a file and whose refusal is HTTP 403. */
	void onFile(String key, Action a) {
		on(key, a);
		raw.add(key.toLowerCase(Locale.ROOT));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			Req q = parse(ex);
			if (path.startsWith("/files/")) {
				byte[] data = store.files.get(URLDecoder.decode(path.substring(7), "UTF-8"));
				if (data == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					sendFile(ex, data, path.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream");
				}
				return;
			}
			int at = path.indexOf("artpro-service/");
			String[] seg = (at >= 0 ? path.substring(at + 15) : path).replace(".action", "").split("/");
			String action = seg[seg.length - 1].toLowerCase(Locale.ROOT);
			String key = (seg.length > 1 ? seg[seg.length - 2].toLowerCase(Locale.ROOT) : "") + "/" + action;
			Action a = routes.get(key);
			if (a == null) {
				key = "*/" + action;
				a = routes.get(key);
			}
			log(ex.getRequestMethod() + " " + key + " " + q.p.keySet());
			Object out;
			try {
				if (a == null) {
					throw new Fail("40400", "unknown action " + path);
				}
				synchronized (store) {
					out = a.run(q);
				}
			} catch (Fail f) {
				log("  refused " + f.code + ": " + f.getMessage());
				JSONObject env = envelope(f.code, f.getMessage(), new JSONObject());
				send(ex, raw.contains(key) ? 403 : 200, "application/json; charset=UTF-8",
						env.toJSONString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (out instanceof Bin) {
				sendFile(ex, ((Bin) out).data, "application/octet-stream");
				return;
			}
			JSONObject env = envelope("0", "", out == null ? new JSONObject() : out);
			send(ex, 200, "application/json; charset=UTF-8", env.toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			log("  error " + e);
			e.printStackTrace(System.out);
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static JSONObject envelope(String code, String msg, Object data) {
		JSONObject env = new JSONObject(true);
		env.put("errCode", code);
		env.put("errMsg", msg);
		env.put("deprecated", "");
		env.put("data", data);
		return env;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	/** Sends a file, or its tail from "Range: bytes=N-" (a resumed download). */
	private static void sendFile(HttpExchange ex, byte[] data, String type) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			if (from > 0 && from < data.length) {
				ex.getResponseHeaders().set("Content-Range",
						"bytes " + from + "-" + (data.length - 1) + "/" + data.length);
				byte[] tail = new byte[data.length - from];
				System.arraycopy(data, from, tail, 0, tail.length);
				ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
				ex.sendResponseHeaders(206, tail.length);
				try (OutputStream o = ex.getResponseBody()) {
					o.write(tail);
				}
				return;
			}
		}
		send(ex, 200, type, data);
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req q = new Req();
		form(q, ex.getRequestURI().getRawQuery());
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || body.length == 0) {
			return q;
		}
		if (type.startsWith("application/x-www-form-urlencoded")) {
			form(q, new String(body, StandardCharsets.UTF_8));
		} else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
			String b = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
			multipart(q, body, ("--" + b).getBytes(StandardCharsets.ISO_8859_1));
		}
		return q;
	}

	private static void form(Req q, String text) throws IOException {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void multipart(Req q, byte[] body, byte[] boundary) {
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int head = start + boundary.length + 2;
			int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
			int next = indexOf(body, boundary, head);
			if (split < 0 || next < 0) {
				return;
			}
			String headers = new String(body, head, split - head, StandardCharsets.UTF_8);
			int end = next - 2;
			byte[] value = new byte[Math.max(0, end - split - 4)];
			System.arraycopy(body, split + 4, value, 0, value.length);
			String name = attr(headers, "name");
			String file = attr(headers, "filename");
			if (name != null && file != null) {
				q.files.put(name, value);
				q.fileNames.put(name, file);
			} else if (name != null) {
				q.p.put(name, new String(value, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attr(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
