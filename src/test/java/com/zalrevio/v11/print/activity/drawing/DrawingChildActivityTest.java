package com.zalrevio.v11.print.activity.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.LibraryTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import t.lib.gallery;
import t.lib.group;
import t.lib.user_date;

/** An album or brand's pictures, picked for printing, deleted or moved. */
public class DrawingChildActivityTest extends LibraryTestBase {

	private DrawingChildActivity open(int groupId, String name) {
		return start(DrawingChildActivity.class,
				new Intent().putExtra(Constants.GROUPID, groupId).putExtra(Constants.GROUPNAME, name));
	}

	private int picture(String name) throws Exception {
		return pictures(name).get(0).getId();
	}

	@Test
	public void picksPicturesForPrinting() throws Exception {
		logIn();
		importPack("D1001");
		group brand = db.findFirst(Selector.from(group.class).where("type", "=", 1));
		DrawingChildActivity child = open(brand.getId(), "Zalrevio");
		assertEquals("Zalrevio", ((TextView) child.findViewById(R.id.title_tv)).getText().toString());
		RecyclerView list = rows(child, R.id.list_lv, 2);

		click(list.getChildAt(0).findViewById(R.id.img_iv));
		click(list.getChildAt(1).findViewById(R.id.img_iv));
		waitFor(() -> "2".equals(((TextView) child.findViewById(R.id.num_tv)).getText().toString()));
		assertEquals(2, DrawingHomeActivity.sele_bmp_id.size());
		assertTrue(DrawingHomeActivity.sele_bmp_id.contains(picture("D1001_1")));
		click(list.getChildAt(0).findViewById(R.id.img_iv));
		assertEquals(1, DrawingHomeActivity.sele_bmp_id.size());

		click(child.findViewById(R.id.print_b));
		Intent print = next(child);
		assertEquals(PrintNewActivity.class.getName(), print.getComponent().getClassName());
		TopImageBean chosen = (TopImageBean) print.getSerializableExtra(Constants.TOPIMAGEID);
		assertEquals(DrawingHomeActivity.sele_bmp_id, chosen.getTop_ids());
	}

	/** A login made 40 days ago whose 30-day term (availability less login time) has run out. */
	private static void expire(user_date user) {
		long login = System.currentTimeMillis() / 1000 - 40L * 24 * 3600;
		user.setLogin_time("" + login);
		user.setAvailability_time("" + (login + 30L * 24 * 3600));
	}

	/** A licensed picture after the login's term has run out: the app logs in again first. */
	@Test
	public void expiredLoginIsRenewedBeforeAPick() throws Exception {
		user_date user = logIn();
		importPack("D1001");
		expire(user);
		UserLoginDate.UpdateUser(db, user);
		RecyclerView list = rows(open(-1, "全部图库"), R.id.list_lv, 2);

		click(list.getChildAt(0).findViewById(R.id.img_iv));
		waitFor(() -> DrawingHomeActivity.sele_bmp_id.size() == 1);
		long renewed = Long.parseLong(UserLoginDate.getBrand(db).getLogin_time());
		assertTrue(System.currentTimeMillis() / 1000 - renewed < 60);

		user = UserLoginDate.getBrand(db);
		expire(user);
		user.setPassword("wrong");
		UserLoginDate.UpdateUser(db, user);
		click(list.getChildAt(1).findViewById(R.id.img_iv));
		for (int i = 0; i < 20; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(1, DrawingHomeActivity.sele_bmp_id.size());
	}

	@Test
	public void editDeletesPicturesAndMovesThemToAnAlbum() throws Exception {
		logIn();
		importPack("D1001");
		DrawingHomeActivity.sele_bmp_id.add(picture("D1001_2"));
		DrawingChildActivity child = open(-1, "全部图库");
		RecyclerView list = rows(child, R.id.list_lv, 2);
		afterDebounce();
		click(child.findViewById(R.id.edit_b));

		int first = picture("D1001_1");
		for (int i = 0; i < 2; i++) {
			click(list.getChildAt(i).findViewById(R.id.img_iv));
		}
		assertEquals("选中状态下不能编辑", ShadowToast.getTextOfLatestToast());
		click(child.findViewById(R.id.add_b));
		ShadowActivity.IntentForResult add = shadowOf(child).getNextStartedActivityForResult();
		assertEquals(DrawingAddActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(Arrays.asList(first), add.intent.getIntegerArrayListExtra("IDs"));
		assertTrue(child.isFinishing());

		DrawingChildActivity again = open(-1, "全部图库");
		list = rows(again, R.id.list_lv, 2);
		afterDebounce();
		click(again.findViewById(R.id.edit_b));
		int row = again.list_l.get(0).getId() == first ? 0 : 1;
		click(list.getChildAt(row).findViewById(R.id.img_iv));
		click(again.findViewById(R.id.del_b));
		click(dialogView(R.id.done_b));
		assertEquals(0, ((gallery) db.findFirst(Selector.from(gallery.class).where("id", "=", first))).getStatus());
		assertEquals(1, SPfactory.getInt(Constants.SQLUpDate, app));
		assertEquals(1, list.getAdapter().getItemCount());
	}
}
