package com.zalrevio.v11.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrevio.v11.MainActivity;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.HomeTestBase;
import com.zalrevio.v11.view.VerticalSeekBar;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J9 language, J10 manual update check, J11 profile, J12 media volume, J15 error tip screen. */
public class ScreensTest extends HomeTestBase {

	@Test
	public void chosenLanguageIsStoredAndTheAppRestarts() {
		configure();
		LanguageSettingActivity l = start(LanguageSettingActivity.class);
		RadioGroup group = l.findViewById(R.id.language_rg);
		assertEquals("English", ((RadioButton) group.findViewById(3)).getText().toString());
		assertTrue(((RadioButton) group.findViewById(3)).isChecked());
		click(group.findViewById(2));
		click(withText(l, "Done"));
		assertEquals("cn", SPfactory.getString("LANGUAGE", app));
		Intent restart = next(l);
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("个人中心", Language.Text("GRZX", app));
	}

	@Test
	public void newerVersionShowsThisBrandsChangesAndDownloadsTheApk() {
		server.store.files.put("app.apk", new byte[] {'P', 'K', 3, 4});
		JSONObject android = server.store.seed.getJSONObject("android");
		android.put("code", "999");
		android.put("name", "2.0.0&zalrevio");
		android.put("intro", "Faster printing\nOther brand only&kms\nNew designs&zalrevio");
		android.put("url", server.baseUrl() + "/files/app.apk");
		configure();
		AppUpActivity a = start(AppUpActivity.class);
		waitFor(() -> a.findViewById(R.id.part2_ll).getVisibility() == View.VISIBLE);
		assertEquals("v2.0.0", ((TextView) a.findViewById(R.id.code_tv)).getText().toString());
		String changes = ((TextView) a.findViewById(R.id.part2_text_tv)).getText().toString();
		assertTrue(changes, changes.contains("1、Faster printing") && changes.contains("2、New designs"));
		assertFalse(changes.contains("Other brand"));

		click(a.findViewById(R.id.part2_done_b));
		assertEquals(View.VISIBLE, a.findViewById(R.id.part1_ll).getVisibility());
		Intent install = next(a);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4, new File(a.getExternalFilesDir(null), "V11Nail/download/update.apk").length());
	}

	@Test
	public void anotherBrandsVersionIsNotOffered() {
		JSONObject android = server.store.seed.getJSONObject("android");
		android.put("code", "999");
		android.put("name", "2.0.0&kms");
		configure();
		AppUpActivity a = start(AppUpActivity.class);
		TextView tip = a.findViewById(R.id.part1_text_tv);
		waitFor(() -> tip.getText().toString().equals("This is already the latest version"));
		click(a.findViewById(R.id.background_rl));
		assertTrue(a.isFinishing());
	}

	@Test
	public void profileShowsTheServersDetailsAndLogsOut() {
		logIn(home());
		server.store.users.stream().filter(u -> "13800000000".equals(u.getString("mobile"))).findFirst().get().put("nickname", "Nail fan");
		PersonHomeActivity p = start(PersonHomeActivity.class);
		TextView nick = p.findViewById(R.id.nick_tv);
		waitFor(() -> nick.getText().toString().equals("Nail fan"));
		assertEquals(View.VISIBLE, p.findViewById(R.id.order_record_ll).getVisibility());

		click(p.findViewById(R.id.setting_tcdl_b));
		click(dialogWith(R.id.done_b).findViewById(R.id.done_b));
		waitFor(p::isFinishing);
		assertEquals(1, shadowOf(p).getResultCode());
		assertEquals(0, user().getRole());
		assertEquals(1, SPfactory.getInt(Constants.SQLUpDate, app));
		assertTrue(server.store.users.stream().anyMatch(u -> "13800000000".equals(u.getString("mobile"))
				&& Boolean.FALSE.equals(u.get("online"))));
	}

	@Test
	public void volumeSliderSetsTheMediaStreamOnClose() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		ActivityController<MediaVolumeActivity> c = Robolectric.buildActivity(MediaVolumeActivity.class).setup();
		VerticalSeekBar bar = c.get().findViewById(R.id.media_volume_vsb);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		bar.setProgress(3);
		click(c.get().findViewById(R.id.background_rl));
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void errorTipScreenShowsItsTip() {
		BugTipsActivity b = start(BugTipsActivity.class, new Intent().putExtra("tips", "Something went wrong"));
		assertEquals("Something went wrong", ((TextView) b.findViewById(R.id.tips_tv)).getText().toString());
	}

	private static View withText(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
