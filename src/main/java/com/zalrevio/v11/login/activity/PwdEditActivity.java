/*
 * Changes the account password from a form with the old password, the new one and a confirmation.
 * chackForPassWord validates the fields in order and only then calls http, which shows a loading
 * dialog and sends updatePassword. On success, the new password is written into the locally stored
 * user record through UserLoginDate and the screen closes. When the stored user has no email or no
 * mobile, the link to the matching reset screen is hidden.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.view.TipsDialog;

import t.lib.DBLIB;
import t.lib.user_date;

public class PwdEditActivity extends BastActivity implements View.OnClickListener {
    private Button back_b, done_b;
    private EditText old_pwd_et, new_pwd_et, new_pwd_again_et;
    private Context context;
    /**
     * Set by chackForPassWord and read again in the success callback to update the local user
     * record.
     */
    String new_pwd;
    TipsDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_pwd_edit);
        setUIMode(UIMode.IMMERSIVE);
        initView();
    }

    private void initView() {
        back_b = (Button) findViewById(R.id.back_b);
        done_b = (Button) findViewById(R.id.done_b);
        old_pwd_et = (EditText) findViewById(R.id.old_pwd_et);
        new_pwd_et = (EditText) findViewById(R.id.new_pwd_et);
        new_pwd_again_et = (EditText) findViewById(R.id.new_pwd_again_et);
        back_b.setOnClickListener(this);
        done_b.setOnClickListener(this);

        // Only the button label is replaced when the stored language is "jp"; other texts are left
        // as they are.
        if (SPfactory.getString("LANGUAGE", context).equals("jp")) {
            done_b.setText("更新する");
        }
      DbUtils db=DBLIB.DB(context);
        user_date user_date= UserLoginDate.getBrand(db);
        // An empty email or mobile in the local user record hides the link to that reset route.
        if(user_date.getEmail().equals("")){
            findViewById(R.id.go_email_set_tv).setVisibility(View.GONE);
        }
        if(user_date.getMobile().equals("")){
            findViewById(R.id.go_phone_set_tv).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.back_b) {
            finish();

        } else if (i == R.id.done_b) {
            chackForPassWord();

        } else if (i == R.id.go_phone_set_tv) {
            startActivity(new Intent(context, RebuildLoginPwdForMobileActivity.class));
            finish();

        } else if (i == R.id.go_email_set_tv) {
            startActivity(new Intent(context, RebuildLoginPwdForEmailActivity.class));
            finish();
        }
    }

    public void chackForPassWord() {
        new_pwd = new_pwd_et.getText().toString();
        String ag_txt = new_pwd_again_et.getText().toString();
        String old_txt = old_pwd_et.getText().toString();
        // The checks run in order and stop at the first failure: any empty field, then a mismatch,
        // then length. By the length check both new entries are equal, so checking ag_txt covers
        // both. For example, "abcd1234" (8 characters) passes and "abc1234" (7 characters) fails.
        if (new_pwd.equals("") || ag_txt.equals("") || old_txt.equals("")) {
            HttpGet.HttpError(this, Language.Text("MMBNWK", context) + "!");
        } else if (!new_pwd.equals(ag_txt)) {
            HttpGet.HttpError(this, Language.Text("MMBYZ", context) + "!");//密码不一致
        } else if (!(ag_txt.length() >= 8 && ag_txt.length() <= 16)) {
            HttpGet.HttpError(this, Language.Text("请输入8-16位数字加字母的密码", context) + "!");
        } else {
            http(old_txt, new_pwd);
        }
    }

    public void http(String old_pwd, final String new_pwd) {
        // A new HttpGet is created for each submit, and the loading dialog is kept in the field so
        // both callbacks can close it.
        dialog = HttpGet.HttpDialog(context);
        HttpGet get = new HttpGet(this);
        get.updatePassword(old_pwd, new_pwd);
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if (dialog != null) dialog.dismiss();
                Toast.makeText(getApplicationContext(), Language.Text("MMXGCG", context) + "!", Toast.LENGTH_SHORT).show();
                //修改本地密码

                DbUtils db = DBLIB.DB(context);
                user_date user_date = UserLoginDate.getBrand(db);
                // Uses the field set in chackForPassWord, which holds the same text as the new_pwd
                // parameter.
                user_date.setPassword(PwdEditActivity.this.new_pwd);
                // The local copy is updated only after the server accepts the change, and the
                // screen then closes.
                UserLoginDate.UpdateUser(db, user_date);
                finish();
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                // On failure the screen stays open with the typed values, so the user can correct
                // them and submit again.
                if (dialog != null) dialog.dismiss();
                HttpGet.HttpError(context, errMsg);
            }
        });
    }
}
