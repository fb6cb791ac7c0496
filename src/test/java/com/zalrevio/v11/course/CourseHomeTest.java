package com.zalrevio.v11.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.PhyProductSearchBean;
import com.zalrevio.v11.course.activity.CourseBrowseListActivity;
import com.zalrevio.v11.course.activity.CourseDownHomeActivity;
import com.zalrevio.v11.course.activity.CourseHomeActivity;
import com.zalrevio.v11.course.service.CountService;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.http.HttpConstants;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** C1, the course home: its category tiles from ad_find, and the download service it binds. */
public class CourseHomeTest extends CourseTestBase {
	private ServiceController<CountService> service;

	/** Android creates the service the home binds and hands its binder to the home's connection. */
	@Before
	public void createService() {
		service = Robolectric.buildService(CountService.class).create();
		IBinder binder = service.get().onBind(new Intent());
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CountService.class), binder);
	}

	@After
	public void destroyService() {
		service.destroy();
	}

	@Test
	public void tilesFromTheServerOpenTheirCategory() {
		CourseHomeActivity home = start(CourseHomeActivity.class, new Intent());
		ListView tiles = home.findViewById(R.id.course_list_lv);
		waitFor(() -> tiles.getAdapter().getCount() == 2);
		assertEquals(View.GONE, home.findViewById(R.id.local_Course_bt).getVisibility());
		TextView first = tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.title_tv);
		assertEquals("Basics", first.getText().toString());

		first.performClick();
		Intent list = next(home);
		assertEquals(CourseBrowseListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("Basics", list.getStringExtra(Constants.GROUPNAME));
		PhyProductSearchBean bean = (PhyProductSearchBean) list.getSerializableExtra("SER_KEY");
		assertEquals(1, bean.getCategoryId());
		assertEquals("", bean.getKeyword());
	}

	@Test
	public void offlineTheCacheButtonShowsAndOpensTheCache() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			HttpConstants.HeaderUrl = "http://127.0.0.1:" + closed.getLocalPort();
		}
		CourseHomeActivity home = start(CourseHomeActivity.class, new Intent());
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && ((TextView) d.findViewById(R.id.tips_tv)).getText().toString().contains("网络");
		});
		View offline = home.findViewById(R.id.local_Course_bt);
		assertEquals(View.VISIBLE, offline.getVisibility());
		offline.performClick();
		assertEquals(CourseDownHomeActivity.class.getName(), next(home).getComponent().getClassName());
	}

	@Test
	public void theHomeReachesTheDownloadServiceItBinds() {
		CourseHomeActivity home = start(CourseHomeActivity.class, new Intent());
		waitFor(() -> ReflectionHelpers.getField(home, "countService") != null);
		assertSame(service.get(), ReflectionHelpers.getField(home, "countService"));
	}
}
