/*
 * Lets the user redeem a download authorization code for a picture pack, then fetches, unpacks and
 * registers that pack locally. Typing is kept formatted in groups of four, and confirming sends
 * the code with suitAuth_apply. The reply gives a pack id, a download URL and a remaining-use
 * count, and the zip is downloaded through DownCallBack. On success libResource_findPwd fetches
 * the archive password, and LocalPattrenZIPAsyncTask unzips the archive, copies it into the
 * gallery, writes groups and file records through setDate, and builds icons. bean_History carries
 * the current request through these stages until onPostExecute stores it in the history table, and
 * the grid shows that table.
 */
package com.zalrevio.v11.stylemall.pattern;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.sdk.factory.WriteTxt;
import com.zalrevio.sdk.general.MyLog;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.AdVO;
import com.zalrevio.v11.bean.DownApplyHistoryBean;
import com.zalrevio.v11.bean.FileDescHelp;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.factory.ZIP4J;
import com.zalrevio.v11.home.fragment.HomeAfFragment;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.asynctask.BmpResourceAsyncTask;
import com.zalrevio.v11.skin.Skin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.gallery;
import t.lib.group;
import t.lib.user_date;

/**
 * 命令式加载
 *
 * 图片商城--购买
 *
 *
 * */
public class PictureBuyActivity extends BastFragmentActivity {

	/**
	 * Overlay shown only while a download or unpack runs; its empty click listener consumes taps
	 * so views underneath do not react.
	 */
	private RelativeLayout down_rl;
	private Context context;
	private DbUtils db;
	private Button done_b;
	private EditText edit_et;
	private FrameLayout part_ont_fl;
	/**
	 * Screen width in pixels, used to size the banner container and the banner fragment at 16:9.
	 */
	int ScreenWidth;
	private GridView down_history_gv;
	private ProgressBar progressBar1;
	private TextView size_tv, tips_tv;
	private TextView type_tv;

	private MyAdapter adapter;
	/**
	 * Backing list for the history grid; setData clears and refills it from the database.
	 */
	private List<DownApplyHistoryBean> history_list;

