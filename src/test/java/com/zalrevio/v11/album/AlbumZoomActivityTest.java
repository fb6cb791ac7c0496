package com.zalrevio.v11.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.zalrevio.v11.print.activity.drawing.PrintNewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J14: a picture adjusted, cropped in the 2:3 frame and saved for printing. */
@RunWith(RobolectricTestRunner.class)
public class AlbumZoomActivityTest {

	private String picture() throws Exception {
		Bitmap b = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		File f = new File(FileMassege.getFilesDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	private AlbumZoomActivity open(Intent intent) {
		return Robolectric.buildActivity(AlbumZoomActivity.class, intent).setup().get();
	}

	private final String cache = FileMassege.getFilesDir() + Constants.V11NAIL + Constants.DCIM + "/cache.bmp";

	@Test
	public void adjustedPictureIsCroppedSavedAndPrinted() throws Exception {
		// As PicTransActivity hands on a picked picture.
		AlbumZoomActivity a = open(new Intent().putExtra("uri", picture()).putExtra("requestcode", 100));
		((SeekBar) a.findViewById(R.id.Brightnessseekbar)).setProgress(255);
		a.findViewById(R.id.done_b).performClick();

		Bitmap saved = BitmapFactory.decodeFile(cache);
		assertEquals(320, saved.getWidth());
		assertEquals(480, saved.getHeight());
		int px = saved.getPixel(160, 240);
		assertEquals(255, Color.red(px));
		assertTrue("brightened: " + Integer.toHexString(px), Color.green(px) > 100);
		Intent print = shadowOf(a).getNextStartedActivity();
		assertEquals(PrintNewActivity.class.getName(), print.getComponent().getClassName());
		assertEquals(cache, print.getStringExtra("uri"));
		assertEquals(1, print.getIntExtra("diycall", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void printScreenGetsThePictureBackAsResult() throws Exception {
		AlbumZoomActivity a = open(new Intent().putExtra("uri", "file://" + picture()));
		a.findViewById(R.id.done_b).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(cache, shadowOf(a).getResultIntent().getStringExtra("uri"));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void pictureIsCroppedInLandscape() throws Exception {
		// The view is wider than tall here: the 2:3 frame has to fit its height.
		AlbumZoomActivity a = open(new Intent().putExtra("uri", picture()));
		a.findViewById(R.id.done_b).performClick();
		assertEquals(cache, shadowOf(a).getResultIntent().getStringExtra("uri"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void fileThatIsNoPictureIsNotSaved() throws Exception {
		File f = new File(FileMassege.getFilesDir(), "notes.txt");
		java.nio.file.Files.write(f.toPath(), "text".getBytes());
		AlbumZoomActivity a = open(new Intent().putExtra("uri", f.getPath()).putExtra("requestcode", 101));
		((SeekBar) a.findViewById(R.id.Contrastseekbar)).setProgress(100);
		a.findViewById(R.id.done_b).performClick();
		assertFalse(new File(cache).exists());
		assertFalse(a.isFinishing());
	}
}
