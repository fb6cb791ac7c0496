/*
 * Shows the screen that finishes registration by checking a four-digit verification code.
 * initViews reads the account type, the email or phone with its country code and an optional
 * pre-filled code from the launching Intent. It appends the account to the label and starts a
 * countdown of 60 seconds that ticks every second. submitCode sends the code with the password and
 * account extras to ApiClient.register, and requestCode asks for a new code. Each of these
 * attaches its callback object after the request call.
 */
package com.zalrevio.v11.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.common.Constants;
import com.zalrevio.v11.api.ApiClient;
import com.zalrevio.v11.view.ConfirmDialog;

public class CodeActivity extends Activity {
	EditText codeInput;
	CodeCountDownTimer countDownTimer;
	private TextView backButton; 
	private TextView phoneText;
	TextView resendText;
	

	public void OnClick(View v){
		switch(v.getId()){
		case R.id.submit_button:			
			// Only input of exactly four characters reaches submitCode. Any other length,
			// including empty, shows the verify tip toast.
			if (codeInput.length() == 4)
				submitCode();		
			else 
				Toast.makeText(this, getString(R.string.verify_tips), Toast.LENGTH_LONG).show();
			
			break;
		case R.id.back:
			this.finish();
			break;
		}
	}

	public void initViews() {
		backButton = (TextView) findViewById(R.id.back_text);
		codeInput = (EditText) findViewById(R.id.code_input);
		phoneText = (TextView) findViewById(R.id.phone_text);
		resendText = (TextView) findViewById(R.id.re_send);
		
		setListeners();
		// A missing type extra defaults to 1. If the type matches neither the email nor the phone
		// constant, the label keeps its layout text.
		int type = getIntent().getIntExtra(Constants.EXTRA_TYPE, 1);
		
		if (type == Constants.TYPE_EMAIL) {
			phoneText.append(getIntent().getStringExtra(Constants.EXTRA_EMAIL));
		}else if (type == Constants.TYPE_PHONE)
		{
			// With country code 86 this appends "+86", a tab, then the phone extra. A missing
			// country code gives "+0".
			String phone = "+"+ getIntent().getIntExtra(Constants.EXTRA_COUNTRY_CODE, 0)+"\t"+getIntent().getStringExtra(Constants.EXTRA_PHONE);
			phoneText.append(phone);
		}
		
		codeInput.setText(getIntent().getStringExtra(Constants.EXTRA_CODE));
		
		// The countdown lasts 60000 ms with a tick every 1000 ms, so there are sixty ticks. What
		// happens on each tick is handled by CodeCountDownTimer.
		countDownTimer =  new CodeCountDownTimer(CodeActivity.this, 60000, 1000);
		countDownTimer.start();
	}

	public void jumpToRegister(int type){
		Intent i = new Intent(this,RegisterActivity.class);
		i.putExtra(Constants.EXTRA_TYPE, type);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除曾经的启动
		startActivity(i);
	}

	public void setListeners() {
		backButton.setOnClickListener(new BackClickListener(CodeActivity.this));	
	}
	
	public void requestCode(){
			
		ApiClient client = new ApiClient(this);	

			int type = getIntent().getIntExtra(Constants.EXTRA_TYPE, 1);			
			
			if (type == Constants.TYPE_EMAIL) {
				client.requestEmailCode(getIntent().getStringExtra(Constants.EXTRA_EMAIL), "1");
			}else
			{
				// The int country code becomes text by joining it with an empty string. The "1"
				// purpose flag matches the one the register screen sends, while the reset screen
				// sends "0".
				client.requestPhoneCode(getIntent().getStringExtra(Constants.EXTRA_PHONE), getIntent().getIntExtra(Constants.EXTRA_COUNTRY_CODE, 0)+"", "1");
			}
		
			client.setCallback(new SendCodeCallback(this));
	}
	
	ConfirmDialog loadingDialog = null;
	
	public void submitCode(){
		
		String password = getIntent().getStringExtra(Constants.EXTRA_PASSWORD);
		String phone = getIntent().getStringExtra(Constants.EXTRA_EMAIL);
		String email = getIntent().getStringExtra(Constants.EXTRA_PHONE);
		String code =  codeInput.getText().toString();
		
	    // Java string joining turns a missing extra into the text "null" inside registerName.
	    String registerName = phone + email;
		
		ApiClient client = new ApiClient(this);			
		client.register(registerName, password, phone, email, code);
		client.setCallback(new SubmitCodeCallback(CodeActivity.this));
	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zalrevio_code);
		
		initViews();
	}

}
