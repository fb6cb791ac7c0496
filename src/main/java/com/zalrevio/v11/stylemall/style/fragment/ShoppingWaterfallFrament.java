/*
 * Shows a two-column staggered grid of patterns fetched page by page, with pull-to-refresh and a
 * load-more footer when scrolling stops at the last item. onDateSet stores the search filters in
 * bean and starts the first page. onRefresh and onLoad reuse those filters to fetch page 0 or the
 * next page. Results come back through the HTTPInterface set up in httpget, which rebuilds or
 * extends list. list is the same instance the adapter reads. A Handler clears the refresh and
 * footer indicators a second after each reply. httpget must run before any getData call, because
 * getData uses get.
 */
package com.zalrevio.v11.stylemall.style.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.Pattern;
import com.zalrevio.v11.bean.PhyProductSearchBean;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.GetResourcesUtils;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.stylemall.style.activity.ShopDetailActivity;
import com.zalrevio.v11.view.DividerGridItemDecoration;
import com.zalrevio.v11.view.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.down_list_bean;

public class ShoppingWaterfallFrament extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private ShopWaterFallAdapter mAdapter;
    private Context context;
    /**
     * Largest adapter position seen on the last scroll event; the idle check compares it with
     * getItemCount to decide when to load the next page.
     */
    int lastVisibleItem = 0;
    private ProgressBarCircularIndeterminate progressBar_pbci;
    /**
     * Its size is switched by getData and by the handler, around each request.
     */
    public Button is_load;
    LinearLayout layout_empty;
    /**
     * Shared by reference with mAdapter, so every clear or add here must be followed by an adapter
     * notification.
     */
    List<Pattern> list;
    /**
     * Holds the current search filters and page number; every request is built from it.
     */
    private PhyProductSearchBean bean;
    String Id = "";
    HttpGet get;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: get must exist before the pending search below is sent, and bean must be
        // read before initRecyclerView replaces a null bean.
        super.onCreateView(inflater,container,savedInstanceState);
        context = getActivity();
        View rootView = Skin.CL(context, R.layout.fragment_shopping_waterfall_c);
        httpget();
        // bean is already set when onDateSet ran before the view was created; that search is sent now.
        boolean pending = bean != null;
        // initRecyclerView allocates list and mAdapter, so anything that adds rows must run after
        // this call.
        initRecyclerView(rootView);
        if (pending) {
            // Turning the spinner on first makes onSuccess_ take its refresh path, which clears
            // list and inserts the sort header before the results.
            swipeRefreshLayout.setRefreshing(true);
            getData(true);
        }

        return rootView;
    }

    private void initRecyclerView(View view) {
    	// Keeps filters that onDateSet stored before the view existed, and supplies an empty bean
    	// otherwise.
    	if(bean == null){
    		bean = new PhyProductSearchBean();
    	}
        is_load = (Button) view.findViewById(R.id.is_load);
        WidgetController.setRelativeLayoutViewWH(is_load,1,1);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        list = new ArrayList<>();
        progressBar_pbci = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progressBar_pbci);
        progressBar_pbci.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ShopWaterFallAdapter(getActivity(), list, ScreenUtils.getScreenWidth(context));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(context));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        //添加下拉刷新
        swipeRefreshLayout.setColorSchemeResources(
                GetResourcesUtils.ResourceChange(context, R.color.grey_dark),
                GetResourcesUtils.ResourceChange(context, R.drawable.green),
                GetResourcesUtils.ResourceChange(context, R.drawable.red_dark),
                GetResourcesUtils.ResourceChange(context, R.color.red_light)
        );
        //刷新事件
        swipeRefreshLayout.setOnRefreshListener(this);
        //添加加载更多
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has settled on the final adapter position. The
                // footer's visibility doubles as an in-flight flag, so a second idle event does
                // not start a duplicate request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem +1 == mAdapter.getItemCount()) {
                    if (!progressBar_pbci.isShown()){
                        progressBar_pbci.setVisibility(View.VISIBLE);
                        onLoad();
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A staggered grid reports one last-visible position per span, so the furthest one
                // is taken as the last visible item.
                int[] positions = new int[mLayoutManager.getSpanCount()];
                mLayoutManager.findLastVisibleItemPositions(positions);
                // While lastVisibleItem is still 0, a furthest position of exactly 10 leaves it at
                // 0. Any other value, or any later scroll, stores the furthest position. For
                // example, with spans at 7 and 9 it becomes 9.
                if (lastVisibleItem==0&&findMax(positions)==10){
                    lastVisibleItem = 0;
                }else {
                    lastVisibleItem = findMax(positions);
                }

            }
        });
    }
    /**
     * Assumes a non-empty array; with the two spans here it holds two entries.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
    public int getListData(){
        return list.size();
    }
    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    };

    public void httpget(){
    	get = new HttpGet(getActivity());
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                // The same handling applies to replies from both endpoints; replies from any other
                // URL are ignored.
                if (url.equals(new HttpConstants().LibGroup_findPatternList)||url.equals(new HttpConstants().ActFavor_findByUserId)){
                    // A refresh reply replaces the list. The placeholder row with code "-1" is
                    // added first only for sort 1 or 2, so the header sits at position 0 and the
                    // new items follow it.
                    if(swipeRefreshLayout.isRefreshing()){
                        Message message = handler.obtainMessage(ONREFRESH);
                        handler.sendMessageDelayed(message, 1000);
                        list.clear();
                        Pattern pattern = new Pattern();
                        pattern.setCode("-1");
                        if (bean.getSort() == 1){
                            pattern.setName(Language.Text("ZX",context));
                            list.add(pattern);
                        }else if(bean.getSort() == 2){
                            pattern.setName(Language.Text("ZR",context));
                            list.add(pattern);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else {
                       // The spinner is stopped a second later on both paths, so a refresh that
                       // ended early still gets its indicator reset.
                       Message message = handler.obtainMessage(ONREFRESH);
                        handler.sendMessageDelayed(message, 1000);
                    }
                    // A visible footer means this reply answers a load-more request, so the footer
                    // is hidden after the same delay.
                    if (progressBar_pbci.isShown()){
                        Message message = handler.obtainMessage(ONLOAD);
                        handler.sendMessageDelayed(message, 1000);
                    }
                    List<Pattern> productInfoList = HttpJSON.LibGroup_findPatternList(data);
                    if (null != productInfoList && productInfoList.size() > 0) {
                        list.addAll(productInfoList);
                        // The start index is computed after addAll. For example, a header plus 10
                        // new items gives size 11, so the range begins at 1 with a count of 10.
                        mAdapter.notifyItemRangeInserted(list.size() - productInfoList.size(),productInfoList.size());
                        layout_empty.setVisibility(View.GONE);
                    }else {
                        // The toast appears only when a later page comes back empty and the body
                        // is not "404"; an empty first page just shows the empty layout.
                        if (bean.getPage()!=0&&!data.equals("404"))
                            Toast.makeText(context,Language.Text("MYGDDSJ",context),Toast.LENGTH_SHORT).show();
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onError(String url,String errMsg, String errCode) {
               // Both indicators are reset at once, whichever request failed.
               HttpGet.HttpError(context, errMsg);
               handler.sendEmptyMessage(ONREFRESH);
               handler.sendEmptyMessage(ONLOAD);
            }
        });
    }
    /**
     * notifi is passed straight through to HttpGet. Page, sort, keyword, times, ids and tag ids
     * all come from bean at call time.
     */
    public void getData(boolean notifi){
            get.LibGroup_findPatternList(bean.getSort(), bean.getKeyword(), bean.getStartTime(), bean.getEndTime(), bean.getIds(), bean.getTagIds(), bean.getPage(), notifi);
            // Paired with the 1,1 size that the handler sets when the request finishes.
            WidgetController.setRelativeLayoutViewWH(is_load,-1,-1);
    }

    public final int ONLOAD = 0x01, ONREFRESH = 0x02;
    /**
     * Posts to the thread that creates the fragment, so the delayed messages from onSuccess_ touch
     * views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONLOAD:
                    progressBar_pbci.setVisibility(View.GONE);
                    WidgetController.setRelativeLayoutViewWH(is_load,1,1);
                    break;
                case ONREFRESH:
                    swipeRefreshLayout.setRefreshing(false);
                    WidgetController.setRelativeLayoutViewWH(is_load,1,1);
                    break;
            }
        }
    };
    /**
     * Advances the page before fetching. A page of -1 becomes 0, since the local copy is also -1
     * and its pre-increment gives 0. A page of 0 becomes 1, and so on.
     */
    private void onLoad() {
        int page = bean.getPage();
        if (page == -1){
            bean.setPage(0);
        }
        bean.setPage(++page);
        // With no rows loaded there is nothing to extend, so the footer is hidden without a
        // request.
        if (list!=null&&list.size()>0){
            getData(false);
        }else{
            progressBar_pbci.setVisibility(View.GONE);
        }

    }

    /**
     * Binds either the sort header row or a full pattern card, chosen by the row's code, from the
     * list the fragment owns.
     */
    public class ShopWaterFallAdapter extends RecyclerView.Adapter<ShopWaterFallAdapter.MyViewHolder>{

        List<Pattern> productList;
        private Activity context;
        private int ScreenWidth;

        /**
         * The user id read once at construction; it scopes the download lookup in
         * onBindViewHolder.
         */
        String uid = "0";
        public ShopWaterFallAdapter(Context context, List<Pattern> productInfoList, int ScreenWidth) {
            super();
            this.context = (Activity) context;
            this.productList = productInfoList;
            this.ScreenWidth = ScreenWidth;

            uid = UserLoginDate.getBrand(DBLIB.DB(context)).getUid();
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = Skin.CL(context,R.layout.item_shop_waterfall_list);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Rows added by the fragment with code "-1" show only the header title; every other
            // row shows the card.
            if (productList.get(position).getCode()=="-1"){
                holder.one_rl.setVisibility(View.VISIBLE);
                holder.two_ll.setVisibility(View.GONE);
                holder.title1_tv.setText(productList.get(position).getName());
                // The header spans one column: half the screen minus the 10dp dimension, with a
                // height one third of that. For example, 1080 px with a 30 px dimension gives 510
                // by 170.
                int item_w = ScreenWidth/2 - (int)context.getResources().getDimension(R.dimen.dimens_10dp);
                int item_h = item_w/3;
                WidgetController.setLinearLayoutViewWH(holder.one_rl, item_w, item_h);
            }else {
                holder.one_rl.setVisibility(View.GONE);
                holder.two_ll.setVisibility(View.VISIBLE);
                // The comment counter is hidden only when the running app's name equals that
                // string resource.
                if(context.getResources().getString(R.string.app_name_o2n_google).equals(AppUtils.getAppName(context))){
                	holder.comment_layout.setVisibility(View.GONE);
                }
                holder.title_tv.setText(productList.get(position).getName());
                holder.con_tv.setText(productList.get(position).getSeriesName());
                String creatTime = DataTimeFactory.UTCToTime(productList.get(position).getReleaseTime());
                // Release and current times are both formatted as dates and compared as strings.
                // The same day shows the time of day, the same year (first "-" field) shows month
                // and day, and anything else shows the full date.
                String todayTime = DataTimeFactory.UTCToTime(Long.valueOf(DataTimeFactory.ToUTClong()));
                if (creatTime.equals(todayTime)){
                    holder.time_tv.setText(DataTimeFactory.UTCToTime_HHmmss(productList.get(position).getReleaseTime()));
                }else {
                    // Guards the split: a formatted date with fewer than three "-" parts falls
                    // back to the full string.
                    if(creatTime.split("-").length>=3&&todayTime.split("-").length>=3){
                        if (creatTime.split("-")[0].equals(todayTime.split("-")[0])){
                            holder.time_tv.setText(DataTimeFactory.UTCToTime_MMdd(productList.get(position).getReleaseTime()));
                        }else {
                            holder.time_tv.setText(creatTime);
                        }
                    }else {
                        holder.time_tv.setText(creatTime);
                    }

                }
                // A size stored by an earlier image load is applied before the bitmap arrives, so
                // a recycled cell keeps its height while loading.
                if (productList.get(position).getImg_w()!=0&&productList.get(position).getImg_h()!=0){
                    WidgetController.setRelativeLayoutViewWH(holder.img_iv, productList.get(position).getImg_w(), productList.get(position).getImg_h());
                }
                final String url = productList.get(position).getCover();
                final Pattern item = productList.get(position);
                // Clearing first keeps a recycled view from showing the previous row's picture
                // while the new one loads.
                holder.img_iv.setImageBitmap(null);
                BitmapUtilsFactory.getBitmapUtils(context).display(holder.img_iv,
                        url, new BitmapLoadCallBack<View>() {
                            @Override
                            public void onLoadCompleted(View container,
                                                        String uri, Bitmap bitmap,
                                                        BitmapDisplayConfig config,
                                                        BitmapLoadFrom from) {
                                ImageView image = (ImageView) container;
                                int item_w = ScreenWidth/2 - (int)context.getResources().getDimension(R.dimen.dimens_10dp);
                                // Height keeps the bitmap's aspect ratio at column width. For
                                // example, a 510 px column and a 400x600 bitmap give 510*600/400 =
                                // 765.
                                int item_img_h =(ScreenWidth/2 - (int)context.getResources().getDimension(R.dimen.dimens_10dp))*bitmap.getHeight()/bitmap.getWidth();
                                // These values are written back onto the Pattern, which the check
                                // above reads on later binds.
                                item.setImg_w(item_w);
                                item.setImg_h(item_img_h);
                                image.setImageBitmap(ImageUtil.zoomBitmap(bitmap, item_w, item_img_h));
                            }
                            @Override
                            public void onLoadFailed(View container,
                                                     String uri, Drawable drawable) {
                                ImageView img = (ImageView) container;
                                img.setImageBitmap(null);
                            }
                        });
                holder.eye_tv.setText(productList.get(position).getViewCount()+"");
                holder.like_tv.setText(productList.get(position).getAgreeCount()+"");
                holder.collect_tv.setText(productList.get(position).getFavorCount()+"");
                holder.comment_tv.setText(productList.get(position).getCommentCount()+"");
                int isMyLike = productList.get(position).getMyAgree();
                int isMycollect = productList.get(position).getMyFavor();
                // Counts above zero mean the current user has liked or favorited the item; zero or
                // negative shows the plain icon.
                if (isMyLike>0){
                   holder. like_iv.setImageResource(GetResourcesUtils.ResourceChange(context, R.mipmap.shop_like_pre));
                }else {
                	holder. like_iv.setImageResource(GetResourcesUtils.ResourceChange(context, R.mipmap.shop_like));
                }
                if (isMycollect>0){
                   holder. collect_iv.setImageResource(GetResourcesUtils.ResourceChange(context,R.mipmap.shop_collect_pre_red));
                }else {
                    holder.collect_iv.setImageResource(GetResourcesUtils.ResourceChange(context,R.mipmap.shop_collect_black));
                }
                holder.two_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads the position captured at bind time. Header rows never
                        // reach here, because their card layout is hidden.
                        if (productList.get(position).getCode()!="-1"){
                            Intent intent =  new Intent(context,ShopDetailActivity.class);
                            intent.putExtra(Constants.DETAIL, productList.get(position));
                            intent.putExtra(Constants.GOTOCAR, Constants.YES);
                            // Request code 1; the hosting activity's result can be passed back
                            // through UpdataList.
                            context.startActivityForResult(intent,1);
                        }


                    }
                });
				try {
					// Looks up a local download record by group id and the adapter's uid.
					down_list_bean bean = down_list_bean.findAllBean(context, productList.get(position).getGroupId()+"", uid);
					// Only records of type "4" show the status badge; a missing record or any
					// other type hides it.
					if(bean!=null&&bean.getType().equals("4")){
						holder.down_type_ll.setVisibility(View.VISIBLE);
						// A release newer than the stored update time shows the first text key;
						// otherwise the YiXiaZai key is shown.
						if(bean.getUpdateTime() < productList.get(position).getReleaseTime()){
							holder.down_type_tv.setText(Language.Text("可更新", context));
						}else{
							holder.down_type_tv.setText(Language.Text("YiXiaZai", context));
						}
					}else{
						holder.down_type_ll.setVisibility(View.GONE);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
            }
        }
        @Override
        public int getItemCount() {
            return productList.size();
        }
        class MyViewHolder extends RecyclerView.ViewHolder{
            LinearLayout two_ll;
            TextView title_tv,con_tv,time_tv;
            ImageView img_iv;
            TextView eye_tv,like_tv,collect_tv,comment_tv;
            ImageView like_iv,collect_iv;
            RelativeLayout one_rl;
            TextView title1_tv;
            LinearLayout comment_layout;
            public LinearLayout down_type_ll;
			public TextView down_type_tv;
            public MyViewHolder(View view) {
                super(view);
                two_ll = (LinearLayout) view.findViewById(R.id.two_ll);
                title_tv = (TextView) view.findViewById(R.id.title_tv);
                con_tv = (TextView) view.findViewById(R.id.con_tv);
                time_tv = (TextView) view.findViewById(R.id.time_tv);
                img_iv = (ImageView) view.findViewById(R.id.img_iv);
                eye_tv = (TextView) view.findViewById(R.id.eye_tv);
                like_tv = (TextView) view.findViewById(R.id.like_tv);
                collect_tv = (TextView) view.findViewById(R.id.collect_tv);
                comment_tv = (TextView) view.findViewById(R.id.comment_tv);
                comment_layout = (LinearLayout)view.findViewById(R.id.comment_layout);
                one_rl = (RelativeLayout) view.findViewById(R.id.one_rl);
                title1_tv = (TextView) view.findViewById(R.id.title1_tv);
                down_type_ll = (LinearLayout) view.findViewById(R.id.down_type_ll);
                down_type_tv = (TextView) view.findViewById(R.id.down_type_tv);
                like_iv = (ImageView) view.findViewById(R.id.like_iv);
                collect_iv = (ImageView) view.findViewById(R.id.collect_iv);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the page to 0 and sending a request while the spinner is on makes onSuccess_
        // clear the list, not append to it.
        lastVisibleItem = 0;
        bean.setPage(0);
        getData(false);
    }
    /**
     * Replaces every row whose code matches, and refreshes the whole adapter once per match.
     */
    public void UpdataList(Pattern bean) {
        if (bean!=null&&list!=null){
            for (int i = 0; i < list.size(); i++) {
                if(bean.getCode().equals(list.get(i).getCode())) {
                    list.set(i,bean);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Entry point for a new search: it stores the filters, fetches page 0, and resets the list to
     * just the sort header.
     */
    public void onDateSet(int sort,String keyword,
			 String startTime,String endTime,
			List<Integer> ids,
			List<Integer> tagIds) {
    	try {
    		if(bean == null){
    			bean = new PhyProductSearchBean();
    		}
		bean.setSort(sort);
		bean.setKeyword(keyword);
		
		// "-1" means no start date, and the fixed default string is used. Any other value has its
		// dashes removed, so yyyy-MM-dd becomes yyyyMMdd; a parse failure falls back to the same
		// default.
		if (startTime.equals("-1")) {
			bean.setStartTime(DataTimeFactory.StrToUTC("19900101"));
		} else {
			try {
				bean.setStartTime(DataTimeFactory.StrToUTC(startTime.replace("-", "")));
			} catch (Exception e) {
				bean.setStartTime(DataTimeFactory.StrToUTC("19900101"));
			}
			
		}
		// "-1" or an unparsable end date uses the current time. A chosen end date has 86400 added
		// to its converted value.
		if (endTime.equals("-1")) {
			bean.setEndTime(Long.valueOf(DataTimeFactory.ToUTClong()));
		} else {
			try {
				long enddata = Long.valueOf(DataTimeFactory.StrToUTC(endTime.replace("-", ""))) + (86400L);
				bean.setEndTime(enddata);
			} catch (Exception e) {
				bean.setEndTime(Long.valueOf(DataTimeFactory.ToUTClong()));
			}
		}
		bean.setTagIds(tagIds);
		bean.setIds(ids);
		bean.setPage(0);
		// If the view is not created yet, get is still null, so this call throws and the outer
		// catch swallows it. onCreateView then sends the search once the bean is stored.
		getData(true);
		
		
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	// list is null before the view exists, so the header reset is skipped in that case.
    	// Otherwise the list shrinks to the header at once, before the reply arrives.
    	if (list!=null){
            list.clear();
            Pattern pattern = new Pattern();
            pattern.setCode("-1");
            if (bean.getSort() == 1){
                pattern.setName(Language.Text("ZX",context));
                list.add(pattern);
            }else if(bean.getSort() == 2){
                pattern.setName(Language.Text("ZR",context));
                list.add(pattern);
            }
            mAdapter.notifyDataSetChanged();
        }
	}

}
