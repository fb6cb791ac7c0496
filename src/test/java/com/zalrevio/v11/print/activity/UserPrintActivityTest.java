package com.zalrevio.v11.print.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import t.lib.gallery;
import t.lib.group;

/**
 * The paying print screen as the print screen hands over to it (a plain Intent; the selection is
 * the design library's).
 */
public class UserPrintActivityTest extends PrintTestBase {

	@Test
	public void printsTheChosenDesign() throws Exception {
		SPfactory.set(Constants.DESIGN, 1, app);
		gallery g = pattern("20040003.zip", 0, "0");
		int design = design("S1001", g, 1);
		DrawingHomeActivity.sele_Design_id.add(design);
		UserPrintActivity_new a = start(UserPrintActivity_new.class, new Intent());
		awaitCamera();
		click(a.findViewById(R.id.finger_1_ib));
		assertEquals(Language.Text("TABH", app) + ":20040003",
				((TextView) a.findViewById(R.id.print_num_tv)).getText().toString());

		click(button(a, "打印"));
		confirm();
		waitFor(() -> jobs().length == 1 && printer.printCount == 1);
		awaitCamera();
		close(a);
		// the design printed from is counted as used
		assertEquals(1, ((group) db.findFirst(Selector.from(group.class).where("id", "=", design))).getUse_count());
	}

	/** A pay-per-use printer asks the server, which has no payment: the pay code shows, nothing prints. */
	@Test
	public void payPerUseStopsAtUnpaid() throws Exception {
		printer.payPerUse = true;
		logIn();
		DrawingHomeActivity.sele_bmp_id.add(pattern("20040001.zip", 0, "0").getId());
		start(UserPrintActivity_new.class, new Intent());
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.findViewById(R.id.zxing_v) != null
					&& d.findViewById(R.id.zxing_v).getVisibility() == View.VISIBLE;
		});
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, pay.findViewById(R.id.zxing_cancle_b).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.loding_tip_ll).getVisibility());
		assertEquals(0, jobs().length);
	}
}
