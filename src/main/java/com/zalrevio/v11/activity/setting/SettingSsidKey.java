/*
 * Collects a Wi-Fi name and password, checks their lengths and, when both pass, starts a
 * ConnectThread that receives this activity. The values are kept in static fields, a SsidHandler
 * is built with this activity, and onCreate calls Startup.init() after finding the two inputs.
 */
package com.zalrevio.v11.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.selvavio.general.general.Startup;

public class SettingSsidKey extends Activity {

	private EditText ssidInput = null;
	private EditText passwordInput = null;
	// 配置wifi的名字和密码
	static String ssid = null;
	static String wifiPassword = null;

	Handler handler = new SsidHandler(this);

	// 配置wifi
	private void startConnect() {
		ConnectThread connectThread = new ConnectThread(this);
		connectThread.start();
	}

	public void OnConfirm(View view) {
		ssid = ssidInput.getText().toString();
		wifiPassword = passwordInput.getText().toString();
		// The name must be 1 to 20 characters and the password 8 to 20; each failed rule shows a
		// toast and nothing starts. A 7-character password is refused, an 8-character one is
		// accepted.
		if (ssid.length() != 0) {
			if (ssid.length() > 20) {
				Toast.makeText(getApplicationContext(), "WIFI名称请勿大于20位",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (wifiPassword.length() != 0) {
				if (wifiPassword.length() < 8) {
					Toast.makeText(getApplicationContext(), "设置密码请大于8位",
							Toast.LENGTH_SHORT).show();
				} else if (wifiPassword.length() > 20) {
					Toast.makeText(getApplicationContext(), "设置密码请小于20位",
							Toast.LENGTH_SHORT).show();
				} else {
					startConnect();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请设置密码", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请设置WIFI名称", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_wifi);
		ssidInput = (EditText) findViewById(R.id.wifi_ssid_input);
		passwordInput = (EditText) findViewById(R.id.wifi_password_input);
		Startup.init();
	}

	public void onFinish(View view) {
		finish();
	}
}
