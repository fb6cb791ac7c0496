/*
 * Account security screen that shows the stored phone and email and routes to the password, phone
 * and email screens. onResume refreshes both fields from the user JSON in preferences, but only
 * when the parsed user id matches the stored login id. For phone and email, the text on screen
 * picks the target: an empty field opens the edit screen, otherwise the display screen opens with
 * the current value as an extra.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.UserBean;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.net.JsonParser;
import com.zalrevio.v11.util.PrefUtils;

import org.json.JSONException;

public class PwdSettingActivity extends Activity implements View.OnClickListener {
	private Button backButton;							//返回按钮
	private LinearLayout pwdLayout;					//修改密码
	private LinearLayout phoneLayout;
	private LinearLayout emailLayout;
	
	private TextView phoneText;
	private TextView emailText;
	
	UserBean user = null;
	
	
	public void initViews(){
		backButton = (Button) findViewById(R.id.back_button);
		pwdLayout = (LinearLayout) findViewById(R.id.pwd_layout);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
		emailLayout = (LinearLayout) findViewById(R.id.email_layout);
		phoneText = (TextView) findViewById(R.id.phone_text);
		emailText = (TextView) findViewById(R.id.email_text);
			
		backButton.setOnClickListener(this);
		pwdLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
	}
	
	public void refreshUser(String json){
		user = JsonParser.parseUser(json);
		if(user != null){
			// A null user or a different id leaves both fields as they were, so they stay empty
			// until the first matching refresh.
			if(JsonParser.parseLogin(PrefUtils.getString(Constants.PREF_LOGIN, this)).getUserId().equals(user.getUserId())){
				phoneText.setText(user.getPhone());
				emailText.setText(user.getEmail());
			}
		}
	}
	
	@Override
	public void onClick(View v){
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.back_button:
			this.finish();
			break;
		case R.id.pwd_layout:
			intent.setClass(this, PwdEditActivity.class);
			startActivity(intent);
			break;
		case R.id.phone_layout:				
			// This reads the text view, not the user field. For example, "" opens
			// PhoneEditActivity with no extra, and "123" opens PhoneActivity with EXTRA_PHONE set
			// to "123".
			if(phoneText.getText().toString().equals("")){
				intent.setClass(this, PhoneEditActivity.class);
				startActivity(intent);
			}else {
				intent.setClass(this, PhoneActivity.class);
				intent.putExtra(Constants.EXTRA_PHONE, phoneText.getText().toString());
				startActivity(intent);
			}
			break;
		case R.id.email_layout:
			// Same rule as the phone row: an empty email opens EmailEditActivity, and a filled one
			// opens EmailActivity carrying it in EXTRA_EMAIL.
			if(emailText.getText().toString().equals("")){
				intent.setClass(this, EmailEditActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(this, EmailActivity.class);
				intent.putExtra(Constants.EXTRA_EMAIL, emailText.getText().toString());
				startActivity(intent);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_setting_activity);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (false) {
				throw (JSONException) null;
			}
			String json = PrefUtils.getString(Constants.PREF_USER_INFO,this);
			refreshUser(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	
}
