package com.zalrevio.v11.http;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;
import com.zalrevio.v11.login.UserLoginDate;
import java.util.List;
import org.json.JSONArray;
import t.lib.user_date;

/**
 * Each method builds one server request: it reads the logged-in user from db, fills a
 * RequestParams and a matching query-string url with the same keys, and hands both to httpsend
 * with the endpoint constant. Any Exception, including a NullPointerException from a null brand,
 * is only printed. If it is thrown before httpsend, no request is made and the caller gets no
 * signal.
 */
public class HttpGet {

	/**
	 * Sent as-is in every request, in both params and the url.
	 */
	String machineId = "";
	/**
	 * A null lang is written as "lang=null" in the url by string concatenation.
	 */
	public String lang;
	private DbUtils db;
	private HttpConstants http_con;
	public void shopOrder_addFast(List<Integer> cartIds,int shopType,int addressId,String remark,int amount) {

		int contentId = 0;
		// Only the first cart id is sent, as contentId. An empty list sends contentId=0, and any
		// ids after the first are dropped.
		if(cartIds.size()>0)
			contentId = cartIds.get(0);
		try {
			user_date brand = UserLoginDate.getBrand(db);

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("contentId",contentId+"");
			params.addQueryStringParameter("shopType",shopType+"");
			params.addQueryStringParameter("addressId", addressId+"");
			// String concatenation turns a null remark into the text "null", both in params and in
			// the url below.
			params.addQueryStringParameter("remark",remark+"");
			params.addQueryStringParameter("amount",amount+"");
			// The query string is built by hand next to params and repeats every key, so a key
			// added to or removed from params must be changed here as well. The HeaderUrl prefix
			// and its slash are stripped from the endpoint constant, leaving a relative path. Only
			// the shopOrder calls put tokenid in the url; no method adds it to params.
			String url = http_con.shopOrder_addFast.replace(HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&tokenid="
					+ brand.getTokenId() + "&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId;
			url +=( "&contentId=" +contentId +"&shopType="+shopType+ "&addressId="+addressId+"&remark="+remark+"&amount="+amount);
			httpsend(url,true, params,http_con.shopOrder_addFast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Previews a single item with a quantity. The overload below previews a list of cart ids and
	 * sends cartIds in place of contentId and amount.
	 */
	public void shopOrder_findPreview(int cartId,int amount,int shopType) {

		try {
			user_date brand = UserLoginDate.getBrand(db);

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
				// The single cart id goes out under the key contentId, not cartId.
				params.addQueryStringParameter("contentId", cartId+"");
				params.addQueryStringParameter("amount", amount+"");
			params.addQueryStringParameter("shopType",shopType+"");
			String url = http_con.shopOrder_findPreview.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&tokenid="
					+ brand.getTokenId() + "&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId;

				url +=( "&contentId="+ cartId +"&amount="+amount+"&shopType="+shopType);
			httpsend(url,true, params,http_con.shopOrder_findPreview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void shopOrder_findPreview(List<Integer> cartIds,int shopType) {

		// The ids travel as one JSON array text. For example, ids 12 and 40 become "[12,40]", and
		// an empty list becomes "[]".
		JSONArray json = new JSONArray();
		for (int i = 0 ;i<cartIds.size();i++) {
				json.put(cartIds.get(i));
		}
		try {
			user_date brand = UserLoginDate.getBrand(db);

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// The same JSON text goes into both params and the url, so the two must stay built
			// from this one array.
			params.addQueryStringParameter("cartIds", json.toString());
			params.addQueryStringParameter("shopType",shopType+"");
			String url = http_con.shopOrder_findPreview.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&tokenid="
					+ brand.getTokenId() + "&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId;

			url+="&cartIds="+json.toString()+"&shopType="+shopType;
			httpsend(url,true, params,http_con.shopOrder_findPreview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The url for this call carries no tokenid, unlike the shopOrder calls.
	 */
	public void phyLink_find(int productId,int shopType) {
		try {
			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("productId", productId + "");
			params.addQueryStringParameter("shopType", shopType + "");
			String url = http_con.phyLink_find.replace(HttpConstants.HeaderUrl + "/",	"")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId+"&productId="+productId+"&shopType="+shopType;
			
			httpsend(url, true, params, http_con.phyLink_find);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	    public void actAgree_findByUserId(int page) {
			try {
				user_date brand = UserLoginDate.getBrand(db);
				
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("appid", "YOUR_APP_ID");
				params.addQueryStringParameter("userId", brand.getUserId());
				params.addQueryStringParameter("lang", lang);
				params.addQueryStringParameter("machineId", machineId);
				params.addQueryStringParameter("page", page + "");
				String url = http_con.actAgree_findByUserId.replace(HttpConstants.HeaderUrl + "/",	"")
						+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
						+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId+"&page="+page;
				
				httpsend(url, true, params, http_con.actAgree_findByUserId);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    public void ActAgree_add(int groupId) {
			try {

				user_date brand = UserLoginDate.getBrand(db);
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("appid", "YOUR_APP_ID");
				params.addQueryStringParameter("userId", brand.getUserId());
				params.addQueryStringParameter("groupId",groupId+"");
				params.addQueryStringParameter("lang", lang);
				params.addQueryStringParameter("machineId", machineId);
				String url = http_con.ActAgree_add.replace(HttpConstants.HeaderUrl + "/","")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
				+ brand.getUserId()+ "&groupId=" + groupId + "&lang="+lang+"&machineId="+machineId;

				httpsend(url, true, params,	http_con.ActAgree_add);
			} catch (Exception e) {
				e.printStackTrace();
			}

	     }

	public void ActComment_findByGroupId(int groupId ,int page) {
		try {
			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("groupId",groupId+"");
			params.addQueryStringParameter("page",page+"");
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);

			String url= http_con.ActComment_findByGroupId.replace(HttpConstants.HeaderUrl + "/",	"")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&groupId="+ groupId+"&page="+page+"&lang="+lang+"&machineId="+machineId;

			// Passes false as the second httpsend argument, as do the second ActComment_add and
			// ActFavor_findByUserId. Every other call in this class passes true.
			httpsend(url, false, params,http_con.ActComment_findByGroupId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void actComment_findByUserId(int page) {
		try {
			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("page", "" + page);
			String url = http_con.actComment_findByUserId.replace(HttpConstants.HeaderUrl + "/","")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId()+ "&lang="+lang+"&machineId="+machineId + "&page=" + page;
			
			httpsend(url, true, params,http_con.actComment_findByUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void actComment_findByParentId(int parentId,int page) {
		try {
			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("parentId",parentId+"");
			params.addQueryStringParameter("page", "" + page);
			String url = http_con.actComment_findByParentId.replace(HttpConstants.HeaderUrl + "/","")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId+"&parentId="+parentId+"&page=" + page;
			
			httpsend(url, true, params,http_con.actComment_findByParentId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void ActComment_add(int groupId ,int parentId,String content) {
		try {

			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("groupId",groupId+"");
			params.addQueryStringParameter("parentId", parentId+"");
			// A null content is sent as the text "null" by the concatenation.
			params.addQueryStringParameter("content", content+"");
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			String url = http_con.ActComment_add.replace(HttpConstants.HeaderUrl + "/","")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&groupId="+ groupId +"&parentId="+ parentId + "&content="+ content+"&lang="+lang+"&machineId="+machineId;
			
			httpsend(url, true, params, http_con.ActComment_add);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Posts to the same ActComment_add endpoint as the overload above, but sends productId and
	 * orderId in place of groupId and parentId. The two signatures differ only in argument order,
	 * (int, int, String) against (int, String, int), so the order of a call's arguments picks the
	 * overload.
	 */
	public void ActComment_add(int productId,String content,int orderId){
		try {

			user_date brand = UserLoginDate.getBrand(db);

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("productId", productId+"");
			// A null content is sent as the text "null" by the concatenation.
			params.addQueryStringParameter("content", content+"");
			params.addQueryStringParameter("orderId", "" + orderId);
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			String url = http_con.ActComment_add.replace(HttpConstants.HeaderUrl + "/","")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&productId="+ productId +"&content="+ content + "&orderId="+ orderId+"&lang="+lang+"&machineId="+machineId;

			httpsend(url, false, params, http_con.ActComment_add);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	public void actDownload_findByUserId(int page) {
		try {
			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("page", "" + page);
			String url = http_con.actDownload_findByUserId.replace(HttpConstants.HeaderUrl + "/","")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId + "&page=" + page;
			
			httpsend(url, true, params,http_con.actDownload_findByUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * fvrtType is sent under the key shopType.
	 */
	public void ActFavor_findByUserId(int page,int fvrtType) {
		try {
			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("page", "" + page);
			params.addQueryStringParameter("shopType", "" + fvrtType);
			String url = http_con.ActFavor_findByUserId.replace(HttpConstants.HeaderUrl + "/","")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId + "&page=" + page+"&shopType="+fvrtType;
			
			httpsend(url, false, params,http_con.ActFavor_findByUserId);
		} catch (Exception e) {
			e.printStackTrace();
}

	}



	/**
	 * Adds a favorite for a product, a group, or both. If both ids are -1, only the appid, user,
	 * lang and machineId fields go out.
	 */
	public void ActFavor_add(int productId,int groupId)
	{
		try {

			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);

			// -1 means the id is not sent
			if (productId != -1)
				params.addQueryStringParameter("productId", "" + productId);
			if(groupId != -1)
				params.addQueryStringParameter("groupId", groupId+"");

			String url = http_con.ActFavor_add.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId;

			// These checks must match the ones that fill params, so that the url and params carry
			// the same ids.
			if (productId != -1){
				url +=("&productId="+productId);
			}
			if(groupId != -1){
				url +=("&groupId="+groupId);
			}

			httpsend(url, true, params,http_con.ActFavor_add);
		} catch (Exception e) {
			e.printStackTrace();
}

	}
	public void actView_findByUserId(int page) {
		try {
			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("page", "" + page);
			String url = http_con.actView_findByUserId.replace(HttpConstants.HeaderUrl + "/","")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId + "&page=" + page;
			
			httpsend(url, true, params,http_con.actView_findByUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Both ids are always sent, even as -1; there is no skip here as in ActFavor_add.
	 */
	public void actView_add(int productId, int groupId) {
		try {

			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("productId", "" + productId);
			params.addQueryStringParameter("groupId", "" + groupId);
			String url = http_con.actView_add.replace(HttpConstants.HeaderUrl + "/",	"")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId+"&productId="+productId+"&groupId="+groupId;
			
			httpsend(url, true, params, http_con.actView_add);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void actShare_findByUserId(int page) {
		try {
			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("page", "" + page);
			String url = http_con.actShare_findByUserId.replace(HttpConstants.HeaderUrl + "/","")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId + "&page=" + page;
			
			httpsend(url, true, params,http_con.actShare_findByUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both ids are always sent, even as -1; there is no skip here as in ActFavor_add.
	 */
	public void actShare_add(int productId, int groupId) {
		try {

			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("productId", "" + productId);
			params.addQueryStringParameter("groupId", "" + groupId);
			String url = http_con.actShare_add.replace(HttpConstants.HeaderUrl + "/",	"")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId+"&productId="+productId+"&groupId="+ groupId;
			
			httpsend(url, true, params, http_con.actShare_add);
		} catch (Exception e) {
			e.printStackTrace();
			}

	}

	/**
	 * Both ids are always sent, even as -1, unlike actFavor_cancel, which leaves out an id passed
	 * as -1.
	 */
	public void actAgree_cancel(int productId, int groupId) {
		try {

			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("productId", "" + productId);
			params.addQueryStringParameter("groupId", groupId + "");
			String url = http_con.actAgree_cancel.replace(HttpConstants.HeaderUrl + "/",	"")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId+"&productId="+productId+"&groupId="+groupId;
			
			httpsend(url, true, params, http_con.actAgree_cancel);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Cancels a favorite by product, group, or both, with the same -1 rule as ActFavor_add. If
	 * both ids are -1, only the user fields go out.
	 */
	public void actFavor_cancel(int productId, int groupId) {
		try {

			user_date brand = UserLoginDate.getBrand(db);

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);

			// -1 means the id is not sent
			if (productId != -1)
				params.addQueryStringParameter("productId", "" + productId);
			if(groupId != -1)
				params.addQueryStringParameter("groupId", groupId+"");

			String url = http_con.actFavor_cancel.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId;

			// These checks must match the ones that fill params, so that the url and params carry
			// the same ids.
			if (productId != -1){
				url +=("&productId="+productId);
			}
			if(groupId != -1){
				url +=("&groupId="+groupId);
			}

			httpsend(url, true, params, http_con.actFavor_cancel);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
