/*
 * Coordinates a Wi-Fi-connected printer with top and side cameras: thread_init probes the device,
 * reads its version slots and serial numbers, and decides which of four update flags (control,
 * initial, printer, firmware) to set. The update, flash, camera, ink-box and Wi-Fi methods each
 * run on a new Thread and report back only through Message objects sent to handler_main. Shared
 * state lives in instance fields (availability flags, version arrays, printer and CPU type) that
 * thread_init fills and later calls read, so thread_init has to finish before printing or updating
 * relies on them. Print-count records are exchanged with the device as 2048-character hex strings.
 */
package com.zalrevio.sdk.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.zalrevio.sdk.camera.IPCamMethod;
import com.zalrevio.sdk.constans.JNIConstants;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.general.WifiConnection;
import com.zalrevio.sdk.print.PrintMethodV11;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.bean.FirmareControlBean;
import com.selvavio.general.general.TJV11;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PrintFactory_old {
	private Context context = null;
	/**
	 * Receives every status Message; replaced through change_Handler, which hands the same handler
	 * to IPCamMethod and PrintMethodV11.
	 */
	Handler handler_main;
	/**
	 * Set by thread_init from the probe buffer, or set to true when the first status transfer
	 * returns a nonzero code.
	 */
	private boolean b_printer_available = false;
	private boolean b_camera_available = false;
	/**
	 * Set from byte 2 of the probe buffer in thread_init and returned by getSideCameraIsTrue.
	 */
	private boolean b_camera_available_top = false;
	/**
	 * b_new_update and i_firmware_separate are derived from the read-out control version in
	 * thread_init; together they select the update route in thread_updata_not_Dialog (1 transit
	 * package, 2 separate packages, 3 history package).
	 */
	boolean b_new_update = false;
	int i_firmware_separate = 0;
	private static final String STR_CONTROL_VERSION = "WIFI程序1版本: ";
	private static final String STR_INITIAL_VERSION = "WIFI程序2版本: ";
	private static final String STR_PRINTER_VERSION = "打印机固件版本: ";
	private static final String STR_FIRMWARE_VERSION = "WIFI固件版本: ";
	private static final String STR_ARROW = "-->";
	public static String str_printer_sn;
	/**
	 * Sixteen-slot target table in the same layout as v11_version; thread_init fills it for routes
	 * 1 and 2, fill_separate_update_version copies it into the target arrays, and
	 * update_transit_version hands it to TJV11.EX.
	 */
	private int[] local_udpate_version = new int[16];
	private Bitmap bmp_cam = null;
	private Message m_msg = null;
	/**
	 * Device version slots: 0-2 control, 3-5 initial, 9-11 printer, 12-14 firmware, as the fill
	 * methods read them; slots 6-8 and 15 are not copied into any of the arrays below.
	 */
	private int[] v11_version = new int[16];
	/**
	 * Target versions as major, minor, patch that the device should be brought to.
	 */
	private int[] control_version = new int[3];
	private int[] initial_version = new int[3];
	private int[] printer_version = new int[3];
	private int[] firmware_version = new int[3];
	/**
	 * Versions read back from the device, compared against the target arrays in check_soft_update.
	 */
	private int[] read_out_control_version = new int[3];
	private int[] read_out_initial_version = new int[3];
	private int[] read_out_printer_version = new int[3];
	private int[] read_out_firmware_version = new int[3];

	/**
	 * Update flags: set by check_soft_update and chack_soft_update_error, cleared by the update
	 * routines when a package succeeds, and exposed through getUpdateBoolean.
	 */
	private boolean b_control_update = false;
	private boolean b_initial_update = false;
	private boolean b_printer_update = false;
	private boolean b_firmware_update = false;
	private long camera_bmp_num = 0;
	/**
	 * Stays 0 until thread_init matches the hardware info to I_CPU_7688 or I_CPU_5350; while 0,
	 * the separate-update paths pick no CPU package and chack_soft_update_error uses the 7688
	 * keys.
	 */
	private int i_cpu_type = 0;
	public static final int I_PRINTER_T1200 = 1;
	public static final int I_PRINTER_T1300 = 2;
	public int PICTURE_OFFICIAL = TJV11.CU();
	public int PICTURE_PHOTO = TJV11.CV();
	public int PICTURE_DIT = TJV11.CW();
	public static int I_CPU_7688 = 2;
	public static int I_CPU_5350 = 1;
	public static boolean  IS_authorize;
	/**
	 * Stays 0 until thread_init recognises T1200 or T1300; while 0 the ink-box checks in
	 * thread_print and thread_print_cmy do not run.
	 */
	private int i_printer_type = 0;
	private int  L26N = TJV11.DJ();
	private int  L26N10 = TJV11.DK();
	private int  SM10 = TJV11.DN();
	private int  SM20 = TJV11.DM();
	/**
	 * Ink box types accepted per model; the print methods fall back to the first entry when the
	 * current type is not listed.
	 */
	private int[] I_PRINTER_T1200_ink = {SM10, L26N, SM20};
	private int[] I_PRINTER_T1300_ink = {SM10};

	FirmareControlBean firmareControlBean = null;
	/**
	 * Version strings per package key that force an update when a read-out version matches one of
	 * them; when null, chack_soft_update_error does nothing.
	 */
	Map<String,List<String>> error_update = null;
	String logtips = "";

	// forwards progress messages of the separate update to the main handler
	private Handler handler_updata = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Wraps the stage code in arg1 and keeps the text in obj, so the main handler sees
			// every stage of the separate update as what 124. The no-argument Handler constructor
			// binds to the Looper of the thread that builds this object.
			Message msg_main = new Message();
			msg_main.what = 124;
			msg_main.arg1 = msg.what;
			msg_main.obj = msg.obj;
			handler_main.sendMessage(msg_main);
		}
	};

	/**
	 * False until thread_init has read the probe buffer with a status result of 0.
	 */
	public boolean getSideCameraIsTrue(){
		return b_camera_available_top;
	};

	/**
	 * Passes the same handler to IPCamMethod and PrintMethodV11 so that their messages and this
	 * class's messages end up in one place.
	 */
	public void change_Handler(Handler newHandler){
		handler_main = newHandler;
		IPCamMethod.change_Handler(newHandler);
		PrintMethodV11.change_Handler(newHandler);
	};

	/**
	 * Only stores references; no device I/O happens until initData and thread_init run.
	 * firmareControlBean may be null, in which case thread_init and update_separate_version create
	 * a default one.
	 */
	public PrintFactory_old(Context context, FirmareControlBean firmareControlBean, Map<String,List<String>> error_update, Handler handler) {
		this.context = context;
		handler_main =  handler;
		this.firmareControlBean = firmareControlBean;
		this.error_update = error_update;
	};
	
	/**
	 * Sets up the modules the thread_* methods use: publishes the phone's IP to WifiConnection,
	 * then initialises the error table, camera, Wi-Fi and print modules in that order, and finally
	 * posts what 100.
	 */
	public void initData(){
		WifiManager wm = (WifiManager)context.getSystemService(context.WIFI_SERVICE);
		// Turns Wi-Fi on when it is off before reading the connection info.
		if(!wm.isWifiEnabled())
			wm.setWifiEnabled(true);
		WifiInfo info = wm.getConnectionInfo();
		int ipAddress = info.getIpAddress();
		
		// getIpAddress packs the first octet into the lowest byte, so the address is unpacked low
		// byte first: 0x0101A8C0 gives 192.168.1.1.
		String s_ip = (ipAddress & 0xff) + "." + ((ipAddress>>8) & 0xFf)
		    + "." + ((ipAddress>>16) & 0xFf) + "." + (ipAddress>>24 & 0xFf);
		WifiConnection.set_current_ip(s_ip);
		ErrorConst.init();
		IPCamMethod.init(handler_main,104);
		WifiConnection.init();
		PrintMethodV11.init(context, handler_main);
		m_msg = new Message();
		m_msg.what = 100;
		handler_main.sendMessage(m_msg);
	};
	
	public int get_i_printer_type() {
		return i_printer_type;
	};

	/**
	 * False while i_cpu_type is still 0.
	 */
	public boolean is_CPU_5350(){
		return i_cpu_type == I_CPU_5350;
	};

	/**
	 * Splits v11_version into the four read-out triples; the printer triple is forced to 0.0.0
	 * when no printer answered, and check_soft_update only treats that as blank when
	 * b_printer_available is true.
	 */
	private void fill_machine_version() {
		read_out_control_version[0] = v11_version[0];
		read_out_control_version[1] = v11_version[1];
		read_out_control_version[2] = v11_version[2];
		
		read_out_initial_version[0] = v11_version[3];
		read_out_initial_version[1] = v11_version[4];
		read_out_initial_version[2] = v11_version[5];
		if(!b_printer_available){
			read_out_printer_version[0] = 0;
			read_out_printer_version[1] = 0;
			read_out_printer_version[2] = 0;
		}else{
			read_out_printer_version[0] = v11_version[9];
			read_out_printer_version[1] = v11_version[10];
			read_out_printer_version[2] = v11_version[11];
		}
		
		read_out_firmware_version[0] = v11_version[12];
		read_out_firmware_version[1] = v11_version[13];
		read_out_firmware_version[2] = v11_version[14];
	}
	
	/**
	 * Same slot mapping as fill_machine_version but into the target arrays and without the printer
	 * check; thread_init calls it after TJV11.AU has rewritten v11_version, so the read-out copy
	 * has to be taken first.
	 */
	private void fill_current_version(){
		control_version[0] = v11_version[0];
		control_version[1] = v11_version[1];
		control_version[2] = v11_version[2];
		
		initial_version[0] = v11_version[3];
		initial_version[1] = v11_version[4];
		initial_version[2] = v11_version[5];
		
		printer_version[0] = v11_version[9];
		printer_version[1] = v11_version[10];
		printer_version[2] = v11_version[11];
		
		firmware_version[0] = v11_version[12];
		firmware_version[1] = v11_version[13];
		firmware_version[2] = v11_version[14];
	}
	
	/**
	 * Resets all four flags, then sets each one whose target is newer than its read-out, compared
	 * major first, then minor, then patch; target 1.20.0 against read-out 1.18.5 sets the flag
	 * because the majors match and 20 > 18. Fixed rules below and the error_update lists can force
	 * flags on afterwards.
	 */
	private void check_soft_update(){
		b_control_update = false;
		b_initial_update = false;
		b_printer_update = false;
		b_firmware_update = false;
		// If any of the four read-out versions is 0.0.0, none of the comparisons below run and all
		// four flags stay false. A zeroed printer read-out counts only when a printer answered,
		// since fill_machine_version zeroes it when none did.
		if(0 == read_out_control_version[0] && 0 == read_out_control_version[1] && 0 == read_out_control_version[2]
				||(0 == read_out_initial_version[0] && 0 == read_out_initial_version[1] && 0 == read_out_initial_version[2]
				||(b_printer_available && 0 == read_out_printer_version[0] && 0 == read_out_printer_version[1] && 0 == read_out_printer_version[2]
				||(0 == read_out_firmware_version[0] && 0 == read_out_firmware_version[1] && 0 == read_out_firmware_version[2]))))
		{
			// a blank version was read out, nothing to compare
		} else {
			// control check
			if (control_version[0] > read_out_control_version[0]) {
				b_control_update = true;
			} else if (control_version[0] == read_out_control_version[0]) {
				if (control_version[1] > read_out_control_version[1]) {
					b_control_update = true;
				}else if(control_version[1] == read_out_control_version[1]){
					if(control_version[2] > read_out_control_version[2]){
						b_control_update = true;
					}
				}
			}

			// initial check
			if (initial_version[0] > read_out_initial_version[0]) {
				b_initial_update = true;
			} else if (initial_version[0] == read_out_initial_version[0]) {
				if (initial_version[1] > read_out_initial_version[1]) {
					b_initial_update = true;
				} else if(initial_version[1] == read_out_initial_version[1]){
					if(initial_version[2] > read_out_initial_version[2]){
						b_initial_update = true;
					}
				}
			}
			
			// The printer triple is compared only when a printer answered in thread_init.
			if(b_printer_available){
				if(printer_version[0] > read_out_printer_version[0]){
					b_printer_update = true;
				}else if(printer_version[0] == read_out_printer_version[0]){
					if(printer_version[1] > read_out_printer_version[1]){
						b_printer_update = true;
					}else if(printer_version[1] == read_out_printer_version[1]){
						if(printer_version[2] > read_out_printer_version[2]){
							b_printer_update = true;
						}
					}
				}
			}

			// Outside the printer check: any nonzero target patch number sets b_printer_update,
			// even when the read-out is equal or no printer answered.
			if(printer_version[2] > 0){
				b_printer_update = true;
			}

			// Fires only when the target is exactly 1.18.0 and every read-out part differs from
			// its counterpart: read-out 2.5.3 sets the flag, read-out 1.7.3 does not because its
			// major equals 1.
			if (1 == printer_version[0] &&
					18 == printer_version[1]&&
					0 == printer_version[2] &&
					1 != read_out_printer_version[0] &&
					18 != read_out_printer_version[1] &&
					0 != read_out_printer_version[2]){
					b_printer_update = true;
			}

			// firmware check
			if (firmware_version[0] > read_out_firmware_version[0]) {
				b_firmware_update = true;
			} else if (firmware_version[0] == read_out_firmware_version[0]) {
				if (firmware_version[1] > read_out_firmware_version[1]) {
					b_firmware_update = true;
				} else if(firmware_version[1] == read_out_firmware_version[1]){
					if(firmware_version[2] > read_out_firmware_version[2]){
						b_firmware_update = true;
					}
				}
			}
		}
		// Runs even when the blank check skipped the comparisons: a read-out firmware of exactly
		// 1.16.6 always sets b_firmware_update.
		String firmwareVersion = read_out_firmware_version[0]+"."+read_out_firmware_version[1]+"."+read_out_firmware_version[2];
		if ("1.16.6".equals(firmwareVersion)) {
			b_firmware_update = true;
		}
		// Applied last, so its matches can only add flags, never remove them.
		chack_soft_update_error();
	}
	
	/**
	 * Posts 1125 on the calling thread, then a worker collects the camera and print calibration
	 * plus eight side-camera limit values and writes them with set_normal_parameter; 1127 reports
	 * a successful authorize and second write, 1126 a failed authorize.
	 */
	public void thread_write_flash(){
		m_msg = new Message();
		m_msg.what = 1125;
		handler_main.sendMessage(m_msg);
		new Thread(){
			public void run(){
				int i = 0;
				// Slot order: 0-3 camera x, width, y, height; 4-7 print width, height, x, y; 8 ink
				// box type; 9-16 side-camera limits 0 to 7.
				int[] iparameter = new int[17];
				iparameter[i++] = IPCamMethod.get_cam_x_position();
				iparameter[i++] = IPCamMethod.get_cam_width();
				iparameter[i++] = IPCamMethod.get_cam_y_position();
				iparameter[i++] = IPCamMethod.get_cam_height();
				iparameter[i++] = PrintMethodV11.get_printer_parameter_width();
				iparameter[i++] = PrintMethodV11.get_printer_parameter_height();
				iparameter[i++] = PrintMethodV11.get_printer_parameter_x_position();
				iparameter[i++] = PrintMethodV11.get_printer_parameter_y_position();
				iparameter[i++] = PrintMethodV11.get_inkbox_type();
				iparameter[i++] = IPCamMethod.get_side_cam_limit()[0];
				iparameter[i++] = IPCamMethod.get_side_cam_limit()[1];
				iparameter[i++] = IPCamMethod.get_side_cam_limit()[2];
				iparameter[i++] = IPCamMethod.get_side_cam_limit()[3];
				iparameter[i++] = IPCamMethod.get_side_cam_limit()[4];
				iparameter[i++] = IPCamMethod.get_side_cam_limit()[5];
				iparameter[i++] = IPCamMethod.get_side_cam_limit()[6];
				iparameter[i++] = IPCamMethod.get_side_cam_limit()[7];
				int temp = WifiConnection.set_normal_parameter(iparameter);
				// A zero print width, height, x or y, or a negative write result, posts 115 but
				// does not stop the sequence.
				if(0 == iparameter[4] || 0 == iparameter[5] || 0 == iparameter[6] || 0 == iparameter[7] || temp < 0){
					m_msg = new Message();
					m_msg.what = 115;
					handler_main.sendMessage(m_msg);
				}
				// The parameters are written again once authorization succeeds; the first write's
				// result only feeds the 115 check.
				int result = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				if(0 == result){
					WifiConnection.set_normal_parameter(iparameter);
					m_msg = new Message();
					m_msg.what = 1127;
					handler_main.sendMessage(m_msg);
				}else{
					m_msg = new Message();
					m_msg.what = 1126;
					handler_main.sendMessage(m_msg);
				}
			}
		}.start();
	};
	
	/**
	 * Posts 1122, then authorizes and reads the stored parameters on a worker; a failed read gets
	 * exactly one more authorize-and-read attempt. Success posts 1124, any failure posts 1123 with
	 * the last return code in arg1.
	 */
	public void thread_read_flash(){
		m_msg = new Message();
		m_msg.what = 1122;
		handler_main.sendMessage(m_msg);
		new Thread(){
			public void run(){
				int iret = 0;
				iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				
				if(0 == iret){
					iret = WifiConnection.get_normal_parameter();
					if(0 == iret){
						// 连接成功，获取参数成功
						m_msg = new Message();
						m_msg.what = 1124;
						handler_main.sendMessage(m_msg);
					}else{
						// 获取参数失败，重试一次
						iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
						if(0 == iret){
							iret = WifiConnection.get_normal_parameter();
							if(0 == iret){
								// 连接成功，获取参数成功
								m_msg = new Message();
								m_msg.what = 1124;
								handler_main.sendMessage(m_msg);
							}else{
								// 连接成功，获取参数失败
								m_msg = new Message();
								m_msg.what = 1123;
								m_msg.arg1 = iret;
								handler_main.sendMessage(m_msg);
							}
						}else{
							// 连接失败
							m_msg = new Message();
							m_msg.what = 1123;
							m_msg.arg1 = iret;
							handler_main.sendMessage(m_msg);
						}
					}
				}else{
					// 连接失败
					m_msg = new Message();
					m_msg.what = 1123;
					m_msg.arg1 = iret;
					handler_main.sendMessage(m_msg);
				}
			}
		}.start();
	};
	
	/**
	 * Stops a second open from starting while one is running; the worker clears it when it
	 * finishes, whether or not the camera opened.
	 */
	boolean isopencam = false;
	public void thread_refresh_ipcam(final boolean isCMD_CAM_SIDE){
		if(isopencam){
			return;
		}
		isopencam = true;
		new Thread(){
			public void run(){
				int iret = 0;
				m_msg = new Message();
				m_msg.what = 1113;
				handler_main.sendMessage(m_msg);
				
				// With no camera, only 1113 is posted and nothing else happens.
				if(b_camera_available){
					// Success is judged by if_ipcam_on afterwards, not by iret; iret only travels
					// in arg1 of 1114.
					iret = IPCamMethod.ipcam_on(isCMD_CAM_SIDE,i_printer_type);
					if(!IPCamMethod.if_ipcam_on()){
						// 摄像头打开失败
						m_msg = new Message();
						m_msg.what = 1114;
						m_msg.arg1 = iret;
						handler_main.sendMessage(m_msg);
					}else{
						// 摄像头打开成功
						m_msg = new Message();
						m_msg.what = 1115;
						handler_main.sendMessage(m_msg);
						
						// Called only after the open has been reported with 1115.
						IPCamMethod.ipcam_update();
					}
				}
				isopencam = false;
			}
		}.start();
	};
	
	/**
	 * Posts 1119, turns the camera off and checks it: 1121 means it is off, 1120 means it is still
	 * on or there is no camera.
	 */
	public void thread_shut_ipcam(){
		new Thread(){
			public void run(){
				m_msg = new Message();
				m_msg.what = 1119;
				handler_main.sendMessage(m_msg);
				
				if(b_camera_available){
					IPCamMethod.ipcam_off();
					if(IPCamMethod.if_ipcam_on()){
						// 摄像头关闭失败
						m_msg = new Message();
						m_msg.what = 1120;
						handler_main.sendMessage(m_msg);
					}else{
						// 摄像头关闭成功
						try {
							// A 300 ms pause separates a confirmed shutdown from the 1121 message.
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						m_msg = new Message();
						m_msg.what = 1121;
						handler_main.sendMessage(m_msg);
					}
				}else{
					m_msg = new Message();
					m_msg.what = 1120;
					handler_main.sendMessage(m_msg);
				};
			}
		}.start();
	};

	/**
	 * The same shutdown without any messages; the if_ipcam_on result is discarded.
	 */
	public void thread_shut_ipcam_finish(){
		new Thread(){
			public void run(){
				if(b_camera_available){
					IPCamMethod.ipcam_off();
					IPCamMethod.if_ipcam_on();
				}
			}
		}.start();
	};
	
	/**
	 * Runs on the calling thread; no Thread is started here. The ink box type is checked against
	 * the list for the detected model, the box count and print mode come from SharedPreferences,
	 * and the geometry is converted with the JNIConstants.print_to_CAMERE_* functions before
	 * PrintMethodV11.print_new_nail is called.
	 */
	public void thread_print(String photo_dest, int w_divisor, int h_divisor, int x_val, int y_val , int scale ,int model) {
		int m_i_inkbox_type = PrintMethodV11.get_inkbox_type();
		// On a T1300 whose reported type is not SM10, SM10 is sent instead; when i_printer_type is
		// still 0 neither block runs and the reported type is used unchanged.
		if (i_printer_type == I_PRINTER_T1300) {
			if (null != I_PRINTER_T1300_ink && I_PRINTER_T1300_ink.length > 0) {
				boolean b_continue = false;
				for (int i = 0; i < I_PRINTER_T1300_ink.length; i++) {
					if (m_i_inkbox_type == I_PRINTER_T1300_ink[i]) {
						b_continue = true;
					}
				}
				if (!b_continue) {
					m_i_inkbox_type = I_PRINTER_T1300_ink[0];
				}
			}
		}
		if (i_printer_type == I_PRINTER_T1200) {
			if (null != I_PRINTER_T1200_ink && I_PRINTER_T1200_ink.length > 0) {
				boolean b_continue = false;
				for (int i = 0; i < I_PRINTER_T1200_ink.length; i++) {
					if (m_i_inkbox_type == I_PRINTER_T1200_ink[i]) {
						b_continue = true;
					}
				}
				if (!b_continue) {
					m_i_inkbox_type = I_PRINTER_T1200_ink[0];
				}
			}
		}
		// Both values are 0 when their key was never saved; only PP_OR_PG gets a replacement, from
		// TJV11.EV().
		int INKBOXTEST = getInt(JNIConstants.INKBOXTEST,context);//墨盒数量
		int PP_OR_PG = getInt(JNIConstants.PP_OR_PG,context); //打印方式
		if (PP_OR_PG==0) {
			PP_OR_PG = TJV11.EV();
		}
		PrintMethodV11.print_new_nail(photo_dest,
				JNIConstants.print_to_CAMERE_w(context,w_divisor),
				JNIConstants.print_to_CAMERE_h(context,h_divisor),
				JNIConstants.print_to_CAMERE_x(context,x_val),
				JNIConstants.print_to_CAMERE_y(context,y_val),
				scale,model,INKBOXTEST,
				m_i_inkbox_type,PP_OR_PG);
	};
	
	/**
	 * Same ink-box check and PP_OR_PG fallback as thread_print, also on the calling thread, but
	 * the box count is not read; qiehuan_dednsity is passed ahead of qiehuan_x, qiehuan_y and
	 * qiehuan_erae in the call to print_new_nail_cmy.
	 */
	public void thread_print_cmy(String photo_dest, int w_divisor, int h_divisor, int x_val, int y_val , int scale, int paper_type, int qiehuan_x , int qiehuan_y , int qiehuan_erae , int qiehuan_dednsity , boolean down2up, int toyue){
		int m_i_inkbox_type = PrintMethodV11.get_inkbox_type();
		if (i_printer_type == I_PRINTER_T1300) {
			if (null != I_PRINTER_T1300_ink && I_PRINTER_T1300_ink.length > 0) {
				boolean b_continue = false;
				for (int i = 0; i < I_PRINTER_T1300_ink.length; i++) {
					if (m_i_inkbox_type == I_PRINTER_T1300_ink[i]) {
						b_continue = true;
					}
				}
				if (!b_continue) {
					m_i_inkbox_type = I_PRINTER_T1300_ink[0];
				}
			}
		}
		if (i_printer_type == I_PRINTER_T1200) {
			if (null != I_PRINTER_T1200_ink && I_PRINTER_T1200_ink.length > 0) {
				boolean b_continue = false;
				for (int i = 0; i < I_PRINTER_T1200_ink.length; i++) {
					if (m_i_inkbox_type == I_PRINTER_T1200_ink[i]) {
						b_continue = true;
					}
				}
				if (!b_continue) {
					m_i_inkbox_type = I_PRINTER_T1200_ink[0];
				}
			}
		}

		int PP_OR_PG = getInt(JNIConstants.PP_OR_PG,context);
		if (PP_OR_PG==0) {
			PP_OR_PG = TJV11.EV();
		}
		PrintMethodV11.print_new_nail_cmy(photo_dest,
				JNIConstants.print_to_CAMERE_w(context,w_divisor),
				JNIConstants.print_to_CAMERE_h(context,h_divisor),
				JNIConstants.print_to_CAMERE_x(context,x_val),
				JNIConstants.print_to_CAMERE_y(context,y_val),
				scale, paper_type, qiehuan_dednsity, qiehuan_x, qiehuan_y, qiehuan_erae, down2up, toyue);
	};
	
	/**
	 * Converts with the same JNIConstants functions as the print calls and stores the results in
	 * PrintMethodV11; nothing reaches the device until thread_write_flash copies them into slots
	 * 4-7.
	 */
	public void save_jiaozhun(int w_divisor, int h_divisor, int x_val, int y_val){
		int i_print_width = JNIConstants.print_to_CAMERE_w(context,w_divisor);
		int i_print_height = JNIConstants.print_to_CAMERE_h(context,h_divisor);
		int i_x_val = JNIConstants.print_to_CAMERE_x(context,x_val);
		int i_y_val = JNIConstants.print_to_CAMERE_y(context,y_val);
		
		PrintMethodV11.set_printer_parameter_x_position(i_x_val);
		PrintMethodV11.set_printer_parameter_y_position(i_y_val);
		PrintMethodV11.set_printer_parameter_width(i_print_width);
		PrintMethodV11.set_printer_parameter_height(i_print_height);
	};
	
	/**
	 * True when check_soft_update or chack_soft_update_error left any flag set; meaningful only
	 * after thread_init has finished.
	 */
	public boolean thread_soft_update_not_dialog(){
		if(b_control_update || b_initial_update || b_printer_update || b_firmware_update){
			return true;
		}else{
			return false;
		}
	};
	
	/**
	 * Chooses the route from the values thread_init computed: with b_new_update false the packages
	 * go one by one through update_oldest_version; otherwise route 3 uses the history package,
	 * route 1 the transit package and route 2 the separate packages.
	 */
	public void thread_updata_not_Dialog(){
		new Thread(){
			public void run(){
				m_msg = new Message();
				if(b_new_update){
					if(3 == i_firmware_separate ){// 第一次升级,使用历史包进行升级
						// Any result other than 1 clears b_new_update and posts 1134, so a later
						// call goes through update_oldest_version.
						int result = TJV11.CG();
						b_new_update = (result == 1);
						if(b_new_update){
							update_history_version(m_msg);
						}else{
							m_msg.what = 1134;
							handler_main.sendMessage(m_msg);
						}
					}else if(1 == i_firmware_separate){
						update_transit_version(m_msg);
					}else if(2 == i_firmware_separate){
						// An IOException is only printed, so in that case no final message reaches
						// handler_main.
						try{
							update_separate_version(m_msg);
						}catch (IOException e){
							e.printStackTrace();
						}
					}
				}else{
					update_oldest_version(m_msg);
				}
			}
		}.start();
	};
	
	/**
	 * Posts 1134 when no flag is set. Otherwise the camera goes off first, and if it stays on,
	 * 1133 is posted with the off result. Then either the firmware package alone or control,
	 * initial and printer in that order are sent, each flag cleared on success.
	 */
	private void update_oldest_version(Message msg){
		int iret = 0;
		int percent = 0;
		msg.what = 1133;
		msg.arg1 = percent;
		if(!b_control_update && !b_initial_update && !b_printer_update && !b_firmware_update){
			msg.what = 1134;
		}else{
			iret = IPCamMethod.ipcam_off();
			if(IPCamMethod.if_ipcam_on()){
				msg.arg1 = iret;
				handler_main.sendMessage(m_msg);
				return;
			}
			// The same control-version test that sets b_new_update in thread_init.
			boolean need_separate = (read_out_control_version[0]>0 || read_out_control_version[1]>1) || (read_out_control_version[1] == 1 && read_out_control_version[2] > 7);
			if(b_firmware_update && need_separate){
				iret = WifiConnection.wifi_soft_update(WifiConnection.WIFI_DATA_F_UPDATE);
				if(0 == iret){
					msg.what = 113;
					b_firmware_update = false;
				}else{
					percent = -2;
					msg.what = 1133;
					msg.arg1 = percent;
				}
			}else{
				// 控制，初始化，打印机顺序升级
				if(b_control_update){
					// A failure does not stop the later packages; percent keeps the code of the
					// last one that failed, so initial and printer both failing leaves -5.
					iret = WifiConnection.wifi_soft_update(WifiConnection.WIFI_DATA_C_UPDATE);
					if(0 == iret){
						b_control_update = false;
					}else{
						percent = -3;
						msg.what = 1133;
						msg.arg1 = percent;
					}
				}
				
				if(b_initial_update){
					iret = WifiConnection.wifi_soft_update(WifiConnection.WIFI_DATA_I_UPDATE);
					if(0 == iret){
						b_initial_update = false;
					}else{
						percent = -4;
						msg.what = 1133;
						msg.arg1 = percent;
					}
				}
				
				if(b_printer_available && b_printer_update){
					iret = WifiConnection.wifi_soft_update(WifiConnection.WIFI_DATA_P_UPDATE);
					if(0 == iret){
						b_printer_update = false;
					}else{
						percent = -5;
						msg.what = 1133;
						msg.arg1 = percent;
					}
				}
				// 114 only when none of the three packages failed; otherwise 1133 stays with the
				// negative code in arg1.
				if(0 == percent){
					msg.what = 114;
				}
			}
		}
		handler_main.sendMessage(m_msg);
	};
	
	/**
	 * Loads each flagged package from the path the FirmareControlBean gives for the CPU or printer
	 * type, hands its bytes to TJV11.EP, sends them with wifi_separate_update and polls the device
	 * status once a second. The firmware package goes alone; otherwise control, initial and
	 * printer are each loaded when flagged. Stages go through handler_updata, the result through
	 * the msg passed in.
	 */
	private void update_separate_version(Message msg) throws IOException{
		if(firmareControlBean == null){
			firmareControlBean = new FirmareControlBean();
		}

		String local_firmware_path = "";
		String local_control_path = "";
		String local_initial_path = "";
		String local_printer_path = "";
		int iret = 0;
		int dwi = 0;
		msg.what = 1133;
		msg.arg1 = 0;
		iret = IPCamMethod.ipcam_off();
		if(IPCamMethod.if_ipcam_on()){
			msg.arg1 = iret;
			handler_main.sendMessage(m_msg);
			return;
		}
		
		// Each file is read in 1024-byte chunks into one 5,000,000-byte buffer, starting at offset
		// 0 each time, so every package has to fit in that size.
		int i_package_size = 1024;
		byte[] b_package_size = new byte[i_package_size];
		byte[] b_src_data = new byte[5000000];
		int i_byte = 0;
		int i_read_all = 0;
		int i_src_data_lenht = 0;
		int i_all_length = 0;
		byte[] b_aes128_key1 = new byte[16];
		byte[] b_aes128_key2 = new byte[1024];
		InputStream ins = null;
		// With an unknown CPU type the path stays empty and the firmware package is not loaded.
		if(b_firmware_update){
			if(I_CPU_7688 == i_cpu_type){
				local_firmware_path = firmareControlBean.getFirmware().getUrl_7688();
			}else if(I_CPU_5350 == i_cpu_type){
				local_firmware_path = firmareControlBean.getFirmware().getUrl_5350();
			}
			if(local_firmware_path != ""){
				ins = null;
				try {
					ins = new FileInputStream(new File(local_firmware_path));
				} catch (Exception e) {
					msg.arg1 = -2;
				}
				
				// If opening failed, ins is null, this part is skipped and arg1 is set, so nothing
				// is transferred below and the update is reported as failed.
				if(null != ins){
					i_read_all = 0;
					try{
						while(true){
							i_byte = ins.read(b_package_size);
							if(-1 == i_byte){
								break;
							}
							for(int i = 0; i < i_byte; i ++){
								b_src_data[i+i_read_all] = b_package_size[i];
							}
							i_read_all += i_byte;
						};
						ins.close();
					}catch(IOException e){
						e.printStackTrace();
					};
					
					i_src_data_lenht = i_read_all;
					for(int i = 0; i < b_aes128_key1.length; i ++){
						b_aes128_key1[i] = (byte)(48 + i);
					}
					// The length passed to TJV11.EP comes from a separate TJV11 call per package
					// kind: EN for firmware, EL for control, EM for initial and EO for printer.
					i_all_length = TJV11.EN();
					iret = TJV11.EP(i_all_length, b_src_data, i_src_data_lenht, b_aes128_key1, dwi);
				}
			}
		}else{
			if(b_control_update){
				if(I_CPU_7688 == i_cpu_type){
					local_control_path = firmareControlBean.getControl().getUrl_7688();
				}else if(I_CPU_5350 == i_cpu_type){
					local_control_path = firmareControlBean.getControl().getUrl_5350();
				}
				if(local_control_path != ""){
					ins = null;
					try {
						ins = new FileInputStream(new File(local_control_path));
					} catch (Exception e) {
						msg.arg1 = -3;
					}
					
					if(null != ins){
						i_read_all = 0;
						try{
							while(true){
								i_byte = ins.read(b_package_size);
								if(-1 == i_byte){
									break;
								}
								for(int i = 0; i < i_byte; i ++){
									b_src_data[i+i_read_all] = b_package_size[i];
								}
								i_read_all += i_byte;
							};
							ins.close();
						}catch(IOException e){
							e.printStackTrace();
						};
						
						i_src_data_lenht = i_read_all;
						for(int i = 0; i < b_aes128_key1.length; i ++){
							b_aes128_key1[i] = (byte)(49 + i);
						}
						i_all_length = TJV11.EL();
						iret = TJV11.EP(i_all_length, b_src_data, i_src_data_lenht, b_aes128_key1, dwi);
					}
				}
			}
			if(b_initial_update){
				if(I_CPU_7688 == i_cpu_type){
					local_initial_path = firmareControlBean.getInital().getUrl_7688();
				}else if(I_CPU_5350 == i_cpu_type){
					local_initial_path = firmareControlBean.getInital().getUrl_5350();
				};
				if(local_initial_path != ""){
					ins = null;
					try {
						ins = new FileInputStream(new File(local_initial_path));
					} catch (Exception e) {
						msg.arg1 = -4;
					}
					
					if(null != ins){
						i_read_all = 0;
						try{
							while(true){
								i_byte = ins.read(b_package_size);
								if(-1 == i_byte){
									break;
								}
								for(int i = 0; i < i_byte; i ++){
									b_src_data[i+i_read_all] = b_package_size[i];
								}
								i_read_all += i_byte;
							};
							ins.close();
						}catch(IOException e){
							e.printStackTrace();
						};
						
						i_src_data_lenht = i_read_all;
						for(int i = 0; i < b_aes128_key1.length; i ++){
							b_aes128_key1[i] = (byte)(50 + i);
						}
						i_all_length = TJV11.EM();
						iret = TJV11.EP(i_all_length, b_src_data, i_src_data_lenht, b_aes128_key1, dwi);
					}
				}
			}
			if(b_printer_update){
				// The printer package depends on the read-out major and minor as well as the
				// model; with an unknown model the path stays empty.
				if(I_PRINTER_T1200 == i_printer_type){
					local_printer_path = firmareControlBean.getPrinter(read_out_printer_version[0], read_out_printer_version[1], i_printer_type).getUrl_T1200();
				}else if(I_PRINTER_T1300 == i_printer_type){
					local_printer_path = firmareControlBean.getPrinter(read_out_printer_version[0], read_out_printer_version[1], i_printer_type).getUrl_T1300();
				}
				if(local_printer_path != ""){
					ins = null;
					try {
						// This one name is opened from the app's assets instead of the file
						// system.
						if("enc-T1200-1.53.0".equals(local_printer_path)){
							ins = context.getAssets().open(local_printer_path);
						}else{
							ins = new FileInputStream(new File(local_printer_path));
						}
					} catch (Exception e) {
						msg.arg1 = -5;
					}
					
					if(null != ins){
						i_read_all = 0;
						try{
							while(true){
								i_byte = ins.read(b_package_size);
								if(-1 == i_byte){
									break;
								}
								for(int i = 0; i < i_byte; i ++){
									b_src_data[i+i_read_all] = b_package_size[i];
								}
								i_read_all += i_byte;
							};
							ins.close();
						}catch(IOException e){
							e.printStackTrace();
						};

						i_src_data_lenht = i_read_all;
						for(int i = 0; i < b_aes128_key2.length; i ++){
							b_aes128_key2[i] = (byte)((1024-1-i)%256);
						}
						i_all_length = TJV11.EO();
						iret = TJV11.EP(i_all_length, b_src_data, i_src_data_lenht, b_aes128_key2, dwi);
					}
				}
			}
		}
		
		// A package that could not be opened is reported with its arg1, and nothing is transferred.
		if (msg.arg1 != 0) {
			TJV11.EQ();
			handler_main.sendMessage(msg);
			return;
		}
		// Stage codes 1 to 5, -2 and -3 go to handler_updata with a text in obj and reach the main
		// handler as what 124 with the code in arg1.
		Message msg_updata=new Message();
	    msg_updata.obj="升级包传输中...";
	    msg_updata.what=1;
		handler_updata.sendMessage(msg_updata);
		iret = WifiConnection.wifi_separate_update(handler_updata,context);
		if(0 == iret){
			Message msg_updata2=new Message();
		    msg_updata2.obj="数据传输完毕,正在校验...";
		    msg_updata2.what=2;
			handler_updata.sendMessage(msg_updata2);
			int temp = 1;
			int check_count = 0;
			// Polls once a second. While the status equals TJV11.FA() up to three rounds are
			// reported, and a fourth gives arg1 -12 about four seconds after the transfer.
			// TJV11.FB() gives -13; TJV11.FC() waits five more seconds and sets 113 for a firmware
			// package or 114 otherwise; any other status goes into arg1.
			while(true){
				SystemClock.sleep(1000);
				temp = WifiConnection.wifi_separate_status();
				if(TJV11.FA() == temp){
					check_count++;
					if(check_count <= 3){
						Message msg_updata3=new Message();
					    msg_updata3.obj="第"+check_count+"次校验";
					    msg_updata3.what=3;
						handler_updata.sendMessage(msg_updata3);
						continue;
					}else{
						msg.arg1 = -12;
					}
				}else{
					if(TJV11.FB() == temp){
						msg_updata=new Message();
					    msg_updata.what=-1;
						msg_updata.obj="校验失败，请重试。";
						msg_updata.what=4;
						handler_updata.sendMessage(msg_updata);
						msg.arg1 = -13;
					}else if(TJV11.FC() == temp){
						SystemClock.sleep(5000);
						
						Message msg_updata4=new Message();
					    msg_updata4.obj="校验成功，开始升级";
					    msg_updata4.what=5;
						handler_updata.sendMessage(msg_updata4);
						if(b_firmware_update){
							msg.what = 113;
						}else{
							msg.what = 114;
						}
						b_firmware_update = false;
					}else{
						msg_updata=new Message();
						msg_updata.what=-1;
						msg_updata.obj="访问出现异常，请重试。\n错误码:" + temp;
						msg_updata.what=-2;
						handler_updata.sendMessage(msg_updata);
						msg.arg1 = temp;
					}
				}
				// This is reached for every outcome except a repeated poll.
				break;
			}
		}else{
			msg_updata=new Message();
		    msg_updata.what=-1;
			msg_updata.obj="升级出错或连接超时:"+iret;
			msg_updata.what=-3;
			handler_updata.sendMessage(msg_updata);
			msg.arg1 = iret;
		}
		// TJV11.EQ() runs on every path that gets this far, as it does on the early return above.
		TJV11.EQ();
		handler_main.sendMessage(m_msg);
	};
	
	/**
	 * Route 1, where thread_init has set local_udpate_version to 61.0.0 for control and initial
	 * and 61.15.0 for firmware: the table goes to TJV11.EX and the device, then the transit
	 * package is read from the classpath and handed to TJV11.EPS before wifi_transit_update sends
	 * it.
	 */
	private void update_transit_version(Message m_msg){
		int iret = 0;
		int percent = 0;
		m_msg.what = 1133;
		m_msg.arg1 = percent;
		
		iret = IPCamMethod.ipcam_off();
		if(IPCamMethod.if_ipcam_on()){
			m_msg.what = 1133;
			m_msg.arg1 = iret;
			handler_main.sendMessage(m_msg);
			return;
		}
		int i_package_size = 1024;
		byte[] b_package_size = new byte[i_package_size];
		// The resource is read into a 4,000,000-byte buffer, so the package has to fit in that
		// size.
		byte[] b_src_data = new byte[4000000];
		int i_byte = 0;
		int i_read_all = 0;
		int[] update_version = local_udpate_version;
		TJV11.EX(update_version);
		
		iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_SET_UPDATE_VERSION);
		
		InputStream ins = context.getClass().getClassLoader().getResourceAsStream("assets/enc-7688-firmware-transition");
		
		try{
			while(true){
				i_byte = ins.read(b_package_size);
				if(-1 == i_byte){
					break;
				}
				for(int i = 0; i < i_byte; i ++){
					b_src_data[i+i_read_all] = b_package_size[i];
				}
				i_read_all += i_byte;
			};
			ins.close();
		}catch(IOException e){
			e.printStackTrace();
		};
		TJV11.EPS(b_src_data, i_read_all);
		
		iret = WifiConnection.wifi_transit_update(WifiConnection.WIFI_DATA_SET_PACKAGE_TRANSIT_UPDATE);
		// Success waits five seconds and reports 113 when the firmware flag was set, 114
		// otherwise; failure keeps 1133 with arg1 -7. TJV11.EQS() runs either way.
		if(0 == iret){
			SystemClock.sleep(5000);
			if(b_firmware_update){
				m_msg.what = 113;
			}else{
				m_msg.what = 114;
			}
			b_firmware_update = false;
		}else{	
			percent = -7;
			m_msg.arg1 = percent;
		}
		TJV11.EQS();
		handler_main.sendMessage(m_msg);
	};
	
	/**
	 * Route 3: one WIFI_DATA_PACKAGES_UPDATE transfer once the camera is off; success waits five
	 * seconds and reports 113 or 114 as the firmware flag decides, failure reports 1133 with -9.
	 */
	private void update_history_version(Message m_msg){
		int iret = 0;
		int percent = 0;
		m_msg.what = 1133;
		m_msg.arg1 = percent;
		
		iret = IPCamMethod.ipcam_off();
		if(IPCamMethod.if_ipcam_on()){
			m_msg.what = 1133;
			m_msg.arg1 = iret;
			handler_main.sendMessage(m_msg);
			return;
		}

		iret = WifiConnection.wifi_soft_update(WifiConnection.WIFI_DATA_PACKAGES_UPDATE);
		if(0 == iret){
			SystemClock.sleep(5000);
			if(b_firmware_update){
				m_msg.what = 113;
			}else{
				m_msg.what = 114;
			}
			b_firmware_update = false;
		}else{			
			percent = -9;
			m_msg.arg1 = percent;
		}
		handler_main.sendMessage(m_msg);
	};

	/**
	 * Posts 1128, authorizes four times in a row and uses only the last result; a negative one
	 * posts 1129 with the code. Otherwise the ink-box status is read: 0 posts 1130, any other
	 * value clears IS_authorize before its bits are examined.
	 */
	public void thread_check_inkbox_status(){
		new Thread(){
			public void run(){
				String text_info = "";
				m_msg = new Message();
				m_msg.what = 1128;
				handler_main.sendMessage(m_msg);
				WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				int iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				if(0 > iret){
					m_msg = new Message();
					m_msg.what = 1129;
					m_msg.arg1 = iret;
					handler_main.sendMessage(m_msg);
				}else{
					iret = PrintMethodV11.get_printer_inkbox_status();
					if(0 == iret){
						m_msg = new Message();
						m_msg.what = 1130;
						handler_main.sendMessage(m_msg);
					}else{
						IS_authorize = false;
						// Only the first matching bit in the order 1, 2, 4, 8, 16 is reported, so
						// a status of 6 gives the X-axis text only. Bit 16 with 1-8 clear sets
						// IS_authorize back to true and posts 1141; a value with none of these
						// bits posts 1129 with the number as text.
						if((iret & 1) == 1){
							text_info += "";
							text_info += "未检测到墨盒";
							m_msg = new Message();
							m_msg.what = 1129;
							m_msg.obj = text_info;
							handler_main.sendMessage(m_msg);
						}else if((iret & 2) == 2){
							text_info += "";
							text_info += "X轴出错";
							m_msg = new Message();
							m_msg.what = 1129;
							m_msg.obj = text_info;
							handler_main.sendMessage(m_msg);						
						}else if((iret & 4) == 4){
							text_info += "";
							text_info += "Y轴出错";
							m_msg = new Message();
							m_msg.what = 1129;
							m_msg.obj = text_info;
							handler_main.sendMessage(m_msg);						
						}else if((iret & 8) == 8){
							text_info += "";
							text_info += "12V电压出错";
							m_msg = new Message();
							m_msg.what = 1129;
							m_msg.obj = text_info;
							handler_main.sendMessage(m_msg);						
						}else if((iret & 16) == 16){
							IS_authorize = true;
							m_msg = new Message();
							m_msg.what = 1141;
							handler_main.sendMessage(m_msg);
						}else{
							m_msg = new Message();
							m_msg.what = 1129;
							m_msg.obj = ""+iret;
							handler_main.sendMessage(m_msg);							
						}
					}
				}
			}
		}.start();
	};
	
	/**
	 * Used by routes 1 and 2, where the targets come from local_udpate_version rather than
	 * TJV11.AU.
	 */
	private void fill_separate_update_version(){
		control_version[0] = local_udpate_version[0];
		control_version[1] = local_udpate_version[1];
		control_version[2] = local_udpate_version[2];
		
		initial_version[0] = local_udpate_version[3];
		initial_version[1] = local_udpate_version[4];
		initial_version[2] = local_udpate_version[5];
		
		printer_version[0] = local_udpate_version[9];
		printer_version[1] = local_udpate_version[10];
		printer_version[2] = local_udpate_version[11];
		
		firmware_version[0] = local_udpate_version[12];
		firmware_version[1] = local_udpate_version[13];
		firmware_version[2] = local_udpate_version[14];
	}

	private void AddLog(String tips){
		Log.d("PrintFactory", tips);
	}

	/**
	 * Runs the whole start-up probe on a worker and posts 107 at the end with error_code in arg1
	 * and sn_error in arg2. Each later step that fails overwrites error_code, so only the last
	 * failure is reported: -101 from the printer version followed by an SN failure gives -3.
	 */
	public void thread_init() {
		new Thread() {
			public void run() {
				int iret = 0;
				int error_code = 0;
				int sn_error = 0;
				AddLog("thread_init start " + new Date().getTime());
				byte[] send_buffer = new byte[5];
				iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_DEVICE_STATUS);

				// Any nonzero status result marks printer and camera available; only -404 ends the
				// probe, after being posted as what -404, and other nonzero results continue with
				// the flags set this way.
				if (0 != iret) {
					b_printer_available = true;
					b_camera_available = true;
				}
				
				if (-404 == iret) {
					if (handler_main != null) {
						Message message = new Message();
						message.what = iret;
						handler_main.sendMessage(message);
					}
					return;
				}
				if (0 == iret) {
					AddLog("thread_init 检测打印机 " + new Date().getTime());
					// With status 0, bytes 0, 1 and 2 of the five-byte buffer filled by TJV11.BO
					// decide printer, top camera and side camera availability; only the value 1
					// counts as available.
					TJV11.BO(send_buffer);
					if (1 == send_buffer[0]) {
						b_printer_available = true;
						add_log("TJV11.BO 打印机连接正常");
					} else {
						b_printer_available = false;
						add_log("TJV11.BO 打印机连接不正常");
					}

					if (1 == send_buffer[1]) {
						b_camera_available = true;
						add_log("TJV11.BO 顶部摄像头连接正常");
					} else {
						b_camera_available = false;
						add_log("TJV11.BO 顶部摄像头连接不正常");
					}

					if (1 == send_buffer[2]) {
						b_camera_available_top = true;
						add_log("TJV11.BO 侧面摄像头连接正常");
					} else {
						b_camera_available_top = false;
						add_log("TJV11.BO 侧面摄像头连接不正常");
					}
				}
				AddLog("thread_init 获取打印机基础信息 " + new Date().getTime());
				WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_GET_HARDWARE_INFO);

				// 从缓冲中获取 打印机类型
				// 获取 CPU类型
				if (TJV11.EI() == TJV11.FQ()) {
					i_printer_type = I_PRINTER_T1200;
				} else if (TJV11.EI() == TJV11.FR()) {
					i_printer_type = I_PRINTER_T1300;
				}
				
				if (TJV11.FT() == TJV11.FP()) {
					i_cpu_type = I_CPU_7688;
                } else if (TJV11.FT() == TJV11.FO()) {
					i_cpu_type = I_CPU_5350;
				}

				iret = WifiConnection
						.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				
				// A failed authorization is posted with its return code as what, but the probe
				// continues; the version read below is handled the same way.
				if (0 != iret) {
					// 打印机授权环节
					if (handler_main != null) {
						Message message = new Message();
						message.what = iret;
						handler_main.sendMessage(message);
					}
				}
				
				AddLog("thread_init 获取机器版本号 " + new Date().getTime());

				iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_VERSION);
				if (0 != iret) {
					if (handler_main != null) {
						Message message = new Message();
						message.what = iret;
						handler_main.sendMessage(message);
					}
				}
				
				// TJV11.AT fills v11_version with the read-out values; fill_machine_version copies
				// them before any later TJV11.AU call reuses the array.
				TJV11.AT(v11_version);

				String version = "";

				int i = 0;
				for (i = 0; i < v11_version.length; i++) {
					version = version + "," + v11_version[i];
				}

				// error_code -1 when the middle number of every slot group (indexes 1, 4, 7, 10,
				// 13) is zero; otherwise reset to 0.
				if (0 == v11_version[1] && 0 == v11_version[4]
						&& 0 == v11_version[7] && 0 == v11_version[10]
						&& 0 == v11_version[13])
					error_code = -1;
				else {
					error_code = 0;
				}

				fill_machine_version();

				// A printer read-out major of at most 1 with a minor below 7 gives -101: 1.6.3 and
				// 0.5.0 do, 1.7.0 and 2.3.0 do not.
				if (1 >= read_out_printer_version[0]
						&& 7 > read_out_printer_version[1]) {
					error_code = -101;
				}
				
				// Control read-out 0.1.8, 0.2.0 or any major above 0 sets b_new_update; 0.1.7 and
				// 0.0.9 do not.
				if (read_out_control_version[0] > 0) {
					b_new_update = true;
				} else if(read_out_control_version[1] > 1){
					b_new_update = true;
				} else if(read_out_control_version[1] == 1){
					if (read_out_control_version[2] > 7) {
						b_new_update = true;
					} else {
						b_new_update = false;
					}
				} else {
					b_new_update = false;
				}
				if(b_new_update){
					// Route 1 only for exactly 61.1.31, route 2 for any other major above 0, route
					// 3 for major 0 with b_new_update set.
					if(61 == read_out_control_version[0] && 1 == read_out_control_version[1]&& 31 == read_out_control_version[2]){
						i_firmware_separate = 1;
					}else if(read_out_control_version[0]>0 ){
						i_firmware_separate = 2;
					}else{
						i_firmware_separate = 3;
					}
				}

				// getControl is called only to test the bean; if it throws, a default bean
				// replaces it.
				try{
					if(firmareControlBean == null){
						firmareControlBean = new FirmareControlBean();
					}else{
						firmareControlBean.getControl();
					}
				}catch (Exception e){
					firmareControlBean = new FirmareControlBean();
				}

				if (b_new_update) { // 拆分数据包
					if( 1 == i_firmware_separate){ // 代表是过渡版本的方式
						local_udpate_version[0] = 61;
						local_udpate_version[1] = 0;
						local_udpate_version[2] = 0;
						
						local_udpate_version[3] = 61;
						local_udpate_version[4] = 0;
						local_udpate_version[5] = 0;
						
						local_udpate_version[6] = 0;
						local_udpate_version[7] = 0;
						local_udpate_version[8] = 0;
						
						local_udpate_version[9] = 0;
						local_udpate_version[10] = 0;
						local_udpate_version[11] = 0;
						
						local_udpate_version[12] = 61;
						local_udpate_version[13] = 0xf;		// 15
						local_udpate_version[14] = 0;
						local_udpate_version[15] = 0;
						fill_separate_update_version();
						// Route 1 forces b_firmware_update without calling check_soft_update, so
						// the other flags keep whatever they held before, which is false on a
						// first run.
						b_firmware_update = true;
					}else if( 2 == i_firmware_separate){ // 固件的升级拆分
						// Route 2 takes control, initial and firmware targets from the bean for
						// the CPU type and the printer target for the model plus read-out major
						// and minor; slots 9-11 keep earlier values when the model is unknown.
						local_udpate_version[0] = firmareControlBean.getControl().getCode1(i_cpu_type);
						local_udpate_version[1] = firmareControlBean.getControl().getCode2(i_cpu_type);
						local_udpate_version[2] = firmareControlBean.getControl().getCode3(i_cpu_type);
						local_udpate_version[3] = firmareControlBean.getInital().getCode1(i_cpu_type);
						local_udpate_version[4] = firmareControlBean.getInital().getCode2(i_cpu_type);
						local_udpate_version[5] = firmareControlBean.getInital().getCode3(i_cpu_type);
						local_udpate_version[6] = 0;
						local_udpate_version[7] = 0;
						local_udpate_version[8] = 0;
						local_udpate_version[12] = firmareControlBean.getFirmware().getCode1(i_cpu_type);
						local_udpate_version[13] = firmareControlBean.getFirmware().getCode2(i_cpu_type);
						local_udpate_version[14] = firmareControlBean.getFirmware().getCode3(i_cpu_type);
						local_udpate_version[15] = 0;
						if(1 == i_printer_type){ // T1200
							local_udpate_version[9] = firmareControlBean.getPrinter(read_out_printer_version[0], read_out_printer_version[1], i_printer_type).getCode_T1200_1();
							local_udpate_version[10] = firmareControlBean.getPrinter(read_out_printer_version[0], read_out_printer_version[1], i_printer_type).getCode_T1200_2();
							local_udpate_version[11] = firmareControlBean.getPrinter(read_out_printer_version[0], read_out_printer_version[1], i_printer_type).getCode_T1200_3();
						}else if(2 == i_printer_type){ // T1300
							local_udpate_version[9] = firmareControlBean.getPrinter(read_out_printer_version[0], read_out_printer_version[1], i_printer_type).getCode_T1300_1();
							local_udpate_version[10] = firmareControlBean.getPrinter(read_out_printer_version[0], read_out_printer_version[1], i_printer_type).getCode_T1300_2();
							local_udpate_version[11] = firmareControlBean.getPrinter(read_out_printer_version[0], read_out_printer_version[1], i_printer_type).getCode_T1300_3();
						}
						fill_separate_update_version();
						check_soft_update();
					}else if( 3 == i_firmware_separate){  // 第一次升级
						// Route 3 and the non-split case take their targets from TJV11.AU, which
						// overwrites v11_version after the read-out copy.
						TJV11.AU(v11_version);
						fill_current_version();
						check_soft_update();
					}
				} else {
					TJV11.AU(v11_version);
					fill_current_version();
					check_soft_update();
				}


				// 获取打印机SN号（业务信息）
				byte[] sn_buffer = new byte[20];
				str_printer_sn = null;
				// get_printer_sn returns the SN length and the text is cut to that many
				// characters. ERR_DEVICE_DATA_BLANK gets one retry; blank twice gives -2, any
				// other failure gives -3 with the code kept in sn_error.
				iret = WifiConnection.get_printer_sn(sn_buffer);
				if (iret > 0) {
					str_printer_sn = new String(sn_buffer);
					str_printer_sn = str_printer_sn.substring(0, iret);
				}else if (ErrorConst.ERR_DEVICE_DATA_BLANK == iret) {
					iret = WifiConnection.get_printer_sn(sn_buffer);
					if(iret > 0){
						str_printer_sn = new String(sn_buffer);
						str_printer_sn = str_printer_sn.substring(0, iret);
					}else if(ErrorConst.ERR_DEVICE_DATA_BLANK == iret){
						error_code = -2;
					}else{
						sn_error = iret;
						error_code = -3;
					}
				} else {
					sn_error = iret;
					error_code = -3;
				}
				
				AddLog("thread_init 获取SN " + new Date().getTime());
				// 获取打印机SN号（工厂信息）
				String str_factory_sn = "";

				// The factory SN reuses the 20-byte buffer; trim drops leading and trailing
				// characters up to U+0020, which includes zero bytes left in the buffer.
				iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_GET_FACTORY_SN);
				if (0 == iret) {
					iret = TJV11.CE(sn_buffer);
					if(iret == 0){
					str_factory_sn = new String(sn_buffer).trim();
					}else{
						if(ErrorConst.ERR_DEVICE_DATA_BLANK == iret){
							error_code = -4;
						}else{
							error_code = -5;
						}
					}
				}else{
					error_code = -6;
				}

				if (null == str_printer_sn) {
					str_printer_sn = "";
				}

				// When the two SNs differ, including when either one is empty, the factory SN is
				// written unless TJV11.GG() returns 1; a negative write result gives -7.
				if (0 != str_printer_sn.compareTo(str_factory_sn)) {
					if (TJV11.GG() != 1) {
						iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_SET_FACTORY_SN);
						if (iret < 0) {
							error_code = -7;
						}
					}
				}
				// Runs once the flags and targets are final, so getCode reflects this probe.
				setUpdateCode();
				AddLog("thread_init end " + new Date().getTime());
				if (handler_main != null) {
					m_msg = new Message();
					m_msg.arg1 = error_code;
					m_msg.arg2 = sn_error;
					m_msg.what = 107;
					handler_main.sendMessage(m_msg);
				}
			}
		}.start();
	};
	
	StringBuffer str = null;
	/**
	 * Builds four lines, each a label, the read-out version, an arrow and the target, such as a
	 * control line ending 0.1.7-->0.2.0.
	 */
	public void setUpdateCode(){
		
		
		str = new StringBuffer();

		String control = control_version[0]+"."+control_version[1]+"."+control_version[2];
		String control_read = read_out_control_version[0]+"."+read_out_control_version[1]+"."+read_out_control_version[2];
		str.append(STR_CONTROL_VERSION+control_read+STR_ARROW+control);
		str.append("\n");
		String initial = initial_version[0]+"."+initial_version[1]+"."+initial_version[2];
		String initial_read = read_out_initial_version[0]+"."+read_out_initial_version[1]+"."+read_out_initial_version[2];
		str.append(STR_INITIAL_VERSION+initial_read+STR_ARROW+initial);
		str.append("\n");
		String printer = printer_version[0]+"."+printer_version[1]+"."+printer_version[2];
		String printer_read = read_out_printer_version[0]+"."+read_out_printer_version[1]+"."+read_out_printer_version[2];
		str.append(STR_PRINTER_VERSION+printer_read+STR_ARROW+printer);
		str.append("\n");
		String firmware = firmware_version[0]+"."+firmware_version[1]+"."+firmware_version[2];
		String firmware_read = read_out_firmware_version[0]+"."+read_out_firmware_version[1]+"."+read_out_firmware_version[2];
		str.append(STR_FIRMWARE_VERSION+firmware_read+STR_ARROW+firmware);
	}

	/**
	 * Order is control, initial, printer, firmware; a new array each call, so changing it leaves
	 * the flags untouched.
	 */
	public boolean[] getUpdateBoolean(){
		return new boolean[]{b_control_update, b_initial_update, b_printer_update,b_firmware_update};
	};

	/**
	 * Indexes 0-3 give targets and 4-7 read-outs, each in the order control, initial, printer,
	 * firmware; any other index comes back as its own number in text, so 9 gives "9".
	 */
	public String getUpdateCode(int index){
		if(index == 0){
			return control_version[0]+"."+control_version[1]+"."+control_version[2];
		} else if (index == 1) {
			return initial_version[0]+"."+initial_version[1]+"."+initial_version[2];
		} else if(index == 2){
			return printer_version[0]+"."+printer_version[1]+"."+printer_version[2];
		}else if(index == 3){
			return firmware_version[0]+"."+firmware_version[1]+"."+firmware_version[2];
		}else if(index == 4){
			return read_out_control_version[0]+"."+read_out_control_version[1]+"."+read_out_control_version[2];
		}else if(index == 5){
			return read_out_initial_version[0]+"."+read_out_initial_version[1]+"."+read_out_initial_version[2];
		}else if(index == 6){
			return read_out_printer_version[0]+"."+read_out_printer_version[1]+"."+read_out_printer_version[2];
		}else if(index == 7){
			return read_out_firmware_version[0]+"."+read_out_firmware_version[1]+"."+read_out_firmware_version[2];
		}else{
			return index+"";
		}
	};

	/**
	 * Empty until setUpdateCode has run at the end of thread_init.
	 */
	public String getCode(){
		if(str != null){
			return str.toString();
		}else{
			return "";
		}
	}

	public void print_modify_bmp(boolean modify){
		PrintMethodV11.print_modify_bmp(modify);
	};

	public Bitmap getBmp_cam(){
		return bmp_cam;
	}
	
	public long getCamera_bmp_num(){
		return camera_bmp_num;
    }

	/**
	 * Crops the camera frame to the shear size at the camera position. A shear size larger than
	 * the frame is clamped and written back to JNIConstants, and an offset that would push the
	 * crop past the edge is reset to 0 in IPCamMethod: a 640x480 frame with shear width 800 and x
	 * 100 gives width 640 and x 0. On any exception the frame comes back uncropped.
	 */
	public Bitmap zoomBitmap(Bitmap bm) {
		try{
			int width = JNIConstants.CAMERE_shear_width;
			int height = JNIConstants.CAMERE_shear_height;
			int y_r = IPCamMethod.get_cam_y_position();
			int x_r = IPCamMethod.get_cam_x_position();
			if(width>bm.getWidth()){width=bm.getWidth();
				JNIConstants.CAMERE_shear_width = width;
			}
			if(height>bm.getHeight()){height=bm.getHeight();
				JNIConstants.CAMERE_shear_height = height;
			}
			if (y_r+height>bm.getHeight()) {
				IPCamMethod.set_cam_y_position(0);
				y_r = 0;
			}
			if (x_r+width>bm.getWidth()) {
				IPCamMethod.set_cam_x_position(0);
				x_r = 0;
			}

			bm = Bitmap.createBitmap(bm, x_r, y_r, width, height);
		}catch (Exception e){

		}
		return bm;
	}

	/**
	 * Returns the app's versionName, or an empty string when the package lookup throws.
	 */
	public String getVersion() {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	};

	/**
	 * Cleared from another thread to stop the waiting loops in print_replace_inkbox_new; volatile
	 * so the worker sees the change.
	 */
	public volatile boolean print_replace_inkbox_new_boolean = true;

	/**
	 * Posts 1145, authorizes, reads the paper count from TJV11.FN() and starts the transfer, then
	 * polls written pages once a second: 1150 while fewer than the count are written, 1149 once it
	 * is reached. A negative code, or a paper count of 0 or less, posts 1151 with that value in
	 * arg1.
	 */
	public void print_replace_inkbox(){
		new Thread(){
			public void run(){
				int iret = 0;
				handler_main.sendEmptyMessage(1145);
				iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				if(iret < 0){
					Message msg=new Message();
					msg.what=1151;
					msg.arg1=iret;
					handler_main.sendMessage(msg);
				}else{
					// 获得纸张数目
					int paper_count = TJV11.FN();
					if(paper_count <= 0){
						Message msg=new Message();
						msg.what=1151;
						msg.arg1=paper_count;
						handler_main.sendMessage(msg);
					}else{
						handler_main.sendEmptyMessage(1146);
						iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_TRANSFER);
						if(iret == 0){
							handler_main.sendEmptyMessage(1147);
							int write_now = 0;
							// The loop ends when write_now reaches paper_count or the transfer
							// fails. It polls once a second, and a result of 0 counts as
							// nothing written yet.
							while(true){
								SystemClock.sleep(1000);
								write_now = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_WROTE);
								if(write_now > 0){
									if(write_now >= paper_count){
										handler_main.sendEmptyMessage(1149);
										break;
									}else{
										handler_main.sendEmptyMessage(1150);
									}
								}else if(write_now < 0){
									Message msg=new Message();
									msg.what=1151;
									msg.arg1=write_now;
									handler_main.sendMessage(msg);
									break;
								}
							}
						}else{
							Message msg=new Message();
							msg.what=1151;
							msg.arg1=iret;
							handler_main.sendMessage(msg);
						}
					}
					
				}
			}
		}.start();
	};

	
