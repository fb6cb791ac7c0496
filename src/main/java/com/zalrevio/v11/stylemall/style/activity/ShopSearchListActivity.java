/*
 * Shows the product results for one search as two waterfall pages, new and hot, in a ViewPager,
 * with a sliding tab line and a drop-down filter panel. onCreate reads the search bean and title
 * from the starting intent. It then builds the pages at once for a logged-in user, or otherwise
 * after the guest login reply. Building the pages requests the brand list and the tag list; the
 * brand reply feeds the keyword to both pages and installs the filter fragment, whose callback
 * refilters both pages and closes the panel. ISSEARCH records whether the panel is open, and
 * ShowScreenFiltrate toggles it.
 */
package com.zalrevio.v11.stylemall.style.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.Pattern;
import com.zalrevio.v11.bean.PhyProductSearchBean;
import com.zalrevio.v11.factory.AnimationFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.stylemall.style.fragment.ScreenFiltrateFrament_c;
import com.zalrevio.v11.stylemall.style.fragment.ShoppingWaterfallFrament;
import com.zalrevio.v11.print.interfaces.SreenFiltrateInterface;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import t.lib.DBLIB;

/**
 * 搜索下拉列表界面
 * */
public class ShopSearchListActivity extends BastFragmentActivity {

    private ViewPager mPageVp;
    /**
     * Reassigned in initViewPager and empty until the pages are built, so onActivityResult does
     * nothing before then.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private ShoppingPagerAdapter mFragmentAdapter;
    private ShoppingPageChange mPageChange;
    private LinearLayout id_tab_chat_ll, id_tab_friend_ll, id_tab_search_ll;
    /**
     * Screen width in pixels, set by initTabLineWidth before any page setup reads it.
     */
    private int screenWidth;
    private Context context;
    HttpGet get;
    TipsDialog dialog;
    /**
     * True while the filter panel is shown; each ShowScreenFiltrate call flips it.
     */
    private boolean ISSEARCH;
    private TextView search_tv;
    /**
     * Query from the previous screen; its keyword is what both pages receive.
     */
    private PhyProductSearchBean bean_s;
    List<Fragment> fragment_s = new ArrayList<>();

