package com.zalrevio.v11.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.activity.OlderTestBase;
import com.zalrevio.v11.bean.AreaBean;
import com.zalrevio.v11.http.HttpConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** The area picker against the server stand-in's seed areas (China > Beijing, United States). */
public class AreaActivityTest extends OlderTestBase {
	private StubServer s;

	@Before
	public void startServer() throws Exception {
		s = StubServer.start(0);
		HttpConstants.HeaderUrl = s.baseUrl();
	}

	@After
	public void stopServer() {
		s.stop();
	}

	private static String name(ListView list, int row) {
		return ((AreaBean) list.getAdapter().getItem(row)).getNameEn();
	}

	@Test
	public void picksAnAreaLevelByLevelAndStepsBack() {
		AreaActivity screen = Robolectric.buildActivity(AreaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AreaActivity.class)).setup().get();
		ListView list = screen.findViewById(R.id.area_listview);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("China", name(list, 0));

		list.performItemClick(null, 0, 0);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		screen.findViewById(R.id.title_btn_back).performClick();
		assertEquals("United States", name(list, 1));

		list.performItemClick(null, 0, 0);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("Beijing", name(list, 0));
		list.performItemClick(null, 0, 0);
		assertTrue(screen.isFinishing());
		assertEquals(1, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(8601, result.getLongExtra("areaId", -1));
		assertEquals("China Beijing", result.getStringExtra("area"));
	}

	@Test
	public void offlineServerLeavesTheListEmptyWithTheError() {
		s.stop();
		AreaActivity screen = Robolectric.buildActivity(AreaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AreaActivity.class)).setup().get();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(0, ((ListView) screen.findViewById(R.id.area_listview)).getAdapter().getCount());
		assertFalse(screen.isFinishing());
	}
}
