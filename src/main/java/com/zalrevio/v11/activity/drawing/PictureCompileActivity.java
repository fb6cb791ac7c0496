/*
 * Shows the picture library as a row of tabs above two grids, and lets the user select items and
 * change their status. The intent's mode and source pick the view: in onCreate, mode acts as the
 * parent group id and source as the tab index for selectTab. With mode 0 the row starts with three
 * fixed tabs (collections, custom and record) ahead of the groups. selectTab highlights one tab
 * and loadResources fills resourceList or groupList, which the two adapters share. Taps on grid
 * items go through toggleSelection into selectedResources or selectedGroups and update the count
 * text. The dialogs and the restore and mark methods act on those selections, and onAdd or
 * onDelete start that flow.
 */
package com.zalrevio.v11.activity.drawing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.GroupAdapter;
import com.zalrevio.v11.adapter.ResourceAdapter;
import com.zalrevio.v11.common.Constants;
import com.zalrevio.v11.model.SelectedItem;
import com.zalrevio.v11.parser.JsonParser;
import com.zalrevio.v11.util.DensityUtil;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;
import t.lib.group;
import t.lib.resource;

public class PictureCompileActivity extends Activity {

	/**
	 * Taken from EXTRA_MODE. When non-zero it is the parent id whose groups form the tab row, and
	 * no fixed tabs are added.
	 */
	int mode = 0;
	/** 0 -> all 1 -> deleted 2 -> record **/
	int source = 0;

	/**
	 * True in the record tab; loadResources sets it on every load, and initViews sets it at
	 * startup.
	 */
	public boolean showingRecord;
	/**
	 * Running count of selected groups, changed by ±1 in toggleSelection and shown in the add and
	 * delete dialogs. It is not reset when tabs change.
	 */
	private int groupCount = 0;
	private int resourceCount = 0;
	private ImageView coverView;
	private TextView countText;
	private DbUtils db;
	private LinearLayout container;
	Button leftButton;
	Button rightButton;
	private GridView resourceGrid;
	private GridView groupGrid;

	/**
	 * Holds the last list that DBLIB returned for a resource tab; the grid shows a copy of it in
	 * resourceList.
	 */
	private List pageResources = null;
	/**
	 * The two selection lists are shared with the adapters, which receive the same list objects in
	 * initViews.
	 */
	private List selectedResources = null;
	private List selectedGroups = null;

	private List resourceList;
	private List groupList;

	private ResourceAdapter resourceAdapter;
	private GroupAdapter groupAdapter;

	ConfirmDialog dialog;
	String owner = "0";

	/**
	 * The inflater argument is not used. It clears the tab row and, when mode is non-zero,
	 * rebuilds it from the groups under that parent.
	 */
	private void reloadGroups(LayoutInflater inflater) throws DbException {
		container.removeAllViews();
		if (mode != 0) {
			loadGroupViews(mode);
		}
	}

	private void initViews() {

		showingRecord = true;

		container = (LinearLayout) findViewById(R.id.container);
		resourceGrid = (GridView) findViewById(R.id.resource_grid);
		groupGrid = (GridView) findViewById(R.id.group_grid);
		coverView = (ImageView) findViewById(R.id.cover_image);
		countText = (TextView) findViewById(R.id.resource_count);

		leftButton = (Button) findViewById(R.id.left);
		rightButton = (Button) findViewById(R.id.right);

		resourceList = new ArrayList();
		groupList = new ArrayList();
		selectedResources = new ArrayList();
		selectedGroups = new ArrayList();

		resourceAdapter = new ResourceAdapter(this, resourceList,
				selectedResources);
		groupAdapter = new GroupAdapter(this, groupList, selectedGroups);

		resourceGrid.setAdapter(resourceAdapter);
		groupGrid.setAdapter(groupAdapter);

		// Both extras default to 0, which gives the all-groups row with the three fixed tabs.
		mode = getIntent().getIntExtra(Constants.EXTRA_MODE, 0);
		source = getIntent().getIntExtra(Constants.EXTRA_SOURCE, 0);

		// In the deleted view (mode 0, source 1) the left button reads "unchoose"; all other views
		// show "all choose".
		if (mode == 0 && source == 1) {
			leftButton.setText(getString(R.string.unchoose));
		} else {
			leftButton.setText(getString(R.string.all_choose));
		}
	}

