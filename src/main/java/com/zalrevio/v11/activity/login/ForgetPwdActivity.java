/*
 * Resets a forgotten password by phone or by email. The mode comes from the launching Intent and
 * decides which input layout, title and toggle label updateModeView shows; the switch button flips
 * it between the two type constants. sendCode asks ApiClient for a code with purpose flag "0".
 * submitReset sends both account fields, the code, the new password and the mode. The nation
 * button opens SortListActivity with request code 0, and onActivityResult turns the chosen entry
 * into the shown nation and the countryCode used for phone codes. onCreate must call initViews
 * before updateModeView, because updateModeView uses the views that initViews binds.
 */
package com.zalrevio.v11.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.common.Constants;
import com.zalrevio.v11.api.ApiClient;

public class ForgetPwdActivity extends Activity {

	private LinearLayout phoneLayout;
	private LinearLayout emailLayout;
	private EditText emailInput;
	private EditText phoneInput;
	EditText codeInput;
	private EditText newPwdInput;
	Button sendCodeButton;

	private Button switchModeButton;
	private Button nationButton;
	private int countryCode;
	private TextView titleText;
	/**
	 * Holds a type constant once initViews has run. updateModeView treats any value other than
	 * TYPE_PHONE as email.
	 */
	private int mode = 0;

	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button:
			submitReset();
			break;
			
		case R.id.switch_mode_button:
			// Any mode other than TYPE_PHONE, including an unexpected value from the Intent,
			// switches to phone.
			if (mode == Constants.TYPE_PHONE)
				mode = Constants.TYPE_EMAIL;
			else
				mode = Constants.TYPE_PHONE;
			
			updateModeView();
			
			break;
			
		case R.id.send_code:
			sendCode();
			break;
		
		case R.id.nation_button:
			Intent intent = new Intent(ForgetPwdActivity.this,
					SortListActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
	}

	ProgressHelper progressHelper;

	public void initViews() {

		phoneLayout = (LinearLayout) findViewById(R.id.phone_register_layout);
		emailLayout = (LinearLayout) findViewById(R.id.email_register_layout);
		emailInput = (EditText) findViewById(R.id.phone_input);
		phoneInput = (EditText) findViewById(R.id.email_input);
		codeInput = (EditText) findViewById(R.id.code_input);
		newPwdInput = (EditText) findViewById(R.id.pwd_input);
		sendCodeButton = (Button) findViewById(R.id.send_code);
		switchModeButton = (Button) findViewById(R.id.switch_mode_button);
		nationButton = (Button) findViewById(R.id.nation_button);
		titleText = (TextView) findViewById(R.id.title_text);
		
		
		mode = getIntent().getIntExtra(Constants.EXTRA_TYPE, 1);
		// The country code starts at 86 and changes only when a picker result with four parts
		// arrives.
		countryCode = 86;
	}

	public void updateModeView() {
		if (mode == Constants.TYPE_PHONE) {
			phoneLayout.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.GONE);
			titleText.setText(getString(R.string.forget_pwd_phone_tip));
			switchModeButton.setText(getString(R.string.switch_mode_email_button));
		} else {
			phoneLayout.setVisibility(View.GONE);
			emailLayout.setVisibility(View.VISIBLE);	
			titleText.setText(getString(R.string.forget_pwd_email_tip));
			switchModeButton.setText(getString(R.string.switch_mode_phone_button));
		}
	}

	public void submitReset() {
		
		ApiClient client = new ApiClient(this);	
		// Both account fields are sent whatever the mode, and the mode goes along with them so the
		// request carries which account type is active.
		client.resetPassword(phoneInput.getText().toString(),
				emailInput.getText().toString(), codeInput.getText().toString(),
				newPwdInput.getText().toString(), mode);
		client.setCallback(new ResetPwdCallback(this));
	}

	public void sendCode() {
		ApiClient client = new ApiClient(this);
		// Purpose flag "0" is used here, while the registration screens pass "1".
		if (mode == Constants.TYPE_EMAIL)
			client.requestEmailCode(phoneInput.getText().toString(), "0");
		else 
			client.requestPhoneCode(emailInput.getText().toString(), countryCode+"", "0");
			
		client.setCallback(new SendResetCodeCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1 for request 0 is handled. A cancelled picker leaves the button text
		// and country code unchanged.
		if (requestCode == 0 && resultCode == 1) {
			String info = data.getStringExtra("nation");
			// For an entry with four parts, part 1 is shown and part 2 becomes the code. For
			// example, parts [a, Name, 86, b] show "Name" then a tab and "+86", and set
			// countryCode to 86. Integer.valueOf throws if that part is not numeric. Entries with
			// any other number of parts are shown as they are and keep the previous code.
			String[] infos = info.split("_");

			if (infos.length == 4) {
				nationButton.setText(infos[1] + "\t+" + infos[2]);
				countryCode = Integer.valueOf(infos[2]);
			} else {
				nationButton.setText(info);
			}
		}
	}

	public void onBack(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zalrevio_forget_password);

		initViews();
		updateModeView();
	}

}
