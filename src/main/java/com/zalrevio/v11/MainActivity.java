/*
 * Launcher screen that hands off straight to the next screen. onCreate resets the language, the
 * DBLIB state and the update flag, then picks a saved language. The first onResume starts
 * HalloweenActivity or WelcomeActivity, passing the app and package names, and sets isFinish. The
 * next onResume closes this activity.
 */
package com.zalrevio.v11;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.halloween.HalloweenActivity;
import com.zalrevio.v11.print.PrintUpdate;

import java.util.List;
import java.util.Locale;

import t.lib.DBLIB;

public class MainActivity extends BastActivity {

	private Context context;
	/**
	 * 0 until the next screen has been started, then 1; onCreate resets it.
	 */
	private int isFinish = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = MainActivity.this;
		setContentView(R.layout.activity_main);
		setUIMode(UIMode.IMMERSIVE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Language.clearLANGUAGE();
		PrintUpdate.setIS_CHECK_UPDATE(true);
		getLocale();
		isFinish = 0;

		DBLIB.Clear();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Coming back after the hand-off closes this activity instead of starting the next screen
		// again.
		if(isFinish>0) {
			finish();
			return;
		}

		Bundle b = getIntent().getExtras();
		String AppName = null;
		String PackageName = "";
		if (b != null) {
			AppName = b.getString("AppName");
			PackageName = b.getString("PackageName");
		}
		try {
			// Without a name in the extras, the app's own name and package are used; if AppUtils
			// throws, the values from the extras are kept.
			if (AppName == null || AppName.equals("")) {
                AppName = AppUtils.getAppName(context);
                PackageName = AppUtils.getPackageName(context);
			}
		} catch(Exception ex){}
		final Intent intent = new Intent();

		if(context.getResources().getString(R.string.app_name_Halloween).equals(AppName)) {
			intent.setClass(this, HalloweenActivity.class);
		}else {
			intent.setClass(this, WelcomeActivity.class);
			intent.putExtra("AppName", AppName);
			intent.putExtra("PackageName", PackageName);
		}
		startActivity(intent);
		isFinish = 1;

	}

	private void getLocale(){
		String LANGUAGE = SPfactory.getString("LANGUAGE",context);

		if (LANGUAGE.equals("")) {

			String lan = Locale.getDefault().getLanguage();

			List<String> list = Language.getLangType(context);

			// The loop starts at index 2, so the first two entries of the list are never matched.
			for (int i = 2; i < list.size(); i++) {
				String cont = Language.Text("contrast",context , list.get(i));
				String[] temp = cont.split(",");

				for (int c = 0; c < temp.length; c++) {
					// Each non-matching code writes en, so if no entry's contrast list holds the
					// device language, LANGUAGE ends as en; a match saves that entry and stops.
					// Example: device language fr with no entry listing fr leaves en.
					if (lan.equals(temp[c])) {
						SPfactory.set("LANGUAGE", list.get(i) ,context);
						return;
					} else {
						SPfactory.set("LANGUAGE", "en" ,context);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(WebService.isRunning){
			WebService.stop(this);
		}
	}
}
