/*
 * Runs the nail-printing screen: the user picks a design from a thumbnail row, from grouped design
 * pages in a ViewPager, from a database search or from an album photo, sees it on the
 * SurfaceViewPrint canvas, adjusts its frame and starts printing. The canvas reports machine
 * events back through InitPrint, OpenCamera, CloseCamera, Printting and Updata, each branching on
 * an integer code to show a loading, error, scanning or update dialog and to set the WiFi
 * fragment's isOpen flag. One openPrintDialog field is shared by all these paths, and
 * setOpenPrintDialog dismisses whatever it holds before showing the next dialog. Paid sessions go
 * through a QR dialog polled by ZXingCount until the status check returns a count and a period,
 * which then feed the CountDown that limits prints and time. Edge touches on the canvas choose a
 * frame side that the seek bar and arrow buttons then move.
 */
package com.zalrevio.v11.print.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.interfaces.AutoRecognitionInterface;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintTouchEventInterface;
import com.zalrevio.sdk.interfaces.PrintUpdataInterface;
import com.zalrevio.sdk.interfaces.RecognitionInterface;
import com.zalrevio.sdk.print.PrintMethodV11;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.album.Album;
import com.zalrevio.v11.album.AlbumZoomActivity;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.PrinterBindBean;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.AnimationFactory;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.print.PrintUpdate;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.ZXingUtils;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;
import com.zalrevio.v11.print.asynctask.ImageAsyncTask;
import com.zalrevio.v11.print.dialog.PrintDialog;
import com.zalrevio.v11.print.dialog.SideCameraCheckDialog;
import com.zalrevio.v11.print.fragment.TopImagesFrament;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;
import com.zalrevio.v11.print.interfaces.TopImageInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;
import com.selvavio.general.general.TJV11;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.configure;
import t.lib.gallery;
import t.lib.group;
import t.lib.resource;

/**
 * 用户打印界面
 */
