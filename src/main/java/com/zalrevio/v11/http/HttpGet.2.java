package com.zalrevio.v11.http;
import android.content.Context;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.login.UserLoginDate;

import java.io.File;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import t.lib.user_date;

/**
 * Builds and sends the app's query-string requests. Every method follows one pattern: load the
 * logged-in user from db, fill a RequestParams, build the same query as a plain string, and pass
 * both to httpsend (or httpDown). Any exception inside the try is printed and swallowed, so
 * callers get no error and the request is simply not sent.
 */
public class  HttpGet {

	public Context context;
	/**
	 * Sent as machineId on every request; it stays empty until something assigns it.
	 */
	String machineId = "";
	public String lang;
	
	private DbUtils db;
	private HttpConstants http_con;
	
	/**
	 * 发送手机验证码（注册、忘记密码）
	 */
	public void user_verify(int type,String areaCode,String mobile,
			String authCode,String authCodeOld){
		try {
			// This is the only method that works without a logged-in user: userId falls back to
			// "0" when getBrand returns null.
			user_date brand = UserLoginDate.getBrand(db) ;
			
			String userId = "0";
			if (brand!=null) {
				  userId = brand.getUserId();
			} 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId);
			params.addQueryStringParameter("type",type+"");
			params.addQueryStringParameter("areaCode",areaCode);
			params.addQueryStringParameter("authCodeOld",authCodeOld);
			params.addQueryStringParameter("mobile",mobile);
			params.addQueryStringParameter("authCode",authCode);
			params.addQueryStringParameter("userId",userId);
			// The query is written twice, once into params and once into this string, and the two
			// must list the same fields. Only the string form carries appkey. The replace call
			// removes every occurrence of HeaderUrl plus a slash, turning the full endpoint into a
			// relative path.
			httpsend(http_con.user_verify.replace(HttpConstants.HeaderUrl+"/", "") + "?"
   
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&lang="+lang+"&machineId="+machineId
			+"&type="+type
			+"&areaCode="+areaCode+"&authCodeOld="+authCodeOld+"&mobile="+mobile+"&authCode="+authCode
			+"&userId="+userId
			,true,params,http_con.user_verify);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	/**
	 * 绑定第三方平台
	 */
	public void user_bindThirdparty(String channel,String code,String remoteId,
			String nickname,int sex,String head,String country,String province,String city){
		try {
			// From here on, a null brand makes brand.getUserId() throw a NullPointerException. The
			// catch below takes it, and no request goes out.
			user_date brand = UserLoginDate.getBrand(db) ;
			 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			
			params.addQueryStringParameter("channel",channel);
			params.addQueryStringParameter("code",code);
			params.addQueryStringParameter("remoteId",remoteId);
			params.addQueryStringParameter("nickname",nickname);
			params.addQueryStringParameter("sex",sex+"");
			params.addQueryStringParameter("head",head);
			params.addQueryStringParameter("country",country);
			params.addQueryStringParameter("province",province);
			params.addQueryStringParameter("city",city);
			httpsend(http_con.user_bindThirdparty.replace(HttpConstants.HeaderUrl+"/", "") + "?"
 
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
			+"&lang="+lang+"&machineId="+machineId
			
			+"&channel="+channel+"&code="+code
			+"&remoteId="+remoteId+"&nickname="+nickname
			+"&sex="+sex+"&head="+head
			+"&country="+country+"&province="+province
			+"&city="+city
			,true,params,http_con.user_bindThirdparty);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}

	/**
	 * 获取条款列表
	 */
	public void user_findPolicy(){
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			 
			httpsend(http_con.user_findPolicy.replace(HttpConstants.HeaderUrl+"/", "") + "?"
 
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
			+"&lang="+lang+"&machineId="+machineId  
			,false,params,http_con.user_findPolicy);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 确认隐私条款<br>
	 * @param idList 表示需要确认的隐私条款列表ID
	 * @param confirm 确认状态
	 */
	public void user_confirmPolicy(List<Integer> idList,int confirm){
		try { 
			// With ids 3 and 7 this builds the text [3,7], sent as versionIds. An empty list sends
			// []. A null list throws inside the try and is swallowed.
			JSONArray ids = new JSONArray();
			for (int i = 0; i < idList.size(); i++) {
				ids.put(idList.get(i));  
			}
			
			user_date brand = UserLoginDate.getBrand(db); 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			
			params.addQueryStringParameter("versionIds",ids.toString());
			params.addQueryStringParameter("status",confirm+"");
			httpsend(http_con.user_confirmPolicy.replace(HttpConstants.HeaderUrl+"/", "") + "?"
 
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
			+"&lang="+lang+"&machineId="+machineId 
			+"&versionIds="+ids.toString()+"&status="+confirm
			,true,params,http_con.user_confirmPolicy);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 查询品牌列表（库分组中的品牌下拉列表框）
	 */
	public void LibGroup_findBrandList(){
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			
			httpsend(http_con.LibGroup_findBrandList.replace(HttpConstants.HeaderUrl+"/", "") + "?"
 
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
			+"&lang="+lang+"&machineId="+machineId  
			,false,params,http_con.LibGroup_findBrandList);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	
	
	
	/**
	 * 查询符合条件的库分组<br>
	 * 
	 * @param sort 排序规则<br>
	 * @param keyword 关键词搜索，为空不匹配<br>
	 * @param startTime 开始时间，为0不匹配<br>
	 * @param endTime 结束时间，为0不匹配<br>
	 * @param brandIds 品牌id列表<br>
	 * @param tagIds 类别id列表<br>
	 * @param page 第几页<br>
	 */
	public void LibGroup_findPatternList(int sort,String keyword,long startTime,long endTime
			,List<Integer> brandIds,List<Integer> tagIds,int page,boolean isCheckLoginOutTime){
		//品牌id列表
		JSONArray brandIds_json = new JSONArray();
		// A null list still sends brandIds=[] rather than leaving the field out. The same holds
		// for tagIds below.
		if (brandIds!=null) {
			for (int i = 0; i < brandIds.size(); i++) {
				brandIds_json.put(brandIds.get(i));
			}
		}
		//tag列表
		JSONArray tagIds_json = new JSONArray();
		if (tagIds!=null) {
			for (int i = 0; i < tagIds.size(); i++) {
				tagIds_json.put(tagIds.get(i));
			}
		}
		
		
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			
			String url_link = http_con.LibGroup_findPatternList.replace(HttpConstants.HeaderUrl+"/", "") + "?"
					 
					+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
					+"&lang="+lang+"&machineId="+machineId  ;
			
			params.addQueryStringParameter("sort",""+sort);
			url_link+="&sort="+sort;
			
			// An empty keyword leaves the field out. A null keyword throws here, and the catch
			// swallows it.
			if (!keyword.equals("")) {
				params.addQueryStringParameter("keyword",keyword);
				url_link+="&keyword="+keyword;
			} 
			
			// Zero or negative times are treated as "no bound" and left out, matching the
			// javadoc's "0 means no match".
			if (startTime>0) {
				params.addQueryStringParameter("startTime",startTime+"");
				url_link+="&startTime="+startTime;
			} 
			
			if (endTime>0) {
				params.addQueryStringParameter("endTime",endTime+"");
				url_link+="&endTime="+endTime;
			} 
			
			params.addQueryStringParameter("brandIds",brandIds_json.toString());
			url_link+="&brandIds="+brandIds_json.toString();
			
			
			params.addQueryStringParameter("tagIds",tagIds_json.toString());
			url_link+="&tagIds="+tagIds_json.toString();
			
			params.addQueryStringParameter("page",""+page);
			url_link+="&page="+page; 
			
			// The page size is fixed at 30. For page=2 and sort=1 the tail reads
			// &sort=1&page=2&rows=30.
			params.addQueryStringParameter("rows",30+""); 
			url_link+="&rows="+30; 
			
			
			 
			// Unlike the other methods, the caller picks the boolean flag here.
			httpsend(url_link,isCheckLoginOutTime,params,http_con.LibGroup_findPatternList);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	
	/**
	 * 查询库图片
	 */
	public void LibResource_findByGroup(int groupid){
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("id",groupid+"");
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			
			httpsend(http_con.LibResource_findByGroup.replace(HttpConstants.HeaderUrl+"/", "") + "?"
 
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
			+"&id="+groupid+"&lang="+lang+"&machineId="+machineId  
			,false,params,http_con.LibResource_findByGroup);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 下载资源包
	 */
	public HttpHandler libResource_download(int groupId,String localpath,RequestCallBack<File> back){
		// Returns the HttpHandler from httpDown. If anything throws first (for example, no
		// logged-in user), it returns null, so callers must check before using it.
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("groupId",""+groupId);
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			
			// The string form adds tokenid, which params does not carry. findPwd, both suitAuth
			// calls and the cart add/delete calls follow the same pattern.
			return 	httpDown(http_con.libResource_download.replace(HttpConstants.HeaderUrl+"/", "") + "?"
 
					+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+"&tokenid="+brand.getTokenId()+"&userId="+brand.getUserId()
					+"&groupId="+groupId+"&lang="+lang
					+"&machineId="+machineId  
			,params,
			http_con.libResource_download,localpath,back);
		
			 
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		return null;
	}
	
	/**
	 * 查询tagList，用户标签列表
	 */
	public void Tag_List(){
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			
			httpsend(http_con.Tag_list.replace(HttpConstants.HeaderUrl+"/", "") + "?"
 
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
			+"&lang="+lang+"&machineId="+machineId  
			,false,params,http_con.Tag_list);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 检查密码 
	 */
	public void libResource_findPwd(int groupId){
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("groupId",""+groupId);
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			
			httpsend(http_con.libResource_findPwd.replace(HttpConstants.HeaderUrl+"/", "") + "?"
 
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
			+"&tokenid="+brand.getTokenId()+"&userId="+brand.getUserId()
			+"&groupId="+groupId
			+"&lang="+lang+"&machineId="+machineId  
			,false,params,http_con.libResource_findPwd);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}

	/**
	 * 库的，模板库
	 */
		public void libResource_findLibrary(){
			// An empty stored soid falls back to the package name as the library mark. This lookup
			// runs outside the try.
			String mark = SPfactory.getString(Constants.soid, context);
			if (mark.equals("")) {
				mark = "com.zalrevio.v11";
			}
			
			try {
				user_date brand = UserLoginDate.getBrand(db) ;
				 
				final RequestParams params = new RequestParams();
				params.addQueryStringParameter("appid","YOUR_APP_ID");
				params.addQueryStringParameter("userId",brand.getUserId());
				params.addQueryStringParameter("mark",mark);
				params.addQueryStringParameter("lang",lang);
				params.addQueryStringParameter("machineId",machineId); 
				
				httpsend(http_con.libResource_findLibrary.replace(HttpConstants.HeaderUrl+"/", "") + "?"
	 
				+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
				+"&mark="+mark+"&lang="+lang+"&machineId="+machineId  
			,true,params,http_con.libResource_findLibrary);
				
			}catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		
		/**
		 * 库的，模板库,基础库
		 */
			public void libResource_findLibrary_base(){
				try {
					user_date brand = UserLoginDate.getBrand(db) ;
					 
					final RequestParams params = new RequestParams();
					params.addQueryStringParameter("appid","YOUR_APP_ID"); 
					params.addQueryStringParameter("userId",brand.getUserId());
					// Same endpoint as libResource_findLibrary, but mark is fixed to "0" instead
					// of the stored soid.
					params.addQueryStringParameter("mark","0");
					params.addQueryStringParameter("lang",lang);
					params.addQueryStringParameter("machineId",machineId);  
					
					httpsend(http_con.libResource_findLibrary.replace(HttpConstants.HeaderUrl+"/", "") + "?"
		 
					+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
					+"&mark=0"+"&lang="+lang+"&machineId="+machineId  
				,true,params,http_con.libResource_findLibrary);
					
				}catch (Exception e) {
					e.printStackTrace(); 
				}
			}
		
	/**
	 * 模板文件细节
	 */
		public void libResource_findWizard(String mark){
			try {
				user_date brand = UserLoginDate.getBrand(db) ;
				 
				final RequestParams params = new RequestParams();
				params.addQueryStringParameter("appid","YOUR_APP_ID");
				params.addQueryStringParameter("userId",brand.getUserId());
				// The mark argument is sent under the name groupId.
				params.addQueryStringParameter("groupId",mark);
				params.addQueryStringParameter("lang",lang);
				params.addQueryStringParameter("machineId",machineId); 
				
				httpsend(http_con.libResource_findWizard.replace(HttpConstants.HeaderUrl+"/", "") + "?"
	 
				+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
				+"&groupId="+mark+"&lang="+lang+"&machineId="+machineId  
			,true,params,http_con.libResource_findWizard);
				
			}catch (Exception e) {
				e.printStackTrace(); 
			}
		}
	
	/**
	 * 申请认证<br>
	 */
	public void suitAuth_apply(int type,String token){
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("type",type+"");
			params.addQueryStringParameter("token",token);
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId);
			
			
			httpsend(http_con.suitAuth_apply.replace(HttpConstants.HeaderUrl+"/", "") + "?"
	 
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
			+"&tokenid="+brand.getTokenId()+"&userId="+brand.getUserId()
			+"&type="+type
			+"&token="+token
			+"&lang="+lang+"&machineId="+machineId  
			,true,params,http_con.suitAuth_apply );
		

		}catch (Exception e) {
			e.printStackTrace(); 
		} 
	}
	
	/**
	 * 提取认证<br>
	 */
	public void suitAuth_extract(String token){
		
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId);
			
			// The type is always 2 for extraction, whereas suitAuth_apply takes it from the
			// caller.
			params.addQueryStringParameter("type","2");
			params.addQueryStringParameter("token",token);
			
			httpsend(http_con.suitAuth_extract.replace(HttpConstants.HeaderUrl+"/", "") + "?"
	 
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
			+"&tokenid="+brand.getTokenId()+"&userId="+brand.getUserId()
			+"&lang="+lang+"&machineId="+machineId  
			
			+"&type="+2
			+"&token="+token
			
			,true,params,http_con.suitAuth_extract );
			

		}catch (Exception e) {
			e.printStackTrace(); 
		} 
	}
	
	
	/* Shopping cart section begin
	 */
	
	/**
	 * 加入购物车-商品（shop Cart）<br>
	 * @param productId 商品id<br>
	 * @param amount 数量<br>
	 */
	public void shopCart_addProduct(int productId,int amount){
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId);
			params.addQueryStringParameter("productId",""+productId);
			params.addQueryStringParameter("amount",""+amount);
			httpsend(http_con.shopCart_addProduct.replace(HttpConstants.HeaderUrl+"/", "") + "?"
	 
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
			+"&tokenid="+brand.getTokenId()+"&userId="+brand.getUserId()
			+"&lang="+lang+"&machineId="+machineId 
			+"&productId="+productId
			+"&amount="+amount 
			,true,params,http_con.shopCart_addProduct);
			
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		
	}
	/**
	 * 加入购物车-组库包（shop Cart）<br>
	 * @param groupId 组库id<br>
	 */
	public void ShopCart_add(int groupId){
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("groupId",""+groupId);
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId);
			
			httpsend(http_con.ShopCart_addGroup.replace(HttpConstants.HeaderUrl+"/", "") + "?"
	 
			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
			+"&tokenid="+brand.getTokenId()+"&userId="+brand.getUserId()
			+"&groupId="+groupId
			+"&lang="+lang+"&machineId="+machineId  
			
			,true,params,http_con.ShopCart_addGroup);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 查询符合条件的购物车组<br>
	 */
	public void ShopCart_findGroup(){
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			
			long time =   new Date().getTime();
			 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			
			httpsend(http_con.ShopCart_findGroup.replace(HttpConstants.HeaderUrl+"/", "") + "?"
 			+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
			+"&lang="+lang+"&machineId="+machineId  
			,true,params,http_con.ShopCart_findGroup);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 购物车删除记录<br>
	 */
	public void ShopCart_delete(List<Integer> ids){
		// This loop runs before the try. A null ids list throws a NullPointerException straight to
		// the caller instead of being swallowed.
		JSONArray js_id = new JSONArray();
		for (int i = 0; i < ids.size(); i++) {
			js_id.put(ids.get(i));
		} 
		
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("ids",js_id.toString());
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			
			httpsend(http_con.ShopCart_delete.replace(HttpConstants.HeaderUrl+"/", "") + "?"
	+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&tokenid="+brand.getTokenId()
			+"&userId="+brand.getUserId()
			+"&ids="+js_id.toString()
			+"&lang="+lang+"&machineId="+machineId  
			
			,true,params,http_con.ShopCart_delete);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	/* Shopping cart section end */
	
}
