/*
 * Hosts an ink box tester fragment: onCreate creates and attaches it, so onDone can ask that same
 * instance to start, and onFinish closes the screen.
 */
package com.zalrevio.v11.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.zalrevio.v11.R;
import com.zalrevio.v11.fragment.InkBoxTester;

public class InkBoxTestActivity extends Activity {
	private InkBoxTester inkBoxTester;

	private void showFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// replace removes any fragment already in the container before this one is added.
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

	public void initTester() {
		inkBoxTester = new InkBoxTester();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ink_check_test);
		
		initTester();
		showFragment(inkBoxTester);
	}

	// 开始
	public void onDone(View view) {
		inkBoxTester.start();
	}
	
	public void onFinish(View view) {
		finish();
	}
}
