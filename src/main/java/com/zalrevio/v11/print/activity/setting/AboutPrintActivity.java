/*
 * Shows app, phone and connected-printer details and runs the printer firmware update flow. A
 * SurfaceViewPrint instance talks to the printer and reports back through InitPrint and Updata
 * with numeric codes, which this activity turns into dialogs, button states and the info fields
 * filled by setDate. A WIFIConnectionModuleFragment placed in frame_fl holds the isOpen flag; the
 * activity sets it after each connection outcome and pushes it back through isOpen(...). All
 * dialogs go through setOpenPrintDialog, and a MyCount countdown drives the update progress bar
 * and the closing "done" dialog.
 */
package com.zalrevio.v11.print.activity.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintUpdataInterface;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.print.PrintUpdate;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.SystemUtil;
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

/**
 * Acts as the SDK print callback, the update callback and the click listener for both its own
 * button and the update dialogs built by PrintDialog, so every dialog button lands in onClick.
 */
public class AboutPrintActivity extends BastFragmentActivity implements PrintCallBackInterface, PrintUpdataInterface, View.OnClickListener {

	private SurfaceViewPrint print_serface_sfv;
	private Button updata_b;
	/**
	 * The single dialog currently shown; setOpenPrintDialog dismisses a showing one before
	 * creating the next.
	 */
	private TipsDialog openPrintDialog;
	private WIFIConnectionModuleFragment fragment;
	/**
	 * Progress bar inside the loading or update dialog, reassigned each time such a dialog is
	 * built, and written by MyCount.onTick.
	 */
	private ProgressBar progressBar1;
	private Context context;
	private TextView print_num_tv;
	private LinearLayout about_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = AboutPrintActivity.this;
		setContentView(R.layout.activity_about_print);
		setUIMode(UIMode.IMMERSIVE);

		initView();
		// initView must run first, because it is what assigns fragment.
		setDefaultFragment(fragment);

