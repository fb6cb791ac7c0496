/*
 * Runs a print screen for a printing machine reached over Wi-Fi. The user picks a design from an
 * image strip, a pager of group pages, a search or an album photo, lines it up on the
 * SurfaceViewPrint preview, and starts a CMY print. Every source path stores the full file path in
 * printUrl and a type in BMPtype, then passes both to setBMPPath. The machine reports back through
 * the PrintCallBackInterface and PrintUpdataInterface callbacks. Their codes drive
 * setOpenPrintDialog, which holds the screen's only dialog, and the Wi-Fi fragment's isOpen flag,
 * which both print buttons check first.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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
import com.zalrevio.sdk.interfaces.DrawViewInterface;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintTouchEventInterface;
import com.zalrevio.sdk.interfaces.PrintUpdataInterface;
import com.zalrevio.sdk.interfaces.RecognitionInterface;
import com.zalrevio.sdk.print.PrintMethodV11;
import com.zalrevio.sdk.view.DrawView;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.album.Album;
import com.zalrevio.v11.album.AlbumZoomActivity;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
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
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.home.TextChange;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.GetUpdateInfo;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.activity.SettingSsidKey;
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
 * Holds the selection, calibration and connection state for one print session. initView hands this
 * activity to the SurfaceViewPrint as its callback, update listener and touch listener, so all
 * machine events arrive on the methods below.
 */
