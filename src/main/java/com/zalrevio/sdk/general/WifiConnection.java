/*
 * Runs the app side of an HTTP link to the printer. Request bytes go into the shared
 * wifi_out_buffer with their count in i_out_bytes. wifi_post sends them to the printer's get or
 * set path and reads the reply into wifi_in_buffer and i_in_bytes, which the TJV11 calls then
 * receive. init() must run first, because transfer_type and the update helpers compare against the
 * codes it assigns. Every caller of wifi_post is static synchronized, so these exchanges take the
 * class lock one at a time. The three camera methods instead keep a GET stream open and cut it
 * into frames by Content-Length for a Handler.
 */
package com.zalrevio.sdk.general;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.zalrevio.sdk.camera.IPCamMethod;
import com.zalrevio.sdk.factory.PrintFactory;
import com.zalrevio.sdk.factory.WriteTxt;
import com.zalrevio.sdk.print.PrintMethodV11;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.selvavio.general.general.TJV11;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

public class WifiConnection {

    /**
     * Command codes stay 0 until init() copies them in. Called before init(), most names compare
     * equal to 0 and to each other in transfer_type and wifi_soft_update.
     */
    public static int WIFI_CMD_RESET;
    public static int WIFI_DATA_PRINTER_AUTHORIZE;
    public static int WIFI_DATA_PRINT_TRANSFER;
    public static int WIFI_DATA_PRINT_WROTE ;
    public static int WIFI_DATA_PRINT_STATUS ;
    public static int WIFI_CMD_PRINTER_CHECK ;
    public static int WIFI_CMD_CAM_ON ;
    public static int WIFI_CMD_CAM_SIDE_ON ;
    public static int WIFI_CMD_CAM_OFF ;
    public static int WIFI_DATA_PRINT_INFINITY ;
    public static int WIFI_DATA_C_UPDATE ;
    public static int WIFI_DATA_I_UPDATE ;
    public static int WIFI_DATA_D_UPDATE ;
    public static int WIFI_DATA_P_UPDATE ;
    public static int WIFI_DATA_F_UPDATE ;
    public static int WIFI_DATA_UPDATE_WROTE ;
    public static int WIFI_DATA_UPDATE_STATUS ;
    public static int WIFI_DATA_VERSION ;
    public static int WIFI_DATA_INC_PRINTCOUNT = 67;
    public static int WIFI_DATA_GET_PRINTCOUNT = 68;

    public static int WIFI_DATA_DEVICE_STATUS ;
    public static int WIFI_DATA_PACKAGES_UPDATE ;
    public static int WIFI_DATA_SET_WIFI_STATUS ;
    public static int WIFI_DATA_GET_WIFI_STATUS ;
    public static int WIFI_DATA_SET_UPDATE_VERSION;

    public static int WIFI_DATA_GET_FACTORY_SN ;
    public static int WIFI_DATA_SET_FACTORY_SN ;
    public static int WIFI_DATA_GET_HARDWARE_INFO ;
    public static int WIFI_DATA_SEPARATE_UPDATE ;
    public static int WIFI_DATA_SEPARATE_STATUS ;
    public static int WIFI_DATA_SET_PACKAGE_TRANSIT_UPDATE;
    public static int DEVICE_DATA_TYPE_SN ;
    public static int DEVICE_DATA_TYPE_NORMAL_PARAMETER;
    public static int DEVICE_DATA_TYPE_FLASH_2;
    public static int DEVICE_DATA_TYPE_FLASH_3;
    public static int DEVICE_DATA_TYPE_FLASH_4;
    public static int DEVICE_DATA_TYPE_FLASH_5;

    public static int WIFI_DATA_SET_AP_TO_CONNECT;
    public static int WIFI_DATA_SET_APP_FILE;
    public static int WIFI_DATA_GET_APP_FILE;
    public static int WIFI_DATA_FACTORY_RESET;
    public static int WIFI_DATA_GET_APCLI_SSID;
    public static int WIFI_DATA_DEL_APP_FILE;
    public static int WIFI_DATA_GET_CAM_INFO ;
    public static int WIFI_DATA_GET_AROUND_AP ;
    public static int WIFI_DATA_GET_APCLI_MODE;
    public static int WIFI_DATA_SET_APCLI_MODE;
    public static int WIFI_DATA_GET_WHOLE_INFO;
    public static int WIFI_DATA_PRINT_AUTHORIZE_NEW;
    public static int WIFI_DATA_SET_HARDWARE_PARAMETER;
    public static int WIFI_DATA_GET_HARDWARE_PARAMETER;
    public static int WIFI_DATA_GET_WIFI_STATUS_NEW;


    /**
     * Attempt limit for the handler-less wifi_transfer; the Handler overload repeats the literal
     * 5.
     */
    private static final int I_RETRY_MAX_TIMES = 5;
    /**
     * Caps how many bytes getEndOfSeqeunce scans, and is the mark limit set before each camera
     * frame.
     */
    private static final int I_WIFI_IN_LENGTH = 100000;
    /**
     * Largest Content-Length a camera frame may declare; it equals the size of wifi_out_buffer.
     */
    private static final int I_WIFI_OUT_LENGTH = 5000000;
    /**
     * Paths appended to str_v11_ip. transfer_type picks the get or set path for each command code,
     * and the cam paths open the camera streams.
     */
    private static final String STR_ACTION_GET = "/?action=get";
    private static final String STR_ACTION_SET = "/?action=set";
    private static final String STR_ACTION_IPCAM_UPDATE = "/?action=cam";
    public static final String STR_ACTION_TOP_CAM_UPDATE = "/?action=top_cam";
    public static final String STR_ACTION_SIDE_CAM_UPDATE = "/?action=side_cam";


    private static String str_v11_ip = get_setting_ip() == null ? "http://192.168.10.5:8090" : "http:/" + get_setting_ip() + ":" + port();

    /**
     * Kept in fields so wifi_ipcam_disconnect can close a running stream from another thread. The
     * top and side fields are set to null when their stream method returns.
     */
    private static HttpURLConnection conn_ipcam;
    private static HttpURLConnection conn_ipcam_top;
    private static HttpURLConnection conn_ipcam_side;

    /**
     * Count of wifi_out_buffer bytes that wifi_post sends. It is set from the return value of
     * TJV11.AV, CA or CC, each given wifi_out_buffer, right before each post.
     */
    private static int i_out_bytes;

    /**
     * Length of the latest reply in wifi_in_buffer as read by wifi_post; it is -1 when the reply
     * body was empty.
     */
    private static int i_in_bytes;

    /**
     * Shared request and reply buffers. Only the first i_out_bytes and i_in_bytes bytes belong to
     * the current exchange.
     */
    public static byte[] wifi_out_buffer = new byte[ 5000*1000 ];
    public static byte[] wifi_in_buffer = new byte[ 100 * 1000 ];

