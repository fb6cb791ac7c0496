/*
 * Drives a print screen built from a PrintData passed in the launching intent. onCreate opens the
 * database, reads that data, fills a thumbnail strip from its gallery ids, places a
 * DisplayFragment in the content area and builds a ViewPager with one GroupPageFragment per group
 * id. The "design" preference picks which of the strip or the pager stays visible and whether help
 * is shown in the WebView. Images reach the display through search, thumbnails, camera or zoom
 * results, all writing the shared currentPath, rotationMode and displayMode before calling
 * showImage. selectedIds tracks which groups get a usage record when the activity is destroyed.
 */
package com.zalrevio.v11.activity.print;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.activity.picture.PhotoZoomActivity;
import com.zalrevio.v11.adapter.PrintPagerAdapter;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.fragment.DisplayFragment;
import com.zalrevio.v11.fragment.GroupPageFragment;
import com.zalrevio.v11.model.PrintData;
import com.zalrevio.v11.task.ImageLoadTask;
import com.zalrevio.v11.util.BitmapDecoder;
import com.zalrevio.v11.util.DialogUtil;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.util.StoragePaths;
import com.zalrevio.v11.view.ConfirmDialog;
import com.selvavio.general.general.TJV11;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;
import t.lib.group;
import t.lib.resource;

public class PrintActivity extends FragmentActivity {
	DbUtils dbManager;
	private ViewPager pager;
	private PrintPagerAdapter adapter;
	DisplayFragment displayController;
	int currentIndex;
	public WebView webView;
	public int rotationMode; // 镜像模式
	public int displayMode; // 显示模式
	private LayoutInflater inflater;
	private LinearLayout container;
	PrintData printData;
	public boolean displayVisible;
	public int defaultMode;// 预置显示模式
	public int cameraMode;// 拍照显示模式
	public int cacheMode; // 缓存文件的显示模式
	ConfirmDialog dialog;
	ConfirmDialog previewDialog;
	private String currentPath = "";
	// 页集合
	private ArrayList pageList = new ArrayList();

	/**
	 * Starts as a copy of the group ids and grows in step with them in addGroup, so index i names
	 * the same group in both lists; saveRecord writes 0 at the current page index and onDestroy
	 * saves a group record for each 0 entry.
	 */
	private List selectedIds = new ArrayList();

	public PrintActivity() {
		this.rotationMode = 0;
		// The three mode values come from TJV11 calls at construction, before onCreate runs.
		this.defaultMode = TJV11.CU();
		this.cameraMode = TJV11.CV();
		this.cacheMode = TJV11.CW();
		this.displayVisible = true;

	}

