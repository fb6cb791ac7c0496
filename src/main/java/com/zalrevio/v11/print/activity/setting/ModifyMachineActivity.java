/*
 * Lets the user rename a connected machine's WiFi network or change its password, shows its
 * channel and dual-WiFi mode, and looks up a saved machine password by serial number. onCreate
 * builds the views, puts the WIFIConnectionModuleFragment into frame_fl and creates a PrintFactory
 * that reports back through handler_main. Opening the module starts printF.thread_init, and
 * handler_main then chains channel, current-channel and AP-mode reads, each reply starting the
 * next. Confirming the form validates it and sends the values on a background thread, whose result
 * goes to handler_ssid_key. setOpenPrintDialog is the one place the single loading or error dialog
 * is shown or replaced.
 */
package com.zalrevio.v11.print.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.sdk.factory.PrintFactory;
import com.zalrevio.sdk.general.WifiConnection;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.PrinterWiFiVO;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.GetUpdateInfo;
import com.zalrevio.v11.print.activity.SettingSsidKey;
import com.zalrevio.v11.print.dialog.PrintDialog;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;
import com.selvavio.general.general.TJV11;

import t.lib.DBLIB;
import t.lib.user_date;

/**
 * 修改机器WiFi名称、密码及信道等设置
 */
public class ModifyMachineActivity extends BastFragmentActivity {

	/**
	 * Bounds for the key lengths, and the upper bound for the SSID; both ends are inclusive, so 8
	 * and 20 characters pass while 7 or 21 are rejected.
	 */
	private static final int I_LIMIT_MIN = 8;
	private static final int I_LIMIT_MAX = 20;
	
	/**
	 * Static so the anonymous thread in thread_set_ssid_key reads the values onClick validated;
	 * that thread may set str_key to null.
	 */
	private static String str_ssid = null;
	private static String str_key = null;
	private static String str_old_key = null;

	private EditText edit_ssid = null;
	private EditText edit_key = null;
	private EditText edit_old_key = null;
	
	/**
	 * SSID reported by the fragment when message 107 arrives; onClick refuses to send unless the
	 * phone's current SSID equals it.
	 */
	private String ssidname = "";
	private WifiManager wifiManager;
	private LinearLayout new_pwd_ll;
	private LinearLayout modiy_setting_ll;
	private LinearLayout modify_sele_ll;
	private LinearLayout get_old_pws_b;
	private WIFIConnectionModuleFragment fragment;
	private PrintFactory printF;
	/**
	 * Part of the SSID after the first "-", filled in on message 107; ChangePWD writes it back
	 * into edit_ssid.
	 */
	private String name = "";
	private HttpGet get;
	private Context context;
	private DbUtils db;
	private TipsDialog PrintSsidPws;
	private TextView channel_sele_tv,double_wifi_sele_tv;
	private TipsDialog openPrintDialog;
	
