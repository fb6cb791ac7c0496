package com.zalrevio.v11.print.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;

import org.junit.Test;

/**
 * The printer's uplink WiFi list (Advanced › printer network): saved and nearby networks, and
 * connecting the printer to a router from it.
 */
public class LineWifiActivityTest extends SettingsTestBase {

	private LineWifiActivity listed() {
		printer.savedNetworks.add(new String[] {"HomeNet", "homepass1"});
		printer.savedNetworks.add(new String[] {"OldNet", "oldpass12"});
		// AdvancedSettingActivity passes the network the printer is on
		LineWifiActivity a = start(LineWifiActivity.class, new Intent().putExtra(Constants.SSID, "HomeNet"));
		GridView nearby = a.findViewById(R.id.wifi_list);
		waitFor(() -> nearby.getAdapter().getCount() == 2);
		return a;
	}

	private static String row(GridView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.ssid)).getText().toString();
	}

	@Test
	public void listsAndDeletesSavedNetworks() {
		LineWifiActivity a = listed();
		GridView saved = a.findViewById(R.id.machine_wifi_gv);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ssid_ll).getVisibility());
		assertEquals("HomeNet(" + text("YLJ") + ")", row(saved, 0));
		assertEquals("OldNet", row(saved, 1));
		// seen nearby (the printer reports HomeNet, CafeFree, Office), strongest first
		GridView nearby = a.findViewById(R.id.wifi_list);
		assertEquals("CafeFree", row(nearby, 0));
		assertEquals("Office", row(nearby, 1));

		click(a.findViewById(R.id.edit_ib));
		saved.performItemClick(null, 1, 1);
		click(a.findViewById(R.id.done_b));
		waitFor(() -> text("SZCG").equals(toast()));
		assertEquals(1, printer.savedNetworks.size());
		assertEquals("HomeNet", printer.savedNetworks.get(0)[0]);
		assertEquals("homepass1", printer.savedNetworks.get(0)[1]);
	}

	@Test
	public void aCancelledSelectionIsNotDeleted() {
		LineWifiActivity a = listed();
		GridView saved = a.findViewById(R.id.machine_wifi_gv);
		click(a.findViewById(R.id.edit_ib));
		saved.performItemClick(null, 1, 1);
		click(a.findViewById(R.id.cancel_b));
		click(a.findViewById(R.id.edit_ib));
		click(a.findViewById(R.id.done_b));
		waitFor(() -> text("SZCG").equals(toast()));
		assertEquals(2, printer.savedNetworks.size());
		assertEquals("OldNet", printer.savedNetworks.get(1)[0]);
	}

	@Test
	public void aNearbyNetworkOpensItsSetUp() {
		LineWifiActivity a = listed();
		GridView nearby = a.findViewById(R.id.wifi_list);
		nearby.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SetMachineWiFiActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("CafeFree", next.getStringExtra(Constants.Need_SSID));
		assertEquals(" ", next.getStringExtra(Constants.Need_SSID_PWD));
		assertEquals("zalrevio-0001", next.getStringExtra(Constants.SSID_NAME));
		assertEquals(2, next.getIntExtra(Constants.SSID_TYPE, -1));
	}

	/** The router set-up LineWifiActivity starts (through StartFunction) from its add button. */
	private SetMachineWiFiActivity addRouter() {
		LineWifiActivity a = listed();
		click(a.findViewById(R.id.add_ib));
		SetMachineWiFiActivity s = start(SetMachineWiFiActivity.class, shadowOf(a).getNextStartedActivity());
		waitFor(SettingsTestBase::loaded);
		return s;
	}

	private static void enter(SetMachineWiFiActivity a, String ssid, String key) {
		((EditText) a.findViewById(R.id.edit_ssid)).setText(ssid);
		((EditText) a.findViewById(R.id.edit_key)).setText(key);
		click(a.findViewById(R.id.btn_ssid_key_confirm));
	}

	@Test
	public void thePrinterJoinsTheRouter() {
		SetMachineWiFiActivity s = addRouter();
		enter(s, "Office", "officepass");
		waitFor(() -> "Office".equals(printer.apcliSsid));
		// the screen's checks (every 5 s) read the printer's network back
		TextView now = s.findViewById(R.id.now_wifi_tv);
		waitFor(() -> (text("DQJQLJWF") + ":Office").equals(now.getText().toString()));
	}

	@Test
	public void theRouterSetUpChecksWhatIsEntered() {
		printer.apcliSsid = "HomeNet";
		SetMachineWiFiActivity s = addRouter();
		enter(s, "HomeNet", "homepass1");
		assertEquals(text("CWFZZLJ"), toast());
		enter(s, "Office", "short");
		assertEquals(text("MMBNSYSW").replace("6", "8"), toast());
		onWifi("HomeNet-5G");
		enter(s, "Office", "officepass");
		assertTrue(toast().startsWith(text("WFFSBHQJC")));
		assertEquals("HomeNet", printer.apcliSsid);
	}
}
