/*
 * Holds shared constants for the SDK and converts coordinates between an on-screen print preview
 * and a crop region of a 640x480 camera image. The preview size comes from the screen width
 * through getScreenWidth. The crop size and offset come from the mutable CAMERE_ fields and the
 * positions returned by IPCamMethod, so each conversion reads that shared state at call time. The
 * print_to_CAMERE_ and CAMERE_to_print_ methods scale by the same ratios in opposite directions,
 * and each truncates to int.
 */
package com.zalrevio.sdk.constans;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zalrevio.sdk.camera.IPCamMethod;

/**
 * 打印初始化常量类
 */
public class JNIConstants {
	
	/**
	 * Corner selectors numbered clockwise from top-left, 0 to 3, with Transparent as a fifth value
	 * outside that sequence.
	 */
	public static final int TOPLEFT 					= 0;
	public static final int TOPRIGHT					= 1;
	public static final int BOTTONRIGHT					= 2;
	public static final int BOTTONLEFT					= 3;
	public static final int Transparent                 = 4;
	
	//图片存储时的尺寸
	public static int CAMERE_get_width=640;
	/**
	 * These four sizes are static but not final, so assigning any of them changes every later
	 * conversion in this class.
	 */
	public static int CAMERE_get_height=480;
	/**
	 * Integer division makes this 213, not 213.33, and every width ratio below uses 213.
	 */
	public static int CAMERE_shear_width=640/3;
	public static int CAMERE_shear_height=284;
	
	
	//打印屏幕圖片的尺寸计算
	public static int print_width(Context mContext){
			// Two thirds of the screen width, e.g. 1080 gives 720; a result of 0 (screen width 0
			// or 1) falls back to 480, so the ratios below never divide by zero.
			int print_shear_width=JNIConstants.getScreenWidth(mContext)*2/3;
			if (print_shear_width==0) {
				print_shear_width=480;
			}
		  return print_shear_width;
		}
	public static int print_height(Context mContext){
			// Keeps a 3:4 width-to-height ratio: 720 gives 960, and the 480 fallback gives 640.
			int print_shear_height=print_width(mContext)*4/3;
			return print_shear_height;
		}
	//print_to_CAMERE尺寸
	public static int print_to_CAMERE_w(Context mContext,int shear_width){
		// Ratio of crop width to preview width, e.g. 213/720 ≈ 0.296, so 360 preview pixels become
		// 106 camera pixels after truncation.
		double a=((double)CAMERE_shear_width)/print_width(mContext);
		  return (int)(shear_width*a);
		}
	public static int print_to_CAMERE_h(Context mContext,int shear_height){
		// Same scaling vertically: 284/960 ≈ 0.296, so 480 preview pixels become 142 camera
		// pixels.
		double a=((double)CAMERE_shear_height)/print_height(mContext);
		  return (int)(shear_height*a);
		}
	public static int print_to_CAMERE_x(Context mContext,int shear_xpoint){
		// x0 = 640 − (IPCamMethod x position + 213); with a position of 100 it is 327, and a
		// preview x of 360 then maps to 327 + 106 = 433.
		int x0=CAMERE_get_width-(IPCamMethod.get_cam_x_position()+CAMERE_shear_width);
		return x0+print_to_CAMERE_w(mContext, shear_xpoint);
		}
	public static int print_to_CAMERE_y(Context mContext,int shear_ypoint){
		// Vertical counterpart: y0 = 480 − (IPCamMethod y position + 284), then the scaled preview
		// y is added.
		int y0=CAMERE_get_height-(IPCamMethod.get_cam_y_position()+CAMERE_shear_height);
		return y0+print_to_CAMERE_h(mContext, shear_ypoint);
		}
	//CAMERE_to_print尺寸
	public static int CAMERE_to_print_w(Context mContext,int shear_width){
		// Inverse of print_to_CAMERE_w: dividing by the same ratio turns 106 back into 358, not
		// 360, so a round trip can lose pixels to truncation.
		double a=(double)CAMERE_shear_width/(double)print_width(mContext);
		
		 return (int)(shear_width/a);
		}
	public static int CAMERE_to_print_h(Context mContext,int shear_height){
		// Vertical inverse, e.g. 142 divided by 284/960 gives 480.
		double a=(double)CAMERE_shear_height/(double)print_height(mContext);
		  return (int)(shear_height/a);
		}
	public static int CAMERE_to_print_x(Context mContext,int shear_width,int cutWidth){
		int x0=CAMERE_get_width-(IPCamMethod.get_cam_x_position()+CAMERE_shear_width);
		// Removes the same x0 offset that print_to_CAMERE_x adds, before scaling back to preview
		// units.
		int shear_xpoint=shear_width-x0;
		// Subtracting half of cutWidth, scaled, centres a cutWidth-wide box on the point: 433 with
		// x0 327 and cutWidth 60 gives 358 − 101 = 257.
		return CAMERE_to_print_w(mContext, shear_xpoint)-CAMERE_to_print_w(mContext, cutWidth/2);
		}
	public static int CAMERE_to_print_y(Context mContext,int shear_height,int cutHeight){
		int y0=CAMERE_get_height-(IPCamMethod.get_cam_y_position()+CAMERE_shear_height);
		int shear_ypoint=shear_height-y0;
		// Same centring vertically; cutHeight is halved before scaling, so odd heights round down
		// first.
		return CAMERE_to_print_h(mContext, shear_ypoint)-CAMERE_to_print_h(mContext, cutHeight/2);
		}
	
