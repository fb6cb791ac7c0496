/*
 * Decides whether printing is on: a false result from SurfaceViewPrint.geteWAYindexOfIP returns
 * false at once, otherwise a new SurfaceViewPrint checks two strings read from SPfactory.
 */
package com.zalrevio.v11.print.activity;

import android.content.Context;

import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;

public class SettingSsidKey {

    /**
     * The name argument is ignored and the call goes to the one-argument form.
     */
    public static boolean isOpenPrint(Context context, String name) {
        return isOpenPrint(context);
    }

    /**
     * 判断是否打开打印
     */
    public static boolean isOpenPrint(Context context) {
        if (!SurfaceViewPrint.geteWAYindexOfIP(context)) {
            return false;
        }

        SurfaceViewPrint wifi = new SurfaceViewPrint(context);
        // The second string is stored under the Constants.soid key with "more" appended.
        return wifi.isOpenPrint(context, SPfactory.getString(Constants.soid, context), SPfactory.getString(Constants.soid + "more", context));
    }
}
