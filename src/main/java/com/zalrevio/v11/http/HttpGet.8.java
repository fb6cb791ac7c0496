package com.zalrevio.v11.http;

import android.app.Activity;
import android.content.Context;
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
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.view.TipsDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;

import t.lib.DBLIB;
import t.lib.user_date;

public class HttpGet {
	private static int outTime = 10 * 1000;
	private static int retryCount =5;
	public HTTPInterface interface_h;
	public Context context;
	public String lang;
	private HttpGet get;
	public int  versionCode;
	private  HttpConstants http_con;
	String machineId = "";
	private DbUtils db;

	public void http_update_fiel(String url, RequestParams params,
                                 final String url_p) {// 文件上传
		String soff = SPfactory.getString(Constants.soid, context);
		if (soff.equals("")) {
			soff = "com.zalrevio.v11";
		}
		if (url != null) {
			params.addQueryStringParameter("soid", soff);
			params.addQueryStringParameter("ver", versionCode + "");
			params.addQueryStringParameter(
					"s",
					HttpGet.stringToMD5(url + "&soid=" + soff + "&ver="
							+ versionCode));

		}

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

						if (j != null) {
							if (j.getErrCode().equals("0")) {
								if (interface_h != null) {
									if(j.getData()!=null){
										interface_h.onSuccess_(j.getData(),
												url_p);
									}else{
										interface_h.onSuccess_("0",
												url_p);
									}
								}
							} else {
							    if(j.getErrCode().equals("30064")){
                                    Toast.makeText(context,"file does not exist ", Toast.LENGTH_SHORT).show();
							    }else{
									if (!url_p.equals(http_con.printer_updateWiFi)) {
										if (interface_h != null) {
											interface_h.onError(url_p,
													j.getErrMsg(), j.getErrCode());
										}
									}
								}
							}

						} else {
							Toast.makeText(context, "data for null 1",Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException arg0,
                                          String arg1) {

						if (url_p.indexOf(http_con.common_upload) != -1) {

						} else {
							if (interface_h != null) {
								interface_h.onError(url_p, Language.Text(
										"NDWLCXWT", context), "404");
							}
						}
					}
				});

	}
	

	public void httpsend(String url, boolean sing, RequestParams params,
                         String url_p) {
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
		httpsend(params, url_p, true);
	}
	
	public void httpsend(final RequestParams params, final String url_p,
                         final boolean boo_L) {
		HttpUtils http = new HttpUtils(outTime);
		http.configTimeout(outTime);
		http.configRequestRetryCount(retryCount);
		http.configCurrentHttpCacheExpiry(1);
		http.send(HttpRequest.HttpMethod.GET, url_p, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						BaseJSON j = null;
						MyLog.d("检查", "接口回调  url:" + url_p + " response:" + responseInfo.result);
						try {
							j = HttpJSON.base(responseInfo.result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (j != null) {
							if (j.getErrCode().equals("0")) {
								if (interface_h != null) {
									interface_h.onSuccess_(j.getData(), url_p);
								}
							} else {
								if (interface_h != null) {
									boolean UID = false;
									List<NameValuePair> parm = params.getQueryStringParams();
									for (int i = 0; i < parm.size(); i++) {
										if ("userId".equalsIgnoreCase(parm
												.get(i).getName()))
											UID = true;
									}

									if (boo_L
											&& UID
											&& "20001".equals(j.getErrCode())) {
										httpsendOutTimeLogin(params, url_p);
									}else if(boo_L
											&& UID
											&&(j.getErrCode().equals("99997")||j.getErrCode().equals("40011")||j.getErrCode().equals("30001")||j.getErrCode().equals("30005"))
											) {

										UserLoginDate.UpdateUserStatus(DBLIB.DB(context));
										UserLoginDate.DElUserStatus(DBLIB.DB(context));
										httpsendUserGuest(params, url_p);
									}
									else {
										interface_h.onError(url_p, j.getErrMsg(), j.getErrCode());
									}
								}
							}
						} else {
							Toast.makeText(context, "data for null 2", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException arg0,
                                          String arg1) {
                        MyLog.d("检查", "接口访问失败  url:" + url_p+"超时参数:"+retryCount+","+outTime);
					    if(retryCount<20) {
							retryCount=retryCount + 1;
							HttpGet.outTime=retryCount*((retryCount-3)*1000);
						}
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
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("appid", "YOUR_APP_ID");
		params.addQueryStringParameter("lang", lang);
        params.addQueryStringParameter("machineId",machineId);
		String soid = http_con.UserGuest.replace(HttpConstants.HeaderUrl+"/", "");
		soid = soid+"?appid="+"YOUR_APP_ID"+"&appkey="+ "YOUR_APP_KEY"+"&lang="+lang+ "&machineId="+ machineId;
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
							if (j.getErrCode().equals("0")) {
								if (interface_h != null) {
									MyLog.d("WebService", "UserGuest HttpGet");
									UserGuest(context, j.getData());
									Toast.makeText(
											context,
											Language.Text(
                                                    "你的网络好像出现问题了，请检查！"
															+ url_p, context),
											Toast.LENGTH_SHORT).show();
								}
							} else {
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

		params.addQueryStringParameter("password",

		stringToMD5(pwdString));
		params.addQueryStringParameter("lang", lang);
        params.addQueryStringParameter("machineId",machineId);
		// 签名
		String soid = http_con.login.replace(HttpConstants.HeaderUrl+"/", "");
		soid = soid+"?appid="+"YOUR_APP_ID"+"&appkey="+ "YOUR_APP_KEY"+accountParam+"&password="+stringToMD5(pwdString)+"&lang="+lang+"&machineId="+ machineId;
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
		return params;
	}

	public void httpsendOutTimeLogin(final RequestParams params_p,
                                     final String url_p) {
		HttpUtils http = new HttpUtils(outTime);
		http.configSoTimeout(outTime);
		http.configTimeout(outTime);
		http.configCurrentHttpCacheExpiry(1);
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
							if (j.getErrCode().equals("0")) {
								if (interface_h != null) {
									// 获取新的tokenid
									login(context, j.getData());
									httpsend(params_p, url_p, false);
								}
							} else {
								if (interface_h != null) {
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

	public HttpHandler httpDown(String url, RequestParams params, String path,
                                String name, RequestCallBack<File> cb) {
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
		HttpUtils http = new HttpUtils();
		HttpHandler handler = http.download(path, name, params, true, false, cb);
		return handler;
	}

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

		byte[] secretBytes = null;
		try {
			secretBytes =

			MessageDigest.getInstance("MD5").digest(
					plainText.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		StringBuilder builder = new StringBuilder(secretBytes.length * 2);
		for (byte signByte : secretBytes) {
			int signInt = signByte & 0xff;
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

		try {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("appid", "YOUR_APP_ID");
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
				user_date u = UserLoginDate.getBrand(db);
				params.addQueryStringParameter("userId", u.getUserId());
				key = key + "&userId=" + u.getUserId();

				if (LoginIO > 2) {

					key = key + "&tokenid=" + u.getTokenId();

				}
			}
			for (String key_h : map.keySet()) {
				params.addQueryStringParameter(key_h, map.get(key_h));
				key += "&" + key_h + "=" + map.get(key_h);
			}
			httpsend(key, true, params, url);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static TipsDialog HttpError(Context context, String title) {
		return HttpError(context, Html.fromHtml(title));
	}

	public static TipsDialog HttpError(Context context, Spanned title) {
		View layout = null;

		TipsDialog dalog_task_main = TipsDialog.creatTipsDialog(context,
				R.layout.dialog_http_error, Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL, 0);
		dalog_task_main.setCancelable(true);
		// 设置点击屏幕Dialog消失
		dalog_task_main.setCanceledOnTouchOutside(true);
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
	public static TipsDialog HttpDialog(Context context) {
		return HttpDialog(context, Language.Text("数据加载中...", context));
	}
	public static TipsDialog HttpDialog(Context context, String title) {
		View layout = null;

		TipsDialog dalog_task_main = TipsDialog.creatTipsDialog(context,
				R.layout.dialog_http_loding, Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL, 0);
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

		LoginBean users = JSON.parseObject(jsonString, LoginBean.class);
		user_date u = new user_date();
		DbUtils sdb = null;
		u.setUid(users.getUid());
		u.setTokenId(users.getTokenId());
		u.setSecKey(users.getSecKey());
		u.setUserId(users.getUserId());
        MyLog.d("WebService","userID: "+users.getUserId());
		u.setLogin_time(DataTimeFactory.ToUTClong());
		u.setStatus(1);
		if("1".equals(users.getPromotion())){
            MyLog.d("WebService","promotion: "+1);
			SPfactory.set("PROMOTION",1,context);
			u.setRole(1);
		}else {
            MyLog.d("WebService","promotion: "+users.getPromotion());
			SPfactory.set("PROMOTION",0,context);
			u.setRole(0);
		}
		sdb = DBLIB.DB(context);
		UserLoginDate.UpdateUserStatus(sdb);
		if (UserLoginDate.setBrand(sdb, u))
			return;
		sdb = DBLIB.DB(context);
		UserLoginDate.UpdateUserStatus(sdb);

	}


	/**
	 * 用户登录
	 */
	public static void login(Context context, String jsonString) {

		LoginBean users = JSON.parseObject(jsonString, LoginBean.class);
	
		DbUtils sdb = null;

		sdb = DBLIB.DB(context);
		user_date u = UserLoginDate.getBrand(sdb);

		u.setTokenId(users.getTokenId());
		u.setSecKey(users.getSecKey());
		u.setLogin_time(DataTimeFactory.ToUTClong());
		u.setStatus(1);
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
