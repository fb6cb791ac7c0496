/*
 * Reads this app's own package name, version code and version name into an UpDataAppBean, and
 * downloads a new APK over HTTP, showing progress in a TextView and opening the installer when the
 * download finishes. getPackageInfo always returns a bean, and its app name and URL are fixed
 * values for a caller to overwrite. Http builds the target path under the app's external files
 * directory and calls FileMassege.makeRootDirectory on it. It then passes the finished file to
 * IntentUtil.getInstallAppIntent and starts that intent.
 */
package com.zalrevio.v11.factory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.bean.UpDataAppBean;

import java.io.File;

public class GetPackageInfo {

    /**
     * 获取应用信息
     */
    public static UpDataAppBean getPackageInfo(Context context) {
        UpDataAppBean upDataAppBean = new UpDataAppBean();
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        // If the package lookup throws NameNotFoundException, the catch returns the same bean with
        // none of the setters called.
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = packInfo.versionName;
            int code = packInfo.versionCode;
            String packages = packInfo.packageName;

            // The app name is set to "0" and the URL to "", so only the package name, version code
            // and version name come from the system.
            upDataAppBean.setAppName("0");
            upDataAppBean.setPackages(packages);
            upDataAppBean.setVersionCode(code);
            upDataAppBean.setVersionName(version);
            upDataAppBean.setUrl("");
            return upDataAppBean;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return upDataAppBean;
        }
    }

    /**
     * 下载更新并安装
     */
    public static com.lidroid.xutils.http.HttpHandler Http(final Context context, String url, String appName, final TextView part1_text_tv) {
        String Newversion_path = context.getExternalFilesDir(null).getPath() + Constants.V11NAIL + Constants.DOWNLOAD + "/" + appName;
        FileMassege.makeRootDirectory(Newversion_path, true);
        HttpUtils http = new HttpUtils();
        // The two false flags turn off resuming a partial download and turn off taking the file
        // name from the response, so the file is always written to Newversion_path.
        com.lidroid.xutils.http.HttpHandler handler = http.download(url, Newversion_path,
                false,// true:支持断点续传
                false,// true:如果从请求返回信息中获取到文件，则使用该文件名
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // The percentage is integer math on the byte counts, for example 512 of
                        // 2048 bytes gives 512*100/2048 = 25%. The prefix goes through
                        // Language.Text, so it shows in the stored language.
                        part1_text_tv.setText(Language.Text("正在下载:", context) + (int) (current * 100 / total) + "%");

                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        String filename = responseInfo.result.getAbsolutePath();
                        //安装新版本
                        Intent intent = IntentUtil.getInstallAppIntent(context, filename);
                        // Starting from a Context that may not be an Activity works because the
                        // intent carries FLAG_ACTIVITY_NEW_TASK.
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFailure(HttpException msg, String error) {
                        // The library's error text is passed through Language.Text, so a
                        // translation is shown when the tables have one.
                        part1_text_tv.setText(Language.Text(error,context));
                    }
                });
        // The handler is returned so the caller keeps a reference to the running download.
        return handler;
    }
}
