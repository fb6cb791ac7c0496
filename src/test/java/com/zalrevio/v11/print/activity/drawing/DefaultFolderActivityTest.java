package com.zalrevio.v11.print.activity.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.print.LibraryTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import t.lib.group;

/** Choosing the album the library opens with. */
public class DefaultFolderActivityTest extends LibraryTestBase {

	private ActivityController<DefaultFolderActivity> open() {
		return Robolectric.buildActivity(DefaultFolderActivity.class, new Intent(app, DefaultFolderActivity.class)).setup();
	}

	@Test
	public void savedDefaultAlbumOpensWithTheLibrary() throws Exception {
		logIn();
		group mine = album("Mine");
		album("Other");
		ActivityController<DefaultFolderActivity> screen = open();
		RecyclerView list = rows(screen.get(), R.id.list_lv, 3);
		int row = "Mine".equals(((TextView) list.getChildAt(1).findViewById(R.id.title_tv)).getText().toString()) ? 1 : 2;

		click(list.getChildAt(row).findViewById(R.id.is_default_v));
		assertEquals("默认图库", ((TextView) list.getChildAt(row).findViewById(R.id.is_default_tv)).getText().toString());
		tap(screen.get(), "保存");
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		screen.pause().stop().destroy();
		assertEquals(mine.getId(), SPfactory.getInt("DEGAULT_TUKU_ID1", app, -2));

		DrawingHomeActivity home = start(DrawingHomeActivity.class, new Intent());
		Intent opened = next(home);
		assertEquals(DrawingChildActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(mine.getId(), opened.getIntExtra(Constants.GROUPID, 0));
		assertEquals("Mine", opened.getStringExtra(Constants.GROUPNAME));
	}

	/** Saving nothing keeps "no default album", and a choice left unsaved is undone. */
	@Test
	public void onlySavedChoicesStay() throws Exception {
		logIn();
		album("Mine");
		ActivityController<DefaultFolderActivity> screen = open();
		RecyclerView list = rows(screen.get(), R.id.list_lv, 2);
		tap(screen.get(), "保存");
		screen.pause().stop().destroy();
		assertEquals(-2, SPfactory.getInt("DEGAULT_TUKU_ID0", app, -2));
		DrawingHomeActivity home = start(DrawingHomeActivity.class, new Intent());
		rows(home, R.id.list_lv, 3);
		assertNull(shadowOf(home).getNextStartedActivity());

		screen = open();
		list = rows(screen.get(), R.id.list_lv, 2);
		click(list.getChildAt(1).findViewById(R.id.is_default_v));
		screen.pause().stop().destroy();
		assertEquals(-2, SPfactory.getInt("DEGAULT_TUKU_ID0", app, -2));
	}
}
