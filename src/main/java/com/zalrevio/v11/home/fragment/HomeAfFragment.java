/*
 * Shows a horizontally paged ad banner built from the AdVO passed in, with a row of dots marking
 * the current page. onCreateView first runs initView, which sets up the pager and an adapter over
 * an empty list. initData then fills that list with one ImageView per ad detail and one dot per
 * ad, and initAction attaches the page listener. With two or more ads, a CountDownTimer moves to
 * the next page every three seconds. Each ad image is loaded through the xUtils bitmap utility,
 * then redrawn by an AsyncTask onto a blurred, screen-sized background before it is shown.
 */
package com.zalrevio.v11.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.AdDetailVO;
import com.zalrevio.v11.bean.AdVO;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.skin.Skin;

import java.util.ArrayList;
import java.util.List;

public class HomeAfFragment extends Fragment {
	private ViewPager mViewPager;
	private LinearLayout mLinearLayout;
	private int pointIndex=0;
	private List<ImageView> mlist;
	private BannerAdapter mAdapter;
	private BannerListener bannerListener;
	private Context context;
	private MyCount countT;
	private AdVO bean;
	/**
	 * Screen size used by DownloadImageAsyncTask; when either value is 0, the loaded bitmap is
	 * shown unchanged.
	 */
	private int ScreenWidth,ScreenHeight;
	public HomeAfFragment(){}
	public HomeAfFragment(AdVO bean,int ScreenWidth,int ScreenHeight){
		this.bean = bean;
		this.ScreenWidth = ScreenWidth;
		this.ScreenHeight = ScreenHeight;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		context = getActivity();
		View view = Skin.CL(context, R.layout.fragment_home_af);
		initView(view);
		initData();
		initAction();
		if(bean!=null&&bean.getDetailList().size()>1){
			//Banner轮播
			if(countT!=null) countT.cancel();
			// Runs for one hour (3600000 ms) with a tick every 3000 ms, and each tick moves to the
			// next page; onFinish does nothing, so auto-scroll stops after that hour.
			countT = new MyCount(3600000, 3000);//开启轮播
			countT.start();
		}
		return view;
	}

	private void initAction() {
		// Dots exist only when there are at least two ads, so a single ad or a missing bean gets
		// no page listener and no highlighted dot.
		if(mLinearLayout.getChildCount()>0){
			bannerListener = new BannerListener();
			mViewPager.setOnPageChangeListener(bannerListener);
			mViewPager.setCurrentItem(0);
			pointIndex=0;
			mLinearLayout.getChildAt(pointIndex).setEnabled(true);
		}
	}

	/**
	 * 循环轮播
	 */
	class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Wraps from the last page back to the first: with three ads, page 2 goes to page 0.
			if(mViewPager.getCurrentItem()<mlist.size()-1){
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
			}else{
				mViewPager.setCurrentItem(0);
			}
		}

		@Override
		public void onFinish() {

		}
	}

	private void initData() {
		// Without bean (the no-arg constructor) there are no ads to show.
		mlist.clear();
		if(bean==null) return;
		for(int i=0;i<bean.getDetailList().size();i++){
			ImageView b = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
			b.setLayoutParams(lp);
			String path = ((AdDetailVO) bean.getDetailList().get(i)).getThumb();
			BitmapUtilsFactory.getBitmapUtils(getActivity()).display(b, path,new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {

				}

				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					new DownloadImageAsyncTask((ImageView) container,bitmap).execute();
				}
			});
			b.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			b.setBackgroundColor(getResources().getColor(Skin.C(context,R.color.red_dark)));
			// The index doubles as the view id, so the click handler can use it to look up the
			// matching AdDetailVO.
			b.setId(i);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdDetailVO b = (AdDetailVO) bean.getDetailList().get(v.getId());
					new StartActivityClass(getActivity()).StartActivity(b);
				}
			});
			mlist.add(b);
			if(bean.getDetailList().size()>1) {
				// Each dot is a square one fiftieth of 200dp wide, i.e. 4dp, with a 4dp left gap;
				// dots start disabled and the selected one is enabled.
				int with = (int) context.getResources().getDimension(R.dimen.dimens_200dp);
				View dotView = new View(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(with / 50, with / 50);
				layoutParams.leftMargin = with / 50;
				dotView.setBackgroundResource(Skin.C(context,R.drawable.point_background));
				dotView.setLayoutParams(layoutParams);
				dotView.setEnabled(false);
				mLinearLayout.addView(dotView);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		mViewPager = view.findViewById(R.id.viewpager);
		mLinearLayout = view.findViewById(R.id.points);
		mlist = new ArrayList<ImageView>();
		mAdapter = new BannerAdapter(mlist);
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(countT!=null) countT.cancel();
	}

	/**
	 * viewpager页面切换事件
	 */
	class BannerListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Enables the dot of the new page and disables the previous one; the modulo keeps the
			// index within the number of dots.
			int newPosition = position%bean.getDetailList().size();
			mLinearLayout.getChildAt(newPosition).setEnabled(true);
			mLinearLayout.getChildAt(pointIndex).setEnabled(false);
			pointIndex=newPosition;
		}
	}

	public class BannerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return mList.size();
		}
		private List<ImageView> mList;
		public BannerAdapter(List<ImageView> list){
			this.mList=list;
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		/**
		 * Pages map one-to-one to mList, with the position reduced by modulo. A view can have only
		 * one parent, so any old parent is emptied before the view is added. A failure is printed
		 * and the view is still returned.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				final ViewParent parent = mList.get(position%mList.size()).getParent();
				if (parent != null) {
					ViewGroup p = (ViewGroup) parent;
					p.removeAllViews();
				}
				container.addView(mList.get(position%mList.size()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return mList.get(position%mList.size());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mList.get(position%mList.size()));
		}

	}
	/**
	 * Bitmap 异步类
	 */
	public class DownloadImageAsyncTask extends AsyncTask<String, Integer, Bitmap> {
		ImageView iv;

		Bitmap bm;
		public DownloadImageAsyncTask(ImageView iv, Bitmap bm) {
			super();
			this.iv = iv;
			this.bm = bm;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			// Example with a 1000x500 bitmap on a 1080x1920 screen: the bitmap ratio of 2.0 is
			// wider than 0.5625, so the bitmap is fitted to width as 1080x540. Otherwise it is
			// fitted to height.
			if (ScreenWidth != 0 && ScreenHeight != 0) {
				Bitmap bitmap2;
				if ((float)bm.getWidth()/bm.getHeight()>(float)ScreenWidth/ScreenHeight) {
					bitmap2 = ImageUtil.zoomBitmap(bm, ScreenWidth ,(int) ((float) bm.getHeight() * ScreenWidth / bm.getWidth()));
				}else {
					bitmap2 = ImageUtil.zoomBitmap(bm, (int) ((float) bm.getWidth() * ScreenHeight / bm.getHeight()), ScreenHeight);
				}
				// The background is the original shrunk to 200x200, blurred by fastblur with 20,
				// stretched to screen size, and then merged with the fitted bitmap by
				// ImageUtil.mergeBitmapC.
				bm = ImageUtil.fastblur(ImageUtil.zoomBitmap(bm, 200,200), 20);
				bm = ImageUtil.zoomBitmap(bm, ScreenWidth,ScreenHeight);
				bm = ImageUtil.mergeBitmapC(bm, bitmap2);
			}
			return bm;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// This runs on the main thread, so the image view is updated here rather than in
			// doInBackground.
			iv.setImageBitmap(result);
		}
	}

}