		//wifi打开延迟启动
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (context == null) {
					return;
				}
				// The flag is cleared and set to true only when the printer is actually started
				// here, then pushed to the fragment in every case.
				fragment.isOpen = false;
				// The printer is started only when the fragment's gateway check passes and the
				// current Wi-Fi SSID is accepted by SettingSsidKey.
				if (fragment.geteWAYindexOfIP() && SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {
					print_serface_sfv.PrintInit();
					setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
					fragment.isOpen = true;
				}
				fragment.isOpen(fragment.isOpen);
			}
		}, 200);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countT != null) {
			countT.cancel();
		}
	}

	public void initView() {
		// Created before any view lookups, because the SDK version text at the end of initView
		// comes from getZZ on this instance.
		print_serface_sfv = new SurfaceViewPrint(context);
		String soid = SPfactory.getString(Constants.soid, context);
		String soidmore = SPfactory.getString(Constants.soid + "more", context);
		print_serface_sfv.initView(HttpConstants.HeaderUrl, soid, soidmore);
		print_serface_sfv.initData(context, GetUpdateInfo.parseObject(context),
				GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)), this);
		print_serface_sfv.setPrintUpdataInterface(this);
		print_num_tv = (TextView) findViewById(R.id.print_num_tv);

		// The anonymous listener reads about_ll and updata_b when it is called, not when it is
		// created, so assigning them further down is enough for later callbacks.
		fragment =  new WIFIConnectionModuleFragment(new PrintWiFiInterface() {
			@Override
			public void OnClick() {
				// When already open, a click restarts the printer connection and shows the
				// connecting dialog; otherwise it hides the info panel if the Wi-Fi checks now
				// pass.
				if (fragment.isOpen) {
					print_serface_sfv.PrintInit();
					setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
					fragment.isOpen(fragment.isOpen);
				}else{
					if (fragment.geteWAYindexOfIP() && SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {
						about_ll.setVisibility(View.GONE);
						updata_b.setVisibility(View.GONE);
						fragment.isOpen = false;
						fragment.isOpen(fragment.isOpen);
					}
					fragment.isOpen(fragment.isOpen);
				}
			}

			@Override
			public void OnNotLine() {

			}

			@Override
			public void WIFICOLSE(String getErrorStr) {
				// Losing Wi-Fi hides the printer info and the update button until a new InitPrint
				// result shows them again.
				about_ll.setVisibility(View.GONE);
				updata_b.setVisibility(View.GONE);
			}
		});

		about_ll = (LinearLayout) this.findViewById(R.id.about_ll);
		updata_b = (Button) this.findViewById(R.id.updata_b);
		// Both stay hidden until InitPrint reports printer info (1132, 1112 or 1123).
		about_ll.setVisibility(View.GONE);
		updata_b.setVisibility(View.GONE);
		updata_b.setOnClickListener(this);

		TextView app_model_code_tv = (TextView) this.findViewById(R.id.app_model_code_tv);
		app_model_code_tv.setText(getVersion());

		TextView phone_model_code_tv = (TextView) this.findViewById(R.id.phone_model_code_tv);
		phone_model_code_tv.setText(SystemUtil.getSystemModel());

		TextView phone_system_code_tv = (TextView) this.findViewById(R.id.phone_system_code_tv);
		phone_system_code_tv.setText(SystemUtil.getSystemVersion());

		TextView sdk_code_tv = (TextView) this.findViewById(R.id.sdk_code_tv);
		sdk_code_tv.setText(print_serface_sfv.getZZ());
	}

	public void onBack(View view) {
		this.finish();
	}

	private void setDefaultFragment(Fragment defaultFragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.frame_fl, defaultFragment);
		transaction.commit();
	}


	/**
	 * Fills the printer detail fields from the SDK; it is called only after InitPrint has received
	 * printer info.
	 */
	public void setDate() {
		// 获取打印机序列号
		String[] code = print_serface_sfv.getPrinterCode();// 获取打印机的信息.
		boolean[] isUodate = print_serface_sfv.getPrinterUpdate();// 检查打印机是否支持升级.

		String zhi = "";


		// Entries 4 to 7 of getPrinterCode are shown, each passed through Language.Text; string
		// concatenation turns a null entry into the text "null".
		zhi = zhi + code[4];
		zhi = Language.Text(zhi,this.context);
		((TextView) findViewById(R.id.enc_control_code_tv)).setText(zhi);

		zhi="";
		zhi = zhi + code[5];
		zhi = Language.Text(zhi,this.context);
		((TextView) findViewById(R.id.enc_initial_code_tv)).setText(zhi);

		zhi="";
		zhi = zhi + code[6];
		zhi = Language.Text(zhi,this.context);
		((TextView) findViewById(R.id.enc_printer_code_tv)).setText(zhi);

		zhi="";
		zhi = zhi + code[7];
		zhi = Language.Text(zhi,this.context);
		((TextView) findViewById(R.id.enc_firmware_code_tv)).setText(zhi);
		((TextView) findViewById(R.id.print_sn_code_tv)).setText(print_serface_sfv.getPrinterSn());

		((EditText) this.findViewById(R.id.print_sn_code_tv)).setKeyListener(null);

		// Only the values 1 and 2 are mapped; any other cpu or printer type leaves the field with
		// its layout text.
		if (print_serface_sfv.get_cpu_type() == 1) {
			((TextView) findViewById(R.id.print_control_code_tv)).setText("5350");
		} else if (print_serface_sfv.get_cpu_type() == 2) {
			((TextView) findViewById(R.id.print_control_code_tv)).setText("7688");
		}
		if (print_serface_sfv.get_printer_type() == 1) {
			((TextView) findViewById(R.id.print_model_code_tv)).setText("T1200");
		} else if (print_serface_sfv.get_printer_type() == 2) {
			((TextView) findViewById(R.id.print_model_code_tv)).setText("T1300");
		}
	}

	/**
	 * 设置各种打印机动画
	 * */
	private void setOpenPrintDialog(String getErrorStr, int pirntType) {
		// Any exception while building a dialog is swallowed, so a failed dialog leaves
		// openPrintDialog as it was after the dismiss step.
		try {
			if (openPrintDialog != null && openPrintDialog.isShowing()) {
				openPrintDialog.dismiss();
				openPrintDialog = null;
			}
			// Type 1 is a non-cancelable loading dialog showing the given message.
			if (pirntType == 1) {
				openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_http_loding, Gravity.CENTER, 0);
				openPrintDialog.setCancelable(false);
				openPrintDialog.show();
				TextView tips_tv = (TextView) openPrintDialog.findViewById(R.id.tips_tv);
				tips_tv.setText(getErrorStr);

			}
			// Type 2 shows the message through HttpGet.HttpError and leaves openPrintDialog null
			// if one was just dismissed.
			if (pirntType == 2) {

				HttpGet.HttpError(context, getErrorStr);

			}

			// Type 3 is a non-cancelable printing dialog with a progress bar.
			if (pirntType == 3) {
				openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.item_printing_old, Gravity.CENTER, 0);
				openPrintDialog.setCancelable(false);
				openPrintDialog.setCanceledOnTouchOutside(false);
				openPrintDialog.show();
				progressBar1 = (ProgressBar) openPrintDialog.findViewById(R.id.progressBar1);
			}

			// Type 4 is the firmware update prompt; it shows version_tv instead of title_tv and
			// gives MyCount its progress bar.
			if (pirntType == 4) {
				final String[] code = this.print_serface_sfv.getPrinterCode();
				final boolean[] isUodate = this.print_serface_sfv.getPrinterUpdate();
				openPrintDialog = PrintDialog.UpdatePrint(context, code, this, isUodate, Language.Text("确定", this.context));
				((TextView) openPrintDialog.findViewById(R.id.title_tv)).setVisibility(View.GONE);
				((TextView) openPrintDialog.findViewById(R.id.version_tv)).setVisibility(View.VISIBLE);
				progressBar1 = (ProgressBar) openPrintDialog.findViewById(R.id.progressBar1);
			}
			// Type 5 is the final dialog opened by MyCount.onFinish with the restart tip.
			if (pirntType == 5) {
				openPrintDialog = PrintDialog.UpdateDonePrint(context, this, getErrorStr);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void InitPrint(int code, String data) {

		// The codes are distinct, so at most one branch below runs per call; -2 and -3 show an
		// error with the code appended.
		if (code == -2 || code == -3) {
			// 打印参数读取不成功
			setOpenPrintDialog(Language.Text("读取机器序列号出错：", context) + code, 2);
		}

		// An update is offered only when PrintUpdate.isUPDATEPRINTList accepts this serial number
		// and update flags.
		if (code == 1132) {
			// 获取打印机信息成功,查看更新状态
			if (PrintUpdate.isUPDATEPRINTList(print_serface_sfv.getPrinterSn(), context, print_serface_sfv.getPrinterUpdate())) {
				// 打印机可以更新
				setOpenPrintDialog("", -1);
				about_ll.setVisibility(View.VISIBLE);
				updata_b.setVisibility(View.VISIBLE);
				fragment.isOpen = true;
				fragment.isOpen(fragment.isOpen);
				updata_b.setBackgroundResource(Skin.C(context, R.drawable.gradient_red_1dp));
				updata_b.setEnabled(true);
				updata_b.setText(Language.Text("立即更新固件",this.context));

				setDate();
			} else {

				setOpenPrintDialog("", -1);
				about_ll.setVisibility(View.VISIBLE);
				updata_b.setVisibility(View.VISIBLE);
				// In this branch the button stays visible but is grey and disabled, marking the
				// firmware as current.
				updata_b.setBackgroundColor(context.getResources().getColor(Skin.C(context, R.color.grey_dark)));
				updata_b.setEnabled(false);
				updata_b.setText(Language.Text("当前已是最新版本",this.context));
				setDate();

			}
		}

		// Same screen as the no-update case of 1132, plus a request for the print count, whose
		// value this method handles under 3011.
		if (code == 1112 || code == 1123) {
			setOpenPrintDialog("", -1);
			about_ll.setVisibility(View.VISIBLE);
			updata_b.setVisibility(View.VISIBLE);
			updata_b.setBackgroundColor(context.getResources().getColor(Skin.C(context, R.color.grey_dark)));
			updata_b.setEnabled(false);
			updata_b.setText(Language.Text("当前已是最新版本",this.context));
			setDate();
			print_serface_sfv.GetParameterCount();
		}

		if (3011 == code) {
			// 设置打印总数.
			byte[] ss = ("t" + data + "j").getBytes();
			String encoded = Base64.encodeToString(ss, Base64.DEFAULT).replace("\n", "");
			TextView sdk_code_tv = (TextView) findViewById(R.id.sdk_code_tv);
			String zz = sdk_code_tv.getText().toString();
			// A previous "(...)" suffix is cut off before the new one is appended, so repeated
			// counts do not pile up; for "2.1(abc)" the result is "2.1(" + encoded + ")".
			if (zz.indexOf('(') > 0) {
				zz = zz.substring(0, zz.indexOf('('));
				zz = zz + "(" + encoded + ")";
			} else {
				zz = zz + "(" + encoded + ")";
			}
			sdk_code_tv.setText(zz);

			// The placeholders are replaced after translation, so a translated text must keep "A%"
			// and "%B" for the two red numbers to appear.
			zz = "目前所连接的机器一共打印了A%(%B)次";
			zz = Language.Text(zz,this.context);
			zz = zz.replace("A%", "<font color='red'>" + data + "</font>");
			zz = zz.replace("%B", "<font color='red'>" + SurfaceViewPrint.getPrintCountNew() + "</font>");
			print_num_tv.setText(Html.fromHtml(zz, Html.FROM_HTML_MODE_LEGACY));
		}

		// Each connection failure below shows an error and clears the fragment's open flag.
		if (code == 1143) {
			// 打印机连接不上.
			setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		if (code == 1152) {
			// 等待超时
			setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}

		if (code == 1154) {
			// 检查打印机是否有效.
			setOpenPrintDialog(Language.Text("机器尚未完全启动或无效机器", context) + " -90005", 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}

	}

	@Override
	public void OpenCamera(int code, String data) {
	}

	@Override
	public void CloseCamera(int code, String data) {
	}

	@Override
	public void Printting(int code, String data, int pi) {
	}

	@Override
	public void Updata(int code, String data) {
		// 1133 and 1134 only show a message; they do not stop a running countdown.
		if (code == 1133) {
			// 机器升级错误,或连接超时
			setOpenPrintDialog(Language.Text("升级出错或连接超时", context), 2);
		}

		if (code == 1134) {
			// 机器无需升级,固件最新.
			setOpenPrintDialog(Language.Text("机器不需要升级", context), 2);
		}
		// After the printer reports the update finished, the 180-second timer is replaced by a
		// 150-second one with the matching restart tip; nothing happens if no timer was started.
		if (code == 113) {
			if (countT != null) {
				countT.cancel();
				countT = new MyCount(150 * 1000, 1000);
				countT.start();
				countT.setTips(Language.Text("机器升级完毕将自动重启！",this.context));
			}
		}
		if (code == 114) {
			if (countT != null) {
				countT.cancel();
				countT = new MyCount(150 * 1000, 1000);
				countT.start();
				countT.setTips(Language.Text("机器升级完毕请手动重启！",this.context));
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Declining the update clears the update-check flag and closes the prompt but keeps the
		// fragment marked as open.
		if (v.getId() == R.id.updata_for_peint_cancel_ib) {
			// 不升级固件
			PrintUpdate.setIS_CHECK_UPDATE(false);
			if (openPrintDialog != null && openPrintDialog.isShowing()) {
				openPrintDialog.dismiss();
				openPrintDialog = null;
			}
			fragment.isOpen = true;
			fragment.isOpen(fragment.isOpen);
		}

		if (v.getId() == R.id.updata_for_peint_done_b) {
			// The serial number and update flags are recorded before the update starts, which
			// changes what isUPDATEPRINTList answers on the next InitPrint.
			PrintUpdate.setUPDATEPRINTList(print_serface_sfv.getPrinterSn(), context, print_serface_sfv.getPrinterUpdate());
			// 固件升级
			about_ll.setVisibility(View.GONE);
			updata_b.setVisibility(View.GONE);
			// The prompt is turned into a progress view: buttons hidden, title shown, and the bar
			// made visible.
			openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
			openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
			TextView tv = (TextView) openPrintDialog.findViewById(R.id.title_tv);
			tv.setVisibility(View.VISIBLE);
			tv.setText(Language.Text("固件更新中...", context));
			((TextView) openPrintDialog.findViewById(R.id.version_tv)).setVisibility(View.GONE);
			((TextView) openPrintDialog.findViewById(R.id.tips_tv))
					.setText("请不要关闭美甲机，并在此页面等待更新完成");
			print_serface_sfv.UPDATEPRINT();

			// A 180-second timer with one-second ticks drives the progress bar until Updata swaps
			// it or onFinish shows the result.
			countT = new MyCount(180 * 1000, 1000);
			countT.start();
		}
		if (v.getId() == R.id.updata_b) {
			// 升级固件
			setOpenPrintDialog("", 4);
		}

		if (v.getId() == R.id.updata_for_peint_close_b) {
			this.finish();
		}
	}

	/**
	 * Returns the package versionName, or an empty string if the lookup throws.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private MyCount countT;

	class MyCount extends CountDownTimer {
		/**
		 * Total duration, kept so onTick can turn the remaining time into a percentage.
		 */
		long times;
		String tips = "";

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.times = millisInFuture;
			// The default tip is the manual-restart text; Updata code 113 replaces it with the
			// automatic-restart text.
			tips =  Language.Text("机器升级完毕请手动重启！", context);
		}

		public void setTips(String getErrorStr) {
			this.tips = getErrorStr;
		}

		@Override
		public void onFinish() {
			// When time runs out, the result dialog is shown with whichever tip is current.
			setOpenPrintDialog(tips, 5);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// If the update dialog was closed or replaced, it is rebuilt in its in-progress form
			// on the next tick.
			if (openPrintDialog != null && openPrintDialog.isShowing()) {

			} else {
				setOpenPrintDialog("", 4);
				openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
				openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
				openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
			}
			// The 180-second timer maps elapsed time straight to 0-100: with 90,000 ms left,
			// (180000 - 90000) * 100 / 180000 = 50.
			if (times > 150 * 1000) {
				progressBar1.setProgress((int) ((times - millisUntilFinished) * 100 / times));
			} else {
				// The 150-second timer adds 30,000 ms (1000 / 2 * 60 in integer arithmetic), so
				// the bar starts at (150000 + 30000 - 150000) * 100 / 180000 = 16 and still ends
				// at 100.
				progressBar1.setProgress((int) ((times + 1000 / 2 * 60 - millisUntilFinished) * 100 / (times + 1000 / 2 * 60)));
			}
		}
	}

}
