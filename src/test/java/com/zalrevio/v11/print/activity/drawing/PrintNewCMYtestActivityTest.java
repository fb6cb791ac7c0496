package com.zalrevio.v11.print.activity.drawing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.print.activity.PrintTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import t.lib.gallery;

/** The test print screen: the print screen with the printer head parameters pa0..pa4. */
public class PrintNewCMYtestActivityTest extends PrintTestBase {

	private PrintNewCMYtestActivity printWith(String... pa) throws Exception {
		gallery g = pattern("20040001.zip", 0, "0");
		DrawingHomeActivity.sele_bmp_id.add(g.getId());
		PrintNewCMYtestActivity a = start(PrintNewCMYtestActivity.class, new Intent().putExtra(Constants.TOPIMAGEID,
				new TopImageBean(DrawingHomeActivity.sele_bmp_id, DrawingHomeActivity.sele_Design_id)));
		awaitCamera();
		int[] fields = {R.id.pa0_et, R.id.pa1_et, R.id.pa2_et, R.id.pa3_et, R.id.pa4_et};
		for (int i = 0; i < fields.length; i++) {
			((TextView) a.findViewById(fields[i])).setText(pa[i]);
		}
		click(a.findViewById(g.getId()));
		click(button(a, "打印"));
		confirm();
		return a;
	}

	@Test
	public void printsWithHandTunedHeadParameters() throws Exception {
		printWith("1300", "1340", "15", "F00C", "00FF");
		waitFor(() -> jobs().length == 1);
		awaitCamera();
		assertEquals(1300, SPfactory.getInt("pa0", app));
		assertEquals(15, SPfactory.getInt("pa2", app));
		assertEquals("00FF", SPfactory.getString("pa4", app));
	}

	@Test
	public void headParameterOutOfRangeStopsThePrint() throws Exception {
		printWith("1300", "1340", "5", "F00C", "00FF");
		assertEquals("pa2 不能小于10", ShadowToast.getTextOfLatestToast());
		assertEquals(0, jobs().length);
		assertEquals(20, SPfactory.getInt("pa2", app, 20));
	}
}
