package com.zalrevio.v11.print.activity.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.print.activity.PrintTestBase;
import com.zalrevio.v11.print.activity.UserPrintActivity_new;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import t.lib.gallery;

/** The print screen as the design library opens it (print_b): the chosen patterns on top. */
public class PrintNewActivityTest extends PrintTestBase {

	private PrintNewActivity open(gallery g) {
		DrawingHomeActivity.sele_bmp_id.add(g.getId());
		return start(PrintNewActivity.class, new Intent().putExtra(Constants.TOPIMAGEID,
				new TopImageBean(DrawingHomeActivity.sele_bmp_id, DrawingHomeActivity.sele_Design_id)));
	}

	private String text(String key) {
		return Language.Text(key, app);
	}

	@Test
	public void printsTheChosenPattern() throws Exception {
		gallery g = pattern("20040001.zip", 0, "0");
		PrintNewActivity a = open(g);
		awaitCamera();
		click(a.findViewById(g.getId()));
		assertEquals(text("TABH") + ":20040001", ((TextView) a.findViewById(R.id.print_num_tv)).getText().toString());

		click(button(a, "打印"));
		confirm();
		waitFor(() -> jobs().length == 1 && printer.printCount == 1);
		byte[] job = Files.readAllBytes(jobs()[0].toPath());
		assertTrue(new String(job, "UTF-8").endsWith("pattern 20040001.zip"));
		int[] p = params(jobs()[0]);
		assertEquals("230 112 200", p[7] + " " + p[8] + " " + p[9]);

		// the scan overlay gives way to the camera again; the print is counted and logged
		awaitCamera();
		assertEquals(text("正在连接机器"), lastTips());
		assertEquals(1, ((gallery) db.findFirst(Selector.from(gallery.class).where("id", "=", g.getId()))).getUse_count());
		File log = new File(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.LOG, Constants.config_json);
		JSONArray entries = JSON.parseArray(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		assertEquals(1, entries.size());
		assertEquals("20040001", entries.getJSONObject(0).getString("content"));
		assertEquals("ZV11SIM0001", entries.getJSONObject(0).getString("printerId"));
	}

	@Test
	public void unreachablePrinterIsReported() throws Exception {
		noPrinter();
		open(pattern("20040001.zip", 0, "0"));
		awaitShown(text("机器连接超时"));
	}

	/** A licensed pattern needs a login that has not run out: nobody logged in, nothing printed. */
	@Test
	public void licensedPatternNeedsALogin() throws Exception {
		gallery g = pattern("20040002.zip", 1, "0");
		PrintNewActivity a = open(g);
		awaitCamera();
		click(a.findViewById(g.getId()));
		click(button(a, "打印"));
		awaitShown(text("登录超时,无法使用该图案"));
		assertEquals(0, jobs().length);
	}

	/** On a pay-per-use account the chosen designs go to the paying print screen. */
	@Test
	public void payPerUseGoesToThePayingScreen() throws Exception {
		SPfactory.set("isPay", 1, app);
		DrawingHomeActivity.sele_bmp_id.add(pattern("20040001.zip", 0, "0").getId());
		PrintNewActivity a = Robolectric.buildActivity(PrintNewActivity.class, new Intent(app, PrintNewActivity.class)
				.putExtra(Constants.TOPIMAGEID, new TopImageBean(DrawingHomeActivity.sele_bmp_id, DrawingHomeActivity.sele_Design_id)))
				.create().get();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(UserPrintActivity_new.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/** With the print guide on, the screen asks for the finger first and connects when it is in. */
	@Test
	public void printGuideAsksForTheFingerFirst() throws Exception {
		SPfactory.set(Constants.OpenPrintGuide, 1, app);
		AppConfigure.SetOpenPrintGuide(app);
		PrintNewActivity a = open(pattern("20040001.zip", 0, "0"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.infingers_cancel_v) != null);
		Dialog guide = ShadowDialog.getLatestDialog();
		click(guide.findViewById(R.id.infingers_cancel_v));
		awaitCamera();
		assertTrue(a.findViewById(R.id.shouzhi_v).isShown());
	}

	/** With the side check on, the side camera looks at the finger before the job goes out. */
	@Test
	public void sideCameraChecksTheFingerFirst() throws Exception {
		SPfactory.set(Constants.OpenAutomaticSide, 1, app);
		AppConfigure.SetOpenAutomaticSide(app);
		gallery g = pattern("20040001.zip", 0, "0");
		PrintNewActivity a = open(g);
		awaitCamera();
		click(a.findViewById(g.getId()));
		click(button(a, "打印"));
		confirm();
		waitFor(() -> jobs().length == 1);
		awaitCamera();
		String[] seen = new File(FileMassege.getFilesDir() + Constants.V11NAIL + "/CamevaBmp").list();
		assertTrue(String.join(",", seen), String.join(",", seen).contains("auto_side_"));
	}

	/** A photo from the phone's album, already cropped, is converted and printed. */
	@Test
	public void printsAPhonePhoto() throws Exception {
		File photo = new File(FileMassege.getFilesDir() + "/TjCutChart/cut_1.png");
		photo.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.MAGENTA);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PrintNewActivity a = open(pattern("20040001.zip", 0, "0"));
		awaitCamera();
		click(a.findViewById(R.id.open_mune_b));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		click(button(a, "打印"));
		confirm();
		waitFor(() -> jobs().length == 1);
		awaitCamera();
		String job = new String(Files.readAllBytes(jobs()[0].toPath()), "ISO-8859-1");
		assertTrue(job.contains("ZVPH"));
	}
}