public class UserPrintActivity_new extends BastFragmentActivity implements
    PrintCallBackInterface, PrintUpdataInterface, View.OnClickListener, PrintTouchEventInterface {
    /**
     * Set in onCreate and set to null in onDestroy; the delayed start-up runnable,
     * setOpenPrintDialog, setZXingDialog and the HTTP success handler check it so late callbacks
     * do nothing after the screen is gone.
     */
    private Context context;
    private TipsDialog openPrintDialog;
    private SurfaceViewPrint print_serface_sfv;//画布
    private TipsDialog ZXingDialog;//ZXing 二维码
    private TextView print_num_tv;
    TipsDialog dialog;
    private DbUtils db;

    //----------- ZXing 二维码-------------
    private HttpGet get;
    /**
     * Gate that keeps a single status check in flight: cleared when ZXingCount sends a request,
     * set again when the request succeeds or fails.
     */
    private boolean isGetHttpCheck;//是否获取到了防伪检测
    private TextView print_tips_tv;
    private CountDown countDown;
    private ZXingCount zXingCount;//检测机器二维码
    private Button seek_lift_b, seek_right_b;
    private LinearLayout seek_ll;
    private SeekBar seekbar_sb;
    /**
     * Index of the design page shown in top_img_vp; it selects the group id for finger lookups and
     * the GroupPrintRecord entry marked after a finished print.
     */
    private int PageCurrentCode;//当前图片下标
    /**
     * Path of the selected design file; it stays empty until a design is chosen, so the
     * file-exists check in onPrint fails until then.
     */
    private String printUrl = "";
    /**
     * Holds one of the PICTURE_* values and is passed with printUrl to setBMPPath and
     * PrintStart_CMY.
     */
    public int BMPtype;//制图模式
    private WIFIConnectionModuleFragment fragment;
    private TopImageBean topImageBean;
    private LinearLayout top_image_ll;
    public WebView help_wv;
    /**
     * Last edge type from onTouchEvent; onPrintCalib and the seek listener read it to know which
     * frame side to move (2 and 8 change the height, 4 and 6 the width).
     */
    private int TouchEventType;
    public int mirroring_type = 0;
    /**
     * The three PICTURE_* values come from TJV11 and are chosen by where a design came from: a
     * database design, a photo path returned for request 1, or an album photo written to
     * cache.zip.
     */
    public int PICTURE_OFFICIAL = TJV11.CU();
    public int PICTURE_PHOTO = TJV11.CV();
    public int PICTURE_DIT = TJV11.CW();
    private LinearLayout auto_tips_ll;
    private View shouzhi_v, shouzhi_botton_v;
    /**
     * Allows one automatic PrintInit retry when InitPrint reports code 1123; set each time a
     * connection attempt starts and cleared by that retry.
     */
    private boolean istryagain;
    SideCameraCheckDialog autoRecognitionDialog;
    private static final int PHOTO_ZOOM = 11;
    private static final int TAKE_PHOTO = 12;
    private static final int PHOTO_RESULT = 13;
    public static final String IMAGE_UNSPECIFIED = "image/*";

    private ViewPager top_img_vp;
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private TopImagePagerAdapter top_image_adapter;
    private LayoutInflater mInflater;
    private boolean isPrintInit;
    /**
     * Runs in step with the group id list: starts as a copy of the ids, and an entry is set to 0
     * once a print finishes on that page; onDestroy saves the groups whose entry is 0.
     */
    private List<Integer> GroupPrintRecord = new ArrayList<Integer>();
    /**
     * Places the finger guide over the print frame on the canvas, shows it with a prompt and, when
     * automatic location is enabled, also shows the auto button and its tip.
     */
    private Handler handlerShouZhi = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Despite its name this is the horizontal centre of the frame: view x plus frame
            // offset (index 2) plus half the frame width (index 4).
            int top_right = (int) print_serface_sfv.getX() + print_serface_sfv.getViewWH()[2]
                + print_serface_sfv.getViewWH()[4] / 2;
            int top_bottom = (int) print_serface_sfv.getY() + print_serface_sfv.getViewWH()[3]
                + print_serface_sfv.getViewWH()[5];
            // Guide size keeps a 113:161 image ratio scaled to the frame: a frame 78 px wide gives
            // a guide 113 px wide and 161 px tall.
            int width = print_serface_sfv.getViewWH()[4] * 113 / 78;
            int height = width * 161 / 113;
            int x = top_right - width / 2;
            // Places the guide so the point 141/161 down its height sits on the frame's bottom
            // edge; with height 161 the top is 141 px above that edge.
            int y = top_bottom - height * 141 / 161;
            WidgetController.setRelativeLayoutViewWH(shouzhi_v, width, height);
            WidgetController.setLayout(shouzhi_v, x, y);
            // The lower filler view runs from the guide's bottom down to the canvas bottom, using
            // index 1 of getViewWH as the canvas height.
            WidgetController.setRelativeLayoutViewWH(shouzhi_botton_v, width,
                (print_serface_sfv.getViewWH()[1] + (int) print_serface_sfv.getY() - y - height));
            WidgetController.setLayout(shouzhi_botton_v, x, y + height);
            shouzhi_v.setVisibility(View.VISIBLE);
            shouzhi_botton_v.setVisibility(View.VISIBLE);
            show_toast(Language.Text("请放入手指", context));
            if (AppConfigure.IsOpenAutomaticLocation(context) == 1) {
                findViewById(R.id.auto_b).setVisibility(View.VISIBLE);
                auto_tips_ll.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Hides the finger guide, its lower filler and the auto tip; nearly every user action calls it
     * so the overlay disappears as soon as the user does something.
     */
    private void GONESHOUZHI() {
        shouzhi_v.setVisibility(View.GONE);
        shouzhi_botton_v.setVisibility(View.GONE);
        auto_tips_ll.setVisibility(View.GONE);
    }

    /**
     * Order matters here: initView builds topImageBean and the WiFi fragment before setTopImage
     * and setDefaultFragment use them, and initViewPager assigns top_img_vp before
     * DESIGNCritertion may hide it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = UserPrintActivity_new.this;
        setContentView(R.layout.activity_user_print_new);
        setUIMode(UIMode.IMMERSIVE);
        db = DBLIB.DB(this);
        initView();
        try {
            setTopImage();
        } catch (DbException e) {
            e.printStackTrace();
        }
        setDefaultFragment(fragment);
        initViewPager();
        DESIGNCritertion();
        // A stale cache.png left in the DCIM folder from an earlier album conversion is removed on
        // entry.
        String path = FileMassege.getFilesDir();
        path += Constants.V11NAIL + Constants.DCIM;
        if (FileMassege.fileIsExists(path + "/cache.png")) {
            FileMassege.delete(new File(path + "/cache.png"));
        }
        // The connection attempt is posted 50 ms later rather than run inline; the null-context
        // check skips it if the screen was destroyed in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context == null)
                    return;

                // The flag is cleared first and set back only if the current WiFi SSID passes the
                // check and PrintInit starts, so the switch shows off when no machine network is
                // connected.
                fragment.isOpen = false;
                if (SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {
                    istryagain = true;
                    print_serface_sfv.PrintInit();
                    setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
                    fragment.isOpen = true;
                }

                // Hands the resulting flag to the fragment's isOpen method in both outcomes.
                fragment.isOpen(fragment.isOpen);
            }
        }, 50);

        // Creates the HttpGet used by ZXingCount; it must exist before any QR dialog starts
        // polling.
        http();

    }

    /**
     * Tears the screen down: nulling context first stops later dialog and HTTP work, the loop
     * saves printed design groups, and the three timers are cancelled so their onFinish cannot
     * finish the screen or show dialogs afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        context=null;
        // For each position whose recorded value is 0 (a finished print from that design page), the
        // group id at the same position is saved.
        for(int i=0;i<GroupPrintRecord.size();i++) {
            if(GroupPrintRecord.get(i)==0) {
                try {
                    SelePhotoDate.GroupSaveRecord(UserPrintActivity_new.this,db,topImageBean.getGroup_id_s().get(i));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any type other than 1 only dismisses an open QR dialog and cancels the poll timer, which
        // is all that is wanted here.
        setZXingDialog("", -1, "");
        if (zXingCount != null)
            zXingCount.cancel();
        if (countDown != null)
            countDown.cancel();
        if (countT != null) {
            countT.cancel();
            countT = null;
        }
    }

    /**
     * Finds the views, builds topImageBean from the selections held in DrawingHomeActivity, loads
     * help for the first group, wires the canvas to this activity and builds the WiFi fragment
     * whose click toggles the machine connection.
     */
    private void initView() {
        mInflater = getLayoutInflater();
        top_image_ll = (LinearLayout) findViewById(R.id.top_image_ll);
        help_wv = (WebView) findViewById(R.id.help_wv);
        WebSettings settings = help_wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        help_wv.setVisibility(View.GONE);
        BMPtype = PICTURE_OFFICIAL;
        // The thumbnail ids and group ids both come from this bean; the group id list also seeds
        // GroupPrintRecord and the pager pages.
        topImageBean = new TopImageBean(
            DrawingHomeActivity.sele_bmp_id,
            DrawingHomeActivity.sele_Design_id);
        GroupPrintRecord.addAll(topImageBean.getGroup_id_s());
        if(topImageBean.getGroup_id_s().size()>0)
            localHtml(topImageBean.getGroup_id_s().get(0));
        print_num_tv = (TextView) findViewById(R.id.print_num_tv);

        print_serface_sfv = (SurfaceViewPrint) findViewById(R.id.print_serface_sfv);// 画布
        String HeaderUrl = HttpConstants.HeaderUrl;
        String soid = SPfactory.getString(Constants.soid,
            context);
        String more = SPfactory.getString(Constants.soid + "more", context);
        // The canvas gets the server header URL and the two stored soid values, then this activity
        // is registered for print, update and touch events.
        print_serface_sfv.initView(HeaderUrl, soid, more);
        print_serface_sfv.initData(this, null, null, this);
        print_serface_sfv.setPrintUpdataInterface(this);
        print_serface_sfv.setPrintTouchEventInterface(this);

        // Clicking the fragment's switch takes one of two paths depending on its isOpen flag: with
        // the flag set, a new connection starts only if the SSID check passes; otherwise the
        // camera is closed and the CloseCamera callback later clears the flag.
        fragment = new WIFIConnectionModuleFragment(new PrintWiFiInterface() {

            @Override
            public void OnClick() {
                GONESHOUZHI();

                // The flag is cleared and restored only when PrintInit actually starts; failing
                // the SSID check leaves it false and shows a toast asking to join the machine
                // WiFi.
                if (fragment.isOpen) {
                    fragment.isOpen = false;
                    if (SettingSsidKey.isOpenPrint(context,
                        WIFIConnectionModuleFragment.getWIFISSID(context))) {
                        istryagain = true;
                        print_serface_sfv.PrintInit();
                        setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
                        fragment.isOpen = true;
                    } else {
                        Toast.makeText(
                            context,
                            Language.Text("请连接机器WIFI以控制机器",
                                context), 0)
                            .show();
                    }
                    fragment.isOpen(fragment.isOpen);
                } else {
                    // With the flag clear, only the camera is closed; the flag is left unchanged
                    // here and CloseCamera code 1121 turns it off.
                    if (SettingSsidKey.isOpenPrint(context,
                        WIFIConnectionModuleFragment.getWIFISSID(context))) {
                        setOpenPrintDialog(Language.Text("关闭摄像头", context), 1);
                        print_serface_sfv.CloseCamera();
                    }
                    fragment.isOpen(fragment.isOpen);
                }
            }

            @Override
            public void WIFICOLSE(String msg) {

            }

            @Override
            public void OnNotLine() {

            }

        });
        seek_ll = (LinearLayout) findViewById(R.id.seek_ll);
        seek_lift_b = (Button) findViewById(R.id.seek_lift_b);
        seek_right_b = (Button) findViewById(R.id.seek_right_b);
        seekbar_sb = (SeekBar) findViewById(R.id.seekbar_sb);

        // The seek bar stays hidden until an edge is touched; progress starts at 50, the same as
        // seek_num, so the first change is measured from the centre.
        seek_ll.setVisibility(View.GONE);
        seekbar_sb.setProgress(50);
        seekbar_sb.setOnSeekBarChangeListener(seekListener);
        auto_tips_ll = (LinearLayout) findViewById(R.id.auto_tips_ll);// 自动识别指尖位置提示
        auto_tips_ll.setVisibility(View.GONE);

        // The auto-location button appears only when the app configuration value is exactly 1.
        if (AppConfigure.IsOpenAutomaticLocation(context) == 1) {
            findViewById(R.id.auto_b).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.auto_b).setVisibility(View.GONE);
        }
        print_tips_tv = (TextView) findViewById(R.id.print_tips_tv);
        print_tips_tv.setVisibility(View.GONE);
        shouzhi_v = findViewById(R.id.shouzhi_v);
        shouzhi_v.setVisibility(View.GONE);
        shouzhi_botton_v = findViewById(R.id.shouzhi_botton_v);
        shouzhi_botton_v.setVisibility(View.GONE);
    }

    /**
     * Puts the WiFi fragment into frame_fl, replacing whatever fragment was there; commit
     * schedules the change rather than running it at once.
     */
    private void setDefaultFragment(Fragment defaultFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.frame_fl, defaultFragment);
        fragmentTransaction.commit();
    }

    /**
     * Builds one thumbnail per top id: ids with no gallery row are skipped, each image loads on
     * the thread-pool executor at 50dp, and its view id is set to the gallery id so the click
     * handler can find the design again. SearchGroup_pic clears the row and calls this again with
     * the longer list.
     */
    private void setTopImage() throws DbException {
        List<Integer> ids = topImageBean.getTop_ids();
        for (int i = 0; i < ids.size(); i++) {
            Integer imgId = ids.get(i);
            gallery setGallery = SelePhotoDate.getGallery(UserPrintActivity_new.this, db, imgId);
            if (setGallery == null)
                continue;
            ImageView item_top_image = (ImageView) Skin.CL(
                UserPrintActivity_new.this.context, R.layout.item_top_image);
            int imgSize = (int) getResources().getDimension(R.dimen.dimens_50dp);
            ImageAsyncTask myAsyncTask_pic = new ImageAsyncTask(this,
                item_top_image, imgSize);
            myAsyncTask_pic.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                FileMassege.getFilesDir() + Constants.V11NAIL + setGallery.getUrl());
            item_top_image.setId(imgId);
            top_image_ll.addView(item_top_image);
            TopImageClick(item_top_image);
        }
    }

    public void SearchGallery(String nameid) {

        if (!nameid.equals("")) {
            try {
                // The match is a LIKE on the name containing the code, limited to type 1 or lower,
                // and only the first row is used, so code "12" would also pick a file named
                // "A12.zip".
                gallery setGallery = db.findFirst(Selector.from(gallery.class).where("name", "like", "%" + nameid + "%").and("type", "<=", 1));
                if (setGallery == null) {
                    Toast t=Toast.makeText(UserPrintActivity_new.this,
                        Language.Text("搜索图片不存在",
                            context), Toast.LENGTH_SHORT);
                    t.show();
                } else {
                    printUrl = FileMassege.getFilesDir() + Constants.V11NAIL + setGallery.getUrl();
                    // The label shows the name without its .zip ending after the localized prefix;
                    // mirroring is reset so a new design starts unmirrored.
                    String nails = Language.Text("TABH", context) + ":" + setGallery.getName().replace(".zip", "");
                    print_num_tv.setText(nails);
                    mirroring_type = 0;//重置镜像
                    BMPtype = PICTURE_OFFICIAL;
                    print_serface_sfv.setBMPPath(printUrl, BMPtype);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-zero DESIGN preference means design-page mode, which hides the thumbnail strip and
     * keeps the pager and help button; zero means thumbnail mode, which hides the help button and
     * the pager. It must run after initViewPager, which assigns top_img_vp.
     */
    public void DESIGNCritertion() {
        if (SPfactory.getInt(Constants.DESIGN, UserPrintActivity_new.this) != 0) {
            HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.top_image_hsv);
            hsv.setVisibility(View.GONE);
        } else {
            Button help_b = (Button) findViewById(R.id.help_b);
            help_b.setVisibility(View.GONE);
            top_img_vp.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the design-page pager: each page change records the index and, in design mode,
     * reloads that group's help page; one TopImagesFrament is added per group id in list order, so
     * page i matches group id i and GroupPrintRecord entry i.
     */
    private void initViewPager() {
        top_img_vp = (ViewPager) findViewById(R.id.top_img_vp);
        top_image_adapter = new TopImagePagerAdapter(getSupportFragmentManager(), mFragmentList);
        top_img_vp.setAdapter(top_image_adapter);
        top_img_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int location) {
                PageCurrentCode = location;
                if (SPfactory.getInt(Constants.DESIGN, UserPrintActivity_new.this) != 0) {
                    if(topImageBean!=null) {
                        List<Integer> group_id_s = topImageBean.getGroup_id_s();
                        localHtml(group_id_s.get(location));
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is set before any page exists, so PageCurrentCode is set by hand; the listener
        // would not report this first selection.
        top_img_vp.setCurrentItem(0);
        PageCurrentCode=0;
        List<Integer> group_id_s = topImageBean.getGroup_id_s();
        for (int i = 0; i < group_id_s.size(); i++) {
            addTopImageViewpager(group_id_s.get(i));
        }
    }


    /**
     * Creates the page fragment for a group; tapping a finger on it looks up the galleries for the
     * current page's group and that finger index, selects a single match directly, lists several
     * in PrintToNails and toasts when none exist.
     */
    public void addTopImageViewpager(final int group_id) {
        TopImagesFrament frament_gp = new TopImagesFrament(group_id, new TopImageInterface() {

            @Override
            public void OnClick(int fingerIndex) {
                try {
                    // The group comes from PageCurrentCode at tap time rather than from the
                    // captured group_id, so the lookup follows the page being shown.
                    List<gallery> getGallerys = SelePhotoDate.GroupIDAndFingerGetID(UserPrintActivity_new.this, db,
                        topImageBean.getGroup_id_s().get(PageCurrentCode), fingerIndex);
                    if (getGallerys != null && getGallerys.size() > 0) {
                        if (getGallerys.size() == 1) {
                            int id = getGallerys.get(0).getId();
                            TopImageSele(id);
                        } else {
                            // names and ids are filled in the same order, so the row index picked
                            // in the dialog is the index into ids.
                            List<String> names = new ArrayList<String>();
                            final List<Integer> ids = new ArrayList<Integer>();
                            for (int j = 0; j < getGallerys.size(); j++) {
                                names.add(getGallerys.get(j).getUrl());
                                ids.add(getGallerys.get(j).getId());
                            }
                            dialog = PrintDialog.PrintToNails(
                                UserPrintActivity_new.this,
                                names, new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(
                                        AdapterView<?> arg0,
                                        View view, int arg2,
                                        long arg3) {
                                        TopImageSele(ids.get(arg2));
                                        dialog.dismiss();
                                    }
                                });
                        }
                    } else {
                        Toast.makeText(
                            UserPrintActivity_new.this,
                            Language.Text("图片不存在",
                                context), 0)
                            .show();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        });
        mFragmentList.add(frament_gp);
        // The adapter holds this same list, so adding to it and notifying is enough; its
        // getItemPosition makes the pager rebuild every page.
        top_image_adapter.notifyDataSetChanged();

    }

    /**
     * Design-mode search: finds a group by exact name_en, then appends it as a new page unless it
     * is already present or the page limit is reached; not-found, duplicate and full cases each
     * show a message.
     */
    public void SearchGroup(String code) {
        if (!code.equals("")) {
            try {
                group setgroup = db.findFirst(Selector.from(group.class).where("name_en", "=", code));
                if (setgroup == null) {
                    Toast t=Toast.makeText(UserPrintActivity_new.this,
                        Language.Text("搜索图片不存在",
                            context), Toast.LENGTH_SHORT);
                    t.show();
                } else {
                    List<Integer> group_id_s = topImageBean.getGroup_id_s();
                    // The check runs before adding, so lists of 0 to 4 ids accept one more,
                    // allowing at most 5 pages.
                    if (group_id_s.size() <= 4) {
                        // The id is appended to the group list, to GroupPrintRecord and as a pager
                        // page together so the three stay at matching indices; the pager then
                        // jumps to the new last page.
                        int indexOf = group_id_s.indexOf(setgroup.getId());
                        if (indexOf == -1) {
                            group_id_s.add(setgroup.getId());
                            GroupPrintRecord.add(setgroup.getId());
                            addTopImageViewpager(setgroup.getId());
                            top_img_vp.setCurrentItem(group_id_s.size() - 1);
                        } else {
                            Toast.makeText(UserPrintActivity_new.this, Language.Text("已存在", context), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        HttpGet.HttpError(UserPrintActivity_new.this, Language.Text("YDTPSLSX", context));
                    }

                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thumbnail-mode group search: finds the group by exact name_en, collects the gallery ids of
     * its resources that are not already in the top list, and rebuilds the whole thumbnail row.
     */
    private void SearchGroup_pic(String code) {

        if (!code.equals("")) {
            try {
                group setgroup = db.findFirst(Selector.from(group.class).where("name_en", "=", code));
                if (setgroup == null) {
                    Toast t=Toast.makeText(UserPrintActivity_new.this,
                        Language.Text("搜索图片不存在",
                            context), Toast.LENGTH_SHORT);
                    t.show();
                } else {

                    List<Integer> tops = topImageBean.getTop_ids();
                    // Any list of 25 or fewer ids accepts the group's files; a longer list shows
                    // the limit message instead.
                    if (tops.size() <= 25) {
                        List<resource> resource_s = db.findAll(Selector.from(resource.class).where("group_id", "=", setgroup.getId()));
                        for (int i = 0; i < resource_s.size(); i++) {
                            gallery gallay = db.findFirst(Selector.from(gallery.class).where("id", "=", resource_s.get(i).getFile_id()));
                            if (gallay != null) {
                                int indexOf = tops.indexOf(gallay.getId());
                                if (indexOf == -1) {
                                    tops.add(gallay.getId());
                                }
                            }
                        }
                        // The row is cleared before setTopImage so existing thumbnails are not
                        // added a second time.
                        top_image_ll.removeAllViews();
                        topImageBean.setTop_ids(tops);
                        setTopImage();
                    } else {
                        HttpGet.HttpError(UserPrintActivity_new.this, Language.Text("YDTPSLSX", context));
                    }

                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles several request codes in separate checks: 2/2 reopens the QR dialog, 0/1 runs a
     * search, 1/1 takes a photo path, 100 with RESULT_OK takes an album pick, and PHOTO_RESULT
     * with RESULT_OK takes the zoomed image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 2) {
            setZXingDialog(Language.Text("扫码支付后，开始美甲", context), 1, print_serface_sfv.getPrinterSn());
        }
        // For a search result, design mode searches groups; otherwise the "type" extra chooses
        // between a group of pictures (SEARCHNUM_S) and a single gallery name.
        if (requestCode == 0 && resultCode == 1) {
            String code = data.getStringExtra(Constants.SEARCHNUM);
            if (SPfactory.getInt(Constants.DESIGN, UserPrintActivity_new.this) != 0) {
                SearchGroup(code);
            } else {
                if (data.getStringExtra("type").equals(Constants.SEARCHNUM_S)) {
                    SearchGroup_pic(code);
                } else {
                    SearchGallery(code);
                }
            }
        } else if (requestCode == 1 && resultCode == 1) {
            // A returned photo path is used as-is with PICTURE_PHOTO; the number label is cleared
            // because the image has no design name.
            printUrl = data.getStringExtra("path");
            print_num_tv.setText("");
            mirroring_type = 0;//重置镜像
            BMPtype = PICTURE_PHOTO;
            print_serface_sfv.setBMPPath(printUrl, BMPtype);
        }
        if(requestCode==100&&resultCode== Activity.RESULT_OK){
            List<String> photos= Album.parseResult(data);
            if(photos.size()>0){
                String url = photos.get(0);
                // A path under the files dir's TjCutChart/cut_ prefix is converted directly, any
                // other picked image first goes to AlbumZoomActivity, whose answer comes back as
                // PHOTO_RESULT.
                if(url.indexOf(FileMassege.getFilesDir() + "/TjCutChart/cut_")!=-1){
                    PHOTO_RESULT_1(url);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(UserPrintActivity_new.this, AlbumZoomActivity.class);
                    intent.putExtra("uri", url);
                    startActivityForResult(intent, PHOTO_RESULT);
                }
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_RESULT:
                    String uri = data.getStringExtra("uri");
                    PHOTO_RESULT_1(uri);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns an image URI into the printable cache file: the bitmap is loaded, scaled by zoomBitmap
     * to 320 by 480, written through TJV11.CT to cache.zip in the DCIM folder, and used as the
     * design only when CT returns 0. A null URI does nothing.
     */
    private void PHOTO_RESULT_1(String uri) {
        if (uri != null) {
            String path = FileMassege.getFilesDir();
            path += Constants.V11NAIL + Constants.DCIM;
            Bitmap bmpz = ImageUtil.loadResBitmap(context, uri);
            bmpz = ImageUtil.zoomBitmap(bmpz, 320, 480);
            ImageUtil.makeRootDirectory(path);
            int GETBMPFILE = TJV11.CT(path + "/cache.zip", bmpz, TJV11.CV());

            // Any cache.png in the folder is deleted whatever CT returned.
            if (FileMassege.fileIsExists(path + "/cache.png")) {
                FileMassege.delete(new File(path + "/cache.png"));
            }
            if (GETBMPFILE == 0) {
                printUrl = path + "/cache.zip";
                print_num_tv.setText("");
                mirroring_type = 0;//重置镜像
                BMPtype = PICTURE_DIT;
                print_serface_sfv.setBMPPath(printUrl, BMPtype);
            }
        }
    }

    /**
     * Each thumbnail's click reads its view id, which setTopImage set to the gallery id, selects
     * that design and restores full pattern opacity so the next onDisplay dims it.
     */
    public void TopImageClick(final ImageView item_top_image_iv) {
        item_top_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                TopImageSele(id);
                isTransparent = true;
                print_serface_sfv.Transparent(255);
            }
        });
    }

    /**
     * Loads the gallery row for an id, builds the design path under the files dir, hides the
     * guide, shows the name without .zip, resets mirroring and loads the design with
     * PICTURE_OFFICIAL; only a DbException is caught here.
     */
    public void TopImageSele(int id) {
        try {
            gallery setgallery = SelePhotoDate.getGallery(
                UserPrintActivity_new.this,
                db, id);

            printUrl = FileMassege.getFilesDir() + Constants.V11NAIL + setgallery.getUrl();

            GONESHOUZHI();
            String nails = Language.Text("TABH", context) + ":" + setgallery.getName().replace(".zip", "");
            print_num_tv.setText(nails);
            String printUrlPrompt = "数据库文件路径存在：" + printUrl + "\n";
            mirroring_type = 0;//重置镜像
            BMPtype = PICTURE_OFFICIAL;
            print_serface_sfv.setBMPPath(printUrl, BMPtype);

        } catch (DbException e) {
            e.printStackTrace();
            String string = "点击出现异常\nid:" + id + "\n" + e.getMessage() + "\n" + e.getStackTrace();
        }
    }

    /**
     * The help page can only be opened in design mode; in thumbnail mode the button hides it.
     */
    public void onHelp(View view) {
        if (SPfactory.getInt(Constants.DESIGN, UserPrintActivity_new.this) == 0) {
            help_wv.setVisibility(View.GONE);
        } else {
            help_wv.setVisibility(View.VISIBLE);
        }
        GONESHOUZHI();
    }

    /**
     * Request code 100 is the one onActivityResult checks for album picks.
     */
    public void onMore(View view) {
        Album.startAlbum(this, 100, 1, ContextCompat.getColor(this, R.color.red_dark), ContextCompat.getColor(this, R.color.red_dark));
        GONESHOUZHI();
    }

    public void onSearch(View view) {
        GONESHOUZHI();
    }

    /**
     * True while the pattern is drawn at alpha 255, false while dimmed to 60; TopImageClick and a
     * finished print also set it.
     */
    boolean isTransparent=true;

    public void onDisplay(View view) {// 切换画布图案的透明度
        // Each press swaps between alpha 60 and 255, so two presses return to the starting look.
        if (isTransparent) {
            print_serface_sfv.Transparent(60);
            isTransparent = false;
        } else {
            print_serface_sfv.Transparent(255);
            isTransparent = true;
        }
        GONESHOUZHI();
    }

    public void onMirroring(View view) {
        print_serface_sfv.set_mirroring_type();
        GONESHOUZHI();
    }

    /**
     * Reloads the current design with its path and type, resets the frame, and drops any automatic
     * finger result so the next print uses the reset frame.
     */
    public void onrReduction(View view) {
        print_serface_sfv.setBMPPath(printUrl, BMPtype);
        print_serface_sfv.setPrint_init();
        GONESHOUZHI();
        isnail_or_not = false;
        print_serface_sfv.CancelDistinguishNail();
    }

    /**
     * Printing needs the machine flag set and an existing design file; the confirm dialog's done
     * button opens the side-camera check, which either prints and shows the scanning overlay or
     * asks the user to move the finger and reopens the camera.
     */
    public void onPrint(View view) {
        GONESHOUZHI();
        if(!fragment.isOpen){
            show_toast(Language.Text("机器尚未打开，请打开机器后再进行操作",context));
            return;
        }
        if (FileMassege.fileIsExists(printUrl)) {
            openPrintDialog = DrawingHomeActivity.isSeleDialog(context, Language.Text("确定开始彩绘吗", context) + "?", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The check dialog gets the canvas and decides between GotoPrint and
                    // CancelAutpRecognition; isnail_or_not tells PrintStart_CMY whether a
                    // recognised finger frame is used.
                    if (v.getId() == R.id.done_b) {
                        autoRecognitionDialog=new SideCameraCheckDialog(context, R.style.tipsDialog_style_transparent, print_serface_sfv, new AutoRecognitionInterface() {

                            @Override
                            public void GotoPrint() {
                                if (autoRecognitionDialog != null)
                                    autoRecognitionDialog.dismiss();
                                PrinttingCMY(isnail_or_not, 1, BMPtype);
                                setOpenPrintDialog("", 3);
                            }

                            @Override
                            public void CancelAutpRecognition() {
                                if (autoRecognitionDialog != null)
                                    autoRecognitionDialog.dismiss();
                                show_toast(Language.Text("由于手指放的位置过高或过低，请重新调整后再继续打印", context));
                                print_serface_sfv.OpenCamera(false, true);
                                setOpenPrintDialog(Language.Text("正在打开摄像头", context), 1);
                            }
                        });
                    }
                    // Here openPrintDialog holds the confirm dialog, so type -1 just dismisses it.
                    if (v.getId() == R.id.cancel_b) {
                        setOpenPrintDialog("", -1);
                    }
                }
            });
        } else {
            show_toast(Language.Text("您还没有选择图案，请选择图案再进行打印", context));

        }
    }

    /**
     * True only after the top camera recognised a finger of acceptable size; touch, reset, a
     * finished print and each recognition failure set it back to false.
     */
    private boolean isnail_or_not = false;

    //自动识别指尖位置打印
    public void onAuto(View view) {
        GONESHOUZHI();
        onAutomatic();
    }

    /**
     * Without the machine flag shows an error; otherwise registers a recognition listener and asks
     * the canvas for a top-camera pass, whose result either sets the print frame from the finger
     * or cancels recognition with a toast.
     */
    public void onAutomatic() {//自动
        if (!fragment.isOpen) {
            setOpenPrintDialog(Language.Text("机器尚未打开", context), 2);
        } else {
            print_serface_sfv.setRecognitionInterface(new RecognitionInterface() {

                @Override
                public void TopCamera(int type, String mag, Bitmap optimum_bmp, int fingers_cx, int fingers_cy) {
                    // On code 1158 the bitmap is converted into print-area units by a scale that
                    // depends on printer type: type 1 uses 127 by 195, other types 85 by 127, each
                    // divided by the printer's width and height.
                    if (type == 1158) {
                        int printer_width = PrintMethodV11.get_printer_parameter_width();
                        int printer_height = PrintMethodV11.get_printer_parameter_height();
                        float scale_w, scale_h;
                        if (print_serface_sfv.get_printer_type() == 1) {
                            scale_w = 127.0f / printer_width;
                            scale_h = 195.0f / printer_height;
                        } else {
                            scale_w = 85.0f / printer_width;
                            scale_h = 127.0f / printer_height;
                        }
                        // Example with type 1, printer width 254 and height 390: scales are 0.5
                        // and 0.5, so a 200 by 300 bitmap gives W 100 and H 150.
                        int bitmap_w = optimum_bmp.getWidth(), bitmap_h = optimum_bmp.getHeight();
                        // 识别出的手指尺寸（换算到打印区域）
                        int W = (int) (bitmap_w * scale_w), H = (int) (bitmap_h * scale_h);
                        // Accepted sizes are W 50 to 240 and H 80 to 400; the example's 100 by 150
                        // passes, while a W of 40 or an H of 420 is rejected and recognition is
                        // cancelled.
                        if (W < 50 || H < 80) {
                            Toast.makeText(context,
                                Language.Text("识别手指过小",
                                    context), Toast.LENGTH_LONG).show();
                            isnail_or_not = false;
                            print_serface_sfv.CancelDistinguishNail();
                        } else if (W > 240 || H > 400) {
                            Toast.makeText(context,
                                Language.Text("识别手指过大",
                                    context), Toast.LENGTH_LONG).show();
                            isnail_or_not = false;
                            print_serface_sfv.CancelDistinguishNail();
                        } else {
                            // The frame is set from the raw bitmap size and finger centre, not
                            // from the scaled W and H.
                            print_serface_sfv.setPrint_whxy(bitmap_w, bitmap_h, fingers_cx, fingers_cy);
                            isnail_or_not = true;
                        }
                    } else if (type == 1159) {
                        // On code 1159 the fingers_cx value is shown as the code in the message.
                        Toast.makeText(context,
                            Language.Text("识别手指位置错误",
                                context) + "\ncode=" + fingers_cx, Toast.LENGTH_LONG).show();
                        isnail_or_not = false;
                        print_serface_sfv.CancelDistinguishNail();
                    }
                }

                @Override
                public void SideCamera(int type, String mag, int finger_number, int fingers_cxy) {

                }

                @Override
                public void AutoRecognition(int type, String mag) {

                }

            });
            // The result comes back through the listener registered just above, so the listener
            // must be set before this call.
            print_serface_sfv.process_top_cam();
        }
        GONESHOUZHI();
    }

    /**
     * Reads printer type and ink selection from the canvas, looks up the design's name, fetches
     * CMY print settings for that combination and starts printing; without settings it falls back
     * to cyan 230, magenta 112, yellow 200 and depth 9.
     */
    public void PrinttingCMY(boolean whichWay, int whichWay_1, int type) {
        int scan_nosedata = print_serface_sfv.get_printer_type();
        int export_nosedata = print_serface_sfv.get_ink_sele_data();
        String name = "";
        try {
            // The name is found by stripping the files dir and V11NAIL prefix from printUrl and
            // matching the url column; when no row matches or the lookup fails the name stays
            // empty.
            name = ((gallery) db.findFirst(Selector.from(gallery.class).where("url", "=", printUrl.replace(FileMassege.getFilesDir() + Constants.V11NAIL, "")))).getName().replace(".zip", "");
        } catch (Exception e) {
        }
        configure configData = configure.getPrintConfigureData(context, scan_nosedata, export_nosedata, name);
        if (configData != null)
            print_serface_sfv.PrintStart_CMY(printUrl, type,
                configData.getCyan(),
                configData.getMagenta(),
                configData.getYellow(),
                configData.getColor_depth(),
                whichWay, whichWay_1
            );
        else
            print_serface_sfv.PrintStart_CMY(printUrl, type, 230, 112, 200, 9, whichWay, whichWay_1);

    }

    private void localHtml(final int group_id) {
        try {
            help_wv.getSettings().setJavaScriptEnabled(true);
            // Help is the group's resource row with type "9"; a group without one shows the
            // bundled nohelp.html page.
            resource findFirst = db.findFirst(Selector.from(resource.class).where("group_id", "=", group_id).and("type",  "=","9"));
            if (findFirst != null) {
                String lage = SPfactory.getString("LANGUAGE", context);
                // An empty LANGUAGE preference falls back to "cn" for the lang query.
                if (lage.equals("")) lage = "cn";
                String url = FileMassege.getFilesDir() + Constants.V11NAIL + findFirst.getUrl()+"?lang="+lage;
                help_wv.loadUrl("file://" + url);
            } else {
                help_wv.loadUrl("file:///android_asset/nohelp.html");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * In design mode the back button first closes an open help page and only finishes the screen
     * when help is hidden; in thumbnail mode it finishes at once.
     */
    public void onBack(View view) {
        if (SPfactory.getInt(Constants.DESIGN, UserPrintActivity_new.this) != 0) {
            if (help_wv.isShown()) {
                help_wv.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a key hold is acted on; it follows the same rules as
        // onBack.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (SPfactory.getInt(Constants.DESIGN, UserPrintActivity_new.this) != 0) {
                if (help_wv.isShown()) {
                    help_wv.setVisibility(View.GONE);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        // Returns false for every key, reporting it as not consumed.
        return false;

    }

    /**
     * Dispatches machine initialisation results by code; most failure codes show an error and turn
     * the switch off, while 1132, 1112, 1141 and 1130 move on to update, authorisation, QR payment
     * or camera steps.
     */
    @Override
    public void InitPrint(int type, String mag) {

        if (type == -2 || type == -3) {
            setOpenPrintDialog(Language.Text("读取机器序列号出错：", context) + type, 2);
        }
        // With code 1132, a pending update for this serial turns the switch off and shows the
        // update dialog; otherwise authorisation is checked.
        if (type == 1132) {
            if (PrintUpdate.IS_CHECK_UPDATE(print_serface_sfv.getPrinterSn(), context, print_serface_sfv.getPrinterUpdate())) {
                fragment.isOpen = false;
                fragment.isOpen(fragment.isOpen);
                setOpenPrintDialog("", 4);
            } else
                print_serface_sfv.CheckIsAuthorize();
        }
        if (type == 1112) {
            print_serface_sfv.CheckIsAuthorize();
        }
        if (type == 1141) {
            setZXingDialog(Language.Text("扫码支付后，开始美甲", context), 1, print_serface_sfv.getPrinterSn());
        }
        // With the print guide enabled, the switch is turned off and the put-in-fingers dialog is
        // shown with this activity as its click listener; otherwise the camera opens with a
        // loading dialog.
        if (type == 1130) {
            if (AppConfigure.IsOpenPrintGuide(context) == 1) {
                fragment.isOpen = false;
                fragment.isOpen(fragment.isOpen);
                setOpenPrintDialog("", -1);
                openPrintDialog = PrintDialog.PutInFingers(context, UserPrintActivity_new.this);
            } else {
                print_serface_sfv.OpenCamera(false);
                setOpenPrintDialog(Language.Text("正在打开摄像头", context), 1);
                print_tips_tv.setVisibility(View.GONE);

            }
        }
        if (type == 1129) {
            setOpenPrintDialog(Language.Text("读取墨盒状态失败", context) + ":" + mag, 2);
        }
        // The first 1123 after a connection attempt retries PrintInit once because istryagain is
        // set; a second one shows the calibration error and turns the switch off.
        if (type == 1123) {//第一次打开尝试重新校准
            if (istryagain) {
                istryagain = false;
                print_serface_sfv.PrintInit();


            } else {
                setOpenPrintDialog(Language.Text("获取校准数据失败", context), 2);
                fragment.isOpen = false;
                fragment.isOpen(fragment.isOpen);
            }
        }
        if (type == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        if (type == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        if (type == 1154) {
            setOpenPrintDialog(Language.Text("机器尚未完全启动或无效机器", context) + " -90002", 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
    }

    /**
     * Handles camera-open results: success closes the loading dialog and may place the finger
     * guide, while failure codes show errors and 1114 and 1163 also turn the switch off.
     */
    @Override
    public void OpenCamera(int type, String mag) {
        if (type == 1114) {
            setOpenPrintDialog(Language.Text("打开摄像头失败", context), 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        if (type == 1115) {
            setOpenPrintDialog("", -1);

            // The frame is reset and the guide posted only when the frame width or height is still
            // 0; the handler then lays the guide out from the frame values.
            if (print_serface_sfv.getViewWH()[4] == 0 || print_serface_sfv.getViewWH()[5] == 0) {
                print_serface_sfv.setPrint_init();
                handlerShouZhi.sendEmptyMessage(1);
            }
        }
        if (type == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
        }
        if (type == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
        }
        if (type == 1155) {
            setOpenPrintDialog(Language.Text("摄像头数据异常请重新打开", context), 2);
        }
        // The message embeds an image: the value from Skin.C is written as the img src, and the
        // ImageGetter parses it back into an int drawable id and draws it at half its intrinsic
        // size.
        if (type == 1163) {
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int paseIn = Integer.parseInt(source);
                    Drawable drawable = getResources().getDrawable(paseIn);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2,
                        drawable.getIntrinsicHeight() / 2);
                    return drawable;
                }
            };
            Spanned fromHtml = Html
                    .fromHtml(
                        Language.Text(
                            "摄像头连接中断，请检查是否有其他人在使用该美甲机，然后重新点击连接开关",
                            context)
                            + "“"
                            + "<img src=\""
                            + Skin.C(
                            context,
                            R.mipmap.btn_qijiwifi_weilianjie)
                            + "\"" + ">" + "”"
                            + "打开摄像头", imageGetter, null);
            // Any open dialog is closed first because HttpError shows its own message.
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            HttpGet.HttpError(context, fromHtml);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
    }

    /**
     * Handles camera-close results: 1121 closes the dialog and turns the switch off, and 1143 and
     * 1152 show errors and turn it off as well.
     */
    @Override
    public void CloseCamera(int type, String mag) {
        if (type == 1120) {
            setOpenPrintDialog(Language.Text("关闭摄像头失败", context), 2);
        }
        if (type == 1121) {
            setOpenPrintDialog("", -1);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        if (type == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        if (type == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
    }

    /**
     * Handles print progress and results by code; error codes show messages and often turn the
     * switch off, ERR_PRINT_DONE records the print and decides whether another print is allowed,
     * and 2002 shows the scanning overlay.
     */
    @Override
    public void Printting(int type, String mag, int printStart) {
        if (type == 1120) {
            setOpenPrintDialog(Language.Text("关闭摄像头失败", context), 2);
        }
        if (type == 1129) {
            setOpenPrintDialog(Language.Text("读取墨盒状态失败", context) + ":" + mag, 2);
        }
        if (type == 1141) {
            setOpenPrintDialog(Language.Text("无权使用该机器", context), 2);
        }
        // With code 1140 the paid timer is cancelled, the camera closed and the QR dialog opened
        // so the user can pay for more prints.
        if (type == 1140) {
            setOpenPrintDialog(Language.Text("没有打印权限", context) + ":" + printStart, 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
            if (countDown != null)
                countDown.cancel();
            print_serface_sfv.CloseCamera();
            setZXingDialog(Language.Text("扫码支付后，开始美甲", context), 1, print_serface_sfv.getPrinterSn());
        }
        // After a finished print the finger result is cleared and the pattern dimmed to 60, the
        // print is saved, and in design mode the current page's GroupPrintRecord entry is set to 0
        // so onDestroy saves that group.
        if (type == ErrorConst.ERR_PRINT_DONE) {
            isnail_or_not = false;
            print_serface_sfv.CancelDistinguishNail();
            isTransparent = false;
            print_serface_sfv.Transparent(60);
            try {
                SelePhotoDate.SAVEPrint(printUrl, context);
                if (SPfactory.getInt(Constants.DESIGN, context) != 0 && PageCurrentCode < GroupPrintRecord.size()) {
                    GroupPrintRecord.set(PageCurrentCode, 0);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // No CountDown means no paid limit; otherwise isCount decrements and says whether
            // prints remain. With a count of 3, the first two prints return true and the third
            // returns false, which closes the camera and shows the QR dialog.
            if (countDown == null || countDown.isCount()) {
                if (AppConfigure.IsOpenPrintGuide(context) == 1) {
                    setOpenPrintDialog("", -1);
                    openPrintDialog = PrintDialog.PutOntFingers(context, UserPrintActivity_new.this);
                } else {
                    print_serface_sfv.OpenCamera(false);
                    setOpenPrintDialog(Language.Text("正在打开摄像头", context), 1);
                }

            } else {
                countDown.cancel();
                print_serface_sfv.CloseCamera();
                setZXingDialog(Language.Text("扫码支付后，开始美甲", context), 1, print_serface_sfv.getPrinterSn());

            }
        }

        if (type == 1117) {
            print_serface_sfv.OpenCamera(false);
            // The error code is the text after the first colon in mag, so mag must contain a
            // colon.
            setOpenPrintDialog(Language.Text("打印失败=> 错误码:", context) + mag.split(":")[1], 2);
        }
        if (type == 1152) {
            setOpenPrintDialog(mag + ":" + printStart, 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        if (type == 3013) {
            setOpenPrintDialog(Language.Text("打印过程中出现网络错误，请点击打印按钮进行打印.", context) + "\n" + mag, 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        if (type == 3014) {
            setOpenPrintDialog(Language.Text("申请授权打印过程中出现网络错误，请点击打印按钮进行打印.", context) + "\n" + mag, 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        // The scanning overlay is created only when no dialog is held or no scan view has been
        // made yet.
        if (type == 2002) {
            if (openPrintDialog == null || saomiaoxian_v == null)
                setOpenPrintDialog("", 3);
        }
        if (type == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
        }
    }

    /**
     * Handles update results: 1133 and 1134 show messages, and 113 and 114 replace a running
     * update timer with a 150 s one whose final tip says whether the machine restarts itself or
     * must be restarted by hand.
     */
    @Override
    public void Updata(int type, String mag) {
        if (type == 1133) {
            setOpenPrintDialog(Language.Text("升级出错或连接超时", context), 2);
        }
        if (type == 1134) {
            setOpenPrintDialog(Language.Text("机器不需要升级", context), 2);
        }
        if (type == 113) {
            if (countT != null) {
                countT.cancel();
                // A new timer is made only when one already exists, so these codes have effect
                // only after the update button started countT.
                countT = new MyCount(150 * 1000, 1 * 1000);
                countT.setTips(Language.Text("机器升级完毕将自动重启！", context));
                countT.start();
            }
        }
        if (type == 114) {
            if (countT != null) {
                countT.cancel();
                countT = new MyCount(150 * 1000, 1 * 1000);
                countT.setTips(Language.Text("机器升级完毕请手动重启！", context));
                countT.start();

            }
        }
    }

    private ImageView saomiaoxian_v;

    /**
     * Shows one kind of dialog by type after dismissing the current one: 1 a non-cancelable
     * loading dialog with tips, 2 an error message through HttpError, 3 the scanning overlay, 4
     * the update dialog. Any other type, such as -1, only dismisses; after onDestroy nothing new
     * is shown; exceptions are swallowed.
     */
    private void setOpenPrintDialog(final String tips, final int type) {
        try {
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            if (context == null)
                return;

            if (type == 1) {
                openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_http_loding, Gravity.CENTER, 0);
                openPrintDialog.setCancelable(false);
                // 设置出现对话框
                openPrintDialog.show();
                TextView tv = (TextView) openPrintDialog
                    .findViewById(R.id.tips_tv);
                tv.setText(tips);
            }
            // HttpError shows the message itself, so openPrintDialog stays null after this type.
            if (type == 2) {
                HttpGet.HttpError(context, tips);
            }
            if (type == 3) {
                // Hides the pattern while the scan overlay runs; the animation listener below
                // fades it back in.
                print_serface_sfv.Transparent(0);
                openPrintDialog = TipsDialog.creatTipsDialogtransparent(context, R.layout.item_printing_new, Gravity.FILL, 0);
                openPrintDialog.setCancelable(false);
                // 设置出现对话框
                openPrintDialog.show();
                saomiaoxian_v = (ImageView) openPrintDialog.findViewById(R.id.saomiaoxian_v);
                // The scan line is centred on the print frame, 120% of its width and equal to its
                // height, then moved down by 100dp; with a 200 by 300 frame it is 240 by 300.
                int tvH=(int) context.getResources().getDimension(R.dimen.dimens_100dp);
                int seek_viwe_x = (int) print_serface_sfv.getX() + print_serface_sfv.getViewWH()[2]+print_serface_sfv.getViewWH()[4] / 2;
                int seek_viwe_y = (int) print_serface_sfv.getY() + print_serface_sfv.getViewWH()[3]+print_serface_sfv.getViewWH()[5] / 2;
                int width = print_serface_sfv.getViewWH()[4] * 120 / 100;
                int height = print_serface_sfv.getViewWH()[5] * 100 / 100;
                int x = seek_viwe_x - width / 2;
                int y = (int) (seek_viwe_y - height / 2 +context.getResources().getDimension(R.dimen.dimens_100dp));
                WidgetController.setRelativeLayoutViewWH(saomiaoxian_v, width, height);
                WidgetController.setLayout(saomiaoxian_v, x, y);
                // The tip text sits tvH to the left of the line's centre and tvH plus tvH/20 above
                // its top.
                WidgetController.setLayout((TextView) openPrintDialog.findViewById(R.id.saomiaoxian_tips_tv), x + width/2-tvH, y - tvH-tvH/20);
                // The animation lasts 2000 ms and repeats Integer.MAX_VALUE times, so it runs
                // until the dialog goes away.
                Animation getTranslateAnimation2 = AnimationFactory.getTranslateAnimation2(0f, 0f,0.6f, -0.45f, 2000, Integer.MAX_VALUE);
                getTranslateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    int tran=0;
                    @Override
                    public void onAnimationStart(Animation animation) {
                        tran=0;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // Each repeat raises alpha by 25 (255/10 in integer math): 25, 50 and so
                        // on, stopping once the value is no longer below 255.
                        if(tran<255) {
                            tran = tran + 255 / 10;
                            print_serface_sfv.Transparent(tran);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
                saomiaoxian_v.setAnimation(getTranslateAnimation2);
            }
            if (type == 4) {
                String[] printerCodes = print_serface_sfv.getPrinterCode();
                boolean[] printerUpdate = print_serface_sfv.getPrinterUpdate();
                openPrintDialog = PrintDialog.UpdatePrint(context, printerCodes, UserPrintActivity_new.this, printerUpdate);
                // progressBar1 is read by MyCount.onTick, so the update dialog must exist before
                // that timer ticks.
                progressBar1 = (ProgressBar) openPrintDialog.findViewById(R.id.progressBar1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles buttons in the update and finger-guide dialogs; each path that resumes work opens
     * the camera with a loading dialog.
     */
    @Override
    public void onClick(View v) {//升级弹窗按钮事件
        // Cancelling the update turns off the update check, dismisses the dialog, turns the switch
        // on and opens the camera.
        if (v.getId() == R.id.updata_for_peint_cancel_ib) {
            PrintUpdate.setIS_CHECK_UPDATE(false);
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            fragment.isOpen = true;
            fragment.isOpen(fragment.isOpen);
            print_serface_sfv.OpenCamera(false);
            setOpenPrintDialog(Language.Text("正在打开摄像头", context), 1);
        }
        // Confirming the update records this serial, shows progress, hides both buttons, starts
        // the update and begins a 180 s timer that drives the bar.
        if (v.getId() == R.id.updata_for_peint_done_b) {
            PrintUpdate.setUPDATEPRINTList(print_serface_sfv.getPrinterSn(), context, print_serface_sfv.getPrinterUpdate());
            openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
            openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
            openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
            ((TextView) openPrintDialog.findViewById(R.id.tips_tv)).setText(Language.Text("正在更新请耐心等待", context));
            print_serface_sfv.UPDATEPRINT();
            countT = new MyCount(180 * 1000, 1 * 1000);
            countT.start();
        }
        if (v.getId() == R.id.infingers_cancel_v) {//放入手指弹窗——打开摄像头事件
            fragment.isOpen = true;
            fragment.isOpen(fragment.isOpen);
            print_serface_sfv.OpenCamera(false);
            setOpenPrintDialog(Language.Text("正在打开摄像头", context), 1);
        }
        // These two buttons only reopen the camera; the switch flag is left as it is.
        if (v.getId() == R.id.infingers_out_cancel_v || v.getId() == R.id.close_guide_cancel_v) {//取出手指/关闭引导弹窗——重新打开摄像头事件
            setOpenPrintDialog("", -1);
            print_serface_sfv.OpenCamera(false);
            setOpenPrintDialog(Language.Text("正在打开摄像头", context), 1);
        }
    }

    private ProgressBar progressBar1;
    private MyCount countT;
    /**
     * Last seek bar progress; each change moves the frame by the difference from it, and it is
     * reset to 50 whenever an edge is chosen.
     */
    private int seek_num = 50;

    /**
     * Odd types 1, 3, 5, 7 and 9 hide the seek bar; any other type shows it centred at 50 with
     * arrow icons, down and up for 2 and 8, left and right for 4 and 6. Every touch also clears
     * the finger result and hides the guide.
     */
    @Override
    public void onTouchEvent(int type, float gxy, float gxy1, float top_tty, float bottom_tty) {
        TouchEventType = type;
        if (type == 5) {
            seek_ll.setVisibility(View.GONE);
        } else if (type == 1) {
            seek_ll.setVisibility(View.GONE);
        } else if (type == 3) {
            seek_ll.setVisibility(View.GONE);
        } else if (type == 7) {
            seek_ll.setVisibility(View.GONE);
        } else if (type == 9) {
            seek_ll.setVisibility(View.GONE);
        } else {

            // seek_num is set before setProgress(50); if the bar was elsewhere, the change
            // callback sees a difference of 0 and the frame does not move.
            seek_num = 50;
            seek_ll.setVisibility(View.VISIBLE);
            seekbar_sb.setProgress(50);
            if (type == 2) {
                // This local Button shadows the seek_ll field within the block.
                Button seek_ll = (Button) findViewById(R.id.seek_lift_b);
                Button seek_lr = (Button) findViewById(R.id.seek_right_b);
                seek_ll.setBackgroundResource(Skin.C(context, R.mipmap.icon_down));
                seek_lr.setBackgroundResource(Skin.C(context, R.mipmap.icon_top));
            }
            if (type == 4) {
                Button seek_ll = (Button) findViewById(R.id.seek_lift_b);
                Button seek_lr = (Button) findViewById(R.id.seek_right_b);
                seek_ll.setBackgroundResource(Skin.C(context, R.mipmap.icon_left));
                seek_lr.setBackgroundResource(Skin.C(context, R.mipmap.icon_right));
            }
            if (type == 6) {
                Button seek_ll = (Button) findViewById(R.id.seek_lift_b);
                Button seek_lr = (Button) findViewById(R.id.seek_right_b);
                seek_ll.setBackgroundResource(Skin.C(context, R.mipmap.icon_left));
                seek_lr.setBackgroundResource(Skin.C(context, R.mipmap.icon_right));
            }
            if (type == 8) {
                Button seek_ll = (Button) findViewById(R.id.seek_lift_b);
                Button seek_lr = (Button) findViewById(R.id.seek_right_b);
                seek_ll.setBackgroundResource(Skin.C(context, R.mipmap.icon_down));
                seek_lr.setBackgroundResource(Skin.C(context, R.mipmap.icon_top));
            }
        }

        isnail_or_not = false;
        print_serface_sfv.CancelDistinguishNail();
        GONESHOUZHI();
    }

    /**
     * Moves the chosen frame edge one step: 5 px per 500 px of view width (index 0), negative for
     * the left button. With a 1000 px view the step is 10, so on edge 4 the left arrow gives width
     * +10 and x -10, moving the left edge outward.
     */
    public void onPrintCalib(View view) {
        GONESHOUZHI();
        if (view.getId() == R.id.seek_lift_b) {
            Integer[] viewWH = print_serface_sfv.getViewWH();
            // The left button step is negative, so subtracting it grows the frame for edges 4 and
            // 8 and adding it shrinks for 6 and 2, matching each arrow's direction.
            int width = (int) (viewWH[0] / 500.0f * -5.0f);
            if (TouchEventType == 4) {
                print_serface_sfv.setPrint_wh(viewWH[4] - width, viewWH[5]);
                print_serface_sfv.setPrint_xy(viewWH[2] + width, viewWH[3]);
            }
            if (TouchEventType == 8) {
                print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5] - width);
            }
            if (TouchEventType == 6) {
                print_serface_sfv.setPrint_wh(viewWH[4] + width, viewWH[5]);
            }
            if (TouchEventType == 2) {
                print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5] + width);
                print_serface_sfv.setPrint_xy(viewWH[2], viewWH[3] - width);
            }

        }
        // The right button uses the positive step with the same formulas, moving each edge the
        // opposite way to the left button.
        if (view.getId() == R.id.seek_right_b) {
            Integer[] viewWH = print_serface_sfv.getViewWH();
            int width = (int) (viewWH[0] / 500.0f * 5.0f);
            if (TouchEventType == 6) {
                print_serface_sfv.setPrint_wh(viewWH[4] + width, viewWH[5]);
            }
            if (TouchEventType == 2) {
                print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5] + width);

                print_serface_sfv.setPrint_xy(viewWH[2], viewWH[3] - width);
            }
            if (TouchEventType == 4) {
                print_serface_sfv.setPrint_wh(viewWH[4] - width, viewWH[5]);
                print_serface_sfv.setPrint_xy(viewWH[2] + width, viewWH[3]);
            }

            if (TouchEventType == 8) {
                print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5] - width);

            }
        }
    }

    /**
     * Moves the chosen edge by the seek bar's change; the scale of view width over 500 is computed
     * on the first change and reused. With a 1000 px view the scale is 2, so progress 50 to 55
     * moves the edge by 10 px.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        float XYStContract = 0;
        Integer[] viewWH;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            viewWH = print_serface_sfv.getViewWH();
            if (XYStContract == 0) {
                XYStContract = viewWH[0] / 500.0f;
            }
            // Only the difference from the last progress is applied, and seek_num is updated
            // afterwards, so sliding back to 50 undoes the moves.
            int passImgSize = (int) ((progress - seek_num) * XYStContract);
            if (TouchEventType == 2) {
                print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5] + passImgSize);

                print_serface_sfv.setPrint_xy(viewWH[2], viewWH[3] - passImgSize);
            }
            if (TouchEventType == 8) {
                print_serface_sfv.setPrint_wh(viewWH[4], viewWH[5] - passImgSize);
            }
            if (TouchEventType == 4) {
                print_serface_sfv.setPrint_wh(viewWH[4] - passImgSize, viewWH[5]);
                print_serface_sfv.setPrint_xy(viewWH[2] + passImgSize, viewWH[3]);
            }

            if (TouchEventType == 6) {
                print_serface_sfv.setPrint_wh(viewWH[4] + passImgSize, viewWH[5]);
            }
            seek_num = progress;
        }
    };

    //----------- ZXing 二维码-------------
    class ZXingCount extends CountDownTimer {

        /**
         * Polls the printer status while the QR dialog is up: the constructor sends the first
         * check at once, each 8 s tick sends another if the last one has answered, and a
         * successful answer cancels the timer.
         */
        public ZXingCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 第一：毫秒 ， 第二：毫秒
            // An empty serial sends nothing; the gate stops a new request until the previous one
            // answers.
            if (isGetHttpCheck && !print_serface_sfv.getPrinterSn().equals("")) {
                isGetHttpCheck = false;
                get.printer_checkStatus(print_serface_sfv.getPrinterSn(), false);
            }
        }

        /**
         * If no successful check cancels the timer within its 60 s, the screen is closed.
         */
        @Override
        public void onFinish() {// 定时结束时,任务
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 从执行定时任务到定时任务结束间隔一次
            if (isGetHttpCheck && !print_serface_sfv.getPrinterSn().equals("")) {
                isGetHttpCheck = false;
                get.printer_checkStatus(print_serface_sfv.getPrinterSn(), false);
            }
        }
    }

    /**
     * Builds and shows a non-cancelable QR dialog with a title, the code image and two buttons
     * that share one listener.
     */
    public static TipsDialog ZxingDialog(Context context, Bitmap bitmap, String tips,
                                         View.OnClickListener pa) {
        TipsDialog zxingdialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_scen_zxing, Gravity.CENTER, 0);
        TextView tv = (TextView) zxingdialog.findViewById(R.id.title_tv);
        tv.setText(tips);
        ImageView print_qpr_code = (ImageView) zxingdialog.findViewById(R.id.zxing_v);
        print_qpr_code.setImageBitmap(bitmap);

        Button cancel_b = (Button) zxingdialog
            .findViewById(R.id.zxing_done_b);
        cancel_b.setText(Language.Text("JRDY", context));
        cancel_b.setOnClickListener(pa);

        Button done_b = (Button) zxingdialog.findViewById(R.id.zxing_cancle_b);
        done_b.setText(Language.Text("TC", context));
        done_b.setOnClickListener(pa);
        zxingdialog.setCancelable(false);
        zxingdialog.setCanceledOnTouchOutside(false);
        // 设置出现对话框
        zxingdialog.show();
        return zxingdialog;
    }


    /**
     * Always dismisses the current QR dialog and stops polling; only type 1 with a live context
     * builds a new one from the ZXingUrl template, with A% replaced by soid and B% by the serial,
     * encoded as a 200 by 200 QR image.
     */
    private void setZXingDialog(String tips, int type, final String printerSn) {
        if (ZXingDialog != null && ZXingDialog.isShowing()) {
            ZXingDialog.dismiss();
            ZXingDialog = null;
        }
        if (zXingCount != null)
            zXingCount.cancel();
        if (type == 1 && context != null) {
            String soid = SPfactory.getString(Constants.soid,
                context);
            String str = Constants.getAddSiod(context, "ZXingUrl");
            str = str.replace("A%", soid);
            str = str.replace("B%", printerSn);
            Bitmap zxing = ZXingUtils.generateBitmap(str, 200, 200); // 注意此处url为二维码链接地址

            ZXingDialog = ZxingDialog(
                context, zxing, tips + "\n sn:" + printerSn, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The continue button does nothing here; only exit has an action, which
                        // finishes the screen.
                        if (v.getId() == R.id.zxing_done_b) {//继续

                        }
                        if (v.getId() == R.id.zxing_cancle_b) {//退出
                            finish();
                        }
                    }
                });
            // The dialog starts in a loading state with the title, QR and both buttons hidden; a
            // failed status check later reveals the code and the exit button.
            ZXingDialog.findViewById(R.id.loding_tip_ll).setVisibility(View.VISIBLE);
            ZXingDialog.findViewById(R.id.title_tv).setVisibility(View.GONE);
            ZXingDialog.findViewById(R.id.zxing_v).setVisibility(View.GONE);
            ZXingDialog.findViewById(R.id.zxing_done_b).setVisibility(View.GONE);
            ZXingDialog.findViewById(R.id.zxing_cancle_b).setVisibility(View.GONE);

            isGetHttpCheck = true;
            // Polls every 8 s for up to 60 s, after opening the gate so the constructor's first
            // request goes out.
            zXingCount = new ZXingCount(60 * 1000, 8 * 1000);
            zXingCount.start();
        }
    }

    //TimerCount定时器
    class CountDown extends CountDownTimer {

        /**
         * Prints remaining in the paid session, from the status check's count.
         */
        int count;

        public CountDown(long millisInFuture, long countDownInterval, int count) {
            super(millisInFuture, countDownInterval);// 第一：毫秒 ， 第二：毫秒
            this.count = count;
        }

        /**
         * Decrements before checking, so it returns false on the call that uses the last print and
         * clears the tips text then.
         */
        public boolean isCount() {
            count--;
            if (count <= 0) {
                print_tips_tv.setText("");
                return false;
            }
            return true;
        }

        /**
         * When the paid period ends, the dialog and camera close and the QR dialog asks for
         * payment again.
         */
        @Override
        public void onFinish() {//定时结束时的事件
            setOpenPrintDialog("", -1);
            print_serface_sfv.CloseCamera();
            setZXingDialog(Language.Text("扫码支付后，开始美甲", context), 1, print_serface_sfv.getPrinterSn());
        }

        @Override
        public void onTick(long millisUntilFinished) { //人机互动显示
            // Formats the remaining time as mm:ss with zero padding: 125000 ms gives s 125 and m
            // 2, shown as "02:05".
            long s = millisUntilFinished / 1000;
            long m = s / 60;
            String hms = "";
            String xiaoshi = "";
            xiaoshi += m;
            if (m < 10)
                xiaoshi = "0" + xiaoshi;
            hms += xiaoshi + ":";//分
            String miao = "";
            s = s % 60;
            miao += s;
            if (s < 10)
                miao = "0" + miao;
            hms += miao;//秒
            print_tips_tv.setText(Language.Text("SYCS", context) + ":" + this.count + "\t\t" + Language.Text("SYSJ", context) + ":" + hms);
        }
    }

    /**
     * Sets up the HTTP client and its results for the printer status check: success starts a paid
     * session, failure shows the QR code.
     */
    public void http() {
        get = new HttpGet(context);
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if (context == null)
                    return;

                // A success reopens the gate and stops polling before parsing; a null bean leaves
                // polling stopped with the QR dialog still up.
                if (url.equals(new HttpConstants().printer_checkStatus)) {
                    isGetHttpCheck = true;
                    if (zXingCount != null)
                        zXingCount.cancel();
                    PrinterBindBean Bean = HttpJSON.printer_checkStatus(data);
                    if (Bean != null) {
                        // A count or period of 0 shows a toast and returns, leaving the QR dialog
                        // and no session.
                        if (Bean.getCount() == 0 || Bean.getPeriod() == 0) {
                            Toast.makeText(context, "Count=0 Or Period=0", 0).show();
                            return;
                        }
                        if (context != null)
                            setZXingDialog("", -1, "");
                        print_tips_tv.setVisibility(View.VISIBLE);
                        if (countDown != null) {
                            countDown.cancel();
                        }
                        // The period is given in seconds and converted to ms; ticks every second
                        // update the remaining count and time.
                        countDown = new CountDown(Bean.getPeriod() * 1000,
                            1 * 1000, Bean.getCount());
                        countDown.start();

                        // With the guide enabled, the switch is turned off and the put-in-fingers
                        // dialog opens; otherwise the switch is turned on and the camera opens.
                        if (AppConfigure.IsOpenPrintGuide(context) == 1) {
                            fragment.isOpen = false;
                            fragment.isOpen(fragment.isOpen);
                            setOpenPrintDialog("", -1);
                            openPrintDialog = PrintDialog.PutInFingers(context, UserPrintActivity_new.this);
                        } else {
                            fragment.isOpen = true;
                            fragment.isOpen(fragment.isOpen);
                            print_serface_sfv.OpenCamera(false);
                            setOpenPrintDialog(Language.Text("正在打开摄像头", context), 1);
                        }
                    }
                }

            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                isGetHttpCheck = true;
                // A 404 is ignored apart from reopening the gate, so polling continues without
                // revealing the code.
                if (errCode.equals("404"))
                    return;
                if (url.equals(new HttpConstants().printer_checkStatus)) {
                    // The code is revealed once: only while the QR image is hidden does the dialog
                    // switch from loading to showing the title, image and exit button.
                    if (ZXingDialog != null && !ZXingDialog.findViewById(R.id.zxing_v).isShown()) {
                        ZXingDialog.findViewById(R.id.loding_tip_ll).setVisibility(View.GONE);
                        ZXingDialog.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
                        ZXingDialog.findViewById(R.id.zxing_v).setVisibility(View.VISIBLE);
                        ZXingDialog.findViewById(R.id.zxing_done_b).setVisibility(View.GONE);
                        ZXingDialog.findViewById(R.id.zxing_cancle_b).setVisibility(View.VISIBLE);

                    }
                }
            }
        });
    }

    /**
     * Shows a toast with the custom toast layout at the top centre, 105dp from the top.
     */
    public void show_toast(String tip) {
        Toast toast = new Toast(UserPrintActivity_new.this);
        View view = View.inflate(UserPrintActivity_new.this,
            R.layout.toast, null);
        TextView tv = (TextView) view.findViewById(R.id.tips_tv);
        tv.setText(tip);
        toast.setView(view);
        toast.setGravity(
            Gravity.TOP | Gravity.CENTER_HORIZONTAL,
            0,
            (int) context.getResources().getDimension(
                R.dimen.dimens_105dp));
        toast.show();
    }

    //二次封装
    class MyCount extends CountDownTimer {
        /**
         * Total length of this timer, used to choose how progress is computed.
         */
        long millisInFuture;
        String tips;

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * The tip defaults to the manual-restart text; setTips changes it before start for code
         * 113.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 第一：毫秒 ， 第二：毫秒
            this.millisInFuture = millisInFuture;
            tips = Language.Text("机器升级完毕请手动重启！", context);
        }

        /**
         * At the end the tip is shown as a message dialog, replacing the update dialog.
         */
        @Override
        public void onFinish() {//定时结束时的事件
            setOpenPrintDialog(tips, 2);
        }

        /**
         * If the update dialog is gone it is rebuilt with the bar shown and buttons hidden;
         * progress is then set from the elapsed time.
         */
        @Override
        public void onTick(long millisUntilFinished) { //人机互动显示
            if (openPrintDialog == null || !openPrintDialog.isShowing()) {
                setOpenPrintDialog("", 4);
                openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
                openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
            }
            // A timer longer than 150 s (the 180 s one) reports elapsed over total. A 150 s timer
            // is treated as a total of 180 s with 30 s already gone, so it starts at 16% and
            // reaches 100% at the end.
            if (millisInFuture > 150 * 1000) {
                progressBar1.setProgress((int) ((millisInFuture - millisUntilFinished) * 100L / millisInFuture));
            } else
                progressBar1.setProgress((int) ((millisInFuture + 30 * 1000L - millisUntilFinished) * 100L / (millisInFuture + 30 * 1000L)));
        }
    }


    /**
     * Pager adapter over the activity's fragment list; it keeps that same list, so adding to
     * mFragmentList then notifying shows a new page.
     */
    public class TopImagePagerAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fm;
        private ArrayList<Fragment> fragments;

        public TopImagePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        /**
         * Before swapping lists it removes every old fragment from the manager and runs the
         * transaction at once, so no old page stays attached.
         */
        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }

            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page on each notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
}
