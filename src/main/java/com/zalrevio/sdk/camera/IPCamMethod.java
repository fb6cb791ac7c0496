/*
 * Keeps static state for a Wi-Fi camera preview: on-flags, the current camera type, a display
 * bitmap and the latest raw frame bytes. A caller runs init first so the handler, message code and
 * type ids are set. It then turns a camera on with ipcam_on or ipcam_on_new, which send commands
 * through WifiConnection and size the display bitmap through setup_display_bmp. Frames come in
 * either as encoded bytes stored by setFrameData and decoded in fix_display_bmp, or as ready
 * bitmaps passed to fix_display_bmp_new; both fill or replace bmp_display, which get_display_bmp
 * returns. ipcam_off and ipcam_off_new clear the flags.
 */
package com.zalrevio.sdk.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

import com.zalrevio.sdk.constans.JNIConstants;
import com.zalrevio.sdk.factory.ImageUtil;
import com.zalrevio.sdk.factory.PrintFactory;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.general.WifiConnection;
import com.selvavio.general.general.TJV11;

public class IPCamMethod {
    /**
     * Set only after a successful on command in ipcam_on. While set, a second ipcam_on returns
     * ERR_DEVICE_BUSY, and it gates both ipcam_update and ipcam_off.
     */
    private static boolean b_ipcam_on;
    private static int i_cam_x_position;
    private static int i_cam_y_position;
    private static int i_cam_width;
    private static int i_cam_height;
    /**
     * Either allocated blank by setup_display_bmp for TJV11.GW or TJV11.IS to receive, or replaced
     * by a decoded and transformed frame. It is null when the camera type matches none of the
     * known ids.
     */
    private static Bitmap bmp_display;
    private static byte[] frameData;
    /**
     * These ids stay 0 until init copies them from TJV11, so a type of 0 compared before init
     * matches every one of them.
     */
    public static int I_CAM_TYPE_OV2643_0;
    public static int I_CAM_TYPE_OV9712_0;
    public static int I_CAM_TYPE_PS7100_0;
    public static int I_CAM_TYPE_OV2643_90;
    public static int I_CAM_TYPE_PS7100_90;
    public static int I_CAM_TYPE_PS7100_N_0;
    public static int I_CAM_TYPE_PS7100_N_90;
    /**
     * Written by get_cam_info and ipcam_on_new, and compared with the I_CAM_TYPE ids and the
     * literal 10 to choose the bitmap size and the frame handling.
     */
    private static int i_cam_type;
    private static Handler handler_ipcam;
    private static int i_msg_what;
    /**
     * Eight entries written by set_side_cam_limit. get_side_cam_limit returns this array object
     * itself, so a caller writing into the result changes this state.
     */
    protected static int[] side_cam_limit = new int[8];
    /**
     * Set by ipcam_on_new and cleared by ipcam_off_new, or by ipcam_on_new for an id that matches
     * neither type; init leaves them unchanged.
     */
    private static boolean b_ipcam_top_on;
    private static boolean b_ipcam_side_on;
    /**
     * Ids stored through the setters; ipcam_on_new compares its argument against the top id first
     * and then the side id.
     */
    private static int i_cam_top_type;
    private static int i_cam_side_type;

    public IPCamMethod() {
    }

    /**
     * Resets the on-flag and the preview geometry, and reads the type ids from TJV11. The
     * top/side flags, the top/side types and side_cam_limit keep their values.
     */
    public static void init(Handler handler_ipcam, int i_msg_what) {
        b_ipcam_on = false;
        i_cam_x_position = 0;
        i_cam_y_position = 0;
        i_cam_width = 0;
        i_cam_height = 0;
        // ipcam_update and ipcam_on_new pass this handler and message code when they start frame
        // delivery; change_Handler swaps only the handler.
        IPCamMethod.handler_ipcam = handler_ipcam;
        IPCamMethod.i_msg_what = i_msg_what;
        I_CAM_TYPE_OV2643_0 = TJV11.DW();
        I_CAM_TYPE_OV9712_0 = TJV11.DX();
        I_CAM_TYPE_PS7100_0 = TJV11.DZ();
        I_CAM_TYPE_OV2643_90 = TJV11.GD();
        I_CAM_TYPE_PS7100_90 = TJV11.GE();
        I_CAM_TYPE_PS7100_N_0 = TJV11.HT();
        I_CAM_TYPE_PS7100_N_90 = TJV11.HU();
    }

