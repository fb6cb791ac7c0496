/*
 * Shows a full-screen, portrait-only page whose single text view displays the "tips" string passed
 * in the launching intent, with no title bar and the soft keyboard kept hidden.
 */
package com.zalrevio.v11.home.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrevio.v11.R;

public class BugTipsActivity extends AppCompatActivity {
    private TextView tips_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bug_tips);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        tips_tv.setText(getIntent().getStringExtra("tips")) ;
    }
}
