/*
 * Provides an Android screen for editing design pictures, driven by a `type` and `subType` read
 * from the launching Intent. It builds a row of tab icons and fills two grids from the database
 * through `DBLIB`: `pictureGrid` shows design groups and `designGrid` shows deleted items. Taps
 * add or remove entries in `selectedGroups` or `selectedItems`, and these lists are shared with
 * the grid adapters. The action buttons open a delete or recover dialog, or start
 * `DesignAddPictureActivity` with the selected group ids. Elsewhere, group and resource rows are
 * moved between `status` values 0, 1 and 2 through `DbUtils`. `onCreate` must set `ownerId` and
 * `dbHelper` before `initViews`, because the adapters and every query use them.
 */
package com.zalrevio.v11.activity.drawing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.DeletedPictureAdapter;
import com.zalrevio.v11.adapter.PictureGroupAdapter;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.model.SelectedItem;
import com.zalrevio.v11.parser.JsonParser;
import com.zalrevio.v11.util.DensityUtil;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.group;
import t.lib.resource;

/**
 *  效果图 编辑
 *  subType: 0/1/2 all/deleted/record, 3 and above a design group
 */
public class DesignPictureCompileActivity extends Activity {
	/**
	 * Read from `EXTRA_TYPE` in `initViews`; 0 selects the combined view, where three fixed tabs
	 * come before the group tabs.
	 */
	int type = 0; // group type
	/**
	 * Tab index: for type 0, tabs 0, 1 and 2 are all, deleted and record, and 3 and up are groups.
	 * It decides which list is filled and what the action button says.
	 */
	int subType = 0; // selected tab
	private LinearLayout pictureContainer;
	private GridView pictureGrid;
	private GridView designGrid;
	private PictureGroupAdapter pictureAdapter;
	private DeletedPictureAdapter deletedAdapter;
	private ImageView previewImage;
	private TextView countText;
	private DbUtils dbHelper;
	/**
	 * Backs `pictureAdapter`, so `loadDesigns` clears and refills it in place rather than
	 * replacing it, keeping the adapter's reference valid.
	 */
	private List designs; // shown designs
	/**
	 * Backs `deletedAdapter`; it is filled only on the deleted tab (type 0, subType 1).
	 */
	private List deletedDesigns;// deleted picture data
	Button actionButton; // action button
	Button secondButton; // second action button
	ConfirmDialog dialog; // confirm dialog
	/**
	 * Goes up or down with each toggle in `selectedGroups`; shown in `countText` and the delete
	 * dialog message.
	 */
	private int selectedCount = 0; // selected count
	/**
	 * Same as `selectedCount`, but for `selectedItems` on the deleted tab.
	 */
	private int selectedDeleteCount = 0; // selected delete count
	/**
	 * Last group list loaded by `loadDesigns`; it is not reassigned when the deleted tab loads.
	 */
	private List currentGroups = null;
	/**
	 * Handed to `pictureAdapter`, so the adapter sees the same selection that
	 * `toggleSelectedGroup` edits.
	 */
	private List selectedGroups = null; // selected group list
	/**
	 * Handed to `deletedAdapter`; edited by `toggleSelectedItem`.
	 */
	private List selectedItems = null; // selected item list
	/**
	 * Replaced in `onCreate` by the parsed user id, and passed to every `DBLIB` query.
	 */
	String ownerId = "0";

	// add tab
	private void refreshPictures(LayoutInflater inflater) throws DbException {
		// Clears old tabs before rebuilding, so repeated calls do not duplicate icons.
		pictureContainer.removeAllViews();
		// Group tabs are rebuilt here only for a nonzero type; `onCreate` builds the type-0 row
		// itself.
		if (type != 0) {
			populateGroups(type);
		}
	}

	/**
	 * Builds the delete confirmation from `layoutId`, writes `message` into `textId`, wires the
	 * two buttons to `DialogConfirmListener` and `DialogCancelListener`, and keeps the dialog in
	 * the `dialog` field.
	 */
	private void showConfirmDialog(String message, int gravity, int confirmId,
			int cancelId, int layoutId, int textId, int style) {
		dialog = ConfirmDialog.create(this, layoutId, gravity, style);
		TextView messageText = (TextView) dialog.findViewById(textId);
		messageText.setText(message);
		Button messageConfirm = (Button) dialog.findViewById(confirmId);
		Button messageCancel = (Button) dialog.findViewById(cancelId);
		messageConfirm.setOnClickListener(new DialogConfirmListener(this));
		messageCancel.setOnClickListener(new DialogCancelListener(this));
		dialog.show();
	}

