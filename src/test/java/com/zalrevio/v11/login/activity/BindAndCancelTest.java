package com.zalrevio.v11.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalrevio.v11.MainActivity;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind or change the phone or e-mail, cancel the account by SMS or e-mail; each ends logged out. */
public class BindAndCancelTest extends AccountTestBase {

	/** Confirms the done dialog; the user is logged out and the app starts over. */
	private void confirmAndCheckLoggedOut(Activity a) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cancel_b) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		done.findViewById(R.id.cancel_b).performClick();
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(0, user().getStatus());
	}

	@Test
	public void changeTheBoundPhone() {
		logIn();
		BindMobileActivity bind = start(BindMobileActivity.class, new Intent().putExtra(Constants.PHONE, DEMO));
		type(bind, R.id.phone_et, "13900000009");
		click(bind, R.id.get_code_b);
		assertEquals("不是已绑定的手机号,请确认", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.phone_et, DEMO);
		click(bind, R.id.get_code_b);
		waitFor(() -> sms(DEMO) != null);
		type(bind, R.id.code_et, sms(DEMO));
		click(bind, R.id.done_b);
		waitFor(() -> ((android.widget.TextView) bind.findViewById(R.id.done_b)).getText().toString().equals("更改手机号"));
		type(bind, R.id.phone_et, "13900000002");
		click(bind, R.id.get_code_b);
		waitFor(() -> sms("13900000002") != null);
		type(bind, R.id.code_et, sms("13900000002"));
		click(bind, R.id.done_b);
		confirmAndCheckLoggedOut(bind);
		assertEquals("Demo", account("mobile", "13900000002").getString("nickname"));
	}

	@Test
	public void bindAnotherEmail() {
		logIn();
		BindEmailActivity bind = start(BindEmailActivity.class);
		type(bind, R.id.code_et, "new@example.com");
		click(bind, R.id.done_b);
		confirmAndCheckLoggedOut(bind);
		assertTrue(server.store.codes.containsKey("mail|new@example.com|link3"));
	}

	@Test
	public void cancelTheAccountBySms() {
		logIn();
		LoginCancellationActivity cancel = start(LoginCancellationActivity.class);
		type(cancel, R.id.input_mobile_et, DEMO);
		click(cancel, R.id.done_b);
		CancallationMobileCodeActivity code = start(CancallationMobileCodeActivity.class, next(cancel));
		type(code, R.id.input_mobile_et, sms(DEMO));
		click(code, R.id.done_b);
		confirmAndCheckLoggedOut(code);
		assertTrue(account("mobile", DEMO).getBooleanValue("deleted"));
	}

	@Test
	public void cancelTheAccountByEmail() {
		logIn();
		LoginCancellationActivity cancel = start(LoginCancellationActivity.class);
		click(cancel, R.id.email_tv);
		type(cancel, R.id.input_email_et, "demo@example.com");
		click(cancel, R.id.done_email_b);
		confirmAndCheckLoggedOut(cancel);
		assertTrue(server.store.codes.containsKey("mail|demo@example.com|link4"));
	}
}
