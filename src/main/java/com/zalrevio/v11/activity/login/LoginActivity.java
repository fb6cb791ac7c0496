/*
 * Logs in with an account and password through ApiClient, using either a phone form or an email
 * form chosen by the Intent's type extra. switchLoginMode shows one of two input layouts and puts
 * an underlined label on the toggle text. Clicks on the toggle, register and forgot-password texts
 * go to listener objects built with this activity. On submit, the account is read from the field
 * that matches loginType and checked, then passed with loginType to ApiClient.login, and a
 * LoginCallback receives the result.
 */
package com.zalrevio.v11.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.common.Constants;
import com.zalrevio.v11.api.ApiClient;

public class LoginActivity extends Activity {
	
	private LinearLayout phoneLayout;
	private LinearLayout emailLayout;
	private TextView toggleText;
	private TextView forgetPwdText;
	private TextView registerText;
	private EditText phoneInput;
	private EditText emailInput;
	private EditText passwordInput;
	/**
	 * This type is sent with the login request. initViews overwrites it from the Intent, with a
	 * default of 1.
	 */
	int loginType = 0;
	
	public void OnClick(View v){
				
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.submit_button:
			String account;
			// loginType alone picks which EditText holds the account, and the other field is
			// ignored.
			if (loginType == Constants.TYPE_PHONE)
				account = emailInput.getText().toString();
			else
				account = phoneInput.getText().toString();
				
			String password = passwordInput.getText().toString();
			// A request is sent only for a non-empty account and a password of at least six
			// characters. For example, "abc12" is rejected and "abc123" passes.
			if (!account.equals("") && password.length() >= 6) {
				doLogin(account,password);
			}
			else {
				Toast.makeText(this, getString(R.string.login_tips), Toast.LENGTH_LONG).show();
			}			
			break;
		}
	}
	
	public void initViews(){
		
		phoneLayout = (LinearLayout) findViewById(R.id.email_register_layout);
		emailLayout = (LinearLayout) findViewById(R.id.phone_register_layout);
		toggleText = (TextView) findViewById(R.id.email_phone_toggle);
		forgetPwdText = (TextView) findViewById(R.id.forget_pwd_text);
		registerText = (TextView) findViewById(R.id.register_text);
		phoneInput = (EditText) findViewById(R.id.email_input);
		emailInput = (EditText) findViewById(R.id.phone_input);
		passwordInput =(EditText) findViewById(R.id.pwd_input);
		// This starting visibility is always overridden by the switchLoginMode call below.
		emailLayout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.VISIBLE);
		loginType = getIntent().getIntExtra(Constants.EXTRA_TYPE, 1);
		
		if (loginType == Constants.TYPE_PHONE) {
			switchLoginMode(true);
		}
		else {
			switchLoginMode(false);
		}
	}

	
	public void doLogin(String username,String password){
			
			ApiClient client = new ApiClient(LoginActivity.this);
			client.login(username,password, loginType);
			client.setCallback(new LoginCallback(LoginActivity.this));
	}
	
	
	public void switchLoginMode(boolean emailOrPhone){		
		if (!emailOrPhone) {	
			emailLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);			
			// Html.fromHtml turns the u tags into an underline span on the toggle label.
			toggleText.setText(Html.fromHtml("<u>"+getString(R.string.login_email_button)+"</u>"));
		}
		else {
			emailLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			toggleText.setText(Html.fromHtml("<u>"+getString(R.string.login_phone_button)+"</u>"));
		}
	}
	
	public void setListeners(){
		registerText.setOnClickListener(new RegisterClickListener(LoginActivity.this));
		toggleText.setOnClickListener(new ToggleModeClickListener(LoginActivity.this));
		forgetPwdText.setOnClickListener(new ForgetPwdClickListener(LoginActivity.this));
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zalrevio_login);
		
		// initViews must run before setListeners, because the listeners attach to views that
		// initViews looks up.
		initViews();
		setListeners();
	}

	
}