	/**
	 * Each of these string constants holds its own name as its value.
	 */
	public static final String enc_5350_control="enc_5350_control";
	public static final String enc_5350_firmware="enc_5350_firmware";
	public static final String enc_5350_initial="enc_5350_initial";
	public static final String enc_7688_control="enc_7688_control";
	public static final String enc_7688_firmware="enc_7688_firmware";
	public static final String enc_7688_initial="enc_7688_initial";
	public static final String enc_T1200="enc_T1200";
	public static final String enc_T1300="enc_T1300";

	/**
	 * Unlike the codes below, this string is not final, nor are INKBOXTEST, INKBOXTYPE and
	 * COLOR_DEPTH, so any code can reassign them.
	 */
	public static String PP_OR_PG="PP_OR_PG";
	/**
	 * All int codes in this class are distinct, in bands 100–124, 1110–1163, 2000–2008 and
	 * 3000–3014; a new code must avoid existing values, since equal values cannot be told apart.
	 */
	public static final int HTTP_CONN_FIALED                 =1152;
	public static final int PING_SUCCESS          =1153;
	public static final int PING_ERROR          =1154;
	public static final int OPEN_CAMERA_data_error                 =1155;
	public static final int SIDE_CAMERA_RECOGNITION                 =1156;
	public static final int SIDE_CAMERA_RECOGNITION_error                 =1157;
	public static final int TOP_CAMERA_RECOGNITION                 =1158;
	public static final int TOP_CAMERA_RECOGNITION_error                 =1159;
	public static final int NOT_SELE_PRINTBMP                 =1160;
	public static final int OPEN_TOP_CAMERA_SUCCESS                 =1161;
	public static final int OPEN_SIDE_CAMERA_SUCCESS                 =1162;
	public static final int CAMERA_OTHER_OPEN               =1163;
	public static final int NEED_FOR_UPDATE             =1132;
	public static final int UPDATE_OUT             =1133;
	public static final int NOT_UPDATE             =1134;
	public static final int PRINT_CHECK_NOT_INTBOX             =1135;//墨盒检测失败
	public static final int PRINT_INTBOX_DONE             =1136;//墨盒 检查完成
	public static final int GET_printer_sn             =1137;
	public static final int GET_printer_sn_EPRRO             =1138;
	public static final int GET_printer_sn_SUCCESS             =1139;
	/**
	 * printer_apply_EPRRO (1140) sits below printer_apply (1141), so numbers here do not follow
	 * declaration order.
	 */
	public static final int printer_apply             =1141;
	public static final int printer_apply_EPRRO             =1140;
	public static final int test             =1142;
	public static final int HTTP_LINE_EORROR             =1143;
	public static final int LINE_TIME_OUT             =1144;
	
	
	
	public static final int INK_OUT_START             =1145;
	public static final int INK_OUT_GENERATE_DONE             =1146;
	public static final int INK_OUT_TRANSFER_DONE             =1147;
	public static final int INK_OUT_PRINT_WROTE             =1148;
	public static final int INK_OUT_DONE             =1149;
	public static final int INK_OUT_PER_DONE             =1150;
	public static final int INK_OUT_ERROR             =1151;
	
	
	public static final int BBGD                     =112;//版本更新
	public static final int INITERROR                     =2006;
	public static final int OPEN_PRINT                     =2000;   //打开打印指令
	public static final int CLOSE_PRINT                     =2001;  //关闭打印指令
	public static final int PRINTTING                     =2002;   //打印机正在打印
	public static final int SELETE_PHONO                     =2003;   //打印拍摄
	public static final int POST_JIAOZHUN                     =2004;  //校准
	public static final int UPDATE                     =2005;  //更新提示
	public static final int UPdataDataCheck                     =2007;  //升级前检测
	public static final int SDSQ                     =114;//申请SD卡读写权限开始申请
	public static final int JZSJYWT                     =115;//校准时检测到墨水不足
	public static final int PrintMultiNailDataGenerate_ERROR                     =117;//打印指令异常
	public static final int INK_OUT                     =2008;//退墨
	
