/*
 * Runs a side-camera position check before printing. The constructor shows this bottom dialog. If
 * the side camera is present, automatic side recognition is enabled in the configuration and the
 * camera limits pass their checks, it starts recognition after 500 ms; otherwise it dismisses and
 * hands straight to GotoPrint. Results arrive through the RecognitionInterface callbacks, which
 * save one side photo and then either go to print or open an error dialog. While that error dialog
 * is up, a timer grabs and processes a side frame every two seconds, and setOpenPrintDialog
 * refreshes its text and a looping finger animation.
 */
package com.zalrevio.v11.print.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.zalrevio.sdk.camera.IPCamMethod;
import com.zalrevio.sdk.interfaces.AutoRecognitionInterface;
import com.zalrevio.sdk.interfaces.RecognitionInterface;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.Date;

/**
 * 侧面摄像头检查
 */
public class SideCameraCheckDialog extends Dialog implements View.OnClickListener, RecognitionInterface {
    /**
     * Receives the outcome: GotoPrint to continue, or CancelAutpRecognition to abort.
     */
    private AutoRecognitionInterface interfaces;
    private TipsDialog tipDialog;
    private Context context;
    /**
     * Set after the first side photo is saved, so later results in the same dialog do not save
     * another.
     */
    private boolean isSaveSideCam = false;
    /**
     * Stays true until a 1157 result arrives; after that, a 1156 result refreshes the error dialog
     * as correct instead of going straight to print.
     */
    private boolean isGotoPrint = true;
    /**
     * Polling timer, created together with the error dialog and cancelled in dismiss.
     */
    private MyCount countT;
    private SurfaceViewPrint print_serface_sfv;
    private TipsDialog openPrintDialog;
    /**
     * Swing angles read by getRotateAnimationH; setOpenPrintDialog sets them for each new result.
     */
    private float fromDegrees_c;
    private float toDegrees_c;
    /**
     * Step counter for the three-phase swing; reset to zero when the error dialog is created.
     */
    private int position = 0;
    /**
     * Last result code shown; the text is rebuilt only when a new code differs from it.
     */
    private int error_CheckSideCode;

