/*
 * Sends a code request for the phone number in EXTRA_PHONE as soon as the screen opens, then lets
 * the user enter the code and submit it for checking. Each request uses its own ApiClient, and
 * each callback (SendCodeCallback, VerifyCallback, SessionCallback) receives this activity.
 * Tapping resendText is handled by ResendClickListener.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.net.ApiClient;

public class PhoneCodeActivity extends Activity {
	EditText codeEdit;
	TextView resendText;
	
	ResendTask resendTask;
	
	public void initViews(){
		codeEdit = (EditText) findViewById(R.id.code_edit);
		resendText = (TextView) findViewById(R.id.resend_text);
		
		resendText.setOnClickListener(new ResendClickListener(this));
	}
	/**
	 * Dispatches back and next by view id. An empty code shows a toast and sends no request.
	 */
	public void OnClick(View v){
		switch(v.getId()){
		case R.id.back_button:
			this.finish();
			break;
		case R.id.next_button:
			if(!codeEdit.getText().toString().equals("")){
				verifyCode();
			}else{
				Toast.makeText(this, this.getString(R.string.input_code), Toast.LENGTH_LONG).show();
			}
			break;
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_code_activity);
		initViews();
		sendCode();
	}
	
	public void verifyCode(){
		ApiClient api = new ApiClient(this);
		api.verifyPhoneCode(getIntent().getStringExtra(Constants.EXTRA_PHONE),codeEdit.getText().toString());
		api.setCallback(new VerifyCallback(this));
	}
	
	public void fetchSession(){
		ApiClient api = new ApiClient(this);
		api.requestUserInfo();
		api.setCallback(new SessionCallback(this));
	}
	
	public void sendCode(){
		ApiClient api = new ApiClient(this);
		api.requestPhoneCode(getIntent().getStringExtra(Constants.EXTRA_PHONE),
				String.valueOf(getIntent().getIntExtra(Constants.EXTRA_COUNTRY_CODE, 0)), "0");
		api.setCallback(new SendCodeCallback(this));
	}
	
}
