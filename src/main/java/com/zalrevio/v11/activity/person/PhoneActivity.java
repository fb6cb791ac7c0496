/*
 * Shows the phone number passed in EXTRA_PHONE and offers to change it. Next opens
 * PhoneEditActivity and finishes this screen, so going back from the edit screen does not return
 * here.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.constant.Constants;

public class PhoneActivity extends Activity implements View.OnClickListener {
	private Button backButton;							//返回按钮
	private Button nextButton;						//变更按钮
	private TextView phoneText;						//电话号码
	
	public void initViews(){
		backButton = (Button) findViewById(R.id.back_button);
		nextButton = (Button) findViewById(R.id.next_button);
		phoneText = (TextView) findViewById(R.id.phone_number);
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		// PwdSettingActivity fills this extra with the number currently on its screen. A missing
		// extra leaves the text null.
		String phone = intent.getStringExtra(Constants.EXTRA_PHONE);
		phoneText.setText(phone);
	}
	
	@Override
	public void onClick(View v){
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.back_button:
			this.finish();
			break;
		case R.id.next_button:
			intent.setClass(this, PhoneEditActivity.class);
			startActivity(intent);
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity);		
		initViews();
	}
	
}