    private ScreenFiltrateFrament_c screenFiltrate_f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_shop_search_list);
        setUIMode(UIMode.IMMERSIVE);

        initView();
        initData();
        // Must run before initPages, since ShoppingPageChange sizes the tab line from screenWidth.
        initTabLineWidth();
        // Creates get and its reply handler, which both the guest login below and initPages use.
        httpget();

        // With no logged-in user, the guest login goes first; its reply builds the pages.
        if (checkForUserID()) {
            initPages();
        } else {
            get.UserGuest(true);
        }

    }

    /**
     * Needs the layout and screenWidth. The dialog is created here and is dismissed by the next
     * reply or error, so it covers the two requests that follow.
     */
    private void initPages() {
        findByIdViewPager();
        initViewPager();

        dialog = HttpGet.HttpDialog(context);

        get.LibGroup_findBrandList();
        get.Tag_List();
    }

    private void initView() {
        search_tv = (TextView) findViewById(R.id.search_tv);

        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartFunction.startActivity(context,  "ShopSearchActivity_new");

            }
        });

    }

    protected void initData() {
        // This is the same key under which ShopSearchActivity_new stores the bean. When the bean
        // is missing, a toast shows and the screen carries on.
        bean_s = (PhyProductSearchBean) getIntent().getSerializableExtra("com.tutor.objecttran.ser");
        String GROUPNAME = getIntent().getStringExtra(Constants.GROUPNAME);
        search_tv.setText(GROUPNAME);

        if (bean_s == null) {
            Toast.makeText(context, "bean_s==null", Toast.LENGTH_SHORT).show();
            return;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the Pattern from the returned data to each non-null page's UpdataList, for any
        // request code.
        if (data != null && mFragmentList.size() > 0) {
            for (int i = 0; i < mFragmentList.size(); i++) {
                Fragment fragment = mFragmentList.get(i);
                if (fragment != null) {
                    ((ShoppingWaterfallFrament) fragment).UpdataList((Pattern) data.getSerializableExtra(Constants.DETAIL));
                }
            }
        }
    }

    public void OnClick(View v) {
        if (v.getId() == R.id.back_b) {
            finish();
        }
        if (v.getId() == R.id.search_b) {
            Intent intent = new Intent();
            intent.setClass(context, ShopSearchActivity_new.class);
            startActivity(intent);
        }
    }


    /**
     * The third tab passes 3, which ClickPage treats as the filter toggle rather than as a page.
     */
    private void findByIdViewPager() {
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        id_tab_chat_ll = (LinearLayout) findViewById(R.id.id_tab_chat_ll);
        id_tab_friend_ll = (LinearLayout) findViewById(R.id.id_tab_friend_ll);
        id_tab_search_ll = (LinearLayout) findViewById(R.id.id_tab_search_ll);

        id_tab_chat_ll.setOnClickListener(new ClickPage(0));
        id_tab_friend_ll.setOnClickListener(new ClickPage(1));
        id_tab_search_ll.setOnClickListener(new ClickPage(3));

    }

    /**
     * Both pages are the same fragment class; the mode 1 or 2 given later through onDateSet tells
     * them apart. With a limit of 5 and only two pages, neither page is destroyed while swiping.
     */
    private void initViewPager() {
        mFragmentList = new ArrayList<>();
        Fragment mNewFragment = new ShoppingWaterfallFrament();//最新
        Fragment mHotFragment = new ShoppingWaterfallFrament();//熱推

        mFragmentList.add(mNewFragment);
        mFragmentList.add(mHotFragment);
        mFragmentAdapter = new ShoppingPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);

        mPageChange = new ShoppingPageChange(this, screenWidth);
        mPageVp.setOnPageChangeListener(mPageChange);
        mPageVp.setCurrentItem(0);
        mPageVp.setOffscreenPageLimit(5);

        // The panel starts closed.
        ISSEARCH = false;
    }


    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
    }


    /**
     * Moves the tab line as the pager scrolls and swaps the tab icons when a page is selected.
     * currentIndex is the last selected page, and it picks the formula used in onPageScrolled.
     */
    public class ShoppingPageChange implements ViewPager.OnPageChangeListener {

        private ImageView mTabChatTv, mTabFriendTv;
        private ImageView mTabLineIv;
        private Activity context;
        private int screenWidth;
        private int currentIndex;

        int leftMargin = 0;

        double line_lange = 0;

        public ShoppingPageChange(Activity context, int screenWidth) {
            this.context = context;
            this.screenWidth = screenWidth;
            // init must run first, because initTabLineWidth reads mTabLineIv.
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
        public void onPageScrolled(int position, float offset, int offsetPixels) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();


            // Example with screenWidth 1080: line_lange is 405, so halfway from page 0 to page 1
            // (offset 0.5) gives leftMargin 202, and the final margin is 202 + 270 + 40 = 512.
            if (currentIndex == 0 && position == 0) {// 0 -> 1
                leftMargin = (int) (currentIndex * line_lange + offset * line_lange);
            } else if (currentIndex == 1 && position == 0) {//1 -> 0
                leftMargin = (int) (currentIndex * line_lange - (1 - offset) * line_lange);
            } else if (currentIndex == 1 && position == 1) {//1 -> 2
                leftMargin = (int) (currentIndex * line_lange + offset * line_lange);
            } else if (currentIndex == 2 && position == 1) {//2 -> 1
                // Any other pair of index and position leaves leftMargin at its last value.
                leftMargin = (int) (currentIndex * line_lange - (1 - offset) * line_lange);
            }

            // The base of 2/3 plus 1/10 of line_lange is added at each position, with integer
            // division; for 1080 that is 135*2 + 40 = 310 pixels at page 0.
            layoutParams.leftMargin = leftMargin + (int) line_lange / 3 * 2 + (int) line_lange / 10;

            mTabLineIv.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {
            // Both icons go back to their normal images first, and then only the selected page
            // gets its pressed image; positions 2 to 4 change nothing further.
            resetTextView();
            switch (position) {
                case 0:
                    mTabChatTv.setBackgroundResource(Skin.C(context,R.mipmap.new_pre));
                    break;
                case 1:
                    mTabFriendTv.setBackgroundResource(Skin.C(context, R.mipmap.hot_pre));
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                default:
                    break;
            }
            // Stored after the icons change, and read by the next onPageScrolled.
            currentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        private void resetTextView() {

            mTabChatTv.setBackgroundResource(Skin.C(context,R.mipmap.new_c));
            mTabFriendTv.setBackgroundResource(Skin.C(context, R.mipmap.hot));

        }

        private void initTabLineWidth() {
            // One tab step is three eighths of the screen width. The line is that step less two
            // tenths, e.g. 405 - 2*40 = 325 pixels wide for 1080, and screenWidth/200 = 5 pixels
            // high.
            line_lange = screenWidth * 1.0 / 8.0 * 3.0;

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
            lp.width = (int) line_lange - (int) line_lange / 10 * 2;
            lp.height = screenWidth / 200;
            mTabLineIv.setLayoutParams(lp);
        }

    }

    /**
     * Positions 0 and 1 switch the page and close the filter panel if it is open; 3 toggles the
     * panel.
     */
    public class ClickPage implements View.OnClickListener {
        int position;

        public ClickPage(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            if (position != 3) {
                mPageVp.setCurrentItem(position);

                if (ISSEARCH) {
                    ShowScreenFiltrate();
                }

            } else if (position == 3) {
                ShowScreenFiltrate();
            }


        }

    }

    /**
     * Serves the fragments from the given list, so the list order fixes which page is new and
     * which is hot.
     */
    public class ShoppingPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public ShoppingPagerAdapter(FragmentManager fragmentManager,
                                    List<Fragment> fragmentList) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {

            return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    /**
     * Toggles the filter panel. Opening makes it visible, turns the arrow from 0 to 180 and slides
     * the panel in. Closing runs the reverse and hides the panel only once the slide ends, so it
     * stays drawn during the animation.
     */
    private void ShowScreenFiltrate() {
        ImageView img = (ImageView) findViewById(R.id.id_arrow_iv);
        final FrameLayout frist = (FrameLayout) findViewById(R.id.screenFiltrate_f);

        frist.setVisibility(View.VISIBLE);
        if (ISSEARCH) {
            img.startAnimation(AnimationFactory.getRotateAnimation(180, 0));
            Animation ani = AnimationFactory.getTranslateAnimation(0, 0, 0, -1);
            frist.startAnimation(ani);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    frist.clearAnimation();
                    frist.setVisibility(View.GONE);
                }
            });
            ISSEARCH = false;

        } else {
            img.startAnimation(AnimationFactory.getRotateAnimation(0, 180));
            frist.startAnimation(AnimationFactory.getTranslateAnimation(0, 0, -1, 0));
            ISSEARCH = true;
        }

    }

    public void onBack(View view) {
        finish();
    }

    public void onShoppingCar(View view) {
        Intent intent = new Intent(getApplicationContext(), ShopCarActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the search screen without finishing this one.
     */
    public void onSearch(View view) {
        Intent intent = new Intent();
        intent.setClass(context, ShopSearchActivity_new.class);
        startActivity(intent);
    }

    /**
     * One handler serves each request, told apart by URL. Each reply or error dismisses the dialog
     * first, and a reply of "0" is ignored. The guest reply is stored, and then the pages are
     * built.
     */
    private void httpget() {
        get = new HttpGet(context);
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (!"0".equals(data)) {
                    try {
                        if (url.equals(new HttpConstants().UserGuest)) {
                            HttpGet.UserGuest(context, data);
                            initPages();
                            return;
                        }
                        // Brand reply: it is parsed through Constants, and then both pages load
                        // the keyword with "-1" times and one shared empty list for brands and
                        // tags, page 0 in mode 1 and page 1 in mode 2. The filter fragment is
                        // installed only after that, so its callback finds both pages.
                        if (url.equals(new HttpConstants().LibGroup_findBrandList)) {
                            Constants.LibGroup_findBrandList(data, ShopSearchListActivity.this);
                            ArrayList<Integer> BrandIDs = new ArrayList<>();

                            ((ShoppingWaterfallFrament) mFragmentList.get(0)).onDateSet(1, bean_s.getKeyword(), "-1", "-1", BrandIDs, BrandIDs);
                            ((ShoppingWaterfallFrament) mFragmentList.get(1)).onDateSet(2, bean_s.getKeyword(), "-1", "-1", BrandIDs, BrandIDs);

                            setDefaultFragment();
                            return;
                        }
                        if (url.equals(new HttpConstants().Tag_list)) {
                            Constants.Tag_List(data, ShopSearchListActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                HttpGet.HttpError(context, errMsg);
            }

        });
    }

    /**
     * 验证用户是否登录
     */
    public boolean checkForUserID() {
        // A stored user id of "0" counts as not logged in.
        return !UserLoginDate.getBrand(DBLIB.DB(context)).getUserId().equals("0");
    }
    /**
     * Returns true for each key it receives, not only Back. With the panel open it closes the
     * panel; otherwise it finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (ISSEARCH) {
            ShowScreenFiltrate();
        } else {
            finish();
        }

        return true;
    }

    /**
     * Puts the filter fragment into the panel frame. Its callback reloads both pages with the
     * keyword and the chosen times, brands and tags, and then closes the panel.
     */
    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        screenFiltrate_f = new ScreenFiltrateFrament_c(new SreenFiltrateInterface() {
            @Override
            public void onDateSet(String StartTime, String EndTime, List<Integer> BrandIDs, List<Integer> TagIDs) {

                ((ShoppingWaterfallFrament) mFragmentList.get(0)).onDateSet(1, bean_s.getKeyword(), StartTime, EndTime, BrandIDs, TagIDs);
                ((ShoppingWaterfallFrament) mFragmentList.get(1)).onDateSet(2, bean_s.getKeyword(), StartTime, EndTime, BrandIDs, TagIDs);

                ShowScreenFiltrate();

            }
        });

        transaction.replace(R.id.screenFiltrate_f, screenFiltrate_f);
        // The commit is skipped once the activity is destroyed. A saved state does not block it.
        if (isDestroyed()) {
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

}
