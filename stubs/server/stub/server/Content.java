/*
 * Part of the backend stand-in (stubs/server, see StubServer): comments (designs and courses),
 * courses, FAQ and votes, notices, feedback topics and replies, areas and addresses.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stub.server.StubServer.Fail;

final class Content {
	private Content() {
	}

	static void register(StubServer s) {
		final Store st = s.store;

		s.on("media/find", q -> {
			st.user(q);
			String keyword = q.s("keyword").toLowerCase(Locale.ROOT);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject m : Store.objects(st.seed, "media")) {
				if ((!q.p.containsKey("categoryId") || m.getString("categoryId").equals(q.s("categoryId")))
						&& (m.getString("title") + " " + m.getString("subtitle") + " " + m.getString("intro"))
								.toLowerCase(Locale.ROOT).contains(keyword)) {
					out.add(media(st, m));
				}
			}
			if (q.i("sort", -1) == 2) {
				out.sort(Comparator.comparingInt((JSONObject m) -> -m.getIntValue("viewCount")));
			} else {
				out.sort(Comparator.comparingLong((JSONObject m) -> -m.getLongValue("createTime")));
			}
			return Store.page(out, q.i("page", 0), 10);
		});

		s.on("media/findOutline", q -> {
			st.user(q);
			for (JSONObject m : Store.objects(st.seed, "media")) {
				if (m.getString("id").equals(q.s("id"))) {
					m.put("viewCount", m.getIntValue("viewCount") + 1);
					return Store.result("result", media(st, m));
				}
			}
			throw new Fail("40404", "no such course " + q.s("id"));
		});

		s.on("mediaAct/find", q -> {
			st.user(q);
			int parent = q.i("parentId", 0);
			return Store.page(comments(st, "media", parent > 0 ? -1 : q.i("mediaId", 0), parent), q.i("page", 0), 10);
		});

		s.on("mediaAct/findParent", q -> Store.result("result", view(st, comment(st, "media", q.i("id", 0)))));

		s.on("mediaAct/add", q -> {
			JSONObject u = st.session(q);
			int parent = q.i("parentId", 0);
			int mediaId = parent > 0 ? comment(st, "media", parent).getIntValue("subjectId") : q.i("mediaId", 0);
			return addComment(st, u, "media", mediaId, parent, q.need("content"));
		});

		s.on("faq/find", q -> {
			JSONObject votes = vote(st.user(q));
			String keyword = q.s("keyword").toLowerCase(Locale.ROOT);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject f : Store.objects(st.seed, "faq")) {
				if ((f.getString("title") + " " + f.getString("category")).toLowerCase(Locale.ROOT).contains(keyword)) {
					JSONObject item = f.clone();
					item.put("myAgree", votes.containsKey(f.getString("id")) ? votes.getIntValue(f.getString("id")) : -1);
					out.add(item);
				}
			}
			return Store.page(out, q.i("page", 0), q.i("rows", 10));
		});

		s.on("faq/updateAgree", q -> {
			JSONObject votes = vote(st.session(q));
			int status = q.i("status", -1);
			for (JSONObject f : Store.objects(st.seed, "faq")) {
				if (f.getString("id").equals(q.s("id")) && (status == 0 || status == 1)) {
					if (votes.containsKey(f.getString("id"))) {
						count(f, votes.getIntValue(f.getString("id")), -1);
					}
					votes.put(f.getString("id"), status);
					count(f, status, 1);
					return null;
				}
			}
			throw new Fail("10001", "no such question or vote");
		});

		s.on("notice/find", q -> {
			JSONObject u = st.user(q);
			List<Integer> types = q.ints("types");
			String keyword = q.s("keyword").toLowerCase(Locale.ROOT);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject n : Store.objects(st.seed, "notices")) {
				if ((types.isEmpty() || types.contains(n.getInteger("type")))
						&& !Store.list(u, "noticesDeleted").contains(n.getInteger("id"))
						&& (n.getString("title") + " " + n.getString("content")).toLowerCase(Locale.ROOT).contains(keyword)) {
					JSONObject item = n.clone();
					item.put("status", Store.list(u, "noticesViewed").contains(n.getInteger("id")) ? 1 : 0);
					out.add(item);
				}
			}
			return Store.page(out, q.i("page", 0), q.i("rows", 10));
		});
		s.on("notice/updateView", q -> {
			JSONArray viewed = Store.list(st.user(q), "noticesViewed");
			for (Integer id : q.ints("ids")) {
				viewed.remove(id);
				if (q.i("status", 1) == 1) {
					viewed.add(id);
				}
			}
			return null;
		});
		s.on("notice/delete", q -> {
			Store.list(st.user(q), "noticesDeleted").addAll(q.ints("ids"));
			return null;
		});

		s.on("msgTopic/add", q -> {
			JSONObject u = st.member(q);
			JSONObject t = new JSONObject(true);
			t.put("id", st.id());
			t.put("userId", u.getIntValue("id"));
			t.put("title", q.need("title"));
			t.put("processStatus", 0);
			t.put("rate", 0);
			t.put("createTime", Store.now());
			t.put("messages", new JSONArray());
			message(st, u, t, q);
			st.topics.add(t);
			return Store.result("id", t.getIntValue("id"));
		});
		s.on("msgTopic/findBySenderId", q -> {
			JSONObject u = st.member(q);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject t : st.topics) {
				if (t.getIntValue("userId") == u.getIntValue("id")) {
					JSONObject item = t.clone();
					item.remove("messages");
					out.add(0, item);
				}
			}
			return Store.page(out, q.i("page", 0), q.i("rows", 10));
		});
		s.on("msgTopic/findDetail", q -> Store.page(topic(st, q).getJSONArray("messages"), q.i("page", 0), q.i("rows", 10)));
		s.on("msgTopic/addReply", q -> {
			JSONObject t = topic(st, q);
			if (t.getIntValue("processStatus") >= 3) {
				throw new Fail("10001", "this feedback is closed");
			}
			message(st, st.member(q), t, q);
			return null;
		});
		s.on("msgTopic/finishAndRate", q -> {
			JSONObject t = topic(st, q);
			int rate = q.i("rate", 0);
			if (rate < 1 || rate > 4) {
				throw new Fail("10001", "rate must be 1 to 4");
			}
			t.put("processStatus", 3);
			t.put("rate", rate);
			return null;
		});
		s.on("msgTopic/delete", q -> {
			JSONObject u = st.member(q);
			List<Integer> ids = q.ints("ids");
			st.topics.removeIf(t -> t.getIntValue("userId") == u.getIntValue("id") && ids.contains(t.getInteger("id")));
			return null;
		});

		s.on("area/findCountryList", q -> areas(st, "0"));
		s.on("area/findByParentId", q -> areas(st, q.s("parentId")));

		s.on("address/findByUserId", q -> {
			JSONObject u = st.member(q);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject a : st.addresses) {
				if (a.getIntValue("userId") == u.getIntValue("id")) {
					out.add(a);
				}
			}
			return Store.result("resultList", out);
		});
		s.on("address/add", q -> {
			JSONObject u = st.member(q);
			JSONObject a = new JSONObject(true);
			a.put("id", st.id());
			a.put("userId", u.getIntValue("id"));
			a.put("isDefault", 0);
			address(a, q);
			st.addresses.add(a);
			return Store.result("id", a.getIntValue("id"));
		});
		s.on("address/update", q -> {
			JSONObject a = address(st, q);
			address(a, q);
			if (q.i("isDefault", 0) == 1) {
				for (JSONObject o : st.addresses) {
					o.put("isDefault", o.getIntValue("userId") == a.getIntValue("userId") && o != a ? 0 : o.getIntValue("isDefault"));
				}
				a.put("isDefault", 1);
			}
			return null;
		});
		s.on("address/delete", q -> {
			st.addresses.remove(address(st, q));
			return null;
		});
	}

	/** A course as MediaVO, with its comment count. */
	private static JSONObject media(Store st, JSONObject m) {
		JSONObject out = m.clone();
		out.put("commentCount", comments(st, "media", m.getIntValue("id"), 0).size());
		return out;
	}

	/**
	 * Comments of kind ("group" or "media"): the top ones of subject, newest first, each with
	 * replyCount and replyList; or, with parentId > 0, the replies to that comment, oldest first.
	 */
	static List<JSONObject> comments(Store st, String kind, int subjectId, int parentId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : st.comments) {
			if (c.getString("kind").equals(kind) && c.getIntValue("parentId") == parentId
					&& (parentId > 0 || c.getIntValue("subjectId") == subjectId)) {
				if (parentId == 0) {
					out.add(0, view(st, c));
				} else {
					out.add(view(st, c));
				}
			}
		}
		return out;
	}

	/** A comment as ActCommentVO / MediaActVO: with groupId or mediaId, replyCount and replyList. */
	static JSONObject view(Store st, JSONObject c) {
		JSONObject item = c.clone();
		String kind = c.getString("kind");
		item.remove("kind");
		item.remove("subjectId");
		item.put(kind.equals("media") ? "mediaId" : "groupId", c.getIntValue("subjectId"));
		List<JSONObject> replies = c.getIntValue("parentId") == 0 ? comments(st, kind, -1, c.getIntValue("id"))
				: new ArrayList<>();
		item.put("replyCount", replies.size());
		item.put("replyList", replies);
		return item;
	}

	static JSONObject comment(Store st, String kind, int id) {
		for (JSONObject c : st.comments) {
			if (c.getString("kind").equals(kind) && c.getIntValue("id") == id) {
				return c;
			}
		}
		throw new Fail("40404", "no such comment " + id);
	}

	static JSONObject addComment(Store st, JSONObject u, String kind, int subjectId, int parentId, String content) {
		JSONObject c = new JSONObject(true);
		c.put("id", st.id());
		c.put("kind", kind);
		c.put("subjectId", subjectId);
		c.put("parentId", parentId);
		c.put("userId", u.getIntValue("id"));
		c.put("nickname", u.getString("nickname").isEmpty() ? u.getString("username") : u.getString("nickname"));
		c.put("userHead", u.getString("head"));
		c.put("userIcons", new JSONArray());
		c.put("content", content);
		c.put("createTime", Store.now());
		st.comments.add(c);
		return Store.result("id", c.getIntValue("id"));
	}

	private static JSONObject vote(JSONObject u) {
		JSONObject v = u.getJSONObject("faqVotes");
		if (v == null) {
			v = new JSONObject();
			u.put("faqVotes", v);
		}
		return v;
	}

	private static void count(JSONObject faq, int status, int by) {
		String k = status == 1 ? "agreeCount" : "disagreeCount";
		faq.put(k, faq.getIntValue(k) + by);
	}

	/** The caller's own topic named by the id parameter. */
	private static JSONObject topic(Store st, StubServer.Req q) {
		JSONObject u = st.member(q);
		for (JSONObject t : st.topics) {
			if (t.getString("id").equals(q.s("id")) && t.getIntValue("userId") == u.getIntValue("id")) {
				return t;
			}
		}
		throw new Fail("40404", "no such feedback " + q.s("id"));
	}

	/** Appends a message (content and uploaded files named by md5 in resourceJson) to a topic. */
	private static void message(Store st, JSONObject u, JSONObject t, StubServer.Req q) {
		JSONArray urls = new JSONArray();
		try {
			for (Object md5 : JSONArray.parseArray(q.s("resourceJson").isEmpty() ? "[]" : q.s("resourceJson"))) {
				String url = st.uploads.get(String.valueOf(md5));
				if (url == null) {
					throw new Fail("30064", "file does not exist");
				}
				urls.add(url);
			}
		} catch (Fail f) {
			throw f;
		} catch (Exception e) {
			throw new Fail("10001", "resourceJson is not a list");
		}
		JSONObject m = new JSONObject(true);
		m.put("id", st.id());
		m.put("userId", u.getIntValue("id"));
		m.put("title", q.s("title"));
		m.put("content", q.s("content"));
		m.put("createTime", Store.now());
		m.put("urlList", urls);
		m.put("thumbList", urls.clone());
		t.getJSONArray("messages").add(m);
	}

	private static JSONObject areas(Store st, String parentId) {
		List<JSONObject> all = Store.objects(st.seed, "areas");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : all) {
			if (a.getString("parentId").equals(parentId)) {
				JSONObject item = a.clone();
				int children = 0;
				for (JSONObject b : all) {
					children += b.getString("parentId").equals(a.getString("id")) ? 1 : 0;
				}
				item.put("childrenCount", children);
				out.add(item);
			}
		}
		return Store.result("resultList", out);
	}

	private static JSONObject address(Store st, StubServer.Req q) {
		JSONObject u = st.member(q);
		for (JSONObject a : st.addresses) {
			if (a.getString("id").equals(q.s("id")) && a.getIntValue("userId") == u.getIntValue("id")) {
				return a;
			}
		}
		throw new Fail("40404", "no such address " + q.s("id"));
	}

	private static void address(JSONObject a, StubServer.Req q) {
		for (String k : new String[] {"contact", "phone", "areaId", "detail"}) {
			a.put(k, q.need(k));
		}
	}
}
