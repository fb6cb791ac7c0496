/*
 * Crops a chosen image into an avatar and uploads it. The image path comes from the "uri" extra
 * and is decoded only if the file exists. On confirm, the clipped bitmap is written to head.bmp in
 * the app's head folder, and that file is uploaded through ApiClient, with UploadHeadCallback
 * receiving the reply.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalrevio.v11.R;
import com.zalrevio.v11.d.Constants;
import com.zalrevio.v11.e.BitmapDecoder;
import com.zalrevio.v11.e.StoragePaths;
import com.zalrevio.v11.g.ApiClient;
import com.zalrevio.v11.g.ApiUrls;
import com.zalrevio.v11.view.ClipImageView;

import java.io.File;

public class HeadClipActivity extends Activity implements View.OnClickListener
{
	private String imagePath;
	private Bitmap avatarBitmap;

	private Button backButton;
	private Button confirmButton;
	private ClipImageView clipView;
	
	private void initViews()
	{
		clipView = (ClipImageView) findViewById(R.id.clip_image_view);
		backButton = (Button) findViewById(R.id.title_btn_back);
		confirmButton = (Button) findViewById(R.id.title_btn_save);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		imagePath = getIntent().getStringExtra("uri");
		
		// If no file exists at the given path, the clip view gets no image.
		if (StoragePaths.exists(imagePath))
		{
			avatarBitmap = BitmapDecoder.decodeFile(imagePath);		
			clipView.setImageBitmap(avatarBitmap);
		}
	}
	
	/**
	 * Asks the server for the user's info and passes the reply to FetchStatusCallback.
	 */
	public void fetchStatus()
	{
		ApiClient client = new ApiClient(this);
		client.requestUserInfo();
		client.setCallback(new FetchStatusCallback(this));
	}
	
	public void uploadHead(String url,String filePath)
	{
		File file = new File(filePath);
		ApiClient client = new ApiClient(this);
		client.uploadFile("casd.png", file);
		client.setCallback(new UploadHeadCallback(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_view);
		
		initViews();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_btn_back:
			finish();
			break;
			
		case R.id.title_btn_save:
			String basePath = StoragePaths.getRootPath() + Constants.DIR_APP + Constants.DIR_HEAD;
			// The clipped bitmap must be saved before uploadHead runs, because the upload reads it
			// back from this same path.
			BitmapDecoder.saveBitmap(basePath, "head.bmp", clipView.getClipBitmap());
			
			uploadHead(ApiUrls.UPLOAD_HEAD, basePath + "/" + "head.bmp");
		}
	}

}
