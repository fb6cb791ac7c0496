package com.zalrevio.v11.home.download;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.MD5;
import com.zalrevio.v11.print.PrintUpdate;

import java.io.File;

import t.lib.DBLIB;

/**
 * Keeps the files named by the newest UpdateInfo row of each mark (saved from version_check) where
 * their readers look for them: the printer's enc files (print.GetUpdateInfo), the print setting
 * tables (t.lib.configure, PrintSettingActivity) and the guide videos (print.dialog.PrintDialog).
 */
public class VersionCheckFileDown {

    private final Context context;

    public VersionCheckFileDown(Context context) {
        this.context = context;
    }

    /** Downloads each file that is missing or whose MD5 differs from its row's hash. */
    public void DownEnc() {
        for (String[] place : places()) {
            UpdateInfo info = newest(place[0]);
            if (info == null || info.getUrl() == null || info.getUrl().equals("")) {
                continue;
            }
            final String path = path(place, info);
            if (!matches(path, info)) {
                new HttpUtils().download(info.getUrl(), path, false, false, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        FileMassege.delete(new File(path));
                    }
                });
            }
        }
    }

    /** Offline: drops local files that don't match their row, so no screen reads a broken download. */
    public void DownCheck() {
        for (String[] place : places()) {
            UpdateInfo info = newest(place[0]);
            if (info != null && info.getUrl() != null) {
                String path = path(place, info);
                if (FileMassege.fileIsExists(path) && !matches(path, info)) {
                    FileMassege.delete(new File(path));
                }
            }
        }
    }

    /** mark, folder under V11NAIL, file name (none: the last segment of the url). */
    private String[][] places() {
        return new String[][]{
                {PrintUpdate.enc_5350_control, Constants.ENC, null},
                {PrintUpdate.enc_5350_initial, Constants.ENC, null},
                {PrintUpdate.enc_5350_firmware, Constants.ENC, null},
                {PrintUpdate.enc_7688_control, Constants.ENC, null},
                {PrintUpdate.enc_7688_initial, Constants.ENC, null},
                {PrintUpdate.enc_7688_firmware, Constants.ENC, null},
                {PrintUpdate.enc_T1200, Constants.ENC, null},
                {PrintUpdate.enc_T1300, Constants.ENC, null},
                {"Print_Setting_Translate", Constants.PrintEffectSet, "Print_Setting_Translate"},
                {"Print_Setting_default", Constants.PrintEffectSet, "Print_Setting_default"},
                {Constants.getInitializationPattern(context, "guide_start"), "/guide", null},
                {Constants.getInitializationPattern(context, "guide_end"), "/guide", null},
        };
    }

    private UpdateInfo newest(String mark) {
        try {
            return DBLIB.DB(context).findFirst(Selector.from(UpdateInfo.class).where("mark", "=", mark).orderBy("updateTime", true));
        } catch (Exception e) {
            return null;
        }
    }

    private static String path(String[] place, UpdateInfo info) {
        String[] segments = info.getUrl().split("/");
        String name = place[2] != null ? place[2] : segments[segments.length - 1];
        return FileMassege.getFilesDir() + Constants.V11NAIL + place[1] + "/" + name;
    }

    private static boolean matches(String path, UpdateInfo info) {
        return FileMassege.fileIsExists(path) && MD5.getFileMD5(new File(path)).equalsIgnoreCase(info.getHash());
    }
}
