package com.zalrevio.v11.http;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;
import com.zalrevio.sdk.general.MyLog;
import com.zalrevio.v11.login.UserLoginDate;
import java.util.List;
import org.json.JSONArray;
import t.lib.user_date;

// Request builders for the printer, FAQ, notice and message topic calls.
public class HttpGet {
	/**
	 * Holds the absolute endpoint URLs. If it is null, every request method throws inside its try
	 * and sends nothing.
	 */
	private HttpConstants http_con ;
	/**
	 * Starts as an empty string and is sent as machineId on every request.
	 */
	String machineId="";
	/**
	 * Sent as lang on every request. A null value shows up as the text "null" in eturl.
	 */
	public String lang;
	  /**
	   * Passed to UserLoginDate.getBrand on every request to find the user id that is sent.
	   */
	  private DbUtils db;
/************************printer*******************************************/
	public void printer_checkStatus(String sn,boolean isshow){
		try {
			
			// If no brand comes back, getUserId throws a NullPointerException. The catch below
			// prints it and the request is never sent.
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("sn", sn);
			// Each endpoint is stored as an absolute URL. Removing HeaderUrl plus its slash leaves
			// the relative path that starts eturl. String.replace removes every occurrence, and an
			// endpoint without that prefix is kept whole.
			String url_ = http_con.printer_checkStatus.replace(HttpConstants.HeaderUrl+"/", "");
			// eturl repeats the query parameters above, in the same order, and is the only place
			// appkey appears. A key added to params_this must also be added here, or the two forms
			// will differ.
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+"&machineId="+machineId+"&sn="+sn;
			// Both the relative eturl and the full endpoint go to httpsend. isshow is passed
			// through unchanged from the caller.
			httpsend(eturl,isshow,params_this,http_con.printer_checkStatus);
			
		} catch (Exception e) {
			// Every failure ends here with only a stack trace, including a missing brand, an unset
			// http_con or a null list. Callers get no signal that nothing was sent.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends printer sn with k. Both values are also written to the "license" log before sending.
	 */
	public void printer_apply(String sn,String k){
		try {
			
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("sn", sn);
			params_this.addQueryStringParameter("k", k);
			
			String url_ = http_con.printer_apply.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+"&machineId="+machineId+"&sn="+sn+"&k="+k;
			MyLog.d("license", "sn: "+sn+"  k: "+k);
			httpsend(eturl,true,params_this,http_con.printer_apply);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void printer_stop(String sn){
		try {
			
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("sn", sn);

			String url_ = http_con.printer_stop.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+"&machineId="+machineId+"&sn="+sn;
		
			httpsend(eturl,true,params_this,http_con.printer_stop);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends the Wi-Fi ssid, password and createTime for printer sn.
	 */
	public void printer_updateWiFi(String sn, String ssid,String password,int createTime){
		try {
			
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("sn", sn);
			params_this.addQueryStringParameter("ssid", ssid);
			params_this.addQueryStringParameter("password", password);
			// The int is turned into text by concatenation, so a createTime of 1700 is sent as
			// "1700".
			params_this.addQueryStringParameter("createTime", createTime+"");
			
			String url_ = http_con.printer_updateWiFi.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+"&machineId="+machineId+"&sn="+sn+
					"&ssid="+ssid+"&password="+password+"&createTime="+createTime;
		
			// This is the only call in the class that passes false as the second argument to
			// httpsend. The others pass true or the caller's value.
			httpsend(eturl,false,params_this,http_con.printer_updateWiFi);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same parameter set as printer_stop; only the endpoint differs.
	 */
	public void printer_findWiFi(String sn){
		try {
			
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("sn", sn);

			String url_ = http_con.printer_findWiFi.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+"&machineId="+machineId+"&sn="+sn;

			httpsend(eturl,true,params_this,http_con.printer_findWiFi);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/***********************faq*******************************************/
	public void faq_find(String keyword,int page,int rows){
		// page and rows are sent as decimal text with no range check. Zero or negative values
		// reach the server unchanged.
		try {
			
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("keyword", keyword);
			params_this.addQueryStringParameter("page", page+"");
			params_this.addQueryStringParameter("rows", rows+"");
			String url_ = http_con.faq_find.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+
					"&machineId="+machineId+"&keyword="+keyword+
					"&page="+page+"&rows="+rows;
		
			httpsend(eturl,true,params_this,http_con.faq_find);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * id and status are sent as decimal text, with no check on the values allowed.
	 */
	public void faq_updateAgree(int id,int status){
		try {
			
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("id", id+"");
			params_this.addQueryStringParameter("status", status+"");
			String url_ = http_con.faq_updateAgree.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+
					"&machineId="+machineId+"&id="+id+"&status="+status;
		
			httpsend(eturl,true,params_this,http_con.faq_updateAgree);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/************************notice*****************************************/
	public void notice_find(List<Integer> list,String keyword,int page,int rows){
		// A null list throws at size() inside the try, so nothing is sent.
		try {
			JSONArray ids=new JSONArray();
			// Ids keep their list order and any duplicates. For example, [3, 5, 3] becomes
			// "[3,5,3]", and an empty list becomes "[]".
			for (int i = 0; i < list.size(); i++) 
				ids.put(list.get(i));
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("keyword", keyword);
			params_this.addQueryStringParameter("page", page+"");
			params_this.addQueryStringParameter("rows", rows+"");
			// The id array is sent under the key "types", not "ids" as in the delete and view
			// calls.
			params_this.addQueryStringParameter("types", ids.toString());
			String url_ = http_con.notice_find.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+
					"&machineId="+machineId+"&keyword="+keyword+
					"&page="+page+"&rows="+rows+"&types="+ids.toString();
		
			httpsend(eturl,true,params_this,http_con.notice_find);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void notice_updateView(Integer[] list,int status){
		// A null array throws at length and is caught below, so nothing is sent.
		try {
			JSONArray ids=new JSONArray();
			for (int i = 0; i < list.length; i++) 
				ids.put(list[i]);
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			// The ids go as JSON array text. For example, {4, 9} becomes "[4,9]".
			params_this.addQueryStringParameter("ids", ids.toString());
			params_this.addQueryStringParameter("status", status+"");
			String url_ = http_con.notice_updateView.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+
					"&machineId="+machineId+"&ids="+ids.toString()+"&status="+status;
		
			httpsend(eturl,true,params_this,http_con.notice_updateView);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/************************msgTopic********************************/
	public void msgTopic_findBySenderId( int page,int rows){
		// Paged list of topics; only page and rows are added to the shared parameters.
		try {
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("page", page+"");
			params_this.addQueryStringParameter("rows", rows+"");
			String url_ = http_con.msgTopic_findBySenderId.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+
					"&machineId="+machineId+"&page="+page+"&rows="+rows;
		
			httpsend(eturl,true,params_this,http_con.msgTopic_findBySenderId);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void msgTopic_findByReceiverId( int page,int rows){
		// Same as msgTopic_findBySenderId apart from the endpoint.
		try {
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("page", page+"");
			params_this.addQueryStringParameter("rows", rows+"");
			String url_ = http_con.msgTopic_findByReceiverId.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+
					"&machineId="+machineId+"&page="+page+"&rows="+rows;
		
			httpsend(eturl,true,params_this,http_con.msgTopic_findByReceiverId);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void msgTopic_add( String title,String content,List<String> resourceJson ){
		// The array is built before the try, so a null resourceJson sends "[]" instead of failing.
		JSONArray ids_re=new JSONArray();
		if(resourceJson!=null)
		{
			for (int i = 0; i <resourceJson.size() ; i++) 
				ids_re.put(resourceJson.get(i));
		}
		try {
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			// Concatenating with "" turns a null title or content into the text "null", rather
			// than passing a null value.
			params_this.addQueryStringParameter("title", title+"");
			params_this.addQueryStringParameter("content", content+"");
			params_this.addQueryStringParameter("resourceJson", ids_re.toString());
			String url_ = http_con.msgTopic_add.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+
					"&machineId="+machineId+"&title="+title+"&content="+content+"&resourceJson="+ids_re.toString();
		
			httpsend(eturl,true,params_this,http_con.msgTopic_add);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * Like msgTopic_add, with the topic id added ahead of title and content.
	 */
	public void msgTopic_addReply( int id, String title,String content,List<String> resourceJson ){
		JSONArray ids_re=new JSONArray();
		if(resourceJson!=null)
		{
			for (int i = 0; i <resourceJson.size() ; i++) 
				ids_re.put(resourceJson.get(i));
		}
		try {
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("id", id+"");
			params_this.addQueryStringParameter("title", title+"");
			params_this.addQueryStringParameter("content", content+"");
			
			params_this.addQueryStringParameter("resourceJson", ids_re.toString());
			String url_ = http_con.msgTopic_addReply.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+
					"&machineId="+machineId+"&id="+id+"&title="+title+"&content="+content+
					"&resourceJson="+ids_re.toString();
		
			httpsend(eturl,true,params_this,http_con.msgTopic_addReply);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Closes topic id with the given rate. rate is sent as decimal text with no range check.
	 */
	public void msgTopic_finishAndRate( int id,int rate ){
		
		try {
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("id", id+"");
			params_this.addQueryStringParameter("rate", rate+"");
			String url_ = http_con.msgTopic_finishAndRate.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+
					"&machineId="+machineId+"&id="+id+"&rate="+rate;
		
			httpsend(eturl,true,params_this,http_con.msgTopic_finishAndRate);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Pages through the detail of topic id using page and rows.
	 */
	public void msgTopic_findDetail( int id,int page,int rows){
		try {
			
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("id", id+"");
			params_this.addQueryStringParameter("page", page+"");
			params_this.addQueryStringParameter("rows", rows+"");
			String url_ = http_con.msgTopic_findDetail.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+
					"&machineId="+machineId+"&id="+id+"&page="+page+"&rows="+rows;
		
			httpsend(eturl,true,params_this,http_con.msgTopic_findDetail);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void msgTopic_delete( List<Integer> list ){
		// An empty list still sends a request with ids "[]". A null list throws at size() and
		// nothing is sent.
		try {
			JSONArray ids=new JSONArray();
			for (int i = 0; i < list.size(); i++) 
				ids.put(list.get(i));
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("ids", ids.toString());
			String url_ = http_con.msgTopic_delete.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="
			+lang+"&machineId="+machineId+"&ids="+ids.toString();
		
			httpsend(eturl,true,params_this,http_con.msgTopic_delete);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void notice_delete( List<Integer> list ){
		// Same shape as msgTopic_delete: an empty list sends "[]", a null list sends nothing.
		try {
			JSONArray ids=new JSONArray();
			for (int i = 0; i < list.size(); i++) 
				ids.put(list.get(i));
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("ids", ids.toString());
			String url_ = http_con.notice_delete.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+brand.getUserId()+"&lang="+lang+"&machineId="+machineId+"&ids="+ids.toString();
		
			httpsend(eturl,true,params_this,http_con.notice_delete);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

}
