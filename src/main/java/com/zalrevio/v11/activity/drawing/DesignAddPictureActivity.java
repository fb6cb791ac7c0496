/*
 * Shows a cover and a count for a set of designs passed in as one id string, and lists groups plus
 * fixed entries below them. onCreate reads ownerId from the stored user info, gets the database
 * handle, builds the views, then runs loadGallery and loadItems(0). Because both calls sit in one
 * try, an exception in loadGallery skips loadItems. loadItems rebuilds the list, and
 * onActivityResult calls it again after any started activity returns. addStyleToSeries passes
 * every parsed design id, together with num, to DBLIB.AddStypeToNewSeries.
 */
package com.zalrevio.v11.activity.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.c_2;
import com.lidroid.xutils.c.b;
import com.lidroid.xutils.db.b.g;
import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.DesignItemAdapter;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.model.DepotItem;
import com.zalrevio.v11.parser.JsonParser;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.util.StoragePaths;
import com.zalrevio.v11.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.group;
import t.lib.resource;

public class DesignAddPictureActivity extends Activity
{
	private ImageView coverView;
	private TextView countView;
	private ListView listView;
	private DesignItemAdapter adapter;
	List<DepotItem> items;
	private c_2 database;
	/**
	 * Stays "0" until onCreate replaces it with the id parsed from the stored user info; the DBLIB
	 * lookups in loadItems and loadGroups take it.
	 */
	String ownerId = "0";
	private String idsValue;
	ConfirmDialog dialog;
	private String[] ids;

	final void showConfirmDialog(String content, int contentGravity,
			int btnOkId, int btnCancelId, int layout,
			int textViewConfirmContentId, int alpha, final int serie_show_flag)
	{
		dialog = ConfirmDialog.create(this, layout, contentGravity, alpha);

		((TextView) dialog.findViewById(textViewConfirmContentId))
				.setText(content);
		Button btnOk = (Button) dialog.findViewById(btnOkId);
		Button btnCancel = (Button) dialog.findViewById(btnCancelId);
		btnOk.setOnClickListener(new DesignPictureConfirmListener(this,
				serie_show_flag));
		btnCancel.setOnClickListener(new DesignPictureCancelListener(this));
		dialog.show();
	}

	final void addStyleToSeries(int num) throws b
	{
		// ids[0] is the part before the first "i", so the ids start at 1
		for (int i = 1; i < ids.length; i++)
		{
			// Removes every "d" before parsing, so a tail such as "12d" gives 12. Any other
			// non-digit makes Integer.valueOf throw NumberFormatException.
			int idi = Integer.valueOf(ids[i].replace("d", ""));
			DBLIB.AddStypeToNewSeries(this, database, idi, num);
		}
		// Shown once after the loop, even when ids holds only the leading part and no id was
		// passed on.
		Toast.makeText(this, "Success", Toast.LENGTH_LONG).show();
	}

	public void initViews()
	{
		coverView = (ImageView) findViewById(R.id.iv_cover);
		countView = (TextView) findViewById(R.id.tv_count);
		listView = (ListView) findViewById(R.id.lv);
		items = new ArrayList<DepotItem>();
		adapter = new DesignItemAdapter(this, items);
		listView.setAdapter(adapter);
	}