	/**
	 * Record for the request in progress, filled in stages: code and user on click, G_id, URL and
	 * time from the suitAuth_apply reply, size during download, group_id in setDate. onPostExecute
	 * saves it and replaces it with a fresh instance.
	 */
	private DownApplyHistoryBean bean_History;
	private user_date user_bean;
	/**
	 * Chinese pack name read from config.json by setDate and passed to DownApplyGroupActivity.
	 */
	private String Add_TuKU_name = "";// 新下载完
	private List<AdVO> list_ad;
	private HttpGet http;
	/**
	 * Code with spaces removed; setDate stores it on every FileDescHelp row and uses it to match
	 * existing rows.
	 */
	private String token;
	/**
	 * Third element of the suitAuth_apply reply, shown in tips_tv.
	 */
	public String remainAccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_picture_buy);
		setUIMode(UIMode.IMMERSIVE);
		initView();
		// http must exist before the ad request on the next line, and before any click or history
		// entry starts a request.
		getHttp();
		// Requests the ad list; the reply reaches onSuccess_, which fills the banner through
		// init_AF_Date.
		http.ad_find(4, false);

	}

	public void OnClick(View v) {

		switch (v.getId()) {
		case R.id.cancle_b:

			finish();
			break;

		case R.id.done_b:
			// The field shows spaces every four characters, so they are stripped before the code
			// is sent or stored.
			String s = edit_et.getText().toString().replace(" ", "");
			if (s.equals("")) {

				Toast.makeText(
						context,
						Language.Text("下载授权码", context)
								+ Language.Text("不能为空", context),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The request bean is filled before the call because the reply handler only adds
			// server fields to it.
			bean_History.setContans(s);
			bean_History.setUserID(user_bean.getUserId());
			token = s;
			http.suitAuth_apply(2, s);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Aborts an in-flight download so its callbacks stop updating this activity's views.
		HttpCancelled();
	}



	public void initView() {
		tips_tv = (TextView) findViewById(R.id.tips_tv);

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		// One bar covers every stage: download percent 0–100, unpack steps 110–140, and icon
		// building 150–199.
		progressBar1.setMax(200);
		type_tv = (TextView) findViewById(R.id.type_tv);
		size_tv = (TextView) findViewById(R.id.size_tv);

		down_rl = (RelativeLayout) findViewById(R.id.down_rl);
		down_rl.setVisibility(View.GONE);
		down_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		edit_et = (EditText) findViewById(R.id.edit_et);

		bean_History = new DownApplyHistoryBean();

		// The database and user must be loaded before setData, which filters history by the user's
		// id.
		db = DBLIB.DB(context);
		user_bean = UserLoginDate.getBrand(db);


		part_ont_fl = (FrameLayout) findViewById(R.id.part_ont_fl);
		ScreenWidth = ScreenUtils.getScreenWidth(context);
		// For example, a width of 1080 gives a height of 1080 * 9 / 16 = 607.
		WidgetController.setLinearLayoutViewWH(part_ont_fl, ScreenWidth,
				ScreenWidth * 9 / 16);

		done_b = (Button) findViewById(R.id.done_b);
		// Stays disabled until the watcher sees non-empty text.
		done_b.setEnabled(false);
		edit_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// The setText calls below fire this method again; on that nested pass the text is
			// already formatted, so the equality check stops the recursion.
			@Override
			public void afterTextChanged(Editable s) {

				String oldEditStr = edit_et.getText().toString();

				if (TextUtils.isEmpty(oldEditStr)) {
					done_b.setEnabled(false);
					return;
				}

				// Newlines from pasted text are removed first; the nested call triggered by
				// setText formats the result.
				if (oldEditStr.indexOf("\n") != -1) {
					oldEditStr = oldEditStr.replace("\n", "");
					edit_et.setText(oldEditStr);

				}
				String newEditStr = addSpeaceByCredit(oldEditStr);

				if (!oldEditStr.equals(newEditStr)) {// 如果生成新的editTextn内容和老内容不一样的时候，让新的内容显示出来，并移动光标
					int index = edit_et.getSelectionStart();
					edit_et.setText(newEditStr);

					// location counts non-space characters before the cursor, and adding (location
					// - 1) / 4 skips the inserted spaces. For example, "12345" with the cursor at
					// 5 becomes "1234 5", and 5 + 4 / 4 = 6 is its end. Location 0 gives 0 + (-1)
					// / 4 = 0.
					int location = oldEditStr.substring(0, index)
							.replace(" ", "").length();
					int most = location + (location - 1) / 4;

					// Formatting cuts input to 32 characters, so the computed position can pass
					// the end of the new text.
					if (most > edit_et.getText().toString().length()) {
						most = edit_et.getText().toString().length();
					}
					edit_et.setSelection(most);

				}
				String con = s.toString();

				if (con.equals("")) {
					done_b.setEnabled(false);
				} else {
					done_b.setEnabled(true);
				}

			}
		});

		down_history_gv = (GridView) findViewById(R.id.down_history_gv);

		history_list = new ArrayList<DownApplyHistoryBean>();
		adapter = new MyAdapter();
		down_history_gv.setAdapter(adapter);
		setData();



	}

	/**
	 * Loads this user's history rows ordered by id descending; if findAll returns null the grid
	 * keeps its current rows.
	 */
	private void setData() {
		try {
			List<DownApplyHistoryBean> re_history_list = db.findAll(Selector
					.from(DownApplyHistoryBean.class)
					.where("userID", "=", user_bean.getUserId())
					.orderBy("id", true));

			if (re_history_list != null) {
				history_list.clear();
				history_list.addAll(re_history_list);
				adapter.notifyDataSetChanged();
				// The history section is shown only when at least one row exists.
				if (history_list.size() > 0) {
					findViewById(R.id.down_history_ll).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.down_history_ll)
							.setVisibility(View.GONE);
				}

			}

		} catch (DbException e) {
			e.printStackTrace();
		}

	}



	/**
	 * Each ad with module 1 replaces the banner fragment, so when several match, the last one in
	 * the list is the one shown.
	 */
	private void init_AF_Date() {

		if(list_ad!=null) {
			for (int n = 0; n < list_ad.size(); n++) {
				AdVO adVO = list_ad.get(n);

				if (adVO.getModule() == 1) {
					HomeAfFragment newFragment = new HomeAfFragment(adVO,
							ScreenWidth, ScreenWidth * 9 / 16);

					setDefaultFragment(R.id.part_ont_fl, newFragment);
				}
			}

		}

	}

	/**
	 * Exceptions are swallowed, for example the IllegalStateException from committing after the
	 * state was saved, so the banner is simply not shown.
	 */
	private void setDefaultFragment(int id, Fragment newFragment) {
		try {
			// 1.获得FragmentManager
			FragmentManager fm =  getSupportFragmentManager();
			// 2.或得Transaction事务对象
			FragmentTransaction transaction = fm.beginTransaction();
			// 3.将Fragment添加到指定的位置
			transaction.replace(id, newFragment);
			transaction.commit();// 提交
		} catch (Exception e) {
		}
	}

