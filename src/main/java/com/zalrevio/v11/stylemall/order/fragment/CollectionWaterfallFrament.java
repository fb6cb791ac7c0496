/*
 * Shows the user's favorited patterns in a two-column staggered grid and loads them one page at a
 * time through HttpGet. onCreateView creates the request object, builds the list and RecyclerView,
 * optionally puts a title row first, and asks for the first page. Each successful response is
 * appended to the shared list, which the adapter reads directly; the page counter and the hasNext
 * flag are updated as well. A scroll listener asks for the next page once scrolling stops on the
 * last item. UpdataList lets the host replace or drop an entry after it changes elsewhere.
 */
package com.zalrevio.v11.stylemall.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.Pattern;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.DividerGridItemDecoration;
import com.zalrevio.v11.view.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.down_list_bean;

/**
 * 瀑布流
 */

public class CollectionWaterfallFrament extends Fragment {
	List<Pattern> list;
	private RecyclerView mRecyclerView;
	private LinearLayout layout_empty;
	private Context context;
	private CollectionWaterFallAdapter mAdapter;
	private StaggeredGridLayoutManager mLayoutManager;
	private ProgressBarCircularIndeterminate progressBar_pbci;
	int lastVisibleItem = -1;
	/**
	 * Finds entries whose code equals p's code. An entry still favorited (myFavor > 0) is replaced
	 * by p, otherwise it is removed, and the whole list is redrawn; a null p does nothing.
	 */
	public void UpdataList(final Pattern p)
	{
		if (p!=null) {
			for (int i = 0; i < list.size(); i++) {
				if (p.getCode().equals(list.get(i).getCode())) {
					if (p.getMyFavor()>0) {
						list.set(i, p);
					}else {
						list.remove(i);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity();
		View view = Skin.CL(context,
				R.layout.fragment_shopping_waterfall);
		// httpget must run before getData, which calls get, and initRecyclerView must run before
		// the title row is added, because it creates list.
		httpget();
		initRecyclerView(view);
		// When sort is 1 or 2, a title row with code "-1" goes first, so it binds as the short
		// header cell instead of a pattern card.
		Pattern p = new Pattern();
		p.setCode("-1");
		if (sort ==1){
			p.setName(Language.Text("ZX", context));
			list.add(p);
		}else if(sort == 2){
			p.setName(Language.Text("ZR", context));
			list.add(p);
		}
		// Starts paging from the first page each time the view is created.
		page = 0;
		getData();

		return view;
	}

	/**
	 * Also creates the list that the adapter shares, so it has to run before anything is added to
	 * list.
	 */
	private void initRecyclerView(View view) {
		layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
		list = new ArrayList<Pattern>();
		progressBar_pbci = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progressBar_pbci);
		progressBar_pbci.setVisibility(View.GONE);

		mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);

		mLayoutManager = new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new CollectionWaterFallAdapter(getActivity(), list,
				ScreenUtils.getScreenWidth(context));
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(new DividerGridItemDecoration(context));
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				//SCROLL_STATE_IDLE是当屏幕停止滚动时为0；SCROLL_STATE_TOUCH_SCROLL是当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1;SCROLL_STATE_FLING是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时为2
				if (newState == RecyclerView.SCROLL_STATE_IDLE){

					// Loads more only when the list has settled on its last item, no request is
					// pending, the server reported more pages and the spinner is not already
					// showing.
					if ((lastVisibleItem + 1) == mAdapter.getItemCount()){
						if (isRefresh==false && isHasNext) {
							if (!progressBar_pbci.isShown()) {
								progressBar_pbci.setVisibility(View.VISIBLE);
								//加载更多功能的代码
								getData();
							}
						}
					}

				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int[] positions = new int[mLayoutManager.getSpanCount()];
				mLayoutManager.findLastVisibleItemPositions(positions);

				// On the first scroll event, if the last item is already visible, lastVisibleItem
				// is set to 0 instead. For example, with 4 items all on screen the max is 3 == 4 -
				// 1, so it becomes 0, and 0 + 1 != 4 blocks a load until a later scroll sets it to
				// 3.
				if (lastVisibleItem == -1 && findMax(positions) == mAdapter.getItemCount()-1){
					lastVisibleItem = 0;
				}else{
					lastVisibleItem = findMax(positions);
				}
			}
		});
	}

