/*
 * Downloads and installs pattern groups that are queued for the logged-in user but not yet
 * unpacked. It first clears a scratch folder and reads the pending FileDescHelp rows. It then asks
 * the server about each distinct token, one request after another, and collects the returned
 * archives in lise_desc. DownCallBack downloads those archives one at a time, retrying each up to
 * five times. A background thread then fetches a key, decrypts each archive's password and unzips
 * the archive. handler_main moves the UI between stages and, together with
 * LocalPattrenZIPAsyncTask, saves the rows, builds icons and finishes with result 1002, 1003 or
 * 1004.
 */
package com.zalrevio.v11.stylemall.pattern;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.sdk.factory.RSAHelper;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.FileDesc;
import com.zalrevio.v11.bean.FileDescHelp;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.asynctask.BmpResourceAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.gallery;
import t.lib.user_date;

public class DownApplyGroupActivity extends BastActivity {
	private Context context;
	private ProgressBar progressBar1;
	private TextView code_tv, tips_tv;
	
	private HttpGet http;
	private DbUtils db;
	private List<FileDescHelp> list_FileDescHelp;
	/**
	 * uid stays "0" when no user is stored; local_path is set in initView.
	 */
	private String uid = "0",local_path;
	
	private int down_position = 0 ; //下载条目位置
	private int token_position = 0 ; //token条目位置
	/**
	 * token_list holds each token once, in order of first appearance; token_position walks it one
	 * request at a time.
	 */
	private List<String> token_list;
	private String Add_TuKU_name = "";
	private int down_fail_num = 0 ; //当前条目连续失败次数
	
	
	public HttpHandler handler = null;
	/**
	 * lise_desc grows across all token responses and only takes entries whose zip path stays
	 * inside local_path; down_position indexes into it.
	 */
	List<FileDesc> lise_desc = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this ;
		setContentView(R.layout.activity_down_apply_group);
		
