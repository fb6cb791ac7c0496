/*
 * Runs a printer ink-cartridge test screen that connects to the machine over its WiFi and drives
 * it through the SurfaceViewPrint view. Taps from the WiFi switch fragment and from buttons and
 * dialogs start connect, print, cartridge-swap and firmware-upgrade commands. Results come back
 * through the four SDK callback interfaces and update the screen. One shared openPrintDialog field
 * holds whichever dialog is current, and most paths dismiss it before replacing it. The fragment's
 * isOpen flag tracks whether the switch should read connected, and each change is pushed to the
 * fragment with isOpen(...).
 */
package com.zalrevio.v11.print.activity.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintInkBoxReplaceInterface;
import com.zalrevio.sdk.interfaces.PrintSettingInterface;
import com.zalrevio.sdk.interfaces.PrintUpdataInterface;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.print.PrintUpdate;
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

//墨盒测试
public class InkBoxTestActivity  extends BastFragmentActivity implements PrintCallBackInterface, PrintSettingInterface, PrintInkBoxReplaceInterface, View.OnClickListener, PrintUpdataInterface {
    private Context context;//资源
    private LinearLayout contrat_ll;
    private WIFIConnectionModuleFragment fragment;//手机APPwifi连接部分
    private SurfaceViewPrint print_serface_sfv;//显示摄像头部分
    private Button ink_out_b;//更换墨盒按钮
    /**
     * Only one dialog is tracked at a time, so every path that shows a new dialog must dismiss and
     * null the old one first, or the old one would be left on screen.
     */
    private TipsDialog openPrintDialog;//所有提示框 统一管理
    private TextView tips_tv;
    /**
     * Bound to the progress bar of the current print or upgrade dialog, and rebound each time one
     * of those dialogs is created.
     */
    private ProgressBar progressBar1;//更新进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_ink_box_test);
        //默认沉浸模式
        setUIMode(UIMode.IMMERSIVE);
        initView();
        // Must follow initView, because the fragment object is created there.
        setDefaultFragment(fragment);
        //延迟检查当前WIFI  连接的是机器WIFI时自动连接机器
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.isOpen=false;
                // Both checks must pass: the gateway test and the saved-SSID match for the current
                // network name.
                if (fragment.geteWAYindexOfIP() && SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context) )) {
                    print_serface_sfv.PrintInit();
                    setOpenPrintDialog(Language.Text("正在连接机器",context),1);
                    fragment.isOpen=true;
                }
                fragment.isOpen(fragment.isOpen);
            }
        },500);
    }

    //初始化
    public void initView(){
        print_serface_sfv=findViewById(R.id.print_serface_sfv);
        String soid= SPfactory.getString(Constants.soid,context);
        // The second id is read from the same key with "more" appended, and both ids are handed to
        // the view with the server base URL.
        String soidMore= SPfactory.getString(Constants.soid+"more",context);
        print_serface_sfv.initView(HttpConstants.HeaderUrl,soid,soidMore);//初始化地址 id
        print_serface_sfv.initData(this,GetUpdateInfo.parseObject(context), GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)),this);//初始化更新版本
        print_serface_sfv.setPrintSettingInterface(this);//初始化 相机启动返回状态
        print_serface_sfv.setPrintInkBoxReplaceInterface(this);//初始化墨盒更换
        print_serface_sfv.setPrintUpdataInterface(this);//初始化更新回调
        fragment=new WIFIConnectionModuleFragment(new PrintWiFiInterface() {
            @Override
            public void OnNotLine() {
            }
            // Runs when the switch is tapped. If isOpen is set, the connection is re-verified,
            // with isOpen cleared first and set again only after PrintInit is sent. Otherwise the
            // camera is closed, but only if still on a machine network. Either way the final state
            // is pushed back to the fragment.
            @Override
            public void OnClick() {
                if(fragment.isOpen){
                    fragment.isOpen=false;
                    if (fragment.geteWAYindexOfIP()) {
                        if (SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context) )) {
                            print_serface_sfv.PrintInit();
                            setOpenPrintDialog(Language.Text("正在连接机器",context),1);
                            fragment.isOpen=true;
                        } else {
                            Toast.makeText(context,Language.Text("请连接机器WIFI以控制机器",context),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context,Language.Text("请连接机器WIFI以控制机器",context),Toast.LENGTH_SHORT).show();
                    }
                    fragment.isOpen(fragment.isOpen);
                }else{
                    if (fragment.geteWAYindexOfIP() && SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context) )) {
                        print_serface_sfv.CloseCamera();
                    }
                    fragment.isOpen(fragment.isOpen);
                }
            }

            @Override
            public void WIFICOLSE(String reson) {
                setOpenPrintDialog(Language.Text("连接已断开",context),2);
                ink_out_b.setVisibility(View.GONE);
            }
        });

        tips_tv=findViewById(R.id.tips_tv);
        //wifi界面 图标
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                // The img src is a drawable resource id written as a decimal string, as built in
                // the html below, so it parses straight back to an id.
                int id = Integer.parseInt(source);
                Drawable d = getResources().getDrawable(id);
                //宽度和高度 最好根据图片大小设置。 这个图片刚好是原图片的一半。
                d.setBounds(0, 0, d.getIntrinsicWidth()/2, d.getIntrinsicHeight()/2);
                return d;
            }
        };
        String tipsTv=Language.Text("QCRCSKZHDJ",context);
        // Inserts the switch icon, wrapped in quotes, after the localized hint text.
        tips_tv.append(Html.fromHtml(tipsTv+"“<img src=\""+ Skin.C(context, R.mipmap.icon_print) +"\">”",imgGetter,null));
        ink_out_b=findViewById(R.id.ink_out_b);
        // Hidden until login reports printer type 2. The camera-busy panel also starts hidden and
        // is shown on code 1136.
        ink_out_b.setVisibility(View.GONE);
        contrat_ll=findViewById(R.id.contrat_ll);
        contrat_ll.setVisibility(View.GONE);
        contrat_ll.setOnClickListener(this);
    }

    /**
     * 显示默认页面
     */
    private void setDefaultFragment(Fragment fragment)
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_fl, fragment);
        transaction.commit();
    }

    //所有按钮时间
    @Override
    public void onClick(View v) {
        // Each id is tested in its own if, and a view matches at most one of them. The manual
        // print only fires while the switch is on, and it opens the progress dialog (mode 3).
        if(v.getId()==R.id.print_ib){//手动打印按钮事件
            if(fragment.isOpen){
                print_serface_sfv.InkPrint();
                setOpenPrintDialog("",3);
            }
        }
        if(v.getId()==R.id.ink_out_b){//打印更换墨盒按钮
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog=null;
            }
            openPrintDialog= PrintDialog.Ink_out_start(context,this);
        }
        if(v.getId()==R.id.box_ib){
            contrat_ll.setVisibility(View.GONE);
            print_serface_sfv.OpenCamera(false);
            setOpenPrintDialog(Language.Text("正在连接机器",context),1);
        }
        // Confirms removal: the view sends the replace command, the done dialog is shown, and the
        // switch is turned off.
        if(v.getId()==R.id.int_out_next_b){//卸墨盒部分
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog=null;
            }
            print_serface_sfv.print_replace_inkbox();
            openPrintDialog=PrintDialog.Ink_out_done(context,this);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        if(v.getId()==R.id.int_out_cancel_b){
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog=null;
            }
        }
        if(v.getId()==R.id.int_out_done_b){
            // Asks the machine to retract the holder and rewrites the open dialog in place instead
            // of replacing it. The done button is hidden so it cannot be pressed twice.
            print_serface_sfv.set_print_replace_inkbox();
            if(openPrintDialog!=null){
                ((TextView)openPrintDialog.findViewById(R.id.title_tv)).setText(Language.Text("墨盒座收回",context));
                ((TextView)openPrintDialog.findViewById(R.id.con_tv)).setText(Language.Text("墨盒准备复位，请等待...",context));
                openPrintDialog.findViewById(R.id.background_v).setBackgroundResource(Skin.C(context,R.mipmap.icon_anzhuang));
                openPrintDialog.findViewById(R.id.int_out_done_b).setVisibility(View.GONE);
            }
        }
        if(v.getId()==R.id.updata_for_peint_cancel_ib){//升级取消
            // Cancelling the upgrade clears the check flag, turns the switch back on and reopens
            // the camera as if no upgrade were offered.
            PrintUpdate.setIS_CHECK_UPDATE(false);
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog=null;
            }
            fragment.isOpen=true;
            fragment.isOpen(fragment.isOpen);
            print_serface_sfv.OpenCamera(false);
            setOpenPrintDialog(Language.Text("正在连接机器",context),1);
        }
        if(v.getId()==R.id.updata_for_peint_done_b){//升级
            // Assumes openPrintDialog is the upgrade dialog created by mode 4, whose progress bar
            // and buttons are looked up here.
            PrintUpdate.setUPDATEPRINTList(print_serface_sfv.getPrinterSn(),context,print_serface_sfv.getPrinterUpdate());//记录具体机器需要升级
            openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
            openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
            openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
            ((TextView)openPrintDialog.findViewById(R.id.tips_tv)).setText(Language.Text("正在更新请耐心等待",context));
            print_serface_sfv.UPDATEPRINT();//开始升级
            // Starts a 180 s timer ticking each second, which drives the progress bar until the
            // machine reports back.
            countT = new MyCount(180000, 1000);
            countT.start();
        }
    }

    //关掉Activity
    public void onFinish(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so onTick can no longer create dialogs after the activity is gone.
        if(countT!=null){
            countT.cancel();
        }
        super.onDestroy();
    }

    /**
     * @功能 打开默认打印dialog dialog
     */
    //1 等待连接机器
    //2 收到错误返回错误消息
    //3 打印进度框
    //4 升级通知
    //其他 只关闭显示框
    private void setOpenPrintDialog(String tipStr, int index) {
        // Always dismisses the current dialog first. Mode 2 only reports an error through HttpGet
        // and leaves openPrintDialog null, and any other mode, such as -1, just closes. Exceptions
        // are caught and ignored, so a failure leaves no dialog and no error.
        try {
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog=null;
            }
            if(index==1) {//等待机器连接
                openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_http_loding, Gravity.CENTER, 0);
                openPrintDialog.setCancelable(false);//不可取消
                openPrintDialog.show();
                ((TextView) openPrintDialog.findViewById(R.id.tips_tv)).setText(tipStr);
            }
            if(index==2){//弹窗提示错误
                HttpGet.HttpError(context,tipStr);
            }
            if(index==3){
                openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.item_printing_old, Gravity.CENTER, 0);
                openPrintDialog.setCancelable(false);//不可取消
                openPrintDialog.show();
                progressBar1=openPrintDialog.findViewById(R.id.progressBar1);
            }
            if(index==4){//升级通知
                // Mode 4 builds the upgrade prompt from the printer codes and per-printer update
                // flags.
                String[] code=print_serface_sfv.getPrinterCode();
                boolean[] update=print_serface_sfv.getPrinterUpdate();
                openPrintDialog=PrintDialog.UpdatePrint(context,code,this,update);
                progressBar1=openPrintDialog.findViewById(R.id.progressBar1);
            }
        }catch (Exception e){}
    }

    /**
     * 墨盒更换回调
     */
    int I_MSG_INKBOX_ABOUT_TO=0;
    @Override
    public void Replace(int Code, String msg) {
        if(Code==1145){//可以安装墨盒
            I_MSG_INKBOX_ABOUT_TO=0;
        }
        if(Code==3007){//可以安装墨盒
            if(openPrintDialog!=null){
                ((TextView)openPrintDialog.findViewById(R.id.title_tv)).setText(Language.Text("等待安装墨盒...",context));
                ((TextView)openPrintDialog.findViewById(R.id.con_tv)).setText(Language.Text("将手指夹住墨盒上下面推进墨盒座即可",context));
                openPrintDialog.findViewById(R.id.background_v).setBackgroundResource(Skin.C(context,R.mipmap.icon_anzhuang));
            }
        }
        // Holder retracted: shows the reset tip, then closes that same dialog after 20 s.
        if(Code==1149&&openPrintDialog!=null){//墨盒座收回完毕
            openPrintDialog.findViewById(R.id.tips_ll).setVisibility(View.VISIBLE);
            openPrintDialog.findViewById(R.id.con_ll).setVisibility(View.GONE);
            ((TextView)openPrintDialog.findViewById(R.id.tips_tv)).setText(Language.Text("正在复位墨盒座",context));
            if (openPrintDialog != null) {
                // The dialog is captured so the delayed close dismisses only this one and nulls
                // the field only if no newer dialog has replaced it.
                final TipsDialog shown=openPrintDialog;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        shown.dismiss();
                        if(openPrintDialog==shown){
                            openPrintDialog=null;
                        }
                    }
                }, 20000);
            }
        }
        // Snapshot of the current dialog, used for the countdown text below.
        TipsDialog dialog=openPrintDialog;
        if(Code==3010){
            I_MSG_INKBOX_ABOUT_TO+=1;
            // Up to 30 messages, nothing changes. From 31 to 40 a countdown is shown; for example,
            // at count 31 "A%s" becomes "9s", from 40−31. From 41 on, each further 3010 message
            // sends the reset command again and updates the text.
            if(I_MSG_INKBOX_ABOUT_TO>30){
                if(I_MSG_INKBOX_ABOUT_TO>40){
                    if(dialog!=null){
                        ((TextView)dialog.findViewById(R.id.con_tv)).setText(Language.Text("墨盒开始复位请耐心等待墨盒停止运动再进行往下操作",context));
                    }
                    print_serface_sfv.set_print_replace_inkbox();
                    return;
                }
                if(dialog!=null){
                    ((TextView)dialog.findViewById(R.id.con_tv)).setText(Language.Text("机器将在A%s后进行复位",context).replace("A%",40-I_MSG_INKBOX_ABOUT_TO+""));
                    dialog.findViewById(R.id.int_out_done_b).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 连接wifi成功后 登录机器成功后打印
     */
    @Override
    public void InkPrint(int Code, String msg, int num) {
        if(Code==1120){//关闭摄像头-失败
            setOpenPrintDialog(Language.Text("关闭摄像头失败",context),2);
        }
        if(Code==1129){//获取墨盒信息失败
            setOpenPrintDialog(Language.Text("读取墨盒状态失败",context),2);
        }
        if(Code==1136){//摄像头已被使用
            // Camera in use: closes any dialog and shows the panel whose box_ib button retries
            // opening the camera.
            setOpenPrintDialog("",-1);
            contrat_ll.setVisibility(View.VISIBLE);
        }
        if(Code==1117){//未开启摄像头
            print_serface_sfv.OpenCamera(false);//发指令开启摄像头
            // The error code is the text after the first colon of msg; for example, "x:12" gives
            // "12". A msg without a colon throws here.
            setOpenPrintDialog(Language.Text("打印失败，错误码:",context)+msg.split(":")[1],2);
        }
        if(Code==2002){//打印进度
            // Updates the bar while the print dialog is showing. If there is none, or it was
            // closed, mode 3 recreates it, and this tick's value is not applied.
            if (openPrintDialog != null && progressBar1!=null) {
                if(openPrintDialog.isShowing()){
                    progressBar1.setProgress(num);
                }else{
                    setOpenPrintDialog("", 3);
                }
            }else{
                setOpenPrintDialog("", 3);
            }
        }
    }

    /**
     * 连接wifi成功后 登录机器成功后
     */
    @Override
    public void InitPrint(int Code, String msg) {
        if(Code==1132){//登录成功
            // On login, an upgrade check comes first. If one is needed, the switch is turned off
            // and the upgrade prompt opens. Otherwise the camera is opened and the waiting dialog
            // stays until OpenCamera reports 1115.
            if(PrintUpdate.IS_CHECK_UPDATE(print_serface_sfv.getPrinterSn(),context, print_serface_sfv.getPrinterUpdate())){//判断需不需要升级 并且记录具体升级机器
                fragment.isOpen=false;
                fragment.isOpen(fragment.isOpen);
                setOpenPrintDialog("",4);
            }else {
                print_serface_sfv.OpenCamera(false);//发指令开启摄像头
                setOpenPrintDialog(Language.Text("正在连接机器",context), 1);
                // The cartridge-swap button is offered only for printer type 2.
                if(2==print_serface_sfv.get_printer_type()){
                    ink_out_b.setVisibility(View.VISIBLE);
                }
            }
        }
        // These codes reopen the camera the same way a login without an upgrade does.
        if(Code==1112||Code==1123){//重新打开摄像头  发指令开启摄像头
            print_serface_sfv.OpenCamera(false);//发指令开启摄像头
            setOpenPrintDialog(Language.Text("正在连接机器",context),1);
            if(2==print_serface_sfv.get_printer_type()){
                ink_out_b.setVisibility(View.VISIBLE);
            }
        }
        // Each of the three failures below shows an error and turns the switch off.
        if(Code==1143){//请连接机器有效
            setOpenPrintDialog(Language.Text("请连接有效机器",context),2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        if(Code==1152){//连接超时
            setOpenPrintDialog(Language.Text("机器连接超时",context),2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        if(Code==1154){//机器尚未完全启动或无效机器
            setOpenPrintDialog(Language.Text("机器尚未完全启动或无效机器",context)+" -90007",2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        // Serial-read failures append the raw code to the message but leave the switch state
        // unchanged.
        if(-2==Code||-3==Code){//读取机器序列号出错
            setOpenPrintDialog(Language.Text("读取机器序列号出错：",context)+Code,2);
        }
    }

    /**
     * 开启摄像头广播
     */
    @Override
    public void OpenCamera(int Code, String msg) {
        if(Code==1114){
            setOpenPrintDialog(Language.Text("打开摄像头失败",context),2);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
        // Camera opened: mode -1 closes the waiting dialog.
        if(Code==1115){
            setOpenPrintDialog("",-1);
        }
        if(Code==1163){//正在被人使用
            String tipsTv=Language.Text("摄像头连接中断，请检查是否有其他人在使用该美甲机，然后重新点击连接开关",context);
            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable d = getResources().getDrawable(id);
                    d.setBounds(0, 0, d.getIntrinsicWidth()/2, d.getIntrinsicHeight()/2);
                    return d;
                }
            };
            // Builds the busy message with the disconnected switch icon inline, using the same
            // id-as-src scheme as initView.
            Spanned span= Html.fromHtml(tipsTv+"“<img src=\""+ Skin.C(context,R.mipmap.btn_qijiwifi_weilianjie) +"\">”打开摄像头",imgGetter,null);
            if (openPrintDialog != null&&openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog=null;
            }
            // Shown as a styled span through HttpGet instead of mode 2, which only accepts plain
            // text.
            HttpGet.HttpError(context, span);
            fragment.isOpen=false;
            fragment.isOpen(fragment.isOpen);
        }
    }

    /**
     * 关闭摄像头
     */
    @Override
    public void CloseCamera(int Code, String msg) {
        if(Code==1120){//关闭摄像头-失败
            setOpenPrintDialog(Language.Text("关闭摄像头失败",context),2);
        }
        if(Code==1121){//关闭摄像头--成功
            setOpenPrintDialog("",-1);
        }
    }

    /**
     * These settings callbacks do nothing on this screen.
     */
    @Override
    public void SaveInkSele(int Code, String msg) {
    }

    @Override
    public void SaveCameraPosition(int Code, String msg) {
    }

    @Override
    public void CalibrationPrint(int Code, String msg,int progress) {
    }

    /**
     * 校准
     */
    @Override
    public void SaveCalibration(int Code, String msg) {
    }

    /**
     * 打印
     */
    @Override
    public void Printting(int Code, String msg,int progress) {
    }

    @Override
    public void SaveSsidKey(int Code, String msg) {
    }

    /**
     * 升级回调
     */
    @Override
    public void Updata(int Code, String msg) {
        // Error and no-upgrade results both use mode 2, which also closes the upgrade dialog.
        if(Code==1133){
            setOpenPrintDialog(Language.Text("升级出错或连接超时",context),2);
        }if(Code==1134){
            setOpenPrintDialog(Language.Text("机器不需要升级",context),2);
        }
        // Codes 113 and 114 restart the timer as a 150 s phase with a matching restart message.
        // They only act if this screen started the upgrade, so countT exists.
        if(Code==113){
            if(countT!=null){
                countT.cancel();
                countT = new MyCount(150000, 1000);
                countT.start();
                countT.setTips(Language.Text("机器升级完毕将自动重启！",context));
            }
        }
        if(Code==114){//升级完毕
            if(countT!=null){
                countT.cancel();
                countT = new MyCount(150000, 1000);
                countT.start();
                countT.setTips(Language.Text("机器升级完毕请手动重启！",context));
            }
        }
    }
    private MyCount countT;
    /**
     * Countdown that animates the upgrade progress bar and, when it finishes, shows the tips
     * message through mode 2.
     */
    class MyCount extends CountDownTimer{
        /**
         * Kept so onTick knows which phase it is timing, 180 s or 150 s, because the length is not
         * read back from the base timer.
         */
        long millisInFuture;
        String tips;
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture=millisInFuture;
            // Default message, used if setTips is never called.
            tips=Language.Text("机器升级完毕请手动重启！",context);
        }
        public void setTips(String tip){
            tips=tip;
        }
        @Override
        public void onFinish() {//计时完毕时触发
            setOpenPrintDialog(tips,2);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // If the upgrade dialog was closed, it is rebuilt with the same buttons hidden as when
            // the upgrade started.
            if (openPrintDialog==null||!openPrintDialog.isShowing()) {
                setOpenPrintDialog("",4);
                openPrintDialog.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                openPrintDialog.findViewById(R.id.updata_for_peint_done_b).setVisibility(View.GONE);
                openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib).setVisibility(View.GONE);
            }
            // The 180 s phase maps elapsed time to 0–100; for example, 90 s left gives 50. The 150
            // s phase counts as the last 150 s of a 180 s span: at its start 30000×100/180000
            // gives 16, and at its end it reaches 100.
            if(millisInFuture>150000) {
                progressBar1.setProgress((int) ((((millisInFuture - millisUntilFinished) * 100) / millisInFuture)));
            }else{//更新框
                progressBar1.setProgress((int) (((millisInFuture+30000-millisUntilFinished) * 100) / (millisInFuture+30000)));
            }
        }
    }
}
