/*
 * Downloads one product's file and shows its progress. onCreate finds the progress views, then
 * loadData reads the ProductInfo from the intent, resets the labels and works out the target path.
 * startDownload asks ApiClient for the download info and passes the client, id and path to
 * DownloadCallback. downloader and savePath are public fields, and onDestroy cancels a running
 * downloader.
 */
package com.zalrevio.v11.activity.shopping;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.ProductInfo;
import com.zalrevio.v11.config.Constants;
import com.zalrevio.v11.net.ApiClient;
import com.zalrevio.v11.util.StoragePaths;

import java.io.File;
import java.io.IOException;

public class ShopDownActivity extends FragmentActivity{
	ProductInfo product;
	ProgressBar progressBar;
	TextView percentView;
	TextView sizeView;
	public HttpHandler downloader = null;
	public String savePath = "";
	
	public void startDownload(final int id,String savePath){
		ApiClient client = new ApiClient(this);
		client.getDownloadInfo(id);
		client.execute(new DownloadCallback(this, client, id, savePath));
	}
	
	public void initViews(){
		progressBar = (ProgressBar)findViewById(R.id.pb_progress);
		percentView = (TextView)findViewById(R.id.tv_percent);
		sizeView = (TextView)findViewById(R.id.tv_size);
	}
	
	// read the product from the intent and start its download
	  public void loadData(){
		  product = (ProductInfo)getIntent().getSerializableExtra(Constants.EXTRA_DATA);
		  percentView.setText(getString(R.string.default_progress));
		  sizeView.setText("0/0");
		  String savePath = resolveSavePath(product.getFileName());
		  // A null path means the file name resolves outside the download folder, or the path
		  // could not be canonicalised. Nothing is downloaded and the labels keep their defaults.
		  if(savePath == null){
			  return;
		  }
		startDownload(Integer.valueOf(product.getId()), savePath);
	  }

	  /**
	   * Canonical paths resolve ".." segments and symbolic links, so a name such as "../x" points
	   * outside the folder and yields null. The separator is appended so that a sibling folder
	   * whose name merely starts with the same text does not pass the prefix check.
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

	  public void cancelDownload(){
  		if(downloader!=null && !downloader.f()){
  			downloader.a();
  		}
	  }
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_progress);
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the download after the activity's own teardown so the transfer does not outlive
		// the screen.
		cancelDownload();
	}
}
