package com.zalrevio.v11.print.activity.drawing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.print.LibraryTestBase;
import com.zalrevio.v11.print.SelePhotoDate;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import t.lib.group;
import t.lib.group_trans;
import t.lib.resource;
import t.lib.user_date;

/** Creating an album, and renaming one. */
public class NewMapDepotActivityTest extends LibraryTestBase {

	private NewMapDepotActivity save(Intent intent, String name) {
		NewMapDepotActivity screen = start(NewMapDepotActivity.class, intent);
		((EditText) screen.findViewById(R.id.name_et)).setText(name);
		tap(screen, Language.Text("完成", app));
		return screen;
	}

	@Test
	public void createsAnAlbumWithItsCover() throws Exception {
		user_date user = logIn();
		ActivityController<DrawingHomeActivity> home = Robolectric.buildActivity(DrawingHomeActivity.class,
				new Intent(app, DrawingHomeActivity.class)).setup();
		rows(home.get(), R.id.list_lv, 2);
		home.pause();
		NewMapDepotActivity screen = save(new Intent(), "Nails");

		group album = db.findFirst(Selector.from(group.class).where("name_cn", "=", "Nails"));
		assertEquals(4, album.getType());
		assertEquals(1, album.getStatus());
		assertEquals(user.getUid(), album.getOwner_id());
		assertTrue(album.getUrl().startsWith(Constants.COVER + "/Nails.png"));
		resource cover = db.findFirst(Selector.from(resource.class).where("group_id", "=", album.getId()).and("type", "=", 3));
		assertEquals(Constants.COVER + "/Nails.png", cover.getUrl());
		assertTrue(new File(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.COVER, "Nails.png.o2n").isFile());
		assertTrue(screen.isFinishing());
		assertEquals(1, shadowOf(screen).getResultCode());
		assertEquals("Nails", shadowOf(screen).getResultIntent().getStringExtra("NAME"));
		assertEquals(1, SPfactory.getInt(Constants.SQLUpDate, app));
		// the library reloads when it comes back
		home.resume();
		RecyclerView list = rows(home.get(), R.id.list_lv, 3);
		assertEquals("Nails", ((TextView) list.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());
		assertEquals(0, SPfactory.getInt(Constants.SQLUpDate, app));
	}

	@Test
	public void namesAreCheckedAndRenamesKeptPerLanguage() throws Exception {
		logIn();
		save(new Intent(), "");
		assertEquals("您还没输入图库名称", ShadowToast.getTextOfLatestToast());
		assertNull(db.findFirst(group.class));

		save(new Intent(), "Nails");
		NewMapDepotActivity again = save(new Intent(), "Nails");
		assertEquals("名称已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
		assertEquals(1, db.findAll(group.class).size());

		group album = db.findFirst(group.class);
		SPfactory.set("LANGUAGE", "en", app);
		save(new Intent().putExtra("id", album.getId()), "Toes");
		group_trans name = db.findFirst(Selector.from(group_trans.class).where("group_url", "=", album.getUrl()));
		assertEquals("en", name.getLang());
		assertEquals("Toes", name.getName());
		assertEquals("Toes", SelePhotoDate.getLanguageNameLang(db, "en", album));
	}

	/** A name already taken is refused and leaves that album's cover file as it was. */
	@Test
	public void refusedNameKeepsTheAlbumsCover() throws Exception {
		logIn();
		save(new Intent(), "Nails");
		File cover = new File(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.COVER, "Nails.png.o2n");
		byte[] before = Files.readAllBytes(cover.toPath());

		NewMapDepotActivity again = start(NewMapDepotActivity.class, new Intent());
		Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		again.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", red));
		((EditText) again.findViewById(R.id.name_et)).setText("Nails");
		tap(again, Language.Text("完成", app));
		assertEquals("名称已存在", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(before, Files.readAllBytes(cover.toPath()));
	}

	private NewMapDepotActivity saveWithCover(Intent intent, String name, int color) {
		NewMapDepotActivity screen = start(NewMapDepotActivity.class, intent);
		Bitmap picked = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picked.eraseColor(color);
		screen.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		((EditText) screen.findViewById(R.id.name_et)).setText(name);
		tap(screen, Language.Text("完成", app));
		return screen;
	}

	/** A cover picked while renaming becomes the album's cover; an edit without one keeps the old cover. */
	@Test
	public void editedCoverIsTheOneStored() throws Exception {
		logIn();
		saveWithCover(new Intent(), "Nails", Color.RED);
		group album = db.findFirst(group.class);
		File dir = new File(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.COVER);
		byte[] red = Files.readAllBytes(new File(dir, "Nails.png.o2n").toPath());
		save(new Intent().putExtra("id", album.getId()), "Nails");
		assertArrayEquals(red, Files.readAllBytes(new File(dir, "Nails.png.o2n").toPath()));

		saveWithCover(new Intent().putExtra("id", album.getId()), "Toes", Color.BLUE);
		resource cover = db.findFirst(Selector.from(resource.class).where("group_id", "=", album.getId()).and("type", "=", 3));
		assertEquals(Constants.COVER + "/Toes.png", cover.getUrl());
		assertEquals(Color.BLUE, SelePhotoDate.toUrlforCover(app, FileMassege.getFilesDir() + Constants.V11NAIL + cover.getUrl()).getPixel(0, 0));
	}
}
