/*
 * Lists nearby Wi-Fi networks and connects to the one the user picks, using the password typed in
 * the form. onCreate starts a scan, turns Wi-Fi on if needed, and then runs handleAction with the
 * action taken from the intent. WIFI_CONNECTED returns the current SSID to the caller and
 * finishes. WIFI_SCAN starts a ScanThread whose results come back through the WifiScanHandler. A
 * tap on a list item goes to NetworkItemClickListener, and onDone hands selectedIndex and the
 * password to a ConnectTask.
 */
package com.zalrevio.v11.activity.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.WifiListAdapter;
import com.zalrevio.v11.factory.Constants;

import java.util.List;

public class WiFiActivity extends Activity implements View.OnClickListener {

	/** 解析后的扫描结果 **/
	private ListView listView;
	private Button cancelButton;
	private EditText passwordInput;

	WifiManager wifi;

	WifiListAdapter adapter;
	WifiInfo info ;
	/**
	 * The results read right after startScan, in onCreate, are the list handed to WifiListAdapter
	 * in initViews.
	 */
	List scanResults = null;

	/** 用户选中的网络 **/
	int selectedIndex ;
	TextView statusText;
	View connectingView;
	View successView;
	View failedView;
	
	/**
	 * The handler holds this activity so scan results posted by other threads are handled on the
	 * main thread.
	 */
	Handler handler = new WifiScanHandler(this);

	/** 初始化组件 **/
	public void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		cancelButton = (Button) findViewById(R.id.wifi_cancel);
		cancelButton.setOnClickListener(this);
		adapter = new WifiListAdapter(this, scanResults);
		listView.setAdapter(adapter);
		passwordInput = (EditText) findViewById(R.id.password);
		statusText= (TextView) findViewById(R.id.status);
		connectingView = findViewById(R.id.connectingview);
		successView = findViewById(R.id.successview);
		failedView = findViewById(R.id.failedview);
		// All three status views start hidden; handleAction and connect show one at a time.
		connectingView.setVisibility(View.GONE);
		successView.setVisibility(View.GONE);
		failedView.setVisibility(View.GONE);
	}

	public void handleAction(int type) {
		if (type == Constants.WIFI_CONNECTED) {
			// 取得连接到的SSID
			info = wifi.getConnectionInfo();
			String ssid = info.getSSID();
			if (!ssid.equals("0x")) {
				Intent intent = new Intent();
				intent.putExtra(Constants.EXTRA_SSID, ssid);
				this.setResult(Constants.WIFI_CONNECTED, intent);
			}
			finish();
		} else if (type == Constants.WIFI_SCAN) {
			// 启动扫描
			ScanThread sc = new ScanThread(WiFiActivity.this);
			sc.start();
			connectingView.setVisibility(View.VISIBLE);
		}

	}

	/** 协议和组件绑定 **/
	public void bindListeners() {
		listView.setOnItemClickListener(new NetworkItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi);
		// 获取wifi网络 扫描网络
		wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		wifi.startScan();
		
		// initViews must run after this line, because the adapter is built from scanResults.
		scanResults = wifi.getScanResults();
		initViews();
		enableWifi();
		handleAction(getIntent().getIntExtra(Constants.EXTRA_WIFI_ACTION, 0));
		bindListeners();
	}

	public void onCancle(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/** 连接到选中的wifi **/
	public void connect(int index, String secret) {
		connectingView.setVisibility(View.GONE);
		successView.setVisibility(View.GONE);
		failedView.setVisibility(View.VISIBLE);
		statusText.setText(getString(R.string.connect_failed));

		// 启动连接
		new ConnectTask(this).execute(index + "", secret);
	}

	/** 使wifi可用 **/
	public void enableWifi() {
		if (!wifi.isWifiEnabled()) {
			wifi.setWifiEnabled(true);
		}
	}

	public void onDone(View v) {
		connect(selectedIndex, passwordInput.getText().toString());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
