/*
 * HomeActivity builds the home screen from configuration strings, placing a top ad, a grid of
 * function modules and a bottom navigation bar as fragments in their own containers. onCreate
 * checks the machine id, creates the version downloader, and starts the home HTTP calls with
 * HttpHandler as the reply target; then it sizes the views. initDate parses cached ad JSON and
 * posts it to myHandler as message 1001 (top ad) or 1002 (modules), and that handler swaps the
 * fragments. HttpHandler answers codes 1001 and 1003–1005 by reloading ads, showing the
 * user-agreement dialog, or driving the version download. Bottom fragments report taps through
 * onClick(String), which matches the public static action strings.
 */
package com.zalrevio.v11.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.WelcomeActivity;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.AdDetailVO;
import com.zalrevio.v11.bean.AdVO;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.GetMachineId;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.HomeHttpGet;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.home.download.VersionCheckFileDown;
import com.zalrevio.v11.home.fragment.BottonFiveFragment;
import com.zalrevio.v11.home.fragment.BottonFourFragment;
import com.zalrevio.v11.home.fragment.BottonOneFragment;
import com.zalrevio.v11.home.fragment.BottonThreeFragment;
import com.zalrevio.v11.home.fragment.BottonTwoFragment;
import com.zalrevio.v11.home.fragment.HomeAfFragment;
import com.zalrevio.v11.home.fragment.ModularOneFragment;
import com.zalrevio.v11.home.fragment.ModularThreeFragment;
import com.zalrevio.v11.home.fragment.ModularTwoFragment;
import com.zalrevio.v11.home.interfaces.BottonClickInterface;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.login.activity.LoginActivity;
import com.zalrevio.v11.skin.GetResourcesUtils;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;

public class HomeActivity extends BastFragmentActivity implements BottonClickInterface {

