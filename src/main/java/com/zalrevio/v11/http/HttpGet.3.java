package com.zalrevio.v11.http;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;
import com.zalrevio.v11.login.UserLoginDate;
import java.util.List;
import org.json.JSONArray;
import t.lib.user_date;

/**
 * Builds the shop and catalogue requests. Each method assembles a url string that carries appkey,
 * plus a RequestParams set without it, then hands both to httpsend together with the full
 * endpoint.
 */
public class HttpGet {

	private HttpConstants http_con;
	private DbUtils db;
	/**
	 * Concatenated straight into every url, so an unset lang appears there as "lang=null".
	 */
	public String lang;
	/**
	 * Starts empty, so until it is assigned every request carries machineId with no value.
	 */
	String machineId = "";

	/**
	 * 检查商品组合
	 * 
	 * @param groupId
	 */
	public void ShopCart_checkGroup(int groupId) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			// The url drops the HeaderUrl + "/" prefix from the endpoint, while httpsend still
			// receives the full endpoint as its last argument. For example, HeaderUrl + "/a/b"
			// becomes "a/b?appid=...". An endpoint without that prefix passes through unchanged.
			String url = http_con.ShopCart_checkGroup.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&userId="
					+ user.getUserId()
					+ "&groupId=" + groupId + "&lang=" + lang + "&machineId="
					+ machineId;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("groupId", groupId + "");
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			httpsend(url, true, params, http_con.ShopCart_checkGroup);
		} catch (Exception e) {
			// Failures are printed and dropped. The method returns normally, and the caller gets
			// no sign that httpsend was never reached.
			e.printStackTrace();
		}
	}

	/**
	 * 加入订单
	 */
	public void ShopOrder_addGroup(List<Integer> cartIds) {
		// This loop runs before the try, so a null cartIds throws NullPointerException to the
		// caller instead of being caught. An empty list is sent as cartIds=[].
		JSONArray cids = new JSONArray();
		for (int i = 0; i < cartIds.size(); i++) {
			cids.put(cartIds.get(i));
		}
		try {
			user_date user = UserLoginDate.getBrand(db);
			// tokenid appears only in the url, never in params, and only the order, cart-update
			// and add methods include it.
			String url = http_con.ShopOrder_addGroup.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&tokenid="
					+ user.getTokenId()
					+ "&userId="
					+ user.getUserId()
					+ "&cartIds="
					+ cids.toString()
					+ "&lang="
					+ lang + "&machineId=" + machineId;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("cartIds", cids.toString());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			httpsend(url, true, params, http_con.ShopOrder_addGroup);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取在 订单中的组合
	 */
	public void shopOrder_findGroup() {
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopOrder_findGroup.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			httpsend(url, true, params, http_con.shopOrder_findGroup);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getMD5_shopOrder_findGroup(String ids) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			// ids is placed between brackets exactly as given, so "3,7" becomes "ids=[3,7]"; the
			// caller must pass a bare comma-separated list.
			String url = http_con.shopOrder_findGroup.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&userId="
					+ user.getUserId()
					+ "&ids=["
					+ ids
					+ "]"
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId+"&callback=handler";
			// mpar holds the same values as url except appkey. The returned query therefore
			// carries no appkey, while its s value is computed over the url that does contain it.
			// Any parameter added to one string must be added to the other, in the same order.
			String mpar = "?appid=" + "YOUR_APP_ID" + "&userId="
					+ user.getUserId()+ "&ids=[" + ids + "]" + "&lang=" + lang
					+ "&machineId=" + machineId+"&callback=handler";
			// The result starts with "?" and ends with the computed value, e.g.
			// "?appid=...&callback=handler&s=<digest>".
			return mpar + "&s=" + stringToMD5(url);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one from getBrand, getUserId or stringToMD5, yields an
			// empty string rather than a partial query.
			return "";
		}

	}

	/**
	 * 快速选购商品组合 groupId 组合id
	 */
	public void shopOrder_addGroupFast(String groupId) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopOrder_addGroupFast.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&tokenid="
					+ user.getTokenId()
					+ "&userId="
					+ user.getUserId()
					+ "&groupId="
					+ groupId
					+ "&lang="
					+ lang + "&machineId=" + machineId;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("groupId", groupId);
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			httpsend(url, true, params, http_con.shopOrder_addGroupFast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证防伪码
	 * 
	 * @param antiFake
	 */
	public void shopCart_checkAntiFake(String antiFake) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopCart_checkAntiFake.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&userId="
					+ user.getUserId()
					+ "&antiFake="
					+ antiFake
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("antiFake", antiFake);
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			httpsend(url, true, params, http_con.shopCart_checkAntiFake);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 确认收货
	 * 
	 * @param id
	 */

	public void shopOrder_finish(int id) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopOrder_finish.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&tokenid="
					+ user.getTokenId()
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId + "&id=" + id;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("id", id + "");
			httpsend(url, true, params, http_con.shopOrder_finish);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消 订单
	 */
	public void shopOrder_cancel(List<Integer> shopOrderIds) {
		// Runs outside the try: a null list reaches the caller as NullPointerException, and an
		// empty one is sent as ids=[].
		JSONArray cids = new JSONArray();
		for (int i = 0; i < shopOrderIds.size(); i++) {
			cids.put(shopOrderIds.get(i));
		}
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopOrder_cancel.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&tokenid="
					+ user.getTokenId()
					+ "&userId="
					+ user.getUserId()
					+ "&ids="
					+ cids.toString()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("ids", cids.toString());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			httpsend(url, true, params, http_con.shopOrder_cancel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取订单
	 * 
	 * @param shopType
	 */
	public void shopOrder_find(int shopType) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopOrder_find.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId + "&shopType=" + shopType;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("shopType", shopType + "");
			httpsend(url, true, params, http_con.shopOrder_find);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按ID获取订单
	 * 
	 * @param ids
	 * @param shopType
	 */

	public void shopOrder_find(List<Integer> ids, int shopType) {
		// Runs outside the try: a null ids list is not caught here, and an empty one is sent as
		// ids=[].
		JSONArray tagids = new JSONArray();
		for (int i = 0; i < ids.size(); i++) {
			tagids.put(ids.get(i));
		}
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopOrder_find.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId="
					+ machineId
					+ "&ids=" + tagids.toString() + "&shopType=" + shopType;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("ids", tagids.toString());
			params.addQueryStringParameter("shopType", shopType + "");
			httpsend(url, true, params, http_con.shopOrder_find);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取购物车
	 * 
	 * @param shopType
	 */
	public void shopCart_find(int shopType) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopCart_find.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId + "&shopType=" + shopType;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("shopType", shopType + "");
			httpsend(url, true, params, http_con.shopCart_find);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 个数
	 * 
	 * @param shopType
	 */
	public void shopCart_count(int shopType) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopCart_count.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId + "&shopType=" + shopType;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("shopType", shopType + "");
			httpsend(url, true, params, http_con.shopCart_count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有商品树
	 */
	public void phyCategory_findTree() {
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.phyCategory_findTree.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			httpsend(url, true, params, http_con.phyCategory_findTree);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取商品类列表
	 * 
	 * @param parentId
	 */
	public void phyCategory_list(int parentId) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.phyCategory_list.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId="
					+ machineId
					+ "&parentId="
					+ parentId;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("parentId", parentId + "");
			httpsend(url, true, params, http_con.phyCategory_list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取商品列表。数值参数为负数或对象参数为 null 时不传该参数；
	 * isCheckLoginOurTime 是否检测登录超时
	 */
	public void phyProduct_find(int sort, int categoryId, String keyword,
			long startTime, long endTime, List<Integer> tagIds, String attrJson,
			int page, boolean isCheckLoginOurTime, List<Integer> Ids) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// sort, categoryId and page are left out when negative, but zero is sent, so page 0
			// gives "page=0".
			if (sort >= 0) {
				params.addQueryStringParameter("sort", sort + "");
			}
			if (categoryId >= 0) {
				params.addQueryStringParameter("categoryId", categoryId + "");
			}
			if (keyword != null) {
				params.addQueryStringParameter("keyword", keyword + "");
			}

			// A negative startTime maps to -1 and leaves the parameter out, but zero maps to 0 and
			// is still sent. So startTime 0 gives "startTime=0" while -1 gives nothing. endTime
			// below follows the same rule.
			int isSh = startTime < 0 ? -1 : startTime == 0 ? 0 : 1; // 开始时间
			if (isSh >= 0) {
				params.addQueryStringParameter("startTime", startTime + "");
			}
			int isEn = endTime < 0 ? -1 : endTime == 0 ? 0 : 1; // 结束时间
			if (isEn >= 0) {
				params.addQueryStringParameter("endTime", endTime + "");
			}
			// Null lists and strings are skipped, but empty ones are still sent, e.g. an empty
			// tagIds gives tagIds=[]. The array is rebuilt for the url below from the same list.
			if (tagIds != null) {
				JSONArray tagids = new JSONArray();
				for (int i = 0; i < tagIds.size(); i++) {
					tagids.put(tagIds.get(i));
				}
				params.addQueryStringParameter("tagIds", tagids.toString());
			}
			if (attrJson != null) {
				params.addQueryStringParameter("attrJson", attrJson + "");
			}
			if (page >= 0) {
				params.addQueryStringParameter("page", page + "");
			}
			// The key is "Ids" with a capital I, distinct from the lowercase "ids" used by
			// shopOrder_find and shopOrder_cancel.
			if (Ids != null) {
				JSONArray tagids = new JSONArray();
				for (int i = 0; i < Ids.size(); i++) {
					tagids.put(Ids.get(i));
				}
				params.addQueryStringParameter("Ids", tagids.toString());
			}
			// This url repeats every optional parameter with the same conditions and in the same
			// order as params above, and adds appkey, which params never carry. A change to either
			// block must be mirrored in the other.
			String url = http_con.phyProduct_find.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId;
			if (sort >= 0) {
				url += "&sort=" + sort;
			}
			if (categoryId >= 0) {
				url += "&categoryId=" + categoryId;
			}
			if (keyword != null) {
				url += "&keyword=" + keyword;
			}
			if (isSh >= 0) {
				url += "&startTime=" + startTime;
			}
			if (isEn >= 0) {
				url += "&endTime=" + endTime;
			}
			if (tagIds != null) {
				JSONArray tagids = new JSONArray();
				for (int i = 0; i < tagIds.size(); i++) {
					tagids.put(tagIds.get(i));
				}
				url += "&tagIds=" + tagids.toString();
			}
			if (attrJson != null) {
				url += "&attrJson=" + attrJson;
			}
			if (page >= 0) {
				url += "&page=" + page;
			}
			if (Ids != null) {
				JSONArray tagids = new JSONArray();
				for (int i = 0; i < Ids.size(); i++) {
					tagids.put(Ids.get(i));
				}
				url += "&Ids=" + tagids.toString();
			}
			// Only this method lets the caller pass false as httpsend's second argument; every
			// other method passes true.
			if (isCheckLoginOurTime)
				httpsend(url, true, params, http_con.phyProduct_find);
			else
				httpsend(url, false, params, http_con.phyProduct_find);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 编辑购物车
	 * 
	 * @param id
	 *            购物车ID
	 * @param amount
	 *            数量
	 */
	public void shopCart_update(int id, int amount) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopCart_update.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&tokenid="
					+ user.getTokenId()
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId="
					+ machineId
					+ "&id="
					+ id
					+ "&amount=" + amount;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("id", id + "");
			// amount is passed as given with no range check; zero or negative values reach the
			// request unchanged.
			params.addQueryStringParameter("amount", amount + "");
			httpsend(url, true, params, http_con.shopCart_update);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入购物车
	 * 
	 * @param contentId
	 * @param shopType
	 * @param amount
	 */
	public void shopCart_add(int contentId, int shopType, int amount) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopCart_add.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&tokenid="
					+ user.getTokenId()
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId="
					+ machineId
					+ "&contentId="
					+ contentId
					+ "&shopType="
					+ shopType + "&amount=" + amount;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("contentId", contentId + "");
			params.addQueryStringParameter("shopType", shopType + "");
			params.addQueryStringParameter("amount", amount + "");
			httpsend(url, true, params, http_con.shopCart_add);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入订单
	 */
	public void shopOrder_add(List<Integer> cartIds, int shopType,
			int addressId, String remark) {
		// Runs outside the try: a null cartIds is not caught here, and an empty list still submits
		// cartIds=[].
		JSONArray cids = new JSONArray();
		for (int i = 0; i < cartIds.size(); i++) {
			cids.put(cartIds.get(i));
		}
		try {
			user_date user = UserLoginDate.getBrand(db);
			String url = http_con.shopOrder_add.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?"
					+ "appid="
					+ "YOUR_APP_ID"
					+ "&appkey="
					+ "YOUR_APP_KEY"
					+ "&tokenid="
					+ user.getTokenId()
					+ "&userId="
					+ user.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId="
					+ machineId
					+ "&cartIds="
					+ cids.toString()
					+ "&shopType="
					+ shopType
					+ "&addressId=" + addressId + "&remark=" + remark;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("cartIds", cids.toString());
			params.addQueryStringParameter("shopType", shopType + "");
			params.addQueryStringParameter("addressId", addressId + "");
			params.addQueryStringParameter("remark", remark + "");
			httpsend(url, true, params, http_con.shopOrder_add);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
