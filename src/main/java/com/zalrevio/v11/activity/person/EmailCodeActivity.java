/*
 * Checks a new email address with a code. A code is sent to the address from the intent as soon as
 * the screen opens, and the user's entry is then checked with ApiClient.verifyEmailCode. Each
 * request gets its own callback object, which receives the reply.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.d.Constants;
import com.zalrevio.v11.g.ApiClient;

public class EmailCodeActivity extends Activity
{
	EditText codeEdit;
	TextView sendCodeText;
	
	CodeRequest codeRequest;
	
	public void initViews()
	{
		codeEdit = (EditText)findViewById(R.id.code_edit_view);
		sendCodeText = (TextView)findViewById(R.id.btn_resend_code);
		
		// The resend text gets its own click listener, SendCodeClickListener.
		sendCodeText.setOnClickListener(new SendCodeClickListener(this));
	}
	
	public void verifyCode()
	{
		ApiClient client = new ApiClient(this);
		client.verifyEmailCode(getIntent().getStringExtra(Constants.EXTRA_EMAIL),
				codeEdit.getText().toString());
		client.setCallback(new CodeVerifyCallback(this));
	}
	
	public void sendCode()
	{
		ApiClient client = new ApiClient(this);
		client.sendEmailCode(getIntent().getStringExtra(Constants.EXTRA_EMAIL), 
				"1");
		client.setCallback(new SendCodeCallback(this));
	}
	
	/**
	 * Asks the server for the user's info and passes the reply to ResendCallback.
	 */
	public void resendCode()
	{
		ApiClient client = new ApiClient(this);
		client.requestUserInfo();
		client.setCallback(new ResendCallback(this));
	}

	public void OnClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_save:
			// An empty code is not sent; a toast asks for the code instead.
			if(!codeEdit.getText().toString().equals(""))
			{
				verifyCode();
			}
			else
				Toast.makeText(this, getString(R.string.code_hint), Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_code);
		
		initViews();
		// The first code goes out right after the views are set up, without the user tapping
		// anything.
		sendCode();
	}
}
