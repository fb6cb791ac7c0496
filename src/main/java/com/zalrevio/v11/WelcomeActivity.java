/*
 * Gates startup on three runtime permissions, then resolves which branded app configuration
 * applies and copies its settings into shared preferences before opening HomeActivity. onCreate
 * calls checkPermissions, which posts to the handler either a 403 message naming the first denied
 * permission or, once none is denied, a 200 message that runs init. Each permission result
 * re-enters checkPermissions, so permissions are requested one at a time until all pass. init
 * builds the package-to-name table, resolves the app name, and calls SetAppConfigure; on success
 * it shows the configured welcome image for one second before switching activities, and on failure
 * it finishes.
 */
package com.zalrevio.v11;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.activity.HomeActivity;
import com.zalrevio.v11.skin.GetResourcesUtils;
import com.zalrevio.v11.view.TipsDialog;

import java.util.Map;

public class WelcomeActivity extends BastActivity {
    /**
     * Checked in array order; checkPermissions stops at the first denied entry, so this order is
     * the order in which the user is asked.
     */
    String []permissions = new String []{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Filled by initData and read only by SetAppConfigure when the configuration yields no usable
     * soid, to turn a stored soid back into an app name.
     */
    Map<String,String> app_name_map = new ArrayMap<>();
    private Context context;
    /**
     * Drawable resource id, set at the end of SetAppConfigure and read by init, so it only holds a
     * valid id after SetAppConfigure has returned true.
     */
    private int welcome_b;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 200 is sent only after every permission in the array is granted.
            if (msg.what == 200) {
                init();
            }
            // Code 403 carries the denied permission in obj; request code 1 is what
            // onRequestPermissionsResult matches on.
            if (msg.what == 403) {
                String permission = (String) msg.obj;
                ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{permission}, 1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_welcome);
        setUIMode(UIMode.IMMERSIVE);
        // Nothing else starts from onCreate; the rest of startup waits for the handler to receive
        // 200.
        checkPermissions(handler);
    }

