/*
 * Shows a horizontal strip of nail designs read from the local gallery table, keeps one design
 * centred and selected, and previews it either as a static image or on a SurfaceViewPrint camera
 * and print surface. onCreateView runs initView, which builds the views and listeners, and then
 * UpData, which fills the strip and selects the first design. changePrintType switches between
 * preview modes and, for camera modes, checks the machine connection before starting the printer.
 * Result codes from SurfaceViewPrint arrive through the callback methods, and each is turned into
 * a setOpenPrintDialog call. That method owns the single open dialog and the progress bar, so
 * dialogs replace one another rather than stack.
 */
package com.zalrevio.v11.halloween;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.sdk.constans.JNIConstants;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.interfaces.AutoRecognitionInterface;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintTouchEventInterface;
import com.zalrevio.sdk.interfaces.RecognitionInterface;
import com.zalrevio.sdk.print.PrintMethodV11;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.halloween.bean.PrintImgBean;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.activity.SettingSsidKey;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;
import com.zalrevio.v11.print.asynctask.ImageAsyncTask;
import com.zalrevio.v11.print.dialog.SideCameraCheckDialog;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;
import com.selvavio.general.general.TJV11;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.configure;
import t.lib.gallery;

/**
 * Acts as both the print result listener and the touch listener of its SurfaceViewPrint, so
 * camera, print and touch events from the surface all land in this fragment's state.
 */
public class HallowPrintFrament extends Fragment implements PrintCallBackInterface, PrintTouchEventInterface {

    /**
     * Set by the four-argument constructor, or in onCreateView from the host activity when the
     * framework used the empty constructor.
     */
    private Context context;
    private DbUtils db;
    private PrintEndInterface interfaces;
    private CallBackInterface callBackInterface;

    /**
     * Rows shown in the strip: the real designs with draw_num / 2 blank gallery entries at each
     * end, so the first and last designs can still reach the centre cell.
     */
    private List<gallery> list_r;
    private LinearLayoutManager layoutManager;
    /**
     * Image paths for the dialogs: entries 0 to 2 decorate the type 4 confirmation dialog and
     * entry 3 the progress dialog; getIMGS pads it to six.
     */
    private List<String> imgs;
    private MyAdapter adapter;
    /**
     * Running horizontal scroll offset in pixels, summed from every onScrolled dx; the snap logic
     * and the click scroll both derive cell indexes from it.
     */
    private int scrolled_x;
    /**
     * Set when a drag begins so that snapping runs only on the idle state after a user drag; the
     * snap's own smoothScrollBy then reaches idle with this false and does not snap again.
     */
    private boolean isScrolled_x;
    private RecyclerView recyclerView;
    /**
     * Designs to list first, in this order, each with a percent used to shrink the static preview;
     * matched against gallery names as name + ".zip".
     */
    private List<PrintImgBean> print_img;
    SideCameraCheckDialog autoRecognitionDialog;

    private SurfaceViewPrint print_serface_sfv;

    private RelativeLayout print_rl;
    private LinearLayout jiapian_ll;
    private ImageView jiapian_iv;
    private View space_tv;
    /**
     * Last seen size of print_rl, so the global layout listener reacts only to real size changes.
     */
    private int print_rl_w, print_rl_h, jiapian_iv_w;
    private int jiapian_iv_h;

    private TipsDialog openPrintDialog;
    private ProgressBar pb;

    /**
     * Width of one strip cell, the screen width split into draw_num equal parts; for example 1080
     * / 7 = 154 px.
     */
    private int draw_W;
    private int draw_num = 7;
    /**
     * Currently selected design; read by the static preview, the type 4 overlay, the adapter
     * highlight and PrinttingCMY.
     */
    private gallery re_sele;
    /**
     * Camera state: -1 at start, after PrintStart and after CloseCamera reports 1121; set to 1
     * once OpenCamera reports 1115. changePrintType and the mode switch read it.
     */
    private int isOpenCam = -1;
    /**
     * Counts failed recognition retries for code 1159; reset to 0 when code 1158 arrives.
     */
    private int AutomaticError_num = 0;
    /**
     * True while nail recognition is pending; it blocks PrintStart and stops onAutomatic from
     * starting a second run.
     */
    private boolean isAutomatic = false;

    public HallowPrintFrament() {

    }

    /**
     * The framework recreates fragments through the no-argument constructor. That path leaves
     * both callbacks unset; onCreateView takes context and db from the activity.
     */
    public HallowPrintFrament(Context context, DbUtils db, PrintEndInterface interfaces, CallBackInterface callBackInterface) {
        this.context = context;
        this.db = db;
        this.interfaces = interfaces;
        this.callBackInterface = callBackInterface;
    }

