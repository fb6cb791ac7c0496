/*
 * Shows, two per row, the son groups of the group named by the group_id and name intent extras,
 * and lets the user build a selection of them. onCreate sets ownerId and the database handle
 * before initViews; this order matters because initViews hands the handle to the grid adapter it
 * builds. loadGroups and the empty onDataReady hook follow. Son groups come from one of two
 * sources depending on whether the parent's type is 4, and updateGroupStatus uses the same test to
 * decide where a new status is set. Both buttons open one confirm dialog, whose OK listener
 * receives flag 2 from onDelete or flag 1 from onReduvtion.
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
import com.lidroid.xutils.db.b.k;
import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.GroupGridAdapter;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.parser.JsonParser;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.group;
import t.lib.resource;

/**
 * Grid of the son groups of one group, from which a selection can be deleted
 * or restored.
 */
public class DesignDelSonActivity extends Activity
{

	private GridView gridView;
	private TextView titleView;
	private GroupGridAdapter adapter;
	private List<group> groups;

	private List<group> selectedGroups = null;

	private int groupId;
	private c_2 database;
	String ownerId="0";
	
	private String groupName;
	
	ConfirmDialog dialog;

	private void showConfirmDialog(String content, int contentGravity,
			int btnOkId, int btnCancelId, int layout,
			int textViewConfirmContentId, int alpha, final int serie_show_flag)
	{
		dialog = ConfirmDialog.create(this, layout, contentGravity, alpha);

		((TextView) dialog.findViewById(textViewConfirmContentId))
				.setText(content);
		Button btnOk = (Button) dialog.findViewById(btnOkId);
		Button btnCancel = (Button) dialog.findViewById(btnCancelId);
		btnOk.setOnClickListener(new DesignDelSonConfirmListener(this,
				serie_show_flag));
		btnCancel.setOnClickListener(new DesignDelSonCancelListener(this));
		dialog.show();
	}

	/**
	 * Obtain intent params and initialize views.
	 * 
	 */
	public void initViews()
	{
		Intent intent = getIntent();
		groupId = intent.getIntExtra("group_id", -1);
		groupName = intent.getStringExtra("name");
		gridView = (GridView) findViewById(R.id.gv_group);
		titleView = (TextView) findViewById(R.id.top_right_label);

		groups = new ArrayList<group>();
		selectedGroups = new ArrayList<group>();
		// database must already be set here, since the adapter receives the handle when it is
		// built.
		adapter = new GroupGridAdapter(this, groups,
				selectedGroups, database);
		gridView.setAdapter(adapter);
		gridView.setNumColumns(2);

		titleView.setText(groupName);
	}

	public void toggleItemAt(int position)
	{
		toggleSelection(groups.get(position));
	}

	/**
	 * Adds the group to the selection, or removes it if already selected.
	 * 
	 * @return true if the group was removed from the selection
	 */
	public boolean toggleSelection(group item)
	{
		for (int i = 0; i < selectedGroups.size(); i++)
		{
			// Selection matches on the group id only.
			if (item.getId() == selectedGroups.get(i).getId())
			{
				selectedGroups.remove(i);
				return true;
			}
		}
		selectedGroups.add(item);
		return false;
	}

	/**
	 * Load the son groups of this group from the local database.
	 * 
	 * @throws b
	 */
	public void loadGroups() throws b
	{
		Log.i("id", "" + groupId);

		group parentGroup = database.a(g
				.a(group.class).a("id", "=", groupId));
		if (parentGroup.getType() == 4)
		{
			// groups of type 4 link their son groups through resources of type 7
			List<resource> resource= database.b(g
					.a(resource.class).a("group_id", "=", groupId)
					.b("type", "=", "7").b("status", "=", "0"));
			
			
			for (int i = 0; i < resource.size(); i++)
			{		 
				// The group row found by the resource's file_id becomes the son. Its parent_id is
				// overwritten in memory with the resource's group_id, so updateGroupStatus later
				// finds this type-4 parent.
				group temp =database.a(g
						.a(group.class).a("id", "=", resource.get(i).getFile_id()));
				temp.setParent_id(resource.get(i).getGroup_id());
				groups.add(temp);
			}
		} else
		{
			// Other parents list groups whose parent_id is groupId, with type "3" and status "0",
			// plus an owner_id condition built from both "0" and ownerId.
			List<group> groupslist = database.b(g
					.a(group.class).a("parent_id", "=", groupId)
					.b("type", "=", "3")
					.b("status", "=", "0")
					.a(k.a("owner_id", "=","0").c("owner_id", " = ", ownerId)));
			groups.addAll(groupslist);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Update the status of the selected groups.
	 * 
	 * @param status
	 *            new status of the selected groups
	 * @throws b
	 */
	public void updateGroupStatus(int status) throws b
	{
		for (int i = 0; i < selectedGroups.size(); i++)
		{
			group selected = selectedGroups.get(i);
			// The parent is found by parent_id; for sons of a type-4 group this is the value set
			// in loadGroups.
			group parentGroup = database.a(g
					.a(group.class).a("id", "=", selected.getParent_id()));

			if (parentGroup.getType() == 4)
			{
				// For a type-4 parent, the status is set on the linking type-7 resource whose
				// file_id equals the son's id, and the son group row is left unchanged.
				resource resource = database.a(g
						.a(resource.class)
						.a("group_id", "=", parentGroup.getId())
						.b("type", "=", "7")
						.b("file_id", "=", selected.getId()));
				resource.setStatus(status);
				database.a(resource, "status");
			} else
			{
				selected.setStatus(status);
				database.a(selected, "status");
			}
			// Only status 1 changes the parent: a parent at 0 is raised to 1, and any other parent
			// status stays.
			if (status == 1)
			{
				
				group pg = database.a(g
						.a(group.class).a("id", "=", selected.getParent_id()));
				
				if(pg.getStatus()==0){
					pg.setStatus(1);
					database.a(pg, "status");
				}
				
			}
		}
	}

	public void onBack(View v)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_del_son);
		 ownerId = JsonParser.parseUser(PrefUtils.getString(Constants.KEY_USER_INFO, this)).getId();
		
		database = DBLIB.DB(this);
		initViews();

		try
		{
			loadGroups();
		}
		catch (b e)
		{
			e.printStackTrace();
		}

		// Runs after loadGroups even if it threw, because the exception is only printed.
		onDataReady();

	}

	public void onDataReady()
	{

	}

	public void onDelete(View v)
	{
		// The message is use_del_1, then the number of selected groups, then use_del_2; flag 2
		// goes to the OK listener.
		showConfirmDialog(getString(R.string.use_del_1)
				+ this.selectedGroups.size()
				+ getString(R.string.use_del_2), Gravity.CENTER,
				R.id.btn_ok, R.id.tv_cancel,
				R.layout.dialog_confirm_delete_group,
				R.id.save_as_tv_edittext, 0,
				2);
	}

	public void onReduvtion(View v)
	{
		// Uses the rec_dialog_1 prefix and flag 1; otherwise identical to onDelete.
		showConfirmDialog(getString(R.string.rec_dialog_1)
				+ this.selectedGroups.size()
				+ getString(R.string.use_del_2), Gravity.CENTER,
				R.id.btn_ok, R.id.tv_cancel,
				R.layout.dialog_confirm_delete_group,
				R.id.save_as_tv_edittext, 0,
				1);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}

}
