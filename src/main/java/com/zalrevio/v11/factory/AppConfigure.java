/*
 * Loads tab-separated UI text from the assets file AppConfigure.txt into static maps and looks
 * text up by key and language. A lookup falls back to the base language, then the "en" column,
 * then the "cn" column. The class also keeps three feature switches. Each switch is gated by an
 * SPfactory integer flag and persisted as a small file under the files directory plus
 * Constants.V11NAIL, named by one of the hex constants. The print guide file holds JSON; the other
 * two hold either their constant or "-1". Lookups load the assets on demand while the tables are
 * empty.
 */
package com.zalrevio.v11.factory;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.zalrevio.sdk.factory.WriteTxt;
import com.zalrevio.v11.bean.OpenPrintGuideBean;
import com.zalrevio.v11.bean.UpDataAppBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppConfigure {
    /**
     * Text keyed by name plus column header: "ok_btn" and header "en" give the key "ok_btnen".
     */
    private static Map<String, String> LANGUAGE = new ArrayMap<String, String>();
    /**
     * Maps the text in column 2 of a row back to the name in column 1, so a lookup may pass either
     * form.
     */
    private static Map<String, String> LANGUAGE_key_cn = new ArrayMap<String, String>();
    /**
     * Column headers from the first line of the last loaded stream. Column i reaches LANGUAGE only
     * if this list has at least i+1 entries.
     */
    private static List<String> LANGUAGE_type = new ArrayList<>();
    /**
     * Serves as the file name for the location switch, and written as file content it marks the on
     * state.
     */
    private static final String OpenAutomaticLocation_md5="F5F9078095EF46FEB0520D52EE690A04";
    public static final String OpenAutomaticSide_md5="F5F9078095EF46FEB0520D52EE690A05";
    private static final String OpenPrintGuide_md5="F5F9078095EF46FEB0520D52EE690A06";
    public static final String open_auto_md5="F5F9078095EF46FEB0520D52EE690A03";
    public static final String GoToPrint="gotoprint";//去打印
    /**
     * Resolves in the language saved under Constants.APPname. Returns the literal string "null",
     * not a null reference, when nothing is found.
     */
    public static String Text(String Key, Context context) {
        String str = AppConfigure.getTextLanguage(Key, SPfactory.getString(Constants.APPname, context), context);
        if (str != null && !str.equals("")) {
            return str;
        }
        return "null";
    }

    public static String Text(String Key, Context context, String LANGUAGEtype) {
        String str = AppConfigure.getTextLanguage(Key, LANGUAGEtype, context);
        if (str != null && !str.equals("")) {
            return str;
        }
        return "null";
    }


    /**
     * Reloads from the packaged assets with isReplace true. Any read error is only printed, and
     * whatever was stored before the failure stays in the maps.
     */
    public static void readTxtToAssets(Context context) {
        try (InputStream is = context.getResources().getAssets().open("AppConfigure.txt")) {
            AppConfigure.readTxtToAssets(context, is, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first line must have more than three columns, with "number" in the first and "name" in
     * the second; otherwise no headers are kept and no text is stored. For example, header
     * number,name,cn,en and row 600001,ok_btn,Confirm,OK store ok_btncn=Confirm and ok_btnen=OK,
     * and map Confirm back to ok_btn. The caller owns and closes the stream.
     */
    public static void readTxtToAssets(Context context, InputStream in, boolean isReplace) throws IOException {

        LANGUAGE_type.clear();
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader bufReader = new BufferedReader(inputStreamReader);

        String line = bufReader.readLine();
        if (line != null) {
            String[] columns = line.split("\t");
            for (int i = 0; i < columns.length; i++) {
                LANGUAGE_type.add(columns[i]);
            }
            // A header failing this check empties the list, which makes the size test below reject
            // every column.
            if (columns.length <= 3 || columns[0].indexOf("number") == -1 || columns[1].indexOf("name") == -1) {
                LANGUAGE_type.clear();
            }
        }

        while (true) {
            line = bufReader.readLine();
            if (line == null) {
                break;
            }
            String[] columns = line.split("\t");
            if (columns == null || columns.length <= 0) {
                continue;
            }
            // Rows whose number does not start with "6" are ignored. This also drops blank lines,
            // since splitting one yields a single empty column.
            if (!columns[0].startsWith("6")) {
                continue;
            }
            String key = "";
            // A row gets a key only when its name and column 2 are both non-empty and not "null".
            // Otherwise key stays "" and the row's texts are stored under the bare header name.
            if (columns.length > 2 && !columns[2].equals("") && !columns[2].equals("null") && !columns[1].equals("") && !columns[1].equals("null")) {
                key = columns[1];
                try {
                    // A number that does not parse throws here and skips only the reverse entry.
                    // The key is already set, so the row's texts are still stored.
                    int strtype = Integer.valueOf(columns[0].replace(" ", ""));
                    if (AppConfigure.IsReplace(isReplace, columns[0], LANGUAGE_key_cn, columns[2])) {
                        LANGUAGE_key_cn.put(columns[2], columns[1]);
                    }
                } catch (Exception ex) {

                }
            }

            // The i > 1 test means storing starts at column 2, because columns 0 and 1 hold the
            // number and the key.
            for (int i = 1; i < columns.length; i++) {
                if (columns[i] != null && !columns[i].equals("") && i > 1 && LANGUAGE_type.size() >= i + 1) {
                    if (AppConfigure.IsReplace(isReplace, columns[0], LANGUAGE, key + LANGUAGE_type.get(i))) {
                        LANGUAGE.put(key + LANGUAGE_type.get(i), columns[i]);
                    }
                }
            }
        }
    }

    /**
     * Rules: numbers 600001–690999 replace always when isReplace is true, otherwise only when
     * the existing value is missing or empty. Numbers 695001–695999 never replace. Any other
     * number always replaces. An unparseable number returns isReplace.
     */
    public static boolean IsReplace(boolean isReplace, String number, Map<String, String> map, String key) {
        try {
            int strtype = Integer.valueOf(number.replace(" ", ""));
            if (strtype > 600000 && strtype < 691000) {
                if (!isReplace) {
                    if (map.get(key) == null || map.get(key).equals("")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else if (strtype > 695000 && strtype < 696000) {
                return false;
            } else {
                return true;
            }

        } catch (Exception ex) {
            return isReplace;
        }

        return isReplace;
    }

    /**
     * Fallback order is the exact language, then the part before "_" ("zh_TW" then "zh"), then
     * "en" and finally "cn" once the tables are loaded. Empty tables trigger one load from assets
     * and a retry of the exact language only. An empty key returns "" without any lookup.
     */
    public static String getTextLanguage(String key, String LANGUAGEtype, Context context) {
        if (key == null || key.equals("")) {
            return "";
        }
        String re = getTextLanguage(key, LANGUAGEtype);
        if ((re == null || re.equals("")) && LANGUAGEtype.indexOf("_") != -1) {
            String[] str2 = LANGUAGEtype.split("_");
            if (str2.length > 1) {
                re = getTextLanguage(key, str2[0]);
            }
        }
        if (re != null && !re.equals("")) {
            return re;
        }

        if (LANGUAGE.size() > 0 && LANGUAGE_key_cn.size() > 0) {
            re = getTextLanguage(key, "en");
            if (re != null && !re.equals("")) {
                return re;
            }
            return getTextLanguage(key, "cn");
        }
        readTxtToAssets(context);
        return getTextLanguage(key, LANGUAGEtype);
    }

    /**
     * Tries key as a name first, then treats it as column-2 text and converts it through
     * LANGUAGE_key_cn. For example, key "Confirm" with type "en" finds ok_btn and returns "OK".
     */
    public static String getTextLanguage(String key, String LANGUAGEtype) {
        String re = LANGUAGE.get(key + LANGUAGEtype);
        if (re != null && !re.equals("")) {
            return re;
        }
        re = LANGUAGE.get(LANGUAGE_key_cn.get(key) + LANGUAGEtype);
        return re;
    }

    /**
     * Toggles the print guide. A closed guide opens and returns true; an open one closes, gets its
     * count set to 10000 and returns false. Both outcomes are persisted as JSON.
     */
    public static boolean SetOpenPrintGuide(Context activity){
        OpenPrintGuideBean openPrintGuideBean= getOpenPrintGuideBean(activity);
        if(openPrintGuideBean.getIsopen()!=1){
            openPrintGuideBean.setIsopen(1);
            FileMassege.writeTxtToFile(JSON.toJSONString(openPrintGuideBean), FileMassege.getFilesDir()+Constants.V11NAIL,OpenPrintGuide_md5);
            return true;
        }
        openPrintGuideBean.setIsopen(0);
        openPrintGuideBean.setNum(10000);
        FileMassege.writeTxtToFile(JSON.toJSONString(openPrintGuideBean), FileMassege.getFilesDir()+Constants.V11NAIL,OpenPrintGuide_md5);
        return false;
    }
    /**
     * Reads the stored JSON after removing every space and newline, including any inside string
     * values. A missing, unreadable or older-version file is replaced by defaults and written
     * back. The default is open with count 0 when the SP flag "is"+Constants.OpenPrintGuide equals
     * 1, else closed with count 1000. The returned bean is non-null.
     */
    private static OpenPrintGuideBean getOpenPrintGuideBean(Context context){
        OpenPrintGuideBean openPrintGuideBean=null;
        try {
            if (FileMassege.fileIsExists(FileMassege.getFilesDir() + Constants.V11NAIL + "/" + OpenPrintGuide_md5)) {
                String str = FileMassege.ReadTxtFile(FileMassege.getFilesDir() + Constants.V11NAIL, OpenPrintGuide_md5);
                str = str.replace(" ", "").replace("\n", "");
                openPrintGuideBean = JSON.parseObject(str, OpenPrintGuideBean.class);
            }
        }catch (Exception e){

        }
        UpDataAppBean upDataAppBean=GetPackageInfo.getPackageInfo(context);
        // Comparing versionCode resets the stored state whenever the installed app's version code
        // differs from the saved one.
        if(openPrintGuideBean==null||openPrintGuideBean.getVersionCode()!=upDataAppBean.getVersionCode()){
            openPrintGuideBean=new OpenPrintGuideBean();
            openPrintGuideBean.setIsopen(1);//0 关闭 1 开启
            openPrintGuideBean.setMd5(OpenPrintGuide_md5);
            openPrintGuideBean.setNum(0);//默认 可以提示次数
            openPrintGuideBean.setVersionCode(upDataAppBean.getVersionCode());
            if(SPfactory.getInt("is"+Constants.OpenPrintGuide,context)!=1){//默认 关闭
                openPrintGuideBean.setIsopen(0);
                openPrintGuideBean.setNum(1000);//默认 可以提示次数
            }
            FileMassege.writeTxtToFile(JSON.toJSONString(openPrintGuideBean), FileMassege.getFilesDir()+Constants.V11NAIL,OpenPrintGuide_md5);
        }
        return openPrintGuideBean;
    }

    /**
     * Increments the stored count, writes it back through WriteTxt and returns the new value; a
     * fresh default of 0 returns 1.
     */
    public static int SetPrintGuideNUM(Context context){
        OpenPrintGuideBean openPrintGuideBean= getOpenPrintGuideBean(context);

        openPrintGuideBean.setNum(openPrintGuideBean.getNum()+1);

        WriteTxt.writeTxtToFile(JSON.toJSONString(openPrintGuideBean), FileMassege.getFilesDir()+Constants.V11NAIL,OpenPrintGuide_md5);
        return openPrintGuideBean.getNum();
    }


    /**
     * Toggles the location switch by rewriting its file. Any state but on (0 or -1) becomes on and
     * returns true; on becomes "-1" and returns false. The SP flag is not checked here, so the
     * file is written even when IsOpenAutomaticLocation returns -1.
     */
    public static boolean SetOpenAutomaticLocation(Context activity){
        if(IsOpenAutomaticLocation(activity)!=1){
            FileMassege.writeTxtToFile(OpenAutomaticLocation_md5, FileMassege.getFilesDir()+Constants.V11NAIL,OpenAutomaticLocation_md5);
            return true;
        }
        FileMassege.writeTxtToFile("-1", FileMassege.getFilesDir()+Constants.V11NAIL,OpenAutomaticLocation_md5);
        return false;
    }
    /**
     * Returns -1 when the SP flag Constants.OpenAutomaticLocation is not 1, 1 when the file
     * content equals the constant, and 0 otherwise. A missing file is first created from the
     * default flag "is"+Constants.OpenAutomaticLocation. If that flag is 1 the on value is written
     * and 1 returned; otherwise "-1" is written and 0 returned.
     */
    public static int IsOpenAutomaticLocation(Context activity){

        if (SPfactory.getInt(Constants.OpenAutomaticLocation,activity)==1){
            if(FileMassege.fileIsExists(FileMassege.getFilesDir()+Constants.V11NAIL+"/"+OpenAutomaticLocation_md5)){
                String str=FileMassege.ReadTxtFile(FileMassege.getFilesDir()+Constants.V11NAIL,OpenAutomaticLocation_md5);
                // Spaces and line breaks are stripped so that content written with them still
                // compares equal to the constant.
                str=str.replace(" ","").replace("\n","");
                if(str.equals(OpenAutomaticLocation_md5)) {
                    return 1;
                }else{
                    return 0;
                }
            }else{
                if (SPfactory.getInt("is"+Constants.OpenAutomaticLocation,activity)==1){//默认 关闭
                    FileMassege.writeTxtToFile(OpenAutomaticLocation_md5, FileMassege.getFilesDir()+Constants.V11NAIL,OpenAutomaticLocation_md5);
                    return 1;
                }
                FileMassege.writeTxtToFile("-1", FileMassege.getFilesDir()+Constants.V11NAIL,OpenAutomaticLocation_md5);
            }
        }else{
            return -1;
        }
        return 0;
    }
    /**
     * Same -1/1/0 contract as the other switches, but the state comes from the JSON bean, which
     * getOpenPrintGuideBean may reset after a version change.
     */
    public static int IsOpenPrintGuide(Context activity){

        if (SPfactory.getInt(Constants.OpenPrintGuide,activity)==1){
            OpenPrintGuideBean openPrintGuideBean=getOpenPrintGuideBean(activity);
            if(openPrintGuideBean.getIsopen()==1) {
                return 1;
            }else{
                return 0;
            }
        }else{
            return -1;
        }
    }
    /**
     * Mirrors IsOpenAutomaticLocation, using the side flag, the side file and the side constant.
     */
    public static int IsOpenAutomaticSide(Context activity){

        if (SPfactory.getInt(Constants.OpenAutomaticSide,activity)==1){
            if(FileMassege.fileIsExists(FileMassege.getFilesDir()+Constants.V11NAIL+"/"+OpenAutomaticSide_md5)){
                String str=FileMassege.ReadTxtFile(FileMassege.getFilesDir()+Constants.V11NAIL,OpenAutomaticSide_md5);
                str=str.replace(" ","").replace("\n","");
                if(str.equals(OpenAutomaticSide_md5)) {
                    return 1;
                }else{
                    return 0;
                }
            }else{
                if (SPfactory.getInt("is"+Constants.OpenAutomaticSide,activity)==1){//默认 关闭
                    FileMassege.writeTxtToFile(OpenAutomaticSide_md5, FileMassege.getFilesDir()+Constants.V11NAIL,OpenAutomaticSide_md5);
                    return 1;
                }
                FileMassege.writeTxtToFile("-1", FileMassege.getFilesDir()+Constants.V11NAIL,OpenAutomaticSide_md5);
            }
        }else{
            return -1;
        }
        return 0;
    }
    /**
     * Mirrors SetOpenAutomaticLocation for the side switch, again without checking the SP flag.
     */
    public static boolean SetOpenAutomaticSide(Context activity){
        if(IsOpenAutomaticSide(activity)!=1){
            FileMassege.writeTxtToFile(OpenAutomaticSide_md5, FileMassege.getFilesDir()+Constants.V11NAIL,OpenAutomaticSide_md5);
            return true;
        }
        FileMassege.writeTxtToFile("-1", FileMassege.getFilesDir()+Constants.V11NAIL,OpenAutomaticSide_md5);
        return false;
    }

}
