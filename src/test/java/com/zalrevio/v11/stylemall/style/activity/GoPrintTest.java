package com.zalrevio.v11.stylemall.style.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalrevio.v11.bean.Pattern;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;
import com.zalrevio.v11.print.activity.drawing.PrintNewActivity;
import com.zalrevio.v11.stylemall.ShopTestBase;
import com.zalrevio.v11.stylemall.order.activity.ShopDownActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import t.lib.down_list_bean;

/** Printing a downloaded design: the screen selects its design group and opens the print screen. */
public class GoPrintTest extends ShopTestBase {

	@Test
	public void opensTheDownloadedDesignForPrinting() throws Exception {
		String uid = logIn().getUid();
		call(h -> h.shopOrder_addGroupFast("1"));
		Pattern rose = new Pattern();
		rose.setGroupId(1);
		rose.setCode("D1001");
		waitFor(start(ShopDownActivity.class, new Intent().putExtra(Constants.DETAIL, rose))::isFinishing);
		DrawingHomeActivity.sele_Design_id.clear();
		GoPrintActivity a = start(GoPrintActivity.class, new Intent().putExtra(Constants.DETAIL, "D1001"));
		Intent print = next(a);
		assertEquals(PrintNewActivity.class.getName(), print.getComponent().getClassName());
		int group = down_list_bean.getGroupId(app, "D1001", uid);
		assertEquals(Arrays.asList(group), DrawingHomeActivity.sele_Design_id);
		assertTrue(print.getSerializableExtra(Constants.TOPIMAGEID) instanceof TopImageBean);
		assertEquals(1, SPfactory.getInt(Constants.DESIGN, app));
	}

	@Test
	public void aDesignNotDownloadedIsNotOpened() {
		logIn();
		GoPrintActivity a = start(GoPrintActivity.class, new Intent().putExtra(Constants.DETAIL, "D1004"));
		assertTrue(a.isFinishing());
		assertEquals(Language.Text("款式未下载或已删除，请重新下载", app), ShadowToast.getTextOfLatestToast());
	}
}
