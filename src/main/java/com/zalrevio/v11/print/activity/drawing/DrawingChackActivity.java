/*
 * Checks on start whether too many of the current user's gallery files are missing and, if so,
 * offers to restore them; otherwise it goes straight to the drawing home screen. Restoring is a
 * chain of callbacks. Each saved pattern application is re-requested, its zip downloaded, its
 * password fetched, and the archive unpacked into the gallery folder and recorded in the database.
 * Then each type-4 style group is downloaded, unpacked on a worker thread and its images copied
 * into place. Both queues treat their first element as the item in progress and remove it when
 * done, and DownApplyGroupActivity is opened last.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.sdk.factory.WriteTxt;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.DownApplyHistoryBean;
import com.zalrevio.v11.bean.FileDescHelp;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.ZIP4J;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.stylemall.pattern.DownApplyGroupActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.down_list_bean;
import t.lib.gallery;
import t.lib.user_date;

public class DrawingChackActivity  extends BastActivity{
	
	private Context context;
	private String uid="0";//登录用户
	private DbUtils db;
	private LinearLayout check_ll,down_ll;
	private TextView down_tips_tv;
	private HttpGet http;
	/**
	 * Queue of pattern applications still to restore; index 0 is the one whose request, zip
	 * download and unpack is in progress.
	 */
	private List<DownApplyHistoryBean> list_DownApplyHistory;
	/**
	 * Holds the running download so that mHandler can cancel it once a style group has been
	 * handled.
	 */
	private HttpHandler handler;
	/**
	 * Queue of style groups still to restore; index 0 is the group being downloaded.
	 */
	List<down_list_bean> list_down_list = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_drawing_chack);
		this.setUIMode(UIMode.IMMERSIVE);
		del();
		check_ll=(LinearLayout)findViewById(R.id.check_ll);
		down_ll=(LinearLayout)findViewById(R.id.down_ll);
		down_ll.setVisibility(View.GONE);
		
		down_tips_tv=(TextView)findViewById(R.id.down_tips_tv);
		db=DBLIB.DB(context);
		// uid must be set before CheckDataIsNeed and DownStyle run, since the style query and the
		// copy paths use it.
		uid=UserLoginDate.getBrand(db).getUid();
		//计算当前用户内的图案数据，丢失>20%，则展示下载链接；
		if(CheckDataIsNeed()){//data need
			
		}else{//data is normal
			// When little data is missing, this screen is skipped entirely; when enough is
			// missing, check_ll stays visible and the user picks onGo or onDown.
			StartFunction.startActivity(context, "DrawingHomeActivity");
			finish();
		}
	}
	
	/**
	 * Counts gallery rows whose file is missing locally and whose name contains ".zip"; rows with
	 * a missing file but no ".zip" in the name are not counted, yet they still add to the total.
	 * With 10 rows and 3 such rows, 300/10 = 30 > 20 gives true. With 2 rows, 20 is not above 20,
	 * so the result is false.
	 */
	private boolean CheckDataIsNeed(){
		try {
			List<gallery> list=db.findAll(gallery.class);
			if(list!=null){//有数据
				int size=0,i;
				for(i=0;i<list.size();i++){
					if(FileMassege.fileIsExists(FileMassege.getFilesDir()+Constants.V11NAIL+((gallery)list.get(i)).getUrl())){
						//有文件
					}else if(((gallery)list.get(i)).getName().indexOf(".zip")!=-1){//双重过滤保护
						size++;
					}
				}
				if(size!=0){//有丢失文件
					// Integer division truncates. For example, 1 missing of 6 rows gives 100/6 =
					// 16, so the result is false. An empty list never gets here because size stays
					// 0.
					if((size*100)/list.size()>20){//失效率大于20%
						return true;
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A database error also gives false, so the user is sent to the home screen.
		return false;
	}
	
	public void onGo(View v){
		StartFunction.startActivity(context, "DrawingHomeActivity");
		finish();
	}
	
	public void onDown(View v){
		// Swaps the choice panel for the progress panel before the chain starts.
		check_ll.setVisibility(View.GONE);
		down_ll.setVisibility(View.VISIBLE);
		
		DownPicture();
	}
	
	//三下载相关内容设置
	private void DownPicture(){
		try {
			// The listener has to be installed before the first suitAuth_apply request so that its
			// reply reaches onSuccess_ below.
			getHttp();
			user_date user=UserLoginDate.getBrand(db);
			// Only the current user's application records are loaded, sorted by id with the
			// descending flag set. Patterns are restored first; with none, the chain jumps to
			// styles.
			List<DownApplyHistoryBean> list=db.findAll(Selector.from(DownApplyHistoryBean.class).where("userID", "=", user.getUserId()).orderBy("id", true));
			this.list_DownApplyHistory=list;
			if(list!=null&&list.size()>0){
				down_tips_tv.setText(Language.Text("正在修复图案", context)+"("+list_DownApplyHistory.size()+")");
				//下载下来的是多个图案和他的加密串
				String contans=list_DownApplyHistory.get(0).getContans().toString();
				http.suitAuth_apply(2,contans);
			}else{
				DownStyle();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One listener handles two replies, told apart by URL. The suitAuth_apply reply starts the zip
	 * download, and the findPwd reply, asked for by DownCallBack once that download finishes,
	 * starts the unpack task.
	 */
	public void getHttp(){
		http=new HttpGet(context);
		http.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String result,String url) {
				try {
					if(url.equals(new HttpConstants().libResource_findPwd)){
						JSONObject json=new JSONObject(result);
						String pwd=json.getString("pwd");
						new LocalPattrenZIPAsyncTask(pwd).execute("");
					}
					//下载到zip文件后调用
					if(url.equals(new HttpConstants().suitAuth_apply)){
						//suitAuth_apply.zip写入local下
						//解压缩，调取数据
						//解析图片到zip_file
						//取存储在内存卡，取出后要删除入内容
						String[]data= HttpJSON.suitAuth_apply(result);
						// Only a three-part reply counts as usable; any other reply is shown to
						// the user as raw text and the chain stops here.
						if(data.length==3){
							String down_url=FileMassege.getFilesDir()+Constants.V11NAIL+"/local";
							FileMassege.makeRootDirectory(down_url,false);
							down_url+="/suitAuth_apply.zip";
							// An older zip at the same path is deleted first so that the download
							// writes a fresh file that the unpack task can then find.
							if(FileMassege.fileIsExists(down_url)){
								FileMassege.delete(new File(down_url));
							}
							handler = http.httpDown(null,null,list_DownApplyHistory.get(0).getUrl(), down_url, new DownCallBack());
						}else{
							//提示
							Toast.makeText(context, result,Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "Exception"+result,Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onError(String url, String errMsg, String errCode) {
				HttpGet.HttpError(context, errMsg);
			}
		});
	}
	
	/**
	 * Loads type-4 download entries owned by "0" or by the current user. When none remain, the
	 * chain moves on to DownInit.
	 */
	private void DownStyle(){
		try {
			List<down_list_bean> list=db.findAll(Selector.from(down_list_bean.class).where("type", "=", 4).orderBy("id", true)
					.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));
			list_down_list=list;
			if(list!=null&&list.size()>0){
				down_tips_tv.setText(Language.Text("正在修复款式", context)+"("+list_down_list.size()+")");
				DownFile(list_down_list.get(0).getGroupId());
			}else{
				DownInit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the group's zip password and then replaces the shared listener with one that, on
	 * the findPwd reply, downloads the group zip to the cache folder as "<groupId>.zip".
	 */
	private void DownFile(final int groupId){
		if(http==null){
			http=new HttpGet(context);
		}
		http.libResource_findPwd(groupId);
		http.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data,String url) {
				if(url.equals(new HttpConstants().libResource_findPwd)){
					try {
						JSONObject json=new JSONObject(data);
						String download_url=FileMassege.getFilesDir()+Constants.V11NAIL+Constants.CACHE;
						final String pwd=json.getString("pwd");
						String downUrl=download_url+"/"+groupId+".zip";
						handler = http.libResource_download(groupId, downUrl, new DownCallBack_2(groupId,pwd));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onError(String url, String errMsg, String errCode) {
				HttpGet.HttpError(context, errMsg);
			}
		});
	}
	
	/**
	 * Runs on the thread that created the activity. It gets what == 4 from the DownCallBack_2
	 * worker after a group is done, cancels any held download, then moves to the next group or to
	 * DownInit.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (handler != null) {
				handler.cancel();
				handler = null;
			}
			if (msg.what == 4) {
				// The head is removed only while more than one entry remains. The last entry is
				// left in the list, and the chain goes on to DownInit.
				if (list_down_list!=null&&list_down_list.size() > 1) {
					list_down_list.remove(0);
					down_tips_tv.setText(Language.Text("正在修复款式", context)+"("+list_down_list.size()+")");
					DownFile(list_down_list.get(0).getGroupId());
				}else{
					DownInit();
				}
			}
		};
	};

	public void DownInit(){
		Intent appintent = new Intent(context, DownApplyGroupActivity.class);
		// Request code 1001 is matched in onActivityResult.
		startActivityForResult(appintent, 1001);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1001){
			// Result codes 1002, 1003 and 1004 all lead to the home screen; any other code shows
			// an error toast with the code and keeps this screen open.
			if (resultCode == 1002||resultCode == 1003||resultCode == 1004) {
				StartFunction.startActivity(context, "DrawingHomeActivity");
				finish();
			}else
				Toast.makeText(context, 
						Language.Text("未知错误", context)+resultCode,
						Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, 
					Language.Text("未知错误", context)+" "+resultCode+","+requestCode,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Keeps the group id and password so that the download's success handler can find, unpack and
	 * place that group's files.
	 */
	public class DownCallBack_2 extends RequestCallBack<File>{
		int groupId;
		String pwd;
		public DownCallBack_2(int groupId,String pwd){
			this.groupId=groupId;
			this.pwd=pwd;
		}
		@Override
		public void onStart() {}
		@Override
		public void onLoading(long total, long current, boolean isUploading) {}
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// Unpacking and copying run on a plain thread, so results return through mHandler or
			// runOnUiThread before any view is touched.
			new Thread(){
				public void run() {//解压缩
					String download_url=FileMassege.getFilesDir()+Constants.V11NAIL+Constants.CACHE;
					String l_url=FileMassege.getFilesDir()+Constants.V11NAIL+"/zip_file/"+groupId;
					boolean bool=false;
					try {
						bool=ZIP4J.UnPWDZipFolder(download_url+"/"+groupId+".zip", l_url, pwd);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// bool is false when the unzip failed or threw, and then only the failure text
					// is shown, so the queue does not advance.
					if(bool){
						String filUrl=l_url+"/config.json";
						try {
							if(FileMassege.fileIsExists(filUrl)){
								String data=FileMassege.ReadTxtFile(l_url, "/config.json");
								JSONObject json=new JSONObject(data);
								JSONArray gallery_array=json.getJSONArray("gallery");
								for(int i=0;i<gallery_array.length();i++){
									JSONObject json_data=(JSONObject)gallery_array.get(i);
									String name=json_data.getString("name");//文件名字
									String url=json_data.getString("url");//加载路径
									// For example, with uid "42" and url "/gallery/a.png", the
									// target becomes "/42/gallery/a.png" under the V11NAIL folder.
									if(!(uid.equals("0")||uid.equals("")))url="/"+uid+url;
									// Skips any entry whose target, bmp source or cover source
									// resolves outside its own base folder.
									if(!isInsideDir(FileMassege.getFilesDir()+Constants.V11NAIL, FileMassege.getFilesDir()+Constants.V11NAIL+url)
											||!isInsideDir(l_url+"/bmp", l_url+"/bmp/"+name)
											||!isInsideDir(l_url+"/cover", l_url+"/cover/"+name)){
										continue;
									}
									// Files already present are never overwritten. The bmp copy
									// wins, and the cover copy is used only when no bmp file
									// exists.
									if(!FileMassege.fileIsExists(FileMassege.getFilesDir()+Constants.V11NAIL+url)){
										//移动图片到zip_picture文件夹内
										if(FileMassege.fileIsExists(l_url+"/bmp/"+name)){
											FileMassege.copyFile(l_url+"/bmp/"+name, FileMassege.getFilesDir()+Constants.V11NAIL+url);
										}else{
											if(FileMassege.fileIsExists(l_url+"/cover/"+name)){
												FileMassege.copyFile(l_url+"/cover/"+name, FileMassege.getFilesDir()+Constants.V11NAIL+url);
											}
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sent even if config.json is missing or fails to parse, so one bad group
						// does not stall the queue.
						Message mess = new Message();
						mess.what = 4;
						mess.arg1 = groupId;
						mHandler.sendMessage(mess);
					}else{//下载失败
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								down_tips_tv.setText(Language.Text("下载失败:请在网络通畅的环境下再进行下载", context));
							}
						});
					}
					// This deletes the whole cache folder, not only this group's zip, after either
					// outcome.
					if(FileMassege.fileIsExists(download_url)){
						FileMassege.delete(new File(download_url));
					}
				};
			}.start();
		}
		
		@Override
		public void onFailure(HttpException error, String msg) {
			down_tips_tv.setText(Language.Text("下载失败:请在网络通畅的环境下再进行下载", context));
		}
	}
	
	/**
	 * 解压下载的图案包，复制到本地并写入数据库
	 */
	class LocalPattrenZIPAsyncTask extends AsyncTask<String, Integer, String> {
		private String pwd;
		
		public LocalPattrenZIPAsyncTask(String pwd){
			this.pwd=pwd;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// "-1" means failure. rel becomes "1" as soon as the folder copy succeeds, and stays
			// "1" even if reading the config or saving the database rows then throws, because that
			// exception is swallowed.
			String rel="-1";
			String token="";
	        String local_zip_url,local_file_url;
			try {
				local_zip_url=FileMassege.getFilesDir()+Constants.V11NAIL+"/local/suitAuth_apply.zip";
				if(FileMassege.fileIsExists(local_zip_url)){//判断是否有下载下来的zip
					//解压缩，调取数据
					token=list_DownApplyHistory.get(0).getContans().toString();
					
					//将文件解压缩后，电辫本地图片文件夹与数据库即可存储，同时下载则停止开始下载图片
					local_file_url=FileMassege.getFilesDir()+Constants.V11NAIL+"/zip_file/fingernail";
					FileMassege.makeRootDirectory(local_file_url,false);
					try {
						if(ZIP4J.UnPWDZipFolder(local_zip_url, local_file_url, pwd)){
							FileMassege.delete(new File(local_zip_url));
							try {
								String local_url=FileMassege.getFilesDir()+Constants.V11NAIL+"/gallery";
								FileMassege.makeRootDirectory(local_url,false);
								if(FileMassege.copyFolder(local_file_url,local_url)){
									rel="1";
									try {
										List<FileDescHelp> saveHelper=new ArrayList<FileDescHelp>();
										String configWord;
										String name_en = "";
										JSONObject json_temp;
										JSONArray json_links, json_styles;
										
										if (FileMassege.fileIsExists(local_file_url + "/config.json")) {
											configWord = WriteTxt.ReadTxtFile(local_file_url,"config.json");
											JSONObject json = new JSONObject(configWord);
											String name_cn = json.getString("name_cn");
											name_en = json.getString("name_en");
											json_styles = json.getJSONArray("styles");
											if(json_styles!=null&&json_styles.length()>0){
												for(int i=0;i<json_styles.length();i++){
													json = (JSONObject)json_styles.get(i);
													json_links = json.getJSONArray("links");
													if(json_links !=null&&json_links.length()>0){
														for(int k=0;k<json_links.length();k++){
															json = (JSONObject)json_links.get(k);
															
															// A row is matched on uid, group name (name_en),
															// file name and token. A match has its status reset
															// to 0, and a missing row is created with status 0,
															// so repeated runs update rows instead of
															// duplicating them.
															FileDescHelp fileDescHelp=db.findFirst(Selector.from(FileDescHelp.class).where("uid","=",uid).and("GroudName","=",name_en).and("name","=",json.getString("name")).and("token","=", token));
															if(fileDescHelp!=null){
																if(fileDescHelp.getStatus()!=0){
																	fileDescHelp.setStatus(0);
																}
																saveHelper.add(fileDescHelp);
															}else{
																fileDescHelp=new FileDescHelp();
																fileDescHelp.setGroudName(name_en);
																fileDescHelp.setName(json.getString("name"));
																fileDescHelp.setStatus(0);
																fileDescHelp.setUid(uid);
																fileDescHelp.setToken(token);
																saveHelper.add(fileDescHelp);
															}
														}
													}
												}
											}
										}
										if(saveHelper.size()>0){
											// Everything is written in one batch after the config
											// has been read fully.
											db.saveOrUpdateAll(saveHelper);
										}
									} catch (Exception e) {
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								return rel;
							}
						}else{
							if(FileMassege.fileIsExists(local_zip_url)){
								FileMassege.delete(new File(local_zip_url));
							}
							return rel;
						}
					} catch (Exception e) {
						e.printStackTrace();
						return rel;
					}
					try {
						//清空本地的解密文件夹
						FileMassege.delete(new File(local_file_url));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			return rel;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On success the finished application is removed and the next one is requested through
			// the same listener. After the last one, styles follow.
			if(result.equals("1")){
				if(list_DownApplyHistory!=null&&list_DownApplyHistory.size()>1){
					list_DownApplyHistory.remove(0);
					down_tips_tv.setText(Language.Text("正在修复图案", context)+"("+list_DownApplyHistory.size()+")");
					
					String contans=list_DownApplyHistory.get(0).getContans().toString();
					http.suitAuth_apply(2,contans);
				}else{
					DownStyle();
				}
			}else{
				down_tips_tv.setText(Language.Text("下载失败:请在网络通畅的环境下再进行下载", context));
			}
		}
	}
	
	/**
	 * After the application zip has downloaded, the password for its group id is requested; the
	 * listener then starts LocalPattrenZIPAsyncTask.
	 */
	public class DownCallBack extends RequestCallBack<File> {
		@Override
		public void onStart() {}
		@Override
		public void onLoading(long total, long current,	boolean isUploading) {}
		
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			handler=null;
			http.libResource_findPwd(list_DownApplyHistory.get(0).getG_id());//下载zip文件的密钥
		}
		
		@Override
		public void onFailure(HttpException error, String msg) {
			down_tips_tv.setText(Language.Text("下载图案包失败:请在网络通畅的环境下再进行下载", context)+":"+msg);
			handler = null;
		}
	}
	
	private void del(){
	}
	
	/**
	 * Canonical paths resolve ".." and links first. For example, base "/a/b" with path "/a/b/../c"
	 * gives "/a/c", which is outside. A separator is added to the prefix so that "/a/bc" is not
	 * counted as inside "/a/b". If the path cannot be resolved, the result is false.
	 */
	private static boolean isInsideDir(String base, String path){
		try {
			String b=new File(base).getCanonicalPath();
			String p=new File(path).getCanonicalPath();
			String prefix=b.endsWith(File.separator)?b:b+File.separator;
			return p.equals(b)||p.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
}
