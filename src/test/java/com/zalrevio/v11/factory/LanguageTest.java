package com.zalrevio.v11.factory;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Language.Text reads assets/android.txt in the language stored under LANGUAGE. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        Language.clearLANGUAGE();
    }

    @Test
    public void textFollowsTheStoredLanguage() {
        // Nothing stored: Chinese, for a coded key and for a key that is the Chinese text itself.
        assertEquals("当前WiFi", Language.Text("DQWF", context));
        assertEquals("退出登录", Language.Text("退出登录", context));

        SPfactory.set(Language.LANGUAGE_ID, "en", context);
        assertEquals("Current WiFi", Language.Text("DQWF", context));
        assertEquals("Log out", Language.Text("退出 登录", context));
        // A regional variant uses its language; a key with no row comes back as given.
        SPfactory.set(Language.LANGUAGE_ID, "en_GB", context);
        assertEquals("Current WiFi", Language.Text("DQWF", context));
        assertEquals("NoSuchKey", Language.Text("NoSuchKey", context));
    }
}
