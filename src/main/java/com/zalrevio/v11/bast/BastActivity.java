package com.zalrevio.v11.bast;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.zalrevio.v11.skin.Skin;

/**
 * Base of the app's plain screens.
 */
public class BastActivity extends Activity {

    /** The layout goes through the skin path, which translates its texts. */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(Skin.CL(this, layoutResID));
    }

    public void setUIMode(UIMode mode) {
        setUIMode(getWindow(), mode);
    }

    static void setUIMode(Window window, UIMode mode) {
        if (mode == UIMode.IMMERSIVE) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