	/**
	 * Empties both lists, then fills one of them by tab. For example, type 0 with subType 4 calls
	 * `getDesign` with subType 1, the second group tab.
	 */
	private void loadDesigns(int type, int subType) throws DbException {
		designs.clear();
		deletedDesigns.clear();
		if (type != 0) {
			currentGroups = DBLIB.getDesign(this, dbHelper, type, subType, ownerId);
			designs.addAll(currentGroups);
		} else {
			// The first three tabs are fixed entries, so group tabs are shifted back by 3.
			if(subType>=3){
				currentGroups = DBLIB.getDesign(this, dbHelper, type, subType-3, ownerId);
				designs.addAll(currentGroups);
			}else{
				if (subType == 0) {
					currentGroups = DBLIB.getAllDesign(this, dbHelper, ownerId);
					designs.addAll(currentGroups);
				} else if (subType == 1) {
					// The deleted tab fills only `deletedDesigns`, so `pictureGrid` is left empty.
					deletedDesigns.addAll(DBLIB.getDelDesign(this, dbHelper,
							ownerId));
				} else if (subType == 2) {
					currentGroups = DBLIB.getRecordDesign(this, dbHelper,
							ownerId);
					designs.addAll(currentGroups);
				}
			}
		}

		// Both adapters are notified because either list may have been emptied.
		pictureAdapter.notifyDataSetChanged();
		deletedAdapter.notifyDataSetChanged();
	}

	/**
	 * Same construction as `showConfirmDialog`, but uses the second listener pair; `onAdd` uses it
	 * for the recover dialog.
	 */
	private void showSelectDialog(String message, int gravity, int confirmId,
			int cancelId, int layoutId, int textId, int style) {
		dialog = ConfirmDialog.create(this, layoutId, gravity, style);
		TextView messageText = (TextView) dialog.findViewById(textId);
		messageText.setText(message);
		Button messageConfirm = (Button) dialog.findViewById(confirmId);
		Button messageCancel = (Button) dialog.findViewById(cancelId);
		messageConfirm.setOnClickListener(new DialogConfirmListener2(this));
		messageCancel.setOnClickListener(new DialogCancelListener2(this));
		dialog.show();
	}

	/**
	 * The lists are created before the adapters because the adapters keep references to them;
	 * `dbHelper` must already be set.
	 */
	private void initViews() {
		pictureContainer = (LinearLayout) findViewById(R.id.tabContainer);
		pictureGrid = (GridView) findViewById(R.id.pictureGrid);
		designGrid = (GridView) findViewById(R.id.designGrid);
		previewImage = (ImageView) findViewById(R.id.previewImage);
		countText = (TextView) findViewById(R.id.countText);
		actionButton = (Button) findViewById(R.id.actionButton);
		secondButton = (Button) findViewById(R.id.secondButton);

		designs = new ArrayList();
		deletedDesigns = new ArrayList();
		selectedGroups = new ArrayList();
		selectedItems = new ArrayList();
		pictureAdapter = new PictureGroupAdapter(this, designs, selectedGroups,
				dbHelper);
		deletedAdapter = new DeletedPictureAdapter(this, deletedDesigns,
				selectedItems);
		pictureGrid.setAdapter(pictureAdapter);
		designGrid.setAdapter(deletedAdapter);
		// Both values default to 0 when the Intent lacks them.
		type = getIntent().getIntExtra(Constants.EXTRA_TYPE, 0);
		subType = getIntent().getIntExtra(Constants.EXTRA_SUB_TYPE, 0);

		// On the deleted tab the action button recovers items; on every other tab it deletes.
		if (type == 0 && subType == 1) {
			actionButton.setText(getString(R.string.recovery));
		} else {
			actionButton.setText(getString(R.string.s_delete));
		}
		pictureGrid.setNumColumns(2);

	}

	/**
	 * Lets a tap on the preview image be handled by `PreviewClickListener`.
	 */
	public void setupPreviewClick() {
		previewImage.setOnClickListener(new PreviewClickListener(this));
	}