//映射interface
	public void getHttp() {
		http = new HttpGet(context);
		http.setInterface(new HTTPInterface() {

			@Override
			public void onSuccess_(String data, String url) {
				try {
					if (url.equals(new HttpConstants().ad_find)) {
						list_ad = HttpJSON.ad_find(data);
						init_AF_Date();
					}
				if (url
						.equals(new HttpConstants().libResource_findPwd)) {

					// The password reply must hold a "pwd" key; a missing key throws
					// JSONException, which ends in the "Exception" toast below.
					JSONObject json = new JSONObject(data);
					String pwd = json.getString("pwd");

					// doInBackground ignores its arguments and reads the zip from its fixed path.
					new LocalPattrenZIPAsyncTask(pwd)
							.execute(new String[] { "" });
				}

				if (url
						.equals(new HttpConstants().suitAuth_apply)) {
					String[] s= HttpJSON.suitAuth_apply(data);
					// Any other element count is treated as a refusal, and the raw reply is shown
					// as a toast.
					if (s.length == 3) {

						remainAccess=s[2];
						bean_History.setG_id(Integer.valueOf(s[0]));
						bean_History.setUrl(s[1]);
						// Stored in seconds since the epoch.
						bean_History.setCreatetime((int) (DataTimeFactory
								.getNow().getTime() / 1000));
						
						
						String tipsTextChinese="此下载授权码还可以供A%个用户使用";
						// The localized template is split on the "A%" marker so the count can be
						// drawn in red. If the marker ends the text, split drops the trailing
						// empty piece, leaving one element, and the plain replace branch is used.
						String[] tips_tvStr=Language.Text(tipsTextChinese, context).split("A%");
						
						if(tips_tvStr.length==2){
							
							String temp=tips_tvStr[0]+"<font color='#ff0000'>"+remainAccess+"</font>"+tips_tvStr[1];
							tips_tv.setText(Html.fromHtml(temp));
						}else{
							
							tips_tv.setText(Language.Text(tipsTextChinese, context).replace("A%", remainAccess));
							
							
						}

						String down_path = FileMassege.getFilesDir()
								+ Constants.V11NAIL + "/local";

						FileMassege.makeRootDirectory(down_path, false);

						// A leftover zip at this path is removed first; the unpack task reads
						// exactly this file.
						if (FileMassege.fileIsExists(down_path
								+ "/suitAuth_apply.zip")) {
							FileMassege.delete(new File(down_path
									+ "/suitAuth_apply.zip"));
						}

						// The handle is kept so HttpCancelled can abort the transfer.
						handler = http.httpDown(
								null,
								null,
								bean_History.getUrl(),
								down_path
										+ "/suitAuth_apply.zip",
								new DownCallBack());
						down_rl.setVisibility(View.VISIBLE);

					} else {
						Toast.makeText(context, data, Toast.LENGTH_SHORT)
								.show();
					}

				}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "Exception" + data, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode) {


				// Ad request failures are ignored silently; all other failures are reported to the
				// user.
				if (url.equals(new HttpConstants().ad_find)
						) {
					return;
				} else {
					HttpGet.HttpError(context, errMsg);
				}
			}
		});
	}

	// -------HttpHandler.
	public HttpHandler handler = null;
	public void HttpCancelled() {

		// Cancels only a live transfer; DownCallBack clears handler once the transfer ends.
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
	}
	/**
	 *
	 * @param path
	 *            资源逻辑下载目录
	 * @param user_bean
	 *            UID ==0 公有分类，>0用户群组分类
	 */
	public int setDate(String path, user_date user_bean) throws Exception {

		// Reads config.json in path, creates the top group, each style's sub-group and one
		// FileDescHelp row per link. Returns -1 with no config, 1 once the top group exists, and 2
		// after link rows are saved. uid stays "0" without a user or when the stored soid equals
		// the fixed value below.
		String uid = "0";
		if (user_bean != null && !SPfactory.getString(Constants.soid, context)
				.equals("com.colorpath.v11")) {
			uid = user_bean.getUid();
		}

		String config_json_str = "";

		int returncode = -1;
		List<FileDescHelp> list_fileDescHelp = new ArrayList<FileDescHelp>();
		String path_config_json = path + "/" + "config.json";

		if (FileMassege.fileIsExists(path_config_json)) {
			config_json_str = WriteTxt.ReadTxtFile(path, "config.json");
		} else {
			return returncode;
		}

		// name_cn and name_en are required; if either is missing, getString throws and the
		// exception leaves setDate.
		JSONObject config_json = new JSONObject(config_json_str);
		String name_cn = config_json.getString("name_cn");
		String name_en = config_json.getString("name_en");
		Add_TuKU_name = name_cn;
		
		// tran and cover are optional and default to empty strings.
		String tran = "";
		try {
			tran = config_json.getString("tran");//透明底
		} catch (Exception e) {

		}
		String cover = "";
		try {
			cover = config_json.getString("cover");//背景图地址
		} catch (Exception e) {

		}

		group group = SelePhotoDate.createGroup(name_cn, name_en, uid, path,
				db, context, tran, cover);
		// When createGroup returns null, group_id keeps its previous value.
		if(group!=null){
			bean_History.setGroup_id(group.getId());
		}
		// From here on, failures in the styles section still return 1, because rows are saved only
		// after the whole loop.
		returncode = 1;
		try {
			SelePhotoDate
					.setPicture(db, context, group, 1,uid,path);
		} catch (Exception e1) {
			e1.printStackTrace();
		}


		try {

			// style include links-name includes!
			JSONArray styles = config_json.getJSONArray("styles");// 二级标题集合

			if (styles != null && styles.length() > 0) {

				for (int i = 0; i < styles.length(); i++) {

					JSONObject style = styles.getJSONObject(i);

					String tran1 = "";
					try {
						tran1 = style.getString("tran");//透明底
					} catch (Exception e) {

					}
					String cover1 = "";
					try {
						cover1 = style.getString("cover");//背景图地址
					} catch (Exception e) {

					}


					String name_cnLv2 = style.getString("name_cn");
					String name_enLv2 = style.getString("name_en");
					// Each style becomes its own group under the same uid and path; the returned
					// group is not kept.
					SelePhotoDate.createGroup(name_cnLv2, name_enLv2, uid,
							path, db, context, tran1, cover1);

					// name includes!
					JSONArray links = style.getJSONArray("links");// 图片集合

					if (links != null && links.length() > 0) {

						for (int j = 0; j < links.length(); j++) {
							FileDescHelp helpBean = null;
							JSONObject link = links.getJSONObject(j);
							try {
								// An existing row is matched by uid, style English name, file name
								// and token; a failed query counts as not found.
								helpBean = db.findFirst(Selector
										.from(FileDescHelp.class)
										.where("uid", "=", uid)
										.and("GroudName", "=", name_enLv2)
										.and("name", "=", link.getString("name"))
										.and("token", "=", token));
							} catch (Exception e) {
							}
							// Matched rows get status 0 and are saved again; unmatched links get
							// new rows with the same fields.
							if (helpBean != null) {
								int status = helpBean.getStatus();
								if (status != 0) {
									helpBean.setStatus(0);
									
								}
								list_fileDescHelp.add(helpBean);

							} else {
								helpBean = new FileDescHelp();
								helpBean.setGroudName(name_enLv2);
								helpBean.setName(link.getString("name"));
								helpBean.setStatus(0);
								helpBean.setUid(uid);
								helpBean.setToken(token);
								list_fileDescHelp.add(helpBean);
							}

						}
					}

				}

			}

			// Only a pack with at least one link reaches return code 2, which opens the group
			// screen.
			if (list_fileDescHelp.size() > 0) {
				db.saveOrUpdateAll(list_fileDescHelp);

				returncode = 2;
			}

		} catch (Exception e) {
			return returncode;
		}


		return returncode;
	}

	/**
	 * 检测是否有密码
	 *
	 * @param path
	 *            zip 目录
	 */
	public boolean ZipIsEncrypted(String path) throws Exception {
		// Returns true only when the archive is flagged encrypted and every non-directory entry is
		// encrypted; a single plain file makes it false.
		ZipFile zipFile = new ZipFile(path);
		boolean flag = false;
		if (!zipFile.isEncrypted()) {
			flag = false;
		} else {
			flag = true;
			List<?> headerList = zipFile.getFileHeaders();
			for (int i = 0; i < headerList.size(); i++) {
				FileHeader fileHeader = (FileHeader) headerList.get(i);
				if (!fileHeader.isDirectory() && !fileHeader.isEncrypted()) {
					flag = false;
					break;
				}
			}
		}
		return flag;
	}

	// AsyncTask-----------------------------------------------------------------------------------------------
	class LocalPattrenZIPAsyncTask extends AsyncTask<String, Integer, String> {

		/**
		 * Status lines for the zip; each later stage overwrites the last entry with its outcome.
		 */
		private List<String> local_pattren_con = new ArrayList<String>();

		private String pwd;

		public LocalPattrenZIPAsyncTask(String pwd) {

			this.pwd = pwd;
		}

		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// number stays empty unless setDate runs; then it holds "-1", "1" or "2" for
			// onPostExecute.
			String number = "", path = "";

			try {

				path = FileMassege.getFilesDir()+Constants.V11NAIL+"/local/suitAuth_apply.zip";

				if (FileMassege.fileIsExists(path)) {
					publishProgress(110);
					boolean iSo = ZipIsEncrypted(path);
					// An archive that is not fully encrypted is rejected and deleted before
					// extraction.
					if (!iSo) {
						FileMassege.delete(new File(path));
						local_pattren_con.add(path
								+ "-->"
								+ Language.Text("解压失败", context));
						return number;
					}

					local_pattren_con
							.add(path
									+ "-->"
									+ Language.Text("正在解压请稍候",
											context));

					publishProgress(120);
					String down_path = FileMassege.getFilesDir()
							+ Constants.V11NAIL + "/zip_file/fingernail";
					FileMassege.makeRootDirectory(down_path, false);

					// Extracts with the server-supplied password into zip_file/fingernail; on
					// failure the zip is deleted and the status reads as failed.
					if (ZIP4J.UnPWDZipFolder(path, down_path, pwd)) {
						publishProgress(130);
						FileMassege.delete(new File(path));

						String newDataDirectory;

						// The shared gallery is used for uid "0"; any other uid gets its own
						// folder.
						if ("0".equals(user_bean.getUid())) {
							newDataDirectory = FileMassege.getFilesDir()
									+ Constants.V11NAIL + "/gallery";
						} else {
							newDataDirectory = FileMassege.getFilesDir()
									+ Constants.V11NAIL + "/"
									+ user_bean.getUid() + "/" + "gallery";
						}

						FileMassege.makeRootDirectory(newDataDirectory, false);
						MyLog.d("检查",
								"move pictures to gallery with user_bean: "
										+ user_bean.getUid());

						// If the copy fails, the status is marked failed and the empty result
						// skips the group screen.
						if (!FileMassege.copyFolder(down_path,
								newDataDirectory)) {

							local_pattren_con.set(
									local_pattren_con.size() - 1,
									path
											+ "-->"
											+ Language.Text("解压失败",
													context));

							return number;
						}

						publishProgress(140);

						try {
							// setDate reads config.json from the extracted folder, not from the
							// gallery copy.
							number = number + setDate(down_path, user_bean);// UID==0公有分类，UID>0用户群组分类

							local_pattren_con.set(
									local_pattren_con.size() - 1,
									path
											+ "-->"
											+ Language.Text("完成", context));

							publishProgress(150);

							// Icons are rebuilt for every gallery row in the database, not only
							// the new pack.
							List<gallery> list = db.findAll(Selector
									.from(gallery.class));

							if (list != null) {
								int totle = list.size();
								int percent = 0;
								int percent_bef = 0;
								for (int i = 0; i < list.size(); i++) {
									String url = FileMassege.getFilesDir()
											+ Constants.V11NAIL
											+ list.get(i).getUrl();
									BmpResourceAsyncTask.onCreateIco(context, url);
									// Maps index to 0–49. For example, with 10 items and i = 5:
									// 500 / 10 = 50, 50 * 50 = 2500, 2500 / 100 = 25, so progress
									// is 175. Progress is published only when the value changes.
									percent = i * 100 / totle * 50 / 100;
									if (percent_bef != percent) {
										publishProgress(150 + percent);
										percent_bef = percent;
									}
								}
							}
						} catch (Exception e2) {
							e2.printStackTrace();

							try {
								local_pattren_con.set(
										local_pattren_con.size() - 1,
										path
												+ "-->"
												+ Language.Text("无法写入数据",
														context));
								// Drops the bar to nearly empty to show the write failure.
								publishProgress(4);
							} catch (Exception e3) {
								e3.printStackTrace();
							}
						}
					} else {
						local_pattren_con.set(
								local_pattren_con.size() - 1,
								path
										+ "-->"
										+ Language.Text("解压失败",
												context));
						if (FileMassege.fileIsExists(path)) {
							FileMassege.delete(new File(path));
						}
					}

				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return number;
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// Runs on the UI thread, so the bar can be updated here.
			progressBar1.setProgress(progress[0]);
		}

		/**
		 * Runs after every outcome, so a history row is saved even when unpacking failed.
		 */
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			String del_path = FileMassege.getFilesDir()
					+ Constants.V11NAIL + "/local";

			if (FileMassege.fileIsExists(del_path
					+ "/suitAuth_apply.zip")) {
				FileMassege.delete(new File(del_path
						+ "/suitAuth_apply.zip"));
			}

			try {
				// History is keyed by code and user: a new code is inserted, and a repeated code
				// updates only URL, G_id, size and group_id.
				DownApplyHistoryBean temp_re = db
						.findFirst(Selector
								.from(DownApplyHistoryBean.class)
								.where("contans", "=",
										bean_History.getContans())
								.and("userID", "=",
										user_bean.getUserId()));

				if (temp_re == null) {

					db.save(bean_History);
				} else {
					temp_re.setG_id(bean_History.getG_id());
					temp_re.setGroup_id(bean_History.getGroup_id());
					temp_re.setUrl(bean_History.getUrl());
					temp_re.setSize(bean_History.getSize());
					db.update(temp_re, "url", "G_id", "size", "group_id");
				}

				// A fresh bean ensures the next request does not reuse fields or the row identity
				// from this one.
				bean_History = null;
				bean_History = new DownApplyHistoryBean();

			} catch (DbException e) {
				e.printStackTrace();
			}

			// Only setDate's return code 2 opens the group screen.
			if (result.equals("2")) {

				Intent intent = new Intent(context,
						DownApplyGroupActivity.class);
				intent.putExtra("Add_TuKU_name", Add_TuKU_name);
				context.startActivity(intent);
			}

			down_rl.setVisibility(View.GONE);
			setData();

		}
	}


	/**
	 * Reports download progress into the overlay and starts the password request once the file
	 * arrives.
	 */
	public class DownCallBack extends RequestCallBack<File> {

		private TextView name_tv, code_tv;

		public DownCallBack() {
			super();
			name_tv = (TextView) findViewById(R.id.name_tv);
			code_tv = (TextView) findViewById(R.id.code_tv);

		}

		@Override
		public void onStart() {
			type_tv.setText(Language.Text("正在下载", context));
			name_tv.setText(Language.Text("正在下载",
					context));
			progressBar1.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

			// Byte counts are shown raw; the percent uses the download part of the 200 scale, e.g.
			// 512000 of 1024000 gives 50. A zero total is skipped to avoid dividing by zero.
			size_tv.setText(current + "/" + total);
			if (total != 0) {
				int header = (int) (current * 100 / total);
				progressBar1.setProgress(header);
			}
			// The total size is recorded for the history row.
			bean_History.setSize(total);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			handler = null;
			// The password request for this pack's G_id continues the chain into
			// LocalPattrenZIPAsyncTask.
			http.libResource_findPwd(bean_History.getG_id());
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			name_tv.setText(Language.Text("下载失败", context));
			code_tv.setText(Language.Text("msg", context) + ":"
					+ msg);
			progressBar1.setVisibility(View.GONE);
			// Hides the overlay and clears the handle, so a new attempt can begin.
			down_rl.setVisibility(View.GONE);
			HttpGet.HttpError(context, Language.Text("下载失败", context));
			handler = null;

		}

	}

	/**
	 * Grid adapter over history_list; getItem and getItemId return placeholders, so rows are used
	 * only through history_list.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter() {

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return history_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();

				convertView = Skin.CL(context,
						R.layout.item_picture_buy_hostory);
				holder.con_tv = (TextView) convertView
						.findViewById(R.id.con_tv);
				holder.size_tv = (TextView) convertView
						.findViewById(R.id.size_tv);
				holder.down_ib = (ImageButton) convertView
						.findViewById(R.id.down_ib);
				holder.name_tv = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder.logo_iv = (ImageView) convertView
						.findViewById(R.id.logo_iv);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			try {
				// The row's group_id links it to the imported group for its name and logo; rows
				// without a group show a plain label.
				group temp = db.findFirst(Selector
						.from(group.class)
						.where("id", "=",
								history_list.get(position)
										.getGroup_id()));

				if (temp != null) {
					String LANGUAGEString = SPfactory.getString("LANGUAGE",
							context);

					String my_name = SelePhotoDate.getLanguageNameLang(db,
							LANGUAGEString, temp);

					holder.name_tv.setText(my_name);

					Bitmap logBmp = SelePhotoDate.getLogofile(context, db,
							temp.getId());
					// The logo is scaled to two thirds, e.g. 300x150 becomes 200x100; a failure
					// here is caught and leaves the name already set.
					holder.logo_iv.setImageBitmap(ImageUtil.zoomBitmap(logBmp,
							logBmp.getWidth() * 2 / 3, logBmp.getHeight() * 2
									/ 3));
				} else {
					holder.name_tv.setText(Language.Text("款式码",context)+":");
					holder.logo_iv.setImageBitmap(null);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			String s = addSpeaceByCredit(history_list.get(position)
					.getContans());
			holder.con_tv.setText(s);

			long size_lang = history_list.get(position).getSize();

			// Uses decimal units truncated to two decimals: 12345 becomes 1234 / 100 = 12.34KB,
			// and 1234567 becomes 123 / 100 = 1.23M.
			if (size_lang < 1000) {
				holder.size_tv.setText(size_lang + "B");
			} else if (size_lang < 1000_000) {
				long temp = size_lang / 10;
				holder.size_tv.setText(((double) temp) / 100 + "KB");
			} else {
				long temp = size_lang / 10_000;
				holder.size_tv.setText(((double) temp) / 100 + "M");
			}

			holder.down_ib.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reuses the stored row as the request bean, so onPostExecute finds and
					// updates that row instead of inserting one.
					bean_History = history_list.get(position);
					token = bean_History.getContans().toString();
					http.suitAuth_apply(2, token);
				}
			});

			return convertView;
		}

		public final class ViewHolder {
			ImageView logo_iv;
			TextView con_tv, size_tv, name_tv;
			ImageButton down_ib;
		}

	}

	// 每四位加一个空格，去除间隔符
	public static String addSpeaceByCredit(String old) {

		// Removes spaces, newlines and tabs, keeps at most 32 characters and puts a space after
		// every fourth character except the last. For example, "ABCDEFGHI" becomes "ABCD EFGH I"
		// and "ABCDEFGH" becomes "ABCD EFGH". Empty or whitespace-only input returns "".
		if (TextUtils.isEmpty(old)) {
			return "";
		}
		old = old.replaceAll(" ", "");
		old = old.replaceAll("\n", "");
		old = old.replaceAll("\t", "");
		if (TextUtils.isEmpty(old)) {
			return "";
		}

		if (old.length() > 32) {
			old = old.substring(0, 32);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= old.length(); i++) {
			if (i % 4 == 0 && i != old.length()) {
				sb.append(old.charAt(i - 1) + " ");
			} else {
				sb.append(old.charAt(i - 1));

			}
		}
		return sb.toString();
	}

}
