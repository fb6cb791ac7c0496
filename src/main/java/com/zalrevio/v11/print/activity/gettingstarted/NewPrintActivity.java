/*
 * Runs the getting-started print screen: it shows thumbnails of the chosen designs, lets the user
 * pick one as the print image, and drives a SurfaceViewPrint through printer init, camera and CMY
 * print calls. It then reacts to the status codes the view reports back through the callback
 * methods. onCreate builds the views, installs the Wi-Fi connection fragment and fills the
 * thumbnail strip. After 100 ms it either initialises the printer or asks StartFunction to start
 * "WifiVideoPrintActivity". The fragment's isOpen flag is shared state: callbacks set it and push
 * it back to the fragment, while the print button and the switch handler read it. A draggable
 * floating button moves within the root layout, and a tap on it opens NewVideoActivity and
 * finishes this screen.
 */
package com.zalrevio.v11.print.activity.gettingstarted;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintTouchEventInterface;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.GetUpdateInfo;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.activity.SettingSsidKey;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;
import com.zalrevio.v11.print.asynctask.ImageAsyncTask;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.List;

import t.lib.DBLIB;
import t.lib.configure;
import t.lib.gallery;

/**
 * 新手入门打印界面
 */
public class NewPrintActivity extends BastFragmentActivity implements PrintCallBackInterface, PrintWiFiInterface, PrintTouchEventInterface, View.OnTouchListener {
    private Context context;
    private SurfaceViewPrint print_serface_sfv;
    private WIFIConnectionModuleFragment fragment;
    private LayoutInflater mInflater;
    private LinearLayout top_image_ll;
    private TopImageBean topImageBean;
    /**
     * Full path of the design picked in TopImageSele; it starts empty, and the print button only
     * prints when FileMassege.fileIsExists accepts it.
     */
    private String printUrl = "";
    private TextView print_num_tv;
    private DbUtils db;
    /**
     * Print progress dialog built by setDialog; while it is non-null, the Printting callback also
     * closes it and moves on after a print ends or fails.
     */
    private TipsDialog tipsDialog;
    /**
     * At most one status dialog at a time, because setOpenPrintDialog dismisses the previous one
     * before making another.
     */
    private TipsDialog openPrintDialog;
    /**
     * Bound only in setDialog, so Printting code 2002 needs setDialog to have run first.
     */
    ProgressBar pb;
    private ImageButton suspension_v;
    private ViewGroup mViewGroup;
    /**
     * xDelta, yDelta, down_x, down_y, View_W and View_H are drag state written on ACTION_DOWN and
     * read on later move and up events of the same gesture.
     */
    private int xDelta;
    private int yDelta;
    private int down_x;
    private int down_y;
    private int View_W;
    private int View_H;
    private TipsDialog dialog_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_new_print);
        setUIMode(UIMode.IMMERSIVE);
        db = DBLIB.DB(this);
        // initView must run before setDefaultFragment and setTopImage because it creates fragment
        // and topImageBean, and the db they rely on is opened just above.
        initView();
        setDefaultFragment(fragment);
        setTopImage();
        //设置自动打开摄像头
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //若果已经连接机器
                if (fragment.geteWAYindexOfIP()) {
                    //如果是机器热点
                    if (SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {
                        //初始化打印机并显示提示
                        print_serface_sfv.PrintInit();
                        // Building the progress dialog here means tipsDialog and pb already exist
                        // when print progress callbacks arrive.
                        setOpenPrintDialog("初始化", 1);
                        setDialog();
                    } else {
                        //启动WifiVideoPrintActivity
                        StartFunction.startActivity(context, "WifiVideoPrintActivity");
                    }
                } else {
                    //启动WifiVideoPrintActivity
                    StartFunction.startActivity(context, "WifiVideoPrintActivity");
                }
                // Places the floating button again; this runs after the 50 ms placement from
                // initView, which may have happened before layout gave the views their sizes.
                initSuspension_v(suspension_v);
            }
        }, 100);

    }

    private void initView() {
        print_num_tv = (TextView) findViewById(R.id.print_num_tv);
        top_image_ll = (LinearLayout) findViewById(R.id.top_image_ll);
        print_serface_sfv = (SurfaceViewPrint) findViewById(R.id.print_serface_sfv);
        String strings = SPfactory.getString(Constants.soid, context);
        String strings2 = SPfactory.getString(Constants.soid + "more", context);
        // The two strings saved under Constants.soid and soid + "more" are handed to the print
        // view together with the base server URL.
        print_serface_sfv.initView(HttpConstants.HeaderUrl, strings, strings2);
        // Registers this activity as the callback receiver, so the view's status codes come back
        // through InitPrint, OpenCamera, CloseCamera and Printting.
        print_serface_sfv.initData(NewPrintActivity.this, GetUpdateInfo.parseObject(context), GetUpdateInfo.ErrorUpdate(db), this);
        print_serface_sfv.setPrintTouchEventInterface(this);
        fragment = new WIFIConnectionModuleFragment(this);
        // The thumbnail list is seeded from the selections held in static fields of
        // DrawingHomeActivity.
        topImageBean = new TopImageBean(DrawingHomeActivity.sele_bmp_id, DrawingHomeActivity.sele_Design_id);
        mInflater = getLayoutInflater();
        suspension_v = (ImageButton) findViewById(R.id.suspension_v);
        suspension_v.setOnTouchListener(this);
        mViewGroup = (ViewGroup) findViewById(R.id.root);
        //设置定时展示，因为尺寸需要在布局完成之后才能获取
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initSuspension_v(suspension_v);
            }
        }, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches by view id for the exit menu button and the print button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_mune_b:
                // Asks for confirmation; only the done_b button finishes the activity, and any
                // other button in the dialog just closes it.
                dialog_tips = DrawingHomeActivity.isSeleDialog(context, Language.Text("确定退出新手入门吗？", context), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_tips.dismiss();
                        if (view.getId() == R.id.done_b) {
                            finish();
                        }
                    }
                });
                break;
            case R.id.print_b:
                // Printing is only attempted while the fragment reports the machine open;
                // otherwise the tap does nothing.
                if (fragment.isOpen) {
                    if (FileMassege.fileIsExists(printUrl)) {
                        //打开打印机 打印
                        PrinttingCMY(false, 1, print_serface_sfv.PICTURE_OFFICIAL);
                        // tipsDialog is still null when onCreate took the WifiVideoPrintActivity
                        // branch, so it is built on demand.
                        if (tipsDialog == null) {
                            setDialog();
                        }
                        tipsDialog.show();
                    } else {
                        // Type 2 reports the message through HttpGet.HttpError instead of showing
                        // a loading dialog.
                        setOpenPrintDialog(Language.Text("您还没有选择图案，请选择图案再进行打印", context), 2);
                    }
                }
                break;
        }
    }

    /**
     * 开始打印
     */
    public void PrinttingCMY(boolean isLong, int num, int PcitureType) {
        //查询到打印头喜好
        int type = print_serface_sfv.get_printer_type();
        //查询到喷墨喜好
        int ink_sele = print_serface_sfv.get_ink_sele_data();
        // Design name used to look up print settings; it stays empty when the gallery lookup
        // fails.
        String fileName = "";
        try {
            // Strips the files-dir + V11NAIL prefix that TopImageSele prepended, giving back the
            // relative url stored in the gallery table: prefix + "a/b.png" becomes "a/b.png".
            gallery gallery = db.findFirst(Selector.from(gallery.class).where("url", "=", printUrl.replace(FileMassege.getFilesDir() + Constants.V11NAIL, "")));
            // Drops the ".zip" suffix, so "rose.zip" becomes "rose"; if findFirst finds no row,
            // the resulting exception is swallowed and fileName stays empty.
            fileName = gallery.getName().replace(".zip", "");
        } catch (Exception e) {

        }
        //查询打印参数
        configure requestParams = configure.getPrintConfigureData(context, type, ink_sele, fileName);
        if (requestParams != null) {
            // Passes the configured cyan, magenta, yellow and color depth along with the
            // long-print flag and count.
            print_serface_sfv.PrintStart_CMY(printUrl, PcitureType, requestParams.getCyan(), requestParams.getMagenta(), requestParams.getYellow(), requestParams.getColor_depth(), isLong, num);
        } else {
            //默认参数打印 230 112 200 9
            print_serface_sfv.PrintStart_CMY(printUrl, PcitureType, 230, 112, 200, 9, isLong, num);
        }
    }

    /**
     * 设置顶部图片
     */
    private void setTopImage() {
        // Each id is a gallery record id; ids with no matching record add no thumbnail.
        List<Integer> top_ids = topImageBean.getTop_ids();
        for (int i = 0; i < top_ids.size(); i++) {
            Integer integer = top_ids.get(i);
            gallery g = null;
            try {
                // A database error is only logged, leaving g null so the id is skipped.
                g = SelePhotoDate.getGallery(NewPrintActivity.this, db, integer);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (g != null) {
                ImageView iamge = (ImageView) Skin.CL(context, R.layout.item_top_image);
                int width = (int) getResources().getDimension(R.dimen.dimens_50dp);
                // Thumbnails load in parallel on the shared thread pool, each scaled to the 50dp
                // width.
                new ImageAsyncTask(NewPrintActivity.this, iamge, width).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{FileMassege.getFilesDir() + Constants.V11NAIL + g.getUrl()});
                // The gallery id becomes the view id, which is how the click handler recovers the
                // record through v.getId().
                iamge.setId(integer);
                top_image_ll.addView(iamge);
                // 设置点击事件
                TopImageClick(iamge);
            }
        }
    }

    public void TopImageClick(ImageView iamge) {
        iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopImageSele(v.getId());
                // Restyles the print button to show that a design is now selected.
                findViewById(R.id.print_b).setBackgroundResource(Skin.C(context, R.drawable.gradient_red_1dp));
            }
        });
    }

    /**
     * 顶部图片选择
     */
    public void TopImageSele(int id) {
        try {
            gallery galler_se = SelePhotoDate.getGallery(context, db, id);
            // Rebuilds the absolute path from the files dir, V11NAIL and the stored relative url;
            // PrinttingCMY reverses this to find the record again.
            printUrl = FileMassege.getFilesDir() + Constants.V11NAIL + galler_se.getUrl();
            // Label reads the translated "TABH" text, a colon and the design name without ".zip".
            print_num_tv.setText(Language.Text("TABH", context) + ":" + galler_se.getName().replace(".zip", ""));
            String msg = "数据库文件路径存在：" + printUrl + "\n";
            // Shows the chosen design in the print view as an official picture.
            print_serface_sfv.setBMPPath(printUrl, print_serface_sfv.PICTURE_OFFICIAL);
        } catch (DbException e) {
            // On a lookup error printUrl keeps its previous value, so an earlier choice remains
            // the print target.
            e.printStackTrace();
            String msg = "点击出现异常\n" + "id:" + id + "\n" + e.getMessage() + "\n" + e.getStackTrace();
        }
    }

    private void setDefaultFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in frame_fl; commit schedules the change instead of applying it
        // immediately.
        transaction.replace(R.id.frame_fl, fragment);
        transaction.commit();
    }

    @Override
    public void InitPrint(final int code, String msg) {
        Handler handler = new Handler();
        switch (code) {
            // Codes 1112 and 1132 take the same steps: the camera opens after 500 ms, the fragment
            // is marked open, and a loading dialog is shown.
            case 1112:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        print_serface_sfv.OpenCamera(false);
                    }
                }, 500);
                fragment.isOpen = true;
                fragment.isOpen(fragment.isOpen);
                setOpenPrintDialog("打开摄像头", 1);
                break;
            case 1132:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        print_serface_sfv.OpenCamera(false);
                    }
                }, 500);
                fragment.isOpen = true;
                fragment.isOpen(fragment.isOpen);
                setOpenPrintDialog("打开摄像头", 1);
                break;
            // 1123 shows a fixed calibration-failure text, while 1143, 1152 and 1154 show the
            // translated callback message; all four mark the fragment closed, and other codes are
            // ignored.
            case 1123:
                setOpenPrintDialog(Language.Text("获取校准数据失败", context), 2);
                fragment.isOpen = false;
                fragment.isOpen(fragment.isOpen);
                break;
            case 1143:
            case 1152:
            case 1154:
                setOpenPrintDialog(Language.Text(msg, context), 2);
                fragment.isOpen = false;
                fragment.isOpen(fragment.isOpen);
                break;
        }
    }

    @Override
    public void OpenCamera(int code, String msg) {
        switch (code) {
            case 1143:
                setOpenPrintDialog("404", 2);
                break;
            case 1115:
                // Type 0 neither shows nor reports anything, so this call only dismisses the
                // current status dialog.
                setOpenPrintDialog("", 0);
                // When the fifth or sixth entry of getViewWH is 0, the print view is asked to
                // re-run its print init.
                if (print_serface_sfv.getViewWH()[4] == 0 || print_serface_sfv.getViewWH()[5] == 0) {
                    print_serface_sfv.setPrint_init();
                }
                break;
            case 1114:
                setOpenPrintDialog(Language.Text("打开摄像头失败", context), 2);
                break;
        }
        // Code 1163 is handled outside the switch and also marks the fragment closed.
        if (code == 1163) {
            // Treats each img src as a drawable resource id and draws it at half size, so a 96x96
            // icon appears as 48x48.
            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable = null;
                    drawable = getResources().getDrawable(Integer.parseInt(source));
                    drawable.setBounds(0, 0,
                            drawable.getIntrinsicWidth() / 2,
                            drawable.getIntrinsicHeight() / 2);
                    return drawable;
                }
            };
            Spanned msgs = Html.fromHtml(Language.Text("摄像头连接中断，请检查是否有其他人在使用该美甲机，然后重新点击连接开关", context) + "“<img src=\"" + Skin.C(context, R.mipmap.btn_qijiwifi_weilianjie) + "\">”打开摄像头", imgGetter, null);
            // The loading dialog is closed directly because the Spanned message goes to HttpError
            // instead of through setOpenPrintDialog.
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            HttpGet.HttpError(context, msgs);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
    }

    @Override
    public void CloseCamera(int code, String msg) {
        switch (code) {
            case 1143:
                setOpenPrintDialog("404", 2);
                break;
            case 1121:
                // 1121 clears the status dialog, and 1120 reports a camera failure.
                setOpenPrintDialog("", 0);
                break;
            case 1120:
                setOpenPrintDialog(Language.Text("打开摄像头失败", context), 2);
                break;
        }
    }

    @Override
    public void Printting(int code, String msg, int percentage) {
        switch (code) {
            // Codes 1117, 1129 and 1141 take the same steps: report msg, which also closes any
            // loading dialog. Then, if the print dialog exists, close it, reopen the camera, mark
            // the fragment open and show a loading dialog.
            case 1117:
                setOpenPrintDialog(msg, 2);
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    print_serface_sfv.OpenCamera(false);
                    fragment.isOpen = true;
                    fragment.isOpen(fragment.isOpen);
                    setOpenPrintDialog(Language.Text("打开摄像头", context), 1);
                }
                break;
            case 1129:
                setOpenPrintDialog(msg, 2);
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    print_serface_sfv.OpenCamera(false);
                    fragment.isOpen = true;
                    fragment.isOpen(fragment.isOpen);
                    setOpenPrintDialog(Language.Text("打开摄像头", context), 1);
                }
                break;
            case 1141:
                setOpenPrintDialog(msg, 2);
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    print_serface_sfv.OpenCamera(false);
                    fragment.isOpen = true;
                    fragment.isOpen(fragment.isOpen);
                    setOpenPrintDialog(Language.Text("打开摄像头", context), 1);
                }
                break;
            case 2002:
                // Progress comes from the view's i_print_percentage field, not from the percentage
                // argument.
                pb.setProgress(print_serface_sfv.i_print_percentage);
                break;
        }
        // On completion the print is recorded, and only when the print dialog exists does the flow
        // move on to the next tutorial video.
        if (code == ErrorConst.ERR_PRINT_DONE) {
            try {
                SelePhotoDate.SAVEPrint(printUrl, context);
            } catch (DbException e) {
                // A failure to save the record is only logged; navigation still happens.
                e.printStackTrace();
            }
            if (tipsDialog != null) {
                tipsDialog.dismiss();
                // Static counter read by NewVideoActivity, bumped before it starts.
                NewVideoActivity.sele_video_num++;
                startActivity(new Intent(context, NewVideoActivity.class));
                finish();
            }
        }
    }


    @Override
    public void OnNotLine() {

    }


    @Override
    public void WIFICOLSE(String name) {

    }



    /**
     * Reacts to the connection switch: an open machine is initialised, while a closed one on the
     * machine's own Wi-Fi has its camera closed.
     */
    @Override
    public void OnClick() {
        //点击开关按钮的时候
        if (fragment.isOpen) {
            //执行初始化
            print_serface_sfv.PrintInit();
            setOpenPrintDialog(Language.Text("初始化", context), 1);
        } else {
            //如果已经连接机器
            if (fragment.geteWAYindexOfIP()) {
                WifiManager wm = (WifiManager) context.getSystemService(WIFI_SERVICE);
                //如果是机器wifi，执行关闭摄像头
                if (SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {
                    print_serface_sfv.CloseCamera();
                }
            }
        }
        // Pushes the current flag back to the fragment, which this method itself never changes.
        fragment.isOpen(fragment.isOpen);
    }

    /**
     * Type 1 shows a non-cancelable loading dialog with the text, type 2 reports an error, and any
     * other value such as 0 only dismisses; any exception is swallowed.
     */
    private void setOpenPrintDialog(String tips, int Exception_type) {
        try {
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            //1为日志提示，2为异常提示
            if (Exception_type == 1) {
                openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_http_loding, Gravity.CENTER, 0);
                openPrintDialog.setCancelable(false);
                openPrintDialog.show();
                TextView tips_tv = (TextView) openPrintDialog.findViewById(R.id.tips_tv);
                tips_tv.setText(tips);
            }
            if (Exception_type == 2) {
                HttpGet.HttpError(context, tips);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each call builds a new non-cancelable progress dialog and rebinds pb to its bar; the dialog
     * is not shown here, because the print button calls show.
     */
    private void setDialog() {
        tipsDialog = TipsDialog.creatTipsDialog(context, R.layout.item_printing_gettingstart, Gravity.CENTER, 0);
        tipsDialog.setCancelable(false);
        pb = (ProgressBar) tipsDialog.findViewById(R.id.progressBar1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press opens the confirmation, so holding back does not stack
        // dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog_tips = DrawingHomeActivity.isSeleDialog(context, Language.Text("确定退出新手入门吗？", context), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_tips.dismiss();
                    if (view.getId() == R.id.done_b) {
                        finish();
                    }
                }
            });
        }
        return false;

    }

    @Override
    public void onTouchEvent(int type, float x, float y, float touchMajor, float touchMinor) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used, so the offsets stay valid while the button itself
        // moves.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
                        .getLayoutParams();
                // Grab offset: with leftMargin 300 and the finger at 340, xDelta is 40, so moving
                // the finger to 400 gives margin 360 and the button keeps its grab point.
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                down_x = X;
                down_y = Y;
                // Parent size is captured at touch-down for the move bounds check.
                View_W = mViewGroup.getWidth(); // 父布局的宽度
                View_H = mViewGroup.getHeight(); // 父布局的高度
                break;
            case MotionEvent.ACTION_UP:
                // 移动距离小于20像素时视为点击，进入视频页面
                if (down_x - X < 20 && down_x - X > -20) {
                    if (down_y - Y < 20 && down_y - Y > -20) {
                        startActivity(new Intent(context, NewVideoActivity.class));
                        finish();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                        .getLayoutParams();
                int ww = X - xDelta;
                int hh = Y - yDelta;
                // A move is applied only when the button stays strictly inside the parent;
                // otherwise the button stays where it was.
                if (ww > 0 && hh > 0
                        && View_W - suspension_v.getWidth() > ww
                        && View_H - suspension_v.getHeight() > hh) {
                    layoutParams.leftMargin = ww;
                    layoutParams.topMargin = hh;
                    v.setLayoutParams(layoutParams);

                }
                break;
            default:
                break;
        }
        mViewGroup.invalidate();
        // Returning true keeps this listener receiving the rest of the gesture.
        return true;
    }

    //设置控件的位置为右下角
    public void initSuspension_v(View suspension_v) {
        // Right edge flush and 50dp above the bottom: a 1080x1920 parent, a 120x120 button and
        // 50dp = 150 px give left 960 and top 1650; before layout the sizes are 0, which yields 0
        // and -150.
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) suspension_v
                .getLayoutParams();
        // 右下角的左边距
        int left = mViewGroup.getWidth() - suspension_v.getWidth();
        // 右下角的上边距
        int top = (int) (mViewGroup.getHeight() - suspension_v.getHeight() - context.getResources().getDimension(R.dimen.dimens_50dp));
        lParams.leftMargin = left;
        lParams.topMargin = top;
        suspension_v.setLayoutParams(lParams);
    }
}
