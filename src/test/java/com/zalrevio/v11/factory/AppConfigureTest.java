package com.zalrevio.v11.factory;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppConfigure reads the brand's column of assets/AppConfigure.txt, as the start screen does. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigureTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void brandColumnAndDefaults() {
        String app = AppUtils.getAppName(context);
        assertEquals("com.zalrevio.v11", AppConfigure.Text("soid", context, app));
        assertEquals("SYLDVHC", AppConfigure.Text("SYLDVHC", context, app));

        // The two-argument form reads the brand stored under APPname.
        SPfactory.set(Constants.APPname, app, context);
        assertEquals("one", AppConfigure.Text("homeModularType", context));

        // An unknown brand gets the "en" defaults, but no soid: the start screen then maps the
        // package name back to a brand.
        assertEquals("60", AppConfigure.Text("GET_CODE_TIME", context, "Other"));
        assertEquals("null", AppConfigure.Text("soid", context, "Other"));
        assertEquals("null", AppConfigure.Text("noSuchKey", context, app));
    }
}