	/*
	 * click item
	 */
	public void toggleItem(int position) {
		// disable click in already group
		if (type == 0 && subType == 2) {

		} else {
			// On the record tab (type 0, subType 2) the outer branch ignores taps. On the deleted
			// tab, the item at `position` in `deletedDesigns` is toggled.
			if (type == 0 && subType == 1) // drawing delete item
			{
				// if selected, remove from list
				// else add to list.
				if (toggleSelectedItem((SelectedItem) deletedDesigns
						.get(position))) {
					// `toggleSelectedItem` returns true when the item was already selected and is
					// now removed, so the count drops.
					selectedDeleteCount--;
				} else {
					selectedDeleteCount++;
				}
				countText.setText(getString(R.string.trash)
						+ getString(R.string.selected) + ":"
						+ selectedDeleteCount);

			} else // design item
			{
				// if selected, remove from list
				// else add to list.
				if (toggleSelectedGroup((group) designs.get(position))) {
					// True from `toggleSelectedGroup` means the group was deselected.
					selectedCount--;
				} else {
					selectedCount++;
				}
				// Refreshed on every tap so the label matches the selection list size.
				countText.setText(getString(R.string.selected) + selectedCount
						+ getString(R.string.items));
			}

		}
	}

	/*
	 * click tab
	 */
	public void selectTab(int type, int subType) throws DbException {
		// change tab background.
		if (pictureContainer.getChildCount() > 0) {
			// `populateGroups` gave each tab icon an id equal to its index, so `findViewById(i)`
			// finds child `i`'s icon. For example, subType 3 highlights the fourth tab.
			for (int i = 0; i < pictureContainer.getChildCount(); i++) {
				View pictureView = pictureContainer.getChildAt(i);
				ImageView pictureImage = (ImageView) pictureView
						.findViewById(i);
				if (pictureImage != null) {
					if (i == subType) {
						// The selected tab is sized with `selected_width` and gets the selected
						// drawable; the others revert to `selector_width` and the selector.
						DensityUtil.setSize(pictureImage, (int) (getResources()
								.getDimension(R.dimen.selected_width)),
								(int) (getResources()
										.getDimension(R.dimen.selected_width)));
						pictureImage.setBackgroundResource(R.drawable.selected);

					} else {
						DensityUtil.setSize(pictureImage, (int) (getResources()
								.getDimension(R.dimen.selector_width)),
								(int) (getResources()
										.getDimension(R.dimen.selector_width)));
						pictureImage.setBackgroundResource(R.drawable.btn_selector);
					}

				}
			}
		}
		// load designs of the selected tab
		loadDesigns(type, subType);
	}

	/**
	 * Routes tab taps to `PictureItemClickListener`.
	 */
	public void bindItemClick(ImageView imageView) {
		imageView.setOnClickListener(new PictureItemClickListener(this));
	}

	/**
	 * `index` is the position in the group list, not the tab position; it reads a 0.1-scaled cover
	 * for that group's id.
	 */
	public void loadCover(ImageView imageView, int index, List groups)
			throws DbException {
		imageView.setImageBitmap(DBLIB.getCoverfile(this, dbHelper,
				((group) groups.get(index)).getId(), 1, 1, 0.1f));
	}

	/**
	 * Matches by id only, removes the first match and returns true; otherwise it appends and
	 * returns false. For example, with ids [5, 8], toggling 8 leaves [5] and returns true, and
	 * toggling 9 gives [5, 9] and returns false.
	 */
	public boolean toggleSelectedItem(SelectedItem sItem) {
		int itemId = sItem.getId();
		boolean removed = false;
		for (int i = 0; i < selectedItems.size(); i++) {
			if (itemId == ((SelectedItem) selectedItems.get(i)).getId()) {
				selectedItems.remove(i);
				removed = true;
				break;
			}
		}
		if (!removed) {
			// add
			selectedItems.add(sItem);
		}
		return removed;
	}

	/**
	 * Requires both `parent_id` and `id` to match, so the same id under two parents counts as two
	 * selections.
	 */
	public boolean toggleSelectedGroup(group groupItem) {
		boolean removed = false;
		for (int i = 0; i < selectedGroups.size(); i++) {
			if (groupItem.getParent_id() == ((group) selectedGroups.get(i))
					.getParent_id()
					&& groupItem.getId() == ((group) selectedGroups.get(i)).getId()) {
				selectedGroups.remove(i);
				removed = true;
				break;
			}
		}
		if (!removed) {
			// add
			selectedGroups.add(groupItem);
		}
		return removed;
	}