    public SideCameraCheckDialog(Context context, int themeResId, SurfaceViewPrint print_serface_sfv, AutoRecognitionInterface interfaces) {
        super(context, themeResId);
        this.context = context;
        this.print_serface_sfv = print_serface_sfv;
        this.interfaces = interfaces;
        // creatTipsDialog also shows this dialog, so it is already visible before the check below
        // decides whether to continue.
        creatTipsDialog();
        // Registers this dialog for recognition callbacks before recognition can start.
        initView();

        int[] side_cam_limit = IPCamMethod.get_side_cam_limit();
        //判断配置文件是否打开侧面自动识别功能
        boolean is_true_open_side = AppConfigure.IsOpenAutomaticSide(context) == 1 ? true : false;
        // Besides the camera and config flag, the limits must match in pairs 1 and 3, 5 and 7, 0
        // and 4, 2 and 6, while 0 must differ from 2 and 1 from 5; any failed check skips the side
        // check.
        if (print_serface_sfv.getSideCameraIsTrue() && is_true_open_side &&
                side_cam_limit[1] == side_cam_limit[3] &&
                side_cam_limit[5] == side_cam_limit[7] &&
                side_cam_limit[0] == side_cam_limit[4] &&
                side_cam_limit[2] == side_cam_limit[6] &&
                side_cam_limit[0] != side_cam_limit[2] &&
                side_cam_limit[1] != side_cam_limit[5]) {
            setTipsDialog(Language.Text("正在检测", context), 1);
            // A Handler built without a looper binds to the current thread's looper, so
            // recognition starts 500 ms later on that thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    print_serface_sfv.SideRecognition();
                }
            }, 500);
        } else {
            // Skipping the check closes the dialog and goes straight to print.
            this.dismiss();
            interfaces.GotoPrint();
        }
    }

    /**
     * 创建提示框
     */
    public void creatTipsDialog() {
        setContentView(Skin.CL(context, R.layout.dialog_side_camera_check));
        Window window = this.getWindow();
        // Zero turns off the window's enter and exit animation.
        window.setWindowAnimations(0);
        window.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
        // Only the buttons can close the dialog: back presses and outside touches are ignored.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.show();
    }

    public void initView() {
        print_serface_sfv.setRecognitionInterface(this);
    }


    @Override
    public void dismiss() {
        // Cancelling the timer here ends the two-second frame polling, which would otherwise keep
        // running after the dialog is gone.
        if (countT != null) countT.cancel();
        if (openPrintDialog != null) openPrintDialog.dismiss();
        if (tipDialog != null) tipDialog.dismiss();
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        // Aborts recognition and closes the dialog; it does not restart the check.
        if (v.getId() == R.id.check_again_b) {
            interfaces.CancelAutpRecognition();
            dismiss();
        }
        if (v.getId() == R.id.goto_print_b) {
            if (tipDialog != null) tipDialog.cancel();
            // Asks for confirmation. Either answer closes this dialog: cancel_b aborts recognition
            // and done_b goes to print.
            tipDialog = DrawingHomeActivity.isSeleDialog(context, Language.Text("当前甲面位置不正确，继续彩绘会影响彩绘效果，是否继续彩绘？", context), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.cancel_b) {
                        if (interfaces != null) {
                            interfaces.CancelAutpRecognition();
                        }
                    } else if (v.getId() == R.id.done_b) {
                        if (interfaces != null) {
                            interfaces.GotoPrint();
                        }
                    }
                    dismiss();
                }
            });

        }
        if (v.getId() == R.id.check_cancel_iv) {
            // Style -1 only closes a showing tip dialog and creates no new one.
            setTipsDialog("", -1);
            if (interfaces != null)  interfaces.CancelAutpRecognition();
            dismiss();
        }
    }


    @Override
    public void AutoRecognition(int type, String message) {
        // Each failure type here is shown as an error tip through style 2.
        if (type == 1120) {
            setTipsDialog(Language.Text("关闭摄像头失败", context), 2);
        }
        if (type == 1114) {
            setTipsDialog(Language.Text("打开摄像头失败", context), 2);
        }

        // Grabs the current side frame and processes it, the same step the timer repeats.
        if (type == 1162) {
            Bitmap buffer = print_serface_sfv.get_cameva_side_bmp();
            print_serface_sfv.process_side_cam(buffer);
        }
        if (type == 1152) {
            setTipsDialog(Language.Text("请连接有效机器", context), 2);
        }
    }

    @Override
    public void SideCamera(int type, String localpath, int lengh, int width) {
        if (type == 1120) {
            setTipsDialog(Language.Text("关闭摄像头失败", context), 2);
        }
        // Both 1156 and 1157 save one side photo under CamevaBmp, named auto_side_ plus the
        // current time in milliseconds.
        if (type == 1156) {
            if (!isSaveSideCam) {// 保存侧面照片
                print_serface_sfv.save_process_side_cam(
                        FileMassege.getFilesDir() + Constants.V11NAIL + "/CamevaBmp",
                        ("auto_side_" + new Date().getTime()));
                isSaveSideCam = true;
            }
            // Before any 1157 this goes straight to print; after one, it marks the error dialog
            // correct by passing 200.
            if (isGotoPrint) {
                interfaces.GotoPrint();
                dismiss();
            } else {
                setOpenPrintDialog(200, 0);
            }
        }
        if (type == 1157) {
            isGotoPrint = false;
            if (!isSaveSideCam) {// 保存侧面照片
                print_serface_sfv.save_process_side_cam(
                        FileMassege.getFilesDir() + Constants.V11NAIL + "/CamevaBmp",
                        ("auto_side_" + new Date().getTime()));
                isSaveSideCam = true;
            }
            // lengh carries the result code that setOpenPrintDialog shows.
            setOpenPrintDialog(lengh, width);
        }
    }

    @Override
    public void TopCamera(int type, String localpath, Bitmap buffer, int lengh, int width) {

    }

    /**
     * 侧面弹框
     *
     * @param lengh 侧面检测结果（200 正确，1 偏低，-1 偏高，其他为未检测到）
     * @param width 未使用
     */
    private void setOpenPrintDialog(int lengh, int width) {
        // Integer.MAX_VALUE ms is about 24.8 days, so with a 2000 ms interval the timer polls
        // every two seconds until dismiss cancels it.
        if (countT == null) {
            countT = new MyCount(Integer.MAX_VALUE, 2000, 1);
            countT.start();
        }
        int is_fisrt_gotoPrint;
        if (openPrintDialog == null) {
            // This dialog is passed as the click listener, so the new dialog's buttons reach
            // onClick above.
            openPrintDialog = PrintDialog.CheckSideCameraErrorDialog_new(context, this);
            position = 0;
            fromDegrees_c = 0;
            toDegrees_c = 0;
            // Starting from 200 with zero angles makes the first swing a still rotation from 0 to
            // 0.
            error_CheckSideCode = 200;
            View shouzhi_v = openPrintDialog.findViewById(R.id.shouzhi_v);
            shouzhi_v.startAnimation(getRotateAnimationH(shouzhi_v, fromDegrees_c, toDegrees_c, 800));
            // A nonzero stored gotoprint value shows the continue-anyway button.
            is_fisrt_gotoPrint = SPfactory.getInt("gotoprint", context);

            Button goto_print_b = openPrintDialog.findViewById(R.id.goto_print_b);
            if (is_fisrt_gotoPrint != 0) {
                goto_print_b.setVisibility(View.VISIBLE);
            } else {
                goto_print_b.setVisibility(View.GONE);
            }
        }
        // A repeat of the same code on a later tick does nothing, so the text is not rebuilt every
        // two seconds.
        if (error_CheckSideCode != lengh) {
            error_CheckSideCode = lengh;
            String message;
            String error;
            TextView title_tv = openPrintDialog.findViewById(R.id.title_tv);
            Button check_again_b = openPrintDialog.findViewById(R.id.check_again_b);
            Button goto_print_b = openPrintDialog.findViewById(R.id.goto_print_b);
            // Check-again stays disabled unless the result is correct (200).
            check_again_b.setEnabled(false);
            if (SPfactory.getInt("gotoprint", context) != 0) {
                goto_print_b.setVisibility(View.VISIBLE);
            } else {
                goto_print_b.setVisibility(View.GONE);
            }
            if (lengh == 200) {
                goto_print_b.setVisibility(View.GONE);
                check_again_b.setEnabled(true);
                message = Language.Text("甲面位置A%n%点击确认后检查图案打印位置", context);
                error = Language.Text("正确", context);
                fromDegrees_c = 0;
                toDegrees_c = 0;
            } else if (lengh == 1) {
                message = Language.Text("甲面位置A%n%请调整甲面位置", context);
                error = Language.Text("偏低", context);
                // A low result swings the finger from 15 degrees back to 0; a high result uses
                // -15.
                fromDegrees_c = 15;
                toDegrees_c = 0;
            } else if (lengh == -1) {
                message = Language.Text("甲面位置A%n%请调整甲面位置", context);
                error = Language.Text("偏高", context);
                fromDegrees_c = -15;
                toDegrees_c = 0;
            } else {
                // Any other code gets the no-finger text, a blank error word and no swing.
                message = Language.Text("未检测到手指或检测出错n%请放好手指", context);
                error = "";
                fromDegrees_c = 0;
                toDegrees_c = 0;
            }
            // Example: a template P A% n% Q with lengh 1 splits into P and n% Q, giving P, the low
            // text in red, then n% Q. A template without A%, or with A% at its end (split drops
            // the trailing empty part), goes through replace instead.
            String[] strs = message.split("A%");
            if (strs.length == 2) {
                message = strs[0] + "<font color='#FF0000'>" + error + "</font>" + strs[1];
            } else {
                message = message.replace("A%", error);
            }
            // Turns the n% markers into break markup before Html.fromHtml renders the title.
            message = message.replace("n%", "<br\\>");
            title_tv.setText(Html.fromHtml(message));
        }
    }


    /**
     * Style 1 shows a non-cancellable loading dialog with the message, and style 2 an error dialog
     * from HttpGet.HttpError; any other style only closes the current tip. Exceptions are
     * swallowed, so a failure shows nothing.
     */
    private void setTipsDialog(String message, int style) {
        try {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
                tipDialog = null;
            }
            if (style == 1) {
                tipDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_http_loding, Gravity.CENTER, 0);
                tipDialog.setCancelable(false);
                tipDialog.show();
                ((TextView) tipDialog.findViewById(R.id.tips_tv)).setText(message);
            }
            if (style == 2) {
                tipDialog = HttpGet.HttpError(context, message);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Countdown used only as a repeating tick; onFinish does nothing.
     */
    class MyCount extends CountDownTimer {
        private int isSideCamera;

        public MyCount(long millisInFuture, long countDownInterval, int isSideCamera) {
            super(millisInFuture, countDownInterval);
            this.isSideCamera = isSideCamera;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Only side mode 1 polls, and the one construction shown passes 1.
            if (isSideCamera == 1) {
                Bitmap buffer = print_serface_sfv.get_cameva_side_bmp();
                print_serface_sfv.process_side_cam(buffer);
            }
        }
    }

    /**
     * Builds one decelerating rotation pivoted at 10% of the width and half the height. When it
     * ends it starts the next one, so the finger keeps moving while the view lives.
     */
    public Animation getRotateAnimationH(final View view, final float fromDegrees, final float toDegrees, int time) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.1f/*X轴坐标取控件宽度的0.1*/,
                Animation.RELATIVE_TO_SELF, 0.5f);//表示控件的一半高度，表示Y轴坐标
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(time);//执行的时间
        // Without fill-after, the view returns to its unrotated pose between runs.
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // For low or high results, position 0 mod 3 swings from fromDegrees_c to
                // toDegrees_c, 1 holds at toDegrees_c, and 2 holds at fromDegrees_c; with lengh 1
                // that is 15 to 0, then still at 0, then still at 15, 800 ms each.
                if (error_CheckSideCode == 1 || error_CheckSideCode == -1) {
                    position++;
                    view.clearAnimation();
                    view.setBackgroundResource(R.mipmap.img_shouzhi_zhong_shouzhi);
                    if (position % 3 == 0) {
                        view.startAnimation(getRotateAnimationH(view, fromDegrees_c, toDegrees_c, 800));
                    } else if (position % 3 == 1) {
                        view.startAnimation(getRotateAnimationH(view, toDegrees_c, toDegrees_c, 800));
                    } else if (position % 3 == 2) {
                        view.startAnimation(getRotateAnimationH(view, fromDegrees_c, fromDegrees_c, 800));
                    }
                } else {
                    // For correct or undetected results, picks the finger image by code and
                    // restarts the swing, which is 0 to 0 for these codes.
                    if (error_CheckSideCode == 200) {
                        view.setBackgroundResource(R.mipmap.img_shouzhi_zhong_shouzhi);
                    } else {
                        view.setBackgroundResource(R.mipmap.img_shouzhi_wu);
                    }
                    view.startAnimation(getRotateAnimationH(view, fromDegrees_c, toDegrees_c, 800));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }
}
