package com.zalrevio.v11.activity.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.zalrevio.v11.R;
import com.zalrevio.v11.activity.OlderTestBase;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** The camera screen: self-timer shot, keep, and the picture saved as cache.png. */
@Config(shadows = TestCameraActivityTest.JpegCamera.class)
public class TestCameraActivityTest extends OlderTestBase {

	/** Robolectric's camera, handing the JPEG callback a 64x48 picture instead of no bytes. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	@Test
	public void timedShotIsKeptAsCachePng() {
		TestCameraActivity screen = Robolectric.buildActivity(TestCameraActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TestCameraActivity.class)).setup().get();
		View shoot = screen.findViewById(R.id.button_timer);
		View keep = screen.findViewById(R.id.button_capture);
		waitUntil(shoot::isClickable);
		assertEquals(View.INVISIBLE, keep.getVisibility());

		shoot.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, keep.getVisibility());
		assertEquals(View.INVISIBLE, shoot.getVisibility());

		keep.performClick();
		waitUntil(screen::isFinishing);
		Bitmap saved = BitmapFactory.decodeFile(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.DCIM + "/cache.png");
		assertEquals(64, saved.getWidth());
		assertEquals(48, saved.getHeight());
	}

	/** The camera key takes the shot and offers to keep it; the screen stays open. */
	@Test
	public void cameraKeyShotIsOffered() {
		TestCameraActivity screen = Robolectric.buildActivity(TestCameraActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TestCameraActivity.class)).setup().get();
		View keep = screen.findViewById(R.id.button_capture);
		waitUntil(screen.findViewById(R.id.button_timer)::isClickable);

		screen.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
		assertEquals(View.VISIBLE, keep.getVisibility());
		assertFalse(screen.isFinishing());
	}
}
