package com.zalrevio.v11.print.activity.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.SeekBar;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.print.LibraryTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A phone photo cropped for printing, its colours adjusted, turned. */
public class PhotoEditTest extends LibraryTestBase {

	/** A 300x400 photo of one colour, as the local print screen hands it on. */
	private String photo(int colour) throws Exception {
		Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		File f = new File(FileMassege.getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	@Test
	public void cropsAPhotoForPrinting() throws Exception {
		PhotoZoomActivity zoom = start(PhotoZoomActivity.class, new Intent().putExtra("uri", photo(Color.BLUE)));
		tap(zoom, "完成");
		assertEquals(Activity.RESULT_OK, shadowOf(zoom).getResultCode());
		String cut = FileMassege.getFilesDir() + Constants.V11NAIL + Constants.DCIM + "/cache.bmp";
		assertEquals(cut, shadowOf(zoom).getResultIntent().getStringExtra("uri"));
		Bitmap saved = BitmapFactory.decodeFile(cut);
		assertEquals(320, saved.getWidth());
		assertEquals(480, saved.getHeight());
		assertEquals(1, new File(FileMassege.getFilesDir() + "/TjCutChart").list().length);

		click(zoom.findViewById(R.id.colour_modulation_ib));
		ShadowActivity.IntentForResult colour = shadowOf(zoom).getNextStartedActivityForResult();
		assertEquals(ColourModulationActivity.class.getName(), colour.intent.getComponent().getClassName());
		assertEquals(360, colour.intent.getIntExtra("rotation", 0));
	}

	@Test
	public void missingPhotoIsRefused() {
		PhotoZoomActivity zoom = start(PhotoZoomActivity.class, new Intent().putExtra("uri", "/nowhere.png"));
		assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(zoom.isFinishing());
	}

	@Test
	public void colourScreenClosesWithoutItsPhoto() {
		ColourModulationActivity colour = start(ColourModulationActivity.class, new Intent().putExtra("uri", FileMassege.getFilesDir() + "/nowhere.png"));
		assertTrue(colour.isFinishing());
	}

	@Test
	public void adjustsTheColours() throws Exception {
		String path = photo(Color.rgb(100, 100, 100));
		ColourModulationActivity colour = start(ColourModulationActivity.class, new Intent().putExtra("uri", path).putExtra("rotation", 90));
		((SeekBar) colour.findViewById(R.id.seek_bar_offset)).setProgress(177);
		tap(colour, "Done");
		waitFor(colour::isFinishing);
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(colour).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(colour).getResultIntent().getStringExtra("uri"));
		assertEquals(300, saved.getWidth());
		int red = Color.red(saved.getPixel(10, 10));
		assertTrue("brighter: " + red, red > 140);
		assertNotEquals(path, shadowOf(colour).getResultIntent().getStringExtra("uri"));
	}

	@Test
	public void turnsThePhoto() throws Exception {
		RotationActivity rotation = start(RotationActivity.class, new Intent().putExtra("uri", photo(Color.RED)).putExtra("rotation", 360));
		SeekBar bar = rotation.findViewById(R.id.rotation_sb);
		assertEquals(180, bar.getProgress());
		bar.setProgress(270);
		tap(rotation, "完成");
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(rotation).getResultCode());
		assertEquals(90, shadowOf(rotation).getResultIntent().getIntExtra("rotation", 0));
	}
}