	public void loadItems(int level) throws b
	{

		// Errors from loadGroups are only printed, so the fixed entries below are still added.
		try
		{
			loadGroups(level);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// add wallet, recycle and more folders
		for (int i = 0; i < 3; i++)
		{

			DepotItem wallet = new DepotItem();
			wallet.setCover("");
			wallet.setId(i);

			if (i == 0)
			{
				// The wallet count is the size of DBLIB.getAllResource for this owner, turned into
				// a string. The recycle bin below uses DBLIB.getDelResource the same way.
				wallet.setResourceCount(DBLIB.getAllResource(this, database,ownerId).size() + "");
				wallet.setName(getString(R.string.wallet));
				wallet.setIcon(BitmapFactory.decodeResource(getResources(),
						R.drawable.wallet));
			} else if (i == 1)
			{
				wallet.setResourceCount(DBLIB.getDelResource(this, database,ownerId).size() + "");
				
				wallet.setName(getString(R.string.recycle_bin));
				wallet.setIcon(BitmapFactory.decodeResource(getResources(),
						R.drawable.recycle_bin));
			} else if (i == 2)
			{
				wallet.setResourceCount("0");
				wallet.setName(getString(R.string.more_folders));
				wallet.setIcon(BitmapFactory.decodeResource(getResources(),
						R.drawable.more_folders));
			}else {
				wallet.setResourceCount("0");
				wallet.setName("???");
				wallet.setIcon(BitmapFactory.decodeResource(getResources(),
						R.drawable.food_2));
			}
			// Inserting at index i puts the three fixed entries ahead of the groups that
			// loadGroups added, in the order wallet, recycle bin, more folders.
			items.add(i, wallet);
		}
		adapter.notifyDataSetChanged();

		DepotItem last = new DepotItem();
		last.setName(getString(R.string.add_categories));
		last.setCover("");
		// The add-categories entry gets id -111 and is appended at the very end, after the
		// notification above.
		last.setId(-111l);
		last.setResourceCount("");
		last.setIcon(BitmapFactory.decodeResource(getResources(),
				R.drawable.add_folder));
		items.add(last);

	}

	public void loadGallery()
			throws b
	{
		idsValue = getIntent().getStringExtra(Constants.EXTRA_DESIGN_IDS);
		// Splitting on "i" leaves the text before the first "i" in ids[0]. For example, "i12di34d"
		// gives ["", "12d", "34d"], so the count shown is ids.length - 1 = 2 and the cover comes
		// from id 12. A value with no "i" gives a single element, so ids[1] throws.
		ids = idsValue.split("i");

		String id = ids[1].replace("d", "");
		countView.setText(getString(R.string.selectd) + (ids.length - 1)
				+ getString(R.string.designs));
		
		DBLIB.getGallery(this, database,
				Integer.valueOf(id).intValue());
		Bitmap bmp = DBLIB.getCoverfile(this, database, Integer.valueOf(id),
				1, 1, 0.1f);
		coverView.setImageBitmap(bmp);

	}

	public void loadGroups(int level) throws b
	{

		List<group> groups = DBLIB.getGroup(this, database,level,ownerId);
		// items is cleared only after DBLIB.getGroup returns, so a failure there leaves the
		// previous entries in place.
		items.clear();

		for (int i = 0; i < groups.size(); i++)
		{

			{

				String name = groups.get(i).getName_cn();
				// The group_name_language string picks the name. The English value uses name_en
				// and the Chinese value uses name_cn. Any other language asks
				// DBLIB.getLanguageName with the group url, passing name_en as well.
				if (getString(R.string.group_name_language).equals(
						Constants.LANGUAGE_EN))
				{
					name = groups.get(i).getName_en();
				} else if (getString(R.string.group_name_language).equals(
						Constants.LANGUAGE_CN))
				{
					name = groups.get(i).getName_cn();
				} else
				{
					name = DBLIB.getLanguageName(database, groups.get(i)
							.getUrl(),
							getString(R.string.group_name_language),
							groups.get(i).getName_en());
				}

				String cover = "";
				resource coverResource;
				// The count uses the conditions group_id, type "0" and status "1". Only a count
				// above zero leads to the second call for the cover, so a group with no such rows
				// keeps an empty cover string.
				int resourceCount = database.b(g
						.a(resource.class)
						.a("group_id", "=", groups.get(i).getId())
						.b("type", "=", "0")
						.b("status", "=", "1")).size();
				if (resourceCount > 0)
				{
					coverResource = database.a(g
							.a(resource.class)
							.a("group_id", "=", groups.get(i).getId())
							.b("type", "=", "0")
							.b("status", "=", "1"));
					cover = StoragePaths.getRootPath()
							+ Constants.RESOURCE_DIR
							+ coverResource.getUrl();
				}

				// Passes the loop position i, not the group id, along with the level and the
				// owner.
				int designCount = DBLIB.getDesign(this, database,
						level, i,ownerId).size();

				resource previewResource = database.a(g
						.a(resource.class)
						.a("group_id", "=", groups.get(i).getId())
						.b("type", "=", "3"));
				// The preview path joins the storage root, Constants.RESOURCE_DIR and the url of
				// the row returned for type "3", in that order.
				String preview_cover = StoragePaths.getRootPath()
						+ Constants.RESOURCE_DIR
						+ previewResource.getUrl();

				DepotItem item = new DepotItem();
				item.setName(name);
				item.setId(groups.get(i).getId());
				item.setCover(cover);
				item.setResourceCount(String.valueOf(resourceCount));
				item.setPreviewCover(preview_cover);
				item.setDesignCount(String.valueOf(designCount));

				items.add(item);
			}
		}
		adapter.notifyDataSetChanged();

	}

	public void setListeners()
	{
		listView.setOnItemClickListener(new DesignPictureItemClickListener(this));
	}
	


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_del_picture);
		
		
		 // ownerId must be set before loadItems, because its DBLIB calls take it.
		 ownerId = JsonParser.parseUser(PrefUtils.getString(Constants.KEY_USER_INFO, this)).getId();
		database = DBLIB.DB(this);
		initViews();
		try
		{
			loadGallery();
			loadItems(0);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

	
		setListeners();
	}

	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Reloads level 0 whatever the request or result code. loadGroups clears items first,
			// so entries do not pile up when it succeeds.
			loadItems(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	public void onBack(View v)
	{
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}
}
