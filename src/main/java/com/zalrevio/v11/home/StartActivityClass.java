/*
 * Routes navigation requests to in-app screens, web pages, another app or a store listing, based
 * on a numeric type and a content id. StartActivity picks a route by type, and StarToContentId
 * maps content ids to screens, toasts or gated flows. For a guest user (role 0), the gated ids
 * open a login dialog that records the target id in gotoclass. It then sends login, then
 * user_findDetail, and finally reruns StarToContentId(gotoclass). Id 13 also needs a service page
 * address in privacy, fetched by contact_find, whose reply either opens it or shows an offline
 * hint dialog. The HttpGet built in the constructor carries one HTTPInterface that handles every
 * reply by comparing its url, and it shares dialog, UserBean, db and gotoclass with the dialog
 * code.
 */
package com.zalrevio.v11.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.AdDetailVO;
import com.zalrevio.v11.bean.LoginBean;
import com.zalrevio.v11.bean.UserfindDetailBean;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.IntentUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.activity.PicTransActivity;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.http.ToDone;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.stylemall.pattern.PictureBuyActivity;
import com.zalrevio.v11.view.TipsDialog;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.user_date;

public class StartActivityClass {

    public static final String SER_KEY = "com.tutor.objecttran.ser";
    /**
     * Holds whichever dialog is showing: the login form, the progress dialog from HttpDialog, or
     * the offline hint dialog. Later callbacks dismiss through this single reference.
     */
    TipsDialog dialog;
    private Context context;
    private HttpGet get;
    /**
     * Null until setPrivacy or a contact_find reply fills it; an empty resultList sets it to "",
     * and StarActivityWeb then opens nothing.
     */
    private String privacy;
    /**
     * Set from the "online" field of the contact_find reply; it decides between opening the page
     * and showing offlineHint.
     */
    private boolean isCustomerTime=false;
    private String offlineHint = "";
    /**
     * Content id to resume after login or contact_find completes; LoginTipsDialog(String) stores
     * -1, which later matches no case.
     */
    private int gotoclass = -1;
    /* 用户登录*/
    private DbUtils db;
    private user_date UserBean;

    /**
     * http() runs here so that get exists before any login or contact_find request is sent.
     */
    public StartActivityClass(Context context) {
        this.context = context;
        http();
    }

