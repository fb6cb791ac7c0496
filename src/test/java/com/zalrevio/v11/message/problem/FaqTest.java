package com.zalrevio.v11.message.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalrevio.v11.R;
import com.zalrevio.v11.StandIns;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.message.MessageTestBase;
import com.zalrevio.v11.message.feedback.ProblemFeedBackActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class FaqTest extends MessageTestBase {

	/** The FAQ list as the home screen opens it (content id 9), with every page loaded. */
	private CommonProblemActivity openFaq(int rows) {
		new StartActivityClass(home()).StarToContentId(9);
		CommonProblemActivity faq = next(CommonProblemActivity.class);
		ListView lv = faq.findViewById(R.id.problem_list_lv);
		waitUntil(() -> lv.getAdapter().getCount() == rows && faq.findViewById(R.id.customer_ll).isShown());
		return faq;
	}

	private static String title(ListView lv, int row) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.title_tv)).getText().toString();
	}

	private void addFaqs(String title, int n) {
		for (int i = 0; i < n; i++) {
			JSONObject f = s.store.seed.getJSONArray("faq").getJSONObject(0).clone();
			f.put("id", 100 + s.store.seed.getJSONArray("faq").size());
			f.put("title", title + " " + i);
			s.store.seed.getJSONArray("faq").add(f);
		}
	}

	@Test
	public void theFaqIsFilteredByCategoryAndOpensCustomerService() {
		CommonProblemActivity faq = openFaq(3);
		RecyclerView types = faq.findViewById(R.id.type_rv);
		assertEquals(4, types.getAdapter().getItemCount());
		((ViewGroup) faq.findViewById(R.id.sreen_fl)).getChildAt(2).performClick();
		ListView lv = faq.findViewById(R.id.problem_list_lv);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Why is the print pale?", title(lv, 0));

		faq.findViewById(R.id.customer_ll).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(s.baseUrl() + "/files/service.html", web.getDataString());
	}

	@Test
	public void offlineCustomerServiceShowsItsHintAndLeadsToFeedback() {
		s.store.seed.getJSONArray("contact").getJSONObject(0).put("online", 0);
		CommonProblemActivity faq = openFaq(3);
		faq.findViewById(R.id.customer_ll).performClick();
		TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tips_tv);
		assertEquals("Customer service is offline now", hint.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.done_b).performClick();
		next(ProblemFeedBackActivity.class);
	}

	@Test
	public void aVoteOnTheFaqPageIsSentAndShown() throws Exception {
		ListView lv = openFaq(3).findViewById(R.id.problem_list_lv);
		lv.performItemClick(null, 0, 0);
		ProblemDetailsActivity page = next(ProblemDetailsActivity.class);
		WebView view = page.findViewById(R.id.web_wv);
		ShadowWebView web = shadowOf(view);
		String url = s.baseUrl() + "/files/faq.html";
		assertEquals(url + "?myAgree=-1&agreeCount=0&disagreeCount=0&lang=", web.getLastLoadedUrl());
		Map<String, String> links = StandIns.links(web.getLastLoadedUrl());
		assertTrue(links.containsKey("Agree") && links.containsKey("Disagree"));
		web.getWebViewClient().shouldOverrideUrlLoading(view, links.get("Agree"));
		waitUntil(() -> (url + "?myAgree=1&agreeCount=1&disagreeCount=0&lang=").equals(web.getLastLoadedUrl()));
		web.getWebViewClient().shouldOverrideUrlLoading(view, StandIns.links(web.getLastLoadedUrl()).get("Disagree"));
		waitUntil(() -> (url + "?myAgree=0&agreeCount=0&disagreeCount=1&lang=").equals(web.getLastLoadedUrl()));
		JSONObject faq = s.store.seed.getJSONArray("faq").getJSONObject(0);
		assertEquals(0, faq.getIntValue("agreeCount"));
		assertEquals(1, faq.getIntValue("disagreeCount"));
	}


	@Test
	public void aSearchFindsTheKeywordOnEveryPage() {
		addFaqs("Nail art", 25);
		addFaqs("Other", 25);
		openFaq(53).findViewById(R.id.search_ib).performClick();
		ProblemSearchActivity_new entry = next(ProblemSearchActivity_new.class);
		((EditText) entry.findViewById(R.id.search_et)).setText("Nail");
		entry.findViewById(R.id.del_b).performClick();
		assertEquals("Nail", SPfactory.getString("JsonSearchData_Problem", entry));
		ProblemSearchListActivity results = next(ProblemSearchListActivity.class);
		ListView lv = results.findViewById(R.id.problem_list_lv);
		waitUntil(() -> lv.getAdapter().getCount() >= 25 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(25, lv.getAdapter().getCount());
		for (int i = 0; i < 25; i++) {
			assertTrue(title(lv, i), title(lv, i).startsWith("Nail art"));
		}
	}

	@Test
	public void anEmptySearchIsIgnored() {
		openFaq(3).findViewById(R.id.search_ib).performClick();
		ProblemSearchActivity_new entry = next(ProblemSearchActivity_new.class);
		entry.findViewById(R.id.del_b).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
		assertEquals(View.GONE, entry.findViewById(R.id.clear_b).getVisibility());
	}

	@Test
	public void deletingTheNewestSearchKeepsTheOthersWhole() {
		SPfactory.set("JsonSearchData_Problem", "ink_pink_care", RuntimeEnvironment.getApplication());
		openFaq(3).findViewById(R.id.search_ib).performClick();
		ProblemSearchActivity_new entry = next(ProblemSearchActivity_new.class);
		ListView history = entry.findViewById(R.id.search_history_lv);
		history.getAdapter().getView(0, null, history).findViewById(R.id.del_ib).performClick();

		assertEquals(2, history.getAdapter().getCount());
		TextView row = history.getAdapter().getView(0, null, history).findViewById(R.id.con_tv);
		assertEquals("pink", row.getText().toString());
	}
}
