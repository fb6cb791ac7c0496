/*
 * Shows the printer's camera feed in a SurfaceView, overlays a print rectangle the user can adjust
 * and a preview of the image to be printed, and drives printer operations through a PrintFactory.
 * Most operations install a fresh Handler with printF.change_Handler and then start a PrintFactory
 * thread; the printer side posts numeric message codes back, and the handler turns them into calls
 * on the callback interface the caller registered. Many operations begin with thread_shut_ipcam
 * and continue only when message 1121 arrives, so the camera is shut before flash writes, test
 * prints and real prints. The rectangle lives in view pixels in print_x, print_y, print_with and
 * print_height; touch and setters edit it, RestrictedPrintArea clamps it, and dividing by ratio
 * times the crop-to-print-width factor turns it into printer units. initData must run before any
 * method that touches printF, and the 60 ms CountDownTimer it starts repaints the surface through
 * draw().
 */
package com.zalrevio.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalrevio.sdk.camera.IPCamMethod;
import com.zalrevio.sdk.constans.JNIConstants;
import com.zalrevio.sdk.factory.ImageUtil;
import com.zalrevio.sdk.factory.PrintFactory;
import com.zalrevio.sdk.factory.RSAHelper;
import com.zalrevio.sdk.factory.SPfactory;
import com.zalrevio.sdk.factory.WifiAdmin;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.general.WifiConnection;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintInkBoxReplaceInterface;
import com.zalrevio.sdk.interfaces.PrintLineWiFiInterface;
import com.zalrevio.sdk.interfaces.PrintSettingInterface;
import com.zalrevio.sdk.interfaces.PrintTouchEventInterface;
import com.zalrevio.sdk.interfaces.PrintUpdataInterface;
import com.zalrevio.sdk.interfaces.RecognitionInterface;
import com.zalrevio.sdk.print.PrintMethodV11;
import com.zalrevio.v11.bean.FirmareControlBean;
import com.selvavio.general.general.TJV11;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The view paints only through its SurfaceHolder from draw() and does not override onDraw, so
 * nothing appears until initData starts the repaint timer.
 */
public class SurfaceViewPrint  extends SurfaceView {
	private static final String TAG = "SurfaceView";
	/**
	 * Holder taken in initView(); draw() locks its canvas and posts it back on each timer tick.
	 */
	private SurfaceHolder mHolder;
	private Canvas mCanvas;
	/**
	 * Repaint timer created and started by initData; onDetachedFromWindow cancels it and
	 * MyCount.onFinish sets it back to null.
	 */
	private MyCount countT;
	/**
	 * Background frame painted by draw() and scaled by ratio. It holds either a frame already
	 * zoomed and turned 180 degrees, or a black bitmap of CAMERE_shear_width by
	 * CAMERE_shear_height that is put in place when the camera opens or shuts.
	 */
	private Bitmap cameva_bmp;  						//mjpg图片
	/**
	 * Latest unconverted top-camera frame from the 104 path; message 0 of handler_cameva_bmp_zoom
	 * zooms and rotates it into cameva_bmp.
	 */
	private Bitmap cameva_bmp_not_zoom;	  				//原mjpg图片
	/**
	 * Preview drawn inside the print rectangle; null means no preview. The setters store it turned
	 * 180 degrees, matching the rotated camera frame.
	 */
	private Bitmap printBmp;  							//打印图片
	/**
	 * Recognition result from process_top_cam. While it is non-null, draw() skips the dashed
	 * rectangle and blends this bitmap into the preview.
	 */
	private Bitmap distinguish_nail_bmp;
	/**
	 * Newest side-camera frame; draw() never paints it, and callers read it through
	 * get_cameva_side_bmp.
	 */
	private Bitmap cameva_side_bmp; 

	/**
	 * Files directory path shared by all instances. initView(String,String,String) fills it in,
	 * and getSDPath() hands it out as the root for saved snapshots.
	 */
	public static String getFilesDir="";
	public static int printCount;

	/**
	 * Scratch matrix that draw() rebuilds for both the frame transform and the preview transform.
	 */
	private Matrix matrix;
	/**
	 * View pixels per camera-crop pixel: camera_with divided by CAMERE_shear_width, refreshed in
	 * onMeasure, draw, RestrictedPrintArea and setPrint_whxy(). A 600 px wide view over a 400 px
	 * crop gives 1.5. It is 0 until the first of these runs.
	 */
	private float ratio;

	/**
	 * Picture type codes read from TJV11 in initData. All three are 0 before that, so the type
	 * checks in setBMPPath and DaYinCMY compare against 0 until initData runs.
	 */
	public int PICTURE_PHOTO; 				//BMP文件类型：原图/抠图
	public int PICTURE_DIT;				 	//BMP文件类型：生成图
	public int PICTURE_OFFICIAL; 			//BMP文件类型：官方BMP
	/**
	 * Alpha from 0 to 255 for the preview bitmap; Transparent(int) ignores values outside that
	 * range.
	 */
	public int Transparent;
	/**
	 * Mirror step from 0 to 3, cycled by set_mirroring_type and passed to thread_print_cmy with
	 * every print so that the printed image matches the flipped preview.
	 */
	private int mirroring_type;
	
	/**
	 * Raw ink box code as PrintMethodV11 uses it. It is read from the printer after the flash read
	 * in PrintInit, or set by SaveInkSele and SaveInkSeleData.
	 */
	private int ink_sele;

	/**
	 * Service base URL with a trailing slash; common_findKey and printer_apply append their
	 * request paths to it.
	 */
	private String HttpHead;
	/**
	 * Identifier in the form com.<name>.v11; isOpenPrint compares its second dot-separated part
	 * with the prefix of the Wi-Fi SSID.
	 */
	private String soid = "";
	/**
	 * Extra SSID prefixes that isOpenPrint accepts: either the word all or a comma-separated list.
	 */
	private String soid_more = "";
	private int bug_position = 0;
	/**
	 * Counts the 1121 messages seen by the current PrintStart_CMY handler so that the ink box
	 * check starts only on the first one; PrintStart_CMY resets it to 0.
	 */
	private int CLOSE_CAMERA_SUCCESS_num = 0;

	/**
	 * Gate for the frame conversion threads. It is false while a worker runs, and handleMessage
	 * drops any message that arrives then, so conversions do not queue up.
	 */
	private boolean is_cameva_bmp_zoom_Complete = true;
	/**
	 * Latest JPEG bytes taken from a 105/106 message. Workers decode whatever is stored here when
	 * they start, and SideRecognition writes to it as well.
	 */
	private byte[] frameData = null;
	/**
	 * Converts camera data off the main thread. what 0 re-zooms cameva_bmp_not_zoom, what 1
	 * decodes a top-camera JPEG into cameva_bmp, and what 2 decodes a side-camera JPEG into
	 * cameva_side_bmp.
	 */
	Handler handler_cameva_bmp_zoom = new Handler() {             //计算显示的bmp
		public void handleMessage(android.os.Message msg) {
			int tpye = msg.what;
			if(is_cameva_bmp_zoom_Complete) {
				try {
					// The cast sits in a try, so a message whose obj is not a byte array leaves
					// the previous frameData in place. A message with a null obj, which is what
					// what 0 sends, sets it to null.
					frameData = (byte[])msg.obj;
				}catch (Exception e) { }
				new Thread(new Runnable() {
					@Override
					public void run() {
						is_cameva_bmp_zoom_Complete = false;
						if(tpye==0) { //========================= 显示图片-不压缩===============================
							if (cameva_bmp_not_zoom != null) {
								// Zoomed through printF and then turned 180 degrees. rotateBitmap
								// recycles its input when it makes a new bitmap, and here that
								// input is what printF.zoomBitmap returned.
								cameva_bmp = rotateBitmap(printF.zoomBitmap(cameva_bmp_not_zoom),180);
							}
						}else if(tpye==1) { //========================= 显示图片 顶部===============================
							if (frameData != null) {
								// IPCamMethod prepares the display bitmap from the decoded frame
								// and get_display_bmp fetches the result. The flag is false here
								// and true in the side-camera branch.
								IPCamMethod.fix_display_bmp_new(BitmapFactory.decodeStream(new ByteArrayInputStream(frameData)),false);
								Bitmap bmp_new = IPCamMethod.get_display_bmp();
								if(bmp_new!=null) {
									cameva_bmp = rotateBitmap(printF.zoomBitmap(bmp_new),180);
									// A frame whose size differs from the recorded one means the
									// camera resolution changed. The new size is stored both here
									// and in JNIConstants, and the print rectangle is zeroed,
									// which also makes onTouchEvent stop reacting. 1115 is then
									// sent again so the caller can lay out a new rectangle.
									if(CAMERE_get_width != bmp_new.getWidth() || CAMERE_get_height != bmp_new.getHeight()) {
										writeTxtToFile("摄像头实际数据与记录的数据不一致");
										CAMERE_get_width = JNIConstants.CAMERE_get_width = bmp_new.getWidth();
										CAMERE_get_height = JNIConstants.CAMERE_get_height = bmp_new.getHeight();
										print_with = 0;
										print_height = 0;
										print_x = 0;
										print_y = 0;
										if (interfaces != null) {
											interfaces.OpenCamera(1115,"打开摄像头成功");
										}
									}
								}
							}
						}else if(tpye==2) { //========================= 显示图片 侧面===============================
							if (frameData != null) {
								IPCamMethod.fix_display_bmp_new(BitmapFactory.decodeStream(new ByteArrayInputStream(frameData)),true);
								Bitmap bmp_new = IPCamMethod.get_display_bmp();
								if(bmp_new!=null) {
									cameva_side_bmp = bmp_new;
								}
							}
						}
						// Set back only after the conversion finishes, so the next message is
						// accepted once this frame is done.
						is_cameva_bmp_zoom_Complete = true;
					}
				}).start();
			}
		}
	};

	/**
	 * Print rectangle in view pixels, as top-left corner plus size. A zero in any of the four
	 * disables onTouchEvent and makes SaveCalibration refuse to save. DaYinCMY and SaveCalibration
	 * divide these values by ratio times ratio2 to get printer units.
	 */
	private int print_with=0;		//打印图片的尺寸
	private int print_height=0;
	private int print_x=0;			//打印图片的位置
	private int print_y=0;

	/**
	 * View size that onMeasure fixes to 3:4; it stays 100 by 100 until the first measure pass.
	 */
	int camera_with=100;		//摄像头图片尺寸
	int camera_height=100;
	/**
	 * Raw frame size last seen; each incoming frame is compared with it to detect a resolution
	 * change.
	 */
	private int CAMERE_get_width;
	private int CAMERE_get_height;
	int get_read_flash_num;
 
	/**
	 * Per-chip update flags. printF.getUpdateBoolean() replaces them once the flash read in
	 * PrintInit succeeds, and getPrinterUpdate returns this array itself.
	 */
	private boolean[] printer_update = new boolean[4];

	/**
	 * Generation number of the current OpenCamera handler, passed to change_Handler along with it.
	 * The 1163 branch reports only when msg.arg2 equals this value, so a 1163 carrying an older
	 * number is dropped.
	 */
	int handler_main_num=0;

	/**
	 * Set when the camera reports 1115 and cleared on 1121 and before prints; 104 frames are
	 * fetched only while it is true.
	 */
	private boolean isShowCameraData = false;        // 只有当打开摄像头后才的数据才可以进行显示
	/**
	 * Last progress value computed by the PrintStart_CMY handler: 1, 10 or 20 for the fixed
	 * stages, or 30 to 100 during the transfer.
	 */
	public  int i_print_percentage = 0;              // 当前打印进度

	/**
	 * Callback sinks for handler results. interfaces comes from initData and the others come from
	 * the setters below.
	 */
	private RecognitionInterface interfaces_Recognition= null;  //识别接口
	private PrintCallBackInterface interfaces= null;  //打印机事件接口
	private PrintLineWiFiInterface interfaces_wifi= null;  //打印机WIFI接口
	private PrintSettingInterface interfaces_set= null;
	private PrintTouchEventInterface interfaces_Touch= null;
	private PrintUpdataInterface interfaces_updata= null;
	private PrintInkBoxReplaceInterface interfaces_inkbox= null;

	private Handler handler_main;
	/**
	 * Printer controller created in initData. Each operation hands it a new handler through
	 * change_Handler before starting its work.
	 */
	private PrintFactory printF;
	/**
	 * Serial number read from printF after message 107 or 1124; getPrinterSn turns null into an
	 * empty string.
	 */
	private String str_printer_sn; // 获得的打印机ID
	/**
	 * Firmware version strings for eight chips, filled from printF.getUpdateCode(0) to
	 * getUpdateCode(7) on message 107.
	 */
	private String[] printer_code = new String[8];    // 各个芯片的固件版本号

	/**
	 * Distance in pixels between the two pointers at the last pinch step; the next move resizes
	 * the box by the change in this distance.
	 */
	private int Hypotenuse;  //两指间距
	/**
	 * Where the last touch began relative to the rectangle: 5 is inside (move), 1 to 4 and 6 to 9
	 * are the grid cells around it, and 10 is a two-finger pinch. draw() highlights edges
	 * according to this value, and the touch callback receives it.
	 */
	private int TouchEventType;  //当前触摸点所在位置
	public static final int TOPLEFT=0;	//左上
	public static final int TOPRIGHT=1;	//右上
	public static final int BOTTONRIGHT=2;	//右下
	public static final int BOTTONLEFT=3;	//左下
	/**
	 * Frames accepted by SideRecognition; the tenth one triggers the ready callback.
	 */
	private int CameraFrameNumber = 0;      //摄像头帧数

