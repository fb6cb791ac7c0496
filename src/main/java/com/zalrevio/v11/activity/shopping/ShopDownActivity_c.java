/*
 * Shows download records from the local database on two pager pages: pending records (type other
 * than 4) first, completed ones (type 4) second. Both queries are limited by owner_id conditions
 * on "0" and the current user's code. onCreate reads that code, wires the tabs, builds the pager
 * over shared lists, then opens the database and fills the lists. reloadLists can start the next
 * pending download; startPendingDownload starts at most one per call and passes its list position
 * to PagerDownloadCallback. onDestroy cancels the transfer and rewrites unfinished records to type
 * "2".
 */
package com.zalrevio.v11.activity.shopping;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.DownloadPagerAdapter;
import com.zalrevio.v11.adapter.OrderPageListener;
import com.zalrevio.v11.bean.ApiResult;
import com.zalrevio.v11.config.Constants;
import com.zalrevio.v11.fragment.DownloadListFragment;
import com.zalrevio.v11.net.ApiClient;
import com.zalrevio.v11.net.JsonParser;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.util.ScreenUtil;
import com.zalrevio.v11.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.DownListBean;

public class ShopDownActivity_c extends FragmentActivity{
	ViewPager viewPager;
	private DbUtils dbHelper;
	private DownloadPagerAdapter pagerAdapter;
	private OrderPageListener pageListener;
	private DownloadListFragment downloadedFragment;
	DownloadListFragment pendingFragment;
	private TextView tabDownloaded;
	private TextView tabPending;
	/**
	 * Despite its name, this list holds the two fragments in page order: pending, then completed.
	 */
	private List downloadedList = new ArrayList();
	private List completedList = new ArrayList();
	List pendingList = new ArrayList();
	String userCode = "0";
	public HttpHandler downloader = null;
	public String savePath = "";
	
	  private void setupPager(){
		  // Each fragment is built over the same list objects that reloadLists later clears and
		  // refills.
		  downloadedFragment = new DownloadListFragment(completedList);
		  pendingFragment = new DownloadListFragment(pendingList);
		  downloadedList.add(pendingFragment);
		  downloadedList.add(downloadedFragment); 
		  pagerAdapter = new DownloadPagerAdapter(getSupportFragmentManager(), downloadedList);
	      pageListener = new OrderPageListener(this, ScreenUtil.getScreenWidth(this));
	      viewPager.setAdapter(pagerAdapter);
	      viewPager.setOnPageChangeListener(pageListener);
	      viewPager.setCurrentItem(0);
	  }
	  
	public void startDownload(final int id,String savePath,final int position){
		ApiClient client = new ApiClient(this);
		client.getDownloadInfo(id);
		client.execute(new PagerDownloadCallback(this, client, id, savePath, position));
	}
	
	  // reload both lists from the database (type 4 and all other types) and go on with the downloads
	  public void reloadLists(boolean resume) throws DbException{
		  // The lists are cleared and refilled in place, so they stay the same instances the
		  // fragments were given.
		  completedList.clear();
		  pendingList.clear();
		  List objs = dbHelper.findAll(Selector.from(DownListBean.class).a("type", "=", 4)
					.orderBy("id", true).a(WhereBuilder.b("owner_id", "=", "0").c("owner_id", " = ",userCode)));
			if(objs!=null){
				completedList.addAll(objs);
			} 
			List objs2 = dbHelper.findAll(Selector.from(DownListBean.class).a("type", "!=", 4)
					.orderBy("id", true).a(WhereBuilder.b("owner_id", "=", "0").c("owner_id", " = ",userCode)));
				if(objs2!=null){
					pendingList.addAll(objs2);
				}
		  downloadedFragment.setData(completedList);
		  pendingFragment.setData(pendingList);
		// A new download starts only when there is no downloader, or when f() or g() returns true
		// for the current one.
		if(downloader==null||downloader.f()||downloader.g()){
			startPendingDownload();
		}
		// Passing true brings the pager back to the pending page.
		if(resume){
			viewPager.setCurrentItem(0);
		}
	  }
	  
	  /**
	   * Must run after setupPager, because reloadLists calls setData on both fragments.
	   */
	  public void initDb() throws DbException{
		  dbHelper = DBLIB.DB(this);
		  reloadLists(false);
	  }

  public void initViews(){
	  viewPager = (ViewPager)findViewById(R.id.order_viewpager);
	  tabDownloaded = (TextView)findViewById(R.id.pagertab_history);
	  tabPending = (TextView)findViewById(R.id.pagertab_cart);
	  tabDownloaded.setOnClickListener(new TabClickListener(this));
	  tabPending.setOnClickListener(new TabClickListener2(this));
  }
  
  public void cancelDownload(){
		if(downloader!=null && !downloader.f()){
			downloader.a();
		}
  }
	  
  /**
   * Scans the pending records in list order and starts the first one of type "1" that has a valid
   * path. Records whose name resolves outside the folder are skipped. The index i lets the
   * callback locate the row.
   */
  public void startPendingDownload(){
	  for(int i=0;i<pendingList.size();i++){
		  if(((DownListBean)pendingList.get(i)).getType().equals("1")){
			  String savePath = resolveSavePath(((DownListBean)pendingList.get(i)).getName());
			  if(savePath == null){
				  continue;
			  }
			  startDownload(((DownListBean)pendingList.get(i)).getGroupId(), savePath,i);
				break;
		  }
	  }
  }

  /**
   * Uses the record name from ShopDetailActivity as the file name. Canonical paths reject names
   * that climb out of the folder or would match a sibling folder only by prefix.
   */
  private static String resolveSavePath(String fileName){
	  String folder = StoragePaths.getRootPath()
				+ Constants.APP_FOLDER + Constants.DOWNLOAD_FOLDER;
	  String path = folder + "/"  + fileName;
	  try {
		  String basePath = new File(folder).getCanonicalPath();
		  String targetPath = new File(path).getCanonicalPath();
		  if(!targetPath.startsWith(basePath + File.separator)){
			  return null;
		  }
	  } catch (IOException e) {
		  return null;
	  }
	  return path;
  }
  
	  public void onBack(View v){
		  finish();
	  }
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		String person = PrefUtils.getValue(Constants.PREF_USER_INFO, ShopDownActivity_c.this);
		// The user code must be known before initDb, because both database queries filter on it.
		ApiResult apiResult = JsonParser.parseUser(person);
		userCode = apiResult.getUserCode();
		// Any failure while building the views, the pager or the database is only printed, which
		// leaves the screen partly set up.
		try {
			initViews();
			setupPager();
			initDb();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(downloader!=null && !downloader.f()){
			downloader.a();
		}
		// Records still of type "1" or "5" are set to "2" and saved one by one. A database error
		// on one record is printed and the loop goes on.
		for(int i=0;i<pendingList.size();i++){
			if(((DownListBean)pendingList.get(i)).getType().equals("1")||
					((DownListBean)pendingList.get(i)).getType().equals("5")){
				((DownListBean)pendingList.get(i)).setType("2");
				try {
					((DownListBean)pendingList.get(i)).UpdataDownType(this);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
