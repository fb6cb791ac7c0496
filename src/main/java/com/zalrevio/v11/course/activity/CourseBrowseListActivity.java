/*
 * Shows a pull-to-refresh list of media items found by a search whose keyword, category and page
 * come from the launching intent's SER_KEY extra. Each request goes through HttpGet.media_find,
 * and the success callback appends the parsed items to the activity's list. The adapter holds that
 * same list, so refresh clears it and load-more only adds to it. Tapping a row opens the detail
 * screen with that item's id, and a non-empty keyword turns the title into a search entry.
 */
package com.zalrevio.v11.course.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.MediaVO;
import com.zalrevio.v11.bean.PhyProductSearchBean;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.ReFlashListView;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseBrowseListActivity extends BastActivity implements
		ReFlashListView.IReflashListener, AdapterView.OnItemClickListener {

	private ReFlashListView mPullDownView;
	private CourseBrowseLiseAdapter adapter;
	private Context context;
	private List<MediaVO> list;
	private TextView title_tv;

	private PhyProductSearchBean bean_s;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_course_browse_list);
		setUIMode(UIMode.IMMERSIVE);
		initView();
		initData();
		
		// httpget must run before media_find because it creates get. bean_s must be non-null here,
		// so the launching intent has to carry the SER_KEY extra.
		httpget();
		// The dialog is assigned after the listener is set, which is why both callbacks check it
		// for null before dismissing it.
		dialog = HttpGet.HttpDialog(context);
		// Only this first request passes true; refresh and load-more pass false.
		get.media_find(1, bean_s.getKeyword(), bean_s.getCategoryId(),
				bean_s.getPage(), true);

	}

	protected void initData() {
		bean_s = (PhyProductSearchBean) getIntent().getSerializableExtra(
				"SER_KEY");
		// initView must have run before this line, because title_tv is looked up there.
		title_tv.setText(getIntent().getStringExtra(Constants.GROUPNAME));

		// ShowView runs only for a non-empty keyword; a null keyword would throw here.
		if (bean_s != null && !bean_s.getKeyword().equals("")) {
			ShowView();
		}
	}

	/**
	 * Restyles the title view as a search field with a left search icon, and a tap on it opens
	 * CourseSearchActivity_new.
	 */
	private void ShowView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setBackgroundResource(Skin.C(context,
				R.drawable.translucent_while_fillet));
		title_tv.setTextColor(getResources().getColor(
				Skin.C(context, R.color.grey_dark)));
		title_tv.setTextSize(16);
		Drawable drawable_left = getResources().getDrawable(
				Skin.C(context, R.mipmap.glay_search));
		// setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to the
		// minimum size first.
		drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(),
				drawable_left.getMinimumHeight());
		title_tv.setCompoundDrawables(drawable_left, null, null, null);
		title_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		Button b = (Button) findViewById(R.id.search_b);
		b.setBackgroundResource(Skin.C(context,
				R.mipmap.transparent_white));
		b.setText(Language.Text("SouSuo", context));

		title_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(context, CourseSearchActivity_new.class);
				startActivity(i);
			}
		});
	}

	public void onSearch(View view) {

		StartFunction.startActivity(context, "CourseSearchActivity_new");

	}

	public void onBack(View view) {
		this.finish();
	}

	// 起始化
	public void initView() {
		mPullDownView = (ReFlashListView) findViewById(R.id.pull_down_view);
		mPullDownView.initView(context);
		mPullDownView.setEmptyView(findViewById(R.id.layout_empty));
		list = new ArrayList<MediaVO>();
		adapter = new CourseBrowseLiseAdapter(context, list);
		mPullDownView.setAdapter(adapter);
		mPullDownView.setInterfacs(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		mPullDownView.setOnItemClickListener(this);
	}

	// 下拉刷新
	@Override
	public void onReflash() {
		// Refresh always restarts at page 0.
		bean_s.setPage(0);
		get.media_find(1, bean_s.getKeyword(), bean_s.getCategoryId(),
				bean_s.getPage(), false);
		// Clearing the list means the response, which onSuccess_ appends with addAll, replaces the
		// old rows instead of extending them.
		list.clear();
	}

	// 加载更多
	@Override
	public void onLoad() {
		// page is read before the -1 check, so the next request asks for page + 1. Page 2 becomes
		// 3, and -1 becomes 0.
		int page = bean_s.getPage();
		if (page == -1) {
			bean_s.setPage(0);
		}
		bean_s.setPage(page + 1);
		get.media_find(1, bean_s.getKeyword(), bean_s.getCategoryId(),
				bean_s.getPage(), false);

	}

	// 点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracting one skips list-view position 0, so view row 1 maps to list index 0.
		position = position - 1;
		if (position >= 0) {
			Intent intent = new Intent();
			intent.putExtra("id", list.get(position).getId());
			StartFunction.startActivity(context, intent,
					"CourseDetailActivity");
		}
	}

	/** Adapter布局 **/
	public class CourseBrowseLiseAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<MediaVO> list;
		private Context context;

		public CourseBrowseLiseAdapter(Context context, List<MediaVO> list) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This is the activity's own list object, so clear and addAll there show up after
			// notifyDataSetChanged.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// 普通显示样式控件
			ViewHolder viewHolder = null;
			// A new row view is built only when none is recycled. Its child views are cached in a
			// ViewHolder tag so that reused rows skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = Skin.CL(context,
						R.layout.item_include_course);

				viewHolder.icon_iv = (ImageView) convertView
						.findViewById(R.id.icon_iv);
				viewHolder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				viewHolder.con_tv = (TextView) convertView
						.findViewById(R.id.con_tv);
				viewHolder.video_v = (View) convertView.findViewById(R.id.video_v);
				viewHolder.file_v = (View) convertView.findViewById(R.id.file_v);
				
				// The checkbox is hidden once when the row is created and is never shown again, so
				// recycled rows keep it hidden.
				convertView.findViewById(R.id.checkBox1).setVisibility(View.GONE);
				
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 加载图片
			BitmapUtilsFactory.getBitmapUtils(context).display(
					viewHolder.icon_iv, list.get(position).getThumb());
			viewHolder.title_tv.setText(list.get(position).getTitle());
			viewHolder.con_tv.setText(list.get(position).getIntro());
			
			// "1" shows the video marker and "2" the file marker. Any other value hides both
			// markers, and a null type throws.
			if(list.get(position).getResourceTypes().equals("1")){
				viewHolder.video_v.setVisibility(View.VISIBLE);
				viewHolder.file_v.setVisibility(View.GONE);
			}
			else if(list.get(position).getResourceTypes().equals("2")){
				viewHolder.file_v.setVisibility(View.VISIBLE);
				viewHolder.video_v.setVisibility(View.GONE);
			} else {
				viewHolder.video_v.setVisibility(View.GONE);
				viewHolder.file_v.setVisibility(View.GONE);
			}

			return convertView;
		}

		public final class ViewHolder {
			ImageView icon_iv;
			TextView title_tv;
			TextView con_tv;
			View video_v;
			View file_v;
		}

	}

	/** 获取数据 **/
	HttpGet get;
	private String res;
	TipsDialog dialog;

	public void httpget() {
		get = new HttpGet(context);
		get.setInterface(new HTTPInterface() {

			@Override
			public void onSuccess_(String data, String url) {

				if (dialog != null) {
					dialog.dismiss();
				}

				// Only media_find responses are handled. Both the loading and refresh indicators
				// are stopped, since either action may have started the request.
				if (url.equals(new HttpConstants().media_find)) {

					mPullDownView.loadingComplete();
					mPullDownView.reflashComplete();
					try {
						list.addAll(HttpJSON.media_find(data));
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						// When parsing throws, the list view is told that all data has loaded, and
						// the list keeps its previous contents.
						mPullDownView.allDataLoadingComplete();
						adapter.notifyDataSetChanged();
					
					}
			
				}

			}

			@Override
			public void onError(String url, String errMsg, String errCode) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// The error message is passed to HttpGet.HttpError after the dialog is dismissed.
				HttpGet.HttpError(context, errMsg);
			}
		});

	}

}