    /**
     * Only types 1 and 2 navigate; type 21 just toasts its own number, and any other type does
     * nothing.
     */
    public void StartActivity(AdDetailVO bean) {
        int type = bean.getType();
        switch (type) {
            case  1:
                StarActivityWeb(bean.getUrl());
                break;
            case 2:
                int id = bean.getContentId();
                StarToContentId(id);
                break;
            case 21:
                Toast.makeText(context, bean.getType() + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Unlike the bean overload, type 2 here only shows a toast instead of calling StarToContentId.
     */
    public void StartActivity(int type,String url,int contentId,String description) {
        switch (type){
            case 1:
                StarActivityWeb(url);
                break;
            case 2:
                Toast.makeText(context, type + "", Toast.LENGTH_SHORT).show();
                break;
            case 21:
                 Toast.makeText(context, type + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * type=1
     */
    public void StarActivityWeb(String url) {
        // Null, the literal text "null" and the empty string are skipped with no feedback.
        if (url!=null&&!url.equals("null")&&!url.equals("")){
            // If startActivity throws, for example because no installed app handles the URI, a
            // localized message is shown instead.
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, Language.Text("WXWLDZ", context), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * type=2
     */

    public void StarToContentId(int id) {
        // Shared by cases 5, 12 and 30; every other case builds its own intent or none.
        Intent intent = new Intent();
        switch (id) {
            case 0:
                StartFunction.startActivity(context, "DrawingChackActivity");
                break;
            case 1:
                StartFunction.startActivity(context, "CourseHomeActivity");
                break;
            case 2:
                StartFunction.startActivity(context, "ShoppingActivity");
                break;
            case 3:
                // Id 3 is an alias of 12, so it goes through the same guest check and login
                // resume.
                StarToContentId(12);
                break;
            case 4:
                Toast.makeText(context, Language.Text("KSSQ",context) + " " + Language.Text("GGNSWKF",context), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                try {
                    // Explicit component in another package; if that app is absent, startActivity
                    // throws and the catch below takes over.
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName component = new ComponentName("com.v11.opens", "com.v11.opens.MainActivity");
                    intent.setComponent(component);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, Language.Text("NHMAZOP",context),Toast.LENGTH_SHORT).show();
                    /**
                     * 启动失败：非Google版直接下载并安装APK，
                     * Google版打开应用商店
                     */
                    if(!context.getResources().getString(R.string.app_name_o2n_google).equals(AppUtils.getAppName(context))) {
                        // The APK goes under the app's external files directory, in the same
                        // download folder path built from Constants.
                        String apk = context.getExternalFilesDir(null).getPath() + Constants.V11NAIL + Constants.DOWNLOAD + "/OPens.apk";
                        FileMassege.makeRootDirectory(apk, true);
                        HttpUtils httpUtils = new HttpUtils();
                        // On success, the downloaded file's path is turned into an install intent;
                        // a failure does nothing.
                        httpUtils.download("https://www.app-vendor.example/opens_down.php", apk, false, false, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                String apkPath = responseInfo.result.getAbsolutePath();
                                Intent apkIntent = IntentUtil.getInstallAppIntent(context, apkPath);
                                context.startActivity(apkIntent);
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                            }
                        });
                    }else{
                        // Tries the store app's market: scheme first, and falls back to the web
                        // listing when no app handles it (ActivityNotFoundException).
                        try {
                            Intent googleInternt = new Intent(Intent.ACTION_VIEW);
                            googleInternt.setData(Uri.parse("market://details?id=com.v11.opens"));
                            context.startActivity(googleInternt);
                        }catch (ActivityNotFoundException anfe){
                            Intent googleInternt = new Intent(Intent.ACTION_VIEW);
                            googleInternt.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.v11.opens"));
                            context.startActivity(googleInternt);
                        }
                    }
                }
                break;
            case 7:
                // The preference value is used as a Language key, and the text is split on "A%".
                // For example, "x" gives 1 part and opens OnlyOneVideoActivity, and "xA%y" gives 2
                // parts and opens NewVideoActivity. "A%" alone gives 0 parts, because trailing
                // empties are dropped, so nothing opens.
                String videoId=Language.Text(SPfactory.getString("SYLDVHC",context),context);
                String [] strings = videoId.split("A%");
                if (strings.length == 1){
                    StartFunction.startActivity(context, "OnlyOneVideoActivity");
                }else if (strings.length > 1){
                    StartFunction.startActivity(context, "NewVideoActivity");
                }
                break;
            case 8:
                // Passing 8 makes the login flow rerun StarToContentId(8), which then passes this
                // check because login stores role 1.
                if (UserLoginDate.getBrand(DBLIB.DB(context)).getRole() == 0 ) {//role 0=游客 1=会员
                    LoginTipsDialog(8);
                } else {
                    StartFunction.startActivity(context, "ProblemFeedBackActivity");
                }
                break;
            case 9:
                StartFunction.startActivity(context, "CommonProblemActivity");
                break;
            case 10:
                Toast.makeText(context, id + "SystemMessageActivity", Toast.LENGTH_SHORT).show();
                break;
            case 11:
                Toast.makeText(context, id + "图案下载码", Toast.LENGTH_SHORT).show();
                break;
            case 12:
                // Same guest gate as id 8; after login, id 12 is resumed and PictureBuyActivity
                // opens.
                if (UserLoginDate.getBrand(DBLIB.DB(context)).getRole() == 0 ) {
                    LoginTipsDialog(12);
                } else {
                    intent.setClass(context, PictureBuyActivity.class);
                    context.startActivity(intent);
                }
                break;
            case 13:
                // Three paths: a guest logs in first; a member with no page address fetches it; a
                // member with an address opens it directly.
                if (UserLoginDate.getBrand(DBLIB.DB(context)).getRole() == 0 ) {
                    LoginTipsDialog(13);
                } else if (privacy == null) {
                    // the service page comes from contact_find, whose reply opens it
                    gotoclass = 13;
                    get.contact_find(1);
                } else {
                    StarActivityWeb(privacy);
                }
                break;
            case 14:
                // Id 14 opens the same screen as id 30, but with a fresh intent rather than the
                // shared one.
                Intent intent1 = new Intent();
                intent1.setClass(context, PicTransActivity.class);
                context.startActivity(intent1);
                break;
            case 30:
                intent.setClass(context, PicTransActivity.class);
                context.startActivity(intent);
                break;
            case 200:
                // Fixed page opened in whatever app handles the http URI.
                Uri uri = Uri.parse("http://shop.partner-store.example//html/page2.html");
                Intent shopIntent = new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(shopIntent);
                break;
            case 202:
                Uri uri_202 = Uri.parse("https://ai.partner-site.example/#/");
                Intent intent202 = new Intent(Intent.ACTION_VIEW,uri_202);
                context.startActivity(intent202);
                break;
        }
    }
    /**
     * Filling privacy ahead of time lets id 13 open the page without a contact_find request.
     */
    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    private void doStartApplicationWithPackageName(Context context, String packagename) {
        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }

    /**
     * Public entry with a custom title; the -1 id means that after login, StarToContentId(-1)
     * matches no case and only the dialog is closed.
     */
    public void LoginTipsDialog(String message){
        LoginTipsDialog(-1,message);
    }

    private void LoginTipsDialog(int id){
        // The Chinese text is used as the Language lookup key for the default title.
        String message = "该功能需要登录";
        message = Language.Text(message,context);
        LoginTipsDialog(id,message);
    }
    /*登录提示对话框*/
    private void LoginTipsDialog(int id,String message) {
        // Requires context to be an Activity because of this cast. No dialog is shown for an
        // Activity that is finishing.
        if (!((Activity) context).isFinishing()) {
            /*登录*/
            UserBean = new user_date();
            db = DBLIB.DB(context);
            gotoclass = id;
            dialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_login_tips, Gravity.CENTER, 0);
            final EditText account_et = (EditText) dialog.findViewById(R.id.account_et);//账号
            final EditText pwd_et = (EditText) dialog.findViewById(R.id.pwd_et);
            final Button done_b = (Button) dialog.findViewById(R.id.done_b);//下一步
            // Stays disabled until both fields are non-empty; the two watchers below keep that
            // rule as the user types.
            done_b.setEnabled(false);
            TextView cancel_b = (TextView) dialog.findViewById(R.id.cancel_b);
            TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
            title_tv.setText(message);
            /*下一步*/
            done_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String account = account_et.getText().toString();
                    String password = pwd_et.getText().toString();
                    UserBean.setAccount(account);
                    UserBean.setPassword(password);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Replaces the login dialog reference with a progress dialog, so the reply
                    // callbacks dismiss the progress dialog.
                    dialog = HttpGet.HttpDialog(context);
                    get.login(account, password, ToDone.isToDone(account, password, context));
                }
            });
            cancel_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            account_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Both watchers check both fields, so an edit in either one re-evaluates the
                    // button. Whitespace counts as input.
                    if (account_et.getText().toString().equals("")
                            || pwd_et.getText().toString().equals("")) {
                        done_b.setEnabled(false);
                    } else {
                        done_b.setEnabled(true);
                    }
                }
            });
            pwd_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (account_et.getText().toString().equals("")
                            || pwd_et.getText().toString().equals("")) {
                        done_b.setEnabled(false);
                    } else {
                        done_b.setEnabled(true);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * One listener serves every request sent through get, and each branch is chosen by matching
     * the url against a fresh HttpConstants instance.
     */
    public void http() {
        get = new HttpGet(context);
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                // The login reply fills the pending UserBean, marks it status 1 and role 1, and
                // stamps the current UTC time.
                if (url.equals(new HttpConstants().login)) {
                    LoginBean bean = HttpJSON.login(data);
                    UserBean.setUid(bean.getUid());
                    UserBean.setTokenId(bean.getTokenId());
                    UserBean.setSecKey(bean.getSecKey());
                    UserBean.setUserId(bean.getUserId());
                    UserBean.setLogin_time(DataTimeFactory.ToUTClong());
                    UserBean.setStatus(1);
                    UserBean.setRole(1);
                    UserBean.setAvailability_time("" + bean.getExpireTime());
                    // The stored status update runs before the new user record is written.
                    UserLoginDate.UpdateUserStatus(db);
                    UserLoginDate.setBrand(db, UserBean);
                    final String re = data;
                    // After 200 ms, the stored user is read back and its userId is compared with
                    // the reply. A missing or different user just closes the progress dialog,
                    // while a match goes on to request the user details.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            user_date user = UserLoginDate.getBrand(db);
                            LoginBean bean = HttpJSON.login(re);
                            if (user == null || !user.getUserId().equals(bean.getUserId())) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                get.user_findDetail();
                            }
                        }
                    }, 200);

                } else if (url.equals(new HttpConstants().user_findDetail)) {
                    // Reloads the stored user, so the detail fields are merged into the record
                    // just saved rather than into a fresh object.
                    UserBean = UserLoginDate.getBrand(db);
                    UserfindDetailBean bean = HttpJSON.user_findDetail(data);
                    UserBean.setBirthday(bean.getBirthday());
                    UserBean.setHead(bean.getHead());
                    UserBean.setAreaId(bean.getAreaId());
                    UserBean.setArea(bean.getArea());
                    UserBean.setCreateTime(bean.getCreateTime());
                    UserBean.setSex(bean.getSex());
                    UserBean.setIntro(bean.getIntro());
                    UserBean.setMobile(bean.getMobile());
                    UserBean.setPerson_id(bean.getId());
                    UserBean.setEmail(bean.getEmail());
                    UserBean.setUsername(bean.getUsername());
                    UserBean.setNickname(bean.getNickname());
                    UserLoginDate.UpdateUser(db, UserBean);
                    // Static flag read elsewhere to know a login happened.
                    HomeHttpGet.isLogin=true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Id 13 always refetches the service page here, even if privacy
                            // already holds an address.
                            if (gotoclass == 13) {
                                get.contact_find(1);
                            } else {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Any other id reruns navigation, which now passes the role check;
                                // -1 falls through every case.
                                StarToContentId(gotoclass);
                            }
                        }
                    }, 200);
                } else if (url.equals(new HttpConstants().contact_find)) {
                    // Handles the contact_find reply; the progress dialog is closed before
                    // parsing, so a parse failure leaves nothing open.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject object = new JSONObject(data);
                        // resultList arrives as a string holding a JSON array, so it is parsed a
                        // second time. Only the first element is read.
                        JSONArray jsonArray = new JSONArray(object.getString("resultList"));
                        if (jsonArray.length()>0){
                            privacy = ((JSONObject) jsonArray.get(0)).getString("content");
                            int online;

                            // A missing or non-integer "online" value counts as online (1).
                            try {
                                online = ((JSONObject) jsonArray.get(0)).getInt("online");
                            } catch (Exception e) {
                                online = 1;
                            }

                            if (online == 1){
                                isCustomerTime = true;
                            }else {
                                isCustomerTime = false;
                                // When offline, a missing offlineHint throws, and the outer catch
                                // returns without navigating.
                                offlineHint = ((JSONObject) jsonArray.get(0)).getString("offlineHint");
                            }
                        }else {
                            // With an empty list, isCustomerTime keeps its earlier value, so
                            // navigation or the hint dialog depends on the previous reply.
                            privacy = "";
                        }
                    }catch (Exception e){
                        return;
                    }
                    // When online, gotoclass (normally 13) is resumed, and StarToContentId(13) now
                    // opens privacy.
                    if (isCustomerTime){
                        StarToContentId(gotoclass);
                    }else {
                        showNotCustmer(offlineHint);
                    }
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                HttpGet.HttpError(context, errMsg);
            }
        });
    }

    /**
     * The offline dialog replaces the dialog reference; its buttons close it through that field.
     */
    private void showNotCustmer(String hint){
        dialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_not_custmer, Gravity.CENTER, 0);
        TextView tipsTv = (TextView) dialog.findViewById(R.id.tips_tv);
        tipsTv.setText(hint);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_b);
        Button doneBtn = (Button) dialog.findViewById(R.id.done_b);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm opens the feedback screen (id 8) through a new instance with its own
                // HttpGet, so the guest check for id 8 applies again.
                new StartActivityClass(context).StarToContentId(8);
                dialog.dismiss();
            }
        });

        // Back press or an outside tap can dismiss this dialog.
        dialog.setCancelable(true);
        dialog.show();
    }

}