	/**
	 * 绑定封面点击事件
	 * 
	 */
	public void bindCoverClick() {
		coverView.setOnClickListener(new CoverClickListener(this));
	}

	/**
	 * This builds the same dialog as showDialog below, but wires its buttons to
	 * ConfirmClickListener and DismissClickListener; showDialog uses OkClickListener and
	 * CancelClickListener.
	 */
	private void showConfirmDialog(String title, int gravity, int ok,
			int cancel, int layout, int message, int background) {

		dialog = ConfirmDialog.create(PictureCompileActivity.this, layout, gravity,
				background);
		((TextView) dialog.findViewById(message)).setText(title);
		Button confirm = (Button) dialog.findViewById(ok);
		Button cancelButton = (Button) dialog.findViewById(cancel);
		confirm.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new DismissClickListener(this));
		dialog.show();
	}

	private void showDialog(String title, int gravity, int ok, int cancel,
			int layout, int message, int background) {

		dialog = ConfirmDialog.create(PictureCompileActivity.this, layout, gravity,
				background);
		((TextView) dialog.findViewById(message)).setText(title);
		Button confirm = (Button) dialog.findViewById(ok);
		Button cancelButton = (Button) dialog.findViewById(cancel);
		confirm.setOnClickListener(new OkClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		dialog.show();
	}

	/**
	 * 加载资源文件
	 * 
	 * @param groupId
	 * @param tabId
	 * @throws DbException
	 */
	private void loadResources(int groupId, int tabId) throws DbException {

		// Both lists are cleared first, so a tab shows only one grid's data. showingRecord becomes
		// true only in the record branch.
		showingRecord = false;
		resourceList.clear();
		groupList.clear();

		// With a real group id, tabId goes to getResource unchanged.
		if (groupId != 0) {
			pageResources = DBLIB.getResource(PictureCompileActivity.this, db,
					groupId, tabId, owner);
			resourceList.addAll(pageResources);
		} else if (tabId >= 3) {
			pageResources = DBLIB.getResource(PictureCompileActivity.this, db,
					groupId, tabId - 3, owner);
			resourceList.addAll(pageResources);
		} else if (tabId == 0) {
			pageResources = DBLIB.getAllResource(PictureCompileActivity.this,
					db, owner);
			resourceList.addAll(pageResources);
		} else if (tabId == 1) {

			// The deleted tab fills groupList rather than resourceList, so items show in the group
			// grid and toggleSelection treats them as SelectedItem.
			groupList.addAll(DBLIB.getDelResource(PictureCompileActivity.this,
					db, owner));
		} else if (tabId == 2) {
			showingRecord = true;
			pageResources = DBLIB.getRecord(PictureCompileActivity.this, db,
					owner);
			resourceList.addAll(pageResources);
		}

		// Both adapters are notified because either list may have been emptied.
		resourceAdapter.notifyDataSetChanged();
		groupAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		setContentView(R.layout.picture_compile);

		owner = JsonParser.parseUser(PrefUtils.getString(Constants.KEY_USER_INFO, this))
				.getUserId();
		db = DBLIB.DB(this);
		initViews();
		bindCoverClick();

		try {
			if (mode != 0) {
				// mode != 0 builds the tab row for that parent without fixed tabs; mode 0 builds
				// the top-level row with the three fixed tabs.
				reloadGroups(getLayoutInflater());
			} else {
				loadGroupViews(0);
			}
			selectTab(mode, source);

			// The record view (mode 0, source 2) hides both action buttons; toggleSelection also
			// ignores taps there.
			if (mode == 0 && source == 2) {
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换资源Tab
	 * 
	 * @throws DbException
	 * 
	 */
	public void selectTab(int groupId, int tabId) throws DbException {

		// Each tab's ImageView was given its own index as its id in loadGroupViews, so
		// findViewById(i) inside child i finds that tab's cover.
		if (container.getChildCount() > 0) {

			// 恢复所有Tab默认状态
			for (int i = 0; i < container.getChildCount(); i++) {
				ImageView cursor = (ImageView) container.getChildAt(i)
						.findViewById(i);
				if (cursor != null) {
					// The tab whose index equals tabId gets the "selected" size and a green ring;
					// every other tab goes back to the "normal" size and a white ring.
					if (i == tabId) {
						DensityUtil.setSize(cursor, (int) this.getResources()
								.getDimension(R.dimen.selected),
								(int) this.getResources().getDimension(
										R.dimen.selected));
						cursor.setBackgroundResource(R.drawable.green_ring);
					} else {
						DensityUtil.setSize(cursor, (int) this.getResources()
								.getDimension(R.dimen.normal),
								(int) this.getResources().getDimension(
										R.dimen.normal));
						cursor.setBackgroundResource(R.drawable.white_ring);
					}
				}
			}
		}

		// 加载资源结构
		loadResources(groupId, tabId);
	}

	public void bindItemClick(ImageView item) {
		item.setOnClickListener(new ItemClickListener(this));
	}

	public void loadCover(ImageView item, int id, List groups)
			throws DbException {
		// id is an index into groups, not a database id; the cover is loaded for that group's own
		// id.
		item.setImageBitmap(DBLIB.getCoverfile(PictureCompileActivity.this, db,
				((group) groups.get(id)).getId(), 1, 1, 0.1f));
	}

	/**
	 * 加载素材部分资源效果
	 * 
	 * @param parentId
	 * @throws DbException
	 */
	public void loadGroupViews(int parentId) throws DbException {

		// This local count shadows the groupCount field, which holds the selection count.
		List groups = DBLIB.getGroup(PictureCompileActivity.this, db, parentId, owner);
		// 取得Group的数量
		int groupCount = groups.size();

		// Example: mode 0 with 2 groups gives 5 tabs. Indexes 0 to 2 are the fixed icons, and 3
		// and 4 show covers of groups 0 and 1.
		if (mode == 0) {
			// 增加默认3按钮
			groupCount += 3;
		}

		// 加载各个Grid
		for (int i = 0; i < groupCount; i++) {
			View item = getLayoutInflater().inflate(R.layout.tab_item, null);
			ImageView itemCover = (ImageView) item.findViewById(R.id.cover);
			// The tab index becomes the view id; selectTab and the item click listener rely on it
			// to find and tell the tabs apart.
			itemCover.setId(i);

			if (mode == 0) {
				if (i == 0) {
					itemCover.setImageResource(R.drawable.gallery_collections);
				} else if (i == 1) {
					itemCover.setImageResource(R.drawable.gallery_custom);
				} else if (i == 2) {
					itemCover.setImageResource(R.drawable.gallery_record);
				} else {
					loadCover(itemCover, i - 3, groups);
				}
			} else {
				loadCover(itemCover, i, groups);
			}

			bindItemClick(itemCover);
			container.addView(item);
		}
	}

	/**
	 * Toggles by matching both id and type. It returns true when an existing entry was removed and
	 * false when the item was added, and toggleSelection turns this into -1 or +1.
	 */
	public boolean toggleGroup(SelectedItem selected) {
		boolean notified = false;
		int refId = selected.getId();
		int type = selected.getType();

		for (int i = 0; i < this.selectedGroups.size(); i++) {
			if (refId == ((SelectedItem) selectedGroups.get(i)).getId()
					&& type == ((SelectedItem) selectedGroups.get(i)).getType()) {
				selectedGroups.remove(i);
				notified = true;
				return notified;
			}
		}
		selectedGroups.add(selected);
		return notified;
	}

	public boolean toggleResource(resource gallery) {
		boolean notified = false;
		for (int i = 0; i < selectedResources.size(); i++) {
			// A resource counts as the same one only when both file_id and id match.
			if (gallery.getFile_id() == ((resource) selectedResources
					.get(i)).getFile_id()
					&& gallery.getId() == ((resource) selectedResources
							.get(i)).getId()) {
				selectedResources.remove(i);
				notified = true;
				return notified;
			}
		}
		selectedResources.add(gallery);
		return notified;
	}

	public void toggleSelection(int id) {
		// Selection is disabled only in the record view (mode 0, source 2). The deleted view
		// toggles groups; every other view toggles resources.
		if (mode != 0 || source != 2) {

			if (mode == 0 && source == 1) {

				// id is the grid position in groupList. In the deleted view groupList holds
				// SelectedItem values, hence the cast.
				if (toggleGroup((SelectedItem) groupList.get(id))) {
					groupCount--;
				} else {
					groupCount++;
				}

				// The group count is shown after the ids and length strings and a colon. The
				// resource count below sits between the length and gl strings.
				countText.setText(new StringBuilder(
						String.valueOf(getString(R.string.ids)))
						.append(getString(R.string.length)).append(":")
						.append(groupCount).toString());
			} else {

				if (toggleResource((resource) resourceList.get(id))) {
					resourceCount--;
				} else {
					resourceCount++;
				}

				countText.setText(new StringBuilder(
						String.valueOf(getString(R.string.length)))
						.append(resourceCount)
						.append(getString(R.string.gl)).toString());
			}
		}
	}

	/**
	 * 将选中resource的状态设为0
	 * 
	 * @throws DbException
	 * 
	 */
	public void restoreSelected() throws DbException {

		for (int i = 0; i < selectedResources.size(); i++) {
			// An id of 0 is treated as a file-level entry: the gallery row with that file_id and
			// every resource row sharing the file_id get status 0.
			if (((resource) selectedResources.get(i)).getId() == 0) {
				gallery f = (gallery) db.a(
						Selector
								.a(gallery.class)
								.a("id",
										"=",
										((resource) selectedResources.get(i))
												.getFile_id()));
				f.setStatus(0);
				db.a(f, "status");
				List rs = db.b(Selector
						.a(resource.class)
						.a("file_id",
								"=",
								((resource) selectedResources.get(i))
										.getFile_id()));
				for (int j = 0; j < rs.size(); j++) {
					resource r = (resource) rs.get(j);
					r.setStatus(0);
					db.a(r, "status");
				}
			} else {
				// Otherwise only the single resource row with this id gets status 0.
				resource r = (resource) db.a(Selector
						.a(resource.class)
						.a("id",
								"=",
								((resource) selectedResources.get(i))
										.getId()));
				r.setStatus(0);
				db.a(r, "status");
			}
		}
	}

	/**
	 * 将选中项的状态设为2
	 * 
	 * @throws DbException
	 * 
	 */
	public void markPending() throws DbException {
		for (int i = 0; i < selectedGroups.size(); i++) {
			// Type 0 items are groups: each resource queried by group_id, type "0" and status "0"
			// is set to 2. Any other type is a gallery id whose row is set to 2.
			if (((SelectedItem) selectedGroups.get(i)).getType() == 0) {
				List gs = db.b(Selector
						.a(resource.class)
						.a("group_id",
								"=",
								((SelectedItem) selectedGroups.get(i))
										.getId()).b("type", "=", "0")
						.b("status", "=", "0"));
				for (int j = 0; j < gs.size(); j++) {
					resource _r = (resource) gs.get(j);
					_r.setStatus(2);
					db.a(_r, "status");
				}
			} else {
				gallery a = (gallery) db.a(Selector
						.a(gallery.class).a("id", "=",
								((SelectedItem) selectedGroups.get(i))
										.getId()));
				a.setStatus(2);
				db.a(a, "status");
			}
		}
	}

	/**
	 * 将选中项的状态设为1
	 * 
	 * @throws DbException
	 */
	public void restoreAll() throws DbException {

		for (int i = 0; i < selectedGroups.size(); i++) {
			if (((SelectedItem) selectedGroups.get(i)).getType() == 0) {
				// The group row is looked up with type "2" first and then with type "4". If
				// neither is found, the group row is left alone, but its resources are still
				// processed.
				group k = (group) db.a(Selector
						.a(group.class).a("id", "=",
								((SelectedItem) selectedGroups.get(i))
										.getId()).b("type", "=", "2"));
				if (k == null) {
					k = (group) db.a(Selector
							.a(group.class).a("id", "=",
									((SelectedItem) selectedGroups.get(i))
											.getId()).b("type", "=", "4"));
				}
				if (k != null) {
					k.setStatus(1);
					db.a(k, "status");
				}
				// The same group_id, type "0" and status "0" query as markPending. Each resource
				// found is set to 1, and so is the gallery row named by its file_id.
				List resources = db.b(Selector
						.a(resource.class)
						.a("group_id",
								"=",
								((SelectedItem) selectedGroups.get(i))
										.getId()).b("type", "=", "0")
						.b("status", "=", "0"));
				for (int j = 0; j < resources.size(); j++) {
					resource _r = (resource) resources.get(j);
					_r.setStatus(1);
					db.a(_r, "status");

					// 恢复对应的gallery
					gallery a = (gallery) db.a(Selector
							.a(gallery.class).a("id", "=",
									_r.getFile_id()));
					a.setStatus(1);
					db.a(a, "status");
				}
			} else {
				gallery a = (gallery) db.a(Selector
						.a(gallery.class).a("id", "=",
								((SelectedItem) selectedGroups.get(i))
										.getId()));
				a.setStatus(1);
				db.a(a, "status");
			}
		}
	}

	public void onAdd(View v) {
		if (mode == 0 && source == 1) {
			// The deleted view confirms adding the selected groups through a dialog. The other
			// views start AddPictureActivity straight away.
			showDialog(new StringBuilder(String.valueOf(getString(R.string.add_tip)))
					.append(groupCount).append(getString(R.string.s))
					.toString(), 17, R.id.ok, R.id.cancel,
					R.layout.confirm_add, R.id.des, 0);

		} else {
			// File ids are wrapped as "i" + id + "d" and joined, e.g. ids 5 and 12 give "i5di12d";
			// an empty selection gives "".
			StringBuffer resourceStr = new StringBuffer();
			for (int i = 0; i < selectedResources.size(); i++) {
				resourceStr.append("i"+((resource) selectedResources.get(i))
						.getFile_id()+"d");
			}

			Intent intent = new Intent(this, AddPictureActivity.class);
			intent.putExtra(Constants.EXTRA_FILE_IDS, resourceStr.toString());
			startActivity(intent);
		}
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The message uses the group count in the deleted view and the resource count in the others.
	 */
	public void onDelete(View v) {
		if (mode == 0 && source == 1) {
			showConfirmDialog(new StringBuilder(String.valueOf(getString(R.string.ds)))
					.append(groupCount).append(getString(R.string.s))
					.toString(), 17, R.id.ok, R.id.cancel,
					R.layout.confirm_del, R.id.des, 0);
		} else {
			showConfirmDialog(new StringBuilder(String.valueOf(getString(R.string.ds)))
					.append(resourceCount).append(getString(R.string.s))
					.toString(), 17, R.id.ok, R.id.cancel,
					R.layout.confirm_del, R.id.des, 0);
		}

		// The refresh flag is set when the dialog is shown, whether or not the user confirms it.
		PrefUtils.putInt(Constants.KEY_REFRESH, 1, this);
	}

}
