package com.zalrevio.v11.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.home.HomeHttpGet;
import com.zalrevio.v11.http.HttpConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import t.lib.user_date;

/** Password login, the service host switch, SMS-code login; and their refusals. */
public class LoginTest extends AccountTestBase {

	@Test
	public void passwordLoginStoresTheUser() {
		user_date u = logIn();
		assertEquals(1, u.getStatus());
		assertEquals(1, u.getRole());
		assertEquals("Demo", u.getNickname());
		assertEquals("demo@example.com", u.getEmail());
		assertTrue(HomeHttpGet.isLogin);
	}

	@Test
	public void serviceAccountSwitchesTheHost() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.input_mobile_et, "https://shop.alpha.example");
		type(login, R.id.input_pwd_et, "SERVICE_PASSWORD_PLACEHOLDER");
		click(login, R.id.done_b);
		assertEquals("https://shop.alpha.example", HttpConstants.HeaderUrl);
		assertTrue(login.isFinishing());
	}

	@Test
	public void smsCodeLogin() {
		LoginMobileActivity mobile = start(LoginMobileActivity.class);
		type(mobile, R.id.input_mobile_et, DEMO);
		click(mobile, R.id.done_b);
		Intent intent = next(mobile);
		assertEquals(DEMO, intent.getStringExtra(Constants.PHONE));
		assertEquals("86", intent.getStringExtra(Constants.CODE));
		LoginInputMobileCodeActivity code = start(LoginInputMobileCodeActivity.class, intent);
		type(code, R.id.input_mobile_et, sms(DEMO));
		click(code, R.id.done_b);
		waitFor(code::isFinishing);
		assertEquals(1, shadowOf(code).getResultCode());
		assertEquals(DEMO, user().getMobile());
		assertEquals(1, user().getStatus());
	}

	@Test
	public void refusesWrongPasswordEmptyFieldWrongCodeAndOfflineServer() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.input_mobile_et, DEMO);
		assertFalse(login.findViewById(R.id.done_b).isEnabled());
		type(login, R.id.input_pwd_et, "wrong999");
		click(login, R.id.done_b);
		TextView tips = login.findViewById(R.id.tips_tv);
		waitFor(() -> tips.getText().length() > 0);
		assertEquals("wrong account or password", tips.getText().toString());
		assertEquals(0, user().getStatus());

		LoginMobileActivity mobile = start(LoginMobileActivity.class);
		type(mobile, R.id.input_mobile_et, "1");
		click(mobile, R.id.done_b);
		assertEquals("您还没有输入手机号", ShadowToast.getTextOfLatestToast());

		resendSendsANewCodeAndTheWaitSendsNone(LoginInputMobileCodeActivity.class, DEMO);

		server.stop();
		click(login, R.id.done_b);
		waitFor(() -> !tips.getText().toString().equals("wrong account or password"));
		assertEquals(0, user().getStatus());
	}
}
