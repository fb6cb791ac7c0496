package com.zalrevio.v11.factory;

import android.os.Build;

/**
 * The phone's model and Android version, as shown on the about screen.
 */
public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