    /**
     * Holds the first 200 bytes of each camera part. parseContentLength reads header lines from
     * it, and readMjpegFrame_new also takes the first body bytes from its tail.
     */
    private static byte[] header = new byte[ 200 ];
    /**
     * Sequence that ends each camera part's header lines; the bytes after it are the frame body.
     */
    private static final byte[] SOI_MARKER = {(byte) 0x0D, (byte) 0x0A, (byte) 0x0D, (byte) 0x0A};
    /**
     * Body length of the last camera part parsed, shared by both frame readers.
     */
    private static int mContentLength = -1;


    /**
     * Gets a what=1144 message from wifi_transfer after each -404 attempt, with arg1 holding the
     * zero-based attempt index. While it is null, no notice is sent.
     */
    public static Handler handler_print = null;
    /**
     * Sent as the X-Forwarded-For header on every post.
     */
    private static String str_cur_ip = null;

    /**
     * Filled by get_ap_info_list. The getters return these same lists, so a later fetch or clear
     * changes lists that callers already hold.
     */
    private  static ArrayList<String> list_ap_info_ssid = new ArrayList<String>();
    private  static ArrayList<String> list_ap_info_pwd = new ArrayList<String>();

    /**
     * Collects entries from add_ap_info until set_ap_info_list sends and zeroes it; index_ap_info
     * is the next free byte.
     */
    private static byte setting_ap_info[] = new byte[ 2000 ];
    private static int index_ap_info = 0;
    /**
     * SSID from the last get_apcli_connected_ssid, reset to empty at the start of each call so a
     * failed call leaves "".
     */
    private static String str_apcli_ssid = "";

    private static Calendar calendar;
    private static int second;
    private static int milli;

    /**
     * Fills every command code from TJV11 and must run before any transfer. The two print-count
     * codes are set again to the same 67 and 68 they start with.
     */
    public static void init(){
        WIFI_CMD_RESET = TJV11.AA();
        WIFI_DATA_PRINTER_AUTHORIZE = TJV11.AB();
        WIFI_DATA_PRINT_TRANSFER = TJV11.AC();
        WIFI_DATA_PRINT_WROTE = TJV11.AD();
        WIFI_DATA_PRINT_STATUS = TJV11.AE();
        WIFI_CMD_PRINTER_CHECK = TJV11.AF();
        WIFI_CMD_CAM_ON = TJV11.AG();
        WIFI_CMD_CAM_SIDE_ON = TJV11.GF();
        WIFI_CMD_CAM_OFF = TJV11.AH();
        WIFI_DATA_PRINT_INFINITY = TJV11.AI();
        WIFI_DATA_C_UPDATE = TJV11.AJ();
        WIFI_DATA_I_UPDATE = TJV11.AK();
        WIFI_DATA_D_UPDATE = TJV11.AL();
        WIFI_DATA_P_UPDATE = TJV11.AM();
        WIFI_DATA_F_UPDATE = TJV11.BN();
        WIFI_DATA_UPDATE_WROTE = TJV11.AN();
        WIFI_DATA_UPDATE_STATUS = TJV11.AO();
        WIFI_DATA_VERSION = TJV11.AP();
        WIFI_DATA_DEVICE_STATUS = TJV11.BM();
        WIFI_DATA_PACKAGES_UPDATE = TJV11.CH();
        WIFI_DATA_SET_WIFI_STATUS = TJV11.CI();
        WIFI_DATA_GET_WIFI_STATUS = TJV11.CR();
        WIFI_DATA_SET_UPDATE_VERSION = TJV11.DR();
        WIFI_DATA_GET_FACTORY_SN = TJV11.CF();
        WIFI_DATA_SET_FACTORY_SN = TJV11.DV();
        WIFI_DATA_GET_HARDWARE_INFO = TJV11.EG();
        WIFI_DATA_SEPARATE_UPDATE = TJV11.EY();
        WIFI_DATA_SEPARATE_STATUS = TJV11.EZ();
        WIFI_DATA_SET_PACKAGE_TRANSIT_UPDATE = TJV11.FM();
        DEVICE_DATA_TYPE_SN = TJV11.AQ();
        DEVICE_DATA_TYPE_NORMAL_PARAMETER = TJV11.AR();
        WIFI_DATA_SET_AP_TO_CONNECT = TJV11.FX();
        WIFI_DATA_SET_APP_FILE = TJV11.FG();
        WIFI_DATA_GET_APP_FILE = TJV11.FH();
        WIFI_DATA_FACTORY_RESET = TJV11.EK();
        WIFI_DATA_GET_APCLI_SSID = TJV11.HG();
        WIFI_DATA_DEL_APP_FILE = TJV11.GX();
        WIFI_DATA_GET_CAM_INFO = TJV11.ED();
        WIFI_DATA_GET_AROUND_AP = TJV11.HH();
        WIFI_DATA_GET_APCLI_MODE = TJV11.HA();
        WIFI_DATA_SET_APCLI_MODE = TJV11.GZ();
        WIFI_DATA_GET_WIFI_STATUS_NEW = TJV11.IG();
        WIFI_DATA_GET_WHOLE_INFO = TJV11.IT();
        WIFI_DATA_PRINT_AUTHORIZE_NEW = TJV11.IU();
        WIFI_DATA_SET_HARDWARE_PARAMETER = TJV11.JB();
        WIFI_DATA_GET_HARDWARE_PARAMETER = TJV11.JC();
        WIFI_DATA_INC_PRINTCOUNT = 67;
        WIFI_DATA_GET_PRINTCOUNT = 68;
    }


    /**
     * The printer address setting: the system property v11.printer, "host" or "host:port", points
     * the printer at another machine (the stand-in on 127.0.0.1). Returns "/host" as the gateway
     * that stands for the printer, or null when unset: then only the printer's own addresses count.
     */
    public static String get_setting_ip() {
        String s = System.getProperty("v11.printer");
        return s == null ? null : "/" + s.split(":")[0];
    }

    /** The setting's port, else the printer's own 8090. */
    private static String port() {
        // Read again on every call. "printer:9000" splits into two parts and yields "9000";
        // "printer" or an unset property yields "8090".
        String[] s = System.getProperty("v11.printer", "").split(":");
        return s.length > 1 ? s[1] : "8090";
    }

    public static void set_v11_ip(String ip)  {
        str_v11_ip = "http:/" + ip + ":" + port();
    }

    public static String get_v11_ip() {
        return str_v11_ip.replace("http:/","").replace(":" + port(),"");
    }

