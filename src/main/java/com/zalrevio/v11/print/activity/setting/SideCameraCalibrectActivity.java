/*
 * Runs a side-camera calibration screen that connects to the machine through a
 * WIFIConnectionModuleFragment, paints the live side-camera image into a SideCameraView, passes
 * touch drags to that view, and saves the adjusted data through a SurfaceViewPrint. The
 * SurfaceViewPrint reports numeric result codes back to InitPrint, OpenCamera, CloseCamera and
 * SaveCameraPosition. These callbacks drive one shared progress or error dialog and the fragment's
 * public isOpen flag. That flag gates the edit and save buttons, while is_save decides whether
 * leaving asks for confirmation. A MyCount timer starts when the camera-open result 1115 arrives
 * and repaints the view until the close result 1121 or onDestroy cancels it.
 */
package com.zalrevio.v11.print.activity.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.sdk.camera.IPCamMethod;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintSettingInterface;
import com.zalrevio.sdk.interfaces.RecognitionInterface;
import com.zalrevio.sdk.view.SideCameraView;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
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

public class SideCameraCalibrectActivity extends BastFragmentActivity implements View.OnClickListener, PrintCallBackInterface, PrintSettingInterface, View.OnTouchListener, PrintWiFiInterface, RecognitionInterface {
    private Context context;
    /**
     * Shown in frame_fl; its public isOpen field is the connection state that the buttons read and
     * that the failure callbacks reset to false.
     */
    private WIFIConnectionModuleFragment fragment;
    /**
     * Never added to the layout here; it acts as the machine and camera controller, and its
     * results return through this activity's callback methods.
     */
    private SurfaceViewPrint print_serface_sfv;
    private SideCameraView side_camera_view_scv;
    /**
     * True once calibration data has been saved or while a save is pending; it decides whether leaving
     * needs confirmation.
     */
    private boolean is_save = false;
    /**
     * Last touch position seen by onTouch; it is updated on every move, so each move reports only
     * the distance since the previous event.
     */
    int downX = 0;
    int downY = 0;
    int bmpW, bmpH;
    /**
     * The dialog managed by setOpenPrintDialog; before a new one is created, the old one is
     * dismissed and cleared if it is showing.
     */
    private TipsDialog openPrintDialog;
    private ProgressBar progressBar1;
    /**
     * Repaint timer, created on camera-open result 1115 and cancelled on close result 1121 and in
     * onDestroy.
     */
    private MyCount countT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_side_camera_calibrect);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        setDefaultFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick from fetching bitmaps and invalidating the view after the
        // screen is destroyed.
        if (countT != null) {
            countT.cancel();
        }
        super.onDestroy();
    }

    public void initView() {
        fragment = new WIFIConnectionModuleFragment(this);
        print_serface_sfv = new SurfaceViewPrint(context);
        // The stored soid and the value under the soid + "more" key are passed with the header URL
        // to initialise the controller.
        String soid = SPfactory.getString(Constants.soid, context);
        String soid_more = SPfactory.getString(Constants.soid + "more", context);
        print_serface_sfv.initView(HttpConstants.HeaderUrl, soid, soid_more);
        print_serface_sfv.initData(context, GetUpdateInfo.parseObject(context), GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)), this);
        print_serface_sfv.setPrintSettingInterface(this);
        print_serface_sfv.setRecognitionInterface(this);
        side_camera_view_scv = findViewById(R.id.side_camera_view_scv);
        side_camera_view_scv.setOnTouchListener(this);
        // Runs 100 ms later on the main thread, after onCreate has queued the fragment
        // transaction; isOpen is set before OpenTheMachine, so clicks and callbacks see the
        // connection as open.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fragment.isOpen = true;
                fragment.OpenTheMachine();
            }
        }, 100);
    }


    /**
     * Replaces whatever is in frame_fl with the given fragment; the commit runs asynchronously on
     * the main thread.
     */
    private void setDefaultFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frame_fl, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        // Back button: uses the same confirm-or-finish rule as the hardware back key in onKeyDown.
        if (view.getId() == R.id.back_b) {

            if (!is_save) {
                Dialog("TCJZ", "WBCSZ", 0);
            } else {
                finish();
            }
        }

        if (view.getId() == R.id.edit_b) {
            // Editing is offered only while connected; dialog type 1 opens the height dialog when
            // confirmed.
            if (fragment.isOpen) {
                Dialog(Language.Text("下沿线调整", context), Language.Text("擅自调整下沿线可能会导致打印出错,确定继续下沿线调整?", context), 1);
            }

        }

        if (view.getId() == R.id.save_b) {
            if (fragment.isOpen) {
                // Saved is marked as soon as the save is requested. From then on, back exits
                // without the confirm dialog, even before result 1127 arrives, unless the save fails.
                is_save = true;
                // Sends the view's current side data to the device; the outcome arrives later in
                // SaveCameraPosition as 1127 on success or 1126 on failure.
                print_serface_sfv.SaveSideCamera(side_camera_view_scv.getSideData());
                setOpenPrintDialog(Language.Text("正在保存校准数据", context), 1);
            }


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key lands here; keys other than back get the default handling. Unsaved data asks for
        // confirmation first; otherwise the screen closes. Returning false leaves the default key handling in place.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!is_save) {
            Dialog("TCJZ", "WBCSZ", 0);
        } else {
            finish();
        }
        return false;
    }

    /**
     * Type 1 shows a non-cancellable loading dialog with the text, type 2 shows an error through
     * HttpGet.HttpError, and type 4 opens the printer-update dialog. Any other type, such as -1,
     * only dismisses the current dialog.
     */
    private void setOpenPrintDialog(String tips, int type) {
        try {
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            if (type == 1) {
                openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_http_loding, Gravity.CENTER, 0);
                openPrintDialog.setCancelable(false);
                openPrintDialog.show();
                TextView tips_tv = openPrintDialog.findViewById(R.id.tips_tv);
                tips_tv.setText(tips);
            }
            if (type == 2) {
                HttpGet.HttpError(context, tips);
            }
            if (type == 4) {
                String[] macStrs = print_serface_sfv.getPrinterCode();
                boolean[] update_heart_beat = print_serface_sfv.getPrinterUpdate();
                openPrintDialog = PrintDialog.UpdatePrint(context, macStrs, this, update_heart_beat);
                progressBar1 = openPrintDialog.findViewById(R.id.progressBar1);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void InitPrint(int code, String showStr) {
        // Result codes from the controller's machine-initialisation step; 1112, 1123 and 1132
        // count as connected, and 1143, 1152 and 1154 count as failures that mark the fragment
        // closed.
        if (code == -2 || code == -3) {
            setOpenPrintDialog(Language.Text("读取机器序列号出错：", context) + code + "", 2);
        }
        if (code == 1112 || code == 1123 || code == 1132) {
            print_serface_sfv.OpenCamera(true);
            setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
            // The side-camera limits are applied only when four pairs match: [1] with [3], [5]
            // with [7], [0] with [4], and [2] with [6]. For example, {7, 40, 12, 40, 7, 90, 12,
            // 90} gives setData(12, 40, 50, 0). Any mismatch leaves the view unchanged.
            int[] vaules = IPCamMethod.get_side_cam_limit();
            int hight_u = vaules[1];
            int hight_d = vaules[3];
            if (hight_u == hight_d) {
                int hight_1_u = vaules[5];
                int hight_1_d = vaules[7];
                if (hight_1_u == hight_1_d) {
                    int plxF = vaules[0];
                    int plxFg = vaules[4];
                    if (plxF == plxFg) {
                        int plxP = vaules[2];
                        int plxPq = vaules[6];
                        if (plxP == plxPq) {
                            side_camera_view_scv.setData(plxP, hight_d, hight_1_d - hight_d, 0);
                        }
                    }
                }
            }
        }
        if (code == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
            // Clearing the flag and pushing it to the fragment disables edit and save until the
            // user reconnects.
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }

        if (code == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        if (code == 1154) {
            setOpenPrintDialog(Language.Text("机器尚未完全启动或无效机器", context) + " -90009", 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
    }

    public void OnNotLine() {

    }

    @Override
    public void OpenCamera(int code, String showStr) {
        if (code == 1114) {
            setOpenPrintDialog(Language.Text("打开摄像头失败", context), 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        if (code == 1115) {
            // Type -1 matches no branch in setOpenPrintDialog, so this only closes the connecting
            // dialog.
            setOpenPrintDialog("", -1);
            if (countT != null) {
                countT.cancel();
            }
            // Any earlier timer is cancelled first so that only one timer repaints the view.
            // Integer.MAX_VALUE ms is about 24.8 days, so the 60 ms ticks in practice run until
            // cancelled.
            countT = new MyCount(Integer.MAX_VALUE, 60);
            countT.start();
        }
        if (code == 1155) {
            setOpenPrintDialog(Language.Text("摄像头数据异常请重新打开", context), 2);
        }
        if (code == 1163) {
            // The img src is a drawable resource id. It is parsed back to an int and drawn at half
            // its intrinsic size; for example, 80x60 becomes bounds of 40x30.
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable d = getResources().getDrawable(id);
                    d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
                    return d;
                }
            };
            Spanned spanned = Html.fromHtml(Language.Text("摄像头连接中断，请检查是否有其他人在使用该美甲机，然后重新点击连接开关", context) + "“<img src=\"" + Skin.C(context, R.mipmap.btn_qijiwifi_weilianjie) + "\">”打开摄像头", imageGetter, null);
            // The loading dialog is dismissed here directly, because this error goes straight to
            // HttpGet.HttpError and not through setOpenPrintDialog.
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            HttpGet.HttpError(context, spanned);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
    }


    @Override
    public void Printting(int code, String msg, int values) {

    }

    @Override
    public void AutoRecognition(int code, String msg) {

    }

    @Override
    public void TopCamera(int code, String msg, Bitmap bmp, int limit, int code1) {

    }

    @Override
    public void SaveCameraPosition(int code, String showStr) {
        if (code == 1120) {
            setOpenPrintDialog(Language.Text("关闭摄像头失败", context), 2);
        }
        if (code == 1126) {
            // A failed save clears is_save, so back asks for confirmation again; the return ends
            // the handling of this code here.
            is_save = false;
            setOpenPrintDialog(Language.Text("无法写入校准数据", context), 2);
            return;
        }

        if (code == 1127) {
            // Success reopens the camera and shows the connecting dialog again, so the next 1112,
            // 1123 or 1132 result reloads the limits into the view.
            is_save = true;
            print_serface_sfv.OpenCamera(true);
            setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
            Toast.makeText(context, Language.Text("保存校准数据成功！", context), Toast.LENGTH_SHORT).show();

        }
        if (code == 1126) {
            setOpenPrintDialog(Language.Text("设置失败", context), 2);
        }
    }

    @Override
    public void WIFICOLSE(String Name) {

    }


    @Override
    public void CloseCamera(int code, String showStr) {
        if (code == 1120) {
            setOpenPrintDialog(Language.Text("关闭摄像头失败", context), 2);
        }

        // Close succeeded: the dialog is dismissed and repainting stops; countT keeps its
        // reference after the cancel.
        if (code == 1121) {
            setOpenPrintDialog("", -1);
            if (countT != null) {
                countT.cancel();
            }

        }

    }

    @Override
    public void InkPrint(int code, String showStr, int values) {

    }


    @Override
    public void SideCamera(int code, String msg, int limit, int code1) {

    }


    @Override
    public void SaveSsidKey(int code, String showTime) {

    }

    @Override
    public void CalibrationPrint(int code, String showTime, int values) {

    }

    @Override
    public void SaveInkSele(int code, String showTime) {

    }

    @Override
    public void SaveCalibration(int code, String showTime) {
    }

    /**
     * Called when the fragment's connection switch is used, with isOpen already holding the
     * requested state. Open starts machine initialisation, whose result comes back in InitPrint.
     * Closed shuts the camera only when geteWAYindexOfIP holds and SettingSsidKey.isOpenPrint
     * accepts the current Wi-Fi SSID.
     */
    @Override
    public void OnClick() {
        if (fragment.isOpen) {
            setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
            print_serface_sfv.PrintInit();
            fragment.isOpen(fragment.isOpen);
        } else {
            if (fragment.geteWAYindexOfIP()) {
                if (SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {
                    print_serface_sfv.CloseCamera();
                }
            }
            fragment.isOpen(fragment.isOpen);

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Each move sends only the change since the last event. For example, a down at (100,200)
        // and then a move to (103,200) gives setMove(3, 0, 0) and stores downX as 103.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                int x = 0;
                int y = 0;
                // A coordinate is updated only on an axis that changed; an unchanged axis
                // contributes a delta of 0.
                if (downX != (int) event.getX()) {
                    x = (int) event.getX() - downX;
                    downX = (int) event.getX();
                }

                if (downY != (int) event.getY()) {
                    y = (int) event.getY() - downY;
                    downY = (int) event.getY();

                }
                side_camera_view_scv.setMove(x, y, 0);
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this
        // listener.
        return true;
    }

    /**
     * Both texts go through Language.Text. Type 0 finishes the activity on OK, and any other type
     * opens the side-camera height dialog with the controller and view. Cancel only closes the
     * dialog.
     */
    public void Dialog(String TCJZ, String msg, int type) {

        final TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.item_singe_calibration_finish_tips, Gravity.CENTER, 0);
        ErrotipsDialog.setCancelable(true);
        ErrotipsDialog.show();
        TextView tips_tv = ErrotipsDialog.findViewById(R.id.tips_tv);
        tips_tv.setText(Language.Text(msg, context));
        TextView lang_TCJZ = ErrotipsDialog.findViewById(R.id.lang_TCJZ);
        lang_TCJZ.setText(Language.Text(TCJZ, context));
        final Button ok_b = ErrotipsDialog.findViewById(R.id.ok_b);
        Button cancle_b = ErrotipsDialog.findViewById(R.id.cancle_b);
        ok_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ErrotipsDialog.dismiss();
                if (type == 0) {
                    finish();
                } else {
                    PrintDialog.SideCameraHeightDialog(context, print_serface_sfv, side_camera_view_scv);
                }

            }
        });
        cancle_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ErrotipsDialog.dismiss();

            }
        });


    }

    /**
     * Uses onTick as a frame pump: every interval it copies the controller's latest side bitmap
     * into the view.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the field lets onDestroy and the next 1115 result skip cancelling a timer
            // that has already ended.
            countT = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Bitmap side_bmp = print_serface_sfv.get_cameva_side_bmp();
            side_camera_view_scv.invalidate(side_bmp);
        }
    }
}
