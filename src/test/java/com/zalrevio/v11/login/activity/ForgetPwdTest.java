package com.zalrevio.v11.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zalrevio.v11.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A new password by SMS code or by e-mail, logged out and logged in. */
public class ForgetPwdTest extends AccountTestBase {

	/** The number screen, the code screen (it sends the code on opening) and the password screen. */
	private void newPasswordBySms(Activity number, Class<? extends Activity> codeScreen, Class<? extends Activity> pwdScreen)
			throws Exception {
		type(number, R.id.input_mobile_et, DEMO);
		click(number, R.id.done_b);
		Activity code = start(codeScreen, next(number));
		waitFor(() -> sms(DEMO) != null);
		type(code, R.id.input_mobile_et, sms(DEMO));
		click(code, R.id.done_b);
		Activity pwd = start(pwdScreen, next(code));
		type(pwd, R.id.input_pwd_et, "newpass99");
		click(pwd, R.id.done_b);
		waitFor(pwd::isFinishing);
		assertEquals(1, shadowOf(pwd).getResultCode());
		assertEquals(md5("newpass99"), account("mobile", DEMO).getString("password"));
	}

	@Test
	public void forgottenPasswordBySms() throws Exception {
		newPasswordBySms(start(ForgetPwdActivity.class), ForgetInputSetMobilePwdActivity.class,
				ForgetSaveSetMobilePwdActivity.class);
	}

	@Test
	public void loggedInNewPasswordBySms() throws Exception {
		logIn();
		newPasswordBySms(start(RebuildLoginPwdForMobileActivity.class), LoginForInputSetMobilePwdActivity.class,
				LoginForSaveSetMobilePwdActivity.class);
	}

	@Test
	public void forgottenPasswordByEmail() {
		ForgetPwdEmailActivity mail = start(ForgetPwdEmailActivity.class);
		type(mail, R.id.input_mobile_et, "demo@example.com");
		click(mail, R.id.done_b);
		waitFor(() -> server.store.codes.containsKey("mail|demo@example.com|link2"));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title_tv) != null);
		assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_tv)).getText()
				.toString().contains("demo@example.com"));
	}

	@Test
	public void loggedInNewPasswordByEmail() {
		logIn();
		RebuildLoginPwdForEmailActivity mail = start(RebuildLoginPwdForEmailActivity.class);
		type(mail, R.id.input_mobile_et, "demo@example.com");
		click(mail, R.id.done_b);
		waitFor(() -> server.store.codes.containsKey("mail|demo@example.com|link2"));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.done_tv) != null);
	}
}