/************************************************************************************************/
/*************************************** 通用函数接口 *****************************************/
/************************************************************************************************/
	public int getInt(String key,Context context){
		// Reads from the private preferences file named by TAG; a missing key gives 0, which the
		// print methods treat as unset.
		SharedPreferences sharedPreferences= context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	};

	public void set(String key, int value,Context context){
		SharedPreferences sharedPreferences =
				context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		// commit writes the change at once; its boolean result is not checked.
		editor.commit(); //提交数据到SharedPreferences对象中
	}
	/**
	 * An instance field initialised at construction, so it is set before getInt or set can run
	 * even though it is declared after them.
	 */
	public String TAG = "V11ARTPRONAIL";


/************************************************************************************************/
/****************************************** WiFi连接接口 ****************************************/
/************************************************************************************************/
	
	public void thread_set_ssid_key(final String str_ssid,
			final String str_key, final String str_access) {
		new Thread() {
			public void run() {
				int i_iret = 0;

				// An empty key is passed to TJV11.CJ as null; str_key itself must not be null
				// here.
				if (str_key.equals("")) {
					i_iret = TJV11.CJ(str_ssid, null, null, null, str_access);
				} else {
					i_iret = TJV11.CJ(str_ssid, str_key, null, null, str_access);
				}
				// The TJV11.CJ result is replaced; only this transfer decides between 1127 and
				// 1126.
				i_iret = WifiConnection
						.wifi_transfer(WifiConnection.WIFI_DATA_SET_WIFI_STATUS);
				if (0 == i_iret) {
					m_msg = new Message();
					m_msg.what = 1127;
					handler_main.sendMessage(m_msg);
				} else {
					m_msg = new Message();
					m_msg.what = 1126;
					m_msg.arg1 = i_iret;
					handler_main.sendMessage(m_msg);
				}
			}
		}.start();
	};

	/**
	 * Posts 3002; obj holds ssid and password joined by a tab only when the call returns a
	 * positive count and both lists exist with equal sizes, and stays null otherwise.
	 */
	public void thread_get_ap_info_list() {
		new Thread() {
			public void run() {
				Message m_msg = new Message();
				byte[] ssid = new byte[1280];
				byte[] pwd = new byte[1280];
				int iret = WifiConnection.get_ap_info_list(ssid, pwd);
				if (iret > 0) {
					List<String> ssidlist = WifiConnection.get_list_ap_info_ssid();
					List<String> pwdlist = WifiConnection.get_list_ap_info_pwd();
					if (ssidlist != null && pwdlist != null && ssidlist.size()==pwdlist.size()) {
						List<String> ssid_pwd = new ArrayList<String>();
						for (int i = 0; i < ssidlist.size(); i++) {
							ssid_pwd.add(ssidlist.get(i) + "\t" + pwdlist.get(i));
						}
						m_msg.obj = ssid_pwd;
					}
				}
				m_msg.what = 3002;
				handler_main.sendMessage(m_msg);
			}
		}.start();
	};

	/**
	 * Entries are split on a tab and added only when they have exactly two parts; an empty list
	 * sends nothing and posts no message. arg1 of 3000 carries set_ap_info_list's result.
	 */
	public void thread_set_ap_info_list(final List<String> list_ap_info) {
		new Thread() {
			public void run() {
				if (list_ap_info.size() > 0) {
					for (int i = 0; i < list_ap_info.size(); i++) {
						String s_info[] = list_ap_info.get(i).split("\t");
						if (s_info.length == 2) {
							WifiConnection.add_ap_info(s_info[0], s_info[1]);
						}
					}
					int i_iret = WifiConnection.set_ap_info_list();
					Message m_msg = new Message();
					m_msg.what = 3000;
					m_msg.arg1 = i_iret;
					handler_main.sendMessage(m_msg);
				}
			}
		}.start();
	};
	/**
	 * Deletes the app files selected by TJV11.FV() and posts 3001 with the result.
	 */
	public void thread_del_all_app_file() {
		new Thread() {
			public void run() {
				int i_iret = WifiConnection.del_app_file(TJV11.FV());
				Message m_msg = new Message();
				m_msg.what = 3001;
				m_msg.arg1 = i_iret;
				handler_main.sendMessage(m_msg);
			}
		}.start();
	};

	/**
	 * The three buffers hold tab-separated fields; entries are rebuilt as ssid, password and sign
	 * joined by tabs when the ssid and password counts match, and arg1 of 3003 carries the call's
	 * result even when obj stays null.
	 */
	public void get_around_ap_info() {
		new Thread() {
			public void run() {
				Message m_msg = new Message();
				byte[] ssid = new byte[1024];
				byte[] pwd = new byte[1024];
				byte[] sign = new byte[1280];
				int iret = WifiConnection.get_around_ap_info(ssid, pwd, sign);

				String s_SSID = new String(ssid);
				String s_PWD = new String(pwd);
				String s_SIGN = new String(sign);

				String[] ssidarray = s_SSID.split("\t");
				String[] pwdarray = s_PWD.split("\t");
				String[] signarray = s_SIGN.split("\t");

				if (ssidarray.length == pwdarray.length) {
					List<String> ssid_pwd = new ArrayList<String>();
					for (int i = 0; i < ssidarray.length; i++) {
						ssid_pwd.add(ssidarray[i] + "\t" + pwdarray[i] + "\t" + signarray[i]);
					}
					m_msg.obj = ssid_pwd;
				}

				m_msg.arg1 = iret;
				m_msg.what = 3003;
				handler_main.sendMessage(m_msg);
			}
		}.start();
	};

	public void thread_set_ap_to_connect(final String ssid, final String key) {
		new Thread() {
			public void run() {
				int iret = 0;
				String str_ssid = ssid;

				// isNumeric is true only when every character is at or above 128, so an SSID made
				// only of CJK characters is sent as 0x followed by the hex of its UTF-8 bytes,
				// while a mixed SSID such as "a中" goes as text; an empty SSID also becomes "0x".
				if (isNumeric(ssid)) {
					try {
						str_ssid = "0x"
								+ StringToBytes.bytesToHexString(ssid
										.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				iret = WifiConnection.set_ap_to_connect(str_ssid, null, null,
						null, key);
				// Any non-negative result posts 3004; a negative one posts 3005 with the code.
				if (iret >= 0) {
					handler_main.sendEmptyMessage(3004);
				} else {
					Message m_msg = new Message();
					m_msg.what = 3005;
					m_msg.arg1 = iret;
					handler_main.sendMessage(m_msg);
				}
			}
		}.start();
	};

	/**
	 * Scans from the last character and returns false at the first one below 128; an empty string
	 * returns true.
	 */
	public static boolean isNumeric(String str) {
		for (int i = str.length(); --i >= 0;) {
			int chr = str.charAt(i);
			if (chr < 128) {
				return false;
			}
		}
		return true;
	};

	/**
	 * Posts 3006 with get_apcli_connected_ssid(1)'s result in arg1 and the SSID from
	 * get_apcli_ssid in obj.
	 */
	public void thread_get_ap_ssid() {
		new Thread() {
			public void run() {
				Message m_msg = new Message();
				m_msg.arg1 = WifiConnection.get_apcli_connected_ssid(1);
				m_msg.obj = WifiConnection.get_apcli_ssid();
				m_msg.what = 3006;
				handler_main.sendMessage(m_msg);
			}
		}.start();
	};

	/**
	 * Formats the current time in the default time zone, with milliseconds after a bar character.
	 */
	public static String getStringDateSSS() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss|SSS");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	
	/**
	 * Picks version lists by CPU (5350 keys, otherwise 7688 keys) and by printer model, then sets
	 * a flag whenever the matching read-out string appears in its list; read-out control 0.1.5
	 * listed under enc_7688_control sets b_control_update. It never clears a flag, and an unknown
	 * model skips the printer list.
	 */
	private void chack_soft_update_error() {
		if (error_update != null) {
			List<String> list_control = null;
			List<String> list_initial = null;
			List<String> list_firmware = null;
			List<String> list_printer = null;

			if (is_CPU_5350()) {
				list_control = error_update.get("enc_5350_control");
				list_initial = error_update.get("enc_5350_initial");
				list_firmware = error_update.get("enc_5350_firmware");
			} else {
				list_control = error_update.get("enc_7688_control");
				list_initial = error_update.get("enc_7688_initial");
				list_firmware = error_update.get("enc_7688_firmware");
			}
			if (get_i_printer_type() == I_PRINTER_T1200) {
				list_printer = error_update.get("enc_T1200");
			} else if (get_i_printer_type() == I_PRINTER_T1300) {
				list_printer = error_update.get("enc_T1300");
			}
			String password = "";

			// control check
			password = read_out_control_version[0]+"."+read_out_control_version[1]+"."+read_out_control_version[2];
			if (null != list_control) {
				for (int i = 0; i < list_control.size(); i++) {
					if (password.equals(list_control.get(i))) {
						b_control_update = true;
					}
				}
			}

			// initial check
			password = read_out_initial_version[0]+"."+read_out_initial_version[1]+"."+read_out_initial_version[2];
			if (null != list_initial) {
				for (int i = 0; i < list_initial.size(); i++) {
					if (password.equals(list_initial.get(i))) {
						b_initial_update = true;
					}
				}
			}

			password = read_out_printer_version[0] + "." + read_out_printer_version[1] + "." + read_out_printer_version[2];
			if (list_printer != null) {
				for (int i = 0; i < list_printer.size(); i++) {
					if (password.equals(list_printer.get(i))) {
						b_printer_update = true;
					}
				}
			}

			password = read_out_firmware_version[0]+"."+read_out_firmware_version[1]+"."+read_out_firmware_version[2];
			if (null != list_firmware) {
				for (int i = 0; i < list_firmware.size(); i++) {
					if (password.equals(list_firmware.get(i))) {
						b_firmware_update = true;
					}
				}
			}
		}
	};

	/**
	 *判断打印机当前是否为空墨盒的状态
	 * @return 0 表示轴都没移动，打印机没有打印。大于0 表示打印机为空墨盒的状态。小于零，通讯故障
	 */
	private static int check_if_inkbox_out(){
		// A failed authorize returns its own code instead of the TJV11.BVT() result.
		int iret = 0;
		iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
		if(iret >= 0){
			return TJV11.BVT();
		}
		return iret;
	};

	/**
	 * Drives an ink-box swap: posts ERR_PRINT_START, authorizes, checks the paper count and starts
	 * the transfer, posting each failure code as what. Then it waits for the box to be taken out,
	 * waits for a new one, and counts down five seconds, starting over if the box is removed
	 * during the count. Finally TJV11.HO() is read, the transfer is sent again and 1149 carries
	 * that count.
	 */
	public void print_replace_inkbox_new(){
		print_replace_inkbox_new_boolean = true;
		new Thread(){
			public void run(){
				int iret = 0;
				handler_main.sendEmptyMessage(ErrorConst.ERR_PRINT_START);
				iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				if(iret < 0){
					handler_main.sendEmptyMessage(iret);
				}else{
					// 获得纸张数目
					iret = TJV11.FN();
					if(iret <= 0){
						handler_main.sendEmptyMessage(iret);
					}else{
						iret = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_TRANSFER);
						if(iret == 0){
							// wait until the ink box has been taken out
							while(print_replace_inkbox_new_boolean) {
								SystemClock.sleep(1000);
								if(check_if_inkbox_out() > 0){
									break;
								}
							}
							// With the box in place each second posts 3009 with 5, 4, 3, 2, 1 and
							// the do-while ends at 0. A removed box breaks out with countdown
							// still positive and the outer loop repeats; a negative status adds
							// one before the decrement, so that second does not count. Clearing
							// print_replace_inkbox_new_boolean leads to countdown 0, ending both
							// loops while the final steps still run.
							int countdown;
							do {
								if (print_replace_inkbox_new_boolean) {
									handler_main.sendEmptyMessage(3007);
								}
								// wait until a new ink box is in place
								while(print_replace_inkbox_new_boolean) {
									SystemClock.sleep(1000);
									if(check_if_inkbox_out() == 0){
										break;
									}
									// 3010 is posted for each poll that does not report 0.
									handler_main.sendEmptyMessage(3010);
								}
								if (print_replace_inkbox_new_boolean) {
									handler_main.sendEmptyMessage(3008);
								}
								// count down; start over if the ink box is taken out again
								countdown = 5;
								while(countdown > 0){
									SystemClock.sleep(1000);
									int status = check_if_inkbox_out();
									if(status > 0){
										break;
									}
									if(status == 0){
										Message message = new Message();
										message.what = 3009;
										message.arg1 = countdown;
										handler_main.sendMessage(message);
									}else{
										countdown++;
									}
									if (print_replace_inkbox_new_boolean) {
										countdown--;
									} else {
										countdown = -1;
									}
								}
								if(!print_replace_inkbox_new_boolean){
									countdown = 0;
								}
							} while(countdown > 0);
							int count = TJV11.HO();
							WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_TRANSFER);
							Message msg=new Message();
							msg.what= 1149;
							msg.arg1=count;
							handler_main.sendMessage(msg);
						}else{
							handler_main.sendEmptyMessage(iret);
						}
					}
				}
			}
		}.start();
	};
	
	/**
	 * Posts 123 with the TJV11.CJ result in arg1 and the result of sending the Wi-Fi status in
	 * arg2.
	 */
	public void thread_set_channel(final String channel, final String psw) {
		new Thread() {
			public void run() {
				Message m_msg = new Message();
				m_msg.what = 123;
				int iret = 0;
				iret = TJV11.CJ(null, null, channel, null, psw);
				m_msg.arg1 = iret;
				int iret2 = WifiConnection
						.wifi_transfer(WifiConnection.WIFI_DATA_SET_WIFI_STATUS);
				m_msg.arg2 = iret2;
				handler_main.sendMessage(m_msg);
			}
		}.start();
	};

	/**
	 * Reads a two-byte value through TJV11.IE; when the second byte is 0 only the first becomes
	 * the text, so {'6', 0} gives "6". A failed transfer posts "error" as 119.
	 */
	public void thread_get_channel() {
		new Thread() {
			public void run() {
				byte[] pwd = { 0, 0 };
				String str = "";
				int iret = 0;
				iret = WifiConnection
						.wifi_transfer(WifiConnection.WIFI_DATA_GET_WIFI_STATUS);
				if (0 == iret) {
					TJV11.IE(pwd);
					if (pwd[1] == 0) {
						byte[] s1 = new byte[1];
						s1[0] = pwd[0];
						str = new String(s1);
					} else
						str = new String(pwd);
				} else {
					str = "error";
				}
				Message msg = new Message();
				msg.what = 119;
				msg.obj = str;
				handler_main.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Same as thread_get_channel with the _NEW request and TJV11.IF, posting 122; a failed
	 * transfer posts an empty string instead of "error".
	 */
	public void thread_get_channel_new() {
		new Thread() {
			public void run() {
				byte[] pwd = { 0, 0 };
				String str = "";
				int iret = 0;
				iret = WifiConnection
						.wifi_transfer(WifiConnection.WIFI_DATA_GET_WIFI_STATUS_NEW);
				if (0 == iret) {
					TJV11.IF(pwd);
					if (pwd[1] == 0) {
						byte[] s1 = new byte[1];
						s1[0] = pwd[0];
						str = new String(s1);
					} else
						str = new String(pwd);
				}
				Message msg = new Message();
				msg.what = 122;
				msg.obj = str;
				handler_main.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * When get_device_data fails the buffer stays all zero, its hex starts with 00 and
	 * getPrintCount returns 0, which is posted as text in 3011.
	 */
	public void get_app_parameter(final int type) {
		new Thread() {
			@Override
			public void run() {
				WifiConnection
						.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				byte[] recvBuffer = new byte[1024];
				int iret = 0;
				iret = WifiConnection.get_device_data(type);
				if (0 == iret) {
					TJV11.ET(recvBuffer);
				}
				long oldPrint = getPrintCount(recvBuffer);
				Message msg = new Message();
				msg.what = 3011;
				msg.obj = oldPrint + "";
				handler_main.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Reads the record as hex: a first byte of 5A or A5 marks it valid, bytes 1-3 form a
	 * big-endian base, and each later hex pair adds the value from the table below, while any
	 * other pair such as FF adds 0. Any other first byte gives 0.
	 */
	public static long getPrintCount(byte[] recvBuffer){
		String str = parseByte2HexStr(recvBuffer);
		try {
			// Each call appends the hex record to a log file under the SD path; any failure there
			// is ignored.
			WriteTxt.writeTxtToFileADD(new Date().getTime()+":"+str+"\n", SurfaceViewPrint.getSDPath()+"/V11Nail/log","configreadcount.log");
		}catch (Exception e){

		}

		/*string.  0-7 表示防伪信息
		 * value  之后的每位，每2位为一个颗粒，解析方式：
		 *                          00 -->>8
		 *                          01 -->>7
		 *                          03 -->>6
		 *                          07 -->>5
		 *                          0F -->>4
		 *                          1F -->>3
		 *                          3F -->>2
		 *                          7F -->>1
		*       */
		long ct = 0;
		if (str.substring(0, 2).equals("5A") || str.substring(0, 2).equals("A5")) {
			// bytes 1-3: base count, big-endian
			for (int i = 1;i<4;i++){
				// Bytes 00 01 02 give ((0*256 + 0)*256 + 1)*256 + 2 = 258.
				ct = ct*256 + (0xff & recvBuffer[i]);
			}

			// Starts at hex index 8, which is byte 4, and steps two characters at a time; a record
			// 5A 00 00 05 followed by 00 7F FF ... counts 5 + 8 + 1 = 14.
			for (int i =8;i<str.length();){
				String ss = str.substring(i, i+2);
				long vv = 0;
				if (ss.equals("00")) {
					vv = 8;
				} else if (ss.equals("01")) {
					vv = 7;
				} else if (ss.equals("03")) {
					vv = 6;
				} else if (ss.equals("07")) {
					vv = 5;
				} else if (ss.equals("0F")) {
					vv = 4;
				} else if (ss.equals("1F")) {
					vv = 3;
				} else if (ss.equals("3F")) {
					vv = 2;
				} else if (ss.equals("7F")) {
					vv = 1;
				}
				ct+=vv;
				i = i+2;
			}

		}
		return ct;
	}

	/**
	 * Runs on the calling thread. Reads the record, counts it with getPrintCount and writes back
	 * the record built by setNewPrint_count: a 5A header stays 5A, A5 stays A5, anything else is
	 * rewritten as an empty 5A record with count 0. The bytes go to TJV11.EU and then
	 * set_device_data after a fresh authorize.
	 */
	public static void set_app_parameter(final int type) {
		WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
		byte[] recvBuffer = new byte[1024];
		int iret = 0;
		iret = WifiConnection.get_device_data(type);
		if (0 == iret) {
			TJV11.ET(recvBuffer);
		}
		String str = "";
		long add_ct = getPrintCount(recvBuffer);
		String str_intx16 = parseByte2HexStr(recvBuffer);
		if (str_intx16.substring(0, 2).equals("5A")){
			str = setNewPrint_count("5A",add_ct,recvBuffer);
		}else if (str_intx16.substring(0, 2).equals("A5")) {
			str = setNewPrint_count(add_ct, recvBuffer);
		}else {
			str = setNewPrint_count("5A",0,recvBuffer);
		}
		WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
		int[] iparameter = {0};
		iret = TJV11.EU(parseHexStr2Byte(str));
		iret = WifiConnection.set_device_data(type, iparameter);
	}

	private static String setOldPrint_count(long str_intx16, long add_ct){

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("5A");
		long hl = str_intx16 - add_ct;
		String xs = "000000";
		String hsstr = "000000";
		if (hl<0x3FC0){
			System.out.println("直接加一");
			hsstr = Long.toHexString(add_ct).toUpperCase();
			if (hsstr.length()<6) {
				for (int i= hsstr.length();i<6;i++) {
					hsstr = "0" + hsstr;
				}
				xs = hsstr;
			}
			stringBuffer.append(xs);
			//有余数
			hl = hl+1;
			for (int i = 0; i<(hl)/8; i++){
				stringBuffer.append("00");
			}
			String[] ys = {"FF","7F","3F","1F","0F","07","03","01"};
			for (int i = 0; i<8; i++){
				if (hl%8==i){
					stringBuffer.append(ys[i]);
				}
			}
			for (int i = stringBuffer.length(); i<2048; i++){
				stringBuffer.append("F");
			}
		}else {
			System.out.println("总数回归再加一");

			hsstr = Long.toHexString(str_intx16).toUpperCase();
			if (hsstr.length()<6){
				for (int i= hsstr.length();i<6;i++){
					hsstr = "0"+hsstr;
				}
				xs = hsstr;
			}
			stringBuffer.append(xs);
			for (int i = 8; i<2048; i++){
				if (i==8){
					stringBuffer.append("7");
				}else {
					stringBuffer.append("F");
				}
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Shorthand that always builds the A5 header.
	 */
	private static String setNewPrint_count(long add_ct, byte[] recvBuffer){
		return setNewPrint_count("A5",add_ct,recvBuffer);
	}

	/**
	 * Builds the print count record written back to the printer.
	 * @param type header, 5A or A5
	 */
	private static String setNewPrint_count(String type, long add_ct, byte[] recvBuffer){

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(type);

		String str_intx16 = parseByte2HexStr(recvBuffer);
		// s_d is the base from bytes 1-3, read as in getPrintCount; hl below is how far the
		// counted total add_ct runs past that base.
		long s_d = 0;
		for (int i = 1;i<4;i++){
			s_d = s_d*256 + (0xff & recvBuffer[i]);
		}
		String xs = "000000";
		String hsstr = "000000";
		// A count of 0 builds the header, base 000000 and one 7FFF group, padded with F to 2048
		// characters, which getPrintCount reads as 0 + 1 = 1.
		if (add_ct==0){
			stringBuffer.append("000000");
			stringBuffer.append("7FFF");
			for (int i = stringBuffer.length(); i<2048; i++){
				stringBuffer.append("F");
			}
		}else {

			long hl = add_ct - s_d;
			// The 2040 characters after the base hold 510 groups of four, and each 7FFF group adds
			// 1 in getPrintCount; while the total exceeds the base by less than 510 the base is
			// kept and one more group is marked.
			if (hl<510){
				System.out.println("直接加一");
				hsstr = Long.toHexString(s_d).toUpperCase();
				if (hsstr.length()<6) {
					for (int i= hsstr.length();i<6;i++) {
						hsstr = "0" + hsstr;
					}
					xs = hsstr;
				}
				stringBuffer.append(xs);

				// Callers here pass 1024-byte buffers, whose hex is 2048 characters, so this
				// branch copies the groups from index 8 on and turns only the first FFFF into
				// 7FFF. Header A5, base 000005, groups 7FFF 7FFF FFFF ... become 7FFF 7FFF 7FFF
				// FFFF ..., raising the count from 7 to 8.
				if (str_intx16.length()==2048){
				boolean is_ = true;
					for (int i = 8; i<=str_intx16.length(); ){
						if (i<str_intx16.length()-1) {
							if (str_intx16.substring(i, i + 4).equals("FFFF") && is_) {
								stringBuffer.append("7FFF");
								is_ = false;
							} else {
								stringBuffer.append(str_intx16.substring(i, i + 4));
							}
						}
						i = i+4;
					}
				}else {
					// For other lengths hl + 1 groups of 7FFF follow the base, then F padding up
					// to 2048 characters.
					for (int i = 0; i<hl+1; i++){
						stringBuffer.append("7FFF");
					}
					for (int i = stringBuffer.length(); i<2048; i++){
						stringBuffer.append("F");
					}
				}
			}else {
				System.out.println("总数回归再加一");

				// At 510 or more the total itself becomes the base and a single 7 starts the
				// groups, so getPrintCount reads add_ct + 1; a total of 600 becomes base 000258
				// followed by 7FFF and F padding, read as 601.
				hsstr = Long.toHexString(add_ct).toUpperCase();
				if (hsstr.length() < 6) {
					for (int i = hsstr.length(); i < 6; i++) {
						hsstr = "0" + hsstr;
					}
					xs = hsstr;
				}
				stringBuffer.append(xs);
				for (int i = 8; i < 2048; i++) {
					if (i==8){
						stringBuffer.append("7");
					}else {
						stringBuffer.append("F");
					}
				}
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Builds 5A, 000000 and 2040 F characters, a record getPrintCount reads as 0, authorizes and
	 * writes it through TJV11.EU and set_device_data; 3012 is posted without checking either
	 * result.
	 */
	public void clear_app_parameter(final int type) {
		new Thread() {
			@Override
			public void run() {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < 2048; i++) {
					if (i < 8) {
						if (i == 0) {
							buffer.append("5");
						}else if(i==1){
							buffer.append("A");
						} else {
							buffer.append("0");
						}
					}else {

						buffer.append("F");
					}
				}
				// 此处打印机内容被清空
				String str = buffer.toString();
				WifiConnection
						.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				int[] iparameter = {0};
				int iret = TJV11.EU(parseHexStr2Byte(str));
				iret = WifiConnection.set_device_data(type, iparameter);
				Message msg = new Message();
				msg.what = 3012;
				handler_main.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Two uppercase hex digits per byte, so a 1024-byte buffer gives 2048 characters and {0x5A,
	 * 0x0F} gives "5A0F".
	 */
	public static	String parseByte2HexStr(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < buf.length; i++) {
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	};
	/**
	 * Inverse of parseByte2HexStr: an empty string returns null, an odd final character is
	 * dropped, and a non-hex character throws NumberFormatException.
	 */
	public static byte[] parseHexStr2Byte(String hexStr) {
		if (hexStr.length() < 1)
			return null;
		byte[] result = new byte[hexStr.length()/2];
		for (int i = 0;i< hexStr.length()/2; i++) {
			int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
			int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	};
	/**
	 * Posts 121 with set_apcli_mode's result in arg1.
	 */
	public void thread_set_ap_mode(final int mode) {
		new Thread() {
			public void run() {
				int iret = WifiConnection.set_apcli_mode(mode);
				Message msg = new Message();
				msg.what = 121;
				msg.arg1 = iret;
				handler_main.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Posts 120 with get_apcli_mode's return value in arg1.
	 */
	public void thread_get_ap_mode() {
		new Thread() {
			public void run() {
				int iret = WifiConnection.get_apcli_mode();
				Message msg = new Message();
				msg.what = 120;
				msg.arg1 = iret;
				handler_main.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Cropped side-camera frame from the last process_side_cam run, written out by
	 * save_process_side_cam.
	 */
	private Bitmap process_side_cam_data;

	public void save_process_side_cam(String dir, String filename){// 存储 侧面摄像头的图片
		if (process_side_cam_data != null) {
			ImageUtil.saveBitmap(dir, filename, process_side_cam_data);
		}
	}

	/**
	 * Stops overlapping runs; the worker clears it when it finishes.
	 */
	boolean is_process_side_cam = false;
	/**
	 * Accepts the eight limit values only when the pairs [0],[1] to [6],[7] form an axis-aligned
	 * box with distinct left/right and top/bottom edges, crops the frame from 60 pixels above the
	 * top edge to the bottom, runs TJV11.NailTop and TJV11.HN on the crop, and reports the point
	 * from TJV11.HS(): 1156 when it is within range, otherwise 1157 with a code in arg1.
	 */
	public void process_side_cam(final Bitmap bmp_cam){
		if (!is_process_side_cam) {
			is_process_side_cam = true;
			new Thread() {
				public void run() {
					is_process_side_cam = true;
					int new_area_height = 0;
					int fanwei = 60;
					int area_eraser_width = 50;
					int limit_data[] = IPCamMethod.get_side_cam_limit();
					if (limit_data[1] == limit_data[3]
							&& limit_data[5] == limit_data[7]
							&& limit_data[0] == limit_data[4]
							&& limit_data[2] == limit_data[6]
							&& limit_data[0] != limit_data[2]
							&& limit_data[1] != limit_data[5]) {
						new_area_height = limit_data[1];

						// A top edge of 200 starts the crop at 140 with fanwei 60; a top edge of
						// 40 starts it at 0 and fanwei becomes 40, so the margin never reaches
						// above the frame.
						if (limit_data[1] > fanwei) {
							new_area_height = limit_data[1] - fanwei;
						} else {
							new_area_height = 0;
							fanwei = limit_data[1];
						}

						long start_time = System.currentTimeMillis();
						Bitmap area_eraser = Bitmap.createBitmap(bmp_cam,
								limit_data[0], new_area_height, limit_data[2] - limit_data[0], bmp_cam.getHeight() - new_area_height);

						int iw = area_eraser.getWidth();
						int ih = area_eraser.getHeight();

						int[] eraser = new int[iw * ih];
						area_eraser.getPixels(eraser, 0, iw, 0, 0, iw, ih);

						byte[] dp_y2 = new byte[iw * ih];
						process_side_cam_data = area_eraser;
						TJV11.NailTop(eraser, dp_y2, iw, ih, area_eraser_width);

						int result = TJV11.HN(area_eraser, dp_y2);
						if (result == 0) {
							int tempy = TJV11.HS();
							add_log("最高点为"+tempy);
							add_log("合理范围"+fanwei+"-"+(limit_data[5]-new_area_height));
							// tempy is measured in the crop, and arg2 adds new_area_height back;
							// with top 200 and bottom 400 the accepted range is 60 to 260, and
							// tempy 100 is posted as 240.
							if (tempy >= fanwei && tempy <= limit_data[5]- new_area_height) {
								Message msg = new Message();
								msg.what = 1156;//修改打印范围
								msg.arg2 = tempy + new_area_height;
								handler_main.sendMessage(msg);
							} else if (tempy == 0) {
								Message msg = new Message();
								msg.what = 1157;
								msg.arg1 = 0;
								msg.arg2 = tempy + new_area_height;
								handler_main.sendMessage(msg);
							} else if (tempy < fanwei) {
								Message msg = new Message();
								msg.what = 1157;
								msg.arg1 = -1;
								msg.arg2 = tempy + new_area_height;
								handler_main.sendMessage(msg);
							} else if (tempy > limit_data[5] - new_area_height) {
								Message msg = new Message();
								msg.what = 1157;
								msg.arg1 = 1;
								msg.arg2 = tempy + new_area_height;
								handler_main.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 1157;
								msg.arg1 = -2;
								msg.arg2 = tempy;
								handler_main.sendMessage(msg);
							}
						} else if (1 == (result & 1)) {
							add_log("识别出错" + result);
							Message msg = new Message();
							msg.what = 1157;
							msg.arg1 = -3;
							handler_main.sendMessage(msg);
						}
					} else {
						add_log("不合理数据2");
						Message msg = new Message();
						msg.what = 1157;
						msg.arg1 = -4;
						handler_main.sendMessage(msg);
					}
					is_process_side_cam = false;
				}
			}.start();
		}
	};

	private void add_log(String log){
	};

	/**
	 * Last display frame handed to TJV11.HYN, written out by save_process_top_cam.
	 */
	private Bitmap process_top_cam_data;

	public void save_process_top_cam(String dir, String filename){// 存储 顶面摄像头的图片
		if (process_top_cam_data != null) {
			ImageUtil.saveBitmap(dir, filename, process_top_cam_data);
		}
	}

	/**
	 * Runs TJV11.HYN on the current display frame at the shear size, which fills four edge values;
	 * a negative result posts 1159 with the code, edges 2 and 3 both zero post 1159 with 0, and
	 * otherwise a bitmap of width edge[2]-edge[0] and height edge[3]-edge[1] is filled by TJV11.IH
	 * and posted as 1158 with the left and top edges in arg1 and arg2.
	 */
	public void process_top_cam(){
		new Thread(){
			@Override
			public void run() {
				int iret = 0;
				Bitmap m_bmp_cam = null;
				int m_used_edge[] = new int[4];
				m_bmp_cam = IPCamMethod.get_display_bmp();
				process_top_cam_data = m_bmp_cam;
				iret = TJV11.HYN(m_bmp_cam,JNIConstants.CAMERE_shear_width,JNIConstants.CAMERE_shear_height,m_used_edge);
				if (iret < 0) {
					Message msg = new Message();
					msg.what = 1159;
					msg.arg1 = iret;
					handler_main.sendMessage(msg);
				}else if((m_used_edge[2] == 0) && (m_used_edge[3] == 0)){
					Message msg = new Message();
					msg.what = 1159;
					msg.arg1 = 0;
					handler_main.sendMessage(msg);
				}else{
					Bitmap bmp_return = Bitmap.createBitmap(m_used_edge[2] - m_used_edge[0] , m_used_edge[3] - m_used_edge[1], Bitmap.Config.ARGB_8888);
					TJV11.IH(bmp_return);
					Message msg = new Message();
					msg.what = 1158;
					msg.obj = bmp_return;
					msg.arg1 = m_used_edge[0];
					msg.arg2 = m_used_edge[1];
					handler_main.sendMessage(msg);
				}
			}
		}.start();
	};

}
