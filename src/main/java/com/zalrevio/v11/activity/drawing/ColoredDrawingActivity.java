/*
 * Runs the main drawing screen. A fragment area switches between mode 3 (MapDepotFragment) and
 * mode 4 (PictureFragment or DesignPictureFragment), next to a sliding side menu. A
 * DrawingSelection collects page ids shown in a ViewPager and picture ids shown as thumbnails in a
 * horizontal strip; onGoPrint passes that selection to PrintActivity. The "design" preference
 * decides which picture fragment, which compile activity, and which of the strip or the pager is
 * visible. selectedId and style are set from outside through their setters and forwarded to the
 * compile activities. onCreate looks up views and creates the selection before setMode,
 * initViewPager and updateModeVisibility, which all use those views.
 */
package com.zalrevio.v11.activity.drawing;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.activity.login.ZalreVioActivity;
import com.zalrevio.v11.activity.person.PersonActivity;
import com.zalrevio.v11.activity.print.PrintActivity;
import com.zalrevio.v11.activity.setting.FingernailDownLoadActivity;
import com.zalrevio.v11.activity.setting.LanguageSettingActivity;
import com.zalrevio.v11.activity.setting.SettingActivity;
import com.zalrevio.v11.activity.shopping.ShopDownActivity;
import com.zalrevio.v11.activity.shopping.ShoppingActivity;
import com.zalrevio.v11.adapter.DrawingPagerAdapter;
import com.zalrevio.v11.bean.ApiResult;
import com.zalrevio.v11.bean.DrawingSelection;
import com.zalrevio.v11.bean.UserBean;
import com.zalrevio.v11.bean.VersionInfo;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.fragment.DesignPictureFragment;
import com.zalrevio.v11.fragment.DrawingPageFragment;
import com.zalrevio.v11.fragment.MapDepotFragment;
import com.zalrevio.v11.fragment.PictureFragment;
import com.zalrevio.v11.net.ApiClient;
import com.zalrevio.v11.net.JsonParser;
import com.zalrevio.v11.task.ImageLoadTask;
import com.zalrevio.v11.util.AvatarLoadCallback;
import com.zalrevio.v11.util.DialogUtil;
import com.zalrevio.v11.util.NetworkUtil;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.util.StoragePaths;
import com.zalrevio.v11.util.VersionChecker;
import com.zalrevio.v11.view.ClickFilter;
import com.zalrevio.v11.view.ColorDrawingLinearLayout;
import com.zalrevio.v11.view.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import t.lib.DBLIB;
import t.lib.gallery;

public class ColoredDrawingActivity extends FragmentActivity {

	/**
	 * Replaced by every setMode call that matches mode 3 or 4.
	 */
	private Fragment currentFragment;
	private DrawingPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ColorDrawingLinearLayout colorDrawingLayout;
	private ImageButton menuButton;
	private ImageButton closeMenuButton;
	private SlidingMenu slidingMenu;
	// 3: map depot, 4: picture
	private int mode;
	private LayoutInflater inflater;
	LinearLayout selectedContainer;
	/**
	 * Fragments behind the pager, kept in the same order as selection's page ids, so removePage
	 * can drop one index from both.
	 */
	private ArrayList pages = new ArrayList();
	private HorizontalScrollView scrollView;
	/**
	 * Index of the pager page that removePage removes; initViewPager sets it to 0.
	 */
	int selectedIndex;
	private DrawingSelection selection;
	private String title = "";
	private int selectedId=0;
	/**
	 * Forwarded unchanged to the compile activities as EXTRA_STYLE; starts at 3 until setStyle
	 * changes it.
	 */
	private int style=3;
	private DbUtils db;