	/**
	 * Previous pointer position. Each ACTION_MOVE applies the delta from it and then stores the
	 * new position.
	 */
	private int eventX;
	private int eventY;
	/**
	 * Width over height, captured on ACTION_DOWN. Corner drags and pinches rebuild one side from
	 * the other with it, so the box keeps its aspect ratio.
	 */
	float wh_r = 1.0f;

	/**
	 * Static, so other classes can see whether a frame fetch is in progress.
	 */
	public static boolean getisOperationCameraData(){
		return isOperationCameraData;
	}
	/**
	 * Cleared while a worker thread fetches a 104 frame and set again when it finishes; 104
	 * messages that arrive while it is false are skipped.
	 */
	private static boolean isOperationCameraData = false;		//true 只有当 该值为true的时候才可以 刷新值	
	private Context context;
	/**
	 * Every constructor runs initView() before context is assigned; initView() does not read
	 * context.
	 */
	public SurfaceViewPrint(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		this.context = context;
	}
	public SurfaceViewPrint(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		this.context = context;
	}
	public SurfaceViewPrint(Context context) {
		super(context);
		initView();
		this.context = context;
	}

	public Bitmap get_distinguish_nail_bmp(){
		return distinguish_nail_bmp;
	}
	public void set_distinguish_nail_bmp(Bitmap bmp){
		distinguish_nail_bmp = bmp;
	}
	/**
	 * Stops the repaint timer started by initData, so draw() stops running once the view leaves
	 * the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		countT.cancel();
	}

	public Bitmap get_cameva_side_bmp(){
		return cameva_side_bmp;
	}
	public Bitmap get_cameva_top_bmp(){
		return cameva_bmp;
	}

	/**
	 * Clearing the recognition bitmap brings back the dashed rectangle and the unblended preview
	 * in draw().
	 */
	public void CancelDistinguishNail(){
		distinguish_nail_bmp = null;
	}
	public Bitmap getDistinguishNail(){
		return distinguish_nail_bmp;
	}

