package com.zalrevio.v11.print.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalrevio.sdk.view.SideCameraView;
import com.zalrevio.v11.R;

import java.util.Arrays;

import org.junit.Test;

/** Side-camera lines (Advanced › side camera): dragged on the preview and saved on the printer. */
public class SideCameraCalibrectActivityTest extends SettingsTestBase {

	private static void drag(View v, float x, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void savesTheDraggedLinesOnThePrinter() {
		SideCameraCalibrectActivity a = start(SideCameraCalibrectActivity.class, new Intent());
		waitFor(SettingsTestBase::loaded);
		int[] before = Arrays.copyOfRange(printer.normalParameter, 9, 17);
		SideCameraView lines = a.findViewById(R.id.side_camera_view_scv);
		// the preview's next draws (the test's canvas stands for the screen) put the lines where
		// the printer keeps them once a frame from the side camera is shown
		Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		waitFor(() -> {
			lines.draw(screen);
			return lines.getSideData()[1] != 0;
		});
		assertEquals(before[1], lines.getSideData()[1], 2);
		drag(lines, 100, 100, 20);
		int[] moved = lines.getSideData();
		click(a.findViewById(R.id.save_b));
		waitFor(() -> text("保存校准数据成功！").equals(toast()));
		assertArrayEquals(moved, Arrays.copyOfRange(printer.normalParameter, 9, 17));
		assertTrue(moved[1] > before[1] + 10);
	}
}