	private void showFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.a();
		ft.b(2131230751, fragment);
		ft.a();
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(2131230860);
		pagerAdapter = new DrawingPagerAdapter(getSupportFragmentManager(), pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new DrawingPageChangeListener(this));
		viewPager.setCurrentItem(0);
		selectedIndex = 0;
	}

	private void initViews() {
		colorDrawingLayout = (ColorDrawingLinearLayout) findViewById(2131230760);
		menuButton = (ImageButton) findViewById(2131230772);
		closeMenuButton = (ImageButton) findViewById(2131230761);
		scrollView = (HorizontalScrollView) findViewById(2131230825);
		currentFragment = new MapDepotFragment();
		// Because mode starts at 3, the setMode(mode) call in onCreate shows MapDepotFragment
		// first.
		mode = 3;
		selectedContainer = (LinearLayout) findViewById(2131230859);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selection = new DrawingSelection(new ArrayList(),
				new ArrayList());
		
		
	}

	private void loadTitle(){
		title  = getString(2131296681);
	}
	
	/**
	 * The size check runs before adding, so up to five pages fit: with four ids a fifth is
	 * accepted, and with five a message dialog is shown instead. A duplicate id only shows a
	 * toast.
	 */
	public void addPage(int id) {
		List currentSelection = selection.getPageIds();
		if (currentSelection.size()<=4) {
			if (currentSelection.indexOf(id) == -1) {
				currentSelection.add(id);
				DrawingPageFragment page = new DrawingPageFragment(id, new DrawingPageListener(this));
				pages.add(page);
				pagerAdapter.c();
			} else {
				Toast.makeText(this, getString(2131296368), 0).show();
			}
			// Runs for both new and duplicate ids, so the pager always jumps to the last page, not
			// to the duplicate.
			viewPager.setCurrentItem(currentSelection.size() - 1);
		}else {
			DialogUtil.showMessage(this, getString(2131296349));
		}
		
	}

	/**
	 * Adds a thumbnail only when DBLIB.IsUsers returns true for the current picture ids and this
	 * id. The image loads off the UI thread, the id is recorded, the view is appended to the
	 * strip, and the strip scrolls by the container's measured width.
	 */
	public void addSelectedPicture(int id)  throws DbException{
		List currentSelection = selection.getPictureIds();
		if (DBLIB.IsUsers(this, db, currentSelection, id)) {
			gallery g = DBLIB.getGallery(this, db, id);
			String filePath = g.getUrl();
			ImageView pictureView = (ImageView) inflater.inflate(2130903185, null);
			
			// The view id equals the picture id, so the shared click listener can tell thumbnails
			// apart.
			pictureView.setId(id);
			int w = (int) getResources().getDimension(
					2131165202);
			ImageLoadTask task = new ImageLoadTask(this, pictureView, w);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					StoragePaths.getRootPath()
							+ Constants.RESOURCE_DIR
							+ filePath);
			currentSelection.add(id);
			selectedContainer.addView(pictureView);
			pictureView.setOnClickListener(new SelectedPictureClickListener(this, currentSelection));
			scrollView
					.smoothScrollBy(selectedContainer.getMeasuredWidth(), 0);
		}
	}

	public void CLickRight(View v){
		Intent intent = new Intent(this,WiFiActivity.class);
		startActivity(intent);
	}

	/**
	 * Removes the same index from the ids and the fragments so the two lists stay aligned; -1
	 * means no page to remove.
	 */
	public void removePage() {
		List selectedPictures = selection.getPageIds();
		int currentPage = selectedIndex;
		if (currentPage != -1) {
			selectedPictures.remove(currentPage);
			pages.remove(currentPage);
			pagerAdapter.c();
		}
	}

	/**
	 * Opening the menu stores 0 under KEY_SHOW_LOGIN_ICON, which refreshIcons later reads to hide
	 * the login icon.
	 */
	public void setMenuOpen(boolean open) {
		colorDrawingLayout.setIsOpen(open);
		if (open) {
			PrefUtils.putInt(Constants.KEY_SHOW_LOGIN_ICON, 0, this);
			menuButton.setVisibility(View.INVISIBLE);
			closeMenuButton.setVisibility(View.VISIBLE);
		} else {
			menuButton.setVisibility(View.VISIBLE);
			closeMenuButton.setVisibility(View.GONE);
		}

	}

	public void setSelectedId(int id) {

		selectedId = id;

	}

	
	public int getSelectedId() {
		return selectedId;
	}
	
	
	public void setStyle(int style) {
		
		this.style = style;
		
	}
	
	public int getStyle() {
		return style;
	}
	
	/**
	 * Sends the installed version name through ApiClient and leaves the reply to
	 * VersionCheckCallback; onCreate calls it only when NetworkUtil reports a connection.
	 */
	public void initLocation() {
		VersionInfo info = VersionChecker.getVersionInfo(this);
		ApiClient apiClient = new ApiClient(this);
		apiClient.setVersion(info.getVersionName());
		apiClient.execute(new VersionCheckCallback(this));

	}
	
	/**
	 * An unmatched value leaves the fragment and menu icon unchanged but is still stored in mode.
	 */
	public void setMode(int m) {
		switch (m) {
		case 3:
			currentFragment = new MapDepotFragment();
			showFragment(currentFragment);
			menuButton.setBackgroundResource(2130837630);
			break;
		case 4:
			// A stored "design" value of 0 picks PictureFragment; any other value picks
			// DesignPictureFragment.
			int isdesigin = PrefUtils.getInt("design", this);
			if (isdesigin == 0) {
				currentFragment = new PictureFragment();
				showFragment(currentFragment);
			} else {
				currentFragment = new DesignPictureFragment();
				showFragment(currentFragment);
			}
			menuButton.setBackgroundResource(2130837633);
			break;
		default:
			break;
		}
		mode = m;
	}

	private void initSlidingMenu(){
		slidingMenu = (SlidingMenu) findViewById(2131230759);
	}
	
	/**
	 * Shows the login entry when either the uid or the user id in the stored login status is "0",
	 * and the user panel otherwise. The nickname and avatar are filled only when the account in
	 * the login status equals the account in the stored user info. Only JSONException is caught
	 * here.
	 */
	public void loadUserSettings(){
		String regStatusJson = PrefUtils.getString(Constants.KEY_LOGIN_STATUS,
				ColoredDrawingActivity.this);
		String userInfoJson = PrefUtils.getString(Constants.KEY_USER_INFO, ColoredDrawingActivity.this);
		try {
			ApiResult apiResult = JsonParser.parseLoginStatus(regStatusJson);
			UserBean userBean = JsonParser.parseUser(userInfoJson);
			String uid = apiResult.getUid();
			String flag = apiResult.getUserId();
			LinearLayout LoginMenu=(LinearLayout)findViewById(2131231044);
			LinearLayout UserInfo = (LinearLayout) findViewById(2131231041);
			ImageView usericon = (ImageView) findViewById(2131231042);
			TextView userName = (TextView) findViewById(2131231043);
			if(uid.equals("0")||flag.equals("0")){
				LoginMenu.setVisibility(View.VISIBLE);
				UserInfo.setVisibility(View.GONE);
			}else{
				LoginMenu.setVisibility(View.GONE);
				UserInfo.setVisibility(View.VISIBLE);
				String u1 = apiResult.getAccount();
				String u2 = userBean.getAccount();
				if(u1.equals(u2)){
					userName.setText(userBean.getNickname());
					BitmapUtils utils = new BitmapUtils(this,
		    				StoragePaths.getRootPath()
								+ "/V11Nail/BitmapCache");
		    		utils.b(3);
		    		utils.a(5 * 1000);
		    		utils.a(true);
		    		utils.b(true);
		    		utils.a(usericon,userBean.getAvatarUrl(),new AvatarLoadCallback());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PersonActivity and SettingActivity are both started with request code 1, so either one
		// returning result 1 reloads the user panel.
		if (requestCode==1&&resultCode==1) {
			loadUserSettings();
		}
	}
	
	public void LeftClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
		case 2131231044://登陆
			in.setClass(getApplicationContext(), ZalreVioActivity.class);
			startActivity(in);
			break;
		case 2131231046://商城
			in.setClass(this, ShoppingActivity.class);
			startActivity(in);
			break;
		case 2131231041://个人中心
			in.setClass(getApplicationContext(), PersonActivity.class);
			startActivityForResult(in, 1);
			break;
		case 2131231050://打印设置
			// Print mode is reset to 0 before settings open; refreshIcons reads it on resume to
			// pick the print icon.
			PrefUtils.putInt(Constants.KEY_PRINT_MODE, 0,
					ColoredDrawingActivity.this);

			in.setClass(this, SettingActivity.class);
			startActivityForResult(in, 1);
			break;
		case 2131231052://语言设置
			in.setClass(this, LanguageSettingActivity.class);
			startActivity(in);
			break;
		case 2131231047:
			in.setClass(this, FingernailDownLoadActivity.class);
			startActivity(in);
			break;
		case 2131231049:
			in.setClass(this,ShopDownActivity.class);
			startActivity(in);
			break;
		case 2131231045:// 关闭界面
			slidingMenu.toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * In mode 4 the button acts as a way back to mode 3 instead of opening the menu.
	 */
	public void toggleMenu(View v) {
		switch (mode) {
		case 3:
			slidingMenu.toggle();
			break;
		case 4:
			mode = 3;
			setMode(mode);
			break;

		default:
			break;
		}
	}

	public void onGoPrint(View v) {
		Intent intent = new Intent(this, PrintActivity.class);
		intent.putExtra(Constants.EXTRA_SELECTION, selection);
		startActivity(intent);
	}

	/**
	 * ClickFilter decides whether this click counts; rejected clicks only show a toast. An
	 * accepted click flips the design flag, reloads the current mode so its fragment matches, then
	 * swaps the strip and the pager.
	 */
	public void onDesign(View v) {
		if (ClickFilter.isClickAllowed()) {
		int isdesigin = PrefUtils.getInt("design", this);
		// 0 becomes 1 and any non-zero value becomes 0.
		PrefUtils.putInt("design", isdesigin != 0 ? 0 : 1, this);
		int m = mode;
		switch (m) {
		case 3:
			setMode(3);
			break;
		case 4:
			setMode(4);
			break;

		default:
			break;
		}
		updateModeVisibility();
	} else {
		Toast.makeText(this, getString(2131296669), 1).show();;
	}
	}

	/**
	 * Chooses one of four compile activities from mode and the design flag, and passes selectedId
	 * and style to it; any other mode starts nothing.
	 */
	public void onCompile(View v) {
		if (ClickFilter.isClickAllowed()) {
			Intent intent = new Intent();
		int isdesigin = PrefUtils.getInt("design", this);
		int m = mode;
		switch (m) {
		case 3:
			if (isdesigin == 0) {
				intent.setClass(this, MapDepotCompileActivity.class);
			} else {
				intent.setClass(this, DesignMapDepotCompileActivity.class);
			}
			intent.putExtra(Constants.EXTRA_SELECTED_ID, selectedId);
			intent.putExtra(Constants.EXTRA_STYLE, style);
			startActivity(intent);
			break;
		case 4:
			if (isdesigin == 0) {
				intent.setClass(this, PictureCompileActivity.class);
			} else {
				intent.setClass(this, DesignPictureCompileActivity.class);
			}
			intent.putExtra(Constants.EXTRA_SELECTED_ID, selectedId);
			intent.putExtra(Constants.EXTRA_STYLE, style);
			startActivity(intent);
			break;

		default:
			break;
		}
		}else {
			Toast.makeText(this, getString(2131296669), 1).show();;
		}
		
		

	}

	/**
	 * A non-zero design flag shows the page pager and hides the picture strip; 0 does the reverse.
	 */
	public void updateModeVisibility() {
		int isdesigin = PrefUtils.getInt("design", this);
		if (isdesigin != 0) {
			scrollView.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
		} else {
			scrollView.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903051);
		db = DBLIB.DB(this);
		initSlidingMenu();
		initViews();
		loadTitle();
		setMode(mode);
		if(NetworkUtil.isConnected(ColoredDrawingActivity.this)){
			initLocation();
		}

		// Must come before updateModeVisibility, which changes the visibility of viewPager.
		initViewPager();

		updateModeVisibility();
		
		loadUserSettings();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stores a default title only when the saved one is empty, leaving any existing title in
		// place.
		if (PrefUtils.getString(Constants.KEY_NET_TITLE, this).equals("")) {
			PrefUtils.putString(Constants.KEY_NET_TITLE, getString(2131296681), this);
		}

		// The flag is reset to 0 after use, so the fragment is rebuilt once per request.
		if (PrefUtils.getInt(Constants.KEY_MODE_REFRESH, this)==1) {
			setMode(mode);
			PrefUtils.putInt(Constants.KEY_MODE_REFRESH, 0, this);
		}
		slidingMenu.toggleSmooth();
		refreshIcons();
	}

	public void refreshIcons(){
		// Only a stored value of 1 shows the icon; setMenuOpen(true) writes 0.
		int showicon = PrefUtils.getInt(Constants.KEY_SHOW_LOGIN_ICON, this);
		ImageView icon = (ImageView)findViewById(2131230762);
		if(showicon==1){
			icon.setVisibility(View.VISIBLE);
		}else{
			icon.setVisibility(View.GONE);
		}
		
		int printmode = PrefUtils.getInt(Constants.KEY_PRINT_MODE, this);
		ImageView printicon = (ImageView)findViewById(2131231051);
		if(printmode == 1){
			printicon.setImageResource(2130837670);
		}else{
			printicon.setImageResource(2130837767);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// The repeat-count check ignores key repeats, so holding back acts once. Back closes an
		// open menu first, then returns from mode 4 to mode 3, and finishes the screen only in
		// mode 3.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && e.getRepeatCount() == 0) {
			if (slidingMenu.getIsOpen()) {
				slidingMenu.toggle();
			} else {
				int m = mode;
				switch (m) {
				case 3:
					finish();
					break;
				case 4:
					mode = 3;
					setMode(mode);
					break;
				default:
					break;
				}
			}
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