	/**
	 * Expects a non-empty array; here it is sized to the span count of 2. For example, [5, 7]
	 * gives 7, the lowest of the last visible rows across both columns.
	 */
	private int findMax(int[] array) {

		int max = array[0];    //数组array的第一个数设为最大的

		for (int num: array) {    //遍历数组
			if(num > max) {    //max存储当前遍历到的最大值
				max = num;
			}
		}

		return max;
	}
	/**
	 * The count includes the title row when one was added.
	 */
	public int getListData()
	{
		return list.size();
	}
	String Id = "";
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	public HttpGet get;
	public void httpget()
	{
		get = new HttpGet(getActivity());
		get.setInterface(new HTTPInterface() {

			@Override
			public void onSuccess_(String data, String url) {
				// Only the two list endpoints are handled here; responses for other URLs are
				// ignored.
				if (url.equals(new HttpConstants().LibGroup_findPatternList) || url.equals(new HttpConstants().ActFavor_findByUserId)) {
					if (progressBar_pbci.isShown()) {
						progressBar_pbci.setVisibility(View.GONE);
					}
					List<Pattern> listpattern = HttpJSON
							.LibGroup_findPatternList(data);
					if (listpattern!=null && listpattern.size()>0) {
						// New items start at the old size. For example, 11 rows plus 10 parsed
						// gives size 21, so the inserted range is start 11, count 10.
						list.addAll(listpattern);
						mAdapter.notifyItemRangeInserted(list.size() - listpattern.size(), listpattern.size());
					}

					// A title row counts toward the size, so with sort 1 or 2 the empty layout
					// stays hidden even when no patterns came back.
					if (null == list || list.size() == 0) {
						layout_empty.setVisibility(View.VISIBLE);
					} else {
						layout_empty.setVisibility(View.GONE);
					}

					if (HttpJSON.notice_find_hasNext(data)==0){
						isHasNext =false;
					}
					// page advances after every successful response, even when it added nothing; a
					// hasNext value of 0 stops further scroll loads.
					page++;
					isRefresh = false;
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode) {
				HttpGet.HttpError(context, errMsg);
				// page is left unchanged and isRefresh is cleared, so the next scroll to the end
				// asks for the same page again.
				if (url.equals(new HttpConstants().LibGroup_findPatternList) || url.equals(new HttpConstants().ActFavor_findByUserId)) {
					progressBar_pbci.setVisibility(View.GONE);
					isRefresh = false;
				}
			}
		});
	}
	private int sort = 0;
	private String keyword = "";
	private String startTime = "";
	private String endTime = "";
	private List<Integer> tagIds;
	private int page=0;
	private List<Integer> brandIds;
	/**
	 * isRefresh is true while a request is pending; isHasNext turns false once the server reports
	 * no further page.
	 */
	boolean isRefresh = false;
	boolean isHasNext = true;

	public void getData() {
		isRefresh = true;
		// With sort 1 or 2 the page argument is always 0; otherwise the current page counter is
		// sent.
		if((sort ==1 )||(sort ==2 )){
			get.ActFavor_findByUserId(0, 1);
		}else {
			get.ActFavor_findByUserId(page, 1);
		}
	}
	public class CollectionWaterFallAdapter extends RecyclerView.Adapter<CollectionWaterFallAdapter.MyViewHolder> {
		private Activity context;
		List<Pattern> productList;
		private int ScreenWidth;
		public CollectionWaterFallAdapter(Context context,
										  List<Pattern> list,int ScreenWidth) {
			this.context = (Activity)context;
			productList = list;
			this.ScreenWidth = ScreenWidth;
			// The field initializer for uid runs before this body, so the value read from the
			// stored login record replaces "0".
			uid = UserLoginDate.getBrand(DBLIB.DB(context)).getUid();
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view=Skin.CL(context, R.layout.item_shop_waterfall_list);
			MyViewHolder holder = new MyViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			if (productList.get(position).getCode() == "-1") {
				holder.one_rl.setVisibility(View.VISIBLE);
				holder.two_ll.setVisibility(View.GONE);
				holder.title1_tv.setText(productList.get(position).getName());
				// The header width is half the screen minus the 10dp dimension, and its height is
				// a third of that. For example, 1080 px wide with a 30 px dimension gives w = 510
				// and h = 170.
				int w = ScreenWidth/2 - (int)context.getResources().getDimension(R.dimen.dimens_10dp);
				int h = w/3;
				WidgetController.setLinearLayoutViewWH(holder.one_rl, w, h);
				// Returns early so none of the card fields are bound for the header row.
				return;
			}else{
				holder.one_rl.setVisibility(View.GONE);
				holder.two_ll.setVisibility(View.VISIBLE);
			}
			holder.title_tv.setText(productList.get(position).getName());
			holder.con_tv.setText(productList.get(position).getSeriesName());
			if(context.getResources().getString(R.string.app_name_o2n_google).equals(AppUtils.getAppName(context))){
				holder.comment_layout.setVisibility(View.GONE);
			}

			String time = DataTimeFactory.UTCToTime(productList.get(position)
					.getReleaseTime());
			String today = DataTimeFactory.UTCToTime(Long.valueOf(DataTimeFactory.ToUTClong()));
			// Whole days between today and the release time decide the format: 0 uses the HHmmss
			// form, under 365 uses the MMdd form, and anything else uses the full UTCToTime text.
			int i = (int) DataTimeFactory.getDays(today, time);
			if (i==0) {
				holder.time_tv.setText(DataTimeFactory.UTCToTime_HHmmss(productList
						.get(position).getReleaseTime()));
			}else if (i<365) {
				holder.time_tv.setText(DataTimeFactory.UTCToTime_MMdd(productList
						.get(position).getReleaseTime()));
			}else{
				holder.time_tv.setText(time);
			}
			// A size saved by an earlier load reserves the image space before the bitmap arrives.
			if (productList.get(position).getImg_w()!=0 && productList.get(position).getImg_h()!=0) {
				WidgetController.setRelativeLayoutViewWH(holder.img_iv, productList.get(position).getImg_w(), productList.get(position).getImg_h());
			}
			String img = productList.get(position).getCover();
			final Pattern loadPattern = productList.get(position);
			BitmapUtilsFactory.getBitmapUtils(context).display(holder.img_iv, img, new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
						BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
					ImageView img = (ImageView) arg0;
					// Scales the image to the column width and keeps the bitmap's aspect ratio.
					// For example, w = 510 with an 800x1200 bitmap gives h = 765. The size is
					// written back to the Pattern so later binds can reserve it.
					int w = (ScreenWidth/2 - (int)context.getResources().getDimension(R.dimen.dimens_10dp));
					int h = (ScreenWidth/2 - (int)context.getResources().getDimension(R.dimen.dimens_10dp)) *arg2.getHeight()/arg2.getWidth();
					loadPattern
							.setImg_w(w);
					loadPattern
							.setImg_h(h);
					img.setImageBitmap(ImageUtil.zoomBitmap(arg2, w, h));
				}

				@Override
				public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

				}
			});
			holder.eye_tv.setText(""+productList.get(position).getViewCount());
			holder.like_tv.setText(""+productList.get(position).getAgreeCount());
			holder.collect_tv.setText(""+productList.get(position).getFavorCount());
			holder.comment_tv.setText(""+productList.get(position).getCommentCount());

