package com.zalrevio.v11.http;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.GetMachineId;
import com.zalrevio.v11.factory.GetPackageInfo;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.login.UserLoginDate;

import java.io.File;

import t.lib.DBLIB;
import t.lib.user_date;

// Builders for the account, login, registration and user-profile calls. Each one fills
// the request parameters and sends them through the shared HTTP helpers.
public class HttpGet {
	private static int outTime = 10000;
	private static int retryCount = 5;
	public Context context;
	private HttpConstants http_con;//地址
	public HTTPInterface interface_h;//网络请求结果自定义需要
	private HttpGet get;//自定义需要
	public String lang;//语言
	public int versionCode;//版本号
	String machineId = "";//机器ID
	private DbUtils db;//数据库类定义

	public HttpGet(Context c) {//构造方法
		context = c;
		http_con = new HttpConstants();//地址初始化
		get = this;//自定义
		lang = SPfactory.getString("LANGUAGE", context);//从sharedpreferences中取出相对应的键
		if (lang.equals("")) {//取出为空
			lang = "cn";//给lang赋值为cn
		}
		machineId = GetMachineId.GetId(context);//取出机器ID
		versionCode = GetPackageInfo.getPackageInfo(c).getVersionCode();//从app获取信息里面取出版本号
		db = DBLIB.DB(context);//获得数据库连接
	}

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
		RequestParams params = new RequestParams();//封装请求参数
		params.addQueryStringParameter("appid", "YOUR_APP_ID");//添加参数，响加key和value
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("areaCode", areaCode);
		params.addQueryStringParameter("checkExist", checkExist);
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
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		params.addQueryStringParameter("email", email);
		params.addQueryStringParameter("checkExist", checkExist);
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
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
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		params.addQueryStringParameter("username", username);
		params.addQueryStringParameter("password", stringToMD5(password));
		params.addQueryStringParameter("email", email);
		params.addQueryStringParameter("areaCode", areaCode);
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("authCode", authCode);
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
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
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		String url = "";
		if (type == Constants.EMAIL_SELE) {//type为常量中的EMAIL_SELE, 也就是邮件地址
			params.addQueryStringParameter("email", account);
			url = "&email=" + account;
		} else {//或者就是电话号码
			params.addQueryStringParameter("mobile", account);
			url = "&mobile=" + account;
		}
		params.addQueryStringParameter("password", stringToMD5(password));
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
		httpsend(http_con.login.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ url + "&password=" + stringToMD5(password) + "&lang=" + lang
				+ "&machineId=" + machineId, true, params, http_con.login);
	}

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
		httpsend(http_con.login.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ url + "&password=" + stringToMD5(password) + "&channel="
				+ channelId + "&code=" + code + "&lang=" + lang + "&machineId="
				+ machineId, true, params, http_con.login + "register");
	}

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

		httpsend(http_con.login.replace(HttpConstants.HeaderUrl + "/", "")
				+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ url + "&password=" + stringToMD5(password) + "&channel="
				+ channelId + "&code=" + code + "&lang=" + lang + "&machineId="
				+ machineId, true, params, http_con.login + "auth");
	}

	// 注册与登录 end

	// 检测登录状态
	public void checkLogin() throws Exception {
		RequestParams params = new RequestParams();
		// 加载数据库返回的用户数据
		user_date userd = UserLoginDate.getBrand(db);

		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		params.addQueryStringParameter("userId", userd.getUserId());
		params.addQueryStringParameter("lc", "1");
		params.addQueryStringParameter("lang", lang);
		params.addQueryStringParameter("machineId", machineId);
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
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("nickname", name);
			params.addQueryStringParameter("sex", sex + "");
			params.addQueryStringParameter("intro", desc);
			params.addQueryStringParameter("birthday", birthday);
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
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
			String sb = http_con.user_uploadHead.replace(
					HttpConstants.HeaderUrl + "/", "")
					+ "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
					+ "&userId="
					+ userd.getUserId()
					+ "&lang="
					+ lang
					+ "&machineId=" + machineId;
			params.addBodyParameter("headName", headName);// 文件名称
			params.addBodyParameter("headData", headFile, "image/png");// 文件头像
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
		try {
			// 加载数据库返回的用户数据
			UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			if (type == Constants.EMAIL_SELE) {
				params.addQueryStringParameter("email", email);
			} else {
				params.addQueryStringParameter("mobile", mobile);
			}
			params.addQueryStringParameter("areaCode", areacode + "");
			params.addQueryStringParameter("authCode", authcode + "");
			params.addQueryStringParameter("password", stringToMD5(password));
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);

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
		try {
			// 加载数据库返回的用户数据
			user_date userd = UserLoginDate.getBrand(db);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
			params.addQueryStringParameter("userId", userd.getUserId());
			params.addQueryStringParameter("lang", lang);
			params.addQueryStringParameter("machineId", machineId);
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
		this.user_verify(type, password, authcode, areaCode, "");
	}

}
