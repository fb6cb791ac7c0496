package com.zalrevio.v11.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.appupdate.UpDateCheck;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ZIP4J;
import com.zalrevio.v11.home.activity.CommonSettingsActivity;
import com.zalrevio.v11.home.activity.HomeActivity;
import com.zalrevio.v11.home.activity.MediaVolumeActivity;
import com.zalrevio.v11.home.fragment.BottonFourFragment;
import com.zalrevio.v11.home.fragment.HomeAfFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import t.lib.DBLIB;
import t.lib.gallery;

/** J2-J5: start-up sync, update prompt, banner and modules, bottom bar. */
public class HomeActivityTest extends HomeTestBase {

	@Test
	public void startupSyncLogsInAGuestAsksThePolicyAndFetchesUpdateAndTranslationFiles() throws Exception {
		byte[] enc = "T1200 control data".getBytes(StandardCharsets.UTF_8);
		server.store.files.put("enc/T1200_1.0.0.bin", enc);
		JSONObject row = JSONObject.parseObject("{\"mark\":\"enc_T1200\",\"name\":\"1.0.0\",\"code\":\"1\",\"createTime\":1704067200,"
				+ "\"updateTime\":1704067200,\"force\":\"0\",\"intro\":\"\"}");
		row.put("url", server.baseUrl() + "/files/enc/T1200_1.0.0.bin");
		server.store.seed.getJSONArray("updates").add(row);
		configure();
		HomeActivity home = start(HomeActivity.class);

		Dialog policy = dialogWith(R.id.web_wv);
		assertTrue(user().getUserId().length() > 1);
		assertTrue(server.store.users.stream().anyMatch(u -> u.getBooleanValue("guest")));
		assertTrue(SPfactory.getString("comzalreviov11HOME_AD_DATA", app).contains("New designs"));
		assertEquals(server.baseUrl() + "/files/privacy.html", shadowOf((WebView) policy.findViewById(R.id.web_wv)).getLastLoadedUrl());

		click(policy.findViewById(R.id.done_b));
		UpdateInfo accepted = DBLIB.DB(app).findFirst(Selector.from(UpdateInfo.class).where("mark", "=", "privacy"));
		assertEquals(1, accepted.getActive());
		File file = new File(FileMassege.getFilesDir() + "/V11Nail/enc/T1200_1.0.0.bin");
		waitFor(() -> file.length() == enc.length);
		assertEquals("T1200 control data", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// the served text table (trans) extends the app's, and the print settings' files are kept
		waitFor(() -> Language.Text("深色", app).equals("Dark"));
		File defaults = new File(FileMassege.getFilesDir() + "/V11Nail/PrintEffectSet/Print_Setting_default");
		waitFor(() -> defaults.length() == server.store.files.get("PrintEffectSet/Print_Setting_default").length);
		assertFalse(home.isFinishing());
	}

	@Test
	public void localPatternPacksAreImportedAtStart() throws Exception {
		configure();
		File bmp = new File(app.getCacheDir(), "pack/bmp/a.bmp");
		bmp.getParentFile().mkdirs();
		Files.write(bmp.toPath(), new byte[] {1, 2, 3});
		File pack = new File(app.getExternalCacheDir() + "/V11Nail/local/pack.zip");
		pack.getParentFile().mkdirs();
		ZIP4J.zip(bmp.getParent(), pack.getPath(), "V11LocalZip");
		start(HomeActivity.class);
		waitFor(() -> !pack.exists());
		dialogWith(R.id.web_wv);
		gallery row = DBLIB.DB(app).findFirst(Selector.from(gallery.class).where("url", "=", "/gallery/bmp/a.bmp"));
		assertEquals("a.bmp", row.getName());
		assertEquals(3, new File(FileMassege.getFilesDir() + "/V11Nail/gallery/bmp/a.bmp").length());
	}

	@Test
	public void refusingThePolicyClosesTheApp() {
		configure();
		HomeActivity home = start(HomeActivity.class);
		click(dialogWith(R.id.web_wv).findViewById(R.id.cancel_b));
		assertTrue(home.isFinishing());
	}

	@Test
	public void newerVersionIsOfferedWithThisBrandsChangesAndCanBePutOff() {
		JSONObject android = server.store.seed.getJSONObject("android");
		android.put("code", "999");
		android.put("name", "2.0.0");
		android.put("intro", "Faster printing\nOther brand only&kms\nNew designs&zalrevio");
		android.put("url", server.baseUrl() + "/files/app.apk");
		configure();
		start(HomeActivity.class);
		Dialog offer = dialogWith(R.id.update_tips_tv);
		assertEquals("V2.0.0", ((TextView) offer.findViewById(R.id.code_tv)).getText().toString());
		assertEquals("1、Faster printing\n2、New designs\n", ((TextView) offer.findViewById(R.id.tips_tv)).getText().toString());
		click(offer.findViewById(R.id.cancel_b));
		assertFalse(offer.isShowing());
		assertEquals("2.0.0", SPfactory.getString(UpDateCheck.IsTipUpdataName, app));
		assertTrue(SPfactory.getInt(UpDateCheck.IsTipUpdataHour, app) > 0);
	}

	@Test
	public void homeShowsTheBannerTheModulesAndTheBottomBar() {
		HomeActivity home = home();
		waitFor(() -> banner(home) != null && banner(home).getView() != null);
		ViewPager pager = banner(home).getView().findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((android.widget.LinearLayout) banner(home).getView().findViewById(R.id.points)).getChildCount());

		RecyclerView modules = modules(home);
		// six modules of this build's configuration (0,7,2,12,1,14), then the server's module-2 entry, two a column
		assertEquals(4, modules.getAdapter().getItemCount());
		View first = modules.getLayoutManager().findViewByPosition(0);
		assertEquals("Nail art", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("Getting started", ((TextView) first.findViewById(R.id.title_tv_2)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.icon_iv)).getDrawable());

		assertEquals("Log in / Register", ((TextView) home.findViewById(R.id.button_text_tv)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.heat_iv).getVisibility());
	}