    /**
     * 设置图片
     */
    public void setIMGS(List<String> list) {
        // Keeps the caller's list itself, so getIMGS later pads that same list in place.
        this.imgs = list;
    }

    /**
     * 获取图片
     */
    public List<String> getIMGS() {
        // Always returns at least six entries, padding with empty strings, so setOpenPrintDialog
        // can read indexes 0 to 3 without a bounds error even when no list was set.
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        while (imgs.size() < 6) {
            imgs.add("");
        }
        return imgs;
    }

    /**
     * UpData and setSeleIMG read this list; setting it after onCreateView only takes effect on the
     * next UpData call or selection change.
     */
    public void setPrintImg(List<PrintImgBean> print_img) {
        this.print_img = print_img;
    }

    /**
     * 获取SurfaceViewPrint
     */
    public SurfaceViewPrint getSurfaceViewPrint() {
        return print_serface_sfv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null context means the empty constructor was used, so both context and db come from
        // the host activity here.
        if (context == null) {
            context = getActivity();
            db = DBLIB.DB(context);
        }
        // initView must run before UpData, because UpData fills list_r and notifies the adapter,
        // and initView creates both.
        View inflate = Skin.CL(context, R.layout.fragment_hallow_print);
        initView(inflate);
        UpData();
        return inflate;
    }

