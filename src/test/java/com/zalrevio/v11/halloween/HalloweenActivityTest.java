package com.zalrevio.v11.halloween;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.sdk.general.WifiConnection;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.http.HttpConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.printer.PrinterServer;
import stub.server.StubServer;
import t.lib.DBLIB;
import t.lib.gallery;

/**
 * The Halloween mode as MainActivity opens it, against the server stand-in's Halloween resources
 * (stubs/server/seed.json: five steps of types 2, 5, 6, 4 and 1, two nail types of sizes S, M, L,
 * the designs 20001 and 20002) and the printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HalloweenActivityTest {
	/** The step pictures' colours (img_url[1] of each step in the seed). */
	private static final int STEP1 = 0xFFFF6F00, STEP2 = 0xFFF57F17, STEP3 = 0xFFE65100, STEP4 = 0xFFBF360C,
			STEP5 = 0xFF6A1B9A;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;
	private PrinterServer printer;
	private ActivityController<HalloweenActivity> controller;
	private HalloweenActivity a;

	@Before
	public void setUp() throws Exception {
		DBLIB.Clear();
		server = StubServer.start(0);
		HttpConstants.HeaderUrl = server.baseUrl();
		// the printer address setting: the print screen closes its camera on the stand-in
		printer = PrinterServer.start(0, tmp.newFolder("jobs"));
		System.setProperty("v11.printer", "127.0.0.1:" + printer.port());
		WifiConnection.set_v11_ip("/127.0.0.1");
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		server.stop();
		printer.stop();
		System.clearProperty("v11.printer");
		DBLIB.Clear();
	}

	/** Starts the screen with the Intent MainActivity builds for the Halloween app name. */
	private void start() {
		controller = Robolectric.buildActivity(HalloweenActivity.class, new Intent().setClass(app, HalloweenActivity.class));
		a = controller.setup().get();
	}

	private static String resDir() {
		return FileMassege.getFilesDir() + Constants.V11NAIL + "/activity/cn";
	}

	private byte[] served(String path) {
		return server.store.files.get(path);
	}

	private static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The colour the image view shows, 0 while it shows nothing. */
	private static int shown(ImageView iv) {
		return iv.getDrawable() instanceof BitmapDrawable && iv.getVisibility() == View.VISIBLE
				? ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0) : 0;
	}

	/** Waits until the screen shows the step whose picture has the colour. */
	private void onStep(int color) {
		ImageView step = a.findViewById(R.id.back_g_1_iv);
		waitFor(() -> shown(step) == color);
	}

	private void tap(int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(RecyclerView list, int position) {
		return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relative_rl);
	}

	private boolean visible(int id) {
		return a.findViewById(id).isShown();
	}

	@Test
	public void syncsItsResourcesFromTheServer() throws Exception {
		start();
		onStep(STEP1);
		String data = FileMassege.getFilesDir() + Constants.V11NAIL + "/activity/";
		String[][] marks = {{"halloween", "halloween/data"}, {"halloweennaildata", "halloween/naildata"},
				{"hwinitPattern", "halloween/hwinitPattern.zip"}, {"halloweenfilemd5", "halloween/filemd5"}};
		DbUtils db = DBLIB.DB(app);
		for (String[] m : marks) {
			assertArrayEquals(m[0], served(m[1]), Files.readAllBytes(new File(data + m[0]).toPath()));
			UpdateInfo row = db.findFirst(Selector.from(UpdateInfo.class).where("mark", "=", m[0]));
			assertEquals(md5(served(m[1])), row.getHash());
		}
		for (String res : new String[] {"/show2.png", "/step5.mp4", "/img_printing.png", "/nail/g3_line.png"}) {
			assertArrayEquals(res, served("halloween/res" + res), Files.readAllBytes(new File(resDir() + res).toPath()));
		}
		// the pattern zip's designs are in the library and in the picker, between blank cells
		gallery design = db.findFirst(Selector.from(gallery.class).where("name", "=", "20002.zip"));
		assertTrue(new File(FileMassege.getFilesDir() + Constants.V11NAIL + design.getUrl()).exists());
		RecyclerView picker = a.findViewById(R.id.print_fl).findViewById(R.id.recyclerView);
		waitFor(() -> picker.getAdapter().getItemCount() == 8);
		// on the next start the design named in print_img comes first, shown at its percent
		controller.pause().stop().destroy();
		start();
		onStep(STEP1);
		RecyclerView designs = a.findViewById(R.id.print_fl).findViewById(R.id.recyclerView);
		ImageView preview = a.findViewById(R.id.jiapian_iv);
		waitFor(() -> designs.findViewHolderForAdapterPosition(4) != null && preview.getWidth() > 0);
		row(designs, 4).performClick();
		assertEquals(0, preview.getPaddingLeft());
		row(designs, 3).performClick();
		assertEquals((preview.getWidth() - preview.getWidth() * 70 / 100) / 2, preview.getPaddingLeft());
	}

	@Test
	public void walksItsSteps() {
		start();
		onStep(STEP1);
		assertTrue(visible(R.id.jiapian_iv));
		tap(R.id.next_iv);
		onStep(STEP2);
		waitFor(() -> visible(R.id.video_view));
		assertTrue(a.findViewById(R.id.image_fl).findViewById(R.id.recyclerView).isShown());
		tap(R.id.next_iv);
		onStep(STEP3);
		waitFor(() -> visible(R.id.nails_rl));
		tap(R.id.previous_iv);
		onStep(STEP2);
		tap(R.id.go_home_iv);
		onStep(STEP1);
		tap(R.id.previous_iv);
		assertEquals("已经是第一步", ShadowToast.getTextOfLatestToast());
	}

	/** The system recreates the screen (after its process was ended in the background): it shows its steps again. */
	@Test
	public void comesBackWhenTheSystemRecreatesIt() {
		start();
		onStep(STEP1);
		Bundle state = new Bundle();
		controller.pause().stop().saveInstanceState(state).destroy();
		controller = Robolectric.buildActivity(HalloweenActivity.class, controller.getIntent());
		a = controller.setup(state).get();
		onStep(STEP1);
		tap(R.id.next_iv);
		onStep(STEP2);
	}

	@Test
	public void choosesANailSize() {
		start();
		onStep(STEP1);
		tap(R.id.next_iv);
		onStep(STEP2);
		tap(R.id.next_iv);
		onStep(STEP3);
		TextView size = a.findViewById(R.id.nails_fl).findViewById(R.id.space_tv);
		ImageView nail = a.findViewById(R.id.nail_v);
		// the middle size of the first type (Pumpkin: S, M, L) is chosen at first
		waitFor(() -> "甲片尺寸号\nM".equals(size.getText().toString()) && shown(nail) == 0xFFFFA000);
		RecyclerView sizes = a.findViewById(R.id.recyclerView_nail_num);
		waitFor(() -> sizes.getChildCount() == 3);
		row(sizes, 2).performClick();
		waitFor(() -> "甲片尺寸号\nL".equals(size.getText().toString()) && shown(nail) == 0xFFFFB300);
		assertEquals(120, ((BitmapDrawable) nail.getDrawable()).getBitmap().getWidth());
		// another type keeps the size
		tap(R.id.show_type_v);
		RecyclerView types = a.findViewById(R.id.recyclerView_nail_type);
		waitFor(() -> types.getChildCount() == 2);
		row(types, 1).performClick();
		waitFor(() -> shown(nail) == 0xFFB0BEC5);
		assertEquals(110, ((BitmapDrawable) nail.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void printsOnThePrinter() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("zalrevio-0001");
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
		start();
		onStep(STEP1);
		// the second design of the picker (after its three blank cells): 20002
		RecyclerView picker = a.findViewById(R.id.print_fl).findViewById(R.id.recyclerView);
		waitFor(() -> picker.findViewHolderForAdapterPosition(4) != null);
		row(picker, 4).performClick();
		for (int step : new int[] {STEP2, STEP3, STEP4}) {
			tap(R.id.next_iv);
			onStep(step);
		}
		waitFor(() -> visible(R.id.print_serface_sfv));
		// the camera opens and the nail is looked for; once that has ended, "print" asks first
		waitFor(() -> {
			View tips = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tips_tv);
			return tips != null && "正在识别甲片...".equals(((TextView) tips).getText().toString());
		});
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		tap(R.id.next_iv);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.cancel_iv).performClick();
		onStep(STEP5);
		File[] jobs = printer.jobs().listFiles();
		assertEquals(1, jobs.length);
		byte[] design = Files.readAllBytes(new File(FileMassege.getFilesDir() + Constants.V11NAIL + "/gallery/bmp/20002.zip").toPath());
		byte[] job = Files.readAllBytes(jobs[0].toPath());
		byte[] tail = new byte[design.length];
		System.arraycopy(job, job.length - design.length, tail, 0, design.length);
		assertArrayEquals(design, tail);
	}

	/**
	 * A file the server does not have is reported and skipped, and the rest are still fetched. A
	 * local file is fetched again only when the MD5 list gives another hash for it.
	 */
	@Test
	public void resourceRulesOfTheSync() throws Exception {
		server.store.files.remove("halloween/res/show1.png");
		JSONObject list = JSONObject.parseObject("{\"cn\":[{\"name\":\"bg.png\",\"md5\":\"" + md5(served("halloween/res/bg.png")) + "\"}]}");
		server.store.files.put("halloween/filemd5", list.toJSONString().getBytes(StandardCharsets.UTF_8));
		byte[] old = "old".getBytes(StandardCharsets.UTF_8);
		new File(resDir()).mkdirs();
		Files.write(new File(resDir() + "/bg.png").toPath(), old);
		Files.write(new File(resDir() + "/title.png").toPath(), old);
		start();
		onStep(STEP1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error 1:"));
		assertTrue(new File(resDir() + "/show2.png").exists());
		assertArrayEquals(served("halloween/res/bg.png"), Files.readAllBytes(new File(resDir() + "/bg.png").toPath()));
		assertArrayEquals(old, Files.readAllBytes(new File(resDir() + "/title.png").toPath()));
	}

	/** A download that still differs from its update record's hash is reported once, not fetched again without end. */
	@Test
	public void aDownloadWithAnotherHashIsReported() throws Exception {
		UpdateInfo record = new UpdateInfo();
		record.setMark("halloweennaildata");
		record.setHash(md5("other".getBytes(StandardCharsets.UTF_8)));
		record.setUrl(server.baseUrl() + "/files/halloween/naildata");
		record.setUpdateTime(Integer.MAX_VALUE);
		DBLIB.DB(app).save(record);
		start();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("error 2:"));
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