	/**
	 * Also passed as the mode to setOpenPrintDialog, where 1 shows the loading dialog and 2 an
	 * error dialog.
	 */
	private static final int I_MSG_DONE = 1;
	private static final int I_MSG_FAILED = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_modify_machine);
		setUIMode(UIMode.IMMERSIVE);
		// initView must run before setDefaultFragment, because it creates the fragment that is
		// installed here.
		initText();
		initView();
		setDefaultFragment(fragment);
		db=DBLIB.DB(context);
		// Creates get, which OnGetOldPws and handler_ssid_key use once the user acts.
		http();
	}
	
	public void initText(){
		//特定机型屏蔽
		if(SPfactory.getInt(Constants.ISJPSHOW, context)==1){
			findViewById(R.id.get_old_pws_b).setVisibility(View.GONE);
			findViewById(R.id.chennal_rl).setVisibility(View.GONE);
		}else{
			findViewById(R.id.get_old_pws_b).setVisibility(View.VISIBLE);
			findViewById(R.id.chennal_rl).setVisibility(View.VISIBLE);
		}
	}
	public void initView(){
		modify_sele_ll=	(LinearLayout)findViewById(R.id.modify_sele_ll);
		modiy_setting_ll=(LinearLayout) findViewById(R.id.modiy_setting_ll);
		new_pwd_ll=(LinearLayout)findViewById(R.id.new_pwd_ll);
		get_old_pws_b=(LinearLayout)findViewById(R.id.get_old_pws_b);
		modify_sele_ll.setVisibility(View.GONE);
		get_old_pws_b.setVisibility(View.VISIBLE);
		modiy_setting_ll.setVisibility(View.GONE);
		new_pwd_ll.setVisibility(View.GONE);
		edit_ssid = (EditText) findViewById(R.id.edit_ssid);
		setEditTextInhibitInputSpace(edit_ssid);
		edit_key = (EditText) findViewById(R.id.edit_key);
		edit_old_key = (EditText) findViewById(R.id.edit_old_key);
		channel_sele_tv = (TextView)findViewById(R.id.channel_sele_tv);
		double_wifi_sele_tv =(TextView) findViewById(R.id.double_wifi_sele_tv);
		// The module fragment calls back here; printF is assigned below, before any click can
		// reach OnClick.
		fragment= new WIFIConnectionModuleFragment(new PrintWiFiInterface() {
			
			@Override
			public void OnClick() {
				// 判断模块是否打开
				if (fragment.isOpen) {
					//打开
					setOpenPrintDialog(Language.Text("ZZCSH",context), I_MSG_DONE);
					printF.thread_init();
				} else {
					//关闭
					SELE_Type();
					modify_sele_ll.setVisibility(View.GONE);
					get_old_pws_b.setVisibility(View.VISIBLE);
					modiy_setting_ll.setVisibility(View.GONE);
				}
				fragment.isOpen(fragment.isOpen);
			}
			
			@Override
			public void OnNotLine() {
			}

			@Override
			public void WIFICOLSE(String strName) {
				 Toast.makeText(context, strName, Toast.LENGTH_SHORT).show();
			}
		});
		// handler_main is handed over here, so every PrintFactory thread result is a message code
		// handled in handler_main.
		printF =new PrintFactory(context,GetUpdateInfo.parseObject(context),GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)),handler_main);
		printF.initData();
	}
	
	/***
	 * 修改机器信息事件
	 * @param v
	 */
	public void SettingDown(View v) {
		// Each branch checks the clicked id. The name and password branches switch to the form and
		// hide the module frame. The channel and dual-WiFi branches open a screen with request
		// code 1 and the current value, which is "-1" until handler_main has read it.
		if (v.getId() == R.id.modif_name_b) {
			ChangeName();
			findViewById(R.id.frame_fl).setVisibility(View.GONE);
		}
		if (v.getId() == R.id.modif_pwd_b) {
			ChangePWD();
			findViewById(R.id.frame_fl).setVisibility(View.GONE);
		}
		if (v.getId() == R.id.chennal_b) {
			Intent intent=new Intent();
			intent.putExtra("Channel", channel);
			intent.putExtra("Channel_Range", printF.is_CPU_5350());
			StartFunction.startActivityForResult((Activity)context,intent, "SetChannelActivity",1);
		}
		if (v.getId() == R.id.double_wifi_b) {
			Intent intent=new Intent();
			intent.putExtra("Channel", apcli_mode);
			StartFunction.startActivityForResult((Activity)context,intent, "SetApcliModeActivity",1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from either sub-screen makes the fragment close the machine
		// connection for its SSID.
		if(requestCode==1){
			if(resultCode==1){
				fragment.closeMachine(fragment.getSSID());
			}
		}
	}
	
	
	public void OnGetOldPws(View v){
		// Nothing is shown when no login record is found.
		final user_date bean_u = UserLoginDate.getBrand(db);
		if (bean_u!=null) {
			PrintSsidPws = PrintDialog.PrintSsidPws(context, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId()==R.id.print_ssid_pws_done_b) {
						PrintSsidPws.dismiss();
					}
					if (v.getId()==R.id.print_ssid_pws_cancel_b) {
						PrintSsidPws.dismiss();
					}
					// The next button needs a serial number. The local table is tried first,
					// filtered by user and serial, ordered by createTime, and findFirst takes the
					// first row; if none matches, the server is asked and its answer is handled in
					// http().
					if (v.getId()==R.id.print_ssid_pws_next_b) {
						String sn = ((EditText)PrintSsidPws.findViewById(R.id.set_print_sn_et)).getText().toString();
						if (!sn.equals("")) {
							try {
								PrinterWiFiVO wiFiVO= db.findFirst(Selector.from(PrinterWiFiVO.class).where("UID", "=", bean_u.getUid()).and("printerId", "=", sn).orderBy("createTime",true));
								if(wiFiVO!=null){
									((TextView)PrintSsidPws.findViewById(R.id.title_tv)).setText(Language.Text("机器密码",context));
									((TextView)PrintSsidPws.findViewById(R.id.con_tv)).setText(Html.fromHtml("<u>"+wiFiVO.getPassword()+"</u>"));
									((TextView)PrintSsidPws.findViewById(R.id.con_tv)).setTextColor(context.getResources().getColor( Skin.C(context, R.color.red_dark)));
									// Switches the dialog from serial entry to showing the
									// password with the done button.
									PrintSsidPws.findViewById(R.id.print_ssid_pws_ll).setVisibility(View.GONE);
									PrintSsidPws.findViewById(R.id.print_ssid_pws_done_b).setVisibility(View.VISIBLE);
									PrintSsidPws.findViewById(R.id.set_print_sn_et).setVisibility(View.GONE);
									PrintSsidPws.findViewById(R.id.tip_tv).setVisibility(View.VISIBLE);
								}else{
									get.printer_findWiFi(sn);
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
						}else {
							Toast.makeText(context, Language.Text("NHMTXJQXLH",context), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}

	public void OnConfirm(View view) {

		// Starts a WiFi scan, then lets onClick run only when the current SSID passes
		// SettingSsidKey.isOpenPrint.
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.startScan();
		try {
			// 判断当前手机连接的WIFI是否为机器WIFI
			String name = WIFIConnectionModuleFragment.getWIFISSID(context);
			
			if(SettingSsidKey.isOpenPrint(context,name)){
				onClick();
			} else {
				Toast.makeText(context, Language.Text("请连接机器WIFI以控制机器", context), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any exception in the check still proceeds to onClick, which makes its own SSID
			// comparison.
			onClick();
		}
	}
	
	
	

	public void onClick() {
		// 判断当前手机连接的WIFI名字是否等于机器的WIFI名字
		String name = WIFIConnectionModuleFragment.getWIFISSID(context)
				.replace("\"", "");
		
		if (!name.equals(this.ssidname)) {
			Toast.makeText(context, Language.Text("WFFSBHQJC",context), Toast.LENGTH_SHORT).show();
			return;
		}

		str_ssid = edit_ssid.getText().toString();
		str_key = edit_key.getText().toString();
		str_old_key = edit_old_key.getText().toString();

		// Checks run in order: SSID non-empty and at most 20, then new key, then old key, and the
		// first failure shows a toast and returns. For example, a 7-character key stops at the
		// minimum check.
		if (str_ssid.length() != 0) {
			// 判断ssid长度
			if (str_ssid.length() > I_LIMIT_MAX) {
				Toast.makeText(getApplicationContext(), Language.Text("WFMCQWDYESW", context),
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			Toast.makeText(getApplicationContext(), Language.Text("QSZWFMC", context),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (str_key.length() != 0) {
			// 判断key长度
			if (str_key.length() < I_LIMIT_MIN) {
				Toast.makeText(getApplicationContext(), Language.Text("SZMMQDYBW", context),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (str_key.length() > I_LIMIT_MAX) {
				Toast.makeText(getApplicationContext(), Language.Text("SZMMXYESW", context),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}else{
			// An empty new key is allowed only when the new-password row is hidden, that is in the
			// rename form set up by ChangeName.
			if(new_pwd_ll.isShown()){
				Toast.makeText(getApplicationContext(), Language.Text("请输入密码", context),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// The current machine password is required in both forms and must be 8 to 20 characters.
		if (str_old_key.length() != 0) {
			
			if (str_old_key.length() < I_LIMIT_MIN) {
				Toast.makeText(getApplicationContext(), Language.Text("SZMMQDYBW", context),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (str_old_key.length() > I_LIMIT_MAX) {
				Toast.makeText(getApplicationContext(), Language.Text("SZMMXYESW", context),
						Toast.LENGTH_SHORT).show();
				return;
			}
			 // The thread is started before the loading dialog is shown; its result replaces that
			 // dialog through handler_ssid_key.
			 thread_set_ssid_key();
			 setOpenPrintDialog(Language.Text("SJZZTJ",context),I_MSG_DONE);
		}else{
			Toast.makeText(getApplicationContext(), Language.Text("请输入密码",context),
					Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	/**
	 * 在子线程中把新的WIFI名称和密码发送给机器
	 */
	private void thread_set_ssid_key() {
		new Thread() {
			public void run() {
				// An empty new key is passed on as null instead of an empty string.
				if (str_key.equals("")) {
					str_key = null;
				}
				TJV11.CJ(str_ssid, str_key, null, null, str_old_key);
				int result = WifiConnection
						.wifi_transfer(WifiConnection.WIFI_DATA_SET_WIFI_STATUS);
				// A transfer result of 0 is treated as success; any other value is passed in arg1
				// and shown after the failure text, e.g. ":3".
				if (result == 0) {
					handler_ssid_key.sendEmptyMessage(I_MSG_DONE);
				} else {
					Message message = new Message();
					message.what = I_MSG_FAILED;
					message.arg1 = result;
					handler_ssid_key.sendMessage(message);
				}
			};
		}.start();
	}
	/**
	 * Created on the thread that builds the activity, so the worker thread's messages are handled
	 * here on the UI thread.
	 */
	private Handler handler_ssid_key = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (I_MSG_DONE == msg.what) {
				// Passing mode 2 closes the loading dialog and shows the success text through
				// HttpGet.HttpError.
				setOpenPrintDialog(Language.Text("SZCG", context),
						I_MSG_FAILED);
				// 设置成功
				Toast.makeText(getApplicationContext(),
						Language.Text("SZCG", context), Toast.LENGTH_LONG).show();
				// A record is kept only when the password row is visible, so only password changes
				// are saved, both locally and on the server.
				if (new_pwd_ll.isShown()) {
					PrinterWiFiVO wifiVO = new PrinterWiFiVO();
					wifiVO.setSsid(edit_ssid.getText().toString());
					wifiVO.setPassword(edit_key.getText().toString());
					wifiVO.setPrinterId(printF.get_str_printer_sn());
					// Stored as whole seconds since the epoch, cast to int.
					wifiVO.setCreateTime((int) (DataTimeFactory.getNow().getTime()/1000));
					user_date bean_u = UserLoginDate.getBrand(db);
					if (bean_u!=null) {
						wifiVO.setUID(bean_u.getUid());
					}
					try {
						db.save(wifiVO);
					} catch (DbException e) {
						e.printStackTrace();
					}
					// The server keeps the same record, so OnGetOldPws finds it on other phones too.
					get.printer_updateWiFi(printF.get_str_printer_sn(), edit_ssid.getText().toString(),
							edit_key.getText().toString(), (int) (DataTimeFactory.getNow().getTime()/1000));
				}
			} else if (I_MSG_FAILED == msg.what) {
				setOpenPrintDialog(Language.Text("SZSBQJCMM",context), I_MSG_FAILED);
				Toast.makeText(getApplicationContext(), Language.Text("SZSB",context)+":"+msg.arg1,
						Toast.LENGTH_LONG).show();
			}
		};
	};
	

	/**
	 * 在frame_fl中显示WIFI模块
	 * 
	 * @param fragment
	 */
	private void setDefaultFragment(Fragment fragment) {
		// replace swaps out anything already in frame_fl, and commit applies the change
		// asynchronously.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.frame_fl, fragment);
		transaction.commit();
	}
	
	/***
	 * 返回事件
	 * 
	 * @param v
	 */
	public void onFinish(View v) {
		// While the module is open and the selection list hidden, back returns to the list instead
		// of closing; in every other state the activity finishes.
		if(!modify_sele_ll.isShown()){
			if(fragment.isOpen){
				SELE_Type();
			}else{
				finish();
			}
		}else{
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same logic as onFinish; the back key never reaches super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!modify_sele_ll.isShown()){
				if(fragment.isOpen){
					SELE_Type();	
				}else {
					finish();
				}
			}else{
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/***
	 * 显示选择修改类型
	 */
	public void SELE_Type() {
		// Shows the module frame and the choice between rename and password change, hides the
		// form, and resets the title text.
		findViewById(R.id.frame_fl).setVisibility(View.VISIBLE);
		modify_sele_ll.setVisibility(View.VISIBLE);
		get_old_pws_b.setVisibility(View.VISIBLE);
		modiy_setting_ll.setVisibility(View.GONE);
		((TextView) findViewById(R.id.lang_SZWFMC)).setText(Language.Text("SZWFMC",context));
	}
	
	/***
	 * 修改名称显示
	 */
	public void ChangeName() {
		// Rename form: the SSID field is editable and the new-password row hidden; both key fields
		// are cleared so onClick's empty-new-key branch applies.
		modify_sele_ll.setVisibility(View.GONE);
		get_old_pws_b.setVisibility(View.GONE);
		modiy_setting_ll.setVisibility(View.VISIBLE);
		new_pwd_ll.setVisibility(View.GONE);
		edit_old_key.setHint(Language.Text("请输入密码",context));
		edit_ssid.setFocusableInTouchMode(true);
		edit_ssid.setFocusable(true);
		edit_ssid.requestFocus();
		((TextView) findViewById(R.id.lang_SZWFMC)).setText(Language.Text("XGJQMC",context));
		((TextView) findViewById(R.id.txt_old_key)).setText(Language.Text("JQMM",context));
		edit_key.setText("");
		edit_old_key.setText("");
	}

	/***
	 * 修改密码显示
	 */
	public void ChangePWD() {
		// Password form: the SSID field is locked and refilled with the name parsed on message
		// 107, with the cursor at its end.
		modify_sele_ll.setVisibility(View.GONE);
		get_old_pws_b.setVisibility(View.GONE);
		modiy_setting_ll.setVisibility(View.VISIBLE);
		new_pwd_ll.setVisibility(View.VISIBLE);
		edit_old_key.setHint(Language.Text("请输入8-20字符密码",context));
		edit_ssid.setFocusable(false);
		edit_ssid.setFocusableInTouchMode(false);
		((TextView) findViewById(R.id.lang_SZWFMC)).setText(Language.Text("XGJQMM",context));
		((TextView) findViewById(R.id.txt_old_key)).setText(Language.Text("JQYMM",context));
		edit_ssid.setText(name);
		edit_ssid.setSelection(name.length());//光标在末尾
		edit_old_key.setText("");
	}
	/**
	 * Codes come from PrintFactory threads. 107 ends init, -404 means connection failure, 119 and
	 * 122 carry channels, and 120 the dual-WiFi mode. Each handled case returns early; any other
	 * code falls through to closing the dialog.
	 */
	private Handler handler_main = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 107:
				SELE_Type();
				ssidname=fragment.getSSID();
				if (ssidname!=null&&!ssidname.equals("")) {
					// The SSID is split at "-". For "ABC-1234" the label shows "ABC-" and the
					// field shows "1234"; with no "-" nothing is filled in, and for "A-B-C" only
					// "B" is used.
					String[] split = ssidname.split("-");
					if (split.length>1) {
						((TextView)findViewById(R.id.txt_ssid_name)).setText(Language.Text(split[0]+"-",context));
						name=split[1];
						edit_ssid.setText(split[1]);
					}
				}
				printF.thread_get_channel();
				setOpenPrintDialog(Language.Text("ZZCSH",context), I_MSG_DONE);
				return;
			case -404:
				// Marks the module closed, then shows the error and clears the dialog state.
				fragment.isOpen=false;
				fragment.isOpen(fragment.isOpen);
				setOpenPrintDialog(Language.Text("机器连接异常",context), I_MSG_FAILED);
				setOpenPrintDialog("", -1);
				return;
			case 119:
				// Stores the configured channel, then asks for the current one, which arrives as
				// 122.
				channel=(String)msg.obj;
				channel_sele_tv.setVisibility(View.VISIBLE);
				channel_sele_tv.setText(Language.Text("选择信道：A%",context).replace("A%", channel));
				printF.thread_get_channel_new();
				return;
			case 120:
				//获取双WiFi模式结果
				int isally=msg.arg1;
				// The mode is compared with two values from TJV11, mapped to apcli_mode "1" or
				// "0", and any other value leaves it unchanged.
				if (isally==TJV11.HD()) {
					apcli_mode="1";
					double_wifi_sele_tv.setText(Language.Text("关",context));
				}else if (isally==TJV11.HE()) {
					apcli_mode="0";
					double_wifi_sele_tv.setText(Language.Text("开",context));
				}
				setOpenPrintDialog("", -1);
				return;
			case 122:
				//获取当前信道结果
				String channe=(String)msg.obj;
				// When the current channel differs and is non-empty, both are shown; e.g.
				// configured "6" and current "11" gives "6(11)".
				if (!channel.equals(""+channe)&&!channe.equals("")) {
					channel_sele_tv.setText(Language.Text("选择信道：A%",context).replace("A%", channel+"("+channe+")"));
				}
				// On the 5350 CPU the dual-WiFi row is hidden and the chain ends here; otherwise
				// the AP mode is requested and arrives as 120.
				if(printF.is_CPU_5350()){
					findViewById(R.id.double_wifi_rl).setVisibility(View.GONE);
					setOpenPrintDialog("", -1);
				}else{
					findViewById(R.id.double_wifi_rl).setVisibility(View.VISIBLE);
					printF.thread_get_ap_mode();
				}
				return;
				
			}
			setOpenPrintDialog("", -1);
		}
	};
	/**
	 * "-1" until handler_main has read the values; SettingDown passes them to the sub-screens.
	 */
	String channel="-1",apcli_mode="-1";
	
	private void setOpenPrintDialog(String str, int s) {
		try {
			// Any visible dialog is dismissed first. Mode 1 then shows a non-cancelable loading
			// dialog with str, mode 2 shows str as an error, and any other mode, like -1, only
			// dismisses. Exceptions are dropped.
			if (openPrintDialog != null && openPrintDialog.isShowing()) {
				openPrintDialog.dismiss();
				openPrintDialog = null;
			}
			if (s == 1) {
				openPrintDialog = TipsDialog.creatTipsDialog(context,
						R.layout.dialog_http_loding, Gravity.CENTER, 0);
				openPrintDialog.setCancelable(false);
				openPrintDialog.show();
				((TextView) openPrintDialog.findViewById(R.id.tips_tv))
						.setText(str);
			}
			if(s==2){
				HttpGet.HttpError(context, str);
			}
		} catch (Exception e) {
		}
	}
	
	public void http() {
		get = new HttpGet(context);
		get.setInterface(new HTTPInterface() {

			@Override
			public void onSuccess_(String data, String url) {
				HttpConstants constants = new HttpConstants();
				// Only the printer_findWiFi reply is handled. Its "result" field is parsed into a
				// PrinterWiFiVO and shown in the PrintSsidPws dialog opened by OnGetOldPws, or a
				// toast is shown when it is null.
				if (constants.printer_findWiFi.equals(url)) {
					JSONObject jsonObject = JSON.parseObject(data);
					PrinterWiFiVO wiFiVO=JSON.parseObject(jsonObject.getString("result"), PrinterWiFiVO.class);
					if(wiFiVO!=null){
						((TextView)PrintSsidPws.findViewById(R.id.con_tv)).setText(Html.fromHtml("<u>"+wiFiVO.getPassword()+"</u>"));
						((TextView)PrintSsidPws.findViewById(R.id.con_tv)).setTextColor(context.getResources().getColor( Skin.C(context, R.color.red_dark)));
						PrintSsidPws.findViewById(R.id.print_ssid_pws_ll).setVisibility(View.GONE);
						PrintSsidPws.findViewById(R.id.print_ssid_pws_done_b).setVisibility(View.VISIBLE);
						PrintSsidPws.findViewById(R.id.set_print_sn_et).setVisibility(View.GONE);
						PrintSsidPws.findViewById(R.id.tip_tv).setVisibility(View.VISIBLE);
					}else{
						 Toast.makeText(context, Language.Text("NRBCZ", context), Toast.LENGTH_LONG).show();
					}
				}
			}
			@Override
			public void onError(String url, String errMsg, String errCode) {
				// Every failed request shows its error message in a dialog.
				HttpGet.HttpError(context, errMsg);
			}
		});
	}
	
	//禁止输入空格
	public void setEditTextInhibitInputSpace(final EditText e) {
		e.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Rewriting the text calls afterTextChanged again, but the second pass finds no
				// space and stops; the cursor is then moved to the end.
				if (s.toString().indexOf(" ") != -1) {
					String string = s.toString().replace(" ", "");
					e.setText(string);
					e.setSelection(string.length());
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}
}
