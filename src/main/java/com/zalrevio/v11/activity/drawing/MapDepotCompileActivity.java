/*
 * Shows a drag-sort list of depot groups under a row of tabs, one tab per type-1, status-1 group
 * owned by "0" or the current user and ordered by `sort`. Each tab icon's id is its group id,
 * which `selectDepot` uses to highlight the chosen tab. Selecting id 0 shows the header and footer
 * with three counts. Any selection loads that group's child groups into a `MatrixCursor` for
 * `DepotCursorAdapter` and into matching `DepotItem` objects in `depotItems`. The list height is
 * set to one panel height per item, and a result with request 0 and code 1 closes the screen.
 */
package com.zalrevio.v11.activity.drawing;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.dslv.DepotAdapterBase;
import com.zalrevio.v11.dslv.DragSortListView;
import com.zalrevio.v11.model.DepotItem;
import com.zalrevio.v11.parser.JsonParser;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.util.StoragePaths;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.group;
import t.lib.resource;

public class MapDepotCompileActivity extends Activity {
	DbUtils dbHelper;
	private LinearLayout tabContainer;
	private ListView listView;
	private ImageView menuButton;
	private DepotAdapterBase depotAdapter;
	private View headerPanel;
	private View footerPanel;
	/**
	 * Stays `null` if the query throws, in which case `addDepotTabs` adds no tabs.
	 */
	private List depotGroups = null; // group data
	/**
	 * Parallel to the cursor rows; its size sets the list height in `loadDepotItems`.
	 */
	List depotItems;// depot item data
	DragSortListView depotList;
	String ownerId = "0";
	
	/**
	 * Inflates one tab per group in `depotGroups` order and sets each icon id to the group id;
	 * covers are read at scale 0.5.
	 */
	private void addDepotTabs(LayoutInflater layoutInflater) throws DbException {
		if (depotGroups != null) {
			for (int i = 0; i < depotGroups.size(); i++) {
				View tabContent = layoutInflater.inflate(R.layout.depot_tab,
						null);
				ImageView tabImage = (ImageView) tabContent
						.findViewById(R.id.icon);
				tabImage.setId(((group) depotGroups.get(i)).getId());
				tabImage.setImageBitmap(DBLIB.getCoverfile(this,
						dbHelper, ((group) depotGroups.get(i)).getId(), 1,
						1,(float) 0.5));
				bindTabClick(tabImage);
				tabContainer.addView(tabContent);
			}
		}
	}

	private void initViews() {
		tabContainer = (LinearLayout) findViewById(R.id.tabContainer);
		listView = (ListView) findViewById(R.id.listView);
		menuButton = (ImageView) findViewById(R.id.menuButton);
		headerPanel = findViewById(R.id.headerPanel);
		footerPanel = findViewById(R.id.footerPanel);
		
		depotItems = new ArrayList();
        String[] fromColumns = {"name"};
        int[] toViews = {R.id.name};
		// Starts with a `null` cursor; rows arrive through `changeCursor` in `loadDepotItems`, and
		// the "name" column is bound to `R.id.name`.
		depotAdapter = new DepotCursorAdapter(this,this, R.layout.depot_item, null, fromColumns, toViews,0);
		depotList = (DragSortListView)findViewById(android.R.id.list);
		
		depotList.setAdapter(depotAdapter);
	}

	private void loadDepotGroups() {
		try {
			depotGroups = dbHelper.findAll(Selector.from(group.class)
					.where("type", "=", "1")
					.and("status", "=", "1")
					.orderBy("sort")
					.a(WhereBuilder.b("owner_id","=", "0").or("owner_id",	" = ", ownerId)));
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public void bindItemClick() {
		depotList.setOnItemClickListener(new DepotItemClickListener(this));
	}

	/**
	 * Tabs were added in `depotGroups` order, so child `i` belongs to group `i`. The matching tab
	 * gets `depot_selected` with padding 5, and the others get the selector with padding 10. Load
	 * errors are only printed.
	 */
	public void selectDepot(int type) {// show header panel
		toggleHeaderPanel(type);
		if (tabContainer.getChildCount() > 0) {
			for (int i = 0; i < tabContainer.getChildCount(); i++) {
				View tabContent = tabContainer.getChildAt(i);
				ImageView tabImage = (ImageView) tabContent
						.findViewById(((group) depotGroups.get(i)).getId());
				if (((group) depotGroups.get(i)).getId() == type) {
					tabImage.setBackgroundResource(R.drawable.depot_selected);
					tabImage.setPadding(5, 5, 5, 5);
				} else {
					tabImage.setBackgroundResource(R.drawable.btn_selector);
					tabImage.setPadding(10, 10, 10, 10);
				}
			}
		}
		try {
			loadDepotItems(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void bindTabClick(ImageView imageView) {
		imageView.setOnClickListener(new TabClickListener(this));
	}

	public void bindFooterClick() {
		footerPanel.setOnClickListener(new FooterClickListener(this));
	}

	/**
	 * Type 0 is the menu entry: it shows both panels, highlights `menuButton`, and refreshes the
	 * counts. Any other type hides the panels.
	 */
	public void toggleHeaderPanel(int type) {
		if (type == 0) {
			// show header panel
			headerPanel.setVisibility(View.VISIBLE);
			footerPanel.setVisibility(View.VISIBLE); // footer panel

			// set status
			menuButton.setPadding(5, 5, 5, 5);
			menuButton.setBackgroundResource(R.drawable.depot_selected);
			// load counts for depot menu
			try {
				updateCounts();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			menuButton.setBackgroundResource(R.drawable.btn_selector);
			menuButton.setPadding(10, 10, 10, 10);
			menuButton.setBackgroundResource(R.drawable.btn_selector);
			// hide header panel
			headerPanel.setVisibility(View.GONE);
			footerPanel.setVisibility(View.GONE); // footer panel
		}
	}

	/**
	 * Each label shows the size of a full list fetched from `DBLIB`, so all three lists are loaded
	 * on every refresh.
	 */
	public void updateCounts() throws DbException {
		// update depot menu count text view
		TextView o7Text = (TextView) findViewById(R.id.o7Text);
		ImageView o7Icon = (ImageView) findViewById(R.id.o7Icon);
		TextView o2Text = (TextView) findViewById(R.id.o2Text);
		ImageView o2Icon = (ImageView) findViewById(R.id.o2Icon);
		TextView o3Text = (TextView) findViewById(R.id.o3Text);
		ImageView o3Icon = (ImageView) findViewById(R.id.o3Icon);

		o7Text.setText(DBLIB.getAllResource(this, dbHelper, ownerId).size() + "");
		o2Text.setText(DBLIB.getDelResource(this, dbHelper, ownerId).size() + "");
		o3Text.setText(DBLIB.getRecord(this, dbHelper, ownerId).size() + "");
		o7Icon.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.default_all));
		o2Icon.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.default_deleted));
		o3Icon.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.default_already));
	}

