/*
 * Shows the user's deleted entries in an expandable list, one list per group. In edit mode the
 * user selects entries and then restores or permanently removes them. Whether entries come from
 * the picture library or from designs depends on the DESIGN value stored in SPfactory, which is
 * read in several places. onCreate builds empty group and item lists that the adapter shares. The
 * outer MyAsyncTask fills them from the database in the background and refreshes the list. The
 * adapter draws each child row as `column` thumbnails, and an inner MyAsyncTask loads each row's
 * bitmaps the first time that row is shown. A selection is kept as two parallel lists of id and
 * getCon values. The add_b and del_b buttons set isDel_f and open a confirm dialog. Its done_b
 * button passes each selected entry and that flag to SelePhotoDate.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.asynctask.BmpResourceAsyncTask;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.user_date;

/**
 * Owns the group list and the per-group item lists, and hands the same list objects to the
 * adapter, so later changes here show up in the list view after notifyDataSetChanged.
 */
public class DrawingDelActivity extends BastActivity implements View.OnClickListener {
	private Context context;
	private DbUtils db;
	private ExpandableListView expandableListView;// 视图
	private List<DrawingHoneListBean> groupList; // 组列表
	private List<List<DrawingHoneListBean>> itemList; // 子列表
	private boolean isEdit = false;

