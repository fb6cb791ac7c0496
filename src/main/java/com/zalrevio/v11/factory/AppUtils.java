package com.zalrevio.v11.factory;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own name, package and version.
 */
public class AppUtils {

    /** The application label, which is compared with the R.string.app_name_* brand names. */
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** versionName, e.g. "1.0"; "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }
}
