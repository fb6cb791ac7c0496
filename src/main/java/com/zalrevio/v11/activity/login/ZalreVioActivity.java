/*
 * Shows the entry screen that leads to login or registration. On creation it starts loading
 * configuration through ApiClient and attaches a LoadConfigCallback after the call.
 */
package com.zalrevio.v11.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrevio.v11.R;
import com.zalrevio.v11.api.ApiClient;

public class ZalreVioActivity extends Activity {

	public void OnClick(View v){
		Intent intent;
		intent = new Intent();
		switch(v.getId()){
		case R.id.login_button:
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.register_button:
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.back:
			this.finish();
			break;
		default:break;
		}
	}
	
	public void loadConfig(){
		
		ApiClient client = new ApiClient(this);		
		client.loadConfig();
		client.setCallback(new LoadConfigCallback(this));
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zalrevio);
		
		// Any exception thrown while starting the config request is printed and dropped, so the
		// screen still shows and its buttons still work.
		try {
			loadConfig();
		} catch (Exception e) {		
			e.printStackTrace();
		}
	}

}
