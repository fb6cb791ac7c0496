package com.zalrevio.v11.stylemall.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.DownApplyHistoryBean;
import com.zalrevio.v11.bean.FileDescHelp;
import com.zalrevio.v11.stylemall.ShopTestBase;

import java.util.List;

import org.junit.Test;

import t.lib.DBLIB;
import t.lib.down_list_bean;

/** Redeeming a design download code (GIFT2024ZALR0001: the "Gift" pack with designs D1003 and D1001, both free). */
public class RedeemTest extends ShopTestBase {
	private String uid;

	private PictureBuyActivity redeem(String code) {
		uid = logIn().getUid();
		PictureBuyActivity a = start(PictureBuyActivity.class, new Intent());
		((EditText) a.findViewById(R.id.edit_et)).setText(code);
		click(a.findViewById(R.id.done_b));
		return a;
	}

	private List<FileDescHelp> styles() throws Exception {
		return DBLIB.DB(app).findAll(Selector.from(FileDescHelp.class));
	}

	@Test
	public void aCodeAddsItsPackAndThenFetchesItsStyles() throws Exception {
		PictureBuyActivity a = redeem("gift 2024 zalr 0001");
		Intent fetch = next(a);
		assertEquals("礼品图库", fetch.getStringExtra("Add_TuKU_name"));
		assertTrue(((TextView) a.findViewById(R.id.tips_tv)).getText().toString().contains("4"));
		assertEquals(1, DBLIB.DB(app).findAll(Selector.from(DownApplyHistoryBean.class)).size());
		assertEquals(2, styles().size());
		GridView history = a.findViewById(R.id.down_history_gv);
		View row = history.getAdapter().getView(0, null, history);
		assertNotNull(((ImageView) row.findViewById(R.id.logo_iv)).getDrawable());

		DownApplyGroupActivity g = start(DownApplyGroupActivity.class, fetch);
		waitFor(g::isFinishing);
		assertEquals(1002, shadowOf(g).getResultCode());
		for (FileDescHelp s : styles()) {
			assertEquals(s.getName(), 1, s.getStatus());
		}
		assertTrue(down_list_bean.getGroupId(app, "D1003", uid) != -1 && down_list_bean.getGroupId(app, "D1001", uid) != -1);
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		PictureBuyActivity a = redeem("NOSUCHCODE");
		waitFor(() -> shownError().contains("does not exist"));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(DBLIB.DB(app).findAll(Selector.from(DownApplyHistoryBean.class)) == null
				|| DBLIB.DB(app).findAll(Selector.from(DownApplyHistoryBean.class)).isEmpty());
	}
}
