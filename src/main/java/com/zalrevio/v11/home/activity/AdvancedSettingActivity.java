/*
 * Builds the advanced-settings screen: on/off switches for automatic location, auto print, side
 * print, the go-to-print flag and the print guide, plus buttons that open calibration and other
 * setting screens. While the screen is resumed, a CountDownTimer starts a background poll every 5
 * seconds. The poll asks the connected device for side-camera status, Wi-Fi mode, the connected
 * SSID and hardware info, and posts message codes to handler_ssid_key, which shows or hides rows
 * on the main thread. Dialogs for clearing local data and for setting the administrator password
 * send their buttons to onClick. Clearing runs on WorkThread and then posts COMPLETED to handler,
 * which restarts MainActivity.
 */
package com.zalrevio.v11.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.sdk.camera.IPCamMethod;
import com.zalrevio.sdk.factory.StringToBytes;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.general.WifiConnection;
import com.zalrevio.sdk.print.PrintMethodV11;
import com.zalrevio.v11.MainActivity;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.print.activity.SettingSsidKey;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;
import com.selvavio.general.general.TJV11;

import java.io.File;
import java.util.List;

import t.lib.DBLIB;
import t.lib.detail;
import t.lib.down_list_bean;
import t.lib.gallery;
import t.lib.group;
import t.lib.group_trans;
import t.lib.resource;

/**
 * The activity is the click listener for its back button and for the buttons inside every dialog
 * it builds, so onClick tells them apart by view id.
 */
public class AdvancedSettingActivity extends BastActivity implements OnClickListener{
	/**
	 * Polling timer. onResume creates it only when it is null, and onPause cancels it and sets it
	 * to null, so at most one timer runs and none runs while the screen is paused.
	 */
	private MyCount countT;
    /**
     * Message codes posted by thread_get_ap_ssid. 7688 shows the line-Wi-Fi row; 5350 hides it.
     */
    private static final int GET_HARDWARE_INFO_7688 = 0X01;
    private static final int GET_HARDWARE_INFO_5350 = 0X02;
    
    /**
     * These codes switch between the single camera button and the camera panel that has the
     * side-print switch.
     */
    private static final int IS_SIDE_CAMERA  = 0X03;
    private static final int IS_NO_SIDE_CAMERA = 0X04;
    
	private LinearLayout setting_camera_ll;
	private LinearLayout setting_camera_b;
    /**
     * Tells handler_ssid_key that the connected SSID can be read now; the message carries no
     * payload.
     */
    private static final int set_get_ap_ssid = 0X08;
	private Context context;
	private Button back_b;
	private TextView now_wifi_tv;
	private TipsDialog dialog;
	/**
	 * Marker that WorkThread puts in msg.obj. handler acts only on a message whose obj equals it.
	 */
	private String COMPLETED = "clear_date";
	/**
	 * Created while the activity is being constructed, so it runs on the main thread. After the
	 * clear it stores 0x02 under SQLUpDate, closes the loading dialog, shows a restart toast,
	 * brings MainActivity to the front with CLEAR_TOP and finishes this screen.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals(COMPLETED)) {
				SPfactory.set(Constants.SQLUpDate, 0x02, context);
				if (dialog!=null&&dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(context, Language.Text("本地数据已全部清除正在重启APP！",context),1).show();
				Intent intent = new Intent(context,MainActivity.class);
			     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			     startActivity(intent);
			     finish();
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Set before initView, because initView, both handlers and the timer all use this field.
		 context = AdvancedSettingActivity.this;
		 setContentView(R.layout.activity_advanced_setting);
		 //设置“UI”模式，沉浸式。
		 setUIMode(UIMode.IMMERSIVE);
		initView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (countT != null) {
			countT.cancel();
			countT = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hidden again on every resume; it comes back only when a poll posts
		// GET_HARDWARE_INFO_7688.
		findViewById(R.id.setting_line_wifi_rl).setVisibility(View.GONE);
		if (countT == null) {
			// Integer.MAX_VALUE ms is about 24.8 days with a 5000 ms tick, so the timer keeps
			// polling every 5 seconds until onPause cancels it.
			countT = new MyCount(Integer.MAX_VALUE,5000);
			countT.start();
		}
	}
	private void initView() {
		back_b = (Button) findViewById(R.id.back_b);
		back_b.setOnClickListener(this);
		findViewById(R.id.setting_line_wifi_rl).setVisibility(View.GONE);
		now_wifi_tv = (TextView) findViewById(R.id.now_wifi_tv);
		// The administrator button appears only when a non-empty password is already stored.
		if (!SPfactory.getString(Constants.administrator_pwd, context).equals("")) {
			findViewById(R.id.setting_administrator_b).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.setting_administrator_b).setVisibility(View.GONE);
		}
		
		setting_camera_ll =(LinearLayout) findViewById(R.id.setting_camera_ll);
		// The camera panel starts hidden and the single button starts visible; an IS_SIDE_CAMERA
		// poll result swaps them.
		setting_camera_ll.setVisibility(View.GONE);
		setting_camera_b =(LinearLayout) findViewById(R.id.setting_camera_b);
		setting_camera_b.setVisibility(View.VISIBLE);
		ErrorConst.init();
		// handler_ssid_key is also passed to these SDK init calls, so it is the same handler the
		// polling thread posts to.
		IPCamMethod.init(handler_ssid_key,104);
		WifiConnection.init();   /*初始化连接wifi*/
		PrintMethodV11.init(context,handler_ssid_key);
		
