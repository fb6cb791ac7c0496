/*
 * Builds and sends the app's server calls. Most public methods put their arguments into an xUtils
 * RequestParams and also concatenate the same values, plus appkey and sometimes tokenid, onto the
 * endpoint's relative path to form a signing string. httpsend or http_update_fiel then adds soid
 * and ver, sets s to the MD5 of that string with those two appended, and sends a GET or POST to
 * the full endpoint from HttpConstants. Replies are parsed by HttpJSON.base and handed to the
 * single HTTPInterface set through setInterface, tagged with the endpoint string so one listener
 * can tell calls apart. On calls that carry userId and allow it, some error codes trigger a
 * stored-credential login or a guest login followed by one resend. A static timeout and retry
 * count, shared by every instance, grow after network failures and reset on the next success.
 */
package com.zalrevio.v11.http;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalrevio.sdk.general.MyLog;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.BaseJSON;
import com.zalrevio.v11.bean.LoginBean;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.GetMachineId;
import com.zalrevio.v11.factory.GetPackageInfo;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ZIP4J;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.view.TipsDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import t.lib.DBLIB;
import t.lib.user_date;

// Builders for the account, login, registration and user-profile calls. Each one fills
// the request parameters and sends them through the shared HTTP helpers.
public class HttpGet {
	/**
	 * Timeout in milliseconds used by httpsend, httpsendUserGuest and httpsendOutTimeLogin. It is
	 * static, so one failure in any instance lengthens the wait for every later request from every
	 * instance. onFailure in httpsend raises it with retryCount, and any successful reply in
	 * httpsend sets it back to 10000.
	 */
	private static int outTime = 10000;
	/**
	 * Passed to configRequestRetryCount in httpsend and used as the input to the timeout formula.
	 * It starts at 5, rises by one per failed request while below 20, so it can reach at most 20,
	 * and returns to 5 on the next success. It is shared across instances like outTime.
	 */
	private static int retryCount = 5;
	/**
	 * Used for shared preferences, the local database, toasts and Language lookups. It is also
	 * handed to the static login and UserGuest helpers when a re-login stores new account data.
	 */
	public Context context;
	/**
	 * Holds the full endpoint addresses. Every builder strips HttpConstants.HeaderUrl plus a slash
	 * from one of them to get the relative path that starts the signing string, so endpoints are
	 * expected to begin with that prefix. If an endpoint lacked it, the whole address would end up
	 * in the signature.
	 */
	private HttpConstants http_con;//地址
	/**
	 * Receives every parsed reply. When it is null, successes and errors are dropped. The re-login
	 * and guest fallbacks in httpsend also sit inside the same null check, so they never run
	 * without a listener.
	 */
	public HTTPInterface interface_h;//网络请求结果自定义需要
	/**
	 * Always set to this instance in the constructor. version_check() reaches its array overload
	 * through it.
	 */
	private HttpGet get;//自定义需要
	/**
	 * Concatenated straight into every url, so an unset lang appears there as "lang=null".
	 * A null lang is written as "lang=null" in the url by string concatenation.
	 * lang is concatenated as-is. If it is still null when a request is built, url carries the
	 * text "null".
	 * Sent as lang on every request. A null value shows up as the text "null" in eturl.
	 */
	public String lang;//语言
	/**
	 * Sent as ver on every signed request and appended to each signing string after soid. The
	 * server therefore sees the installed build number on every call.
	 */
	public int versionCode;//版本号
	/**
	 * Sent as machineId on every request; it stays empty until something assigns it.
	 * Starts empty, so until it is assigned every request carries machineId with no value.
	 * Sent as-is in every request, in both params and the url.
	 * Starts as an empty string and is sent as machineId on every request.
	 */
	String machineId = "";//机器ID
	/**
	 * Opened once in the constructor. Every builder that needs the current user reads the stored
	 * row from it through UserLoginDate.getBrand(db).
	 */
	private DbUtils db;//数据库类定义

	/**
	 * Reads the language, machine id, version code and database handle once. A language saved to
	 * preferences later only reaches requests from a new HttpGet, or after lang is assigned
	 * directly.
	 */
	public HttpGet(Context c) {//构造方法
		context = c;
		http_con = new HttpConstants();//地址初始化
		get = this;//自定义
		// equals is called on the stored value right after, so getString is relied on to return a
		// non-null string. An empty value falls back to cn.
		lang = SPfactory.getString("LANGUAGE", context);//从sharedpreferences中取出相对应的键
		if (lang.equals("")) {//取出为空
			lang = "cn";//给lang赋值为cn
		}
		// Replaces the empty default, so every request made after construction carries the id that
		// GetMachineId returns.
		machineId = GetMachineId.GetId(context);//取出机器ID
		// Taken from the package info once. Each signing string ends with this number after
		// "&ver=".
		versionCode = GetPackageInfo.getPackageInfo(c).getVersionCode();//从app获取信息里面取出版本号
		db = DBLIB.DB(context);//获得数据库连接
	}

	/**
	 * Only one listener is kept, and a new one replaces the old. The callbacks read interface_h
	 * when a reply arrives, not when the request starts, so replies to requests already in flight
	 * go to whichever listener is set at that moment.
	 */
	public void setInterface(HTTPInterface i) {//供处理send方法回调时调用
		interface_h = i;
	}

	// 获取验证码 begin
	/**
	 * 发送验证码
	 * 
	 * @param mobile
	 *            手机号
	 * @param areaCode
	 *            区号
	 * @param checkExist
	 *            是否验证注册用户
	 * @param serialNum
	 *            序号
	 */
	public void sendAuthSMS(String mobile, String areaCode, String checkExist,
			int serialNum) {
		// Every builder follows this shape. The same values go into params and into a string made
		// of the endpoint's relative path plus a query. That string is never sent; it is only
		// hashed into the s parameter by httpsend. The request itself goes to the full endpoint
		// given as the last argument, carrying params.
		RequestParams params = new RequestParams();//封装请求参数
		// appkey appears only in the signing string below, never in params. It affects s without
		// being sent as its own parameter.
		params.addQueryStringParameter("appid", "YOUR_APP_ID");//添加参数，响加key和value
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("areaCode", areaCode);
		params.addQueryStringParameter("checkExist", checkExist);
		// The int is turned into text for the query. The same number is concatenated into the
		// signing string, so both copies hold identical digits.
		params.addQueryStringParameter("serialNum", serialNum + "");
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);//到此，发送验证码网络请求的参数已封装完毕