    private void init() {
        Intent intent;
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Must run before SetAppConfigure, whose fallback lookup depends on the filled map.
        initData();
        String AppName = null,PackageName="";
        if (bundle != null){
            AppName = bundle.getString("AppName");
            PackageName = bundle.getString("PackageName");
        }
        try {
            // A missing or empty name from the extras falls back to the app's own name; any
            // exception leaves AppName as it was, possibly null.
            if(AppName == null || AppName.equals("")){
                AppName = AppUtils.getAppName(context);
            }
        }catch (Exception e){ }
        // The literal "null" is rejected as well as empty, since extras can carry that text. The
        // stored soid is what SetAppConfigure falls back to when the configuration for AppName has
        // none.
        if(PackageName != null && !PackageName.equals("") && !PackageName.equals("null")){
            SPfactory.set(Constants.soid,PackageName,context);
        }
        // SetAppConfigure sets welcome_b, so the image can only be set after it returns true.
        if(SetAppConfigure(AppName)){
            ((ImageView)findViewById(R.id.welcome_iv)).setImageResource(welcome_b);
            // The one-second delay keeps the welcome image visible; finish afterwards removes this
            // screen from the back stack.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(context,HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        }else {
            finish();
        }
    }
    /**
     * Keys are package identifiers and values are display names, all from string resources except
     * the last, which is a literal.
     */
    private void initData(){
        app_name_map.put("com.zalrevio.v11",context.getResources().getString(R.string.app_name_o2n));
        app_name_map.put("com.kms.v11",context.getResources().getString(R.string.app_name_kms));
        app_name_map.put("com.selfart.v11",context.getResources().getString(R.string.app_name_selfart));
        app_name_map.put("com.tibella.v11",context.getResources().getString(R.string.app_name_tibella));
        app_name_map.put("com.fullmate.v11",context.getResources().getString(R.string.app_name_fullmate));
        app_name_map.put("com.tata.v11",context.getResources().getString(R.string.app_name_tatanails));
        app_name_map.put("com.rtnails.v11",context.getResources().getString(R.string.app_name_rtnails));
        app_name_map.put("com.aibeauty.v11",context.getResources().getString(R.string.app_name_aibeauty));
        app_name_map.put("com.xzs.v11",context.getResources().getString(R.string.app_name_xzs));
        app_name_map.put("com.jxym.v11",context.getResources().getString(R.string.app_name_jxym));
        app_name_map.put("com.kdp.v11",context.getResources().getString(R.string.app_name_kdp));
        app_name_map.put("com.mszy.v11",context.getResources().getString(R.string.app_name_mszy));
        app_name_map.put("com.nailbox.v11",context.getResources().getString(R.string.app_name_nailbox));
        app_name_map.put("com.colovy.v11",context.getResources().getString(R.string.app_name_colovy));
        app_name_map.put("com.colorful.v11",context.getResources().getString(R.string.app_name_colorful));
        app_name_map.put("com.rose.v11",context.getResources().getString(R.string.app_name_rose));
        app_name_map.put("com.imnail.v11",context.getResources().getString(R.string.app_name_imnail));
        app_name_map.put("com.global.v11",context.getResources().getString(R.string.app_name_global));
        app_name_map.put("com.mjg.v11",context.getResources().getString(R.string.app_name_colorpath));
        app_name_map.put("com.xczj.v11","炫彩指尖");
    }
    /**
     * Returns false only when neither the configuration nor the stored soid identifies a known
     * app. Otherwise every setting is written to preferences and true is returned.
     */
    private boolean SetAppConfigure(String AppName){
        String soid = AppConfigure.Text("soid",context,AppName);
        // Fallback path: the stored soid is looked up in app_name_map, for example a stored
        // "com.kms.v11" gives the name from R.string.app_name_kms, and all later reads use that
        // name.
        if(soid.equals("") || soid.equals("null")){
            soid = SPfactory.getString(com.zalrevio.v11.factory.Constants.soid,context);
            AppName = app_name_map.get(soid);
            if(AppName == null || AppName.equals("null")){
                Toast.makeText(context,"无法识别的APP",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        String soid_more = AppConfigure.Text("soid_more",context,AppName);
        String IS_SHOW_DESIGN = "";
        try {
            IS_SHOW_DESIGN = AppConfigure.Text("isDesign",context,AppName);
        }catch (Exception e){ }
        // Only the exact text "1" enables the flag; any other value or a read failure gives 0.
        // isShowLogo and isPay follow the same rule.
        int isDesign = 0;
        if("1".equals(IS_SHOW_DESIGN) ){
            isDesign = 1;
        }
        String File_Local_Zip_Pwd = AppConfigure.Text("Local_Zip_Pwd",context,AppName);
        String administrator_pwd = AppConfigure.Text("administrator_pwd",context,AppName);
        String SYLDVHC = AppConfigure.Text("SYLDVHC",context,AppName);
        int GET_CODE_TIME = 60;//验证码时间
        try {
            // A value that fails to parse, such as an empty string, leaves the default of 60.
            GET_CODE_TIME = Integer.valueOf(AppConfigure.Text("GET_CODE_TIME",context,AppName));
        }catch (Exception e){ }
        String LANGUAGE = AppConfigure.Text("LANGUAGE",context,AppName);
        String OpenAutoPrint = AppConfigure.Text("OpenAutoPrint",context,AppName);
        String OpenAutomaticLocation = AppConfigure.Text("OpenAutomaticLocation",context,AppName);
        String OpenAutomaticSide = AppConfigure.Text("OpenAutomaticSide",context,AppName);
        String OpenPrintGuide = AppConfigure.Text("OpenPrintGuide",context,AppName);
        String isOpenAutoPrint = AppConfigure.Text("isOpenAutoPrint",context,AppName);
        String isOpenAutomaticLocation = AppConfigure.Text("isOpenAutomaticLocation",context,AppName);
        String isOpenAutomaticSide = AppConfigure.Text("isOpenAutomaticSide",context,AppName);
        String isOpenPrintGuide = AppConfigure.Text("isOpenPrintGuide",context,AppName);

        String welcome_icon = AppConfigure.Text("welcome_icon",context,AppName);
        String isShowLogo = "";
        try {
            isShowLogo = AppConfigure.Text("isShowLogo",context,AppName);
        }catch (Exception e){ }
        int isShowLogo_i = 0;
        if("1".equals(isShowLogo) ){
            isShowLogo_i = 1;
        }
        String isPay = "";
        try {
            isPay = AppConfigure.Text("isPay",context,AppName);
        }catch (Exception e){ }
        int isPay_i = 0;
        if("1".equals(isPay) ){
            isPay_i = 1;
        }

        SPfactory.set(Constants.APPname,AppName,context);
        SPfactory.set(Constants.soid,soid,context);
        SPfactory.set(Constants.soid+"more",soid_more,context);
        SPfactory.set(Constants.IS_SHOW_DESIGN,isDesign,context);
        SPfactory.set(Constants.File_Local_Zip_Pwd,File_Local_Zip_Pwd,context);
        //保留原有的管理员密码
        String oldPwd = SPfactory.getString(Constants.administrator_pwd,context);
        // Normalises an empty or "null" configured password to "".
        if(administrator_pwd.equals("") || administrator_pwd.equals("null") || administrator_pwd == null){
            administrator_pwd = "";
        }
        // A stored password is only replaced when none exists yet. Stored empty and configured
        // "abc" stores "abc"; stored "xyz" and configured "abc" keeps "xyz"; configured empty
        // clears the stored value.
        if(oldPwd.equals("") && !administrator_pwd.equals("")){
            SPfactory.set(Constants.administrator_pwd,administrator_pwd,context);
        }else if(administrator_pwd.equals("")){
            SPfactory.set(Constants.administrator_pwd,"",context);
        }
        // A non-empty configured value is replaced by a per-soid language entry if one exists;
        // Language.Text is taken to return the key itself when there is no entry, so an equal
        // result keeps the configured value.
        if(!SYLDVHC.equals("")){
            String SYLDVHC_o2n = Language.Text("SYLDVHC."+soid,context);
            if(!SYLDVHC_o2n.equals("SYLDVHC."+soid) ){
                SYLDVHC = SYLDVHC_o2n;
            }
        }
        SPfactory.set(Constants.SYLDVHC,SYLDVHC,context);
        SPfactory.set("GET_CODE_TIME",GET_CODE_TIME,context);
        // When a language is configured it is saved and isShowLANGUAGE is set to -1; otherwise
        // isShowLANGUAGE is 1 and any previously stored LANGUAGE is left unchanged.
        if(LANGUAGE != null && !(LANGUAGE.equals("") || LANGUAGE.equals("null")) ){
            SPfactory.set("LANGUAGE",LANGUAGE,context);
            SPfactory.set("isShowLANGUAGE",-1,context);
        }else {
            SPfactory.set("isShowLANGUAGE",1,context);
        }
        // Each of the eight switch flags is stored as 1 for the text "1" and -1 for anything else,
        // under its constant key or the same key prefixed with "is".
        if(OpenAutoPrint.equals("1")){
            SPfactory.set(Constants.OpenAutoPrint,1,context);
        }else {
            SPfactory.set(Constants.OpenAutoPrint,-1,context);
        }
        if(isOpenAutoPrint.equals("1")){
            SPfactory.set("is"+Constants.OpenAutoPrint,1,context);
        }else {
            SPfactory.set("is"+Constants.OpenAutoPrint,-1,context);
        }
        if(OpenAutomaticLocation.equals("1")){
            SPfactory.set(Constants.OpenAutomaticLocation,1,context);
        }else {
            SPfactory.set(Constants.OpenAutomaticLocation,-1,context);
        }
        if(isOpenAutomaticLocation.equals("1")){
            SPfactory.set("is"+Constants.OpenAutomaticLocation,1,context);
        }else {
            SPfactory.set("is"+Constants.OpenAutomaticLocation,-1,context);
        }
        if(OpenAutomaticSide.equals("1")){
            SPfactory.set(Constants.OpenAutomaticSide,1,context);
        }else {
            SPfactory.set(Constants.OpenAutomaticSide,-1,context);
        }
        if(isOpenAutomaticSide.equals("1")){
            SPfactory.set("is"+Constants.OpenAutomaticSide,1,context);
        }else {
            SPfactory.set("is"+Constants.OpenAutomaticSide,-1,context);
        }
        if(OpenPrintGuide.equals("1")){
            SPfactory.set(Constants.OpenPrintGuide,1,context);
        }else {
            SPfactory.set(Constants.OpenPrintGuide,-1,context);
        }
        if(isOpenPrintGuide.equals("1")){
            SPfactory.set("is"+Constants.OpenPrintGuide,1,context);
        }else {
            SPfactory.set("is"+Constants.OpenPrintGuide,-1,context);
        }
        SPfactory.set("isShowLogo",isShowLogo_i,context);
        SPfactory.set("isPay",isPay_i,context);

        // Turns the configured drawable name into a resource id that init passes to the ImageView.
        welcome_b = GetResourcesUtils.getDrableId(context,welcome_icon);
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        checkPermissions(handler);
                    } else {
                        // A false result after a denial means the system will not show the request
                        // dialog again, so the user is sent to the settings page instead of being
                        // asked again.
                        boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        if (!showRequestPermission) {
                            String s = Language.Text("【用户选择了不再提示按钮，或者系统默认不在提示（如MIUI）。引导用户到应用设置页去手动授权,注意提示用户具体需要哪些权限】获取相关权限失败:" +
                                    " A% 将导致部分功能无法正常使用，需要到设置页面手动授权",context);
                            // The A% placeholder in the translated message is replaced by the full
                            // permission name.
                            s = s.replace("A%", permissions[i]);
                            NOT_PERMISSION_GRANTED(context, s, Language.Text("去授权",context), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens this app's details page in system settings and
                                    // finishes, so permissions are checked again on the next
                                    // launch.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        } else {
                            // The user can still be asked, so the dialog's button simply restarts
                            // the permission check.
                            NOT_PERMISSION_GRANTED(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WelcomeActivity.this.checkPermissions(handler);
                                }
                            });
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }
    /**
     * Sends exactly one message and returns. An exception while checking a permission is
     * swallowed, and that permission is then treated as not denied.
     */
    private void checkPermissions(Handler handler) {
        for (int i = 0; i < permissions.length; i++) {
            try {
                if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(context, permissions[i])) {
                    Message msg = new Message();
                    msg.what = 403;
                    msg.obj = permissions[i];
                    handler.sendMessage(msg);
                    return;
                }
            } catch (Exception e) {
            }

        }
        handler.sendEmptyMessage(200);
    }

    /**
     * Uses the generic "permission denied" text and the "continue granting" button label.
     */
    public void NOT_PERMISSION_GRANTED(View.OnClickListener onClickListener){
        NOT_PERMISSION_GRANTED(context, Language.Text("由于权限被禁止导致app将无法使用，请打开权限！",context),Language.Text("继续授权",context),onClickListener);
    }

    /**
     * The context must be an Activity, because the close button finishes it through the cast
     * below.
     */
    public static void NOT_PERMISSION_GRANTED(Context context, String tips,String text,View.OnClickListener onClickListener){
        TipsDialog dialog = TipsDialog.creatTipsDialog(context,R.layout.dialog_not_permission_granted, Gravity.CENTER,0);
        Activity activity = (Activity) context;
        ((TextView)dialog.findViewById(R.id.tips_tv)).setText(tips);
        Button go_b = (Button)dialog.findViewById(R.id.go_b);
        Button close_b = (Button)dialog.findViewById(R.id.close_b);
        go_b.setOnClickListener(onClickListener);
        go_b.setText(text);
        // Closing the dialog ends the activity, so startup does not continue without the
        // permissions.
        close_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // A non-cancelable dialog cannot be dismissed with back or an outside tap, so one of the
        // two buttons must be pressed.
        dialog.setCancelable(false);
        dialog.show();
    }
}
