/*
 * An activity that browses groups from the local database. A row of group thumbnails sits above an
 * "all" image, and a list shows the child groups of whichever group is selected. onCreate opens
 * the database, binds views, loads the top-level groups and builds their thumbnails before
 * selecting a starting group, because selectGroup matches thumbnail children to entries in groups
 * by index. Selecting id 0 shows an overview panel of resource and record counts; any other id
 * hides it and refills the shared items list. Deleting an entry sets status 0 on its records
 * rather than removing rows.
 */
package com.zalrevio.v11.activity.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.DesignGroupAdapter;
import com.zalrevio.v11.bean.GroupItem;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.entity.UserInfo;
import com.zalrevio.v11.util.FileUtil;
import com.zalrevio.v11.util.PreferenceUtil;
import com.zalrevio.v11.view.CustomDialog;
import t.lib.DBLIB;
import t.lib.group;
import t.lib.resource;

public class DesignMapDepotCompileActivity extends Activity {

	private LinearLayout itemContainer;
	private ImageView allImage;
	private View panel;
	private View overviewPanel;
	/**
	 * Stays null if loadGroups fails; populateGroups then adds no thumbnails, so selectGroup never
	 * indexes into it.
	 */
	private List groups = null;
	private DesignGroupAdapter itemAdapter;
	/**
	 * The same list handed to the adapter; loadItems and deleteItem change it in place and then
	 * call notifyDataSetChanged.
	 */
	List items;
	ListView listView;

	private ScrollView scrollView;

