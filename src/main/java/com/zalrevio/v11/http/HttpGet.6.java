package com.zalrevio.v11.http;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.login.UserLoginDate;

import java.io.File;
import java.util.List;
import t.lib.user_date;

/**
 * Each method sends one request for the user returned by UserLoginDate.getBrand(db). Every
 * parameter is built twice: once in RequestParams and once as a query string on the endpoint path.
 * Both copies go to the sender together with the full endpoint. Nothing is returned to the caller.
 */
public class HttpGet{
	private HttpConstants http_con;
	private DbUtils db;
	String machineId = "";
	/**
	 * lang is concatenated as-is. If it is still null when a request is built, url carries the
	 * text "null".
	 */
	public String lang;
	//=====公共
	/** 查询参数 */
	public void spx_find(){
		try {
			// The user is read but not used. A failure while reading it still stops the request.
			UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			// appkey, and tokenid in the payment and wallet calls, appear only in url and never in
			// params. Every other key is present in both.
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// HeaderUrl+"/" is stripped so url holds only the relative path and query. The full
			// endpoint is still passed as the last argument. Values are appended exactly as given.
			String url = http_con.spx_find.replace(HttpConstants.HeaderUrl+"/","") + 
					   "?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&lang="+lang+
					   "&machineId="+machineId+"";
			
			// This is the only call that passes false in the second argument, the slot media_find
			// fills from isCheckLoginOurTime. No userId is sent here.
			httpsend(url, false, params, http_con.spx_find);
		} catch (Exception e) {
			// Any failure, including a null user from getBrand, is only printed and no request
			// goes out. Every method below handles errors the same way.
			e.printStackTrace();
		}
	}
	/** 参数键值查询
	 * @param mark 参数键 */
	public void common_findKey(String mark){
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("mark", mark);
			String url = http_con.common_findKey.replace(HttpConstants.HeaderUrl+"/","") + 
					   "?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&userId="+id.getUserId()+"" +
					   "&lang="+lang+
					   "&machineId="+machineId+
					   "&mark="+mark+"";
			
			httpsend(url, true, params, http_con.common_findKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//=====地址相关
	
	/**
	 * 查找用户下的所有地址
	 */
	public void address_findByUserId() {
		try {
			user_date id = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			String url = http_con.address_findByUserId.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID"
					+ "&appkey=YOUR_APP_KEY"
					+ "&userId="
					+ id.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId="
					+ machineId;
			httpsend(url, true, params, http_con.address_findByUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加地址
	 */
	public void address_add(String Contact,String Phone,int AreaId,String Detail) {
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("contact", Contact);
			params.addQueryStringParameter("phone", Phone);
			params.addQueryStringParameter("areaId", AreaId + "");
			params.addQueryStringParameter("detail", Detail);
			String url = http_con.address_add.replace(HttpConstants.HeaderUrl+"/","") + 
					"?appid=YOUR_APP_ID" +  
					   "&appkey=YOUR_APP_KEY"+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+
					   "&contact="+Contact+
					   "&phone="+Phone+
					   "&areaId="+AreaId+
					   "&detail="+Detail+""; 
			httpsend(url, true, params, http_con.address_add);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates address Id. IsDefault is sent as the given int, with no range check.
	 */
	public void address_update(int Id,String Contact,String Phone,int AreaId,String Detail,int IsDefault) {
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("id", Id + "");
			params.addQueryStringParameter("contact", Contact);
			params.addQueryStringParameter("phone", Phone);
			params.addQueryStringParameter("areaId", AreaId + "");
			params.addQueryStringParameter("detail", Detail);
			params.addQueryStringParameter("isDefault", IsDefault + "");
			
			String url = http_con.address_update.replace(HttpConstants.HeaderUrl+"/","") + 
					"?appid=YOUR_APP_ID" + 
					   "&appkey=YOUR_APP_KEY"+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+
					   "&id="+Id+
					   "&contact="+Contact+
					   "&phone="+Phone+
					   "&areaId="+AreaId+
					   "&detail="+Detail+
					   "&isDefault="+IsDefault+"";
			httpsend(url, true, params, http_con.address_update);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除地址
	 */
	public void address_delete(int Id){
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("id", Id + "");
			String url = http_con.address_delete.replace(HttpConstants.HeaderUrl+"/","") + 
					"?appid=YOUR_APP_ID" + 
					   "&appkey=YOUR_APP_KEY"+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+
					   "&id="+Id+"";
			
			httpsend(url, true, params, http_con.address_delete);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * id is the audit record, or -1 to omit it. id1 holds the signed-in user. files lists local
	 * paths to attach.
	 */
	public void address_audit(int id,String Contact,String Phone,int AreaId,String Detail,String machineCode,String ResourceJson,List<String> files) {
		try {
			user_date id1 =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id1.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// An id of -1 means no id. It is then left out of both params and url, so this check
			// and the one on the url must stay matched.
			if(id!=-1){
				params.addQueryStringParameter("id", id + "");
			}
			params.addQueryStringParameter("contact", Contact);
			params.addQueryStringParameter("phone", Phone);
			params.addQueryStringParameter("areaId", AreaId + "");
			params.addQueryStringParameter("detail", Detail);
			params.addQueryStringParameter("machineCode", machineCode);
			params.addQueryStringParameter("resourceJson", ResourceJson);
			
			String url = http_con.address_audit.replace(HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID"
					+ "&appkey=YOUR_APP_KEY"
					+ "&userId=" + id1.getUserId() + "&lang=" + lang + "&machineId=" + machineId + "";
			
			if(id!=-1){
				 url=url+"&id="+id;
			}
					url=url+"&contact="+Contact + "&phone=" + Phone + "&areaId=" + AreaId + "&detail=" + Detail + 
					"&machineCode="+machineCode+"&resourceJson="+ResourceJson+"";
			
			// files must not be null; a null list ends in the catch below and nothing is sent.
			// Paths that do not exist are skipped without notice. An empty list, or one where no
			// file exists, still submits the audit with no file parts.
			for (int i=0;i<files.size();i++){
				if(FileMassege.fileIsExists(files.get(i))){//list是否有文件存在
					File file=new File(files.get(i));
					// fileNames and fileDatas are added as a pair for each file, so the n-th name
					// matches the n-th file. Keep the two calls together.
					params.addBodyParameter("fileNames",file.getName());
					params.addBodyParameter("fileDatas",file);
				}
			}
			
			// Unlike most calls, this goes through http_update_fiel instead of httpsend and takes
			// no true/false argument.
			http_update_fiel(url, params, http_con.address_audit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void address_findAudit() {
		//查找用户申请的地址审核
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			
			String url = http_con.address_findAudit.replace(HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID"
					+ "&appkey=YOUR_APP_KEY"
					+ "&userId=" + id.getUserId() + "&lang=" + lang + "&machineId=" + machineId + "";

			
			// This call also uses http_update_fiel, although it adds no body parts.
			http_update_fiel(url, params, http_con.address_findAudit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//========支付sign
	//交易-sign
	public void pay_sign(int orderId,String channel){
		// Adds tokenid to url only, as the wallet calls below also do.
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("orderId", orderId + "");
			params.addQueryStringParameter("channel", channel);
			
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
		
			
			String url = http_con.pay_sign.replace(HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID"
					+ "&appkey=YOUR_APP_KEY"
					+ "&tokenid=" + id.getTokenId()
					+ "&userId=" + id.getUserId()
					+ "&orderId=" + orderId
					+ "&channel=" + channel
					+ "&lang=" + lang
					+ "&machineId=" + machineId + "";
			
			httpsend(url, true, params, http_con.pay_sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void pay_finish(int orderId,String channel){
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("orderId", orderId + "");
			params.addQueryStringParameter("channel", channel);
			
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			
			
			String url = http_con.pay_finish.replace(HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID"
					+ "&appkey=YOUR_APP_KEY"
					+ "&tokenid=" + id.getTokenId()
					+ "&userId=" + id.getUserId()
					+ "&orderId=" + orderId
					+ "&channel=" + channel
					+ "&lang=" + lang
					+ "&machineId=" + machineId + "";
			
			httpsend(url, true, params, http_con.pay_finish);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//========余额支付===
	/**
	 * 用户可用余额类型
	 */
	public void walAccount_find(){
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			
			String url = http_con.walAccount_find.replace(HttpConstants.HeaderUrl+"/","") + 
					"?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&tokenid="+id.getTokenId()+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+
					   ""; 
			httpsend(url, true, params, http_con.walAccount_find);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 申请提现
	 */
	public void walAccount_applyDeposit(int exchangeId,String Currency){
		try {
			user_date id =UserLoginDate.getBrand(db);
			
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("exchangeId", exchangeId + "");
			params.addQueryStringParameter("currency", Currency);
			
			String url = http_con.walAccount_applyDeposit.replace(HttpConstants.HeaderUrl+"/","") + 
					"?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&tokenid="+id.getTokenId()+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+
					   "&exchangeId="+exchangeId+
					   "&currency="+Currency+"";
			
			httpsend(url, true, params, http_con.walAccount_applyDeposit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询交易记录
	 */
	public void walTransaction_find(String currency,Integer flow,int page){
		try {
			user_date id =UserLoginDate.getBrand(db);
			
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("currency", currency);
			// flow is an Integer, so a null flow is sent as the text "null" in both copies and is
			// not left out.
			params.addQueryStringParameter("flow", flow + "");
			params.addQueryStringParameter("page", page + "");
			
			
			String url = http_con.walTransaction_find.replace(HttpConstants.HeaderUrl+"/","")  + 
					"?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&tokenid="+id.getTokenId()+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+
					   "&currency="+currency+
					   "&flow="+flow+
					   "&page="+page+"";
			
			httpsend(url, true, params, http_con.walTransaction_find);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取所有币种
	 */
	public void walAccount_findExchange(){
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			
			String url = http_con.walAccount_findExchange.replace(HttpConstants.HeaderUrl+"/","")  + 
					"?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&tokenid="+id.getTokenId()+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+"";
			httpsend(url, true, params, http_con.walAccount_findExchange);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 查找美客号
	 * @param sort -1 表示不排序
	 * @param keyword 为空时不按关键字查找
	 * @param categoryId -1 表示所有分类
	 * @param page
	 */
	public void media_find(int sort,String keyword,int categoryId,int page,boolean isCheckLoginOurTime){
		// sort and categoryId use -1 to mean "leave out". keyword uses null or "".
		try {
			user_date id =UserLoginDate.getBrand(db);
			
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// Each optional filter is added to params and to its url fragment only when set, so
			// the two copies stay in step. For example, sort=-1, keyword="", categoryId=3 and
			// page=1 give "...&machineId=...&categoryId=3&page=1". page is always sent.
			String sortTxt="";
			if(sort!=-1){
				params.addQueryStringParameter("sort", sort + "");
				sortTxt="&sort="+sort;
			}
			String keywordTxt="";
			// A null or empty keyword is left out. Any other value is sent as typed.
			if(keyword!=null && !keyword.equals("")){
				params.addQueryStringParameter("keyword", keyword);
				keywordTxt="&keyword="+keyword;
			}
			String categoryIdTxt="";
			if(categoryId!=-1){
				params.addQueryStringParameter("categoryId", categoryId + "");
				categoryIdTxt="&categoryId="+categoryId;
			}
			params.addQueryStringParameter("page", page + "");
			
			String 
			url = http_con.media_find.replace(HttpConstants.HeaderUrl+"/","") + 
					"?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+
					   sortTxt+
					   keywordTxt+
					   categoryIdTxt+
					   "&page="+page+""; 
			// The caller chooses the second argument here instead of it being fixed to true.
			httpsend(url, isCheckLoginOurTime, params, http_con.media_find);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询节点的评论
	 * @param type
	 * @param mediaId
	 * @param parentId(可选)	上级节点ID, -1 表示不传
	 * @param page
	 * */
	public void mediaAct_find(int type,int mediaId,int parentId,int page){
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			
			params.addQueryStringParameter("type", type + "");
			params.addQueryStringParameter("mediaId", mediaId + "");
			params.addQueryStringParameter("page", page + "");
			
			// A parentId of -1 is left out. For example, mediaAct_find(2, 15, -1, 1) gives
			// "...&type=2&mediaId=15&page=1".
			if(parentId!=-1){
				params.addQueryStringParameter("parentId", parentId + "");
			}
			
			String url = http_con.mediaAct_find.replace(HttpConstants.HeaderUrl+"/","")  + 
					"?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+
					   "&type="+type+
					   "&mediaId="+mediaId+
					   "&page="+page+"";
			
			// parentId goes after page in url, matching the check on params above.
			if(parentId!=-1){
				url+="&parentId="+parentId;
			}
			
			httpsend(url, true, params, http_con.mediaAct_find);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**新增节点评论
	 * @param type
	 * @param mediaId(可选)		-1 表示不传
	 * @param parentId(可选)	上级节点ID, -1 表示不传
	 * @param content			评论内容*/
	public void mediaAct_add(int type,int mediaId,int parentId,String content){
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			
			params.addQueryStringParameter("type", type + "");
			// mediaId and parentId each use -1 to mean "leave out". type and content are always
			// sent.
			if(mediaId!=-1){
				params.addQueryStringParameter("mediaId", mediaId + "");
			}
			
			if(parentId!=-1){
				params.addQueryStringParameter("parentId", parentId + "");
			}
			// Adding "" turns a null content into the text "null".
			params.addQueryStringParameter("content", content + "");
			
			String url = http_con.mediaAct_add.replace(HttpConstants.HeaderUrl+"/","")  + 
					"?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+
					   "&type="+type;
			  if(mediaId!=-1){
				  url+="&mediaId="+mediaId;
			  }
			
			  if(parentId!=-1){
				  url+="&parentId="+parentId;
			  }
			  
			  // content is always the last key in url, after the optional ids.
			  url+="&content="+content;
			httpsend(url, true, params, http_con.mediaAct_add);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**根据美客号ID，获取摘要信息
	 * @param id1*/
	public void media_findOutline(int id1){
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("id", id1 + "");
			
			String url = http_con.media_findOutline.replace(HttpConstants.HeaderUrl+"/","")  + 
					"?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+
					   "&id="+id1+"";
			
			httpsend(url, true, params, http_con.media_findOutline);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * As in media_findOutline, id1 is sent under the key "id" and id holds the signed-in user.
	 */
	public void mediaAct_findParent(int id1){
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("id",id1+"");
			
			String url = http_con.mediaAct_findParent.replace(HttpConstants.HeaderUrl+"/","")  + 
					"?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&userId="+id.getUserId()+
					   "&lang="+lang+
					   "&machineId="+machineId+
					   "&id="+id1+"";
			httpsend(url, true, params, http_con.mediaAct_findParent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
