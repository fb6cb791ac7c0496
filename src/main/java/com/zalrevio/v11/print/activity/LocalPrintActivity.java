/*
 * Drives a single screen where a chosen nail pattern or photo is previewed on a SurfaceViewPrint,
 * the printer connection is switched on and off, and a colour print is started. initView builds a
 * fixed LocalPrintBean whose finger sets become pager pages; tapping a page image or picking a
 * photo sets printUrl and BMPtype, and the same path is later used by PrinttingCMY. Connection
 * runs through the surface: PrintInit leads to InitPrint, which opens the camera and leads to
 * OpenCamera, and print results arrive in Printting. The WiFi fragment's public isOpen flag is the
 * shared on/off state. The openPrintDialog slot holds the one dialog that setOpenPrintDialog
 * replaces on each status change.
 */
package com.zalrevio.v11.print.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.interfaces.AutoRecognitionInterface;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintTouchEventInterface;
import com.zalrevio.sdk.interfaces.PrintUpdataInterface;
import com.zalrevio.sdk.interfaces.RecognitionInterface;
import com.zalrevio.sdk.print.PrintMethodV11;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.FingerBean;
import com.zalrevio.v11.bean.LocalPrintBean;
import com.zalrevio.v11.factory.AnimationFactory;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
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
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;
import com.zalrevio.v11.print.dialog.PrintDialog;
import com.zalrevio.v11.print.dialog.SideCameraCheckDialog;
import com.zalrevio.v11.print.fragment.LocalImagesFrament;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.print.interfaces.LocalImageInterface;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;
import com.selvavio.general.general.TJV11;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.configure;
import t.lib.gallery;

public class LocalPrintActivity extends BastFragmentActivity implements PrintCallBackInterface, PrintUpdataInterface, OnClickListener, PrintTouchEventInterface
{

    /**
     * Request code for the photo zoom screen; onActivityResult and PhotoDialog use the literal 13,
     * which must stay equal to this value.
     */
    protected static final int PHOTO_RESULT = 13;
    private LocalPrintBean bean_LocalPrint;
    public WebView help_wv;
    private ImageView help_b;
    private ViewPager top_img_vp;
    private TopImagePagerAdapter top_image_adapter;
    private Context context;
    protected SurfaceViewPrint print_serface_sfv;
    protected TextView print_num_tv;


    /**
     * Stays empty until a pager image or a photo is chosen, and onPrint refuses to print while no
     * file exists at this path.
     */
    protected String printUrl = "";//初始化 图片位置
    /**
     * Reset to 0 each time a new image is chosen in TopImageSele or onPhoto.
     */
    public int mirroring_type = 0;//初始化 镜像类型
    /**
     * The three image type tags are read from TJV11 when the activity is constructed; pager
     * patterns use PICTURE_OFFICIAL and converted photos use PICTURE_DIT.
     */
    public int PICTURE_OFFICIAL = TJV11.CU();
    public int PICTURE_PHOTO = TJV11.CV();
    public int PICTURE_DIT = TJV11.CW();
    /**
     * Type tag of the image at printUrl; it is always set together with printUrl and is passed
     * with it to setBMPPath and PrintStart_CMY.
     */
    public int BMPtype;
    /**
     * The pager adapter holds this same list, so fragments added in addTopImageViewpager appear
     * after notifyDataSetChanged.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Its public isOpen field is the activity's record of whether the machine connection is on,
     * and each change is followed by fragment.isOpen(...) so the switch shows the new state.
     */
    private WIFIConnectionModuleFragment fragment;
    private DbUtils db;
    /**
     * Firmware update countdown; it is created by the update confirm button and restarted by
     * Updata codes 113 and 114.
     */
    private MyCount countT;
    TipsDialog dialog;
    SideCameraCheckDialog autoRecognitionDialog;
    /**
     * Single slot for the status dialog currently shown; setOpenPrintDialog and PhotoDialog
     * dismiss what it holds before filling it again.
     */
    private TipsDialog openPrintDialog;
    /**
     * When true, the next onDisplay dims the preview to alpha 60; when false, it restores 255.
     */
    boolean isTransparent = true;
    private int PageCurrentCode;
    /**
     * Picks which edge of the print area onPrintCalib and seekListener move: 2 is the top edge, 8
     * the bottom, 4 the left and 6 the right.
     */
    private int TouchEventType;
    /**
     * Set to true only when top camera recognition returns 1158 with a finger size in range. It is
     * cleared by touches, reset, failures and print completion, and it is passed to
     * PrintStart_CMY.
     */
    private boolean isnail_or_not = false;
    private TextView saomiaoxian_tips_tv;
    /**
     * Scan line image of the printing overlay (type 3); Printting clears its animation when the
     * print is done.
     */
    private ImageView saomiaoxian_v;
    private ProgressBar progressBar1;

