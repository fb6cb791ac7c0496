/*
 * Settings menu: one click handler routes each menu view, by its id, to its screen, and the
 * version button shows the installed version name. An update badge follows a stored flag and is
 * refreshed on every resume, and the version entry clears that flag before opening the update
 * screen. Logout is sent through ApiClient with a callback that holds this activity.
 */
package com.zalrevio.v11.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.activity.cache.FolderActivity;
import com.zalrevio.v11.activity.download.AppUpActivity;
import com.zalrevio.v11.activity.download.MapDeDownloadActivity;
import com.zalrevio.v11.api.ApiClient;
import com.zalrevio.v11.config.Constants;
import com.zalrevio.v11.util.PrefUtils;

public class SettingActivity extends Activity {
	private Button versionButton;

	public void SettingDown(View view) {
		Intent intent = new Intent();

		// One Intent is reused and gets its target class per case; ids not listed here do nothing.
		switch (view.getId()) {

		case R.id.download_ch:
			intent.setClass(this, MapDeDownloadActivity.class);
			startActivity(intent);
			break;

		case R.id.setting_V11:
			// The flag is reset to 0 before leaving, so when this screen resumes updateBadge hides
			// the badge.
			PrefUtils.put(Constants.updateBadgeKey, 0, this);
			intent.setClass(this, AppUpActivity.class);
			startActivity(intent);
			break;

		case R.id.calibration:
			intent.setClass(this, CalibrationActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_language_setting:
			intent.setClass(this, LanguageSettingActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_ink_check_test_setting:
			intent.setClass(this, InkBoxTestActivity.class);
			startActivity(intent);
			break;
			
		case R.id.tv_folder_setting:
			intent.setClass(this, FolderActivity.class);
			startActivity(intent);
			break;

		case R.id.stamp_number:

			intent.setClass(this, StampNumberActivity.class);
			startActivity(intent);
			break;

		case R.id.setting_wifi:

			intent.setClass(this, SettingSsidKey.class);
			startActivity(intent);
			break;
		}
	}

	public String getAppVersion() {
		// Stays empty if the package lookup fails, and the button then shows only the label and a
		// tab.
		String versionName = "";

		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}
	
	public void updateBadge() {
		int flag = PrefUtils.getInt(Constants.updateBadgeKey, this);
		ImageView updateBadge = (ImageView)findViewById(R.id.v11_update_badge);
		// Only a stored value of 1 shows the badge; 0 or any other value hides it.
		if(flag == 1) {
			updateBadge.setVisibility(View.VISIBLE);
		}else {
			updateBadge.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Running on every resume lets the badge reflect flag changes made while other screens
		// were open.
		updateBadge();
	}
	
	public void logout() {
		ApiClient client = new ApiClient(this);
		client.logout();
		client.request(new LogoutCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		versionButton = (Button) findViewById(R.id.setting_V11);
		versionButton.setText(getString(R.string.appVersion) + "\t"
				+ getAppVersion());
	}

	public void onFinish(View view) {
		finish();
	}
	
	public void onLogout(View view) {
		logout();
	}
}
