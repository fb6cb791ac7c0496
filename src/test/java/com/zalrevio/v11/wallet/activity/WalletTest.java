package com.zalrevio.v11.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalrevio.v11.R;
import com.zalrevio.v11.StandIns;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.login.activity.AccountTestBase;
import com.zalrevio.v11.wxapi.WXPayEntryActivity;

import java.util.Collection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Balance, recharge through each channel (never paid) and the PayPal page, the transaction history, the WeChat pay callback. */
public class WalletTest extends AccountTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheStoredBalance() {
		logIn();
		account("mobile", DEMO).put("balance", 12.5);
		WalletHomeActivity home = start(WalletHomeActivity.class);
		waitFor(() -> text(home, R.id.money_con_tv).equals("12.5"));
		assertEquals("总余额（O币）", text(home, R.id.money_tips_tv));
	}

	/** The recharge screen's pick of an amount and a channel, then its recharge button. */
	private static ActivityController<WalletRechargeActivity> recharge(int channel) {
		ActivityController<WalletRechargeActivity> recharge =
				Robolectric.buildActivity(WalletRechargeActivity.class, new Intent().putExtra("Balance", "0.0")).setup();
		GridView amounts = recharge.get().findViewById(R.id.money_type_gv);
		waitFor(() -> amounts.getAdapter().getCount() == 2);
		amounts.performItemClick(null, 1, 1);
		click(recharge.get(), channel);
		ShadowToast.reset();
		click(recharge.get(), R.id.done_b);
		return recharge;
	}

	@Test
	public void rechargeThroughEachChannelIsNeverPaid() throws Exception {
		logIn();
		WalletRechargeActivity alipay = recharge(R.id.zhifubao_sele_tv).get();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(alipay.isFinishing());

		// without the WeChat app the SDK's check of its package fails and nothing is sent: the screen
		// stays, and coming back to it pays nothing
		ActivityController<WalletRechargeActivity> weChat = recharge(R.id.weixin_sele_iv);
		waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
				.anyMatch(l -> l.msg.startsWith("sendReq failed")));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		weChat.pause().resume();
		assertFalse(weChat.get().isFinishing());

		WalletRechargeActivity paypal = recharge(R.id.paypal_sele_iv).get();
		Intent checkout = next(paypal);
		PaypalActivity page = start(PaypalActivity.class, checkout);
		WebView web = page.findViewById(R.id.web_wv);
		assertEquals(checkout.getStringExtra("URL"), shadowOf(web).getLastLoadedUrl());
		Collection<String> links = StandIns.links(checkout.getStringExtra("URL")).values();
		assertEquals(1, links.size());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.iterator().next()));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		shadowOf(paypal).receiveResult(checkout, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertFalse(paypal.isFinishing());

		assertEquals(3, server.store.orders.size());
		for (JSONObject order : server.store.orders) {
			assertEquals(1, order.getIntValue("payStatus"));
		}
		assertEquals(0.0, account("mobile", DEMO).getDoubleValue("balance"), 0);
	}

	private void transaction(int flow, double amount) {
		JSONObject t = new JSONObject();
		t.put("userId", account("mobile", DEMO).getIntValue("id"));
		t.put("intro", flow == 1 ? "recharge" : "order");
		t.put("transition", amount);
		t.put("balance", 0);
		t.put("currency", "O");
		t.put("flow", flow);
		t.put("createTime", 1704067200);
		server.store.transactions.add(t);
	}

	@Test
	public void historyListsAndFiltersTransactions() {
		logIn();
		transaction(1, 60);
		transaction(2, 6);
		WalletRecordTradeActivity history = start(WalletRecordTradeActivity.class);
		ListView list = history.findViewById(R.id.record_list_lv);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("全部明细", text(history, R.id.title_tv));
		click(history, R.id.title_ll);
		Intent pick = next(history);
		WalletRecordTradeSeleActivity filter = start(WalletRecordTradeSeleActivity.class, pick);
		((ListView) filter.findViewById(R.id.record_list_lv)).performItemClick(null, 2, 2);
		shadowOf(history).receiveResult(pick, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("支出明细", text(history, R.id.title_tv));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("-6.0", ((TextView) row.findViewById(R.id.print_tv)).getText().toString());
	}

	@Test
	public void weChatPaidCallbackCompletesTheRecharge() {
		logIn();
		SPfactory.set("pay_Sele", 1, RuntimeEnvironment.getApplication());
		ActivityController<WalletRechargeActivity> recharge =
				Robolectric.buildActivity(WalletRechargeActivity.class, new Intent().putExtra("Balance", "0.0")).setup();
		WXPayEntryActivity wx = start(WXPayEntryActivity.class);
		PayResp paid = new PayResp();
		paid.errCode = 0;
		wx.onResp(paid);
		assertTrue(wx.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		recharge.pause().resume();
		assertTrue(recharge.get().isFinishing());
		assertEquals(1, shadowOf(recharge.get()).getResultCode());
	}
}
