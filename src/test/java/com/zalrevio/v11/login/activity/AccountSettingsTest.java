package com.zalrevio.v11.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.zalrevio.v11.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings menu, change password, bound phone and e-mail, profile, avatar. */
public class AccountSettingsTest extends AccountTestBase {

	@Test
	public void settingsMenuOpensItsScreens() {
		PwdSettingActivity menu = start(PwdSettingActivity.class);
		click(menu, R.id.pwd_setting_ll);
		assertEquals(PwdEditActivity.class.getName(), next(menu).getComponent().getClassName());
		click(menu, R.id.edit_phone_ll);
		assertEquals(AccountBindingActivity.class.getName(), next(menu).getComponent().getClassName());
		click(menu, R.id.cancallation_ll);
		assertEquals(LoginCancellationActivity.class.getName(), next(menu).getComponent().getClassName());
	}

	private PwdEditActivity changePassword(String old, String pwd, String again) {
		PwdEditActivity edit = start(PwdEditActivity.class);
		type(edit, R.id.old_pwd_et, old);
		type(edit, R.id.new_pwd_et, pwd);
		type(edit, R.id.new_pwd_again_et, again);
		click(edit, R.id.done_b);
		return edit;
	}

	private static String errorShown() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_tv)).getText().toString();
	}

	@Test
	public void changePassword() throws Exception {
		logIn();
		PwdEditActivity edit = changePassword("demo1234", "abcd5678", "abcd5678");
		waitFor(edit::isFinishing);
		assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(md5("abcd5678"), account("mobile", DEMO).getString("password"));
		assertEquals("abcd5678", user().getPassword());
	}

	@Test
	public void changePasswordRefusesEmptyDifferentAndWrongOldPasswords() throws Exception {
		logIn();
		changePassword("demo1234", "", "abcd5678");
		assertEquals("密码不能为空!", errorShown());
		changePassword("demo1234", "abcd5678", "abcd5679");
		assertEquals("密码不一致!", errorShown());
		PwdEditActivity edit = changePassword("wrong999", "abcd5678", "abcd5678");
		waitFor(() -> errorShown().equals("old password is wrong"));
		assertFalse(edit.isFinishing());
		assertEquals(md5("demo1234"), account("mobile", DEMO).getString("password"));
	}

	@Test
	public void bindingShowsMaskedPhoneAndEmail() {
		logIn();
		AccountBindingActivity binding = start(AccountBindingActivity.class);
		String phone = ((TextView) binding.findViewById(R.id.phone_tv)).getText().toString();
		assertTrue(phone.startsWith("138") && phone.contains("*"));
		assertEquals("de**@example.com", ((TextView) binding.findViewById(R.id.email_tv)).getText().toString());
	}

	@Test
	public void bindingStarsOnlyTheMiddleOfThePhone() {
		logIn();
		AccountBindingActivity binding = start(AccountBindingActivity.class);
		assertEquals("1380***0000", ((TextView) binding.findViewById(R.id.phone_tv)).getText().toString());
	}

	@Test
	public void editNicknameAndIntro() {
		logIn();
		EditPersonDateActivity edit = start(EditPersonDateActivity.class);
		click(edit, R.id.edit_nick_ll);
		type(edit, R.id.introduce_et, "I print nails");
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nick_et)).setText("Nail fan");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_b).performClick();
		click(edit, R.id.save_b);
		waitFor(edit::isFinishing);
		assertEquals(1, shadowOf(edit).getResultCode());
		assertEquals("Nail fan", account("mobile", DEMO).getString("nickname"));
		assertEquals("I print nails", account("mobile", DEMO).getString("intro"));
		assertEquals("Nail fan", user().getNickname());
	}

	@Test
	public void changeAvatar() throws Exception {
		logIn();
		EditPersonDateActivity edit = start(EditPersonDateActivity.class);
		click(edit, R.id.edit_head_ll);
		Intent album = next(edit);
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent clipIntent = next(edit);
		assertEquals(picture.getPath(), clipIntent.getStringExtra("uri"));
		HeadClipActivity clip = start(HeadClipActivity.class, clipIntent);
		click(clip, R.id.done_b);
		waitFor(clip::isFinishing);
		assertEquals(1, shadowOf(clip).getResultCode());
		String head = account("mobile", DEMO).getString("head");
		assertTrue(head.startsWith(server.baseUrl() + "/files/head/"));
		assertEquals(head, user().getHead());
	}
}
