/*
 * Shows a course home list: on creation it requests items through HttpGet.ad_find, appends the
 * parsed AdVO entries to a list that the inner adapter shares by reference, and refreshes the
 * ListView. Each row shows a title over a background built from the item's thumbnail, and tapping
 * the title opens CourseBrowseListActivity with a search bean keyed on the item's content id. A
 * separate button opens CourseDownHomeActivity and is hidden once any request succeeds. http()
 * must run before the request is issued because it creates the HttpGet that the request uses.
 */
package com.zalrevio.v11.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.AdVO;
import com.zalrevio.v11.bean.PhyProductSearchBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 课程首页
 * 
 * */
public class CourseHomeFragment extends Fragment {

	private Intent intent;
	private ListView course_list_lv;
	private List<AdVO> list;
	private Context context;
	private HttpGet get;
	private Button course_offline_bt;
	private TipsDialog dialog;
	private CourseHomeAdapter coursehomeadapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The context is set first because Skin.CL, the adapter and HttpGet all take it.
		context = getActivity();
		View view = Skin.CL(context , R.layout.fragment_course_home);
		initView(view);
		course_offline_bt = (Button) view.findViewById(R.id.local_Course_bt);
		course_offline_bt.setOnClickListener(v -> StartFunction.startActivity(context,"CourseDownHomeActivity"));
		// http() assigns get, so it has to come before the ad_find call below; the dialog is
		// fetched in between, and both callbacks null-check it.
		http();
		dialog = HttpGet.HttpDialog(context);
		get.ad_find(2, true);
		return view;
	}
	private void initView(View view) {
		course_list_lv = (ListView) view.findViewById(R.id.course_list_lv);
		list = new ArrayList<AdVO>();
		coursehomeadapter = new CourseHomeAdapter(context, list);
		course_list_lv.setAdapter(coursehomeadapter);
	}

	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

		}

	}

	public void http() {
		get = new HttpGet(context);
		get.setInterface(new HTTPInterface() {

			@Override
			public void onSuccess_(String data, String url) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Any successful response hides the offline button, whatever url it was for.
				course_offline_bt.setVisibility(View.GONE);
				try {
					HttpConstants constants = new HttpConstants();
					if (url.equals(constants.ad_find)) {
						// The adapter holds this same list object, so appending here and then
						// notifying is what updates the rows; results are appended and never
						// replace earlier ones.
						list.addAll(HttpJSON.ad_find(data));
						coursehomeadapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
	 * adapter
	 * 
	 * */
	
	public class CourseHomeAdapter extends BaseAdapter{

		private Context context; 
		private List<AdVO> list; 
		private LayoutInflater inflater; 
		private Intent intent;
		 /**
		  * Keeps the caller's list reference, so items the fragment adds later show up in getCount
		  * once notifyDataSetChanged runs.
		  */
		 public CourseHomeAdapter(Context context,List<AdVO> list) { 
			 this.context = context; 
			 this.list = list; 
		} 
		@Override 
		public int getCount() { 
			return list.size(); 
		} 
 
		@Override 
		public Object getItem(int position) { 
			return null; 
		} 
 
		@Override 
		public long getItemId(int position) {
			return 0; 		
		} 
 
		@Override 
		public View getView(final int position, View convertView, ViewGroup parent) { 
			ViewHolder holder = null; 
			// Rows are recycled: a new view gets a ViewHolder stored as its tag and a reused view
			// returns it, so findViewById runs once per view.
			if(convertView == null){ 
				holder = new ViewHolder(); 
				convertView = Skin.CL(context , R.layout.item_course_home);
				holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv); 
  
				convertView.setTag(holder); 
			}else{ 
				holder = (ViewHolder)convertView.getTag(); 
			} 
			
			if(holder != null){
				final ViewHolder viewHolder = holder;
				// The listener and the text are rebound on every call because a recycled view may
				// have shown another position.
				holder.title_tv.setOnClickListener(new OnClick(position));
				holder.title_tv.setText(list.get(position).getTitle());
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				// The thumbnail is not drawn as the TextView's content; the callbacks below turn
				// it into the view's background and resize the view.
				bitmapUtils.display(holder.title_tv, list.get(position).getThumb(),new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri, final Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						// Width is the screen width minus the 20dp dimension, and height keeps the
						// image's aspect ratio: on a 1080 px screen with that dimension at 40 px,
						// width is 1040, and an 800x400 thumbnail gives 1040*400/800 = 520.
						int screenWidth = (int) (ScreenUtils.getScreenWidth(context)-context.getResources().getDimension(R.dimen.dimens_20dp));
						int screenHeight = (int) (screenWidth * bitmap.getHeight() ) / bitmap.getWidth();

						Bitmap bitmapback = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
						bitmapback.eraseColor(Color.BLACK);
						Bitmap bitmapfront = ImageUtil.zoomBitmap(bitmap, screenWidth,screenHeight);
						// A black bitmap of the same size is passed through getTransparentBitmap
						// with 50 and merged with the scaled image, and the corners are then
						// rounded with 0.02f.
						bitmapfront = ImageUtil.mergeBitmap(bitmapfront,ImageUtil.getTransparentBitmap(bitmapback, 50));
						bitmapfront = ImageUtil.getRoundedCornerBitmapPercent(bitmapfront,0.02f);
						Drawable drawable = new BitmapDrawable(ImageUtil.zoomBitmap(bitmapfront, screenWidth, screenHeight));
						viewHolder.title_tv.setBackground(drawable);
						WidgetController.setRelativeLayoutViewWH(viewHolder.title_tv, screenWidth, screenHeight);

					}
					
					@Override
					public void onLoadFailed(View container, String uri, Drawable drawable) {
						int screenWidth = (int) (ScreenUtils.getScreenWidth(context)-context.getResources().getDimension(R.dimen.dimens_20dp));
						// Without an image, the row gets a gray placeholder at a fixed 5:1 ratio,
						// so a 1040 px width gives a 208 px height.
						int screenHeight = screenWidth / 5;
						Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
						bitmap.eraseColor(Color.GRAY);
						bitmap = ImageUtil.getRoundedCornerBitmapPercent(bitmap,0.02f);
						Drawable drawable_ = new BitmapDrawable(bitmap);
						viewHolder.title_tv.setBackground(drawable_);
						WidgetController.setRelativeLayoutViewWH(viewHolder.title_tv, screenWidth, screenHeight);
					}
				});
			}
			
		
			return convertView; 
		} 
		
		
		/**
		 * Each row gets its own listener holding its position, so a tap looks up the item at that
		 * index of the shared list.
		 */
		public class OnClick implements View.OnClickListener{
			private int position ;
			
			public OnClick(int position) {
				this.position = position;
			}
			
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.title_tv:
						// The item's content id is passed as the category id and its title as the
						// category name, with an empty keyword and sort -1.
						StarActivityList(context,
								list.get(position).getContentId(), list
										.get(position).getTitle(), "", -1);
						break;
				}
			}
			
		}

		public final class ViewHolder{ 
			 
			private TextView title_tv;  
		} 
		
		/**
		 * Builds the search bean with page 0, start and end times of -1 and null attribute, tag
		 * and id filters. It sends the bean as a serializable under SER_KEY and the name under
		 * Constants.GROUPNAME, then starts CourseBrowseListActivity by name with
		 * FLAG_ACTIVITY_CLEAR_TOP.
		 */
		public void StarActivityList(Context mContext, int categoryId, String categoryName, String keyword, int sort) {
				PhyProductSearchBean searchVO = new PhyProductSearchBean();
				searchVO.setAttrJson(null);
				searchVO.setCategoryId(categoryId);
				searchVO.setEndTime(-1);
				searchVO.setKeyword(keyword);
				searchVO.setPage(0);
				searchVO.setSort(sort);
				searchVO.setStartTime(-1);
				searchVO.setTagIds(null);
				searchVO.setIds(null);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("SER_KEY", searchVO);
				intent.putExtras(bundle);
				intent.putExtra(Constants.GROUPNAME, categoryName);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				StartFunction.startActivity(mContext,intent , "CourseBrowseListActivity");

			}
	}        
}