	/**
	 * For each child group, the name comes from `name_en` or `name_cn` when the language string is
	 * the English or Chinese constant; otherwise `DBLIB.getLanguageName` is called with the
	 * group's url, passing `name_en`.
	 */
	public void loadDepotItems(int groupId) throws DbException {
		List groups = DBLIB.getGroup(this, dbHelper, groupId,ownerId);
		depotItems.clear();
		String[] columns = new String[]{"_id","name"};
		MatrixCursor matrixCursor = new MatrixCursor(columns);
		for (int i = 0; i < groups.size(); i++) {
			String itemName = ((group)groups.get(i)).getName_cn();
			if(this.getString(R.string.language).equals(Constants.LANGUAGE_EN)){
				itemName = ((group)groups.get(i)).getName_en();
			}else if(this.getString(R.string.language).equals(Constants.LANGUAGE_CN)){
				itemName = ((group)groups.get(i)).getName_cn();
			}else{
				itemName = DBLIB.getLanguageName(dbHelper, String.valueOf(((group)groups.get(i)).getUrl()), this.getString(R.string.language), ((group)groups.get(i)).getName_en());
			}
			String itemImage = "";
			List depotImages = dbHelper
					.findAll(Selector
							.from(resource.class)
							.where("group_id", "=",
									((group) groups.get(i)).getId()).and("type",
									"=", "0").and("status", "=", "1"));

			// The image path uses the first type-0, status-1 resource; with no such resource it
			// stays empty and the count is "0".
			if (depotImages.size() > 0) {
				resource depotImage = (resource) dbHelper
						.findFirst(Selector
								.from(resource.class)
								.where("group_id", "=",
										((group) groups.get(i)).getId())
								.and("type", "=", "0").and("status", "=", "1"));

				itemImage = StoragePaths.getRootPath() + Constants.DEPOT_DIR
						+ depotImage.getUrl();
			}
			DepotItem depotItem = new DepotItem();
			MatrixCursor.RowBuilder builder = matrixCursor.newRow();
			// The cursor `_id` is the row index, not the group id; the group id is kept in the
			// `DepotItem`.
			builder.add(i).add(itemName);
			depotItem.setName(itemName);
			depotItem.setImageUrl(itemImage);
			depotItem.setId(((group) groups.get(i)).getId());

			depotItem.setCount(depotImages.size() + "");
			depotItems.add(depotItem);
		}
		depotAdapter.changeCursor(matrixCursor);
		// Height is the integer panel dimension times the item count, for example 48 × 4 = 192 px;
		// zero items give zero height.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) depotList
				.getLayoutParams();
		layoutParams.height = (int) MapDepotCompileActivity.this.getResources()
				.getDimension(R.dimen.depot_panel_height) * depotItems.size();
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		depotList.setLayoutParams(layoutParams);
	}

	public void bindMenuClick() {
		menuButton.setOnClickListener(new MenuClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code leaves the screen open.
		if (requestCode == 0 && resultCode == 1) {
			this.finish();
		}
	}

	/**
	 * Closes the screen with no result set.
	 */
	public void onCancle(View view) {
		this.finish();
	}

	/**
	 * `ownerId` must be parsed before `loadDepotGroups`, the tabs must exist before `selectDepot`
	 * walks them, and a missing `EXTRA_TYPE` defaults to 0, which opens the menu panel.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_depot_compile);
		ownerId = JsonParser.parseUser(PrefUtils.getString(Constants.PREF_USER_INFO, this))
				.getUserId();
		dbHelper = DBLIB.DB(this);
		initViews();
		loadDepotGroups();
		bindFooterClick();
		try {
			addDepotTabs(getLayoutInflater());
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (getIntent().getIntExtra(Constants.EXTRA_TYPE, 0) != 0) {
			selectDepot(getIntent().getIntExtra(Constants.EXTRA_TYPE, 0));
		} else {
			selectDepot(getIntent().getIntExtra(Constants.EXTRA_TYPE, 0));
		}

		bindMenuClick();
		bindItemClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}