	/**
	 * Sets `status` to 0 for each selected group. For type 0, it first checks whether the group's
	 * parent has type 4: if it does, only the group's type-7 resource with status "1" is reset;
	 * otherwise the group row and that resource are both reset.
	 */
	public void restoreSelected() throws DbException {
		if (type == 0) {
			for (int i = 0; i < selectedGroups.size(); i++) {
				// check whether the parent is of type 4
				group parent = (group) dbHelper
						.findFirst(Selector
								.from(group.class)
								.where("id",
										"=",
										((group) selectedGroups.get(i))
												.getParent_id())
								.and("type", "=", 4));
				// `null` means no parent row with this id has type 4.
				if (parent == null) {
					group target = (group) dbHelper.findFirst(Selector.from(group.class).where("id",
							"=", ((group) selectedGroups.get(i)).getId()));
					target.setStatus(0);
					dbHelper.update(target, "status");
					resource res = (resource) dbHelper.findFirst(Selector
							.from(resource.class)
							.where("file_id", "=", target.getId())
							.and("type", "=", 7)
							.and("status", "=", "1"));
					if (res != null) {
						res.setStatus(0);
						dbHelper.update(res, "status");
					}
				} else {
					// restore the group's resource
					resource res = (resource) dbHelper
							.findFirst(Selector
									.from(resource.class)
									.where("file_id",
											"=",
											((group) selectedGroups.get(i))
													.getId())
									.and("type", "=", 7)
									.and("status", "=", "1"));
					if (res != null) {
						res.setStatus(0);
						dbHelper.update(res, "status");
					}
				}
			}

		} else {
			// For a nonzero type, only the group row's status is reset.
			for (int i = 0; i < selectedGroups.size(); i++) {
				group target = (group) dbHelper
						.findFirst(Selector.from(group.class).where("id", "=",
								((group) selectedGroups.get(i)).getId()));
				target.setStatus(0);
				dbHelper.update(target, "status");
			}
		}
	}

	/**
	 * Queries groups with the `type` argument but decides the three leading fixed tabs by the
	 * `type` field. For example, 2 groups under type 0 give 5 tabs, and tabs 3 and 4 show covers
	 * of groups 0 and 1.
	 */
	public void populateGroups(int type) throws DbException {
		List groups = DBLIB.getGroup(this, dbHelper, type, ownerId);
		int size = groups.size();
		if (this.type == 0) {

			size = size + 3; // first three items are all/deleted/already
		}
		for (int i = 0; i < size; i++) {
			View groupView = getLayoutInflater().inflate(
					R.layout.picture_group, null);
			ImageView pictureImage = (ImageView) groupView
					.findViewById(R.id.icon);
			// The icon id equals its tab index, which is what `selectTab` looks up.
			pictureImage.setId(i);

			if (this.type == 0) {
				if (i == 0) {
					pictureImage.setImageResource(R.drawable.default_all);
				} else if (i == 1) {
					pictureImage.setImageResource(R.drawable.default_deleted);
				} else if (i == 2) {
					pictureImage.setImageResource(R.drawable.default_already);
				} else {
					loadCover(pictureImage, (i - 3), groups);
				}
			} else {
				loadCover(pictureImage, i, groups);
			}
			bindItemClick(pictureImage);

			pictureContainer.addView(groupView);
		}
	}

	/**
	 * For each selected item, if its group has type 4, the group's type-7 resources with status 0
	 * move to 2. Otherwise, its type-3 child groups with status 0, owned by "0" or the user, move
	 * to 2. The group itself then moves to 2 only if it was 0.
	 */
	public void trashSelected() throws DbException {
		for (int i = 0; i < selectedItems.size(); i++) {
			// group
			group target = (group) dbHelper.findFirst(Selector
					.from(group.class)
					.where("id",
							"=",
							((SelectedItem) selectedItems.get(i)).getId()));
			if (target.getType() == 4) {
				// trash group resource
				List<resource> resources = dbHelper
						.findAll(Selector
								.from(resource.class)
								.where("group_id", "=", target.getId())
								.and("type", "=", 7)
								.and("status", "=", "0"));
				for (int j = 0; j < resources.size(); j++) {
					resource res = (resource) resources.get(j);
					res.setStatus(2);
					dbHelper.update(res, "status");
				}
			} else {
				List<group> groups = dbHelper
						.findAll(Selector
								.from(group.class)
								.where("parent_id",
										"=",
										((SelectedItem) selectedItems.get(i))
												.getId())
								.and("type", "=", "3")
								.and("status", "=", "0")
								.a(WhereBuilder.b("owner_id", "=", "0").or("owner_id",
										" = ", ownerId)));
				for (int j = 0; j < groups.size(); j++) {
					group cgroup = (group) groups.get(j);
					cgroup.setStatus(2);
					dbHelper.update(cgroup, "status");
				}

			}
			// Rows that are not at status 0 keep their status.
			if (target.getStatus() == 0) {
				target.setStatus(2);
				dbHelper.update(target, "status");
			}

		}
	}

