/*
 * Shows a download panel and two short lists of finished downloads, kept current by a background
 * thread. onCreateView builds the views, clears threadDisable and starts runCount. Its thread
 * wakes each second, reads MediaResourceVO rows from the database into the DownLoad_* and
 * WeitForDown fields, and posts DOWN_UPDATA, VIDEO_UPDATA or PDF_UPDATA to handler. The handler
 * redraws the panel from those fields and refills list_shipin or list_tuwen, which the two
 * CourseHomeDownAdapter instances share by reference. Setting threadDisable in onDestroyView or
 * onDestroy ends the loop.
 */
package com.zalrevio.v11.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.MediaResourceVO;
import com.zalrevio.v11.bean.MediaVO;
import com.zalrevio.v11.course.service.CountService;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SizeCalculation;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.GridView_c;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;

public class CourseHomeDownFrament extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	private GridView_c shipin_jc_gv;
	private GridView_c tuwen_jc_gv;
	private List<MediaResourceVO> list_shipin;
	private List<MediaResourceVO> list_tuwen;
	DbUtils db;
	private CourseHomeDownAdapter adapter_shi;
	private CourseHomeDownAdapter adapter_tu;

	private LinearLayout down_ll;
	private TextView downloddingname_tv;
	private TextView progarss_tv;
	private TextView weitfordownnum_tv;
	private ProgressBar progressBar1;
	private int WeitForDown;// 等待下载数量
	private long DownLoad_current;// 当前下载大小
	private long DownLoad_total;// 当前下载总大小
	private String DownLoad_name;// 当前下载文件名
	private TextView speed_tv;

	private LinearLayout date_null_tips_ll;
	private LinearLayout shipin_jc_ll;
	private LinearLayout tuwen_jc_ll;
	private LinearLayout more_shi_ll;
	private LinearLayout more_tu_ll;
	/**
	 * Message codes for handler: panel refresh, video list replacement and document list
	 * replacement; the two list messages carry the new rows in obj.
	 */
	private static final int DOWN_UPDATA = 0;
	private static final int VIDEO_UPDATA = 1;
	private static final int PDF_UPDATA = 2;

	/**
	 * Runs on the looper of the thread that constructed the fragment; it never queries the
	 * database and only reads the fields the polling thread last wrote.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATA:
				// Zero means no row is in state 1 to 4, so the whole panel is hidden.
				if (WeitForDown == 0) {
					down_ll.setVisibility(View.GONE);
				} else {
					date_null_tips_ll.setVisibility(View.GONE);
					down_ll.setVisibility(View.VISIBLE);
					// The "NUM" text gets A% replaced by the count, e.g. one active row plus two
					// waiting rows shows 3.
					weitfordownnum_tv.setText(Language.Text("NUM", context)
							.replace("A%", WeitForDown + ""));
					if (DownLoad_current != 0 && DownLoad_total != 0) {// 有文件在下载
						progressBar1.setVisibility(View.VISIBLE);
						progarss_tv.setText(SizeCalculation
								.Size(DownLoad_current)
								+ "/"
								+ SizeCalculation.Size(DownLoad_total));
						// Integer percent done: 512 of 2048 bytes gives 51200/2048 = 25.
						// Multiplying before dividing keeps small fractions from truncating to 0,
						// and total is nonzero by the check above.
						progressBar1.setProgress((int) ((DownLoad_current * 100) / DownLoad_total));
						long download_speed = 0;
						// Polls are one second apart, so the byte difference since the last poll
						// is the speed: 1000 then 3000 shows 2000/s. A value below the last one
						// means a new file started, so 0 is shown instead.
						if (previous_progress == 0 || DownLoad_current < previous_progress) {
							download_speed = 0;// 第一次
						} else {
							download_speed = DownLoad_current
							- previous_progress;
						}
						speed_tv.setText(SizeCalculation.Size(download_speed)
								+ "/s");
						previous_progress = DownLoad_current;
					} else {// 切换下个文件时采用名字显示
						downloddingname_tv.setText( "");
						// Also reached when a row is in state 1 with zero progress or size, or
						// when only waiting rows exist, in which case the name is the "QBZT" text.
						progarss_tv.setText(DownLoad_name);
						progressBar1.setProgress(0);
						progressBar1.setVisibility(View.GONE);
						speed_tv.setText( "");
					}
				}
				break;
			case VIDEO_UPDATA:
				// Locks the same list that listChanged locks, so the polling thread never compares
				// against a half-refilled list. The adapter holds this same list object, so
				// notifyDataSetChanged below draws the new rows.
				synchronized (list_shipin) {
					list_shipin.clear();
					list_shipin.addAll((List<MediaResourceVO>) msg.obj);
				}
				// An empty result hides the video section. Only initView makes date_null_tips_ll
				// visible, so once any section has had rows the tip stays hidden for this view.
				if (list_shipin.size() == 0) {
					shipin_jc_ll.setVisibility(View.GONE);
				} else {
					date_null_tips_ll.setVisibility(View.GONE);
					more_shi_ll.setVisibility(View.VISIBLE);
					shipin_jc_ll.setVisibility(View.VISIBLE);
				}
				adapter_shi.notifyDataSetChanged();
				break;
			case PDF_UPDATA:
				// Same steps as the video case, applied to the document list and section.
				synchronized (list_tuwen) {
					list_tuwen.clear();
					list_tuwen.addAll((List<MediaResourceVO>) msg.obj);
				}
				if (list_tuwen.size() == 0) {
					tuwen_jc_ll.setVisibility(View.GONE);
				} else {
					date_null_tips_ll.setVisibility(View.GONE);
					more_tu_ll.setVisibility(View.VISIBLE);
					tuwen_jc_ll.setVisibility(View.VISIBLE);
				}
				adapter_tu.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = Skin.CL(context,
				R.layout.layout_course_down_page);
		initText(view);
		initView(view);
		// Cleared before starting so that a view rebuilt after onDestroyView polls again; runCount
		// also replaces countThread, which makes any older thread leave its loop.
		threadDisable = false;
		runCount();
		return view;
	}

	/**
	 * 实例化，添加监听
	 * 
	 * @param view
	 */
	public void initView(View view) {
		// The same db handle is given to both adapters and read by the polling thread.
		db = DBLIB.DB(context);
		down_ll = (LinearLayout) view.findViewById(R.id.down_ll);
		down_ll.setOnClickListener(this);
		down_ll.setVisibility(View.GONE);
		shipin_jc_ll = (LinearLayout) view.findViewById(R.id.shipin_jc_ll);
		tuwen_jc_ll = (LinearLayout) view.findViewById(R.id.tuwen_jc_ll);
		more_shi_ll = (LinearLayout) view.findViewById(R.id.more_shi_ll);
		more_shi_ll.setOnClickListener(this);
		more_tu_ll = (LinearLayout) view.findViewById(R.id.more_tu_ll);
		more_tu_ll.setOnClickListener(this);

		shipin_jc_gv = ((GridView_c) view.findViewById(R.id.shipin_jc_gv));
		shipin_jc_gv.setOnItemClickListener(this);
		tuwen_jc_gv = ((GridView_c) view.findViewById(R.id.tuwen_jc_gv));
		tuwen_jc_gv.setOnItemClickListener(this);
		// Created once here and handed to the adapters; the handler only clears and refills them
		// and never replaces them, so the adapters always see the current rows.
		list_shipin = new ArrayList<MediaResourceVO>();
		list_tuwen = new ArrayList<MediaResourceVO>();

		adapter_shi = new CourseHomeDownAdapter(context, list_shipin, db);
		adapter_tu = new CourseHomeDownAdapter(context, list_tuwen, db);
		shipin_jc_gv.setAdapter(adapter_shi);
		tuwen_jc_gv.setAdapter(adapter_tu);

		downloddingname_tv = (TextView) view
				.findViewById(R.id.downloddingname_tv);
		progarss_tv = (TextView) view.findViewById(R.id.progarss_tv);
		weitfordownnum_tv = (TextView) view.findViewById(R.id.weitfordownnum_tv);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		date_null_tips_ll = (LinearLayout) view
				.findViewById(R.id.date_null_tips_ll);
		// Shown until a handler message finds a download or finished files.
		date_null_tips_ll.setVisibility(View.VISIBLE);
		speed_tv = (TextView) view.findViewById(R.id.speed_tv);
	}

	public void initText(View view) {

	}

	@Override
	public void onClick(View v) {
		// Only the two "more" branches use the intent; types 1 and 2 match the type column the
		// polling thread filters on for video and document rows.
		Intent intent = new Intent();
		if (v.getId() == R.id.down_ll) {
			StartFunction.startActivity(context, "CourseDownListActivity");
		}
		if (v.getId() == R.id.more_shi_ll) {
			intent.putExtra("type", 1);
			StartFunction.startActivity(context, intent,
					"CourseCacheListActivity");
		}
		if (v.getId() == R.id.more_tu_ll) {
			intent.putExtra("type", 2);
			StartFunction.startActivity(context, intent,
					"CourseCacheListActivity");
		}
	}

	/**
	 * Last DownLoad_current shown, 0 before the first progress; only the handler reads and writes
	 * it.
	 */
	long previous_progress;// 速度计算器
	/**
	 * Set by onDestroyView or onDestroy; the polling thread rereads it between steps.
	 */
	volatile boolean threadDisable;
	/**
	 * The loop keeps running only while it is this thread, so a later runCount retires the older
	 * thread.
	 */
	volatile Thread countThread;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The thread notices this after its current sleep, so up to one more second of polling can
		// happen.
		threadDisable = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		threadDisable = true;
	}

	/*
	 * 开启每秒从数据库更新下载进度的线程
	 */

	public void runCount() {
		countThread = new Thread(new Runnable() {
			public void run() {
				// Polls the database once per second until onDestroyView or onDestroy sets threadDisable. The flag
				// is checked again before each step, so a destroy that happens mid-poll skips the
				// remaining queries and messages.
				while (!threadDisable && countThread == Thread.currentThread()) {
					try {
						 Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					// Nothing is queried unless CountService.IsExist returns true for this db.
					if (db != null && CountService.IsExist(db)) {
						try {
							if (!threadDisable) {// 有文件正在下载或者暂停
								 	// State 1 marks the row the panel shows as downloading or
								 	// paused; only the first match is used.
								 	MediaResourceVO msg = db.findFirst(Selector.from(MediaResourceVO.class).where("state", "=", 1));
								 	if (msg != null) {
								 DownLoad_name = msg.getName();
								 DownLoad_current = msg.getProgress();
								 DownLoad_total = msg.getSize();
								 // Counts the active row as 1; the waiting rows are added below.
								 WeitForDown = 1;
							 		} else {// 无文件下载
							 			DownLoad_name =Language.Text("QBZT",context);//无文件下载
							 			DownLoad_current = 0;
							 			DownLoad_total = 0;
							 			WeitForDown = 0;
							 		}
							 	}
								 if (!threadDisable) {
									 List<MediaResourceVO> list = db.findAll(Selector.from(MediaResourceVO.class).where(
											 "state", "=", 2).or("state","=","3").or("state","=","4"));
									 if(list!=null){
										 // States 2, 3 and 4 count as waiting, e.g. two such rows
										 // plus an active one give WeitForDown = 3.
										 WeitForDown = list.size()+WeitForDown;
									 }
			
									 Message msg1 = handler
											 .obtainMessage(DOWN_UPDATA);
									 handler.sendMessage(msg1);
								 }

						 if (!threadDisable) {
							 // State 5 rows of type 1 are the finished videos: at most three,
							 // ordered by utcTime.
							 List<MediaResourceVO> list = db.findAll(Selector.from(MediaResourceVO.class).where("state", "=",5).and("type","=" , 1).orderBy("utcTime").limit(3));
							 if(list!=null)
							 if (listChanged(list_shipin, list)) {
								 List<String> list2 = new ArrayList<String>();
								 for (int i = 0; i < list2.size(); i++) {
									list2.add(list_shipin.get(i).getUrl());
								 }
								 // The handler swaps the rows in on the UI thread.
								 Message msg2 = handler.obtainMessage(VIDEO_UPDATA, list);
								 handler.sendMessage(msg2);
							 }
						 }
						 if (!threadDisable) {
								 // Same query for type 2 rows, the documents.
								 List<MediaResourceVO> list = db.findAll(Selector.from(MediaResourceVO.class).where("state", "=",5).and("type","=" , 2).orderBy("utcTime").limit(3));
								 if(list!=null)
								 if (listChanged(list_tuwen, list)) {
									 Message msg3 = handler.obtainMessage(PDF_UPDATA, list);
									 handler.sendMessage(msg3);
								 }
							 }
						} catch (DbException de) {
							// A failed query only skips the rest of this poll; the loop tries
							// again a second later.
							de.printStackTrace();
						}
					}
				}
			}
		});
		countThread.start();
	}
	private boolean listChanged(List<MediaResourceVO> shown, List<MediaResourceVO> list) {
		// Holds the shown list's lock so the handler cannot clear and refill it during the
		// comparison.
		synchronized (shown) {
			return ListToContrast(shown, list);
		}
	}
	/**
	 * Returns true when list2 should replace list. Either list being null or empty, or the sizes differing, counts as
	 * changed. Otherwise it joins the names of list into one string and cuts each name of list2
	 * out of it, one match per name. For example, names "ab","c" give "abc"; list2 names "c","ab"
	 * remove "c" and then "ab", so the result is false.
	 */
	public boolean ListToContrast(List<MediaResourceVO> list, List<MediaResourceVO> list2) {
		StringBuffer sb = new StringBuffer();
		if(list==null ||list.size()==0||list2==null||list2.size()==0||list.size()!=list2.size()){
			return true;
		}
		for(int i = 0; i < list.size(); i++){
			sb.append(list.get(i).getName());
		}
		for(int i = 0; i<list2.size();i++){
			String url = list2.get(i).getName();
			int index = sb.indexOf(url);
			if(index==(-1)){
				return true;
			}
			// Cutting the match out means a repeated name needs a repeat in list. For example,
			// names "a","a" give "aa"; list2 names "a","b" leave "a" after the first cut, then "b"
			// is not found, so the result is true.
			sb.replace(index, index+url.length(), "");
		}
		return false;
	}
	/**
	 * Grid adapter for either section; it reads the fragment's list object directly, so it draws
	 * whatever the handler last put in it.
	 */
	public class CourseHomeDownAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MediaResourceVO> list;
		private Context context;
		private DbUtils db;

		public CourseHomeDownAdapter(Context context, List<MediaResourceVO> list, DbUtils db) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.list = list;
			this.db = db;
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
			final ViewHolder holder;
			// On first use it builds the row and caches its views in a ViewHolder tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = Skin.CL(context,
						R.layout.item_include_course);
				holder.icon_iv = (ImageView) convertView
						.findViewById(R.id.icon_iv);
				holder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.con_tv = (TextView) convertView
						.findViewById(R.id.con_tv);
				holder.video_v = (View) convertView.findViewById(R.id.video_v);
				holder.file_v = (View) convertView.findViewById(R.id.file_v);
				// The checkbox in the shared row layout is hidden in this grid.
				convertView.findViewById(R.id.checkBox1)
						.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MediaVO mediavo = null;
			try {
				// One database read per drawn row finds the parent MediaVO by parentId. A failed
				// read leaves mediavo null, and the row falls back to the bare name.
				mediavo = db.findFirst(Selector.from(MediaVO.class).where("id", "=", list.get(position).getParentId()));
			} catch (DbException e) {
				e.printStackTrace();
			}
				if (mediavo != null  ) {
					// With a parent, the title is "parent title-file name" and the subtitle fills
					// the second line.
					holder.title_tv.setText(mediavo.getTitle() + "-"+ list.get(position).getName());
					holder.con_tv.setText(mediavo.getSubtitle());
				}else{
					holder.title_tv.setText(list.get(position).getName());
					holder.con_tv.setText("");
				}
			
			if (list.get(position).getType() == 1) {// video
				holder.video_v.setVisibility(View.VISIBLE);
				holder.file_v.setVisibility(View.GONE);
				// The video thumbnail is the file url with .mp4 replaced by .jpg, e.g. .../a.mp4
				// becomes .../a.jpg.
				BitmapUtilsFactory
						.getBitmapUtils(context)
						.display(holder.icon_iv,
								 list.get(position).getUrl().replace(".mp4", ".jpg"));
			} else {// document
				holder.video_v.setVisibility(View.GONE);
				holder.file_v.setVisibility(View.VISIBLE);
				// Documents use the parent's thumb and overwrite the title set above with just the
				// file name; without a parent the icon is not set here.
				if(mediavo!=null){
					BitmapUtilsFactory.getBitmapUtils(context).display(holder.icon_iv,
						mediavo.getThumb());
					holder.title_tv.setText(list.get(position).getName());
				}
			}
			return convertView;
		}

		public final class ViewHolder {
			ImageView icon_iv;
			TextView title_tv;
			TextView con_tv;
			View video_v, file_v;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Both grids share this listener, so the grid id picks the list; the file path is target +
		// "/" + name.
		if (arg0.getId() == R.id.shipin_jc_gv) {
			String path = list_shipin.get(position).getTarget()
					+ "/"
					+ list_shipin.get(position)
							.getName();
			if (FileMassege.fileIsExists(path)) {
				FileMassege.openFile(context, new File(path));
			}else {
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, Language.Text("文件不存在", context), 0).show();
			}
		}
		if(arg0.getId() == R.id.tuwen_jc_gv){
			String path = list_tuwen.get(position).getTarget()
					+ "/"
					+ list_tuwen.get(position)
							.getName();
			// Unlike the video grid, a missing document file shows no message.
			if (FileMassege.fileIsExists(path)) {
				FileMassege.openFile(context, new File(path));
			} 
		}
	}

}