	public static final int WIFI_DATA_PRINTER_AUTHORIZE_ERROR                     =116;//打印指令异常
	public static final int WIFI_DATA_PRINT_WROTE_ERROR                     =118;//打印指令传入异常
	public static final int GET_WIFI_CHANNEL                     =119;//获取wifi信道
	public static final int GET_APCLI_MODE                     =120;//获取wifi连接模式
	public static final int SET_APCLI_MODE                     =121;//设置wifi连接模式
	public static final int GET_WIFI_CHANNEL_TO_Loacl                     =122;//获取wifi信道-> 前端
	public static final int SET_WIFI_CHANNEL                     =123;//设置wifi信道
	/**
	 * The I_MSG_ codes below run consecutively from 100 to 111.
	 */
	public static final int I_MSG_INITIAL_START                     =100;
	public static final int I_MSG_ADD_LOG                     =101;
	public static final int I_MSG_REFRESH_LOG                     =102;
	public static final int I_MSG_REFRESH_VERSION                     =103;
	public static final int I_MSG_REFRESH_CAM                     =104;
	public static final int I_MSG_REFRESH_CAM_Top                     =105;
	public static final int I_MSG_REFRESH_CAM_Side                     =106;
	public static final int I_MSG_INITIAL_DONE                     =107;
	public static final int I_MSG_ENABLE_OPERATION                     =108;
	public static final int I_MSG_IPCAM_SHUT                     =109;
	public static final int I_MSG_PRINT                     =110;
	public static final int I_MSG_PRINT_INFINITY                     =111;//不停机模式
	public static final int I_MSG_INKBOX_OUT             =3007;//某个墨盒已全部拔出
	public static final int I_MSG_INKBOX_IN             =3008;//某个墨盒已全部装上
	public static final int I_MSG_INKBOX_ABOUT_TO_RESET             =3009;//某个墨盒即将需要更换
	public static final int I_MSG_INKBOX_ABOUT_TO             =3010;//某个墨盒即将需要更换
	public static final int READ_PRINT_COUNT             =3011;
	public static final int WRITE_PRINT_COUNT            =3012;
	public static final int BEING_UPDATED               =124;	
	
	public static String INKBOXTEST="ink_box_test";
	public static String INKBOXTYPE="inbox_type";
	public static String COLOR_DEPTH="color_depth";
	
	/**
	 * From 1110 to 1130 the codes come in triples ending _STATE or _DATA, then _EORRO or _EPRRO,
	 * then _SUCCESS.
	 */
	public static final int INITIAL_STATE                     =1110;
	public static final int INITIAL_EPRRO                     =1111;
	public static final int INITIAL_SUCCESS                     =1112;
	public static final int OPEN_CAMERA_STATE                     =1113;
	public static final int OPEN_CAMERA_EORRO                     =1114;
	public static final int OPEN_CAMERA_SUCCESS                     =1115;
	public static final int PRINT_STATE                     =1116;
	public static final int PRINT_EORRO                     =1117;
	public static final int PRINT_SUCCESS                     =1118;
	public static final int CLOSE_CAMERA_STATE                     =1119;
	public static final int CLOSE_CAMERA_EORRO                     =1120;
	public static final int CLOSE_CAMERA_SUCCESS                     =1121;
	public static final int GET_CAMERA_DATA                     =1122;
	public static final int GET_CAMERA_EORRO                     =1123;
	public static final int GET_CAMERA_SUCCESS                     =1124;
	public static final int SET_CAMERA_DATA                     =1125;
	public static final int SET_CAMERA_EORRO                     =1126;
	public static final int SET_CAMERA_SUCCESS                     =1127;
	public static final int GET_INK_BOX_DATA                     =1128;
	public static final int GET_INK_BOX_EORRO                     =1129;
	public static final int GET_INK_BOX_SUCCESS                     =1130;
	public static final int NOW_CHACK_FOR_UPDATE            =1131;
	
	
	public static final int get_ap_info_list                     =3002;   
	public static final int get_around_ap_info                     =3003;
	public static final int set_ap_to_connect_DONE                     =3004; 
	public static final int set_ap_to_connect_FAILED                     =3005; 
	public static final int set_get_ap_ssid                     =3006;//设置-获取ssid  
	public static final int set_ap_info_list                     =3000;//设置-获取wifi设置信息  
	public static final int set_ap_info_del_all_list                     =3001;//设置-获取wifi清空已设置的wifi清单
	public static final int HTTP_CONN_FIALED_findKey                 =3013;
	public static final int HTTP_CONN_FIALED_apply                 =3014;
	
	public static int getScreenWidth(Context mContext){
        // Needs a non-null Context and reads the default display's metrics on every call, so
        // print_width and each conversion above recompute from it each time.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    
}