	/**
	 * The lookup only matches groups of type 2 or 4. The group becomes status 1, then its status-0
	 * type-7 resources (type 4) or status-0 type-3 children (other types) also become 1.
	 */
	public void recoverSelected() throws DbException {
		for (int i = 0; i < selectedItems.size(); i++) {
			group target = (group) dbHelper.findFirst(
					Selector.from(group.class)
							.where("id", "=",
									((SelectedItem) selectedItems.get(i)).getId())
							.a(WhereBuilder.b("type", "=", "2").or("type", "=", "4")));
			target.setStatus(1);
			dbHelper.update(target, "status");
			if (target.getType() == 4) {
				// recovery group resource
				List<resource> resources = dbHelper
						.findAll(Selector
								.from(resource.class)
								.where("group_id", "=", target.getId())
								.and("type", "=", 7)
								.and("status", "=", "0"));
				for (int j = 0; j < resources.size(); j++) {
					resource res = (resource) resources.get(j);
					res.setStatus(1);
					dbHelper.update(res, "status");
				}

			} else {
				List<group> groups = dbHelper
						.findAll(Selector
								.from(group.class)
								.where("parent_id",
										"=",
										((SelectedItem) selectedItems.get(i))
												.getId())
								.and("type", "=", "3")
								.and("status", "=", "0")
								.a(WhereBuilder.b("owner_id", "=", "0").or("owner_id",
										" = ", ownerId)));
				for (int j = 0; j < groups.size(); j++) {
					group cgroup = (group) groups.get(j);
					cgroup.setStatus(1);
					dbHelper.update(cgroup, "status");
				}

			}

		}
	}

	/**
	 * The message count comes from `selectedDeleteCount` on the deleted tab and from
	 * `selectedCount` elsewhere.
	 */
	public void onDelete(View view) {
		if (type == 0 && subType == 1) {
			showConfirmDialog(getString(R.string.s_selected)
					+ selectedDeleteCount + getString(R.string.s_items),
					Gravity.CENTER, R.id.confirmButton, R.id.cancelButton,
					R.layout.confirm_dialog, R.id.confirmText, 0);
		} else {
			showConfirmDialog(getString(R.string.s_selected) + selectedCount
					+ getString(R.string.s_items), Gravity.CENTER,
					R.id.confirmButton, R.id.cancelButton,
					R.layout.confirm_dialog, R.id.confirmText, 0);
		}

		// Records that the delete dialog has been shown, after the dialog is opened.
		PrefUtils.putInt(Constants.PREF_DELETE_SHOWN, 1, this);
	}

	// onback
	public void onBack(View view) {
		// Closes the screen with no result set.
		this.finish();
	}

	/**
	 * On the deleted tab this opens the recover dialog. Otherwise it wraps each selected id as
	 * "i…d" and joins them, so ids 12 and 7 give "i12di7d", which is sent as `EXTRA_GROUP_IDS`.
	 */
	public void onAdd(View view) {
		if (type == 0 && subType == 1) // deleted
		{
			showSelectDialog(getString(R.string.s_recover_selected)
					+ selectedDeleteCount + getString(R.string.s_items),
					Gravity.CENTER, R.id.confirmButton, R.id.cancelButton,
					R.layout.recover_dialog, R.id.confirmText, 0);
		} else {
			StringBuffer groupBuffer = new StringBuffer();
			for (int i = 0; i < selectedGroups.size(); i++) {
				groupBuffer.append("i"
						+ ((group) selectedGroups.get(i)).getId() + "d");
			}
			Intent intent = new Intent(this, DesignAddPictureActivity.class);
			intent.putExtra(Constants.EXTRA_GROUP_IDS, groupBuffer.toString());
			startActivity(intent);
		}

	}

	/**
	 * `type` is only known after `initViews`, so the tab-building branch follows it. `selectTab`
	 * then highlights tab `subType` and loads its data. The record tab hides both buttons. A
	 * `DbException` is printed and the screen stays as far as it got.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_picture_compile);
		ownerId = JsonParser.parseUser(PrefUtils.getString(Constants.PREF_USER_INFO, this))
				.getUserId();
		dbHelper = DBLIB.DB(this);
		initViews();
		setupPreviewClick();
		try {
			if (type != 0) {
				refreshPictures(getLayoutInflater());
			} else {
				// 0 all, 1 delete, 2 already
				populateGroups(0);
			}

			selectTab(type, subType);
			// 效果图表按钮步可见
			if(type == 0 && subType == 2){
				actionButton.setVisibility(View.GONE);
				secondButton.setVisibility(View.GONE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
