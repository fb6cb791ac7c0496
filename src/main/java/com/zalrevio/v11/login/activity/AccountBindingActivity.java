/*
 * Account screen that shows the stored user's phone number and email in masked form and opens the
 * phone or email binding screen when its row is tapped. onResume reloads the user through
 * UserLoginDate.getBrand each time the screen comes back, so a number or address saved on a
 * binding screen appears on return. The loaded record is also used in onClick to pass the current
 * phone number to BindMobileActivity.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.login.UserLoginDate;

import org.json.JSONException;

import t.lib.DBLIB;
import t.lib.user_date;

public class AccountBindingActivity extends BastActivity implements View.OnClickListener {

    private Context context;
    private Button back_b;
    private DbUtils db;
    /**
     * Filled by setPersonDate on each resume; getBrand never returns null, so the null checks
     * below always pass once onResume has run.
     */
    user_date bean = null;
    private LinearLayout edit_phone_ll, edit_email_ll;
    private TextView phone_tv, email_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_account_binding);
        setUIMode(UIMode.IMMERSIVE);//导航栏悬浮透明
        db = DBLIB.DB(context);
        initView();
    }

    public void initView() {
        back_b = (Button) findViewById(R.id.back_b);
        edit_phone_ll = (LinearLayout) findViewById(R.id.edit_phone_ll);
        edit_email_ll = (LinearLayout) findViewById(R.id.edit_email_ll);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        email_tv = (TextView) findViewById(R.id.email_tv);

        back_b.setOnClickListener(this);
        edit_phone_ll.setOnClickListener(this);
        edit_email_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.back_b) {
            finish();
        }
        if (v.getId() == R.id.edit_phone_ll) {
            intent.setClass(context, BindMobileActivity.class);
            // The current number is passed only when one is stored; BindMobileActivity compares
            // the typed old number against this extra.
            if (bean != null) {
                if (!(bean.getMobile().equals(""))) {
                    intent.putExtra(Constants.PHONE, bean.getMobile());
                }
            }

            startActivity(intent);
        }
        if (v.getId() == R.id.edit_email_ll) {
            intent.setClass(context, BindEmailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        try {
            // Reloading here rather than in onCreate refreshes the labels after returning from a
            // binding screen.
            setPersonDate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    public void setPersonDate() throws JSONException {
        bean = UserLoginDate.getBrand(db);
        if (bean != null) {
            // An empty stored number shows the localized "not bound" text instead.
            if (bean.getMobile().equals("")) {
                phone_tv.setText(Language.Text("未绑定", context));
            } else {
                String mobile = bean.getMobile();
                // Numbers of 8 characters or fewer are shown unmasked. For "13812345678" the
                // middle t is "234", giving "1381***5678": the first four and last four characters
                // stay and every character between them becomes one star.
                if (mobile.length() > 8) {
                    String t = mobile.substring(4, mobile.length() - 4);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < t.length(); i++) {
                        sb.append("*");
                    }
                    mobile = mobile.substring(0, 4) + sb + mobile.substring(mobile.length() - 4);
                }
                phone_tv.setText(mobile);
            }

            if (bean.getEmail().equals("")) {
                email_tv.setText(Language.Text("未绑定", context));
            } else {
                String email = bean.getEmail();
                String[] split = email.split("@");
                if (split.length == 2 && split[0].length() > 2) {
                    String sb = "";
                    for (int i = 0; i < split[0].length(); i++) {
                        if (i < 2) {
                            sb += split[0].charAt(i);
                        } else sb += "*";
                    }
                    email = sb + "@" + split[1];
                }
                email_tv.setText(email);
            }
        }
    }
}
