/*
 * Connects an Android app to a printer with top and side cameras through WifiConnection. It
 * initialises the link, reads device status, versions and serial numbers, and decides which
 * firmware parts need updating. It also runs camera, cartridge, print, Wi-Fi and print-counter
 * operations. Nearly every public operation starts a background thread that calls WifiConnection,
 * IPCamMethod, PrintMethodV11 or TJV11, and it reports back by sending Message objects with
 * numeric what codes to handler_main. initData and then thread_init must run first, because they
 * fill the flags, printer and CPU type, version arrays, serial number and camera settings that
 * later methods read. Camera settings, serial number, print count and the authorization flag are
 * static, so every instance shares them.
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

import com.zalrevio.sdk.camera.IPCamMethod;
import com.zalrevio.sdk.constans.JNIConstants;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.general.WifiConnection;
import com.zalrevio.sdk.print.PrintMethodV11;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.bean.CameraDataBean;
import com.zalrevio.v11.bean.FirmareControlBean;
import com.selvavio.general.general.TJV11;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

 // 通用print sdk 管理工厂
public class PrintFactory {

     /**
      * Value stored in i_cpu_type when init finds TJV11.FT() equal to TJV11.FP(); like I_CPU_5350
      * it is not final.
      */
     static public int I_CPU_7688 = 2;
     /**
      * Filled by printGetCount from TJV11.GETCNT() and returned by getPrintCountNew; it stays 0
      * until a read succeeds, and it is shared by all instances.
      */
     static private int printCount=0;
    /**
     * camera相关数值供管理器调用
     */
    static private CameraDataBean topCameraDataBean;
    /**
     * Both camera beans are static and are reset to null at the start of the camera step in
     * thread_init. They are then rebuilt from the JSON entries with cam_position 1 (top) and 2
     * (side). While a bean is null, the static getters below return 0 for the angle and -1 for
     * every other field.
     */
    static private CameraDataBean sideCameraDataBean;

    /**
     * 判断机器是否已经授权
     */
    static public boolean IS_authorize = false;


    /**
     * 机器类型供管理器调用
     */
    static public final int I_PRINTER_T1200 = 1;
    static public final int I_PRINTER_T1300 = 2;

    //机器CPU类型
    static public int I_CPU_5350 = 1;

    /**
     * Used for system services, package info, SharedPreferences and the JNIConstants coordinate
     * conversions; the constructor stores it without a null check.
     */
    private Context context = null;
    /**
     * Receives every status Message. Most methods send to it without a null check, so it must be
     * set by the constructor or change_Handler before they run; only thread_init_old checks it.
     */
    Handler handler_main;

    /**
     * The three flags come from the first three bytes that TJV11.BO fills during init, and each is
     * true only when its byte equals 1. thread_init_old also sets b_printer_available to true when
     * the status request itself fails with any code other than -404.
     */
    private boolean b_printer_available = false;//打印机是否连接
    private boolean b_camera_available = false;//上摄是否连接,连接则为高清仪器
    private boolean b_camera_available_Side = false;//侧摄是否连接

    /**
     * Stays 0 until init matches one of the two CPU constants; is_CPU_5350 reads it, and it keys
     * the firmware target lookups.
     */
    private int i_cpu_type = 0;

    /**
     * 升级
     */
    boolean b_new_update = false;
    /**
     * Chosen in thread_init_update only while b_new_update is true, and read by
     * thread_updata_not_Dialog to pick the update routine.
     */
    int i_firmware_separate = 0;// 升级方式 1 转换版本 2 分开写 3 旧版本
    /**
     * Target versions in the same 16-slot layout as v11_version: slots 0-2 control, 3-5 initial,
     * 9-11 printer and 12-14 firmware. fill_separate_update_version copies these slots into the
     * four target arrays.
     */
    private int local_udpate_version[] = new int[16];
    /**
     * 接收图片
     */
    private Bitmap bmp_cam = null;

    
    /**
     * Filled by TJV11.AT during init. thread_init_update reads slots 1, 4, 7, 10 and 13, and
     * fill_current_version reads the same slot groups as local_udpate_version.
     */
    private int[] v11_version = new int[16];

    /**
     * These four arrays are targets. The read_out_ arrays below hold what the device reports, and
     * check_soft_update compares the two sets. fill_machine_version replaces the read_out_ arrays
     * with the ones its helper returns rather than copying into them.
     */
    private int[] control_version = new int[3];// 控制版
    private int[] initial_version = new int[3];// 小板
    private int[] printer_version = new int[3];// 打印机
    private int[] firmware_version = new int[3];// IPC
    private int[] read_out_control_version = new int[3];// 控制版
    private int[] read_out_initial_version = new int[3];// 小板
    private int[] read_out_printer_version = new int[3];// 打印机
    private int[] read_out_firmware_version = new int[3];// IPC

    /**
     * Holds the result of the last check_soft_update in the order control, initial, printer,
     * firmware; update mode 1 sets only b_firmware_update.
     */
    private boolean b_control_update = false;
    private boolean b_initial_update = false;
    private boolean b_printer_update = false;
    private boolean b_firmware_update = false;

    private long camera_bmp_num=0;

    public int PICTURE_OFFICIAL = TJV11.CU();
    public int PICTURE_PHOTO = TJV11.CV();
    public int PICTURE_DIT = TJV11.CW();

    // 墨盒类型
    private int L26N = TJV11.DJ();
    /**
     * Field initialisers run in textual order, so these four ink types have already been read from
     * TJV11 when the two arrays below are built from them.
     */
    private int L26N10 = TJV11.DK();
    private int SM10 = TJV11.DN();
    private int SM20 = TJV11.DM();
    // 各机型支持的墨盒类型，第一个为默认值
    private int[] I_PRINTER_T1200_ink = {SM10, L26N, SM20};
    private int[] I_PRINTER_T1300_ink = {SM10};

    /**
     * Firmware target table. thread_init_update replaces it with a new FirmareControlBean when it
     * is null or when calling getControl on it throws.
     */
    FirmareControlBean firmareControlBean = null;
    String logtips = "";
    /**
     * True after thread_init took the get_whole_info branch; thread_refresh_ipcam then routes to
     * thread_refresh_ipcam_new.
     */
    public boolean i_new_initial;

    private void AddLog(String log){
    }

    private void add_log(String log){
    }
        
    
    /**
     * Reports the side-camera flag from the last init; it is false before any init.
     */
    public boolean getSideCameraIsTrue(){
        return b_camera_available_Side;
    }
    
    /**
     * 侧摄摄像头角度
     * @return
     */
    public static int getSideCameraR(){
        // The value reflects the last thread_init of any instance, because the bean is static; 0
        // means no side entry was parsed, unlike the -1 of the other side getters.
        if(sideCameraDataBean==null){
            return 0;
        }else{
            return sideCameraDataBean.getFrame_angle();
        }
    }

    /**
     * 侧摄摄像头 宽
     * @return
     */
    public static int getSideCameraW(){
        if(sideCameraDataBean==null){
            return -1;
        }else{
            return sideCameraDataBean.getBmp_width();
        }
    }

    /**
     * 侧面摄像头 高
     * @return
     */
    public static int getSideCameraH(){
        if(sideCameraDataBean==null){
            return -1;
        }else{
            return sideCameraDataBean.getBmp_height();
        }
    }

    /**
     * 侧边摄像头水平翻转
     * @return
     */
    public static int getSideH_flip(){
        if(sideCameraDataBean==null){
            return -1;
        }else{
            return sideCameraDataBean.getH_flip();
        }
    }

    /**
     * 侧面摄像头垂直翻转
     * @return
     */
    public static int getSideV_flip(){
        if(sideCameraDataBean==null){
            return -1;
        }else{
            return sideCameraDataBean.getV_flip();
        }
    }

    /**
     * 上面摄像头角度
     * @return
     */
    public static int getTopCameraR(){
        // Same null rule as the side getters: 0 for the angle, -1 for width, height and flips when
        // no top entry was parsed.
        if(topCameraDataBean==null){
            return 0;
        }else{
            return topCameraDataBean.getFrame_angle();
        }
    }

    /**
     * 上面摄像头 宽
     * @return
     */
    public static int getTopCameraW(){
        if(topCameraDataBean==null){
            return -1;
        }else{
            return topCameraDataBean.getBmp_width();
        }
    }

    /**
     * 上面摄像头 高
     * @return
     */
    public static int getTopCameraH(){
        if(topCameraDataBean==null){
            return -1;
        }else{
            return topCameraDataBean.getBmp_height();
        }
    }

    /**
     * 上面摄像头水平翻转
     * @return
     */
    public static int getH_flip(){
        if(topCameraDataBean==null){
            return -1;
        }else{
            return topCameraDataBean.getH_flip();
        }
    }

    /**
     * 上面摄像头垂直翻转
     * @return
     */
    public static int getV_flip(){
        if(topCameraDataBean==null){
            return -1;
        }else{
            return topCameraDataBean.getV_flip();
        }
    }

    /**
     * Swaps the handler here and in the static IPCamMethod and PrintMethodV11, so messages from
     * those classes also move to the new handler. i_num is stored in handler_main_num and comes
     * back as arg2 of message 1163, letting the receiver tell which registration a camera result
     * belongs to.
     */
    public void change_Handler(Handler handler_main, int i_num){
        this.handler_main = handler_main;
        IPCamMethod.change_Handler(handler_main);
        PrintMethodV11.change_Handler(handler_main);
        this.handler_main_num = i_num;
    }
    /**
     * Same as the two-argument form with tag 0.
     */
    public void change_Handler(Handler handler_main){
        change_Handler(handler_main,0);
    }


    /**
     * 初始化 获取wifi链接，初始化摄像头、机器默认参数以及设置参数交给机器
     */
    public void initData(){

        // Needs context and handler_main from the constructor; Wi-Fi is switched on if it is off
        // before the phone's own address is read.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(!wifiManager.isWifiEnabled()) {wifiManager.setWifiEnabled(true);}
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiinfo.getIpAddress();
        // WifiInfo.getIpAddress packs the four bytes lowest first, so the lowest byte becomes the
        // first dotted field and bits 24-31 the last; masking with 0xFF keeps sign extension of
        // the top byte out of the last field.
        String str_ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
        // The address is handed to WifiConnection before WifiConnection.init runs.
        WifiConnection.set_current_ip(str_ip);

        //初始化error内容
        ErrorConst.init();
        // The number 104 is passed as-is to IPCamMethod.init together with the handler.
        IPCamMethod.init(handler_main, 104);
        WifiConnection.init();
        PrintMethodV11.init(context, handler_main);

        // Message 100 is sent on the caller's thread as soon as the helpers are initialised,
        // before any device status is known.
        Message m_msg = new Message();
        m_msg.what = 100;
        handler_main.sendMessage(m_msg);
    }


    /**
     * 获取机器类型
     *
     * @return
     */
    public int get_i_printer_type() {
        return i_printer_type;
    }

    /**
     * Returns false before init, because i_cpu_type starts at 0.
     */
    public boolean is_CPU_5350() {
        return i_cpu_type == I_CPU_5350;
    }



    /**
     * Step-by-step initialisation used when get_whole_info fails. Each query is a separate
     * wifi_transfer, and failed authorize and version queries are forwarded as messages whose what
     * is the error code itself. The run ends with 107, carrying a summary code in arg1 and the raw
     * serial-number error in arg2.
     */
    private void thread_init_old() {
        new Thread() {
            public void run() {
                byte[] device_status = new byte[5];
                int int_re_status = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_DEVICE_STATUS);//udp通信
                int i_sn_error = 0;
                // A failed status request leaves the camera flags untouched but marks the printer
                // available. Only -404 stops the whole run, after that code is passed to the
                // handler.
                if (int_re_status != 0) {
                    b_printer_available = true;
                    if (int_re_status == -404) {
                        if (handler_main != null) {
                            Message message = new Message();
                            message.what = int_re_status;
                            handler_main.sendMessage(message);
                        }
                        return;
                    }
                } else {
                    TJV11.BO(device_status);
                    if (1 == device_status[0]) {
                        b_printer_available = true;
                    } else {
                        b_printer_available = false;
                    }
                    if (1 == device_status[1]) {
                        b_camera_available = true;
                    } else {
                        b_camera_available = false;
                    }
                    if (1 == device_status[2]) {
                        b_camera_available_Side = true;
                    } else {
                        b_camera_available_Side = false;
                    }
                }

                // The transfer result is ignored. Printer and CPU type are read from TJV11
                // afterwards, and each keeps its previous value when no comparison matches.
                WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_GET_HARDWARE_INFO);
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


                int int_re_authorize = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                if (int_re_authorize != 0) {
                    if(handler_main != null){
                        Message message = new Message();
                        message.what = int_re_authorize;
                        handler_main.sendMessage(message);
                    }
                }

                int int_re_version = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_VERSION);
                if (int_re_version != 0) {
                    if(handler_main != null){
                        Message message = new Message();
                        message.what = int_re_version;
                        handler_main.sendMessage(message);
                    }
                }

                // v11_version must be filled before thread_init_update, which reads it.
                TJV11.AT(v11_version);

                //检查更新
                int int_re = thread_init_update();

                byte[] sn = new byte[20];
                str_printer_sn = null;

                // A blank result is retried once. Two blanks give -2, and any other failure gives
                // -3 with the raw code kept in i_sn_error. On success the text is cut to the
                // returned length and its NUL characters are removed.
                int i_re = WifiConnection.get_printer_sn(sn);
                if (i_re > 0) {
                    str_printer_sn = new String(sn);
                    str_printer_sn = BytyOutNull(str_printer_sn.substring(0, i_re));
                } else if (ErrorConst.ERR_DEVICE_DATA_BLANK == i_re) {
                    i_re = WifiConnection.get_printer_sn(sn);
                    if (i_re > 0) {
                        str_printer_sn = new String(sn);
                        str_printer_sn = BytyOutNull(str_printer_sn.substring(0, i_re));
                    } else if (ErrorConst.ERR_DEVICE_DATA_BLANK == i_re) {
                        int_re = -2;
                    } else {
                        i_sn_error = i_re;
                        int_re = -3;
                    }
                } else {
                    i_sn_error = i_re;
                    int_re = -3;
                }



                String str_factory_sn = "";
                // A successful factory SN read replaces str_printer_sn. A CE result of
                // ERR_DEVICE_DATA_BLANK gives -4, any other CE failure -5, and a failed request
                // -6. sn is reused, so CE writes over the bytes of the earlier read.
                i_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_GET_FACTORY_SN);
                if (0 == i_re) {
                    i_re = TJV11.CE(sn);
                    if (0 == i_re) {
                        str_factory_sn = new String(sn);
                        str_printer_sn = BytyOutNull(str_factory_sn);
                    } else {
                        if (ErrorConst.ERR_DEVICE_DATA_BLANK == i_re) {
                            int_re = -4;
                        } else {
                            int_re = -5;
                        }
                    }
                } else {
                    int_re = -6;
                }


                //设置出厂SN
                if(str_printer_sn == null){
                    str_printer_sn = "";
                }
                // str_factory_sn stays empty unless the factory read succeeded, so after a failed
                // read any non-empty printer SN counts as different and triggers the write. The
                // write is skipped entirely when TJV11.GG() returns 1.
                if (str_printer_sn.compareTo(str_factory_sn) != 0) {
                    if (1 != TJV11.GG()) {
                        i_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_SET_FACTORY_SN);
                        if (i_re < 0) {
                            int_re = -7;
                        }
                    }
                }

                if(handler_main != null){
                    Message m_msg = new Message();
                    m_msg.arg1 = int_re;
                    m_msg.arg2 = i_sn_error;
                    m_msg.what = 107;
                    handler_main.sendMessage(m_msg);
                }
            }
        }.start();

    }

    /**
     * Reads v11_version, i_cpu_type and i_printer_type, so both init paths call it only after
     * setting those. It returns 0, or -1 when slots 1, 4, 7, 10 and 13 of v11_version are all
     * zero, or -101 when the printer version fails its check (this overrides -1). As side effects
     * it picks the update mode and fills the targets and update flags.
     */
    private int thread_init_update() {
        int int_re = 0;
        String log_version = "";

        for (int i = 0; i < v11_version.length; i++) {
            log_version += "," + v11_version[i];
        }


        /**
         * 升级
         */

        //判断是否屏蔽升级
        //检查是否有升级标志
        if (v11_version[1] == 0 &&

                v11_version[4] == 0 &&

                v11_version[7] == 0 &&

                v11_version[10] == 0 &&

                v11_version[13] == 0) {
            int_re = -1;
        }
        // Must come before the checks below, which read the read_out_ arrays it replaces.
        fill_machine_version();

        // Passes when the printer major is above 1 or the minor is at least 7, tested
        // independently. So 2.0.x and 1.7.x pass, 0.7.0 also passes, and 1.6.9 gives -101.
        if (1 < read_out_printer_version[0] || 7 <= read_out_printer_version[1]) {
            // 大于1.7.0就是新打印程序
        } else {
            int_re = -101;
        }

        // b_new_update is true when the control version is above 0.1.7: any major above 0, or a
        // minor above 1, or minor 1 with a patch above 7. Thus 0.1.8 and 0.2.0 select it and 0.1.7
        // does not.
        if (read_out_control_version[0] > 0) {
            b_new_update = true;
        } else if (read_out_control_version[1] > 1) {
            b_new_update = true;
        } else if (read_out_control_version[1] == 1) {
            if (read_out_control_version[2] > 7) {
                b_new_update = true;
            } else {
                b_new_update = false;
            }
        } else {
            b_new_update = false;
        }

        if (b_new_update == true) {

            //判断是否是转换版本
            if (read_out_control_version[0] == 61 && read_out_control_version[1] == 1 && read_out_control_version[2] == 31) {
                i_firmware_separate = 1;
            } else if (read_out_control_version[0] > 0) {
                i_firmware_separate = 2;
            } else {
                i_firmware_separate = 3;
            }
        }

        // Calling getControl on an existing bean only probes it; if the call throws, the bean is
        // replaced by a new default one.
        try {
            if (firmareControlBean == null) {
                firmareControlBean = new FirmareControlBean();
            } else {
                firmareControlBean.getControl();
            }
        } catch (Exception e) {
            firmareControlBean = new FirmareControlBean();
        }


        //版本控制添加
        if (b_new_update == true) {
            // Mode 1 uses fixed targets and marks only the firmware for update without calling
            // check_soft_update, so the other three flags keep whatever they held before.
            if (1 == i_firmware_separate) {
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
                local_udpate_version[13] = 15;
                local_udpate_version[14] = 0;
                local_udpate_version[15] = 0;
                fill_separate_update_version();
                b_firmware_update = true;
            } else if (2 == i_firmware_separate) {

                // Targets come from the bean, keyed by CPU type; slots 6-8 and 15 are zeroed and
                // never copied into the target arrays.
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

                //根据机器类型写入版本号
                if (I_PRINTER_T1200 == i_printer_type) {
                    local_udpate_version[9] =
                            firmareControlBean.getPrinter(read_out_printer_version[0],
                                    read_out_printer_version[1], i_printer_type).getCode_T1200_1();
                    local_udpate_version[10] =
                            firmareControlBean.getPrinter(read_out_printer_version[0],
                                    read_out_printer_version[1], i_printer_type).getCode_T1200_2();
                    local_udpate_version[11] =
                            firmareControlBean.getPrinter(read_out_printer_version[0],
                                    read_out_printer_version[1], i_printer_type).getCode_T1200_3();
                } else if (I_PRINTER_T1300 == i_printer_type) {
                    local_udpate_version[9] =
                            firmareControlBean.getPrinter(read_out_printer_version[0],
                                    read_out_printer_version[1], i_printer_type).getCode_T1300_1();
                    local_udpate_version[10] =
                            firmareControlBean.getPrinter(read_out_printer_version[0],
                                    read_out_printer_version[1], i_printer_type).getCode_T1300_2();
                    local_udpate_version[11] =
                            firmareControlBean.getPrinter(read_out_printer_version[0],
                                    read_out_printer_version[1], i_printer_type).getCode_T1300_3();
                }


                fill_separate_update_version();
                check_soft_update();
            } else if (3 == i_firmware_separate) {
                // In mode 3 and on the non-new branch, v11_version is passed to TJV11.AU first, so
                // the targets are whatever the array holds after that call.
                TJV11.AU(v11_version);
                fill_current_version();
                check_soft_update();
            }
        } else {
            TJV11.AU(v11_version);
            fill_current_version();
            check_soft_update();
        }

        return int_re;
    }

    /**
     * Starts initialisation on a background thread. get_whole_info returning >= 0 selects the
     * combined-data path. Otherwise the older step-by-step path in thread_init_old runs. Either
     * path ends by sending 107. On this path arg1 is -7 if setting the factory SN fails.
     */
    public void thread_init() {
        new Thread() {
            public void run() {

                int int_re = WifiConnection.get_whole_info();//udp通信
                if (int_re >= 0) {
                    //有新接口
                    byte[] device_status = new byte[5];
                    // On this branch, status, types and versions are read from TJV11 with no
                    // per-item wifi_transfer, unlike thread_init_old.
                    TJV11.BO(device_status);

                    if (1 == device_status[0]) {
                        b_printer_available = true;
                    } else {
                        b_printer_available = false;
                    }
                    if (1 == device_status[1]) {
                        b_camera_available = true;
                    } else {
                        b_camera_available = false;
                    }
                    if (1 == device_status[2]) {
                        //有侧摄
                        b_camera_available_Side = true;
                    } else {
                        //无侧摄
                        b_camera_available_Side = false;
                    }

                    //获取机器类型
                    if (TJV11.EI() == TJV11.FQ()) {
                        //1200
                        i_printer_type = I_PRINTER_T1200;
                    } else if (TJV11.EI() == TJV11.FR()) {
                        //1300
                        i_printer_type = I_PRINTER_T1300;
                    }

                    if (TJV11.FT() == TJV11.FP()) {
                        i_cpu_type = I_CPU_7688;
                    } else if (TJV11.FT() == TJV11.FO()) {
                        i_cpu_type = I_CPU_5350;
                    }

                    TJV11.AT(v11_version);

                    if (v11_version[2] == 0 && v11_version[5] == 0 && v11_version[8] == 0 && v11_version[11] == 0) {
                        int i_ipc_version = v11_version[14];
                    }

                    // Its return code is ignored here, unlike on the step-by-step path.
                    thread_init_update();


                    //设置出厂sn
                    byte[] sn = new byte[20];



                    //获取内部生产SN
                    TJV11.CE(sn);
                    String str_inside_sn = new String(sn);
                    str_inside_sn = BytyOutNull(str_inside_sn);

                    //获取对外SN
                    TJV11.BU(sn);
                    // The serial returned by get_str_printer_sn comes from TJV11.BU, with its NUL
                    // padding removed.
                    str_printer_sn = new String(sn);
                    str_printer_sn = BytyOutNull(str_printer_sn);

                    // When the factory SN write fails, the camera setup still runs and the 107
                    // message carries -7 in arg1.
                    if (1 != TJV11.GG()) {
                        int i_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_SET_FACTORY_SN);
                        if (i_re < 0) {
                            int_re = -7;
                        }
                    }


                    // Camera types are stored in IPCamMethod before the beans are rebuilt;
                    // thread_refresh_ipcam_new reads them back later.
                    IPCamMethod.set_cam_top_type(TJV11.IQ());
                    IPCamMethod.set_cam_side_type(TJV11.IR());
                    // Clearing both static beans first means missing or unparsable JSON leaves the
                    // getters at their defaults, not at values from an earlier init.
                    topCameraDataBean = null;
                    sideCameraDataBean =null;
                    // The 5 KB buffer is zero-filled, so the JSON text is followed by NUL
                    // characters. Newlines are dropped and BytyOutNull removes the NULs before
                    // parsing. Any JSON error is swallowed and leaves one or both beans null.
                    byte[] rev_bytes = new byte[1024*5];
                    int is_re = TJV11.JD(rev_bytes);

                    if(is_re>0){
                        String cam_json = new String(rev_bytes);
                        try {
                            cam_json = cam_json.replace("\n", "");
                            JSONObject json = new JSONObject(BytyOutNull(cam_json));
                            JSONArray cam_info = json.getJSONArray("cam");
                            if(cam_info!=null && cam_info.length()>0){
                                // If several entries share a position, the last one wins. The top
                                // entry also sets the static capture and crop sizes in
                                // JNIConstants that zoomBitmap and process_top_cam use.
                                for(int i=0;i<cam_info.length();i++){
                                    JSONObject obj = (JSONObject) cam_info.get(i);
                                    if(obj!= null && obj.getInt("cam_position")==1){
                                        topCameraDataBean = new CameraDataBean(obj.toString());
                                        JNIConstants.CAMERE_get_width  =  topCameraDataBean.getBmp_width();
                                        JNIConstants.CAMERE_get_height =  topCameraDataBean.getBmp_height();
                                        JNIConstants.CAMERE_shear_width  =  topCameraDataBean.getCut_width();
                                        JNIConstants.CAMERE_shear_height =  topCameraDataBean.getCut_height();
                                    }
                                    if(obj!= null && obj.getInt("cam_position")==2){
                                        sideCameraDataBean = new CameraDataBean(obj.toString());
                                    }
                                }
                            }
                        }catch (Exception e){
                        }
                    }


                    // Set before 107 is sent, so by the time the handler sees it,
                    // thread_refresh_ipcam already routes to the new camera path.
                    i_new_initial = true;
                    // Runs one extra authorize transfer and status read before 107 is sent.
                    parse_inkbox_status();
                    Message m_msg = new Message();
                    m_msg.what = 107;
                    m_msg.arg1 = int_re < 0 ? int_re : 0;
                    handler_main.sendMessage(m_msg);
                } else {
                    i_new_initial = false;
                    thread_init_old();
                }
            }
        }.start();

        // This part runs on the caller's thread. It blocks for one second while the init thread
        // proceeds, then starts the print-count read; an interrupt is rethrown as
        // RuntimeException.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        printGetCount();
    }

    /**
     * Composes a status text from the low five bits of the cartridge status. For example, 0x03
     * gives the no-cartridge text followed by the X-axis text and "-3".
     */
    private void parse_inkbox_status() {
        int int_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_AUTHORIZE_NEW);
        if (int_re >= 0) {
            //获取授权打印机数据
            int first_re = PrintMethodV11.get_printer_inkbox_status();
            if (first_re != 0) {
                String message = "";
                if ((first_re & 0x01) == 0x01) {
                    message = "打印机工作不正常：未检测到墨盒  ";
                } else {
                    message = "打印机工作不正常：";
                }

                if ((first_re & 0x02) == 0x02) {
                    message += "X轴出错  ";
                    message += "-" + first_re + "  ";
                }

                if ((first_re & 0x04) == 0x04) {
                    message += "Y轴出错  ";
                }

                if ((first_re & 0x08) == 0x08) {
                    message += "12V电压出错";
                }

                if ((first_re & 0x10) == 0x10) {
                    message += "机器需云端授权";
                }


            }
        }
    }

    /**
     * The helper returns a list whose first four elements are the control, initial, printer and
     * firmware read-out arrays, in that order.
     */
    private void fill_machine_version() {
        List re = print_updata_factory.fill_machine_version(
                v11_version, b_printer_available);
        read_out_control_version = (int[]) re.get(0);
        read_out_initial_version = (int[]) re.get(1);
        read_out_printer_version = (int[]) re.get(2);
        read_out_firmware_version = (int[]) re.get(3);
    }

    /**
     * Takes targets from v11_version slots 0-2, 3-5, 9-11 and 12-14; slots 6-8 and 15 are skipped.
     */
    private void fill_current_version() {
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
     * Uses the same slot mapping as fill_current_version, but reads from local_udpate_version.
     */
    private void fill_separate_update_version() {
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

    /**
     * Static and shared. It is null until an init run sets it, and thread_init_old sets it to an
     * empty string when no SN could be read.
     */
    private static String str_printer_sn;

    public static String get_str_printer_sn() {
        return str_printer_sn;
    }

    /**
     * Set only by the init threads, to I_PRINTER_T1200 or I_PRINTER_T1300; otherwise it stays 0.
     */
    private int i_printer_type = 0;

    /*
     * 检查软件升级
     */
    private void check_soft_update() {
        // Passes read-out and target versions plus availability, the error map, the model and the
        // CPU flag. The returned list must hold four Booleans in the order control, initial,
        // printer, firmware; a null element throws on unboxing.
        List<Boolean> update_list = print_updata_factory
                .check_soft_update(read_out_control_version,
                        read_out_initial_version, read_out_printer_version,
                        read_out_firmware_version, control_version,
                        initial_version, printer_version, firmware_version,
                        b_printer_available, error_update, get_i_printer_type(), is_CPU_5350());
        b_control_update = update_list.get(0);
        b_initial_update = update_list.get(1);
        b_printer_update = update_list.get(2);
        b_firmware_update = update_list.get(3);
    }

    public boolean thread_soft_update_not_dialog() {
        if (b_control_update || b_initial_update || b_printer_update
                || b_firmware_update) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a new array on each call, in the order control, initial, printer, firmware.
     */
    public boolean[] getUpdateBoolean(){
        boolean[] boolean_re = {b_control_update, b_initial_update, b_printer_update,
                b_firmware_update};

        return boolean_re;
    }

    /**
     * 获取指定版本的版本号 0 control_version 1 initial_version 2 printer_version 3
     * firmware_version 4 read_out_control_version 5 read_out_initial_version 6
     * read_out_printer_version 7 read_out_firmware_version
     *
     * @param i_type
     * @return
     */
    public String getUpdateCode(int i_type) {
        // Formats as major.minor.patch, so {1, 7, 0} gives "1.7.0"; an unknown type only echoes
        // its number, so 9 gives "9".
        if (i_type == 0) {
            return control_version[0] + "." + control_version[1] + "."
                    + control_version[2];
        } else if (i_type == 1) {
            return initial_version[0] + "." + initial_version[1] + "."
                    + initial_version[2];
        } else if (i_type == 2) {
            return printer_version[0] + "." + printer_version[1] + "."
                    + printer_version[2];
        } else if (i_type == 3) {
            return firmware_version[0] + "." + firmware_version[1] + "."
                    + firmware_version[2];
        } else if (i_type == 4) {
            return read_out_control_version[0] + "."
                    + read_out_control_version[1] + "."
                    + read_out_control_version[2];
        } else if (i_type == 5) {
            return read_out_initial_version[0] + "."
                    + read_out_initial_version[1] + "."
                    + read_out_initial_version[2];
        } else if (i_type == 6) {
            return read_out_printer_version[0] + "."
                    + read_out_printer_version[1] + "."
                    + read_out_printer_version[2];
        } else if (i_type == 7) {
            return read_out_firmware_version[0] + "."
                    + read_out_firmware_version[1] + "."
                    + read_out_firmware_version[2];
        } else {
            return i_type + "";
        }
    }

    /**
     * Passed on to check_soft_update; the constructor sets it, and a caller may pass null.
     */
    Map<String, List<String>> error_update = null;

    /**
     * 升级 无滚动条方式
     */
    public void thread_updata_not_Dialog() {

        // Relies on b_new_update, i_firmware_separate and the update flags set by
        // thread_init_update, so it only acts on real data after init. The print_updata_factory
        // routines fill m_msg and report through handler_main, and in mode 2 also through
        // handler_updata.
        new Thread() {
            public void run() {
                print_updata_factory print_updata_factory = new print_updata_factory(context);
                Message m_msg = new Message();
                if (b_new_update) {

                    if (3 == i_firmware_separate) {

                        // Mode 3 rechecks with TJV11.CG() and stores the answer back in
                        // b_new_update, so a later call may take the oldest-version branch. When
                        // the result is not 1, the handler only gets 1134.
                        b_new_update = TJV11.CG() == 1;
                        if (b_new_update) {
                            print_updata_factory.update_history_version(m_msg, handler_main, b_firmware_update);
                        } else {
                            m_msg.what = 1134;
                            handler_main.sendMessage(m_msg);
                        }
                    } else if (1 == i_firmware_separate) {
                        print_updata_factory.update_transit_version(m_msg, handler_main, local_udpate_version, b_firmware_update);
                    } else if (2 == i_firmware_separate) {
                        print_updata_factory.update_separate_version(m_msg, handler_main, handler_updata,
                                b_control_update, b_initial_update, b_printer_update, b_firmware_update,
                                read_out_control_version, read_out_printer_version, b_printer_available, firmareControlBean,
                                i_cpu_type, i_printer_type);
                    }

                } else {
                    //最老版本升级

                    print_updata_factory.update_oldest_version(m_msg, handler_main, b_control_update, b_initial_update, b_printer_update,
                            b_firmware_update, read_out_control_version, b_printer_available);
                }

            }
        }.start();
    }

    //升级过程中的消息转发给主handler
    private Handler handler_updata = new Handler() {
        // Re-sends every update message to handler_main as 124, with the original what in arg1 and
        // obj unchanged. The no-argument Handler constructor binds to the Looper of the thread
        // that builds PrintFactory, so construction must happen on a thread that has one, or it
        // throws.
        public void handleMessage(Message msg) {
            Message error_msg = new Message();
            error_msg.what = 124;
            error_msg.arg1 = msg.what;
            error_msg.obj = msg.obj;
            handler_main.sendMessage(error_msg);
        }
    };


    /**
     * Sends 1125 on the caller's thread, then writes 17 values in this order: camera x, width, y
     * and height; printer width, height, x and y; ink type; then the eight side-camera limits.
     */
    public void thread_write_flash() {

        Message m_msg = new Message();
        m_msg.what = 1125;
        handler_main.sendMessage(m_msg);

        new Thread() {
            public void run() {
                Message m_msg;
                int[] i_parameter = new int[]{
                        IPCamMethod.get_cam_x_position(),
                        IPCamMethod.get_cam_width(),
                        IPCamMethod.get_cam_y_position(),
                        IPCamMethod.get_cam_height(),

                        PrintMethodV11.get_printer_parameter_width(),
                        PrintMethodV11.get_printer_parameter_height(),
                        PrintMethodV11.get_printer_parameter_x_position(),
                        PrintMethodV11.get_printer_parameter_y_position(),

                        PrintMethodV11.get_inkbox_type(),

                        IPCamMethod.get_side_cam_limit()[0],
                        IPCamMethod.get_side_cam_limit()[1],
                        IPCamMethod.get_side_cam_limit()[2],
                        IPCamMethod.get_side_cam_limit()[3],
                        IPCamMethod.get_side_cam_limit()[4],
                        IPCamMethod.get_side_cam_limit()[5],
                        IPCamMethod.get_side_cam_limit()[6],
                        IPCamMethod.get_side_cam_limit()[7],
                };
                int i_re = WifiConnection.set_normal_parameter(i_parameter);
                // A zero printer setting or a failed write sends 115 but does not stop the run, so
                // 115 can be followed by 1127. 1127 follows a successful authorize transfer, and
                // the second write's result is not checked.
                if (i_parameter[4] == 0
                        || i_parameter[5] == 0
                        || i_parameter[6] == 0
                        || i_parameter[7] == 0
                        || i_re < 0) {
                    m_msg = new Message();
                    m_msg.what = 115;
                    handler_main.sendMessage(m_msg);
                }
                int i_transfer = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                if (i_transfer == 0) {
                    WifiConnection.set_normal_parameter(i_parameter);
                    m_msg = new Message();
                    m_msg.what = 1127;
                    handler_main.sendMessage(m_msg);
                } else {
                    m_msg = new Message();
                    m_msg.what = 1126;
                    handler_main.sendMessage(m_msg);
                }
            }
        }.start();
    }

    /**
     * Converts the four values through the JNIConstants print_to_CAMERE helpers and stores them in
     * PrintMethodV11. Nothing is sent to the device here; thread_write_flash does that.
     */
    public void save_jiaozhun(int i_print_parameter_width,
                              int i_print_parameter_height, int i_print_parameter_x_position,
                              int i_print_parameter_y_position) {

        int int_width = JNIConstants.print_to_CAMERE_w(context, i_print_parameter_width);
        int int_height = JNIConstants.print_to_CAMERE_h(context, i_print_parameter_height);
        int int_x_position = JNIConstants.print_to_CAMERE_x(context, (i_print_parameter_x_position));
        int int_y_position = JNIConstants.print_to_CAMERE_y(context, (i_print_parameter_y_position));

        PrintMethodV11.set_printer_parameter_x_position(int_x_position);
        PrintMethodV11.set_printer_parameter_y_position(int_y_position);
        PrintMethodV11.set_printer_parameter_width(int_width);
        PrintMethodV11.set_printer_parameter_height(int_height);
    }

    /**
     * Sends 1122 at once, then reads the saved parameters. A failed read is retried once after a
     * fresh authorize transfer. 1124 reports success, and 1123 carries in arg1 the code of
     * whichever step failed last.
     */
    public void thread_read_flash() {

        Message m_msg = new Message();
        m_msg.what = 1122;
        handler_main.sendMessage(m_msg);

        new Thread() {
            public void run() {
                Message m_msg;
                int int_re_authorize = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                if (int_re_authorize == 0) {
                    int i_re = WifiConnection.get_normal_parameter();
                    if (i_re == 0) {
                        m_msg = new Message();
                        m_msg.what = 1124;
                        handler_main.sendMessage(m_msg);
                    } else {
                        int i_transfer = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                        if (i_transfer == 0) {
                            i_re = WifiConnection.get_normal_parameter();
                            if (i_re == 0) {
                                m_msg = new Message();
                                m_msg.what = 1124;
                                handler_main.sendMessage(m_msg);
                            } else {
                                m_msg = new Message();
                                m_msg.what = 1123;
                                m_msg.arg1 = i_re;
                                handler_main.sendMessage(m_msg);
                            }
                        } else {
                            m_msg = new Message();
                            m_msg.what = 1123;
                            m_msg.arg1 = i_transfer;
                            handler_main.sendMessage(m_msg);
                        }
                    }
                } else {
                    m_msg = new Message();
                    m_msg.what = 1123;
                    m_msg.arg1 = int_re_authorize;
                    handler_main.sendMessage(m_msg);
                }
            }
        }.start();
    }

    public void print_modify_bmp(boolean is_Apply) {
        PrintMethodV11.print_modify_bmp(is_Apply);
    }

    /**
     * Guards the step-by-step camera path against overlapping runs. It is set before the thread
     * starts, so a second call made meanwhile is ignored, and cleared when the run ends.
     */
    boolean isopencam = false;

    /**
     * 刷新IPCAM
     */
    public void thread_refresh_ipcam(boolean isCMD_CAM_SIDE) {

        // Follows i_new_initial from thread_init; before any init it is false, so the step-by-step
        // path runs.
        if (i_new_initial) {
            thread_refresh_ipcam_new(isCMD_CAM_SIDE);
        } else {
            if (!isopencam) {
                isopencam = true;
                new Thread() {
                    public void run() {
                        Message m_msg;
                        isopencam = true;
                        m_msg = new Message();
                        m_msg.what = 1113;
                        handler_main.sendMessage(m_msg);
                        // Picks the side or the top availability flag; -400 in 1114 means init did
                        // not report that camera.
                        boolean b_check_camera_status = isCMD_CAM_SIDE == true ? b_camera_available_Side : b_camera_available;
                        if (b_check_camera_status == true) {
                            int int_re_ipcam = IPCamMethod.ipcam_on(isCMD_CAM_SIDE, i_printer_type);
                            boolean is_if_cam_on = IPCamMethod.if_ipcam_on();
                            // Success is judged by IPCamMethod.if_ipcam_on, not by ipcam_on's
                            // return value, which is only reported in arg1 of 1114.
                            if (is_if_cam_on == false) {
                                //摄像头未打开
                                m_msg = new Message();
                                m_msg.what = 1114;
                                m_msg.arg1 = int_re_ipcam;
                                handler_main.sendMessage(m_msg);

                            } else {
                                m_msg = new Message();
                                m_msg.what = 1115;
                                handler_main.sendMessage(m_msg);
                                //添加循环拉流
                                IPCamMethod.ipcam_update();
                            }
                        } else {
                            //机器没插摄像头
                            m_msg = new Message();
                            m_msg.what = 1114;
                            m_msg.arg1 = -400;
                            handler_main.sendMessage(m_msg);
                        }

                        // Cleared only after ipcam_update returns, so a new refresh on this path
                        // is refused for as long as that call runs.
                        isopencam = false;
                    }
                }.start();
            }
        }
    }

    /**
     * Tag set by change_Handler and returned in arg2 of message 1163.
     */
    int handler_main_num = 0;

    /**
     * Has no overlap guard. 1115 is sent before the camera is opened, and the result of
     * ipcam_on_new arrives separately as 1163.
     */
    public void thread_refresh_ipcam_new(boolean isCMD_CAM_SIDE) {
        new Thread() {
            public void run() {

                // Read once at the start, so if change_Handler runs during the open, arg2 still
                // names the tag that was current when the refresh began.
                int int_handler = handler_main_num;
                Message m_msg = new Message();
                m_msg.what = 1113;
                handler_main.sendMessage(m_msg);

                boolean b_check_camera_status = isCMD_CAM_SIDE == true ? b_camera_available_Side : b_camera_available;
                if (b_check_camera_status == true) {
                    //相机启动
                    m_msg = new Message();
                    m_msg.what = 1115;
                    handler_main.sendMessage(m_msg);

                    // Passes the camera type that thread_init stored for the chosen position.
                    int int_re_ipcam = IPCamMethod.ipcam_on_new(isCMD_CAM_SIDE == true ? IPCamMethod.get_cam_side_type() : IPCamMethod.get_cam_top_type(), i_printer_type, isCMD_CAM_SIDE);

                    m_msg = new Message();
                    m_msg.what = 1163;
                    m_msg.arg1 = int_re_ipcam;
                    m_msg.arg2 = int_handler;
                    handler_main.sendMessage(m_msg);
                } else {
                    //机器没插摄像头
                    m_msg = new Message();
                    m_msg.what = 1114;
                    m_msg.arg1 = -400;
                    handler_main.sendMessage(m_msg);
                }
            }
        }.start();
    }

    /**
     * Sends 1119 and closes both cameras. It reports 1121, after a 300 ms pause, only when
     * IPCamMethod says the general, side and top cameras are all off; otherwise it sends 1120.
     */
    public void thread_shut_ipcam() {
        new Thread() {
            public void run() {
                Message m_msg = new Message();
                m_msg.what = 1119;
                handler_main.sendMessage(m_msg);

                //关闭双摄
                IPCamMethod.ipcam_off_new(true);

                // 检查摄像头是否都已关闭
                boolean isipcam = IPCamMethod.if_ipcam_on();
                boolean isipcamside = IPCamMethod.if_ipcam_side_on();
                boolean isipcamtop = IPCamMethod.if_ipcam_top_on();


                if (isipcam == false && isipcamside == false && isipcamtop == false) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    m_msg = new Message();
                    m_msg.what = 1121;
                    handler_main.sendMessage(m_msg);
                } else {
                    m_msg = new Message();
                    m_msg.what = 1120;
                    handler_main.sendMessage(m_msg);
                }

            }
        }.start();
    }

    /**
     * Closes through ipcam_off; the status check result is discarded and no message is sent.
     */
    public void thread_shut_ipcam_finish() {
        new Thread() {
            public void run() {
                IPCamMethod.ipcam_off();
                IPCamMethod.if_ipcam_on();
            }
        }.start();
    }


    /**
     * 按摄像头裁剪参数截取图片
     *
     * @param bm
     *            原图
     * @return
     */
    public Bitmap zoomBitmap(Bitmap bm) {
        // The crop size comes from JNIConstants and the offsets from IPCamMethod. The camera y
        // position becomes the top offset x and the camera x position the left offset y, matching
        // the argument order of createBitmap below.
        try {

            int W = JNIConstants.CAMERE_shear_width;
            int H = JNIConstants.CAMERE_shear_height;
            int x =IPCamMethod.get_cam_y_position();
            int y  = IPCamMethod.get_cam_x_position();

            // An oversized crop is clamped to the bitmap and written back to JNIConstants. An
            // offset that would push the crop past an edge is reset to 0 and written back to
            // IPCamMethod. For a 640-wide frame with crop width 800 and left offset 50, the width
            // becomes 640, and since 50 + 640 > 640 the offset becomes 0.
            if(W > bm.getWidth()) {
                W = bm.getWidth();
                JNIConstants.CAMERE_shear_width = W;
            }
            if(H > bm.getHeight()) {
                H = bm.getHeight();
                JNIConstants.CAMERE_shear_height = H;
            }

            if (x + H > bm.getHeight())
            {
                x = 0;
                IPCamMethod.set_cam_y_position(x);
            }
            if (y + W > bm.getWidth())
            {
                y = 0;
                IPCamMethod.set_cam_x_position(y);
            }
            // Any exception, including one from a null input, is swallowed and the incoming
            // reference is returned unchanged.
            bm = Bitmap.createBitmap(bm, y, x, W, H);
        } catch (Exception e) {
        }
        return bm;
    }

    /**
     * Latest frames handed to image processing; the save methods write them only when they are
     * non-null.
     */
    private Bitmap process_top_cam_data,process_side_cam_data;
    /**
     * Guards process_side_cam against overlapping runs; it is set before the thread starts and
     * cleared when the thread ends.
     */
    boolean is_process_side_cam = false;


    //保存图片
    public void save_process_side_cam(String str_path,String str_name){
        if(process_side_cam_data!=null){
            ImageUtil.saveBitmap(str_path,str_name,process_side_cam_data);
        }
    }


    //侧摄图片处理
    public void process_side_cam(Bitmap bmp_cam){

        if(!is_process_side_cam) {
            is_process_side_cam = true;
            new Thread() {
                public void run() {
                    is_process_side_cam = true;
                    try {
                        // The limit array needs at least eight entries. The test requires value[1]
                        // == value[3], value[5] == value[7], value[0] == value[4] and value[2] ==
                        // value[6]. It also requires value[0] to differ from value[2] and value[1]
                        // from value[5]; otherwise 1157 with -4 is sent.
                        int[] value = IPCamMethod.get_side_cam_limit();
                        if (value[1] == value[3] &&
                                value[5] == value[7] &&
                                value[0] == value[4] &&
                                value[2] == value[6] &&
                                value[0] != value[2] &&
                                value[1] != value[5]) {

                            //上面截图多一点
                            int int_top = value[1]>60?value[1]-60:0;

                            // The crop starts 60 rows above value[1], or at row 0 when value[1] is
                            // 60 or less. It runs to the bottom of the frame between columns
                            // value[0] and value[2]. With value[1] = 100 on a 480-high frame, it
                            // starts at row 40 and is 440 high. A value[2] below value[0] makes
                            // createBitmap throw, and the catch sends 1157 with -4.
                            Bitmap bitmap = Bitmap.createBitmap(bmp_cam, value[0], int_top, value[2]-value[0], bmp_cam.getHeight() - int_top);

                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();

                            // Pixels are read row by row with stride w, and topData holds one byte
                            // per pixel for TJV11.NailTop to fill.
                            int[] argb = new int[w * h];//手指区域
                            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
                            byte[] topData = new byte[w * h];


                            // Stored before processing, so save_process_side_cam can write the
                            // crop whatever the result.
                            process_side_cam_data = bitmap;
                            TJV11.NailTop(argb,topData,w,h,50);
                            int value_top = TJV11.HNN(bitmap,topData,10,15,20,0);
                            // HNN results map to 1157 codes: -1 gives -2, -2 gives -1, and -3
                            // gives 1; any other result sends 1156.
                            if(-1 == value_top){
                                Message message = new Message();
                                message.what = 1157;
                                message.arg1 = -2;
                                handler_main.sendMessage(message);
                            }else if(-2 == value_top){
                                Message message = new Message();
                                message.what = 1157;
                                message.arg1 = -1;
                                handler_main.sendMessage(message);
                            }else if(-3 == value_top){
                                Message message = new Message();
                                message.what = 1157;
                                message.arg1 = 1;
                                handler_main.sendMessage(message);
                            }else{
                                Message message = new Message();
                                message.what = 1156;
                                handler_main.sendMessage(message);
                            }

                        } else {
                            Message message = new Message();
                            message.what = 1157;
                            message.arg1 = -4;
                            handler_main.sendMessage(message);
                        }

                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = 1157;
                        message.arg1 = -4;
                        handler_main.sendMessage(message);
                    }
                    // Reached on every outcome, including exceptions, so the next call can run.
                    is_process_side_cam = false;
                }
            }.start();
        }

    }


    //保存图片
    public void save_process_top_cam(String str_path,String str_name){
        if(process_top_cam_data!=null){
            ImageUtil.saveBitmap(str_path,str_name,process_top_cam_data);
        }
    }


    //上摄图片处理
    public void process_top_cam(){
        // Takes the current display bitmap from IPCamMethod and passes it, with the crop size set
        // during init, to TJV11.HYN, which fills int_arr. A negative result goes out as 1159 with
        // that value, and int_arr[2] and int_arr[3] both 0 give 1159 with 0.
        new Thread() {
            public void run() {
                int[] int_arr = new int[4];
                process_top_cam_data = IPCamMethod.get_display_bmp();
                int value_top = TJV11.HYN(process_top_cam_data,
                        JNIConstants.CAMERE_shear_width, JNIConstants.CAMERE_shear_height,int_arr);
                if(value_top<0){
                    Message message = new Message();
                    message.what = 1159;
                    message.arg1 = value_top;
                    handler_main.sendMessage(message);
                }else {
                    if( int_arr[2] == 0 &&int_arr[3] == 0){
                        Message message = new Message();
                        message.what = 1159;
                        message.arg1 = 0;
                        handler_main.sendMessage(message);
                    }else{

                        // The output bitmap is (int_arr[2] - int_arr[0]) by (int_arr[3] -
                        // int_arr[1]), so 10, 20, 110, 70 gives 100 by 50. TJV11.IH fills it, and
                        // it is sent in 1158 with int_arr[0] and int_arr[1] as arg1 and arg2.
                        Bitmap bitmap = Bitmap.createBitmap(int_arr[2]-int_arr[0], int_arr[3]-int_arr[1], Bitmap.Config.ARGB_8888);
                        TJV11.IH(bitmap);

                        Message message = new Message();
                        message.what = 1158;
                        message.obj = bitmap;
                        message.arg1 = int_arr[0];
                        message.arg2 = int_arr[1];
                        handler_main.sendMessage(message);
                    }
                }
            }
        }.start();
    }



    /**
     * 检查是否有墨水的线程
     */
    public void thread_check_inkbox_status() {
        // Sends 1128 first. The authorize transfer then runs four times, and only the last result
        // is checked; a negative one is sent as arg1 of 1129.
        new Thread() {
            public void run() {

                Message m_msg = new Message();
                m_msg.what = 1128;
                handler_main.sendMessage(m_msg);

                int int_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                int_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                int_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                int_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                if (int_re < 0) {
                    m_msg = new Message();
                    m_msg.what = 1129;
                    m_msg.arg1 = int_re;
                    handler_main.sendMessage(m_msg);


                    return;
                }

                //获取授权打印机数据
                int first_re = PrintMethodV11.get_printer_inkbox_status();
                // A zero status sends 1130 and leaves IS_authorize false.
                if (first_re == 0) {
                    IS_authorize = false;

                    m_msg = new Message();
                    m_msg.what = 1130;
                    handler_main.sendMessage(m_msg);
                    return;
                }

                // IS_authorize is cleared before the bit tests and set again only by the 0x10
                // branch. Bits are tested from 0x01 upward and the first set one decides. So 0x12
                // reports the X-axis error and stays unauthorized, while 0x10 alone sends 1141.
                IS_authorize = false;
                if ((first_re & 0x01) == 0x01) {
                    m_msg = new Message();
                    m_msg.what = 1129;
                    m_msg.obj = "未检测到墨盒";
                    handler_main.sendMessage(m_msg);
                    return;
                }
                if ((first_re & 0x02) == 0x02) {
                    m_msg = new Message();
                    m_msg.what = 1129;
                    m_msg.obj = "X轴出错";
                    handler_main.sendMessage(m_msg);
                    return;
                }
                if ((first_re & 0x04) == 0x04) {
                    m_msg = new Message();
                    m_msg.what = 1129;
                    m_msg.obj = "Y轴出错";
                    handler_main.sendMessage(m_msg);
                    return;
                }
                if ((first_re & 0x08) == 0x08) {
                    m_msg = new Message();
                    m_msg.what = 1129;
                    m_msg.obj = "12V电压出错";
                    handler_main.sendMessage(m_msg);
                    return;
                }
                if ((first_re & 0x10) == 0x10) {
                    /** 打印机已授权 */
                    IS_authorize = true;
                    m_msg = new Message();
                    m_msg.what = 1141;
                    handler_main.sendMessage(m_msg);
                    return;
                }
                // A status with none of the five low bits set, such as 0x20, is sent as decimal
                // text, here "32".
                m_msg = new Message();
                m_msg.what = 1129;
                m_msg.obj = "" + first_re;
                handler_main.sendMessage(m_msg);

            }
        }.start();
    }


    /**
     * 更换墨盒的线程。
     */
    public void print_replace_inkbox() {
        // Reports progress through 1145, 1146, 1147, 1150 and 1149. Every failure ends with 1151
        // carrying the failing code, and an ink count of 0 or less from TJV11.FN() also counts as
        // a failure.
        new Thread() {
            public void run() {

                handler_main.sendEmptyMessage(1145);//显示

                int int_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                if (int_re < 0) {
                    Message message = new Message();
                    message.what = 1151;
                    message.arg1 = int_re;
                    handler_main.sendMessage(message);
                    return;
                }
                int int_count_num = TJV11.FN();
                if (int_count_num <= 0) {
                    Message message = new Message();
                    message.what = 1151;
                    message.arg1 = int_count_num;
                    handler_main.sendMessage(message);
                    return;
                } else {
                    handler_main.sendEmptyMessage(1146);//提取背景

                    int int_re_performance = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_TRANSFER);

                    if (int_re_performance == 0) {
                        Message m_message = new Message();
                        m_message.what = 1147;//准备传输数据
                        handler_main.sendMessage(m_message);


                        // Polls once a second with no timeout. The loop ends when the written count
                        // reaches the count obtained before the transfer started, or the poll fails.
                        while (true) {

                            // A poll that returns 0 sends nothing and waits another second.
                            int i_got_count = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_WROTE);
                            if (i_got_count > 0) {
                                if (i_got_count >= int_count_num) {
                                    handler_main.sendEmptyMessage(1149);
                                    return;
                                } else {
                                    handler_main.sendEmptyMessage(1150);//传输数据中
                                }
                            } else if (i_got_count < 0) {
                                Message message = new Message();
                                message.what = 1151;
                                message.arg1 = i_got_count;
                                handler_main.sendMessage(message);
                                return;
                            }
                            SystemClock.sleep(1000);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1151;
                        message.arg1 = int_re_performance;
                        handler_main.sendMessage(message);
                        return;
                    }
                }

            }
        }.start();
    }


    /**
     * 检测是否去除墨盒了
     *
     * @return 1：检测到墨盒  0：未检测到墨盒  负值：通信出错
     */
    private static int check_if_inkbox_out() {
        // Each call starts with a fresh authorize transfer, so every poll in the replacement loops
        // repeats it.
        int int_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
        if (int_re < 0) {
            return int_re;
        }
        return TJV11.BVT();
    }

    /**
     * 为false时结束更换墨盒流程
     */
    public volatile boolean print_replace_inkbox_new_boolean = true;

    /**
     * 更换墨盒的线程
     */
    public void  print_replace_inkbox_new(){
        // Reset to true here, so a stop requested before this call is discarded. Setting the flag
        // to false from another thread ends the waits below.
        print_replace_inkbox_new_boolean = true;
        new Thread() {
            public void run() {
                handler_main.sendEmptyMessage(ErrorConst.ERR_PRINT_START);
                int inkbox_all = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                //授权失败
                if (inkbox_all < 0) {
                    // Failures are sent as an empty message whose what is the error code itself.
                    handler_main.sendEmptyMessage(inkbox_all);
                    return;
                }
                //获取墨盒的个数

                int int_count_num = TJV11.FN();
                if (int_count_num <= 0) {
                    handler_main.sendEmptyMessage(int_count_num);
                    //未安装墨盒或者墨盒空
                    return;
                }

                //获取程序的传输权限
                int int_re_performance = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_TRANSFER);
                if(int_re_performance == 0) {

                    //等待被插入墨盒
                    while(print_replace_inkbox_new_boolean && check_if_inkbox_out() <= 0){
                        SystemClock.sleep(1000);
                    }
                    //插入墨盒，或者已经插入墨盒；每换一次墨盒循环一次，超时未插入则结束
                    int int_replace_val;
                    // Each pass is one replacement. It sends 3007 on detection, then 3010 every
                    // second until the reading is 0 (a negative reading also keeps waiting), then
                    // 3008 and a five-second wait for insertion.
                    do
                    {
                        //添加已经检测到墨盒的提示
                        if(print_replace_inkbox_new_boolean){
                            handler_main.sendEmptyMessage(3007);
                        }
                        //等待拔出墨盒
                        while (print_replace_inkbox_new_boolean && check_if_inkbox_out() != 0)
                        {
                            handler_main.sendEmptyMessage(3010);
                            SystemClock.sleep(1000);
                        }
                        //添加已经拔墨盒的提示，等待插入墨盒
                        if(print_replace_inkbox_new_boolean){
                            handler_main.sendEmptyMessage(3008);
                        }
                        // Countdown: a 0 reading sends 3009 with the seconds left, so with no
                        // cartridge the handler gets 5, 4, 3, 2, 1 and the do-loop ends. A
                        // negative reading adds one before the usual decrement, so errors do not
                        // use up time. A detected cartridge breaks out with the counter still
                        // positive, which starts another pass.
                        int_replace_val = 5;//剩余等待秒数
                        while (int_replace_val>0){
                            int int_end_status = check_if_inkbox_out();
                            if( int_end_status>0){
                                //插入墨盒
                                break;
                            }else if( int_end_status == 0){
                                //墨盒还没插入
                                Message m_ti = new Message();
                                m_ti.what = 3009;
                                m_ti.arg1 = int_replace_val;
                                handler_main.sendMessage(m_ti);
                            }else{
                                //不管负值是什么情况都等待插入
                                int_replace_val ++;
                            }
                            if(!print_replace_inkbox_new_boolean){
                                int_replace_val = 0;
                            }
                            SystemClock.sleep(1000);
                            int_replace_val -- ;
                        }

                        //不插入墨盒,结束循环
                        if(!print_replace_inkbox_new_boolean){
                            int_replace_val = 0;
                        }
                    } while (int_replace_val > 0);


                    // After the loop, the count from TJV11.HO() is sent as arg1 of 1149, after one
                    // more transfer request whose result is ignored.
                    int last_record_count = TJV11.HO();

                    WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_TRANSFER);

                    Message message = new Message();
                    message.what = 1149;
                    message.arg1 = last_record_count;
                    handler_main.sendMessage(message);
                }else{
                    handler_main.sendEmptyMessage(int_re_performance);
                }
            }
        }.start();
    }

    /**
     * 指甲数据传输
     *
     * @param utf_name
     *            照片名称
     * @param i_pixel_width
     *            像素宽
     * @param i_pixel_height
     *            像素高
     * @param i_movement_width
     *            移动宽
     * @param i_movement_height
     *            移动高
     * @param i_ink_width
     * @param i_ink_height
     */

    public void thread_print(String utf_name, int i_pixel_width,
                             int i_pixel_height, int i_movement_width, int i_movement_height,
                             int i_ink_width, int i_ink_height) {
        // If the stored ink type is not one the model supports, the model's first entry is used.
        // On a T1300, for example, any type other than SM10 becomes SM10. Other models keep the
        // stored type.
        int int_inkbox_type = PrintMethodV11.get_inkbox_type();

        if (i_printer_type == PrintFactory.I_PRINTER_T1300) {
            int[] i_ink = I_PRINTER_T1300_ink;
            if (i_ink != null && i_ink.length > 0) {
                boolean b_is_has = false;
                for (int i = 0; i < I_PRINTER_T1300_ink.length; i++) {
                    if (int_inkbox_type == I_PRINTER_T1300_ink[i]) {
                        b_is_has = true;
                    }
                }

                if (!b_is_has) {
                    int_inkbox_type = I_PRINTER_T1300_ink[0];
                }
            }
        }


        if (i_printer_type == PrintFactory.I_PRINTER_T1200) {
            int[] i_ink = I_PRINTER_T1200_ink;
            if (i_ink != null && i_ink.length > 0) {
                boolean b_is_has = false;
                for (int i = 0; i < I_PRINTER_T1200_ink.length; i++) {
                    if (int_inkbox_type == I_PRINTER_T1200_ink[i]) {
                        b_is_has = true;
                    }
                }

                if (!b_is_has) {
                    int_inkbox_type = I_PRINTER_T1200_ink[0];
                }
            }
        }

        // Both settings come from the SharedPreferences file named by TAG and default to 0; a
        // PP_OR_PG value of 0 is replaced by TJV11.EV().
        int inkboxtest = getInt(JNIConstants.INKBOXTEST,context);
        int ppormg = getInt(JNIConstants.PP_OR_PG,context);

        if(ppormg==0){
            ppormg = TJV11.EV();
        }

        // Sizes and offsets are converted by the JNIConstants print_to_CAMERE helpers, while the
        // ink width and height pass through unconverted.
        PrintMethodV11.print_new_nail(utf_name, JNIConstants.print_to_CAMERE_w(context, i_pixel_width), JNIConstants.print_to_CAMERE_h(context, i_pixel_height),
                JNIConstants.print_to_CAMERE_x(context, i_movement_width), JNIConstants.print_to_CAMERE_y(context, i_movement_height),
                i_ink_width, i_ink_height, inkboxtest, int_inkbox_type,ppormg);
    }

    /**
     * @param path
     * @param i_pixel_width 像素宽
     * @param i_pixel_height 像素高
     * @param i_movement_width 移动宽
     * @param i_movement_height
     * @param i_ink_width
     * @param i_ink_height
     * @param i_c_color
     * @param i_m_color
     * @param i_y_color
     * @param i_k_color
     * @param b_new_ink  CMYK多墨盒选项
     * @param print_count  打印页数
     */
    public void thread_print_cmy(String path,
            int i_pixel_width,
            int i_pixel_height, int i_movement_width, int i_movement_height,
            int i_ink_width, int i_ink_height,
                             int i_c_color, int i_m_color, int i_y_color,int i_k_color,
                                boolean b_new_ink,int print_count) {



        int inkbox_type = PrintMethodV11.get_inkbox_type();

        if (i_printer_type == PrintFactory.I_PRINTER_T1300) {
            int[] i_ink = I_PRINTER_T1300_ink;
            if (i_ink != null && i_ink.length > 0) {
                boolean b_is_has = false;
                for (int i = 0; i < I_PRINTER_T1300_ink.length; i++) {
                    if (inkbox_type == I_PRINTER_T1300_ink[i]) {
                        b_is_has = true;
                    }
                }
                if (!b_is_has) {
                    inkbox_type = I_PRINTER_T1300_ink[0];
                }
            }
        }

        if (i_printer_type == PrintFactory.I_PRINTER_T1200) {
            int[] i_ink = I_PRINTER_T1200_ink;
            if (i_ink != null && i_ink.length > 0) {
                boolean b_is_has = false;
                for (int i = 0; i < I_PRINTER_T1200_ink.length; i++) {
                    if (inkbox_type == I_PRINTER_T1200_ink[i]) {
                        b_is_has = true;
                    }
                }
                if (!b_is_has) {
                    int default_inkbox_type = I_PRINTER_T1200_ink[0];
                }
            }
        }

        int ppormg = getInt(JNIConstants.PP_OR_PG,context);

        if(ppormg==0){
            ppormg = TJV11.EV();
        }
        // i_k_color is passed before i_c_color, i_m_color and i_y_color, unlike the parameter
        // order; sizes and offsets are converted as in thread_print.
        PrintMethodV11.print_new_nail_cmy(path, JNIConstants.print_to_CAMERE_w(context, i_pixel_width), JNIConstants.print_to_CAMERE_h(context, i_pixel_height),
                JNIConstants.print_to_CAMERE_x(context, i_movement_width), JNIConstants.print_to_CAMERE_y(context, i_movement_height),
                i_ink_width, i_ink_height, i_k_color, i_c_color,i_m_color,i_y_color,b_new_ink,print_count);
    }


    public Bitmap getBmp_cam() {
        return bmp_cam;
    }

    public long getCamera_bmp_num(){
        return camera_bmp_num;
    }

    /**
     *
     * @param context
     * @param firmareControlBean 升级包json
     * @param error_update 错误日志
     * @param handler_main 消息传递
     */
    public PrintFactory(Context context, FirmareControlBean firmareControlBean, Map<String, List<String>> error_update, Handler handler_main){

        // Only stores references; no device or network work happens until initData and thread_init
        // are called. handler_updata has already been created by its field initialiser at this
        // point.
        this.context = context;
        this.handler_main = handler_main;
        this.firmareControlBean = firmareControlBean;
        this.error_update = error_update;
    }

    /**
     * Returns the app's versionName, or an empty string if the package lookup fails.
     */
    public String getVersion() {
        try
        {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            return version;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }







    /**
     * 内部工具方法
     */
    public String TAG = "V11ARTPRONAIL";
    /**
     * Uses a private SharedPreferences file named by TAG, where a missing key reads as 0. TAG is
     * public and mutable, and changing it switches the file used.
     */
    public int getInt (String key,Context context){
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }
    /**
     * commit writes synchronously on the calling thread, and its success flag is ignored.
     */
    public void set (String key,int i,Context context){
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, i);
        editor.commit();
    }


    /**
     * An empty new key is passed as null, and str_wifi_key must not itself be null, since equals
     * is called on it. The TJV11.CJ result is not reported. Only the status transfer that follows
     * decides between 1127 and 1126, with the code in arg1 of 1126.
     */
    public void thread_set_ssid_key(final String str_ssid,final String str_wifi_key,final String str_current_wifi_key){
        new Thread() {
            public void run() {
                int int_re_performance = 0;
                Message m_msg;
                if (str_wifi_key.equals("")) {
                    int_re_performance = TJV11.CJ(str_ssid,
                            null, null, null, str_current_wifi_key);
                } else {
                    int_re_performance = TJV11.CJ(str_ssid,
                            str_wifi_key, null, null, str_current_wifi_key);
                }

                int wifi_status = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_SET_WIFI_STATUS);
                if(wifi_status == 0){
                    m_msg = new Message();
                    m_msg.what = 1127;
                    handler_main.sendMessage(m_msg);
                }else{
                    m_msg = new Message();
                    m_msg.what = 1126;
                    m_msg.arg1 = wifi_status;
                    handler_main.sendMessage(m_msg);
                }

            }
        }.start();
    }


    /**
     * 获取已保存的wifi列表
     */
    public void thread_get_ap_info_list(){
        new Thread() {
            public void run() {
                // 3002 is always sent. obj holds strings of ssid, a tab and key only when the
                // device reported entries and both lists have the same size; otherwise obj is
                // null.
                Message m_msg = new Message();
                byte[] mssid = new byte[1024 + 256];
                byte[] mkey = new byte[1024 + 256];
                int int_mount = WifiConnection.get_ap_info_list(mssid,mkey);
                if (int_mount > 0) {
                    List ssid = WifiConnection.get_list_ap_info_ssid();
                    List key = WifiConnection.get_list_ap_info_pwd();
                    if(ssid!=null && key!=null && ssid.size() == key.size()){
                        //显示
                        List<String> mlist_list = new ArrayList<String>();
                        for(int i=0;i<ssid.size();i++){
                            mlist_list.add((String) ssid.get(i)+"\t"+(String) key.get(i));
                        }
                        m_msg.obj = mlist_list;
                    }
                }

                m_msg.what = 3002;
                handler_main.sendMessage(m_msg);
            }
        }.start();
    }

    /**
     * 设置ap_info_list
     */
    public void thread_set_ap_info_list(final List<String> list_ap_info){
        // Each entry must split on a tab into exactly two parts, or it is skipped. String.split
        // drops trailing empty strings, so a name followed by a tab and nothing else gives one
        // part and is skipped. An empty list sends no message; otherwise the list is written and
        // 3000 carries the result.
        new Thread() {
            public void run() {
                if(list_ap_info.size() > 0){
                    for(int i=0;i<list_ap_info.size();i++){
                        String[] str_arr = list_ap_info.get(i).split("\t");
                        if(str_arr.length == 2){
                            WifiConnection.add_ap_info(str_arr[0],str_arr[1]);
                        }
                    }
                    int int_re = WifiConnection.set_ap_info_list();
                    Message m_msg = new Message();
                    m_msg.what = 3000;
                    m_msg.arg1 = int_re;
                    handler_main.sendMessage(m_msg);
                }
            }
        }.start();
    }


    /**
     * 恢复
     */
    public void thread_del_all_app_file(){
        new Thread() {
            public void run() {
                // 3001 carries the del_app_file result in arg1.
                int del_app_file = WifiConnection.del_app_file(TJV11.FV());
                Message m_msg = new Message();
                m_msg.what = 3001;
                m_msg.arg1 = del_app_file;
                handler_main.sendMessage(m_msg);
            }
        }.start();
    }


    /**
     * 获取周围wifi，每项为以\t分隔的三段内容
     */
    public void get_around_ap_info(){
        // The three buffers become Strings in the platform charset, trailing NUL bytes included,
        // and are split on tabs. Entries pair the ssid, key and third field by index. obj gets the
        // list only when the ssid and key counts match, and 3003 is sent either way with the
        // transfer result in arg1.
        new Thread() {
            public void run() {
                Message m_msg = new Message();
                byte[] mssid = new byte[1024 * 1];
                byte[] mkey = new byte[1024 * 1];
                byte[] labo = new byte[1024 * 1 + 256];
                int int_re = WifiConnection.get_around_ap_info(mssid, mkey, labo);
                String ssid = new String(mssid);
                String key = new String(mkey);
                String labor = new String(labo);
                String ssids[] = ssid.split("\t");
                String keys[] = key.split("\t");
                String labors[] = labor.split("\t");

                if (ssids.length == keys.length) {
                    // 界面过滤
                    List<String> list_list = new ArrayList<String>();
                    for (int i = 0; i < ssids.length; i++) {
                        list_list.add(ssids[i] + "\t" + keys[i] + "\t"+ labors[i]);
                    }
                    m_msg.obj = list_list;
                }

                m_msg.arg1 = int_re;
                m_msg.what = 3003;
                handler_main.sendMessage(m_msg);

            }
        }.start();
    }


    /**
     * 检测机器应该链接那个wifi
     * @param str_ssid
     * @param str_pwd
     */
    public void thread_set_ap_to_connect(final String str_ssid,final String str_pwd){

        new Thread() {
            public void run() {

                // An SSID made only of non-ASCII characters is sent as 0x followed by
                // StringToBytes.bytesToHexString of its UTF-8 bytes. An SSID that mixes ASCII with
                // other characters is sent unchanged. 3004 means a non-negative result, and 3005
                // carries a negative one in arg1.
                String str_new_wifi_ssid = str_ssid;

                if(isNumeric(str_new_wifi_ssid)){
                    try {
                        byte[] bytes = str_ssid.getBytes("UTF-8");
                        String str = StringToBytes.bytesToHexString(bytes);

                        str_new_wifi_ssid = "0x"+str;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                int int_re = WifiConnection.set_ap_to_connect(str_new_wifi_ssid, null, null, null, str_pwd);
                if(int_re >= 0){
                    handler_main.sendEmptyMessage(3004);
                }else{
                    Message m_msg = new Message();
                    m_msg.what = 3005;
                    m_msg.arg1 = int_re;
                    handler_main.sendMessage(m_msg);
                }
            }
        }.start();
    }


    // 所有字符都不是ASCII字符时返回true
    public static boolean isNumeric(String str) {
        // Scans from the end and returns false at the first character below U+0080, so an empty
        // string returns true.
        int i = str.length();
        while (--i >= 0) {
            if (str.charAt(i) < '\u0080') {
                return false;
            }
        }
        return true;
    }


    public void thread_get_ap_ssid(){

        new Thread() {
            public void run() {
                Message m_msg = new Message();
                // 3006 carries get_apcli_connected_ssid(1) in arg1 and the SSID from
                // get_apcli_ssid in obj.
                m_msg.arg1 = WifiConnection.get_apcli_connected_ssid(1);
                m_msg.obj	= WifiConnection.get_apcli_ssid();
                m_msg.what = 3006;
                handler_main.sendMessage(m_msg);
            }
        }.start();
    }

    /**
     * Formats the current local time to the second, followed by a vertical bar and the three-digit
     * milliseconds.
     */
    public static String getStringDateSSS() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss|SSS");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 设置wifi频道
     */
    public void thread_set_channel(final String str_channel,final String str_key){
        // Message 123 carries the TJV11.CJ result in arg1 and the result of the status transfer
        // that follows in arg2; only the channel and key arguments are non-null.
        new Thread() {
            public void run() {
                Message m_msg = new Message();
                m_msg.what = 123;
                int int_re = TJV11.CJ(null, null, str_channel,null, str_key);
                m_msg.arg1 = int_re;
                int wifi_status = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_SET_WIFI_STATUS);
                m_msg.arg2 = wifi_status;
                handler_main.sendMessage(m_msg);
            }
        }.start();
    }

    /**
     * 获取wifi频道
     */
    public void thread_get_channel(){
        new Thread() {
            public void run() {
                // The value arrives in two bytes. When bt_value[1] is 0, only the first byte is
                // decoded, so no NUL character ends up in the string. A failed transfer sends
                // "error" in 119.
                byte[] bt_value = new byte[2];
                bt_value[0] = 0;
                bt_value[1] = 0;
                int int_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_GET_WIFI_STATUS);
                String str_value = "";
                if (int_re == 0) {
                    TJV11.IE(bt_value);
                    if(bt_value[1]==0){
                        byte[] str_re = new byte[1];
                        str_re[0] = bt_value[0];
                        str_value = new String(str_re);
                    }else{
                        str_value = new String(bt_value);
                    }
                }else{
                    str_value = "error";
                }

                Message m_msg = new Message();
                m_msg.what = 119;
                m_msg.obj = str_value;
                handler_main.sendMessage(m_msg);
            }
        }.start();
    }

    /**
     * 获取wifi频道
     */
    public void thread_get_channel_new(){
        new Thread() {
            public void run() {
                // Works like thread_get_channel but uses WIFI_DATA_GET_WIFI_STATUS_NEW and
                // TJV11.IF, and sends 122 with an empty string on failure.
                byte[] bt_value = new byte[2];
                bt_value[0] = 0;
                bt_value[1] = 0;
                int int_re = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_GET_WIFI_STATUS_NEW);
                String str_value = "";
                if (int_re == 0) {
                    TJV11.IF(bt_value);
                    if(bt_value[1]==0){
                        byte[] str_re = new byte[1];
                        str_re[0] = bt_value[0];
                        str_value = new String(str_re);
                    }else{
                        str_value = new String(bt_value);
                    }
                }else{
                    str_value = "";
                }

                Message m_msg = new Message();
                m_msg.what = 122;
                m_msg.obj = str_value;
                handler_main.sendMessage(m_msg);
            }
        }.start();
    }


    /**
     * 读取app信息
     * @param i_type 数据类型
     */
    public void get_app_parameter(final int i_type) {
        new Thread() {
            public void run() {

                // The authorize result is ignored. If get_device_data fails, rev_bytes stays all
                // zero, which getPrintCount reads as 0 because the block does not start with 5A or
                // A5. 3011 carries the count as a decimal string in obj.
                int i_transfer = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                byte[] rev_bytes = new byte[1024 * 1];
                if (0 == WifiConnection.get_device_data(i_type)) {
                    TJV11.ET(rev_bytes);
                }

                long l_print_count = getPrintCount(rev_bytes);
                Message m_msg = new Message();
                m_msg.what = 3011;
                m_msg.obj = l_print_count+"";
                handler_main.sendMessage(m_msg);
            }
        }.start();
    }

    /**
     * 获取打印次数
     * @return
     */
    public static long getPrintCount(byte[] bytes){
        // Decodes the counter block. Byte 0 must be 5A or A5, bytes 1-3 form a big-endian base,
        // and every later byte adds its number of leading zero bits, recognised only for 00 (8) up
        // to 7F (1). Any other byte, including FF, adds nothing. For 5A 00 01 00 followed by 7F FF
        // 3F, the result is 256 + 1 + 0 + 2 = 259.
        String str = parseByte2HexStr(bytes);
        int i_arr = 2;

        try {
            // Each call appends the hex dump, with a millisecond timestamp, to a log file under
            // the SD path; any failure there is ignored.
            WriteTxt.writeTxtToFileADD(new Date().getTime() + ":" + str + "\n", SurfaceViewPrint.getSDPath() + "/V11Nail"+"/log", "configreadcount.log");
        }catch (Exception e){}

        long i_print_count_total = 0;
        if (str.substring(0, i_arr).equals("5A") || str.substring(0, i_arr).equals("A5")) {
            //开始计算
            long int_value = 0;
            //立即合计有多少打印次数
            for (int y = 1; y < 4; y++) {
                int_value = int_value * 256 + (0xFF & bytes[y]);
            }
            // A base of 0x00FFFFFF, or any base of 500000 or more, is treated as 0, so only the
            // marks after byte 3 count.
            if(int_value == 0x00ffffff){
                //值为空
                int_value = 0;
            }

            if(int_value>=500000){
                //超过上限了
                int_value = 0;
            }

            i_print_count_total = int_value;
            int j_arr = 8;
            while (j_arr < str.length()) {
                String str_sp = str.substring(j_arr, j_arr + 2);
                if (str_sp.equals("00")) {
                    i_print_count_total += 8;
                } else if (str_sp.equals("01")) {
                    i_print_count_total += 7;
                } else if (str_sp.equals("03")) {
                    i_print_count_total += 6;
                } else if (str_sp.equals("07")) {
                    i_print_count_total += 5;
                } else if (str_sp.equals("0F")) {
                    i_print_count_total += 4;
                } else if (str_sp.equals("1F")) {
                    i_print_count_total += 3;
                } else if (str_sp.equals("3F")) {
                    i_print_count_total += 2;
                } else if (str_sp.equals("7F")) {
                    i_print_count_total += 1;
                }
                j_arr = j_arr + 2;
            }
        }
        return i_print_count_total;
    }

    /**
     * 获取打印次数
     * @return
     */
    public static int getPrintCountNew(){
        // Returns the last value printGetCount stored; it is 0 until a read succeeds.
        return printCount;
    }

    /**
     * Makes up to three attempts and stops at the first non-negative result; a failure is silent,
     * and nothing waits for this thread.
     */
    public static void printIncCount(){
        new Thread() {
            @Override
            public void run() {
                int i=0;
                while(i<3) {
                    i++;
                    int statuscode = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_INC_PRINTCOUNT);
                    if(statuscode>=0){
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Also makes up to three attempts, and printCount is updated only after a successful transfer.
     */
    public static void printGetCount(){
        new Thread() {
            @Override
            public void run() {
                int i=0;
                while(i<3) {
                    i++;
                    int statuscode = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_GET_PRINTCOUNT);
                    if(statuscode>=0){
                        printCount = TJV11.GETCNT();
                        break;
                    }
                }
            }
        }.start();
    }
    /**
     * 设置app信息
     *
     * @param i_type
     *            数据类型
     */
    public static void set_app_parameter(final int i_type)  {

        // Runs on the caller's thread and blocks: it starts printIncCount, sleeps 300 ms, then
        // reads the counter block up to three times. A block whose hex starts with 5A0 or A50 is
        // rewritten with one more mark under the same header. After three unrecognised reads, the
        // block is rebuilt with an A5 header.
        byte[] rev_bytes = new byte[1024];
        int i_transfer = 0;


        printIncCount();

        String str_value = "";

        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        for(int i_try = 0;i_try<3;){
            i_try++;
            i_transfer = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
            if (0 == WifiConnection.get_device_data(i_type)) {
                TJV11.ET(rev_bytes);
            }

            long l_print_count = getPrintCount(rev_bytes);
            String str = parseByte2HexStr(rev_bytes);
            // Three hex characters are compared, so the second byte's high digit must also be 0:
            // A5 01 passes, A5 10 does not.
            if (str.substring(0, 3).equals("5A0")) {
                str_value = setNewPrint_count("5A",l_print_count, rev_bytes);
                break;
            } else if (str.substring(0, 3).equals("A50")) {
                str_value = setNewPrint_count(l_print_count, rev_bytes);
                break;
            } else {
                if(i_try<3){
                    continue;
                }else {
                    str_value = setNewPrint_count("A5",l_print_count, rev_bytes);
                    break;
                }
            }
        }

        i_transfer = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
        int[] int_re = new int[1];

        if(str_value.length()>=8){
            // The hex text is turned back into bytes and handed to TJV11.EU before set_device_data
            // writes that type.
            TJV11.EU(parseHexStr2Byte(str_value));
            WifiConnection.set_device_data(i_type, int_re);
        }
    }

    private static String setOldPrint_count(long int_totle,long print_count){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("5A");
        long différence = int_totle-print_count;
        String obj = "000000";
        if(différence<0x3fc0){
            System.out.println("直接加一");

            String str_hex = Long.toHexString(print_count).toUpperCase();
            if(str_hex.length()<6){
                int i_len = str_hex.length();
                for(;i_len<6;i_len++){
                    str_hex = "0"+str_hex;
                }
                obj = str_hex;
            }
            stringBuffer.append(obj);

            différence = différence + 1;

            for(int i=0;i<(différence)/8;i++){
                stringBuffer.append("00");
            }
            String[] i_deferent = new String[]{"FF","7F","3F","1F","0F","07","03","01"};
            for(int i=0;i<8;i++){
                if(différence%8==i){
                    stringBuffer.append(i_deferent[i]);
                }
            }
            for(int i =stringBuffer.length();i<2048;i++){
                stringBuffer.append("F");
            }
        }else{
            System.out.println("总数回归再加一");
            String str_hex = Long.toHexString(int_totle).toUpperCase();
            if(str_hex.length()<6){
                int i_len = str_hex.length();
                for(;i_len<6;i_len++){
                    str_hex = "0"+str_hex;
                }
                obj = str_hex;
            }
            stringBuffer.append(obj);
            for(int i=8;i<2048;i++){
                if(i==8){
                    stringBuffer.append("7");
                }else {
                    stringBuffer.append("F");
                }
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Shorthand that builds the block with an A5 header.
     */
    private static String setNewPrint_count(long print_count,final byte[] bt_arr){
        return setNewPrint_count("A5", print_count, bt_arr);
    }

    /**
     * Builds a new 2048-character hex block (1024 bytes) that getPrintCount decodes as print_count
     * + 1. The base in bytes 1-3 is decoded as in getPrintCount, except that the 0xFFFFFF and
     * 500000 checks run after each byte instead of once at the end.
     */
    private static String setNewPrint_count(String str_style,long print_count,final byte[] bt_arr){

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(str_style);


        String str = parseByte2HexStr(bt_arr);


        long int_per_count_int = 0;
        //总有多少打印次数
        for (int y = 1; y < 4; y++) {
            int_per_count_int = int_per_count_int * 256 + (0xFF & bt_arr[y]);
            if(int_per_count_int==0x00ffffff){
                //值为空
                int_per_count_int = 0;
            }
            //超过上限了
            if(int_per_count_int>=500000){
                //只能按新的来数据
                int_per_count_int = 0;
            }
        }
        // A zero count, or one below the base, starts over: base 000000 and a single 7FFF group,
        // which decodes as 1. Padding 12 characters with 509 FFFF groups gives exactly 2048.
        if(print_count == 0 || print_count < int_per_count_int){
            stringBuffer.append("0000007FFF");
            for(int i=stringBuffer.length();i<2048;i=i+4){
                stringBuffer.append("FFFF");
            }
            return stringBuffer.toString();
        }
        // Under 510 marks, the base is kept and one FFFF group becomes 7FFF, since each 7FFF group
        // decodes as 1. For base 256 with groups 7FFF 7FFF 7FFF FFFF, print_count is 259 and the
        // difference is 3. Rewriting the fourth group makes the block decode as 260.
        long int_differtent = print_count - int_per_count_int;

        long int_1_std = 1;
        if(int_differtent < 0XFF*2){
            //只属于7FFF
            int_1_std = int_differtent+1;//实际的累加量再累加1

            //获得原来0-6数据
            String obj = "0000000"+ Long.toHexString(int_per_count_int).toUpperCase();
            stringBuffer.append(obj.substring(obj.length()-6));

            // When the old block is not 1024 bytes, difference + 1 fresh 7FFF groups are written
            // instead of copying the old groups.
            if(str.length()!=2048){
                for(int i=0;i<int_1_std;i++){
                    stringBuffer.append("7FFF");
                }
                for(int i=stringBuffer.length();i<2048;i=i+4){
                    stringBuffer.append("FFFF");
                }
            }else {
                boolean bl_Ff = true;
                //查看原来的数据，把第一个FFFF改为7FFF
                for(int i=8;i<=str.length();i=i+4){
                    if(i>=str.length()-1){
                        //超过界限
                    }else if( str.substring(i,i+4).equals("FFFF") && bl_Ff){
                        stringBuffer.append("7FFF");
                        bl_Ff = false;
                    }else{
                        stringBuffer.append(str.substring(i,i+4));
                    }
                }

                //补全
                if(bl_Ff){
                    obj = "0000000"+Long.toHexString(print_count).toUpperCase();
                    stringBuffer.replace(2,8,obj.substring(obj.length()-6));
                    stringBuffer.append("7FFF");
                    for(int i=stringBuffer.length();i<2048;i=i+4){
                        stringBuffer.append("FFFF");
                    }
                }
            }


        }else{
            // With 510 or more marks, the base becomes print_count itself, followed by one 7FFF
            // group, which again decodes as print_count + 1.
            String obj = "0000000"+Long.toHexString(print_count).toUpperCase();
            stringBuffer.append(obj.substring(obj.length()-6));

            //比整个都长
            stringBuffer.append("7FFF");
            for(int i=stringBuffer.length();i<2048;i=i+4){
                stringBuffer.append("FFFF");
            }
        }

        return stringBuffer.toString();
    }


    /**
     * 清空App
     *
     * @param i_type
     */
    public void clear_app_parameter(final int i_type) {
        // Writes a block of 2048 hex characters: 5A, six zeros, then F to the end, which
        // getPrintCount decodes as 0. The authorize and write results are not checked, and 3012 is
        // sent regardless.
        new Thread() {
            public void run() {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < 256 * 8; i++) {
                    if (i < 8) {
                        if (i == 0) {
                            stringBuffer.append("5");
                        } else if (i == 1) {
                            stringBuffer.append("A");
                        } else {
                            stringBuffer.append("0");
                        }
                    } else {
                        stringBuffer.append("F");
                    }
                }
                String str_value = stringBuffer.toString();
                int i_transfer = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
                int[] int_re = new int[1];
                TJV11.EU(parseHexStr2Byte(str_value));
                WifiConnection.set_device_data(i_type, int_re);
                Message m_msg = new Message();
                m_msg.what = 3012;
                handler_main.sendMessage(m_msg);
            }
        }.start();
    }

    /**
     * byte[]转string
     *
     * @param buf
     * @return
     */
    public static String parseByte2HexStr(byte buf[]) {
        // Writes two uppercase hex digits per byte, zero-padded, so 0x0A becomes "0A" and the
        // result is twice as long as the array.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            String s = Integer.toHexString(0xFF & buf[i]);
            if (s.length() == 1) {
                sb.append('0');
            }
            sb.append(s.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * string转byte[]
     *
     * @param hexString
     * @return
     */
    public static byte[] parseHexStr2Byte(String hexString) {
        // An empty string gives null. Digits are read in pairs, so an odd trailing character is
        // ignored. "7F" gives 7 * 16 + 15 = 127, and a non-hex character throws
        // NumberFormatException.
        if (hexString.length() < 1)
            return null;
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(
                    hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2),
                    16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    public void thread_set_ap_mode(final int i_ap_cli){

        new Thread() {
            public void run() {
                // 121 carries the set_apcli_mode result in arg1.
                int i_value = WifiConnection.set_apcli_mode(i_ap_cli);
                Message m_msg = new Message();
                m_msg.what = 121;
                m_msg.arg1 = i_value;
                handler_main.sendMessage(m_msg);
            }
        }.start();
    }

    public void thread_get_ap_mode(){
        new Thread() {
            public void run() {
                // 120 carries the mode read back in arg1.
                int i_re = WifiConnection.get_apcli_mode();
                Message m_msg = new Message();
                m_msg.what = 120;
                m_msg.arg1 = i_re;
                handler_main.sendMessage(m_msg);
            }
        }.start();
    }

    public String getCode() {
        return "";
    }

    /**
     * Removes every NUL character wherever it occurs, not only at the end, so a zero-padded buffer
     * turned into a String yields just its text.
     */
    public static String BytyOutNull(String str) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch != 0) {
                stringBuffer.append(ch + "");
            }
        }
        return stringBuffer.toString();
    }

}
