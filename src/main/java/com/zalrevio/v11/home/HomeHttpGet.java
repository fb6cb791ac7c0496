/*
 * Runs the home screen's startup network chain and decides whether the user must be shown the
 * policy text. After a local zip task, and a one-time database upgrade when flagged, one HttpGet
 * is given a single listener that routes each response by its URL and issues the next request. The
 * chain goes from guest registration (user id "0") to ads and the app version check, then the
 * policy, then the data version check and the version data. Results reach the caller's Handler as
 * messages 1001, 1003, 1004 or 1005, and the static fields are shared across every run.
 */
package com.zalrevio.v11.home;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.sdk.general.MyLog;
import com.zalrevio.v11.R;
import com.zalrevio.v11.appupdate.UpDateCheck;
import com.zalrevio.v11.bean.FileDescHelp;
import com.zalrevio.v11.bean.UpDataAppBean;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.bean.VersionCheckAndroidBean;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.GetPackageInfo;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.asynctask.LocalZIPAsyncTask;
import com.zalrevio.v11.home.asynctask.PostExecuteAsyncInterface;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.stylemall.pattern.DownApplyGroupActivity;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import t.lib.DBLIB;
import t.lib.user_date;

public class HomeHttpGet {
	/**
	 * Set true just before DownApplyGroupActivity is started from the policy step. Nothing in this
	 * class sets it back to false.
	 */
	public static boolean isLogin = false;
	/**
	 * Counts launches of DownApplyGroupActivity in the current chain. httpIn2 resets it, and the
	 * guard down_num < 1 allows one launch per run.
	 */
	private static int down_num = 0;

	/**
	 * A user id of "0" means there is no account yet, so a guest is registered first and its
	 * success branch issues the ad and version requests. Otherwise both requests are issued here
	 * directly.
	 */
	private static void initHttp(Context context, HttpGet get) throws DbException {
		DbUtils dbUtils = DBLIB.DB(context);
		String UserId = UserLoginDate.getBrand(dbUtils).getUserId();
		if ("0".equals(UserId)) {
            MyLog.d("WebService", "initHttp  UserGuest");
			get.UserGuest(false);
		} else {
			get.ad_find(3, false);
			UpDataAppBean updataInfo = GetPackageInfo.getPackageInfo(context);
			get.version_checkAndroid(updataInfo.getVersionCode());
		}
	}

	/**
	 * Both paths end in exactly one httpIn2 call. If DBLIB.Is19Updata is set, DbUpdataAsyncTask
	 * runs the upgrade on the thread pool and calls httpIn2 when it finishes. Otherwise httpIn2 is
	 * called as soon as the zip task completes.
	 */
	public static void httpIn(final Context context, final HttpGet get,
			final Handler HttpHandler) {
		new LocalZIPAsyncTask(context, new PostExecuteAsyncInterface() {
			@Override
			public void onCompate() {
				if (DBLIB.Is19Updata) {
					new DbUpdataAsyncTask(context, get, HttpHandler)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					httpIn2(context, get, HttpHandler);
				}
			}
		}).execute("");// 新建具体任务

	}