		//生成请求链接
		httpsend(http_con.sendAuthSMS.replace(HttpConstants.HeaderUrl + "/", "") 
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY" 
				+ "&mobile=" + mobile 
				+ "&areaCode=" + areaCode + "&checkExist=" + checkExist 
				+ "&serialNum=" + serialNum + "&lang=" + lang 
				+ "&machineId=" + machineId
				, true, 
				params,
				http_con.sendAuthSMS);
	}

	//发送邮件验证码功能方法
	public void sendAuthEmail(String email, String checkExist) {
		// Same shape as sendAuthSMS with email in place of the phone fields. checkExist is a
		// string here and goes to the server as given.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		params.addQueryStringParameter("email", email);
		params.addQueryStringParameter("checkExist", checkExist);
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
		// The flag is true, but params carry no userId. The re-login branch in httpsend requires
		// both, so it cannot fire for this call.
		httpsend(http_con.sendAuthEmail.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ "&email=" + email + "&checkExist=" + checkExist + "&lang="
				+ lang + "&machineId=" + machineId, true, params,
				http_con.sendAuthEmail);
	}

	// 获取验证码 end

	// 注册与登录 begin
	/**
	 * 注册
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param email
	 *            邮箱
	 * @param mobile
	 *            手机
	 * @param authCode
	 *            验证码
	 * @param areaCode
	 *            区号
	 */
	public void regist(String username, String password, String email,
			String mobile, String authCode, String areaCode) {
		// Registers a new account. The password is hashed with stringToMD5 twice, once for params
		// and once for the signing string. Both calls give the same 32-character lowercase hex
		// text, so the two copies agree.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		params.addQueryStringParameter("username", username);
		// Any password, even a single character, becomes 32 hex digits. A null password makes
		// getBytes throw inside stringToMD5. That exception is not one of the two it catches, and
		// regist has no try block, so it reaches the caller and nothing is sent.
		params.addQueryStringParameter("password", stringToMD5(password));
		params.addQueryStringParameter("email", email);
		params.addQueryStringParameter("areaCode", areaCode);
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("authCode", authCode);
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
		// The order of fields in this string follows the order they were added to params. Both
		// copies have to name the same fields with the same values.
		httpsend(http_con.regist.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ "&username=" + username + "&password=" + stringToMD5(password)
				+ "&email=" + email + "&areaCode=" + areaCode + "&mobile="
				+ mobile + "&authCode=" + authCode + "&lang=" + lang
				+ "&machineId=" + machineId, true, params, http_con.regist);
	}

	/**
	 * 匿名用户
	 * 
	 * @param isCheckLoginOurTime
	 *            是否检查登录超时
	 */
	public void UserGuest(boolean isCheckLoginOurTime) {
		// Sends only appid, lang and machineId. The caller chooses the re-login flag, but without
		// userId in params that flag has no effect.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
		httpsend(http_con.UserGuest.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ "&lang=" + lang + "&machineId=" + machineId,
				isCheckLoginOurTime, params, http_con.UserGuest);
	}

	/**
	 * 登录 - 手机和邮箱登录
	 * 
	 * @param account
	 *            手机或者邮箱（代表用哪一种登录）
	 * @param password
	 *            密码
	 * @param type
	 *            Constants.EMAIL_SELE为邮箱 其他为手机
	 */
	public void login(String account, String password, int type) {
		// type decides which field carries the account. Constants.EMAIL_SELE sends it as email,
		// and any other value sends it as mobile.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		// Always overwritten by one of the two branches. It holds the account fragment that is
		// spliced into the signing string right after appkey.
		String url = "";
		if (type == Constants.EMAIL_SELE) {//type为常量中的EMAIL_SELE, 也就是邮件地址
			params.addQueryStringParameter("email", account);
			url = "&email=" + account;
		} else {//或者就是电话号码
			params.addQueryStringParameter("mobile", account);
			url = "&mobile=" + account;
		}
		// The typed password is hashed before sending. LoginOutTimeParams hashes the stored
		// password the same way when it logs in again automatically.
		params.addQueryStringParameter("password", stringToMD5(password));
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
		// Replies arrive tagged with http_con.login. The listener uses that tag to tell a plain
		// login from the register, auto and auth variants, which use suffixed tags.
		httpsend(http_con.login.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ url + "&password=" + stringToMD5(password) + "&lang=" + lang
				+ "&machineId=" + machineId, true, params, http_con.login);
	}

	/**
	 * Same fields as login. The signing string still starts with the login path, while the GET
	 * goes to http_con.login with register appended. That combined string is also the tag the
	 * listener receives.
	 */
	public void login_register(String account, String password, int type) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		String url = "";
		if (type == Constants.EMAIL_SELE) {
			params.addQueryStringParameter("email", account);
			url = "&email=" + account;
		} else {
			params.addQueryStringParameter("mobile", account);
			url = "&mobile=" + account;
		}
		params.addQueryStringParameter("password", stringToMD5(password));
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
		httpsend(http_con.login.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ url + "&password=" + stringToMD5(password) + "&lang=" + lang
				+ "&machineId=" + machineId, true, params, http_con.login
				+ "register");
	}

	/**
	 * Adds the third-party channel and code to the register variant. channelId and code sit after
	 * the password in both copies.
	 */
	public void login_register(String account, String password, int type,
			String channelId, String code) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		String url = "";
		if (type == Constants.EMAIL_SELE) {
			params.addQueryStringParameter("email", account);
			url = "&email=" + account;
		} else {
			params.addQueryStringParameter("mobile", account);
			url = "&mobile=" + account;
		}
		params.addQueryStringParameter("password", stringToMD5(password));
		params.addQueryStringParameter("channel", channelId);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
		// The signature covers the login path, and the address fetched and the callback tag are
		// login plus register, the same split as in the three-argument overload.
		httpsend(http_con.login.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ url + "&password=" + stringToMD5(password) + "&channel="
				+ channelId + "&code=" + code + "&lang=" + lang + "&machineId="
				+ machineId, true, params, http_con.login + "register");
	}

	/**
	 * Sends only channel and code, with no account or password. The GET goes to http_con.login
	 * plus auto, which is also the tag for the reply.
	 */
	public void login_auto_auth(String channelId, String code) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		params.addQueryStringParameter("channel", channelId);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
		httpsend(http_con.login.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ "&channel=" + channelId + "&code=" + code + "&lang=" + lang
				+ "&machineId=" + machineId, true, params, http_con.login
				+ "auto");
	}

	/**
	 * Same fields as the five-argument login_register but suffixed auth, so the listener can route
	 * this answer separately.
	 */
	public void login_auth(String account, String password, int type,
			String channelId, String code) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");

		String url = "";
		if (type == Constants.EMAIL_SELE) {
			params.addQueryStringParameter("email", account);
			url = "&email=" + account;
		} else {
			params.addQueryStringParameter("mobile", account);
			url = "&mobile=" + account;
		}

		params.addQueryStringParameter("password", stringToMD5(password));
		params.addQueryStringParameter("channel", channelId);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);

		// The signing string is the same as in login_register; only the address and tag differ.
		httpsend(http_con.login.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ url + "&password=" + stringToMD5(password) + "&channel="
				+ channelId + "&code=" + code + "&lang=" + lang + "&machineId="
				+ machineId, true, params, http_con.login + "auth");
	}

	// 注册与登录 end

	// 检测登录状态
	public void checkLogin() throws Exception {
		// Unlike most builders below, this one has no try block. If getBrand returns null, the
		// getUserId call throws, and the exception leaves this method through its throws clause
		// instead of being printed.
		RequestParams params = new RequestParams();
		// 加载数据库返回的用户数据
		user_date userd = UserLoginDate.getBrand(db);

		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		params.addQueryStringParameter("userId", userd.getUserId());
		// lc is always 1 in both copies.
		params.addQueryStringParameter("lc", "1");
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
		// false turns off the re-login handling. A login-timeout code from this call therefore
		// reaches the listener's onError instead of starting a silent login.
		httpsend(http_con.checkLogin.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ "&userId=" + userd.getUserId() + "&lc=1" + "&lang=" + lang
				+ "&machineId=" + machineId, false, params, http_con.checkLogin);
	}

	// 以下方法都需要数据库中保存的当前用户userId
	/**
	 * 修改密码
	 * 
	 * @param oldpwd
	 *            当前用户密码
	 * @param newpwd
	 *            要修改的新密码
	 */
	public void updatePassword(String oldpwd, String newpwd) {
		// Both old and new passwords are hashed before sending. Any exception, such as a missing
		// stored user, is printed and swallowed. The caller then gets no callback at all, which
		// holds for every builder wrapped in a try block like this.
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("oldPassword", stringToMD5(oldpwd));
			params.addQueryStringParameter("password", stringToMD5(newpwd));
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// false: an expired-login reply is passed straight to onError, with no automatic login
			// and resend.
			httpsend(http_con.updatePassword.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+ "&userId="
					+ userd.getUserId()
					+ "&oldPassword="
					+ stringToMD5(oldpwd)
					+ "&password="
					+ stringToMD5(newpwd)
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId, false, params,
					http_con.updatePassword);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 绑定邮箱地址
	 * 
	 * @param email
	 * @param authCode
	 */
	public void user_bindEmail(String email, String authCode) {
		// The stored user supplies userId. The flag is true, so a 20001 reply triggers a login
		// with the stored credentials and one resend of this request.
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("email", email);
			params.addQueryStringParameter("authCode", authCode);
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			httpsend(http_con.user_bindEmail.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+ "&userId="
					+ userd.getUserId()
					+ "&email="
					+ email
					+ "&authCode=" + authCode + "&lang=" + lang + "&machineId="
					+ machineId, true, params, http_con.user_bindEmail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定手机号
	 * 
	 * @param mobie
	 * @param authCode
	 * @param areaCode
	 */
	public void user_bindMobile(String mobie, String authCode, String areaCode) {
		// Binds a mobile number to the stored user. The phone parameter is spelled Mobile with a
		// capital M in both params and the signing string, and the two must stay identical.
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("areaCode", areaCode);
			params.addQueryStringParameter("Mobile", mobie);
			params.addQueryStringParameter("authCode", authCode);
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// areaCode comes before Mobile here, the same order as in params.
			httpsend(http_con.user_bindMobile.replace(HttpConstants.HeaderUrl
					+ "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+ "&userId="
					+ userd.getUserId()
					+ "&areaCode="
					+ areaCode
					+ "&Mobile="
					+ mobie
					+ "&authCode="
					+ authCode
					+ "&lang=" + lang + "&machineId=" + machineId, true, params,
					http_con.user_bindMobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报位置
	 * 
	 * @param lon
	 * @param lat
	 * @param country
	 * @param province
	 * @param city
	 * @param district
	 * @param street
	 * @param detail
	 */
	public void user_reportLocation(String lon, String lat, String country,
			String province, String city, String district, String street,
			String detail) {
		// All eight location fields are always sent. A null argument is concatenated into the
		// signing string as the text null.
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("lon", lon);
			params.addQueryStringParameter("lat", lat);
			params.addQueryStringParameter("country", country);
			params.addQueryStringParameter("province", province);
			params.addQueryStringParameter("city", city);
			params.addQueryStringParameter("district", district);
			params.addQueryStringParameter("street", street);
			params.addQueryStringParameter("detail", detail);
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// false: this report never triggers an automatic login or guest fallback.
			httpsend(http_con.user_reportLocation.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+ "&userId="
					+ userd.getUserId()
					+ "&lon="
					+ lon
					+ "&lat="
					+ lat
					+ "&country="
					+ country
					+ "&province="
					+ province
					+ "&city="
					+ city
					+ "&district="
					+ district
					+ "&street="
					+ street
					+ "&detail="
					+ detail
					+ "&lang="
					+ lang
					+ "&machineId="
					+ machineId, false, params, http_con.user_reportLocation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户信息
	 * 
	 */
	public void user_findDetail() {
		// Requests the stored user's profile. Only identity fields are sent, so the reply depends
		// only on userId, lang and machineId.
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			httpsend(http_con.user_findDetail.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+ "&userId="
					+ userd.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId, true, params,
					http_con.user_findDetail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改用户信息
	 * 
	 * @param name
	 * @param sex
	 * @param desc
	 * @param birthday
	 * @param areaid
	 */
	public void user_updateDetail(String name, int sex, String desc,
			String birthday, String areaid) {
		// The argument names differ from the wire names: name goes out as nickname, desc as intro
		// and areaid as areaId.
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("nickname", name);
			// sex is an int and is sent as its decimal text, so 1 becomes "1".
			params.addQueryStringParameter("sex", sex + "");
			params.addQueryStringParameter("intro", desc);
			params.addQueryStringParameter("birthday", birthday);
			// Concatenating with an empty string turns a null areaid into the text null, the same
			// text the signing string gets.
			params.addQueryStringParameter("areaId", areaid + "");
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);

			httpsend(http_con.user_updateDetail.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+ "&userId="
					+ userd.getUserId()
					+ "&nickname="
					+ name
					+ "&sex="
					+ sex
					+ "&intro="
					+ desc
					+ "&birthday="
					+ birthday
					+ "&areaId="
					+ areaid
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId, true, params,
					http_con.user_updateDetail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传用户头像
	 * 
	 * @param headName
	 * @param headFile
	 */
	public void user_uploadHead(String headName, File headFile) {
		// Sent through http_update_fiel as a multipart POST. The query fields are signed as usual,
		// while headName and the image file travel in the body.
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// The signing string here covers only appid, appkey, userId, lang and machineId. The
			// body fields added next play no part in s.
			String sb = http_con.user_uploadHead.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+ "&userId="
					+ userd.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId;
			params.addBodyParameter("headName", headName);// 文件名称
			// The file is declared as image/png whatever its real format is.
			params.addBodyParameter("headData", headFile, "image/png");// 文件头像
			// http_update_fiel uses its own fixed timeout and skips the re-login handling that
			// httpsend offers.
			http_update_fiel(sb, params, http_con.user_uploadHead);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 忘记密码
	 * 
	 * @param email
	 * @param mobile
	 * @param authcode
	 * @param password
	 * @param type
	 * @param areacode
	 */
	public void user_forgetPassword(String email, String mobile,
			String authcode, String password, int type, String areacode) {
		// Starts a password reset by email or phone with a code and a new password.
		try {
			// 加载数据库返回的用户数据
			UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			// Only one of email and mobile is sent, chosen by type as in login. The other argument
			// is ignored.
			if (type == Constants.EMAIL_SELE) {
				params.addQueryStringParameter("email", email);
			} else {
				params.addQueryStringParameter("mobile", mobile);
			}
			// Both values are concatenated with an empty string, so a null becomes the text null
			// in params, matching the signing string.
			params.addQueryStringParameter("areaCode", areacode + "");
			params.addQueryStringParameter("authCode", authcode + "");
			params.addQueryStringParameter("password", stringToMD5(password));
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);

			// The type test is repeated for the signing string. Both tests must stay identical so
			// the two copies name the same field.
			String url = "";
			if (type == Constants.EMAIL_SELE) {
				url = "&email=" + email;
			} else {
				url = "&mobile=" + mobile;
			}

			httpsend(http_con.user_forgetPassword.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+ url
					+ "&areaCode="
					+ areacode
					+ "&authCode="
					+ authcode
					+ "&password="
					+ stringToMD5(password)
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId, true, params,
					http_con.user_forgetPassword);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登出
	 */
	public void user_logout() {
		// true, with userId present: a 20001 reply makes httpsend log in again with the stored
		// credentials and resend this logout once.
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			httpsend(http_con.user_logout.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+ "&userId="
					+ userd.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId, true, params,
					http_con.user_logout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 邮箱注册发送激活
	 * 
	 * @param serialNum
	 *            作为type参数发送
	 * @param email
	 * @param checkExist
	 */
	public void user_sendActivationEmail(int serialNum, String email,
			int checkExist) {
		// serialNum is sent under the name type, and checkExist is an int here, unlike the string
		// taken by sendAuthEmail.
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// In this builder lang and machineId come before type, email and checkExist in both
			// params and the signing string.
			params.addQueryStringParameter("type", "" + serialNum);
			params.addQueryStringParameter("email", email);
			params.addQueryStringParameter("checkExist", "" + checkExist);
			httpsend(http_con.user_sendActivationEmail.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+ "&userId="
					+ userd.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId="
					+ machineId
					+ "&type="
					+ serialNum
					+ "&email=" + email + "&checkExist=" + checkExist, true,
					params, http_con.user_sendActivationEmail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 校验，最后一个参数传空字符串
	 * 
	 * @param type
	 * @param password
	 * @param authcode
	 * @param areaCode
	 */
	public void user_verify(int type, String password, String authcode,
			String areaCode) {
		// Delegates to the five-argument overload, passing the four arguments in order and an
		// empty authCodeOld.
		this.user_verify(type, password, authcode, areaCode, "");
	}



	
	/**
	 * 发送手机验证码（注册、忘记密码）
	 */
	public void user_verify(int type,String areaCode,String mobile,
			String authCode,String authCodeOld){
		// Unlike most builders, this one works without a stored user. userId falls back to 0 when
		// getBrand returns null.
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			
			// The fallback 0 is sent as text in both copies.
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
			// An empty authCodeOld is still sent, so the signing string contains authCodeOld= with
			// nothing after it.
			params.addQueryStringParameter("authCodeOld",authCodeOld);
			params.addQueryStringParameter("mobile",mobile);
			params.addQueryStringParameter("authCode",authCode);
			params.addQueryStringParameter("userId",userId);
			// Because userId is always present in params, even as the fallback 0, the re-login
			// branch in httpsend is active for this call.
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
		// Links a third-party account to the stored user. Channel, code, remote id, nickname, sex,
		// avatar address and place fields go into both copies in the same order.
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			// The stored row must exist here. Without it getUserId throws, the exception is
			// printed, and nothing is sent.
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
		// Requests the list of terms for the stored user. false keeps timeout codes as plain
		// errors.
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
		// Confirms or rejects terms. The id list becomes JSON array text such as [3,7] and goes
		// out as versionIds. An empty list gives [], and a null list throws inside the try, so
		// nothing is sent.
		try { 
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
			// confirm is sent as status in decimal text, after versionIds in both copies.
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
		// Fetches the brand list for the library filters; false turns off the re-login handling.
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
		// A null list is treated as empty, so brandIds always goes out, as [] when nothing is
		// selected.
		if (brandIds!=null) {
			for (int i = 0; i < brandIds.size(); i++) {
				brandIds_json.put(brandIds.get(i));
			}
		}
		//tag列表
		JSONArray tagIds_json = new JSONArray();
		// The same null handling for tags: a null tagIds still sends tagIds=[].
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
			
			// url_link grows step by step next to params. Each optional value below is added to
			// both or to neither, keeping the signature aligned with what is sent.
			String url_link = http_con.LibGroup_findPatternList.replace(HttpConstants.HeaderUrl+"/", "") + "?"
					 
					+"appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()
					+"&lang="+lang+"&machineId="+machineId  ;
			
			// sort is always sent, even when negative.
			params.addQueryStringParameter("sort",""+sort);
			url_link+="&sort="+sort;
			
			// An empty keyword is left out. A null keyword makes equals throw here inside the try,
			// so the request is skipped and only a stack trace is printed.
			if (!keyword.equals("")) {
				params.addQueryStringParameter("keyword",keyword);
				url_link+="&keyword="+keyword;
			} 
			
			// A time of zero or less means no filter and is left out. For example, startTime 0 and
			// endTime 5000 send only endTime=5000.
			if (startTime>0) {
				params.addQueryStringParameter("startTime",startTime+"");
				url_link+="&startTime="+startTime;
			} 
			
			if (endTime>0) {
				params.addQueryStringParameter("endTime",endTime+"");
				url_link+="&endTime="+endTime;
			} 
			
			// The JSON text is added unencoded to the signing string, for example brandIds=[2,5].
			params.addQueryStringParameter("brandIds",brandIds_json.toString());
			url_link+="&brandIds="+brandIds_json.toString();
			
			
			params.addQueryStringParameter("tagIds",tagIds_json.toString());
			url_link+="&tagIds="+tagIds_json.toString();
			
			params.addQueryStringParameter("page",""+page);
			url_link+="&page="+page; 
			
			// The page size is fixed at 30 rows per page for this query.
			params.addQueryStringParameter("rows",30+""); 
			url_link+="&rows="+30; 
			
			
			 
			// The caller decides whether a timeout reply triggers an automatic login.
			httpsend(url_link,isCheckLoginOutTime,params,http_con.LibGroup_findPatternList);
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	
	/**
	 * 查询库图片
	 */
	public void LibResource_findByGroup(int groupid){
		// Fetches the images of one library group. groupid goes out under the name id.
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
		// Starts a resource-pack download. It returns the xUtils handler so the caller can keep
		// hold of the running download, or null when anything fails before the download starts,
		// such as a missing stored user.
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			 
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("groupId",""+groupId);
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId); 
			
			// tokenid goes into the signing string only. The arguments line up with httpDown's
			// url, params, path and name: the signing string, params, the endpoint to fetch, and
			// the local file path.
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
		// Reached only after an exception was printed. The caller must be ready for null.
		return null;
	}
	
	/**
	 * 查询tagList，用户标签列表
	 */
	public void Tag_List(){
		// Fetches the user's tag list; false turns off the re-login handling.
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
		// Checks the password set on a resource group. tokenid is signed but not sent as a
		// parameter.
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
			// mark is the stored soid preference, or the app's own package name when none is
			// stored. This is the same fallback the senders use for the soid parameter.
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
				
				// The mark value appears between userId and lang in both copies.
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
				// Uses the same endpoint as libResource_findLibrary with mark fixed at 0. Both tag
				// their replies with the same endpoint string, so the listener cannot tell them
				// apart by tag alone.
				try {
					user_date brand = UserLoginDate.getBrand(db) ;
					 
					final RequestParams params = new RequestParams();
					params.addQueryStringParameter("appid","YOUR_APP_ID"); 
					params.addQueryStringParameter("userId",brand.getUserId());
					// The literal 0 is used in params and as &mark=0 in the signing string.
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
			// The mark argument is sent under the name groupId.
			try {
				user_date brand = UserLoginDate.getBrand(db) ;
				 
				final RequestParams params = new RequestParams();
				params.addQueryStringParameter("appid","YOUR_APP_ID");
				params.addQueryStringParameter("userId",brand.getUserId());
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
		// tokenid is signed only. type and token come after userId in params and after tokenid and
		// userId in the signing string.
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
		
		// type is fixed at 2 for extraction. The int 2 is concatenated into the signing string as
		// the digit 2, matching the text "2" in params.
		try {
			user_date brand = UserLoginDate.getBrand(db) ;
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid","YOUR_APP_ID");
			params.addQueryStringParameter("userId",brand.getUserId());
			params.addQueryStringParameter("lang",lang);
			params.addQueryStringParameter("machineId",machineId);
			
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
		// Adds a product and an amount to the cart. tokenid is signed but not sent.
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
		// Adds a library group to the cart through the ShopCart_addGroup endpoint. Replies are
		// tagged with that endpoint string.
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
		// Looks up the cart groups of the stored user.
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
		// The conversion loop runs before the try. A null ids list therefore throws out of this
		// method to the caller instead of being printed.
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
			
			// The JSON text of the ids sits between userId and lang in the signing string, the
			// same order as in params.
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
	



	/**
	 * 检查商品组合
	 * 
	 * @param groupId
	 */
	public void ShopCart_checkGroup(int groupId) {
		// Here the signing string is built before params. The order does not matter, because the
		// two are independent until httpsend combines them.
		try {
			user_date user = UserLoginDate.getBrand(db);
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
			e.printStackTrace();
		}
	}

	/**
	 * 加入订单
	 */
	public void ShopOrder_addGroup(List<Integer> cartIds) {
		// Creates an order from cart entries. The list is converted before the try, so a null
		// cartIds throws to the caller.
		JSONArray cids = new JSONArray();
		for (int i = 0; i < cartIds.size(); i++) {
			cids.put(cartIds.get(i));
		}
		try {
			user_date user = UserLoginDate.getBrand(db);
			// tokenid appears in the signing string only; params carry userId and cartIds.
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
		// Lists the groups in the user's orders. Only identity fields are sent.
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

	/**
	 * Sends nothing. It returns a ready, signed query string for shopOrder_findGroup that a caller
	 * can append to that endpoint.
	 */
	public String getMD5_shopOrder_findGroup(String ids) {
		try {
			user_date user = UserLoginDate.getBrand(db);
			// ids is placed between square brackets exactly as given, so for ids 4,9 the query
			// holds ids=[4,9]. callback=handler ends both strings.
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
			// Same fields as the hashed string minus appkey, so appkey affects the hash but never
			// appears in the returned text. No soid or ver is added, unlike the httpsend
			// signature.
			String mpar = "?appid=" + "YOUR_APP_ID" + "&userId="
					+ user.getUserId()+ "&ids=[" + ids + "]" + "&lang=" + lang
					+ "&machineId=" + machineId+"&callback=handler";
			// The result reads ?appid=...&ids=[4,9]...&callback=handler&s= followed by 32 hex
			// digits.
			return mpar + "&s=" + stringToMD5(url);
		} catch (Exception e) {
			e.printStackTrace();
			// An empty string, for example when no stored user exists, tells the caller that
			// nothing usable was built.
			return "";
		}

	}

	/**
	 * 快速选购商品组合 groupId 组合id
	 */
	public void shopOrder_addGroupFast(String groupId) {
		// Orders a group directly. groupId is a string here and is sent unchanged.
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
		// Sends an anti-fake code for checking, with the stored userId.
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
		// Marks an order as received. tokenid is signed only, and id is appended last in both
		// copies.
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
		// The ids list is converted before the try, so a null list throws to the caller. The JSON
		// text goes out as ids.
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
		// Lists the user's orders of one shop type.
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
		// Same as the single-argument shopOrder_find plus an ids filter. A null ids throws before
		// the try is reached.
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
		// Lists the cart contents for one shop type.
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
		// Requests the count for one shop type; the reply is tagged with the shopCart_count
		// endpoint.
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
		// Requests the full product category tree for the stored user.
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
		// Requests the categories under parentId.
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
		// Every optional filter is tested twice, once for params and once for the signing string,
		// with identical conditions. Change them together, or the two copies name different
		// fields.
		try {
			user_date user = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", user.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// A negative sort or categoryId is left out, while zero is sent.
			if (sort >= 0) {
				params.addQueryStringParameter("sort", sort + "");
			}
			if (categoryId >= 0) {
				params.addQueryStringParameter("categoryId", categoryId + "");
			}
			// keyword is left out only when null. An empty keyword is still sent as keyword=.
			if (keyword != null) {
				params.addQueryStringParameter("keyword", keyword + "");
			}

			// Negative times are left out, while zero is still sent. For example, startTime 0 and
			// endTime -1 send startTime=0 and no endTime. isSh and isEn carry this decision into
			// the signing string below.
			int isSh = startTime < 0 ? -1 : startTime == 0 ? 0 : 1; // 开始时间
			if (isSh >= 0) {
				params.addQueryStringParameter("startTime", startTime + "");
			}
			int isEn = endTime < 0 ? -1 : endTime == 0 ? 0 : 1; // 结束时间
			if (isEn >= 0) {
				params.addQueryStringParameter("endTime", endTime + "");
			}
			// The ids become JSON text such as [1,2] under tagIds.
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
			// This filter goes out as Ids, with a capital I, in both copies.
			if (Ids != null) {
				JSONArray tagids = new JSONArray();
				for (int i = 0; i < Ids.size(); i++) {
					tagids.put(Ids.get(i));
				}
				params.addQueryStringParameter("Ids", tagids.toString());
			}
			// The base signing string holds only identity fields. The same tests below then append
			// each filter in the order params received it.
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
				// The array is rebuilt from the same list, so its text equals the one sent in
				// params.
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
			// Both branches differ only in the flag, which equals isCheckLoginOurTime.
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
		// Changes the amount of one cart entry. tokenid is signed only.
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
		// Adds content of a shop type to the cart with an amount.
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
		// Places an order for the listed cart entries. The list is converted before the try, so a
		// null cartIds throws to the caller.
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
			// A null remark becomes the text null in params, matching what concatenation puts into
			// the signing string.
			params.addQueryStringParameter("remark", remark + "");
			httpsend(url, true, params, http_con.shopOrder_add);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public void shopOrder_addFast(List<Integer> cartIds,int shopType,int addressId,String remark,int amount) {

		// Only the first cart id is used, and it is sent as contentId. An empty list sends 0, and
		// a null list throws here, outside the try.
		int contentId = 0;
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
			params.addQueryStringParameter("remark",remark+"");
			params.addQueryStringParameter("amount",amount+"");
			String url = http_con.shopOrder_addFast.replace(HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&tokenid="
					+ brand.getTokenId() + "&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId;
			// These fields come after the identity fields in the signing string, in the same order
			// as params.
			url +=( "&contentId=" +contentId +"&shopType="+shopType+ "&addressId="+addressId+"&remark="+remark+"&amount="+amount);
			httpsend(url,true, params,http_con.shopOrder_addFast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Previews an order for one item. cartId goes out under the name contentId.
	 */
	public void shopOrder_findPreview(int cartId,int amount,int shopType) {

		try {
			user_date brand = UserLoginDate.getBrand(db);

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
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
	/**
	 * Previews an order for several cart entries sent as a JSON array. A null list throws before
	 * the try.
	 */
	public void shopOrder_findPreview(List<Integer> cartIds,int shopType) {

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
			params.addQueryStringParameter("cartIds", json.toString());
			params.addQueryStringParameter("shopType",shopType+"");
			String url = http_con.shopOrder_findPreview.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&tokenid="
					+ brand.getTokenId() + "&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId;

			// The same JSON text and shop type are appended after machineId, as in params.
			url+="&cartIds="+json.toString()+"&shopType="+shopType;
			httpsend(url,true, params,http_con.shopOrder_findPreview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the links of one product for a shop type.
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
	    /**
	     * Requests one page of the user's likes.
	     */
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
	    /**
	     * Likes a library group for the stored user.
	     */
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

	/**
	 * Requests one page of comments on a group. false keeps a timeout reply as a plain error.
	 */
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

			httpsend(url, false, params,http_con.ActComment_findByGroupId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Requests one page of comments written by the user.
	 */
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

	/**
	 * Requests one page of replies under a parent comment.
	 */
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

	/**
	 * Posts a comment, or a reply when parentId names a parent, on a group. content is
	 * concatenated with an empty string, so null is sent as the text null.
	 */
	public void ActComment_add(int groupId ,int parentId,String content) {
		try {

			user_date brand = UserLoginDate.getBrand(db);
			
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("groupId",groupId+"");
			params.addQueryStringParameter("parentId", parentId+"");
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
	 * Shares the ActComment_add endpoint and tag with the group overload, but sends productId and
	 * orderId instead. This one passes false and the other passes true for the re-login handling.
	 */
	public void ActComment_add(int productId,String content,int orderId){
		try {

			user_date brand = UserLoginDate.getBrand(db);

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", brand.getUserId());
			params.addQueryStringParameter("productId", productId+"");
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



	/**
	 * Requests one page of the user's downloads.
	 */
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
	 * fvrtType is sent under the name shopType in both copies.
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
	 * Adds a favourite for a product, a group or both.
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
			// Both tests use -1, so passing -1 for productId and groupId sends neither id.
			if(groupId != -1)
				params.addQueryStringParameter("groupId", groupId+"");

			String url = http_con.ActFavor_add.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="
					+ brand.getUserId() + "&lang="+lang+"&machineId="+machineId;

			// The same -1 tests are repeated for the signing string, so an omitted id is missing
			// from both copies.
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
	/**
	 * Requests one page of the user's view history.
	 */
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
	 * Records a view. Both ids are always sent, including -1, unlike ActFavor_add.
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
	
	/**
	 * Requests one page of the user's shares.
	 */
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
	 * Records a share. Both ids are always sent.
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
	 * Removes a like. Both ids are always sent, even when one is -1.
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
	 * Removes a favourite. An id of -1 is omitted from both copies, as in ActFavor_add.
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

			// These tests must match the ones above so params and the signing string list the same
			// ids.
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




    /*****************************************
     **************** 活动评论 ****************
     ****************************************/

    /**
     * 取消评论
     */
    public void actComment_cancel(int productId,int id) {
        // Withdraws a comment identified by id on a product.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("productId", productId+"");
            params.addQueryStringParameter("id", id+"");
            // bf is the plain query without a leading question mark. It is joined to the relative
            // path with one, giving the same form as the inline strings above.
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&productId=" + productId
                    + "&id=" + id
                   ;
            String url = http_con.actComment_cancel.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actComment_cancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞活动查看列表
     */
    public void actAgree_find(int productId,int groupId, int page) {
        // Lists likes for a product or group page by page. All three numbers are always sent.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("productId", productId+"");
            params.addQueryStringParameter("groupId", groupId+"");
            params.addQueryStringParameter("page", page+"");

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&productId=" +  productId
                    + "&groupId=" +  groupId
                    + "&page=" +  page
                    ;
            String url = http_con.actAgree_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actAgree_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏活动查看列表
     */
    public void actFavor_find(int productId,int groupId, int page) {
        // Lists favourites for a product or group page by page.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("productId", productId+"");
            params.addQueryStringParameter("groupId", groupId+"");
            params.addQueryStringParameter("page", page+"");

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&productId=" +  productId
                    + "&groupId=" +  groupId
                    + "&page=" +  page
                    ;
            String url = http_con.actFavor_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actFavor_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 活动浏览查看列表
     */
    public void actView_find(int productId,int groupId, int page) {
        // Lists views for a product or group page by page.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("productId", productId+"");
            params.addQueryStringParameter("groupId", groupId+"");
            params.addQueryStringParameter("page", page+"");

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&productId=" +  productId
                    + "&groupId=" +  groupId
                    + "&page=" +  page
                    ;
            String url = http_con.actView_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actView_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 活动评论
     */
    public void actComment_find(int productId, int page) {
        // Lists comments on a product page by page.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("productId", productId+"");
            params.addQueryStringParameter("page", page+"");

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&productId=" +  productId
                    + "&page=" +  page
                    ;
            String url = http_con.actComment_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actComment_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询评论 with 父评论
     */
    public void actComment_findParent(int id) {
        // Fetches one comment together with its parent.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("id", id+"");

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&id=" + id
                    ;
            String url = http_con.actComment_findParent.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actComment_findParent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************************
     **************** 版本 ****************
     ****************************************/

    /**
     * 版本升级更新
     */
    public void version_checkAndroid(int type) {
        // mark is chosen from the stored soid preference before the request is built.
        String mark;
        String soid = SPfactory.getString(Constants.soid, context);
        // An empty preference gives the app's own package name as mark.
        if (soid.equals("")) {
            mark = "com.zalrevio.v11";
        }else{
            // When the app's name equals the app_name_p string resource, a separate CheckAndroid
            // request is fired first with the stored soid, and mark becomes a fixed package name.
            // Otherwise mark is the stored soid.
            if (AppUtils.getAppName(context).equals(context.getResources().getString(R.string.app_name_p))){
                CheckAndroid(1,soid);
                mark = "com.hide.v11";
            }else {
                mark = soid;
            }
        }
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("code", type + "");
            params.addQueryStringParameter("mark", mark);
            // facadeMark is always the raw stored soid, so it goes out empty when no soid is
            // stored.
            params.addQueryStringParameter("facadeMark", soid);
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            // The device's Android API level, for example 30 on Android 11, is sent so the reply
            // can depend on the platform.
            int apiLevel = Build.VERSION.SDK_INT;//API等级
            params.addQueryStringParameter("apiLevel", apiLevel + "");
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&code=" + type
                    + "&mark=" + mark
                    + "&facadeMark=" +  soid
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&apiLevel=" + apiLevel
                    ;

            String url = http_con.version_checkAndroid.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            // false: no automatic login around the version check.
            httpsend(url, false, params, http_con.version_checkAndroid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs apart from httpsend. It signs and sends by itself, and its reply is never parsed or
     * given to the listener; it is only written to checkAndroid.log.
     */
    public void CheckAndroid(int type,String mark) {
        try {
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("code", type + "");
            params.addQueryStringParameter("mark", mark);
            // lang and machineId are fixed literals here rather than the instance fields. type
            // doubles as both code and ver, and mark doubles as soid.
            params.addQueryStringParameter("lang","cn");
            params.addQueryStringParameter("machineId","123");
            params.addQueryStringParameter("soid",mark);
            params.addQueryStringParameter("ver", type + "");
            String bf = "appid="+"YOUR_APP_ID"
                    +"&appkey="+"YOUR_APP_KEY"
                    + "&code=" + type
                    + "&mark=" +  mark
                    + "&lang=cn"
                    + "&machineId=123"
                    + "&soid=" + mark
                    + "&ver=" + type
                    ;
            // 签名: 请求路径与参数的 MD5
            bf = stringToMD5("artpro-service/version/checkAndroid.action?"+bf);
            // s is added after hashing, so it is not part of its own input. The hashed text is the
            // fixed path plus the query above.
            params.addQueryStringParameter("s",  bf);
            // Each of the three timeouts is 10 seconds. This call ignores the shared outTime and
            // retryCount.
            HttpUtils httpUtils=new HttpUtils(10 * 1000);
            httpUtils.configSoTimeout(10*1000);
            httpUtils.configTimeout(10*1000);
            // A cache lifetime of 1 ms, used by every sender in this class, stops identical GETs
            // from being answered from the xUtils cache.
            httpUtils.configCurrentHttpCacheExpiry(1);
            // The address is HeaderUrl plus the same path that was hashed.
            httpUtils.send(HttpRequest.HttpMethod.GET, HttpConstants.HeaderUrl+"/artpro-service/version/checkAndroid.action", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            // The raw reply text is written under the app's files directory in the
                            // V11NAIL folder.
                            FileMassege.writeTxtToFile(response.result,FileMassege.getFilesDir()+ Constants.V11NAIL,"checkAndroid.log");
                        }
                        @Override
                        public void onStart() {
                        }
                        // Failures are ignored, so a failed check leaves no log and no callback.
                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本数据获取
     */
    public void version_checkData() {
        // Requests version data for the stored user; false turns off the re-login handling.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    ;
            String url = http_con.version_checkData.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, false, params, http_con.version_checkData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本更新
     */
    public void version_check() {
        //检测版本号
        List<String> marks=new ArrayList<String>();

        // Fixed resource marks whose versions are checked. Order only affects the order of the
        // JSON array sent.
        marks.add("plugin_pdf");
        marks.add("enc_7688_control");
        marks.add("enc_5350_control");
        marks.add("enc_7688_firmware");
        marks.add("enc_5350_firmware");
        marks.add("enc_7688_initial");
        marks.add("enc_5350_initial");
        marks.add("enc_T1200");
        marks.add("enc_T1300");
        marks.add("android_translate");
        marks.add("Print_Setting");
        marks.add("Print_Setting_Translate");
        marks.add("Print_Setting_default");
        //PDFJS文件夹检测
        marks.add("PDFJS");
        // The next three marks depend on the context, through Constants.getInitializationPattern.
        marks.add(Constants.getInitializationPattern(context,"Initialization"));

        marks.add(Constants.getInitializationPattern(context,"guide_start"));

        //结束引导标记
        marks.add(Constants.getInitializationPattern(context,"guide_end"));
        // The preference stored under SYLDVHC is passed to Language.Text, and the returned text is
        // split into entries at A%.
        String LANGUIGE=SPfactory.getString("SYLDVHC",context);
        String text= Language.Text(LANGUIGE,context);
        String[] txts=text.split("A%");
        for(int i=0;i<txts.length;i++){
            // Only entries with exactly three comma-separated fields contribute, and they
            // contribute their third field. For example, a,b,c adds c, while a,b or a,b,c,d add
            // nothing.
            String[] sources=txts[i].split(",");
            if(sources.length==3){
                marks.add(sources[2]);
            }
        }
        // The list is copied into an array and sent through get, which is this instance.
        String[] str = new String[marks.size()];
        marks.toArray(str);
        get.version_check(str);
    }

    public void version_check(String[] marks) {
        try {
            JSONArray jarr = new JSONArray();
            // A null array sends marks=[].
            if (marks != null) {
                for (int i = 0; i < marks.length; i++) {
                    jarr.put(marks[i]);
                }
            }
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            // The marks array goes out as JSON text, for example ["plugin_pdf","PDFJS"].
            params.addQueryStringParameter("marks", jarr.toString());
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&marks=" +  jarr.toString()
                    ;
            String url = http_con.version_check.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, false, params, http_con.version_check);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************************
     **************** 地区 ****************
     ****************************************/

    //区域数据,级联查询
    public void area_findCountryList() {
        // Needs no stored user and has no try block. Only identity fields and the relative path
        // make up the signature.
        RequestParams params = new RequestParams(); // 查询字符串参数
        params.addQueryStringParameter("appid", "YOUR_APP_ID");
        params.addQueryStringParameter("lang", lang);
        params.addQueryStringParameter("machineId", machineId);
        String bf = "appid=" + "YOUR_APP_ID"
                + "&appkey=" + "YOUR_APP_KEY"
                + "&lang=" + lang
                + "&machineId=" + machineId
                ;
        String url = http_con.area_findCountryList.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
        httpsend(url, true, params, http_con.area_findCountryList);
    }

    //区域数据,级联查询
    public void area_findByParentId(long parentId) {
        // Requests the child areas of parentId. A long id is written as its decimal digits.
        RequestParams params = new RequestParams(); // 查询字符串参数
        params.addQueryStringParameter("appid", "YOUR_APP_ID");
        params.addQueryStringParameter("parentId", parentId + "");
        params.addQueryStringParameter("lang", lang);
        params.addQueryStringParameter("machineId", machineId);
        String bf = "appid=" + "YOUR_APP_ID"
                + "&appkey=" + "YOUR_APP_KEY"
                + "&parentId=" + parentId
                + "&lang=" + lang
                + "&machineId=" + machineId
                ;
        String url = http_con.area_findByParentId.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
        httpsend(url, true, params, http_con.area_findByParentId);
    }

    /**
     * 获取客户地区列表
     */
    public void areaConfig_findByUserId() {
        // Requests the area list configured for the stored user.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    ;
            String url = http_con.areaConfig_findByUserId.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.areaConfig_findByUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告列表 position
     */
    public void ad_find(int position, boolean is) {
        // Requests the adverts for a position. is becomes the re-login flag in httpsend.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("position", position + "");
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&position=" + position
                    ;
            String url = http_con.ad_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, is, params, http_con.ad_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 联系我们列表
     */
    public void contact_find(int type) {
        // The stored user is read but not used, so no userId is sent and the re-login branch
        // cannot fire.
        try {
            UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("type", type + "");
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&type=" + type
                    ;
            String url = http_con.contact_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.contact_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************************
     **************** 通用部分 ****************
     ****************************************/

    //上传文件
    public void common_upload(String path) {
        // Uploads a file by path as a multipart POST.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    ;
            String url = http_con.common_upload.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            // When the file is missing, the POST still goes out, just without fileName and
            // fileData.
            if (FileMassege.fileIsExists(path)) {
                File file = new File(path);
                params.addBodyParameter("fileName", file.getName());
                params.addBodyParameter("fileData", file);
            }
            http_update_fiel(url, params, http_con.common_upload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传文件 module
    public void common_upload(int page, File file) {
        // Uploads the file under a module number.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("module", page + "");
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&module=" + page
                    ;
            String url = http_con.common_upload.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            // A null file sends nothing and calls no listener.
            if (file != null) {
                params.addBodyParameter("fileName", file.getName());
                params.addBodyParameter("fileData", file);
                http_update_fiel(url, params, http_con.common_upload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //上传文件 module.path
    public void common_upload(int page, String path) {
        // Zips the file at path under a module number, then uploads the zip.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("module", page + "");
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&module=" + page
                    ;
            String url = http_con.common_upload.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;

            //压缩文件
            if(page==1){
                // Modules 1 and 2 each zip with their own password, and any other module zips with
                // an empty password. The zip is written beside the source, with .log in the path
                // replaced by .zip.
                ZIP4J.zip(path,path.replace(".log",".zip"),"YOUR_ZIP_PASSWORD_1");
            }else if(page==2){
                ZIP4J.zip(path,path.replace(".log",".zip"),"YOUR_ZIP_PASSWORD_2");
            }else{
                ZIP4J.zip(path,path.replace(".log",".zip"),"");
            }
            //设置上传zip
            if (FileMassege.fileIsExists(path.replace(".log",".zip"))) {
                File file = new File(path.replace(".log",".zip"));
                params.addBodyParameter("fileName", file.getName());
                params.addBodyParameter("fileData", file);
            }else{
                // Returns without sending anything or calling the listener.
                return;
            }
            http_update_fiel(url, params, http_con.common_upload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



	/**
	 * Each method sends one request for the user returned by UserLoginDate.getBrand(db). Every
	 * parameter is built twice: once in RequestParams and once as a query string on the endpoint path.
	 * Both copies go to the sender together with the full endpoint. Nothing is returned to the caller.
	 */
	//=====公共
	/** 查询参数 */
	public void spx_find(){
		// The stored user is read and discarded, so no userId is sent. false turns off the
		// re-login handling as well.
		try {
			UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			String url = http_con.spx_find.replace(HttpConstants.HeaderUrl+"/","") + 
					   "?appid=YOUR_APP_ID"+
					   "&appkey=YOUR_APP_KEY"+
					   "&lang="+lang+
					   "&machineId="+machineId+"";
			
			httpsend(url, false, params, http_con.spx_find);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 参数键值查询
	 * @param mark 参数键 */
	public void common_findKey(String mark){
		// Looks up the value stored under the key mark.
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
		// Lists all addresses of the stored user.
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
		// Adds an address. The capitalised argument names go out in lowercase: contact, phone,
		// areaId and detail.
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
	 * Updates an address. IsDefault is sent as its decimal text under isDefault.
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
		// Deletes the address with the given id.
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
	 * Submits an address for audit with attached files through the upload sender. An id of -1
	 * leaves id out of both copies.
	 */
	public void address_audit(int id,String Contact,String Phone,int AreaId,String Detail,String machineCode,String ResourceJson,List<String> files) {
		try {
			user_date id1 =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id1.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			// The same -1 test guards the signing string below, so the two copies stay in step.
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
			
			// Each path that exists adds a pair under the repeated names fileNames and fileDatas.
			// Missing paths are skipped silently, and a null list throws inside the try, so
			// nothing is sent.
			for (int i=0;i<files.size();i++){
				if(FileMassege.fileIsExists(files.get(i))){//list是否有文件存在
					File file=new File(files.get(i));
					params.addBodyParameter("fileNames",file.getName());
					params.addBodyParameter("fileDatas",file);
				}
			}
			
			// The file body fields are not part of the signed text; only the query fields are.
			http_update_fiel(url, params, http_con.address_audit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Goes through the upload sender, so this lookup is a POST with no body parts.
	 */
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

			
			http_update_fiel(url, params, http_con.address_findAudit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//========支付sign
	//交易-sign
	public void pay_sign(int orderId,String channel){
		// Requests payment signing data for an order and channel. tokenid is signed only.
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
	/**
	 * Reports a finished payment for an order and channel. The fields match pay_sign.
	 */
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
		// Lists the user's wallet balances. tokenid is signed only.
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
		// Requests a withdrawal. Currency goes out as currency in lowercase.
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
		// flow is an Integer, so a null value is sent as the text null in both copies.
		try {
			user_date id =UserLoginDate.getBrand(db);
			
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			params.addQueryStringParameter("currency", currency);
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
		// Lists all currencies for the stored user.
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
		// Searches media entries, with each filter optional.
		try {
			user_date id =UserLoginDate.getBrand(db);
			
			RequestParams params = new  RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			String sortTxt="";
			// A sort of -1 is left out. The fragment for the signing string is prepared here and
			// spliced in below.
			if(sort!=-1){
				params.addQueryStringParameter("sort", sort + "");
				sortTxt="&sort="+sort;
			}
			String keywordTxt="";
			// A keyword is left out when null or empty, unlike phyProduct_find, which still sends
			// an empty one.
			if(keyword!=null && !keyword.equals("")){
				params.addQueryStringParameter("keyword", keyword);
				keywordTxt="&keyword="+keyword;
			}
			String categoryIdTxt="";
			if(categoryId!=-1){
				params.addQueryStringParameter("categoryId", categoryId + "");
				categoryIdTxt="&categoryId="+categoryId;
			}
			// page is always sent.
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
		// Lists comments on a media entry, page by page.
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
			
			// A parentId of -1 is left out. When present, it sits after page in the signing
			// string.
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
		// Posts a comment on a media entry. mediaId and parentId are each omitted when -1.
		try {
			user_date id =UserLoginDate.getBrand(db);
			RequestParams params = new  RequestParams();
			
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", id.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			
			params.addQueryStringParameter("type", type + "");
			if(mediaId!=-1){
				params.addQueryStringParameter("mediaId", mediaId + "");
			}
			
			if(parentId!=-1){
				params.addQueryStringParameter("parentId", parentId + "");
			}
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
			  
			  // content always ends the signing string, after the optional ids.
			  url+="&content="+content;
			httpsend(url, true, params, http_con.mediaAct_add);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**根据美客号ID，获取摘要信息
	 * @param id1*/
	public void media_findOutline(int id1){
		// The local variable id holds the stored user, and the argument id1 is sent as id.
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
	 * Fetches a media comment with its parent, by id.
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





	// Request builders for the printer, FAQ, notice and message topic calls.
/************************printer*******************************************/
	public void printer_checkStatus(String sn,boolean isshow){
		// isshow becomes the re-login flag in httpsend.
		try {
			
			user_date brand=UserLoginDate.getBrand(db);
			RequestParams params_this =new RequestParams();
			params_this.addQueryStringParameter("appid", "YOUR_APP_ID");
			params_this.addQueryStringParameter("userId", brand.getUserId());
			params_this.addQueryStringParameter("lang", lang);
			params_this.addQueryStringParameter("machineId", machineId);
			params_this.addQueryStringParameter("sn", sn);
			String url_ = http_con.printer_checkStatus.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+"&machineId="+machineId+"&sn="+sn;
			httpsend(eturl,isshow,params_this,http_con.printer_checkStatus);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends a printer serial and the k value.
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
			// The serial and k are written to the debug log under the tag license.
			MyLog.d("license", "sn: "+sn+"  k: "+k);
			httpsend(eturl,true,params_this,http_con.printer_apply);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends the printer serial to the stop endpoint.
	 */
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
	 * The Wi-Fi name and password for the printer travel in both params and the signing string.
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
			params_this.addQueryStringParameter("createTime", createTime+"");
			
			String url_ = http_con.printer_updateWiFi.replace(HttpConstants.HeaderUrl+"/", "");
			String eturl=url_+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&userId="+brand.getUserId()+"&lang="+lang+"&machineId="+machineId+"&sn="+sn+
					"&ssid="+ssid+"&password="+password+"&createTime="+createTime;
		
			// false: an expired-login reply is passed to onError with no automatic login.
			httpsend(eturl,false,params_this,http_con.printer_updateWiFi);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Requests the Wi-Fi settings stored for a printer serial.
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
		// Searches FAQ entries, page by page with a caller-chosen page size. keyword is always
		// sent, and null becomes the text null in the signing string.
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
	 * Records agreement status for a FAQ entry.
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
		// Searches notices of the listed types. The list becomes JSON text sent as types, and a
		// null list throws inside the try, so nothing is sent.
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
			params_this.addQueryStringParameter("keyword", keyword);
			params_this.addQueryStringParameter("page", page+"");
			params_this.addQueryStringParameter("rows", rows+"");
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
	
	/**
	 * Sets the view status of several notices. The array is converted to JSON text such as [4,8].
	 */
	public void notice_updateView(Integer[] list,int status){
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
		// Lists message topics the user sent, page by page.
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
	
	/**
	 * Lists message topics the user received, page by page.
	 */
	public void msgTopic_findByReceiverId( int page,int rows){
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
	
	/**
	 * Opens a new message topic.
	 */
	public void msgTopic_add( String title,String content,List<String> resourceJson ){
		JSONArray ids_re=new JSONArray();
		// A null resource list gives resourceJson=[].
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
	 * Adds a reply to topic id, with the same title, content and resource fields as msgTopic_add.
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
	 * Closes topic id with a rating.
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
	 * Fetches one page of messages in topic id.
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
	
	/**
	 * Deletes the listed topics. The ids go out as JSON text.
	 */
	public void msgTopic_delete( List<Integer> list ){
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
	
	/**
	 * Deletes the listed notices. The ids go out as JSON text.
	 */
	public void notice_delete( List<Integer> list ){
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
	




	/**
	 * POST sender for multipart uploads and a few lookups. It signs like httpsend, but uses a
	 * fixed 10-second timeout, leaves the shared retry settings alone and never attempts re-login.
	 */
	public void http_update_fiel(String url, RequestParams params,
                                 final String url_p) {// 文件上传
		// Same soid fallback as the other senders: an empty preference gives the app's package
		// name.
		String soff = SPfactory.getString(Constants.soid, context);
		if (soff.equals("")) {
			soff = "com.zalrevio.v11";
		}
		// A null url sends the request without soid, ver or s.
		if (url != null) {
			params.addQueryStringParameter("soid", soff);
			params.addQueryStringParameter("ver", versionCode + "");
			// s is the MD5 of the signing string followed by &soid= and &ver=. For soid
			// com.zalrevio.v11 and version 12, the text hashed ends in
			// &soid=com.zalrevio.v11&ver=12.
			params.addQueryStringParameter(
					"s",
					HttpGet.stringToMD5(url + "&soid=" + soff + "&ver="
							+ versionCode));

		}

		// A fixed 10-second timeout, independent of outTime.
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(1);
		http.send(HttpRequest.HttpMethod.POST, url_p, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseJSON j = null;
						try {
							j = HttpJSON.base(responseInfo.result);

						} catch (Exception e) {
							e.printStackTrace();
						}

						// errCode 0 is success.
						if (j != null) {
							if (j.getErrCode().equals("0")) {
								if (interface_h != null) {
									// A success without data reaches the listener as the string 0,
									// so onSuccess_ is never given null from this sender.
									if(j.getData()!=null){
										interface_h.onSuccess_(j.getData(),
												url_p);
									}else{
										interface_h.onSuccess_("0",
												url_p);
									}
								}
							} else {
							    // Error 30064 shows a toast and does not call the listener.
							    if(j.getErrCode().equals("30064")){
                                    Toast.makeText(context,"file does not exist ", Toast.LENGTH_SHORT).show();
							    }else{
									// Errors tagged with the printer_updateWiFi endpoint are not
									// reported to the listener.
									if (!url_p.equals(http_con.printer_updateWiFi)) {
										if (interface_h != null) {
											interface_h.onError(url_p,
													j.getErrMsg(), j.getErrCode());
										}
									}
								}
							}

						} else {
							// An unparsable reply shows a toast and leaves the listener
							// uninformed.
							Toast.makeText(context, "data for null 1",Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException arg0,
                                          String arg1) {

						// Network failures of uploads to the common_upload endpoint are dropped.
						// indexOf matches any tag that contains that endpoint string.
						if (url_p.indexOf(http_con.common_upload) != -1) {

						} else {
							if (interface_h != null) {
								// Other failures reach onError with code 404 and text looked up by
								// Language.Text.
								interface_h.onError(url_p, Language.Text(
										"NDWLCXWT", context), "404");
							}
						}
					}
				});

	}
	

	/**
	 * Adds the three signing parameters and hands off. sing becomes boo_L, the flag that allows
	 * the timeout login and guest fallbacks when params carry userId.
	 */
	public void httpsend(String url, boolean sing, RequestParams params,
                         String url_p) {
		// A null url sends the request unsigned.
		if (url != null) {
			String soff = SPfactory.getString(Constants.soid, context);
			if (soff.equals("")) {
				soff = "com.zalrevio.v11";
			}
			params.addQueryStringParameter("soid", soff);
			params.addQueryStringParameter("ver", versionCode + "");
			// s is the MD5 of the caller's signing string with &soid= and &ver= appended, so each
			// builder's string must hold the same fields as its params.
			params.addQueryStringParameter(
					"s",
					HttpGet.stringToMD5(url + "&soid=" + soff + "&ver="
							+ versionCode));
		}
		// The full endpoint url_p is both the address fetched and the tag given to the listener.
		httpsend(params, url_p, sing);
	}
	
	/**
	 * Sends params as a GET to url_p, reading the shared timeout and retry count at call time. The
	 * resend paths call this overload directly with false, so a resent request cannot start a
	 * second automatic login.
	 */
	public void httpsend(final RequestParams params, final String url_p,
                         final boolean boo_L) {
		HttpUtils http = new HttpUtils(outTime);
		http.configTimeout(outTime);
		// retryCount here may already have been raised by earlier failures, up to 20.
		http.configRequestRetryCount(retryCount);
		// Cache lifetime of 1 ms, so repeated identical GETs reach the server.
		http.configCurrentHttpCacheExpiry(1);
		http.send(HttpRequest.HttpMethod.GET, url_p, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						BaseJSON j = null;
						// Logs the tag and the raw reply before parsing.
						MyLog.d("检查", "接口回调  url:" + url_p + " response:" + responseInfo.result);
						// Any reply, even an error code, counts as a network success and resets
						// the shared retry count and timeout.
						retryCount = 5;
						HttpGet.outTime = 10000;
						try {
							// A JSONException leaves j null, which is handled by the toast branch
							// below.
							j = HttpJSON.base(responseInfo.result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (j != null) {
							// errCode 0 means success, and the data goes to the listener with the
							// endpoint tag.
							if (j.getErrCode().equals("0")) {
								if (interface_h != null) {
									interface_h.onSuccess_(j.getData(), url_p);
								}
							} else {
								if (interface_h != null) {
									boolean UID = false;
									// Scans params for a userId entry, ignoring case. Only
									// requests that identify a user are eligible for the fallbacks
									// below.
									List<NameValuePair> parm = params.getQueryStringParams();
									for (int i = 0; i < parm.size(); i++) {
										if ("userId".equalsIgnoreCase(parm
												.get(i).getName()))
											UID = true;
									}

									// 20001 with the flag set and a userId present triggers a
									// login with the stored credentials, followed by one resend.
									if (boo_L
											&& UID
											&& "20001".equals(j.getErrCode())) {
										httpsendOutTimeLogin(params, url_p);
									}else if(boo_L
											&& UID
											&&(j.getErrCode().equals("99997")||j.getErrCode().equals("40011")||j.getErrCode().equals("30001")||j.getErrCode().equals("30005"))
											) {

										// For 99997, 40011, 30001 or 30005 the stored user's
										// status is updated and then removed, a guest login
										// replaces it, and the original params are resent. The
										// listener then hears the result of the resent request.
										UserLoginDate.UpdateUserStatus(DBLIB.DB(context));
										UserLoginDate.DElUserStatus(DBLIB.DB(context));
										httpsendUserGuest(params, url_p);
									}
									else {
										// Reached by any other code, or when the flag is false, or
										// when no userId is present.
										interface_h.onError(url_p, j.getErrMsg(), j.getErrCode());
									}
								}
							}
						} else {
							// An unparsable reply only shows a toast, and the listener is not
							// called.
							Toast.makeText(context, "data for null 2", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException arg0,
                                          String arg1) {
                        MyLog.d("检查", "接口访问失败  url:" + url_p+"超时参数:"+retryCount+","+outTime);
					    // The timeout grows as retryCount times (retryCount minus 3) seconds. From
					    // the starting 5, one failure gives 6 and 18000 ms, the next 7 and 28000
					    // ms, and at 20 it reaches 340000 ms, after which it stops growing.
					    if(retryCount<20) {
							retryCount=retryCount + 1;
							HttpGet.outTime=retryCount*((retryCount-3)*1000);
						}
						// Every failure is reported with code 404 and the localized network
						// message followed by an exclamation mark. The failed request itself is
						// not resent here.
						if (interface_h != null) {
							interface_h.onError(url_p, Language.Text(
									"你的网络好像出现问题了，请检查！", context) + "!",
									"404");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onStart() {

					}
				});
	}

	/**
	 * 以游客身份重新登录
	 */
	public void httpsendUserGuest(final RequestParams params_p,
                                  final String url_p) {
		// Logs in as a guest, then resends the original request.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		params.addQueryStringParameter("lang", lang);
        params.addQueryStringParameter("machineId",machineId);
		// Signing string for the guest call: relative path, appid, appkey, lang and machineId.
		String soid = http_con.UserGuest.replace(HttpConstants.HeaderUrl+"/", "");
		soid = soid+"?appid="+"YOUR_APP_ID"+"&appkey="+ "YOUR_APP_KEY"+"&lang="+lang+ "&machineId="+ machineId;
		// soid was just built from a string and is never null here, so this block always runs.
		if (soid != null) {
			String soff = SPfactory.getString(Constants.soid, context);
			if (soff.equals("")) {
				soff = "com.zalrevio.v11";
			}
			params.addQueryStringParameter("soid", soff);
			params.addQueryStringParameter("ver", versionCode + "");
			params.addQueryStringParameter(
					"s",
					HttpGet.stringToMD5(soid + "&soid=" + soff + "&ver="
							+ versionCode));
		}

		// Uses the shared outTime but no retry count.
		HttpUtils http = new HttpUtils(outTime);
		http.configSoTimeout(outTime);
		http.configTimeout(outTime);
		http.configCurrentHttpCacheExpiry(1);
		http.send(HttpRequest.HttpMethod.GET, http_con.UserGuest, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						BaseJSON j = null;
						try {
							j = HttpJSON.base(responseInfo.result);
						} catch (JSONException e) {

							e.printStackTrace();
						}
						if (j != null) {
							// Only with a listener present is the guest account stored and the
							// original request resent. Without one the guest reply is discarded.
							if (j.getErrCode().equals("0")) {
								if (interface_h != null) {
									MyLog.d("WebService", "UserGuest HttpGet");
									// Stores the guest account in the local user table.
									UserGuest(context, j.getData());
									// Resent with the flag false, so another timeout code on it
									// goes straight to onError.
									httpsend(params_p, url_p, false);
									// The toast text is Language.Text applied to the network
									// message with url_p appended.
									Toast.makeText(
											context,
											Language.Text(
                                                    "你的网络好像出现问题了，请检查！"
															+ url_p, context),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								// A refused guest login is reported with the server's message and
								// code, under the original tag.
								if (interface_h != null) {

									interface_h.onError(url_p, j.getErrMsg(),
											j.getErrCode());
								}
							}
						} else {
							Toast.makeText(context, "data for null 3", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException arg0,
                                          String arg1) {
						// Failure text ends with the xUtils exception code.
						if (interface_h != null) {
							interface_h.onError(url_p, Language.Text(
									"你的网络好像出现问题了，请检查！", context)
									+ arg0.getExceptionCode(), "404");

						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onStart() {

					}
				});

	}

	/**
	 * Builds a signed login request from the account and password kept in the local user row.
	 */
	public RequestParams LoginOutTimeParams() {
		DbUtils sdb = DBLIB.DB(context);
		user_date u = UserLoginDate.getBrand(sdb);
		String accountString = u.getAccount();
		String pwdString = u.getPassword();
		int sel = ToDone.isToDone(accountString, pwdString, context);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		String accountParam = "";
		if (sel == Constants.EMAIL_SELE) {
			params.addQueryStringParameter("email", accountString);
			accountParam = "&" + "email" + "=" + accountString;
		} else {
			params.addQueryStringParameter("mobile", accountString);
			accountParam = "&" + "mobile" + "=" + accountString;
		}

		// stringToMD5 is applied to the stored value, just as login applies it to the typed
		// password.
		params.addQueryStringParameter("password",

		stringToMD5(pwdString));
		params.addQueryStringParameter("lang", lang);
        params.addQueryStringParameter("machineId",machineId);
		// 签名
		String soid = http_con.login.replace(HttpConstants.HeaderUrl+"/", "");
		// The signing string mirrors the one login builds, field for field.
		soid = soid+"?appid="+"YOUR_APP_ID"+"&appkey="+ "YOUR_APP_KEY"+accountParam+"&password="+stringToMD5(pwdString)+"&lang="+lang+"&machineId="+ machineId;
		// Always true, since soid was just built from a string, so the returned params are always
		// signed.
		if (soid != null) {
			String soff = SPfactory.getString(Constants.soid, context);
			if (soff.equals("")) {
				soff = "com.zalrevio.v11";
			}
			params.addQueryStringParameter("soid", soff);
			params.addQueryStringParameter("ver", versionCode + "");
			params.addQueryStringParameter(
					"s",
					HttpGet.stringToMD5(soid + "&soid=" + soff + "&ver="
							+ versionCode));
		}
		// The returned params are sent to http_con.login by httpsendOutTimeLogin.
		return params;
	}

	/**
	 * Logs in again with the stored credentials. On success it saves the new token through
	 * login(...) and resends the original request once with automatic login disabled.
	 */
	public void httpsendOutTimeLogin(final RequestParams params_p,
                                     final String url_p) {
		HttpUtils http = new HttpUtils(outTime);
		http.configSoTimeout(outTime);
		http.configTimeout(outTime);
		http.configCurrentHttpCacheExpiry(1);
		// Goes to the plain login endpoint, so the listener never sees this call's own reply.
		http.send(HttpRequest.HttpMethod.GET, http_con.login,
				LoginOutTimeParams(), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						BaseJSON j = null;
						try {
							j = HttpJSON.base(responseInfo.result);

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (j != null) {
							// As in httpsendUserGuest, the new token is saved and the request
							// resent only when a listener is set.
							if (j.getErrCode().equals("0")) {
								if (interface_h != null) {
									// 获取新的tokenid
									login(context, j.getData());
									// params_p still holds its original soid, ver and s, because
									// this overload adds nothing.
									httpsend(params_p, url_p, false);
								}
							} else {
								if (interface_h != null) {
									// On a refused login the listener gets onSuccess_ with 0 and
									// the literal tag url, not the original tag, and
									// StartActivityClass shows a login dialog.
									interface_h.onSuccess_("0","url");
									new StartActivityClass(context)
											.LoginTipsDialog(Language.Text(
													"用户登录超时,请重新登录!", context));

								}
							}
						} else {
							Toast.makeText(context, "data for null 4", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException arg0,
                                          String arg1) {

						// Failure is reported under the original tag with code 404.
						if (interface_h != null) {
							interface_h.onError(url_p, Language.Text(
									"你的网络好像出现问题了，请检查！", context)
									+ "!!", "404");

						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onStart() {

					}
				});
	}

	/**
	 * url is only hashed into s. path is the address fetched and name is the local file path, both
	 * passed on to the xUtils download.
	 */
	public HttpHandler httpDown(String url, RequestParams params, String path,
                                String name, RequestCallBack<File> cb) {
		// A null url downloads without the signing parameters.
		if (url != null) {
			String soff = SPfactory.getString(Constants.soid, context);
			if (soff.equals("")) {
				soff = "com.zalrevio.v11";
			}
			params.addQueryStringParameter("soid", soff);
			params.addQueryStringParameter("ver", versionCode + "");
			params.addQueryStringParameter(
					"s",
					HttpGet.stringToMD5(url + "&soid=" + soff + "&ver="
							+ versionCode));
		}
		// A default HttpUtils, not the shared outTime or retryCount.
		HttpUtils http = new HttpUtils();
		// In xUtils the two flags are autoResume and autoRename, so a partial file is resumed and
		// its name kept.
		HttpHandler handler = http.download(path, name, params, true, false, cb);
		return handler;
	}

	/**
	 * Reads the installed versionName, or returns an empty string if the lookup throws.
	 */
	public String getVersion() {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	// MD5加密
	public static String stringToMD5(String plainText) {

		// Hashes the UTF-8 bytes of the input and writes each of the 16 digest bytes as two
		// lowercase hex digits, giving 32 characters. A null input makes getBytes throw a
		// NullPointerException, which the two catch clauses do not handle.
		byte[] secretBytes = null;
		try {
			secretBytes =

			MessageDigest.getInstance("MD5").digest(
					plainText.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Only these two checked exceptions are caught, and each leads to a null result.
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// Capacity 32: two characters per digest byte.
		StringBuilder builder = new StringBuilder(secretBytes.length * 2);
		for (byte signByte : secretBytes) {
			// Masking with 0xff turns a negative byte such as -1 into 255, which prints as ff
			// rather than the sign-extended ffffffff.
			int signInt = signByte & 0xff;
			// Values below 16 get a leading 0. For example, byte 10 gives 0 then a, keeping every
			// byte two digits wide.
			if (signInt < 16) {
				builder.append("0");
			}
			builder.append(Integer.toHexString(signInt));
		}
		return builder.toString();
	}

	/**
	 * 公共的http 请求
	 */
	public void PublicCall(final int LoginIO, final String url,
			Map<String, String> map) {

		// Generic builder. LoginIO chooses how much identity is attached, and map supplies the
		// remaining fields. The request always allows the automatic login and guest fallbacks.
		try {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			// HttpGet.this is the same instance as plain this here; the prefixes change nothing.
			params.addQueryStringParameter("lang", HttpGet.this.lang);
            params.addQueryStringParameter("machineId",HttpGet.this.machineId);

			String key = "";
			key = url
					.replace(
							HttpConstants.HeaderUrl + "/",
							"");
			key = key + "?appid=" + "YOUR_APP_ID";
			key = key + "&appkey=" + "YOUR_APP_KEY";
			key = key + "&lang=" + HttpGet.this.lang;
            key = key + "&machineId=" + HttpGet.this.machineId;

			// 传userid，验证是否登录
			if (LoginIO > 1) {
				// LoginIO above 1 adds userId to both copies. For example, 2 sends userId, and 1
				// or less sends none.
				user_date u = UserLoginDate.getBrand(db);
				params.addQueryStringParameter("userId", u.getUserId());
				key = key + "&userId=" + u.getUserId();

				// Above 2, tokenid goes into the signing string only, not into params.
				if (LoginIO > 2) {

					key = key + "&tokenid=" + u.getTokenId();

				}
			}
			// A single loop writes each entry to both copies, so their order always matches the
			// map's iteration order. A null value becomes the text null in key.
			for (String key_h : map.keySet()) {
				params.addQueryStringParameter(key_h, map.get(key_h));
				key += "&" + key_h + "=" + map.get(key_h);
			}
			// key is only hashed, while url is both the address fetched and the listener tag.
			httpsend(key, true, params, url);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The title is parsed as HTML, so markup such as bold tags shows as formatting.
	 */
	public static TipsDialog HttpError(Context context, String title) {
		return HttpError(context, Html.fromHtml(title));
	}

	/**
	 * Builds the error tip dialog from the dialog_http_error layout, centred.
	 */
	public static TipsDialog HttpError(Context context, Spanned title) {
		View layout = null;

		TipsDialog dalog_task_main = TipsDialog.creatTipsDialog(context,
				R.layout.dialog_http_error, Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL, 0);
		// Both back and an outside touch dismiss this dialog.
		dalog_task_main.setCancelable(true);
		// 设置点击屏幕Dialog消失
		dalog_task_main.setCanceledOnTouchOutside(true);
		layout = dalog_task_main.findViewById(R.id.tips_tv);

		((TextView) layout).setText(title);
		// Shown only when context is an Activity that is not finishing. A non-Activity context
		// throws ClassCastException, which is swallowed, so the dialog is returned unshown.
		try {
			if (!((Activity) context).isFinishing()) {
				dalog_task_main.show();
			}
		} catch (Exception e) {
		}
		return dalog_task_main;
	}
	/**
	 * Uses the localized loading text as the title.
	 */
	public static TipsDialog HttpDialog(Context context) {
		return HttpDialog(context, Language.Text("数据加载中...", context));
	}
	/**
	 * Builds the loading dialog from dialog_http_loding. Back cancels it, but an outside touch
	 * does not.
	 */
	public static TipsDialog HttpDialog(Context context, String title) {
		View layout = null;

		TipsDialog dalog_task_main = TipsDialog.creatTipsDialog(context,
				R.layout.dialog_http_loding, Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL, 0);
		// Cancelable, so the back key can close it even while loading.
		dalog_task_main.setCancelable(true);
		// 设置点击屏幕Dialog不消失
		dalog_task_main.setCanceledOnTouchOutside(false);
		layout = dalog_task_main.findViewById(R.id.tips_tv);

		((TextView) layout).setText(title);
		try {
			if (!((Activity) context).isFinishing()) {
				dalog_task_main.show();
			}
		} catch (Exception e) {
		}
		return dalog_task_main;
	}



	/**
	 * 用户游客登录
	 */
	public static void UserGuest(Context context, String jsonString) {

		// Parses the reply with fastjson into LoginBean and stores a fresh guest row built from
		// it.
		LoginBean users = JSON.parseObject(jsonString, LoginBean.class);
		user_date u = new user_date();
		DbUtils sdb = null;
		u.setUid(users.getUid());
		u.setTokenId(users.getTokenId());
		u.setSecKey(users.getSecKey());
		u.setUserId(users.getUserId());
        MyLog.d("WebService","userID: "+users.getUserId());
		// The login time comes from DataTimeFactory.ToUTClong.
		u.setLogin_time(DataTimeFactory.ToUTClong());
		u.setStatus(1);
		// A promotion equal to 1 sets role 1 and the PROMOTION preference to 1. Any other value,
		// including null, sets both to 0.
		if("1".equals(users.getPromotion())){
            MyLog.d("WebService","promotion: "+1);
			SPfactory.set("PROMOTION",1,context);
			u.setRole(1);
		}else {
            MyLog.d("WebService","promotion: "+users.getPromotion());
			SPfactory.set("PROMOTION",0,context);
			u.setRole(0);
		}
		// UpdateUserStatus runs on the stored rows before the new row is written by setBrand.
		sdb = DBLIB.DB(context);
		UserLoginDate.UpdateUserStatus(sdb);
		// When setBrand returns true the method ends.
		if (UserLoginDate.setBrand(sdb, u))
			return;
		// Otherwise UpdateUserStatus runs once more on a freshly opened handle.
		sdb = DBLIB.DB(context);
		UserLoginDate.UpdateUserStatus(sdb);

	}


	/**
	 * 用户登录
	 */
	public static void login(Context context, String jsonString) {

		// Updates the row already stored rather than creating a new one.
		LoginBean users = JSON.parseObject(jsonString, LoginBean.class);
	
		DbUtils sdb = null;

		sdb = DBLIB.DB(context);
		// getBrand must return a row here, since its setters are called next.
		user_date u = UserLoginDate.getBrand(sdb);

		u.setTokenId(users.getTokenId());
		u.setSecKey(users.getSecKey());
		u.setLogin_time(DataTimeFactory.ToUTClong());
		u.setStatus(1);
		// A row whose role is not 1 takes the new uid and userId, becomes role 1 and is written
		// with setBrand. A row already at role 1 keeps its ids and is saved with UpdateUser.
		if (u.getRole() != 1) {
			// user 表跟新数据
			u.setUid(users.getUid());
			u.setUserId(users.getUserId());
			u.setRole(1);
			sdb = DBLIB.DB(context);
			UserLoginDate.setBrand(sdb, u);
		} else {

			sdb = DBLIB.DB(context);
			UserLoginDate.UpdateUser(sdb, u);

		}

	}

}
