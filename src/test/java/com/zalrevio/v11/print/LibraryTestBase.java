package com.zalrevio.v11.print;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.StandIns;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.bean.LoginBean;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;

import java.io.File;
import java.util.List;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import t.lib.DBLIB;
import t.lib.gallery;
import t.lib.group;
import t.lib.resource;
import t.lib.user_date;

/**
 * The design library against the server stand-in: the seed account 13800000000 / demo1234 and
 * the seed designs D1001-D1004 (brands Zalrevio and Studio), whose packs the server makes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class LibraryTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected StubServer server;
	protected DbUtils db;

	@Before
	public void startServer() throws Exception {
		DBLIB.Clear();
		DrawingHomeActivity.sele_bmp_id.clear();
		DrawingHomeActivity.sele_Design_id.clear();
		server = StandIns.server();
		db = DBLIB.DB(app);
	}

	@After
	public void stopServer() {
		server.stop();
		DBLIB.Clear();
	}

	/** Runs the main looper until the condition holds, at most 5 s. */
	protected static void waitFor(BooleanSupplier condition) {
		StandIns.waitFor(condition, Duration.ofSeconds(5));
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	/** The next screen the activity starts, once it has started one. */
	protected static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static void click(View v) {
		assertNotNull(v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's row views once it has laid out n rows. */
	protected static RecyclerView rows(Activity a, int id, int n) {
		RecyclerView list = a.findViewById(id);
		waitFor(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 4000);
			return list.getAdapter().getItemCount() == n && list.getChildCount() == n;
		});
		return list;
	}

	/** Logs the seed account in with the app's login call and keeps the user as the login screen does. */
	protected user_date logIn() {
		HttpGet http = new HttpGet(app);
		String[] reply = new String[1];
		http.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String result, String method) {
				reply[0] = result;
			}

			@Override
			public void onError(String code, String msg, String method) {
				throw new AssertionError(msg);
			}
		});
		http.login("13800000000", "demo1234", Constants.PHONE_SELE);
		waitFor(() -> reply[0] != null);
		LoginBean bean = HttpJSON.login(reply[0]);
		user_date u = new user_date();
		u.setAccount("13800000000");
		u.setPassword("demo1234");
		u.setUid(bean.getUid());
		u.setTokenId(bean.getTokenId());
		u.setSecKey(bean.getSecKey());
		u.setUserId(bean.getUserId());
		u.setLogin_time(DataTimeFactory.ToUTClong());
		u.setStatus(1);
		u.setRole(1);
		u.setAvailability_time(bean.getExpireTime() + "");
		UserLoginDate.setBrand(db, u);
		return UserLoginDate.getBrand(db);
	}

	/** The server's record of the seed account. */
	protected JSONObject account() {
		for (JSONObject u : server.store.users) {
			if ("13800000000".equals(u.getString("mobile"))) {
				return u;
			}
		}
		throw new AssertionError("no seed account");
	}

	/** The seed account has bought these designs (a test's own setting of the stand-in). */
	protected void own(Integer... groupIds) {
		JSONArray owned = account().getJSONArray("owned");
		if (owned == null) {
			account().put("owned", owned = new JSONArray());
		}
		for (Integer id : groupIds) {
			owned.add(id);
		}
	}

	/** A design pack the server serves, imported as the download screens do (SelePhotoDate.zip_file_pwd). */
	protected void importPack(String code) throws Exception {
		JSONObject g = null;
		for (JSONObject x : server.store.groups.values()) {
			if (x.getString("code").equals(code)) {
				g = x;
			}
		}
		File zip = new File(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.CACHE, code + ".zip");
		zip.getParentFile().mkdirs();
		Files.write(zip.toPath(), server.store.files.get("pack/" + code + ".zip"));
		String uid = UserLoginDate.getBrand(db).getUid();
		assertTrue(SelePhotoDate.zip_file_pwd(db, app, zip.getPath(), code + ".zip", g.getString("pwd"), uid));
	}

	/** A user album (group type 4) holding the given pictures, as the album screens make them. */
	protected group album(String name, Integer... galleryIds) throws Exception {
		String uid = UserLoginDate.getBrand(db).getUid();
		group.Add_(db, name, name, 0, 4, Constants.COVER + "/" + name + ".png", uid);
		group a = db.findFirst(Selector.from(group.class).where("name_cn", "=", name));
		for (Integer id : galleryIds) {
			gallery g = SelePhotoDate.getGallery(app, db, id);
			resource r = new resource();
			r.setFile_id(id);
			r.setGroup_id(a.getId());
			r.setName(g.getName());
			r.setStatus(1);
			r.setType(g.getType());
			r.setUrl(g.getUrl());
			db.save(r);
		}
		return a;
	}

	/** The pictures (gallery rows of type 0/1) whose name has this text. */
	protected List<gallery> pictures(String name) throws Exception {
		return db.findAll(Selector.from(gallery.class).where("name", "like", "%" + name + "%").and("type", "<=", 1));
	}

	/** Taps the screen's view that shows this text (the buttons the layouts bind by onClick only). */
	protected static void tap(Activity a, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue(text, found.size() == 1);
		click(found.get(0));
	}

	/** A view of the dialog the screen showed last. */
	protected static View dialogView(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** The library's buttons ignore a tap within a second of the last one (DrawingHomeActivity.filter). */
	protected static void afterDebounce() throws InterruptedException {
		Thread.sleep(1100);
	}
}
