package com.zalrevio.v11.home.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrevio.v11.Constants;
import com.zalrevio.v11.R;
import com.zalrevio.v11.WebService;
import com.zalrevio.v11.album.AlbumZoomActivity;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.print.activity.drawing.PrintNewActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

/** J13: picture transfer for DIY print, with the phone's upload page served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PicTransActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<PicTransActivity> screen;
	private ServiceController<WebService> service;

	/** Opened as StartFunction opens it; the host grants the permission and runs the service. */
	@Before
	public void open() {
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		screen = Robolectric.buildActivity(PicTransActivity.class, new Intent()).setup();
		service = Robolectric.buildService(WebService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertTrue(WebService.isRunning);
	}

	@After
	public void close() {
		screen.pause().stop().destroy();
		service.destroy();
	}

	static byte[] png() {
		Bitmap b = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Posts one form field to the upload page as a browser does; returns status and body. */
	private String post(String field, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Constants.HTTP_PORT + "/").openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
			try (OutputStream o = c.getOutputStream()) {
				o.write(("--b0undary\r\nContent-Disposition: form-data; name=\"" + field
						+ "\"; filename=\"nail.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes());
				o.write(body);
				o.write("\r\n--b0undary--\r\n".getBytes());
			}
		}
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		return c.getResponseCode() + " " + new String(in.readAllBytes(), "UTF-8");
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PicTransActivity toStep3() {
		PicTransActivity a = screen.get();
		a.findViewById(R.id.receive_pic_bt).performClick();
		idle();
		assertEquals(Language.Text("没有连接WIFI或GPS开关处于关闭状态", a),
				((TextView) a.findViewById(R.id.txt_ssid_name)).getText().toString());
		a.findViewById(R.id.pic_trans_nextbt).performClick();
		idle();
		assertTrue(((TextView) a.findViewById(R.id.downurl)).getText().toString().endsWith(":8080"));
		return a;
	}

	@Test
	public void receivedPictureIsShownAndGoesOnToAdjusting() throws Exception {
		PicTransActivity a = toStep3();
		byte[] png = png();
		assertTrue(post("file", png).startsWith("200"));
		for (int i = 0; i < 50 && a.findViewById(R.id.nextdiy_b).getVisibility() != View.VISIBLE; i++) {
			idle();
			Thread.sleep(50);
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.reciveImage).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.print_b).getVisibility());

		a.findViewById(R.id.nextdiy_b).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AlbumZoomActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(101, next.getIntExtra("requestcode", 0));
		assertArrayEquals(png, Files.readAllBytes(new File(next.getStringExtra("uri")).toPath()));
	}

	@Test
	public void pickedLocalPictureGoesOnToAdjusting() throws Exception {
		PicTransActivity a = screen.get();
		a.findViewById(R.id.local_pic_bt).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File f = new File(FileMassege.getFilesDir(), "picked.png");
		Files.write(f.toPath(), png());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AlbumZoomActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(f.getPath(), next.getStringExtra("uri"));
		assertEquals(100, next.getIntExtra("requestcode", 0));
	}

	@Test
	public void printButtonOpensThePrintScreenWithTheSelection() {
		SPfactory.set("sele_bmp_id", "[3, 7]", app);
		SPfactory.set("sele_Design_id", "[5, x]", app);
		PicTransActivity a = toStep3();
		a.findViewById(R.id.print_b).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PrintNewActivity.class.getName(), next.getComponent().getClassName());
		TopImageBean bean = (TopImageBean) next.getSerializableExtra(com.zalrevio.v11.factory.Constants.TOPIMAGEID);
		assertEquals(Arrays.asList(3, 7), bean.getTop_ids());
		assertEquals(Arrays.asList(5), bean.getGroup_id_s());
	}

	/** With the phone on WiFi, step 3 offers the WiFi address, not that of another interface. */
	@Test
	public void stepThreeShowsTheWifiAddress() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setConnectionInfo(info);
		PicTransActivity a = screen.get();
		a.findViewById(R.id.receive_pic_bt).performClick();
		idle();
		a.findViewById(R.id.pic_trans_nextbt).performClick();
		idle();
		assertEquals("http://192.168.1.23:8080", ((TextView) a.findViewById(R.id.downurl)).getText().toString());
	}

	@Test
	public void uploadPageOffersTheFormAndRefusesAPostWithoutPicture() throws Exception {
		PicTransActivity a = toStep3();
		assertTrue(post(null, null).contains("name=\"file\""));
		assertTrue(post("text", png()).startsWith("400"));
		idle();
		assertEquals(View.GONE, a.findViewById(R.id.reciveImage).getVisibility());
	}
}
