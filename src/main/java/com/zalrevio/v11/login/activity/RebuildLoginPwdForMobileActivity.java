/*
 * Starts a password reset by mobile number. The user enters a number and an area code, and
 * LoginForInputSetMobilePwdActivity opens with both for request 1. When that screen returns result
 * 1, this screen sets result 1 as well and finishes, passing success back to its own caller. The
 * area code comes from SortListActivity (request 0) and is kept as digits in the hint of
 * area_code_tv. Links switch to the password-change screen or the email reset screen; the email
 * link is hidden when the local user has no email.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.login.UserLoginDate;

import t.lib.DBLIB;
import t.lib.user_date;

public class RebuildLoginPwdForMobileActivity extends BastActivity implements View.OnClickListener {
    private EditText input_mobile_et;
    private ImageView num_clear_tv;
    private Button done_b;
    private Context context;
    private TextView area_code_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_rebuild_login_pwd_for_mobile);
        setUIMode(UIMode.IMMERSIVE);
        initView();

    }

    private void initView() {
        area_code_tv = (TextView) findViewById(R.id.area_code_tv);
        // The label is shown as text and the digits are stored in the hint. The hint shows only
        // when the text is empty, so the code stays hidden and is read back later.
        area_code_tv.setText(Language.Text("中国大陆", context) + "\t+86\t>");
        area_code_tv.setHint("86");
        String s = SPfactory.getString(Constants.soid, context);
        String[] s1 = s.split("\\.");
        if (s1.length == 3) {
            String s2 = s1[1];
        }
        initEdit();
        DbUtils db = DBLIB.DB(context);
        user_date user_date = UserLoginDate.getBrand(db);
        // Hides the email reset link when the stored user record has an empty email.
        if (user_date.getEmail().equals("")) findViewById(R.id.email_edit_tv).setVisibility(View.GONE);
    }

    private void initEdit() {
        input_mobile_et = (EditText) findViewById(R.id.input_mobile_et);
        num_clear_tv = (ImageView) findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);
        done_b = (Button) findViewById(R.id.done_b);
        // Disabled until the watcher below sees at least one character in the field.
        done_b.setEnabled(false);

        input_mobile_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input hides the clear icon and disables done_b; any character shows the
                // icon and enables done_b.
                if (s.toString().equals("")) {
                    num_clear_tv.setVisibility(View.GONE);
                    done_b.setEnabled(false);
                } else {
                    num_clear_tv.setVisibility(View.VISIBLE);
                    done_b.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the area picker. A value that splits into 4 parts on "_", such as
        // "a_Label_86_b", shows "Label\t+86\t>" and stores "86" as the hint. Any other shape is
        // shown unchanged, and the previous hint stays in use.
        if (requestCode == 0 && resultCode == 1) {
            String nation = data.getStringExtra("nation");
            String[] bb = nation.split("_");
            if (bb.length == 4) {
                area_code_tv.setText(bb[1] + "\t+" + bb[2] + "\t>");
                area_code_tv.setHint(bb[2]);
            } else {
                area_code_tv.setText(nation);
            }
        }
        // Result 1 from the next step is passed on as this screen's own result 1, so the caller
        // also learns the reset finished.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
        if (view.getId() == R.id.done_b) {
            // Empty input cannot get here because done_b is disabled, so this check rejects
            // single-character numbers.
            if (input_mobile_et.getText().toString().length() < 2) {
                Toast.makeText(context, Language.Text("您还没有输入手机号", context), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, LoginForInputSetMobilePwdActivity.class);
                intent.putExtra(Constants.PHONE, input_mobile_et.getText().toString());
                // The area code is read from the hint (digits only), not from the displayed label.
                intent.putExtra(Constants.CODE, area_code_tv.getHint().toString());
                // Request code 1 matches the branch in onActivityResult that passes the result
                // onward.
                startActivityForResult(intent, 1);
            }
        }

        if (view.getId() == R.id.area_code_tv) {
            Intent intent=new Intent(context,SortListActivity.class);
            // Request code 0 selects the area-code branch in onActivityResult.
            startActivityForResult(intent, 0);
        }
        if (view.getId() == R.id.num_clear_tv) {
            input_mobile_et.setText("");
        }
        if (view.getId() == R.id.pwd_edit_tv) {//修改密码 PwdEditActivity
            startActivity(new Intent(context, PwdEditActivity.class));
            finish();
        }
        if (view.getId() == R.id.email_edit_tv) {//修改密码 RebuildLoginPwdForEmailActivity
            startActivity(new Intent(context, RebuildLoginPwdForEmailActivity.class));
            finish();
        }
    }


}
