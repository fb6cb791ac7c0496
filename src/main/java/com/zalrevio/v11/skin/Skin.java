/*
 * Short entry points: C maps a resource ID to its skin variant, and CL inflates a layout with skin
 * layout lookup and JSON styling enabled.
 */
package com.zalrevio.v11.skin;

import android.content.Context;
import android.view.View;

public class Skin {

    public static int C(Context context, int resId) {
        return GetResourcesUtils.ResourceChange(context, resId);
    }

    public static View CL(Context context, int layoutResId) {
        return GetResourcesUtils.ResourceChangeLayout(context, layoutResId, true);
    }
}
