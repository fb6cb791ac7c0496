/*
 * Builds an ACTION_VIEW intent that opens an APK file with the package-archive MIME type. It
 * returns null when no file exists at the given path. The URI comes from FileUtil.getUriForFile,
 * and the grant flags let the receiving installer open that URI.
 */
package com.zalrevio.v11.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalrevio.sdk.general.MyLog;

import java.io.File;

/**
 * 安装应用工具
 */
public class IntentUtil {

    /**
     * 安装应用的 Intent, apk 文件地址
     */
    public static Intent getInstallAppIntent(Context mContext, String apkURl) {
        File apkFile = new File(apkURl);
        if (!apkFile.exists()) {
            return null;
        }
        MyLog.d("检查","apk:  " + apkURl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileUtil.getUriForFile(mContext,apkFile);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read and write grants apply to the receiving app only for this intent's data URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

}
