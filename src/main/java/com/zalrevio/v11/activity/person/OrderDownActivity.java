/*
 * Lists download orders from a local database on two pager pages and downloads their files one at
 * a time. onCreate binds the views, builds both list pages and opens the database. It then asks
 * the server for the order list through an OrderLoadCallback. reloadOrders sorts records into
 * seriesList or orderList by their createTime group, and after a reload downloadPending may start
 * the next file. retryOrder and setOrderStatus save record changes and then call reloadOrders, so
 * dbManager must already be set by initDb before any of them run.
 */
package com.zalrevio.v11.activity.person;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.d.c;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.DownloadPagerAdapter;
import com.zalrevio.v11.adapter.OrderPageListener;
import com.zalrevio.v11.bean.OrderBean;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.fragment.OrderListAdapter;
import com.zalrevio.v11.net.ApiClient;
import com.zalrevio.v11.util.ScreenUtil;
import com.zalrevio.v11.util.StoragePaths;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;

public class OrderDownActivity extends FragmentActivity{
	ViewPager viewPager;							//页卡内容 
	private List pages = new ArrayList();				// Tab页面列表
	private DownloadPagerAdapter pagerAdapter;	//View适配器
	private OrderPageListener pageListener;		//页卡切换监听器
	
	private TextView tabOneText,tabTwoText;
	private OrderListAdapter orderAdapter;
	
	OrderListAdapter seriesAdapter;
	
	private DbUtils dbManager;
	private List orderList = new ArrayList();
	List seriesList = new ArrayList();
	
	/**
	 * While this is null, reloadOrders always goes on to downloadPending, and dismissDialog and
	 * onDestroy skip it.
	 */
	public c loadingDialog = null;
	public String lastError = "";