	@Test
	public void modulesBannersAndBottomBarKeysOpenTheirScreens() {
		HomeActivity home = home();
		waitFor(() -> modules(home).getLayoutManager().findViewByPosition(0) != null);
		click(modules(home).getLayoutManager().findViewByPosition(0).findViewById(R.id.background_rl));
		assertEquals("com.zalrevio.v11.print.activity.drawing.DrawingChackActivity", next(home).getComponent().getClassName());
		waitFor(() -> banner(home) != null && banner(home).getView() != null);
		// the pages' view ids are their indexes in the ad's detail list
		click(banner(home).getView().findViewById(R.id.viewpager).findViewById(0));
		assertEquals("com.zalrevio.v11.stylemall.style.activity.ShoppingActivity", next(home).getComponent().getClassName());

		click(home.findViewById(R.id.setting_ib));
		assertEquals(CommonSettingsActivity.class.getName(), next(home).getComponent().getClassName());
		click(home.findViewById(R.id.button_ll));
		assertEquals("com.zalrevio.v11.login.activity.LoginActivity", next(home).getComponent().getClassName());
		click(home.findViewById(R.id.publicproble_ib));
		assertEquals("com.zalrevio.v11.message.problem.CommonProblemActivity", next(home).getComponent().getClassName());
		click(home.findViewById(R.id.callback_ib));
		assertTrue(dialogWith(R.id.account_et).isShowing());

		home.onClick(HomeActivity.Person);
		assertEquals("com.zalrevio.v11.home.activity.PersonHomeActivity", next(home).getComponent().getClassName());
		home.getSupportFragmentManager().beginTransaction().replace(R.id.botton_fl, new BottonFourFragment(home)).commitNow();
		click(home.findViewById(R.id.media_volume_ib));
		assertEquals(MediaVolumeActivity.class.getName(), next(home).getComponent().getClassName());
	}

	private static HomeAfFragment banner(HomeActivity home) {
		Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.top_ad_fl);
		return f instanceof HomeAfFragment ? (HomeAfFragment) f : null;
	}

	private RecyclerView modules(HomeActivity home) {
		waitFor(() -> home.findViewById(R.id.recyclerView) != null);
		return home.findViewById(R.id.recyclerView);
	}
}
