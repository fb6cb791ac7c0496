/*
 * Shows the image file named by the "uri" intent extra in a ClipImageView so the user can crop it
 * into a profile head image. When done is pressed, the cropped bitmap is saved as head.bmp and
 * uploaded. After the upload succeeds, http() fetches the user's details and copies them into the
 * stored user record. It then sets result 1 and closes the screen. The field dialog is shared
 * across the steps: it is opened as a progress dialog in http_upHead and dismissed when the detail
 * step finishes or any step fails.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.UserfindDetailBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.view.ClipImageView;
import com.zalrevio.v11.view.TipsDialog;

import java.io.File;

import t.lib.DBLIB;
import t.lib.user_date;

public class HeadClipActivity extends BastActivity implements View.OnClickListener {
    private Context context;
    private ClipImageView clip_iv;
    private Button back_b;
    private Button done_b;

    private DbUtils db;

    private Bitmap bmp;
    /**
     * Local file path received from the caller; it is used only to load the preview bitmap.
     */
    private String uri;
    /**
     * Shared by the upload and detail callbacks, so whichever step ends the flow dismisses it or
     * replaces it with an error dialog.
     */
    TipsDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_head_clip);
        setUIMode(UIMode.IMMERSIVE);
        db = DBLIB.DB(context);
        initView();
    }

    private void initView() {
        clip_iv = (ClipImageView) findViewById(R.id.clip_civ);
        back_b = (Button) findViewById(R.id.back_b);
        done_b = (Button) findViewById(R.id.done_b);
        back_b.setOnClickListener(this);
        done_b.setOnClickListener(this);

        uri = getIntent().getStringExtra("uri");
        // When the file is missing, bmp stays null and the clip view keeps no image.
        if (FileMassege.fileIsExists(uri)) {
            bmp = ImageUtil.loadResBitmap(context,uri);
            clip_iv.setImageBitmap(bmp);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_b) {
            finish();
        }
        if (v.getId() == R.id.done_b) {
            // The same directory is used both to save the crop and to build the upload path, so
            // the two must stay in step.
            String root = FileMassege.getFilesDir() + Constants.V11NAIL + Constants.DCIM;
            FileMassege.saveBitmap(root, "head.bmp", clip_iv.clip());
            HttpConstants api = new HttpConstants();
            // Uploading starts only after the save call returns, and http_upHead checks that
            // head.bmp really exists before sending it.
            http_upHead(api.user_uploadHead, root + "/head.bmp");
        }

    }

    public void http_upHead(String api, String path) {
        // Opened before the existence check, so the else branch below has to dismiss it again.
        dialog = HttpGet.HttpDialog(context);
        if (FileMassege.fileIsExists(path)) {
            File file = new File(path);
            HttpGet get = new HttpGet(this);
            // The server receives the file under the fixed name "casd.png", whatever the local
            // file is called.
            get.user_uploadHead("casd.png", file);
            get.setInterface(new HTTPInterface() {
                @Override
                public void onSuccess_(String data, String url) {
                    // Upload success leads straight into the detail request, so the progress
                    // dialog stays open until http() completes.
                    HeadClipActivity.this.http();
                }

                @Override
                public void onError(String url, String errMsg, String errCode) {
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                    // The returned error dialog replaces the progress dialog in the shared field.
                    dialog =HttpGet.HttpError(context,errMsg);
                }

            });
        } else {
            // Reached when saving head.bmp produced no file; the user sees a short toast and the
            // screen stays open.
            if (dialog!=null){
                dialog.dismiss();
            }
            Toast.makeText(context, "file null", Toast.LENGTH_SHORT).show();
        }
    }

    public void http() {
        HttpGet get = new HttpGet(this);
        get.user_findDetail();
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                HttpConstants h = new HttpConstants();
                // Responses for any other url are ignored, which leaves the dialog open and the
                // activity running.
                if (url.equals(h.user_findDetail)) {
                    // Loads the existing stored record so the fields not set below, such as
                    // tokens, are kept when it is written back.
                    user_date UserBean = UserLoginDate.getBrand(db);
                    UserfindDetailBean bean = HttpJSON.user_findDetail(data);
                    UserBean.setBirthday(bean.getBirthday());
                    UserBean.setHead(bean.getHead());
                    UserBean.setAreaId(bean.getAreaId());
                    UserBean.setArea(bean.getArea());
                    UserBean.setCreateTime(bean.getCreateTime());
                    UserBean.setSex(bean.getSex());
                    UserBean.setIntro(bean.getIntro());
                    UserBean.setMobile(bean.getMobile());
                    UserBean.setPerson_id(bean.getId());
                    UserBean.setEmail(bean.getEmail());
                    UserBean.setUsername(bean.getUsername());
                    UserBean.setNickname(bean.getNickname());

                    UserLoginDate.UpdateUser(db,UserBean);
                    if (dialog!=null){
                        dialog.dismiss();}
                    // Result code 1 tells the caller the head image and profile were refreshed.
                    setResult(1);
                    finish();
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                dialog =HttpGet.HttpError(context,errMsg);
            }
        });
    }
}