public class PrintNewCMYtestActivity extends BastFragmentActivity implements PrintCallBackInterface, PrintUpdataInterface, View.OnClickListener, PrintTouchEventInterface {
    public static final String IMAGE_UNSPECIFIED = "image/*";
    protected static final int PHOTO_ZOOM = 11;
    private static final int TAKE_PHOTO = 12;
    /**
     * Static, so it outlives the activity. onCreate resets it to true and the guide's
     * infingers_cancel_v button sets it to false. While it is false, the put-in-fingers guide is
     * skipped and the connection starts directly.
     */
    public static boolean isOpenPutInFingers = true;
    private Context context;
    /**
     * Full path of the chosen design, or empty until one is chosen. Database lookups strip
     * FileMassege.getFilesDir() plus Constants.V11NAIL from it to get the url stored in the
     * gallery table.
     */
    protected String            printUrl = "";
    public int                mirroring_type = 0;
    /**
     * Always set together with printUrl. Gallery entries use PICTURE_OFFICIAL, a path returned
     * under request code 1 uses PICTURE_PHOTO, and an album photo converted by handlePhotoResult
     * uses PICTURE_DIT.
     */
    public int                BMPtype;
    public int                PICTURE_OFFICIAL = TJV11.CU();
    public int                PICTURE_PHOTO = TJV11.CV();
    public int                PICTURE_DIT = TJV11.CW();
    private DbUtils db;
    protected static final int PHOTO_RESULT = 13;
    /**
     * Index of the selected pager page. It indexes both topImageBean.getGroup_id_s() and
     * GroupPrintRecord, and the page click handler and print completion both read it.
     */
    private int PageCurrentCode;
    public WebView help_wv;
    SideCameraCheckDialog autoRecognitionDialog;
    /**
     * The calibration buttons and the seek bar compare it with 2, 4, 6 and 8 to pick which edge of
     * the print area they move.
     */
    private int     TouchEventType;
    private View    shouzhi_v;
    private View    shouzhi_botton_v;
    private Button  seek_lift_b;
    private Button  seek_right_b;
    private LinearLayout seek_ll;
    private SeekBar  seekbar_sb;
    private WIFIConnectionModuleFragment fragment;
    private View   wifi_line_tips_close_v;
    private LinearLayout wifi_line_tips_ll;
    private LinearLayout auto_tips_ll;
    private ImageView saomiaoxian_v;
    private TextView saomiaoxian_tips_tv;
    private TipsDialog openPrintDialog;
    private ProgressBar progressBar1;
    /**
     * Upgrade countdown. Updata only restarts it when it already exists, so it must first have
     * been started from the upgrade dialog's done button.
     */
    private MyCount countT;
    private DrawView draw_view_v;
    private TopImagePagerAdapter top_image_adapter;
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private ViewPager top_img_vp;
    private LinearLayout top_image_ll;
    private LayoutInflater mInflater;
    protected SurfaceViewPrint print_serface_sfv;
    protected TextView print_num_tv;
    private TopImageBean topImageBean;
    /**
     * Kept parallel to topImageBean.getGroup_id_s(): initView copies those ids in, and SearchGroup
     * appends to both lists together.
     */
    private List<Integer> GroupPrintRecord = new ArrayList<Integer>();
    TipsDialog dialog;
    boolean isTransparent=true;
    /**
     * True only after an automatic recognition was accepted and applied to the print area. It is
     * passed to PrinttingCMY and cleared on touch, reset, rejected recognition and print
     * completion.
     */
    private boolean isnail_or_not = false;


    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_print_new_cmy_test);
        setUIMode(UIMode.IMMERSIVE);

        isOpenPutInFingers = true;

        SPfactory.getString(Constants.soid, context);

        // When the stored isPay value is 1, the screen hands over to another activity and finishes
        // before any view is set up.
        if(SPfactory.getInt("isPay", context)==1) {
            StartFunction.startActivity(context, "UserPrintActivity_new");
            finish();
        }else {
            // Order matters here. initView sets topImageBean and top_image_ll, which setTopImage
            // needs. initViewPager assigns top_img_vp, which DESIGNCritertion hides in one branch.
            db = DBLIB.DB(this);
            initView();
            initDrawView();

            try {
                setTopImage();
            } catch(DbException e) {
                e.printStackTrace();
            }

            setDefaultFragment(fragment);

            initViewPager();
            DESIGNCritertion();

            String sInAgePath = FileMassege.getFilesDir();
            String path       = Constants.V11NAIL+Constants.DCIM;

            // Removes a cache.png left from an earlier session; handlePhotoResult removes the same
            // file after its own conversion.
            if (FileMassege.fileIsExists(sInAgePath+path+"/cache.png")) {
                FileMassege.delete(new File(sInAgePath + path + "/cache.png"));
            }
            // With the print guide off, a connection is tried 200 ms after start. The context
            // check stops the runnable when the activity was destroyed during that delay, because
            // onDestroy clears context.
            if (AppConfigure.IsOpenPrintGuide(context)!=1) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (context == null)return;
                        fragment.isOpen = false;
                        if (fragment.geteWAYindexOfIP() && SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {
                            print_serface_sfv.PrintInit();
                            setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
                            fragment.isOpen = true;
                        }
                        fragment.isOpen(fragment.isOpen);
                    }
                }, 200);
            }

            // A search code in the launching intent is applied only after the views and the pager
            // exist.
            setSEARCHNUM(getIntent());
            WifiLineTips();
        }
        // Runs on both branches, so the pa fields are filled even on the redirect path.
        loadOrSavePaValues(true);
    }


    @Override protected void onDestroy() {
        super.onDestroy();
        // A null context is the signal the delayed runnables and MyCount.onTick check before
        // touching the UI.
        context=null;
        // initView seeds GroupPrintRecord from getGroup_id_s(), and SearchGroup adds to both lists
        // together. So index i names the same group in both. A finished print from a design page
        // sets its entry to 0, and only those entries are recorded.
        for (int i = 0; i < GroupPrintRecord.size(); i++) {
            if (GroupPrintRecord.get(i) == 0) {
                try {
                    SelePhotoDate.GroupSaveRecord(this, db, topImageBean.getGroup_id_s().get(i));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Places the finger guide over the print area. For the getViewWH() values, indexes 2 and 3 are
     * the area offsets passed to setPrint_xy, and 4 and 5 its size passed to setPrint_wh. CenterX
     * is the area's horizontal middle and CenterY its bottom edge.
     */
    private Handler  handlerShouZhi=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int CenterX= (int) print_serface_sfv.getX()+print_serface_sfv.getViewWH()[2]+print_serface_sfv.getViewWH()[4]/2;
            int CenterY= (int) print_serface_sfv.getY()+print_serface_sfv.getViewWH()[3]+print_serface_sfv.getViewWH()[5];

            // The guide image keeps a 113 by 161 shape and is 113/78 times the area width.
            // Example: area width 78 and height 100 at offset (100, 50), in a view at (0, 0),
            // gives CenterX 139, CenterY 150, w 113, h 161, lx 83 and ly 9. So 141 of the image's
            // 161 rows sit above the area's bottom edge.
            int w=113*print_serface_sfv.getViewWH()[4]/78;
            int h=161*w/113;
            int lx=CenterX-w/2;
            int ly=CenterY-141*h/161;

            WidgetController.setRelativeLayoutViewWH(shouzhi_v, w,h);
            WidgetController.setLayout(shouzhi_v, lx,ly);

            // The lower view runs from the guide image's bottom to the view's y plus
            // getViewWH()[1]. In the example above its height is getViewWH()[1] minus 170.
            WidgetController.setRelativeLayoutViewWH(shouzhi_botton_v, w,print_serface_sfv.getViewWH()[1]+(int)print_serface_sfv.getY()-(ly)-h);
            WidgetController.setLayout(shouzhi_botton_v, lx,ly+h);

            shouzhi_v.setVisibility(View.VISIBLE);
            shouzhi_botton_v.setVisibility(View.VISIBLE);

            show_toast(Language.Text("请放入手指",context));

            // The automatic button and its tip appear only when automatic location is enabled in
            // AppConfigure.
            if (AppConfigure.IsOpenAutomaticLocation(context) ==1) {

                findViewById(R.id.auto_b).setVisibility(View.VISIBLE);
                auto_tips_ll.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Finds the views and reads the TopImageBean extra. It wires the SurfaceViewPrint with the
     * server base url and two saved strings, then builds the Wi-Fi fragment whose switch callback
     * opens or closes the machine connection.
     */
    private void initView() {
        mInflater = getLayoutInflater();
        top_image_ll = (LinearLayout)findViewById(R.id.top_image_ll);
        help_wv = (WebView)findViewById(R.id.help_wv);
        WebSettings settings = help_wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        help_wv.setVisibility(View.GONE);
        Intent intent = getIntent();
        BMPtype =PICTURE_OFFICIAL;
        topImageBean = (TopImageBean)intent.getSerializableExtra(Constants.TOPIMAGEID);
        // A null extra leaves GroupPrintRecord empty and loads no help page. With an extra, the
        // first group's help page loads only when at least one group id exists.
        if(topImageBean!=null) {
            GroupPrintRecord.addAll(topImageBean.getGroup_id_s());
            if (topImageBean.getGroup_id_s().size() > 0)
                localHtml(topImageBean.getGroup_id_s().get(0));
        }

        print_num_tv = (TextView) findViewById(R.id.print_num_tv);
        print_serface_sfv = (SurfaceViewPrint) findViewById(R.id.print_serface_sfv);
        String url        = HttpConstants.HeaderUrl;
        String card       = SPfactory.getString(Constants.soid, context);
        String phone      = SPfactory.getString(Constants.soid+"more", context);

        print_serface_sfv.initView(url, card, phone);
        print_serface_sfv.initData(this, GetUpdateInfo.parseObject(context), GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)),this);
        print_serface_sfv.setPrintUpdataInterface(this);
        print_serface_sfv.setPrintTouchEventInterface(this);

        // OnClick is the fragment's switch. If isOpen is true on entry, it is cleared and set back
        // only when the gateway check and SettingSsidKey.isOpenPrint for the current SSID both
        // pass and PrintInit is called. The guide path leaves it false until infingers_cancel_v is
        // pressed. If isOpen is false on entry, the camera is closed on a matching network. In
        // every case the fragment receives the final value through isOpen(...).
        fragment=new WIFIConnectionModuleFragment(new PrintWiFiInterface() {
            @Override public void OnClick() {
                GONESHOUZHI();
                if(fragment.isOpen) {
                    fragment.isOpen=false;
                    if(fragment.geteWAYindexOfIP()) {
                        if(SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {

                            if(isOpenPutInFingers&&AppConfigure.IsOpenPrintGuide(context)==1){
                                setOpenPrintDialog("", -1);
                                openPrintDialog = PrintDialog.PutInFingers(context, PrintNewCMYtestActivity.this);
                                wifi_line_tips_ll.setVisibility(View.GONE);
                            }else{
                                print_serface_sfv.PrintInit();
                                setOpenPrintDialog(Language.Text("正在连接机器",context),1);
                                fragment.isOpen=true;
                            }
                        }else{
                            Toast.makeText(context, Language.Text("请连接机器WIFI以控制机器",context), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context, Language.Text("请连接机器WIFI以控制机器",context), Toast.LENGTH_SHORT).show();
                    }
                    fragment.isOpen(fragment.isOpen);
                }else{
                    if(fragment.geteWAYindexOfIP()) {
                        if(SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {
                            print_serface_sfv.CloseCamera();
                        }
                    }
                    fragment.isOpen(fragment.isOpen);
                }
            }

            // Called when the phone is not on the machine's network. The tip banner is hidden and
            // a dialog takes the openPrintDialog slot instead.
            @Override public void OnNotLine() {
                wifi_line_tips_ll.setVisibility(View.GONE);
                setOpenPrintDialog("",-1);
                openPrintDialog = PrintDialog.TipsLineWifi(context);
            }

            @Override public void WIFICOLSE(String wifiname) {

            }

        });

        seek_ll=(LinearLayout)findViewById(R.id.seek_ll);
        seek_lift_b=(Button)findViewById(R.id.seek_lift_b);
        seek_right_b=(Button)findViewById(R.id.seek_right_b);
        seekbar_sb=(SeekBar)findViewById(R.id.seekbar_sb);
        // The seek bar starts hidden at 50, the same as seek_num, so the first move is measured
        // from the middle.
        seek_ll.setVisibility(View.GONE);
        seekbar_sb.setProgress(50);
        seekbar_sb.setOnSeekBarChangeListener(seekListener);


        auto_tips_ll=(LinearLayout)findViewById(R.id.auto_tips_ll);
        auto_tips_ll.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GONESHOUZHI();
            }
        });

        auto_tips_ll.setVisibility(View.GONE);
        // auto_tips_ll starts hidden even when the automatic button is shown; handlerShouZhi
        // reveals it once the camera is ready.
        if (AppConfigure.IsOpenAutomaticLocation(context) ==1) {
            findViewById(R.id.auto_b).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.auto_b).setVisibility(View.GONE);
        }

        shouzhi_v=findViewById(R.id.shouzhi_v);
        shouzhi_v.setVisibility(View.GONE);

        shouzhi_botton_v=findViewById(R.id.shouzhi_botton_v);
        shouzhi_botton_v.setVisibility(View.GONE);

        wifi_line_tips_ll=(LinearLayout)findViewById(R.id.wifi_line_tips_ll);
        wifi_line_tips_close_v=findViewById(R.id.wifi_line_tips_close_v);
        wifi_line_tips_close_v.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                wifi_line_tips_ll.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Waits 800 ms, then connects if the phone is on a machine network and the fragment is not
     * open, either through the finger guide or directly. Otherwise, if still closed, it clears any
     * dialog and shows the Wi-Fi tip. Only the direct path sets isOpen to true here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // Stops when the activity was destroyed during the delay.
                if (context == null)return;
                if (SettingSsidKey.isOpenPrint(context) && !fragment.isOpen) {
                    if(isOpenPutInFingers&&AppConfigure.IsOpenPrintGuide(context)==1){
                        setOpenPrintDialog("", -1);
                        openPrintDialog = PrintDialog.PutInFingers(context, PrintNewCMYtestActivity.this);
                        wifi_line_tips_ll.setVisibility(View.GONE);
                    }else{
                        print_serface_sfv.PrintInit();
                        setOpenPrintDialog(Language.Text("正在连接机器",context),1);
                        fragment.isOpen=true;
                        fragment.isOpen(fragment.isOpen);
                    }
                    wifi_line_tips_ll.setVisibility(View.GONE);
                } else {

                    if (!fragment.isOpen) {
                        setOpenPrintDialog("", -1);
                        wifi_line_tips_ll.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 800);

    }

    /**
     * Puts the Wi-Fi fragment into frame_fl. commit schedules the replace rather than running it
     * at once.
     */
    private void setDefaultFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_fl, fragment);
        transaction.commit();
    }

    /**
     * For each id in getTop_ids that has a gallery row, builds an ImageView from item_top_image
     * through Skin.CL. It loads the thumbnail on the thread pool at dimens_50dp width and appends
     * the view to the strip. Ids without a row are skipped. The strip is only appended to, so a
     * caller rebuilding it must clear it first.
     */
    private void setTopImage() throws DbException {
        List<Integer> ids = topImageBean.getTop_ids();
        for (int i = 0; i < ids.size(); i++) {
            Integer id = ids.get(i);
            gallery gallery = SelePhotoDate.getGallery(this, db, id);
            if (gallery != null) {
                ImageView iamge = (ImageView) Skin.CL(context, R.layout.item_top_image);
                int myWdith = (int) this.getResources().getDimension(R.dimen.dimens_50dp);
                new ImageAsyncTask(this, iamge, myWdith).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{FileMassege.getFilesDir() + Constants.V11NAIL + gallery.getUrl()});
                // The gallery id becomes the view id, so TopImageClick can read it back with
                // v.getId().
                iamge.setId(id);
                top_image_ll.addView(iamge);
                TopImageClick(iamge);
            }
        }
    }

    /**
     * Makes the first gallery row whose name contains the code and whose type is at most 1 the
     * print design. An empty code does nothing, and no match shows a toast and keeps the current
     * design. The label drops .zip from the name, so A12.zip shows as A12 after the label text.
     */
    public void SearchGallery( String iamgeNUM) {
        if (!iamgeNUM.equals("")) {
            try {
                gallery gallery = db.findFirst(Selector.from(gallery.class)
                        .where("name","like", "%" + iamgeNUM + "%")
                        .and("type","<=", 1)
                );
                if (gallery == null) {
                    Toast.makeText(this, Language.Text("搜索图片不存在",context), Toast.LENGTH_SHORT).show();
                    return;
                }
                printUrl = FileMassege.getFilesDir() + Constants.V11NAIL + gallery.getUrl();
                print_num_tv.setText(Language.Text("TABH",context)+":"+gallery.getName().replace(".zip", ""));
                mirroring_type = 0;
                BMPtype = PICTURE_OFFICIAL;
                print_serface_sfv.setBMPPath(printUrl, BMPtype);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the layout from the stored DESIGN value. Nonzero hides the image strip and keeps the
     * group pager and help button. Zero hides the help button and the pager. It must run after
     * initViewPager, which assigns top_img_vp.
     */
    public void DESIGNCritertion(){
        if(SPfactory.getInt(Constants.DESIGN,this)!=0){
            HorizontalScrollView top_image_hsv=(HorizontalScrollView)findViewById(R.id.top_image_hsv);
            top_image_hsv.setVisibility(View.GONE);

        }else{
            findViewById(R.id.help_b).setVisibility(View.GONE);
            top_img_vp.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the adapter over mFragmentList, which it shares with addTopImageViewpager, and adds
     * one page per group id. Selecting a page stores its index in PageCurrentCode and, in design
     * mode, loads that group's help page.
     */
    private void initViewPager(){
        top_img_vp = (ViewPager) findViewById(R.id.top_img_vp);
        top_image_adapter =new TopImagePagerAdapter(getSupportFragmentManager(), mFragmentList);
        top_img_vp.setAdapter(top_image_adapter);
        top_img_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int position) {
                PageCurrentCode=position;
                if(SPfactory.getInt(Constants.DESIGN, PrintNewCMYtestActivity.this)!=0) {
                    if(topImageBean==null)return;
                    List<Integer> ids = topImageBean.getGroup_id_s();
                    localHtml(ids.get(position));
                }
            }
        });
        top_img_vp.setCurrentItem(0);
        PageCurrentCode=0;
        List<Integer> ids = topImageBean.getGroup_id_s();
        for (int i = 0; i < ids.size(); i++) {
            addTopImageViewpager(ids.get(i));
        }
    }

    /**
     * Each page reports a clicked id, and the gallery rows for the current page's group and that
     * id are looked up. One row is selected at once. Several rows open a chooser whose positions
     * map to the ids list, built in the same order as the urls. No rows shows a toast.
     */
    public void addTopImageViewpager(int id) {
        TopImagesFrament practiceFrament = new TopImagesFrament(id, new TopImageInterface() {
            @Override public void OnClick(int id) {
                try {
                    final List<gallery> gallerys = SelePhotoDate.GroupIDAndFingerGetID(PrintNewCMYtestActivity.this, db, topImageBean.getGroup_id_s().get(PageCurrentCode), id);
                    if (gallerys != null && gallerys.size() > 0) {
                        if (gallerys.size() == 1) {
                            TopImageSele(gallerys.get(0).getId());
                        } else {
                            final List<String> items = new ArrayList<String>();
                            final List<Integer> ids = new ArrayList<Integer>();
                            for (int i = 0; i < gallerys.size(); i++) {
                                items.add(gallerys.get(i).getUrl());
                                ids.add(gallerys.get(i).getId());
                            }
                            dialog = PrintDialog.PrintToNails(PrintNewCMYtestActivity.this, items, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TopImageSele(ids.get(position));
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        Toast.makeText(PrintNewCMYtestActivity.this, Language.Text("图片不存在",context), Toast.LENGTH_SHORT).show();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

        // Appending to the shared list and notifying is enough here, because the adapter answers
        // POSITION_NONE and the pager rebuilds its pages.
        mFragmentList.add(practiceFrament);
        top_image_adapter.notifyDataSetChanged();

    }

    /**
     * Adds the group whose name_en equals the code as a new pager page, records it in
     * GroupPrintRecord at the same index, switches to that page and loads its help page. The size
     * check runs before adding, so at most five groups are held: with four ids the fifth is added,
     * with five the next search is refused. A group already present only shows a toast.
     */
    public void SearchGroup(String GroupID) {
        if (!GroupID.equals("")) {
            try {
                group group = db.findFirst(Selector.from(group.class).where("name_en", "=", GroupID));
                if (group == null) {
                    Toast.makeText(this, Language.Text("搜索图片不存在",context), Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Integer> ids = topImageBean.getGroup_id_s();
                if (ids.size() > 4) {
                    HttpGet.HttpError(this, Language.Text("YDTPSLSX",context));
                    return;
                }
                int tag = ids.indexOf(group.getId());
                if (tag == -1) {
                    ids.add(group.getId());
                    GroupPrintRecord.add(group.getId());
                    addTopImageViewpager(group.getId());
                    top_img_vp.setCurrentItem(ids.size() - 1);
                    localHtml(group.getId());
                }else{
                    Toast.makeText(this, Language.Text("已存在",context), Toast.LENGTH_SHORT).show();
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends every gallery linked to the group through resource rows to the top image ids,
     * skipping ids already present and rows with no gallery, then rebuilds the strip. The limit is
     * checked before adding, so a list of 25 ids can still grow by a whole group.
     */
    protected void SearchGroup_pic(String GroupID) {
        if (!GroupID.equals("")) {
            try {
                group group = db.findFirst(Selector.from(group.class).where("name_en", "=", GroupID));
                if (group == null) {
                    Toast.makeText(this, Language.Text("搜索图片不存在",context), Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Integer> topids = topImageBean.getTop_ids();
                if(topids.size()>25){
                    HttpGet.HttpError(this, Language.Text("YDTPSLSX",context));
                    return;
                }
                List<resource> resource_s = db.findAll(Selector.from(resource.class).where("group_id", "=", group.getId()));
                for (int i = 0; i < resource_s.size(); i++) {
                    gallery gallery = db.findFirst(Selector.from(gallery.class).where("id", "=", resource_s.get(i).getFile_id()));
                    if(gallery!=null) {
                        int tag = topids.indexOf(gallery.getId());
                        if (tag == -1) {
                            topids.add(gallery.getId());
                        }
                    }
                }
                // The strip is cleared first because setTopImage only appends.
                top_image_ll.removeAllViews();
                topImageBean.setTop_ids(topids);
                setTopImage();

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes a search code. Design mode adds a group page. Otherwise, a type extra equal to
     * Constants.SEARCHNUM_S loads all images of a group, and anything else searches one gallery
     * image. A null intent or an empty code does nothing.
     */
    private void setSEARCHNUM(Intent intent) {
        if (intent != null) {
            String strIDCode = intent.getStringExtra(Constants.SEARCHNUM);
            if (strIDCode != null && !strIDCode.equals("")) {
                if(SPfactory.getInt(Constants.DESIGN,this)!=0) {
                    SearchGroup(strIDCode);
                }else{
                    if(Constants.SEARCHNUM_S.equals(intent.getStringExtra("type"))){
                        SearchGroup_pic(strIDCode);
                    }else {
                        SearchGallery(strIDCode);
                    }
                }
            }
        }
    }


    /**
     * Request 0 with result 1 is the search screen started by onSearch. Request 1 with result 1
     * carries a file path in the path extra, which becomes a PICTURE_PHOTO design.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            setSEARCHNUM(data);
        }else if(requestCode == 1&& resultCode == 1) {
            printUrl = data.getStringExtra("path");
            print_num_tv.setText("");
            mirroring_type = 0;
            BMPtype = PICTURE_PHOTO;
            print_serface_sfv.setBMPPath(printUrl, BMPtype);
        }


        // Request 100 is the album opened by onMore, and only the first path is used. A path
        // already under the TjCutChart cut_ prefix goes straight to handlePhotoResult; any other
        // path passes through AlbumZoomActivity first.
        if (requestCode == 100&&resultCode==RESULT_OK){

            List<String> pathList = Album.parseResult(data);

            if (pathList.size()>0){
                String path=pathList.get(0);
                if(path.indexOf(FileMassege.getFilesDir() + "/TjCutChart/cut_")!=-1){
                    handlePhotoResult(path);
                }else {
                    Intent intent =new Intent();
                    intent.setClass(this,AlbumZoomActivity.class);
                    intent.putExtra("uri",path);
                    startActivityForResult(intent, PHOTO_RESULT);
                }
            }
        }

        // The zoom screen's answer returns here under PHOTO_RESULT. Request 100 matches no case of
        // this switch, so an album pick is not handled twice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_RESULT:
                    handlePhotoResult(data.getStringExtra("uri"));
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Passes the loaded picture through ImageUtil.zoomBitmap with 320 and 480, then hands the
     * cache.zip path, the bitmap and TJV11.CV() to TJV11.CT. Only when that call returns 0 does
     * cache.zip become the design with type PICTURE_DIT; any other value keeps the previous
     * design. A null uri does nothing.
     */
    private void handlePhotoResult(String uri) {
        if (uri != null) {
            String sInAgePath = FileMassege.getFilesDir();
            String path       = Constants.V11NAIL+Constants.DCIM;

            Bitmap bmp = ImageUtil.zoomBitmap(ImageUtil.loadResBitmap(context, uri), 320, 480);
            ImageUtil.makeRootDirectory(sInAgePath + path);
            int MYPictureType = TJV11.CV();
            int BMPWH = TJV11.CT(sInAgePath + path + "/cache.zip", bmp, MYPictureType);

            if (FileMassege.fileIsExists(sInAgePath + path + "/cache.png")) {
                FileMassege.delete(new File(sInAgePath + path + "/cache.png"));
            }

            if (BMPWH == 0) {
                printUrl = sInAgePath + path + "/cache.zip";
                print_num_tv.setText("");
                mirroring_type = 0;
                BMPtype = PICTURE_DIT;
                print_serface_sfv.setBMPPath(printUrl, BMPtype);
            }
        }

    }


    /**
     * Clicking a strip image selects the gallery row named by the view id, restores full opacity,
     * and sets isTransparent so the next onDisplay dims it.
     */
    public void TopImageClick(ImageView iamge) {
        iamge.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                TopImageSele(v.getId());
                isTransparent=true;
                print_serface_sfv.Transparent(255);
            }
        });
    }


    /**
     * Makes gallery row id the design with type PICTURE_OFFICIAL and hides the finger guide. A
     * DbException is only logged and keeps the previous design.
     */
    public void TopImageSele(int id) {
        try {
            gallery gallery = SelePhotoDate.getGallery(this, db, id);
            printUrl = FileMassege.getFilesDir() + Constants.V11NAIL + gallery.getUrl();
            GONESHOUZHI();
            print_num_tv.setText(Language.Text("TABH",context)+":"+gallery.getName().replace(".zip", ""));
            String str = "数据库文件路径存在：" + printUrl + "\n";

            mirroring_type = 0;
            BMPtype = PICTURE_OFFICIAL;
            print_serface_sfv.setBMPPath(printUrl, BMPtype);
        } catch (DbException e) {
            e.printStackTrace();
            String msg = "点击出现异常" + "\n" + "id:" + id + "\n" + e.getMessage() + "\n" + e.getStackTrace();
        }
    }

    /**
     * The help page is shown only in design mode, where localHtml keeps it loaded with the current
     * group's page.
     */
    public void onHelp(View view) {
        if (SPfactory.getInt(Constants.DESIGN, this) == 0) {
            help_wv.setVisibility(View.GONE);
        } else {
            help_wv.setVisibility(View.VISIBLE);
        }
        GONESHOUZHI();
    }
    /**
     * Request code 100 is matched in onActivityResult.
     */
    public void onMore(View view) {
        Album.startAlbum(this,100,1,
                ContextCompat.getColor(this, R.color.red_dark),
                ContextCompat.getColor(this, R.color.red_dark));
        GONESHOUZHI();
    }
    /**
     * Request code 0 returns to onActivityResult, which acts only on result code 1.
     */
    public void onSearch(View view) {
        Intent intent =new Intent();
        StartFunction.startActivityForResult((Activity) context, intent, "SearchActivity", 0);
        GONESHOUZHI();
    }

    /**
     * Toggles the preview between opacity 60 and 255. isTransparent true means the preview is
     * fully opaque now.
     */
    public void onDisplay(View view) {
        if(isTransparent){
            print_serface_sfv.Transparent(60);
            isTransparent=false;
        }else{
            print_serface_sfv.Transparent(255);
            isTransparent=true;
        }
        GONESHOUZHI();
    }

    public void onMirroring(View view) {
        print_serface_sfv.set_mirroring_type();
        GONESHOUZHI();
    }

    /**
     * Reloads the current design, resets the print area and drops any recognised result.
     */
    public void onrReduction(View view) {
        print_serface_sfv.setBMPPath(printUrl, BMPtype);
        setPrint_init();
        GONESHOUZHI();
        isnail_or_not=false;
        CancelDistinguishNail();

    }


    /**
     * Custom toast centred horizontally near the top, offset down by dimens_105dp.
     */
    public void show_toast(String toast_str) {
        Toast toast = new Toast(context);
        View view = View.inflate(context, R.layout.toast, null);

        TextView tips_tv=(TextView)view.findViewById(R.id.tips_tv);
        tips_tv.setText(toast_str);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, (int) context.getResources().getDimension(R.dimen.dimens_105dp));
        toast.show();
    }


    /**
     * With load true, fills the five fields from preferences, using 1285, 1325, 20, F00C and 00FF
     * when nothing is stored, and returns true. With load false, parses and checks the fields, and
     * only when all pass stores them and applies them through TJV11.STP, returning true. Otherwise
     * it shows a toast and returns false, and then GotoPrint does not print.
     */
    private boolean loadOrSavePaValues(boolean load)
    {
        TextView  tv1 = (TextView)findViewById(R.id.pa0_et);
        TextView  tv2 = (TextView)findViewById(R.id.pa1_et);
        TextView  tv3 = (TextView)findViewById(R.id.pa2_et);
        TextView  tv4 = (TextView)findViewById(R.id.pa3_et);
        TextView  tv5 = (TextView)findViewById(R.id.pa4_et);

        if (load) {
            //读取存储的数据
            tv1.setText(""+SPfactory.getInt("pa0", context, 1285));
            tv2.setText(""+SPfactory.getInt("pa1", context, 1325));
            tv3.setText(""+SPfactory.getInt("pa2", context, 20));
            String text=SPfactory.getString("pa3", context);
            tv4.setText(!text.equals("")?text:"F00C");
            text=SPfactory.getString("pa4", context);
            tv5.setText(!text.equals("")?text:"00FF");
            return true;
        }else{
            //获取输入的数据
            int pa0, pa1, pa2, pa3, pa4;
            try {
                pa0 = Integer.valueOf(tv1.getText().toString());
                pa1 = Integer.valueOf(tv2.getText().toString());
                pa2 = Integer.valueOf(tv3.getText().toString());
                // pa3 and pa4 are typed as hex digits without a prefix; for example "00FF" decodes to
                // 255. Non-hex or empty text, like non-numeric pa0 to pa2, shows a message and
                // returns false.
                pa3 = Integer.decode("0x" + tv4.getText().toString());
                pa4 = Integer.decode("0x" + tv5.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(context, "pa0 - pa4 格式错误", Toast.LENGTH_SHORT).show();
                return false;
            }
            //验证数据的合法性
            String msg = "";
            if (pa0 > 1360) {
                msg = "pa0 不能大于1360";
            }
            if (pa0 < 1230) {
                msg = "pa0 不能小于1230";
            }

            if (pa1 > 1380) {
                msg = "pa1 不能大于1380";
            }
            if (pa1 < 1260) {
                msg = "pa1 不能小于1260";
            }

            if (pa2 > 30) {
                msg = "pa2 不能大于30";
            }
            if (pa2 < 10) {
                msg = "pa2 不能小于10";
            }

            if (pa0 > pa1) {
                msg = "pa0 不能大于 pa1";
            }
            if(msg.equals("")){
                //存储数据
                SPfactory.set("pa0", pa0, context);
                SPfactory.set("pa1", pa1, context);
                SPfactory.set("pa2", pa2, context);
                // pa3 and pa4 are stored as the typed hex text, not the decoded numbers, so the
                // next load shows them exactly as entered.
                SPfactory.set("pa3", tv4.getText().toString(), context);
                SPfactory.set("pa4", tv5.getText().toString(), context);

                //应用参数
                TJV11.STP(pa0, pa1, pa2, pa3, pa4);
                return true;
            }else {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
        return false;

    }
    /**
     * Requires an open connection, a passing check_Login_Time for the design's stored url, and an
     * existing file, then asks for confirmation. Confirming opens SideCameraCheckDialog. Its
     * GotoPrint callback validates and applies the pa values and prints with the current
     * recognition flag. Its cancel callback reopens the camera.
     */
    public void onPrint(View view) {
        GONESHOUZHI();
        if(!fragment.isOpen){
            show_toast(Language.Text("机器尚未打开，请打开机器后再进行操作",context));
            return ;
        }
        try {
            // The relative url, printUrl without the files dir and V11NAIL, is the form stored in
            // the gallery table.
            if(!SelePhotoDate.check_Login_Time(db, printUrl.replace(FileMassege.getFilesDir()+Constants.V11NAIL, ""),this)){
                HttpGet.HttpError(context, Language.Text("登录超时,无法使用该图案",context));
                return ;
            }
            if (FileMassege.fileIsExists(printUrl)) {

                String tipsStr = "" + Language.Text("准备彩绘",context);
                TextChange.isNailbox(context);

                openPrintDialog = DrawingHomeActivity.isSeleDialog(context, Language.Text("确定开始彩绘吗",context) + "?", new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (v.getId() == R.id.done_b) {
                                autoRecognitionDialog = new SideCameraCheckDialog(context,R.style.tipsDialog_style_transparent,print_serface_sfv,new AutoRecognitionInterface() {
                                    @Override
                                    public void GotoPrint() {
                                        if (loadOrSavePaValues(false)) {
                                            if(autoRecognitionDialog!=null)autoRecognitionDialog.dismiss();
                                            PrinttingCMY(isnail_or_not, 1);
                                            // Mode 3 replaces the dialog with the printing overlay
                                            // once the print has been started.
                                            setOpenPrintDialog("",3);
                                        }
                                    }

                                    @Override
                                    public void CancelAutpRecognition() {
                                        if(autoRecognitionDialog!=null)autoRecognitionDialog.dismiss();
                                        show_toast(Language.Text("由于手指放的位置过高或过低，请重新调整后再继续打印",context));

                                        print_serface_sfv.OpenCamera(false,true);
                                        setOpenPrintDialog(Language.Text("正在连接机器",context),1);
                                    }
                                });
                            }
                            if (v.getId() == R.id.cancel_b) {
                                setOpenPrintDialog("", -1);
                            }
                        }
                    });

            } else {
                show_toast(Language.Text("请先选择需要彩绘的图案",context));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Looks up colour settings for the current printer type, ink choice and design name through
     * configure.getPrintConfigureData, then prints with them. A null result falls back to 230,
     * 112, 200 and depth 9. If the design has no gallery row, the exception stays inside the try
     * and the name is empty.
     */
    public void PrinttingCMY(boolean onODSV,int dataIN){
        int selPrinter = print_serface_sfv.get_printer_type();
        int Ink_Choice = print_serface_sfv.get_ink_sele_data();
        String GALLERY = "";
        try {
            gallery gallery = db.findFirst(Selector.from(gallery.class).where("url", "=", printUrl.replace(FileMassege.getFilesDir()+Constants.V11NAIL, "")));
            GALLERY        = gallery.getName().replace(".zip", "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        configure data = configure.getPrintConfigureData(context, selPrinter,Ink_Choice,GALLERY);
        if(data!=null){
            print_serface_sfv.PrintStart_CMY(printUrl, BMPtype,data.getCyan(),data.getMagenta(),data.getYellow(),data.getColor_depth(),onODSV,dataIN);
        }else{
            print_serface_sfv.PrintStart_CMY(printUrl, BMPtype,230,112,200,9,onODSV,dataIN);
        }
    }

    /**
     * Test print that reads C, M, Y and depth from four text fields instead of the stored
     * configuration. Any field that does not parse makes the button do nothing. It prints with the
     * recognition flag false and dataIN 1, without the side-camera check and without applying the
     * pa values.
     */
    public void onPrintCMY(View view) {
        int C;
        int M;
        int Y;
        int color_depth;
        try {
            C  =Integer.valueOf(((TextView)findViewById(R.id.cmy_c)).getText().toString());
            M  =Integer.valueOf(((TextView)findViewById(R.id.cmy_m)).getText().toString());
            Y  =Integer.valueOf(((TextView)findViewById(R.id.cmy_y)).getText().toString());
            color_depth=Integer.valueOf(((TextView)findViewById(R.id.cmy_sq)).getText().toString());

        } catch (Exception e) {
            return ;
        }

        try {
            if(!fragment.isOpen){
                setOpenPrintDialog(Language.Text("机器尚未打开，请打开机器后再进行操作",context),2);
                return ;
            }

            if(!SelePhotoDate.check_Login_Time(db, printUrl.replace(FileMassege.getFilesDir()+Constants.V11NAIL, ""),this)){
                HttpGet.HttpError(context, Language.Text("登录超时,无法使用该图案",context));
                return ;
            }
            if (FileMassege.fileIsExists(printUrl)) {
                openPrintDialog = DrawingHomeActivity.isSeleDialog(context, Language.Text("确定开始彩绘吗",context) + "?", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (v.getId() == R.id.done_b) {
                        print_serface_sfv.PrintStart_CMY(printUrl, BMPtype,C,M,Y,color_depth,false,1);
                        setOpenPrintDialog("", 3);
                        }
                        if (v.getId() == R.id.cancel_b) {
                            setOpenPrintDialog("", -1);
                        }
                    }
                });
            } else {

                // Mode 2 shows the text through HttpGet.HttpError instead of a dialog held in the
                // slot.
                setOpenPrintDialog("您还没有选择图案，请选择图案再进行打印",2);

            }
        } catch (Exception e) {
            try {
                e.printStackTrace();

            }catch (Exception e1) {

            }

        }
    }



    /**
     * Loads the group's help page from its resource row of type 9, as a file url with a lang query
     * taken from the LANGUAGE preference, or cn when that is empty. Without such a row, the
     * bundled nohelp.html is shown.
     */
    private void localHtml(int id) {
        try {
            help_wv.getSettings().setJavaScriptEnabled(true);
            resource resource = db.findFirst(Selector.from(resource.class).where("group_id", "=", id).and("type", "=", "9"));
            if (resource != null) {
                String lang = SPfactory.getString("LANGUAGE",context);
                if (lang.equals("")) {
                    lang = "cn";
                }
                String url = FileMassege.getFilesDir() + Constants.V11NAIL+resource.getUrl() + "?lang=" + lang;
                help_wv.loadUrl("file://" + url);
            } else {
                help_wv.loadUrl("file:///android_asset/nohelp.html");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps the list reference it is given instead of a copy, so the activity's later additions to
     * mFragmentList appear after notifyDataSetChanged.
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
         * Removes the old fragments from the manager and runs that at once with
         * executePendingTransactions before switching lists, so the pager does not reuse fragments
         * from the old list.
         */
        public void setFragments(ArrayList<Fragment> fragments)
        {
            if (this.fragments != null)
            {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.fragments)
                {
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
         * POSITION_NONE makes every notifyDataSetChanged rebuild all pages, which is how appended
         * pages become visible.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * In design mode, the first back only hides a visible help page. Outside design mode, or with
     * the page hidden, the screen finishes.
     */
    public void onBack(View view) {
        if (SPfactory.getInt(Constants.DESIGN, this) == 0) {
            finish();
        } else {
            if (help_wv.isShown()) {
                help_wv.setVisibility(View.GONE);
            } else {
                finish();
            }
        }

    }
    /**
     * Applies the same rule as onBack to the first back press and ignores held repeats. Returns
     * false for every key.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (SPfactory.getInt(Constants.DESIGN, this) == 0) {
                finish();
            } else {
                if (help_wv.isShown()) {
                    help_wv.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        }
        return false;
    }




    /**
     * Handles the results of PrintInit. Code 1132 opens the camera unless
     * PrintUpdate.IS_CHECK_UPDATE reports an upgrade; in that case the connection is marked closed
     * and the upgrade dialog opens. 1112 opens the camera. 1123, 1143, 1152 and 1154 show an error
     * and mark the connection closed. -2 and -3 show the code but leave the connection state
     * alone.
     */
    @Override
    public void InitPrint(int errcon, String cmd) {

        if (errcon == -2||errcon==-3) {
            setOpenPrintDialog(Language.Text("读取机器序列号出错：",context)+errcon,2);
        }

        if (errcon == 1132) {
            if(PrintUpdate.IS_CHECK_UPDATE(print_serface_sfv.getPrinterSn(), context, print_serface_sfv.getPrinterUpdate())){
                fragment.isOpen=false;
                fragment.isOpen(fragment.isOpen);
                // Mode 4 opens the upgrade dialog, whose buttons come back to onClick with this
                // activity as listener.
                setOpenPrintDialog("", 4);

            }else{
                print_serface_sfv.OpenCamera(false);
                setOpenPrintDialog(Language.Text("正在连接机器",context),1);
            }
        }

        if (errcon == 1112) {
            print_serface_sfv.OpenCamera(false);
            setOpenPrintDialog(Language.Text("正在连接机器",context),1);
        }

        if (errcon == 1123) {
            setOpenPrintDialog(Language.Text("获取校准数据失败",context),2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }

        if (errcon == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器",context),2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }

        if (errcon == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时",context),2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }

        if (errcon == 1154) {
            setOpenPrintDialog(Language.Text("机器尚未完全启动或无效机器",context)+" -90004",2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
    }

    /**
     * Code 1115 clears the dialog and, when the print area has zero width or height, resets the
     * area and shows the finger guide through handlerShouZhi. 1114 and 1163 mark the connection
     * closed. 1143, 1152 and 1155 only show an error.
     */
    @Override
    public void OpenCamera(int errcon, String cmd) {

        if (errcon == 1114) {
            setOpenPrintDialog(Language.Text("打开摄像头失败",context),2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }

        if (errcon == 1115) {
            setOpenPrintDialog("",-1);
            if(print_serface_sfv.getViewWH()[4]==0||print_serface_sfv.getViewWH()[5]==0){
                setPrint_init();
                handlerShouZhi.sendEmptyMessage(1);
            }
        }

        if (errcon == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器",context),2);
        }

        if (errcon == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时",context),2);
        }

        if (errcon == 1155) {
            setOpenPrintDialog(Language.Text("摄像头数据异常请重新打开",context),2);

        }

        if (errcon == 1163) {
            // The getter reads the img src as an integer drawable resource id, so the value placed
            // in src must be a decimal number. The drawable is drawn at half its intrinsic width
            // and height.
            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {

                    int i = Integer.parseInt(source);

                    Drawable d = getResources().getDrawable(i);
                    d.setBounds(0, 0,
                            d.getIntrinsicWidth()/2, d.getIntrinsicHeight()/2);
                    return d;
                }
            };

            Spanned html = Html.fromHtml(Language.Text("摄像头连接中断，请检查是否有其他人在使用该美甲机，然后重新点击连接开关",context)+
                    "“<img src=\"" + Skin.C(context, R.mipmap.btn_qijiwifi_weilianjie) + "\">”"+
                    Language.Text("打开摄像头",context),imgGetter,null);


            // The dialog is closed directly because the message goes through HttpGet.HttpError,
            // not setOpenPrintDialog.
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }

            HttpGet.HttpError(context, html);

            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
    }


    /**
     * Hides the finger guide, its lower part and the automatic tip. Nearly every user action calls
     * it first.
     */
    private void GONESHOUZHI() {
        shouzhi_v.setVisibility(View.GONE);
        shouzhi_botton_v.setVisibility(View.GONE);
        auto_tips_ll.setVisibility(View.GONE);
    }
    /**
     * Code 1121 clears the dialog, 1120 shows an error, and 1143 and 1152 also mark the connection
     * closed.
     */
    @Override public void CloseCamera(int errcon, String cmd) {

        if (errcon == 1120) {
            setOpenPrintDialog(Language.Text("关闭摄像头失败",context),2);
        }
        if (errcon == 1121) {
            setOpenPrintDialog("",-1);
        }

        if (errcon == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器",context),2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }

        if (errcon == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时",context),2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
    }
    /**
     * Handles codes from the print run. ERR_PRINT_DONE records the print, marks the page's group
     * as printed in design mode, and restores the toolbar. It then shows the take-out guide or
     * reopens the camera, dims the preview to 60 and clears recognition.
     */
    @Override
    public void Printting(int errcon, String cmd, int PrintStart) {

        if (errcon == 1120) {
            setOpenPrintDialog(Language.Text("关闭摄像头失败",context),2);
        }
        if (errcon == 1129) {
            setOpenPrintDialog(Language.Text("读取墨盒状态失败",context),2);
        }

        // Shows the message, then a second dialog whose button only closes it.
        if (errcon == 1141) {
            setOpenPrintDialog(Language.Text("无权使用该机器",context), -1);
            openPrintDialog = DrawingHomeActivity.isSeleDialog(context, Language.Text("该机器尚未授权",context),
                    new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            openPrintDialog.dismiss();
                        }
                    });
        }

        if (errcon == 1140) {
            setOpenPrintDialog(Language.Text("没有打印权限",context) + ":" + PrintStart,2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }

        if(errcon== ErrorConst.ERR_PRINT_DONE){

            try {
                SelePhotoDate.SAVEPrint(printUrl, context);
                // The bounds check keeps PageCurrentCode inside GroupPrintRecord, which is empty
                // when the intent had no TopImageBean.
                if (SPfactory.getInt(Constants.DESIGN, context) != 0 && PageCurrentCode < GroupPrintRecord.size()) {
                    GroupPrintRecord.set(PageCurrentCode, 0);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            if(saomiaoxian_v!=null)saomiaoxian_v.clearAnimation();
            AutoShow(1);

            if (AppConfigure.IsOpenPrintGuide(context)==1){
                setOpenPrintDialog("",-1);
                openPrintDialog = PrintDialog.PutOntFingers(context, this);
            }else{
                print_serface_sfv.OpenCamera(false);
                setOpenPrintDialog(Language.Text("正在连接机器",context), 1);
            }

            isTransparent=false;
            print_serface_sfv.Transparent(60);

            isnail_or_not = false;
            CancelDistinguishNail();
            if(TextChange.isNailbox(context)){
                show_toast("プリントが上部に触れないようまっすぐに指を出してください");
            }
        }

        if (errcon == 1117) {
            print_serface_sfv.OpenCamera(false);
            // Expects cmd to contain a colon and shows the part between the first and any second
            // colon, so a cmd of x:5 shows 5.
            setOpenPrintDialog(Language.Text("打印失败，错误码:",context) + cmd.split(":")[1],2);
        }

        if (errcon == 1152) {
            setOpenPrintDialog(cmd + ":" + PrintStart,2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }

        // Opens the printing overlay only when there is no dialog or no scan line view yet, so
        // repeated 2002 codes do not restart its animation.
        if (errcon == 2002) {
            if(openPrintDialog==null||saomiaoxian_v==null){
                setOpenPrintDialog("",3);
            }
        }

        if (errcon == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器",context),2);
        }
    }
    /**
     * Codes 113 and 114 restart the countdown at 150 s with different final text, and
     * MyCount.onTick uses that shorter length to scale its bar. 1133 and 1134 only show a message.
     */
    @Override public void Updata(int errcon, String cmd) {

        if (errcon == 1133) {
            setOpenPrintDialog(Language.Text("升级出错或连接超时",context),2);
        }

        if (errcon ==1134) {
            setOpenPrintDialog(Language.Text("机器不需要升级",context),2);
        }

        if (errcon ==113) {
            if(countT!=null){
                countT.cancel();
                countT=new MyCount(150*1000, 1000);
                countT.start();
                countT.setTips(Language.Text("机器升级完毕将自动重启！",context));
            }
        }

        if (errcon ==114) {
            if(countT!=null){
                countT.cancel();
                countT=new MyCount(150*1000, 1000);
                countT.start();
                countT.setTips(Language.Text("机器升级完毕请手动重启！",context));
            }
        }


    }



    /**
     * Owns the screen's only dialog slot and always closes a showing dialog first. Mode 1 shows a
     * non-cancelable wait dialog with the tips text, 2 shows tips through HttpGet.HttpError, 3
     * opens the printing overlay and 4 the upgrade dialog. Mode -1, or any other value, only
     * closes. Every exception is swallowed, so a failure leaves no dialog.
     */
    private void setOpenPrintDialog(String tips,int mode) {
        try {

            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
                if(saomiaoxian_tips_tv!=null)saomiaoxian_tips_tv=null;
            }

            // Checked after the dismiss, so a destroyed activity still loses its dialog but never
            // gets a new one.
            if(context==null)return;

            if (mode ==1) {
                openPrintDialog = TipsDialog.creatTipsDialog(context,R.layout.dialog_http_loding, Gravity.CENTER,0);
                openPrintDialog.setCancelable(false);
                openPrintDialog.show();

                TextView tips_tv = (TextView)openPrintDialog.findViewById(R.id.tips_tv);
                tips_tv.setText(tips);
            }

            if (mode ==2) {
                HttpGet.HttpError(context, tips);
            }
            if (mode ==3) {
                // The preview starts fully transparent; the animation listener below raises its
                // opacity.
                print_serface_sfv.Transparent(0);

                openPrintDialog = TipsDialog.creatTipsDialogtransparent(context, R.layout.item_printing_new, Gravity.FILL,0);
                openPrintDialog.setCancelable(false);
                openPrintDialog.show();

                saomiaoxian_v=(ImageView)openPrintDialog.findViewById(R.id.saomiaoxian_v);

                // The scan line is 120% of the area width and its full height, centred on the area
                // and moved down by dimens_100dp. Example: an area of 200 by 300 at offset (40,
                // 60), in a view at (0, 0), gives CenterX 140, CenterY 210, w 240, h 300, lx 20
                // and ly of 60 plus dimens_100dp.
                int CenterX= (int) print_serface_sfv.getX()+print_serface_sfv.getViewWH()[2]+print_serface_sfv.getViewWH()[4]/2;
                int CenterY= (int) print_serface_sfv.getY()+print_serface_sfv.getViewWH()[3]+print_serface_sfv.getViewWH()[5]/2;
                int w=120*print_serface_sfv.getViewWH()[4]/100;
                int h=100*print_serface_sfv.getViewWH()[5]/100;

                int lx=CenterX-w/2;
                int ly=(int) (CenterY-h/2 +context.getResources().getDimension(R.dimen.dimens_100dp));
                WidgetController.setRelativeLayoutViewWH(saomiaoxian_v, w,h);
                WidgetController.setLayout(saomiaoxian_v, lx,ly);


                int tips_w=(int)context.getResources().getDimension(R.dimen.dimens_100dp);

                saomiaoxian_tips_tv=(TextView)openPrintDialog.findViewById(R.id.saomiaoxian_tips_tv);
                if(TextChange.isNailbox(context)) {
                    saomiaoxian_tips_tv.append("\n指を動かさないでください");
                }
                // Places the tip tips_w left of the line's centre and tips_w plus a twentieth of
                // it above the line's top.
                WidgetController.setLayout(saomiaoxian_tips_tv, lx+w/2-tips_w, ly-(tips_w)-tips_w/20);

                // Repeats Integer.MAX_VALUE times at 2000 ms each. Every repeat raises the preview
                // opacity by 25 while it is below 255, so the preview fades back in over about 20
                // s.
                Animation translateAnimation = AnimationFactory.getTranslateAnimation2(0.0f, 0.0f, 0.6f,-0.45f, 2000, Integer.MAX_VALUE);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    private int tran=0;
                    @Override public void onAnimationStart(Animation animation) {
                        tran=0;
                    }
                    @Override public void onAnimationRepeat(Animation animation) {
                        if(tran<255){
                            tran=tran+25;
                            print_serface_sfv.Transparent(tran);
                        }
                    }
                    @Override public void onAnimationEnd(Animation animation) {
                    }
                });
                saomiaoxian_v.setAnimation(translateAnimation);

            }

            if (mode ==4) {
                String [] printer_code = print_serface_sfv.getPrinterCode();
                boolean   [] printer_update = print_serface_sfv.getPrinterUpdate();

                // progressBar1 is kept so MyCount.onTick can update it.
                openPrintDialog = PrintDialog.UpdatePrint(context, printer_code,this,printer_update);
                progressBar1=(ProgressBar)openPrintDialog.findViewById(R.id.progressBar1);
            }

        } catch (Exception e) {

        }
    }


    /**
     * Shared listener for the dialogs this activity passes itself to. Cancel on the upgrade dialog
     * turns off the update check, marks the connection open and reopens the camera. Done stores
     * the upgrade list, hides both buttons, starts the upgrade and a 180 s countdown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.updata_for_peint_cancel_ib) {
            PrintUpdate.setIS_CHECK_UPDATE(false);
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            fragment.isOpen=true;
            fragment.isOpen(fragment.isOpen);

            print_serface_sfv.OpenCamera(false);
            setOpenPrintDialog(Language.Text("正在连接机器",context), 1);
        }

        if (v.getId() == R.id.updata_for_peint_done_b) {
            PrintUpdate.setUPDATEPRINTList(print_serface_sfv.getPrinterSn(),context, print_serface_sfv.getPrinterUpdate() );

            openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
            openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
            openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
            TextView tips_tv=(TextView)openPrintDialog.findViewById(R.id.tips_tv);
            tips_tv.setText(Language.Text("正在更新请耐心等待",context));
            print_serface_sfv.UPDATEPRINT();
            countT = new MyCount(180 * 1000, 1000);
            countT.start();
            countT.setTips(Language.Text("机器升级完毕",context));
        }

        // Closing the finger guide turns it off through the static flag for as long as the process
        // lives, then starts the connection.
        if (v.getId() == R.id.infingers_cancel_v) {
            isOpenPutInFingers=false;
            print_serface_sfv.PrintInit();
            setOpenPrintDialog(Language.Text("正在连接机器",context),1);
            fragment.isOpen=true;
            fragment.isOpen(fragment.isOpen);
        }

        // When AppConfigure.SetPrintGuideNUM returns 3, SetOpenPrintGuide is called and the
        // closing-guide dialog is shown; any other value reopens the camera.
        if (v.getId() == R.id.infingers_out_cancel_v||v.getId() == R.id.close_guide_cancel_v) {
            if(AppConfigure.SetPrintGuideNUM(context)==3) {
                AppConfigure.SetOpenPrintGuide(context);
                setOpenPrintDialog("",-1);
                openPrintDialog = PrintDialog.TipsClosegGuide(context, this);
            }else{
                setOpenPrintDialog("",-1);
                print_serface_sfv.OpenCamera(false);
                setOpenPrintDialog(Language.Text("正在连接机器",context), 1);
            }
        }

        GONESHOUZHI();
    }

    /**
     * Any touch the preview reports clears the recognition flag and the preview's recognised
     * result, and hides the guide.
     */
    @Override public void onTouchEvent(int TouchEventType, float x, float y, float side_x, float side_y) {
        isnail_or_not = false;
        CancelDistinguishNail();
        GONESHOUZHI();
    }

    /**
     * Moves one edge of the print area by 5 times getViewWH()[0] / 500, truncated. Example: [0] of
     * 1000 gives a step of 10. With the left button, type 4 widens by 10 and moves x left by 10,
     * type 8 grows the height, type 6 narrows, and type 2 shrinks the height and moves y down by
     * 10. The right button reverses each of these.
     */
    public void onPrintCalib(View v) {
        GONESHOUZHI();
        if (v.getId() == R.id.seek_lift_b) {
            Integer[] viewXYWH = print_serface_sfv.getViewWH();

            int voice=-5;
            int z = (int) (voice * (viewXYWH[0] / 500f ));
            if (TouchEventType == 4) {
                print_serface_sfv.setPrint_wh(viewXYWH[4] - z, viewXYWH[5]);
                print_serface_sfv.setPrint_xy(viewXYWH[2] + z, viewXYWH[3]);
            }

            if (TouchEventType == 8) {
                print_serface_sfv.setPrint_wh(viewXYWH[4], viewXYWH[5] - z);
            }

            if (TouchEventType == 6) {
                print_serface_sfv.setPrint_wh(viewXYWH[4] + z, viewXYWH[5]);
            }

            if (TouchEventType == 2) {
                print_serface_sfv.setPrint_wh(viewXYWH[4], viewXYWH[5] + z);
                print_serface_sfv.setPrint_xy(viewXYWH[2], viewXYWH[3] - z);
            }
        }
        if (v.getId() == R.id.seek_right_b) {
            Integer[] viewXYWH = print_serface_sfv.getViewWH();

            int voice=5;
            voice = (int) (voice * (viewXYWH[0] / 500f ));

            if (TouchEventType == 6) {
                print_serface_sfv.setPrint_wh(viewXYWH[4] + voice, viewXYWH[5]);
            }

            if (TouchEventType == 2) {
                print_serface_sfv.setPrint_wh(viewXYWH[4], viewXYWH[5] + voice);
                print_serface_sfv.setPrint_xy(viewXYWH[2], viewXYWH[3] - voice);
            }

            if (TouchEventType == 4) {
                print_serface_sfv.setPrint_wh(viewXYWH[4] - voice, viewXYWH[5]);
                print_serface_sfv.setPrint_xy(viewXYWH[2] + voice, viewXYWH[3]);
            }

            if (TouchEventType == 8) {
                print_serface_sfv.setPrint_wh(viewXYWH[4], viewXYWH[5] - voice);
            }
        }
    }

    /**
     * Last seek bar progress, so each change applies only the difference from it.
     */
    private int seek_num=50;
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        Integer[] viewXYWH;
        float voice = 0;
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        // The scale factor is read once, from getViewWH()[0] / 500 on the first call, and reused
        // afterwards. Each call moves the chosen edge by (progress - seek_num) times that factor,
        // truncated. Example: factor 2 and a move from 50 to 53 gives 6, so type 2 grows the
        // height by 6 and moves y up by 6.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            viewXYWH = print_serface_sfv.getViewWH();
            if(voice==0) { voice = viewXYWH[0] / 500f;}

            int z = (int) ((progress-seek_num) * voice);
            if(TouchEventType==2){
                print_serface_sfv.setPrint_wh(viewXYWH[4],viewXYWH[5]+z);
                print_serface_sfv.setPrint_xy(viewXYWH[2],viewXYWH[3]-z);
            }
            if(TouchEventType==8){
                print_serface_sfv.setPrint_wh(viewXYWH[4],viewXYWH[5]-z);
            }

            if(TouchEventType==4){
                print_serface_sfv.setPrint_wh(viewXYWH[4]-z,viewXYWH[5]);
                print_serface_sfv.setPrint_xy(viewXYWH[2]+z,viewXYWH[3]);
            }
            if(TouchEventType==6){
                print_serface_sfv.setPrint_wh(viewXYWH[4]+z,viewXYWH[5]);
            }

            seek_num=progress;
        }
    };

    public void onAuto(View view){
        onAutomatic();
        GONESHOUZHI();
    }

    /**
     * Needs an open connection. It then registers a recognition callback and asks the preview to
     * process the top camera. On code 1158 the bitmap size is scaled per printer type and accepted
     * only between 50 and 240 wide and 80 and 400 high. An accepted result sets the print area and
     * the recognition flag; a rejected result, or code 1159, clears them.
     */
    public void onAutomatic() {
        if(!fragment.isOpen) {
            setOpenPrintDialog(Language.Text("机器尚未打开",context),2);
        }else{
            print_serface_sfv.setRecognitionInterface(new RecognitionInterface() {
                @Override public void TopCamera(int Error, String cmd, Bitmap bmp, int errcode,int T) {
                    if(Error==1158){
                        float  paperW ;
                        float  paperH ;
                        int    printer_type = print_serface_sfv.get_printer_type();
                        int    point_w      = PrintMethodV11.get_printer_parameter_width();
                        int    point_h      = PrintMethodV11.get_printer_parameter_height();

                        // Printer type 1 uses 127 and 195 over the printer's point width and
                        // height, other types 85 and 127. Example: type 1 with point width 254 and
                        // height 390 gives 0.5 for each, so a 160 by 200 bitmap becomes 80 by 100
                        // and passes both limits.
                        if(printer_type == 1) {
                            paperW  = 127.0F / point_w;
                            paperH  = 195.0F / point_h;
                        }else{
                            paperW  = 85.0F /point_w;
                            paperH  = 127.0F / point_h;
                        }

                        int   w = (int)(bmp.getWidth()  * paperW);
                        int   h = (int)(bmp.getHeight() * paperH);

                        if(w<50||h<80){
                            Toast.makeText(context, Language.Text("识别手指过小",context), Toast.LENGTH_LONG).show();
                            isnail_or_not =false;
                            CancelDistinguishNail();
                            return;
                        }

                        if(w>240||h>400){
                            Toast.makeText(context, Language.Text("识别手指过大",context), Toast.LENGTH_LONG).show();
                            isnail_or_not =false;
                            CancelDistinguishNail();
                            return;
                        }

                        print_serface_sfv.setPrint_whxy(bmp.getWidth(),bmp.getHeight(), errcode,T);

                        isnail_or_not =true;
                    }

                    if(Error==1159){
                        Toast.makeText(context, Language.Text("识别手指位置错误",context)+"\n"+"code="+errcode, Toast.LENGTH_LONG).show();

                        isnail_or_not =false;
                        CancelDistinguishNail();
                    }
                }

                @Override public void SideCamera(int Error, String cmd, int errcode,int T) {
                }

                @Override public void AutoRecognition(int Error, String cmd) {
                }
            });
            print_serface_sfv.process_top_cam();
        }
        GONESHOUZHI();
    }

    /**
     * With 1, cancels recognition in the preview and clears the filters on three toolbar icons and
     * the Wi-Fi switch. Any other value puts one dimming ColorMatrix filter, scaled by 0.2, on all
     * four.
     */
    public void AutoShow(int i){

        if(i==1){
            print_serface_sfv.CancelDistinguishNail();
            ((ImageView) findViewById(R.id.open_mune_b)).setColorFilter(null);
            ((ImageView) findViewById(R.id.search_b)).setColorFilter(null);
            ((ImageView) findViewById(R.id.help_b)).setColorFilter(null);
            fragment.set_wifi_swite_ib(null);
        }else{

            ColorMatrix cEImage= new ColorMatrix();
            cEImage.setSaturation(0);
            cEImage.setScale(0.2f, 0.2f, 0.2f, 0.2f);

            ColorMatrixColorFilter cf  = new ColorMatrixColorFilter(cEImage);
            ((ImageView) findViewById(R.id.open_mune_b)).setColorFilter(cf);
            ((ImageView) findViewById(R.id.search_b)).setColorFilter(cf);
            ((ImageView) findViewById(R.id.help_b)).setColorFilter(cf);
            fragment.set_wifi_swite_ib(cf);
        }
    }

    /**
     * The Wi-Fi tip shows only while the print guide is on and the phone is not on a machine
     * network. Nothing happens when the banner view was not found.
     */
    private void WifiLineTips(){
        if(wifi_line_tips_ll!=null){
            if(AppConfigure.IsOpenPrintGuide(context)==1&& !SettingSsidKey.isOpenPrint(context)){
                wifi_line_tips_ll.setVisibility(View.VISIBLE);
            }else{
                wifi_line_tips_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the preview's print area. When the drawing overlay is visible, it also passes the new
     * size and offset to the overlay's Init in the order width, height, x, y.
     */
    private void setPrint_init() {
        print_serface_sfv.setPrint_init();
        if(draw_view_v.isShown()){
            Integer[] viewXYWH = print_serface_sfv.getViewWH();
            draw_view_v.Init(viewXYWH[4],viewXYWH[5],viewXYWH[2],viewXYWH[3]);
        }
    }

    /**
     * Cancels the preview's recognition only while the drawing overlay is hidden.
     */
    private void CancelDistinguishNail() {
        if(!draw_view_v.isShown()) {
            print_serface_sfv.CancelDistinguishNail();
        }
    }

    /**
     * Finds the drawing overlay and hides it. A callback is attached only when the overlay is
     * showing; it would pass the drawn bitmap and position to the preview and set the recognition
     * flag.
     */
    private void initDrawView() {
        draw_view_v =(DrawView)findViewById(R.id.draw_view_v);
        draw_view_v.setVisibility(View.GONE);
        if(draw_view_v.isShown()) {
            draw_view_v.setDrawViewInterface(new DrawViewInterface() {
                @Override
                public void UpdataUI(Bitmap bmp, int x, int y) {
                    print_serface_sfv.set_distinguish_nail_bmp(bmp);
                    print_serface_sfv.setwhxy(bmp.getWidth(), bmp.getHeight(), x, y);
                    isnail_or_not = true;
                    GONESHOUZHI();
                }
            });
        }
    }

    /**
     * Countdown that keeps the upgrade dialog and its progress bar on screen, and shows tips as an
     * error message when it ends.
     */
    class MyCount extends CountDownTimer {
        long millisInFuture;
        String tips;

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            // Default text, which setTips replaces right after each start.
            tips = Language.Text("机器升级完毕请手动重启！", context);
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        @Override
        public void onFinish() {
            setOpenPrintDialog(tips, 2);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (context == null) {
                cancel();
                return;
            }
            // Reopens the upgrade dialog with its buttons hidden if something closed it, so the
            // bar stays visible for the whole countdown.
            if (openPrintDialog == null || !openPrintDialog.isShowing()) {
                setOpenPrintDialog("", 4);
                openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
                openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
            }
            // The first countdown lasts 180 s, so progress is elapsed time over the total: with 90
            // s left the bar shows 50. A restarted 150 s countdown shows 16 at its start.
            if (millisInFuture > 150000L) {
                progressBar1.setProgress((int) ((millisInFuture - millisUntilFinished) * 100L / millisInFuture));
                return;
            }
            // a restarted countdown is 30 s shorter, so the bar continues from where the first one was
            progressBar1.setProgress((int) ((millisInFuture + 30000L - millisUntilFinished) * 100L / (millisInFuture + 30000L)));
        }
    }
}
