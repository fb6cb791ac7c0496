/*
 * Shows, in a grid, the resources of the group whose id and name arrive as intent extras, and
 * keeps a list of the resources the user selects. onCreate runs initViews, then loadResources,
 * then the empty onDataReady hook. initViews must come first because it creates the lists and the
 * database handle that the loader uses. The item list and the selection list are the same objects
 * the adapter holds, so changes made by toggleSelection and loadResources show up in the grid.
 * Both buttons open one confirm dialog, whose OK listener receives flag 2 from onDelete or flag 1
 * from onReduvtion.
 */
package com.zalrevio.v11.activity.drawing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.c_2;
import com.lidroid.xutils.c.b;
import com.lidroid.xutils.db.b.g;
import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.ResourceGridAdapter;
import com.zalrevio.v11.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;
import t.lib.group;
import t.lib.resource;

/**
 * Grid of the resources of one group, from which a selection can be deleted
 * or restored.
 */
public class DelSonActivity extends Activity {

	private TextView titleView;
	private GridView gridView;
	private List<resource> items;
	private ResourceGridAdapter adapter;
	private List<resource> selectedResources = null;
	private int groupId;
	private c_2 database;
	
	private String groupName;
	
	ConfirmDialog dialog;

	private void showConfirmDialog(String content, int contentGravity,
			int btnOkId, int btnCancelId, int layout,
			int textViewConfirmContentId, int alpha, final int serie_show_flag) {
		dialog = ConfirmDialog.create(this, layout, contentGravity, alpha);

		((TextView) dialog.findViewById(textViewConfirmContentId))
				.setText(content);
		Button btnOk = (Button) dialog.findViewById(btnOkId);
		Button btnCancel = (Button) dialog.findViewById(btnCancelId);
		btnOk.setOnClickListener(new DelSonConfirmListener(this,
				serie_show_flag));
		btnCancel.setOnClickListener(new DelSonCancelListener(this));
		dialog.show();
	}

	/**
	 * Obtain intent params and initialize views.
	 * 
	 */
	public void initViews() {
		Intent intent = getIntent();
		// A missing extra leaves groupId at -1.
		groupId = intent.getIntExtra("group_id", -1);
		groupName=intent.getStringExtra("name");
		
		gridView = (GridView) findViewById(R.id.gv_group);
		titleView = (TextView) findViewById(R.id.top_right_label);

		items = new ArrayList<resource>();
		selectedResources = new ArrayList<resource>();

		// The adapter shares items and selectedResources with this activity, so later changes to
		// either list appear after notifyDataSetChanged.
		adapter = new ResourceGridAdapter(this, items, selectedResources);
		gridView.setAdapter(adapter);

		database = DBLIB.DB(this);
		
		titleView.setText(groupName);
	}

	public void toggleItemAt(int position) {
		toggleSelection(items.get(position));
	}

	/**
	 * Adds the resource to the selection, or removes it if already selected.
	 * 
	 * @return true if the resource was removed from the selection
	 */
	public boolean toggleSelection(resource item) {
		for (int i = 0; i < selectedResources.size(); i++) {
			// A resource counts as already selected only when both file_id and id match. The first
			// match is removed and the search stops there.
			if (item.getFile_id() == selectedResources.get(i).getFile_id() && item.getId() == selectedResources.get(i).getId() ) {
				selectedResources.remove(i);
				return true;
			}
		}
		selectedResources.add(item);
		return false;
		
	}

	/**
	 * Load the resources of this group from the local database.
	 * 
	 * @throws b
	 */
	public void loadResources() throws b {

		Log.i("id", "" + groupId);
		// Conditions on group_id, type "0" and status "0" are passed here. The result is appended
		// to items without clearing it first, so each call adds its rows again.
		List<resource> resources = database.b(g.a(resource.class)
				.a("group_id", "=", groupId).b("type", "=", "0")
				.b("status", "=", "0"));

		items.addAll(resources);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Update the status of the selected resources.
	 * 
	 * @param status
	 *            new status of the selected resources
	 * @throws b
	 */
	public void updateResourceStatus(int status) throws b {
		for (int i = 0; i < selectedResources.size(); i++) {
			resource r = selectedResources.get(i);
			// Each selected resource gets the new status and is handed to the database handle
			// together with the "status" column name.
			r.setStatus(status);
			database.a(r, "status");
			// Only status 1 touches related rows. The parent group is raised from 0 to 1, and any
			// other parent status is kept. The gallery entry whose id equals the resource's
			// file_id is set to 1 whatever its current status.
			if (status == 1) {
				group parentGroup = database.a(g.a(group.class).a("id", "=", r.getGroup_id()));
				if(parentGroup.getStatus()==0){
					parentGroup.setStatus(1);
					database.a(parentGroup, "status");
				}
				
				gallery galleryItem = database.a(g.a(
						gallery.class).a("id", "=", r.getFile_id()));
				galleryItem.setStatus(1);
				database.a(galleryItem, "status");
			}
		}
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_del_son);
		initViews();
		try {
			loadResources();
		} catch (b e) {
			e.printStackTrace();
		}

		// Runs even when loadResources threw, because the exception is only printed.
		onDataReady();

	}

	public void onDataReady() {

	}

	public void onDelete(View v) {
		// The message puts the selection count between two strings; for example, three selected
		// gives use_del_1 + "3" + use_del_2. Flag 2 goes to the OK listener.
		showConfirmDialog(getString(R.string.use_del_1)
				+ this.selectedResources.size()
				+ getString(R.string.use_del_2), Gravity.CENTER,
				R.id.btn_ok, R.id.tv_cancel,
				R.layout.dialog_confirm_delete_group,
				R.id.save_as_tv_edittext, 0,
				2);
	}

	public void onReduvtion(View v) {
		// Same dialog as onDelete, but with the rec_dialog_1 prefix and flag 1.
		showConfirmDialog(getString(R.string.rec_dialog_1)
				+ this.selectedResources.size()
				+ getString(R.string.use_del_2), Gravity.CENTER,
				R.id.btn_ok, R.id.tv_cancel,
				R.layout.dialog_confirm_delete_group,
				R.id.save_as_tv_edittext, 0,
				1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
