package com.zalrevio.v11.print.activity.drawing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.print.LibraryTestBase;
import com.zalrevio.v11.print.SelePhotoDate;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import t.lib.gallery;
import t.lib.group;
import t.lib.resource;

/** Recently deleted pictures, under their album's current name, restored or purged. */
public class DrawingDelActivityTest extends LibraryTestBase {

	private int status(int id) throws Exception {
		return ((gallery) db.findFirst(Selector.from(gallery.class).where("id", "=", id))).getStatus();
	}

	private static View row(ExpandableListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position);
	}

	@Test
	public void restoresAndPurgesDeletedPictures() throws Exception {
		String uid = logIn().getUid();
		importPack("D1001");
		int first = pictures("D1001_1").get(0).getId(), second = pictures("D1001_2").get(0).getId();
		// deleted from "all" as the album screen does it
		SelePhotoDate.DeletePicture(app, db, new ArrayList<>(Arrays.asList(first, second)), true, -1, uid, 0);
		// the series renamed as the library's edit screen does it
		group series = db.findFirst(Selector.from(group.class).where("name_cn", "=", "Spring"));
		NewMapDepotActivity rename = start(NewMapDepotActivity.class, new Intent().putExtra("id", series.getId()));
		((EditText) rename.findViewById(R.id.name_et)).setText("Blossom");
		tap(rename, Language.Text("完成", app));
		DrawingDelActivity deleted = start(DrawingDelActivity.class, new Intent());
		assertEquals("最近删除", ((TextView) deleted.findViewById(R.id.title_tv)).getText().toString());
		ExpandableListView list = deleted.findViewById(R.id.expandableList);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.tv_num)).getText().toString());
		assertEquals("Blossom", ((TextView) row(list, 1).findViewById(R.id.tv_group)).getText().toString());

		list.performItemClick(row(list, 0), 0, 0);
		afterDebounce();
		click(deleted.findViewById(R.id.edit_b));
		int shown = ((DrawingHoneListBean) list.getExpandableListAdapter().getChild(0, 0)).getId();
		click(row(list, 1).findViewById(R.id.image_iv_1));
		click(deleted.findViewById(R.id.add_b));
		click(dialogView(R.id.done_b));
		assertEquals(1, status(shown));

		afterDebounce();
		click(deleted.findViewById(R.id.edit_b));
		int other = ((DrawingHoneListBean) list.getExpandableListAdapter().getChild(0, 0)).getId();
		click(row(list, 1).findViewById(R.id.image_iv_1));
		click(deleted.findViewById(R.id.del_b));
		click(dialogView(R.id.done_b));
		assertEquals(2, status(other));
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));
	}

	/** Purging a picture picked in "all" and another picked in a series leaves the second one in "all". */
	@Test
	public void purgeActsOnlyOnTheTappedGroupsPictures() throws Exception {
		String uid = logIn().getUid();
		importPack("D1001");
		int first = pictures("D1001_1").get(0).getId(), second = pictures("D1001_2").get(0).getId();
		SelePhotoDate.DeletePicture(app, db, new ArrayList<>(Arrays.asList(first, second)), true, -1, uid, 0);
		DrawingDelActivity deleted = start(DrawingDelActivity.class, new Intent());
		ExpandableListView list = deleted.findViewById(R.id.expandableList);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		list.performItemClick(row(list, 0), 0, 0);
		list.performItemClick(row(list, 2), 2, 2);
		afterDebounce();
		click(deleted.findViewById(R.id.edit_b));

		int inAll = ((DrawingHoneListBean) list.getExpandableListAdapter().getChild(0, 0)).getId();
		int inSeries = ((DrawingHoneListBean) list.getExpandableListAdapter().getChild(1, 0)).getId() == inAll ? 1 : 0;
		int other = ((DrawingHoneListBean) list.getExpandableListAdapter().getChild(1, inSeries)).getId();
		click(row(list, 1).findViewById(R.id.image_iv_1));
		click(row(list, 3).findViewById(inSeries == 0 ? R.id.image_iv_1 : R.id.image_iv_2));
		click(deleted.findViewById(R.id.del_b));
		click(dialogView(R.id.done_b));
		assertEquals(2, status(inAll));
		assertEquals(0, status(other));
	}

	/** Another account's folder on the same phone, with a deleted picture in it, is not listed. */
	@Test
	public void listsOnlyTheUsersOwnFolders() throws Exception {
		logIn();
		group.Add_(db, "Theirs", "Theirs", 0, 2, "/other/Theirs", "other");
		resource r = new resource();
		r.setGroup_id(((group) db.findFirst(Selector.from(group.class).where("name_cn", "=", "Theirs"))).getId());
		r.setName("x.zip");
		r.setStatus(0);
		r.setType(0);
		r.setUrl("/other/gallery/bmp/x.zip");
		db.save(r);
		DrawingDelActivity deleted = start(DrawingDelActivity.class, new Intent());
		ExpandableListView list = deleted.findViewById(R.id.expandableList);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
	}
}
