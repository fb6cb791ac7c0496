package t.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.login.UserLoginDate;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DBLIB's jobs on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DBLIBTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void clear() {
        DBLIB.Clear();
    }

    private static File dbFile(String name) {
        return new File(FileMassege.getFilesDir() + Constants.V11NAIL, name);
    }

    /** A version-14 file is brought to version 20: new columns on its tables, every table made, rows kept. */
    @Test
    public void createsAndUpgradesTheDatabase() throws Exception {
        File file = dbFile("v11db.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table t_lib_user_date (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, status INTEGER)");
        old.execSQL("insert into t_lib_user_date (userId, status) values ('7', 1)");
        old.setVersion(14);
        old.close();

        DbUtils db = DBLIB.DB(context);
        for (Class<?> c : DBLIB.cs) {
            assertTrue(c.getName(), db.tableIsExist(c));
        }
        user_date kept = db.findFirst(user_date.class);
        assertEquals("7", kept.getUserId());
        assertEquals("0", kept.getAccount());
        assertTrue(DBLIB.Is19Updata);
        DBLIB.Clear();
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(20, upgraded.getVersion());
        upgraded.close();
    }

    /** Clear, as MainActivity calls it, lets the next DB() reopen and follow a changed soid to its own file. */
    @Test
    public void clearReopensForTheCurrentSoid() throws Exception {
        DbUtils first = DBLIB.DB(context);
        user_date u = new user_date();
        u.setUserId("5");
        first.save(u);

        DBLIB.Clear();
        SPfactory.set(Constants.soid, "com.kms.v11", context);
        DbUtils second = DBLIB.DB(context);
        assertNotSame(first, second);
        assertTrue(dbFile("kms_v11db.db").exists());
        assertNull(second.findFirst(user_date.class));

        DBLIB.Clear();
        SPfactory.set(Constants.soid, "", context);
        assertEquals("5", DBLIB.DB(context).findFirst(user_date.class).getUserId());
    }

    /** Nobody logged in gives the guest "0"; a guest who logs in, as HttpGet.login stores it, is then found. */
    @Test
    public void savesAndFindsTheLoggedInUser() {
        DbUtils db = DBLIB.DB(context);
        assertEquals("0", UserLoginDate.getBrand(db).getUserId());
        user_date guest = new user_date();
        guest.setUserId("11");
        guest.setStatus(1);
        guest.setLogin_time("100");
        assertTrue(UserLoginDate.setBrand(db, guest));

        user_date member = UserLoginDate.getBrand(db);
        member.setUserId("12");
        member.setRole(1);
        member.setLogin_time("200");
        assertTrue(UserLoginDate.setBrand(db, member));
        assertEquals("12", UserLoginDate.getBrand(db).getUserId());
        assertEquals(1, UserLoginDate.getBrand(db).getRole());
    }

    /** Rows from Add_gallery come back through the library's "all pictures" query and by raw SQL. */
    @Test
    public void addsAndFindsGalleryRows() throws Exception {
        DbUtils db = DBLIB.DB(context);
        gallery.Add_gallery(db, "h1", "r1", "a.zip", 10, 0, "/gallery/a.zip", "0");
        gallery.Add_gallery(db, "h2", "r2", "b.zip", 20, 1, "/9/gallery/b.zip", "9");
        gallery.Add_gallery(db, "h3", "r3", "c.zip", 30, 1, "/8/gallery/c.zip", "8");
        gallery.Add_gallery(db, "h4", "r4", "cover.png", 40, 3, "/cover.png", "0");

        List<gallery> list = db.findAll(Selector.from(gallery.class)
                .where("status", "=", 1)
                .and(WhereBuilder.b("type", "=", "0").or("type", " = ", "1"))
                .and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", "9"))
                .orderBy("size", true).expr("group by name"));
        assertEquals(2, list.size());
        assertEquals("b.zip", list.get(0).getName());
        assertEquals("/9/gallery/b.zip", list.get(0).getUrl());
        assertEquals("h1", list.get(1).getHash());
        assertEquals(1, list.get(1).getStatus());

        gallery byUrl = db.findFirst(Selector.from(gallery.class).where("url", "=", "/8/gallery/c.zip"));
        assertEquals("c.zip", byUrl.getName());
        android.database.Cursor c = db.execQuery("select count(*) from t_lib_gallery where name like '%.zip'");
        c.moveToFirst();
        assertEquals(3, c.getInt(0));
        c.close();
    }
}
