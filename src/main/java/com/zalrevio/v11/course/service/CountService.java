/*
 * Runs a download queue over MediaResourceVO rows in the local database, polling every 200 ms on
 * its own thread until destroyed. A row's state column drives the flow: the first row in state 2
 * is started, onStart marks it 1, success or HTTP 416 marks it 5, other failures mark it 4, and
 * rows left in state 1 without a live handler become 3. While a transfer runs, each poll copies
 * the byte counts from onLoading into the row, and it cancels the transfer if the row was deleted
 * or moved off state 1. Only one download is tracked at a time, through the handler and media_VO
 * fields.
 */
package com.zalrevio.v11.course.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.bean.MediaResourceVO;
import com.zalrevio.v11.bean.MediaVO;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.GetMachineId;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HttpGet;

import java.io.File;
import java.util.List;

import t.lib.DBLIB;

public class CountService extends Service{
	Context context;
	HttpHandler handler;
	DbUtils db;
	int count;
	/**
	 * The field is volatile so the polling thread sees the flag that onDestroy sets and leaves its
	 * loop.
	 */
	volatile boolean threadDisable;
	MediaResourceVO media_VO;
	public String lang;
	/**
	 * Written by the download's onLoading callback and read by the polling thread in
	 * UpDataDownLoadState.
	 */
	long totalSize;
	long currentSize;
	String machineId = "";
    public class ServiceBinder extends Binder{
        public CountService getService(){
            return CountService.this;
        }
    }
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		db =DBLIB.DB(this);
		count = 0;
		lang = SPfactory.getString("LANGUAGE", context);
		if(lang.equals("")){
			lang = "cn";
		}
		machineId = GetMachineId.GetId(context);
		new Thread(new Runnable() {
			

			@Override
			public void run() {
				while (!threadDisable) {
					try {
						Thread.sleep(200);
						// Nothing is downloaded until both tables exist; IsExist creates a missing
						// table and returns false, so work starts on a later tick.
						if(IsExist(db)){
							// With a live download, a tick only saves progress; otherwise it tries
							// to settle the tracked row or start a new one.
							if (!isExistDown()) {
								try {
									setDownFile();
								} catch (DbException e) {
									e.printStackTrace();
								}
							}else {
								try {
									UpDataDownLoadState();
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {

					}

				}

			}
		}).start();;

	}
	



	public void UpDataDownLoadState() throws DbException{
		MediaResourceVO vo;
		// Deleting the row or moving its state away from 1 is what stops the running transfer
		// here.
		if(handler!=null&&!handler.isCancelled()){
			if (media_VO!=null) {
				vo = db.findFirst(Selector.from(MediaResourceVO.class).where("id", "=", media_VO.getId()));
				if(vo==null){
					handler.cancel();
					return;
				}
				if(vo.getState()!=1){
					handler.cancel();
					return;
				}
				media_VO.setProgress((int)currentSize);
				media_VO.setSize((int)totalSize);
				try {
					db.update(media_VO,"progress","size");
				} catch (DbException e) {
					e.printStackTrace();
				}
			}else{
				handler.cancel();
				return;
			}
			
		}
	}
	
	
	public void setDownFile() throws DbException{
		if (media_VO!=null) {
			//获得当前下载VO
			media_VO = db.findFirst(Selector.from(MediaResourceVO.class).where("id", "=", media_VO.getId()));
			// A tracked row that is no longer in state 1 is dropped and its transfer cancelled, so
			// a later tick can pick the next state-2 row; this branch never starts a download
			// itself.
			if(media_VO.getState()!=1){
				if(handler!=null&&!handler.isCancelled()){
					handler.cancel();
				}
				media_VO = null;
			}
			return;
		}

		media_VO = db.findFirst(Selector.from(MediaResourceVO.class).where("state", "=", 2));//找新的下载视频
		down();
	}
	
	public void down() throws DbException{
		if(media_VO!=null){
			String file = media_VO.getTarget();
			String name = media_VO.getName();
			boolean isExist = FileMassege.fileIsExists(file);
			// A row whose target directory no longer exists is deleted instead of downloaded.
			if(!isExist){
				db.delete(media_VO);
				return;
			}
			if(handler!=null&&!handler.isCancelled()){
				handler.cancel();
			}
			HttpGet get = new HttpGet(context);
			// The callbacks update downVO, not the field, so they still mark the row they started
			// with even after media_VO is cleared or replaced.
			final MediaResourceVO downVO = media_VO;
			//开始下载
			handler = get.httpDown(null,null,media_VO.getUrl(), file+"/"+name, new RequestCallBack<File>() {
				
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					upDownState(downVO, 5);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (error.getExceptionCode()==416) {
						// 416: requested range not satisfiable, treated as finished
						upDownState(downVO, 5);
					}else{
						upDownState(downVO, 4);
					}
				}
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					super.onLoading(total, current, isUploading);
					totalSize = total;
					currentSize = current;
				}
				@Override
				public void onStart() {
					super.onStart();
					upDownState(downVO, 1);
				}
				
			});
			
		}
			
	}

	public void upDownState(MediaResourceVO media_Vo,int state){	
		try {
			media_Vo.setState(state);
			db.update(media_Vo, "state");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isExistDown(){
		try {
			// This local variable hides the field. A state-1 row counts as active only while the
			// handler is live; otherwise the row is marked 3 and the method returns false.
			MediaResourceVO media_VO = db.findFirst(Selector.from(MediaResourceVO.class).where("state", "=",1));

			if(media_VO!=null){
				if(handler!=null){
					if (!handler.isCancelled()) {
						return true;
					}else{
						upDownState(media_VO, 3);
					}
				}else{
					upDownState(media_VO, 3);
				}
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Creates at most one missing table per call, checking MediaVO first, and returns true only
	 * when both tables already existed.
	 */
	public static boolean IsExist(DbUtils dbutils){
		try {
			boolean isExist = dbutils.tableIsExist(MediaVO.class);
			if (isExist) {
				isExist = dbutils.tableIsExist(MediaResourceVO.class);
				if (isExist) {
					return true;
				}else {
					dbutils.createTableIfNotExist(MediaResourceVO.class);
					return false;
				}
			}else {
				dbutils.createTableIfNotExist(MediaVO.class);
				return false;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		threadDisable = true;
		if(handler!=null&&!handler.isCancelled()){
			handler.cancel();
		}
		// The tracked row and every row in state 1 or 2 are set to 3, so none remains in those
		// states after the service stops.
		if(media_VO!=null&&media_VO.getState()==1){
			upDownState(media_VO, 3);
		}
		List<MediaResourceVO> list = null;
		
		try {
			list = db.findAll(Selector.from(MediaResourceVO.class).where("state","=",1).or("state", "=", 2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (list!=null&&list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				upDownState(list.get(i), 3);
			}
		}
		
		
	}
	
	

}
