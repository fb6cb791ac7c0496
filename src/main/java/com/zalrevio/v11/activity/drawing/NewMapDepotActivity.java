/*
 * Lets the user create a new group entry or edit an existing one, with a name and a square cover
 * image. onCreate reads an "id" extra: -1 starts a new group, and any other value loads that group
 * and its cover into the form. The gallery button picks an image, cropImage sends it to the system
 * crop activity, and onActivityResult keeps the cropped bitmap in coverBitmap. onDone checks the
 * name and the cover, adds the "design" preference as a prefix to the name, and writes the PNG. It
 * then creates or updates the database row and sets its cover. Finally it reports result 1 and
 * raises the refresh flag.
 */
package com.zalrevio.v11.activity.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.common.Constants;
import com.zalrevio.v11.parser.JsonParser;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.util.StoragePaths;
import com.zalrevio.v11.util.TimeUtils;

import t.lib.DBLIB;
import t.lib.group;

public class NewMapDepotActivity extends Activity {

	/**
	 * The request codes are chained as 1, 2 and 3, so each one is distinct; onActivityResult tells
	 * the results apart by these values.
	 */
	private int REQUEST_PICK = 1;
	private int REQUEST_CROP = REQUEST_PICK + 1;
	private int REQUEST_CAMERA = REQUEST_CROP + 1;

	private ImageButton coverButton;
	private EditText nameInput;
	private Bitmap coverBitmap;
	private DbUtils db;
	/**
	 * Stays -1 when the launching intent has no "id" extra, which means a new group is being
	 * created.
	 */
	private int groupId = 0;
	/**
	 * A non-null value means edit mode; onDone branches on it to update this row instead of
	 * creating a new one.
	 */
	group currentGroup = null;
	/**
	 * Replaced in onCreate by the logged-in user's id; createGroup stores it and the lookup in
	 * onDone filters on it.
	 */
	String owner = "0";

	public void gallery(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}

	public void onBack(View v) {
		finish();
	}

	/** Create DB Entry **/
	public void createGroup(DbUtils db, String name, String address, String owner) {
		// Fixed values for every new group: author "1", parent 0, sort 0, status 1 and type 4. A
		// DbException is only printed, so onDone carries on and looks the row up anyway.
		try {
			group resource = new group();
			resource.setAuthor_id("1");
			resource.setCreate_time(TimeUtils.getCurrentTime());
			resource.setName_cn(name);
			resource.setName_en(name);
			resource.setParent_id(0);
			resource.setSort(0);
			resource.setStatus(1);
			resource.setType(4);
			// The url is the address with the current time appended, e.g. GROUP_DIR + "/3Park.png"
			// followed by the time string.
			resource.setUrl(address + TimeUtils.getCurrentTime());
			resource.setOwner_id(owner);
			db.b(resource);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void onDone(View v) throws DbException {

		// The "design" preference is read before validation and prefixed to the name at the step
		// below.
		int a = PrefUtils.getInt("design", this);

		String name = nameInput.getText().toString();
		// The name is checked before the cover; either failure shows a toast and returns before
		// any file or row is written.
		if (name.equals("") || name.equals(null)) {
			Toast.makeText(this, getString(R.string.no_name),
					Toast.LENGTH_LONG).show();
			return;
		} else if (coverBitmap == null) {
			Toast.makeText(this, getString(R.string.no_cover),
					Toast.LENGTH_LONG).show();
			return;
		}

		// Example: design = 3 and the input "Park" give "3Park". The cover file name, createGroup
		// and the lookup all use this prefixed form.
		name = a + name;

		/** 写入本地文件 **/
		// The current time in the file name keeps another group of the same name from overwriting this cover.
		String coverFile = name + System.currentTimeMillis() + ".png";
		// The bitmap is saved under root + APP_DIR + GROUP_DIR before any database work, so the
		// path handed to setCover already exists.
		StoragePaths.saveBitmap(StoragePaths.getRootPath() + Constants.APP_DIR
				+ Constants.GROUP_DIR, coverFile, coverBitmap);

		/** Create DB Entry **/
		if (currentGroup == null) {
			createGroup(db, name, Constants.GROUP_DIR + "/" + name
					+ ".png", owner);
			// The new row is found again by the same prefixed name that was passed to createGroup;
			// it is the newest of the groups with that name.
			currentGroup = (group) db.a(Selector.a(group.class)
					.a("name_cn", "=", name)
					.a(WhereBuilder.a("owner_id", "=", "0")
							.c("owner_id", " = ", owner)).orderBy("id", true));

			// The stored cover path is relative: GROUP_DIR, "/" and the file saved above.
			DBLIB.setCover(this, db, currentGroup.getId(),
					Constants.GROUP_DIR + "/" + coverFile);

		} else {
			// In edit mode only name_cn and name_en are passed for update; status, type and owner
			// keep their stored values.
			currentGroup.setName_cn(name);
			currentGroup.setName_en(name);

			DBLIB.setCover(this, db, currentGroup.getId(),
					Constants.GROUP_DIR + "/" + coverFile);
			try {
				db.a(currentGroup, "name_cn", "name_en");
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		// Result code 1 and KEY_REFRESH = 1 tell the caller and other screens that the group list
		// changed.
		this.setResult(1);
		PrefUtils.putInt(Constants.KEY_REFRESH, 1, this);
		this.finish();
	}

	/** Crop image **/
	private void cropImage(Uri data) {
		// Asks for a 1:1 crop scaled to 200x200 pixels. With return-data set, the bitmap comes
		// back inside the result intent's "data" extra, which onActivityResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick returns null data, so no crop starts and the old cover stays.
		if (requestCode == REQUEST_PICK) {
			if (data != null) {
				cropImage(data.getData());
			}
		} else if (requestCode == REQUEST_CAMERA) {
		} else if (requestCode == REQUEST_CROP && data != null) {
			// Only a completed crop sets coverBitmap; onDone refuses to finish while it is null.
			coverBitmap = data.getParcelableExtra("data");
			coverButton.setImageBitmap(coverBitmap);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_map_depot);
		owner = JsonParser.parseUser(PrefUtils.getString(Constants.KEY_USER_INFO, this))
				.getUserId();
		db = DBLIB.DB(this);

		coverButton = (ImageButton) findViewById(R.id.cover);
		nameInput = (EditText) findViewById(R.id.name);
		coverBitmap = null;

		// A default of -1 marks a new group; any other value is looked up by id below.
		groupId = getIntent().getIntExtra("id", -1);

		if (groupId != -1) {
			try {
				currentGroup = (group) db.a(Selector
						.a(group.class).a("id", "=", groupId));
			} catch (DbException e) {
				e.printStackTrace();
			}

			if (currentGroup != null) {
				try {
					// If loading the cover throws, coverBitmap stays null, so onDone will still
					// ask for a cover before saving.
					coverBitmap = DBLIB.getCoverfile(NewMapDepotActivity.this,
							db, currentGroup.getId(), 1, 1, 0.0f);
				} catch (DbException e) {
					e.printStackTrace();
				}
				coverButton.setImageBitmap(coverBitmap);
				// The stored name carries the "design" prefix; onDone adds it again, so it is shown without it.
				String storedName = currentGroup.getName_cn();
				String prefix = String.valueOf(PrefUtils.getInt("design", this));
				if (storedName != null && storedName.startsWith(prefix)) {
					storedName = storedName.substring(prefix.length());
				}
				nameInput.setText(storedName);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
