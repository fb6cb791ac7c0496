package com.zalrevio.v11.print.activity.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.print.LibraryTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import t.lib.group;
import t.lib.resource;

/** Adding the chosen pictures or designs to an album. */
public class DrawingAddActivityTest extends LibraryTestBase {

	private DrawingAddActivity open(Integer... ids) {
		return start(DrawingAddActivity.class, new Intent().putIntegerArrayListExtra("IDs", new ArrayList<>(Arrays.asList(ids))));
	}

	@Test
	public void addsPicturesToTheChosenAlbum() throws Exception {
		logIn();
		importPack("D1001");
		int first = pictures("D1001_1").get(0).getId(), second = pictures("D1001_2").get(0).getId();
		group mine = album("Mine", first);
		DrawingAddActivity add = open(first, second);
		RecyclerView list = rows(add, R.id.list_lv, 2);
		assertEquals("Mine", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());

		click(list.getChildAt(0).findViewById(R.id.item_rl));
		click(dialogView(R.id.done_b));
		List<resource> in = db.findAll(Selector.from(resource.class).where("group_id", "=", mine.getId()).and("status", "=", 1));
		assertEquals(2, in.size());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(add).getResultCode());
		assertTrue(add.isFinishing());
		assertEquals(1, SPfactory.getInt(Constants.SQLUpDate, app));
	}

	@Test
	public void addsDesignsAndMakesNewAlbums() throws Exception {
		logIn();
		importPack("D1001");
		SPfactory.set(Constants.DESIGN, 1, app);
		group design = db.findFirst(Selector.from(group.class).where("type", "=", 3));
		// the design picked on its cover tile in "all galleries" (edit mode) and added
		DrawingChildActivity child = start(DrawingChildActivity.class,
				new Intent().putExtra(Constants.GROUPID, -1).putExtra(Constants.GROUPNAME, "全部图库"));
		RecyclerView tiles = rows(child, R.id.list_lv, 1);
		afterDebounce();
		click(child.findViewById(R.id.edit_b));
		click(tiles.getChildAt(0).findViewById(R.id.img_iv));
		click(child.findViewById(R.id.add_b));
		DrawingAddActivity add = start(DrawingAddActivity.class, shadowOf(child).getNextStartedActivityForResult().intent);
		RecyclerView list = rows(add, R.id.list_lv, 1);
		click(list.getChildAt(0).findViewById(R.id.add_b_ll));
		ShadowActivity.IntentForResult newAlbum = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(NewMapDepotActivity.class.getName(), newAlbum.intent.getComponent().getClassName());
		group mine = album("Mine");
		shadowOf(add).receiveResult(newAlbum.intent, 1, new Intent().putExtra("NAME", "Mine"));
		list = rows(add, R.id.list_lv, 2);

		click(list.getChildAt(0).findViewById(R.id.item_rl));
		click(dialogView(R.id.done_b));
		resource linked = db.findFirst(Selector.from(resource.class).where("group_id", "=", mine.getId()));
		assertEquals(7, linked.getType());
		assertEquals(design.getId(), linked.getFile_id());
	}
}
