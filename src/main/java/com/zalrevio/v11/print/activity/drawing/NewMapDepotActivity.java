/*
 * Creates a new picture library (a group row) or edits one whose id arrives in the intent, setting
 * its name and cover image. onCreate loads the existing group, its cover and its localized name
 * when an id is given. gallery() and onActivityResult pick an image and crop it into the cover
 * bitmap. onDone saves the cover file and writes the database. It reuses a matching group with
 * status 0, inserts a new one through SetDbbean, or renames an edited group. It then returns the
 * name with result code 1 and sets the Constants.SQLUpDate preference.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.skin.Skin;

import t.lib.DBLIB;
import t.lib.group;
import t.lib.user_date;

public class NewMapDepotActivity extends BastActivity {


    //startActivityForResult的请求码
    private int PHOTO_REQUEST_GALLERY = 1;
    /**
     * The request codes are 1, 2 and 3. onActivityResult only handles the gallery and crop codes.
     */
    private int PHOTO_REQUEST_CUT = PHOTO_REQUEST_GALLERY + 1;
    private int PHOTO_REQUEST_CAREMA = PHOTO_REQUEST_CUT + 1;
    /**
     * Stays -1 when no "id" extra was passed, which means create mode. bean then stays null.
     */
    private int ID = 0;
    private EditText name_et;
    private Bitmap bitmap;
    // Set when a cover is picked on this screen; an edit only replaces the cover then.
    private boolean coverPicked = false;
    private DbUtils db;
    Context context;
    group bean = null;

    /**
     * "0" means no logged-in user. getUID overwrites both only when a user row exists.
     */
    String uid = "0";
    String TokenId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_new_map_depot);
        setUIMode(UIMode.IMMERSIVE);

        db = DBLIB.DB(this);
        getUID();
        //实例化各个控件
        name_et = (EditText) findViewById(R.id.name_et);

        bitmap = null;
        ID = getIntent().getIntExtra("id", -1);
        //判断id是否不为-1，即是否成功拿到id
        if (ID != -1) {
            try {
                //在数据库中，通过选择的id，拿出整行数据，封装到group的bean中
                bean = db.findFirst(Selector.from(group.class).where("id", "=", ID));

            } catch (DbException e) {
                e.printStackTrace();
                // A database error while loading the group to edit closes the screen instead of
                // falling back to create mode.
                finish();
                return;
            }
            if (bean != null) {
                ((TextView) findViewById(R.id.lang_XJTK)).setText(Language.Text("编辑图库", context));
                try {
                    //通过group的id，获得封面的bitmap
                    bitmap = SelePhotoDate.getLogofile(context, db, bean.getId());
                } catch (DbException e) {
                    e.printStackTrace();
                }
                //获得语言信息，通过语言信息与group，从数据库中拿到显示的名称
                String LANGUAGE_s = SPfactory.getString("LANGUAGE", context);
                // The text shown is the group's name for the saved LANGUAGE preference. onDone
                // later writes back under the same preference.
                String name_s = SelePhotoDate.getLanguageNameLang(db, LANGUAGE_s, bean);

                //重新设置EdittestView的名称
                name_et.setText(name_s);
            }
        }
    }

    private void getUID() {
        user_date temp = UserLoginDate.getBrand(db);
        if (temp != null) {
            uid = temp.getUid();
            TokenId = temp.getTokenId();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void onBack(View v) {
        finish();
    }

    //完成按钮的点击事件
    public void onDone(View v) throws DbException {
        if (bitmap == null) {
            // Without a picked or loaded cover, a default resource image is used, so a name alone
            // is enough to save.
            bitmap = BitmapFactory.decodeResource(getResources(), Skin.C(context, R.mipmap.picture_synthesis));
        }

        //获得EditTextView的值
        String str = name_et.getText().toString();
        //判断不为空
        if (str.equals("") || str.equals(null)) {
            Toast.makeText(this, Language.Text("您还没输入图库名称", context), Toast.LENGTH_SHORT).show();
            return;
        }

        if (bitmap == null) {
            Toast.makeText(this, Language.Text("您还没设置封面", context), Toast.LENGTH_SHORT).show();
            return;
        }

        if (bean == null) {
            // Finds a live group with the same Chinese name that is public (owner "0") or owned by
            // the current uid. Status 2 rows are ignored.
            group temp = db.findFirst(Selector.from(group.class).where("name_cn", "=", str).and("status", "!=", "2")
                    .and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));
            if (temp != null) {
                // A match with any status other than 0 counts as a duplicate name and stops the
                // save. A status 0 match is revived as status 1 with the new cover file.
                if (temp.getStatus() != 0) {
                    Toast.makeText(context, Language.Text("CFMM", context), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    FileMassege.saveBitmap(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.COVER, str + ".png.o2n", bitmap);
                    temp.setStatus(1);
                    db.update(temp, "status");
                }

            } else {
                // The cover file is written after the duplicate check. Its name ends in ".png.o2n", while
                // the path stored in the database ends in ".png".
                FileMassege.saveBitmap(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.COVER, str + ".png.o2n", bitmap);
                // Either id still being "0" saves the group as public, owner "0".
                if (TokenId.equals("0") || uid.equals("0")) {
                    SetDbbean(db, str, Constants.COVER + "/" + str + ".png", "0");
                } else {
                    SetDbbean(db, str, Constants.COVER + "/" + str + ".png", uid);
                }
                // The saved row is read back by name to learn its generated id, which setCover
                // needs.
                bean = db.findFirst(Selector.from(group.class).where("name_cn", "=", str).and("status", "!=", "2")
                        .and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));
                SelePhotoDate.setCover(this, db, bean.getId(), Constants.COVER + "/" + str + ".png");
            }

        } else {
            // Editing changes the localized name, looked up by the group's url. A cover picked here is
            // saved under the new name, and the database points the group's cover at that file.
            if (coverPicked) {
                // Without a newly picked cover, the edit leaves the cover file and database cover
                // untouched. The cover loaded in onCreate is not rewritten.
                FileMassege.saveBitmap(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.COVER, str + ".png.o2n", bitmap);
                SelePhotoDate.setCover(this, db, bean.getId(), Constants.COVER + "/" + str + ".png");
            }
            String LANGUAGE_s = SPfactory.getString("LANGUAGE", context);
            SelePhotoDate.setLanguageName(db, bean.getUrl(), LANGUAGE_s, str);
        }

        Intent intent = new Intent();
        //把返回数据存入Intent
        intent.putExtra("NAME", str);
        //设置返回数据
        this.setResult(1, intent);
        // After any successful save, the preference is set to 1 and the activity returns the
        // entered name with result code 1.
        SPfactory.set(Constants.SQLUpDate, 1, NewMapDepotActivity.this);
        //关闭Activity
        this.finish();
    }

    //点击进入图库选图界面
    public void gallery(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked picture goes to the crop screen; its 200x200 result becomes the cover.
        if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            crop(data.getData());
        } else if (requestCode == PHOTO_REQUEST_CUT && data != null) {
            // The crop request sets "return-data", so the cropped bitmap arrives in the "data"
            // extra rather than as a file.
            bitmap = data.getParcelableExtra("data");
            coverPicked = true;
        }
    }

    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // Combined with the 1:1 aspect and 200×200 output, the cropped cover returned in the
        // intent is a small square.
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    public void SetDbbean(DbUtils dbLite, String str, String url, String uid) throws DbException {
        try {
            group temp = new group();
            temp.setAuthor_id("1");
            temp.setCreate_time(DataTimeFactory.ToUTClong());
            temp.setName_cn(str);
            temp.setName_en(str);
            temp.setParent_id(0);
            temp.setSort(0);
            temp.setStatus(1);
            temp.setType(4);
            // The group's url is the cover path with the current UTC time appended, e.g.
            // "…/name.png" followed by the time value. It therefore differs from the cover path
            // given to setCover.
            temp.setUrl(url + DataTimeFactory.ToUTClong());
            temp.setOwner_id(uid);
            dbLite.save(temp);
        } catch (DbException e) {
            e.printStackTrace();
            // The exception is rethrown after logging, so onDone stops before the read-back and
            // setCover run.
            throw e;
        }

    }

}
