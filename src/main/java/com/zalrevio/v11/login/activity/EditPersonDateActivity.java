/*
 * Edits the logged-in user's profile, loaded as a user_date bean from the local database:
 * nickname, introduction and head image. Changing the nickname only alters the view and the
 * in-memory bean. The head image goes from the album picker through HeadClipActivity and is then
 * re-read from the database. Save sends the details to the server, writes the bean to the database
 * only on success, and closes the screen. The isUpdata flag makes finish report result 1 after a
 * save or a new head image.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.album.Album;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.view.TipsDialog;

import java.util.List;

import t.lib.DBLIB;
import t.lib.user_date;

public class EditPersonDateActivity extends BastActivity implements View.OnClickListener {
    private Button back_b;
    private ImageView save_b;
    private LinearLayout edit_head_ll, edit_nick_ll;
    private TextView nick_tv,  edit_introduce_num_tv;
    private EditText introduce_et;
    private Context context;
    private DbUtils db;
    private ImageView head_iv;
    private user_date bean;
    TipsDialog dialog;
    private static final int PHOTO_ZOOM = 11;
    private static final int TAKE_PHOTO = 12;
    private static final int PHOTO_RESULT = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_edit_person_date);
        setUIMode(UIMode.IMMERSIVE);
        db = DBLIB.DB(context);
        initView();
        // This runs after initView has attached the watcher, so filling the introduction here also
        // sets the character counter.
        setPersonDate();
    }

    public void initView() {
        back_b = (Button) findViewById(R.id.back_b);
        save_b = (ImageView) findViewById(R.id.save_b);
        edit_head_ll = (LinearLayout) findViewById(R.id.edit_head_ll);
        edit_nick_ll = (LinearLayout) findViewById(R.id.edit_nick_ll);
        nick_tv = (TextView) findViewById(R.id.nick_tv);
        edit_introduce_num_tv = (TextView) findViewById(R.id.edit_introduce_num_tv);
        introduce_et = (EditText) findViewById(R.id.introduce_et);
        head_iv = (ImageView) findViewById(R.id.head_iv);

        back_b.setOnClickListener(this);
        save_b.setOnClickListener(this);
        edit_head_ll.setOnClickListener(this);
        edit_nick_ll.setOnClickListener(this);
        introduce_et.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if (view.getId() == R.id.back_b) {
            finish();
        }
        if (view.getId() == R.id.save_b) {
        // Save sends gender 0 and an empty birthday, with the nickname from the view and the area
        // id from the bean.
        http(nick_tv.getText().toString(),0,introduce_et.getText().toString(),""
             ,bean.getAreaId());
        }
        if (view.getId() == R.id.edit_head_ll) {
            Album.startAlbum(this, 100, 1, ContextCompat.getColor(this, R.color.red_dark), ContextCompat.getColor(this, R.color.red_dark));
        }
        if (view.getId() == R.id.edit_nick_ll) {
            NickDialog(this, bean, nick_tv);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==100&&resultCode==RESULT_OK){
            List<String> ss=Album.parseResult(data);
            // Only the first picked path is used, and an empty selection does nothing.
            if(ss.size()>0){
                Intent intent=new Intent();
                intent.setClass(this,HeadClipActivity.class);
                intent.putExtra("uri",ss.get(0));
                startActivityForResult(intent,2);
            }
        }
        if(requestCode==2&&resultCode==1){
            // Only the head from the freshly read record is copied, so nickname changes not yet
            // saved stay in this.bean.
            user_date bean= UserLoginDate.getBrand(db);
            this.bean.setHead(bean.getHead());
            BitmapUtilsFactory.getBitmapUtils(context).display(head_iv,this.bean.getHead());
            isUpdata=true;
        }
    }

    public void http(String nickname, int gender, String intro,String birthday,String areaId) {
        HttpGet get = new HttpGet(this);
       dialog= HttpGet.HttpDialog(context);
        // The request is issued before the listener is set; the callbacks rely on that order still
        // working.
        get.user_updateDetail(nickname, gender, intro,birthday,areaId);
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                if (url.equals(new HttpConstants().user_updateDetail)) {
                    // The empty birthday from save is stored in the bean here, before the whole
                    // bean is written to the database.
                    bean.setBirthday(birthday);
                    bean.setIntro(intro);
                    UserLoginDate.UpdateUser(db,bean);
                    isUpdata=true;
                    finish();
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // On failure the bean stays unsaved and the screen stays open for another try.
                HttpGet.HttpError(context, errMsg);
            }

        });


    }

    @Override
    public void finish() {
        // Callers such as a request-code-2 handler treat result 1 as "profile changed".
        if(isUpdata){
            setResult(1);
        }
        super.finish();
    }

    public void setPersonDate() {
        // A bean set earlier is kept, so a second call does not discard edits made in memory.
        if (bean == null) {
            bean = UserLoginDate.getBrand(db);
        }
        if (bean != null) {
            nick_tv.setText(bean.getNickname());
            introduce_et.setText(bean.getIntro());
            introduce_et.setSelection(bean.getIntro().length());
            BitmapUtilsFactory.getBitmapUtils(context).display(head_iv, bean.getHead());
        }
    }
    /**
     * Set after a head clip returns 1 or after a successful save, and never cleared afterwards.
     */
    boolean isUpdata=false;
    public static TipsDialog NickDialog(Context context, user_date bean, TextView age_tv) {
        final TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_edit_nick, Gravity.CENTER, 0);
        ErrotipsDialog.setCancelable(true);
        ErrotipsDialog.show();
        Button cancel_b = (Button) ErrotipsDialog.findViewById(R.id.cancel_b);
        Button ok_b = (Button) ErrotipsDialog.findViewById(R.id.ok_b);
        EditText nick_et = (EditText) ErrotipsDialog.findViewById(R.id.nick_et);
        // A nickname longer than 15 characters is cut in the edit field only; the bean changes on
        // OK. For example, 20 characters leave the first 15.
        String nick = bean.getNickname();
        if (nick.length() > 15) {
            nick = nick.substring(0, 15);
        }
        nick_et.setText(nick);
        nick_et.setSelection(nick.length());
        ok_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK copies the text into both the passed view and the bean; nothing reaches the
                // server or database until save.
                age_tv.setText(nick_et.getText().toString());
                bean.setNickname(nick_et.getText().toString());
                ErrotipsDialog.dismiss();
            }
        });
        cancel_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrotipsDialog.dismiss();
            }
        });
        return ErrotipsDialog;
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The count is 140 minus the current length, so 25 typed characters show 115.
            int num = 140 - introduce_et.length();
            edit_introduce_num_tv.setText(num + "");
        }
    };

}
