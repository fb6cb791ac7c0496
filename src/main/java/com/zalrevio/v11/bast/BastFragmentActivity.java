package com.zalrevio.v11.bast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the screens that host androidx fragments (getSupportFragmentManager).
 */
public class BastFragmentActivity extends FragmentActivity {

    public void setUIMode(UIMode mode) {
        BastActivity.setUIMode(getWindow(), mode);
    }
}
