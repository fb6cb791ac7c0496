package com.zalrevio.v11.print.activity.drawing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.print.LibraryTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import t.lib.group;
import t.lib.resource;

/** The library's home, its brands and albums, and editing the albums. */
public class DrawingHomeActivityTest extends LibraryTestBase {

	private static String text(RecyclerView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void listsBrandsAndAlbums() throws Exception {
		logIn();
		importPack("D1001");
		group mine = album("Mine", pictures("D1001_1").get(0).getId());
		DrawingHomeActivity home = start(DrawingHomeActivity.class, new Intent());

		RecyclerView list = rows(home, R.id.list_lv, 3);
		assertEquals("全部图库", text(list, 0, R.id.title_tv));
		assertEquals("2", text(list, 0, R.id.con_tv));
		assertEquals("Mine", text(list, 1, R.id.title_tv));
		assertEquals("1", text(list, 1, R.id.con_tv));
		assertEquals("最近删除", text(list, 2, R.id.title_tv));
		GridView brands = home.findViewById(R.id.grid_gv);
		assertEquals(1, brands.getCount());

		brands.performItemClick(null, 0, 0);
		Intent brand = next(home);
		assertEquals(DrawingChildActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("Zalrevio", brand.getStringExtra(Constants.GROUPNAME));
		click(list.getChildAt(1).findViewById(R.id.item_rl));
		Intent album = next(home);
		assertEquals(mine.getId(), album.getIntExtra(Constants.GROUPID, 0));
		assertEquals("Mine", album.getStringExtra(Constants.GROUPNAME));
		click(list.getChildAt(2).findViewById(R.id.item_rl));
		assertEquals(DrawingDelActivity.class.getName(), next(home).getComponent().getClassName());
	}

	@Test
	public void editDeletesAnAlbumAndOpensItsEditor() throws Exception {
		logIn();
		importPack("D1001");
		group mine = album("Mine", pictures("D1001_1").get(0).getId());
		group empty = album("Empty");
		DrawingHomeActivity home = start(DrawingHomeActivity.class, new Intent());
		RecyclerView list = rows(home, R.id.list_lv, 4);
		afterDebounce();
		click(home.findViewById(R.id.edit_b));

		click(list.getChildAt(1).findViewById(R.id.item_rl));
		ShadowActivity.IntentForResult editor = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(NewMapDepotActivity.class.getName(), editor.intent.getComponent().getClassName());
		assertEquals(empty.getId(), editor.intent.getIntExtra("id", 0));

		assertEquals("Mine", text(list, 2, R.id.title_tv));
		click(list.getChildAt(2).findViewById(R.id.del_b));
		click(dialogView(R.id.done_b));
		rows(home, R.id.list_lv, 3);
		assertEquals(0, ((group) db.findFirst(Selector.from(group.class).where("id", "=", mine.getId()))).getStatus());
		assertEquals(0, ((resource) db.findFirst(Selector.from(resource.class).where("group_id", "=", mine.getId()))).getStatus());
		click(list.getChildAt(1).findViewById(R.id.del_b));
		click(dialogView(R.id.done_b));
		rows(home, R.id.list_lv, 2);
		assertEquals(2, ((group) db.findFirst(Selector.from(group.class).where("id", "=", empty.getId()))).getStatus());
	}

	/** The chosen designs' dialog: each design's five finger pictures, removed as one. */
	@Test
	public void reviewsAndRemovesChosenDesigns() throws Exception {
		logIn();
		importPack("D1001");
		importPack("D1003");
		SPfactory.set(Constants.DESIGN, 1, app);
		ActivityController<DrawingHomeActivity> shown = Robolectric.buildActivity(DrawingHomeActivity.class, new Intent()).setup();
		DrawingHomeActivity home = shown.get();
		click(rows(home, R.id.list_lv, 2).getChildAt(0).findViewById(R.id.item_rl));
		// both designs picked on their named cover tiles in "all galleries"
		DrawingChildActivity child = start(DrawingChildActivity.class, next(home));
		RecyclerView tiles = rows(child, R.id.list_lv, 2);
		click(tiles.getChildAt(0).findViewById(R.id.img_iv));
		click(tiles.getChildAt(1).findViewById(R.id.img_iv));
		waitFor(() -> "2".equals(((TextView) child.findViewById(R.id.num_tv)).getText().toString()));
		shown.pause().resume();
		assertEquals("2", ((TextView) home.findViewById(R.id.num_tv)).getText().toString());

		click(home.findViewById(R.id.sele_b));
		GridView chosen = (GridView) dialogView(R.id.grid_gv);
		waitFor(() -> chosen.getCount() == 10);
		chosen.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		chosen.layout(0, 0, 500, 2000);
		int first = DrawingHomeActivity.sele_Design_id.get(0);
		click(chosen.getChildAt(7).findViewById(R.id.relative_rl));
		click(dialogView(R.id.del_b));
		assertEquals(Arrays.asList(first), DrawingHomeActivity.sele_Design_id);
		assertEquals(5, chosen.getCount());
		assertEquals("1", ((TextView) home.findViewById(R.id.num_tv)).getText().toString());
	}
}