			Pattern p = productList.get(position);
			int myAgree = 0, myFavor = 0;
			// If either getter throws, myFavor is reset to 0, while myAgree keeps any value it
			// already received.
			try {
				myAgree = productList.get(position).getMyAgree();
				myFavor = productList.get(position).getMyFavor();
			} catch (Exception e) {
				myFavor = 0;
			}

			if (myAgree > 0) {
				holder.like_iv
						.setImageResource( Skin.C(context, R.mipmap.shop_like_pre));
			} else {
				holder.like_iv
						.setImageResource(Skin.C(context, R.mipmap.shop_like));
			}
			if (myFavor > 0) {
				holder.collect_iv
						.setImageResource(Skin.C(context, R.mipmap.shop_collect_pre_red));
			} else {
				holder.collect_iv
						.setImageResource(Skin.C(context, R.mipmap.shop_collect_black));
			}

			holder.two_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// Opens the detail screen with this Pattern and GOTOCAR set to YES, using
					// request code 1.
					intent.putExtra(Constants.DETAIL, productList.get(position));
					intent.putExtra(Constants.GOTOCAR, Constants.YES);

					StartFunction.startActivityForResult(context,
							intent, "ShopDetailActivity", 1);
				}
			});
			try {
				// Looks up the local download record by group id and user id. Type "4" shows the
				// badge: "YGX" text when the record's update time is older than the release time,
				// otherwise "YiXiaZai".
				down_list_bean downbean = down_list_bean.findAllBean(context, productList.get(position).getGroupId() + "", uid);
				if (downbean != null && downbean.getType().equals("4")) {
					holder.down_type_ll.setVisibility(View.VISIBLE);
					if (downbean.getUpdateTime() < productList.get(position).getReleaseTime()) {
						holder.down_type_tv.setText(Language.Text("YGX", context));
					} else {
						holder.down_type_tv.setText(Language.Text("YiXiaZai", context));
					}
				} else {
					holder.down_type_ll.setVisibility(View.GONE);
				}
			} catch (DbException e) {
				// On a database error the badge's visibility is left as the recycled view had it.
				e.printStackTrace();
			}
		}

		@Override
		public int getItemCount() {
			return productList.size();
		}

		/**
		 * Holds both layouts of a cell: one_rl for the header and two_ll for a pattern card.
		 * onBindViewHolder shows exactly one of them.
		 */
		class MyViewHolder extends RecyclerView.ViewHolder {
			LinearLayout two_ll;
			TextView title_tv;
			TextView con_tv;
			TextView time_tv;
			ImageView img_iv;
			TextView eye_tv;
			TextView like_tv;
			TextView collect_tv;
			TextView comment_tv;
			LinearLayout comment_layout;
			RelativeLayout one_rl;
			TextView title1_tv;
			public LinearLayout down_type_ll;
			public TextView down_type_tv;
			ImageView like_iv;
			ImageView collect_iv;

			public MyViewHolder(View arg0) {
				super(arg0);
				two_ll = (LinearLayout) arg0.findViewById(R.id.two_ll);
				title_tv = (TextView) arg0.findViewById(R.id.title_tv);
				con_tv = (TextView) arg0.findViewById(R.id.con_tv);
				time_tv = (TextView) arg0.findViewById(R.id.time_tv);
				img_iv = (ImageView) arg0.findViewById(R.id.img_iv);
				eye_tv = (TextView) arg0.findViewById(R.id.eye_tv);
				like_tv = (TextView) arg0.findViewById(R.id.like_tv);
				collect_tv = (TextView) arg0.findViewById(R.id.collect_tv);
				comment_tv = (TextView) arg0.findViewById(R.id.comment_tv);
				comment_layout = (LinearLayout) arg0
						.findViewById(R.id.comment_layout);
				one_rl = (RelativeLayout) arg0.findViewById(R.id.one_rl);
				title1_tv = (TextView) arg0.findViewById(R.id.title1_tv);
				down_type_ll = (LinearLayout) arg0.findViewById(R.id.down_type_ll);
				down_type_tv = (TextView) arg0.findViewById(R.id.down_type_tv);

				like_iv = (ImageView) arg0.findViewById(R.id.like_iv);
				collect_iv = (ImageView) arg0.findViewById(R.id.collect_iv);
			}
		}

		String uid = "0";
	}
}
