/*
 * Shows the current email address passed in through the intent. Its next button opens
 * EmailEditActivity to enter a new address, and the back button closes the screen.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.d.Constants;

public class EmailActivity extends Activity implements View.OnClickListener
{
	private Button backButton;
	private Button nextButton;
	
	private TextView emailText;
	
	public void initViews()
	{
		backButton = (Button)findViewById(R.id.title_btn_back);
		nextButton = (Button)findViewById(R.id.title_btn_save);
		
		emailText = (TextView)findViewById(R.id.email_text_view);
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		String email = getIntent().getStringExtra(Constants.EXTRA_EMAIL);
		emailText.setText(email);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_email);
		
		initViews();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_save:
			Intent intent = new Intent(this,EmailEditActivity.class);
			startActivity(intent);
			// Finishing after starting the edit screen takes this screen off the back stack, so
			// backing out of the edit screen skips it.
			finish();
			break;
		}
	}
	
}
