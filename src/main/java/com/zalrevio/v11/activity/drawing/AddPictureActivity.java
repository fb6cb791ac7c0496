/*
 * Lets the user file a set of gallery pictures, passed in through the intent, into a group. It
 * shows the first picture and how many were passed, and lists the user's groups between fixed
 * summary rows. onCreate reads the user id and opens db before any load, because loadPicture,
 * loadSummary, loadGroups and addPicturesToGroup all query through db and userId. loadPicture must
 * run before addPicturesToGroup, since it fills idParts, which the latter walks. Item clicks and
 * the dialog's buttons go to separate listener classes that are handed this activity.
 */
package com.zalrevio.v11.activity.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.adapter.DepotListAdapter;
import com.zalrevio.v11.bean.DepotItem;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.net.JsonParser;
import com.zalrevio.v11.task.ImageLoadTask;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.util.StoragePaths;
import com.zalrevio.v11.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;
import t.lib.group;
import t.lib.resource;

public class AddPictureActivity extends Activity{
	private ImageView pictureView;
	private TextView titleView;
	private ListView listView;
	private DepotListAdapter adapter;
	/**
	 * Backing list of the adapter: loadGroups clears and refills it with group rows, then
	 * loadSummary inserts and appends its own rows around them.
	 */
	List items;
	private DbUtils db;
	private String groupIdsExtra;
	/**
	 * Pieces of the intent extra split on 'i'; index 0 is skipped by both readers, loadPicture and
	 * addPicturesToGroup.
	 */
	private String[] idParts;
	CustomDialog dialog;
	/**
	 * Placeholder until onCreate replaces it with the logged-in user's id.
	 */
	String userId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903041);

		// Must be set before the loads below, because group and resource counts are filtered by
		// this user id.
		userId = JsonParser.parseLoginStatus(PrefUtils.getString(Constants.KEY_LOGIN_STATUS, this)).getUserId();
		db = DBLIB.DB(this);
		initViews();
		// Both loads share one try, so if loadPicture throws (for example a missing or non-numeric
		// extra) the list is never filled, though listeners are still attached.
		try {
			loadPicture();
			loadSummary(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setListeners();
	}
	
	
	public void initViews(){
		pictureView = (ImageView) findViewById(2131230732);
		titleView = (TextView) findViewById(2131230733);
		listView = (ListView) findViewById(2131230734);
		items = new ArrayList();

		adapter = new DepotListAdapter(this,items);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * Builds the full list: loadGroups clears it and adds one row per group, then three fixed rows
	 * are inserted at positions 0 to 2 and one more row is appended. With groups A and B the
	 * result is [row0, row1, row2, A, B, last row].
	 */
	public void loadSummary(int parent) throws DbException {
		try {
			loadGroups(parent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only i = 0, 1 and 2 occur, so each pass takes one of the first three branches.
		for (int i = 0; i < 3; i++) {
			DepotItem depot = new DepotItem();
			depot.setImageUrl("");
			depot.setId(i);
			if (i==0) {
				// The count is the size of the list DBLIB returns for this user, turned into a
				// string.
				depot.setCount(DBLIB.getAllResource(this, db, userId).size()+"");
				depot.setName(getString(2131296378));
				depot.setIcon(BitmapFactory.decodeResource(getResources(),
						2130837508));
			}else if (i==1) {
				depot.setCount(DBLIB.getDelResource(this, db, userId).size()+"");
				depot.setName(getString(2131296379)); 
				depot.setIcon(BitmapFactory.decodeResource(getResources(),
						2130837562));
			}else if (i==2) {
				depot.setCount("0");
				depot.setName(getString(2131296380)); 
				depot.setIcon(BitmapFactory.decodeResource(getResources(),
						2130837664));

			}else {
				depot.setCount("0");
				depot.setName("???"); 
				depot.setIcon(BitmapFactory.decodeResource(getResources(),
						2130837522));
				
			}
			// add(i, ...) inserts and shifts the group rows to the right; it does not overwrite
			// them.
			items.add(i, depot);
		}
		adapter.notifyDataSetChanged();
		
		// Appended after all group rows, with id 0 and a text string in place of a numeric count.
		DepotItem decripte = new DepotItem();
		decripte.setName(getString(2131296381)); 
		decripte.setImageUrl("");
		decripte.setId(0L);
		decripte.setCount(getString(2131296382)); 
		decripte.setIcon(BitmapFactory.decodeResource(getResources(),
				2130837767)); 
		items.add(decripte);
	}
	
	
	public void loadPicture() throws DbException{
		groupIdsExtra = (String) getIntent().getStringExtra(Constants.EXTRA_PICTURE_IDS);
		// For an extra such as "i12di15d", split gives ["", "12d", "15d"], so idParts[1] becomes
		// "12" after removing 'd', and the title count is 3 - 1 = 2.
		idParts = groupIdsExtra.split("i");
		String currentPicture = idParts[1].replace("d", "");
		titleView.setText(getString(2131296372)+(idParts.length-1)+getString(2131296373));
		// Only the first picture is previewed; Integer.valueOf throws NumberFormatException if the
		// piece is not numeric.
		gallery g = DBLIB.getGallery(this, db, Integer.valueOf(currentPicture).intValue());
		int w = (int) getResources().getDimension(2131165215);
		ImageLoadTask task = new ImageLoadTask(this, pictureView, w);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				StoragePaths.getRootPath()
						+ Constants.RESOURCE_DIR + g.getUrl());
	}
	
	
	/**
	 * For each group, counts its resources with type "0" and status "1" and, when there is at
	 * least one, uses the first of them as the cover image path; groups with none keep an empty
	 * url.
	 */
	public void loadGroups(int parent) throws DbException {
		List groups = DBLIB.getGroup(this, db, parent, userId);
		// Clearing first means repeated calls, such as the reload in onActivityResult, rebuild the
		// list instead of duplicating rows.
		items.clear();
		for (int i = 0; i < groups.size(); i++) {
			String name = ((group)groups.get(i)).getName_cn();
			String url = "";
			int child = db
					.findAll(Selector.from(resource.class)
							.where("group_id", "=",
									((group)groups.get(i)).getId())
							.and("type", "=",  "0" ).and("status", "=",  "1" ))
					.size();
			if (child > 0) {
				resource cover = (resource) db.findFirst(Selector
						.from(resource.class)
						.where("group_id", "=",
								((group)groups.get(i)).getId())
						.and("type", "=", "0").and("status", "=", "1"));
				url = StoragePaths.getRootPath()
						+Constants.RESOURCE_DIR
						+ cover.getUrl();
			}
			DepotItem item = new DepotItem();
			item.setName(name);
			item.setId(((group)groups.get(i)).getId());
			item.setImageUrl(url);
			item.setCount(child + "");
			items.add(item);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	public void setListeners(){
		listView.setOnItemClickListener(new AddPictureItemClickListener(this));
	}

	/**
	 * The confirm listener is built with groupId, so the dialog carries the target group to
	 * whatever the confirm button does.
	 */
	final void showDialog(String message, int layoutId, int confirmId, int cancelId, int width, int messageId, int height, int groupId) {
		dialog = CustomDialog.create(this, width, layoutId, height);
		((TextView) dialog.findViewById(messageId)).setText(message);
		Button confirmButton = (Button) dialog.findViewById(confirmId);
		Button cancelButton = (Button) dialog.findViewById(cancelId);
		confirmButton.setOnClickListener(new AddPictureConfirmListener(this, groupId));
		cancelButton.setOnClickListener(new AddPictureCancelListener(this));
		dialog.show();
	}

	// Adds every selected picture to the group, or marks an existing entry as active again
	final void addPicturesToGroup(int groupId) throws DbException {
		// Starts at 1 like loadPicture, since idParts[0] is the text before the first 'i'.
		for (int i = 1; i < idParts.length; i++) {
			String pictureId = idParts[i].replace("d", "");
			gallery picture = DBLIB.getGallery(this, db, Integer.valueOf(pictureId).intValue());
			// Entries are matched by group and picture name, not by file id, so a different
			// picture with the same name reactivates the existing row instead of adding one.
			if (db.findAll(Selector.from(resource.class).where("group_id", "=", groupId)
					.and("name", "=", picture.getName())).size() <= 0) {
				resource added = new resource();
				added.setCreate_time(picture.getCreate_time());
				added.setFile_id(picture.getId());
				added.setGroup_id(groupId);
				added.setName(picture.getName());
				added.setStatus(picture.getStatus());
				added.setType(picture.getType());
				added.setUrl(picture.getUrl());
				db.b(added);
			} else {
				resource existing = (resource) db.findFirst(Selector.from(resource.class)
						.where("group_id", "=", groupId).and("name", "=", picture.getName()));
				// Only the status column is written back, so the other fields of the existing row
				// stay as they were.
				existing.setStatus(1);
				db.update(existing, "status");
			}
		}
		Toast.makeText(this, "Success", 1).show();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		try {
			// Rebuilds the list on return from any started activity; loadGroups clears it first,
			// so the counts are fresh.
			loadSummary(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	
	public void onBack(View v){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
