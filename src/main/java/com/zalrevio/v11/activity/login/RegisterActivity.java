/*
 * Runs the first registration step: it collects a phone number or an email and asks the server to
 * send a verification code. The layout currently on screen decides which field must be non-empty
 * and which type submit stores in registerType. doRegister sends the request with purpose flag "1"
 * and hands the type to RegisterCallback. A country-picker result with request 0 and result code 1
 * updates the nation text and countryCode, which starts at 86. tipText shows the mode hint and is
 * also where the empty-input warning appears.
 */
package com.zalrevio.v11.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.common.Constants;
import com.zalrevio.v11.api.ApiClient;

public class RegisterActivity extends Activity {
	
	private LinearLayout phoneLayout;
	private LinearLayout emailLayout;
	private TextView toggleText;
	private TextView tipText;
	private TextView nationText;
	EditText phoneInput;
	EditText emailInput;

	/**
	 * This code is sent with phone requests. It is 86 until onActivityResult parses a four-part
	 * pick.
	 */
	int countryCode;
	int registerType = 0;
	
	public void OnClick(View v){
		
		// flg becomes true only when the field inside the visible layout has text.
		boolean flg = false;
		
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.next_button:
			// 判断手机 和 邮箱的输入是否是有值
			if (phoneLayout.isShown())
				flg = !TextUtils.isEmpty(phoneInput.getText());
			else
				flg = !TextUtils.isEmpty(emailInput.getText());
			
			// 当手机号码或者邮箱有值，发送请求，反正给出警告
			if (flg)
				submit();
			else
				tipText.setText(getString(R.string.account_tips_empty));
			break;
		}
	}
	
	public void initViews(){		
		phoneLayout = (LinearLayout) findViewById(R.id.email_register_layout);
		emailLayout = (LinearLayout) findViewById(R.id.phone_register_layout);
		toggleText = (TextView) findViewById(R.id.email_phone_toggle);
		tipText = (TextView) findViewById(R.id.phone_text);
		nationText = (TextView) findViewById(R.id.nation_text);
		phoneInput = (EditText) findViewById(R.id.email_input);
		emailInput = (EditText) findViewById(R.id.phone_input);
		emailLayout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.VISIBLE);
		registerType = getIntent().getIntExtra(Constants.EXTRA_TYPE, 1);
		if (registerType == Constants.TYPE_PHONE) {
			switchRegisterMode(true);
		}
		else {
			switchRegisterMode(false);
		}
		
		// The country code is reset after the mode switch and does not depend on the mode.
		countryCode = 86;
	}
	
	public void doRegister(int type){
			
		ApiClient client = new ApiClient(RegisterActivity.this);					
			
		// 邮箱注册
			if (type == Constants.TYPE_EMAIL)
				client.requestEmailCode(phoneInput.getText().toString(), "1");
		// 手机号码
			else 
				client.requestPhoneCode(emailInput.getText().toString(), countryCode+"", "1");
			
		// The type is passed to RegisterCallback so the callback knows which kind of account the
		// code was requested for.
		client.setCallback(new RegisterCallback(this, type));
	}
	
	
	public void switchRegisterMode(boolean emailOrPhone){		
		if (!emailOrPhone) {	
			emailLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);			
			toggleText.setText(Html.fromHtml("<u>"+getString(R.string.register_by_email_button)+"</u>"));
			// This resets tipText to the hint and clears any earlier empty-input warning.
			tipText.setText(getString(R.string.register_tip));
		}
		else {
			emailLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			toggleText.setText(Html.fromHtml("<u>"+getString(R.string.register_by_phone_button)+"</u>"));
			tipText.setText(getString(R.string.register_tip_email));
		}
	}
	
	public void setListeners(){
		toggleText.setOnClickListener(new RegisterToggleClickListener(this));
		nationText.setOnClickListener(new NationClickListener(this));
	}
	
	public void submit(){
		// The type comes from which layout is on screen, not from the Intent: a visible
		// phoneLayout gives TYPE_EMAIL and otherwise TYPE_PHONE.
		if (phoneLayout.isShown())
			registerType = Constants.TYPE_EMAIL;
		else
			registerType = Constants.TYPE_PHONE;
		doRegister(registerType);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0 && resultCode == 1) {
			String info = data.getStringExtra("nation");
			// Parts [a, Name, 86, b] show "Name" then a tab and "+86", and set countryCode to 86.
			// Entries with any other number of parts are shown unchanged and keep the old code.
			String[] infos = info.split("_");

			if (infos.length == 4) {
				nationText.setText(infos[1] + "\t+" + infos[2]);
				countryCode = Integer.valueOf(infos[2]);
			} else {
				nationText.setText(info);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zalrevio_register);

		initViews();

		setListeners();
	}

	
}
