/*
 * Reads update records from the local database and turns them into version numbers and local file
 * paths for several image groups, each named by a pair of mark strings from PrintUpdate.
 * ErrorUpdate collects, for each of eight marks, the error list of the record with the latest
 * updateTime. parseObject fills a FirmareControlBean by calling one of the two setFD overloads
 * once per group. Each setFD call parses a dotted three-part version from the latest record's name
 * and keeps a path only when the matching file in the getTarget folder exists and its MD5 equals
 * the stored hash. If anything throws during parseObject, every code in the bean is reset to 0 and
 * every url to empty.
 */
package com.zalrevio.v11.print;

import android.content.Context;
import android.util.ArrayMap;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.bean.FirmareControlBean;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.bean.clinkBean;
import com.zalrevio.v11.bean.printBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import t.lib.DBLIB;

public class GetUpdateInfo {
    /**
     * Returns one entry per mark, holding the latest record's error list or an empty list when
     * there is no record or no list. A null db gives an empty map, and a mark whose query throws
     * is left out.
     */
    public static Map<String,List<String>> ErrorUpdate(DbUtils db){
        Map<String,List<String>> Map=new ArrayMap<>();
        String [] marks={PrintUpdate.enc_5350_control,PrintUpdate.enc_5350_initial,PrintUpdate.enc_5350_firmware,PrintUpdate.enc_7688_control,PrintUpdate.enc_7688_initial,PrintUpdate.enc_7688_firmware,PrintUpdate.enc_T1200,PrintUpdate.enc_T1300};
        if(db!=null)
            for (int i = 0; i<8; i++) {
                try {
                    // The true flag sorts updateTime in descending order, so findFirst returns the
                    // most recent record for the mark.
                    UpdateInfo updateInfo=db.findFirst(Selector.from(UpdateInfo.class).where("mark","=",marks[i]).orderBy("updateTime",true));
                    if(updateInfo==null){
                        Map.put(marks[i],new ArrayList<String>());
                        continue;
                    }
                    if (updateInfo.getError()!=null)
                        Map.put(marks[i],updateInfo.getError());
                    else
                        Map.put(marks[i],new ArrayList<String>());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        return Map;

    }
    /**
     * If any setFD call throws, for example because a name has fewer than three dot-separated
     * parts or a part is not numeric, the catch block zeroes all four groups, including ones
     * already filled, so callers get either full data or all zeros.
     */
    public static FirmareControlBean parseObject(Context context){
        FirmareControlBean fc=new FirmareControlBean();
        try {
            //设置相关参数
            setFD(fc.getControl(),PrintUpdate.enc_5350_control,PrintUpdate.enc_7688_control,context);
            setFD(fc.getFirmware(),PrintUpdate.enc_5350_firmware,PrintUpdate.enc_7688_firmware,context);
            setFD(fc.getInital(),PrintUpdate.enc_5350_initial,PrintUpdate.enc_7688_initial,context);
            setFD(fc.getPrinter(0,0,0),PrintUpdate.enc_T1200,PrintUpdate.enc_T1300,context);
        } catch (Exception e) {
            e.printStackTrace();
            //设置相关参数
            fc.getControl().setCode_5350_1(0);fc.getControl().setCode_5350_2(0);fc.getControl().setCode_5350_3(0);
            fc.getControl().setCode_7688_1(0);fc.getControl().setCode_7688_2(0);fc.getControl().setCode_7688_3(0);
            fc.getControl().setUrl_5350("");fc.getControl().setUrl_7688("");
            fc.getFirmware().setCode_5350_1(0);fc.getFirmware().setCode_5350_2(0);fc.getFirmware().setCode_5350_3(0);
            fc.getFirmware().setCode_7688_1(0);fc.getFirmware().setCode_7688_2(0);fc.getFirmware().setCode_7688_3(0);
            fc.getFirmware().setUrl_5350("");fc.getFirmware().setUrl_7688("");
            fc.getInital().setCode_5350_1(0);fc.getInital().setCode_5350_2(0);fc.getInital().setCode_5350_3(0);
            fc.getInital().setCode_7688_1(0);fc.getInital().setCode_7688_2(0);fc.getInital().setCode_7688_3(0);
            fc.getInital().setUrl_5350("");fc.getInital().setUrl_7688("");
            fc.getPrinter(0,0,0).setCode_T1200_1(0);fc.getPrinter(0,0,0).setCode_T1200_2(0);fc.getPrinter(0,0,0).setCode_T1200_3(0);
            fc.getPrinter(0,0,0).setCode_T1300_1(0);fc.getPrinter(0,0,0).setCode_T1300_2(0);fc.getPrinter(0,0,0).setCode_T1300_3(0);
            fc.getPrinter(0,0,0).setUrl_T1200("");fc.getPrinter(0,0,0).setUrl_T1300("");
        }
        return fc;
    }

    /**
     * setFD looks for each downloaded file in this folder, joining it with "/" and the last
     * segment of the record's url.
     */
    public static String getTarget(){
        return FileMassege.getFilesDir()+ Constants.V11NAIL+Constants.ENC;
    }
    /**
     * Each of the two marks is handled on its own, and a mark with no record leaves that model's
     * fields untouched. Otherwise a name "1.2.3" sets codes 1, 2 and 3 and clears the url. A url
     * "a/b/fw.bin" then maps to target + "/fw.bin", and the url is set to that path only if the
     * file exists and its MD5 matches. In every other case the three codes go back to 0.
     */
    public static void setFD(printBean p,String mark1200,String mark1300,Context context) throws DbException {
        String target=getTarget();
        DbUtils db = DBLIB.DB(context);
        UpdateInfo updateInfo = db.findFirst(Selector.from(UpdateInfo.class).where("mark", "=",mark1200).orderBy("updateTime", true));
        if (updateInfo != null) {
            // The argument to split is a regex, so the dot is escaped. An unescaped "." would
            // match every character and leave no parts.
            String[] split=updateInfo.getName().split("\\.");
            String[] split2=updateInfo.getUrl().split("/");
            // Clearing the url before the check means a failed check leaves an empty url next to
            // zeroed codes.
            p.setCode_T1200_1(Integer.valueOf(split[0])); p.setCode_T1200_2(Integer.valueOf(split[1])); p.setCode_T1200_3(Integer.valueOf(split[2]));  p.setUrl_T1200("");
            String fname=target+ "/" + split2[split2.length - 1];
            if (FileMassege.fileIsExists(fname)) {
                File file=new File(fname);
                String md5 = MD5.getFileMD5(file);
                // The comparison ignores case, so upper- and lower-case hex digests of the same
                // file match.
                if (md5.equalsIgnoreCase(updateInfo.getHash())) {
                    p.setUrl_T1200(fname);
                } else {
                    // A file whose digest differs ends in the same state as a missing file: codes
                    // 0.0.0 and an empty url.
                    p.setCode_T1200_1(0); p.setCode_T1200_2(0); p.setCode_T1200_3(0);
                }

            }else {
                p.setCode_T1200_1(0); p.setCode_T1200_2(0); p.setCode_T1200_3(0);
            }
        }
        // The second mark is looked up in the same way, and its result does not depend on the
        // first.
        UpdateInfo updateInfo1 = db.findFirst(Selector.from(UpdateInfo.class).where("mark", "=",mark1300).orderBy("updateTime", true));
        if (updateInfo1 != null) {
            String[] split=updateInfo1.getName().split("\\.");
            String[] split2=updateInfo1.getUrl().split("/");
            p.setCode_T1300_1(Integer.valueOf(split[0])); p.setCode_T1300_2(Integer.valueOf(split[1])); p.setCode_T1300_3(Integer.valueOf(split[2]));  p.setUrl_T1300("");
            String fname=target+ "/" + split2[split2.length - 1];
            if (FileMassege.fileIsExists(fname)) {
                File file=new File(fname);
                String md5 = MD5.getFileMD5(file);
                if (md5.equalsIgnoreCase(updateInfo1.getHash())) {
                    p.setUrl_T1300(fname);
                } else {
                    p.setCode_T1300_1(0); p.setCode_T1300_2(0); p.setCode_T1300_3(0);
                }

            }else {
                p.setCode_T1300_1(0); p.setCode_T1300_2(0); p.setCode_T1300_3(0);
            }
        }
    }
    /**
     * Applies the same lookup, version parsing and MD5 check as the printBean overload, but writes
     * to the 5350 and 7688 fields of a clinkBean.
     */
    public static void setFD(clinkBean p,String mark5350,String mark7688,Context context) throws DbException {
        String target=getTarget();
        DbUtils db = DBLIB.DB(context);
        UpdateInfo updateInfo = db.findFirst(Selector.from(UpdateInfo.class).where("mark", "=",mark5350).orderBy("updateTime", true));
        if (updateInfo != null) {
            String[] split=updateInfo.getName().split("\\.");
            String[] split2=updateInfo.getUrl().split("/");
            p.setCode_5350_1(Integer.valueOf(split[0])); p.setCode_5350_2(Integer.valueOf(split[1])); p.setCode_5350_3(Integer.valueOf(split[2]));  p.setUrl_5350("");
            String fname= target + "/" + split2[split2.length - 1];
            if (FileMassege.fileIsExists(fname)) {
                File file=new File(fname);
                String md5 = MD5.getFileMD5(file);
                if (md5.equalsIgnoreCase(updateInfo.getHash())) {
                    p.setUrl_5350(fname);
                } else {
                    p.setCode_5350_1(0); p.setCode_5350_2(0); p.setCode_5350_3(0);
                }

            }else {
                p.setCode_5350_1(0); p.setCode_5350_2(0); p.setCode_5350_3(0);
            }
        }
        UpdateInfo updateInfo1 = db.findFirst(Selector.from(UpdateInfo.class).where("mark", "=",mark7688).orderBy("updateTime", true));
        if (updateInfo1 != null) {
            String[] split=updateInfo1.getName().split("\\.");
            String[] split2=updateInfo1.getUrl().split("/");
            p.setCode_7688_1(Integer.valueOf(split[0])); p.setCode_7688_2(Integer.valueOf(split[1])); p.setCode_7688_3(Integer.valueOf(split[2]));  p.setUrl_7688("");
            String fname=target+ "/" + split2[split2.length - 1];
            if (FileMassege.fileIsExists(fname)) {
                File file=new File(fname);
                String md5 = MD5.getFileMD5(file);
                if (md5.equalsIgnoreCase(updateInfo1.getHash())) {
                    p.setUrl_7688(fname);
                } else {
                    p.setCode_7688_1(0); p.setCode_7688_2(0); p.setCode_7688_3(0);
                }

            }else {
                p.setCode_7688_1(0); p.setCode_7688_2(0); p.setCode_7688_3(0);
            }
        }
    }
}