	/**
	 * Defaults that stay in use until initView(String,String,String) replaces them.
	 */
	private void initView() {
		mHolder = getHolder();
		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);  //设置 当前屏幕 keep
		soid = "com.zalrevio.v11";
		HttpHead = "https://shop.example/";
		writeTxtToFile("initView");
	}
	/**
	 * Needs context, so it must be called after construction. A soid that already contains both
	 * com. and .v11 is kept as it is; any other soid is wrapped, so abc becomes com.abc.v11. It
	 * also restores the MJPEG frame read position saved in SPfactory under readMjpegFramePosition.
	 */
	public void initView(String baseURL,String soid,String soid_more){
		getFilesDir= context.getFilesDir().getPath();
		HttpHead = baseURL+"/";
		if(soid.indexOf("com.")!=-1 && soid.indexOf(".v11")!=-1) {
			this.soid = soid;
		}else {
			this.soid= "com."+soid+".v11";
		}
		this.soid_more=soid_more;
		writeTxtToFile("initView");
		WifiConnection.setReadMjpegFramePosition(SPfactory.getInt("readMjpegFramePosition",context));
	}
	public void initSoidType(String soid_type,String net_code){
		TJV11.ZY(soid_type.getBytes());
	}

	/**
	 * Four ink box codes read from TJV11 when the view is built. get_ink_sele maps them to 1 to 4
	 * and SaveInkSele maps 1 to 4 back, with 3 standing for inkCodeSmallAlt and 4 for
	 * inkCodeSmall.
	 */
	private int inkCodeLarge = TJV11.DJ();
	private int inkCodeLargeAlt = TJV11.DK();
	private int inkCodeSmall = TJV11.DN();
	private int inkCodeSmallAlt = TJV11.DM();

	//识别接口***************************************************************************************************
	public void setRecognitionInterface(RecognitionInterface interfaces){
		this.interfaces_Recognition = interfaces;
	}
	public void setPrintLineWiFiInterface(PrintLineWiFiInterface interfaces){  //打印机WIFI接口
		this.interfaces_wifi = interfaces;
	}
	public void setPrintSettingInterface(PrintSettingInterface interfaces){  //打印机设置接口
		this.interfaces_set = interfaces;
	}
	public void setPrintUpdataInterface(PrintUpdataInterface interfaces){  //打印机升级接口
		this.interfaces_updata = interfaces;
	}
	public void setPrintInkBoxReplaceInterface(PrintInkBoxReplaceInterface interfaces){  //打印机墨盒替换接口
		this.interfaces_inkbox = interfaces;
	}
	public void setPrintTouchEventInterface(PrintTouchEventInterface interfaces){  //打印机触摸打印区域事件接口
		this.interfaces_Touch = interfaces;
	}
	/**
	 *
	 * @param context            上下文
	 * @param firmareControlBean 固件配置
	 * @param code_major         文件
	 * @param interfaces        打印机信息消息返回
	 */
	public void initData(Context context, FirmareControlBean firmareControlBean, Map<String,List<String>> code_major, PrintCallBackInterface interfaces){
		this.interfaces= interfaces;
		handler_main = new Handler() {public void handleMessage(android.os.Message msg) {}};   //主Handler
		printF = new PrintFactory(context,firmareControlBean,code_major,handler_main);
		printF.initData();
		// Integer.MAX_VALUE milliseconds is about 24.8 days of 60 ms ticks, so in practice the
		// timer runs until it is cancelled.
		countT = new MyCount(Integer.MAX_VALUE, 60);
		countT.start();

		Bitmap bmp = Bitmap.createBitmap(JNIConstants.CAMERE_shear_width, JNIConstants.CAMERE_shear_height, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.parseColor("#000000"));
		this.cameva_bmp = bmp;
		PICTURE_OFFICIAL 	= TJV11.CU();	  //图片文件类型：官方最优算法
		PICTURE_PHOTO 		= TJV11.CV();	  //图片文件类型：原图/抠图
		PICTURE_DIT 		= TJV11.CW();     //图片文件类型：生成图
		mirroring_type = 0;
		Transparent = 255;
		BMPtype=PICTURE_OFFICIAL;
		writeTxtToFile("实例化数据");
	}
	public boolean getSideCameraIsTrue(){
		return printF.getSideCameraIsTrue();
	}

	private int BMPtype=0; //图片类型   	PICTURE_PHOTO    照片类型，	PICTURE_DIT      生成图类型
	/**
	 * Renders the file into an 80 by 120 bitmap through TJV11.AY, but only for the three known
	 * types; any other type changes nothing. The render is saved as a timestamped JPEG under
	 * getSDPath()/V11Nail before the result is checked, and a result of -1 clears printBmp so that
	 * no preview is drawn.
	 */
	public void setBMPPath(String BMPPath ,int BMPtype ){
		if(BMPtype==PICTURE_PHOTO || BMPtype==PICTURE_OFFICIAL || BMPtype==PICTURE_DIT) {
			this.BMPtype=BMPtype;
			mirroring_type = 0;
			int result=0;
			Bitmap b = Bitmap.createBitmap(80,120,Bitmap.Config.ARGB_8888);
			result = TJV11.AY(BMPPath,b,BMPtype);  //BMP图片路径
			ImageUtil.saveBitmap(getSDPath()+"/V11Nail",System.currentTimeMillis()+".jpg",b);
			if (result == -1){
				printBmp = null;
				return;
			}
			printBmp = rotateBitmap(b,180);
			// Generated pictures are also flipped vertically and marked as step 3, so the next
			// set_mirroring_type call wraps to step 0.
			if(BMPtype==PICTURE_DIT){
				Bitmap bmp_new = convert(printBmp,0);
				printBmp = bmp_new;
				mirroring_type = 3;
			}
		}
	}
	/**
	 * Uses the bitmap at its own size. rotateBitmap recycles its argument when it makes a new
	 * bitmap, so the caller should not draw b afterwards.
	 */
	public void setBMPPath(Bitmap b) {
		BMPtype=PICTURE_OFFICIAL;
		mirroring_type = 0;
		printBmp = rotateBitmap(b,180);
	}
	/**
	 * Scales the bitmap to the same 80 by 120 size as file renders before rotating it, then marks
	 * the preview as a generated picture.
	 */
	public void setPICTURE_DIT(Bitmap b){
		mirroring_type = 0;
		BMPtype=PICTURE_DIT;
		printBmp = rotateBitmap(zoomBitmap(b,80,120),180);
	}
	/**
	 * Same render as setBMPPath, but not rotated and not saved. It still records BMPtype, and it
	 * returns null for an unknown type or a -1 result.
	 */
	public Bitmap getBMPBitmap(String BMPPath ,int BMPtype ){
		if(BMPtype==PICTURE_PHOTO || BMPtype==PICTURE_DIT || BMPtype==PICTURE_OFFICIAL) {
			this.BMPtype=BMPtype;
			int result=0;
			Bitmap b = Bitmap.createBitmap(80,120,Bitmap.Config.ARGB_8888);
			result = TJV11.AY(BMPPath,b,BMPtype);  //BMP图片路径
			if (result == -1){
				return null;
			}
			return b;
		}
		return null;
	}

	/**
	 * Advances the step through 0, 1, 2, 3 and back to 0, applying each step's flip to the already
	 * flipped preview, so flips add up. Starting from 0, the steps flip horizontally, vertically,
	 * horizontally and vertically, and four calls restore the original picture.
	 */
	public void set_mirroring_type(){
		if(printBmp!=null){
			int i = mirroring_type;
			if (i>=3){
				mirroring_type = 0;
			}else{
				mirroring_type = ++i;
			}
			printBmp = convert(printBmp,mirroring_type);
		}
	}

	//转换图片镜像 类型 0、2为垂直翻转 1、3为水平翻转
	public static Bitmap convert(Bitmap a, int type) {
		int w = a.getWidth();
		int h = a.getHeight();
		Bitmap newb = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
		Canvas cv = new Canvas( newb );
		Matrix m = new Matrix();
		switch (type) {
			case 0:
				m.postScale(1, -1);   //镜像垂直翻转
				break;
			case 1:
				m.postScale(-1, 1);   //镜像水平翻转
				break;
			case 2:
				m.postScale(1, -1);   //镜像垂直翻转
				break;
			case 3:
				m.postScale(-1, 1);   //镜像水平翻转
				break;
		}
		Bitmap new2 = Bitmap.createBitmap( a, 0, 0, w, h, m, true);
		cv.drawBitmap( new2, new Rect(0, 0, new2.getWidth(), new2.getHeight()), new Rect(0, 0, w, h), null );
		return newb;
	}

	public void Transparent(int tran){
		if(tran<=255 && tran>=0) {
			this.Transparent=tran;
		}
	}
	//还原摄像头
	public void ClearCalibration(){
		print_with=0;
		print_height=0;
		print_x=0;
		print_y=0;
		IPCamMethod.set_cam_x_position(0);
		IPCamMethod.set_cam_y_position(0);
		handler_main = new Handler() { 
			public void handleMessage(android.os.Message msg) { 
				if(interfaces_set!=null) {
					if(msg.what==1120) {
						interfaces_set.SaveCalibration(1120, "关闭摄像头失败");
					}else if(msg.what==1121) {
						interfaces_set.SaveCalibration(1125, "正在保存校准数据");
						IPCamMethod.set_cam_x_position(0);
						IPCamMethod.set_cam_y_position(0);
						printF.save_jiaozhun(0, 0, 0, 0);
						printF.thread_write_flash();
					}else if(msg.what==1127) {
						interfaces_set.SaveCalibration(1127, "校准数据保存完成");
					}else if(msg.what==1126) {
						interfaces_set.SaveCalibration(1126, "设置失败");
					}
				}
			} 
		};
		printF.change_Handler(handler_main);
		printF.thread_shut_ipcam();
	}	

	/**
	 * Both this setter and setPrint_xy clamp the result to the frame margins through
	 * RestrictedPrintArea.
	 */
	public void setPrint_wh(int with,int height) {
		this.print_with=with;
		this.print_height=height;
		RestrictedPrintArea(); //限制打印区域
	}
	public void setPrint_xy(int x,int y) {
		this.print_x=x;
		this.print_y=y;
		RestrictedPrintArea(); //限制打印区域
	}
	/**
	 * Places a box using fractions of the view: width and height are fractions of the view size,
	 * and x, y give the box's centre. Any argument outside 0.1 to 0.9 leaves everything unchanged.
	 * With a 300 by 400 view and 0.4, 0.4, 0.5, 0.5, the box is 120 by 160 at (90, 120). The edge
	 * limits use camera_with/30 and camera_with/15 on both axes, and RestrictedPrintArea is not
	 * called.
	 */
	public void setPrint_whxy(float with,float height,float x,float y) {
		float max = 0.9f;
		float min = 0.1f;
		if (with <= max && height <= max && x <= max && y <= max && with >= min && height >= min && x >= min && y >= min) {
			print_with = (int) (camera_with * with);
			print_height = (int) (camera_height * height);
			print_x = (int) (camera_with * x) - print_with / 2;
			if (print_x < camera_with / 30) {
				print_x = camera_with / 30 + 1;
			}
			// If the right half of the box reaches past the right margin, the box is moved so that
			// it ends one pixel before the view edge.
			if ((print_x + print_with / 2) > (camera_with - (camera_with / 15))) {
				print_x = camera_with - print_with - 1;
			}
			print_y = (int) (camera_height * y) - print_height / 2;
			if (print_y < camera_with / 30) {
				print_y = camera_with / 30 + 1;
			}
			if ((print_y + print_height / 2) > (camera_height - (camera_with / 15))) {
				print_y = camera_height - print_height - 1;
			}
		}
	}
	/**
	 * Takes a box in camera-crop pixels and scales it by ratio into view pixels; the call is
	 * ignored while ratio is still 0.
	 */
	public void setPrint_whxy(int with,int height,int x,int y) {
		float ratio2 = ratio;
		if(ratio2!=0) {
			this.print_x=(int) (x*ratio2);
			this.print_y=(int) (y*ratio2);
			this.print_with=(int) (with*ratio2);
			this.print_height=(int) (height*ratio2);
		}
	}

	/**
	 * Stores view pixels exactly as given, with no clamping.
	 */
	public void setwhxy(int with,int height,int x,int y) {
		this.print_x=x;
		this.print_y=y;
		this.print_with=with;
		this.print_height=height;
	}
	/**
	 * Rebuilds the rectangle from the printer calibration in PrintMethodV11. JNIConstants converts
	 * printer units to crop units, and ratio times ratio2 (crop width over print width) turns
	 * those into view pixels. A non-positive result falls back to a centred box 40 percent of the
	 * view, and the outcome is clamped.
	 */
	public void setPrint_whxy() { //校准后 返回打印模式 校准打印区域
		ratio = camera_with / (float) JNIConstants.CAMERE_shear_width;
		int print_w_new = PrintMethodV11.get_printer_parameter_width();
		int print_h_new = PrintMethodV11.get_printer_parameter_height();
		int print_x_new = PrintMethodV11.get_printer_parameter_x_position();
		int print_y_new = PrintMethodV11.get_printer_parameter_y_position();
		int print_w = JNIConstants.CAMERE_to_print_w(context,print_w_new);
		int print_h = JNIConstants.CAMERE_to_print_h(context,print_h_new);
		int print_x = JNIConstants.CAMERE_to_print_x(context,print_x_new,print_w_new);
		int print_y = JNIConstants.CAMERE_to_print_y(context,print_y_new,print_h_new);
		double ratio2 = JNIConstants.CAMERE_shear_width / (double)JNIConstants.print_width(context);
		this.print_with=(int) (print_w*(ratio*ratio2));
		this.print_height=(int) (print_h*(ratio*ratio2));
		this.print_x=(int) (print_x*(ratio*ratio2));
		this.print_y=(int) (print_y*(ratio*ratio2));
		if(print_with<=0 || print_height<=0 || this.print_x<=0 || this.print_y<=0){
			setPrint_whxy(0.4f,0.4f,0.5f,0.5f);
		}
		RestrictedPrintArea();
	}

	/**
	 * Sets a starting rectangle from the calibration without recomputing ratio, so onMeasure or
	 * draw must have run first. Printer type 2 gets a box 1.2 times as wide and 1.05 times as tall
	 * as the calibrated one, centred horizontally, with its bottom on the calibrated bottom. Other
	 * printer types get 0.8 times the width and 0.7 times the height, and the bottom drops by 15
	 * percent of the calibrated height: a calibrated height of 100 px gives a height of 70 and a
	 * bottom 15 px lower.
	 */
	public void setPrint_init(){
		int print_w_new = PrintMethodV11.get_printer_parameter_width();
		int print_h_new = PrintMethodV11.get_printer_parameter_height();
		int print_y_new = PrintMethodV11.get_printer_parameter_y_position();
		int print_w = JNIConstants.CAMERE_to_print_w(context,print_w_new);
		int print_h = JNIConstants.CAMERE_to_print_h(context,print_h_new);
		int print_y = JNIConstants.CAMERE_to_print_y(context,print_y_new,print_h_new);
		double ratio2 = JNIConstants.CAMERE_shear_width / (double) JNIConstants.print_width(context);
		if(get_printer_type()==2){
			this.print_with=(int) (print_w*(ratio*ratio2)*1.2d);
			this.print_height=(int) (print_h*(ratio*ratio2)*1.05d);
			this.print_x=camera_with/2-this.print_with/2;
			this.print_y=(int) ( (print_y*(ratio*ratio2) ) + ( (print_h*(ratio*ratio2)*1.0d ) -  this.print_height ) );
		}else{
			this.print_with=(int) (print_w*(ratio*ratio2)*0.8d);
			this.print_height=(int) (print_h*(ratio*ratio2)*0.7d);
			this.print_x=camera_with/2-this.print_with/2;
			this.print_y=(int) ( (print_y*(ratio*ratio2) ) + ( (print_h*(ratio*ratio2) ) -  this.print_height ) + ( (print_h*(ratio*ratio2)*1.0d )*0.15d));
		}
		// Any box that is empty, touches the top or left edge, or reaches the right or bottom edge
		// is replaced by a 40 percent box centred at 0.5, 0.6.
		if(print_with<=0 || print_height<=0 || print_x<=0 || this.print_y<=0 || print_with+print_x>=camera_with || print_height+this.print_y>=camera_height){
			setPrint_whxy(0.4f,0.4f,0.5f,0.6f);
		}
	}

	//检查是否需要授权***********************************************************
	public void CheckIsAuthorize(){
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1129) {
					interfaces.InitPrint(1129, "" + msg.obj);
				} else if (msg.what == 1141) {
					if (printF.IS_authorize) {
						interfaces.InitPrint(1141, "需要授权");
					}
				} else if (msg.what == 1140) {
					interfaces.InitPrint(1140, "没有打印权限");
				} else if (msg.what == 1130) {
					interfaces.InitPrint(1130, "不需要授权");
				} else if (msg.what == 1152) {
					interfaces.InitPrint(1152, (String) msg.obj);
				} else {
					interfaces.InitPrint(-1, "未知情况:"+msg.what);
				}
			}
		} ;
		printF.change_Handler(handler_main);
		printF.thread_check_inkbox_status();
	}

	//打印****************************************************************************************************************************************************
	public void PrintStart_CMY(String BMPPath,int BMPtype,int type_cmy,int repair_setting,int repair_z,int inkcode,boolean isSplitPrint,int isSmall) {

		if(inkcode == 6 ){
			TJV11.STP(1325,1325,20,0,0); //设置打印时间
		}else if(inkcode == 9 ){
			TJV11.STP(1380,1380,20,0,0);
		}else if(inkcode == 10 ){
			TJV11.STP(1280,1280,10,0,0);
		}
		CLOSE_CAMERA_SUCCESS_num =0;
		handler_main = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1120) {
					interfaces.Printting(1120, "关闭摄像头失败", 0);
				} else if (msg.what == 1121) {
					isShowCameraData = false;
					Date date = new Date();
					String fileName = date.getTime() + "";
					ImageUtil.saveBitmap(getSDPath() + "/V11Nail/CamevaBmp", fileName, cameva_bmp);
					if (CLOSE_CAMERA_SUCCESS_num == 0) {
						CLOSE_CAMERA_SUCCESS_num++;
						printF.thread_check_inkbox_status();
					}
				} else if (msg.what == 1129) {
					interfaces.Printting(1129, "读取墨盒状态失败" + "\n" + msg.obj, 0);
				} else if (msg.what == 1141) {
					if (printF.IS_authorize) {
						printer_apply();
					} else {
						interfaces.Printting(1141, "无权使用该机器", 0);
					}
				} else if (msg.what == 1140) {
					interfaces.Printting(1140, "没有打印权限", msg.arg1);
				} else if (msg.what == 1130) {
					DaYinCMY(BMPPath, BMPtype, type_cmy, repair_setting, repair_z, inkcode, isSplitPrint, isSmall);
				} else if (msg.what == ErrorConst.ERR_PRINT_DONE) {
					interfaces.Printting(ErrorConst.ERR_PRINT_DONE, "打印完成", 100);
				} else if (msg.what == ErrorConst.ERR_PRINT_START || msg.what == ErrorConst.ERR_PRINT_GENERATE_DONE || msg.what == ErrorConst.ERR_PRINT_TRANSFER_DONE || ErrorConst.ERR_PRINT_PER_DONE == msg.what) {
					// Maps transfer progress into the range 30 to 100: 50 written out of 100 gives
					// 50/100*70+30 = 65. The three fixed stages override this with 1, 10 and 20.
					i_print_percentage = (int) ((PrintMethodV11.get_i_print_length_wrote() / (float) PrintMethodV11.get_i_print_length_total()) * 70 + 30);
					if (msg.what == ErrorConst.ERR_PRINT_START) {
						i_print_percentage = 1;
					}
					if (msg.what == ErrorConst.ERR_PRINT_GENERATE_DONE) {
						i_print_percentage = 10;
					}
					if (msg.what == ErrorConst.ERR_PRINT_TRANSFER_DONE) {
						i_print_percentage = 20;
					}
					interfaces.Printting(2002, "正在打印 => 打印进度:" + i_print_percentage, i_print_percentage);
				} else if (ErrorConst.ERR_PRINT_ERROR == msg.what) {
					interfaces.Printting(1117, "打印失败=> 错误码:" + msg.arg1 + "," + msg.arg2, msg.arg1);
				} else if (1152 == msg.what) {
					interfaces.Printting(1152, (String) msg.obj, msg.arg1);
				} else if (3013 == msg.what) {
					interfaces.Printting(3013, (String) msg.obj, msg.arg1);
				} else if (3014 == msg.what) {
					interfaces.Printting(3014, (String) msg.obj, msg.arg1);
				} else {
					interfaces.Printting(-1, "未知情况:" + msg.what, 0);
				}
			}
		};
		printF.change_Handler(handler_main);
		printF.thread_shut_ipcam();
	}
	/**
	 * Converts the view rectangle back to printer units and passes its centre. With ratio 1.5 and
	 * ratio2 0.5, a box at (90, 120) sized 120 by 160 becomes 160 by 213 at (120, 160), with
	 * centre (200, 266). Backslashes in the path become slashes. An unknown type, an empty path or
	 * a missing file starts nothing and sends no callback.
	 */
	private void DaYinCMY(String BMPPath,int BMPtype,int type_cmy,int repair_setting,int repair_z,int inkcode,boolean isSplitPrint,int isSmall) { //执行打印操作
		if(BMPtype==PICTURE_PHOTO || BMPtype==PICTURE_DIT || BMPtype==PICTURE_OFFICIAL) {
			this.BMPtype=BMPtype;
			double ratio2 = JNIConstants.CAMERE_shear_width / (double)JNIConstants.print_width(context);
			int print_with=(int) (this.print_with/(ratio*ratio2));
			int print_height=(int) (this.print_height/(ratio*ratio2));
			int print_x=(int) (this.print_x/(ratio*ratio2));
			int print_y=(int) (this.print_y/(ratio*ratio2));
			if(!BMPPath.equals("")) {
				BMPPath = BMPPath.replace("\\", "/");
				boolean bool = fileIsExists(BMPPath);
				if(bool) {
					printF.thread_print_cmy(BMPPath,print_with,print_height,print_with/2+print_x,print_height/2+print_y,mirroring_type,BMPtype,type_cmy,repair_setting,repair_z,inkcode,isSplitPrint,isSmall);
				}
			}
		}
	}

	/**
	 * After the camera shuts, the rectangle is saved only if all four values are non-zero. It is
	 * converted to printer units as in DaYinCMY, stored as size plus centre with save_jiaozhun and
	 * written to flash, and 1127 confirms the write. Otherwise 1126 is reported and nothing is
	 * written.
	 */
	public void SaveCalibration() { //保存校准区域
		handler_main = new Handler() { 
			public void handleMessage(android.os.Message msg) { 
				if(interfaces_set!=null) {
					if(msg.what==1120) {
						interfaces_set.SaveCalibration(1120, "关闭摄像头失败");
					}else if(msg.what==1121) {
						interfaces_set.SaveCalibration(1125, "正在保存校准数据");
						if(print_with!=0 && print_height!=0 && print_x!=0 && print_y!=0){
							isShowCameraData = false;
							Bitmap bmp = Bitmap.createBitmap(JNIConstants.CAMERE_shear_width, JNIConstants.CAMERE_shear_height, Bitmap.Config.ARGB_8888);
							bmp.eraseColor(Color.parseColor("#000000"));
							cameva_bmp = bmp;
							double ratio2 = JNIConstants.CAMERE_shear_width / (double)JNIConstants.print_width(context);
							int print_w = (int) (print_with/(ratio*ratio2));
							int print_h = (int) (print_height/(ratio*ratio2));
							int print_x = (int) (SurfaceViewPrint.this.print_x/(ratio*ratio2));
							int print_y = (int) (SurfaceViewPrint.this.print_y/(ratio*ratio2));
							printF.save_jiaozhun(print_w,print_h,print_x+print_w/2,print_y+print_h/2);
							printF.thread_write_flash();
						}else{
							interfaces_set.SaveCalibration(1126, "无法写入校准数据");
						}
					}else if(msg.what==1127) {
						interfaces_set.SaveCalibration(1127, "校准数据保存完成");
					}else if(msg.what==1126) {
						interfaces_set.SaveCalibration(1126, "设置失败");
					}
				}
			} 
		};
		printF.change_Handler(handler_main);
		printF.thread_shut_ipcam();
	}

	/**
	 * Calibration test print: shut the camera, check the ink box, then run print_modify_bmp with
	 * the current authorization flag for both 1141 and 1130, so no network authorization is
	 * requested here. Progress uses the same mapping as PrintStart_CMY.
	 */
	public void CalibrationPrint(){
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(interfaces_set!=null) {
					if(msg.what==1120) {
						interfaces_set.CalibrationPrint(1120, "关闭摄像头失败",0);
					}else if(msg.what==1121) {
						isShowCameraData = false;
						Bitmap bmp = Bitmap.createBitmap(JNIConstants.CAMERE_shear_width, JNIConstants.CAMERE_shear_height, Bitmap.Config.ARGB_8888);
						bmp.eraseColor(Color.parseColor("#000000"));
						cameva_bmp = bmp;
						printF.thread_check_inkbox_status();
					}else if(msg.what==1129) {
						interfaces_set.CalibrationPrint(1129, "读取墨盒状态失败"+"\n"+msg.obj,0);
					}else if(msg.what==1141 || msg.what==1130){
						printF.print_modify_bmp(printF.IS_authorize);
					}else if(msg.what==ErrorConst.ERR_PRINT_DONE){
						interfaces_set.CalibrationPrint(1136, "校准打印完成",0);
					}else if(msg.what==ErrorConst.ERR_PRINT_START || msg.what==ErrorConst.ERR_PRINT_GENERATE_DONE || msg.what==ErrorConst.ERR_PRINT_TRANSFER_DONE || ErrorConst.ERR_PRINT_PER_DONE == msg.what){
						int i_print_percentage = (int)((PrintMethodV11.get_i_print_length_wrote()/(float)PrintMethodV11.get_i_print_length_total())*70+30);
						if(msg.what==ErrorConst.ERR_PRINT_START){
							i_print_percentage = 1;
						}
						if(msg.what==ErrorConst.ERR_PRINT_GENERATE_DONE){
							i_print_percentage = 10;
						}
						if(msg.what==ErrorConst.ERR_PRINT_TRANSFER_DONE){
							i_print_percentage = 20;
						}
						interfaces_set.CalibrationPrint(2002, "正在打印 => 打印进度:"+i_print_percentage,i_print_percentage);
					}else if(ErrorConst.ERR_PRINT_ERROR == msg.what){
						interfaces_set.CalibrationPrint(1117, "打印失败=> 错误码:"+msg.arg1+","+msg.arg2,msg.arg1);
					}else{
						interfaces_set.CalibrationPrint(-1, "未知情况:"+msg.what,0);
					}
				}
			} 
		};
		printF.change_Handler(handler_main);
		printF.thread_shut_ipcam();
	}

	/**
	 * Nozzle check print with the same shutdown, ink check and progress flow as CalibrationPrint;
	 * both 1130 and 1141 start it.
	 */
	public void InkPrint(){
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(interfaces_set!=null) {
					if(msg.what==1120) {
						interfaces_set.InkPrint(1120, "关闭摄像头失败",0);
					}else if(msg.what==1121) {
						isShowCameraData = false;
						Bitmap bmp = Bitmap.createBitmap(JNIConstants.CAMERE_shear_width, JNIConstants.CAMERE_shear_height, Bitmap.Config.ARGB_8888);
						bmp.eraseColor(Color.parseColor("#000000"));
						cameva_bmp = bmp;
						printF.thread_check_inkbox_status();
					}else if(msg.what==1129) {
						interfaces_set.InkPrint(1129, "读取墨盒状态失败"+"\n"+msg.obj,0);
					}else if(msg.what==1130 || msg.what==1141){
						PrintMethodV11.print_nozzle_check();
					}else if(msg.what==ErrorConst.ERR_PRINT_DONE){
						interfaces_set.InkPrint(1136, "墨盒测试打印完成",0);
					}else if(msg.what==ErrorConst.ERR_PRINT_START || msg.what==ErrorConst.ERR_PRINT_GENERATE_DONE || msg.what==ErrorConst.ERR_PRINT_TRANSFER_DONE || ErrorConst.ERR_PRINT_PER_DONE == msg.what){
						int i_print_percentage = (int)((PrintMethodV11.get_i_print_length_wrote()/(float)PrintMethodV11.get_i_print_length_total())*70+30);
						if(msg.what==ErrorConst.ERR_PRINT_START){
							i_print_percentage = 1;
						}
						if(msg.what==ErrorConst.ERR_PRINT_GENERATE_DONE){
							i_print_percentage = 10;
						}
						if(msg.what==ErrorConst.ERR_PRINT_TRANSFER_DONE){
							i_print_percentage = 20;
						}
						interfaces_set.InkPrint(2002, "正在打印 => 打印进度:"+i_print_percentage,i_print_percentage);
					}else if(ErrorConst.ERR_PRINT_ERROR == msg.what){
						interfaces_set.InkPrint(1117, "打印失败=> 错误码:"+msg.arg1+","+msg.arg2,msg.arg1);
					}else{
						interfaces_set.InkPrint(-1, "未知情况:"+msg.what,0);
					}
				}
			}
		};
		printF.change_Handler(handler_main);
		printF.thread_shut_ipcam();
	}
	//打印****************************************************************************************************************************************************

	//关闭摄像头****************************************************************************************************************************************************
	public void CloseCamera() {
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(msg.what==1119) {
					interfaces.CloseCamera(1119, "正在关闭摄像头");
				}else if(msg.what==1120){
					interfaces.CloseCamera(1120, "关闭摄像头失败");
				} else if (msg.what == 1121) { //成功
					interfaces.CloseCamera(1121, "关闭摄像头成功");
					isShowCameraData = false;
					Bitmap bmp = Bitmap.createBitmap(JNIConstants.CAMERE_shear_width, JNIConstants.CAMERE_shear_height, Bitmap.Config.ARGB_8888);
					bmp.eraseColor(Color.parseColor("#000000"));
					cameva_bmp = bmp;
				}
			} 
		};
		printF.change_Handler(handler_main);
		printF.thread_shut_ipcam();
	}
	//关闭摄像头****************************************************************************************************************************************************

	//打开摄像头****************************************************************************************************************************************************
	public void OpenCamera(boolean isCMD_CAM_SIDE) {
		// Opens the camera without shutting it first.
		OpenCamera(isCMD_CAM_SIDE,false);
	}
	/**
	 * Installs the camera handler and either refreshes the camera directly or, when isShut is
	 * true, shuts it first; the 1121 that follows the shutdown triggers the refresh, so the camera
	 * is reopened either way. isCMD_CAM_SIDE selects which camera is refreshed and where 104
	 * frames are stored.
	 */
	public void OpenCamera(boolean isCMD_CAM_SIDE,boolean isShut) {
		writeTxtToFile("打开摄像头");
		handler_main = new Handler() {  //摄像头打开句柄
			public void handleMessage(android.os.Message msg) {
				if (1113 == msg.what) {
					isOperationCameraData = true;
					interfaces.OpenCamera(1113, "正在打开摄像头");
				} else if (msg.what == 1115) { //成功
					CAMERE_get_width = JNIConstants.CAMERE_get_width;
					CAMERE_get_height = JNIConstants.CAMERE_get_height;
					Bitmap bmp = Bitmap.createBitmap(JNIConstants.CAMERE_shear_width, JNIConstants.CAMERE_shear_height, Bitmap.Config.ARGB_8888);
					bmp.eraseColor(Color.parseColor("#000000"));
					cameva_bmp = bmp;
					interfaces.OpenCamera(1115, "打开摄像头成功");
					isShowCameraData = true;
					isOperationCameraData = true;
					writeTxtToFile("打开摄像头成功");
				} else if (msg.what == 1114) {
					interfaces.OpenCamera(1114, "打开摄像头失败");
				} else if (msg.what == 105) {
					// JPEG frames: 105 is converted as a top frame (type 1) and 106 as a side
					// frame (type 2) on handler_cameva_bmp_zoom.
					Message message = new Message();
					message.what = 1;
					message.obj = msg.obj;
					handler_cameva_bmp_zoom.sendMessage(message);
				} else if (msg.what == 106) {
					Message message = new Message();
					message.what = 2;
					message.obj = msg.obj;
					handler_cameva_bmp_zoom.sendMessage(message);
				} else if (104 == msg.what) {
					// 104 means a frame is ready inside IPCamMethod. A worker fetches it, using
					// get_display_bmp when printF.i_new_initial is set and fix_display_bmp
					// otherwise, and stores it. It then reopens the gate and calls
					// WifiConnection.readMjpegFrameComplete so the next frame can be read. If the
					// fetched frame is null, the worker first sleeps 100 ms.
					if (isShowCameraData && isOperationCameraData) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								isOperationCameraData = false;
								Bitmap dis_bmp;
								if(printF.i_new_initial) {
									dis_bmp = IPCamMethod.get_display_bmp();
								}else{
									dis_bmp = IPCamMethod.fix_display_bmp();
								}
								if (dis_bmp != null) {
									if(isCMD_CAM_SIDE) {
										cameva_side_bmp = dis_bmp;
									}else{
										cameva_bmp_not_zoom = dis_bmp;
										handler_cameva_bmp_zoom.sendEmptyMessage(0); //不压缩数据
										// Same resolution-change handling as message type 1 in
										// handler_cameva_bmp_zoom.
										if(CAMERE_get_width != dis_bmp.getWidth() || CAMERE_get_height != dis_bmp.getHeight()) {
											writeTxtToFile("摄像头实际数据与记录的数据不一致");
											CAMERE_get_width = JNIConstants.CAMERE_get_width = dis_bmp.getWidth();
											CAMERE_get_height = JNIConstants.CAMERE_get_height = dis_bmp.getHeight();
											print_with = 0;
											print_height = 0;
											print_x = 0;
											print_y = 0;
											if (interfaces != null) {
												interfaces.OpenCamera(1115, "打开摄像头成功");
											}
										}
									}
								} else {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								isOperationCameraData = true;  //刷新完毕
								WifiConnection.readMjpegFrameComplete();
							}
						}).start();
					}
				} else if (msg.what == -404){
					interfaces.OpenCamera(1152, "请连接有效机器");
				} else if(msg.what == 1121) {
					isShowCameraData = false;
					Bitmap bmp = Bitmap.createBitmap(JNIConstants.CAMERE_shear_width, JNIConstants.CAMERE_shear_height, Bitmap.Config.ARGB_8888);
					bmp.eraseColor(Color.parseColor("#000000"));
					cameva_bmp = bmp;
				}else if(msg.what == 1163) {
					if(handler_main_num==msg.arg2) {
						interfaces.OpenCamera(1163, "摄像头连接结束");
					}
				}
				// This chain runs after the first one, so 1121 both resets the frame above and
				// triggers the refresh here, while 1119 and 1120 also go to the CloseCamera
				// callback.
				if(msg.what==1121) {
					printF.thread_refresh_ipcam(isCMD_CAM_SIDE); //刷新ip摄像头
				}else if(msg.what==1119) {
					interfaces.CloseCamera(1119, "正在关闭摄像头");
				}else if(msg.what==1120) {
					interfaces.CloseCamera(1120, "关闭摄像头失败");
				}
			} 
		};
		// Incremented before registration, so the new handler and its generation number are passed
		// together.
		handler_main_num++;
		printF.change_Handler(handler_main,handler_main_num);
		if(isShut) {
			printF.thread_shut_ipcam();
		}else {
			printF.thread_refresh_ipcam(isCMD_CAM_SIDE); //刷新ip摄像头
		}
	}
	//打开摄像头****************************************************************************************************************************************************

	//设置 接口****************************************************************************************************************************************************
	public String getPrinterSn() {
		if(str_printer_sn==null) {
			return "";
		}
		return str_printer_sn;
	}
	public String[] getPrinterCode() {
		return printer_code;
	}
	public boolean[] getPrinterUpdate() {
		return printer_update;
	}
	public int get_printer_type() {
		return printF.get_i_printer_type();
	}
	/**
	 * Returns 1 for a printer whose CPU printF reports as 5350, and 2 for any other.
	 */
	public int get_cpu_type() {
		if(printF.is_CPU_5350()) {
			return 1;
		}else {
			return 2;
		}
	}
	/**
	 * Maps the stored code to 1 to 4 for the known ink boxes; an unknown code is returned
	 * unchanged.
	 */
	public int get_ink_sele(){ //墨盒类型
		if(ink_sele==inkCodeLarge){
			return 1;
		}else if(ink_sele==inkCodeLargeAlt){
			return 2;
		}else if(ink_sele==inkCodeSmallAlt){
			return 3;
		}else if(ink_sele==inkCodeSmall){
			return 4;
		}
		return ink_sele;
	}
	public int get_ink_sele_data(){ //墨盒类型
		return ink_sele;
	}
	/**
	 * Sets the ink code for types 1 to 4; any other type keeps the previous code. The code goes to
	 * PrintMethodV11 and is written to flash, with 1127 reported on success and 1123 or 1126 on
	 * failure.
	 */
	public void SaveInkSele(int ink_type){
		if(ink_type==1){ //墨盒类型
			ink_sele=inkCodeLarge;
		}else if(ink_type==2){
			ink_sele=inkCodeLargeAlt;
		}else if(ink_type==3){
			ink_sele=inkCodeSmallAlt;
		}else if(ink_type==4){
			ink_sele=inkCodeSmall;
		}
		PrintMethodV11.set_inkbox_type(ink_sele);
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(interfaces_set!=null) {
					if(msg.what==1123) {
						interfaces_set.SaveInkSele(1123, "设置墨盒失败");
					}else if(msg.what==1127) {
						interfaces_set.SaveInkSele(1127, "设置墨盒成功");
					}else if(msg.what==1126) {
						interfaces_set.SaveInkSele(1126, "设置墨盒失败");
					}
				}
			} 
		};
		printF.change_Handler(handler_main);
		printF.thread_write_flash();
	}
	/**
	 * Stores the side-camera limits in IPCamMethod, shuts the camera, and writes flash once 1121
	 * confirms the shutdown.
	 */
	public void SaveSideCamera(int[] side_cam_limit){
		IPCamMethod.set_side_cam_limit(side_cam_limit);
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(interfaces_set!=null) {
					if(msg.what==1120) {
						interfaces_set.SaveCameraPosition(1120, "关闭摄像头失败");
					}else if(msg.what==1121) {
						printF.thread_write_flash();
					}else if(msg.what==1123) {
						interfaces_set.SaveCameraPosition(1123, "设置侧摄像头数据失败");
					}else if(msg.what==1127) {
						interfaces_set.SaveCameraPosition(1127, "设置侧摄像头数据成功");
					}else if(msg.what==1126) {
						interfaces_set.SaveCameraPosition(1126, "设置侧摄像头数据失败");
					}
				}
			}
		};
		printF.change_Handler(handler_main);
		printF.thread_shut_ipcam();
	}
	public void save_process_side_cam(String i_xianfa,String i_tongdao){;
		printF.save_process_side_cam(i_xianfa,i_tongdao);
	}
	/**
	 * Runs side-camera recognition on the given frame, but only when a recognition interface is
	 * set. 1156 means the finger is placed correctly. 1157 carries a reason in arg1: 0 means no
	 * finger, 1 too low, -1 too high, and -2 to -4 are errors; any other value is reported as
	 * -404.
	 */
	public void process_side_cam(Bitmap dis_side_bmp){
		if(interfaces_Recognition!=null) {
			handler_main = new Handler() {
				public void handleMessage(android.os.Message msg) {
					if(msg.what==1156) {
						interfaces_Recognition.SideCamera(1156, "侧摄像头识别手指位置正确",0,msg.arg2);
					}else if(msg.what==1157) {
						if(msg.arg1==0) {
							interfaces_Recognition.SideCamera(1157, "侧摄像头识别,无手指",0 ,msg.arg2);
						}else if(msg.arg1==1){
							interfaces_Recognition.SideCamera(1157, "侧摄像头识别,手指位置过低",1,msg.arg2);
						}else if(msg.arg1==-1){
							interfaces_Recognition.SideCamera(1157, "侧摄像头识别,手指位置过高" ,-1,msg.arg2);
						}else if(msg.arg1==-2){
							interfaces_Recognition.SideCamera(1157, "侧摄像头识别,未知错误" ,-2,msg.arg2);
						}else if(msg.arg1==-3){
							interfaces_Recognition.SideCamera(1157, "侧摄像头识别,识别出错" ,-3,msg.arg2);
						}else if(msg.arg1==-4){
							interfaces_Recognition.SideCamera(1157, "侧摄像头识别,校准数据出错" ,-4,msg.arg2);
						}else {
							interfaces_Recognition.SideCamera(1157, "未知错误404" ,-404,msg.arg2);
						}
					}
				}
			};
			printF.change_Handler(handler_main);
			printF.process_side_cam(dis_side_bmp);
		}
	}
	public void save_process_top_cam(String i_side,String i_tongdao){
		printF.save_process_top_cam(i_side,i_tongdao);
	}
	/**
	 * Runs top-camera recognition. On 1158 the returned bitmap becomes distinguish_nail_bmp, which
	 * changes how draw() paints; 1159 reports a failure with no bitmap.
	 */
	public void process_top_cam(){
		if(interfaces_Recognition!=null) {
			handler_main = new Handler() {
				public void handleMessage(android.os.Message msg) {
					if(msg.what==1158) {
						distinguish_nail_bmp = (Bitmap) msg.obj;
						interfaces_Recognition.TopCamera(1158, "顶部摄像头识别手指位置正确",distinguish_nail_bmp,msg.arg1,msg.arg2);
					}else if(msg.what==1159) {
						interfaces_Recognition.TopCamera(1159, "顶部摄像头识别手指位置错误", null,msg.arg1,0);
					}
				}
			};
			printF.change_Handler(handler_main);
			printF.process_top_cam();
		}
	}

	/**
	 * Side-camera setup: shut the camera, then on 1121 refresh it as the side camera. Frames from
	 * 104 (fetched from IPCamMethod) or 106 (decoded JPEG) are stored in cameva_side_bmp, and when
	 * the tenth accepted frame arrives, 1162 tells the caller that calibration can start. Frames
	 * skipped while a fetch is running are not counted.
	 */
	public void SideRecognition(){  //侧摄像头自动识别 /////////////////////////////////
		CameraFrameNumber=0;
		if(interfaces_Recognition!=null) {
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(msg.what==1121) {
					isShowCameraData = false;
					printF.thread_refresh_ipcam(true); //刷新ip摄像头
				}else if(msg.what==1120) {
					interfaces_Recognition.AutoRecognition(1120, "关闭摄像头失败 ");
				}else if(1113 == msg.what) {
					isOperationCameraData = true;
				}else if(1115 == msg.what) {
					isShowCameraData = true;
					isOperationCameraData = true;
				}else if(msg.what==1114) {
					interfaces_Recognition.AutoRecognition(1114, "打开摄像头失败  ");
				}else if(104 == msg.what) {
					if(isShowCameraData && isOperationCameraData) {
						CameraFrameNumber++;
						new Thread(new Runnable() {
							@Override
							public void run() {
								isOperationCameraData = false;
								Bitmap dis_bmp;
								if(printF.i_new_initial) {
									dis_bmp = IPCamMethod.get_display_bmp();
								}else{
									dis_bmp = IPCamMethod.fix_display_bmp();
								}
								if (dis_bmp != null) {
									cameva_side_bmp = dis_bmp;
								} else {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								isOperationCameraData = true;  //刷新完毕
							}
						}).start();
						if(CameraFrameNumber==10) {
							interfaces_Recognition.AutoRecognition(1162, "打开侧摄像头成功可以进行校准");
						}
					}
				}else if(106 == msg.what) {
					if(isShowCameraData && isOperationCameraData) {
						CameraFrameNumber++;
						frameData = (byte[])msg.obj;
						new Thread(new Runnable() {
							@Override
							public void run() {
								isOperationCameraData = false;
								Bitmap dis_bmp=null;
								if(frameData!=null) {
									IPCamMethod.fix_display_bmp_new(BitmapFactory.decodeStream(new ByteArrayInputStream(frameData)),true);
									dis_bmp = IPCamMethod.get_display_bmp();
									if (dis_bmp != null) {
										cameva_side_bmp = dis_bmp;
									} else {
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}else{
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								isOperationCameraData = true;  //刷新完毕
							}
						}).start();
						if(CameraFrameNumber==10) {
							interfaces_Recognition.AutoRecognition(1162, "打开侧摄像头成功可以进行校准");
						}
					}
				}else if(msg.what==1163) {
					interfaces_Recognition.AutoRecognition(1163, "摄像头异常");
				}else if(msg.what == -404){
					interfaces_Recognition.AutoRecognition(1152, "请连接有效机器");
				}
			}
		};
		printF.change_Handler(handler_main);
		printF.thread_shut_ipcam();
		}
	}

	/**
	 * Stores a raw ink code as given, without the 1 to 4 mapping, then writes flash as SaveInkSele
	 * does.
	 */
	public void SaveInkSeleData(int ink_sele){ //墨盒类型
		this.ink_sele = ink_sele;
		PrintMethodV11.set_inkbox_type(ink_sele);
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(interfaces_set!=null) {
					if(msg.what==1123) {
						interfaces_set.SaveInkSele(1123, "设置墨盒失败");
					}else if(msg.what==1127) {
						interfaces_set.SaveInkSele(1127, "设置墨盒成功");
					}else if(msg.what==1126) {
						interfaces_set.SaveInkSele(1126, "设置墨盒失败");
					}
				}
			} 
		};
		printF.change_Handler(handler_main);
		printF.thread_write_flash();
	}

	/**
	 * Hex-encodes the TJV11.ZZ string, strips trailing 00 byte pairs from the end while more than
	 * one byte remains, and decodes what is left. A value ending in two zero bytes comes back
	 * without them, and the first byte is never removed.
	 */
	public String getZZ() {
		String ZZ = PrintFactory.parseByte2HexStr(TJV11.ZZ().getBytes(StandardCharsets.UTF_8));
		int i=ZZ.length();
		// 去掉末尾的 "00"
		while (i>2){
			String s = ZZ.substring(i-2);
			if(s.compareTo("00")==0){
				i-=2;
				ZZ =  ZZ.substring(0,i);
			}else{
				break;
			}
		}
		return new String(PrintFactory.parseHexStr2Byte(ZZ));
	}

	//程序开始处初始化数据
	public void PrintInit() {
		writeTxtToFile("打印机初始化");
		get_read_flash_num=0; //从0数起
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(1153 == msg.what){
					printF.thread_init(); //普通init
				}else if(1154 == msg.what){
					interfaces.InitPrint(1154, "ping不通目标机器");
				}else if(100 == msg.what) {
					interfaces.InitPrint(100, "机器正在初始化"); 
					writeTxtToFile("机器正在初始化");
				}else if(msg.what==107) {   //获取打印机软件版本            成功       失败		arg1:-1:读取版本号失败 -101：打印机版本太低 -2：机器序列号为空  -3：机器序列号校验出错  -4:factory为空  -5:factory校验出错  -6：获取超时 -7：factory与机器序列号不符
					str_printer_sn = printF.get_str_printer_sn();
					if(msg.arg1==-1) {
						interfaces.InitPrint(msg.arg1, "读取版本号失败！"); 
						writeTxtToFile("读取版本号失败");
					}
					if(msg.arg1==-101) {
						interfaces.InitPrint(msg.arg1, "打印机版本太低，打印机固件无法升级"); 
						writeTxtToFile("打印机版本太低，打印机固件无法升级");
					}
					if(msg.arg1==-2) {
						interfaces.InitPrint(msg.arg1, "机器序列号为空"); 
						writeTxtToFile("机器序列号为空");
					}
					if(msg.arg1==-3) {
						interfaces.InitPrint(msg.arg1, "机器序列号校验出错，或获取机器序列号失败。"); 
						writeTxtToFile("机器序列号校验出错，或获取机器序列号失败。");
					}
					if(msg.arg1==-4) {
						interfaces.InitPrint(msg.arg1, "机器序列号factory为空"); 
						writeTxtToFile("机器序列号factory为空");
					}
					if(msg.arg1==-5) {
						interfaces.InitPrint(msg.arg1, "机器序列号factory校验出错，或获取机器序列号失败。");
						writeTxtToFile("机器序列号factory校验出错，或获取机器序列号失败。");
					}
					if(msg.arg1==-6) {
						interfaces.InitPrint(msg.arg1, "获取机器序列号factory超时。"); 
						writeTxtToFile("获取机器序列号factory超时。");
					}
					if(msg.arg1==-7) {
						interfaces.InitPrint(msg.arg1, "factory序列号与printer序列号不符，重新设置，超时。"); 
						writeTxtToFile("factory序列号与printer序列号不符，重新设置，超时。");
					}
					printer_code[0] = printF.getUpdateCode(0);
					printer_code[1] = printF.getUpdateCode(1);
					printer_code[2] = printF.getUpdateCode(2);
					printer_code[3] = printF.getUpdateCode(3);
					printer_code[4] = printF.getUpdateCode(4);
					printer_code[5] = printF.getUpdateCode(5);
					printer_code[6] = printF.getUpdateCode(6);
					printer_code[7] = printF.getUpdateCode(7);
					writeTxtToFile("初始化完成");

					printF.thread_read_flash();
				}else if(1124==msg.what) {  //读取成功
					writeTxtToFile("获取校准数据");
					printer_update = printF.getUpdateBoolean();
					str_printer_sn = printF.get_str_printer_sn();
					if(PrintMethodV11.get_printer_parameter_width()==0){
						interfaces.InitPrint(1123, "获取校准数据失败");
					}else{
						get_read_flash_num = 0;
						ink_sele = PrintMethodV11.get_inkbox_type();
						if(printF.thread_soft_update_not_dialog()){
							interfaces.InitPrint(1132,"打印机固件需要更新");
						}else {
							interfaces.InitPrint(1112, "初始化完成");
						}
					}
				}else if(1123==msg.what) {  //读取出现错误
					interfaces.InitPrint(1123, "获取校准数据失败");
				}else if(-404 == msg.what){
					interfaces.InitPrint(1152, "请连接有效机器");
				}
			}
		};
		printF.change_Handler(handler_main);
		if(!geteWAYindexOfIP(context)){
			interfaces.InitPrint(1143,"请连接有效机器");
		}else if(!isOpenPrint(context,soid,soid_more)){
			interfaces.InitPrint(1143,"请连接有效机器");
		}else{
			ping();
		}
	}

	//升级固件*************************************************************************************************************************
	public void UPDATEPRINT() {
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				int what = msg.what;
				if(interfaces_updata!=null) {
					if(what==1133) { 
						interfaces_updata.Updata(1133, "升级出错或连接超时："+msg.arg1);
					}else if(what==1134) {
						interfaces_updata.Updata(1134, "机器不需要升级");
					}
					if(113==msg.what) { 
						interfaces_updata.Updata(113, "机器升级完毕将自动重启（大概需要3分钟）！");
					}else if(114==msg.what) { 
						interfaces_updata.Updata(114, "机器升级完毕请等待3分钟后手动重启！");
					}else if(124==msg.what) {
						String json = "{\"code\":\"" + msg.arg1 + "\",\"msg\":\"" + msg.obj + "\"}";
						interfaces_updata.Updata(124, json);
					}
				}
			}
		};
		printF.change_Handler(handler_main);
		printF.thread_updata_not_Dialog();
	}
	//升级固件*************************************************************************************************************************

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wModel = MeasureSpec.getMode(widthMeasureSpec);
		int hModel = MeasureSpec.getMode(heightMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);
		if (wModel == MeasureSpec.UNSPECIFIED) {
			wSize = 100;
		}
		if (hModel == MeasureSpec.UNSPECIFIED) {
			hSize = 100;
		}
		// 保持 3:4 的宽高比
		if (4*wSize/3>hSize) {
			camera_with = 3 * hSize / 4;
			camera_height = hSize;
		}else{
			camera_with = wSize;
			camera_height = 4 * wSize / 3;
		}
		ratio = camera_with / (float) JNIConstants.CAMERE_shear_width;
		setMeasuredDimension(camera_with, camera_height);
	}

	/**
	 * Returns the view width and height followed by the rectangle's x, y, width and height, all in
	 * view pixels.
	 */
	public Integer[] getViewWH(){
		Integer[] k = new Integer[]{
				camera_with,
				camera_height,
				print_x,
				print_y,
				print_with,
				print_height
		};
		return k;
	}
	/**
	 * Paints one frame on each timer tick, and draws nothing while cameva_bmp is null. The order
	 * is: the camera frame scaled by ratio, then the dashed red rectangle and the touch highlight
	 * unless a recognition bitmap is present, then the preview stretched to the rectangle with
	 * alpha Transparent. Any exception is swallowed.
	 */
	private void draw() {
		ratio = camera_with / (float) JNIConstants.CAMERE_shear_width;
		try {
			if (this.cameva_bmp != null) {
				mCanvas = mHolder.lockCanvas();
				matrix = new Matrix();
				matrix.postScale(ratio, ratio);
				mCanvas.drawBitmap(cameva_bmp, matrix, null);
				if (distinguish_nail_bmp == null) {
					Paint mPaint = new Paint();
					mPaint.setColor(Color.RED); //点颜色
					mPaint.setStrokeWidth(5); //点粗细
					// drawLines takes four floats per segment, so these 16 values are the four
					// sides in turn: top, right, bottom and left.
					float[] lineAs = {print_x, print_y, print_x + print_with, print_y, print_x + print_with, print_y,
							print_x + print_with, print_y + print_height, print_x + print_with, print_y + print_height,
							print_x, print_y + print_height, print_x, print_y + print_height, print_x, print_y};
					PathEffect effects = new DashPathEffect(new float[]{15, 10}, 0);
					mPaint.setPathEffect(effects);
					mCanvas.drawLines(lineAs, mPaint);
					// Solid red highlight for the part being dragged: the touched edges, with dots
					// at the ends of a dragged side. 5 (inside) draws nothing extra, and 10
					// (pinch) outlines all four sides.
					if (TouchEventType != 5) { //画触摸点位置
						mPaint = new Paint();
						mPaint.setColor(Color.RED);
						mPaint.setStrokeWidth(5);
						if (TouchEventType == 1) {
							lineAs = new float[]{print_x, print_y + print_height, print_x, print_y, print_x, print_y, print_x + print_with, print_y, print_x + print_with, print_y};
							mCanvas.drawLines(lineAs, mPaint);
						}
						if (TouchEventType == 2) {
							lineAs = new float[]{print_x, print_y, print_x + print_with, print_y, print_x + print_with, print_y};
							mCanvas.drawLines(lineAs, mPaint);
							mCanvas.drawCircle(print_x, print_y, 10, mPaint);
							mCanvas.drawCircle(print_x + print_with, print_y, 10, mPaint);
						}
						if (TouchEventType == 3) {
							lineAs = new float[]{print_x, print_y, print_x + print_with, print_y, print_x + print_with, print_y, print_x + print_with, print_y + print_height};
							mCanvas.drawLines(lineAs, mPaint);
						}
						if (TouchEventType == 4) {
							lineAs = new float[]{print_x, print_y + print_height, print_x, print_y};
							mCanvas.drawLines(lineAs, mPaint);
							mCanvas.drawCircle(print_x, print_y, 10, mPaint);
							mCanvas.drawCircle(print_x, print_y + print_height, 10, mPaint);
						}
						if (TouchEventType == 6) {
							lineAs = new float[]{print_x + print_with, print_y, print_x + print_with, print_y + print_height};
							mCanvas.drawLines(lineAs, mPaint);
							mCanvas.drawCircle(print_x + print_with, print_y, 10, mPaint);
							mCanvas.drawCircle(print_x + print_with, print_y + print_height, 10, mPaint);
						}
						if (TouchEventType == 7) {
							lineAs = new float[]{print_x + print_with, print_y + print_height, print_x, print_y + print_height, print_x, print_y + print_height, print_x, print_y};
							mCanvas.drawLines(lineAs, mPaint);
						}
						if (TouchEventType == 8) {
							lineAs = new float[]{print_x + print_with, print_y + print_height, print_x, print_y + print_height};
							mCanvas.drawLines(lineAs, mPaint);
							mCanvas.drawCircle(print_x, print_y + print_height, 10, mPaint);
							mCanvas.drawCircle(print_x + print_with, print_y + print_height, 10, mPaint);
						}
						if (TouchEventType == 9) {
							lineAs = new float[]{print_x + print_with, print_y + print_height, print_x, print_y + print_height, print_x + print_with, print_y, print_x + print_with, print_y + print_height}; //画新坐标
							mCanvas.drawLines(lineAs, mPaint);
						}
						if (TouchEventType == 10) {
							lineAs = new float[]{print_x, print_y + print_height, print_x, print_y, print_x, print_y, print_x + print_with, print_y, print_x + print_with, print_y, print_x + print_with, print_y + print_height, print_x + print_with, print_y + print_height, print_x, print_y + print_height}; //画新坐标
							mCanvas.drawLines(lineAs, mPaint);
						}
					}
				}
				// Reads printBmp once into a local variable, so the whole block uses the same
				// bitmap even if a setter replaces the field in the meantime.
				Bitmap b = printBmp;
				if (b != null) {
					if(distinguish_nail_bmp!=null) {
						// The recognition bitmap is scaled to the preview size and blended in by
						// ImageUtil.getTransparentBitmap.
						Bitmap nail_bmp = ImageUtil.zoomBitmap(distinguish_nail_bmp,b.getWidth(),b.getHeight());
						b = ImageUtil.getTransparentBitmap(b,nail_bmp);
					}
					Paint paint = new Paint();
					paint.setStyle(Paint.Style.STROKE);
					paint.setAlpha(Transparent);
					float scaleWidth = (print_with / (float) b.getWidth());
					float scaleHeight = (print_height / (float) b.getHeight());
					matrix = new Matrix();
					// Translating by print_x / scaleWidth before scaling lets the scale carry the
					// offset back to print_x: with a scale of 1.5 and print_x 90, the translation
					// is 60, which lands at 90 after scaling.
					matrix.postTranslate(print_x / scaleWidth, this.print_y / scaleHeight);
					matrix.postScale(scaleWidth, scaleHeight);
					mCanvas.drawBitmap(b, matrix, paint);
				}
				if (mCanvas != null) {  //绘制完成后提交
					mHolder.unlockCanvasAndPost(mCanvas);
				}
			}
		}catch (Exception e){}
	}
	/**
	 * Touch editing works only while the rectangle has a non-zero size and position; otherwise
	 * false is returned and the event passes on. After handling, the rectangle is reported to the
	 * touch interface as fractions of the view size.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(this.print_with!=0 && this.print_height!=0 && this.print_x!=0 && this.print_y!=0) {
			int x= (int)event.getX();
			int y= (int)event.getY();
			int count = event.getPointerCount();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					eventX = x;
					eventY = y;
					wh_r = print_with / (float) print_height;
					// Sorts the down point into a 3 by 3 grid around the rectangle: 5 is inside, 1
					// to 3 are the row above (left, centre, right), 4 and 6 are the sides, and 7
					// to 9 are the row below. The cell decides which edges a later move changes.
					if (x >= print_x && x < print_x + print_with && y >= print_y && y < print_y + print_height) {
						TouchEventType = 5;
					} else if (x < print_x && y < print_y) {
						TouchEventType = 1;
					} else if (x >= print_x && x < print_x + print_with && y < print_y) {
						TouchEventType = 2;
					} else if (x >= print_x + print_with && y < print_y) {
						TouchEventType = 3;
					} else if (x < print_x && y >= print_y && y < print_y + print_height) {
						TouchEventType = 4;
					} else if (x >= print_x + print_with && y >= print_y && y < print_y + print_height) {
						TouchEventType = 6;
					} else if (x < print_x && y >= print_y + print_height) {
						TouchEventType = 7;
					} else if (x >= print_x && x < print_x + print_with && y >= print_y + print_height) {
						TouchEventType = 8;
					} else if (x >= print_x + print_with && y >= print_y + print_height) {
						TouchEventType = 9;
					}
					break;

				// 261 and 262 are MotionEvent.ACTION_POINTER_2_DOWN and ACTION_POINTER_2_UP. A
				// second finger landing starts a pinch from the current distance, and lifting it
				// returns to plain dragging.
				case 261:
					if (count == 2) {
						Hypotenuse = getsqrt(event);
						if (Hypotenuse < 0) { //如果出现负数 将负数变为正数
							Hypotenuse = Hypotenuse * (-1);
						}
						TouchEventType = 10;
					}
					break;
				case 262:
					TouchEventType = 5;
					break;
				case MotionEvent.ACTION_MOVE:
					// A move that already has two pointers also switches to pinch mode.
					if (count == 2 && TouchEventType != 10) {
						TouchEventType = 10;
						getsqrt(event);
					}
					int dx = x - eventX;
					int dy = y - eventY;
					if (TouchEventType == 5) { //拖动 框
						print_x = print_x + dx;
						print_y = print_y + dy;
					} else if (TouchEventType == 1) { //拖动 框 左上角 四角斜坐标
						int print_left_y = print_y + print_height;
						// Top-left corner: the average of dx and dy shrinks the width, the height
						// follows wh_r, and the bottom edge stays where it is. Dragging by (10,
						// 10) on a 120 by 160 box with wh_r 0.75 gives a width of 110 and a height
						// of 146, and x moves right by 10.
						int h_xiu = (dx + dy) / 2;
						print_with = print_with - h_xiu;
						print_height = (int) (print_with / wh_r);
						int new_top_y = print_left_y - print_height;
						print_x = print_x + h_xiu;
						print_y = new_top_y;
					} else if (TouchEventType == 2) { //拖动 框 顶上边 两个点
						int newTopY = print_y + dy;
						print_height = print_height - dy;
						print_y = newTopY;
					} else if (TouchEventType == 3) { //拖动 框 右上角 四角斜坐标
						int new_left_y = print_y + print_height;
						// Top-right corner: the average of dx minus dy grows the width, the bottom
						// edge stays fixed, and the top moves to keep wh_r.
						float print_withf = print_with + ((dx + dy * (-1)) / 2); // 新宽度
						print_with = (int) print_withf;
						print_height = (int) ((print_with / wh_r));
						print_y = new_left_y - print_height;
					} else if (TouchEventType == 4) { //拖动 框 左边 两个点
						int newLeftX = print_x + dx;
						print_with = print_with - dx;
						print_x = newLeftX;
					} else if (TouchEventType == 6) { //拖动 框 右边 两个点
						print_with = print_with + dx;
					} else if (TouchEventType == 7) { //拖动 框 左下角 四角斜坐标
						// Bottom-left corner: the average of -dx plus dy grows the width and moves
						// the left edge out by the same amount, while the top edge stays.
						int h_xiu = ((dx * (-1)) + dy) / 2;
						print_with = print_with + h_xiu;
						print_height = (int) ((print_with / wh_r));
						print_x = print_x - h_xiu;
					} else if (TouchEventType == 8) { //拖动 框 低边 两个点
						print_height = print_height + dy;
					} else if (TouchEventType == 9) { //拖动 框 右下角 四角斜坐标
						// Bottom-right corner: the average of dx and dy is added to the width and
						// the height follows wh_r, so dragging by (10, 20) adds 15 to the width.
						print_with = (int) (print_with + ((dx + dy) / 2f)); // 新宽度
						print_height = (int) ((print_with / wh_r));
					} else if (TouchEventType == 10) { //放大缩小
						if (count == 2) {
							// Pinch: the change in finger distance is added to the height and the
							// width follows wh_r. The box stays horizontally centred, and its top
							// moves up by half the change.
							int Hypotenuse_new = getsqrt(event); // 新的 斜边 //新的斜边和旧的斜边不一致 放大
							int Hypotenuse_d = Hypotenuse_new - Hypotenuse; // 差
							int Height_new = (int) (print_height + Hypotenuse_d);
							int Width_new = (int) (Height_new * wh_r);
							print_x = print_x + (print_with / 2 - Width_new / 2);
							print_y = print_y - Hypotenuse_d / 2;
							print_with = Width_new;
							print_height = Height_new;
							Hypotenuse = Hypotenuse_new; //赋新值
						} else { //拖动 框
							TouchEventType = 5;
						}
					} // 放大缩小 标识
					// Every move is clamped before the next delta is taken.
					RestrictedPrintArea();  //限制打印区域
					//分别记录上次滑动的坐标
					eventX = x;
					eventY = y;
					break;
				case MotionEvent.ACTION_UP:
					if (TouchEventType == 10) {
						TouchEventType = 5;
					}
					break;
			}
			if(interfaces_Touch!=null) {
				interfaces_Touch.onTouchEvent(TouchEventType,print_x/(float)camera_with,print_y/(float)camera_height,print_with/(float)camera_with,print_height/(float)camera_height);
			}
			return true;
		}
		return false;
	}
	/**
	 * Distance between the first two pointers, truncated to whole pixels.
	 */
	private int getsqrt(MotionEvent event) {
		int x1 = (int)event.getX(0);
		int x2 = (int)event.getX(1);
		int y1 = (int)event.getY(0);
		int y2 = (int)event.getY(1);
		int x = x1-x2;
		int y = y1-y2;
		int Hypotenuse = (int) Math.sqrt((x*x+y*y)); // 斜边
		if (Hypotenuse < 0) { //如果出现负数 将负数变为正数
			Hypotenuse = Hypotenuse * (-1);
		}
		return Hypotenuse;
	}
	/**
	 * Keeps the rectangle inside the displayed frame with a margin xie of one thirtieth of the
	 * displayed frame width; a 400 px crop shown at ratio 1.5 gives 600 px and xie 20. Left and
	 * top edges are pushed in to xie. A box crossing the far edge is moved back, and shrunk if
	 * moving it would cross xie. Sizes are capped at frame size minus xie and raised to at least 2
	 * * xie. The minimum is applied last, so it wins over the edge limits. cameva_bmp must be set,
	 * which initData does.
	 */
	private void RestrictedPrintArea() { //限制打印的区域
		ratio = camera_with / (float) JNIConstants.CAMERE_shear_width;
		int xie = (int) ((cameva_bmp.getWidth() * ratio) / 30f); //预留 边距 防止打印超过了限制
		//X值不能小于边距
		if (print_x <= xie) {
			print_x = xie;
		}
		//Y值不能小于边距
		if (print_y <= xie) {
			print_y = xie;
		}
		//长度不能超边距
		if ((print_with + print_x) > (cameva_bmp.getWidth() * ratio) - xie) {
			print_x = (int) ((cameva_bmp.getWidth() * ratio) - print_with - xie);
			if (print_x <= xie) {
				print_x = xie + 1;
				print_with = (int) ((cameva_bmp.getWidth() * ratio) - (print_x * 2)) - 2;
			}
		}
		//高度不能超边距
		if ((print_height + print_y) > (cameva_bmp.getHeight() * ratio) - xie) {
			print_y = (int) ((cameva_bmp.getHeight() * ratio) - print_height - xie);
			if (print_y <= xie) {
				print_y = xie + 1;
				print_height = (int) ((cameva_bmp.getHeight() * ratio) - (print_y * 2)) - 2;
			}
		}
		//宽度不能超边距
		if (print_with >= (cameva_bmp.getWidth() * ratio) - xie) {
			print_with = (int) ((cameva_bmp.getWidth() * ratio) - xie);
		}
		//高度不能超边距
		if (print_height >= (cameva_bmp.getHeight() * ratio) - xie) {
			print_height = (int) ((cameva_bmp.getHeight() * ratio) - xie);
		}
		//打印的最小区域
		if (print_with < (xie * 2)) {
			print_with = xie * 2;
		}
		if (print_height < (xie * 2)) {
			print_height = xie * 2;
		}
	}
	/**
	 * Returns a copy rotated about the origin; createBitmap accounts for the shifted bounds, so a
	 * 180 degree turn keeps the size. The input is recycled whenever a new bitmap comes back, and
	 * null is passed through.
	 */
	private Bitmap rotateBitmap(Bitmap origin, float alpha) {
		if (origin == null) {
			return null;
		}
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		matrix.setRotate(alpha);// 围绕原地进行旋转
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
		if (newBM.equals(origin)) {
			return newBM;
		}
		origin.recycle();
		return newBM;
	}
	public int getINKBOXSQ(Context context){
		return printF.getInt(JNIConstants.INKBOXTEST,context);
	}
	public void setINKBOXSQ(Context context, int view_id){
		printF.set(JNIConstants.INKBOXTEST,view_id,context);
	}
	
	/**
	 * Maps the stored value to 1 for TJV11.EV() and 0 for TJV11.EW(), and returns any other value
	 * unchanged. setPPorPG stores EV for 1 and EW for every other value.
	 */
	public int getPPorPG(Context context){
		int view_id = printF.getInt(JNIConstants.PP_OR_PG,context);
		if(view_id==TJV11.EV()) {
			return 1;
		}else if(view_id==TJV11.EW()){
			return 0;
		}
		return view_id;
	}
	public void setPPorPG(Context context, int view_id){
		if(view_id==1) {
			printF.set(JNIConstants.PP_OR_PG,TJV11.EV(),context);
		}else{
			printF.set(JNIConstants.PP_OR_PG,TJV11.EW(),context);
		}
	}
	
	/**
	 * Converts a centre given as fractions, strictly between 0 and 1, of the raw frame into the
	 * top-left of the crop. A 640 px wide frame, a 400 px crop and x 0.5 give 320 - 200 = 120. A
	 * negative result becomes 1, and a crop running past the frame edge sets the offset to frame
	 * size minus 1. The values go only to IPCamMethod; SaveCameraPosition writes them to flash.
	 */
	public void setCameraXY(float x,float y){
		if(x>0 && x< 1 && y>0 && y< 1){  //顶部摄像头裁切位置
			int CAMERE_get_width = JNIConstants.CAMERE_get_width; 
			int CAMERE_get_height = JNIConstants.CAMERE_get_height;
			int x_get = (int) (CAMERE_get_width*x) - JNIConstants.CAMERE_shear_width / 2;
			if(x_get<0){
				x_get=1;
			}else if((JNIConstants.CAMERE_shear_width + x_get) > CAMERE_get_width) {
				x_get=CAMERE_get_width - 1;
			}
			IPCamMethod.set_cam_x_position(x_get);
			int y_get = (int) (CAMERE_get_height*y) - JNIConstants.CAMERE_shear_height / 2;
			if(y_get<0){
				y_get=1;
			}else if((JNIConstants.CAMERE_shear_height + y_get) > CAMERE_get_height) {
				y_get=CAMERE_get_height - 1;
			}
			IPCamMethod.set_cam_y_position(y_get);
		}	
	}
	/**
	 * Shuts the camera, then on 1121 shows a black frame and writes flash; 1127 confirms the
	 * write.
	 */
	public void SaveCameraPosition(){
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(interfaces_set!=null) {
					if(1120==msg.what) {
						interfaces_set.SaveCameraPosition(1120, "关闭摄像头失败");
					}else if(1121==msg.what) {
						Bitmap bmp = Bitmap.createBitmap(JNIConstants.CAMERE_shear_width, JNIConstants.CAMERE_shear_height, Bitmap.Config.ARGB_8888);
						bmp.eraseColor(Color.parseColor("#000000"));
						cameva_bmp = bmp;
						interfaces_set.SaveCameraPosition(1125, "正在保存摄像头位置数据");
						printF.thread_write_flash();
					}else if(1127==msg.what) {
						interfaces_set.SaveCameraPosition(1127, "存摄像头位置保存完成");
					}else if(1126==msg.what) {
						interfaces_set.SaveCameraPosition(1126, "设置失败");
					}
				}
			} 
		};
		printF.change_Handler(handler_main);
		printF.thread_shut_ipcam();
	}
	/**
	 * Sends the new Wi-Fi name, type and key through printF. If a 1121 arrives, the handler writes
	 * flash; 1127 means the machine accepted the command.
	 */
	public void thread_set_ssid_key(String ssid_new,String type_new,String key_new){
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(interfaces_set!=null) {
					if(1120==msg.what) {
						interfaces_set.SaveSsidKey(1120, "关闭摄像头失败");
					}else if(1121==msg.what) {
						Bitmap bmp = Bitmap.createBitmap(JNIConstants.CAMERE_shear_width, JNIConstants.CAMERE_shear_height, Bitmap.Config.ARGB_8888);
						bmp.eraseColor(Color.parseColor("#000000"));
						cameva_bmp = bmp;
						interfaces_set.SaveSsidKey(1125, "正在保存摄像头位置数据");
						printF.thread_write_flash();
					}else if(1127==msg.what) {
						interfaces_set.SaveSsidKey(1127, "机器已接收命令");
					} else if(1126==msg.what) {
						interfaces_set.SaveSsidKey(1126, "设置失败:"+msg.arg1);
					}
				}
			} 
		};
		printF.change_Handler(handler_main);
		printF.thread_set_ssid_key(ssid_new,type_new,key_new);
	}
	//设置 接口****************************************************************************************************************************************************

	//*******************************************************WIFI 界面*********************************************************************
	public void getPrintLineWIFI(){ //查看机器连接的WiFi
		if(interfaces_wifi!=null) {
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(msg.what==3006) {

					String returnMsg;
					if (msg.arg1 == 0) {
						returnMsg = (String)msg.obj;
					}else {
						returnMsg = "机器没有连接任何wifi";
					}
					interfaces_wifi.GetApSsid(msg.arg1,returnMsg);
				}
			} 
		};
		printF.change_Handler(handler_main);
		printF.thread_get_ap_ssid();
		}
	}
	public void GetApInfoList(){
		if(interfaces_wifi!=null) {
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(msg.what==3002) { //获取机器WiFi列表
					interfaces_wifi.GetApInfoList(3002,(List) msg.obj);
				}
			}
		};
		printF.change_Handler(handler_main);
		printF.thread_get_ap_info_list();
		}
	}
	public void SetApInfoList(List<String> ssid_mac){
		if(interfaces_wifi!=null) {
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(msg.what==3000) { //修改机器WiFi列表
					String returnMsg;
					if(msg.arg1==0){
						returnMsg = "修改机器WiFi列表成功";
					}else{
						returnMsg = "修改机器WiFi列表失败";
					}
					interfaces_wifi.SetApInfoList(msg.arg1, returnMsg);
				}
			}
		};
		printF.change_Handler(handler_main);
		printF.thread_set_ap_info_list(ssid_mac);
		}
	}
	public void DelAllAppFile(){
		if(interfaces_wifi!=null) {
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(msg.what==3001) { //删除机器WiFi列表
					String returnMsg;
					if(msg.arg1==0){
						returnMsg = "删除机器WiFi列表成功";
					}else{
						returnMsg = "删除机器WiFi列表失败";
					}
					interfaces_wifi.DelAllAppFile(msg.arg1, returnMsg);
				}
			}
		};
		printF.change_Handler(handler_main);
		printF.thread_del_all_app_file();
		}
	}
	public void SetApToConnect(String ssid, String key){
		if(interfaces_wifi!=null) {
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(msg.what==3004) { //设置机器连接wifi
					String returnMsg;
					returnMsg = "设置机器连接wifi成功";
					interfaces_wifi.SetApToConnect(msg.arg1, returnMsg);
				}else if(msg.what==3005) { //设置机器连接wifi
					String returnMsg;
					returnMsg = "设置机器连接wifi失败";
					interfaces_wifi.SetApToConnect(msg.arg1, returnMsg);
				}
			}
		};
		printF.change_Handler(handler_main);
		printF.thread_set_ap_to_connect(ssid, key);
		}
	}
	//更换墨盒
	public void print_replace_inkbox(){
		if(interfaces_inkbox!=null) {
		handler_main = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(msg.what==1120) {
					interfaces_set.CalibrationPrint(1120, "关闭摄像头失败",0);
				}else if(msg.what==1121) {
					Bitmap bmp = Bitmap.createBitmap(JNIConstants.CAMERE_shear_width, JNIConstants.CAMERE_shear_height, Bitmap.Config.ARGB_8888);
					bmp.eraseColor(Color.parseColor("#000000"));
					cameva_bmp = bmp;
					printF.print_replace_inkbox_new();
				}else if(msg.what==1) {  //开舱
					interfaces_inkbox.Replace(1145, "墨盒弹出");
				}else if(msg.what==3007) {
					interfaces_inkbox.Replace(3007, "墨盒取下");
				}else if(msg.what==3008) {  
					interfaces_inkbox.Replace(3008, "墨盒装回");
				}else if(msg.what==3009) {  
					interfaces_inkbox.Replace(3009, "墨盒复位");
				}else if(msg.what==1149) {  //结束替换
					interfaces_inkbox.Replace(1149, "更换墨盒完成:"+msg.arg1);
				}else if(msg.what==3010) {  //等待装回
					interfaces_inkbox.Replace(3010, "等待墨盒装回");
				}
			} 
		};
		printF.change_Handler(handler_main);
		printF.thread_shut_ipcam();
		
		}
	}
	public void set_print_replace_inkbox(){
		printF.print_replace_inkbox_new_boolean = false;
	}
	/**
	 * Runs common_findKey on a new thread, because Android does not allow network calls on the
	 * main thread; the results come back through handler_main.
	 */
	public void printer_apply(){  //授权
		new Thread(){
			@Override
			public void run() {
				common_findKey();
			}
		}.start();
	}
	
	/**
	 * Requests the factory print count; on 3011 it is reported through interfaces.InitPrint and
	 * the flash is read again.
	 */
	public void GetParameterCount() { //获取 出厂机台打印次数
		if(interfaces!=null){
			handler_main = new Handler() { 
				public void handleMessage(android.os.Message msg) {
					if(msg.what==3011) { //GET机器打印次数
						interfaces.InitPrint(3011,msg.obj+"");
						printF.thread_read_flash();
					}
				} 
			};
			printF.change_Handler(handler_main);
			printF.get_app_parameter(TJV11.ER());
		}
	}
	/**
	 * Clears the factory print count; 3012 confirms the clear.
	 */
	public void ClearParameterCount() { //清空 出厂机台打印次数
		if(interfaces!=null){
			handler_main = new Handler() {
				public void handleMessage(android.os.Message msg) {
					if(msg.what==3012) { //CLEAR机器打印次数
						interfaces.InitPrint(3012,"清除机器打印次数");
					}
				} 
			};
			printF.change_Handler(handler_main);
			printF.clear_app_parameter(TJV11.ER());
		}
	}

	/**
	 * First authorization step. The query, including appid and appkey, is hashed with stringToMD5;
	 * the URL that is sent leaves out appkey and carries the hash as s. With errCode 0, the
	 * returned key encrypts a 32-byte value from TJV11.GL through RSAHelper, and printer_apply
	 * continues with the printer serial. Service errors post 1152 with errCode and errMsg, a
	 * non-200 status posts 1152 with the status, and any exception posts 3013 with arg1 -404.
	 */
	public void common_findKey(){
		HttpURLConnection urlConnection = null;
		String url="";
		String sign = "";
		try {
			String str = "artpro-service/common/findKey.action?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&lang=cn&soid="+soid+"&mark=PRINT";
			sign = stringToMD5(str);
			url = HttpHead + "artpro-service/common/findKey.action?appid=YOUR_APP_ID&lang=cn&soid="+soid+"&mark=PRINT&s=" + sign;
			URL httpUrl = new URL(url);
			urlConnection =(HttpURLConnection) httpUrl.openConnection();
			urlConnection.connect();
			int responseCode = urlConnection.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_OK){
				InputStream is = urlConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuffer res = new StringBuffer();
				String line;
				while((line=reader.readLine())!=null){
					res.append(line);
				}
				is.close();
				reader.close();
				String result = res.toString();
				JSONObject object = new JSONObject(result);
				int errcode = object.getInt("errCode");
				if (errcode == 0) {
					String key = ((JSONObject) object.get("data")).getString("key");
					byte[] bs = new byte[32];
					TJV11.GL(bs);
					printer_apply(str_printer_sn, RSAHelper.getKeyEncrypt(key,new String(bs)),key);
				} else {
					if (handler_main != null) {
						Message message = new Message();
						message.what = 1152;
						message.arg1 = object.getInt("errCode");
						message.obj = object.getString("errMsg");
						handler_main.sendMessage(message);
					}
				}
			} else {
				if (handler_main != null) {
					Message message = new Message();
					message.what = 1152;
					message.arg1 = urlConnection.getResponseCode();
					message.obj = "urlConnection.getResponseCode()";
					handler_main.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (handler_main != null) {
				Message message = new Message();
				message.what = 3013;
				message.arg1 = -404;
				message.obj = e.getLocalizedMessage();
				handler_main.sendMessage(message);
			}
		}finally{
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
	/**
	 * Second authorization step. The hash covers the raw key_security, while the URL carries it
	 * URL-encoded. On errCode 0, the ko field is decrypted with the key from common_findKey, its
	 * bytes go to TJV11.GP, and then 1130 is posted, which PrintStart_CMY treats as permission to
	 * print. Service errors post 1140, a non-200 status posts 1152, and exceptions post 3014 with
	 * arg1 -404.
	 */
	public void printer_apply(String sn, String key_security,String keykey_encull ){ //生产机台校验授权接口
		HttpURLConnection urlConnection = null;
		String url="";
		String sign = "";
		try {
			String str = "artpro-service/printer/apply.action?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&lang=cn&soid="+soid+"&sn="+sn+"&k="+key_security;
			sign = stringToMD5(str);
			url = HttpHead + "artpro-service/printer/apply.action?appid=YOUR_APP_ID&lang=cn&soid="+soid+"&sn="+sn+"&k="+URLEncoder.encode(key_security,"UTF-8")+"&s="+sign;
			URL httpUrl = new URL(url);
			urlConnection =(HttpURLConnection) httpUrl.openConnection();
			urlConnection.addRequestProperty("Charset", "UTF-8");
			urlConnection.connect();
			int responseCode = urlConnection.getResponseCode();

			if(responseCode == HttpURLConnection.HTTP_OK){

				InputStream is = urlConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuffer res = new StringBuffer();
				String line;
				while((line=reader.readLine())!=null){
					res.append(line);
				}
				is.close();
				reader.close();
				String result = res.toString();
				JSONObject object = new JSONObject(result);
				int resultState = object.getInt("errCode");
				if (resultState == 0) {
					String ko = ((JSONObject) object.get("data")).getString("ko");
					String desString = RSAHelper.getKeyDecrypt(keykey_encull, ko);
					byte b[] = desString.getBytes();
					TJV11.GP(b,b.length);
					if (handler_main != null) {
						Message message = new Message();
						message.what = 1130;
						handler_main.sendMessage(message);
					}
				} else {
					if (handler_main != null) {
						Message message = new Message();
						message.what = 1140;
						message.arg1 = object.getInt("errCode");
						message.obj = object.getString("errMsg");
						handler_main.sendMessage(message);
					}
				}
			} else {
				if (handler_main != null) {
					Message message = new Message();
					message.what = 1152;
					message.arg1 = urlConnection.getResponseCode();
					message.obj = "urlConnection.getResponseCode()";
					handler_main.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (handler_main != null) {
				Message message = new Message();
				message.what = 3014;
				message.arg1 = -404;
				message.obj = e.getLocalizedMessage();
				handler_main.sendMessage(message);
			}
		}finally{
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}



	//MD5加密 32位小写
	public String stringToMD5(String plainText) {
		byte[] secretBytes = null;
		try {
			secretBytes = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// 将加密后的数据转换为16进制数字
		StringBuilder md5code = new StringBuilder(secretBytes.length * 2);// 16进制数字
		// 如果生成数字未满32位，需要前面补0
		for (int i = 0; i < secretBytes.length; i++) {
			int temp = secretBytes[i] & 0xff;
			if (temp < 16) {
				md5code.append("0");
			}
			md5code.append(Integer.toHexString(temp));
		}
		return md5code.toString();
	}
	
	//缩放bmp
	public Bitmap zoomBitmap(Bitmap origin, int newWidth, int newHeight) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		return newBM;
	}
	//*******************************************************判断一个文件路径是否存在*********************************************************************
	private static boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	//*******************************************************创建一个文件夹*********************************************************************
	private static void makeRootDirectory(String filePath) {
		try {
			String str[] = filePath.split("/");
			filePath = "";
			for (int i = 0; i < str.length; i++) {
				filePath = filePath + "/" + str[i];
				File file = new File(filePath);
				if (!file.exists()) {
					file.mkdir();
				}
			}
		} catch (Exception e) {
		}
	}

	// 定时刷新画面
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {SurfaceViewPrint.this.countT = null;}
		@Override
		public void onTick(long millisUntilFinished) {
			draw();
		}
	}

	public static String getSDPath(){
		return getFilesDir;
	}
	//####################################WIFI判断#########################################################
	public static boolean geteWAYindexOfIP(Context context){
		WifiAdmin wifiAdmin = new WifiAdmin(context);
		String old_ip = wifiAdmin.geteWAY(); //网关IP
		if(!WifiConnection.get_v11_ip().equals(old_ip)){
			if("/203.0.113.5".equals(old_ip)){
				WifiConnection.set_v11_ip(old_ip);
				return true;
			}else if("/192.168.10.5".equals(old_ip) || old_ip.equals(WifiConnection.get_setting_ip())){
				WifiConnection.set_v11_ip(old_ip);
				return true;
			}else{
				return false;
			}
		}
		return true;
	}

	public boolean isOpenPrint(Context context, String soid, String soid_more){ //判断连接的WIFI &JNI 是否匹配
		return isOpenPrint(context,soid,soid_more,getWIFISSID(context));
	}
	/**
	 * Splits soid on dots and the SSID on dashes, then compares soid's second part with the SSID's
	 * first part, with quotes removed and case ignored, so com.abc.v11 matches ABC-1234. An SSID
	 * without a dash fails. A mismatch passes only if soid_more is all or lists that prefix.
	 */
	public static boolean isOpenPrint(Context context, String soid, String soid_more,String wifi_id) { //判断连接的WIFI &JNI 是否匹配
		if(soid==null || soid.equals("")) {
			return false;
		}
		boolean result = false;
		String soidDefault=null,soidBundleis;
		String[] soidDefaultArr = soid.split("\\.");
		String[] tempSoidArr =  wifi_id.split("-");
		if(tempSoidArr.length < 2){
			return false;
		}
		soidDefault = soidDefaultArr[1];
		soidBundleis = tempSoidArr[0].replace("\"","");

		if(soidDefault.equalsIgnoreCase(soidBundleis)){
			result = true;
		}else{
			if(soid_more.equals("all")){//全部开放
				result=true;
			}else {
				String[] wordsArr = soid_more.split(",");
				for (int k = 0; k < wordsArr.length; k++) {
					if (wordsArr[k].equalsIgnoreCase(soidBundleis)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * On API 28 and above, the SSID is read from WifiManager, and an SSID containing unknown
	 * returns unknown error -1. Older versions use the active network's extra info. Every other
	 * case returns unknown id followed by the API level.
	 */
	public String getWIFISSID(Context context){
		if(android.os.Build.VERSION.SDK_INT >= 28){
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			String wifi_id = info.getSSID().replace("\"","");
			if(wifi_id.indexOf("unknown")!=-1){
				if(android.os.Build.VERSION.SDK_INT >= 28) {
					return "unknown error -1";
				}
				wifi_id = "unknown error -2";
			}
			return wifi_id;
		}else if(android.os.Build.VERSION.SDK_INT < 28){
			ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo active = cm.getActiveNetworkInfo();
			if (active != null) {
				if (active.isConnected() && active.getExtraInfo() != null) {
					return active.getExtraInfo().replace("\"", "");
				}
			}
		}
		return "unknown id "+android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Checks on a background thread whether the printer address answers within 3000 ms. It posts
	 * 1153 if so and 1154 otherwise, including on an IOException, to whichever handler is current
	 * at that moment.
	 */
	public void ping(){
		new Thread() {
			@Override
			public void run() {
				Message msg =new Message();
				msg.what = 1154;
				try {
					InetAddress inet = InetAddress.getByName(WifiConnection.get_v11_ip().replace("/",""));
					if (inet.isReachable(3000)) {
						msg.what = 1153;
					}
				} catch(IOException e) {
				}
				handler_main.sendMessage(msg);
			}
		}.start();
	}
	public static int getPrintCountNew(){
		return PrintFactory.getPrintCountNew();
	}

	// 文件方法*****************************************************************************************************************
	private void writeTxtToFile(String info) {
	}
}
