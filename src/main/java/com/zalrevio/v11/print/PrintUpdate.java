/*
 * Defines the mark strings that name each update image and records, in one shared-preference
 * string, which names have already triggered a reminder. Each record is "," + name + a fixed
 * concatenation of marks + ",". The flag is[3] picks either the two-firmware suffix or the suffix
 * made of the six other marks. A static switch can turn reminders off for the whole process, and
 * IS_CHECK_UPDATE then returns false.
 */
package com.zalrevio.v11.print;

import android.content.Context;

import com.zalrevio.v11.factory.SPfactory;

public class PrintUpdate {
    public static final String UPDATEPRINTList="updateprint";
    public static final String enc_5350_control="enc_5350_control";
    public static final String enc_7688_control="enc_7688_control";
    public static final String enc_5350_initial="enc_5350_initial";
    public static final String enc_7688_initial="enc_7688_initial";
    public static final String enc_5350_firmware="enc_5350_firmware";
    public static final String enc_7688_firmware="enc_7688_firmware";
    public static final String enc_T1200="enc_T1200";
    public static final String enc_T1300="enc_T1300";
    public static String SQLUpDate="SQLUpDate";
    /**
     * Static and not persisted, so it is shared by all callers and resets to true when the class
     * is loaded again.
     */
    private static boolean IS_CHECK_UPDATE=true; //是否进入提醒模式
    public static void setUPDATEPRINTList(String name, Context context, boolean[] is) {
        //记录已提醒过的名称及对应模块
        //如果sp 已包含这个名称 则不设置
        String s = SPfactory.getString(UPDATEPRINTList, context);
        // The is array needs at least four elements, though only is[3] is read. With name "A" and
        // is[3] true, the entry ",Aenc_5350_firmwareenc_7688_firmware," is appended unless already
        // present. The same name can hold one entry per suffix, and entries are never removed.
        if (s.indexOf(","+name+(is[3]?enc_5350_firmware+enc_7688_firmware:enc_5350_control+enc_7688_control+enc_5350_initial+enc_7688_initial+enc_T1200+enc_T1300)+",")==-1){
            if (is[3]){
                SPfactory.set(UPDATEPRINTList,s+","+name+enc_5350_firmware+enc_7688_firmware+",",context);
            }else {
                SPfactory.set(UPDATEPRINTList,s+","+name+enc_5350_control+enc_7688_control+enc_5350_initial+enc_7688_initial+enc_T1200+enc_T1300+",",context);
            }
        }
    }
    public static boolean isUPDATEPRINTList(String name,Context context, boolean[] is) {
        // A null or empty name counts as not yet reminded, so the reminder is allowed.
        if (name==null||name.equals("")){
            return true;
        }
        //如果sp 已有记录 则false 显示过不显示
        String s = SPfactory.getString(UPDATEPRINTList, context);
        if(is[3]){
            if (s.indexOf(","+name+enc_5350_firmware+enc_7688_firmware+",")==-1){
                return true;
            }else {
                return false;
            }
        }else {
            if (s.indexOf(","+name+enc_5350_control+enc_7688_control+enc_5350_initial+enc_7688_initial+enc_T1200+enc_T1300+",")==-1){
                return true;
            }else {
                return false;
            }
        }
    }
    //设置是否检查更新提醒
    public static void setIS_CHECK_UPDATE(boolean is){
        IS_CHECK_UPDATE=is;
    }
    public static boolean IS_CHECK_UPDATE(String name, Context context, boolean[] is) {
        //开启检查时再查看是否已提醒过
        boolean is_check_update = IS_CHECK_UPDATE;
        // With the switch on, the result depends on whether the stored string already contains
        // this name's entry.
        if (is_check_update){
            return isUPDATEPRINTList(name,context,is);
        }
        return is_check_update;
    }
}
