/*
 * Shows the download rows stored in the local database and lets the user pause, resume, select and
 * delete them. A background thread started in onCreate reads the rows in states 1 to 4 about once
 * a second. It posts them to the main-thread handler, which works out the progress each row gained
 * since the last poll and swaps the rows into list_shipin. The activity and its inner adapter
 * share the same list_shipin and id_s instances, so selection changes from row checkboxes, the
 * select-all box and the menu buttons are seen by both. Clicks write only the state column, and a
 * later poll redraws the result.
 */
package com.zalrevio.v11.course.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.MediaResourceVO;
import com.zalrevio.v11.bean.MediaVO;
import com.zalrevio.v11.course.service.CountService;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SizeCalculation;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import t.lib.DBLIB;

/**
 * 课程下载的列表。 实现对下装的文件的操作：开始下载，暂停下载，删除等。
 */
public class CourseDownListActivity extends BastActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private Context context;
	private ListView mPullDownView;
	/**
	 * Rows currently shown. The same instance is handed to the adapter, so it is changed in place
	 * and, outside onClick, only by the handler on the main thread.
	 */
	private List<MediaResourceVO> list_shipin;
	private DbUtils db;
	private ImageView del_iv, down_iv;
	private CourseDownLiseAdapter adapter;
	/**
	 * The only message the handler handles. The polling thread posts it with the rows read, so
	 * that the list is replaced and the adapter refreshed on the main thread.
	 */
	private static final int DOWN_UPDATA = 0x000;
	private Button edit_b;
	private LinearLayout botton_mune_ll;
	/**
	 * Ids of the rows selected in edit mode, each held at most once. It is shared with the adapter
	 * and cleared after each bulk action.
	 */
	List<Integer> id_s;
	private Button all_down_b;
	/**
	 * Delete confirmation dialog, kept so onClick and onDestroy can dismiss it.
	 */
	TipsDialog dialog;
	private CheckBox checkBox1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_course_down_list);
		setUIMode(UIMode.IMMERSIVE);
		db = DBLIB.DB(context);
		initView();
		// Polling starts only after initView has created the list and adapter that the handler
		// writes into.
		runCount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling loop. The thread exits after its current sleep, and that one last
		// getData call may still post a message.
		threadDisable = true;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void onBack(View v) {
		finish();
	}

	public void initView() {
		mPullDownView = (ListView) findViewById(R.id.pull_down_view);
		mPullDownView.setOnItemClickListener(this);
		mPullDownView.setEmptyView(findViewById(R.id.layout_empty));

		botton_mune_ll = (LinearLayout) findViewById(R.id.botton_mune_ll);
		// The menu starts hidden. Whether it is shown is what getView and the edit button read as
		// edit mode.
		botton_mune_ll.setVisibility(View.GONE);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		del_iv = (ImageView) findViewById(R.id.del_iv);
		del_iv.setOnClickListener(this);
		down_iv = (ImageView) findViewById(R.id.down_iv);
		down_iv.setVisibility(View.VISIBLE);
		down_iv.setOnClickListener(this);
		edit_b = (Button) findViewById(R.id.edit_b);
		edit_b.setOnClickListener(this);

		list_shipin = new ArrayList<MediaResourceVO>();
		id_s = new ArrayList<Integer>();
		adapter = new CourseDownLiseAdapter(context, list_shipin, db,
				botton_mune_ll, id_s);
		mPullDownView.setAdapter(adapter);
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				// Checking the box selects every listed id, once each. Unchecking clears the whole
				// selection, not only the listed ids.
				if (checked == true) {
					id_s.clear();
					for (int i = 0; i < list_shipin.size(); i++) {
						id_s.add(list_shipin.get(i).getId());
					}
				} else {
					id_s.clear();
				}
				adapter.update(id_s);
			}
		});
		all_down_b = (Button) findViewById(R.id.all_down_b);
		all_down_b.setVisibility(View.VISIBLE);
		all_down_b.setOnClickListener(this);
		// The bulk button's label doubles as its mode. It reads QBZT when any row is in state 1 or
		// 2, and QBXZ otherwise, and onClick compares the label to choose the new state.
		List<MediaResourceVO> list = null;
		try {
			list = db.findAll(Selector
					.from(MediaResourceVO.class)
					.where("state", "=", 1)
					.or("state", "=", 2));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			all_down_b.setText(Language.Text("QBZT", context));
		} else {
			all_down_b.setText(Language.Text("QBXZ", context));
		}
	}

	/**
	 * Reads every row in states 1 to 4 and hands them to the handler. It is called from the
	 * polling thread and also directly from onClick after bulk changes. Nothing is posted when db
	 * is null, when CountService.IsExist(db) is false or when the query fails, so the list keeps
	 * its last contents.
	 */
	public void getData() {
		List<MediaResourceVO> listA = null;
		if (db == null || !CountService.IsExist(db))
			return;

		try {
			listA = db
					.findAll(Selector
							.from(MediaResourceVO.class)
							.where("state", "=", 1)
							.or("state", "=", 2)
							.or("state", "=", 3)
							.or("state", "=", 4));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (listA != null) {
			List<String> ListA = new ArrayList<String>();
			for (int i = 0; i < ListA.size(); i++) {
				ListA.add(list_shipin.get(i).getUrl());
			}
			// The adapter's list may only change on the UI thread, so the new rows go through the
			// handler, which swaps them in and refreshes.
			Message msg = handler.obtainMessage(DOWN_UPDATA, listA);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Set only by onDestroy, and volatile so the polling thread sees the change.
	 */
	volatile boolean threadDisable;

	/**
	 * Each call starts a new thread that sleeps a second before each poll, so the first refresh
	 * comes about one second after start. An interrupt only cuts a sleep short.
	 */
	public void runCount() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				while (!threadDisable) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					getData();

				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may change
	 * list_shipin and the adapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATA:
				// Progress from the previous poll, keyed by id, is kept to derive speed before the
				// old rows are replaced. For example, a row at 1000 that now reads 1500 gets 500
				// in speed_s. Rows new to the list, or at 0 before, get no entry and show 0/s.
				Map<Integer, Long> last = new HashMap<Integer, Long>();
				for (MediaResourceVO old : list_shipin) {
					last.put(old.getId(), (long) old.getProgress());
				}
				adapter.speed_s.clear();
				for (MediaResourceVO now : (List<MediaResourceVO>) msg.obj) {
					Long before = last.get(now.getId());
					if (before != null && before != 0) {
						adapter.speed_s.put(now.getId(), now.getProgress() - before);
					}
				}
				list_shipin.clear();
				list_shipin.addAll((List<MediaResourceVO>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * 课程下载列表的内容填充适配器
	 */
	public class CourseDownLiseAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<MediaResourceVO> list_shipin;
		private DbUtils db;
		private LinearLayout botton_mune_ll;
		private List<Integer> id_s;
		/**
		 * A single value for the whole adapter, overwritten by every downloading row it draws. The
		 * speed itself is read from speed_s.
		 */
		long previous_progress;// 获取每秒更新大小
		/**
		 * Progress gained per row id between the last two polls, filled by the handler.
		 */
		Map<Integer, Long> speed_s = new HashMap<Integer, Long>();

		/**
		 * Keeps the caller's list, database, menu view and selection list by reference, so later
		 * changes made by the activity show up in the next redraw.
		 */
		public CourseDownLiseAdapter(Context context,
				List<MediaResourceVO> list_shipin, DbUtils db,
				LinearLayout botton_mune_ll, List<Integer> id_s) {
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.list_shipin = list_shipin;
			this.db = db;
			this.botton_mune_ll = botton_mune_ll;
			this.id_s = id_s;
			previous_progress = 0l;
		}

		@Override
		public int getCount() {
			return list_shipin.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Binds one row: title and icon from the parent MediaVO when it is found, a state label
		 * and action icon per state, progress, the edit-mode checkbox and, for downloading rows,
		 * the speed. It runs a database query on every bind.
		 */
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = Skin.CL(context,
						R.layout.item_include_course_down);
				viewHolder.icon_iv = (ImageView) convertView
						.findViewById(R.id.icon_iv);
				viewHolder.type_iv = (ImageView) convertView
						.findViewById(R.id.type_iv);
				viewHolder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				viewHolder.state_tv = (TextView) convertView
						.findViewById(R.id.state_tv);
				viewHolder.progress_tv = (TextView) convertView
						.findViewById(R.id.progress_tv);
				viewHolder.progressBar1 = (ProgressBar) convertView
						.findViewById(R.id.progressBar1);
				viewHolder.type_v = convertView.findViewById(R.id.type_v);

				viewHolder.checkBox1 = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A failed or empty lookup leaves data null, and the row falls back to the resource's
			// own name.
			MediaVO data = null;
			try {
				data = db.findFirst(Selector.from(MediaVO.class).where("id",
						"=", list_shipin.get(position).getParentId()));
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (data != null) {
				viewHolder.title_tv.setText(data.getTitle());
			} else {
				viewHolder.title_tv.setText(list_shipin.get(position).getName());
			}
			/**
			 * 根据资源类型判断，1为视频类型
			 */
			if (list_shipin.get(position).getType() == 1) {
				viewHolder.type_v.setBackgroundResource(Skin.C(context,
						R.mipmap.icon_shiping_red));
			} else {
				viewHolder.type_v.setBackgroundResource(Skin.C(context,
						R.mipmap.icon_tuwen_jianbianse));
			}
			/**
			 * 视频类型的时候使用视频地址里面包括的图片作为展示
			 */
			if (list_shipin.get(position).getType() == 1) {
				// For example, a.mp4 becomes a.jpg. A URL without .mp4 is requested unchanged.
				BitmapUtilsFactory.getBitmapUtils(context)
						.display(
								viewHolder.icon_iv,
								list_shipin.get(position).getUrl()
										.replace(".mp4", ".jpg"));
			} else {
				if (data != null) {
					BitmapUtilsFactory.getBitmapUtils(context).display(
							viewHolder.icon_iv, data.getThumb());
					// For non-video rows whose parent is found, the title set above is replaced by
					// the resource name.
					viewHolder.title_tv
							.setText(list_shipin.get(position).getName());
				}
			}
			/**
			 * 下载的状态，还有各种按钮。
			 */
			// 状态，0未开始，1正在下载，2暂停播放，3下载暂停，4下载失败，5已下载
			if (list_shipin.get(position).getState() == 1) {
				viewHolder.state_tv.setText(Language.Text("正在下载", context));
				viewHolder.type_iv.setImageResource(Skin.C(context,
						R.mipmap.btn_zanting));
			} else if (list_shipin.get(position).getState() == 2) {
				viewHolder.state_tv.setText(Language.Text("ZZPD", context));
				viewHolder.type_iv.setImageResource(Skin.C(context,
						R.mipmap.btn_zanting));// 暂停状态的图标可能要变化
			} else if (list_shipin.get(position).getState() == 3) {
				viewHolder.state_tv.setText(Language.Text("XZZT", context));
				viewHolder.type_iv.setImageResource(Skin.C(context,
						R.mipmap.btn_kaishi));
			} else if (list_shipin.get(position).getState() == 4) {
				viewHolder.state_tv.setText(Language.Text("XZSB", context));
				viewHolder.type_iv.setImageResource(Skin.C(context,
						R.mipmap.btn_again));
			} else if (list_shipin.get(position).getState() == 5) {
				viewHolder.state_tv.setText(Language.Text("YiXiaZai", context));
				viewHolder.type_iv.setImageResource(Skin.C(context,
						R.mipmap.btn_again));
			} else {
				// Any other state, including 0, shows WZZT and clears the action icon.
				viewHolder.state_tv.setText(Language.Text("WZZT", context));
				viewHolder.type_iv.setImageBitmap(null);
			}
			long prog = list_shipin.get(position).getProgress();
			long siz = list_shipin.get(position).getSize();
			// The percent is computed as prog * 100 before dividing, so integer division keeps
			// precision. For example, 250 of 1000 gives 25. A size not known yet shows 0.
			viewHolder.progressBar1.setProgress(siz == 0 ? 0 : (int) (prog * 100 / siz));
			viewHolder.progress_tv.setText(SizeCalculation.Size(prog)
					+ "/"
					+ SizeCalculation.Size(siz));

			/**
			 * 编辑状态下显示选择框，用于选择课程
			 */
			viewHolder.checkBox1.setOnCheckedChangeListener(null);
			// The old listener was removed first because this view may be recycled from another
			// row. Without that, the setChecked calls below would add or remove that other row's
			// id.
			if (botton_mune_ll.isShown() == true) {
				viewHolder.checkBox1.setVisibility(View.VISIBLE);
				if (id_s
						.indexOf(list_shipin.get(position).getId()
								) != -1) {
					viewHolder.checkBox1.setChecked(true);
				} else {
					viewHolder.checkBox1.setChecked(false);
				}
			} else {
				viewHolder.checkBox1.setVisibility(View.GONE);
			}

			viewHolder.checkBox1
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// position is captured per bind, so the listener acts on the row this
							// view last showed. The indexOf check keeps id_s free of duplicates.
							int position_s = id_s.indexOf(list_shipin.get(
									position).getId());
							if (isChecked == true) {
								if (position_s == -1) {
									id_s.add(list_shipin.get(position).getId()
											);
								}
							} else {
								if (position_s != -1) {
									id_s.remove(position_s);
								}
							}
						}
					});

			/*
			 * 正在下载的时候对现在的下载速度进行显示
			 */
			if (list_shipin.get(position).getState() == 1) {
				long size = list_shipin.get(position).getProgress();

				// A downloading row with no speed_s entry shows 0/s. This text replaces the state
				// label set above.
				Long count = speed_s.get(list_shipin.get(position).getId());
				long kong;
				if (count == null) {
					kong = 0;
				} else {
					kong = count;
				}
				viewHolder.state_tv
						.setText(SizeCalculation.Size(kong) + "/s");
				previous_progress = list_shipin.get(position).getProgress();
			}

			return convertView;
		}

		public final class ViewHolder {
			ImageView icon_iv, type_iv;

			TextView title_tv, state_tv, progress_tv;
			ProgressBar progressBar1;
			View type_v;

			CheckBox checkBox1;
		}

		// 刷新列表
		public void update(List<Integer> id_s) {
			// Only redraws. The rows read the selection through the id_s list held since
			// construction.
			notifyDataSetChanged();
		}
	}

	/**
	 * Toggles the tapped row's stored state: 1 or 2 become 3, and 3, 4 or 5 become 2. State 0 or
	 * any other value is written back unchanged. The row is read again by id so the latest stored
	 * state is used, and the list shows the change on a later poll.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

		/**
		 * 点击之后状态一个一个改变：下载-》暂停-》下载
		 */
		try {
			MediaResourceVO data = db.findFirst(Selector
					.from(MediaResourceVO.class).where("id", "=",
							list_shipin.get(position).getId()));
			if (data != null) {
				switch (data.getState()) {
				case 1:
					data.setState(3);
					break;
				case 2:
					data.setState(3);
					break;
				case 3:
					data.setState(2);
					break;
				case 4:
					data.setState(2);
					break;
				case 5:
					data.setState(2);
					break;
				}
				db.update(data, "state");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 全部下载和编辑的按钮的功能实现 编辑的时候，显示删除和下载的图标；否则，则没有
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Sets every selected row that is still listed to state 2, then refreshes at once, clears
		// the selection and hides the menu.
		if (v.getId() == R.id.down_iv) {
			for (int i = 0; i < list_shipin.size(); i++) {
				if (id_s.indexOf(list_shipin.get(i).getId()
						) != -1) {
					MediaResourceVO data = list_shipin.get(i);
					try {
						data.setState(2);
						db.update(data, "state");
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
			getData();
			id_s.clear();
			botton_mune_ll.setVisibility(View.GONE);
			all_down_b.setVisibility(View.VISIBLE);
		}
		if (v.getId() == R.id.del_iv) {
			if (id_s.size() > 0) {
				// The dialog's buttons report back to this same onClick as done_b and cancel_b.
				dialog = isSeleDialog(context,this);
			}
		}
		if (v.getId() == R.id.done_b) {//确定删除课程资源
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// For each selected row, the file at target/name is removed if present, then the
			// database row by id. A failed row delete is logged and the loop continues.
			for (int i = 0; i < list_shipin.size(); i++) {
				if (id_s.indexOf(list_shipin.get(i).getId()
						) != -1) {
					MediaResourceVO data = list_shipin.get(i);
					if (FileMassege.fileIsExists(data.getTarget() + "/"
							+ data.getName())) {
						FileMassege.delete(new File(data.getTarget() + "/"
								+ data.getName()));
					}
					try {
						db.deleteById(MediaResourceVO.class, data.getId());
					} catch (DbException e) {
						e.printStackTrace();
					}

				}

			}
			getData();
			id_s.clear();
			botton_mune_ll.setVisibility(View.GONE);
			all_down_b.setVisibility(View.VISIBLE);
		}
		if (v.getId() == R.id.cancel_b) {//否定选择删除单个课程
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		if (v.getId() == R.id.edit_b) {//编辑按钮
			// Toggling the menu switches edit mode, and the full redraw makes getView show or hide
			// every row checkbox.
			if (botton_mune_ll.isShown() == true) {
				botton_mune_ll.setVisibility(View.GONE);
				all_down_b.setVisibility(View.VISIBLE);
				edit_b.setBackgroundResource(Skin
						.C(context, R.mipmap.nav_btn_edit));
			} else {
				botton_mune_ll.setVisibility(View.VISIBLE);
				all_down_b.setVisibility(View.GONE);
				edit_b.setBackgroundResource(Skin.C(context,
						R.mipmap.picture_cancel));
			}
			adapter.notifyDataSetChanged();
		}

		if (v.getId() == R.id.all_down_b) {//全部下载
			// A QBXZ label means start all: rows in states 1 to 4 become 2 and the label flips to
			// QBZT. Any other label sets them to 3 and flips the label back. Rows in state 0 or 5
			// are left alone.
			int something = 0;
			if (all_down_b.getText().toString()
					.equals(Language.Text("QBXZ", context))) {
				all_down_b.setText(Language.Text("QBZT", context));// 下载
				something = 2;
			} else {
				all_down_b.setText(Language.Text("QBXZ", context));// 暂停
				something = 3;
			}
			try {
				List<MediaResourceVO> list = db.findAll(Selector
						.from(MediaResourceVO.class)
						.where("state", "=", 1)
						.or("state", "=", 2)
						.or("state", "=", 3)
						.or("state", "=", 4));
				// A database error ends the loop, and rows already updated keep their new state.
				for (int i = 0; list != null && i < list.size(); i++) {
					MediaResourceVO data = list.get(i);

					data.setState(something);
					db.update(data, "state");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 当选取单个项目进行编辑删除的时候出现选项框
	 * @param onclickListener 传入当前进入页面
	 */
	public static TipsDialog isSeleDialog(Context context,
			final View.OnClickListener onclickListener) {
		// Shows the delete confirmation, which the back key can cancel, and routes both buttons to
		// the given listener. The caller keeps the returned dialog so it can dismiss it later.
		TipsDialog dialog = TipsDialog.creatTipsDialog(context,
				R.layout.dialog_del_down_vedio, Gravity.CENTER,
				0);
		Button cancel_b = (Button) dialog.findViewById(R.id.cancel_b);
		Button done_b =  (Button) dialog.findViewById(R.id.done_b);
		cancel_b.setOnClickListener(onclickListener);
		done_b.setOnClickListener(onclickListener);

		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

}
