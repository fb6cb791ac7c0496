/*
 * Runs a two-page shopping screen. A ViewPager holds two waterfall list fragments, a line under
 * two tab images slides to show the page, and a filter panel slides down from the top. onCreate
 * sets up the HTTP callback and then builds the pages, or first asks for a guest login whose reply
 * builds them. Once the pages exist, a delayed brand-list request loads both pages with "-1" dates
 * and empty lists, and only then installs the filter fragment. The ISSEARCH flag records whether
 * the panel is open; tab clicks, the back key and the filter callback all toggle it through
 * ShowScreenFiltrate.
 */
package com.zalrevio.v11.stylemall.style.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.Pattern;
import com.zalrevio.v11.factory.AnimationFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.stylemall.style.fragment.ScreenFiltrateFrament_c;
import com.zalrevio.v11.stylemall.style.fragment.ShoppingWaterfallFrament;
import com.zalrevio.v11.print.interfaces.SreenFiltrateInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import t.lib.DBLIB;

public class ShoppingActivity extends BastFragmentActivity {
	public static final String SER_KEY = "com.tutor.objecttran.ser";
	/**
	 * True while the filter panel is open or opening. Every ShowScreenFiltrate call flips it, so
	 * callers choose between closing and opening by reading it first.
	 */
	private boolean ISSEARCH;
	private LinearLayout id_tab_chat_ll, id_tab_friend_ll;
	private LinearLayout  id_tab_search_ll;
	private ViewPager mPageVp;
	private ShoppingPageChange mPageChange;
	private ShoppingPagerAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList;
	/**
	 * Filled by initTabLineWidth in onCreate before any pages are built, because
	 * ShoppingPageChange sizes the indicator line from it in its constructor.
	 */
	private int screenWidth;
	Context context;
	private HttpGet get;
	// 筛选
	private ScreenFiltrateFrament_c screenFiltrate_f;
	
