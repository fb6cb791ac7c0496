package com.zalrevio.v11.print.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.FingerBean;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.print.LibraryTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import t.lib.group;

/** The finger picture strips of the print screens. */
public class FingerStripsTest extends LibraryTestBase {
	private final List<Object> taps = new ArrayList<>();

	private ImageButton finger(Fragment strip, int id) {
		return strip.getView().findViewById(id);
	}

	private Fragment show(Fragment strip) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, strip).commitNow();
		return strip;
	}

	@Test
	public void designStripShowsEachFingersPicture() throws Exception {
		logIn();
		importPack("D1003");
		group design = db.findFirst(Selector.from(group.class).where("type", "=", 3));
		Fragment strip = show(new TopImagesFrament(design.getId(), taps::add));
		for (int id : new int[] {R.id.finger_0_ib, R.id.finger_4_ib}) {
			waitFor(() -> finger(strip, id).getDrawable() != null);
		}
		// D1003's first picture is blue (#3d5a80), under the tile's frame
		Bitmap shown = ((BitmapDrawable) finger(strip, R.id.finger_0_ib).getDrawable()).getBitmap();
		int p = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		assertTrue(Integer.toHexString(p), Color.blue(p) > Color.red(p) && Color.blue(p) > Color.green(p));
		click(finger(strip, R.id.finger_3_ib));
		assertEquals("[3]", taps.toString());
	}

	@Test
	public void localStripShowsThePhotosThatExist() throws Exception {
		File thumb = new File(FileMassege.getFilesDir(), "thumb.png");
		try (FileOutputStream out = new FileOutputStream(thumb)) {
			Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		FingerBean hand = new FingerBean();
		hand.setThumb(thumb.getPath());
		hand.setIndex(FileMassege.getFilesDir() + "/none.png");
		Fragment strip = show(new LocalImagesFrament(hand, taps::add));
		waitFor(() -> finger(strip, R.id.finger_0_ib).getDrawable() != null);
		assertNull(finger(strip, R.id.finger_1_ib).getDrawable());
		click(finger(strip, R.id.finger_0_ib));
		assertEquals("[" + thumb.getPath() + "]", taps.toString());
	}
}
