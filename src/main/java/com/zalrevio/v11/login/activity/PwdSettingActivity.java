/*
 * Account settings menu with three rows: password change, account binding and cancellation. Each
 * row opens its screen on top of this one, and the back button finishes this screen.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.UserfindDetailBean;

/**
 * 账户设置
 */
public class PwdSettingActivity extends BastActivity implements View.OnClickListener {
    private Button back_b;
    private LinearLayout pwd_setting_ll, edit_phone_ll, cancallation_ll;
    private Context context;
    private UserfindDetailBean bean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_pwd_setting);
        setUIMode(UIMode.IMMERSIVE);
        initView();
    }

    public void initView() {
        back_b = (Button) findViewById(R.id.back_b);
        pwd_setting_ll = (LinearLayout) findViewById(R.id.pwd_setting_ll);
        edit_phone_ll = (LinearLayout) findViewById(R.id.edit_phone_ll);
        cancallation_ll = (LinearLayout) findViewById(R.id.cancallation_ll);

        back_b.setOnClickListener(this);
        pwd_setting_ll.setOnClickListener(this);
        edit_phone_ll.setOnClickListener(this);
        cancallation_ll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One Intent serves all branches; only the branch matching the clicked id sets its target
        // class and starts it.
        Intent intent = new Intent();
        if (v.getId() == R.id.back_b) {
            finish();
        }
        if (v.getId() == R.id.pwd_setting_ll) {
            intent.setClass(this, PwdEditActivity.class);
            // Unlike back, these rows do not finish this screen, so returning from the opened
            // screen lands here again.
            startActivity(intent);
        }
        if (v.getId() == R.id.edit_phone_ll) {
            intent.setClass(this, AccountBindingActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.cancallation_ll) {
            intent.setClass(this, LoginCancellationActivity.class);
            startActivity(intent);
        }
    }
}
