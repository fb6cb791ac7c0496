/*
 * Runs an in-app update screen: on creation it shows a progress panel, asks the server for the
 * latest Android version, and compares the returned code with the installed one. If the server
 * code is higher, the second panel lists the release notes that apply to this device's soid and
 * stores the APK address; otherwise the first panel shows a tip. Tapping the confirm button
 * switches back to the first panel and starts a download whose progress is written into the same
 * text view, and a finished download launches the installer. The two panels share one screen area,
 * so each state change sets both visibilities.
 */
package com.zalrevio.v11.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.appupdate.UpDateCheck;
import com.zalrevio.v11.bean.UpDataAppBean;
import com.zalrevio.v11.bean.VersionCheckAndroidBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.GetPackageInfo;
import com.zalrevio.v11.factory.IntentUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;

import java.io.File;

import org.json.JSONException;

public class AppUpActivity extends BastActivity implements View.OnClickListener{
    private LinearLayout part1_ll;
    private RelativeLayout part2_ll;
    private TextView part1_text_tv;
    private TextView part2_text_tv;
    private Button part2_cancel_b,part2_done_b;
    private RelativeLayout background_rl;
    private Context context;
    private ProgressBar progressBar1;
    /**
     * Empty until JSONDataShow stores the server's APK address; the confirm button refuses to
     * download while it is still empty.
     */
    private String APKurl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_app_up);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        // The progress panel is shown first so the spinner is visible while the version request is
        // in flight.
        part1Show();
        httpget();
    }

    public void initView(){
        part1_ll = (LinearLayout) findViewById(R.id.part1_ll);
        part2_ll = (RelativeLayout) findViewById(R.id.part2_ll);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        part1_text_tv = (TextView) findViewById(R.id.part1_text_tv);
        part2_text_tv = (TextView) findViewById(R.id.part2_text_tv);
        part2_cancel_b = (Button) findViewById(R.id.part2_cancel_b);
        part2_done_b = (Button) findViewById(R.id.part2_done_b);
        background_rl = (RelativeLayout) findViewById(R.id.background_rl);
        part2_cancel_b.setOnClickListener(this);
        part2_done_b.setOnClickListener(this);
        background_rl.setOnClickListener(this);
    }

    public void part1Show(){
        part1_ll.setVisibility(View.VISIBLE);
        part2_ll.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.part2_cancel_b){
            finish();
        }
        if(v.getId()==R.id.part2_done_b){
            // Re-showing part one makes part1_text_tv visible again, because the download progress
            // and errors are written into it.
            if(!APKurl.equals("")){
                part1Show();
                GetPackageInfo.Http(context,APKurl,UpDateCheck.APKNAME,part1_text_tv);
            }else{
                Tips(Language.Text("不存在下载路径",context));
            }
        }
        if(v.getId()==R.id.background_rl){
            finish();
        }
    }

    /**
     * Final message state: hides the spinner and the notes panel and leaves only the given text in
     * panel one.
     */
    public void Tips(String text){
        part1_ll.setVisibility(View.VISIBLE);
        part2_ll.setVisibility(View.GONE);
        progressBar1.setVisibility(View.GONE);
        part1_text_tv.setText(text);
    }

    public void JSONDataShow(VersionCheckAndroidBean data,UpDataAppBean info){
        part1_ll.setVisibility(View.GONE);
        part2_ll.setVisibility(View.VISIBLE);
        TextView code_tv = (TextView) findViewById(R.id.code_tv);
        // The version name may carry '&'-tagged suffixes; only the part before the first '&' is
        // shown, so "2.3.1&abc" becomes "v2.3.1".
        code_tv.setText("v"+data.getName().split("&")[0]);
        StringBuffer buffer = new StringBuffer();
        String[] body = data.getIntro().split("\n");
        // Each "A%" placeholder in the localized text is replaced by a red "90%" inserted between
        // the split pieces, so a text with one placeholder yields piece, red figure, piece.
        String[] guige = Language.Text("YHGXWZXBB", context).split("A%");
        for(int i=0;i<guige.length;i++){
            if(i!=0){
                buffer.append("<font color='#FF0000'>"+"90"+"%</font>");
            }
            buffer.append(guige[i]);
        }
        buffer.append("<br/><br/>");
        String soid = SPfactory.getString(Constants.soid,context);
        // A soid with exactly three dot-separated parts is reduced to its middle part, e.g.
        // "x.y.z" becomes "y"; any other soid is used whole.
        String[] ids = soid.split("\\.");
        if(ids.length==3){
            soid=ids[1];
        }
        int num = 1;
        for (int i=0;i<body.length;i++){
            // Keeps untagged lines and lines tagged with this soid, dropping lines tagged for
            // other ids; kept lines get running numbers and lose the tag, so "Fix&y" becomes
            // "1、Fix".
            if(body[i].indexOf("&"+soid)!=-1||body[i].indexOf("&")==-1)
                buffer.append((num++)+"、"+body[i].replace("&"+soid,"")+"<br/>");
        }
        part2_text_tv.setText(Html.fromHtml(buffer.toString()));
        APKurl = data.getUrl();
    }

    public void ReadUPFile(VersionCheckAndroidBean data){
        UpDataAppBean info = getPackageInfo();
        // Stays 0 when the name is tagged only for other soids or the code does not parse, since
        // the empty catch swallows the exception; a zero remote code then leads to the
        // latest-version tip for any non-negative installed code.
        int APPyjb=0;
        try {
            if(data.getName().indexOf("&")!=-1){
                String soid = SPfactory.getString(Constants.soid,context);
                String[] ids = soid.split("\\.");
                if(ids.length==3){
                    soid=ids[1];
                }
                if(data.getName().indexOf("&"+soid)!=-1){
                    APPyjb = Integer.valueOf(data.getCode());
                }
            }else{
                APPyjb = Integer.valueOf(data.getCode());
            }
        }catch (Exception e){ }
        // Only a strictly higher remote code offers the update; an equal code counts as up to
        // date.
        if(info.getVersionCode() < APPyjb){
            JSONDataShow(data,info);
        }else{
            Tips(Language.Text("当前已经是最新版本",context));
        }
    }

    /**
     * Reads name, code and package of this app from PackageManager; if the lookup throws, the bean
     * is returned without these values set.
     */
    public UpDataAppBean getPackageInfo(){
        UpDataAppBean info = new UpDataAppBean();
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String appName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            String packages = packageInfo.packageName;
            info.setAppName("0");
            info.setPackages(packages);
            info.setVersionCode(versionCode);
            info.setVersionName(appName);
            info.setUrl("");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public void httpget(){
        UpDataAppBean packageInfo = GetPackageInfo.getPackageInfo(this);
        HttpGet httpGet = new HttpGet(this);
        httpGet.version_checkAndroid(packageInfo.getVersionCode());
        httpGet.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String result, String url) {
                // Only responses from the version-check endpoint are handled; a null parse result
                // leaves the screen in its loading state.
                if (url.equals(new HttpConstants().version_checkAndroid)) {
                    try {
                        VersionCheckAndroidBean data = HttpJSON.version_checkAndroid(result);
                        if (data != null) {
                            ReadUPFile(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(String url, String errMsg, String errCode) {
                // On failure the spinner stops and the reported message replaces the loading text.
                progressBar1.setVisibility(View.GONE);
                part1_text_tv.setText(errMsg);
            }
        });
    }

    /**
     * 下载APK
     * @param context
     * @param APKUrl
     * @param APKName
     */
    public static HttpHandler Http(Context context, String APKUrl, String APKName,final TextView part1_text_tv){
        final Context context2 = context;
        // Target file path is the app files dir plus the two constant folder parts, then APKName;
        // its directories are created before the download starts.
        String DirPath = FileMassege.getFilesDir() + Constants.V11NAIL+Constants.DOWNLOAD+"/"+APKName;
        FileMassege.makeRootDirectory(DirPath,true);
        HttpUtils http = new HttpUtils();
        // The two false flags turn off xUtils' resume and auto-rename, so the file is written to
        // DirPath as given.
        HttpHandler handler = http.download(APKUrl, DirPath, false, false, new RequestCallBack<File>() {

            @Override
            public void onStart() { }

            @Override
            public void onLoading(long total,long current,boolean isUploading) {
                // Percent done as a whole number, computed in long before the cast, e.g. 512 of
                // 2048 bytes gives 25.
                long j = 100*current/total;
                String yishouzai = Language.Text("ZZXX",context2);
                part1_text_tv.setText(yishouzai+(int)j+"%");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The saved file's absolute path feeds the install intent, handing the APK to the
                // system installer.
                String path = responseInfo.result.getAbsolutePath();
                Intent intent = IntentUtil.getInstallAppIntent(context2,path);
                context2.startActivity(intent);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The failure message is passed through Language.Text before it is shown.
                part1_text_tv.setText(Language.Text(msg,context2));
            }
        });
        // Returns the running download's handler to the caller.
        return handler;
    }
}
