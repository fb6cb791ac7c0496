package com.zalrevio.v11.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.zalrevio.v11.MainActivity;
import com.zalrevio.v11.R;
import com.zalrevio.v11.WelcomeActivity;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.activity.HomeActivity;

import java.time.Duration;

import org.junit.Test;

/** J1: MainActivity, WelcomeActivity (permissions, brand configuration, language) to the home screen. */
public class StartChainTest extends HomeTestBase {

	@Test
	public void launcherGoesThroughWelcomeToHome() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity main = start(MainActivity.class);
		Intent toWelcome = next(main);
		assertEquals(WelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
		assertEquals("V11", toWelcome.getStringExtra("AppName"));
		assertEquals("en", SPfactory.getString("LANGUAGE", app));

		WelcomeActivity welcome = start(WelcomeActivity.class, toWelcome);
		assertEquals("com.zalrevio.v11", SPfactory.getString(Constants.soid, app));
		assertEquals(1, SPfactory.getInt(Constants.OpenPrintGuide, app));
		assertEquals(-1, SPfactory.getInt("is" + Constants.OpenAutoPrint, app));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(HomeActivity.class.getName(), next(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void refusedPermissionShowsItsDialog() {
		WelcomeActivity welcome = start(WelcomeActivity.class, new Intent().putExtra("AppName", "V11"));
		String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
		// The user refuses and asks not to be asked again: the dialog leads to the app's settings page.
		welcome.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
		Dialog d = dialogWith(R.id.go_b);
		assertTrue(((TextView) d.findViewById(R.id.tips_tv)).getText().toString().contains(asked[0]));
		click(d.findViewById(R.id.go_b));
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(welcome).getAction());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void unknownBrandCloses() {
		WelcomeActivity welcome = start(WelcomeActivity.class, new Intent().putExtra("AppName", "Unknown brand"));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		welcome.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(welcome.isFinishing());
	}
}