	public static void httpIn2(final Context context, final HttpGet get,
			final Handler HttpHandler) {
		down_num = 0;
		try {
			// A DbException is only logged, so the listener below is still installed even if no
			// first request went out.
			initHttp(context, get);
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		get.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(final String data, String url) {
				try {

					// Stores the guest data, then issues the same two requests as the logged-in
					// branch of initHttp.
					if (url.equals(new HttpConstants().UserGuest)) {
                        HttpGet.UserGuest(context, data);
                        MyLog.d("WebService", "userGuest HomeHttpGet");
						get.ad_find(3, false);// 获取广告
						UpDataAppBean updataInfo = GetPackageInfo
								.getPackageInfo(context);
						get.version_checkAndroid(updataInfo.getVersionCode());

					}

					if (url.equals(new HttpConstants().ad_find)) {
						
						// The cache key is soid with the dots removed plus "HOME_AD_DATA". For
						// example, soid "com.a.v11" gives "comav11HOME_AD_DATA".
						SPfactory.set(SPfactory.getString(Constants.soid,
								context).replace(".", "")
								+ "HOME_AD_DATA", data, context);
						Message msg = new Message();
						msg.what = 1001;
						HttpHandler.sendMessage(msg);
					}

					if (url.equals(new HttpConstants().version_checkAndroid)) {// 检测新版本
						UpDataAppBean updataInfo = GetPackageInfo
								.getPackageInfo(context);
						VersionCheckAndroidBean VersionCheckAndroid = HttpJSON
								.version_checkAndroid(data);
						// code stays 0 when the server code is not numeric, so no update dialog
						// can follow.
						int code = 0;
						if (VersionCheckAndroid != null) {
							try {
								code = Integer.valueOf(VersionCheckAndroid.getCode());
							} catch (NumberFormatException e) {
							}
							// Google 版本不提示升级
							if (!context
									.getResources()
									.getString(R.string.app_name_o2n_google)
									.equals(AppUtils.getAppName(context))) {
								if(code > updataInfo.getVersionCode()){
									// A force value of "2" shows the blocking dialog, with no
									// 24-hour limit.
									if (VersionCheckAndroid.getForce().equals("2")) {
										UpDateCheck.UPDateDialog(
												context,
												Language.Text(
														"已检测到您的版本已过低，请升级到最新版本！",
														context),
												VersionCheckAndroid.getUrl(),
												UpDateCheck.APKNAME,
												VersionCheckAndroid.getName());
									} else {// 新版本提示
										int tipUpdataTime = SPfactory.getInt(
												UpDateCheck.IsTipUpdataHour,
												context);
										// Whole hours since the epoch. If the stored hour is
										// 480000 and now is 480023, the difference is 23, so the
										// prompt waits unless the version name has changed.
										int nowTime = (int) (new Date()
												.getTime() / 1000 / 60 / 60);
										String tipName = SPfactory.getString(
												UpDateCheck.IsTipUpdataName,
												context);
										if (nowTime - tipUpdataTime >= 24
												|| !tipName
														.equals(VersionCheckAndroid
																.getName())) {
											String TipName = SPfactory
													.getString(
															UpDateCheck.IsTipUpdata,
															context);
											UpDataAppBean upDataInfo = GetPackageInfo
													.getPackageInfo(context);
											int code_int = 0;
											try {
												code_int = Integer
														.valueOf(VersionCheckAndroid
																.getCode());
											} catch (Exception e) {
											}
											// If the stored IsTipUpdata name equals this version's
											// name, no dialog is shown at all.
											if (TipName
													.equals(VersionCheckAndroid
															.getName())) {

											} else {
												if (upDataInfo.getVersionCode() < code_int) {
													UpDateCheck.UPDateDialog2(
															context,
															VersionCheckAndroid
																	.getIntro(),
															VersionCheckAndroid
																	.getUrl(),
															UpDateCheck.APKNAME,
															VersionCheckAndroid
																	.getName());
												}

											}
										}
									}
								}
							}
						}
						// Reached whether or not a dialog appeared, or the response even parsed,
						// so the chain always moves on to the policy.
						get.user_findPolicy();
					}
					if (url.equals(new HttpConstants().user_findPolicy)) {// 用户须知
						// When isNeedxieyi is false, the raw policy JSON goes to the UI as message
						// 1003 and the chain pauses there.
						if (!isNeedxieyi(data, context)) {
							Message msg = new Message();
							msg.what = 1003;
							msg.obj = data;

							HttpHandler.sendMessage(msg);

						} else {

							List<FileDescHelp> mNameList = null;
							try {
								DbUtils dbUtils = DBLIB
										.DB(context);
								user_date user = UserLoginDate
										.getBrand(dbUtils);
								String uid = "0";
								if (user != null) {
									uid = user.getUid();
								}

								// Finds FileDescHelp rows with status "0" for the current uid, or
								// for uid "0" when there is no user record.
								mNameList = dbUtils.findAll(Selector
										.from(FileDescHelp.class)
										.where("status",
												"=", "0")
										.and("uid", "=", uid));
							} catch (Exception e) {
								// A failed query counts as no pending rows, so the chain goes on
								// to version_check.
								mNameList = null;
							}
							if (mNameList != null && mNameList.size() > 0
									&& down_num < 1) {
								down_num++;
								isLogin = true;
								Intent intent = new Intent(context,
										DownApplyGroupActivity.class);
								context.startActivity(intent);
							} else {
								// version_check is requested only here, so launching the activity
								// ends this chain.
								get.version_check();
							}
						}
					}
					if (url.equals(new HttpConstants().version_check)) {// 版本更新
						HttpJSON.version_check(context, data);
						get.version_checkData();
					}
					if (url.equals(new HttpConstants().version_checkData)) {// 版本数据
						// 判断数据版本
						HttpJSON.version_checkData(context, data);
						Message msg = new Message();
						msg.what = 1004;
						HttpHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode) {
				// Errors on the version steps skip forward to keep the chain alive. A failed
				// version_checkAndroid jumps straight to version_check and never requests the
				// policy.
				if (url.equals(new HttpConstants().version_checkAndroid)) {// 检测新版本

					get.version_check();

				} else if (url.equals(new HttpConstants().version_check)) {// 版本更新
					get.version_checkData();
				} else if (url.equals(new HttpConstants().version_checkData)) {// 版本更新

					// TODO 不加数据版本更新。

				} else if (url.equals(new HttpConstants().user_findPolicy)) {// 用户须知
					// Error 30001 on the policy request re-registers a guest with a new HttpGet.
					// Its success retries user_findPolicy on the original get.
					if (errCode.equals("30001")) {
						HttpGet httpGet = new HttpGet(context);
						MyLog.d("WebService", "userGuest HomeHttpGet");
						httpGet.UserGuest(false);
						httpGet.setInterface(new HTTPInterface() {

							@Override
							public void onSuccess_(String data,
									String url) {
								if (url.equals(new HttpConstants().UserGuest)) {

									get.user_findPolicy();
								}
								if (url.equals(new HttpConstants().user_findPolicy)) {// 用户须知
									if (!isNeedxieyi(data, context)) {
										Message msg = new Message();
										msg.what = 1003;
										msg.obj = data;
										HttpHandler.sendMessage(msg);
									} else {
										get.version_check();
									}
								}
							}

							@Override
							public void onError(String url, String errMsg,
									String errCode) {

							}
						});

					}
				} else {
					// Any other URL failing with 404 sends message 1005, and all other errors are
					// ignored.
					if (errCode.equals("404")) {
						Message msg = new Message();
						msg.what = 1005;
						HttpHandler.sendMessage(msg);
					} else {

					}
				}
			}
		});
	}

	/**
	 * Matches each parsed policy to a local UpdateInfo row by mark and createTime, and sets active
	 * to 1 by inserting the server row or updating the found one. For a user id other than "0", it
	 * then sends all the server ids to user_confirmPolicy. Any exception, including a non-numeric
	 * createTime or id, ends it silently, and rows saved before that stay saved.
	 */
	public static void saveYonghuxieyi(String SuccessStr, Context context1) {
		List<UpdateInfo> UpdateInfos = HttpJSON.user_findPolicy(SuccessStr);
		List<Integer> ids = new ArrayList<Integer>();
		if (UpdateInfos != null) {
			try {
				if (UpdateInfos!= null && UpdateInfos.size() > 0) {
					DbUtils dbUtils = DBLIB.DB(context1);
					for (int i = 0; i < UpdateInfos.size(); i++) {
						UpdateInfo info = dbUtils.findFirst(Selector
								.from(UpdateInfo.class)
								.where("mark", "=",
										UpdateInfos.get(i).getMark())
								.and("createTime", "=",
										Integer.valueOf(UpdateInfos.get(i).getCreateTime())));
						// 更新localcache
						if (info == null) {
							UpdateInfos.get(i).setActive(1);
							dbUtils.save(UpdateInfos.get(i));
						} else {
							info.setActive(1);
							dbUtils.update(info, "active");
						}
						// 上传honmecache
						ids.add(Integer.valueOf(UpdateInfos.get(i).getId()));
					}
					String userId = UserLoginDate.getBrand(
							DBLIB.DB(context1)).getUserId();
					if (!userId.equals("0")) {
						HttpGet get = new HttpGet(context1);
						get.user_confirmPolicy(ids, 1);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Starts at true and returns false when any policy has no local row. It also returns false
	 * when a policy is inactive on the server and either the user's role is not 0 or the local row
	 * is inactive. A null or empty parse leaves it true, and any exception makes it false.
	 */
	public static boolean isNeedxieyi(String SuccessStr, Context context1) {
		List<UpdateInfo> UpdateInfos = HttpJSON.user_findPolicy(SuccessStr);
		boolean all = true;
		if (UpdateInfos != null) {
			try {
				if (UpdateInfos!= null && UpdateInfos.size() > 0) {
					DbUtils dbUtils = DBLIB.DB(context1);

					for (int i = 0; i < UpdateInfos.size(); i++) {
						UpdateInfo info = dbUtils.findFirst(Selector
								.from(UpdateInfo.class)
								.where("mark", "=",
										UpdateInfos.get(i).getMark())
								.and("createTime", "=",
										Integer.valueOf(UpdateInfos.get(i).getCreateTime())));
						if (info == null) {
							all = false;
						} else {
							if (UpdateInfos.get(i).getActive() == 0) {

								// A role other than 0 needs acceptance whenever the server marks
								// the policy inactive, even if it was accepted locally.
								if (UserLoginDate.getBrand(DBLIB.DB(context1)).getRole() != 0) {
									all = false;
								} else {
									if (info.getActive() == 0) {
										all = false;

									}
								}

							}
						}
					}
				}

			} catch (Exception e) {
				all = false;
			}
		}
		// Forces true when the "privacy" pattern equals "privacy_" plus soid with "com." and
		// ".v11" removed. For example, soid "com.abc.v11" gives "privacy_abc".
		String string = Constants.getInitializationPattern(context1, "privacy");
		String string2 = "privacy_"
				+ SPfactory.getString(Constants.soid, context1).replace(
						"com.", "").replace(".v11", "");
		if (string2.equals(string)) {
			all = true;
		}
		return all;
	}

	/**
	 * The constructor shows the HttpGet dialog on the calling thread, and doInBackground runs
	 * DBLIB.Updata_19 off the main thread.
	 */
	public static class DbUpdataAsyncTask extends
			AsyncTask<String, Integer, String> {
		TipsDialog dialog = null;
		Context context;
		HttpGet get;
		Handler HttpHandler;

		public DbUpdataAsyncTask(Context context, HttpGet get,
				Handler HttpHandler) {
			this.context = context;
			dialog = HttpGet.HttpDialog(context);
			this.get = get;
			this.HttpHandler = HttpHandler;
		}

		@Override
		protected String doInBackground(String... paramss) {
			DBLIB.Updata_19();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Clearing the flag keeps a later httpIn from running the upgrade again. The dialog is
			// then closed and the normal chain starts.
			DBLIB.Is19Updata = false;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			HomeHttpGet.httpIn2(context, get, HttpHandler);
		}
	}
}