    /**
     * POSTs the first i_out_bytes of wifi_out_buffer to str_v11_ip plus the given path, with
     * 15-second connect and read timeouts. It returns the HTTP status and leaves the body in
     * wifi_in_buffer and i_in_bytes. Any exception gives -404 instead.
     */
    private static int wifi_post(String str_post_param) {
        int i_st;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(str_v11_ip + str_post_param);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            new String( TJV11.ZZ() );
            conn.setRequestProperty("Custom-Value", "{\"0\": \"4.5.19\"}Custom-End");
            conn.setRequestProperty("X-Forwarded-For", str_cur_ip);
            conn.connect();

            DataOutputStream data_out = new DataOutputStream(conn.getOutputStream());
            data_out.write(wifi_out_buffer, 0, i_out_bytes);
            data_out.flush();
            data_out.close();

            // For a status below 400 the body comes from the input stream; otherwise it comes from
            // the error stream.
            i_st = conn.getResponseCode();

            DataInputStream data_in;
            if ( i_st < 400 )
                data_in = new DataInputStream(conn.getInputStream());
            else
                data_in =  new DataInputStream(conn.getErrorStream());

            // Reads until the body ends or the buffer is full: i_in_bytes is at most
            // wifi_in_buffer.length (100000), or -1 when the body is empty. For status 400 and
            // above the error body lands in the same buffer.
            i_in_bytes = data_in.read( wifi_in_buffer );
            while ( i_in_bytes >= 0 && i_in_bytes < wifi_in_buffer.length ) {
                int n = data_in.read( wifi_in_buffer, i_in_bytes, wifi_in_buffer.length - i_in_bytes );
                if ( n < 0 ) break;
                i_in_bytes += n;
            }

            data_in.close();
            conn.disconnect();

        }catch(Exception e) {
            e.printStackTrace();
            conn.getErrorStream();
            conn.disconnect();
            // Every exception, a timeout included, becomes -404. wifi_transfer treats that as a
            // lost link and notifies handler_print.
            i_st = -404;
            // The exception message goes to ExceptionMessage.txt in the V11Nail folder under the
            // SD path.
            String path = SurfaceViewPrint.getSDPath() + "/V11Nail";
            WriteTxt.writeTxtToFile(e.getMessage(), path, "ExceptionMessage.txt");
        }

