/*
 * Collects the password during registration and moves on to CodeActivity. On next, a password of
 * six or more characters is put into a new Intent with the type, phone, email, country code and
 * code copied from the launching Intent. Shorter input shows the password tip instead.
 */
package com.zalrevio.v11.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.common.Constants;

public class RegisterPWDActivity extends Activity {
	
	private EditText pwdInput;
	private TextView errorText;
	
	public void OnClick(View v){
		Intent i;
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.next_button:
			// The length counts the characters now in the field, so five are rejected and six are
			// accepted.
			if (pwdInput.length() >= 6) {
				
				int type = getIntent().getIntExtra(Constants.EXTRA_TYPE, 0);
				
				i = new Intent(RegisterPWDActivity.this,
						CodeActivity.class);
				i.putExtra(Constants.EXTRA_TYPE, type);
				i.putExtra(Constants.EXTRA_PHONE, getIntent().getStringExtra(Constants.EXTRA_PHONE));
				i.putExtra(Constants.EXTRA_EMAIL, getIntent().getStringExtra(Constants.EXTRA_EMAIL));
				// The country code is passed on unchanged, or as 0 when it is absent, in which
				// case CodeActivity shows "+0".
				i.putExtra(Constants.EXTRA_COUNTRY_CODE, getIntent().getIntExtra(Constants.EXTRA_COUNTRY_CODE, 0));
				i.putExtra(Constants.EXTRA_PASSWORD, pwdInput.getText().toString());
				// A pre-filled code travels along and is placed in CodeActivity's input field,
				// which may be null.
				i.putExtra(Constants.EXTRA_CODE, getIntent().getStringExtra(Constants.EXTRA_CODE));
				startActivity(i);
			}else 
			{		
				errorText.setText(getString(R.string.pwd_tips));
			}
			break;
		}
	}
	
	public void initViews(){
		pwdInput = (EditText) findViewById(R.id.pwd_input);
		errorText = (TextView) findViewById(R.id.phone_text);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zalrevio_register_pwd);
		
		initViews();
	}

	
}
