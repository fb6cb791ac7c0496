package com.zalrevio.v11.stylemall.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.stylemall.ShopTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import t.lib.down_list_bean;

/** My orders, an order's detail, my downloads and my favourites. */
public class OrderTest extends ShopTestBase {
	private String uid;

	private static View page(FragmentActivity a, int page) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":" + page).getView();
	}

	/** My orders once the "all" tab shows this order. */
	private StyleOrderListActivity orders(int orderId) {
		StyleOrderListActivity a = start(StyleOrderListActivity.class, new Intent());
		waitFor(() -> texts(page(a, 0), R.id.order_num_tv).contains(Language.Text("DDBH", app) + ":" + orderId));
		return a;
	}

	/** An order of one design placed through the app's quick order call; a priced one stays unpaid. */
	private int order(int groupId) {
		uid = logIn().getUid();
		call(h -> h.shopOrder_addGroupFast("" + groupId));
		return orders().get(0).getIntValue("id");
	}

	private boolean isDown(String code) {
		try {
			return down_list_bean.isDown(app, code, uid);
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void cancelsAnUnpaidOrder() {
		int id = order(2);
		StyleOrderListActivity a = orders(id);
		assertEquals(Arrays.asList(Language.Text("DZF", app)), texts(page(a, 0), R.id.order_type_tv));
		click(shown(page(a, 0), R.id.order_1_b));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.done_b));
		waitFor(() -> orders().get(0).getIntValue("payStatus") == 4);
		waitFor(() -> texts(page(a, 0), R.id.order_type_tv).equals(Arrays.asList(Language.Text("YQX", app))));
	}

	@Test
	public void payingWithTooLowABalanceLeadsToTheWallet() {
		StyleOrderListActivity a = orders(order(4));
		click(shown(page(a, 0), R.id.order_2_b));
		Intent wallet = next(a);
		assertTrue(wallet.getComponent().getClassName().endsWith("WalletHomeActivity"));
		assertEquals(Language.Text("您的余额不足以支付当前订单，请充值后再进行购买", app), wallet.getStringExtra("Tips"));
		assertEquals(1, orders().get(0).getIntValue("payStatus"));
	}

	@Test
	public void opensAnOrdersDetail() {
		int id = order(1);
		StyleOrderListActivity a = orders(id);
		click(shown(page(a, 0), R.id.all_view_ll));
		OrderDetailActivity d = start(OrderDetailActivity.class, next(a));
		waitFor(() -> texts(d.findViewById(R.id.part_ont_fl), R.id.nails_name_tv).equals(Arrays.asList("Rose")));
		assertEquals(Language.Text("DDBH", app) + ":" + id, ((TextView) d.findViewById(R.id.order_num_tv)).getText().toString());
		assertEquals(Language.Text("YZF", app), ((TextView) d.findViewById(R.id.order_type_tv)).getText().toString());
	}

	@Test
	public void downloadsAPaidOrderIntoTheLibraryAndOpensItsCourse() {
		StyleOrderListActivity a = orders(order(1));
		click(shown(page(a, 0), R.id.order_2_b));
		Intent downloads = next(a);
		assertEquals(1, downloads.getIntExtra("ISDOWN", 0));
		StyleDownActivity d = start(StyleDownActivity.class, downloads);
		waitFor(() -> isDown("D1001"));
		waitFor(() -> texts(page(d, 1), R.id.type_tv).equals(Arrays.asList(Language.Text("已下载", app))));
		click(shown(page(d, 1), R.id.arraw_iv));
		click(shown(page(d, 1), R.id.jc_b));
		Intent course = next(d);
		assertTrue(course.getStringExtra(Constants.URL).endsWith("/files/wizard.html"));
		CourseActivity c = start(CourseActivity.class, course);
		assertTrue(c.help_wv.getUrl().endsWith("/files/wizard.html?lang="));
	}

	@Test
	public void aFailedDownloadDoesNotStopTheQueue() {
		order(1);
		SelePhotoDate.setDownData(app, 1, "D1001", "", "Rose");
		SelePhotoDate.setDownData(app, 2, "D1002", "", "Tulip");
		StyleDownActivity d = start(StyleDownActivity.class, new Intent().putExtra("ISDOWN", 1));
		waitFor(() -> isDown("D1001"));
		assertTrue(texts(page(d, 0), R.id.type_tv).contains(Language.Text("下载失败", app)));
	}

	@Test
	public void showsMyFavourites() {
		logIn();
		mine("favors").add(3);
		CollectionActivity c = start(CollectionActivity.class, new Intent());
		waitFor(() -> texts(c.findViewById(R.id.id_recyclerview), R.id.title_tv).equals(Arrays.asList("Lines")));
	}
}
