package com.zalrevio.v11.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.AdDetailVO;
import com.zalrevio.v11.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J6 and the routing table StarToContentId / StartActivity(AdDetailVO) that modules, banners and keys go through. */
public class StartActivityClassTest extends HomeTestBase {
	private static final String P = "com.zalrevio.v11.";

	@Test
	public void contentIdsOpenTheScreensOfTheTable() {
		HomeActivity home = home();
		String[][] table = {{"0", "print.activity.drawing.DrawingChackActivity"}, {"1", "course.activity.CourseHomeActivity"},
				{"2", "stylemall.style.activity.ShoppingActivity"}, {"7", "print.activity.gettingstarted.NewVideoActivity"},
				{"9", "message.problem.CommonProblemActivity"}, {"14", "home.activity.PicTransActivity"},
				{"30", "home.activity.PicTransActivity"}};
		for (String[] row : table) {
			new StartActivityClass(home).StarToContentId(Integer.parseInt(row[0]));
			assertEquals(row[0], P + row[1], next(home).getComponent().getClassName());
		}
		new StartActivityClass(home).StarToContentId(202);
		assertEquals(Intent.ACTION_VIEW, next(home).getAction());
		new StartActivityClass(home).StarToContentId(4);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Design community"));
	}

	@Test
	public void bannerTypesOpenALinkAScreenOrATip() {
		HomeActivity home = home();
		AdDetailVO web = new AdDetailVO();
		web.setType(1);
		web.setUrl(server.baseUrl() + "/files/wizard.html");
		new StartActivityClass(home).StartActivity(web);
		Intent view = next(home);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.baseUrl() + "/files/wizard.html", view.getDataString());
		AdDetailVO screen = new AdDetailVO();
		screen.setType(2);
		screen.setContentId("9");
		new StartActivityClass(home).StartActivity(screen);
		assertEquals(P + "message.problem.CommonProblemActivity", next(home).getComponent().getClassName());
		AdDetailVO tip = new AdDetailVO();
		tip.setType(21);
		new StartActivityClass(home).StartActivity(tip);
		assertEquals("21", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void memberFunctionsAskAGuestToLogInAndThenOpen() {
		HomeActivity home = home();
		new StartActivityClass(home).StarToContentId(12);
		Dialog d = dialogWith(R.id.account_et);
		assertEquals("Please log in to use this function", ((TextView) d.findViewById(R.id.title_tv)).getText().toString());
		assertTrue(!d.findViewById(R.id.done_b).isEnabled());
		type(d, R.id.account_et, "13800000000");
		type(d, R.id.pwd_et, "demo1234");
		click(d.findViewById(R.id.done_b));
		assertEquals(P + "stylemall.pattern.PictureBuyActivity", next(home).getComponent().getClassName());
		assertEquals(1, user().getRole());
		assertEquals("Demo", user().getNickname());

		new StartActivityClass(home).StarToContentId(8);
		assertEquals(P + "message.feedback.ProblemFeedBackActivity", next(home).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordKeepsTheGuestOut() {
		HomeActivity home = home();
		new StartActivityClass(home).StarToContentId(8);
		Dialog d = dialogWith(R.id.account_et);
		type(d, R.id.account_et, "13800000000");
		type(d, R.id.pwd_et, "wrong-password");
		click(d.findViewById(R.id.done_b));
		dialogWith(R.id.tips_tv, "wrong account or password");
		assertEquals(0, user().getRole());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void customerServiceOpensWhenOnlineAndOffersFeedbackWhenOffline() {
		HomeActivity home = home();
		logIn(home);
		next(home);
		new StartActivityClass(home).StarToContentId(13);
		assertEquals(server.baseUrl() + "/files/service.html", next(home).getDataString());

		server.store.seed.getJSONArray("contact").getJSONObject(0).put("online", 0);
		new StartActivityClass(home).StarToContentId(13);
		Dialog offline = dialogWith(R.id.tips_tv, "Customer service is offline now");
		click(offline.findViewById(R.id.done_b));
		assertEquals(P + "message.feedback.ProblemFeedBackActivity", next(home).getComponent().getClassName());
	}
}