        return i_st;
    }


    /**
     * Consumes the stream one byte at a time, copying the first 200 bytes into header. It returns
     * the count of bytes consumed once the whole sequence has matched within those 200.
     */
    private static int getEndOfSeqeunce(DataInputStream in, byte[] sequence) throws IOException {
        int seqIndex = 0;
        byte c;
        for(int i=0; i < I_WIFI_IN_LENGTH; i++) {
            c = (byte) in.readUnsignedByte();
            // only the bytes that fit into the header buffer are searched for the sequence
            if(i<header.length) {
                header[i]=c;
                if(c == sequence[seqIndex]) {
                    seqIndex++;
                    // A header "Content-Length: 5" is 17 bytes; with the four marker bytes after
                    // it, this returns 21.
                    if(seqIndex == sequence.length) return i + 1;
                } else seqIndex = 0;
            }
        }
        // Reached only after 100000 bytes with no match in the first 200. An earlier end of stream
        // makes readUnsignedByte throw EOFException instead.
        return -1;
    }

    /**
     * The result of wifi_transfer is discarded. What the caller gets is TJV11.JD(para), called
     * after the exchange.
     */
    public static int get_hardware_parameter(byte[] para ){
        wifi_transfer( WIFI_DATA_GET_HARDWARE_PARAMETER );
        return TJV11.JD(para);
    }

    /**
     * TJV11.JE receives para before the transfer runs. Nothing is returned, so a failed transfer
     * goes unnoticed by the caller.
     */
    public static void set_hardware_parameter( byte[] para,int parameterLen ){
        TJV11.JE( para,parameterLen );
        wifi_transfer( WIFI_DATA_SET_HARDWARE_PARAMETER );
    }

    /**
     * With end 21 and the four-byte marker this gives 17, the header length before the marker.
     */
    private static int getStartOfSequence(DataInputStream in, byte[] sequence) throws IOException {
        int end = getEndOfSeqeunce(in, sequence);
        return (end < 0) ? (-1) : (end - sequence.length);
    }

    //解析Header
    private static int get_frame_header(DataInputStream in, byte[] sequence) throws IOException {
        System.nanoTime();
        // Blocks until exactly 200 bytes have arrived, so each part's header plus body must reach
        // 200 bytes. A stream that ends sooner throws EOFException.
        in.readFully(header, 0, header.length);
        int seqIndex = 0;
        byte c;

        for (int i = 0; i < header.length; i++) {
            c = header[i];
            if (c == sequence[seqIndex]) {
                seqIndex++;
                if (seqIndex == sequence.length) {
                    // Index just past the marker, which is the number of the 200 bytes that are
                    // header; the remaining bytes are body.
                    return i + 1;
                }
            } else
                seqIndex = 0;
        }
        // No marker in 200 bytes. Those bytes have still been consumed.
        MyLog.d( "readMjpegFrame", "error frame");
        return -1;
    }

    /**
     * Loads header lines as Properties and returns Content-Length, which must lie within 0 to
     * 5000000.
     */
    private static int parseContentLength(byte[] headerBytes) throws IOException, NumberFormatException {
        ByteArrayInputStream headerIn = new ByteArrayInputStream(headerBytes);
        Properties props = new Properties();
        props.load(headerIn);
        // Properties accepts ':' as a key separator, so "Content-Length: 4096" yields 4096. A
        // missing line gives null, and Integer.parseInt rejects null or non-numeric text with
        // NumberFormatException.
        int length = Integer.parseInt(props.getProperty("Content-Length"));
        // The range check keeps both frame readers from allocating more than I_WIFI_OUT_LENGTH
        // bytes per frame.
        if (length < 0 || length > I_WIFI_OUT_LENGTH) {
            throw new NumberFormatException("Content-Length out of range: " + length);
        }
        return length;
    }


    /**
     * Used by wifi_ipcam_update. It scans for the marker, takes Content-Length from the bytes
     * copied into header, and reads exactly that many body bytes. The body goes to
     * IPCamMethod.setFrameData.
     */
    public static void readMjpegFrame(DataInputStream in) {
        try {

            in.mark(I_WIFI_IN_LENGTH);
            int headerLen = getStartOfSequence(in, SOI_MARKER);

            try {
                // A bad or missing length drops this frame without calling
                // IPCamMethod.setFrameData.
                mContentLength = parseContentLength(header);
            } catch (NumberFormatException nfe) {
                return;
            }

            byte[] frameBytes = new byte[mContentLength];
            // The body starts right after the marker, because getEndOfSeqeunce stops reading
            // there.
            in.readFully(frameBytes);

            IPCamMethod.setFrameData( frameBytes );
        } catch (Exception e) {
            // Every failure, end of stream included, is swallowed, so the caller's loop goes on.
            return;

        }


    }

    /**
     * Frame counter and its limit: readMjpegFrameAdd raises the counter and readMjpegFrameComplete
     * lowers it. Both stream methods reset it to 0 when they start.
     */
    private static int readMjpegFrameNum = 0;
    private static int readMjpegFramePosition = 0;
    public static void setReadMjpegFramePosition( int currentPosition ){
        readMjpegFramePosition = currentPosition;
    }

    /**
     * Lowers the counter by one but never below 0.
     */
    public static void readMjpegFrameComplete(){
        if( readMjpegFrameNum > 0 ){
            readMjpegFrameNum--;
        }
    }
    /**
     * Counts one more frame and returns true only when ifCameraOn is set and the counter does not
     * exceed readMjpegFramePosition. With position 2, counts 0, 1 and 2 pass, and the next call
     * sees 3 and fails.
     */
    private static boolean readMjpegFrameAdd( boolean ifCameraOn ){
        if(!ifCameraOn)
            return false;
        if( readMjpegFrameNum > readMjpegFramePosition ){
            return false;
        }
        readMjpegFrameNum ++;
        return true;
    }

    /**
     * Reads one camera part in a fixed 200-byte first read, then the rest of its body. It returns
     * the body, or null when the part is dropped. End of stream reaches the caller as an
     * IOException.
     */
    public static byte[] readMjpegFrame_new(DataInputStream in, boolean ifCameraOn ) throws IOException {
        in.mark( I_WIFI_IN_LENGTH );
        int end = get_frame_header( in,SOI_MARKER );
        // No marker in the first 200 bytes. Those bytes are lost, and the caller's next call
        // starts at the following 200.
        if( end < 0 ) return null;

        try {
            mContentLength = parseContentLength(header);
        } catch (NumberFormatException nfe) {
            return null;
        }

        // Body bytes that were already read into header. If the marker ends at 75, tmp is 125 and
        // header[75..199] become the first 125 body bytes.
        int tmp = header.length-end;
        // A body shorter than the part already read cannot be split cleanly, so the frame is
        // dropped.
        if ( mContentLength < tmp ) return null;

        byte[] frameBytes = new byte[ mContentLength ];
        long longStartTime = System.nanoTime();
        for( int i = 0 ; i< tmp; i++ ){
            frameBytes[i] = header[ i+end ];
        }
        long longFirstPackage = System.nanoTime();
        // Only a header length other than 75 is logged, together with the copy time in
        // milliseconds.
        if ( tmp != 125 ) {
            MyLog.d( "readMjpegFrame", "delta:  " + tmp + "  header.length: " + header.length + "             first package time: " + ( longFirstPackage - longStartTime ) / 1000000 );
        }
        // Reads the rest of the body: with Content-Length 4096 and tmp 125, that is 3971 more
        // bytes.
        in.readFully( frameBytes,tmp, mContentLength - tmp );

        long longSecond = System.nanoTime() -  longFirstPackage;

        return frameBytes;
    }

    /**
     * Streams the top camera. Each frame goes to handler_ipcam until IPCamMethod.if_ipcam_top_on
     * turns false or the stream fails, and the HTTP status decides the result.
     */
    public static int wifi_top_ipcam_update(Handler handler_ipcam ,int i_what ,boolean ifCameraOn ) {
        readMjpegFrameNum = 0;
        String post_param = STR_ACTION_TOP_CAM_UPDATE;
        // If an exception comes before any status, the value stays 400 and maps to ERR_WIFI_FRAME
        // below.
        int response_code = 400;
        byte[] frameBytes;

        try {
            URL url = new URL(str_v11_ip + post_param);
            conn_ipcam_top = (HttpURLConnection) url.openConnection();
            conn_ipcam_top.setDoInput(true);
            conn_ipcam_top.setRequestMethod("GET");
            conn_ipcam_top.setInstanceFollowRedirects(true);
            conn_ipcam_top.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn_ipcam_top.connect();

            response_code = conn_ipcam_top.getResponseCode();

            DataInputStream data_in;
            if( response_code < 400 ) {
                data_in = new DataInputStream( conn_ipcam_top.getInputStream() );

                // A do-while, so one frame is read even when the top flag is already off. The flag
                // is checked again after each frame.
                do {
                    Message msg = new Message();
                    // what is always 105, whatever i_what holds, and null frames are not posted.
                    msg.what = 105;
                    frameBytes = readMjpegFrame_new( data_in, ifCameraOn );
                    if( frameBytes != null ) {
                        msg.obj = frameBytes;
                        handler_ipcam.sendMessage( msg );
                    }
                }
                while(IPCamMethod.if_ipcam_top_on());
            } else
                data_in =  new DataInputStream(conn_ipcam_top.getErrorStream());

            data_in.close();

            conn_ipcam_top.disconnect();

        } catch (Exception e){
            // A broken or ended stream lands here. Since response_code was already read, a stream
            // that fails after a 200 still returns 0.
            e.printStackTrace();
            if(conn_ipcam_top !=null) {
                conn_ipcam_top.getErrorStream();
                conn_ipcam_top.disconnect();
            }
        }
        conn_ipcam_top=null;

        // Only 500 and 200 have their own results. Every other status, including 3xx below 400,
        // gives ERR_WIFI_FRAME.
        if( 400 == response_code )
            return ErrorConst.ERR_WIFI_FRAME;
        else if( 500 == response_code )
            return ErrorConst.ERR_DEVICE_BUSY;
        else if( 200 == response_code )
            return 0;
        else
            return ErrorConst.ERR_WIFI_FRAME;
    }

    /**
     * Like the top stream, but 104 is sent as 106 and other what values pass through. Null frames
     * are still posted, so the handler must accept msg.obj == null. Any exception is caught
     * here.
     */
    public static int wifi_side_ipcam_update(Handler handler_ipcam,int i_what,boolean ifCameraOn ) {
        readMjpegFrameNum = 0;

        String post_param = STR_ACTION_SIDE_CAM_UPDATE;
        // Starts at 400, so a failure before any status gives ERR_WIFI_FRAME.
        int response_code = 400;

        try {
            URL url = new URL(str_v11_ip + post_param);
            conn_ipcam_side = (HttpURLConnection) url.openConnection();
            conn_ipcam_side.setDoInput(true);
            conn_ipcam_side.setRequestMethod("GET");
            conn_ipcam_side.setInstanceFollowRedirects(true);
            conn_ipcam_side.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn_ipcam_side.connect();

            response_code = conn_ipcam_side.getResponseCode();

            DataInputStream data_in;
            if( response_code < 400 ) {
                data_in = new DataInputStream( conn_ipcam_side.getInputStream() );

                do{
                    Message msg = new Message();
                    if( i_what == 104 ){
                        msg.what = 106;
                    }else
                        msg.what = i_what;
                    msg.obj = readMjpegFrame_new( data_in, ifCameraOn );
                    handler_ipcam.sendMessage(msg);

                } while (IPCamMethod.if_ipcam_side_on());
            } else
                data_in =  new DataInputStream(conn_ipcam_side.getErrorStream());

            data_in.close();
            conn_ipcam_side.disconnect();
        } catch (Exception e) {
            // As with the top stream, a break after a 200 status still returns 0.
            e.printStackTrace();
            if(conn_ipcam_side !=null) {
                conn_ipcam_side.getErrorStream();
                conn_ipcam_side.disconnect();
            }
        }

        conn_ipcam_side=null;
        if( 400 == response_code )
            return ErrorConst.ERR_WIFI_FRAME;
        else if( 500 == response_code )
            return ErrorConst.ERR_DEVICE_BUSY;
        else if( 200 == response_code )
            return 0;
        else
            return ErrorConst.ERR_WIFI_FRAME;
    }


    /**
     * Streams the camera path through readMjpegFrame. Each loop posts IPCamMethod.getFrameData
     * with what=i_what while if_ipcam_on holds.
     */
    public static int wifi_ipcam_update(Handler handler_ipcam, int i_what ) {
        String post_param = STR_ACTION_IPCAM_UPDATE;
        int response_code = 400;

        try {
            URL url = new URL(str_v11_ip + post_param);
            conn_ipcam = (HttpURLConnection) url.openConnection();
            conn_ipcam.setDoInput(true);
            conn_ipcam.setRequestMethod("GET");
            conn_ipcam.setInstanceFollowRedirects(true);
            conn_ipcam.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn_ipcam.connect();

            response_code = conn_ipcam.getResponseCode();

            DataInputStream data_in;
            if( response_code < 400 ) {
                data_in = new DataInputStream(conn_ipcam.getInputStream());

                do{
                    Message msg = new Message();
                    msg.what = i_what;
                    readMjpegFrame(data_in);
                    // The frame comes from IPCamMethod rather than from the read call, and
                    // readMjpegFrame updates it only when a frame parses.
                    msg.obj = IPCamMethod.getFrameData();
                    handler_ipcam.sendMessage(msg);
                }while( IPCamMethod.if_ipcam_on() );
            } else
                data_in =  new DataInputStream(conn_ipcam.getErrorStream());

            data_in.close();

            conn_ipcam.disconnect();
        } catch (IOException e) {
            // Only IOException is caught here; a runtime exception goes on to the caller.
            e.printStackTrace();
            conn_ipcam.getErrorStream();
            conn_ipcam.disconnect();
        }

        // Other statuses are negated, so 404 gives -404. A -1 from getResponseCode, meaning no
        // valid HTTP status, is returned unchanged.
        if( 400 == response_code )
            return ErrorConst.ERR_WIFI_FRAME;
        else if( 500 == response_code )
            return ErrorConst.ERR_DEVICE_BUSY;
        else if( 200 == response_code )
            return 0;
        else if( response_code >= 0 )
            return -response_code;

        return response_code;
    }

    /**
     * Disconnects whichever stream connections the fields still hold.
     */
    public static void wifi_ipcam_disconnect(){
        if(conn_ipcam!=null)
            conn_ipcam.disconnect();
        if(conn_ipcam_top!=null)
            conn_ipcam_top.disconnect();
        if(conn_ipcam_side!=null)
            conn_ipcam_side.disconnect();
    }

    /**
     * Sends one of six update types. An unknown type returns -1 before anything is sent.
     */
    public static int wifi_soft_update( int soft_type ){
        int ret_value = 0;
        int soft_size = -1;

        if ( ( WIFI_DATA_C_UPDATE != soft_type )
                && ( WIFI_DATA_I_UPDATE != soft_type )
                && ( WIFI_DATA_F_UPDATE != soft_type )
                && ( WIFI_DATA_D_UPDATE != soft_type )
                && ( WIFI_DATA_P_UPDATE != soft_type )
                && ( WIFI_DATA_PACKAGES_UPDATE != soft_type ) )
            return soft_size;

        // Kept as the target that the written-count poll below must reach.
        soft_size = TJV11.AZ( soft_type );

        // P and package updates first send the authorize command. Other types skip it and keep
        // ret_value at 0.
        if ( ( WIFI_DATA_P_UPDATE == soft_type )
                || ( WIFI_DATA_PACKAGES_UPDATE == soft_type ) )
            ret_value = wifi_transfer( WIFI_DATA_PRINTER_AUTHORIZE );

        // A package update proceeds even when authorizing failed; a P update stops and returns the
        // authorize result.
        if ( (  WIFI_DATA_PACKAGES_UPDATE == soft_type )
                || ( 0 == ret_value ) )
            ret_value = wifi_transfer( soft_type );
        else
            return ret_value;

        // Package updates return straight after the transfer, and any nonzero transfer result ends
        // the call.
        if ( (  WIFI_DATA_PACKAGES_UPDATE == soft_type )
                || ( 0 != ret_value ) )
            return ret_value;

        // poll until the device reports that the whole image has been written
        while ( true ) {
            ret_value = wifi_transfer(WIFI_DATA_UPDATE_WROTE);
            if ( ret_value < 0 )
                return ret_value;

            // With soft_size 3000, a report of 1500 sleeps a second and polls again, and a report
            // of 3000 returns 0. The poll has no attempt limit.
            if ( ret_value >= soft_size )
                return 0;

            SystemClock.sleep(1000);
        }
    }

    /**
     * Posts a get for one device data type and returns the value from TJV11.CB. On a non-200
     * status it returns the negated status; for example 500 becomes -500, while -404 stays as it
     * is.
     */
    public static synchronized int get_device_data( int device_type ){
        int ret_value = 0;

        i_out_bytes = TJV11.CA( device_type, wifi_out_buffer );

        ret_value = wifi_post( STR_ACTION_GET );

        if ( ret_value != 200 )
        {
            if ( ret_value >= 0 )
                ret_value = -ret_value;
        }
        else
        {
            ret_value = TJV11.CB( device_type, wifi_in_buffer, i_in_bytes );
        }

        return ret_value;
    }

    /**
     * The value from TJV11.CC is both the byte count and an error flag. A negative value returns
     * before anything is posted.
     */
    public static synchronized int set_device_data( int device_type, int init_value[] )
    {
        int ret_value = 0;

        ret_value = TJV11.CC( device_type, init_value, wifi_out_buffer );

        i_out_bytes = ret_value;

        if ( ret_value < 0 )
            return ret_value;

        ret_value = wifi_post( STR_ACTION_SET );

        if ( ret_value != 200 )
        {
            if ( ret_value >= 0 )
                ret_value = -ret_value;
        }
        else
        {
            ret_value = TJV11.CD( wifi_in_buffer, i_in_bytes );
        }

        return ret_value;
    }

    /**
     * TJV11.BU(printer_sn) runs only after a fetch that returned exactly 0; otherwise the fetch
     * result comes back and printer_sn is not passed on.
     */
    public static int get_printer_sn( byte[] printer_sn )
    {
        int ret_value = 0;

        ret_value = get_device_data( DEVICE_DATA_TYPE_SN );


        if ( 0 == ret_value)
            ret_value = TJV11.BU( printer_sn );

        return ret_value;
    }

    /**
     * Copies the fetched parameters into IPCamMethod and PrintMethodV11, and only when the fetch
     * returned 0.
     */
    public static int get_normal_parameter()
    {
        int ret_value = 0;

        ret_value = get_device_data( DEVICE_DATA_TYPE_NORMAL_PARAMETER );


        if ( 0 == ret_value) {
            int[] camera_position_zoom_para = TJV11.AX();
            int[] printer_position_zoom_para = TJV11.BW();
            int inkBoxType = TJV11.DO();
            int[] side_cam_limit = TJV11.HV();

            // The camera array is read at indices 0 and 2 only; index 1 is not used here.
            IPCamMethod.set_cam_x_position(camera_position_zoom_para[0]);
            IPCamMethod.set_cam_y_position(camera_position_zoom_para[2]);

            IPCamMethod.set_side_cam_limit(side_cam_limit);


            // Printer array indices 0 to 3 are width, height, x and y, in that order.
            PrintMethodV11.set_printer_parameter_width(printer_position_zoom_para[0]);
            PrintMethodV11.set_printer_parameter_height(printer_position_zoom_para[1]);
            PrintMethodV11.set_printer_parameter_x_position(printer_position_zoom_para[2]);
            PrintMethodV11.set_printer_parameter_y_position(printer_position_zoom_para[3]);
            PrintMethodV11.set_inkbox_type(inkBoxType);
        }

        return ret_value;
    }

    public static int set_normal_parameter( int init_value[] )
    {
        return set_device_data( DEVICE_DATA_TYPE_NORMAL_PARAMETER, init_value );
    }
    /**
     * The page offset is passed as the device data type itself.
     */
    public static int get_flash_page(int page_offset){
        int ret_value = 0;
        ret_value = get_device_data( page_offset );
        return ret_value;
    }





    public static void setHandler( Handler mHandler ){
        handler_print = mHandler;
    }

    /**
     * Sends one command and retries up to 5 attempts. A reply of 200 returns TJV11.BA's value when
     * it is 0 or more. Otherwise it returns the last error: a negated status, -404 when the link
     * is lost, or -1 when the code maps to no path.
     */
    public static synchronized int wifi_transfer(int transfer_type ){
        int ret_value = -1;
        int i_re_sent_times = 0;

        reset_wifi_buffer();

        i_out_bytes = TJV11.AV(transfer_type, wifi_out_buffer);
        // A code with no get or set path returns -1 before anything is posted.
        if ( transfer_type( transfer_type ) == null || (transfer_type( transfer_type )).equals( "null" ) ) return -1;

        String str_action = transfer_type( transfer_type );
        do {
            int ret_code = wifi_post( str_action );

            if (ret_code != 200) {
                ret_value = ret_code;
                // A lost link is retried after notifying handler_print with the attempt index.
                if(ret_code == -404) {
                    if( handler_print !=null) {
                        Message msg = new Message();
                        msg.what = 1144;
                        msg.arg1 = i_re_sent_times;
                        handler_print.sendMessage(msg);
                    }
                }
                else if(ret_code ==400)
                {
                    ret_value=-400;
                    i_re_sent_times=5;
                }
                else if ( ret_code >= 0 )
                    ret_value = -ret_value;


                // A non-200 result waits 500 ms before the next attempt; a rejected 200 reply
                // waits only 100 ms.
                SystemClock.sleep(500);   //断电造成出错异常时（ret_value=-404），500ms延时
            } else {
                ret_value = TJV11.BA(transfer_type, wifi_in_buffer, i_in_bytes);
                if (ret_value >= 0)
                    return ret_value;

                SystemClock.sleep ( 100 );
            }
        }while( ++i_re_sent_times < I_RETRY_MAX_TIMES );
        // Five 500 replies return -500 after about 2.5 seconds of waits.
        return ret_value;
    }



    /**
     * Same exchange with up to 5 attempts. An unknown code is also reported to the handler as
     * what=-1 with a text object.
     */
    public static synchronized int wifi_transfer( int transfer_type,Handler handler,Context context ){
        int ret_value = -1;
        int i_re_sent_times = 0;

        reset_wifi_buffer();

        i_out_bytes = TJV11.AV(transfer_type, wifi_out_buffer);
        if(transfer_type( transfer_type ) ==null || (transfer_type( transfer_type )).equals( "null" )){
            Message message = new Message();
            message.what = -1;
            message.obj = "类型无法解析";
            handler.sendMessage ( message );
            return -1;
        }

        String str_action = transfer_type( transfer_type );
        do {
            ret_value = wifi_post( str_action );

            // Unlike the other overload, ret_value keeps the raw status here, so running out of
            // retries can return a positive HTTP code such as 500.
            if (ret_value != 200) {
                SystemClock.sleep(500);   //断电造成出错异常时（ret_value=-404），500ms延时
                i_re_sent_times ++;
                String str = "\ntransfer_type:" + transfer_type + " \t 数据重发：" + i_re_sent_times;
            } else {
                ret_value = TJV11.BA(transfer_type, wifi_in_buffer, i_in_bytes);
                if (ret_value >= 0)
                    return ret_value;

                SystemClock.sleep ( 500 );
                i_re_sent_times ++;
            }
        }while(  i_re_sent_times < 5 );
        return ret_value;
    }

    /**
     * Maps a command code to the set path or the get path, or null when the code is in neither
     * group; the set group is checked first.
     */
    private static String transfer_type(int transfer_type){
        if ( ( WIFI_CMD_RESET == transfer_type  )
                || ( WIFI_DATA_PRINT_TRANSFER == transfer_type  )
                || ( WIFI_CMD_CAM_ON == transfer_type  )
                || ( WIFI_CMD_CAM_SIDE_ON == transfer_type  )
                || ( WIFI_CMD_CAM_OFF == transfer_type  )
                || ( WIFI_DATA_PRINT_INFINITY == transfer_type  )
                || ( WIFI_CMD_PRINTER_CHECK == transfer_type  )
                || ( WIFI_DATA_C_UPDATE == transfer_type  )
                || ( WIFI_DATA_I_UPDATE == transfer_type  )
                || ( WIFI_DATA_D_UPDATE == transfer_type  )
                || ( WIFI_DATA_P_UPDATE == transfer_type  )
                || ( WIFI_DATA_F_UPDATE == transfer_type  )
                || ( WIFI_DATA_PACKAGES_UPDATE   == transfer_type  )
                || ( WIFI_DATA_SET_WIFI_STATUS   == transfer_type  )
                || ( WIFI_DATA_SET_UPDATE_VERSION   == transfer_type  ) ||
                 ( WIFI_DATA_SET_FACTORY_SN   == transfer_type  )||
                 ( WIFI_DATA_SEPARATE_UPDATE   == transfer_type  ) ||
                ( WIFI_DATA_SET_AP_TO_CONNECT   == transfer_type  ) ||
                ( WIFI_DATA_SET_PACKAGE_TRANSIT_UPDATE   == transfer_type  ) ||
                 ( WIFI_DATA_SET_FACTORY_SN   == transfer_type  ) ||
                 (WIFI_DATA_SET_APP_FILE == transfer_type)|| (( WIFI_DATA_FACTORY_RESET == transfer_type  ) ) ||  ( WIFI_DATA_DEL_APP_FILE == transfer_type  )||
                ( WIFI_DATA_SET_APCLI_MODE == transfer_type  )||(WIFI_DATA_INC_PRINTCOUNT == transfer_type)||( WIFI_DATA_SET_HARDWARE_PARAMETER == transfer_type  ))
            return STR_ACTION_SET;
        else if ( ( WIFI_DATA_PRINTER_AUTHORIZE == transfer_type  )
                || ( WIFI_DATA_PRINT_WROTE == transfer_type  )
                || ( WIFI_DATA_PRINT_STATUS == transfer_type  )
                || ( WIFI_DATA_UPDATE_WROTE == transfer_type  )
                || ( WIFI_DATA_UPDATE_STATUS == transfer_type  )
                || ( WIFI_DATA_VERSION == transfer_type  )
                || ( WIFI_DATA_DEVICE_STATUS   == transfer_type  )
                || ( WIFI_DATA_GET_FACTORY_SN == transfer_type  )
                || ( WIFI_DATA_GET_HARDWARE_INFO == transfer_type  )||( WIFI_DATA_SEPARATE_STATUS == transfer_type  ) ||
                        ( WIFI_DATA_GET_APP_FILE == transfer_type  ) || ( WIFI_DATA_GET_APCLI_SSID == transfer_type  )||
                (WIFI_DATA_GET_CAM_INFO == transfer_type )|| (WIFI_DATA_GET_AROUND_AP == transfer_type )||
                (WIFI_DATA_GET_WIFI_STATUS == transfer_type )||(WIFI_DATA_GET_APCLI_MODE == transfer_type )||
                (WIFI_DATA_GET_WIFI_STATUS_NEW == transfer_type )||
                (WIFI_DATA_GET_WHOLE_INFO == transfer_type ) || ( WIFI_DATA_GET_PRINTCOUNT == transfer_type ) || (WIFI_DATA_PRINT_AUTHORIZE_NEW == transfer_type )
                )
            return STR_ACTION_GET;
        else
            return null;
    }


    /**
     * Has no body, so wifi_in_buffer keeps bytes of earlier replies past i_in_bytes.
     */
    private static void reset_wifi_buffer()
    {
    }

    /**
     * Always returns null and is separate from the private int overload.
     */
    public static String transfer_type()
    {
        return null;
    }

    /**
     * The given transfer runs only when authorizing returned exactly 0; otherwise the authorize
     * result is returned.
     */
    public static int wifi_transit_update( int transfer_type ) {
        int ret_value;
        ret_value = wifi_transfer(WIFI_DATA_PRINTER_AUTHORIZE);
        if ( 0 == ret_value ) {
            ret_value = wifi_transfer(transfer_type);
        }
        return ret_value;
    }

    /**
     * Authorize then separate update, both through the Handler overload. It returns the first
     * nonzero result, or 0.
     */
    public static int wifi_separate_update( Handler handler,Context context) {
        int ret_value = 0;
        ret_value = wifi_transfer(WIFI_DATA_PRINTER_AUTHORIZE,handler,context);
        if ( 0 == ret_value ) {
            ret_value = wifi_transfer(WIFI_DATA_SEPARATE_UPDATE,handler,context);
            if ( 0 == ret_value ) {
                return 0;
            }
            return ret_value;
        }
        return ret_value;
    }
    /**
     * Returns the first byte that TJV11.FD writes into a 4-byte array, or -1 on any nonzero
     * transfer result.
     */
    public static int wifi_separate_status( ) {
        int ret_value = 0;
        byte[] separate_buffer = new byte[4];
        ret_value = wifi_transfer(WIFI_DATA_SEPARATE_STATUS);
        if ( 0 == ret_value ) {
            TJV11.FD(separate_buffer);
            return separate_buffer[0];
        }
        return -1;
    }

    /**
     * Used as X-Forwarded-For on every later post.
     */
    public static void set_current_ip( String ip )
    {
        str_cur_ip = ip;
    }

    /**
     * TJV11.FU receives the connection details before the set-AP transfer runs.
     */
    public static int set_ap_to_connect( String mac_src,String mac_dest,String ssid,String passwd,String security ){
        int ret_value = 0;

        TJV11.FU( mac_src, mac_dest, ssid, passwd, security );

        ret_value = wifi_transfer( WIFI_DATA_SET_AP_TO_CONNECT );

        return ret_value;
    }


    public static void clear_list_ap_info(){
        list_ap_info_ssid.clear();
        list_ap_info_pwd.clear();
    }

    public static List<String> get_list_ap_info_ssid(){
        return list_ap_info_ssid;
    }

    public static List<String> get_list_ap_info_pwd(){
        return list_ap_info_pwd;
    }

    /**
     * Fetches the stored access-point file and splits the SSID and password buffers on tabs into
     * the shared lists. It returns the SSID count or a negative transfer error.
     */
    public static int get_ap_info_list(byte[] ssid_buffer, byte[] password_buffer){
        String[] ssid_string;
        String[] password_string;
        String ssid_str;
        String password_str;

        int ret_value = 0;

        // The offset from TJV11.FV goes first in the parameter array passed to TJV11.FI before the
        // fetch.
        int offset = TJV11.FV();

        int []para = new int[4];
        para[0] = offset;
        para[1] = 0;
        para[2] = 0;
        para[3] = 0;

        TJV11.FI(para);

        ret_value = wifi_transfer( WIFI_DATA_GET_APP_FILE );
        if ( ret_value < 0 )
            return ret_value;

        // The caller's buffers are filled only after a transfer result of 0 or more.
        TJV11.FW( ssid_buffer, password_buffer );

        ssid_str = new String(ssid_buffer);
        password_str = new String(password_buffer);

        clear_list_ap_info();
        // The last piece after the final tab is dropped. "a\tb\t" followed by zero bytes splits
        // into a, b and the zero padding, so a and b are kept. Text with no tab gives an empty
        // list.
        ssid_string = ssid_str.split("\t");
        for (int i = 0; i < ssid_string.length - 1; i++) {
            list_ap_info_ssid.add( ssid_string[ i ] );
        }

        password_string = password_str.split("\t");
        for (int i = 0; i < password_string.length - 1; i++) {
            list_ap_info_pwd.add( password_string[ i ] );
        }

        // Returns the SSID count; the password list may differ in length.
        return list_ap_info_ssid.size();
    }

    /**
     * Appends each non-null value to setting_ap_info with TJV11 marker bytes before and after it,
     * so index_ap_info grows by length + 2. The SSID "home" from index 0 leaves index 6. More than
     * 2000 bytes in total throws ArrayIndexOutOfBoundsException.
     */
    public static int add_ap_info( String str_ssid, String str_password ){
        byte[] tmp_bytes;

        int tmp_length;
        if ( str_ssid != null ) {
            // getBytes uses the platform default charset, so the byte count can exceed the
            // character count.
            tmp_bytes = str_ssid.getBytes();
            tmp_length = tmp_bytes.length;

            setting_ap_info[ index_ap_info ] = (byte)TJV11.FY();
            index_ap_info++;

            for ( int i = 0; i < tmp_length; i++ )
            {
                setting_ap_info[ index_ap_info + i ] = tmp_bytes[ i ];
            }
            index_ap_info += tmp_length;
            setting_ap_info[ index_ap_info ] = (byte)TJV11.FZ();
            index_ap_info++;
        }

        if ( str_password != null ) {
            tmp_bytes = str_password.getBytes();
            tmp_length = tmp_bytes.length;

            setting_ap_info[ index_ap_info ] = (byte)TJV11.GA();
            index_ap_info++;

            for ( int i = 0; i < tmp_length; i++ ) {
                setting_ap_info[ index_ap_info + i ] = tmp_bytes[ i ];
            }
            index_ap_info += tmp_length;
            setting_ap_info[ index_ap_info ] = (byte)TJV11.GB();
            index_ap_info++;
        }

        return index_ap_info;
    }

    /**
     * Adds a terminating 0, sends the collected entries at the TJV11.FV offset, and then clears
     * the buffer.
     */
    public static int set_ap_info_list(){
        int ret_value = 0;

        setting_ap_info[ index_ap_info ] = (byte)0;
        index_ap_info++;

        int offset = TJV11.FV();

        int []para = new int[4];
        para[0] = offset;
        para[1] = 0;
        para[2] = 0;
        para[3] = 0;
        TJV11.FI(para);

        TJV11.GC( setting_ap_info ,index_ap_info );
        ret_value =wifi_transfer( WIFI_DATA_SET_APP_FILE );

        // The buffer is zeroed and the index reset whatever the result, so the entries of a failed
        // send are lost and must be added again.
        for( int i = 0; i < index_ap_info; i++ )
            setting_ap_info[ i ] = 0;
        index_ap_info = 0;

        return ret_value;
    }

    /**
     * The offset is the only nonzero parameter sent with the delete.
     */
    public static int del_app_file( int offset ){
        int ret_value = 0;

        int []para = new int[4];
        para[0] = offset;
        para[1] = 0;
        para[2] = 0;
        para[3] = 0;
        TJV11.FI(para);
        ret_value = wifi_transfer( WIFI_DATA_DEL_APP_FILE );

        return ret_value;
    }

    /**
     * Fills str_apcli_ssid for get_apcli_ssid and returns 0, or a negative transfer error.
     */
    public static int get_apcli_connected_ssid( int type ){
        int ret_value = 0;
        str_apcli_ssid = "";

        byte[] apcli_ssid = new byte[100];
        ret_value = wifi_transfer( WIFI_DATA_GET_APCLI_SSID );
        if ( ret_value < 0 )
            return ret_value;

        TJV11.HF(apcli_ssid);
        // trim also removes the trailing zero bytes of the 100-byte buffer, since it strips every
        // character at or below a space.
        str_apcli_ssid = new String( apcli_ssid ).trim();

        return 0;
    }

    public static String get_apcli_ssid(){
        return str_apcli_ssid;
    }


    /**
     * The caller's arrays go to TJV11.HIN only after a transfer result of 0 or more.
     */
    public static int get_around_ap_info( byte[] key_mgmt, byte[] ssid, byte[] rssi ){
        int ret_value = 0;

        ret_value = wifi_transfer( WIFI_DATA_GET_AROUND_AP );
        if ( ret_value < 0 )
            return ret_value;

        TJV11.HIN( key_mgmt, ssid, rssi );

        return 0;

    }

    /**
     * Same fetch, handing only the SSID and RSSI arrays to TJV11.HI.
     */
    public static int get_around_ap_info( byte[]  ssid, byte[] rssi ){
        int ret_value = 0;

        ret_value = wifi_transfer( WIFI_DATA_GET_AROUND_AP );
        if ( ret_value < 0 )
            return ret_value;

        TJV11.HI( ssid, rssi );

        return 0;

    }


    /**
     * The mode goes in para[0] and the other three slots stay 0.
     */
    public static int set_apcli_mode( int mode ){
        int ret_value = 0;
        int para[] = new int[4];
        para[0] = mode;
        TJV11.HB(para);
        ret_value = wifi_transfer( WIFI_DATA_SET_APCLI_MODE );

        return ret_value;
    }

    /**
     * Returns mode[0] after success; a negative value is a transfer error.
     */
    public static int get_apcli_mode(){
        int ret_value = 0;
        int mode[] = new int[4];
        ret_value = wifi_transfer( WIFI_DATA_GET_APCLI_MODE );
        if( ret_value <0 )
            return ret_value;
        TJV11.HC(mode);

        return mode[0];
    }

    /**
     * Each round authorizes again, then posts the whole-info get. It returns the first TJV11.BA
     * value that is 0 or more, or the last error after 5 rounds.
     */
    public static synchronized int get_whole_info(){
        int ret_value = -1;
        int retry_times = 0;



        do {
            int authorize_ret = wifi_transfer( WIFI_DATA_PRINT_AUTHORIZE_NEW);
            // A failed authorize sets the counter to 5, and continue jumps to the loop test, which
            // ends the loop. In the first round this returns the initial -1.
            if(authorize_ret<0) {
                retry_times = 5;
                continue;
            }

            reset_wifi_buffer();

            i_out_bytes = TJV11.AV( WIFI_DATA_GET_WHOLE_INFO, wifi_out_buffer);

            int url_ret = wifi_post(STR_ACTION_GET);

            // Any non-200 status, -404 included, becomes ERR_WIFI_CONNECTION.
            if (url_ret != 200) {

                ret_value = ErrorConst.ERR_WIFI_CONNECTION;

                SystemClock.sleep(100);
            } else {
                ret_value = TJV11.BA( WIFI_DATA_GET_WHOLE_INFO, wifi_in_buffer, i_in_bytes );

                // On success the reply is logged, dumping all 100000 bytes of wifi_in_buffer in
                // hex.
                if(ret_value >= 0) {
                    MyLog.i("TJV11", "get whole info  transfer successed with ret_value = " + ret_value);
                    MyLog.d( "TJV11", PrintFactory.parseByte2HexStr( wifi_in_buffer ) );
                    break;
                }
                SystemClock.sleep ( 100 );
            }
            retry_times ++;




        }while(retry_times < 5);
        return ret_value;
    }



}