		//获取自动定位状态
		int getOpenLoc = (int)AppConfigure.IsOpenAutomaticLocation(context);
		if (getOpenLoc == 1) {
			//打开自动定位键
			findViewById(R.id.is_automatic_location_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.is_automatic_location_v).setBackgroundResource(Skin.C(context, R.mipmap.on));
		}else if (getOpenLoc == 0) {
			findViewById(R.id.is_automatic_location_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.is_automatic_location_v).setBackgroundResource(Skin.C(context, R.mipmap.off));
		}else {
			findViewById(R.id.is_automatic_location_ll).setVisibility(View.GONE);
		}
		// The auto-print row appears only when OpenAutoPrint is 1. The switch is inverted against
		// the marker file: if the file exists the switch shows off, and if it is absent the switch
		// shows on.
		if (SPfactory.getInt(Constants.OpenAutoPrint, context)==1) {
			findViewById(R.id.is_open_auto_print_ll).setVisibility(View.VISIBLE);
			if (FileMassege.fileIsExists(FileMassege.getFilesDir()+ Constants.V11NAIL+"/F5F9078095EF46FEB0520D52EE690A03")) {
				findViewById(R.id.is_open_auto_print_v).setBackgroundResource(Skin.C(context, R.mipmap.off));
			}else {
				findViewById(R.id.is_open_auto_print_v).setBackgroundResource(Skin.C(context, R.mipmap.on));
	        }
		}else {
			findViewById(R.id.is_open_auto_print_ll).setVisibility(View.GONE);
		}
		// Stays hidden until the handler gets IS_SIDE_CAMERA and reads the side setting.
		findViewById(R.id.is_open_side_print_ll).setVisibility(View.GONE);
		if (AppConfigure.IsOpenPrintGuide(context)==1) {
				findViewById(R.id.is_print_guide_ll).setVisibility(View.VISIBLE); 
				findViewById(R.id.is_print_guide_v).setBackgroundResource(Skin.C(context, R.mipmap.on));
		}else if (AppConfigure.IsOpenPrintGuide(context)==0) {
			findViewById(R.id.is_print_guide_ll).setVisibility(View.VISIBLE); 
			findViewById(R.id.is_print_guide_v).setBackgroundResource(Skin.C(context, R.mipmap.off));
		}else {
			findViewById(R.id.is_print_guide_ll).setVisibility(View.GONE);
		}
		findViewById(R.id.is_print_guide_ll).setVisibility(View.GONE);
		// The stored value 0 shows off; any other stored value shows on.
		if (SPfactory.getInt("gotoprint", context) == 0) {
			findViewById(R.id.is_go_to_print_v).setBackgroundResource(Skin.C(context, R.mipmap.off));
		}else {
			findViewById(R.id.is_go_to_print_v).setBackgroundResource(Skin.C(context, R.mipmap.on));
		}
	}
		public void onOpenLocation(View view) {
			// The image follows the boolean that SetOpenAutomaticLocation returns: true shows on,
			// false shows off.
			if (!AppConfigure.SetOpenAutomaticLocation(context)) {
				findViewById(R.id.is_automatic_location_v).setBackgroundResource(Skin.C(context, R.mipmap.off));
			}else {
				findViewById(R.id.is_automatic_location_v).setBackgroundResource(Skin.C(context, R.mipmap.on));
			}
		}
		public void onOpenAuto(View view) {
			// Turns the marker file on or off. Deleting it shows the switch on, and writing it
			// shows the switch off, which matches the rule initView reads.
			if (FileMassege.fileIsExists(FileMassege.getFilesDir()+ Constants.V11NAIL+"/F5F9078095EF46FEB0520D52EE690A03")) {
				FileMassege.delete(new File(FileMassege.getFilesDir() + Constants.V11NAIL+"/F5F9078095EF46FEB0520D52EE690A03"));
				findViewById(R.id.is_open_auto_print_v).setBackgroundResource(Skin.C(context, R.mipmap.on));
			}else {
				FileMassege.writeTxtToFile("F5F9078095EF46FEB0520D52EE690A03", FileMassege.getFilesDir()+Constants.V11NAIL, "F5F9078095EF46FEB0520D52EE690A03");
				findViewById(R.id.is_open_auto_print_v).setBackgroundResource(Skin.C(context, R.mipmap.off));
	        }
		}
		public void onOpenSide(View view) {
			if (!AppConfigure.SetOpenAutomaticSide(context)) {
				findViewById(R.id.is_open_side_print_v).setBackgroundResource(Skin.C(context, R.mipmap.off));
			}else {
				findViewById(R.id.is_open_side_print_v).setBackgroundResource(Skin.C(context, R.mipmap.on));
			}
		}
		public void onGoToPrint(View view) {
			// Any non-zero stored value counts as on and is written back as 0.
			if (SPfactory.getInt("gotoprint", context) == 0) {
				SPfactory.set("gotoprint", 1, context);
				findViewById(R.id.is_go_to_print_v).setBackgroundResource(Skin.C(context, R.mipmap.on));
			}else {
				SPfactory.set("gotoprint", 0, context);
				findViewById(R.id.is_go_to_print_v).setBackgroundResource(Skin.C(context, R.mipmap.off));
			}
		}
		public void onOpenGuide(View view) {
			if (AppConfigure.SetOpenPrintGuide(context)) {
				findViewById(R.id.is_print_guide_v).setBackgroundResource(Skin.C(context, R.mipmap.on));
			}else {
				findViewById(R.id.is_print_guide_v).setBackgroundResource(Skin.C(context, R.mipmap.off));
			}
		}
	/**
	 * Handles clicks by view id. The Intent is used only for the line-Wi-Fi screen, which gets the
	 * ssid from the last poll, and that is empty until a poll has reported one. Both the single
	 * camera button and the top camera button open the same calibration screen.
	 */
	public void SettingDown(View view){
		Intent intent = new Intent();
		if (view.getId() == R.id.setting_camera_b) {
			StartFunction.startActivity(context, "CameraCorrectNewActivity");
		}
		if (view.getId() == R.id.setting_top_camera_b) {
			StartFunction.startActivity(context, "CameraCorrectNewActivity");
		}
		if (view.getId() == R.id.setting_side_camera_b) {
			StartFunction.startActivity(context, "SideCameraCalibrectActivity");
		}
		if (view.getId()==R.id.setting_ssid_b) {
			StartFunction.startActivity(context, "ModifyMachineActivity");
		}
		if (view.getId() == R.id.default_folder_b) {
			StartFunction.startActivity(context, "DefaultFolderActivity");
		}
		if (view.getId() == R.id.print_ping_b) {
			StartFunction.startActivity(context, "PrintPingActivity");
		}
		if (view.getId() == R.id.setting_clear_b) {
			// Only opens the confirm dialog. Its cancel and done buttons come back to onClick.
			dialog = DelLocaleDate(context, this);
		}
		if (view.getId() == R.id.setting_line_wifi_rl) {
			intent.putExtra(Constants.SSID, ssid);
			StartFunction.startActivity(context, intent, "LineWifiActivity");
		}
		if (view.getId() == R.id.setting_administrator_b) {
			// Any open dialog is closed first, because the single dialog field tracks only the
			// latest one.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			String hint = Language.Text("QSRGLYMM", context);
			boolean isHintOldPassword = false;
			// With no stored password, the dialog asks for a new one and hides the old-password
			// field. With a stored password, the hint changes and the old-password field is shown.
			if (SPfactory.getString(Constants.administrator_pwd, context).equals("")) {
				isHintOldPassword = false;
			}else {
				hint = Language.Text("QSRXMM", context);
				isHintOldPassword = true;
			}
			dialog = SetAdministrator(context,hint,this,isHintOldPassword);
		}
	}
	/**
	 * Returns the installed versionName, or an empty string if the package lookup throws.
	 */
	public static String getVersion(Context context) {
		try {
			PackageInfo manager = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return manager.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * The last SSID read after a set_get_ap_ssid message. It stays empty until then.
	 */
	private String ssid = "";
	
	/**
	 * Receives poll results from the background thread and changes views on the main thread. Each
	 * code is checked separately, and messages arrive one at a time.
	 */
	private Handler handler_ssid_key = new Handler() {
	    @Override
	    public void handleMessage(android.os.Message msg) {
	            if (set_get_ap_ssid == msg.what) {
	                // The SSID is read again from WifiConnection here because the message itself
	                // has no data.
	                ssid = WifiConnection.get_apcli_ssid();  /*获取当前连接Wifi*/
	                if (ssid != null && !ssid.equals("")) {
	                   	now_wifi_tv.setText(Language.Text("DQWF",context)+": "+StringToBytes.isAvailable(ssid));
	                }else {
	                	now_wifi_tv.setText("");
	                }
	            }
	            if (GET_HARDWARE_INFO_7688 == msg.what) {
	            	findViewById(R.id.setting_line_wifi_rl).setVisibility(View.VISIBLE);
	            }
	            if (GET_HARDWARE_INFO_5350 == msg.what) {
	            	findViewById(R.id.setting_line_wifi_rl).setVisibility(View.GONE);
	            }
	            if (IS_SIDE_CAMERA == msg.what) {
	            	// The isShown checks make repeated 5-second polls with the same result do
	            	// nothing. Only the first IS_SIDE_CAMERA after the panel was hidden reads the
	            	// side setting and sets up the side-print row.
	            	if (setting_camera_b.isShown()) {
	            		setting_camera_b.setVisibility(View.GONE);
	            	}
	            	if (!setting_camera_ll.isShown()) {
	            		setting_camera_ll.setVisibility(View.VISIBLE);
	            		int getOpenLoc = (int)AppConfigure.IsOpenAutomaticSide(context);
						if (getOpenLoc == 1) {
							findViewById(R.id.is_open_side_print_ll).setVisibility(View.VISIBLE);
							findViewById(R.id.is_open_side_print_v).setBackgroundResource(Skin.C(context, R.mipmap.on));
						}else if (getOpenLoc == 0) {
							findViewById(R.id.is_open_side_print_ll).setVisibility(View.VISIBLE);
							findViewById(R.id.is_open_side_print_v).setBackgroundResource(Skin.C(context, R.mipmap.off));
						}else {
							findViewById(R.id.is_open_side_print_ll).setVisibility(View.GONE);
						}
	            	}
	            }
	            if (IS_NO_SIDE_CAMERA == msg.what) {
	            	if (!setting_camera_b.isShown()) {
	            		setting_camera_b.setVisibility(View.VISIBLE);
	            	}
	            	// When the panel is hidden, its side-print row is hidden too, so the next
	            	// IS_SIDE_CAMERA sets it up again.
	            	if (setting_camera_ll.isShown()) {
	            		setting_camera_ll.setVisibility(View.GONE);
	            		findViewById(R.id.is_open_side_print_ll).setVisibility(View.GONE);
	            	}
	            }
	    };
	};
	/**
	 * Shared by the back button, the clear-data dialog (cancel_b and done_b) and the administrator
	 * dialog (admini_done_b).
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_b) {
			finish();
		}
		if (v.getId() == R.id.cancel_b) {
			if (dialog!=null&&dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		// The confirm dialog is replaced by the loading dialog in the same field, and handler
		// closes that dialog once WorkThread posts COMPLETED.
		if (v.getId() == R.id.done_b) {
			if (dialog!=null&&dialog.isShowing()) {
				dialog.dismiss();
			}
			//打开动画
			dialog = LodingDialog(context);
			//删除数据库
			WorkThread mWorkThread = new WorkThread();
            mWorkThread.start();
		}
		// With a stored password, the old-password field must match it exactly. The new password
		// must be at least 8 characters: "abc12345" is accepted, "abc1234" is refused. On any
		// failure a toast is shown and the dialog stays open. On success the dialog closes and the
		// activity finishes.
		if (v.getId() == R.id.admini_done_b) {
			String passWord = SPfactory.getString(Constants.administrator_pwd, context);
			EditText old_et = (EditText)dialog.findViewById(R.id.old_pwd_et);
			if (!passWord.equals("")) {
				if (passWord.equals(old_et.getText().toString())){
					String str  = ((EditText)dialog.findViewById(R.id.pwd_et)).getText().toString();
					if (str!=null&&str.length()>=8) {
						SPfactory.set(Constants.administrator_pwd, str, context);
					}else {
						Toast.makeText(context, Language.Text("SZMMQDYBW", context), 0).show();
						return;
					}
				}else {
					Toast.makeText(context, Language.Text("密码错误", context), 0).show();
					return;
				}
			}else {
				String str  = ((EditText)dialog.findViewById(R.id.pwd_et)).getText().toString();
				if (str!=null&&str.length()>=8) {
					SPfactory.set(Constants.administrator_pwd, str, context);
				}else {
					Toast.makeText(context, Language.Text("SZMMQDYBW", context), 0).show();
					return;
				}
			}
			if (dialog!=null&&dialog.isShowing()) {
				dialog.dismiss();
			}
			finish();
		}
	}
	/**
	 * The constructor already polls once, so a poll runs as soon as the timer is built. After
	 * that, every onTick polls again, and onFinish does nothing.
	 */
	class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			thread_get_ap_ssid(handler_ssid_key,context);
		}
		@Override
		public void onFinish() {
		}
		@Override
		public void onTick(long arg0) {
			thread_get_ap_ssid(handler_ssid_key,context);
		}
		
	}
	/**
	 * 功能：后台查询设备状态与当前连接的WiFi，结果发送给handler
	 */
	public static void thread_get_ap_ssid(final Handler handler_ssid_key,final Context context) {
		// The poll runs only when SettingSsidKey.isOpenPrint accepts the current SSID; otherwise
		// no thread starts and the views keep their state. Each call starts a new thread.
		if (SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {
			  Thread get_MIP_ID = new Thread() {
			      
			      @Override
			      public void run() {
			          int re = 0;
			          //检测侧拍相机
			          byte[] sys_status = new byte[5];
			          int isOpen = (int)AppConfigure.IsOpenAutomaticSide(context);
			          // A stored value of -1 skips the side-camera query completely, so the panel
			          // keeps its current state.
			          if (isOpen!=-1) {
			        	  re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_DEVICE_STATUS);
				          // A status is posted only when the transfer returns 0. Any non-zero
				          // result posts nothing.
				          if (re == 0) {
				        	  TJV11.BO(sys_status);
				        	  if (0x01 == sys_status[2]) {
				        		  handler_ssid_key.sendEmptyMessage(IS_SIDE_CAMERA);
				              }else{
				            	  handler_ssid_key.sendEmptyMessage(IS_NO_SIDE_CAMERA);
				              }
				          }
			          }
			          
			          // When this comparison holds, the thread posts GET_HARDWARE_INFO_5350 and
			          // returns before the SSID and hardware-info queries.
			          if (WifiConnection.get_apcli_mode() == TJV11.HD()) {
			              handler_ssid_key.sendEmptyMessage(GET_HARDWARE_INFO_5350);
			              return;
			          }
			          re = WifiConnection.get_apcli_connected_ssid(1);
			          // set_get_ap_ssid is posted only when the query returns 0, and the handler
			          // then reads the SSID itself.
			          if (re == 0) {
			              handler_ssid_key.sendEmptyMessage(set_get_ap_ssid);
			          }
			          WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_GET_HARDWARE_INFO);
			          // If neither comparison matches, no message is sent and the line-Wi-Fi row
			          // stays as it was.
			          if (TJV11.FT() == TJV11.FP()) {
			              handler_ssid_key.sendEmptyMessage(GET_HARDWARE_INFO_7688);
			          }else if(TJV11.FT() == TJV11.FO()){
			              handler_ssid_key.sendEmptyMessage(GET_HARDWARE_INFO_5350);
			          }
			      };
			  };
			  get_MIP_ID.start();
		}
    }
	/**
	 * 功能：获取动画
	 */
	public static TipsDialog LodingDialog(Context context) {
		// Builds a centred, cancelable loading dialog from the layout id passed through Skin.C,
		// shows it and returns it so the caller can close it later.
		TipsDialog loding  = TipsDialog.creatTipsDialog(context, Skin.C(context, R.layout.item_tips_loding),
				Gravity.CENTER, 0);
		loding.setCancelable(true);
		loding.show();
		return loding;
		
	}
	/**
	 * 功能：设置系统管理员密码
	 */
	public static TipsDialog SetAdministrator(Context context,String promString,OnClickListener listener,Boolean reset) {
		// When reset is true, the old-password field is shown. The done button goes to the given
		// listener, which then reads both fields from the returned dialog.
		TipsDialog AdministratorDialog  = TipsDialog.creatTipsDialog(context, R.layout.dialog_set_administrator,
				Gravity.CENTER, 0);
		EditText pwd_et = (EditText)AdministratorDialog.findViewById(R.id.pwd_et);
		pwd_et.setHint(promString);
		if (reset) {
			AdministratorDialog.findViewById(R.id.old_pwd_et).setVisibility(View.VISIBLE);
		}else {
			AdministratorDialog.findViewById(R.id.old_pwd_et).setVisibility(View.GONE);
		}
		Button admini_done_b = (Button)AdministratorDialog.findViewById(R.id.admini_done_b);
		admini_done_b.setOnClickListener(listener);
		AdministratorDialog.setCancelable(true);
		AdministratorDialog.show();
		return AdministratorDialog;
		
	}
	/**
	 * 功能：清除数据
	 */
	public static TipsDialog DelLocaleDate(Context context,OnClickListener listener) {
		// Both buttons go to the given listener, which tells them apart by id.
		TipsDialog DelLocaleDateDialog  = TipsDialog.creatTipsDialog(context, R.layout.dialog_del_local_date,
				Gravity.CENTER, 0);
		Button cancel_b = (Button)DelLocaleDateDialog.findViewById(R.id.cancel_b);
		Button done_b = (Button)DelLocaleDateDialog.findViewById(R.id.done_b);
		cancel_b.setOnClickListener(listener);
		done_b.setOnClickListener(listener);
		DelLocaleDateDialog.setCancelable(true);
		DelLocaleDateDialog.show();
		return DelLocaleDateDialog;
		
	}
	/**
	 * Runs the data clear off the main thread. Failures while deleting table rows are printed and
	 * ignored, so the files are still removed and COMPLETED is still posted.
	 */
	private class WorkThread extends Thread {
		 
	        @Override
	        public void run() {
	        	//获取数据库管理
				DbUtils	db = DBLIB.DB(context);
				try {
					// The six tables are cleared in this order; if one throws, the tables after it
					// keep their rows.
					db.deleteAll(detail.class);
			         db.deleteAll(gallery.class);
			         db.deleteAll(group_trans.class);
			         db.deleteAll(group.class);
			         db.deleteAll(resource.class);
			         db.deleteAll(down_list_bean.class);
				} catch (Exception e) {
					e.printStackTrace();
				} 
	        	// Only subdirectories inside the V11NAIL folder are deleted; plain files directly
	        	// in it are kept.
	        	if (FileMassege.fileIsExists(FileMassege.getFilesDir()+Constants.V11NAIL)) {
	        		List<String> list = FileMassege.getFileDir(FileMassege.getFilesDir()+Constants.V11NAIL);
	        		for (int i = 0; i < list.size(); i++) {
	        			File f = new File(list.get(i));
	        			if (f.isDirectory()) {
		        			FileMassege.delete(f);
						}
	        		}
				}
	        	
	        	// A plain Message whose obj is the COMPLETED marker, which is the one value
	        	// handler acts on.
	        	Message msg = new Message();
	        	msg.obj = COMPLETED;
	        	handler.sendMessage(msg);
	        }
	}
}
