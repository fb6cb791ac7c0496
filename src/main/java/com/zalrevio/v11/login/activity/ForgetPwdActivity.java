/*
 * First step of phone-based password recovery: the user picks a region and types a phone number,
 * and the number and dialing code are then sent to ForgetInputSetMobilePwdActivity. The dialing
 * code lives in the hint of area_code_tv. It starts at 86 and is replaced by results from
 * SortListActivity, while the visible text only displays it. The email link swaps this screen for
 * ForgetPwdEmailActivity and forwards that screen's result to the original caller.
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

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.TextChange;

public class ForgetPwdActivity extends BastActivity implements View.OnClickListener {
    private Button done_b;
    private TextView area_code_tv;
    private EditText input_mobile_et;
    private ImageView  num_clear_tv;
    private Context context;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(R.layout.activity_login_for_set_mobile_pwd);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        TextChange.Change(context, done_b, "下一步");
    }

    private void initView() {
        area_code_tv = (TextView) findViewById(R.id.area_code_tv);
        area_code_tv.setText(Language.Text("中国大陆", context) + "\t+86\t>");
        // The hint, not the text, holds the bare code that the done button sends, so keep the two
        // in step when changing either.
        area_code_tv.setHint("86");

        String soid = SPfactory.getString(Constants.soid, context);
        String[] soids = soid.split("\\.");
        if (soids.length == 3) {
            String _addr = soids[1];
        }
        initEdit();
    }

    private void initEdit() {
        input_mobile_et = (EditText) findViewById(R.id.input_mobile_et);
        num_clear_tv = (ImageView) findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);
        done_b = (Button) findViewById(R.id.done_b);
        done_b.setEnabled(false);
        input_mobile_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input hides the clear icon and disables the done button.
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
        // Request 0 is the region list. A four-part value such as "a_Name_44_b" shows
        // "Name\t+44\t>" and stores "44" as the hint. Any other shape is shown raw, and the
        // previous hint stays.
        if (requestCode == 0 && resultCode == 1) {
            String nationStr = data.getStringExtra("nation");
            String[] nations = nationStr.split("_");
            if (nations.length == 4) {
                area_code_tv.setText(nations[1] + "\t+" + nations[2] + "\t>");
                area_code_tv.setHint(nations[2]);
            } else {
                area_code_tv.setText(nationStr);
            }
        }

        // Result 1 from the next step is passed up, and this screen closes.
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
            String err = input_mobile_et.getText().toString();
            // Fewer than two characters shows a toast; the number is not otherwise checked before
            // it is sent on.
            if (err.length() < 2) {
                Toast.makeText(context, Language.Text("您还没有输入手机号", context), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, ForgetInputSetMobilePwdActivity.class);
                intent.putExtra(Constants.PHONE, input_mobile_et.getText().toString());
                // The hint supplies the code, for example "86" unless a region was chosen.
                intent.putExtra(Constants.CODE, area_code_tv.getHint().toString());
                startActivityForResult(intent, 1);
            }
        }
        if (view.getId() == R.id.area_code_tv) {
            Intent sort_intent = new Intent(context, SortListActivity.class);
            startActivityForResult(sort_intent, 0);
        }
        if (view.getId() == R.id.num_clear_tv) {
            input_mobile_et.setText("");
        }

        if (view.getId() == R.id.email_get_pwd_tv) {
            Intent intent = new Intent(this, ForgetPwdEmailActivity.class);
            // With FLAG_ACTIVITY_FORWARD_RESULT and finish(), whatever the email screen returns
            // goes to the activity that started this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }
    }

}
