/*
 * Lets the user shift the camera crop window on the connected machine and save the offset, and
 * also handles firmware update offers. onCreate sets up SurfaceViewPrint with the stored soid
 * values and registers this activity for its callbacks. 500 ms later it asks the WiFi fragment to
 * open the machine. The SDK callbacks branch on numeric result codes and mostly call
 * setOpenPrintDialog, which swaps the one dialog held in openPrintDialog. The fragment's isOpen
 * flag is the shared connection state: failure branches clear it and push it back to the fragment.
 */
package com.zalrevio.v11.print.activity.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.sdk.camera.IPCamMethod;
import com.zalrevio.sdk.constans.JNIConstants;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintSettingInterface;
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

public class CameraCorrectNewActivity extends BastFragmentActivity  implements PrintCallBackInterface,PrintSettingInterface,PrintUpdataInterface,View.OnClickListener{
	
	/**
	 * Created in initView; its isOpen flag is read and rewritten both by the fragment's OnClick
	 * callback and by the SDK result callbacks below.
	 */
	private WIFIConnectionModuleFragment fragment;
	
	/**
	 * Single dialog slot: setOpenPrintDialog dismisses a showing dialog here before creating the
	 * next one, so at most one loading or update dialog stays visible.
	 */
	private TipsDialog openPrintDialog;
	private Context context;
	/**
	 * Update countdown, first created by the update button with 180 s; Updata replaces it with a
	 * 150 s one only when it already exists.
	 */
	private MyCount countT;
	private int deviation = 0;
	private SurfaceViewPrint print_serface_sfv;// 打印系统方法类
	/**
	 * Holds the delayed open task posted in initView, so onDestroy can remove it.
	 */
	private Handler handler = new Handler();
	/**
	 * Set when a type 3 or type 4 dialog is built, and read by MyCount.onTick to draw update
	 * progress.
	 */
	private ProgressBar progressBar1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_camera_correct_new);
		this.setUIMode(UIMode.IMMERSIVE);
		// initView must run after setContentView because it looks up the surface view, and before
		// setDefaultFragment because it creates the fragment being added.
		initView();

		// 默认打开第一个fragment
		setDefaultFragment(fragment);

	}

	private void initView() {
		fragment = new WIFIConnectionModuleFragment(new PrintWiFiInterface() {

			@Override
			public void OnNotLine() {

			}

			@Override
			public void OnClick() {
				// When the fragment reports the switch as open, the print system is initialised
				// and the loading tip shown; the result arrives later through InitPrint.
				if(fragment.isOpen)
				{
					print_serface_sfv.PrintInit();
					setOpenPrintDialog(
							Language.Text("正在连接机器", context),
							1);
					fragment.isOpen(fragment.isOpen);
				}else
				{
					// When closing, the camera is closed only if the gateway check passes and the
					// current SSID is one isOpenPrint accepts; the fragment is updated either way.
					if (fragment.geteWAYindexOfIP()) 
					{
						
						if (SettingSsidKey.isOpenPrint(
								context, WIFIConnectionModuleFragment
										.getWIFISSID(context))) 
						{
							print_serface_sfv.CloseCamera();
						}
					}
					fragment.isOpen(fragment.isOpen);
				}
				
			}

			@Override
			public void WIFICOLSE(String msg) {
				
				
			}
			
		});

		// Callbacks and update info are wired in before the delayed open below, so every SDK
		// result from that open reaches this activity.
		print_serface_sfv = (SurfaceViewPrint) findViewById(R.id.print_serface_sfv);
		String soid = SPfactory.getString(Constants.soid,context);
		String soid_more = SPfactory.getString(Constants.soid+"more", context);
		print_serface_sfv.initView(HttpConstants.HeaderUrl,soid,soid_more);
		print_serface_sfv.initData(context, GetUpdateInfo.parseObject(context),GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)),this);
		print_serface_sfv.setPrintSettingInterface(this);
		print_serface_sfv.setPrintUpdataInterface(this);
		//延迟0.5秒后打开机器
		handler.postDelayed(new Runnable()
		{
				public void run() 
				{
					// Runs 500 ms after initView; isOpen is set before OpenTheMachine, and
					// onDestroy removes this task if the activity ends first.
					fragment.isOpen = true;
					fragment.OpenTheMachine();
				}
		}, 500);

	}

	/**
	 * 设置默认显示的fragment
	 * 
	 * @param fragmentDefault
	 */
	private void setDefaultFragment(Fragment fragmentDefault) {
		FragmentManager fManager = this
				.getSupportFragmentManager();
		// 添加到framgent到内容容器中
		FragmentTransaction ft = fManager.beginTransaction();
		// Replaces anything in frame_fl; commit is asynchronous, so the fragment view may not
		// exist yet when initView's delayed task is posted.
		ft.replace(R.id.frame_fl, fragmentDefault);
		ft.commit();
	}

	/**
	 * 打开设备等待提示对话框
	 */
	private void setOpenPrintDialog(String showTips,int type) {
		// type picks the dialog: 1 loading text, 2 error dialog, 3 calibration progress, 4
		// firmware update offer; any other type, such as -1, only dismisses the showing dialog.
		// Exceptions are swallowed, and nothing happens once onDestroy has cleared context.
		try {
			if (context != null) {
				// A dialog that exists but is not showing is left in the field rather than
				// cleared.
				if (openPrintDialog != null) {
					if (openPrintDialog.isShowing()) {
						openPrintDialog.dismiss();
						openPrintDialog = null;
					}
				}

				// 正在连接机器
				if (type == 1) {
					openPrintDialog = TipsDialog.creatTipsDialog(context,
							R.layout.dialog_http_loding, Gravity.CENTER, 0);
					openPrintDialog.setCancelable(false);
					openPrintDialog.show();
					TextView head_update_yewallet_ssk = (TextView) openPrintDialog.findViewById(R.id.tips_tv);
					head_update_yewallet_ssk.setText(showTips);
				}
				//显示错误的对话框
				if (type == 2) {
					// The error dialog is not stored in openPrintDialog, so a later call does not
					// dismiss it.
					HttpGet.HttpError(context, showTips);
				}
//				校准
				if (type == 3) 
				{
					openPrintDialog = TipsDialog.creatTipsDialog(context,
							R.layout.item_printing_old, Gravity.CENTER, 0);
					openPrintDialog.setCancelable(false);
					openPrintDialog.setCanceledOnTouchOutside(false);
					openPrintDialog.show();
					progressBar1 = (ProgressBar) openPrintDialog.findViewById(R.id.progressBar1);
				}
				//有固件更新的下载
				if (type == 4) 
				{
					String[] printerSn = print_serface_sfv.getPrinterCode();
					boolean[] printerUpdate = print_serface_sfv.getPrinterUpdate();
					// this is passed as the click listener, so the dialog's cancel and update
					// buttons reach onClick below.
					openPrintDialog = PrintDialog.UpdatePrint(context,printerSn,this,printerUpdate);
					progressBar1 = (ProgressBar)openPrintDialog.findViewById(R.id.progressBar1);
				}
			}
		} catch (Exception e) {
		}
	}
	/*返回*/
	public void onBack(View view)
	{
		finish();
	}
	/*保存*/
	public void onDone(View view)
	{
		// Saving is only attempted while the fragment reports the machine open; the outcome comes
		// back through SaveCameraPosition.
		if(fragment.isOpen)
		{
			print_serface_sfv.SaveCameraPosition();
			setOpenPrintDialog(
					"正在保存校准数据。。。",
					1);
		}
		
	}
	/*向左*/
	public void onDeviationL(View view)
	{
		
		int cam_x_position = IPCamMethod.get_cam_x_position();
		int get_width = JNIConstants.CAMERE_get_width;
		int shear_width = JNIConstants.CAMERE_shear_width;
		// Moves 5 units along x only while the crop window still fits in the frame: width 640,
		// shear 600, x 30 gives 35 + 600 = 635 < 640, accepted; from 35, 640 is not below 640,
		// rejected.
		int temp = cam_x_position + 5;
		
		if(get_width > (temp + shear_width))
		{
			IPCamMethod.set_cam_x_position(temp);
		}
		
	}
	/*向右*/
	public void onDeviationR(View view)
	{
		
			int cam_x_position = IPCamMethod.get_cam_x_position();
			int temp = cam_x_position - 5;
			
			// Moves 5 back only while the result stays above 0, so from x = 5 the step to 0 is
			// rejected.
			if(0 < temp)
			{
				IPCamMethod.set_cam_x_position(temp);
			}
	}
	/*向上*/
	public void onDeviationT(View view)
	{
		
		int cam_x_position = IPCamMethod.get_cam_y_position();
		int get_width = JNIConstants.CAMERE_get_height;
		int shear_width = JNIConstants.CAMERE_shear_height;

		int temp = cam_x_position + 5;
		// Same fit rule as onDeviationL, applied to y with the frame height and crop height.
		if(get_width > (temp+shear_width))
		{
			IPCamMethod.set_cam_y_position(temp);
		}
		
	}
	/*向下*/
	public void onDeviationB(View view)
	{
		int temp = IPCamMethod.get_cam_y_position() - 5;
		if(0 < temp)
		{
			IPCamMethod.set_cam_y_position(temp);
		}
	}
	@Override
	protected void onDestroy() 
	{
		// The pending open task, timer and dialog are torn down before super.onDestroy so none of
		// them fires against a finishing activity.
		handler.removeCallbacksAndMessages(null);
		if (countT != null) {
			countT.cancel();
		}
		if (openPrintDialog != null && openPrintDialog.isShowing()) {
			openPrintDialog.dismiss();
		}
		super.onDestroy();
		// With context null, callbacks that still arrive pass through setOpenPrintDialog without
		// showing anything.
		context = null;
	}

	@Override
	public void OpenCamera(int result, String errorMsg) 
	{
		// 1114 shows an error and marks the connection closed; 1115 uses type -1, which only
		// dismisses the loading dialog.
		if(result == 1114)//打开摄像头失败
		{
			setOpenPrintDialog(
					Language.Text("打开摄像头失败", context),
					2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		if(result == 1115)//
		{
			setOpenPrintDialog(
					"",
					-1);
		}
		
		// 摄像头数据异常
		if(result == 1155)//
		{
			setOpenPrintDialog(
					Language.Text("摄像头数据异常请重新打开", context),
					2);
		}
		if(result == 1163)//摄像头连接中断
		{
			Html.ImageGetter imgGetter = new Html.ImageGetter() {
				public Drawable getDrawable(String source) {
					// The img src must be a decimal resource id, since it is parsed with
					// Integer.parseInt; the drawable is drawn at half its natural size.
					int source_int = Integer.parseInt(source);
					Drawable drawable = getResources().getDrawable(
							source_int);
					// 根据资源id创建Drawable，并缩小一半
					drawable.setBounds(
							0,
							0,
							drawable.getIntrinsicWidth() / 2,
							drawable.getIntrinsicHeight() / 2);
					return drawable;
				}
			};
			// The message ends with the connection switch icon inline, built through the
			// ImageGetter above.
			Spanned msg = Html.fromHtml(Language.Text("摄像头连接中断，请检查是否有其他人在使用该美甲机，然后重新点击连接开关",context) +"“<img src=\""+Skin.C(context, R.mipmap.btn_qijiwifi_weilianjie)+"\">”打开摄像头", imgGetter, null);
			// Dismissed directly because HttpError is called here without going through
			// setOpenPrintDialog.
			if (openPrintDialog != null) 
			{
				if (openPrintDialog.isShowing()) 
				{
					openPrintDialog.dismiss();
					openPrintDialog = null;
				}
			}
			
			HttpGet.HttpError(context,msg);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
	}

	@Override
	public void Printting(int result, String errorMsg, int value) {

	}

	@Override
	public void Updata(int updatas, String errorMsg) 
	{
		/*升级出错或连接超时*/
		if(updatas == 1133)
		{
			// 1133 and 1134 only show an error dialog; 113 and 114 restart the countdown with the
			// matching restart message.
			setOpenPrintDialog(Language.Text("升级出错或连接超时", context),
					2);
		}
		/*不需要升级*/
		if(updatas == 1134)
		{
			setOpenPrintDialog(
					Language.Text("机器不需要升级", context),
					2);
		}
		/*升级完毕*/
		if(updatas == 113)
		{
			// Only replaces a countdown already started by the update button; the new 150 s timer
			// keeps the progress bar moving while the machine restarts.
			if(countT!=null)
			{
				countT.cancel();
				countT = new MyCount(1000*150,1000);
				countT.start();
				countT.setTips(Language.Text("机器升级完毕将自动重启！", context));
			}
			
		}
		if(updatas == 114)
		{
			if(countT!=null)
			{
				countT.cancel();
				countT = new MyCount(1000*150,1000);
				countT.start();
				countT.setTips(Language.Text("机器升级完毕请手动重启！", context));
			}
			
		}
		
	}

	@Override
	public void InitPrint(int result, String errorMsg) {
		/*读取机器序列号出错*/
		if(result == -2||result == -3)
		{
			// -2 and -3 append the code itself to the error text.
			setOpenPrintDialog(
					Language.Text("读取机器序列号出错：", context)+result,
					2);
		}
		/*检查固件升级*/
		if(result == 1132)
		{
			// 1132: if PrintUpdate says an update applies, the connection is marked closed and the
			// update offer dialog is shown; otherwise the camera is opened directly.
			if (PrintUpdate
					.IS_CHECK_UPDATE(print_serface_sfv.getPrinterSn(),
							context, print_serface_sfv.getPrinterUpdate())) {
				//弹框提示更新
				fragment.isOpen = false;
				fragment.isOpen(fragment.isOpen);
				setOpenPrintDialog("",4);
			}else
			{
				print_serface_sfv.OpenCamera(false);
				setOpenPrintDialog(
						Language.Text("正在连接机器", context),
						1);
			}
			
		}
		// 1112 and 1123 go straight to opening the camera with the loading tip shown.
		if(result == 1112||result == 1123)
		{
			print_serface_sfv.OpenCamera(false);
			setOpenPrintDialog(
					Language.Text("正在连接机器", context),
					1);
		}
		/*请连接有效机器*/
		if(result == 1143)
		{
			setOpenPrintDialog(
					Language.Text("请连接有效机器", context),
					2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		/*机器连接超时*/
		if(result == 1152)
		{
			setOpenPrintDialog(
					Language.Text("机器连接超时", context),
					2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		
		if(result == 1154)
		{
			setOpenPrintDialog(
					Language.Text("机器尚未完全启动或无效机器", context) + " -90006",
					2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		
		
		
	}

	@Override
	public void CloseCamera(int result, String errorMsg) {
		// Both close results only dismiss the current dialog.
		if(result == 1120)//关闭摄像头失败
		{
			setOpenPrintDialog("",-1);
		}
		if(result == 1121)//关闭摄像头成功
		{
			setOpenPrintDialog("",-1);
		}

	}

	@Override
	public void CalibrationPrint(int result, String errorMsg, int value) {
		
	}
	/*ink的设置*/
	@Override
	public void InkPrint(int result, String errorMsg, int value) {
		
	}
	@Override
	public void SaveSsidKey(int result, String errorMsg) {
		
	}

	@Override
	public void SaveCalibration(int result, String errorMsg) {
		
	}

	@Override
	public void SaveInkSele(int result, String errorMsg) {
		
	}

	@Override
	public void SaveCameraPosition(int result, String errorMsg) 
	{
		// 1127 shows the success message and reopens the camera so further adjustments can be
		// seen.
		if(result == 1120)
		{
			setOpenPrintDialog(Language.Text("关闭摄像头失败", context),
					2);
				
		}
		if(result == 1126)
		{
			setOpenPrintDialog(Language.Text("无法写入校准数据", context),
					2);
		}
		if(result == 1127)
		{
			setOpenPrintDialog(Language.Text("保存成功", context),
					2);
			print_serface_sfv.OpenCamera(false);
		}
	}


	/**
	 * Countdown that keeps the update dialog on screen and fills its progress bar once a second,
	 * then reports the tips text when it ends.
	 */
	class MyCount extends CountDownTimer 
	{
			/**
			 * Kept because the base timer does not expose its total length, which onTick needs.
			 */
			long millisInFuture;
			/**
			 * Default text, used by the 180 s timer from the update button, which never calls
			 * setTips.
			 */
			String tips = Language.Text("机器升级完毕请手动重启！", context) ;
	        public MyCount(long millisInFuture, long countDownInterval) 
	        {
	            super(millisInFuture, countDownInterval);
	            this.millisInFuture = millisInFuture;
	        }
	        
	
	        public void setTips(String tips)
	        {
	        	this.tips = tips;
	        }
	        //结束的方法
	        public void onFinish() 
	        {
	        	// When time runs out the tips text is shown as an error-style dialog, replacing
	        	// the progress dialog.
	        	setOpenPrintDialog(tips,
	        			2);
	        }
	
	        public void onTick(long millisUntilFinished) 
	        {
	        	// If the dialog was closed or replaced, an update dialog is rebuilt in progress
	        	// mode with both buttons hidden.
	        	if(openPrintDialog == null||!openPrintDialog.isShowing())
	        	{
	        		setOpenPrintDialog(
	        				"",
	        				4);
	        		// Building can fail silently, for example after onDestroy cleared context, so
	        		// the tick stops here.
	        		if(openPrintDialog == null)
	        			return;
	        		openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
	        		openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
	        		openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
	        	}
	        	
	        	// The 180 s timer maps elapsed time onto 0–100: 90 s left gives 50. The 150 s
	        	// timer is measured against 180 s, so it starts near 16 and ends at 100.
	        	if(this.millisInFuture > (1000*150))
	        		progressBar1.setProgress((int)((this.millisInFuture-millisUntilFinished)*100/this.millisInFuture));
	        	else
	        		progressBar1.setProgress((int)((this.millisInFuture+(1000*30)-millisUntilFinished)*100/(this.millisInFuture+(1000*30))));
	        }
    

     }


	@Override
	public void onClick(View v) {
		// Cancel skips update checking, drops the offer dialog and opens the camera as if no
		// update were offered.
		if(v.getId() == R.id.updata_for_peint_cancel_ib)
		{
			PrintUpdate.setIS_CHECK_UPDATE(false);
			if (openPrintDialog != null) {
				if (openPrintDialog.isShowing()) {
					openPrintDialog.dismiss();
					openPrintDialog = null;
				}
			}
			
			fragment.isOpen = true;
			fragment.isOpen(fragment.isOpen);
			print_serface_sfv.OpenCamera(false);
			setOpenPrintDialog(
					Language.Text("正在连接机器", context),
					1);
		}
		// Update records the printer list, switches the dialog to progress mode, starts the update
		// and a 180 s countdown.
		if(v.getId() == R.id.updata_for_peint_done_b)
		{
			PrintUpdate.setUPDATEPRINTList(
					print_serface_sfv.getPrinterSn(),
					context,
					print_serface_sfv
							.getPrinterUpdate());
			
			// openPrintDialog here is the update offer dialog whose button was pressed, so these
			// views are present.
			openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
			openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
			TextView textView = (TextView)openPrintDialog.findViewById(R.id.tips_tv);
			textView.setText(Language.Text("正在更新请耐心等待", context));
			print_serface_sfv.UPDATEPRINT();
			countT = new MyCount(1000*180,1000);
			countT.start();
		}
		
	}
}