	private void initPager() {
		orderAdapter = new OrderListAdapter(orderList);
		seriesAdapter = new OrderListAdapter(seriesList);
		
		// Page order matters: index 0 is the series list that setCurrentItem(0) shows first, and
		// index 1 is the plain order list.
		pages.add(seriesAdapter);
		pages.add(orderAdapter);
		
		pagerAdapter = new DownloadPagerAdapter(getSupportFragmentManager(), pages);

		pageListener = new OrderPageListener(this, ScreenUtil.getScreenWidth(this));
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageListener);
		viewPager.setCurrentItem(0);
	}

	/**
	 * The DownloadCallback is built with the same ApiClient, the target path and seriesPos, which
	 * is the record's index in seriesList as chosen by downloadPending.
	 */
	public void downloadFile(int fileId, String savePath, int seriesPos){
		ApiClient api = new ApiClient(this);
		api.requestDownload(fileId);
		api.setCallback(new DownloadCallback(this, api, fileId, savePath, seriesPos));
	}
	
	/**
	 * Resets every record that shares createTime to download state 1 and saves each one. The
	 * lookup on type != 4 for this createTime is made once, before the loop. If it returns an
	 * object, only records in state 2, 3, 7 or 8 are reset and the rest keep their state. If it
	 * returns null, every record in the group is reset. Both lists are then rebuilt.
	 */
	public void retryOrder(long createTime) throws DbException{
		List orderList = dbManager.b(Selector.from(OrderBean.class).a("createTime", "=", createTime ).orderBy("seriesId",true));
		Object renderSeries = dbManager.a(Selector.from(OrderBean.class).a("type", "!=", 4).b("createTime", "=", createTime));

		for(int i=0;i<orderList.size();i++){
			if(renderSeries != null){
				switch(((OrderBean)orderList.get(i)).getDownloadState()){
				case 2:{
					((OrderBean)orderList.get(i)).setDownloadState(1);
					((OrderBean)orderList.get(i)).update(this);
					break;
				}
				case 3:{
					((OrderBean)orderList.get(i)).setDownloadState(1);
					((OrderBean)orderList.get(i)).update(this);
					break;
				}
				case 7:{
					((OrderBean)orderList.get(i)).setDownloadState(1);
					((OrderBean)orderList.get(i)).update(this);
					break;
				}
				case 8:{
					((OrderBean)orderList.get(i)).setDownloadState(1);
					((OrderBean)orderList.get(i)).update(this);
					break;
				}
				}
			}else{
				((OrderBean)orderList.get(i)).setDownloadState(1);
				((OrderBean)orderList.get(i)).update(this);
			}
		}
		this.reloadOrders();
	}
	/**
	 * Writes status to each record with this createTime and saves it. An empty group writes
	 * nothing, but the lists are still reloaded.
	 */
	public void setOrderStatus(long createTime, int status ) throws DbException{
		List orderList = dbManager.b(Selector.from(OrderBean.class).a("createTime", "=", createTime ).orderBy("seriesId",true));
		
		for(int i=0;i<orderList.size();i++){
			((OrderBean)orderList.get(i)).setStatus(status);
			((OrderBean)orderList.get(i)).update(this);
		}
		this.reloadOrders();
	}
	
	public void bindViews(){
		viewPager = (ViewPager) findViewById(R.id.vPager);
		tabOneText = (TextView) findViewById(R.id.tab1);
		tabTwoText = (TextView) findViewById(R.id.tab2);
		
		tabOneText.setOnClickListener(new BackClickListener(this));
		tabTwoText.setOnClickListener(new TabClickListener(this));
	}
	
	public void initDb(){
		this.dbManager = DBLIB.DB(this);
	}

	public void dismissDialog(){
		if(loadingDialog != null){
			if(!loadingDialog.f()){
				loadingDialog.a();
			}
		}
	}
	/**
	 * Rebuilds both lists from scratch. Distinct createTime values are read in order_id descending
	 * order, and each group's records, sorted by seriesId, are appended as a whole to one list.
	 * For example, a time whose type != 4 lookup returns an object goes to seriesList, and one
	 * whose lookup returns null goes to orderList.
	 */
	public void reloadOrders() throws DbException {
		orderList.clear();
		seriesList.clear();
		
		Cursor timeList = 
		dbManager.b("select distinct(createTime) y from com_zalrevio_v11_bean_OrderDownListBean order by order_id desc");
		
		// The cursor has one column, createTime, read with getLong(0). It is walked until it is
		// past the last row and closed afterwards.
		timeList.moveToFirst();
		while (!timeList.isAfterLast()){
			List orders = dbManager.b(
					Selector.from(OrderBean.class).a("createTime", "=", timeList.getLong(0)).orderBy("seriesId",true));
			
			// Groups with no records are skipped, so they add nothing to either page.
			if(orders != null && orders.size()>0){
				Object renderSeries = dbManager.a(Selector.from(OrderBean.class).a("type", "!=", 4).b("createTime", "=", timeList.getLong(0)));
				if(renderSeries != null){
					seriesList.addAll(orders);
				}else{
					orderList.addAll(orders);
				}
			}
			timeList.moveToNext();
		}
		timeList.close();

		// The adapters were built on these same list objects in initPager, so setData hands them
		// the refreshed contents.
		orderAdapter.setData(orderList);
		seriesAdapter.setData(seriesList);	

		if(this.loadingDialog == null || this.loadingDialog.f() || this.loadingDialog.g()){
			downloadPending();
		}
	}
	/**
	 * Starts at most one download: the first seriesList record in state 1, saved by its file name
	 * under the order directory beneath the storage root. For example, states [2, 1, 1] start only
	 * index 1.
	 */
	public void downloadPending(){
		for(int i=0;i<seriesList.size();i++){
			if(((OrderBean)seriesList.get(i)).getDownloadState() == 1){
				String savePath = 
					new StringBuilder(String.valueOf(StoragePaths.getRootPath())).append(Constants.APP_DIR).append(Constants.ORDER_DIR).append("/").append(((OrderBean)seriesList.get(i)).getFileName()).toString();
				//Start Download Here
				downloadFile(((OrderBean)seriesList.get(i)).getFileId(), savePath, i);
				break;
			}
		}
	}
	
	public void loadOrderList(){
		ApiClient api = new ApiClient(this);
		api.requestOrderList();
		api.setCallback(new OrderLoadCallback(this));
	}
	
	
	public void onBack(View v){
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_activity);
		// If bindViews throws, initPager and initDb are skipped and dbManager stays null, but
		// loadOrderList still runs after the catch.
		try{
			bindViews();
			initPager();
			initDb();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		loadOrderList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.loadingDialog != null)
			if(!this.loadingDialog.f()){
				this.loadingDialog.a();
			}
		// Records in seriesList in state 1 or 5 are set to state 2 and saved. A failed save is
		// printed and the loop moves on to the next record.
		for(int i=0;i<seriesList.size();i++){
			if((((OrderBean)seriesList.get(i)).getDownloadState() == 1)||(((OrderBean)seriesList.get(i)).getDownloadState() == 5)){
				((OrderBean)seriesList.get(i)).setDownloadState(2);
				try {
					((OrderBean)seriesList.get(i)).update(this);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
