/*
 * Hosts the course home screen. onCreate places a CourseHomeFragment in frame_fl and binds
 * CountService, and onDestroy unbinds it. The service reference arrives later in
 * onServiceConnected and is null before that and after a disconnect. The toolbar handlers open
 * other screens by name through StartFunction.
 */
package com.zalrevio.v11.course.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.course.fragment.CourseHomeFragment;
import com.zalrevio.v11.course.service.CountService;
import com.zalrevio.v11.home.StartFunction;

/**
 * 课程学习主页的Activity
 * 
 * 通过replace方法在frame_fl中放置CourseHomeFragment，并绑定CountService。
 */
public class CourseHomeActivity extends BastFragmentActivity implements
		View.OnClickListener {

	private Context context;
	/**
	 * Set only through conn, so it can be null at any time.
	 */
	CountService countService;

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			countService = ((CountService.ServiceBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			countService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_course_home);
		setUIMode(UIMode.IMMERSIVE);
		setDefaultFragment(new CourseHomeFragment());

		bindService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Balances the bind made in onCreate, so the connection ends with the activity.
		unbindService(conn);
	}

	public void onBack(View view) {
		finish();
	}

	/**
	 * 购物车按钮的实现
	 */
	public void onShoppingCar(View view) {
		StartFunction.startActivity(context, "CourseDownHomeActivity");
	}

	/**
	 * 搜索按钮的实现
	 */
	public void onSearch(View view) {
		StartFunction.startActivity(context, "CourseSearchActivity_new");

	}

	@Override
	public void onClick(View arg0) {

	}

	private void setDefaultFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.frame_fl, fragment);
		// replace removes any fragment already held in frame_fl before adding this one.
		transaction.commit();
	}

	/**
	 * 绑定CountService
	 */
	public void bindService() {
		Intent intent = new Intent(context, CountService.class);
		// BIND_AUTO_CREATE starts the service if it is not running. The binding lasts until
		// onDestroy.
		bindService(intent, conn, BIND_AUTO_CREATE);
	}

}