    public static void change_Handler(Handler handler_ipcam) {
        IPCamMethod.handler_ipcam = handler_ipcam;
    }

    public static int get_cam_type() {
        return i_cam_type;
    }

    public static void set_cam_x_position(int i_cam_x_position) {
        IPCamMethod.i_cam_x_position = i_cam_x_position;
    }

    public static int get_cam_x_position() {
        return i_cam_x_position;
    }

    public static void set_cam_y_position(int i_cam_y_position) {
        IPCamMethod.i_cam_y_position = i_cam_y_position;
    }

    public static int get_cam_y_position() {
        return i_cam_y_position;
    }

    public static int get_cam_width() {
        return i_cam_width;
    }

    public static int get_cam_height() {
        return i_cam_height;
    }

    public static boolean if_ipcam_on() {
        return b_ipcam_on;
    }

    /**
     * Copies indices 0 to 7 in order. A null array, or one shorter than eight, throws inside the
     * try and is silently caught, so the entries copied before the throw change and the rest keep
     * their old values. For example, a length-5 array updates indices 0 to 4.
     */
    public static void set_side_cam_limit(int[] int_sidelimit) {
        try {
            IPCamMethod.side_cam_limit[0] = int_sidelimit[0];
            IPCamMethod.side_cam_limit[1] = int_sidelimit[1];
            IPCamMethod.side_cam_limit[2] = int_sidelimit[2];
            IPCamMethod.side_cam_limit[3] = int_sidelimit[3];
            IPCamMethod.side_cam_limit[4] = int_sidelimit[4];
            IPCamMethod.side_cam_limit[5] = int_sidelimit[5];
            IPCamMethod.side_cam_limit[6] = int_sidelimit[6];
            IPCamMethod.side_cam_limit[7] = int_sidelimit[7];
        } catch (Exception e) {
        }
    }

    public static int[] get_side_cam_limit() {
        return IPCamMethod.side_cam_limit;
    }

    /**
     * Sends the side or top on command. Only a 0 result sets the on-flag and goes on to
     * get_cam_info, whose code becomes the return value. The flag stays set even if get_cam_info
     * then reports an error.
     */
    public static int ipcam_on(boolean b_side, int i_side_color_mode) {
        if (!b_ipcam_on) {
            int i_ret_val;

            if (b_side)
                i_ret_val = WifiConnection.wifi_transfer(WifiConnection.WIFI_CMD_CAM_SIDE_ON);
            else
                i_ret_val = WifiConnection.wifi_transfer(WifiConnection.WIFI_CMD_CAM_ON);

            if (i_ret_val == 0) {
                b_ipcam_on = true;
                i_ret_val = get_cam_info(b_side, i_side_color_mode);
            }
            return i_ret_val;
        } else {
            return ErrorConst.ERR_DEVICE_BUSY;
        }
    }

