/*
 * Shows a fixed layout; its only handler, onFinish, closes the screen.
 */
package com.zalrevio.v11.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalrevio.v11.R;

public class StampTimeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_times);
	}

	public void onFinish(View view) {
		finish();
	}

}
