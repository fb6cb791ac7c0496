/*
 * Runs the shop's product screen: a title bar, a tab row, a two-page product pager and a filter
 * menu that slides in above them. onCreate first reads a stored shop-state JSON from preferences.
 * When that JSON parses with code "0" it only requests the shop state; otherwise it builds tabs,
 * pager and filter menu and requests categories and filters. updateFilter copies the chosen filter
 * into the activity's fields, pushes it to every product page and then calls toggleMenu. menuOpen
 * is shared by toggleMenu and the back key.
 */
package com.zalrevio.v11.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.ShoppingPageListener;
import com.zalrevio.v11.adapter.ShoppingPagerAdapter;
import com.zalrevio.v11.config.Constants;
import com.zalrevio.v11.fragment.FilterFragment;
import com.zalrevio.v11.fragment.ProductFragment;
import com.zalrevio.v11.model.ApiResult;
import com.zalrevio.v11.net.ApiClient;
import com.zalrevio.v11.net.JsonParser;
import com.zalrevio.v11.util.AnimationUtil;
import com.zalrevio.v11.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends FragmentActivity {
	ViewPager viewPager;
	/**
	 * Holds the ProductFragment pages in pager order; updateFilter casts each element to
	 * ProductFragment and passes index + 1 as its page number, matching the 1 and 2 given in
	 * initPager.
	 */
	List pages = new ArrayList();
	private ShoppingPagerAdapter pagerAdapter;
	private ShoppingPageListener pageListener;
	private LinearLayout tabOne;
	private LinearLayout tabTwo;
	private LinearLayout tabThree;
	private LinearLayout tabFour;
	/**
	 * True while the filter menu is shown; only initPager and toggleMenu write it, and onKeyDown
	 * reads it to choose between closing the menu and finishing.
	 */
	boolean menuOpen;
	FilterFragment filterFragment;
	private int screenWidth;

	private String category = "";
	private String brand = "";
	private String keyword = "";
	/**
	 * These lists are cleared and refilled by updateFilter rather than replaced, so the list
	 * objects handed to the pages in initPager and to restoreSelection keep their identity.
	 */
	private List selectedTags = new ArrayList();
	private List selectedValues = new ArrayList();
	List itemList = new ArrayList();

	public void onBack(View v) {
		finish();
	}

	public void onSearch(View v) {

	}

	public void onShoppingCar(View v) {
		Intent intent = new Intent(getApplicationContext(),
				ShopCarActivity.class);
		startActivity(intent);
	}

	/**
	 * The final toggleMenu flips the menu, so a call made while the menu is open closes it; a call
	 * made while it is closed would open it instead.
	 */
	public void updateFilter(String brand, String keyword,
			List selectedTags, List selectedValues) {
		this.brand = brand;
		this.keyword = keyword;
		this.selectedTags.clear();
		this.selectedTags.addAll(selectedTags);
		this.selectedValues.clear();
		this.selectedValues.addAll(selectedValues);
		for (int i = 0; i < pages.size(); i++) {
			((ProductFragment) pages.get(i)).applyFilter(brand, keyword, selectedTags,
					selectedValues, i+1);
		}
		toggleMenu();
	}

	/**
	 * Returns false only when the stored JSON parses to a non-null result whose code is exactly
	 * "0"; a parse exception, a null result or any other code gives true, which makes onCreate
	 * build the full screen.
	 */
	public boolean checkResult() {
		String json = PrefUtils.getString(Constants.SHOP_STATE, this);
		ApiResult result = null;
		try {
			// A parse failure is swallowed here and leaves result null, which counts the same as a
			// non-"0" code.
			result = JsonParser.parseShopState(json);
		} catch (Exception e) {

		}
		if (result != null && "0".equals(result.getCode())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Both requests are queued on one client and run together under a single CategoryLoadCallback.
	 */
	public void loadData() {
		ApiClient client = new ApiClient(this);
		client.requestCategories();
		client.requestFilters();
		client.execute(new CategoryLoadCallback(this));
	}

	public void loadFallback() {
		ApiClient client = new ApiClient(this);
		client.requestShopState();
		client.execute(new FallbackCallback(this));
	}

	/**
	 * Only the back key is consumed. While the filter menu is open it closes it; otherwise the
	 * screen finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (menuOpen) {
			toggleMenu();
		} else {
			finish();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);
		initTitle();
		// Must run before initPager, which passes screenWidth to ShoppingPageListener.
		measureScreen();

		// initTabs must precede initPager because it looks up viewPager, and showFilter must run
		// before any toggleMenu because toggleMenu calls filterFragment; on the fallback path none
		// of these run, so pages stays empty and viewPager and filterFragment stay null.
		if (checkResult()) {
			initTabs();
			initPager();
			showFilter();
			loadData();

		} else {
			loadFallback();
		}

	}

	private void measureScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = getWindow()
				.getWindowManager();
		manager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
	}

	final void initTabs() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabOne = (LinearLayout) findViewById(R.id.tab_one);
		tabTwo = (LinearLayout) findViewById(R.id.tab_two);
		tabThree = (LinearLayout) findViewById(R.id.tab_three);
		tabFour = (LinearLayout) findViewById(R.id.tab_four);
		// Each tab gets its position, 0 to 3, in its own listener.
		tabOne.setOnClickListener(new TabClickListener3(this, 0));
		tabTwo.setOnClickListener(new TabClickListener3(this, 1));
		tabThree.setOnClickListener(new TabClickListener3(this, 2));
		tabFour.setOnClickListener(new TabClickListener3(this, 3));
	}

	final void initPager() {
		ProductFragment page1 = new ProductFragment(1, category, brand,
				keyword, selectedTags, selectedValues);
		ProductFragment page2 = new ProductFragment(2, category, brand,
				keyword, selectedTags, selectedValues);
		pages.add(page1);
		pages.add(page2);
		pagerAdapter = new ShoppingPagerAdapter(f(), pages);
		pageListener = new ShoppingPageListener(this, screenWidth);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageListener);
		viewPager.setCurrentItem(0);
		// A limit of 5 on either side is more than the two pages, so ViewPager keeps both
		// fragments alive instead of destroying one when it leaves the screen.
		viewPager.setOffscreenPageLimit(5);
		menuOpen = false;
	}

	final void toggleMenu() {
		ImageView arrow = (ImageView) findViewById(R.id.drop_arrow);
		FrameLayout menuLayout = (FrameLayout) findViewById(R.id.filter_menu);
		// The layout is made visible before either animation so the slide is drawn; on close, the
		// layout is handed to AnimationEndListener, which is attached after the animation has
		// started.
		menuLayout.setVisibility(View.VISIBLE);
		if (menuOpen) {
			arrow.startAnimation(AnimationUtil.rotate(180f, 0f));
			// Closing moves the last two translate arguments from 0 to -1.0, opening moves them
			// from -1.0 to 0, so the two animations are exact reverses; the arrow turns 180 to 0
			// and 0 to 180 the same way.
			Animation animation = AnimationUtil.translate(0f, 0f, 0f, -1.0f);
			menuOpen = false;
			menuLayout.startAnimation(animation);
			animation.setAnimationListener(new AnimationEndListener(this,
					menuLayout));
		} else {
			arrow.startAnimation(AnimationUtil.rotate(0f, 180f));
			menuLayout
					.startAnimation(AnimationUtil.translate(0f, 0f, -1.0f, 0f));
			menuOpen = true;
			// Opening hands the filter fragment the values last stored by updateFilter, which
			// start as empty strings and empty lists.
			filterFragment.restoreSelection(brand, keyword, selectedTags, selectedValues);
		}
	}

	final void showFilter() {
		// Create new fragment and transaction
		FragmentTransaction transaction = f().a();

		// The new fragment is kept in filterFragment so toggleMenu can call restoreSelection on it
		// later.
		filterFragment = new FilterFragment();

		// Put the filter fragment into the menu container
		transaction.b(R.id.filter_menu, filterFragment);

		transaction.a();
	}

	private void initTitle() {
		TextView name = (TextView) findViewById(R.id.title_text);
		Button back = (Button) findViewById(R.id.back);

		Button car = (Button) findViewById(R.id.shopping_car);

		Button delete = (Button) findViewById(R.id.delete);

		// Only the delete button is hidden here; the cart button stays visible.
		delete.setVisibility(View.GONE);

		name.setText(getString(R.string.shop_brand_product));
	}

}
