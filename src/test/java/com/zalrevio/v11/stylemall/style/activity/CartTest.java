package com.zalrevio.v11.stylemall.style.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.stylemall.ShopTestBase;
import com.zalrevio.v11.stylemall.order.activity.StyleOrderListActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The design cart (the seed account's holds Lines, free, and Tulip, 6) and confirming its order. */
public class CartTest extends ShopTestBase {

	private ShopCarActivity cart() {
		logIn();
		ShopCarActivity c = start(ShopCarActivity.class, new Intent());
		waitFor(() -> texts(c.findViewById(R.id.car_list_elv), R.id.code_tv).size() == 2);
		return c;
	}

	@Test
	public void ordersTheCartAndTheOrderShowsInMyOrders() {
		ShopCarActivity c = cart();
		ExpandableListView list = c.findViewById(R.id.car_list_elv);
		assertEquals(Arrays.asList("Free", "6(￥)"), texts(list, R.id.money_tv));
		click(c.findViewById(R.id.all_sele_iv));
		assertEquals(Language.Text("A%(O币)", app).replace("A%", "6"),
				((TextView) c.findViewById(R.id.money_ll).findViewById(R.id.money_tv)).getText().toString());
		click(c.findViewById(R.id.submit_b));
		SubmitActivity s = start(SubmitActivity.class, next(c));
		assertEquals(Arrays.asList("D1003", "D1002"), texts(s.findViewById(R.id.car_list_elv), R.id.code_tv));
		clickText(s, "确认");
		Intent orders = next(s);
		assertEquals(StyleOrderListActivity.class.getName(), orders.getComponent().getClassName());
		List<JSONObject> placed = orders();
		assertEquals(1, placed.size());
		assertEquals(2, placed.get(0).getJSONArray("detailList").size());
		assertTrue(server.store.carts.isEmpty());
		StyleOrderListActivity o = start(StyleOrderListActivity.class, orders);
		waitFor(() -> texts(o.findViewById(R.id.id_page_vp), R.id.order_num_tv)
				.contains(Language.Text("DDBH", app) + ":" + placed.get(0).getIntValue("id")));
	}

	@Test
	public void deletesTheChosenDesignAfterConfirming() {
		ShopCarActivity c = cart();
		ExpandableListView list = c.findViewById(R.id.car_list_elv);
		CheckBox all = c.findViewById(R.id.all_sele_iv);
		click(all);
		click(row(list, R.id.code_tv, "D1003").findViewById(R.id.ckeck_ib));
		click(c.findViewById(R.id.del_b));
		Dialog ask = ShadowDialog.getLatestDialog();
		click(ask.findViewById(R.id.done_b));
		waitFor(() -> texts(list, R.id.code_tv).equals(Arrays.asList("D1003")));
		assertEquals(1, server.store.carts.size());
		assertEquals(3, server.store.carts.get(0).getIntValue("groupId"));
		assertEquals(Language.Text("A%(O币)", app).replace("A%", "0"),
				((TextView) c.findViewById(R.id.money_ll).findViewById(R.id.money_tv)).getText().toString());
		assertFalse(all.isChecked());
	}

	@Test
	public void nothingChosenOrdersNothing() {
		ShopCarActivity c = cart();
		click(c.findViewById(R.id.submit_b));
		assertEquals(Language.Text("NHMXZ", app), shownError());
		assertTrue(orders().isEmpty());
	}
}
