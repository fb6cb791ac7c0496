/*
 * Shows shop orders on four ViewPager pages (all, pending, paid, cancel). Each page is a
 * StyleOrderListFrament_listex that shares one order list and one HttpGet. onCreate must call
 * http() before initViewPager(), because each fragment is given get when it is built. Every
 * successful cancel, finish, addGroupFast or pay_finish response starts a new shopOrder_find(1),
 * and that result refills the shared list and refreshes each fragment. An edit flag, switched by
 * the edit button, only reaches the fragment on page 2 and is turned off when that page is left.
 */
package com.zalrevio.v11.stylemall.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bean.ShopOrderFindBean;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.stylemall.order.fragment.StyleOrderListFrament_listex;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class StyleOrderListActivity extends BastFragmentActivity {

    private Context context;
    private List<Fragment> mFragmentList = new ArrayList<>();

    private ViewPager id_page_vp;
    private ImageView id_tab_line_iv;
    private DownPagerAdapter mFragmentAdapter;
    private OrderPageChange mPageChange;
    private int screenWidth = 0;
    private TextView order_all_tv,order_pending_tv,order_paid_tv,order_cancel_tv;

    private HttpGet get;
    private List<ShopOrderFindBean> list;
    private boolean isEdit;
    private TipsDialog dialog;
    private Button edit_b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;

        setContentView(R.layout.activity_style_order_list);

        // Has to run before initViewPager: the fragments receive get in their constructors, so a
        // later call would give them null.
        http();
        initView();
        initViewPager();
        // The first load; its response is handled in onSuccess_, and by then list exists because
        // initViewPager has already run.
        get.shopOrder_find(1);
        TVTopClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a child activity that returns with requestCode 1 and resultCode 1 causes the orders
        // to be reloaded.
        if (requestCode == 1 && resultCode == 1){
            get.shopOrder_find(1);
        }
    }

    public void initView(){

        id_page_vp = (ViewPager) findViewById(R.id.id_page_vp);
        id_tab_line_iv = (ImageView) findViewById(R.id.id_tab_line_iv);

        order_all_tv = (TextView) findViewById(R.id.order_all_tv);
        order_pending_tv = (TextView) findViewById(R.id.order_pending_tv);
        order_paid_tv = (TextView) findViewById(R.id.order_paid_tv);
        order_cancel_tv = (TextView) findViewById(R.id.order_cancel_tv);

        // Read here, before initViewPager builds OrderPageChange, because that class takes a
        // quarter of this width when it is constructed; if the order were reversed, the indicator
        // would get width 0.
        screenWidth = ScreenUtils.getScreenWidth(this);

        isEdit = false;

        edit_b = (Button)findViewById(R.id.edit_b);


    }

    private void initViewPager(){

        // A single list object is shared by all four fragments; onSuccess_ refills it in place so
        // each fragment keeps seeing the same instance.
        list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The index i tells the fragment which page it is: 0 all, 1 pending, 2 paid, 3 cancel,
            // matching the tab order.
            StyleOrderListFrament_listex fragment = new StyleOrderListFrament_listex(list,i,get);
            mFragmentList.add(fragment);
        }

        mFragmentAdapter = new DownPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mPageChange = new OrderPageChange();
        // Called by hand so the first tab is coloured before the listener is attached to the
        // pager.
        mPageChange.onPageSelected(0);
        id_page_vp.setAdapter(mFragmentAdapter);
        id_page_vp.setOnPageChangeListener(mPageChange);
        id_page_vp.setCurrentItem(0);


    }

    /**
     * Moves the underline while the pager scrolls and recolours the tabs when a page is selected;
     * currentIndex holds the last selected page.
     */
    class OrderPageChange implements ViewPager.OnPageChangeListener {

        int leftMargin = 0;
        /**
         * The division is done in int before widening, so a width of 1081 gives 270.0, the same as
         * 1080.
         */
        double line_lange = StyleOrderListActivity.this.screenWidth / 4;
        private int currentIndex = 0;

        @Override
        public void onPageScrolled(int position, float v, int i2) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) id_tab_line_iv.getLayoutParams();

            // With a tab width of 270, dragging right from page 1 with offset 0.5 gives 270 + 135
            // = 405. Dragging left from page 2 (position 1, offset 0.25) gives 540 - 202.5 = 337.
            // If position is greater than currentIndex, the previous margin is kept.
            if (currentIndex == position) {
                leftMargin = (int) (currentIndex * line_lange + v * line_lange);
            } else if (currentIndex > position) {
                leftMargin = (int) (currentIndex * line_lange - (1 - v) * line_lange);
            }

            lp.leftMargin = leftMargin;
            lp.width = (int) line_lange;
            // The line is 1/40 of the tab width, for example 270 / 40 = 6.75, which truncates to
            // 6.
            lp.height = (int) (line_lange/40);

            id_tab_line_iv.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int i) {
            resetTextView();

            // Leaving page 2 turns off edit mode, resets the button icon and tells the paid
            // fragment to leave edit mode.
            if (currentIndex == 2 && i != 2){
                isEdit = false;
                edit_b.setBackgroundResource(Skin.C(context,R.mipmap.edit_button));
                ((StyleOrderListFrament_listex)mFragmentList.get(2)).changeType(isEdit);
            }

            switch (i) {

                case 3:
                    order_cancel_tv.setTextColor(getResources().getColor(Skin.C(context,R.color.red_dark)));
                    break;

                case 2:
                    order_paid_tv.setTextColor(getResources().getColor(Skin.C(context,R.color.red_dark)));
                    break;

                case 1:
                    order_pending_tv.setTextColor(getResources().getColor(Skin.C(context,R.color.red_dark)));
                    break;

                case 0:
                    order_all_tv.setTextColor(getResources().getColor(Skin.C(context,R.color.red_dark)));
                    break;

                default:
                    break;
            }
            // Stored only after the check above, so that check compares against the previous page.
            currentIndex = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        /**
         * 重置颜色
         */
        private void resetTextView() {

            order_all_tv.setTextColor(getResources().getColor(Skin.C(context,R.color.grey_dark)));
            order_pending_tv.setTextColor(getResources().getColor(Skin.C(context,R.color.grey_dark)));
            order_paid_tv.setTextColor(getResources().getColor(Skin.C(context,R.color.grey_dark)));
            order_cancel_tv.setTextColor(getResources().getColor(Skin.C(context,R.color.grey_dark)));

        }
    }

    /**
     * Serves the shared fragment list and forces the pages to be rebuilt after
     * notifyDataSetChanged.
     */
    public class DownPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();
        private int mChildCount = 0;


        public DownPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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


        @Override
        public void notifyDataSetChanged() {
            // Records how many pages the pager must treat as changed on its next pass.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // For the next mChildCount calls, POSITION_NONE is returned so the pager drops and
            // recreates each page. After that the default answer from FragmentPagerAdapter applies
            // again.
            if ( mChildCount > 0) {
                mChildCount --;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    public void onClick(View v){
        // back_c closes the screen; edit_b toggles edit mode, moves to page 2 and passes the new
        // state to that fragment.
        if (v.getId() == R.id.back_c){
            finish();
        }

        if (v.getId() == R.id.edit_b){
            if (isEdit){
                isEdit = false;
                edit_b.setBackgroundResource(Skin.C(context,R.mipmap.edit_button));
            }else{
                isEdit = true;
                edit_b.setBackgroundResource(Skin.C(context,R.mipmap.picture_cancel));
            }
            // On this switch onPageSelected gets i == 2, so its reset is skipped and the new edit
            // state survives.
            id_page_vp.setCurrentItem(2);
            ((StyleOrderListFrament_listex)mFragmentList.get(2)).changeType(isEdit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment's own flag is taken as the truth, so the button icon matches whatever state
        // the fragment kept while the screen was away.
        isEdit = ((StyleOrderListFrament_listex)mFragmentList.get(2)).isEdit;
        if(!isEdit){
            edit_b.setBackgroundResource(Skin.C(context,R.mipmap.edit_button));
        }else{
            edit_b.setBackgroundResource(Skin.C(context,R.mipmap.picture_cancel));
        }
    }


    /**
     * 取消订单
     */

    public void cancel_order(int p){
        // The cancel request takes a list, so the single order id is wrapped in a one-element
        // list.
        List<Integer> integers = new ArrayList<>();
        integers.add(p);
        get.shopOrder_cancel(integers);
    }

    public void addGroupFast(int id){
        // The id is sent as its decimal string, for example 42 becomes "42".
        get.shopOrder_addGroupFast(""+id);
    }

    public void finish_order(int id){
        get.shopOrder_finish(id);
    }

    /**
     *
     * 请求方法
     *
     */

    public void http(){
        get = new HttpGet(this);
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                // Each response is routed by comparing its url with the HttpConstants endpoint
                // fields.
                if (new HttpConstants().shopOrder_find.equals(url)){

                    // Cleared and refilled rather than replaced, so the fragments that hold this
                    // list see the new orders.
                    list.clear();
                    list.addAll(HttpJSON.shopOrder_find(data));

                    // Every page is told to redraw from the refilled list, since each one shows a
                    // different subset of it.
                    for (int i = 0; i < mFragmentList.size(); i++) {
                        ((StyleOrderListFrament_listex)mFragmentList.get(i)).ChangedList();
                    }


                }else if (new HttpConstants().shopOrder_cancel.equals(url)){
                    // Any change to an order is followed by a full reload of page 1 of the orders.
                    get.shopOrder_find(1);
                }else if (new HttpConstants().shopOrder_finish.equals(url)){
                    get.shopOrder_find(1);
                }else if (new HttpConstants().shopOrder_addGroupFast.equals(url)){
                    get.shopOrder_find(1);
                }else if (new HttpConstants().pay_finish.equals(url)){
                    get.shopOrder_find(1);
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (new HttpConstants().pay_finish.equals(url)){
                    // For pay_finish with error code 40188, the wallet screen opens with a tip
                    // saying the balance is too low to pay, and the generic error handling is
                    // skipped.
                    if (errCode.equals("40188")){
                        Intent intent = new Intent();
                        intent.putExtra("Tips", Language.Text("您的余额不足以支付当前订单，请充值后再进行购买",context));
                        StartFunction.startActivity(context,intent,"WalletHomeActivity");
                        return;
                    }
                }
                // Every other failure goes to the shared error display with the server message.
                HttpGet.HttpError(context,errMsg);
            }
        });
    }

    private void TVTopClick(){
        // All four tabs share one listener, which maps the tab id to a page index.
        TopClick(order_all_tv);
        TopClick(order_pending_tv);
        TopClick(order_paid_tv);
        TopClick(order_cancel_tv);
    }

    private void TopClick(TextView tv){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping any tab other than paid while on page 2 turns off edit mode immediately,
                // before the page switch.
                if (id_page_vp.getCurrentItem() == 2 && v.getId() != R.id.order_paid_tv){
                    isEdit = false;
                    edit_b.setBackgroundResource(Skin.C(context,R.mipmap.edit_button));
                    ((StyleOrderListFrament_listex)mFragmentList.get(2)).changeType(isEdit);
                }

                // Tab order gives the page: all 0, pending 1, paid 2, cancel 3.
                if (v.getId() == R.id.order_all_tv){
                    id_page_vp.setCurrentItem(0);
                }
                if (v.getId() == R.id.order_pending_tv){
                    id_page_vp.setCurrentItem(1);
                }
                if (v.getId() == R.id.order_paid_tv){
                    id_page_vp.setCurrentItem(2);
                }
                if (v.getId() == R.id.order_cancel_tv){
                    id_page_vp.setCurrentItem(3);
                }
            }
        });
    }
}
