package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.ToDone;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import t.lib.DBLIB;
import t.lib.user_date;

public class RebuildLoginPwdForEmailActivity extends BastActivity implements View.OnClickListener {
    private EditText input_mobile_et;
    private ImageView num_clear_tv;
    private Context context;
    TipsDialog dialogl;
    private TextView tips_tv;
    HttpGet get;
    HTTPInterface httpInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_rebuild_login_pwd_for_email);
        setUIMode(UIMode.IMMERSIVE);
        // initEdit binds the input field and http creates get; both must run before a done_b click
        // reads them.
        initView();
        initEdit();
        http();
    }

    private void initView() {

        tips_tv = (TextView) findViewById(R.id.tips_tv);
        DbUtils db = DBLIB.DB(context);
        user_date user_date = UserLoginDate.getBrand(db);
        // Hides the mobile reset link when the stored user record has an empty mobile number.
        if (user_date.getMobile().equals("")) findViewById(R.id.phone_edit_tv).setVisibility(View.GONE);
    }

    private void initEdit() {
        input_mobile_et = (EditText) findViewById(R.id.input_mobile_et);
        num_clear_tv = (ImageView) findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);

        input_mobile_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the mobile screens, done_b is never disabled here; the watcher toggles
                // only the clear icon.
                if (s.toString().equals("")) {
                    num_clear_tv.setVisibility(View.GONE);
                } else {
                    num_clear_tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
        if (view.getId() == R.id.done_b) {
            String mail = input_mobile_et.getText().toString();
            // An address that fails isEmail sends nothing and shows a red message in tips_tv.
            if (ToDone.isEmail(mail)) {
                get.user_sendActivationEmail(2, mail, -1);
            } else {
                tips_tv.setTextColor(0xffff0000);
                tips_tv.setText(Language.Text("请输入正确邮箱", context));
            }
        }

        if (view.getId() == R.id.num_clear_tv) {
            input_mobile_et.setText("");
        }
        if (view.getId() == R.id.pwd_edit_tv) {//修改密码 PwdEditActivity
            startActivity(new Intent(context, PwdEditActivity.class));
            finish();
        }
        if (view.getId() == R.id.phone_edit_tv) {//修改密码 RebuildLoginPwdForMobileActivity
            startActivity(new Intent(context, RebuildLoginPwdForMobileActivity.class));
            finish();
        }
    }

    public void http() {
        get = new HttpGet(context);
        httpInterface = new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if (dialogl != null) dialogl.dismiss();
                // Only the activation-email response opens the success dialog; other URLs do
                // nothing after the dismiss.
                if (url.equals(new HttpConstants().user_sendActivationEmail)) {
                    SuccessDialog(context);
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialogl != null) dialogl.dismiss();
                // Errors appear only in tips_tv in red; there is no HttpError popup on this
                // screen.
                tips_tv.setTextColor(0xffff0000);
                tips_tv.setText(errMsg);
            }
        };
        get.setInterface(httpInterface);

    }

    public TipsDialog SuccessDialog(Context context) {
        // The dialog's done_tv closes it. setCancelable(true) also lets the back key dismiss it.
        final TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, Skin.C(context, R.layout.dialog_send_sms_success_tips), Gravity.CENTER, 0);
        ((TextView) ErrotipsDialog.findViewById(R.id.done_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrotipsDialog.dismiss();
            }
        });
        ErrotipsDialog.setCancelable(true);
        // Any exception thrown by show is caught and ignored, so a dialog that cannot be shown
        // does not end the activity.
        try {
            ErrotipsDialog.show();
        } catch (Exception ex) {
        }
        // The dialog is returned, but the success callback here does not use the returned value.
        return ErrotipsDialog;
    }

}