	/**
	 * Adds one thumbnail per group in list order, so child i of itemContainer always corresponds
	 * to groups.get(i).
	 */
	private void populateGroups(LayoutInflater inflater)
			throws DbException {
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {

				View item = inflater.inflate(R.layout.item_group_small, null);
				ImageView image = (ImageView) item
						.findViewById(R.id.group_image);
				// Reusing the group id as the view id lets selectGroup find each thumbnail with
				// findViewById(groupId).
				image.setId((int) ((group) groups.get(i)).getId());
				image.setImageBitmap(DBLIB.getCoverfile(this, dbManager,
						(int) ((group) groups.get(i)).getId(), 1, 1, 0.5f));
				bindGroupClick(image);
				itemContainer.addView(item);
			}
		}
	}

	/**
	 * Starts as "0" and is replaced by the logged-in user's id in onCreate before any query uses
	 * it.
	 */
	String ownerId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_dep);
		ownerId = UserInfo.fromJson(PreferenceUtil.getString(Constants.USER_INFO, this)).getUserId();
		// Must be set before bindViews, which passes dbManager into the adapter.
		dbManager = DBLIB.DB(this);

		bindViews();

		loadGroups();

		setOverviewClickListener();

		try {

			populateGroups(getLayoutInflater());
		} catch (DbException e) {
			e.printStackTrace();
		}

		// A missing GROUP_ID extra yields 0, which selects the overview.
		if (getIntent().getIntExtra(Constants.GROUP_ID, 0) != 0)
			selectGroup(getIntent().getIntExtra(Constants.GROUP_ID, 0));
		else
			selectGroup(getIntent().getIntExtra(Constants.GROUP_ID, 0));
		setAllClickListener();
		setListItemListener();

	}

	private void bindViews() {
		itemContainer = (LinearLayout) this.findViewById(R.id.item_container);
		allImage = (ImageView) this.findViewById(R.id.all_image);
		panel = (View) this.findViewById(R.id.panel);
		overviewPanel = (View) this.findViewById(R.id.panel2);

		listView = (ListView) this.findViewById(R.id.lv);
		items = new ArrayList();
		// The adapter receives dbManager and the shared items list.
		itemAdapter = new DesignGroupAdapter(this, items, dbManager);
		listView.setAdapter(itemAdapter);
		scrollView = (ScrollView) this.findViewById(R.id.sl);
	}

	CustomDialog dialog;

	/**
	 * Builds the dialog from caller-supplied layout ids: msgId names the text view that shows
	 * title, and pos is passed to the confirm listener so it can act on that list row.
	 */
	final void showDialog(String title, int imgId, int yesId, int noId,
			int titleId, int msgId, final int type, final int pos) {
		dialog = CustomDialog.create(
				DesignMapDepotCompileActivity.this, titleId,
				imgId, type);
		TextView titleTextView = (TextView) dialog.findViewById(msgId);
		titleTextView.setText(title);
		Button yesBtn = (Button) dialog.findViewById(yesId);
		Button noBtn = (Button) dialog.findViewById(noId);

		yesBtn.setOnClickListener(new DepotDialogConfirmListener(this, pos));
		noBtn.setOnClickListener(new DepotDialogCancelListener(this));
		dialog.show();
	}

	DbUtils dbManager;

	/**
	 * Soft delete: every resource in the group, every group whose parent_id is this group, and the
	 * group itself get status 0, with only the status column written.
	 */
	final void deleteItem(int pos) throws DbException {
		List resourcesList = dbManager.findAll(Selector.from(
				resource.class).a("group_id", "=",
				((GroupItem) items.get(pos)).getId()));
		for (int i = 0; i < resourcesList.size(); i++) {
			resource resource = (resource) resourcesList
					.get(i);
			resource.setStatus(0);
			dbManager.update(resource, "status");
		}
		// Only direct children are matched by parent_id; deeper descendants and the resources of
		// child groups are left unchanged.
		List parentChecklist = dbManager.findAll(Selector.from(
				group.class).a("parent_id", "=",
				((GroupItem) items.get(pos)).getId()));
		for (int i = 0; i < parentChecklist.size(); i++) {
			group childGroup = (group) parentChecklist
					.get(i);

			childGroup.setStatus(0);
			dbManager.update(childGroup, "status");
		}
		group group = (group) dbManager.findFirst(Selector.from(
				group.class).a("id", "=",
				((GroupItem) items.get(pos)).getId()));
		group.setStatus(0);
		dbManager.update(group, "status");
		// The row leaves the list only after all database updates succeed, because a DbException
		// thrown earlier skips these lines.
		items.remove(pos);
		itemAdapter.notifyDataSetChanged();
		// Stores a preference flag recording that the group list was modified.
		PreferenceUtil.putInt(Constants.LIST_CHANGED, 1, this);

	}

	private void loadGroups() {
		try {
			// Queries group rows using the type, status, sort and owner_id columns, with owner_id
			// compared against both "0" and the current ownerId.
			groups = dbManager
					.findAll(Selector.from(
							group.class)
							.a("type", "=", "1")
							.b("status", "=", "1")
							.a("sort")
							.a(WhereBuilder.b(
									"owner_id", "=", "0").c("owner_id",
									" = ", ownerId)));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void setListItemListener() {
		listView.setOnItemClickListener(new DepotItemClickListener(this));
	}

	/**
	 * Highlights the chosen thumbnail with a 5px padded border, resets every other thumbnail to
	 * 10px padding, and then reloads the list for that id.
	 */
	public void selectGroup(int id) {
		updateSelection(id);
		if (itemContainer.getChildCount() > 0)
			for (int i = 0; i < itemContainer.getChildCount(); i++) {
				// Looks up the image through the id that populateGroups gave it from
				// groups.get(i).
				ImageView iv = (ImageView) itemContainer.getChildAt(i)
						.findViewById(((group) groups.get(i)).getId());
				if (((group) groups.get(i)).getId() == id) {
					iv.setBackgroundResource(R.drawable.border_select_bg);
					iv.setPadding(5, 5, 5, 5);
				} else {
					iv.setBackgroundResource(R.drawable.group_bg);
					iv.setPadding(10, 10, 10, 10);

				}
			}
		try {
			loadItems(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void bindGroupClick(ImageView image) {
		image.setOnClickListener(new DepotGroupClickListener(this));
	}

	// Sizes the list to the full height of its rows so it can sit inside the ScrollView.
	public void fitListHeight(ListView listview) {

		ListAdapter adapter = listview.getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			int totalHeight = 0;
			for (int i = 0; i < count; i++) {
				View temp = adapter.getView(i, null, listview);
				// Passing 0 for both specs measures each row unconstrained, so it reports its
				// natural height.
				temp.measure(0, 0);
				totalHeight += temp.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listview.getLayoutParams();
			// The rows' heights are added to count-1 divider gaps; for example, 3 rows of 100px
			// with a 2px divider give 300 + 2*2 = 304px.
			params.height = listview.getDividerHeight() * (adapter.getCount() - 1)
					+ totalHeight;
			listview.setLayoutParams(params);
		}
	}

	public void setOverviewClickListener() {
		overviewPanel.setOnClickListener(new DepotOverviewClickListener(this));
	}

	/**
	 * For id 0 the "all" image is highlighted with 5px padding, the overview panel is shown and
	 * its counts are refreshed; any other id reverts the "all" image to 10px padding and hides
	 * both panels.
	 */
	public void updateSelection(int id) {
		if (id == 0) {
			overviewPanel.setVisibility(View.VISIBLE);
			allImage.setPadding(5, 5, 5, 5);
			allImage.setBackgroundResource(R.drawable.border_select_bg);
			try {
				updateCounts();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			allImage.setBackgroundResource(R.drawable.group_bg);
			allImage.setPadding(10, 10, 10, 10);
			allImage.setBackgroundResource(R.drawable.group_bg);
			panel.setVisibility(View.GONE);
			overviewPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Each count is the size of a DBLIB result for the current ownerId, shown as text; the three
	 * icons are decoded again on every call.
	 */
	public void updateCounts() throws DbException {
		final TextView categoryCount = (TextView) this
				.findViewById(R.id.category_count);
		final ImageView categoryImage = (ImageView) this
				.findViewById(R.id.category_image);
		final TextView collectionCount = (TextView) this
				.findViewById(R.id.collection_count);
		final ImageView collectionImage = (ImageView) this
				.findViewById(R.id.collection_image);
		final TextView historyCount = (TextView) this
				.findViewById(R.id.history_count);
		final ImageView historyImage = (ImageView) this
				.findViewById(R.id.history_image);
		categoryCount
				.setText(DBLIB
						.getAllResource(this, dbManager,
								ownerId).size()
						+ "");
		collectionCount
				.setText(DBLIB
						.getDelResource(this, dbManager,
								ownerId).size()
						+ "");
		historyCount.setText(DBLIB
				.getRecord(this, dbManager, ownerId)
				.size()
				+ "");
		categoryImage.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.overview_category));
		collectionImage.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.overview_collection));
		historyImage.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.overview_history));
	}

	/**
	 * Rebuilds items from the child groups that DBLIB returns for id, then resizes the list to its
	 * content.
	 */
	public void loadItems(int id) throws DbException {
		List groupList = DBLIB.getGroup(this,
				dbManager, id, ownerId);
		items.clear();
		for (int i = 0; i < groupList.size(); i++) {
			final String orgText = ((group) groupList.get(i))
					.getName_cn();
			String text;
			// English and Chinese names come straight from the record; any other language resolves
			// the name through DBLIB.getLanguageName using the group's url and English name.
			if (getString(R.string.Language).equals(Constants.LANGUAGE_EN)) {
				text = ((group) groupList.get(i)).getName_en();
			} else if (getString(R.string.Language).equals(Constants.LANGUAGE_CN)) {
				text = ((group) groupList.get(i)).getName_cn();
			} else {
				text = DBLIB.getLanguageName(dbManager, ((group) groupList.get(i))
						.getUrl()
						+ "", getString(R.string.Language), ((group) groupList.get(i))
						.getName_en());
			}

			String countText = "";
			String iconFile = "";
			// Counts resources in this group where type is "0" and status is "1"; when the count
			// is non-zero, the first such resource supplies the icon path.
			int itemTextCount = dbManager
					.findAll(Selector.from(resource.class)
							.a("group_id", "=", ((group) groupList.get(i)).getId())
							.b("type", "=", "0")
							.b("status", "=", "1")).size();

			if (itemTextCount > 0) {
				final resource resource = (resource) dbManager
						.findFirst(Selector.from(resource.class)
										.a("group_id", "=",
												((group) groupList.get(i))
														.getId())
										.b("type", "=", "0")
										.b("status", "=", "1"));
				iconFile = FileUtil
						.getRootPath()
						+ Constants.RESOURCE_PATH
						+ resource.getUrl();
			}
			// Passes the row index i along with the parent id, not the child group's id.
			final int designCount = DBLIB.getDesign(this, dbManager, id,
					i, ownerId).size();
			// Takes the first type "3" resource with no status filter; its file path becomes the
			// folder icon path, and the path stays empty when none exists.
			final resource folderResource = (resource) dbManager.findFirst(Selector.from(
					resource.class).a("group_id", "=",
					((group) groupList.get(i)).getId()).b("type", "=", "3"));
			if (folderResource != null)
				countText = FileUtil
						.getRootPath()
						+ Constants.RESOURCE_PATH
						+ folderResource.getUrl();
			GroupItem item = new GroupItem();
			item.setName(text);
			item.setId(((group) groupList.get(i)).getId());
			item.setIconPath(iconFile);
			item.setResourceCount(itemTextCount + "");
			item.setFolderIconPath(countText);
			item.setDesignCount(designCount + "");
			items.add(item);

		}

		itemAdapter.notifyDataSetChanged();
		fitListHeight(listView);
		// A zero-distance scroll after the height change.
		scrollView.smoothScrollBy(0, 0);
	}

	public void setAllClickListener() {
		allImage.setOnClickListener(new DepotAllClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A launched screen that returns result code 1 for request 0 closes this activity too.
		if (requestCode == 0 && resultCode == 1) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Closes the activity; it takes a View so it can serve as a click handler.
	 */
	public void onCancle(View view) {
		finish();
	}

}
