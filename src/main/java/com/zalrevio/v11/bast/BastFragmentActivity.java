package com.zalrevio.v11.bast;

import androidx.fragment.app.FragmentActivity;

import com.zalrevio.v11.skin.Skin;

/**
 * Base of the screens that host androidx fragments (getSupportFragmentManager).
 */
public class BastFragmentActivity extends FragmentActivity {

    /** The layout goes through the skin path, which translates its texts. */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(Skin.CL(this, layoutResID));
    }

    public void setUIMode(UIMode mode) {
        BastActivity.setUIMode(getWindow(), mode);
    }
}