    private Context context;
    private VersionCheckFileDown file_down;//版本文件校验并下载信息
    /**
     * These action strings are what bottom fragments pass to onClick, where each is compared with
     * equals; note that Login holds the text "button".
     */
    public static String callback="callback";//回调
    public static String shangchuantp="shangchuantp";//上传图片按钮
    public static String setting="setting";//应用设置
    public static String Person="Person";
    public static String Login="button";
    public static String media_volume="media_volume";//音量控制
    public static String publicproble="publicproble";//公众问题
    public static String sousuo="sousuo";
    public static String PicTrans="PicTrans";
    TipsDialog dialog;
    /*----------------------------------网络请求---------------------------------------*/
    private HttpGet get;
    //异步网络
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1001){
                View view = findViewById(R.id.top_ad_fl);
                //顶部广告
                HomeAfFragment homeAfFragment = new HomeAfFragment((AdVO) msg.obj, view.getWidth(), view.getHeight());
                setDefaultFragment(R.id.top_ad_fl,homeAfFragment);
            }
            if (msg.what==1002){
                List<AdDetailVO> detailVOS = new ArrayList<>();
                // homeModularDate is a comma-separated list of ids, and its order sets the order
                // of the built-in entries. For example, "7,0" first matches titles[1] ("新手入门") and
                // then titles[0] ("美甲彩绘"). Ids not found in titles are skipped, and a repeated id
                // adds a repeated entry.
                String homeModularDate = AppConfigure.Text("homeModularDate", context);
                String[] split = homeModularDate.split(",");
                for (int i = 0; i < split.length; i++) {
                    for (int j = 0; j <titles.length; j++) {
                        String[] strs = titles[j].split("_");
                        String id = strs[0];
                        // The name part is passed through Language.Text for translation, and the
                        // third part (a skin resource id as text) is stored as the url.
                        String name = Language.Text(strs[1], context);
                        String url = strs[2];
                        if (split[i].equals(id)){
                            AdDetailVO vo = new AdDetailVO();
                            // Built-in entries are marked with adId -1 and type 2, and they carry
                            // no thumb or intro.
                            vo.setAdId(-1);
                            vo.setContentId(id);
                            vo.setIntro("");
                            vo.setSort(0);
                            vo.setThumb("");
                            vo.setTitle(name);
                            vo.setType(2);
                            vo.setUrl(url);
                            detailVOS.add(vo);
                        }
                    }
                }

                // Server-supplied details come after the built-in ones; when obj is null, only the
                // built-in entries are shown.
                AdVO vo = (AdVO) msg.obj;
                if (vo!=null){
                    detailVOS.addAll(vo.getDetailList());
                }
                setModularFragment(detailVOS);
            }
            super.handleMessage(msg);

        }
    };

    //方法的网络请求返回
    Handler HttpHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1001){
                initDate();
            }
            int what =msg.what;
            if (msg.what==1003){
                String v =(String) msg.obj;
                yonghuxieyiDialog(v);
            }
            //加密
            if (msg.what==1004){
                file_down.DownEnc();
            }
            //检测
            if (msg.what==1005){
                file_down.DownCheck();
            }
            super.handleMessage(msg);

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        setUIMode(UIMode.IMMERSIVE);
        // When InitMachineId returns false, a prompt appears whose button opens this app's system
        // settings page and closes the activity; setup below still runs either way.
        boolean inited = GetMachineId.InitMachineId(context);
        //没有权限是（安装应用未知来源才弹出）
        if (!inited) {
            String txt = Language.Text("由于部分权限没有打开导致app无法正常使用，（如：安装应用未知来源）", context);
            WelcomeActivity.NOT_PERMISSION_GRANTED(context, txt,
                    Language.Text("去授权", context), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                            context.startActivity(intent);
                            finish();
                        }
                    });
        }
        // file_down is created before http() starts requests, so it already exists when
        // HttpHandler gets 1004 or 1005.
        file_down = new VersionCheckFileDown(context);
        http();//网络处理
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initDate();
    }

    private void initView() {

        // homeADsize is "h,w,drawableName", and the top row's height is screenWidth*w/h; for
        // example, "750,300,bg" on a 1080-pixel-wide screen gives 1080*300/750 = 432. Sizing is
        // skipped if either number is 0, and any parse error skips the rest of this block.
        String homeADsize = AppConfigure.Text("homeADsize", context);//广告尺寸跟背景
        String[] split = homeADsize.split(",");
        if (split.length==3){
            try {
                int h =Integer.valueOf(split[0]);
                int w =Integer.valueOf(split[1]);
                int d1 = GetResourcesUtils.getDrableId(context, split[2]);
                if (h!=0&&w!=0){
                    View top_ad_rl = findViewById(R.id.top_ad_rl);
                    int height = ScreenUtils.getScreenWidth(context) * w / h;
                    WidgetController.setLinearLayoutViewWH(top_ad_rl,ScreenUtils.getScreenWidth(context),height);
                }
                // The background image is set only when the named drawable resolves to a non-zero
                // id.
                if (d1!=0){
                    ImageView ad_bg_iv =(ImageView) findViewById(R.id.ad_bg_iv);
                    ad_bg_iv.setImageResource(d1);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Logo settings apply only when isShowLogo is not 1. homeLogoPosition has five fields:
        // height, width, two margins, and a drawable name.
        int showLogo = SPfactory.getInt("isShowLogo", context);
        if (showLogo!=1){
            String logSize = AppConfigure.Text("homeLogoPosition", context);//Logo位置
            String[] logo = logSize.split(",");
            if (logo.length==5){
                try {
                    View view = findViewById(R.id.app_logo_iv);
                    int height =Integer.valueOf(logo[0]);
                    int width =Integer.valueOf(logo[1]);
                    int namrginL =Integer.valueOf(logo[2]);
                    int marginR =Integer.valueOf(logo[3]);
                    int d1 = GetResourcesUtils.getDrableId(context, logo[4]);
                    if (d1!=0){
                        view.setBackgroundResource(d1);
                    }
                    // Each number names a dimens resource, so 40 becomes "dimens_40dp" and is
                    // converted to pixels. The margins are converted only when both are non-zero,
                    // and a zero height or width stays 0. Any exception here is caught, and the
                    // remaining logo steps are skipped.
                    if (namrginL!=0&&marginR!=0){
                        int dimensW_id = GetResourcesUtils.getDimenId(context, "dimens_" + namrginL + "dp");
                        int dimensH_id = GetResourcesUtils.getDimenId(context, "dimens_" + marginR + "dp");
                        namrginL = (int) context.getResources().getDimension(dimensW_id);
                        marginR = (int) context.getResources().getDimension(dimensH_id);

                    }
                    if (height!=0){
                        int dimyL_id = GetResourcesUtils.getDimenId(context, "dimens_" + height + "dp");
                        height = (int) context.getResources().getDimension(dimyL_id);

                    }
                    if (width!=0){
                        int dimeny_id = GetResourcesUtils.getDimenId(context, "dimens_" + width + "dp");
                        width = (int) context.getResources().getDimension(dimeny_id);

                    }
                    WidgetController.setRelativeLayoutViewWH(view,namrginL,marginR);
                    WidgetController.setLayout(view,height,width);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        String modularType = AppConfigure.Text("homeModularType", context);//功能模块类型
        // Only module type "one" forces the module container to the full screen width and 200dp
        // high; other types keep the layout's size.
        if (modularType.equals("one")){
            View view = findViewById(R.id.modular_fl);
            int height = (int) context.getResources().getDimension(R.dimen.dimens_200dp);
            int width = ScreenUtils.getScreenWidth(context);
            WidgetController.setLinearLayoutViewWH(view,width,height);
        }


        setBottonFragment();
        String file = context.getApplicationInfo().nativeLibraryDir;
    }

    /**
     *
     * @description 首页广告加载
     */
    private void initDate() {
        List<AdVO> adVOS = null;

        String soid = SPfactory.getString(Constants.soid, context);
        soid = soid.replace(".", "");
        String HOME_AD_DATA = SPfactory.getString(soid+"HOME_AD_DATA", context);

        try {
            if (!HOME_AD_DATA.equals("")){
                adVOS = HttpJSON.ad_find(HOME_AD_DATA);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Each module-1 ad posts 1001 and each module-2 ad posts 1002. If no module-2 ad exists,
        // or there are no ads at all, one 1002 with a null obj is still posted so the built-in
        // module entries appear. With several module-2 ads, each replaces the fragment, so the
        // last one stays.
        boolean is_title_load_end = false;
        if (adVOS!=null&&adVOS.size()!=0){
            for (int i = 0; i < adVOS.size(); i++) {

                if (adVOS.get(i).getModule()==1){ //页面首页广告位
                    Message msg =new Message();
                    msg.obj = adVOS.get(i);
                    msg.what = 1001;
                    myHandler.sendMessage(msg);
                }
                if (adVOS.get(i).getModule()==2){

                    Message msg =new Message();
                    msg.obj = adVOS.get(i);
                    msg.what = 1002;
                    myHandler.sendMessage(msg);
                    is_title_load_end =true;
                }
            }
            if (!is_title_load_end){
                Message msg =new Message();
                msg.obj = null;
                msg.what = 1002;
                myHandler.sendMessage(msg);
            }
        }else{
            Message msg =new Message();
            msg.obj = null;
            msg.what = 1002;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Picks the fragment class from homeModularType. "four" reuses ModularOneFragment, and "three"
     * also gets the container's current height. Any other value leaves the container as it was.
     */
    private void setModularFragment(List<AdDetailVO> vo) {
        String modularType = AppConfigure.Text("homeModularType", context);
        if (modularType.equals("one")){
            ModularOneFragment oneFragment = new ModularOneFragment(vo);
            setDefaultFragment(R.id.modular_fl,oneFragment);
            return;
        }
        if (modularType.equals("two")){
            ModularTwoFragment twoFragment =new ModularTwoFragment(vo);
            setDefaultFragment(R.id.modular_fl,twoFragment);
            return;
        }
        if (modularType.equals("three")){
            View view = findViewById(R.id.modular_fl);
            int h = view.getHeight();
            ModularThreeFragment threeFragment = new ModularThreeFragment(vo,h);
            setDefaultFragment(R.id.modular_fl,threeFragment);
            return;
        }
        if (modularType.equals("four")){
            ModularOneFragment oneFragment = new ModularOneFragment(vo);
            setDefaultFragment(R.id.modular_fl,oneFragment);
            return;
        }

    }

    /**
     *
     * @description 设置底部导航栏
     */
    private void setBottonFragment() {
        // Every type except "seven" first gets a screen-wide container 120dp high. For "threegun",
        // this size is then overwritten with 50dp, as it is for "seven". An unknown type gets
        // sized but receives no fragment.
        String type = AppConfigure.Text("homeBottonType", context);
        if(!type.equals("seven")){
            View view = findViewById(R.id.botton_fl);
            int h = (int) context.getResources().getDimension(R.dimen.dimens_120dp);
            WidgetController.setLinearLayoutViewWH(view,ScreenUtils.getScreenWidth(context),h);
        }

        if (type.equals("one")){
            BottonOneFragment oneFragment = new BottonOneFragment(this);
            setDefaultFragment(R.id.botton_fl,oneFragment);
            return;
        }
        if (type.equals("two")){
            BottonTwoFragment twoFragment =new BottonTwoFragment(this);
            setDefaultFragment(R.id.botton_fl,twoFragment);
            return;
        }
        if (type.equals("three")){
            BottonThreeFragment threeFragment = new BottonThreeFragment(this);
            setDefaultFragment(R.id.botton_fl,threeFragment);
            return;
        }

        if (type.equals("four")){
            BottonFourFragment bottonFourFragment = new BottonFourFragment(this);
            setDefaultFragment(R.id.botton_fl,bottonFourFragment);
            return;
        }
        if (type.equals("five")){
            BottonFiveFragment bottonFiveFragment = new BottonFiveFragment(this);
            setDefaultFragment(R.id.botton_fl,bottonFiveFragment);
            return;
        }
        if (type.equals("six")){
            // "six", "seven" and "threegun" reuse the two- and three-button fragments with an
            // extra first argument (0 or -1).
            BottonTwoFragment twoFragment =new BottonTwoFragment(0,this);
            setDefaultFragment(R.id.botton_fl,twoFragment);
            return;
        }
        if (type.equals("seven")){
            View view = findViewById(R.id.botton_fl);
            int h = (int) context.getResources().getDimension(R.dimen.dimens_50dp);
            WidgetController.setLinearLayoutViewWH(view,ScreenUtils.getScreenWidth(context),h);

            BottonTwoFragment twoFragment =new BottonTwoFragment(-1,this);
            setDefaultFragment(R.id.botton_fl,twoFragment);
            return;
        }
        if (type.equals("threegun")){
            View view = findViewById(R.id.botton_fl);
            int h = (int) context.getResources().getDimension(R.dimen.dimens_50dp);
            WidgetController.setLinearLayoutViewWH(view,ScreenUtils.getScreenWidth(context),h);

            BottonThreeFragment threeFragment =new BottonThreeFragment(-1,this);
            setDefaultFragment(R.id.botton_fl,threeFragment);
            return;
        }

    }

    /**
     * Each entry is "id_name_resource", which handler 1002 splits on "_"; a name must therefore
     * contain no underscore, or its parts would shift.
     */
    String[] titles = {
            "0"+"_"+"美甲彩绘"+"_"+Skin.C(context,R.mipmap.leftbar_1_red),
            "7"+"_"+"新手入门"+"_"+Skin.C(context,R.mipmap.home_xinshourumen),
            "2"+"_"+"款式商城"+"_"+Skin.C(context,R.mipmap.leftbar_mall_pre),
            "12"+"_"+"图案下载"+"_"+Skin.C(context,R.mipmap.leftbar_download_pre),
            "1"+"_"+"教程"+"_"+Skin.C(context,R.mipmap.home_wangluojiaoshi),
            "4"+"_"+"款式社区"+"_"+Skin.C(context,R.mipmap.home_shequ),
            "5"+"_"+"O-Pens"+"_"+Skin.C(context,R.mipmap.home_opens),
            "6"+"_"+"OS"+"_"+Skin.C(context,R.mipmap.home_haocai),
            "3"+"_"+"TAXZ"+"_"+Skin.C(context,R.mipmap.leftbar_download_pre),
            "200"+"_"+"什么是Nailbox"+"_"+Skin.C(context,R.mipmap.nailbox_logo),
            "201"+"_"+"XSRM"+"_"+Skin.C(context,R.mipmap.leftbar_1_red),
            "202"+"_"+"NAIL\tDESIGN"+"_"+Skin.C(context,R.mipmap.home_ai),
            "14"+"_"+"图案DIY"+"_"+Skin.C(context,R.mipmap.diy),
    };
    /**
     * Cancel closes the activity, and confirm stores acceptance for this uuid and then runs the
     * version check with the shared HttpGet. The dialog field is set from the return value; a
     * click can only be handled on the main thread after that assignment, so dismiss() has its
     * dialog.
     */
    private void yonghuxieyiDialog(final String uuid) {
        // After onDestroy, context is null, so a late 1003 message shows no dialog.
        if (context!=null){
            // The policy is named by its mark; the dialog shows the page of the policy with that mark.
            String page = Constants.getInitializationPattern(context,"privacy");
            for (UpdateInfo info : HttpJSON.user_findPolicy(uuid)) {
                if (page.equals(info.getMark())) {
                    page = info.getUrl();
                }
            }
            dialog=HomeActivity.yonghuxieyiDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (v.getId()==R.id.cancel_b){
                        finish();
                    }
                    if (v.getId()==R.id.done_b){
                        HomeHttpGet.saveYonghuxieyi(uuid,context);
                        get.version_check();
                    }
                }
            }, page);
        }
    }

    public void http(){
        // The HttpGet is kept in get because the agreement confirmation later calls version_check
        // on it.
        get= new HttpGet(context);
        HomeHttpGet.httpIn(context,get,HttpHandler);
    }



    /**
     * Builds a non-cancelable dialog whose WebView loads port_name with JavaScript and file access
     * on, while cross-origin access from file URLs stays off. Both buttons share one listener,
     * which tells them apart by view id.
     */
    public static TipsDialog yonghuxieyiDialog(Context context, View.OnClickListener onClick,String port_name){
        TipsDialog tipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_yonghuxieyi, Gravity.CENTER, 0);
        WebView webView =(WebView) tipsDialog.findViewById(R.id.web_wv);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl(url);
                    }
                });
                // Returning false lets the WebView load the clicked link itself, inside the
                // dialog.
                return false;
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        webView.loadUrl(port_name);

        Button b1 =(Button) tipsDialog.findViewById(R.id.cancel_b);
        Button b2 =(Button) tipsDialog.findViewById(R.id.done_b);
        b1.setOnClickListener(onClick);
        b2.setOnClickListener(onClick);
        tipsDialog.setCancelable(false);
        tipsDialog.show();
        return tipsDialog;
    }

    /**
     * replace removes whatever fragment the container held, so repeated calls swap content rather
     * than stack it. Any exception, such as committing after the state has been saved, is caught
     * and ignored.
     */
    private void setDefaultFragment(int fl_id,Fragment fragm) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // 开启事务
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 向容器内加入碎片
            transaction.replace(fl_id, fragm);
            // 提交事务
            transaction.commit();
        }catch (Exception e){

        }

    }

    /**
     *
     * @description 首页按钮监听
     */
    @Override
    public void onClick(String str) {
        // A single Intent is reused for whichever branch matches. Every branch is tested
        // separately, and a string that matches nothing does nothing.
        Intent intent = new Intent();
        if (callback.equals(str)){
            StartActivityClass startActivityClass = new StartActivityClass(context);
            // Content ids 8, 9 and 30 are opened through StartActivityClass, while sousuo only
            // shows a toast.
            startActivityClass.StarToContentId(8);
        }

        if (publicproble.equals(str)){
            StartActivityClass startActivityClass = new StartActivityClass(context);
            startActivityClass.StarToContentId(9);
        }

        if (setting.equals(str)){
            intent.setClass(context,CommonSettingsActivity.class);//应用设置
            startActivity(intent);
        }
        if (Login.equals(str)){
            intent.setClass(context,LoginActivity.class);
            startActivity(intent);
        }


        if (Person.equals(str)){

            intent.setClass(context,PersonHomeActivity.class);
            startActivity(intent);
        }

        if (sousuo.equals(str)){
            Toast.makeText(context,"APP跳转：GoToSearchPrintActivity",Toast.LENGTH_SHORT).show();

        }


        if (PicTrans.equals(str)){

            StartActivityClass startActivityClass = new StartActivityClass(context);
            startActivityClass.StarToContentId(30);

        }

    }

    /**
     * Hides v_sett when the two-argument check reports no login, and shows it otherwise; the label
     * is set either way.
     */
    public static boolean IsLogin(Context context,View v_sett, TextView tv_settings){
        if(!IsLogin(context,tv_settings)){
            v_sett.setVisibility(View.GONE);
            return false;
        }else {
            v_sett.setVisibility(View.VISIBLE);
        }


        return true;
    }

    public static boolean IsLogin(Context context,TextView tv_settings){
        // Reads the stored user record from the local database, where role 0 means not logged in;
        // the label switches between login/register and the personal centre.
        DbUtils db=DBLIB.DB(context);
        int role = UserLoginDate.getBrand(db).getRole();
        if(role==0){
            tv_settings.setText(Language.Text("登录/注册",context));//未登录
            return false;
        }else{
            tv_settings.setText(Language.Text("GRZX",context));//已登录 个人中心
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing context makes later handler work that checks it, such as the agreement dialog,
        // do nothing.
        context=null;
    }
}