	private void showPopup(int gravity, int id, int style) {
		// Both showPopup and showDialog assign previewDialog, so it always refers to the most
		// recently created dialog.
		previewDialog = ConfirmDialog.create(this, id, gravity, style);

		LinearLayout ll_Dialog_PopupWindow1 = (LinearLayout) previewDialog
				.findViewById(R.id.layout_beautydialog);
		LinearLayout ll_Dialog_PopupWindow2 = (LinearLayout) previewDialog
				.findViewById(R.id.layout_extreme);

		ll_Dialog_PopupWindow1.setOnClickListener(new BeautyOptionListener(this));
		ll_Dialog_PopupWindow2.setOnClickListener(new ExtremeOptionListener(this));
		previewDialog.show();

	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.layout_content, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * The last five ids locate the title, detail and two buttons inside the inflated layout uid;
	 * the yes and no buttons get the print confirm and cancel listeners.
	 */
	private void showDialog(String strTitle, String strDetail, int gravity,
			int btnOK, int btnCancel, int uid, int id_title, int id_detail,
			int anim) {
		previewDialog = ConfirmDialog.create(this, uid, gravity, anim);
		TextView txtDetail = (TextView) previewDialog.findViewById(id_detail);
		txtDetail.setText(strDetail);
		TextView txtTitle = (TextView) previewDialog.findViewById(id_title);
		txtTitle.setText(strTitle);
		Button btnYes = (Button) previewDialog.findViewById(btnOK);
		Button btnNo = (Button) previewDialog.findViewById(btnCancel);
		btnYes.setOnClickListener(new PrintConfirmListener(this));
		btnNo.setOnClickListener(new PrintCancelListener(this));
		previewDialog.show();

	}

	// 显示图片帮助
	final void loadHelp(int id) {
		try {
			// Looks up the group's resource row of type "9" and loads that local file with a lang
			// query taken from the language string; with no row, the bundled nohelp.html page is
			// shown instead.
			webView.getSettings().setJavaScriptEnabled(true);
			resource resource = (resource) dbManager.findFirst(Selector.from(resource.class)
					.where("group_id", "=", id).and("type", "=", "9"));
			if (resource != null) {
				String url = StoragePaths.getRootPath() + Constants.RESOURCE_DIR
						+ resource.getUrl() + "?lang="
						+ getString(R.string.language);
				webView.loadUrl("file://" + url);
			} else {
				webView.loadUrl("file:///android_asset/nohelp.html");
			}
		} catch (DbException e2) {
			e2.printStackTrace();
		}
	}

	// 初始化Pager
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.viewPager);
		// The adapter must exist before the addPage calls below, since each one notifies it of the
		// new page.
		adapter = new PrintPagerAdapter(getSupportFragmentManager(), pageList);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		pager.setCurrentItem(0);
		currentIndex = 0; // 当前页为0
		List<Integer> list = printData.getGroupIds();
		for (int i = 0; i < list.size(); i++) {
			addPage(list.get(i).intValue());
		}
	}

	// 初始化元素布局
	private void initViews() {
		inflater = getLayoutInflater();
		container = (LinearLayout) findViewById(R.id.imageLayout);
		displayController = new DisplayFragment();
		webView = (WebView) findViewById(R.id.webView);
		webView.setVisibility(View.GONE);
		displayMode = defaultMode;
		// printData has to be read here before initPager and loadGalleries, which both iterate its
		// id lists.
		printData = (PrintData) getIntent().getSerializableExtra(
				Constants.EXTRA_PRINT_DATA);
		selectedIds.addAll(printData.getGroupIds());
		if (printData != null && printData.getGroupIds().size() > 0) {
			loadHelp(((Integer) printData.getGroupIds().get(0)).intValue());
		}
	}

	// 加载预置图像在底部布局
	private void loadGalleries() throws DbException {
		List<Integer> list = printData.getGalleryIds();
		for (int i = 0; i < list.size(); i++) {
			Integer integerValue = (Integer) list.get(i);
			// Gallery ids with no database row are skipped, so the strip can hold fewer views than
			// ids.
			gallery gallery = DBLIB.getGallery(this, dbManager,
					Integer.valueOf(integerValue).intValue());
			if (gallery != null) {
				ImageView imageView = (ImageView) inflater.inflate(
						R.layout.view_reset_image, null);
				int imageThumbnailSize = (int) getResources().getDimension(
						R.dimen.gallery_image_thumbnail_size);
				// Thumbnails decode on the thread-pool executor, so views are added at once and
				// fill in as loads finish.
				new ImageLoadTask(this, imageView, imageThumbnailSize)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"" + StoragePaths.getRootPath() + Constants.RESOURCE_DIR
										+ gallery.getUrl() + "");

				// The gallery id is stored as the view id, giving the click listener the id of the
				// tapped image.
				imageView.setId(Integer.valueOf(integerValue).intValue());
				container.addView(imageView);
				bindItemClick(imageView);
			}
		}
	}

	final void saveRecord() {
		// The stored record path is relative: the storage root is stripped from currentPath before
		// saving.
		String url = currentPath.replace(StoragePaths.getRootPath(), "");
		try {
			DBLIB.GallerySaveRecord(this, dbManager, url);
			if (selectedIds.size() != 0) {
				selectedIds.set(currentIndex, 0);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	public void addPage(int groupId) {
		GroupPageFragment fragment = new GroupPageFragment(groupId,
				new PageItemListener(this));
		pageList.add(fragment);
		adapter.notifyDataSetChanged();
	}

	// 绑定底部布局中单个图像的单击事件
	public void bindItemClick(ImageView imageView) {
		imageView.setOnClickListener(new ThumbnailClickListener(this));
	}

	// 搜索预置图像的处理方法
	public void searchGallery(String number) {
		// Empty input is ignored; otherwise the first gallery whose name contains the digits is
		// shown with rotation and display mode reset to defaults.
		if (!number.equals("")) {
			try {
				gallery gallery = (gallery) dbManager.findFirst(Selector.from(
						gallery.class).where("name", "like", "%" + number + "%"));
				if (gallery == null) {
					Toast.makeText(this, getString(R.string.no_search_result),
							Toast.LENGTH_SHORT).show();
				} else {
					currentPath = "" + StoragePaths.getRootPath() + Constants.RESOURCE_DIR
							+ gallery.getUrl() + "";
					rotationMode = 0;
					displayMode = defaultMode;
					displayController.showImage(currentPath, rotationMode,
							displayMode);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	// 通过Id获取/打印图像
	public void printById(int id) {
		StringBuffer desc = new StringBuffer();
		desc.append("点击\n");

		try {
			gallery gallery = DBLIB.getGallery(this, dbManager, id);
			desc.append("数据库搜索没有异常\n");
			currentPath = "" + StoragePaths.getRootPath() + Constants.RESOURCE_DIR
					+ gallery.getUrl() + "";
			desc.append("数据库文件路径存在：" + currentPath + "\n");

			// 打印出所调用的路径
			Log.i("printUrl", currentPath);
			// Each new image starts unrotated in the default mode at full opacity, so earlier
			// mirroring or dimming does not carry over.
			rotationMode = 0;
			displayMode = defaultMode;
			displayController.showImage(currentPath, rotationMode, displayMode);
			desc.append("成功传入路径\n");
			displayVisible = true;
			displayController.setImageAlpha(255);
		} catch (DbException e) {
			e.printStackTrace();
			desc.append("点击出现异常\n");
			desc.append("id:" + id + "\n" + e.getMessage() + "\n"
					+ e.getStackTrace());
		}
	}

	// 添加底部Tab的处理方法
	public void addGroup(String name) {
		boolean checkbool = name.equals("");
		try {
			if (checkbool == false) {
				group searchGroup = (group) dbManager.findFirst(Selector.from(
						group.class).where("name_en", "=", name));

				if (searchGroup == null) {
					Toast.makeText(this, getString(R.string.no_search_result),
							Toast.LENGTH_SHORT).show();
				} else {
					List<Integer> list = printData.getGroupIds();
					// Adding is allowed while the list holds at most 4 ids, so it caps at 5: with
					// 4 ids a fifth is added, with 5 the too-many dialog appears.
					if (list.size() <= 4) {
						if (list.indexOf(Integer.valueOf(searchGroup.getId())) == -1) {
							// The id goes into both lists and a new page so their indices keep
							// matching; the pager then jumps to that new last page.
							list.add(Integer.valueOf(searchGroup.getId()));
							selectedIds.add(Integer.valueOf(searchGroup.getId()));
							addPage(searchGroup.getId());
							pager.setCurrentItem(list.size() - 1);
						} else {
							Toast.makeText(this,
									getString(R.string.has_added_before),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						DialogUtil.showMessage(this,
								getString(R.string.count_tab_too_much));
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 根据设置, 更新底部搜索栏或pager的显示
	public void updateVisibility() {
		// A non-zero design value keeps the pager and hides the thumbnail strip; zero hides the
		// pager and keeps the strip.
		if (PrefUtils.getInt("design", this) != 0) {
			((HorizontalScrollView) findViewById(R.id.horizontalScrollView1))
					.setVisibility(View.GONE);
		} else {
			pager.setVisibility(View.GONE);
		}
	}

	// 处理搜索、拍照及图片缩放返回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the search screen, which returns result 1 with the typed digits; design
		// mode adds them as a group tab, otherwise they select a gallery image.
		if (requestCode == 0 && resultCode == 1) {
			String number = data.getStringExtra(Constants.EXTRA_SEARCH_NUMBER);
			if (PrefUtils.getInt("design", this) != 0) {
				addGroup(number);
			} else {
				searchGallery(number);
			}
		} else if (requestCode == 1 && resultCode == 1) {
			currentPath = data.getStringExtra("path");
			rotationMode = 0;
			displayMode = cameraMode;
			displayController.showImage(currentPath, rotationMode, displayMode);
		}

		// 图片缩放
		if (resultCode == -1) {

			if (requestCode == 11) {
				Intent intent = new Intent();
				intent.setClass(PrintActivity.this, PhotoZoomActivity.class);
				intent.putExtra("uri", data.getStringExtra("uri"));
				startActivityForResult(intent, 13);

			}
			if (requestCode == 13) {
				String photoPath = data.getStringExtra("uri");
				if (photoPath != null) {
					String ftpPath = StoragePaths.getRootPath();
					String cachePath = Constants.RESOURCE_DIR+Constants.CACHE_DIR;
					// The zoomed image is scaled to 320 by 480 and written to cache.zip under the
					// resource cache directory, which is created first if needed.
					Bitmap bmp = BitmapDecoder.scale(BitmapDecoder.decodeFile(photoPath),320,480);
					BitmapDecoder.makeDirs(ftpPath+cachePath);
					// Only a 0 return from TJV11.CT shows the cached file in cacheMode; otherwise
					// the display is left unchanged.
					if(TJV11.CT(ftpPath+cachePath+"/"+"cache.zip", bmp, TJV11.CV())==0)
					{
						currentPath = ftpPath+cachePath+"/"+"cache.zip";
						rotationMode = 0;
						displayMode = cacheMode;
						displayController.showImage(currentPath, rotationMode, displayMode);
						// previewDialog must have been created by an earlier showPopup or
						// showDialog, since it is dereferenced here.
						if(previewDialog.isShowing()){
							previewDialog.dismiss();
						}
					}

				}

			}
		}
	}

	/*********************************** Events Part **********************************/

	// 底部后退键事件
	public void onBack(View view) {
		// In design mode the first Back closes an open help page and only a second Back finishes;
		// outside design mode Back finishes at once.
		if (PrefUtils.getInt("design", this) == 0) {
			finish();
		} else {
			if (webView.isShown()) {
				webView.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print);
		// Order matters: initViews needs dbManager for loadHelp, loadGalleries needs the views and
		// printData, and updateVisibility needs the pager built by initPager.
		dbManager = DBLIB.DB(this);
		initViews();
		try {
			loadGalleries();
		} catch (DbException e) {
			e.printStackTrace();
		}
		showFragment(displayController);
		initPager();
		updateVisibility();
		Log.e("PICTURE_DIT", ""+cacheMode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < selectedIds.size(); i++) {
			// Index i in selectedIds maps to index i of the group ids, so each 0 entry saves the
			// record for that group.
			if (((Integer) selectedIds.get(i)).intValue() == 0) {
				try {
					DBLIB.GroupSaveRecord(this, dbManager, (Integer) printData.getGroupIds()
							.get(i));
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 底部功能菜单中显示器单击事件
	public void onDisplay(View view) {
		// Toggles the image between full opacity 255 and a dimmed 30, then refreshes the display.
		if (displayVisible) {
			displayVisible = false;
			displayController.setImageAlpha(30);
		} else {
			displayVisible = true;
			displayController.setImageAlpha(255);
		}
		displayController.refresh();
	}

	// 底部功能菜单中帮助按钮单击事件
	public void onHelp(View view) {
		displayController.clear();
		displayController.refresh();
		// The display is cleared in both modes, but the help page only appears in design mode.
		if (PrefUtils.getInt("design", this) == 0) {
			webView.setVisibility(View.GONE);
		} else {
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A held Back key acts once, and false is returned for every key, so none is consumed and
		// the superclass is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (PrefUtils.getInt("design", this) == 0) {
				finish();
			} else {
				if (webView.isShown()) {
					webView.setVisibility(View.GONE);
				} else {
					finish();
				}
			}
		}

		return false;
	}

	// 底部功能菜单中镜像
	public void onMirroring(View v) {
		if (currentPath != "") {
			// Each press advances rotationMode 0, 1, 2, 3 and back to 0 and redraws the current
			// image with it.
			switch (rotationMode) {
			case 0:
				rotationMode = 1;
				break;
			case 1:
				rotationMode = 2;
				break;
			case 2:
				rotationMode = 3;
				break;
			case 3:
				rotationMode = 0;
				break;
			}
			displayController.showImage(currentPath, rotationMode, displayMode);
		}
		displayController.refresh();
	}

	// 底部功能菜单中更多单击事件
	public void onMore(View view) {
		showPopup(Gravity.BOTTOM | Gravity.RIGHT, R.layout.dialog_more, 0);
	}

	// 底部功能菜单中底部探控按钮事件
	public void onPositioning(View view) {
		Toast.makeText(this, "onPositioning", Toast.LENGTH_SHORT).show();
	}

	// 底部功能菜单中打印按钮单击事件
	public void onPrint(View view) {
		displayController.refresh();
		// The confirm dialog opens only when the display reports ready and an image path has been
		// chosen; a ready display with no path gets a prompt toast.
		if (displayController.isReady()) {
			if (currentPath != "") {
				showDialog(getString(R.string.ensure_to_print),
						getString(R.string.connet_box_and_print),
						Gravity.CENTER, R.id.rlyout_button_yes,
						R.id.rlyout_button_no, R.layout.dialog_show,
						R.id.rlyout_dialog_txt_title, R.id.rlyout_dialog_detail, 0);
			} else {
				Toast.makeText(this, getString(R.string.please_upload_pic),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 底部功能菜单中搜索按钮单击事件
	public void onSearch(View view) {
		Intent intent = new Intent(this, SearchActivity.class);
		// Request code 0 ties the search result to the first branch of onActivityResult.
		startActivityForResult(intent, 0);
		displayController.refresh();
	}

	// 触屏时, 显示设置
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		displayController.refresh();
		return super.onTouchEvent(event);
	}

	// 底部功能菜单中还原按钮单击事件
	public void onrReduction(View view) {
		// Resets the display and shows the current image again unrotated, keeping its present
		// display mode.
		displayController.reset();
		rotationMode = 0;
		if (!currentPath.equals("")) {
			rotationMode = 0;
			displayController.showImage(currentPath, rotationMode, displayMode);
		}
		displayController.refresh();
	}
}
