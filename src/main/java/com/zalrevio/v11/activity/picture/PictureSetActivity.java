/*
 * Gallery screen that groups every external MediaStore image by bucket name and shows one group or
 * all of them in a grid. queryImages fills folderGroups, a list of per-folder lists; showFolder
 * flattens the chosen groups into pictureItems and starts a PictureLoadTask, while the title
 * toggles a folder list backed by the same groups and a FolderLoadTask. initViews must run before
 * queryImages, because it creates the lists and adapters that the query fills. A path returned
 * from request 11 is passed straight back to this screen's caller.
 */
package com.zalrevio.v11.activity.picture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.a.FolderListAdapter;
import com.zalrevio.v11.a.ImageGridAdapter;
import com.zalrevio.v11.b.FolderLoadTask;
import com.zalrevio.v11.b.PictureLoadTask;
import com.zalrevio.v11.c.DepotItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库
 */
public class PictureSetActivity extends Activity {
	private GridView pictureGrid;
	ListView folderList;
	TextView titleText;
	ImageView titleArrow;
	/**
	 * One inner list per folder; every item in an inner list shares the folder name of its first
	 * item.
	 */
	List folderGroups;
	List pictureItems;
	private ImageGridAdapter pictureAdapter;
	private FolderListAdapter folderAdapter;
	ContentResolver resolver;
	public PictureLoadTask pictureLoader;
	/**
	 * Stays null until the folder list is first opened, hence the null check in onDestroy.
	 */
	public FolderLoadTask folderLoader = null;
	private Cursor mediaCursor;
	private int dataColumn = 0;
	private int bucketColumn = 0;
	private int displayNameColumn = 0;
	private int idColumn = 0;

	/**
	 * Builds a new task object on each call and passes it the ID column index.
	 */
	private void loadFolders() {
		folderLoader = new FolderLoadTask(folderGroups, folderAdapter, this,
				resolver);
		folderLoader.execute(new Integer[] { idColumn });
	}

	private void loadPictures() {
		pictureLoader = new PictureLoadTask(pictureItems, pictureAdapter, this,
				resolver);
		pictureLoader.execute(new Integer[] { idColumn });
	}

	public void initViews() {
		titleText = (TextView) findViewById(R.id.title);
		titleArrow = (ImageView) findViewById(R.id.picture_folder_title_tip);
		folderList = (ListView) findViewById(R.id.picture_folder_list);
		pictureGrid = (GridView) findViewById(R.id.picture_grid);

		// 图片文件夹分组列表
		folderGroups = new ArrayList();
		folderAdapter = new FolderListAdapter(this, folderGroups);
		folderList.setAdapter(folderAdapter);
		// 图库图片列表
		pictureItems = new ArrayList();
		pictureAdapter = new ImageGridAdapter(this, pictureItems);
		pictureGrid.setAdapter(pictureAdapter);
	}

	// 显示文件夹下的图片
	public void showFolder(int index) {
		// Index -1 concatenates all groups in folder order; any other index must be a valid group
		// position. A placeholder item with "0" fields and ID 0 is always put first, so real
		// images start at grid position 1.
		pictureItems.clear();
		DepotItem first = new DepotItem();
		first.setPath("0");
		first.setFolderName("0");
		first.setCount("0");
		first.setBitmap(null);
		first.setId(0l);
		pictureItems.add(first);

		if (index == -1) {
			for (int i = 0; i < folderGroups.size(); i++) {
				pictureItems.addAll((List) folderGroups.get(i));
			}
		} else {
			pictureItems.addAll((List) folderGroups.get(index));
		}
		pictureAdapter.notifyDataSetChanged();
		loadPictures();
	}

	public void bindListeners() {
		folderList.setOnItemClickListener(new FolderItemClickListener(this));
		pictureGrid.setOnItemClickListener(new PictureItemClickListener(this));
	}

	// 提取系统所有照片
	public void queryImages() {
		resolver = getContentResolver();
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATE_ADDED,
				MediaStore.Images.Media.MIME_TYPE };
		// Queries every external image with no selection or sort order, so rows arrive in the
		// provider's default order.
		mediaCursor = resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		dataColumn = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		displayNameColumn = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
		bucketColumn = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		idColumn = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

		folderGroups.clear();
		mediaCursor.moveToFirst();
		while (!mediaCursor.isAfterLast()) {
			DepotItem depotItem = new DepotItem();
			depotItem.setPath(mediaCursor.getString(dataColumn));
			depotItem.setFolderName(mediaCursor.getString(bucketColumn));
			// Count holds the number of rows in the whole query, not the size of the item's
			// folder; 40 images in 3 folders give every item "40".
			depotItem.setCount(String.valueOf(mediaCursor.getCount()));
			depotItem.setBitmap(null);
			depotItem.setId(mediaCursor.getLong(idColumn));

			boolean added = false;
			// A row joins the group whose first item has the same folder name; at most one group
			// can match, because a new group is only created when none does.
			for (int i = 0; i < folderGroups.size(); i++) {
				if (((List) folderGroups.get(i)).size() > 0) {
					DepotItem temp = (DepotItem) ((List) folderGroups.get(i))
							.get(0);
					if (temp.getFolderName().equals(depotItem.getFolderName())) {
						((List) folderGroups.get(i)).add(depotItem);
						added = true;
					}
				}
			}
			if (!added) {
				List newAdd = new ArrayList();
				newAdd.add(depotItem);
				folderGroups.add(newAdd);
			}
			mediaCursor.moveToNext();
		}
		mediaCursor.close();
		folderAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is RESULT_OK; a null path leaves this screen open.
		if (resultCode == -1) {
			if (requestCode == 11) {
				String uri = data.getStringExtra("uri");
				if (uri != null) {
					Intent intent = new Intent();
					intent.putExtra("uri", uri);
					setResult(-1, intent);
					finish();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_set_activity);
		initViews();
		queryImages();
		showFolder(-1);
		try {
			bindListeners();
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		folderGroups.clear();
		if (folderLoader != null) {
			folderLoader.stop();
		}
		// No null check is needed here, because the showFolder call in onCreate creates
		// pictureLoader.
		pictureLoader.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is acted on: it closes an open folder list, otherwise it
		// finishes. false is returned for every key, so the event is never reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (folderList.getVisibility() == View.VISIBLE) {
				folderList.setVisibility(View.GONE);
				titleArrow
						.setBackgroundResource(R.drawable.create_select_type_tip);
			} else {
				finish();
			}
		}
		return false;
	}

	public void onDone(View v) {
	}

	// 打开相册列表（listView）
	public void onTitle(View v) {
		// With no folders the title does nothing. Opening the list stops picture loading and
		// starts a fresh folder load each time; closing only hides it.
		if (folderGroups.size() != 0) {
			if (folderList.getVisibility() == View.GONE) {
				pictureLoader.stop();
				loadFolders();
				folderList.setVisibility(View.VISIBLE);
				titleArrow
						.setBackgroundResource(R.drawable.create_select_type_tip_on);
			} else {
				folderList.setVisibility(View.GONE);
				titleArrow
						.setBackgroundResource(R.drawable.create_select_type_tip);
			}
		}
	}

	public void onFinish(View v) {
		finish();
	}
}
