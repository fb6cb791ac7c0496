/*
 * Part of the backend stand-in (stubs/server, see StubServer): the design library and mall
 * (brands, tags, pattern lists, likes, favourites, comments), the design cart and orders,
 * design passwords and pack downloads, redeem codes, the wallet and payment, and the printer
 * calls. Payment answers unpaid: pay_sign answers each channel with what its client reads (the
 * Alipay order string, the WeChat pay request, the URL of a PayPal page whose only link is the
 * not-paid result) and leaves the order unpaid, pay_finish pays only from a wallet balance
 * (0 unless a test sets it, so "balance too low", 40188), printer_checkStatus refuses unless a
 * test sets the printer's "paid" entry, and the printer licence (printer/apply) always refuses.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import stub.server.StubServer.Bin;
import stub.server.StubServer.Fail;

final class Shop {
	private Shop() {
	}

	static void register(StubServer s) {
		final Store st = s.store;

		s.on("libGroup/findBrandList", q -> Store.result("resultList", st.seed.getJSONArray("brands")));
		s.on("tag/list", q -> Store.result("resultList", st.seed.getJSONArray("tags")));

		s.on("libGroup/findPatternList", q -> {
			JSONObject u = st.user(q);
			String keyword = q.s("keyword").toLowerCase(Locale.ROOT);
			long from = seconds(q.l("startTime", -1)), to = seconds(q.l("endTime", -1));
			List<Integer> brands = q.ints("brandIds"), tags = q.ints("tagIds");
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject g : st.groups.values()) {
				String text = (g.getString("name") + " " + g.getString("code") + " " + g.getString("brandName") + " "
						+ g.getString("seriesName")).toLowerCase(Locale.ROOT);
				long t = g.getLongValue("releaseTime");
				boolean tagged = tags.isEmpty();
				for (Integer tag : tags) {
					tagged |= Store.list(g, "tagIds").contains(tag);
				}
				if (text.contains(keyword) && (from <= 0 || t >= from) && (to <= 0 || t <= to) && tagged
						&& (brands.isEmpty() || brands.contains(g.getInteger("brandId")))) {
					out.add(pattern(st, g, u));
				}
			}
			int sort = q.i("sort", 0);
			out.sort(sort == 1 ? Comparator.comparingLong((JSONObject p) -> -p.getLongValue("releaseTime"))
					: sort == 2 ? Comparator.comparingInt((JSONObject p) -> -(p.getIntValue("agreeCount")
							+ p.getIntValue("favorCount") + p.getIntValue("viewCount")))
					: Comparator.comparingInt((JSONObject p) -> p.getIntValue("groupId")));
			return Store.page(out, q.i("page", 0), q.i("rows", 30));
		});

		s.on("libResource/findByGroup", q -> pattern(st, group(st, q.s("id")), st.user(q)));

		s.on("shopCart/checkGroup", q -> {
			JSONObject u = st.user(q);
			int id = group(st, q.s("groupId")).getIntValue("groupId");
			return Store.result("result", owns(u, id) ? 2 : cart(st, u, id) != null ? 1 : 0);
		});

		s.on("shopCart/addGroup", q -> {
			JSONObject u = st.session(q);
			int id = group(st, q.s("groupId")).getIntValue("groupId");
			if (cart(st, u, id) == null) {
				JSONObject c = new JSONObject(true);
				c.put("id", st.id());
				c.put("userId", u.getIntValue("id"));
				c.put("groupId", id);
				st.carts.add(c);
			}
			return null;
		});

		s.on("shopCart/findGroup", q -> {
			JSONObject u = st.session(q);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : st.carts) {
				if (c.getIntValue("userId") == u.getIntValue("id")) {
					JSONObject g = st.groups.get(c.getInteger("groupId"));
					JSONObject item = new JSONObject(true);
					item.put("id", c.getIntValue("id"));
					item.put("groupId", c.getIntValue("groupId"));
					for (String k : new String[] {"name", "code", "currency", "brandName", "seriesName"}) {
						item.put(k, g.getString(k));
					}
					item.put("cover", st.url("cover/" + g.getString("code") + ".png"));
					item.put("price", (int) Math.round(g.getDoubleValue("price")));
					out.add(item);
				}
			}
			return Store.result("resultList", out);
		});

		s.on("shopCart/delete", q -> {
			JSONObject u = st.session(q);
			List<Integer> ids = q.ints("ids");
			st.carts.removeIf(c -> c.getIntValue("userId") == u.getIntValue("id") && ids.contains(c.getInteger("id")));
			return null;
		});

		s.on("shopOrder/addGroup", q -> {
			JSONObject u = st.session(q);
			List<Integer> ids = q.ints("cartIds");
			List<JSONObject> chosen = new ArrayList<>();
			for (Iterator<JSONObject> it = st.carts.iterator(); it.hasNext();) {
				JSONObject c = it.next();
				if (c.getIntValue("userId") == u.getIntValue("id") && ids.contains(c.getInteger("id"))) {
					chosen.add(st.groups.get(c.getInteger("groupId")));
					it.remove();
				}
			}
			if (chosen.isEmpty()) {
				throw new Fail("10001", "no such cart items");
			}
			return Store.result("orderId", order(st, u, chosen).getIntValue("id"));
		});

		s.on("shopOrder/addGroupFast", q -> {
			JSONObject u = st.session(q);
			JSONObject g = group(st, q.s("groupId"));
			if (owns(u, g.getIntValue("groupId"))) {
				return null;
			}
			for (JSONObject o : st.orders) {
				if (o.getIntValue("userId") == u.getIntValue("id") && o.getIntValue("payStatus") == 1
						&& o.getJSONArray("detailList").getJSONObject(0).getIntValue("groupId") == g.getIntValue("groupId")) {
					throw new Fail("40021", "the order of this design is not paid");
				}
			}
			List<JSONObject> one = new ArrayList<>();
			one.add(g);
			if (order(st, u, one).getIntValue("payStatus") != 2) {
				throw new Fail("40021", "the order of this design is not paid");
			}
			return null;
		});

		s.on("shopOrder/find", q -> {
			JSONObject u = st.session(q);
			List<Integer> ids = q.ints("ids");
			int type = q.i("shopType", -1);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject o : st.orders) {
				if (o.getIntValue("userId") == u.getIntValue("id") && (ids.isEmpty() || ids.contains(o.getInteger("id")))
						&& (type == -1 || type == o.getIntValue("shopType"))) {
					for (Object d : o.getJSONArray("detailList")) {
						((JSONObject) d).put("payStatus", o.getIntValue("payStatus"));
					}
					out.add(0, o);
				}
			}
			return Store.result("resultList", out);
		});

		s.on("shopOrder/cancel", q -> {
			for (JSONObject o : orders(st, st.session(q), q.ints("ids"))) {
				if (o.getIntValue("payStatus") == 1) {
					o.put("payStatus", 4);
				}
			}
			return null;
		});

		s.on("shopOrder/finish", q -> {
			for (JSONObject o : orders(st, st.session(q), List.of(q.i("id", 0)))) {
				if (o.getIntValue("payStatus") != 2) {
					throw new Fail("10001", "the order is not paid");
				}
				for (Object d : o.getJSONArray("detailList")) {
					((JSONObject) d).put("orderStatus", 31);
				}
			}
			return null;
		});

		s.on("libResource/findPwd", q -> Store.result("pwd", owned(st, q).getString("pwd")));
		s.onFile("libResource/download", q -> {
			JSONObject g = owned(st, q);
			JSONArray downloads = Store.list(st.user(q), "downloads");
			downloads.remove(g.getInteger("groupId"));
			downloads.add(g.getInteger("groupId"));
			return new Bin(st.files.get("pack/" + g.getString("code") + ".zip"));
		});
		s.on("libResource/findWizard", q -> Store.result("url", group(st, q.s("groupId")).getString("wizard")));

		s.on("suitAuth/apply", q -> {
			JSONObject u = st.session(q);
			JSONObject c = redeem(st, q.need("token"));
			JSONArray used = Store.list(c, "users");
			if (!used.contains(u.getIntValue("id"))) {
				if (c.getIntValue("remain") <= 0) {
					throw new Fail("40019", "this download code has been used up");
				}
				c.put("remain", c.getIntValue("remain") - 1);
				used.add(u.getIntValue("id"));
				Store.list(u, "owned").add(c.getInteger("groupId"));
			}
			JSONObject r = new JSONObject(true);
			r.put("attachmentId", c.getIntValue("groupId"));
			r.put("url", st.url("redeem/" + c.getString("code") + ".zip"));
			r.put("remainAccess", c.getIntValue("remain"));
			return r;
		});

		s.on("suitAuth/extract", q -> {
			JSONObject u = st.session(q);
			JSONObject c = redeem(st, q.need("token"));
			if (!Store.list(c, "users").contains(u.getIntValue("id"))) {
				throw new Fail("40018", "this download code has not been redeemed");
			}
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject style : Store.objects(c, "styles")) {
				for (Object code : style.getJSONArray("codes")) {
					for (JSONObject g : st.groups.values()) {
						if (g.getString("code").equals(code)) {
							JSONObject d = new JSONObject(true);
							d.put("name", code);
							d.put("url", st.url("pack/" + code + ".zip"));
							d.put("pwd", st.seal("PWD", g.getString("pwd")));
							out.add(d);
						}
					}
				}
			}
			return Store.result("resultList", out);
		});

		s.on("actAgree/add", q -> mark(st, q, "agrees", "agreeCount", true));
		s.on("actAgree/cancel", q -> mark(st, q, "agrees", "agreeCount", false));
		s.on("actFavor/add", q -> mark(st, q, "favors", "favorCount", true));
		s.on("actFavor/cancel", q -> mark(st, q, "favors", "favorCount", false));

		s.on("actView/add", q -> count(st, q, "views", "viewCount"));
		s.on("actShare/add", q -> count(st, q, "shares", "shareCount"));
		for (String[] k : new String[][] {{"actFavor", "favors"}, {"actAgree", "agrees"}, {"actView", "views"},
				{"actShare", "shares"}, {"actDownload", "downloads"}}) {
			s.on(k[0] + "/findByUserId", q -> {
				JSONObject u = st.session(q);
				List<JSONObject> out = new ArrayList<>();
				for (Object id : Store.list(u, k[1])) {
					out.add(0, pattern(st, st.groups.get(id), u));
				}
				return Store.page(out, q.i("page", 0), 20);
			});
		}

		s.on("actComment/findByGroupId", q -> Store.page(Content.comments(st, "group", q.i("groupId", 0), 0),
				q.i("page", 0), 10));
		s.on("actComment/findByParentId", q -> Store.page(Content.comments(st, "group", -1, q.i("parentId", 0)),
				q.i("page", 0), 10));
		s.on("actComment/findParent", q -> Store.result("result", Content.view(st, Content.comment(st, "group", q.i("id", 0)))));
		s.on("actComment/findByUserId", q -> {
			JSONObject u = st.session(q);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : st.comments) {
				if (c.getString("kind").equals("group") && c.getIntValue("userId") == u.getIntValue("id")) {
					out.add(0, Content.view(st, c));
				}
			}
			return Store.page(out, q.i("page", 0), 10);
		});
		s.on("actComment/cancel", q -> {
			JSONObject u = st.session(q);
			JSONObject c = Content.comment(st, "group", q.i("id", 0));
			if (c.getIntValue("userId") != u.getIntValue("id")) {
				throw new Fail("40016", "not your comment");
			}
			st.comments.removeIf(x -> x == c || x.getString("kind").equals("group") && x.getIntValue("parentId") == c.getIntValue("id"));
			return null;
		});
		s.on("actComment/add", q -> {
			JSONObject u = st.session(q);
			int parent = q.i("parentId", 0);
			int groupId = q.p.containsKey("groupId") ? q.i("groupId", 0) : q.i("productId", 0);
			if (parent > 0) {
				groupId = Content.comment(st, "group", parent).getIntValue("subjectId");
			} else {
				group(st, "" + groupId);
			}
			return Content.addComment(st, u, "group", groupId, parent, q.need("content"));
		});

		s.on("walAccount/find", q -> {
			JSONObject a = new JSONObject(true);
			a.put("currency", "O");
			a.put("balance", st.member(q).getDoubleValue("balance"));
			return Store.result("resultList", List.of(a));
		});
		s.on("walAccount/findExchange", q -> Store.result("resultList", st.seed.getJSONArray("exchanges")));
		s.on("walAccount/applyDeposit", q -> {
			JSONObject u = st.member(q);
			JSONObject x = null;
			for (JSONObject e : Store.objects(st.seed, "exchanges")) {
				if (e.getString("id").equals(q.s("exchangeId"))) {
					x = e;
				}
			}
			if (x == null) {
				throw new Fail("10001", "no such exchange");
			}
			boolean usd = q.s("currency").equals("$");
			JSONObject o = newOrder(st, u, 3, usd ? x.getDoubleValue("priceUsd") : x.getDoubleValue("priceCny"),
					usd ? "$" : "￥");
			JSONObject d = detail(o, 0, x.getString("amount") + " O", "", "", x.getIntValue("amount"));
			d.put("type", 3);
			return Store.result("orderId", o.getIntValue("id"));
		});
		s.on("pay/sign", q -> {
			JSONObject u = st.member(q);
			List<JSONObject> found = orders(st, u, List.of(q.i("orderId", 0)));
			if (found.isEmpty() || found.get(0).getIntValue("payStatus") != 1) {
				throw new Fail("10001", "no unpaid order " + q.s("orderId"));
			}
			// the order stays unpaid (payStatus 1): nothing here or later credits it
			return sign(st, found.get(0), q.s("channel"));
		});
		s.on("pay/finish", q -> {
			JSONObject u = st.member(q);
			List<JSONObject> found = orders(st, u, List.of(q.i("orderId", 0)));
			if (found.isEmpty() || found.get(0).getIntValue("payStatus") != 1) {
				throw new Fail("10001", "no unpaid order " + q.s("orderId"));
			}
			JSONObject o = found.get(0);
			if (!q.s("channel").equals("99") || o.getIntValue("shopType") == 3) {
				throw new Fail("40022", "this payment channel is not available");
			}
			double price = o.getDoubleValue("price");
			if (u.getDoubleValue("balance") < price) {
				throw new Fail("40188", "balance too low");
			}
			u.put("balance", u.getDoubleValue("balance") - price);
			paid(u, o);
			JSONObject t = new JSONObject(true);
			t.put("userId", u.getIntValue("id"));
			t.put("intro", "order " + o.getIntValue("id"));
			t.put("transition", price);
			t.put("balance", u.getDoubleValue("balance"));
			t.put("currency", "O");
			t.put("flow", 2);
			t.put("createTime", Store.now());
			st.transactions.add(t);
			return null;
		});
		s.on("walTransaction/find", q -> {
			JSONObject u = st.member(q);
			int flow = q.i("flow", 0);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject t : st.transactions) {
				if (t.getIntValue("userId") == u.getIntValue("id") && (flow <= 0 || flow == t.getIntValue("flow"))) {
					out.add(0, t);
				}
			}
			return Store.page(out, q.i("page", 0), 20);
		});

		s.on("printer/checkStatus", q -> {
			st.user(q);
			JSONObject p = st.printers.get(q.need("sn"));
			if (p == null || p.getJSONObject("paid") == null) {
				throw new Fail("40023", "printing on this printer is not paid");
			}
			return p.getJSONObject("paid");
		});
		s.on("printer/apply", q -> {
			throw new Fail("40024", "printer licence refused");
		});
		s.on("printer/findWiFi", q -> {
			st.user(q);
			JSONObject p = st.printers.get(q.need("sn"));
			return p == null || p.getJSONObject("wifi") == null ? null : Store.result("result", p.getJSONObject("wifi"));
		});
		s.on("printer/updateWiFi", q -> {
			JSONObject u = st.user(q);
			String sn = q.need("sn");
			JSONObject w = new JSONObject(true);
			w.put("printerId", sn);
			w.put("ssid", q.s("ssid"));
			w.put("password", q.s("password"));
			w.put("UID", u.getString("uid"));
			w.put("createTime", q.i("createTime", (int) Store.now()));
			st.printers.computeIfAbsent(sn, k -> new JSONObject()).put("wifi", w);
			return null;
		});
	}

	/** A Pattern as the mall screens read it, with the caller's like and favourite. */
	static JSONObject pattern(Store st, JSONObject g, JSONObject u) {
		JSONObject p = new JSONObject(true);
		int id = g.getIntValue("groupId");
		p.put("groupId", id);
		for (String k : new String[] {"code", "name", "brandName", "seriesName", "currency", "intro"}) {
			p.put(k, g.getString(k));
		}
		p.put("brandId", g.getIntValue("brandId"));
		p.put("cover", st.url("cover/" + g.getString("code") + ".png"));
		p.put("showUrl", g.getString("showUrl"));
		p.put("price", g.getDoubleValue("price"));
		p.put("releaseTime", g.getLongValue("releaseTime"));
		p.put("img_w", 120);
		p.put("img_h", 160);
		p.put("agreeCount", g.getIntValue("agreeCount"));
		p.put("favorCount", g.getIntValue("favorCount"));
		p.put("viewCount", g.getIntValue("viewCount"));
		p.put("commentCount", Content.comments(st, "group", id, 0).size());
		p.put("myAgree", Store.list(u, "agrees").contains(id) ? 1 : -1);
		p.put("myFavor", Store.list(u, "favors").contains(id) ? 1 : -1);
		return p;
	}

	private static long seconds(long t) {
		return t > 100000000000L ? t / 1000 : t;
	}

	static JSONObject group(Store st, String id) {
		try {
			JSONObject g = st.groups.get(Integer.valueOf(id.trim()));
			if (g != null) {
				return g;
			}
		} catch (NumberFormatException e) {
			// not a number: not found
		}
		throw new Fail("40404", "no such design " + id);
	}

	private static boolean owns(JSONObject u, int groupId) {
		return Store.list(u, "owned").contains(groupId);
	}

	/** The asked group if the caller owns it (paid, free or redeemed). */
	private static JSONObject owned(Store st, StubServer.Req q) {
		JSONObject g = group(st, q.s("groupId"));
		if (!owns(st.user(q), g.getIntValue("groupId"))) {
			throw new Fail("40025", "this design has not been bought");
		}
		return g;
	}

	private static JSONObject cart(Store st, JSONObject u, int groupId) {
		for (JSONObject c : st.carts) {
			if (c.getIntValue("userId") == u.getIntValue("id") && c.getIntValue("groupId") == groupId) {
				return c;
			}
		}
		return null;
	}

	private static List<JSONObject> orders(Store st, JSONObject u, List<Integer> ids) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : st.orders) {
			if (o.getIntValue("userId") == u.getIntValue("id") && ids.contains(o.getInteger("id"))) {
				out.add(o);
			}
		}
		return out;
	}

	/**
	 * What each channel's client reads to start a payment of the order: Alipay the order string
	 * handed to PayTask ("sign"), WeChat the pay request fields, PayPal the URL of the checkout page,
	 * a page of this stand-in whose only link is the not-paid result (finish=-1).
	 */
	private static JSONObject sign(Store st, JSONObject o, String channel) throws Exception {
		String no = "" + o.getIntValue("id"), price = String.format(Locale.ROOT, "%.2f", o.getDoubleValue("price"));
		String subject = o.getJSONArray("detailList").getJSONObject(0).getString("name");
		if (channel.equals("1")) {
			JSONObject biz = new JSONObject(true);
			biz.put("out_trade_no", no);
			biz.put("total_amount", price);
			biz.put("subject", subject);
			biz.put("product_code", "QUICK_MSECURITY_PAY");
			String content = "app_id=2021000000000000&biz_content=" + biz.toJSONString()
					+ "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + Store.now() + "&version=1.0";
			java.security.Signature rsa = java.security.Signature.getInstance("SHA256withRSA");
			rsa.initSign(st.key("alipay").getPrivate());
			rsa.update(content.getBytes(StandardCharsets.UTF_8));
			StringBuilder order = new StringBuilder();
			for (String pair : content.split("&")) {
				int eq = pair.indexOf('=');
				order.append(order.length() == 0 ? "" : "&").append(pair, 0, eq + 1)
						.append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
			}
			order.append("&sign=").append(URLEncoder.encode(Base64.getEncoder().encodeToString(rsa.sign()), "UTF-8"));
			return Store.result("sign", order.toString());
		}
		if (channel.equals("2")) {
			JSONObject r = new JSONObject(true);
			r.put("appid", "wx0000000000000000");
			r.put("sellerId", "1900000000");
			r.put("prePayId", "wx" + Store.md5("prepay" + no).substring(0, 24));
			r.put("nonceStr", Store.md5(no + System.nanoTime()));
			r.put("timestamp", "" + Store.now());
			// the WeChat app signature: MD5 of the sorted fields and the merchant key, upper case
			r.put("sign", Store.md5("appid=" + r.getString("appid") + "&noncestr=" + r.getString("nonceStr")
					+ "&package=Sign=WXPay&partnerid=" + r.getString("sellerId") + "&prepayid=" + r.getString("prePayId")
					+ "&timestamp=" + r.getString("timestamp") + "&key=" + Store.md5("stand-in merchant key"))
					.toUpperCase(Locale.ROOT));
			return r;
		}
		if (channel.equals("4")) {
			String page = "paypal/" + no + ".html";
			st.files.put(page, ("<html><head><title>PayPal</title></head><body><h3>PayPal</h3><p>Order " + no + ": "
					+ price + " " + o.getString("currency") + ". This stand-in takes no payment.</p><p><a href='"
					+ st.url(page) + "?finish=-1'>Back to the app</a></p></body></html>").getBytes(StandardCharsets.UTF_8));
			return Store.result("url", st.url(page));
		}
		throw new Fail("40022", "this payment channel is not available");
	}

	private static JSONObject newOrder(Store st, JSONObject u, int shopType, double price, String currency) {
		JSONObject o = new JSONObject(true);
		o.put("id", st.id());
		o.put("userId", u.getIntValue("id"));
		o.put("shopType", shopType);
		o.put("payStatus", 1);
		o.put("price", price);
		o.put("currency", currency);
		o.put("createTime", Store.now());
		o.put("detailList", new JSONArray());
		o.put("strategyList", new JSONArray());
		st.orders.add(o);
		return o;
	}

	private static JSONObject detail(JSONObject o, int groupId, String name, String code, String cover, int amount) {
		JSONObject d = new JSONObject(true);
		d.put("orderId", o.getIntValue("id"));
		d.put("groupId", groupId);
		d.put("name", name);
		d.put("intro", code);
		d.put("cover", cover);
		d.put("price", o.getDoubleValue("price"));
		d.put("currency", o.getString("currency"));
		d.put("amount", amount);
		d.put("type", 1);
		d.put("orderStatus", 0);
		d.put("payStatus", 1);
		o.getJSONArray("detailList").add(d);
		return d;
	}

	/** An order of designs; one costing nothing is paid at once. */
	private static JSONObject order(Store st, JSONObject u, List<JSONObject> designs) {
		double total = 0;
		for (JSONObject g : designs) {
			total += g.getDoubleValue("price");
		}
		JSONObject o = newOrder(st, u, 1, total, designs.get(0).getString("currency"));
		for (JSONObject g : designs) {
			detail(o, g.getIntValue("groupId"), g.getString("name"), g.getString("code"),
					st.url("cover/" + g.getString("code") + ".png"), 1).put("price", g.getDoubleValue("price"));
		}
		if (total <= 0) {
			paid(u, o);
		}
		return o;
	}

	private static void paid(JSONObject u, JSONObject o) {
		o.put("payStatus", 2);
		for (Object d : o.getJSONArray("detailList")) {
			Integer id = ((JSONObject) d).getInteger("groupId");
			if (id != 0 && !Store.list(u, "owned").contains(id)) {
				Store.list(u, "owned").add(id);
			}
		}
	}

	private static JSONObject redeem(Store st, String token) {
		String t = token.replace(" ", "");
		for (JSONObject c : Store.objects(st.seed, "redeemCodes")) {
			if (c.getString("code").equalsIgnoreCase(t)) {
				return c;
			}
		}
		throw new Fail("40018", "this download code does not exist");
	}

	/** Views and shares of designs: the user's list (latest last) and the group's counter. */
	private static Object count(Store st, StubServer.Req q, String key, String count) {
		JSONObject u = st.session(q);
		JSONObject g = group(st, q.s("groupId"));
		JSONArray mine = Store.list(u, key);
		mine.remove(g.getInteger("groupId"));
		mine.add(g.getInteger("groupId"));
		g.put(count, g.getIntValue(count) + 1);
		return null;
	}

	/** Likes and favourites of designs: key is the user's list, count the group's counter. */
	private static Object mark(Store st, StubServer.Req q, String key, String count, boolean on) {
		JSONObject u = st.session(q);
		JSONObject g = group(st, q.s("groupId"));
		Integer id = g.getInteger("groupId");
		JSONArray mine = Store.list(u, key);
		if (on != mine.contains(id)) {
			if (on) {
				mine.add(id);
			} else {
				mine.remove(id);
			}
			g.put(count, g.getIntValue(count) + (on ? 1 : -1));
		}
		return null;
	}
}
