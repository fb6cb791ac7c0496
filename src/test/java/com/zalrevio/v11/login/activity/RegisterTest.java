package com.zalrevio.v11.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.v11.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Register by phone and by e-mail, read the agreement, pick a country. */
public class RegisterTest extends AccountTestBase {
	private static final String NEW = "13900000001";

	private RegisterActivity agreed() {
		RegisterActivity r = start(RegisterActivity.class);
		click(r, R.id.agreement_iv);
		click(r, R.id.agreement_2_iv);
		return r;
	}

	/** Registers NEW by phone through the three screens, then a member call after its session ends logs in again. */
	@Test
	public void registerByPhoneLogsTheNewUserInAndAgainWhenItsSessionEnds() throws Exception {
		RegisterActivity r = agreed();
		type(r, R.id.input_mobile_et, NEW);
		click(r, R.id.done_b);
		RegisterMobileCodeActivity code = start(RegisterMobileCodeActivity.class, next(r));
		type(code, R.id.input_mobile_et, sms(NEW));
		click(code, R.id.done_b);
		Intent toPwd = next(code);
		assertEquals(NEW, toPwd.getStringExtra("mobile"));
		RegisterMobilePwdActivity pwd = start(RegisterMobilePwdActivity.class, toPwd);
		type(pwd, R.id.input_pwd_et, "abc12345");
		click(pwd, R.id.done_b);
		waitFor(pwd::isFinishing);
		assertEquals(1, shadowOf(pwd).getResultCode());
		assertNotNull(account("mobile", NEW));
		assertEquals(NEW, user().getMobile());
		assertEquals(1, user().getStatus());

		account("mobile", NEW).put("online", false);
		EditPersonDateActivity edit = start(EditPersonDateActivity.class);
		type(edit, R.id.introduce_et, "I print nails");
		click(edit, R.id.save_b);
		waitFor(edit::isFinishing);
		assertEquals("I print nails", account("mobile", NEW).getString("intro"));
	}

	@Test
	public void theCodeWaitSendsNoCodeAndResendSendsANewOne() {
		resendSendsANewCodeAndTheWaitSendsNone(RegisterMobileCodeActivity.class, NEW);
	}

	@Test
	public void registerByEmailSendsTheActivationMail() {
		RegisterActivity r = agreed();
		click(r, R.id.email_tv);
		type(r, R.id.input_email_et, "new@example.com");
		click(r, R.id.done_email_b);
		waitFor(() -> server.store.codes.containsKey("mail|new@example.com|link1"));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title_tv) != null);
		TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tips_tv);
		assertTrue(tips.getText().toString().contains("new@example.com"));
	}

	@Test
	public void agreementShowsThePrivacyPolicy() {
		RegisterActivity r = start(RegisterActivity.class);
		click(r, R.id.agreement_tv2);
		Intent intent = next(r);
		assertEquals("privacy", intent.getStringExtra("privacy"));
		UserAgreementActivity page = start(UserAgreementActivity.class, intent);
		WebView web = page.findViewById(R.id.web_wv);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(server.baseUrl() + "/files/privacy.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void countryPickerSetsTheAreaCode() {
		RegisterActivity r = start(RegisterActivity.class);
		click(r, R.id.area_code_tv);
		Intent intent = next(r);
		SortListActivity picker = start(SortListActivity.class, intent);
		type(picker, R.id.filter_edit, "ri");
		ListView list = picker.findViewById(R.id.country_lvcountry);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(picker).getResultCode());
		shadowOf(r).receiveResult(intent, 1, shadowOf(picker).getResultIntent());
		TextView area = r.findViewById(R.id.area_code_tv);
		assertEquals("日本\t+81\t>", area.getText().toString());
		assertEquals("81", area.getHint().toString());
	}
}
