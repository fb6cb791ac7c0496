package com.zalrevio.v11.print.activity.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.DownApplyHistoryBean;
import com.zalrevio.v11.bean.FileDescHelp;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.print.LibraryTestBase;
import com.zalrevio.v11.stylemall.pattern.DownApplyGroupActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import t.lib.down_list_bean;
import t.lib.gallery;
import t.lib.user_date;

/** Entering the library, and the repair of pattern files that went missing. */
public class DrawingChackActivityTest extends LibraryTestBase {

	private File file(String url) {
		return new File(FileMassege.getFilesDir() + Constants.V11NAIL + url);
	}

	@Test
	public void repairsLostPatternFiles() throws Exception {
		user_date user = logIn();
		// a redeemed download code (as PictureBuyActivity keeps it) and a downloaded design
		DownApplyHistoryBean history = new DownApplyHistoryBean();
		history.setContans("GIFT2024ZALR0001");
		history.setUrl(server.baseUrl() + "/files/redeem/GIFT2024ZALR0001.zip");
		history.setG_id(3);
		history.setUserID(user.getUserId());
		db.save(history);
		own(3);
		importPack("D1003");
		down_list_bean done = new down_list_bean();
		done.setGroupId(3);
		done.setType("4");
		done.setOwner_id(user.getUid());
		done.saveBean(app);
		List<gallery> rows = db.findAll(Selector.from(gallery.class).where("name", "like", "%.zip"));
		for (gallery g : rows) {
			assertTrue(file(g.getUrl()).delete());
		}

		DrawingChackActivity check = start(DrawingChackActivity.class, new Intent());
		assertTrue(check.findViewById(R.id.check_ll).isShown());
		tap(check, "修复");

		ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		waitFor(() -> (next[0] = shadowOf(check).getNextStartedActivityForResult()) != null);
		assertEquals(DownApplyGroupActivity.class.getName(), next[0].intent.getComponent().getClassName());
		assertEquals(1001, next[0].requestCode);
		for (gallery g : rows) {
			assertTrue(g.getUrl(), file(g.getUrl()).isFile());
		}
		assertEquals(2, db.findAll(Selector.from(FileDescHelp.class).where("token", "=", "GIFT2024ZALR0001")).size());
		assertEquals(View.GONE, check.findViewById(R.id.check_ll).getVisibility());
		assertTrue(((TextView) check.findViewById(R.id.down_tips_tv)).getText().toString().endsWith("(1)"));
	}

	@Test
	public void intactLibraryOpensAtOnce() throws Exception {
		logIn();
		importPack("D1001");
		DrawingChackActivity check = start(DrawingChackActivity.class, new Intent());
		assertEquals(DrawingHomeActivity.class.getName(), next(check).getComponent().getClassName());
		assertTrue(check.isFinishing());
	}
}
