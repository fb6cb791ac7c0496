/*
 * Runs a printer calibration screen: it connects to the machine through a WiFi connection
 * fragment, lets the user print a calibration pattern, adjust the print frame on the camera
 * surface view, and save the result. The surface view reports each step through callbacks
 * (InitPrint, OpenCamera, CalibrationPrint, SaveCalibration, Updata, onTouchEvent), and their
 * numeric type codes pick the next dialog or action. The flags is_print and is_save record
 * progress; they choose the help text and whether leaving needs confirmation. The single
 * openPrintDialog field holds the current tip, progress or update dialog, and setOpenPrintDialog
 * closes it before building the next one. After connecting, a firmware update may be offered, and
 * a countdown timer then fills the update dialog's progress bar.
 */
package com.zalrevio.v11.print.activity.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintSettingInterface;
import com.zalrevio.sdk.interfaces.PrintTouchEventInterface;
import com.zalrevio.sdk.interfaces.PrintUpdataInterface;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.print.PrintUpdate;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.GetUpdateInfo;
import com.zalrevio.v11.print.activity.SettingSsidKey;
import com.zalrevio.v11.print.dialog.PrintDialog;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import t.lib.DBLIB;

public class SingeCalibrationNewActivity extends BastFragmentActivity implements PrintCallBackInterface,
		PrintSettingInterface, PrintTouchEventInterface, PrintUpdataInterface, OnClickListener {
	
	/**
	 * Set when CalibrationPrint reports 1136; together with is_save it selects the help tip and
	 * whether back asks for confirmation.
	 */
	private boolean is_print = false;
	/**
	 * Set when SaveCalibration reports 1127; once true, back exits without asking.
	 */
	private boolean is_save = false;
	private WIFIConnectionModuleFragment fragment;// 连接管理
	private ImageButton print_done_b;// 校准打印
	private ImageButton save_done_b;// 保存校准
	private TextView help_tip_id;// 帮助提醒
	private SurfaceViewPrint print_serface_sfv;
	/**
	 * The one dialog this screen tracks. setOpenPrintDialog dismisses and nulls it only while it
	 * is showing, so a hidden dialog keeps its reference.
	 */
	private TipsDialog openPrintDialog;
	private Context context;
	/**
	 * Taken from the print dialog (type 3) or the update dialog (type 4). It keeps pointing at the
	 * last such dialog's bar after that dialog closes.
	 */
	private ProgressBar progressBar1;
	/**
	 * Created when the user confirms an update, restarted by Updata codes 113 and 114, and
	 * cancelled in onDestroy.
	 */
	private MyCount countT;
	//调整框
	private Button seek_lift_b;//左
	private Button seek_right_b;//右
	private SeekBar seekbar_sb;//seek
	private LinearLayout seek_ll;
	/**
	 * Seek bar progress seen on the previous change. onProgressChanged applies only the difference
	 * from it. onTouchEvent resets it to 50, the bar's starting point, whenever a new edge is
	 * picked.
	 */
	private int seek_num=50;
	/**
	 * Last touch code from the surface view. Codes 2, 4, 6 and 8 choose which side the slider and
	 * arrow buttons move; 1, 3, 5, 7 and 9 hide the adjuster.
	 */
	private int TouchEventType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before setDefaultFragment, because it creates the fragment that gets
		// attached, and before setHelpTips, because it looks up help_tip_id.
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_singe_calibration_new);
		setUIMode(UIMode.IMMERSIVE);
		initView();
		setDefaultFragment(fragment);
		setHelpTips();
	}

	/** 初始化加载连接的Fragment显示布局 **/
	public void initView() {
		print_done_b = (ImageButton) findViewById(R.id.print_done_b);
		print_done_b.setVisibility(View.VISIBLE);
		save_done_b = (ImageButton) findViewById(R.id.save_done_b);
		save_done_b.setVisibility(View.VISIBLE);
		help_tip_id = (TextView) findViewById(R.id.help_tip_id);
		// 连接管理
		fragment = new WIFIConnectionModuleFragment(new PrintWiFiInterface() {

			@Override
			public void WIFICOLSE(String OpenClose) {

			}

			@Override
			public void OnNotLine() {

			}

			@Override
			public void OnClick() {
				if (fragment.isOpen == true) {
					// 初始化
					print_serface_sfv.PrintInit();
					setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
					fragment.isOpen(fragment.isOpen);
				} else {
					if (fragment.geteWAYindexOfIP()) {
						String ssid = WIFIConnectionModuleFragment.getWIFISSID(context);
						boolean isopen = SettingSsidKey.isOpenPrint(context, ssid);
						if (isopen) {
							print_serface_sfv.CloseCamera();
						}
					}
					fragment.isOpen(fragment.isOpen);
				}
			}
		});

		// 打印控件
		print_serface_sfv = (SurfaceViewPrint) findViewById(R.id.print_serface_sfv);
		// Two preference values, soid and soid + "more", are handed with the base URL to the
		// surface view before initData runs.
		String soid = SPfactory.getString(Constants.soid, context);
		String soidmore = SPfactory.getString(Constants.soid + "more", context);
		print_serface_sfv.initView(HttpConstants.HeaderUrl, soid, soidmore);
		// Passing this as the last argument makes the activity the print callback receiver. The
		// three setters below also register it for setting, touch and update events.
		print_serface_sfv.initData(context, GetUpdateInfo.parseObject(context),
				GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)), this);
		print_serface_sfv.setPrintSettingInterface(this);
		print_serface_sfv.setPrintTouchEventInterface(this);
		print_serface_sfv.setPrintUpdataInterface(this);
		// After 500 ms on the main thread, the fragment is marked open and asked to open the
		// machine, so connecting starts without the user pressing the switch.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				fragment.isOpen = true;
				fragment.OpenTheMachine();
			}
		}, 500);
		//调整框
		seek_ll = (LinearLayout) findViewById(R.id.seek_ll);
		seek_lift_b = (Button) findViewById(R.id.seek_lift_b);
		seek_right_b = (Button) findViewById(R.id.seek_right_b);
		seekbar_sb = (SeekBar) findViewById(R.id.seekbar_sb);
		// The adjuster stays hidden until onTouchEvent reports an edge code. The bar starts at 50
		// to match seek_num.
		seek_ll.setVisibility(View.INVISIBLE);
		seekbar_sb.setProgress(50);
		seekbar_sb.setOnSeekBarChangeListener(seekListener);
	}
	private SeekBar.OnSeekBarChangeListener seekListener = new OnSeekBarChangeListener() {
		Integer [] viewWH;
		float scale;
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        	

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        	viewWH = print_serface_sfv.getViewWH();
        	if(scale==0) {
        		// scale turns seek steps into pixels as a 500th of viewWH[0]. It is computed on
        		// the first change and reused afterwards. For example, viewWH[0]=1000 gives scale
        		// 2, so a move from 50 to 53 gives num=(53-50)*2=6.
        		scale = viewWH[0]/500f;
        	}
        	
        	// Only the step since the last change is applied, because each call starts from the
        	// frame currently returned by getViewWH. The int cast truncates toward zero, so with
        	// scale 0.8 a one-step move gives num 0.
        	int num = (int)((progress-seek_num)*scale);
        	// Codes 2 and 8 change the height, with 2 also shifting y by -num. Codes 4 and 6
        	// change the width, with 4 also shifting x by +num. When x or y shifts, the opposite
        	// side stays where it was.
        	if(TouchEventType == 2) {
        		print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5]+num);
        		print_serface_sfv.setPrint_xy(viewWH[2], viewWH[3]-num);
        	}
        	if(TouchEventType == 8) {
        		print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5]-num);
        	}
        	if(TouchEventType == 4) {
        		print_serface_sfv.setPrint_wh(viewWH[4]-num, viewWH[5]);
        		print_serface_sfv.setPrint_xy(viewWH[2]+num, viewWH[3]);
        	}
        	if(TouchEventType == 6) {
        		print_serface_sfv.setPrint_wh(viewWH[4]+num, viewWH[5]);
        	}
        	seek_num=progress;
        	
        }
	};
	/**
	 * 点击事件
	 */
	public void onPrintCalib(View v) {
		// Print and save only act while the fragment reports the connection open. Print opens the
		// type 3 progress dialog, whose bar CalibrationPrint code 2002 fills.
		if (v.getId() == R.id.print_done_b) {
			// 点击打印
			if (fragment.isOpen == true) {
				print_serface_sfv.CalibrationPrint();
				setOpenPrintDialog("", 3);
			}
		}
		if (v.getId() == R.id.save_done_b) {
			// 点击保存
			if (fragment.isOpen == true) {
				print_serface_sfv.SaveCalibration();//保存
				setOpenPrintDialog(Language.Text("正在保存校准数据", context), 1);
			}

		}
		
		if (v.getId() == R.id.seek_lift_b) {
			//seek 左、上调整
			Integer [] viewWH;
			int num;
        	viewWH = print_serface_sfv.getViewWH();
        	// Each press is a fixed five-step move, worked out fresh from viewWH[0] instead of the
        	// slider's cached scale. For example, viewWH[0]=1000 gives num=(int)(2*-5)=-10, fed
        	// through the same edge formulas as the slider.
        	num = (int)(viewWH[0]/500f*-5);
        	if(TouchEventType == 4) {
        		print_serface_sfv.setPrint_wh(viewWH[4]-num, viewWH[5]);
        		print_serface_sfv.setPrint_xy(viewWH[2]+num, viewWH[3]);
        	}
        	if(TouchEventType == 8) {
        		print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5]-num);
        	}
        	if(TouchEventType == 6) {
        		print_serface_sfv.setPrint_wh(viewWH[4]+num, viewWH[5]);
        	}
        	if(TouchEventType == 2) {
        		print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5]+num);
        		print_serface_sfv.setPrint_xy(viewWH[2], viewWH[3]-num);
        	}
		}
		if (v.getId() == R.id.seek_right_b) {
			//seek 右，下调整
			Integer [] viewWH;
			int num;
        	viewWH = print_serface_sfv.getViewWH();
        	// This is the mirror of the left button with +5 steps: viewWH[0]=1000 gives num=10.
        	num = (int)(viewWH[0]/500f*5);
        	if(TouchEventType == 6) {
        		print_serface_sfv.setPrint_wh(viewWH[4]+num, viewWH[5]);
        	}
        	if(TouchEventType == 2) {
        		print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5]+num);
        		print_serface_sfv.setPrint_xy(viewWH[2], viewWH[3]-num);
        	}
        	if(TouchEventType == 4) {
        		print_serface_sfv.setPrint_wh(viewWH[4]-num, viewWH[5]);
        		print_serface_sfv.setPrint_xy(viewWH[2]+num, viewWH[3]);
        	}
        	if(TouchEventType == 8) {
        		print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5]-num);
        	}
		}

	}

	/** 判断下一步是什么 **/
	public void setHelpTips() {
		// The view is cleared first because the tips are added with append. After both print and
		// save, nothing is added and the view stays empty.
		help_tip_id.setText("");
		ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// Each img src is a drawable resource id written as a decimal string by Skin.C. It
				// is parsed back here and drawn at half its intrinsic size.
				int id = Integer.parseInt(source);
				Drawable drawable = getResources().getDrawable(id);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
				return drawable;
			}
		};
		if (is_print == false) {
			help_tip_id.append(Html.fromHtml(Language.Text("QCRCSKZHDJ", context) + "“<img src=\""
					+ Skin.C(context, R.mipmap.icon_print) + "\">”", imgGetter, null));
		} else if (is_save == false) {
			help_tip_id.append(Html.fromHtml(Language.Text("TZ", context) + "“<img src=\""
					+ Skin.C(context, R.mipmap.dottedbox) + "\">”" + Language.Text("AND", context)
					+ "“<img src=\"" + Skin.C(context, R.mipmap.solidbox) + "\">”" + Language.Text("CHH", context)
					+ "," + Language.Text("DJ", context) + "“<img src=\""
					+ Skin.C(context, R.mipmap.icon_save) + "\">”", imgGetter, null));
		}
	}

	// 返回事件
	public void onBack(View v) {
		// The screen exits directly before any print or after a save. Only a printed but unsaved
		// calibration goes through the confirmation in Dialog.
		if (is_print == false || is_save == true) {
			SingeCalibrationNewActivity.this.finish();
		} else {
			Dialog();
		}
	}

	// 按键返回Android返回键不退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// 判断按返回键退出程序
		if (is_print == false || is_save == true) {
			SingeCalibrationNewActivity.this.finish();
		} else {
			Dialog();
		}
		// For back, super is not called, so the activity's own back handling is not started from
		// here. Exit happens only through finish or the Dialog buttons.
		return false;
	}

	/**
	 * 
	 * @param msg
	 *            提示文字
	 * @param vtpe
	 *            1-4，其他值仅关闭当前对话框
	 */
	private void setOpenPrintDialog(String msg, int vtpe) {
		// vtpe 1 shows a non-cancellable loading dialog with msg. vtpe 2 passes msg to
		// HttpGet.HttpError. vtpe 3 shows the print progress dialog, and vtpe 4 shows the update
		// dialog. Any other value, such as -1, only closes the current dialog. Any exception
		// thrown inside is caught and ignored here.
		try {
			if (openPrintDialog != null) {
				if (openPrintDialog.isShowing()) {
					openPrintDialog.dismiss();
					openPrintDialog = null;
				}
			}

			if (vtpe == 1) {
				openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_http_loding, Gravity.CENTER, 0);
				openPrintDialog.setCancelable(false);
				openPrintDialog.show();
				TextView tips_tv = (TextView) openPrintDialog.findViewById(R.id.tips_tv);
				tips_tv.setText(msg);
			}
			if (vtpe == 2) {
				HttpGet.HttpError(context, msg);
			}
			if (vtpe == 3) {
				openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.item_printing_old, Gravity.CENTER, 0);
				openPrintDialog.setCancelable(false);
				openPrintDialog.setCanceledOnTouchOutside(false);
				openPrintDialog.show();
				progressBar1 = (ProgressBar) openPrintDialog.findViewById(R.id.progressBar1);
			}
			if (vtpe == 4) {
				String[] PrinterCode = print_serface_sfv.getPrinterCode();
				boolean[] printerUpdate = print_serface_sfv.getPrinterUpdate();
				// This activity is passed as the click listener, so the update dialog's buttons
				// reach onClick.
				openPrintDialog = PrintDialog.UpdatePrint(context, PrinterCode,this,printerUpdate);
				progressBar1 = (ProgressBar) openPrintDialog.findViewById(R.id.progressBar1);
			}
		} catch (Exception e) {

		}
	}

	public void Dialog() {
		// This confirmation dialog is kept in a local variable, not in openPrintDialog, so
		// setOpenPrintDialog never closes it. OK finishes the activity and cancel just dismisses
		// it.
		TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(SingeCalibrationNewActivity.this,
				R.layout.item_singe_calibration_finish_tips, Gravity.CENTER, 0);
		ErrotipsDialog.setCancelable(true);
		ErrotipsDialog.show();
		Button ok_b = (Button) ErrotipsDialog.findViewById(R.id.ok_b);
		Button cancle_b = (Button) ErrotipsDialog.findViewById(R.id.cancle_b);
		ok_b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SingeCalibrationNewActivity.this.finish();
			}
		});
		cancle_b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ErrotipsDialog.dismiss();
			}
		});
	}

	// 以下是打印回调
	@Override
	public void InitPrint(int type, String serialnum) {
		// Each code is checked separately, and each one reaches at most one branch. Errors -2 and
		// -3 show the code after the message. Codes 1143, 1152 and 1154 show an error and mark the
		// connection closed.
		if (type == -2 || type == -3) {// -3,-2读取机器序列号出错：
			setOpenPrintDialog(Language.Text("读取机器序列号出错：", context) + type, 2);
		}
		if(type==1132) {
			// For 1132, if PrintUpdate says the printer needs an update, the connection is marked
			// closed and the update dialog (type 4) opens. Otherwise connecting continues by
			// opening the camera.
			if(PrintUpdate.IS_CHECK_UPDATE(print_serface_sfv.getPrinterSn(),context,print_serface_sfv.getPrinterUpdate())){
				fragment.isOpen=false;
				fragment.isOpen(fragment.isOpen);
				setOpenPrintDialog("", 4);
				
			}else {
				// 开启摄像头
				print_serface_sfv.OpenCamera(false);
				setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
			}
		}
		if (type == 1112 || type == 1123) {
			// 开启摄像头
			print_serface_sfv.OpenCamera(false);
			setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
		}
		if (type == 1143) {
			setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		if (type == 1152) {
			setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		if (type == 1154) {
			setOpenPrintDialog(Language.Text("机器尚未完全启动或无效机器", context)+" -90010", 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
	}

	@Override
	public void OpenCamera(int type, String serialnum) {
		if (type == 1114) {
			// 1114//失败
			setOpenPrintDialog(Language.Text("打开摄像头失败", context), 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		// On camera success, the loading dialog is closed and the surface view sets up the print
		// frame.
		if (type == 1115) {
			// 1115//成功
			setOpenPrintDialog("", -1);
			print_serface_sfv.setPrint_whxy();
		}
		if(type == 1155) {
			setOpenPrintDialog(Language.Text("摄像头数据异常请重新打开", context), 2);
		}
		// On 1163, any showing dialog is closed, serialnum is shown through HttpError, and the
		// fragment is told the connection is closed.
		if (type == 1163) {
			ImageGetter imgGetter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					int id = Integer.parseInt(source);
					Drawable drawable = getResources().getDrawable(id);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
					return drawable;
				}
			};
			Html.fromHtml(Language.Text("摄像头连接中断，请检查是否有其他人在使用该美甲机，然后重新点击连接开关", context)+ "“<img src=\""
					+ Skin.C(context,R.mipmap.btn_qijiwifi_weilianjie) + "\">”打开摄像头", imgGetter, null);
			if (openPrintDialog != null) {
				if (openPrintDialog.isShowing()) {
					openPrintDialog.dismiss();
					openPrintDialog = null;
				}
			}
			HttpGet.HttpError(context, serialnum);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
	}

	@Override
	public void CloseCamera(int type, String serialnum) {
		// Codes 1120 and 1121 both just close the current dialog.
		if (type == 1120) {
			// 1120//失败
			setOpenPrintDialog("", -1);
		}
		if (type == 1121) {
			// 1121//成功 //关闭成功
			setOpenPrintDialog("", -1);
		}
	}

	@Override
	public void CalibrationPrint(int type, String serialnum, int printnum) {
		if (type == 1120) {
			// 1120//失败
			setOpenPrintDialog(Language.Text("关闭摄像头失败", context), 2);
		}
		if (type == 1129) {
			// 读取墨盒失败（判断打印的时候）
			setOpenPrintDialog(Language.Text("读取墨盒状态失败", context), 2);
		}
		// On 1136, a successful print marks is_print, so the help tip moves on to the
		// adjust-and-save step. The camera then reopens so the printed result can be framed.
		if (type == 1136) {
			// 1136//成功
			is_print = true;
			setHelpTips();
			// 开启摄像头
			print_serface_sfv.OpenCamera(false);
			setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
		}
		if (type == 1117) {
			// 1117//失败
			// 开启摄像头
			print_serface_sfv.OpenCamera(false);
			// serialnum must contain a colon, since the text after the first one is shown as the
			// error code; without one, split(":")[1] throws.
			setOpenPrintDialog(Language.Text("打印失败，错误码:", context) + serialnum.split(":")[1], 2);
		}
		if (type == 2002) {
			// 打印进度条
			if (openPrintDialog != null && progressBar1 != null){
				progressBar1.setProgress(printnum);
			}else {
				setOpenPrintDialog("", 3);
			}
		}

	}

	@Override
	public void SaveCalibration(int type, String serialnum) {
		if (type == 1120) {
			// 1120//失败
			setOpenPrintDialog(Language.Text("关闭摄像头失败", context), 2);
		}
		if (type == 1126) {
			// 1126//失败
			setOpenPrintDialog(Language.Text("无法写入校准数据", context), 2);
		}
		// A successful save sets is_save, so back no longer asks for confirmation. The camera then
		// reopens and a toast confirms the save.
		if (type == 1127) {
			// 1127//成功
			is_save = true;
			// 开启摄像头
			print_serface_sfv.OpenCamera(false);
			setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
			Toast.makeText(context, Language.Text("保存校准数据成功！", context), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void SaveInkSele(int type, String serialnum) {

	}

	@Override
	public void onTouchEvent(int TouchType, float print_l, float print_t, float print_w, float print_h) {
		// The code is stored for later slider and arrow moves.
		TouchEventType = TouchType;
		if(TouchType == 5 || TouchType == 1
				|| TouchType == 3 || TouchType == 7 || TouchType == 9) {
			seek_ll.setVisibility(View.INVISIBLE);
		}else {
			// seek_num is reset before setProgress(50). Any onProgressChanged this triggers then
			// computes (50-50)*scale=0 and leaves the frame alone.
			seek_num=50;
			seek_ll.setVisibility(View.VISIBLE);
			seekbar_sb.setProgress(50);
			if(TouchType==2) {
				// Codes 2 and 8 show down and up arrows, and codes 4 and 6 show left and right
				// arrows.
				seek_lift_b.setBackgroundResource(Skin.C(context, R.mipmap.icon_down));
				seek_right_b.setBackgroundResource(Skin.C(context, R.mipmap.icon_top));
			}
        	if(TouchType==4) {
        		seek_lift_b.setBackgroundResource(Skin.C(context, R.mipmap.icon_left));
				seek_right_b.setBackgroundResource(Skin.C(context, R.mipmap.icon_right));
        	}
        	if(TouchType==6) {
        		seek_lift_b.setBackgroundResource(Skin.C(context, R.mipmap.icon_left));
				seek_right_b.setBackgroundResource(Skin.C(context, R.mipmap.icon_right));
			}
        	if(TouchType==8) {
        		seek_lift_b.setBackgroundResource(Skin.C(context, R.mipmap.icon_down));
				seek_right_b.setBackgroundResource(Skin.C(context, R.mipmap.icon_top));
        	}
			
		}
	}

	@Override
	public void InkPrint(int type, String serialnum, int printnum) {

	}

	@Override
	public void SaveCameraPosition(int type, String serialnum) {

	}

	@Override
	public void Printting(int type, String serialnum, int printnum) {

	}

	@Override
	public void SaveSsidKey(int type, String serialnum) {

	}

	/**
	 * Fills the update dialog's progress bar once per interval. It reopens that dialog with its
	 * buttons hidden whenever none is showing. When the timer ends, tips is shown through the
	 * error path (type 2).
	 */
	class MyCount extends CountDownTimer  {
		long millisInFuture;
		String tips;
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.millisInFuture = millisInFuture;
			tips = Language.Text("机器升级完毕请手动重启！", context);
		}
		public void setTips(String tips) {
			this.tips = tips;
		}
		@Override
		public void onFinish() {
			setOpenPrintDialog(tips, 2);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(openPrintDialog == null){
				setOpenPrintDialog("", 4);
				openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
				openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
				openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
			} else {
				if(!openPrintDialog.isShowing()){
					setOpenPrintDialog("", 4);
					openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
					openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
					openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
				}
			}

			// Timers longer than 150000 ms show elapsed time over the total. Shorter ones add
			// 30000 ms to both sides, so a 150000 ms timer starts at (180000-150000)*100/180000=16
			// and ends at 100. The arithmetic is done in long.
			if(millisInFuture > 150000){
				progressBar1.setProgress((int) ((millisInFuture - millisUntilFinished) * 100 / millisInFuture));
			}else {
				progressBar1.setProgress((int) (((millisInFuture + 30000) - millisUntilFinished) * 100 / (millisInFuture + 30000)));
			}

		}
	}




	@Override
	public void Updata(int type, String serialnum) {
		if (type == 1133) {
			setOpenPrintDialog(Language.Text("升级出错或连接超时", context), 2);
		}
		if (type == 1134) {
			setOpenPrintDialog(Language.Text("机器不需要升级", context), 2);
		}
		// Codes 113 and 114 restart the timer at 150000 ms only if one is already running from a
		// confirmed update. They differ only in the tip shown when it finishes.
		if(type==113) {
			if(countT!=null) {
				countT.cancel();
				countT = new MyCount(150000,1000);
				countT.start();
				countT.setTips(Language.Text("机器升级完毕将自动重启！", context));
			}
		}
		if(type==114) {
			if(countT!=null) {
				countT.cancel();
				countT = new MyCount(150000,1000);
				countT.start();
				countT.setTips(Language.Text("机器升级完毕请手动重启！", context));
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Cancelling the update clears the update check flag, closes the dialog, marks the
		// connection open and goes on to open the camera.
		if(view.getId()==R.id.updata_for_peint_cancel_ib) {
			PrintUpdate.setIS_CHECK_UPDATE(false);
			if(openPrintDialog!= null && openPrintDialog.isShowing()) {
				openPrintDialog.dismiss();
				openPrintDialog= null;
			}
			fragment.isOpen=true;
			fragment.isOpen(fragment.isOpen);
			//开启摄像头
			print_serface_sfv.OpenCamera(false);
			setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
		}
		if(view.getId()==R.id.updata_for_peint_done_b) {
			// Confirming records the update for this printer's serial, swaps the buttons for the
			// progress bar, starts the update and runs a 180000 ms timer to drive the bar.
			PrintUpdate.setUPDATEPRINTList(print_serface_sfv.getPrinterSn(),context,print_serface_sfv.getPrinterUpdate());
			openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
			openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
			TextView updata_for_peint_gx_tips = (TextView) openPrintDialog.findViewById(R.id.tips_tv);
			updata_for_peint_gx_tips.setText("正在更新请耐心等待");
			print_serface_sfv.UPDATEPRINT();
			countT = new MyCount(180000,1000);
			countT.start();
		}
	}
	@Override
	protected void onDestroy() {
		// The timer is cancelled so that onTick does not reopen dialogs after the activity is
		// gone.
		if (countT != null) {
			countT.cancel();
		}
		super.onDestroy();
	}

	/** 显示Fragment到布局中 **/
	private void setDefaultFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace swaps in whatever fragment already sits in frame_fl.
		transaction.replace(R.id.frame_fl, fragment);
		transaction.commit();
	}


}