	TipsDialog dialog;
	/**
	 * Stays 0 until add_b sets it to 1 or del_b sets it to 2; whichever of the two was pressed
	 * last is the flag sent to SelePhotoDate on confirm.
	 */
	int isDel_f = 0;
	/**
	 * Remains "0" when UserLoginDate finds no user, and every query and delete then uses that
	 * value.
	 */
	String uid = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_drawing_del);
		setUIMode(UIMode.IMMERSIVE);

		db = DBLIB.DB(context);

		// Needs db, so it must run after the DBLIB.DB call above.
		getUID();
		// Must run before ChangeView, because ChangeView calls adapter.isEdit and the adapter is
		// only created here.
		initView();
		ChangeView(false);

		MyAsyncTask myAsyncTask = new MyAsyncTask();
		myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	private void getUID() {
		user_date user = UserLoginDate.getBrand(db);
		if (user != null) {
			uid = user.getUid();
		}
	}

	/**
	 * Treats ids and cons as parallel lists where index i is one selected pair, and returns true
	 * at the first index where both values match. Empty lists give false. Example: ids [5, 5] and
	 * cons ["1", "2"] match (5, "2") at index 1, but do not match (5, "3").
	 */
	private boolean isSelePair(List<Integer> ids, List<String> cons, Integer id, String con) {
		for (int i = 0; i < ids.size(); i++) {
			if (ids.get(i).equals(id) && cons.get(i).equals(con)) {
				return true;
			}
		}
		return false;
	}

	public void initView() {
		expandableListView = (ExpandableListView) findViewById(R.id.expandableList);
		// 初始化数据
		groupList = new ArrayList<DrawingHoneListBean>();
		itemList = new ArrayList<List<DrawingHoneListBean>>();
		// The adapter keeps references to these two list objects, so the outer task refills them
		// in place instead of replacing them.
		adapter = new DrawingDelListAdapter(context, groupList, itemList);
		expandableListView.setAdapter(adapter);
		expandableListView.setGroupIndicator(null); // 去处自带箭头
	}

	DrawingDelListAdapter adapter;

	/**
	 * Keeps the activity's isEdit and the adapter's isEdit in step, and swaps the bottom bar
	 * between the print bar and the edit bar.
	 */
	private void ChangeView(boolean b) {
		isEdit = b;
		adapter.isEdit(b);
		RelativeLayout add_rl = (RelativeLayout) findViewById(R.id.print_rl);
		LinearLayout modofy_ll = (LinearLayout) findViewById(R.id.edit_botton_ll);
		if (isEdit) {
			add_rl.setVisibility(View.GONE);
			modofy_ll.setVisibility(View.VISIBLE);
		} else {
			add_rl.setVisibility(View.VISIBLE);
			modofy_ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// These are the adapter's live selection lists, not copies, so clearing them in the
		// adapter also empties them here.
		List<Integer> sele_list = (List<Integer>) adapter.getEditSeleIDs();
		List<String> groud_g = (List<String>) adapter.getgroudSeleIDs();
		int num = sele_list.size();
		if (v.getId() == R.id.back_b) {
			if (isEdit) {
				ChangeView(false);
				adapter.clearEditSeleIDs();
				adapter.notifyDataSetChanged();
			} else
				finish();
		}
		if (v.getId() == R.id.edit_b) {
			// Edit mode opens only when DrawingHomeActivity.filter() returns true; otherwise a
			// notice is shown.
			if (DrawingHomeActivity.filter()) {
				ChangeView(true);
			} else {
				Toast.makeText(context, Language.Text("DJGYPF", context), Toast.LENGTH_LONG).show();
			}
		}
		if (v.getId() == R.id.edit_cencel_b) {
			ChangeView(false);
			adapter.clearEditSeleIDs();
		}
		if (v.getId() == R.id.add_b) {// 恢复所选
			isDel_f = 1;
			if (num > 0) {
				// Puts the selection count in place of the "A%" marker in the localized text, so 3
				// selected entries turn "A%" into "3".
				String str = Language.Text("QDHYXZTAM", context).replace("A%", "" + sele_list.size());
				dialog = DrawingHomeActivity.isSeleDialog(context, str, this);
			} else {
				Toast.makeText(context, Language.Text("NHMXZ", context), Toast.LENGTH_SHORT).show();
			}
		}
		if (v.getId() == R.id.del_b) {// 删除所选
			isDel_f = 2;
			if (num > 0) {
				String str = Language.Text("QDSCXZTAM", context).replace("A%", "" + sele_list.size());
				dialog = DrawingHomeActivity.isSeleDialog(context, str, this);

			} else {
				Toast.makeText(context, Language.Text("NHMXZ", context), Toast.LENGTH_SHORT).show();
			}
		}
		if (v.getId() == R.id.done_b) {// 对话框确认
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			// Sets the upload flag before any delete is attempted, and it stays set even if every
			// delete fails.
			SPfactory.set(Constants.SQLUpDate, 1, context);// 上传标志
			// Walks every loaded entry and acts only on the ones whose id and getCon pair is in
			// the selection.
			for (int j = 0; j < itemList.size(); j++) {
				for (int jj = 0; jj < itemList.get(j).size(); jj++) {
					// An item counts as selected only when its id and its getCon value were
					// selected together as one pair.
					if (isSelePair(sele_list, groud_g, itemList.get(j).get(jj).getId(), itemList.get(j).get(jj).getCon())) {
						// getCon must hold an integer string. A negative value sets tk_fg, and the
						// value itself is also passed on as _type.
						int _type = Integer.valueOf(itemList.get(j).get(jj).getCon());
						boolean tk_fg = _type < 0;
						// Read again for each entry, so the stored mode chooses between
						// DeletePicture and DeleteDesign at the moment of the call.
						int desigType = SPfactory.getInt(Constants.DESIGN, context);
						ArrayList<Integer> _list = new ArrayList<Integer>();
						_list.add(itemList.get(j).get(jj).getId());
						
						try {
							if (desigType == 0) {
								SelePhotoDate.DeletePicture(context, db, _list, tk_fg, _type, uid, isDel_f);
							} else {
								SelePhotoDate.DeleteDesign(context, db, _list, tk_fg, _type, uid, isDel_f);
							}
						} catch (DbException e) {
							e.printStackTrace();
							// If the database call fails, the entry is left in the list and stays
							// visible.
							continue;
						}
						// 删除界面ID
						itemList.get(j).remove(jj);
						// After remove(jj) the next entry moves into index jj, so stepping back
						// keeps it from being skipped.
						jj--;
					}
				}
			}
			ChangeView(false);
			adapter.clearEditSeleIDs();
			// Row positions change once entries are removed, so all load keys are dropped and
			// every visible row reloads its thumbnails.
			adapter.MyAsyncTask_list.clear();
			adapter.notifyDataSetChanged();
		}
		if (v.getId() == R.id.cancel_b) {// 取消
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}
	}

	/**
	 * Turns a flat list of entries per group into child rows of `column` cells. It also tracks the
	 * selection and starts a thumbnail load per row.
	 */
	public class DrawingDelListAdapter extends BaseExpandableListAdapter {

		private Context context;
		private List<DrawingHoneListBean> groupList;
		private List<List<DrawingHoneListBean>> itemList;
		private int column;// 指定列
		/**
		 * The id half of the selection pairs; index i here belongs with index i in sele_groud_id.
		 */
		private List<Integer> sele_edit_id;
		/**
		 * The getCon half of the selection pairs, kept the same length as sele_edit_id.
		 */
		private List<String> sele_groud_id;
		boolean isEdit;

		public void isEdit(boolean _isEdit) {
			isEdit = _isEdit;
		}

		public List<Integer> getEditSeleIDs() {
			return sele_edit_id;
		}

		public List<String> getgroudSeleIDs() {
			return sele_groud_id;
		}

		public void clearEditSeleIDs() {
			sele_edit_id.clear();
			sele_groud_id.clear();
		}

		int design;// 归档类型
		int w;// 图像宽
		int h;// 图像高

		public DrawingDelListAdapter(Context context, List<DrawingHoneListBean> groupList, List<List<DrawingHoneListBean>> itemList) {
			this.context = context;
			this.groupList = groupList;
			this.itemList = itemList;
			sele_edit_id = new ArrayList<Integer>();

			sele_groud_id = new ArrayList<String>();

			// The mode is read once here, so column, cell size and mask stay fixed for the life of
			// the adapter.
			design = SPfactory.getInt(Constants.DESIGN, context);
			if (design == 0) {// 图库模式
				column = 4;// 每行4个
				w = (int) context.getResources().getDimension(R.dimen.dimens_grid_w);
				h = (int) context.getResources().getDimension(R.dimen.dimens_grid_h);
			} else {// 结构模式
				column = 2;// 每行2个
				// Two cells share the screen width after the margin is taken off, and the height
				// is three quarters of the cell width. Example: width 1080 and a 90 px margin give
				// w = 495 and h = 3*495/4 = 371.
				w = ScreenUtils.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.dimens_30dp);
				w /= 2;
				h = 3 * w / 4;
			}

			// Must run after w, h and design are set, because both bitmaps are sized from them and
			// the mask also depends on design.
			bmp_null = mergeBitmap(w, h);
			bmp_edit = mergeBitmap_edit(w, h);
		}

		Bitmap bmp_null;// 占位背景图
		Bitmap bmp_edit;// 遮罩背景图

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if (itemList.size() > groupPosition) {
				int count = itemList.get(groupPosition).size();
				// Rounds up to whole rows. Example: 9 entries with column 4 gives 9/4 = 2 plus 1
				// for the remainder, so 3 rows.
				count = count / column + (count % column == 0 ? 0 : 1);
				return count;
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return itemList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = Skin.CL(context, R.layout.item_drawing_del_list);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tv_group);
			TextView num_tv = (TextView) convertView.findViewById(R.id.tv_num);
			View arr_v = (View) convertView.findViewById(R.id.arraw_v);
			try {
				textView.setText(groupList.get(groupPosition).getTitle());
				num_tv.setText(groupList.get(groupPosition).getCon());
			} catch (Exception e) {
			}

			// Flips the arrow view by 180 degrees while the group is expanded and resets it when
			// collapsed.
			if (isExpanded) {// 展开时旋转箭头
				arr_v.setRotation(180);
			} else {
				arr_v.setRotation(0);
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// A new row gets its views sized to w×h, its mask bitmap set and its masks hidden. A
			// reused row takes all of these from the holder in its tag.
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = Skin.CL(context, R.layout.item_drawing_del_child_list);
				holder.iv1 = (ImageView) convertView.findViewById(R.id.image_iv_1);
				holder.iv2 = (ImageView) convertView.findViewById(R.id.image_iv_2);
				holder.iv3 = (ImageView) convertView.findViewById(R.id.image_iv_3);
				holder.iv4 = (ImageView) convertView.findViewById(R.id.image_iv_4);

				holder.sele1 = (ImageView) convertView.findViewById(R.id.sele_iv_1);
				holder.sele2 = (ImageView) convertView.findViewById(R.id.sele_iv_2);
				holder.sele3 = (ImageView) convertView.findViewById(R.id.sele_iv_3);
				holder.sele4 = (ImageView) convertView.findViewById(R.id.sele_iv_4);

				holder.image_rl_3 = (RelativeLayout) convertView.findViewById(R.id.image_rl_3);
				holder.image_rl_4 = (RelativeLayout) convertView.findViewById(R.id.image_rl_4);

				WidgetController.setRelativeLayoutViewWH(holder.iv1, w, h);
				WidgetController.setRelativeLayoutViewWH(holder.iv2, w, h);
				WidgetController.setRelativeLayoutViewWH(holder.iv3, w, h);
				WidgetController.setRelativeLayoutViewWH(holder.iv4, w, h);

				WidgetController.setRelativeLayoutViewWH(holder.sele1, w, h);
				WidgetController.setRelativeLayoutViewWH(holder.sele2, w, h);
				WidgetController.setRelativeLayoutViewWH(holder.sele3, w, h);
				WidgetController.setRelativeLayoutViewWH(holder.sele4, w, h);

				// In design mode only two cells per row are used, so the third and fourth cell
				// containers are hidden.
				if (design == 0) {// 图库模式
					holder.image_rl_3.setVisibility(View.VISIBLE);
					holder.image_rl_4.setVisibility(View.VISIBLE);
				} else {// 结构模式
					holder.image_rl_3.setVisibility(View.GONE);
					holder.image_rl_4.setVisibility(View.GONE);
				}

				holder.sele1.setImageBitmap(bmp_edit);
				holder.sele2.setImageBitmap(bmp_edit);
				holder.sele3.setImageBitmap(bmp_edit);
				holder.sele4.setImageBitmap(bmp_edit);

				holder.sele1.setVisibility(View.GONE);
				holder.sele2.setVisibility(View.GONE);
				holder.sele3.setVisibility(View.GONE);
				holder.sele4.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A "group,child" key means a load has already started for this row, so the cells are
			// filled from the beans' current bitmaps. Each mask is shown only if that entry's pair
			// is selected.
			if (MyAsyncTask_list.indexOf(groupPosition + "," + childPosition) != -1) {
				ImageView iv[] = { holder.iv1, holder.iv2, holder.iv3, holder.iv4 };
				ImageView sele[] = { holder.sele1, holder.sele2, holder.sele3, holder.sele4 };
				for (int i = 0; i < column; i++) {
					int number = (column * childPosition + i);
					// Cells beyond the end of the group's list are blanked. Example: 9 entries,
					// row 2 with column 4 covers indexes 8 to 11, and only index 8 exists.
					if (number < itemList.get(groupPosition).size()) {
						DrawingHoneListBean honeList = itemList.get(groupPosition).get(number);

						if (isSelePair(sele_edit_id, sele_groud_id, honeList.getId(), honeList.getCon())) {
							sele[i].setVisibility(View.VISIBLE);
						} else {
							sele[i].setVisibility(View.GONE);
						}
						iv[i].setImageBitmap(honeList.getBmp());
					} else {
						iv[i].setImageBitmap(null);
						sele[i].setVisibility(View.GONE);
					}
				}
			}else {
				// The row has not been loaded yet, so placeholders are shown and a loader is
				// started. Its constructor records the key right away, so binding this row again
				// does not start a second load.
				holder.iv1.setImageBitmap(bmp_null);
				holder.iv2.setImageBitmap(bmp_null);
				holder.iv3.setImageBitmap(bmp_null);
				holder.iv4.setImageBitmap(bmp_null);

				MyAsyncTask myAsyncTask = new MyAsyncTask(holder.iv1, childPosition, groupPosition);
				myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			// Listeners are recreated on every bind because a recycled row view can now stand for
			// a different group and row.
			holder.iv1.setOnClickListener(new MyClick(0, childPosition, groupPosition));
			holder.iv2.setOnClickListener(new MyClick(1, childPosition, groupPosition));
			holder.iv3.setOnClickListener(new MyClick(2, childPosition, groupPosition));
			holder.iv4.setOnClickListener(new MyClick(3, childPosition, groupPosition));
			return convertView;
		}

		/**
		 * Maps a tapped cell back to its entry at column*childPosition+position and toggles that
		 * entry's pair in the selection.
		 */
		private class MyClick implements View.OnClickListener {
			int position;
			int childPosition;
			int groupPosition;

			public MyClick(int position, int childPosition, int groupPosition) {
				super();
				this.position = position;
				this.childPosition = childPosition;
				this.groupPosition = groupPosition;
			}

			@Override
			public void onClick(View v) {
				int number = (column * childPosition + position);
				// Does nothing outside edit mode or on an empty cell of the last row.
				if (number < itemList.get(groupPosition).size() && isEdit) {
					boolean isadd = true;
					for (int i = 0; i < sele_edit_id.size(); i++) {
						if (sele_edit_id.get(i) == itemList.get(groupPosition).get(number).getId()
								&& sele_groud_id.get(i).equals(itemList.get(groupPosition).get(number).getCon())) {
							sele_edit_id.remove(i);
							sele_groud_id.remove(i);
							isadd = false;
						}
					}
					// A pair that was not found and removed above is added, so each tap flips the
					// entry's selected state.
					if (isadd) {
						sele_edit_id.add(itemList.get(groupPosition).get(number).getId());
						sele_groud_id.add(itemList.get(groupPosition).get(number).getCon());
					}
					// Rebinds the rows so the mask over the entry shows or hides.
					notifyDataSetChanged();
				}
			}
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		/**
		 * Holds the "group,child" keys of rows whose thumbnail load has been started, and
		 * getChildView checks it.
		 */
		private List<String> MyAsyncTask_list = new ArrayList<String>();
		public class MyAsyncTask extends AsyncTask<String, Integer, String> {

			int childPosition;
			int groupPosition;
			ImageView iv;
			/**
			 * Copied on the UI thread when the task is built, so the background work reads this
			 * copy and not itemList.
			 */
			List<DrawingHoneListBean> rowList = new ArrayList<DrawingHoneListBean>();

			public MyAsyncTask(ImageView iv, int childPosition, int groupPosition) {
				this.childPosition = childPosition;
				this.groupPosition = groupPosition;
				this.iv = iv;
				MyAsyncTask_list.add(groupPosition + "," + childPosition);
				for (int i = 0; i < column; i++) {
					int number = (column * childPosition + i);
					if (number < itemList.get(groupPosition).size()) {
						rowList.add(itemList.get(groupPosition).get(number));
					}
				}
			}

			@Override
			protected String doInBackground(String... arg0) {

				for (int i = 0; i < column; i++) {
					if (i < rowList.size()) {
						DrawingHoneListBean honeList = rowList.get(i);
						if (design == 0) {// 图库模式
							// In library mode the thumbnail is decoded from a file under the app's
							// files folder. If that file is missing, the entry's bitmap stays as
							// it was.
							final String _path = FileMassege.getFilesDir() + Constants.V11NAIL + honeList.getCover();
							if (FileMassege.fileIsExists(_path)) {
								try {
									honeList.setBmp(BmpResourceAsyncTask.onCreateIco(context, _path));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {// 结构模式
							try {
								// Opens a DbUtils from DBLIB here in the background work, for each
								// entry, rather than using the activity's db field.
								DbUtils dbUtils=DBLIB.DB(context);
								
								Bitmap bitmap = SelePhotoDate.getCoverfileShowNum(context, dbUtils, honeList.getId(), 4, 3, 0f);
								honeList.setBmp(bitmap);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Rebinds the list so the row shows the bitmaps just stored in its beans.
				notifyDataSetChanged();
			}

		}

		/**
		 * listing优化
		 */

		public final class ViewHolder {

			/**
			 * 图片
			 */
			ImageView sele1;
			ImageView sele2;
			ImageView sele3;
			ImageView sele4;
			ImageView iv1;
			ImageView iv2;
			ImageView iv3;
			ImageView iv4;
			RelativeLayout image_rl_3;
			RelativeLayout image_rl_4;
		}

		/**
		 * Builds the placeholder by scaling the skin's transparent background to the cell size
		 * w×h.
		 */
		public Bitmap mergeBitmap(int w, int h) {
			Resources resources = context.getResources();
			Bitmap tk_default_bmp = BitmapFactory.decodeResource(resources, Skin.C(context, R.mipmap.back_tran_bg));
			tk_default_bmp = ImageUtil.zoomBitmap(tk_default_bmp, w, h);
			return tk_default_bmp;
		}

		/**
		 * Draws the selection mask. The background is scaled to w×h and the check icon, scaled to
		 * the 30dp size, is centred on it. Example: w = 495, h = 371 and a 90 px icon give an
		 * offset of (202, 140). In library mode a frame image is then overlaid with
		 * ImageUtil.mergeBitmap_alpha.
		 */
		public Bitmap mergeBitmap_edit(int w, int h) {
			Resources resources = context.getResources();
			Bitmap tk_edit_bg = BitmapFactory.decodeResource(resources, Skin.C(context, R.mipmap.back_tran_bg));// 遮罩

			Bitmap tk_default_bmp = BitmapFactory.decodeResource(resources, Skin.C(context, R.mipmap.icon_check_baise));// 白色对号

			Bitmap bitmap = Bitmap.createBitmap(w, h, tk_edit_bg.getConfig());
			int dian = (int) context.getResources().getDimension(R.dimen.dimens_30dp);// 对号尺寸
			Canvas cv = new Canvas(bitmap);

			cv.drawBitmap(ImageUtil.zoomBitmap(tk_edit_bg, w, h), 0, 0, null);// 遮罩背景
			cv.drawBitmap(ImageUtil.zoomBitmap(tk_default_bmp, dian, dian), (w - dian) / 2, (h - dian) / 2, null);// 白色对号居中
			if (design == 0) {// 图库模式
				Bitmap tk_fg = BitmapFactory.decodeResource(resources, R.mipmap.zhijiakuang);// 指甲框
				bitmap = ImageUtil.mergeBitmap_alpha(bitmap, tk_fg, context);// 叠加指甲框
				return bitmap;
			} else {
				return bitmap;
			}
		}

	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press, not on key repeats. In edit mode it leaves edit mode
		// and clears the selection; otherwise it closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isEdit) {
				ChangeView(false);
				adapter.clearEditSeleIDs();
			} else
				finish();
		}
		// Returns false for every key and does not call super.
		return false;
	}

	/**
	 * Loads the deleted groups and their entries once, for the mode stored in SPfactory. It gets a
	 * dialog from HttpGet.HttpDialog in its constructor and dismisses it when done.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, String> {
		TipsDialog dialog = null;
		List<DrawingHoneListBean> groups = new ArrayList<DrawingHoneListBean>();
		List<List<DrawingHoneListBean>> items = new ArrayList<List<DrawingHoneListBean>>();

		public MyAsyncTask() {
			dialog = HttpGet.HttpDialog(context);
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// These are task-local lists. They replace the adapter's lists on the UI thread in
				// onPostExecute, just before notifyDataSetChanged.

				int desigType = SPfactory.getInt(Constants.DESIGN, context);
				if (desigType == 0) {
					
					groups.addAll(SelePhotoDate.getDelResourceTuKu(context, db, uid));
					
					for (int j = 0; j < groups.size(); j++) {
						List<DrawingHoneListBean> list = null;

						// One query per group, so items[j] always belongs to groups[j].
						list = SelePhotoDate.getDelResourceimg(context, db, uid, groups.get(j).getId());
						items.add(list);
					}
				} else {
					
					groups.addAll(SelePhotoDate.getDelDesignTuKu(context, db, uid));

					
					for (int j = 0; j < groups.size(); j++) {
						List<DrawingHoneListBean> list = null;
						list = SelePhotoDate.getDelDesignTuKuimg(context, db, uid, groups.get(j).getId());
						items.add(list);
					}
				}

			} catch (DbException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Replaces the shared lists' contents on the UI thread, and only then tells the
			// adapter to redraw.
			groupList.clear();
			groupList.addAll(groups);
			itemList.clear();
			itemList.addAll(items);
			adapter.notifyDataSetChanged();
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}

	}
}