    private void initView(View inflate) {
        // Must be computed before the adapter creates holders, because each ViewHolder sizes its
        // image from draw_W.
        draw_W = ScreenUtils.getScreenWidth(context) / draw_num;
        list_r = new ArrayList<>();
        print_rl = (RelativeLayout) inflate.findViewById(R.id.print_rl);
        jiapian_ll = (LinearLayout) inflate.findViewById(R.id.jiapian_ll);
        jiapian_iv = (ImageView) inflate.findViewById(R.id.jiapian_iv);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Global layout fires on every layout pass, and the body resizes print_rl itself, which
        // triggers another pass; the size check stops it from redoing the work each time.
        print_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = print_rl.getWidth();
                int height = print_rl.getHeight();
                if (print_rl_w != width || print_rl_h != height) {
                    print_rl_w = width;
                    print_rl_h = height;
                    // Uses the shorter side so that print_rl becomes a square that fits both
                    // dimensions.
                    int screW = width;
                    if (screW > height) {
                        screW = height;
                    }
                    // Padding is one twenty-fifth of that side; a 1000 px side gives 40 px on each
                    // edge.
                    int dp10 = screW / 25;
                    if (screW > 0) {

                        WidgetController.setLinearLayoutViewWH(print_rl, screW, screW);
                        // The strip spans draw_num cells and is (side / 7) / 2 * 3 tall in integer
                        // steps; a 1000 px side gives 142 / 2 * 3 = 213 px.
                        WidgetController.setLinearLayoutViewWH(recyclerView, draw_W * draw_num, (screW / 7) / 2 * 3);

                        // Fits three preview widths inside the padded square with a 2:3 aspect;
                        // for a 1000 px side and 40 px padding this gives 920 / 3 = 306 by 459 px.
                        jiapian_iv_w = (screW - dp10 * 2) / 3;
                        jiapian_iv_h = jiapian_iv_w * 3 / 2;
                        WidgetController.setRelativeLayoutViewWH(jiapian_iv, jiapian_iv_w, jiapian_iv_h);
                        // Reapplies the current selection so the percent padding in setSeleIMG is
                        // recomputed for the new preview size.
                        setSeleIMG(re_sele);
                        print_rl.setPadding(dp10, dp10, dp10, dp10);
                    }
                }
            }
        });
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        print_serface_sfv = (SurfaceViewPrint) inflate.findViewById(R.id.print_serface_sfv);

        // Two stored values under the soid key and soid + "more" are handed to the surface
        // together with the server header URL.
        String soidH = SPfactory.getString(Constants.soid, context);
        String soidG = SPfactory.getString(Constants.soid + "more", context);
        print_serface_sfv.initView(HttpConstants.HeaderUrl, soidH, soidG);
        // Registers this fragment for print results and touch events; the callback methods below
        // are only reached after these calls.
        print_serface_sfv.initData(getActivity(), null, null, this);
        print_serface_sfv.setPrintTouchEventInterface(this);

        space_tv = inflate.findViewById(R.id.space_tv);
        // Stays hidden until changePrintType(6); OpenCamera skips auto recognition while it is
        // shown.
        space_tv.setVisibility(View.GONE);

        // Asks for fine location only if it is not already granted, posted 50 ms after the views
        // are set up, and only while the fragment is still in its activity (a recreated one is
        // replaced by the host at once).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 检查该权限是否已经获取
                int i = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
                // 提示用户开启权限
                if (i != PackageManager.PERMISSION_GRANTED && getActivity() != null) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                }
            }
        }, 50);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Snapping runs when scrolling stops after a user drag, so the strip always ends
                // with one cell exactly centred.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (isScrolled_x) {
                            isScrolled_x = false;

                            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                                try {
                                    // i is the index of the cell at the left edge and i1 the
                                    // pixels it is scrolled past. With draw_W 154 and scrolled_x
                                    // 500, i = 3 and the remainder is 38; that is under half a
                                    // cell, so the strip scrolls back 38 px. A remainder of 100
                                    // would scroll forward 54 px and use i = 4.
                                    int i = scrolled_x / draw_W;
                                    int i1 = scrolled_x % draw_W;
                                    if (((scrolled_x) % draw_W) >= (draw_W / 2)) {
                                        i1 = (draw_W) - i1;
                                        i += 1;
                                    } else if (((scrolled_x) % draw_W) < (draw_W / 2)) {
                                        i1 = -i1;
                                    }

                                    recyclerView.smoothScrollBy(i1, 0);

                                    // The centred cell is (draw_num - 1) / 2 = 3 places right of
                                    // the left-edge cell, so in the example above index 6 becomes
                                    // selected.
                                    adapter.seleItemChanged(i + (draw_num - 1) / 2);


                                } catch (Exception e) {
                                    // Any failure while snapping is only printed, so the strip
                                    // stays where it stopped.
                                    e.printStackTrace();
                                }
                            }

                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScrolled_x = true;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dx scrolls right and negative dx left, so the sum tracks the current
                // offset from the start of the strip.
                scrolled_x += dx;
            }
        });
    }

    /**
     * Types 3, 4 and 6 use the camera surface; type 2 shows the static preview; every other type
     * hides both. Leaving a camera type closes the camera only when isOpenCam is 1.
     */
    public void changePrintType(int printType) {
        if (printType == 6) {
            space_tv.setVisibility(View.VISIBLE);
        } else {
            space_tv.setVisibility(View.GONE);
        }
        if (printType == 3 || printType == 4 || printType == 6) {
            jiapian_ll.setVisibility(View.GONE);
            print_serface_sfv.setVisibility(View.VISIBLE);

            // The connection check runs 500 ms later, after the visibility change, and its outcome
            // is shown through the dialog helper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Printing goes ahead only when both the gateway check and the saved
                    // open-print setting for the current Wi-Fi SSID pass; otherwise a connect
                    // message is shown as an error (type 2).
                    if (WIFIConnectionModuleFragment.geteWAYindexOfIP(context)) {
                        boolean openPrint = SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context));
                        if (openPrint) {

                            // On the first open, PrintInit starts the printer; its result comes
                            // back through InitPrint, which then opens the camera.
                            if (isOpenCam == -1) {
                                // 初始化打印参数
                                print_serface_sfv.PrintInit();

                                // Lan_path chooses between the Chinese and English message text.
                                if (HalloweenActivity.Lan_path.equalsIgnoreCase("cn")) {
                                    setOpenPrintDialog("打开摄像头...", 1);
                                } else {
                                    setOpenPrintDialog("Open camera ...", 1);
                                }

                            } else if (isOpenCam == 0) {
                                if (HalloweenActivity.Lan_path.equalsIgnoreCase("cn")) {
                                    setOpenPrintDialog("正在打开摄像头...", 1); // Openning camera ...
                                } else {
                                    setOpenPrintDialog("Openning camera ...", 1);
                                }
                            }
                        } else {
                            if (HalloweenActivity.Lan_path.equalsIgnoreCase("cn")) {
                                setOpenPrintDialog("请连接有效机器", 2);
                            } else {
                                setOpenPrintDialog("Please connect the machine's WIFI", 2);
                            }
                        }
                    } else {
                        if (HalloweenActivity.Lan_path.equalsIgnoreCase("cn")) {
                            setOpenPrintDialog("请连接有效机器", 2);
                        } else {
                            setOpenPrintDialog("Please connect the machine's WIFI", 2);

                        }
                    }
                }
            }, 500);

            // Type 4 also passes the selected design's file to the surface as an overlay; with no
            // selection it stops here, after the delayed check has already been posted.
            if (printType == 4) {
                if (re_sele == null || print_serface_sfv == null) {
                    return;
                }
                if (re_sele != null) {

                    // Design files are found by joining the files directory, Constants.V11NAIL and
                    // the row's url; setSeleIMG, the adapter and PrinttingCMY build the same path.
                    String path1 = FileMassege.getFilesDir() + Constants.V11NAIL + re_sele.getUrl();
                    print_serface_sfv.setBMPPath(path1, print_serface_sfv.PICTURE_OFFICIAL);
                }
            }
        } else {
            if (print_serface_sfv != null) {
                if (isOpenCam == 1) {
                    print_serface_sfv.CloseCamera();
                }
            }
            // Static preview mode; setSeleIMG only loads an image while jiapian_ll is shown.
            if (printType == 2) {
                jiapian_ll.setVisibility(View.VISIBLE);
                print_serface_sfv.setVisibility(View.GONE);
            } else {
                jiapian_ll.setVisibility(View.GONE);
                print_serface_sfv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the strip from the database; it can be called again after setPrintImg to reorder
     * the designs.
     */
    public void UpData() {
        List<gallery> list = null;
        List<String> list_str = new ArrayList<>();
        try {

            // If this or a later lookup throws, the exception is caught below; list keeps whatever
            // state it had reached, or stays null, which leaves the strip empty.
            list = db.findAll(Selector.from(gallery.class));
            gallery find;
            // Moves the designs named in print_img to the front, in print_img order, by inserting
            // their database rows at the front. Matching is by name plus ".zip". The loop below then
            // removes the later rows with those names so each appears once. x-- rechecks the index
            // that shifted down after a removal.
            if (print_img != null && list != null) {
                int added = 0;
                for (int s = 0; s < print_img.size(); s++) {
                    // A name without a row inserts nothing, but its name is still added to
                    // list_str, so any other row with that name is removed by the loop below.
                    find = db.findFirst(Selector.from(gallery.class).where("name", "=", print_img.get(s).getName() + ".zip"));
                    if (find != null) {
                        list.add(added++, find);
                    }
                    list_str.add(print_img.get(s).getName() + ".zip");
                }
                // Example: print_img [A, B] and rows [C, A, D, B] become [A, B, C, A, D, B] after
                // the inserts; this loop starts at index 2 and removes the later A and B, leaving
                // [A, B, C, D].
                for (int x = added; x < list.size(); x++) {
                    int d = list_str.indexOf(list.get(x).getName());
                    if (d != -1) {
                        list.remove(x);
                        x--;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


        // Cleared before rebuilding so that repeated calls do not append to the old strip.
        list_r.clear();
        if (list != null && list.size() > 0) {
            // Three blank entries go on each side; four designs give ten rows with the first
            // design at index 3, the centre cell when the strip is at offset 0.
            int dp10 = draw_num / 2;
            for (int s = 0; s < list.size(); s++) {
                if (s == 0) {
                    for (int x = 0; x < dp10; x++) {
                        gallery gallery = new gallery();
                        list_r.add(gallery);
                    }
                }
                list_r.add(list.get(s));
                if (s == 0) {
                    // Selects index draw_num / 2, the first real design, matching the cell centred
                    // at offset 0.
                    setSeleIMG(list_r.get(draw_num / 2));
                }
                if (s == list.size() - 1) {
                    for (int x = 0; x < dp10; x++) {
                        gallery gallery = new gallery();
                        list_r.add(gallery);
                    }
                }
            }
        }
        // Runs even when the list is empty, so the strip clears.
        adapter.notifyDataSetChanged();
    }

    /**
     * 开始打印
     */
    public void PrintStart() {

        // Printing is refused while recognition is still pending; this message is always in
        // Chinese.
        if (isAutomatic) {
            setOpenPrintDialog("正在识别手指，不能进行打印", 2);
        } else {
            // Resets the camera state and shows the type 4 confirmation dialog, whose buttons lead
            // either to closing the dialog or, through SideCameraCheckDialog, to printing.
            isOpenCam = -1;
            setOpenPrintDialog("", 4);
        }
    }

    /**
     * Receives the printer init result started by changePrintType.
     */
    @Override
    public void InitPrint(int i, String s) {
        // Type -1 matches no branch in setOpenPrintDialog, so this call only closes the current
        // dialog and clears the progress bar.
        setOpenPrintDialog(s, -1);
        // Only codes 1112 and 1132 continue to opening the camera; any other code shows the
        // message s as an error.
        if (i != 1112 &&
                i != 1132) {
            setOpenPrintDialog(s, 2);
        } else {
            print_serface_sfv.OpenCamera(false);
            setOpenPrintDialog("打开摄像头...", 1);
        }
    }

    @Override
    public void OpenCamera(int i, String s) {
        // Each code is tested on its own, so only the branches that match run.
        if (i == 1114) {
            setOpenPrintDialog(Language.Text("打开摄像头失败", context), 2);
        }
        if (i == 1115) {
            // The camera counts as open from here, which lets changePrintType close it later.
            isOpenCam = 1;
            setOpenPrintDialog("", -1);
            // Skipped in type 6 mode, where space_tv is visible; otherwise the surface is set up
            // again when entry 4 or 5 of getViewWH is zero, and recognition starts.
            if (!space_tv.isShown()) {
                if (print_serface_sfv.getViewWH()[4] == 0 || print_serface_sfv.getViewWH()[5] == 0) {
                    if (print_serface_sfv.getViewWH()[4] == 0 || print_serface_sfv.getViewWH()[5] == 0) {
                        print_serface_sfv.setPrint_init();
                    }

                }
                onAutomatic();
            }

            // Reports a scale to the host: v is the surface width over the camera crop width,
            // ratio is the crop width over the print width, and cameraPixel is the printer width
            // in camera pixels. For v = 2, ratio = 1.5 and cameraPixel = 100, printPixel is 300,
            // giving 300 / 127 = 2.36 for printer type 1 and 300 * 3 / 254 = 3.54 otherwise.
            if (callBackInterface != null) {
                float v = (float) print_serface_sfv.getWidth() / JNIConstants.CAMERE_shear_width;
                int print_wdith_pix = PrintMethodV11.get_printer_parameter_width();

                int cameraPixel = JNIConstants.CAMERE_to_print_w(context, print_wdith_pix);
                double ratio = (double) JNIConstants.CAMERE_shear_width / JNIConstants.print_width(context);

                int printPixel = (int) (cameraPixel * (v * ratio));
                float v1;
                if (print_serface_sfv.get_printer_type() == 1) {
                    v1 = (float) printPixel / 127;
                } else {
                    v1 = printPixel * 3.0f / 254f;
                }
                callBackInterface.callBack(v1);
            }
        }

        if (i == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
        }
        if (i == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
        }
        if (i == 1155) {
            setOpenPrintDialog(Language.Text("摄像头数据异常请重新打开", context), 2);
        }
        if (i == 1163) {
            setOpenPrintDialog(Language.Text("摄像头连接中断，请检查是否有其他人在使用该美甲机 ", context), 2);
        }
    }

    @Override
    public void CloseCamera(int i, String s) {
        if (i == 1120) {
            setOpenPrintDialog(Language.Text("关闭摄像头失败", context), 2);
        }
        // Closing succeeded, so the next changePrintType into a camera mode runs PrintInit again.
        if (i == 1121) {
            isOpenCam = -1;
            setOpenPrintDialog("", -1);
        }
        if (i == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
        }
        if (i == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
        }
    }

    /**
     * Handles every print-stage code; several codes only show a localized error through type 2.
     */
    @Override
    public void Printting(int i, String s, int ss) {
        if (i == 1120) {
            setOpenPrintDialog(Language.Text("关闭摄像头失败", context), 2);
        }
        if (i == 1129) {
            setOpenPrintDialog(Language.Text("读取墨盒状态失败", context), 2);
        }
        if (i == 1141) {
            // The generic dialog is closed first; then a separate dialog from DrawingHomeActivity
            // is stored in openPrintDialog, so its own button or the next setOpenPrintDialog call
            // dismisses it.
            setOpenPrintDialog(Language.Text("无权使用该机器", context), -1);
            openPrintDialog = DrawingHomeActivity.isSeleDialog(context, Language.Text("该机器尚未授权", context), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPrintDialog.dismiss();
                }
            });
        }
        if (i == 1140) {
            setOpenPrintDialog(Language.Text("没有打印权限", context) + ":" + ss, 2);
        }
        // Type 5 closes the progress dialog and tells the host through PrintEnd.
        if (i == ErrorConst.ERR_PRINT_DONE) {
            setOpenPrintDialog("", 5);
        }
        if (i == 1117) {
            // Shows the piece of s after its first colon as the error code, so s must contain a
            // colon.
            setOpenPrintDialog(Language.Text("打印失败，错误码:", context) + s.split(":")[1], 2);
        }

        if (i == 1152) {
            setOpenPrintDialog(s + ":" + ss, 2);
        }

        // The first progress code builds the progress dialog; later ones only move the bar. Any
        // dialog type other than 3 clears pb, so progress after such a dialog builds a fresh one.
        if (i == 2002) {
            if (pb == null) {
                setOpenPrintDialog("", 3);
            } else {
                pb.setProgress(ss);
            }
        }

        if (i == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
        }
    }

    /**
     * Every touch on the surface, whatever the command code or coordinates, cancels the recognised
     * nail outline.
     */
    @Override
    public void onTouchEvent(int CmdCode, float x, float y, float w, float h) {
        print_serface_sfv.CancelDistinguishNail();
    }

    /**
     * 自动识别指甲
     */
    public void onAutomatic() {
        // The flag is set before the delayed work, so calls made during the 1000 ms wait do
        // nothing.
        if (!isAutomatic) {
            if (HalloweenActivity.Lan_path.equalsIgnoreCase("cn")) {
                setOpenPrintDialog("正在识别甲片...", 1);
            } else {
                setOpenPrintDialog("Automatically recognizing...", 1);
            }
            isAutomatic = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The recognition listener is installed before process_top_cam, so that call's
                    // results reach it.
                    print_serface_sfv.setRecognitionInterface(new RecognitionInterface() {
                        @Override
                        public void TopCamera(int i, String s, Bitmap bitmap, int x, int y) {
                            // Each recognition result first closes the loading dialog.
                            setOpenPrintDialog("", -1);
                            switch (i) {
                                case 1158:
                                    isAutomatic = false;
                                    AutomaticError_num = 0;
                                    // Converts the recognised bitmap size into print units by a
                                    // per-type scale. For type 1 with printer width 500, height
                                    // 1000 and an 800 by 1000 bitmap, w = 800 * 127 / 500 = 203
                                    // and h = 1000 * 195 / 1000 = 195.
                                    int width = PrintMethodV11.get_printer_parameter_width();
                                    int height = PrintMethodV11.get_printer_parameter_height();

                                    float bl_x, bl_y;
                                    if (print_serface_sfv.get_printer_type() == 1) {
                                        bl_x = 127f / width;
                                        bl_y = 195f / height;
                                    } else {
                                        bl_x = 85f / width;
                                        bl_y = 127f / height;
                                    }
                                    int w = (int) (bitmap.getWidth() * bl_x);
                                    int h = (int) (bitmap.getHeight() * bl_y);

                                    // Accepted sizes are 50 to 240 for w and 80 to 400 for h; the
                                    // example above passes and its box is sent to setPrint_whxy,
                                    // while out-of-range sizes cancel the outline.
                                    if (w < 50 || h < 80) {
                                        Toast.makeText(context, Language.Text("识别手指过小", context), Toast.LENGTH_LONG).show();
                                        print_serface_sfv.CancelDistinguishNail();
                                    } else if (w > 240 || h > 400) {
                                        Toast.makeText(context, Language.Text("识别手指过大", context), Toast.LENGTH_LONG).show();
                                        print_serface_sfv.CancelDistinguishNail();
                                    } else {
                                        print_serface_sfv.setPrint_whxy(bitmap.getWidth(), bitmap.getHeight(), x, y);
                                    }
                                    // Runs for every 1158 result, accepted or not.
                                    print_serface_sfv.Transparent(150);
                                    break;
                                case 1159:
                                    // Clearing isAutomatic first lets the recursive onAutomatic
                                    // pass its guard. Retries happen for counts 0, 1 and 2, so the
                                    // fourth failure in a row gives up with a toast.
                                    if (AutomaticError_num < 3) {
                                        isAutomatic = false;
                                        AutomaticError_num += 1;
                                        onAutomatic();
                                    } else {
                                        isAutomatic = false;
                                        Toast.makeText(context, Language.Text("识别手指位置错误", context) + "\ncode=" + x, Toast.LENGTH_LONG).show();
                                        print_serface_sfv.CancelDistinguishNail();
                                        print_serface_sfv.Transparent(150);
                                    }
                                    break;
                                // Other codes show a toast and end the recognition.
                                default:
                                    isAutomatic = false;
                                    Toast.makeText(context, Language.Text("识别手指位置未错误", context) + "\ncode=" + i, Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }

                        @Override
                        public void SideCamera(int i, String s, int x, int y) {
                            Toast.makeText(context, Language.Text("识别手指位置未错误", context) + "SideCamera " + "\ncode=" + i, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void AutoRecognition(int i, String s) {
                            Toast.makeText(context, Language.Text("识别手指位置未错误", context) + "AutoRecognition " + "\ncode=" + i, Toast.LENGTH_LONG).show();
                        }
                    });
                    print_serface_sfv.process_top_cam();
                }
            }, 1000);
        }
    }

    /**
     * 设置选择图片改变
     */
    public void setSeleIMG(gallery sele) {
        // The selection is stored even while the static preview is hidden; the image loads later
        // through the layout listener or the next selection.
        re_sele = sele;
        if (re_sele != null) {
            if (jiapian_ll.isShown()) {
                int padding = 0, padding1 = 0;
                // Shrinks the preview to the design's percent by padding it equally. With 306 by
                // 459 px and 80 percent, the padding is (306 - 244) / 2 = 31 and (459 - 367) / 2 =
                // 46. With no matching name the padding is 0, and if several entries match the
                // last one wins.
                if (print_img != null) {
                    for (int s = 0; s < print_img.size(); s++) {
                        if (re_sele.getName().equals(print_img.get(s).getName() + ".zip")) {
                            padding = jiapian_iv_w - (jiapian_iv_w * print_img.get(s).getPercent() / 100);
                            padding = padding / 2;
                            padding1 = jiapian_iv_h - (jiapian_iv_h * print_img.get(s).getPercent() / 100);
                            padding1 = padding1 / 2;
                        }
                    }
                }
                jiapian_iv.setPadding(padding, padding1, padding, padding1);

                // The image is decoded on the thread pool, so the preview updates after this
                // method returns.
                ImageAsyncTask task = new ImageAsyncTask(context, jiapian_iv, 120);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FileMassege.getFilesDir() + Constants.V11NAIL + re_sele.getUrl());
            }
        }
    }

    /**
     * Central dialog switch: it always closes the shown dialog first, then type 1 shows a
     * non-cancelable loading text, 2 reports an error, 3 the progress dialog, 4 the confirmation
     * dialog and 5 finishes the print. Any other type, such as -1, only closes. Exceptions are
     * swallowed, so a failed dialog simply does not appear.
     */
    private void setOpenPrintDialog(String msg, int type) {
        try {
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            // Without a context only the dismissal above happens.
            if (context != null) {
                if (type == 1) {
                    openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_http_loding, Gravity.CENTER, 0);
                    openPrintDialog.setCancelable(false);
                    openPrintDialog.show();
                    TextView tips_tv = (TextView) openPrintDialog.findViewById(R.id.tips_tv);
                    tips_tv.setText(msg);
                }
                if (type == 2) {
                    HttpGet.HttpError(context, msg);
                }
                if (type == 3) {
                    openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.item_halloween_printing, Gravity.CENTER, 0);
                    openPrintDialog.setCancelable(false);
                    openPrintDialog.show();
                    ImageView back_g_iv = (ImageView) openPrintDialog.findViewById(R.id.back_g_iv);
                    pb = (ProgressBar) openPrintDialog.findViewById(R.id.progressBar1);
                    // The progress dialog's background uses image index 3; pb is kept for later
                    // progress codes.
                    setImg(back_g_iv, getIMGS().get(3));
                } else {
                    // Any type other than 3 drops the progress bar, so Printting builds a new
                    // progress dialog on the next progress code.
                    if (pb != null) {
                        pb = null;
                    }
                }

                if (type == 4) {
                    openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.item_halloween_is_printing, Gravity.CENTER, 0);
                    openPrintDialog.setCancelable(false);

                    ImageView back_g_iv = (ImageView) openPrintDialog.findViewById(R.id.back_g_iv);
                    ImageView done_iv = (ImageView) openPrintDialog.findViewById(R.id.done_iv);
                    ImageView cancel_iv = (ImageView) openPrintDialog.findViewById(R.id.cancel_iv);

                    // The confirmation dialog uses image indexes 0, 1 and 2 for its background and
                    // two buttons.
                    setImg(back_g_iv, getIMGS().get(0));
                    setImg(done_iv, getIMGS().get(1));
                    setImg(cancel_iv, getIMGS().get(2));


                    // This button only closes the dialog; no print starts.
                    done_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setOpenPrintDialog("", -1);

                        }
                    });
                    // This button opens SideCameraCheckDialog on the same surface, and its
                    // callback decides between printing and reconnecting.
                    cancel_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            autoRecognitionDialog = new SideCameraCheckDialog(context, R.style.tipsDialog_style_transparent, print_serface_sfv, new AutoRecognitionInterface() {
                                @Override
                                public void GotoPrint() {
                                    if (autoRecognitionDialog != null) {
                                        autoRecognitionDialog.dismiss();
                                    }
                                    // The progress dialog is created before printing starts so
                                    // that the first progress code only updates pb.
                                    setOpenPrintDialog("", 3);
                                    PrinttingCMY(1);
                                }

                                @Override
                                public void CancelAutpRecognition() {
                                    if (autoRecognitionDialog != null) {
                                        autoRecognitionDialog.dismiss();
                                    }
                                    // Recognition was cancelled, so the camera is reopened; its
                                    // result arrives in OpenCamera.
                                    print_serface_sfv.OpenCamera(false, true);
                                    setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
                                }
                            });

                        }
                    });
                    openPrintDialog.show();
                }
                // Closes whatever is open through the -1 path, then lets the host react to the
                // finished print.
                if (type == 5) {
                    setOpenPrintDialog("", -1);
                    if (interfaces != null) {
                        interfaces.PrintEnd();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera is closed whatever isOpenCam says.
        if (print_serface_sfv != null) {
            print_serface_sfv.CloseCamera();
        }
    }

    /**
     * 自动打印
     */
    public void PrinttingCMY(int printingSIDE) {
        // isdistp tells PrintStart_CMY whether a recognised nail outline exists.
        boolean isdistp = true;

        String picPath;
        if (print_serface_sfv.getDistinguishNail() == null) {
            isdistp = false;
        }
        // Needs a selected design; the path follows the same layout as the previews.
        picPath = FileMassege.getFilesDir() + Constants.V11NAIL + re_sele.getUrl();

        int printType = print_serface_sfv.get_printer_type();
        int mode = SPfactory.getInt_1(Constants.PP_OR_PG, context);
        int MoreColor = print_serface_sfv.get_ink_sele_data();
        String colorDe = SPfactory.getString(Constants.COLOR_DEPTH, context);
        gallery gal;
        String id = "";
        try {
            // Looks the row up again by url to get its name without ".zip"; if the lookup fails,
            // id stays empty and is still passed to the configuration lookup.
            gal = db.findFirst(Selector.from(gallery.class).where("url", "=", picPath.replace(FileMassege.getFilesDir() + Constants.V11NAIL, "")));
            id = gal.getName().replace(".zip", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Color values come from the configuration for this printer type, ink selection and design
        // id.
        configure cmyData = configure.getPrintConfigureData(context, printType, MoreColor, id);
        if (cmyData != null) {
            print_serface_sfv.PrintStart_CMY(picPath, TJV11.CU(),
                    cmyData.getCyan(), cmyData.getMagenta(), cmyData.getYellow(), cmyData.getColor_depth(), isdistp, printingSIDE);
        } else {
            // Without a configuration, fixed cyan, magenta, yellow and depth values are used.
            print_serface_sfv.PrintStart_CMY(picPath, TJV11.CU(), 230, 112, 200, 9, isdistp, printingSIDE);
        }
    }


    /**
     * Loads the image at path into the view through the shared BitmapUtils instance.
     */
    private void setImg(final ImageView iv, String path) {
        BitmapUtilsFactory.getBitmapUtils(context).display(iv, path);
    }

    /**
     * Binds list_r into the strip, highlighting the row equal to re_sele.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = Skin.CL(context, R.layout.item_halloween_sele_drawing);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only rows with a non-empty url are real designs; the dotted placeholder shows until
            // the async load finishes.
            if (list_r.get(position).getUrl() != null && !list_r.get(position).getUrl().equals("")) {
                holder.img_iv.setImageResource(R.mipmap.dottedbox);
                ImageAsyncTask task = new ImageAsyncTask(context, holder.img_iv, 120);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FileMassege.getFilesDir() + Constants.V11NAIL + list_r.get(position).getUrl());
                // The red stroke marks the selected row; other rows clear it so that recycled
                // holders do not keep an old highlight.
                if (list_r.indexOf(re_sele) == position) {
                    holder.sele_v.setImageResource(R.drawable.stroke_red_5dp);
                } else {
                    holder.sele_v.setImageBitmap(null);
                }
                // Each real row gets a listener bound to its position at bind time.
                holder.relative_rl.setOnClickListener(new MyClick(position));
            } else {
                // Blank padding rows show no image and no highlight.
                holder.img_iv.setImageBitmap(null);
                holder.sele_v.setImageBitmap(null);
            }
        }

        /**
         * 选中项改变，首尾的空白项不可选
         */
        public void seleItemChanged(int position) {
            // Position 0 and the last row are never selected; other blank padding rows are not
            // checked here.
            if (position != 0 && position != list_r.size() - 1) {
                if (re_sele == null) {
                    setSeleIMG(list_r.get(position));
                    adapter.notifyItemChanged(position);
                } else {
                    // Only the old and new rows are rebound, so the highlight moves without
                    // redrawing the whole strip.
                    int oldPosition = list_r.indexOf(re_sele);
                    if (oldPosition != position) {
                        adapter.notifyItemChanged(oldPosition);
                        setSeleIMG(list_r.get(position));
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return list_r.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout relative_rl;
            ImageView img_iv;
            ImageView sele_v;

            public ViewHolder(View itemView) {
                super(itemView);
                relative_rl = (RelativeLayout) itemView.findViewById(R.id.relative_rl);
                img_iv = (ImageView) itemView.findViewById(R.id.img_iv);
                sele_v = (ImageView) itemView.findViewById(R.id.sele_v);
                // Each cell is one strip slot wide and half again as tall; with draw_W 154 that is
                // 154 by 231 px.
                WidgetController.setRelativeLayoutViewWH(img_iv, draw_W, draw_W * 3 / 2);
            }
        }

        /**
         * Selects the clicked row and then scrolls the strip so that row sits in the centre cell.
         */
        class MyClick implements View.OnClickListener {
            int position;

            public MyClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // The target offset for position p is (p - 3) * draw_W; subtracting scrolled_x
                // gives the distance to move. For p 6, draw_W 154 and scrolled_x 400, that is 462
                // - 400 = 62 px. No drag occurs, so snapping does not run afterwards.
                seleItemChanged(position);
                // 将点击项滚动到中间
                recyclerView.smoothScrollBy((position - draw_num / 2) * draw_W - scrolled_x, 0);
            }
        }
    }

}