    /***
     * 启动页面方法
     * @param savedInstanceState  启动页面自带参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setDefaultFragment because it creates fragment, and before
        // initViewPager because the pager reads the finger list it builds.
        super.onCreate(savedInstanceState);
        context= LocalPrintActivity.this;
        setContentView(R.layout.activity_local_print);//设置页面布局文件
        setUIMode(UIMode.IMMERSIVE); /* 充满全屏 */
        // Database later queried in PrinttingCMY to find the gallery row for the chosen pattern.
        db = DBLIB.DB(this);//db初始化 数据库配置文件 gallery config cmy
        initView();//配置控件 初始化 代码
        setDefaultFragment(fragment);//展示打印机连接配置模块布局
        initViewPager();//配置顶部图片滑动显示
        String path=FileMassege.getFilesDir();//获取文件公共目录
        String str_path=Constants.V11NAIL+Constants.DCIM;
        // Removes a cache.png left in the DCIM folder by an earlier session before anything is
        // chosen.
        if(FileMassege.fileIsExists(path+str_path+"/cache.png")){//判断图片是否存储在内部文件夹里面
            FileMassege.delete(new File(path+str_path+"/cache.png"));
        }
        // Runs 200 ms after start. context is nulled in onDestroy, so a task that fires after the
        // activity is gone returns at once.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if(context==null)return;//判断安卓运行态销毁时  主动删除任务
                fragment.isOpen=false;
                // Both the gateway check and the machine SSID check must pass before PrintInit;
                // its outcome comes back through InitPrint.
                if(fragment.geteWAYindexOfIP()&&SettingSsidKey.isOpenPrint(context,WIFIConnectionModuleFragment.getWIFISSID(context))){//先判断默认网关ip地址，再判断是否连上了机器配网wifi
                    print_serface_sfv.PrintInit();
                    setOpenPrintDialog(Language.Text("正在连接机器", context) , 1);
                    fragment.isOpen=true;
                }
                fragment.isOpen(fragment.isOpen);//更新开关状态显示
            }
        }, 200);//开启延时消息  等待安卓系统运行稳定
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the update countdown so its onTick and onFinish don't open dialogs after the
        // activity is destroyed.
        if(countT!=null){
            countT.cancel();
        }
        // A null context is the signal checked by the delayed runnables and by setOpenPrintDialog
        // to do nothing after destruction.
        context=null;
    }

    /***
     * 配置控件样式，事件触发
     */
    private void initView() {
        help_b = (ImageView) findViewById(R.id.help_b);//帮助按键
        // Help button and web view stay hidden until localHtml finds an existing help file.
        help_b.setVisibility(View.GONE);
        help_wv = (WebView) findViewById(R.id.help_wv);//帮助文档
        WebSettings mWebSettings = help_wv.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        help_wv.setVisibility(View.GONE);
        BMPtype=PICTURE_OFFICIAL;
        bean_LocalPrint=new LocalPrintBean();//实例化一个图片配置类
        bean_LocalPrint.setSoid("com.zalrevio.v11");//设置应用标识
        bean_LocalPrint.setPrint_model(1);  //设置打印设备型号

        // A fixed list of five entries, all the same camera path, which PhotoDialog lists for
        // picking.
        List<String> photo_list =new ArrayList<String>();//配置图片列表
        photo_list.add(FileMassege.getFilesDir()+"/DCIM/Camera/test_time.jpg");
        photo_list.add(FileMassege.getFilesDir()+"/DCIM/Camera/test_time.jpg");
        photo_list.add(FileMassege.getFilesDir()+"/DCIM/Camera/test_time.jpg");
        photo_list.add(FileMassege.getFilesDir()+"/DCIM/Camera/test_time.jpg");
        photo_list.add(FileMassege.getFilesDir()+"/DCIM/Camera/test_time.jpg");
        bean_LocalPrint.setPhoto_list(photo_list);//设置图片列表

        // Each FingerBean becomes one pager page; an empty string marks a finger slot with no
        // pattern.
        FingerBean b1 = new FingerBean();//单个手指的图片参数配置 数据
        b1.setThumb(FileMassege.getFilesDir()+"/V11Nail/gallery/bmp/20043128.zip");//拇指显示区域 图片地址
        b1.setIndex(FileMassege.getFilesDir()+"/V11Nail/gallery/bmp/20043615.zip");//食指显示区域 图片地址
        b1.setMiddle("");//中指显示区域 图片地址
        b1.setRing("");//无名指显示区域 图片地址
        b1.setCaudal(FileMassege.getFilesDir()+"/V11Nail/gallery/bmp/20043019.zip");//小拇指显示区域 图片地址
        b1.setLocalHtml(FileMassege.getFilesDir()+"/V11Nail/h6VlncBThl3DMjoGtxB8/gallery/flower world/rose/cover/10000189.html");//操作说明网页 本地路径

        FingerBean b2 = new FingerBean();
        b2.setThumb("");//拇指显示区域 图片地址
        b2.setIndex("");//食指显示区域 图片地址
        b2.setMiddle(FileMassege.getFilesDir()+"/V11Nail/gallery/bmp/20043019.zip");//中指显示区域 图片地址
        b2.setRing("");//无名指显示区域 图片地址
        b2.setCaudal("");//小拇指显示区域 图片地址
        b2.setLocalHtml("");//操作说明网页 本地路径

        List<FingerBean> finger_list =new ArrayList<FingerBean>();
        finger_list.add(b1);//添加单个手指数据
        finger_list.add(b2);//添加单个手指数据
        bean_LocalPrint.setFinger_list(finger_list);//创建页面数据

        // onPageSelected does not fire for the initial page 0, so the first set's help page is
        // loaded here.
        if(bean_LocalPrint.getFinger_list()!=null&&bean_LocalPrint.getFinger_list().size()>0)
            localHtml(bean_LocalPrint.getFinger_list().get(0).getLocalHtml());

        print_num_tv=(TextView)findViewById(R.id.print_num_tv);
        print_serface_sfv = (SurfaceViewPrint) findViewById(R.id.print_serface_sfv);//初始化专门用于打印喷墨的view

        // Server hosts are read from SharedPreferences under the app id key and the same key with
        // "more" appended.
        String Host= SPfactory.getString(Constants.soid,context);//得到服务器地址
        String FileHost= SPfactory.getString(Constants.soid+"more",context);
        print_serface_sfv.initView(HttpConstants.HeaderUrl,Host,FileHost);

        // The activity, which implements the callback interfaces, is passed in, and its InitPrint,
        // OpenCamera, CloseCamera and Printting methods receive the surface's results.
        print_serface_sfv.initData(this,GetUpdateInfo.parseObject(context),GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)),this);//初始化数据，得到固件版本，错误码信息

        print_serface_sfv.setPrintUpdataInterface(this);//声明监听方法，用于实时接收任务结果信息
        print_serface_sfv.setPrintTouchEventInterface(this);// 用于监听触摸事件
        // Switch handler for the WiFi module. On a true isOpen, the flag is cleared and set back
        // to true only if the gateway and machine SSID checks pass and PrintInit starts; otherwise
        // a toast asks the user to join the machine WiFi.
        fragment= new WIFIConnectionModuleFragment(new PrintWiFiInterface() {
            @Override
            public void OnClick() {
                if(fragment.isOpen){// 打开
                    fragment.isOpen =false;
                    if(fragment.geteWAYindexOfIP()){
                        if(SettingSsidKey.isOpenPrint(context,WIFIConnectionModuleFragment.getWIFISSID(context))) {//如果连上了机器自配
                            print_serface_sfv.PrintInit();
                            setOpenPrintDialog(Language.Text("正在连接机器",context) , 1);
                            fragment.isOpen=true;
                        }else{
                            Toast.makeText(context, Language.Text("请连接机器WIFI以控制机器",context), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context, Language.Text("请连接机器WIFI以控制机器",context), Toast.LENGTH_SHORT).show();
                    }
                }else {//关闭
                    // Turning off closes the camera only while still on the machine network; the
                    // result arrives in CloseCamera.
                    if(fragment.geteWAYindexOfIP()&&SettingSsidKey.isOpenPrint(context,WIFIConnectionModuleFragment.getWIFISSID(context))) {//如果连上了机器自配

                        print_serface_sfv.CloseCamera();

                    }
                }
                fragment.isOpen(fragment.isOpen);
            }

            @Override
            public void OnNotLine() {
                // Type -1 matches no branch in setOpenPrintDialog, so this only dismisses the
                // current dialog before the WiFi tips dialog takes the slot.
                setOpenPrintDialog("" , -1);
                openPrintDialog = PrintDialog.TipsLineWifi(context);
            }

            @Override
            public void WIFICOLSE(String ssid) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs 800 ms after each resume. If the machine network is present and the switch is off,
        // the connection starts; if the switch is off otherwise, any status dialog is closed.
        new Handler().postDelayed(new Runnable() {// 给它个响应时间

            @Override
            public void run() {
                if(context==null)return;
                if((SettingSsidKey.isOpenPrint(context))&&!fragment.isOpen){//如果连上了机器自配
                    print_serface_sfv.PrintInit();
                    setOpenPrintDialog(Language.Text("正在连接机器",context) , 1);
                    fragment.isOpen=true;
                    fragment.isOpen(fragment.isOpen);
                }else{
                    if(!fragment.isOpen) {
                        setOpenPrintDialog("", -1);
                    }
                }
            }
        }, 800);//开启延时消息  等待安卓系统运行稳定

    }
    /**
     * 修改默认fragment
     * 说明：wifi连接状态管理模块
     * @param fragment
     */
    private void setDefaultFragment(Fragment fragment)
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Puts the WiFi module into frame_fl, replacing whatever fragment was there.
        transaction.replace(R.id.frame_fl, fragment);
        transaction.commit();
    }

    private void initViewPager() {
        top_img_vp = (ViewPager) findViewById(R.id.top_img_vp);
        top_image_adapter = new TopImagePagerAdapter(getSupportFragmentManager(), mFragmentList);
        top_img_vp.setAdapter(top_image_adapter);
        // Each page change records the index and loads that finger set's help page. This works
        // because pages are added in finger_list order, one per entry.
        top_img_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
            @Override
            public void onPageSelected(int arg0) {
                PageCurrentCode=arg0;
                localHtml(bean_LocalPrint.getFinger_list().get(arg0).getLocalHtml());
            }

        });
        // Set before any page exists, so PageCurrentCode is seeded to 0 by hand as well.
        top_img_vp.setCurrentItem(0);
        PageCurrentCode=0;
        // Builds one pager page per FingerBean, in list order.
        for(int i = 0 ; i<bean_LocalPrint.getFinger_list().size() ; i++){
            addTopImageViewpager(bean_LocalPrint.getFinger_list().get(i));
        }
    }
    public void addTopImageViewpager(FingerBean finger_info) {
        // A tap on an image inside the page hands its path to TopImageSele.
        LocalImagesFrament fragment = new LocalImagesFrament(finger_info,new LocalImageInterface() {
            @Override
            public void OnClick(String printUrl) {
                TopImageSele(printUrl);
            }

        });
        mFragmentList.add(fragment);
        top_image_adapter.notifyDataSetChanged();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 13 from PhotoDialog's zoom screen is handled, and
        // its "uri" extra is the path to load.
        if (resultCode == Activity.RESULT_OK && requestCode == 13) {
            onPhoto(data.getStringExtra("uri"));
        }
    }
    private void onPhoto(String uri) {
        if(uri!=null) {
            String path=FileMassege.getFilesDir();//内部文件夹的地址
            String str_path=Constants.V11NAIL+Constants.DCIM;
            // The picked image is loaded and scaled with ImageUtil.zoomBitmap using 320 by 480
            // before it is handed to TJV11.CT.
            Bitmap bp = ImageUtil.zoomBitmap( ImageUtil.loadResBitmap(context, uri), 320, 480);
            ImageUtil.makeRootDirectory(path + str_path);
            // TJV11.CT is given the cache.zip path and the scaled bitmap; only a return of 0 makes
            // cache.zip the print source.
            int i = TJV11.CT(path+str_path+"/cache.zip",bp,TJV11.CV());

            // Any cache.png in the folder is deleted whatever CT returned.
            if(FileMassege.fileIsExists(path+str_path+"/cache.png")){//判断图片是否存储在内部文件夹里面
                FileMassege.delete(new File(path+str_path+"/cache.png"));
            }
            if(i==0) {
                printUrl=path+str_path+"/cache.zip";
                // Clears the print count label and resets mirroring for the new photo, which is
                // tagged PICTURE_DIT.
                print_num_tv.setText("");
                mirroring_type = 0;
                BMPtype=PICTURE_DIT;
                print_serface_sfv.setBMPPath(printUrl,BMPtype);// 设置编辑图片
            }
        }
    }
    public void TopImageSele(String printUrl){
        // Makes a tapped pager image the print source with the official type and shows it on the
        // surface at once.
        this.printUrl=printUrl;
        String str="数据库文件路径存在："+ this.printUrl + "\n";

        mirroring_type = 0;

        BMPtype=PICTURE_OFFICIAL;
        print_serface_sfv.setBMPPath(this.printUrl,BMPtype);// 设置编辑图片
    }
    public void onHelp(View v) {

        // Toggles the help page; the Back handlers also hide it before leaving.
        if(help_wv.isShown()){
            help_wv.setVisibility(View.GONE);
        }else {
            help_wv.setVisibility(View.VISIBLE);
        }
    }
    public void onMore(View v) {
        PhotoDialog();
    }
    public void onDisplay(View v) {
        // Alternates the preview alpha between 60 and 255 on each press.
        if(isTransparent) {
            print_serface_sfv.Transparent(60);
            isTransparent = false;
        }else{
            print_serface_sfv.Transparent(255);
            isTransparent= true;
        }
    }

    public void onMirroring(View v) {
        print_serface_sfv.set_mirroring_type();
    }

    public void onrReduction(View v) {
        // Re-applies the current image and resets the print area, then drops any finger
        // recognition, so an adjusted area returns to its start.
        print_serface_sfv.setBMPPath(printUrl,BMPtype);// 设置编辑图片
        print_serface_sfv.setPrint_init();
        isnail_or_not=false;
        print_serface_sfv.CancelDistinguishNail();
    }

    public void show_toast(String mag){
        // Toast with a custom layout, shown near the top with a vertical offset of dimens_105dp.
        Toast toast = new Toast(context);
        View v = View.inflate(context, R.layout.toast, null);
        TextView info_contect_tv = (TextView)v.findViewById(R.id.tips_tv);
        info_contect_tv.setText(mag);
        toast.setView(v);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) context.getResources().getDimension(R.dimen.dimens_105dp));
        toast.show();
    }
    public void onPrint(View v) {

        // Printing needs the connection switch on.
        if(!fragment.isOpen){
            show_toast(Language.Text("机器尚未打开，请打开机器后再进行操作",context));
            return;
        }
        try {
            // Needs an existing file at printUrl, so nothing prints before a pattern or photo has
            // been chosen.
            if (FileMassege.fileIsExists(printUrl)) {
                String canshu="";
                canshu+=Language.Text("准备彩绘",context);
                TextChange.isNailbox(context);
                // The confirm dialog takes the dialog slot. Its done button opens the side camera
                // check, and its cancel button only dismisses the dialog.
                openPrintDialog = DrawingHomeActivity.isSeleDialog(context, Language.Text("确定开始彩绘吗",context) + "?", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.done_b) {
                            // The side camera check either allows the print (GotoPrint) or rejects
                            // the finger position (CancelAutpRecognition), which reopens the
                            // camera and shows the connecting dialog again.
                            autoRecognitionDialog = new SideCameraCheckDialog(context, R.style.tipsDialog_style_transparent, print_serface_sfv, new AutoRecognitionInterface() {
                                @Override
                                public void GotoPrint() {
                                    if(autoRecognitionDialog!=null){
                                        autoRecognitionDialog.dismiss();
                                    }
                                    // Prints with the current recognition state and button value
                                    // 1, then shows the scanning overlay (type 3).
                                    PrinttingCMY(isnail_or_not,1);
                                    setOpenPrintDialog("" , 3);
                                }

                                @Override
                                public void CancelAutpRecognition() {
                                    if(autoRecognitionDialog!=null){
                                        autoRecognitionDialog.dismiss();
                                    }
                                    show_toast(Language.Text("由于手指放的位置过高或过低，请重新调整后再继续打印",context));
                                    print_serface_sfv.OpenCamera(false,true);
                                    setOpenPrintDialog(Language.Text("正在连接机器", context) , 1);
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 开始打印，分色数据  参数微调
     */
    public void PrinttingCMY(boolean isnail_or_not,int is_top_bottom_btn){//0为顶部按钮或者，1为底部按钮
        // Print tuning comes from configure, keyed by printer type, ink selection and the
        // pattern's gallery name.
        int printer_type=print_serface_sfv.get_printer_type();
        int ink_sele_data=print_serface_sfv.get_ink_sele_data();
        String file_name="";
        try {
            // Looks up the gallery row whose url equals printUrl with the files dir and V11NAIL
            // prefix removed, then strips ".zip" from its name; a name of "20043128.zip" gives
            // "20043128". When no row matches, the exception is caught and file_name stays empty.
            file_name= ((gallery) db.findFirst(Selector.from(gallery.class).where("url", "=", (printUrl).replace(FileMassege.getFilesDir()+Constants.V11NAIL,"")))).getName().replace(".zip","");
        }catch (Exception e){
            e.printStackTrace();
        }
        configure config = configure.getPrintConfigureData(context, printer_type,ink_sele_data,file_name);
        // Without stored config, fixed values 230, 112, 200 and 9 are passed in the cyan, magenta,
        // yellow and colour depth positions.
        if(config!=null)
            print_serface_sfv.PrintStart_CMY(printUrl, BMPtype,config.getCyan(),config.getMagenta(),config.getYellow(),config.getColor_depth(),isnail_or_not,is_top_bottom_btn);
        else{
            print_serface_sfv.PrintStart_CMY(printUrl, BMPtype,230,112,200,9,isnail_or_not,is_top_bottom_btn);
        }

    }
    private void localHtml(String path){
        // An existing help file shows the help button and preloads the page, but leaves the web
        // view's visibility alone; a missing file hides both.
        boolean is_url=FileMassege.fileIsExists(path);
        if(is_url){
            help_b.setVisibility(View.VISIBLE);
            help_wv.loadUrl("file://" + path);
        }else{
            help_b.setVisibility(View.GONE);
            help_wv.setVisibility(View.GONE);
        }
    }
    public void onBack(View v) {
        // Back first closes an open help page and only finishes the activity when none is shown.
        if(help_wv.isShown()){
            help_wv.setVisibility(View.GONE);
        }else {
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first Back press event is handled, so a held key with repeats does not finish
        // the activity twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if(help_wv.isShown()){
                help_wv.setVisibility(View.GONE);
            }else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void InitPrint(int i, String str) {
        // Codes -2 and -3 show a serial read error with the code appended. The checks are separate
        // ifs, and each code matches at most one of them.
        if(i==-2||i==-3){
            setOpenPrintDialog(Language.Text("读取机器序列号出错：",context) + i , 2);
        }
        // Code 1132 asks PrintUpdate whether this serial needs an update. If it does, the switch
        // goes off and the update dialog (type 4) opens; if not, the camera opens.
        if (i == 1132) {
            if(PrintUpdate.IS_CHECK_UPDATE(print_serface_sfv.getPrinterSn(),context,print_serface_sfv.getPrinterUpdate())){
                fragment.isOpen=false;
                fragment.isOpen(fragment.isOpen);
                setOpenPrintDialog("" , 4);
            }else {
                print_serface_sfv.OpenCamera(false);
                setOpenPrintDialog(Language.Text("正在连接机器",context) , 1);
            }
        }
        // 1112 goes straight to opening the camera.
        if (i == 1112) {
            print_serface_sfv.OpenCamera(false);
            setOpenPrintDialog(Language.Text("正在连接机器",context) , 1);
        }
        if (i == 1123) {
            // Failures 1123, 1143, 1152 and 1154 show an error and turn the switch off.
            setOpenPrintDialog(Language.Text("获取校准数据失败",context) , 2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        if (i == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器",context) , 2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        if (i == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时",context) , 2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        if (i == 1154) {
            setOpenPrintDialog(Language.Text("机器尚未完全启动或无效机器",context)+ " -90001" , 2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
    }

    @Override
    public void OpenCamera(int i, String str) {
        if (i == 1114) {
            setOpenPrintDialog(Language.Text("打开摄像头失败",context) , 2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        // 1115 closes the status dialog. When the print area's width or height (entries 4 and 5 of
        // getViewWH) is zero, the area is reset with setPrint_init.
        if (i == 1115) {
            setOpenPrintDialog("" , -1);
            if(print_serface_sfv.getViewWH()[4]==0||print_serface_sfv.getViewWH()[5]==0){
                print_serface_sfv.setPrint_init();
            }
        }
        // These camera errors show a message but leave the switch state as it is.
        if (i == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器",context) , 2);
        }
        if (i == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时",context) , 2);
        }
        if (i == 1155) {
            setOpenPrintDialog(Language.Text("摄像头数据异常请重新打开",context) , 2);
        }
        // 1163 builds a message with an inline switch icon and turns the switch off.
        if (i == 1163) {
            /**
             * 新建图片
             */
            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    // The img src below is a resource id from Skin.C, so it
                    // parses as an int. The icon is drawn at half its intrinsic size.
                    int id = Integer.parseInt(source);
                    Drawable d = getResources().getDrawable(id);
                    d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
                    return d;
                }
            };
            Spanned span =Html.fromHtml(
                    Language.Text("摄像头连接中断，请检查是否有其他人在使用该美甲机，然后重新点击连接开关",context) +
                            "“<img src=\"" + Skin.C(context, R.mipmap.btn_qijiwifi_weilianjie) + "\">”"+
                            Language.Text("打开摄像头",context), imgGetter, null);
            // The slot is dismissed and cleared directly because HttpError shows its own dialog
            // with the Spanned text.
            if(openPrintDialog != null && openPrintDialog.isShowing()){
                openPrintDialog.dismiss();
                openPrintDialog=null;
            }
            HttpGet.HttpError(context ,span);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
    }

    @Override
    public void CloseCamera(int code, String str) {
        // 1120 reports a close failure and 1121 success; only 1143 and 1152 also turn the switch
        // off.
        if (code == 1120) {
            setOpenPrintDialog(Language.Text("关闭摄像头失败",context) , 2);
        }
        if (code == 1121) {
            setOpenPrintDialog("" , -1);
        }
        if (code == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器",context) , 2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        if (code == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时",context) , 2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
    }

    @Override
    public void Printting(int code, String str, int prant_code) { /* 报错提示字段 */
        if (code == 1120) {
            setOpenPrintDialog(Language.Text("关闭摄像头失败",context) , 2);
        }
        if (code == 1129) {
            setOpenPrintDialog(Language.Text("读取墨盒状态失败",context) , 2);
        }
        if (code == 1141) {
            setOpenPrintDialog(Language.Text("无权使用该机器",context) , 2);
        }
        if (code == 1140) {
            // A missing print permission appends prant_code to the message and turns the switch
            // off.
            setOpenPrintDialog(Language.Text("没有打印权限",context)+":"+prant_code , 2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        // After a finished print the scan animation stops and the dimmed controls are restored.
        // The camera reopens, and the preview goes to alpha 60 with isTransparent false so the
        // next onDisplay restores 255. Recognition is also cleared.
        if (code == ErrorConst.ERR_PRINT_DONE) {
            if(saomiaoxian_v!=null) {
                saomiaoxian_v.clearAnimation();
            }
            AutoShow(1);
            print_serface_sfv.OpenCamera(false);
            setOpenPrintDialog(Language.Text("正在连接机器",context) , 1);
            isTransparent= false;
            print_serface_sfv.Transparent(60);
            isnail_or_not=false;
            print_serface_sfv.CancelDistinguishNail();
            if(TextChange.isNailbox(context))
                show_toast("プリントが上部に触れないようまっすぐに指を出してください");
        }
        if (code == 1117) {
            print_serface_sfv.OpenCamera(false);
            // str must contain a colon; the part after the first one is shown as the error code.
            setOpenPrintDialog(Language.Text("打印失败，错误码:", context)+str.split(":")[1], 2);
        }
        if(code==1152){
            setOpenPrintDialog(str+":"+prant_code, 2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        // 2002 builds the scanning overlay only when no dialog is held or no scan line exists yet.
        if (code == 2002) {
            if(openPrintDialog==null||saomiaoxian_v==null){
                setOpenPrintDialog("" , 3);
            }
        }
        if (code == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器",context) , 2);
        }

    }

    @Override
    public void Updata(int code, String str) {
        if (code == 1133) {
            setOpenPrintDialog(Language.Text("升级出错或连接超时",context) , 2);
        }
        if (code == 1134) {
            setOpenPrintDialog(Language.Text("机器不需要升级",context) , 2);
        }
        // 113 and 114 restart an existing countdown at 150 s with a different finish message; with
        // no countdown nothing happens.
        if(code==113){
            if(countT!=null){
                countT.cancel();
                countT = new MyCount(150000, 1000);
                countT.start();
                countT.setTips(Language.Text("机器升级完毕将自动重启！",context));
            }
        }
        if(code==114){
            if(countT!=null){
                countT.cancel();
                countT = new MyCount(150000, 1000);
                countT.start();
                countT.setTips(Language.Text("机器升级完毕请手动重启！",context));
            }
        }
    }
    /**
     * Replaces the status dialog by type: 1 is a loading dialog, 2 an error message through
     * HttpError, 3 the printing overlay and 4 the update dialog. Any other type, such as -1, only
     * dismisses. A held dialog that is not showing is left undismissed and overwritten. Exceptions
     * are swallowed.
     */
    private void setOpenPrintDialog(String str,int type){
        try {
            if(openPrintDialog != null){
                if(openPrintDialog.isShowing()) {
                    openPrintDialog.dismiss();
                    openPrintDialog = null;
                    if(saomiaoxian_tips_tv!=null){
                        saomiaoxian_tips_tv=null;
                    }
                }
            }
            // After onDestroy, context is null and no new dialog is created.
            if(context!=null) {
                if (type == 1) {
                    openPrintDialog = TipsDialog.creatTipsDialog(context,
                            R.layout.dialog_http_loding, Gravity.CENTER, 0);
                    openPrintDialog.setCancelable(false);
                    openPrintDialog.show();
                    TextView info_contect_tv = (TextView) openPrintDialog.findViewById(R.id.tips_tv);
                    info_contect_tv.setText(str);
                }
                if (type == 2) {
                    HttpGet.HttpError(context, str);
                }
                if (type == 3) {
                    // The preview is fully hidden first, and the animation listener below fades it
                    // back in.
                    print_serface_sfv.Transparent(0);
                    openPrintDialog = TipsDialog.creatTipsDialogtransparent(context, R.layout.item_printing_new, Gravity.FILL, 0);
                    openPrintDialog.setCancelable(false);
                    openPrintDialog.show();
                    saomiaoxian_v = (ImageView) openPrintDialog.findViewById(R.id.saomiaoxian_v);
                    // _x and _y are the on-screen centre of the print area: view position plus
                    // area offset (entries 2 and 3) plus half of width and height (entries 4 and
                    // 5).
                    int _x = (int)print_serface_sfv.getX()+print_serface_sfv.getViewWH()[2]
                            +print_serface_sfv.getViewWH()[4]/2;/* 体验器扫描线 */
                    int _y =(int)print_serface_sfv.getY()+print_serface_sfv.getViewWH()[3]
                            +print_serface_sfv.getViewWH()[5]/2;
                    // The scan line is 120 percent of the area width and as tall as the area; with
                    // width 200 the line is 240 wide.
                    int _z =print_serface_sfv.getViewWH()[4]*120/100;
                    int _zy =print_serface_sfv.getViewWH()[5]*100/100;
                    // Left edge chosen so the line is centred on _x; with _x 200 and _z 240 it
                    // starts at 80. The top is moved down by dimens_100dp.
                    int _xx = _x - _z/2;                  /*xx 扫描线x坐标*/
                    int _yy = (int)(_y - _zy/2+context.getResources().getDimension(R.dimen.dimens_100dp));
                    WidgetController.setRelativeLayoutViewWH(saomiaoxian_v, _z,_zy);
                    WidgetController.setLayout(saomiaoxian_v, _xx, _yy);

                    int vs = (int) context.getResources().getDimension(R.dimen.dimens_100dp);
                    saomiaoxian_tips_tv = (TextView) openPrintDialog.findViewById(R.id.saomiaoxian_tips_tv);
                    if(TextChange.isNailbox(context)){
                        saomiaoxian_tips_tv.append("\n指を動かさないでください");
                    }
                    // The tip text goes vs left of the area centre and vs plus vs/20 above the
                    // scan line's top.
                    WidgetController.setLayout(saomiaoxian_tips_tv, _xx+_z/2-vs, _yy-vs-vs/20);

                    Animation an=AnimationFactory.getTranslateAnimation2(0F, 0F, 0.6F, -0.45F,2000,Integer.MAX_VALUE);
                    an.setAnimationListener(new Animation.AnimationListener() {
                        int tran=0;
                        @Override
                        public void onAnimationStart(Animation animation) {
                            tran=0;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // Each animation repeat raises the preview alpha by 25 while it is
                            // below 255, so the image fades back in during scanning.
                            if(tran<255){
                                tran+=25;
                                print_serface_sfv.Transparent(tran);
                            }
                        }
                    });
                    saomiaoxian_v.setAnimation(an);
                }
                if (type == 4) {
                    String str_[] = print_serface_sfv.getPrinterCode();
                    boolean[] boolen = print_serface_sfv.getPrinterUpdate();
                    // The activity is the click listener for the update dialog's buttons, handled
                    // in onClick.
                    openPrintDialog = PrintDialog.UpdatePrint(context, str_,this,boolen);
                    progressBar1 = (ProgressBar) openPrintDialog.findViewById(R.id.progressBar1);
                }
            }
        }catch (Exception e){}

    }
    @Override
    public void onClick(View v) {
        // Declining the update turns off the update check, marks the switch on and reopens the
        // camera as for a normal connection.
        if (v.getId() == R.id.updata_for_peint_cancel_ib) {
            PrintUpdate.setIS_CHECK_UPDATE(false);
            if(openPrintDialog != null){
                if(openPrintDialog.isShowing()) {
                    openPrintDialog.dismiss();
                    openPrintDialog = null;
                }
            }
            fragment.isOpen=true;
            fragment.isOpen(fragment.isOpen);
            print_serface_sfv.OpenCamera(false);
            setOpenPrintDialog(Language.Text("正在连接机器", context) , 1);
        }
        // Confirming records the serial in the update list, shows progress, hides both buttons,
        // starts the update and runs a 180 s countdown.
        if (v.getId() == R.id.updata_for_peint_done_b) {
            PrintUpdate.setUPDATEPRINTList(print_serface_sfv.getPrinterSn(),context,print_serface_sfv.getPrinterUpdate());
            openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
            openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
            openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
            TextView info_contect_tv = (TextView) openPrintDialog.findViewById(R.id.tips_tv);
            info_contect_tv.setText(Language.Text("正在更新请耐心等待", context));
            print_serface_sfv.UPDATEPRINT();

            countT = new MyCount(180000, 1000);
            countT.start();
            countT.setTips(Language.Text("机器升级完毕",context));
        }
    }
    public void AutoShow(int isVisibility){
        // 1 restores the menu, help and WiFi switch icons. Any other value applies a colour filter
        // built from the matrix below, setting saturation to 0 and then calling setScale with 0.2.
        if(isVisibility==1) {
            print_serface_sfv.CancelDistinguishNail();
            ((ImageView) findViewById(R.id.open_mune_b)).setColorFilter(null);
            help_b.setColorFilter(null);
            fragment.set_wifi_swite_ib(null);
        }else {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            cm.setScale(0.2f,0.2f,0.2f,0.2f);
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
            ((ImageView) findViewById(R.id.open_mune_b)).setColorFilter(cf);
            help_b.setColorFilter(cf);
            fragment.set_wifi_swite_ib(cf);

        }
    }
    //滑动窗口
    public class TopImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * This list is the activity's mFragmentList, so pages added there are the pages shown.
         */
        private ArrayList<Fragment> fragments;
        private FragmentManager fm;

        public TopImagePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        public void setFragments(ArrayList<Fragment> fragments)
        {
            // The old fragments are removed from the manager and the removal runs at once, before
            // the new list is swapped in.
            if(this.fragments != null)
            {
                FragmentTransaction ft = fm.beginTransaction();
                for(Fragment f:this.fragments)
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
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so list changes
            // always show.
            return POSITION_NONE;
        }
    }
    /***************************************次要方法*------**************************************************/
    public void onPrintCalib(final View v) {
        // Step size grows with entry 0 of getViewWH: 5 * tab[0] / 500. With tab[0] of 1000 the
        // step is 10.
        float _hb=0.0f;
        // The left button moves the chosen edge left or down; with a step of 10 and type 4, the
        // width grows by 10 and x drops by 10.
        if(v.getId() == R.id.seek_lift_b){
            Integer[] tab = print_serface_sfv.getViewWH();/* 获取 图片  高宽  */
            _hb= tab[0]/500f;
            int lift=(int)(-5f*_hb);
            if(TouchEventType==4){
                print_serface_sfv.setPrint_wh(tab[4]-lift,tab[5]);
                print_serface_sfv.setPrint_xy(tab[2]+lift,tab[3]);
            }
            if(TouchEventType==8){
                print_serface_sfv.setPrint_wh(tab[4],tab[5]-lift);
            }
            if(TouchEventType==6){
                print_serface_sfv.setPrint_wh(tab[4]+lift,tab[5]);
            }
            if(TouchEventType==2){
                print_serface_sfv.setPrint_wh(tab[4],tab[5]+lift);
                print_serface_sfv.setPrint_xy(tab[2],tab[3]-lift);
            }
        }
        // The right button moves the chosen edge right or up; with type 2, the height grows by the
        // step and y shrinks by the same amount.
        if(v.getId() == R.id.seek_right_b){
            Integer[] tab = print_serface_sfv.getViewWH();/* 获取 图片  高宽  */
            _hb= tab[0]/500f;
            int lift=(int)(5f*_hb);
            if(TouchEventType==6){
                print_serface_sfv.setPrint_wh(tab[4]+lift,tab[5]);
            }
            if(TouchEventType==2){
                print_serface_sfv.setPrint_wh(tab[4],tab[5]+lift);
                print_serface_sfv.setPrint_xy(tab[2],tab[3]-lift);
            }
            if(TouchEventType==4){
                print_serface_sfv.setPrint_wh(tab[4]-lift,tab[5]);
                print_serface_sfv.setPrint_xy(tab[2]+lift,tab[3]);
            }
            if(TouchEventType==8){
                print_serface_sfv.setPrint_wh(tab[4],tab[5]-lift);
            }
        }
    }
    /**
     * 打印区域尺寸调整滑块
     */
    private int seek_num =50;
    /**
     * The scale _hb is fixed from entry 0 on the first change and not recomputed. Moving from 50
     * to 53 with tab[0] of 1000 gives 3 * 2 = 6 pixels, applied like the right button.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        float _hb=0f;
        Integer[] tab;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            tab = print_serface_sfv.getViewWH();/* 获取 图片  高宽  */
            if(_hb==0f){
                _hb=tab[0]/500f;
            }
            int iii =(int)((progress-seek_num)*_hb);
            if(TouchEventType==2){
                print_serface_sfv.setPrint_wh(tab[4],tab[5]+iii);
                print_serface_sfv.setPrint_xy(tab[2],tab[3]-iii);
            }
            if(TouchEventType==8){
                print_serface_sfv.setPrint_wh(tab[4],tab[5]-iii);
            }
            if(TouchEventType==4){
                print_serface_sfv.setPrint_wh(tab[4]-iii,tab[5]);
                print_serface_sfv.setPrint_xy(tab[2]+iii,tab[3]);
            }
            if(TouchEventType==6){
                print_serface_sfv.setPrint_wh(tab[4]+iii,tab[5]);
            }

            // Stored on every change so the next move is measured from here.
            seek_num=progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

        }

    };

    /**
     * Drives the update progress bar and shows tips as a message when the time runs out.
     */
    class MyCount extends CountDownTimer {
        String tips="";
        long MillisInFuture=0;
        public void setTips(String tips) {
            this.tips = tips;
        }
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            MillisInFuture=millisInFuture;
            // Default finish message, replaced through setTips after start.
            tips=Language.Text("机器升级完毕请手动重启！",context);
        }

        @Override
        public void onFinish() {
            setOpenPrintDialog(tips, 2);
        }

        @Override
        public void onTick(long l) {
            // If the update dialog was closed, it is reopened with its progress showing and its
            // buttons hidden.
            if(openPrintDialog==null||!openPrintDialog.isShowing()){
                setOpenPrintDialog("" , 4);
                openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
                openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
            }
            // The 180 s run maps to (180000 - l) * 100 / 180000, so 90 s left gives 50. A 150 s
            // restart adds 30000 to both terms and starts near 16 instead of 0.
            if(MillisInFuture>150000) {
                progressBar1.setProgress((int) ((MillisInFuture - l) * 100l / (MillisInFuture)));
            }else {
                progressBar1.setProgress((int) ((MillisInFuture+30000l - l) * 100l / (MillisInFuture+30000l)));
            }
        }
    }
    private void PhotoDialog(){
        // Opens only when the photo list has entries; otherwise a toast reports there are no
        // images.
        if((bean_LocalPrint.getPhoto_list()!=null&&bean_LocalPrint.getPhoto_list().size()>0)) {
            if (openPrintDialog != null) {
                openPrintDialog.dismiss();
            }
            openPrintDialog = TipsDialog.creatTipsDialog(context,
                    R.layout.dialog_local_photo_list, Gravity.BOTTOM | Gravity.RIGHT, 0);
            openPrintDialog.setCancelable(true);
            openPrintDialog.show();
            ListView listView = (ListView) openPrintDialog.findViewById(R.id.photo_lv);

            listView.setAdapter(new PhotoAdapter(context, bean_LocalPrint.getPhoto_list()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Tapping a photo starts PhotoZoomActivity by name with request 13 and the
                    // path in "uri"; onActivityResult reads it back.
                    Intent intent = new Intent();
                    intent.putExtra("uri", bean_LocalPrint.getPhoto_list().get(position));
                    StartFunction.startActivityForResult((Activity) context, intent, "PhotoZoomActivity", 13);
                }
            });
        }else{
            show_toast(Language.Text("没有图片资源",context));
        }
    }
    /**
     * 适配器  正常元素布局
     */
    public static class PhotoAdapter extends BaseAdapter {
        Context context;
        List<String> urls;


        public PhotoAdapter(Context context, List<String> urls) { //2使用参数构建构造器
            this.context = context;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override   //3实现getView方法，实现自定义listview样式
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated only when there is no recycled one; its holder is kept in
            // the tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();						//4为控件实例化
                convertView = Skin.CL(context, R.layout.item_photo);
                holder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);

                convertView.setTag(holder); 					//5为view设置标签类似 多个相同类型的 控件区分
            } else {
                //6取出保存的Buttonview
                holder = (ViewHolder) convertView.getTag();
            }
            // 给控件设置显示内容要显示的数据
            BitmapUtilsFactory.getBitmapUtils(context).display(holder.img_iv, urls.get(position));
            return convertView;
        }

        //7自定义一个内部类 实例化相应的组件
        public final class ViewHolder {
            public ImageView img_iv;
        }
    }

    @Override
    public void onTouchEvent(int eventType, float event_Left, float event_Top, float event_Right, float event_Bottom) {
        // Any touch on the preview drops the recognised finger area, so the next print passes
        // false.
        isnail_or_not=false;
        print_serface_sfv.CancelDistinguishNail();
    }
    public void onAuto(View v){
        onAutomatic();
    }

    public void onAutomatic() {
        // Recognition needs the connection switch on.
        if(!fragment.isOpen){
            setOpenPrintDialog(Language.Text("机器尚未打开", context), 2);
            return;
        }


        /**
         * 手指上方位置获取
         */
        print_serface_sfv.setRecognitionInterface(new RecognitionInterface() {
            @Override
            public void SideCamera(int code, String msg, int topY, int bottomY) {

            }
            @Override
            public void TopCamera(int code, String msg, Bitmap bitmap, int lineX, int lineY) {
                if (code == 1158) {
                    int min_width=PrintMethodV11.get_printer_parameter_width();
                    int min_height=PrintMethodV11.get_printer_parameter_height();
                    float w;
                    float h;
                    // Scale factors depend on printer type. Type 1 uses 127/min_width and
                    // 195/min_height, and other types use 85/min_width and 127/min_height. With
                    // type 1 and min_width 127, a 60 pixel wide bitmap gives 60.
                    if(print_serface_sfv.get_printer_type()==1){
                        w=80f+47f;
                        h=120f+75f;
                        w=w/min_width;
                        h=h/min_height;
                    }else{
                        w=85f/min_width;
                        h=127f/min_height;
                    }

                    int onmps_w=(int)(bitmap.getWidth()*w);
                    int onmps_h=(int)(bitmap.getHeight()*h);
                    // The scaled finger must be 50 to 240 wide and 80 to 400 high; outside that
                    // range a toast is shown and recognition is cleared.
                    if(onmps_w<50||onmps_h<80){
                        Toast.makeText(context, Language.Text("识别手指过小", context), Toast.LENGTH_LONG).show();
                        isnail_or_not=false;
                        print_serface_sfv.CancelDistinguishNail();
                        return;
                    }
                    if(onmps_w>240||onmps_h>400){
                        Toast.makeText(context, Language.Text("识别手指过大", context), Toast.LENGTH_LONG).show();
                        isnail_or_not=false;
                        print_serface_sfv.CancelDistinguishNail();
                        return;
                    }

                    // The recognised bitmap size and line position become the print area, and the
                    // next print is marked as recognised.
                    print_serface_sfv.setPrint_whxy(bitmap.getWidth(),bitmap.getHeight(),lineX,lineY);
                    isnail_or_not=true;
                } else if (code == 1159) {

                    // On 1159, lineX carries the code shown in the toast.
                    Toast.makeText(context,
                            Language.Text("识别手指位置错误", context) + "\ncode=" + lineX,
                            Toast.LENGTH_LONG).show();
                    isnail_or_not=false;
                    print_serface_sfv.CancelDistinguishNail();
                }
            }
            @Override
            public void AutoRecognition(int code, String msg) {
            }
        });

        print_serface_sfv.process_top_cam();
    }



}