    /**
     * Takes the type from the first element of TJV11.DL(). A 0 there triggers a
     * WIFI_DATA_GET_CAM_INFO transfer followed by a second read. A failed transfer is reported as
     * ERR_DEVICE_BUSY, and the display bitmap is recycled and dropped instead of being rebuilt.
     */
    private static int get_cam_info(boolean b_side, int i_side_color_mode) {
        int[] int_info = TJV11.DL();
        int i_ret_val = 0;
        i_cam_type = int_info[0];
        if (i_cam_type == 0) {
            i_ret_val = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_GET_CAM_INFO);
            if (i_ret_val == 0)
                i_cam_type = TJV11.DL()[0];
            else
                i_ret_val = ErrorConst.ERR_DEVICE_BUSY;
        }
        if (i_ret_val == 0)
            setup_display_bmp(b_side, i_side_color_mode);
        else if (bmp_display != null) {
            bmp_display.recycle();
            bmp_display = null;
        }
        return i_ret_val;
    }

    /**
     * Positive side or top sizes from PrintFactory take priority and return early, before
     * JNIConstants is touched. Otherwise i_cam_type picks both the bitmap size and the shear size.
     * For example, PS7100_N_90 with colour mode 1 gives a 360x640 bitmap and a 300x400 shear; any
     * other mode gives 360x480.
     */
    public static void setup_display_bmp(boolean b_side, int i_side_color_mode) {
        if ((b_side) && (PrintFactory.getSideCameraW() > 0) && (PrintFactory.getSideCameraH() > 0)) {
            bmp_display = Bitmap.createBitmap(PrintFactory.getSideCameraW(), PrintFactory.getSideCameraH(), Bitmap.Config.ARGB_8888);
            return;
        }
        if ((!b_side) && (PrintFactory.getTopCameraW() > 0) && (PrintFactory.getTopCameraH() > 0)) {
            bmp_display = Bitmap.createBitmap(PrintFactory.getTopCameraW(), PrintFactory.getTopCameraH(), Bitmap.Config.ARGB_8888);
            return;
        }

        // Default shear size, kept by the final branch for types that match no known id.
        int i_camera_shear_width = 213;
        int i_camera_shear_height = 284;
        if (I_CAM_TYPE_PS7100_0 == i_cam_type) {
            bmp_display = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
            i_camera_shear_width = 213;
            i_camera_shear_height = 284;
        } else if (I_CAM_TYPE_OV2643_90 == i_cam_type) {
            bmp_display = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            i_camera_shear_width = 213;
            i_camera_shear_height = 284;
        } else if (I_CAM_TYPE_PS7100_90 == i_cam_type) {
            bmp_display = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
            i_camera_shear_width = 360;
            i_camera_shear_height = 480;
        } else if (10 == i_cam_type) {
            bmp_display = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
            i_camera_shear_width = 300;
            i_camera_shear_height = 400;
        } else if (I_CAM_TYPE_PS7100_N_90 == i_cam_type) {
            if (i_side_color_mode == 1) {
                i_camera_shear_width = 300;
                i_camera_shear_height = 400;
            } else {
                i_camera_shear_width = 360;
                i_camera_shear_height = 480;
            }
            bmp_display = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        } else if (I_CAM_TYPE_PS7100_N_0 == i_cam_type) {
            bmp_display = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
            i_camera_shear_width = 213;
            i_camera_shear_height = 284;
        } else {
            // For an unknown type the bitmap is null, so the JNIConstants width and height below
            // keep their previous values while the shear sizes are still written.
            bmp_display = null;
            i_camera_shear_width = 213;
            i_camera_shear_height = 284;
        }

        // Only top-camera setup (b_side false) publishes these sizes; side setup leaves
        // JNIConstants unchanged.
        if (!b_side) {
            if (bmp_display != null) {
                JNIConstants.CAMERE_get_width = bmp_display.getWidth();
                JNIConstants.CAMERE_get_height = bmp_display.getHeight();
            }
            JNIConstants.CAMERE_shear_width = i_camera_shear_width;
            JNIConstants.CAMERE_shear_height = i_camera_shear_height;
        }
    }

    /**
     * Returns 0 without sending anything when the camera is already off. If the off command fails,
     * its code is returned, the flag stays set and the connection is not dropped.
     */
    public static int ipcam_off() {
        if (b_ipcam_on) {
            int i_ret_val = WifiConnection.wifi_transfer(WifiConnection.WIFI_CMD_CAM_OFF);
            if (i_ret_val == 0) {
                WifiConnection.wifi_ipcam_disconnect();
                b_ipcam_on = false;
            } else
                return i_ret_val;
        }
        return 0;
    }

    public static Bitmap get_display_bmp() {
        return bmp_display;
    }

    /**
     * Returns ERR_WIFI_CONNECTION until ipcam_on has succeeded; ipcam_on_new does not set the flag
     * this method reads.
     */
    public static int ipcam_update() {
        int i_ret_val = ErrorConst.ERR_WIFI_CONNECTION;
        if (b_ipcam_on)
            i_ret_val = WifiConnection.wifi_ipcam_update(handler_ipcam, i_msg_what);
        return i_ret_val;
    }

    /**
     * A null argument is stored as an empty array, so fix_display_bmp can still read a length.
     */
    public static void setFrameData(byte[] bs) {
        frameData = bs;
        if (bs == null)
            frameData = new byte[0];
    }

    /**
     * Returns the stored array object itself, not a copy.
     */
    public static byte[] getFrameData() {
        return frameData;
    }

    /**
     * A frame that fails to decode returns null and leaves the display bitmap as it was. For the native types,
     * TJV11.GW gets the bitmap from setup_display_bmp as its first argument, so that call
     * must have run first.
     */
    public static Bitmap fix_display_bmp() {
        Bitmap bmp_tmp = null;
        Bitmap bmp_tmp2 = null;
        try {
            // Before any setFrameData call, frameData is null; reading its length throws inside
            // this try, and the method returns null.
            bmp_tmp = BitmapFactory.decodeByteArray(frameData, 0, frameData.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (bmp_tmp == null)
            return null;
        else {
            if ((I_CAM_TYPE_PS7100_0 == i_cam_type) || (I_CAM_TYPE_OV2643_90 == i_cam_type) || (I_CAM_TYPE_PS7100_90 == i_cam_type) || (I_CAM_TYPE_PS7100_N_90 == i_cam_type) || (I_CAM_TYPE_PS7100_N_0 == i_cam_type)) {
                // bmp_display is passed in as it stands and is the value returned below.
                TJV11.GW(bmp_display, bmp_tmp);
            } else if (10 == i_cam_type) {
                // For type 10, the frame is rotated by 270, scaled to 360x640 and then passed to
                // convert with mode 1.
                bmp_tmp2 = ImageUtil.rotateBimap(270, bmp_tmp);
                bmp_display = ImageUtil.zoomBitmap(bmp_tmp2, 360, 640);
                bmp_display = ImageUtil.convert(bmp_display, 1);
            } else
                bmp_display = bmp_tmp;
        }
        return bmp_display;
    }

    private static Bitmap rotateBitmap(Bitmap origin, float alpha) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(alpha);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap
                .createBitmap(origin, 0, 0, width, height, matrix, false);
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }


    public static void set_cam_top_type(int i_cam_top_type) {
        IPCamMethod.i_cam_top_type = i_cam_top_type;
    }

    public static void set_cam_side_type(int i_cam_side_type) {
        IPCamMethod.i_cam_side_type = i_cam_side_type;
    }

    public static int get_cam_top_type() {
        return i_cam_top_type;
    }

    public static int get_cam_side_type() {
        return i_cam_side_type;
    }

    public static boolean if_ipcam_side_on() {
        return b_ipcam_side_on;
    }

    public static boolean if_ipcam_top_on() {
        return b_ipcam_top_on;
    }

    /**
     * The top id is checked first, so if both stored ids are equal the top path wins. The single
     * flip flag is forwarded on both paths. An id that matches neither type resets the type to 0,
     * clears both flags, sizes the bitmap as for the side camera and returns -1 without any
     * transfer.
     */
    public static int ipcam_on_new(int i_cam_id, int i_side_color_mode, boolean b_top_cam_flip) {
        int i_ret_val = -1;
        if (i_cam_id == i_cam_top_type) {
            b_ipcam_top_on = true;
            i_cam_type = i_cam_id;
            setup_display_bmp(false, i_side_color_mode);
            i_ret_val = WifiConnection.wifi_top_ipcam_update(handler_ipcam, i_msg_what, b_top_cam_flip);
        } else if (i_cam_id == i_cam_side_type) {
            b_ipcam_side_on = true;
            i_cam_type = i_cam_id;
            setup_display_bmp(true, i_side_color_mode);
            i_ret_val = WifiConnection.wifi_side_ipcam_update(handler_ipcam, i_msg_what, b_top_cam_flip);
        } else {
            i_cam_type = 0;
            b_ipcam_top_on = false;
            b_ipcam_side_on = false;
            setup_display_bmp(true, i_side_color_mode);
        }

        return i_ret_val;
    }


    /**
     * The result of the off command is ignored; the disconnect and the clearing of all three flags
     * happen even if that command fails.
     */
    public static void ipcam_off_new(boolean b_need_power_off) {
        if (b_need_power_off)
            WifiConnection.wifi_transfer(WifiConnection.WIFI_CMD_CAM_OFF);
        WifiConnection.wifi_ipcam_disconnect();

        b_ipcam_on = false;
        b_ipcam_top_on = false;
        b_ipcam_side_on = false;
    }


    /**
     * A null frame leaves bmp_display unchanged. When the matching PrintFactory size is positive,
     * the frame is rotated by the configured angle, scaled to that size, then converted with mode
     * 1 if the horizontal flip flag is 1, and mode 3 if the vertical flip flag is 1, in that
     * order. Otherwise the type-based handling mirrors fix_display_bmp.
     */
    public static void fix_display_bmp_new(Bitmap bmp, boolean b_side_cam) {
        if (bmp == null)
            return;
        else {
            if ((b_side_cam) && (PrintFactory.getSideCameraW() > 0) && (PrintFactory.getSideCameraH() > 0)) {
                bmp_display = ImageUtil.rotateBimap(PrintFactory.getSideCameraR(), bmp);
                bmp_display = ImageUtil.zoomBitmap(bmp_display, PrintFactory.getSideCameraW(), PrintFactory.getSideCameraH());
                if (PrintFactory.getSideH_flip() == 1)
                    bmp_display = ImageUtil.convert(bmp_display, 1);
                if (PrintFactory.getSideV_flip() == 1)
                    bmp_display = ImageUtil.convert(bmp_display, 3);
            } else if ((!b_side_cam) && (PrintFactory.getTopCameraW() > 0) && (PrintFactory.getTopCameraH() > 0)) {
                bmp_display = ImageUtil.rotateBimap(PrintFactory.getTopCameraR(), bmp);
                bmp_display = ImageUtil.zoomBitmap(bmp_display, PrintFactory.getTopCameraW(), PrintFactory.getTopCameraH());
                if (PrintFactory.getH_flip() == 1)
                    bmp_display = ImageUtil.convert(bmp_display, 1);
                if (PrintFactory.getV_flip() == 1)
                    bmp_display = ImageUtil.convert(bmp_display, 3);
            } else {
                if ((I_CAM_TYPE_PS7100_0 == i_cam_type) || (I_CAM_TYPE_OV2643_90 == i_cam_type) || (I_CAM_TYPE_PS7100_90 == i_cam_type) || (I_CAM_TYPE_PS7100_N_90 == i_cam_type) || (I_CAM_TYPE_PS7100_N_0 == i_cam_type)) {
                    // Returns early because TJV11.IS receives the existing bmp_display as
                    // its first argument, so the field is not reassigned.
                    TJV11.IS(bmp_display, bmp, i_cam_type);
                    return;
                } else if (10 == i_cam_type) {
                    Bitmap bmp_tmp2 = ImageUtil.rotateBimap(270, bmp);
                    bmp_display = ImageUtil.zoomBitmap(bmp_tmp2, 360, 640);
                    bmp_display = ImageUtil.convert(bmp_display, 1);
                } else
                    bmp_display = bmp;

            }
        }
    }

}
