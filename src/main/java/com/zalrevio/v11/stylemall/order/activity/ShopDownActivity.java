/*
 * Downloads and unpacks a resource group described by the Pattern in the Constants.DETAIL extra.
 * initDate sends a password lookup for the group. The reply stores pwd and starts the file
 * download into a cache folder named after the pattern code, keeping the returned handler. On
 * success, DownCallBack unpacks the file with pwd, passes the download path to FileMassege.delete,
 * records the group in the download list and closes with result 1. onDestroy cancels a download
 * that is still running through that handler.
 */
package com.zalrevio.v11.stylemall.order.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bean.Pattern;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.down_list_bean;
import t.lib.user_date;

public class ShopDownActivity extends BastFragmentActivity {
	private TextView type_tv, size_tv;
	private ProgressBar progressBar1;
	private Pattern bean;
	public HttpHandler handler = null;
	/**
	 * Set by the password reply before the download starts, and read by DownCallBack.onSuccess to
	 * unpack.
	 */
	public String pwd = "";
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_shop_down);
		initView();
		initDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HttpCancelled();
	}

	public void initView() {
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		type_tv = (TextView) findViewById(R.id.type_tv);
		size_tv = (TextView) findViewById(R.id.size_tv);
	}

	public void initDate() {
		bean = (Pattern) getIntent().getSerializableExtra(Constants.DETAIL);
		type_tv.setText(Language.Text("ZZPD", context));
		// Starts at 0/0 until onLoading reports the first byte counts.
		size_tv.setText(0 + "/" + 0);
		String save_path = FileMassege.getFilesDir() + Constants.V11NAIL
				+ Constants.CACHE + "/" + bean.getCode();
		DownHttp(bean.getGroupId(), save_path);
	}

	public void DownHttp(final int groupId, final String path) {
		HttpGet httpGet = new HttpGet(this);
		httpGet.libResource_findPwd(groupId);
		httpGet.setInterface(new HTTPInterface() {

			@Override
			public void onSuccess_(String data, String url) {
				if (url.equals(new HttpConstants().libResource_findPwd)) {
					try {
						JSONObject jsonObject = new JSONObject(data);
						pwd = jsonObject.getString("pwd");
						// The handler kept here lets HttpCancelled stop the download when the
						// screen is destroyed.
						handler = httpGet.libResource_download(groupId, path,
								new DownCallBack());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(String url, String errMsg,
					String errCode) {
				HttpGet.HttpError(context, errMsg);
			}
		});
	}

	public class DownCallBack extends RequestCallBack<File> {

		@Override
		public void onStart() {
			type_tv.setText(Language.Text("正在下载", context));
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			size_tv.setText(current + "/" + total);
			// A zero total would divide by zero, so only the counts are shown in that case.
			if (total == 0) {
				return;
			}
			// Multiplying before dividing keeps whole percents in long arithmetic; e.g. 512 of
			// 2048 bytes gives 51200 / 2048 = 25.
			int speed = (int) (current * 100 / total);
			progressBar1.setProgress(speed);
		}

		@SuppressWarnings("unused")
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// Built the same way as in initDate, so both must change together to point at the
			// downloaded file.
			String save_path = FileMassege.getFilesDir() + Constants.V11NAIL
					+ Constants.CACHE + "/" + bean.getCode();

			try {
				user_date user = UserLoginDate.getBrand(DBLIB
						.DB(context));
				boolean isSuccess = SelePhotoDate.zip_file_pwd(
						DBLIB.DB(ShopDownActivity.this),
						ShopDownActivity.this, save_path, bean.getCode(), pwd,
						user.getUid());
				// The path is handed to delete whether unpacking worked or not.
				FileMassege.delete(new File(save_path));
				if (!isSuccess) {
					type_tv.setText(Language.Text("解压失败", context));
					// 解压失败

				} else {
					// 解压成功
					Toast.makeText(ShopDownActivity.this,
							Language.Text("已下载", context), Toast.LENGTH_SHORT)
							.show();

					setDownData();
					setResult(1);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared so HttpCancelled has nothing to cancel once the download ends; onFailure
			// does the same.
			handler = null;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			type_tv.setText(Language.Text("XZSB", context));
			handler = null;
		}
	}

	public void HttpCancelled() {
		// Only a handler that exists and is not already cancelled gets cancelled, so calling this
		// before any download or after one ends does nothing.
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
	}

	/*
	 * 设置下载列表
	 */
	public void setDownData() {
		DbUtils db = DBLIB.DB(context);
		user_date user = UserLoginDate.getBrand(db);
		String userid = user.getUid();
		down_list_bean listBean;
		try {
			// The entry is looked up by group id and user uid, so downloading the same group again
			// updates the existing row rather than adding a second.
			listBean = down_list_bean.findAllBean(this, bean.getGroupId() + "", user.getUid());
			boolean isNew = listBean == null;
			if (isNew) {
				listBean = new down_list_bean();
			}
				listBean.setCode(bean.getCode());
				listBean.setGroupId(bean.getGroupId());
				listBean.setImgUrl(bean.getCover());
				listBean.setLength("0");
				// The display name joins brand, series and pattern name with hyphens, e.g. A-B-C.
				listBean.setName(bean.getBrandName() + "-" + bean.getSeriesName()
						+ "-" + bean.getName());

				listBean.setPercent("100");
				listBean.setType("4");
				listBean.setUpdateTime(Integer.valueOf(DataTimeFactory.ToUTClong()));
				if (isNew) {
					// new entries get an owner and are inserted; existing ones are updated
					listBean.setOwner_id(userid);
					listBean.saveBean(this);
				} else {
					listBean.UpdataDownType(this);
				}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
