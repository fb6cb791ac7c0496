package com.zalrevio.v11.stylemall.style.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.Pattern;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.stylemall.ShopTestBase;
import com.zalrevio.v11.stylemall.order.activity.ShopDownActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import t.lib.DBLIB;
import t.lib.down_list_bean;

/** Browsing, filtering and searching the mall, a design's page, getting a design, comments. */
public class MallTest extends ShopTestBase {

	/** The names on a mall page (0 latest, 1 hot) once it shows n designs. */
	private static List<String> names(FragmentActivity a, int page, int n) {
		List<String> names = new ArrayList<>();
		waitFor(() -> {
			Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":" + page);
			names.clear();
			if (f != null && f.getView() != null) {
				names.addAll(texts(f.getView().findViewById(R.id.id_recyclerview), R.id.title_tv));
			}
			return names.size() == n;
		});
		return names;
	}

	private static View card(FragmentActivity a, String name) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":0");
		return row(f.getView().findViewById(R.id.id_recyclerview), R.id.title_tv, name).findViewById(R.id.two_ll);
	}

	/** The detail screen of a design as the mall's grid opens it. */
	private ShopDetailActivity detail(String name) {
		ShoppingActivity mall = start(ShoppingActivity.class, new Intent());
		names(mall, 0, 4);
		click(card(mall, name));
		Intent open = next(mall);
		assertEquals(Constants.YES, open.getIntExtra(Constants.GOTOCAR, 0));
		ShopDetailActivity d = start(ShopDetailActivity.class, open);
		waitFor(() -> !"".equals(((Button) d.findViewById(R.id.add_car_b)).getText().toString()));
		return d;
	}

	@Test
	public void browsesLatestAndHotDesigns() {
		logIn();
		ShoppingActivity a = start(ShoppingActivity.class, new Intent());
		assertEquals(Arrays.asList("Dots", "Lines", "Tulip", "Rose"), names(a, 0, 4));
		assertEquals(Arrays.asList("Tulip", "Rose", "Lines", "Dots"), names(a, 1, 4));
	}

	@Test
	public void aGuestIsLoggedInFirstAndThenSeesTheDesigns() {
		ShoppingActivity a = start(ShoppingActivity.class, new Intent());
		assertEquals(4, names(a, 0, 4).size());
		assertNotEquals("0", UserLoginDate.getBrand(DBLIB.DB(app)).getUserId());
	}

	@Test
	public void comingBackFromADesignWithoutAResultKeepsTheMall() {
		logIn();
		ShoppingActivity a = start(ShoppingActivity.class, new Intent());
		names(a, 0, 4);
		a.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals(4, names(a, 0, 4).size());
	}

	@Test
	public void filtersByBrand() {
		logIn();
		ShoppingActivity a = start(ShoppingActivity.class, new Intent());
		names(a, 0, 4);
		click(a.findViewById(R.id.id_tab_search_ll));
		ExpandableListView groups = a.findViewById(R.id.expand_list);
		groups.expandGroup(1);
		click(row(groups, R.id.label_expand_child, "Studio").findViewById(R.id.part_2_ll));
		click(a.findViewById(R.id.done_b));
		assertEquals(Arrays.asList("Dots", "Lines"), names(a, 0, 2));
		assertEquals(Arrays.asList("Lines", "Dots"), names(a, 1, 2));
	}

	@Test
	public void searchesByKeywordAndKeepsTheHistory() {
		logIn();
		ShopSearchActivity_new s = start(ShopSearchActivity_new.class, new Intent());
		((EditText) s.findViewById(R.id.search_et)).setText("tul");
		click(s.findViewById(R.id.del_b));
		assertEquals("tul", SPfactory.getString("JsonSearchData_shop", app));
		ShopSearchListActivity list = start(ShopSearchListActivity.class, next(s));
		assertEquals(Arrays.asList("Tulip"), names(list, 0, 1));
	}

	@Test
	public void aFullHistoryDropsOnlyItsOldestEntry() {
		SPfactory.set("JsonSearchData_shop", "a_b_c_d_e_f_g_h_ia_i", app);
		ShopSearchActivity_new s = start(ShopSearchActivity_new.class, new Intent());
		((EditText) s.findViewById(R.id.search_et)).setText("tul");
		click(s.findViewById(R.id.del_b));
		assertEquals("tul_a_b_c_d_e_f_g_h_ia", SPfactory.getString("JsonSearchData_shop", app));
	}

	@Test
	public void deletingAHistoryEntryLeavesTheOthersWhole() {
		SPfactory.set("JsonSearchData_shop", "a_ba_c", app);
		ActivityController<ShopSearchActivity_new> c = Robolectric.buildActivity(ShopSearchActivity_new.class).setup();
		ListView history = c.get().findViewById(R.id.search_history_lv);
		click(row(history, R.id.con_tv, "a").findViewById(R.id.del_ib));
		assertEquals(Arrays.asList("ba", "c"), texts(history, R.id.con_tv));
		c.pause().stop().destroy();
		assertEquals("ba_c", SPfactory.getString("JsonSearchData_shop", app));
	}

	@Test
	public void likesAndFavouritesADesignFromItsPage() {
		logIn();
		ShopDetailActivity d = detail("Rose");
		assertEquals("Free", ((android.widget.TextView) d.findViewById(R.id.money_tv)).getText().toString());
		WebView web = d.findViewById(R.id.web_wv);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/d.html?action=agree");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/d.html?action=favor");
		waitFor(() -> mine("agrees").contains(1) && mine("favors").contains(1));
		clickText(d, "返回");
		waitFor(() -> ((Pattern) shadowOf(d).getResultIntent().getSerializableExtra(Constants.DETAIL)).getMyFavor() == 1);
		assertEquals(4, ((Pattern) shadowOf(d).getResultIntent().getSerializableExtra(Constants.DETAIL)).getAgreeCount());
	}

	@Test
	public void getsAFreeDesignAndDownloadsItIntoTheLibrary() {
		String uid = logIn().getUid();
		ShopDetailActivity d = detail("Rose");
		click(d.findViewById(R.id.add_car_b));
		Intent down = next(d);
		assertEquals(ShopDownActivity.class.getName(), down.getComponent().getClassName());
		ShopDownActivity s = start(ShopDownActivity.class, down);
		waitFor(s::isFinishing);
		assertEquals(1, shadowOf(s).getResultCode());
		waitFor(() -> {
			try {
				return down_list_bean.isDown(app, "D1001", uid);
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void aDesignNotBoughtShowsTheErrorInsteadOfLoading() {
		logIn();
		Intent i = new Intent();
		Pattern p = new Pattern();
		p.setGroupId(2);
		p.setCode("D1002");
		i.putExtra(Constants.DETAIL, p);
		ShopDownActivity s = start(ShopDownActivity.class, i);
		waitFor(() -> shownError().contains("not been bought"));
		assertFalse(s.isFinishing());
	}

	@Test
	public void commentsOnADesignAndRepliesToTheComment() {
		logIn();
		CommentActivity c = start(CommentActivity.class, new Intent().putExtra(Constants.G_ID, 1));
		((EditText) c.findViewById(R.id.comment_et)).setText("  Nice  rose \n\n");
		clickText(c, "发送");
		waitFor(() -> texts(c.findViewById(R.id.pull_down_view), R.id.con_tv).contains("Nice rose"));
		assertEquals(1, shadowOf(c).getResultCode());
		click(row(c.findViewById(R.id.pull_down_view), R.id.con_tv, "Nice").findViewById(R.id.con_tv));
		Intent open = next(c);
		Bundle b = open.getBundleExtra(Constants.G_ID);
		ReplyActivity r = start(ReplyActivity.class, open);
		assertEquals("回复", ((TextView) r.findViewById(R.id.HF_tv)).getText().toString());
		assertEquals("发送", ((TextView) r.findViewById(R.id.comment_b)).getText().toString());
		assertEquals(View.VISIBLE, r.findViewById(R.id.send_comment_ll).getVisibility());
		((EditText) r.findViewById(R.id.comment_et)).setText("Thanks");
		click(r.findViewById(R.id.comment_b));
		waitFor(() -> texts(r.findViewById(R.id.pull_down_view), R.id.con_tv).contains("Thanks"));
		JSONObject reply = server.store.comments.get(1);
		assertEquals(b.getInt("id"), reply.getIntValue("parentId"));
	}

	@Test
	public void aBlankCommentIsNotSent() {
		logIn();
		CommentActivity c = start(CommentActivity.class, new Intent().putExtra(Constants.G_ID, 1));
		((EditText) c.findViewById(R.id.comment_et)).setText(" \n ");
		clickText(c, "发送");
		assertEquals(Language.Text("PLSJBNWK", app), ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.comments.isEmpty());
	}
}
