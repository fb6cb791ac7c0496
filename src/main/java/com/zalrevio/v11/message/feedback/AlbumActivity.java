/*
 * Lets the user pick images or videos from the device's media store and returns the choice to the
 * activity that started it. On start it asks for storage or media permission, then a background
 * task scans videos and then images while no albums are known yet, sorts them, groups them by
 * album name and puts first an entry that matches every item. Picking an album from the drop-down
 * list runs the task again to fill the grid with that album's items. Album names and cover paths
 * live in two index-aligned lists that the list adapter reads, while the grid adapter reads the
 * chosen album's items and the set of picked paths. A single pick returns path, MIME type and
 * thumbnail path with RESULT_OK; multi-select returns an array of paths under result code 9999
 * when the done button is pressed.
 */
package com.zalrevio.v11.message.feedback;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.AlbumBean;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumActivity extends BastActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private Context context;
	/**
	 * Shared by getAlbumImage and getAlbumVideo: each assigns a new query result here and closes
	 * it before returning.
	 */
	private Cursor cursor; 
    private ContentResolver cr;
	/**
	 * Every scanned entry whose file exists, with videos added before images and then sorted;
	 * album switches filter this list instead of querying again.
	 */
	private List<AlbumBean>list_All_AlbumBean;
	/**
	 * Backing list of the grid; it is cleared and refilled in place so the grid adapter, which
	 * holds this same object, sees the change.
	 */
	private List<AlbumBean>list_file_url;
	/**
	 * Album names, kept index-aligned with list_album_cover: index i names the album whose cover
	 * path is at index i.
	 */
	private List<String>list_album;
	private List<String>list_album_cover;
	
	private TextView title_tv;
	private ImageView arrow_iv;
	
	
	private ListView list_picture_set_iv;
	private MyListAdapter listAdapter;
	private GridView picture_gv;
	private MyGridAdapter gridAdapter;
	private Button done_b;
	
	/**
	 * File paths picked in multi-select mode, in the order they were tapped.
	 */
	private List<String> list_path;
	private TipsDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_album);
		initView();
		scanImages();
	}
	
	/**
	 * The adapters wrap the list objects created here, so these fields must only be changed in
	 * place, never reassigned, or the views stop reflecting them.
	 */
	public void initView(){
		title_tv=(TextView) findViewById(R.id.title_tv);
		arrow_iv=(ImageView) findViewById(R.id.arrow_iv);
		list_picture_set_iv=(ListView) findViewById(R.id.list_picture_set_iv);
		picture_gv=(GridView) findViewById(R.id.picture_gv);
		list_picture_set_iv.setOnItemClickListener(this);
		picture_gv.setOnItemClickListener(this);
		list_album=new ArrayList<String>();
		list_album_cover=new ArrayList<String>();
		list_file_url=new ArrayList<AlbumBean>();
		listAdapter=new MyListAdapter(context, list_album);
		list_picture_set_iv.setAdapter(listAdapter);
		list_All_AlbumBean=new ArrayList<AlbumBean>();
		list_path=new ArrayList<String>();
		gridAdapter=new MyGridAdapter(context, list_file_url);
		picture_gv.setAdapter(gridAdapter);
		done_b=(Button) findViewById(R.id.done_b);
		// Hidden until the first tap on a grid cell in multi-select mode.
		done_b.setVisibility(View.GONE);
		done_b.setOnClickListener(this);
		cr=getContentResolver();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.done_b:
				Intent intent=new Intent();
				// Multi-select result: the picked paths as a String array under "uris", returned
				// with result code 9999 rather than RESULT_OK.
				intent.putExtra("uris", list_path.toArray(new String[list_path.size()]));
				setResult(9999, intent);
				finish();
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// A tap in the album list hides it, shows the album name as title and reloads the grid for
		// that album.
		if(parent.getId()==R.id.list_picture_set_iv){
			list_picture_set_iv.setVisibility(View.GONE);
			arrow_iv.setRotation(90);
			title_tv.setText(list_album.get(position));
			initDate(list_album.get(position));
		}
		if(parent.getId()==R.id.picture_gv){
			// The launching intent is expected to carry "is_more_sele"; "Y" turns on toggling
			// selection, and any other value returns the tapped item at once.
			if(getIntent().getStringExtra("is_more_sele").equals("Y")){
				//允许多选
				int in=list_path.indexOf(list_file_url.get(position).getDATA());
				// The overlay is changed directly on the tapped cell because the adapter only
				// refreshes it when the cell is bound again.
				RelativeLayout sele_rl=(RelativeLayout) view.findViewById(R.id.sele_rl);
				if(in!=-1){
					//已选中删除
					list_path.remove(in);
					sele_rl.setVisibility(View.GONE);
				}else{
					//未选中,添加
					list_path.add(list_file_url.get(position).getDATA());
					sele_rl.setVisibility(View.VISIBLE);
				}
				// Once shown, the done button stays visible even if later taps deselect every
				// item.
				if(!done_b.isShown()){
					done_b.setVisibility(View.VISIBLE);
				}
			}else{
				//仅可以选择一个
				Intent intent=new Intent();
				intent.putExtra("uri", list_file_url.get(position).getDATA());
				intent.putExtra("type", list_file_url.get(position).getMIME_TYPE());
				intent.putExtra("cover", list_file_url.get(position).getDATA_t());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Each call starts a new DownloadTask; the argument is the album name to show, or the label
	 * from Language.Text("SYTP") to show all items.
	 */
	public void initDate(String _type){
		DownloadTask downloadTask=new DownloadTask();
		downloadTask.execute(new String[]{_type});
	}
	
	/**
	 * Walks the image rows from the last to the first, keeps only rows whose file exists, and
	 * records each new bucket name as an album with that file as its cover.
	 */
	private List<AlbumBean> getAlbumImage(){
		List<AlbumBean>list=new ArrayList<AlbumBean>();
		String[] projection = { 
		        MediaStore.Images.Media.DATA, 
		        MediaStore.Images.Media._ID,
		        MediaStore.Images.Media.TITLE,
		        MediaStore.Images.Media.DISPLAY_NAME,
		        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
		        MediaStore.Images.Media.DATE_ADDED,
		        MediaStore.Images.Media.MIME_TYPE};
		cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null); 
		int data_column=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
		int title_column=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME); 
		int album_name_column=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME); 
		int _id_column=cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID); 
		int mime_type_column=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE); 
		int date_added_column=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED); 
		cursor.moveToFirst();
		    //循环把每天图片的信息转换为自己想要的东西
		cursor.moveToLast();
		while (!cursor.isBeforeFirst()) {
			AlbumBean albumBean=new AlbumBean();
			albumBean.set_ID(cursor.getString(_id_column));
	        albumBean.setDATA(cursor.getString(data_column)); 
	        albumBean.setDATE_ADDED(cursor.getString(date_added_column)); 
	        albumBean.setDEFAULT_SORT_ORDER(cursor.getString(album_name_column)); 
	        albumBean.setMIME_TYPE(cursor.getString(mime_type_column)); 
	        albumBean.setTITLE(cursor.getString(title_column)); 
	        // For images the thumbnail shown is the image file itself.
	        albumBean.setDATA_t(albumBean.getDATA());
	        // Rows whose file is missing on disk are dropped and do not create an album.
	        if(FileMassege.fileIsExists(albumBean.getDATA())){
	        	list.add(albumBean); 
		        //判断图片集是否存在,不存在添加到图片集
		        if(list_album.indexOf(albumBean.getDEFAULT_SORT_ORDER())==-1){
		        	list_album.add(albumBean.getDEFAULT_SORT_ORDER());
		        	list_album_cover.add(albumBean.getDATA());
		        }
	        }
	        cursor.moveToPrevious();
		}
		cursor.close();
		return list;
	}

	/**
	 * Same backward walk as getAlbumImage, but every video goes into a single album named "Video"
	 * and gets a generated thumbnail file as its cover.
	 */
	private List<AlbumBean> getAlbumVideo(){
		List<AlbumBean>list=new ArrayList<AlbumBean>();
		String[] projection = { 
		        MediaStore.Video.Media.DATA, 
		        MediaStore.Video.Media._ID,
		        MediaStore.Video.Media.TITLE,
		        MediaStore.Video.Media.DISPLAY_NAME,
		        MediaStore.Video.Media.TITLE,
		        MediaStore.Video.Media.DATE_ADDED,
		        MediaStore.Video.Media.MIME_TYPE};
		cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null); 
		int data_column=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA); 
		int title_column=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME); 
		int album_name_column=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE); 
		int _id_column=cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID); 
		int mime_type_column=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE); 
		int date_added_column=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED); 
		cursor.moveToFirst();
		    //循环把每天图片的信息转换为自己想要的东西
		cursor.moveToLast();
		while (!cursor.isBeforeFirst()) {
			AlbumBean albumBean=new AlbumBean();
			albumBean.set_ID(cursor.getString(_id_column));
	        albumBean.setDATA(cursor.getString(data_column)); 
	        albumBean.setDATE_ADDED(cursor.getString(date_added_column)); 
	        albumBean.setDEFAULT_SORT_ORDER("Video"); 
	        albumBean.setMIME_TYPE(cursor.getString(mime_type_column)); 
	        albumBean.setTITLE(cursor.getString(title_column)); 
	        if(FileMassege.fileIsExists(albumBean.getDATA())){
	        	// Thumbnail generation runs on the task's background thread, and only for videos
	        	// whose file exists.
	        	albumBean.setDATA_t(getVideoThumb(albumBean.getDATA(),albumBean.getTITLE()));
	        	list.add(albumBean); 
		        //判断图片集是否存在,不存在添加到图片集
		        if(list_album.indexOf(albumBean.getDEFAULT_SORT_ORDER())==-1){
		        	list_album.add(albumBean.getDEFAULT_SORT_ORDER());
		        	list_album_cover.add(albumBean.getDATA_t());
		        }
	        }
	        cursor.moveToPrevious();
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Builds a thumbnail under the app files directory: the first frame returned by getFrameAtTime
	 * is scaled to 200x200 and overlaid with the play icon, also scaled to 200x200. The file name
	 * is cache_name plus ".o2n", so if a file with that name already exists it is reused without
	 * reading the video. The path is returned in both cases.
	 */
	public String getVideoThumb(String data,String cache_name){
		String filePath=FileMassege.getFilesDir()+Constants.V11NAIL+"/BitmapCache";
		String fileName=cache_name+".o2n";
		if(!FileMassege.fileIsExists(filePath+"/"+fileName)){
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			media.setDataSource(data);// 本地视频的路径
			Bitmap b=ImageUtil.zoomBitmap(media.getFrameAtTime(),200,200);
			try {
				media.release();
			} catch (Exception e) {
			}
			b=ImageUtil.mergeBitmap(b, ImageUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.btn_bofang,null),200,200));
			ImageUtil.saveBitmap(filePath,fileName,b);
		}
		return filePath+"/"+fileName;
	}
	
	/**
	 * Same cached thumbnail scheme as getVideoThumb, but from a bitmap already in memory; a null
	 * bitmap yields an empty string and writes nothing.
	 */
	public String getImageThumb(Bitmap bitmap,String cache_name){
		if(bitmap!=null){
			String filePath=FileMassege.getFilesDir()+Constants.V11NAIL+"/BitmapCache";
			String fileName=cache_name+".o2n";
			if(!FileMassege.fileIsExists(filePath+"/"+fileName)){
				Bitmap b=ImageUtil.zoomBitmap(bitmap,200,200);
				b=ImageUtil.mergeBitmap(b, ImageUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.btn_bofang,null),200,200));
				ImageUtil.saveBitmap(filePath,fileName,b);
			}
			return filePath+"/"+fileName;
		}
		return "";
	}
	
	public void onFinish(View c){
		finish();
	}
	
	/**
	 * Toggles the album drop-down; the arrow points at 270 degrees while open and 90 while closed.
	 * Nothing happens before any album has been found.
	 */
	public void onTitle(View c){
		if(list_album.size()==0){
			return;
		}
		if(list_picture_set_iv.getVisibility()==View.GONE){
			list_picture_set_iv.setVisibility(View.VISIBLE);
			arrow_iv.setRotation(270);
		}else{
			list_picture_set_iv.setVisibility(View.GONE);
			arrow_iv.setRotation(90);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, so holding the key does not close the list and then
		// the activity in one press.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(list_picture_set_iv.getVisibility()==View.VISIBLE){
				list_picture_set_iv.setVisibility(View.GONE);
				arrow_iv.setRotation(90);
			}else{
				finish();
			}
		}
		// Returns false in every case, including back presses already handled above.
		return false;
	}
	
	
	
	//--------------------------------------------------------写在最底部--------------------------------------------------------
	public class MyListAdapter extends BaseAdapter{
		private Context context;
		private List<String>list;
		public MyListAdapter(Context context,List<String>list){
			this.context=context;
			this.list=list;
		}
		
		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = Skin.CL(context,R.layout.item_picture_list);
				holder.folder_name_tv = (TextView) convertView.findViewById(R.id.folder_name_tv);
				holder.picture1 = (ImageView) convertView.findViewById(R.id.picture1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.folder_name_tv.setText(list.get(position));
			BitmapUtilsFactory.getBitmapUtils(context).display(holder.picture1,list_album_cover.get(position));
			return convertView;
		}
		
		public final class ViewHolder {
			public ImageView picture1,picture2,picture3;
			public TextView folder_name_tv;
		}
	}
	
	
	public class MyGridAdapter extends BaseAdapter{
		private Context context;
		private List<AlbumBean>list;
		/**
		 * Unused by the methods shown here.
		 */
		private int count=0,index=0;
		public MyGridAdapter(Context context,List<AlbumBean>list){
			this.context=context;
			this.list=list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = Skin.CL(context,R.layout.item_album_grid); 
				holder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
				holder.image_iv.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.sele_rl=(RelativeLayout) convertView.findViewById(R.id.sele_rl);
				// Each cell is a square a quarter of the screen wide, for example 270x270 on a
				// 1080-pixel-wide screen.
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) holder.image_iv.getLayoutParams();
				layoutParams.width=ScreenUtils.getScreenWidth(context)/4;
				layoutParams.height=layoutParams.width;
				holder.image_iv.setLayoutParams(layoutParams);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BitmapUtilsFactory.getBitmapUtils(context).display(holder.image_iv,list.get(position).getDATA_t());
			// Cells are recycled, so the selection overlay is set again on every bind from
			// list_path; otherwise a reused cell could show the previous item's overlay.
			if(list_path.indexOf(list.get(position).getDATA())!=-1){
				holder.sele_rl.setVisibility(View.VISIBLE);
			}else{
				holder.sele_rl.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		public final class ViewHolder { 
			public RelativeLayout sele_rl;
			public ImageView image_iv;
		}  
	}
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_STORAGE = 200;
	private void scanImages() {
		// Above API 32 READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are requested (videos are listed
		// too); older versions ask for WRITE_EXTERNAL_STORAGE. Both paths start with the
		// all-albums label "SYTP".
		if(android.os.Build.VERSION.SDK_INT>32){
			// Only READ_MEDIA_IMAGES is checked, yet both image and video permissions are
			// requested together.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, PERMISSION_REQUEST_STORAGE);
			} else {
				initDate(Language.Text("SYTP", context));
			}
		}else{
			int isPermissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (isPermissionRead == PackageManager.PERMISSION_GRANTED) {
				initDate(Language.Text("SYTP", context));
			} else if (isPermissionRead == PackageManager.PERMISSION_DENIED) {
				// On these versions no other state is expected, so no branch handles any other
				// value.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_REQUEST_STORAGE: {
			// Only the first result is checked, which is READ_MEDIA_IMAGES on newer versions and
			// WRITE_EXTERNAL_STORAGE on older ones.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initDate(Language.Text("SYTP", context));
			}else{
				// The dialog cannot be cancelled, so its button is the only way out; it closes the
				// activity with RESULT_CANCELED.
				new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.album_dialog_permission_failed).setMessage(R.string.album_permission_storage_failed_hint).setPositiveButton(R.string.album_dialog_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						toResult(true);
					}
				}).show();
			}
			break;
		}
		}
	}
	
	/**
	 * Only true finishes the activity; false does nothing.
	 */
	public void toResult(boolean isResult) {
		if (isResult) {
			setResult(Activity.RESULT_CANCELED);
			super.finish();
		}
	}
	
	private class DownloadTask extends AsyncTask<String, Object, String> {
		/**
		 * Matching entries collected off the UI thread and handed to the grid in onPostExecute, so
		 * the grid list is not touched in the background.
		 */
		private List<AlbumBean> items=new ArrayList<AlbumBean>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Dismisses any earlier dialog before showing a new one, because the field keeps only
			// the latest dialog.
			if(dialog!=null){
				dialog.dismiss();
			}
			dialog=HttpGet.HttpDialog(context);
		}
		
		@Override
		protected String doInBackground(String... params) {
			// The full scan runs only while no album is known; if it finds nothing, no album is
			// added and the next call scans again.
			if(list_album.size()<=0){
				list_All_AlbumBean.addAll(getAlbumVideo());
				list_All_AlbumBean.addAll(getAlbumImage());
				Collections.sort(list_All_AlbumBean);
				if(list_All_AlbumBean.size()>0){
					// The all-items entry goes to index 0 of both lists, keeping them aligned,
					// with the first sorted entry's thumbnail as its cover.
					list_album.add(0, Language.Text("SYTP", context));
					list_album_cover.add(0,list_All_AlbumBean.get(0).getDATA_t());
				}
				// Asks the UI thread to refresh the album list, since list_album was filled here.
				publishProgress("");
			}
			
			
			// The chosen album is collected here and copied into the grid list on the UI thread,
			// so the grid list only ever holds the chosen album.
			int count=1000;
			if(!params[0].equals(Language.Text("SYTP", context))){
				count=list_All_AlbumBean.size();
			}
			for(int i=0;i<list_All_AlbumBean.size()&&i<count;i++){
				// The all-items label matches every entry; any other name matches only entries
				// whose album field equals it.
				if(params[0].equals(list_All_AlbumBean.get(i).getDEFAULT_SORT_ORDER())||params[0].equals(Language.Text("SYTP", context))){
					items.add(list_All_AlbumBean.get(i));
				}
			}
			return "";
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			listAdapter.notifyDataSetChanged();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so replacing the grid's list and notifying the adapter happen
			// together.
			list_file_url.clear();
			list_file_url.addAll(items);
			gridAdapter.notifyDataSetChanged();
			if(dialog!=null){
				dialog.dismiss();
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Also dismissed when cancelled, since onPostExecute does not run in that case.
			if(dialog!=null){
				dialog.dismiss();
			}
		}
	}
}