		initView();
		// getHttp must run before initData, because initData sends its first request through http
		// at once.
		getHttp();
		initData();
		// Add_TuKU_name is read after initData, but it is only used when message 102 is handled,
		// and that message arrives later on the main looper.
		Add_TuKU_name = this.getIntent().getStringExtra("Add_TuKU_name");
	}

	private void initView() {
		code_tv = (TextView) findViewById(R.id.code_tv);
		tips_tv = (TextView) findViewById(R.id.tips_tv);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		
		// Leftover downloads from an earlier run are deleted, so each run starts with an empty
		// folder.
		local_path = FileMassege.getFilesDir()+Constants.V11NAIL+"/downapply";
		if (FileMassege.fileIsExists(local_path)) {
			FileMassege.delete(new File(local_path));
		}
		FileMassege.makeRootDirectory(local_path, false);
		
		db = DBLIB.DB(context);
		token_list = new ArrayList<String>();
	}

	private void initData() {
		user_date user_date = UserLoginDate.getBrand(db);
		if (user_date != null) {
			uid = user_date.getUid();
		}
		//等待解压的 组
		try {
			// Only rows with status 0 for this uid are pending; a query failure leaves the list
			// null, which leads to result 1003.
			list_FileDescHelp = db.findAll(Selector.from(FileDescHelp.class).where("status", "=", "0").and("uid", "=", uid));
		} catch (Exception e) {
		}
		
		if (list_FileDescHelp != null && list_FileDescHelp.size() > 0) {
			
			for(int i = 0 ;i<list_FileDescHelp.size();i++){
				// Rows with tokens A, B, A give token_list [A, B], so only two requests are sent.
				if (token_list.indexOf(list_FileDescHelp.get(i).getToken()) == -1) {
					token_list.add(list_FileDescHelp.get(i).getToken());
				}
			}
			if (token_list.size() > 0) {
				http.suitAuth_extract(token_list.get(token_position));
			}else {
				Message message = new Message();
				message.what = 103;
				handler_main.sendMessage(message);
			}
			
		}else {
			Message message = new Message();
			message.what = 103;
			handler_main.sendMessage(message);
		}
		
	}

	public void getHttp() {
		http = new HttpGet(context);
		http.setInterface(new HTTPInterface() {
			
			@Override
			public void onSuccess_(String data, String url) {
				try {
					// A login response restarts the whole pending-row lookup.
					if (url.equals(new HttpConstants().login)) {
						initData() ;
					}
					if (url.equals(new HttpConstants().suitAuth_extract)) {
						if (lise_desc == null) {
							lise_desc = new ArrayList<FileDesc>();
						}
						// A parse failure is swallowed, so this token counts as answered with no
						// archives.
						try {
							for (FileDesc desc : HttpJSON.libResource_findPacket(data)) {
								if (isInsideLocalPath(desc.getName())) {
									lise_desc.add(desc);
								}
							}
						} catch (Exception e) {
						}
						// Requests are chained: the next token is sent only after this answer, and
						// the last answer moves on to downloading.
						token_position ++ ;
						if (token_list != null && token_list.size() > token_position) {
							http.suitAuth_extract(token_list.get(token_position));
						}else {
							
							
							// Each pending row whose name matches no returned archive gets status
							// -1. Example: rows X and Y with only X returned gives Y status -1. If
							// lise_desc is empty, every row gets -1. Statuses are written to the
							// database only when message 102 is handled.
							for (int i = 0 ;i<list_FileDescHelp.size();i++) {
								boolean b = false;
								if (lise_desc != null && lise_desc.size() > down_position) {
									for(int j = 0; j<lise_desc.size();j++){
										if(list_FileDescHelp.get(i).getName().equals(lise_desc.get(j).getName())){
											b = true;
										}
									}
								}
								if (!b) {
									list_FileDescHelp.get(i).setStatus(-1);
								}
							}
							
							if (lise_desc != null && lise_desc.size() > down_position) {
								// Each archive is saved as local_path/<name>.zip; handler keeps
								// the active download so onDestroy can cancel it.
								handler = http.httpDown(null, null, lise_desc.get(down_position).getUrl(), local_path+"/"+lise_desc.get(down_position).getName()+".zip", new DownCallBack());
							}else {
								Message message = new Message();
								message.what = 104;
								handler_main.sendMessage(message);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception here shows the raw response and closes the activity with
					// result 1004.
					Toast.makeText(context, "Exception" + data, Toast.LENGTH_SHORT).show();
					Message message = new Message();
					message.what = 104;
					handler_main.sendMessage(message);
				}
			}
			@Override
			public void onError(String url, String errMsg, String errCode) {
				// A failed token request is treated as an answer with no archives; this path goes
				// straight to downloading without marking rows as -1.
				if (url.equals(new HttpConstants().suitAuth_extract)) {
					token_position ++ ;
					if (token_list != null && token_list.size() > token_position) {
						http.suitAuth_extract(token_list.get(token_position));
					}else {
						if (lise_desc != null && lise_desc.size() > down_position) {
							handler = http.httpDown(null, null, lise_desc.get(down_position).getUrl(), local_path+"/"+lise_desc.get(down_position).getName()+".zip", new DownCallBack());
						}else {
							Message message = new Message();
							message.what = 104;
							handler_main.sendMessage(message);
						}
					}
				}else {
					HttpGet.HttpError(context, errMsg);
				}
			}
		});
	}

	/**
	 * 101 reports unzip progress, 102 enters data and starts icon building, and 103 and 104 close
	 * the activity with their result codes.
	 */
	Handler handler_main = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 101) {
				code_tv.setText(Language.Text("正在解压", context));
				tips_tv.setText(msg.arg1 + "/" + lise_desc.size());
			} else if (msg.what == 102) {
				code_tv.setText(Language.Text("数据正在录入", context));
				if (list_FileDescHelp != null && list_FileDescHelp.size() > 0) {
					for(int i = 0 ;i<list_FileDescHelp.size();i++){
						try {
							// Only rows accepted by the first call get their photos added to the
							// Add_TuKU_name series and status 1; the others keep status 0 or -1.
							if (SelePhotoDate.AddStypeToNewSeries(context,DBLIB.DB(context),
									list_FileDescHelp.get(i).getName(),
									list_FileDescHelp.get(i).getGroudName(),
									list_FileDescHelp.get(i).getUid())) {
								SelePhotoDate.AddStypeInPhotoToNewSeries(context, DBLIB.DB(context), list_FileDescHelp.get(i).getName(), Add_TuKU_name, list_FileDescHelp.get(i).getUid());
								list_FileDescHelp.get(i).setStatus(1);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
					// The update flag is set once after the loop, even if some rows failed.
					SPfactory.set(Constants.SQLUpDate, 1, context);
					try {
						db.saveOrUpdateAll(list_FileDescHelp);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				// Icon building starts even when there were no rows to save.
				new LocalPattrenZIPAsyncTask().execute("");
			} else if (msg.what == 103) {
				setResult(1003);
				finish();
			} else if (msg.what == 104) {
				setResult(1004);
				finish();
			}
		}
	};
	/**
	 * A new instance is created for each download, so every archive gets its own progress
	 * callbacks.
	 */
	public class DownCallBack extends RequestCallBack<File> {
		@Override
		public void onStart() {
			num = 0 ;
		}
		
		int num = 0;
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			code_tv.setText(Language.Text("正在下载：A%", context).replace("A%", lise_desc.get(down_position).getName()));
			// For example, 512 of 2048 bytes gives 25.
			progressBar1.setProgress((int) (current * 100 / total));
			
			// down_position is the number of archives finished so far.
			tips_tv.setText(down_position + "/" + lise_desc.size());
		}
		
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// Resetting the count gives the next archive its own five retries.
			down_fail_num = 0;
			down_position ++ ;
			if (lise_desc != null && lise_desc.size() > down_position) {
				handler = http.httpDown(null, null, lise_desc.get(down_position).getUrl(), local_path+"/"+lise_desc.get(down_position).getName()+".zip", new DownCallBack());
			}else {
				printer_apply();
			}
		}
		@Override
		public void onFailure(HttpException e, String s) {
			down_fail_num++ ;
			// Failures one to five retry the same URL. The sixth resets the count and skips the
			// archive, so its zip is missing and its unzip attempt fails inside the try.
			if (down_fail_num <= 5) {
				
				if (lise_desc != null && lise_desc.size() > down_position) {
					handler = http.httpDown(null, null, lise_desc.get(down_position).getUrl(), local_path+"/"+lise_desc.get(down_position).getName()+".zip", new DownCallBack());
				}
				
			}else {
				down_fail_num = 0;
				down_position ++ ;
				if (lise_desc != null && lise_desc.size() > down_position) {
					handler = http.httpDown(null, null, lise_desc.get(down_position).getUrl(), local_path+"/"+lise_desc.get(down_position).getName()+".zip", new DownCallBack());
				}else {
					printer_apply();
				}
			}
		}
		/**
		 * A thread is used because common_findKey does blocking network I/O; results reach the UI
		 * only through handler_main.
		 */
		public void printer_apply(){
			new Thread(){
				@Override
				public void run() {
					if (lise_desc != null && lise_desc.size() > 0) {
						// One key is fetched for all archives. "CONN_FIALED" means an exception
						// occurred, and it stops the run with result 1004.
						String key = common_findKey();
						if ("CONN_FIALED".equals(key)) {
							Message message = new Message();
							message.what = 104;
							handler_main.sendMessage(message);
							return;
						}
						for(int i = 0;i<lise_desc.size();i++){
							try {
								// Each archive's password is decrypted with the shared key; a
								// failed archive only misses its 101 progress message.
								if (SelePhotoDate.zip_file_pwd(db,context,local_path+"/"+lise_desc.get(i).getName()+".zip",
										lise_desc.get(i).getName(), RSAHelper.getKeyDecrypt(key,lise_desc.get(i).getPwd()),uid)) {
									Message message = new Message();
									message.what = 101;
									message.arg1 = i ;
									handler_main.sendMessage(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Once the key request has not failed, message 102 is sent even when no archive was unzipped, so data entry and
					// icon generation always follow.
					Message message = new Message();
					message.what = 102;
					handler_main.sendMessage(message);
				}
			}.start();
		}
		
		/**
		 * The s parameter is the MD5 of the request path with appkey included, while appkey itself
		 * is left out of the sent URL. The method returns data.key only on HTTP 200 with errCode
		 * 0, and an empty string otherwise.
		 */
		public String common_findKey(){
			URL url_Json = null;
			HttpURLConnection conn = null;
			int code = 0;
			String http = "";
			try {
				String soid = SPfactory.getString(Constants.soid, context);
				String string = "artpro-service/common/findKey.action?appid=YOUR_APP_ID&appkey="+
						"YOUR_APP_KEY&lang=cn&soid="+soid+"&mark=PWD";
				String stringToMD5 = stringToMD5(string);
				String url_all = HttpConstants.HeaderUrl+"/artpro-service/common/findKey.action?appid=YOUR_APP_ID&lang=cn&soid="+soid+
						"&mark=PWD&s="+stringToMD5;
				url_Json = new URL(url_all);
				conn = (HttpURLConnection) url_Json.openConnection();
				conn.connect();
				code = conn.getResponseCode();
				if (code == 200) {
					InputStream in = null;
					in = conn.getInputStream();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(in));
					StringBuffer sb = new StringBuffer();
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					in.close();
					br.close();
					http = sb.toString();
					JSONObject java = new JSONObject(http);
					int errCode = java.getInt("errCode");
					if (errCode == 0) {
						JSONObject data = (JSONObject) java.get("data");
						return data.getString("key");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "CONN_FIALED";
			}finally{
				conn.disconnect();// 终止连接
			}
			return "";
		}
	    
	    
		/**
		 * MD5摘要 小写十六进制
		 * 
		 * @param s
		 *            源字符串
		 * @return 摘要字符串
		 */
		public String stringToMD5(String s) {
			byte[] hash;
			try {
				hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				return null;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			// Each byte becomes two hex digits; for 0x0A, 10 is below 0x10, so "0" is added before
			// "a".
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				if ((b & 0xFF) < 0x10) {
					hex.append("0");
				}
				hex.append(Integer.toHexString(b & 0xFF));
			}
			return hex.toString();
		}
	}
	/**
	 * The canonical path of local_path/<name>.zip must start with the base folder plus a
	 * separator, so a name like "../x" is rejected; an IOException also rejects the name.
	 */
	private boolean isInsideLocalPath(String name) {
		try {
			String base = new File(local_path).getCanonicalPath();
			String target = new File(local_path, name + ".zip").getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Only the most recent download handle is tracked and cancelled.
	 */
	public void HttpCancelled() {
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		HttpCancelled();
	}
	
	class LocalPattrenZIPAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// An icon is built for every gallery row, not just the ones installed in this run.
				List<gallery> gallerys = db.findAll(Selector.from(gallery.class));
				if (gallerys != null) {
					int num = gallerys.size();
					int number = 0 ;
					for(int i = 0 ; i < gallerys.size();i++){
						String ade_ico_url = FileMassege.getFilesDir()+Constants.V11NAIL +gallerys.get(i).getUrl();
						BmpResourceAsyncTask.onCreateIco(context, ade_ico_url);
						// Progress is published only when the whole percent changes: with 200
						// galleries, i = 2, 4, 6 … publish, and i = 1 does not.
						int result = i * 100 / num ;
						if (number != result) {
							publishProgress(gallerys.get(i).getName());
							number = result;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			code_tv.setText( values[0] );
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Result 1002 is returned even if icon building threw an exception.
			setResult(1002);
			finish();
		}
		
	}
	
}