	List<Fragment> fragment_s=new ArrayList<Fragment>(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_shopping);
		setUIMode(UIMode.IMMERSIVE);
		initViewTopMenu();
		initTabLineWidth();
		// httpget has to come before the branch, because both initPages and the guest-login call
		// use the get instance it creates.
		httpget();
		if (checkForUserID()) {
			initPages();
		}else{
			// For a stored user id of "0", the guest login goes first; its reply builds the pages.
			get.UserGuest(true);
		}
	}

	/**
	 * Views and adapter are set up first. The two requests are posted 500 ms later on the main
	 * thread, so by the time their replies reach onSuccess_, mFragmentList already holds both
	 * pages.
	 */
	private void initPages() {
		findByIdViewPager();
		initViewPager();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				get.LibGroup_findBrandList();
				get.Tag_List();
			}
		}, 500);
	}
	/**
	 * A returned Intent carries a Pattern under Constants.DETAIL, which is passed to UpdataList on
	 * each non-null page. mFragmentList is only created in initPages, so this needs the pages to
	 * exist.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回到详细页面设置数据
		super.onActivityResult(requestCode, resultCode, data);
			// 传递参数
			if (data != null && mFragmentList.size() != 0) {
				for (int i = 0; i < mFragmentList.size(); i++) {
					Fragment fragment = mFragmentList.get(i);
					if (fragment != null) {
						// 想要调用Fragment的内容
						((ShoppingWaterfallFrament) fragment)
								.UpdataList((Pattern) data.getSerializableExtra(Constants.DETAIL));
					}
				}
			}
	}
	/**
	 * 绑定控件
	 */
	private void findByIdViewPager() {
		mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
		id_tab_chat_ll = (LinearLayout) findViewById(R.id.id_tab_chat_ll);
		id_tab_friend_ll = (LinearLayout) findViewById(R.id.id_tab_friend_ll);
		id_tab_search_ll = (LinearLayout) findViewById(R.id.id_tab_search_ll);
		// Positions 0 and 1 are page indexes. The search tab is given 3, a value ClickPage treats
		// as "toggle the filter panel" instead of a page.
		id_tab_chat_ll.setOnClickListener(new ClickPage(0));
		id_tab_friend_ll.setOnClickListener(new ClickPage(1));
		id_tab_search_ll.setOnClickListener(new ClickPage(3));
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		mFragmentList = new ArrayList<Fragment>();
		ShoppingWaterfallFrament waterfallFrament_new = new ShoppingWaterfallFrament();		
		ShoppingWaterfallFrament waterfallFrament_hot = new ShoppingWaterfallFrament();		
		mFragmentList.add(waterfallFrament_new);
		mFragmentList.add(waterfallFrament_hot);
		
		mFragmentAdapter = new ShoppingPagerAdapter(getSupportFragmentManager(),
				mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		// The constructor binds the tab images and sets the indicator line's width and height from
		// screenWidth.
		mPageChange = new ShoppingPageChange(this, screenWidth);
		mPageVp.setOnPageChangeListener(mPageChange);
		mPageVp.setCurrentItem(0);
		// There are only two pages, so a limit of 5 keeps both fragments alive at once. Both can
		// then receive onDateSet calls whichever page is shown.
		mPageVp.setOffscreenPageLimit(5);
		ISSEARCH = false;
	}

	/**
	 * 获取屏幕宽度
	 */
	private void initTabLineWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	/**
	 * 动画显示筛选
	 */
	private void ShowScreenFiltrate() {
		// Passes all nulls, so closing the panel this way never pushes filter values into the
		// pages.
		ShowScreenFiltrate(null, null, null, null);
	}
	/**
	 * Toggles the panel. The container is made visible in both branches so the closing slide can
	 * be seen; only at the end of that animation is it set to GONE. The local FrameLayout named
	 * screenFiltrate_f hides the field of the same name inside this method.
	 */
	private void ShowScreenFiltrate(final String startTime,
			final String endTime, final List<Integer> list_特性,
			final List<Integer> list_进行中) {
		ImageView arrow_iv = (ImageView) findViewById(R.id.id_arrow_iv);
		final FrameLayout screenFiltrate_f = (FrameLayout) findViewById(R.id.screenFiltrate_f);
		screenFiltrate_f.setVisibility(View.VISIBLE);
		Animation animation;
		if (ISSEARCH) {
			arrow_iv.startAnimation(AnimationFactory.getRotateAnimation(180, 0));
			animation = AnimationFactory.getTranslateAnimation(0, 0, 0,-1);
			screenFiltrate_f.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					screenFiltrate_f.clearAnimation();
					screenFiltrate_f.setVisibility(View.GONE);
					// 获得数据
					if (startTime != null && endTime != null
							&& list_特性 != null && list_进行中 != null) {
						((ShoppingWaterfallFrament) mFragmentList.get(0)).onDateSet(1, "", startTime,
								endTime, list_特性, list_进行中);

						((ShoppingWaterfallFrament) mFragmentList.get(1)).onDateSet(2, "", startTime,
								endTime, list_特性, list_进行中);
					}
				}
			});
			// The flag flips at once, not when the animation ends, so a second tap during the
			// slide takes the opening branch.
			ISSEARCH = false;
		} else {
			arrow_iv.startAnimation(AnimationFactory.getRotateAnimation(0, 180));
			animation = AnimationFactory.getTranslateAnimation(0, 0, -1, 0);		
			screenFiltrate_f.startAnimation(animation);
			ISSEARCH = true;
		}
	}
	
	private void initViewTopMenu() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		// context must already be set, which onCreate does before calling this method.
		title_tv.setText(Language.Text("KSSC", context));
	}

	public void onBack(View v) {
		finish();
	}

	public void onShoppingCar(View v) {
		Intent intent = new Intent();
		StartFunction.startActivity(context, intent, "ShopCarActivity");
	}
	public void onSearch(View v){
		Intent intent = new Intent();
		StartFunction.startActivity(context, intent, "ShopSearchActivity_new");
	}
	/**
	 * 点击标题页面
	 *
	 */
	public class ClickPage implements View.OnClickListener {
		int position;

		public ClickPage(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Tapping a page tab while the panel is open also closes it, without applying any
			// filter.
			if (position != 3) {
				mPageVp.setCurrentItem(position);
				// 设置筛选显示 
				if(ISSEARCH){
					ShowScreenFiltrate();
				}
			} else {
				ShowScreenFiltrate();				
			}
		}
	}

	/**
	 * 页卡切换监听，移动指示条
	 */
	public class ShoppingPageChange implements ViewPager.OnPageChangeListener {
		/**
		 * currentIndex is the last selected page. During a drag it decides which margin formula
		 * applies; if no branch matches, leftMargin keeps its previous value.
		 */
		private Activity context;
		private int currentIndex;
		private int screenWidth;
		private ImageView mTabChatTv, mTabFriendTv;
		private ImageView mTabLineIv;
		int leftMargin = 0;
		double line_lange = 0;

		public ShoppingPageChange(Activity context, int screenWidth) {
			this.context = context;
			this.screenWidth = screenWidth;
			init();
			currentIndex = 0;
			initTabLineWidth();
		}

		public void init() {
			mTabChatTv = (ImageView) context.findViewById(R.id.id_chat_iv);
			mTabFriendTv = (ImageView) context.findViewById(R.id.id_friend_iv);
			mTabLineIv = (ImageView) context.findViewById(R.id.id_tab_line_iv);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		/**
		 * 页面滚动动画效果
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
					.getLayoutParams();
			// With a 1080 px screen, line_lange is 405. Dragging 0→1 at offset 0.5 gives 0 +
			// 0.5*405 = 202. Going 1→0 at offset 0.5 gives 405 + (-0.5*405) = 202, so the line
			// tracks the finger the same way in both directions.
			if (currentIndex == 0 && position == 0)// 0->1
			{
				leftMargin = (int) (currentIndex * line_lange + positionOffset
						* (line_lange));

			} else if (currentIndex == 1 && position == 0) // 1->0
			{
				leftMargin = (int) (currentIndex
						* line_lange + ((positionOffset - 1) * line_lange));

			} else if (currentIndex == 1 && position == 1) // 1->2
			{
				leftMargin = (int) (currentIndex * line_lange + positionOffset
						* (line_lange));

			} else if (currentIndex == 2 && position == 1) // 2->1
			{
				leftMargin = (int) (currentIndex
						* line_lange + ((positionOffset - 1) * line_lange));

			}
			// Adds a fixed inset. For line_lange 405, (int)405/3*2 = 270 and 405/10 = 40, so on
			// page 0 the margin is 310, and at half a drag it is 512.
			lp.leftMargin = leftMargin+(int)line_lange/3*2+(int)line_lange/10;
			mTabLineIv.setLayoutParams(lp);
		}

		/**
		 * 页面选择效果
		 */
		@Override
		public void onPageSelected(int position) {
			// Both images are first reset to their unselected artwork, then the chosen one is
			// highlighted. currentIndex is updated last so the next drag uses the new base page.
			resetTextView();
			switch (position) {
			case 0:
				mTabChatTv.setBackgroundResource(Skin.C(this.context,
								R.mipmap.new_pre));
				break;
			case 1:
				mTabFriendTv.setBackgroundResource(Skin.C(this.context,
								R.mipmap.hot_pre));
				break;
			default:
				break;
			}
			currentIndex = position;
		}

		private void resetTextView() {
			mTabChatTv.setBackgroundResource(Skin.C(this.context,
					R.mipmap.new_c));
			mTabFriendTv.setBackgroundResource(Skin.C(this.context,
					R.mipmap.hot));
		}

		/**
		 * 设置滚动条的像素的宽度
		 */
		private void initTabLineWidth() {
			// Three eighths of the screen width; 1080 px gives 405.0. The line is narrower by two
			// tenths: 405 - 40*2 = 325 px wide, and 1080/200 = 5 px high.
			line_lange = ((screenWidth * 1.0) / 8.0) * 3.0;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
			lp.width = (int) line_lange - (int) line_lange / 10 * 2;
			lp.height = screenWidth / 200;
			mTabLineIv.setLayoutParams(lp);
		}
	}

	/**
	 * viewpager的适配器
	 *
	 */
	public class ShoppingPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The constructor replaces this default with the caller's list object, so the adapter and
		 * the activity share the same mFragmentList.
		 */
		List<Fragment> fragmentList = new ArrayList<Fragment>();

		public ShoppingPagerAdapter(FragmentManager fm,
				List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}
	
	/**
	 * Returns false exactly when the stored user id equals "0". onCreate then logs in as guest
	 * before building any pages.
	 */
	public boolean checkForUserID(){
		boolean ret = true;
		if (UserLoginDate.getBrand(DBLIB.DB(context))
				.getUserId().equals("0")) {
			if (ret) {
				ret = false;
			}
		}
		return ret;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed. An open panel is closed first, otherwise the screen finishes.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (ISSEARCH) {
			ShowScreenFiltrate();
		} else {
			finish();
		}
		return true;
	}
	
	/**
	 * 筛选
	 */
	private void setDefaultFragment() {
		// Creates the filter fragment with a callback that sends the chosen values to
		// ShowScreenFiltrate. While ISSEARCH is true, that call closes the panel and applies the
		// values when the animation ends. An exception here is caught and dropped, and the screen
		// carries on without the fragment.
		try {
			screenFiltrate_f = new ScreenFiltrateFrament_c(
					new SreenFiltrateInterface() {
						@Override
						public void onDateSet(String startTime,
								String endTime, List<Integer> list_特性,
								List<Integer> list_进行中) {
							ShowScreenFiltrate(startTime, endTime, list_特性,
												list_进行中);
						}
					});
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.screenFiltrate_f, screenFiltrate_f);
			transaction.commit();
		} catch (Exception ex) {
		}
	}
	/**
	 * One HTTPInterface serves every request made through get. It tells replies apart by comparing
	 * url with fields of a fresh HttpConstants, and ignores any reply whose data is "0".
	 */
	public void httpget(){
		get = new HttpGet(this);
		get.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				if(!"0".equals(data)){
					try {
						if(url.equals(new HttpConstants().UserGuest)){
							HttpGet.UserGuest(context, data);
							// The second way into initPages: the guest reply is stored first, so
							// the page requests run as the guest.
							initPages();
						}else if(url.equals(new HttpConstants().LibGroup_findBrandList)){
							Constants.LibGroup_findBrandList(data, ShoppingActivity.this);
							List<Integer> list_特性 = new ArrayList<Integer>();
							// Both filter arguments are the same empty list object, and "-1" is
							// used for both times, as the unfiltered first load.
							List<Integer> list_进行中 = list_特性;
							((ShoppingWaterfallFrament) mFragmentList.get(0)).onDateSet(1, "", "-1",
									"-1", list_特性,
									list_进行中);
							
							((ShoppingWaterfallFrament) mFragmentList.get(1)).onDateSet(2, "", "-1",
									"-1", list_特性,
									list_进行中);
							// The filter fragment is installed only here, after the brand-list
							// reply has been handled, so the panel has no content until then.
							setDefaultFragment();
						}else if(url.equals(new HttpConstants().Tag_list)){
							Constants.Tag_List(data, ShoppingActivity.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			
			@Override
			public void onError(String url, String errMsg,String errCode) {
				// Shows the message and code joined by ":", for example "timeout:500".
				HttpGet.HttpError(context, errMsg+":"+errCode);
			}
		});
		 
	}
}
