package com.zalrevio.v11.print.activity.gettingstarted;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.print.activity.PrintTestBase;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import t.lib.gallery;

/**
 * The getting-started tutorial: the brand's guide text as
 * WelcomeActivity stores it, the videos' update rows from version_check as the start-up sync
 * stores them, the videos served by the server stand-in and the first print on the printer's.
 */
public class GettingStartedTest extends PrintTestBase {
	private static final String[] MARKS = {"guide_video", "guide_pick", "guide_wifi", "guide_print"};
	private byte[] video;

	@Before
	public void guide() throws Exception {
		video = Files.readAllBytes(Paths.get("stubs/server/files/intro.mp4"));
		NewVideoActivity.sele_video_num = 0;
		SPfactory.set(Constants.SYLDVHC, Language.Text("SYLDVHC.com.zalrevio.v11", app), app);
		HttpGet http = new HttpGet(app);
		boolean[] stored = {false};
		http.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				HttpJSON.version_check(app, data);
				stored[0] = true;
			}

			@Override
			public void onError(String url, String msg, String code) {
				throw new AssertionError(msg);
			}
		});
		http.version_check();
		waitFor(() -> stored[0]);
	}

	private static File file(String mark) {
		return new File(NewVideoDownActivity.getTarget(), mark + ".mp4");
	}

	/** The videos as a finished download leaves them. */
	private void downloaded() throws Exception {
		for (String m : MARKS) {
			file(m).getParentFile().mkdirs();
			Files.write(file(m).toPath(), video);
		}
	}

	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertPlaying(Activity a, String mark) {
		ShadowVideoView v = shadowOf((VideoView) a.findViewById(R.id.video_view));
		assertEquals(file(mark).getPath(), v.getVideoPath());
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
	}

	/** a: from the guide entry, missing videos and one with a wrong hash are fetched, then the first step plays. */
	@Test
	public void guideEntryFetchesTheVideosThenPlaysTheFirstStep() throws Exception {
		file("guide_pick").getParentFile().mkdirs();
		Files.write(file("guide_pick").toPath(), "broken".getBytes("UTF-8"));
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new StartActivityClass(home).StarToContentId(7);
		assertEquals(NewVideoActivity.class.getName(), next(home));
		assertEquals(NewVideoDownActivity.class.getName(), next(start(NewVideoActivity.class, new Intent())));

		NewVideoDownActivity down = start(NewVideoDownActivity.class, new Intent());
		waitFor(down::isFinishing);
		assertEquals(NewVideoActivity.class.getName(), next(down));
		for (String m : MARKS) {
			assertArrayEquals(m, video, Files.readAllBytes(file(m).toPath()));
		}
		NewVideoActivity hub = start(NewVideoActivity.class, new Intent());
		assertEquals("新手入门", text(hub, R.id.title_tv));
		assertPlaying(hub, "guide_video");
	}

	/** A download that does not match its hash is reported, and the tutorial does not go on. */
	@Test
	public void incompleteDownloadIsReported() throws Exception {
		server.store.files.put("guide/guide_print.mp4", "cut short".getBytes("UTF-8"));
		NewVideoDownActivity down = start(NewVideoDownActivity.class, new Intent());
		waitFor(() -> text(down, R.id.down_tips_tv).equals(Language.Text("下载失败,下载内容不完整，请切换网络环境重新下载", app)));
		assertEquals("4/4", text(down, R.id.num_tv));
		assertNull(next(down));
	}

	/** The hub: each step's video, then its practice; past the last step the tutorial ends. */
	@Test
	public void hubLeadsFromEachVideoToItsPractice() throws Exception {
		downloaded();
		NewVideoActivity hub = start(NewVideoActivity.class, new Intent());
		click(hub.findViewById(R.id.next_b));
		assertEquals(1, NewVideoActivity.sele_video_num);
		assertEquals(NewVideoActivity.class.getName(), next(hub));
		hub = start(NewVideoActivity.class, new Intent());
		assertPlaying(hub, "guide_pick");
		click(hub.findViewById(R.id.next_b));
		assertEquals(NewDrawingChildActivity.class.getName(), next(hub));

		NewVideoActivity.sele_video_num = 2;
		assertEquals(WifiVideoActivity.class.getName(), next(start(NewVideoActivity.class, new Intent())));
		NewVideoActivity.sele_video_num = 3;
		hub = start(NewVideoActivity.class, new Intent());
		assertPlaying(hub, "guide_print");
		click(hub.findViewById(R.id.next_b));
		assertEquals(NewPrintActivity.class.getName(), next(hub));

		NewVideoActivity.sele_video_num = 4;
		hub = start(NewVideoActivity.class, new Intent());
		assertTrue(hub.isFinishing());
		assertNull(next(hub));
		assertEquals(0, NewVideoActivity.sele_video_num);
	}

	/** b: a guide of one entry plays its video, or fetches it first. */
	@Test
	public void singleGuidePlaysItsVideoOnceFetched() throws Exception {
		SPfactory.set(Constants.SYLDVHC, "SYLDVHC", app);
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new StartActivityClass(home).StarToContentId(7);
		assertEquals(OnlyOneVideoActivity.class.getName(), next(home));
		OnlyOneVideoActivity one = start(OnlyOneVideoActivity.class, new Intent());
		waitFor(one::isFinishing);
		assertEquals(NewVideoDownActivity.class.getName(), next(one));

		downloaded();
		one = start(OnlyOneVideoActivity.class, new Intent());
		assertPlaying(one, "guide_video");
		assertTrue(!one.isFinishing());
	}

	/** c: pictures are picked for the first print; none picked, the tutorial waits. */
	@Test
	public void picturesArePickedForTheFirstPrint() throws Exception {
		downloaded();
		gallery g = pattern("20040001.zip", 0, "0");
		NewVideoActivity.sele_video_num = 1;
		NewDrawingChildActivity a = start(NewDrawingChildActivity.class, new Intent());
		click(a.findViewById(R.id.print_b));
		assertEquals(Language.Text("NHSNDNYXZ", app), ShadowToast.getTextOfLatestToast());
		assertNull(next(a));

		RecyclerView list = a.findViewById(R.id.list_lv);
		waitFor(() -> list.getChildCount() == 1);
		click(list.getChildAt(0).findViewById(R.id.img_iv));
		assertEquals(Collections.singletonList(g.getId()), DrawingHomeActivity.sele_bmp_id);
		assertEquals("1", text(a, R.id.num_tv));
		click(a.findViewById(R.id.print_b));
		assertEquals(2, NewVideoActivity.sele_video_num);
		assertEquals(NewVideoActivity.class.getName(), next(a));
	}

	/** d: the connect video plays until the phone is on the printer's WiFi, then the tutorial goes on. */
	@Test
	public void connectVideoPlaysUntilThePhoneIsOnThePrinter() throws Exception {
		downloaded();
		onWifi("HomeNet");
		NewVideoActivity.sele_video_num = 2;
		ActivityController<WifiVideoActivity> c = Robolectric.buildActivity(WifiVideoActivity.class).setup();
		assertPlaying(c.get(), "guide_wifi");
		onWifi("zalrevio-0001");
		c.pause().resume();
		assertEquals(3, NewVideoActivity.sele_video_num);
		assertEquals(NewVideoActivity.class.getName(), next(c.get()));
		c.pause().stop().destroy();
	}

	/** Without its video file the connect screen still opens. */
	@Test
	public void connectScreenOpensWithoutItsVideo() {
		onWifi("HomeNet");
		WifiVideoActivity a = start(WifiVideoActivity.class, new Intent());
		assertNull(shadowOf((VideoView) a.findViewById(R.id.video_view)).getVideoPath());
		assertTrue(!a.isFinishing());
	}

	/** e: the first print reaches the printer, and the tutorial goes on. */
	@Test
	public void firstPrintReachesThePrinter() throws Exception {
		downloaded();
		gallery g = pattern("20040001.zip", 0, "0");
		DrawingHomeActivity.sele_bmp_id.add(g.getId());
		NewVideoActivity.sele_video_num = 3;
		NewPrintActivity a = start(NewPrintActivity.class, new Intent());
		awaitCamera();
		click(a.findViewById(R.id.print_b));
		awaitShown(Language.Text("您还没有选择图案，请选择图案再进行打印", app));
		click(a.findViewById(g.getId()));
		click(a.findViewById(R.id.print_b));
		waitFor(a::isFinishing);
		assertEquals(1, jobs().length);
		assertTrue(new String(Files.readAllBytes(jobs()[0].toPath()), "UTF-8").endsWith("pattern 20040001.zip"));
		assertEquals(4, NewVideoActivity.sele_video_num);
		assertEquals(NewVideoActivity.class.getName(), next(a));
	}

	/** With the printer unreachable the first print reports it instead of waiting on. */
	@Test
	public void unreachablePrinterIsReported() throws Exception {
		noPrinter();
		start(NewPrintActivity.class, new Intent());
		awaitShown(Language.Text("请连接有效机器", app));
	}

	/** e/f: off the printer's WiFi the first print shows the connect video, which next closes. */
	@Test
	public void firstPrintOffThePrinterShowsTheConnectVideo() throws Exception {
		downloaded();
		onWifi("HomeNet");
		assertEquals(WifiVideoPrintActivity.class.getName(), next(start(NewPrintActivity.class, new Intent())));
		WifiVideoPrintActivity v = start(WifiVideoPrintActivity.class, new Intent());
		assertPlaying(v, "guide_wifi");
		click(v.findViewById(R.id.next_b));
		assertTrue(v.isFinishing());
	}
}
