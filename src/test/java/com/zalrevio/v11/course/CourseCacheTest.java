package com.zalrevio.v11.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.MediaResourceVO;
import com.zalrevio.v11.course.activity.CourseCacheListActivity;
import com.zalrevio.v11.course.activity.CourseDetailActivity;
import com.zalrevio.v11.course.activity.CourseDownHomeActivity;
import com.zalrevio.v11.course.activity.CourseDownListActivity;
import com.zalrevio.v11.course.service.CountService;
import com.zalrevio.v11.view.GridView_c;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** C9 the downloader, C6 the offline cache home, C7 the download manager, C8 the cached files of one type. */
public class CourseCacheTest extends CourseTestBase {

	/** The select-all box of the bottom menu (the rows hold boxes of the same id). */
	private static void selectAll(android.app.Activity a) {
		((CheckBox) a.findViewById(R.id.botton_mune_ll).findViewById(R.id.checkBox1)).setChecked(true);
	}

	private MediaResourceVO row(int id) throws Exception {
		return db.findFirst(Selector.from(MediaResourceVO.class).where("id", "=", id));
	}

	@Test
	public void aQueuedVideoDownloadsToTheCache() throws Exception {
		ServiceController<CountService> service = Robolectric.buildService(CountService.class).create();
		CourseDetailActivity detail = start(CourseDetailActivity.class, new Intent().putExtra("id", 3));
		View down = detail.findViewById(R.id.down_b);
		waitFor(() -> down.getVisibility() == View.VISIBLE);
		down.performClick();

		TextView tips = detail.findViewById(R.id.down_tips_tv);
		waitFor(() -> "已下载".equals(tips.getText().toString()));
		MediaResourceVO vo = row(31);
		assertEquals(5, vo.getState());
		assertTrue(vo.getTarget().endsWith("/V11Nail/course/3/mp4"));
		assertArrayEquals(server.store.files.get("course/intro.mp4"), Files.readAllBytes(new File(vo.getTarget(), "intro.mp4").toPath()));
		service.destroy();
	}

	@Test
	public void finishedDownloadsAreListedAndOpened() throws Exception {
		cached(3, 0, "course/intro.mp4");
		cached(1, 0, "course/guide.pdf");
		CourseDownHomeActivity home = start(CourseDownHomeActivity.class, new Intent());
		GridView_c videos = home.findViewById(R.id.shipin_jc_gv);
		GridView_c documents = home.findViewById(R.id.tuwen_jc_gv);
		waitFor(() -> videos.getAdapter().getCount() == 1 && documents.getAdapter().getCount() == 1);
		assertEquals(View.GONE, home.findViewById(R.id.date_null_tips_ll).getVisibility());

		tapRow(videos, 0);
		Intent open = next(home);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("video/mp4", open.getType());
		assertTrue(open.getData().getPath().endsWith("/course/3/mp4/intro.mp4"));
	}

	@Test
	public void theManagerPausesQueuesAndKeepsASelectionRight() throws Exception {
		MediaResourceVO queued = cached(3, 0, "course/intro.mp4");
		queued.setState(2);
		db.update(queued, "state");
		MediaResourceVO paused = cached(1, 0, "course/guide.pdf");
		paused.setState(3);
		paused.setSize(0); // not known before its download starts
		db.update(paused, "state", "size");
		CourseDownListActivity manager = start(CourseDownListActivity.class, new Intent());
		ListView list = manager.findViewById(R.id.pull_down_view);
		waitFor(() -> list.getAdapter().getCount() == 2);
		List<MediaResourceVO> rows = ReflectionHelpers.getField(manager, "list_shipin");
		int v = rows.get(0).getId() == 31 ? 0 : 1;
		int d = 1 - v;
		ProgressBar unknown = list.getAdapter().getView(d, null, list).findViewById(R.id.progressBar1);
		assertEquals(0, unknown.getProgress());

		tapRow(list, v);
		assertEquals(3, row(31).getState());
		tapRow(list, d);
		assertEquals(2, row(11).getState());

		// tick the video, then all, then untick the video: the video is left out
		manager.findViewById(R.id.edit_b).performClick();
		((CheckBox) list.getAdapter().getView(v, null, list).findViewById(R.id.checkBox1)).performClick();
		selectAll(manager);
		((CheckBox) list.getAdapter().getView(v, null, list).findViewById(R.id.checkBox1)).performClick();
		manager.findViewById(R.id.down_iv).performClick();
		assertEquals(3, row(31).getState());
		assertEquals(2, row(11).getState());
	}

	@Test
	public void cachedCopiesAreListedOpenedAndDeleted() throws Exception {
		MediaResourceVO vo = cached(3, 0, "course/intro.mp4");
		CourseCacheListActivity cache = start(CourseCacheListActivity.class, new Intent().putExtra("type", 1));
		ListView list = cache.findViewById(R.id.pull_down_view);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("视频教程", ((TextView) cache.findViewById(R.id.title_tv)).getText().toString());
		tapRow(list, 0);
		assertEquals(Intent.ACTION_VIEW, next(cache).getAction());

		cache.findViewById(R.id.edit_b).performClick();
		selectAll(cache);
		cache.findViewById(R.id.del_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.done_b).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertNull(row(31));
		assertFalse(new File(vo.getTarget(), vo.getName()).exists());
	}
}
