/*
 * Holds one print-configuration row, a printer, coating, inbox and colour-depth combination with
 * its cyan, magenta and yellow values, stored in the table that DBLIB.DB returns.
 * getPrintConfigureData resolves which row applies to a print job in three steps: it seeds the
 * table from the bundled asset when the table is empty, tries an exact match on the user's saved
 * preferences, and otherwise falls back on a per-printer entry from the local print-setting file.
 * getCustomData runs a raw DISTINCT query over the same table to list the values users can pick
 * from.
 */
package t.lib;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.SPfactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class configure {

    /**
     * Primary key for the table; it is left unset for rows loaded from the asset, so the database
     * assigns one on save.
     */
    @Id
    private int id;

    private String code;
    private int coating_type;
    private String coating_content;
    private int inbox_type;
    private String inbox_content;
    private int printer_type;
    private String printer_content;
    /**
     * Textual colour depth; the lookups match on this column rather than the integer color_depth.
     */
    private String color_depth_content;
    private String cyan_content;
    private String magenta_content;
    private String yellow_content;

    private int color_depth;
    private int cyan;
    private int magenta;
    private int yellow;

    @Override
    public String toString() {
        return "configure [id=" + id + ", code=" + code + ", printer_content=" + printer_content + ", printer_type=" + printer_type
                + ", coating_content=" + coating_content + ", coating_type=" + coating_type + ", inbox_content=" + inbox_content
                + ", inbox_type=" + inbox_type + ", color_depth_content=" + color_depth_content + ", color_depth=" + color_depth
                + ", cyan_content=" + cyan_content + ", cyan=" + cyan + ", magenta_content=" + magenta_content + ", magenta=" + magenta
                + ", yellow_content=" + yellow_content + ", yellow=" + yellow + "]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrinter_content() {
        return printer_content;
    }

    public void setPrinter_content(String printer_content) {
        this.printer_content = printer_content;
    }

    public int getPrinter_type() {
        return printer_type;
    }

    public void setPrinter_type(int printer_type) {
        this.printer_type = printer_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCoating_content() {
        return coating_content;
    }

    public void setCoating_content(String coating_content) {
        this.coating_content = coating_content;
    }

    public int getCoating_type() {
        return coating_type;
    }

    public void setCoating_type(int coating_type) {
        this.coating_type = coating_type;
    }

    public String getInbox_content() {
        return inbox_content;
    }

    public void setInbox_content(String inbox_content) {
        this.inbox_content = inbox_content;
    }

    public int getInbox_type() {
        return inbox_type;
    }

    public void setInbox_type(int inbox_type) {
        this.inbox_type = inbox_type;
    }

    public String getColor_depth_content() {
        return color_depth_content;
    }

    public void setColor_depth_content(String color_depth_content) {
        this.color_depth_content = color_depth_content;
    }

    public int getColor_depth() {
        return color_depth;
    }

    public void setColor_depth(int color_depth) {
        this.color_depth = color_depth;
    }

    public String getCyan_content() {
        return cyan_content;
    }

    public void setCyan_content(String cyan_content) {
        this.cyan_content = cyan_content;
    }

    public int getCyan() {
        return cyan;
    }

    public void setCyan(int cyan) {
        this.cyan = cyan;
    }

    public String getMagenta_content() {
        return magenta_content;
    }

    public void setMagenta_content(String magenta_content) {
        this.magenta_content = magenta_content;
    }

    public int getMagenta() {
        return magenta;
    }

    public void setMagenta(int magenta) {
        this.magenta = magenta;
    }

    public String getYellow_content() {
        return yellow_content;
    }

    public void setYellow_content(String yellow_content) {
        this.yellow_content = yellow_content;
    }

    public int getYellow() {
        return yellow;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    /**
     * get print config data
     */
    public static configure getPrintConfigureData(Context context, int type, int inbox_type,
                                                  String code) {
        // Stays null unless one of the queries below finds a row, so callers must handle a null
        // result.
        configure data = null;
        // Get user default settings
        String color_depth = SPfactory.getString(Constants.COLOR_DEPTH, context);
        // -1 marks "no saved coating preference"; later steps test for it before substituting a
        // coating type.
        int coating_type = SPfactory.getInt(Constants.PP_OR_PG, context, -1);

        DbUtils db = DBLIB.DB(context);
        try {
            List<configure> list = null;

            // A failing findAll is swallowed and treated like an empty table, so the seeding step
            // below still runs.
            try {
                list = db.findAll(configure.class);
            } catch (Exception e) {

            }

            // Seed the table from the bundled asset when it is empty
            if (list == null || list.size() == 0) {

                // Seeding happens at most once per empty table; if the asset cannot be read, the
                // IOException is printed and the lookups run against an empty table and find
                // nothing.
                try {
                    List<configure> datas = JSON.parseArray(FileMassege.ReadTxtFile(context
                            .getResources().getAssets().open("configure.txt")), configure.class);
                    if (datas != null && datas.size() != 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            db.save(datas.get(i));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The first attempt uses only the caller's printer and inbox type plus the saved user
            // preferences.
            data = (configure) db
                    .findFirst(Selector.from(configure.class).where("printer_type", "=", type)
                            .and("coating_type", "=", coating_type).and("inbox_type", "=", inbox_type)
                            .and("color_depth_content", "=", color_depth));
            // A real code, meaning not null, not empty and not the literal "null", always
            // overrides the preference match, so the code-specific entry from the settings file is
            // used instead.
            if (code != null && !code.equals("") && !code.equals("null")) {
                data = null;
            }
            if (data == null) {
                try {
                    JSONArray localList = null;
                    // Reads the print-setting file from the app files directory; any parse or read
                    // failure is caught below and leaves data as null.
                    localList = JSON
                            .parseArray(FileMassege.ReadTxtFile(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.PrintEffectSet, "Print_Setting_default"));
                    if (localList == null || localList.size() == 0) {
                    } else {
                        // No code means the entry keyed "default" is used. A code of "null" is
                        // kept as is and is only matched by an entry whose code is literally
                        // "null".
                        if (code == null || code.equals("")) {
                            code = "default";
                        }
                        JSONObject printInfo = null;
                        // The loop does not break, so when several entries share the printer type
                        // and code, the last one wins.
                        for (int i = 0; i < localList.size(); i++) {
                            JSONObject j = localList.getJSONObject(i);
                            if (j.getString("printer_type").equals("" + type)) {
                                String key = "";
                                // An entry without a code is treated as having an empty key, so it
                                // can never match, because code is non-empty by this point.
                                try {
                                    key = j.getString("code");
                                    if (key == null)
                                        key = "";
                                } catch (Exception e) {

                                }
                                String db_printer_type = j.getString("printer_type");
                                if (key.equals(code) && db_printer_type.equals("" + type)) {
                                    printInfo = j;
                                    // A specific code takes its colour depth from the entry,
                                    // replacing the user's saved depth; the default entry keeps
                                    // the user's depth.
                                    if (!code.equals("default")) {
                                        color_depth = j.getString("color_depth_content");
                                    }
                                }
                            }
                        }
                        // Retries widen step by step. For example, with saved coating 31 and
                        // requested inbox 2, first coating 31 and inbox 2 are tried, then inbox is
                        // replaced by the entry's inbox, then depth, coating and inbox all come
                        // from the entry.
                        if (printInfo != null) {
                            if (color_depth == null || color_depth.equals(""))
                                color_depth = printInfo.getString("color_depth_content");
                            if (coating_type == -1)
                            coating_type = printInfo.getInteger("coating_type");
                            // Second attempt: the user's values, with gaps filled from the entry
                            // and the requested inbox type.
                            data = (configure) db.findFirst(Selector.from(configure.class)
                                    .where("printer_type", "=", type)
                                    .and("coating_type", "=", coating_type)
                                    .and("inbox_type", "=", inbox_type)
                                    .and("color_depth_content", "=", color_depth));
                            if (data == null) {
                                // Third attempt: the inbox type is taken from the entry while the
                                // coating and depth of the previous attempt stay.
                                inbox_type = printInfo.getInteger("inbox_type");
                                data = (configure) db.findFirst(Selector.from(configure.class)
                                        .where("printer_type", "=", type)
                                        .and("coating_type", "=", coating_type)
                                        .and("inbox_type", "=", inbox_type)
                                        .and("color_depth_content", "=", color_depth));
                                if (data == null) {
                                    // Last attempt: every filter except printer type comes from
                                    // the entry, so a match depends only on the file agreeing with
                                    // the table.
                                    color_depth = printInfo.getString("color_depth_content");
                                    coating_type = printInfo.getInteger("coating_type");
                                    inbox_type = printInfo.getInteger("inbox_type");
                                    data = (configure) db.findFirst(Selector.from(configure.class).where("printer_type", "=", type).and("coating_type", "=", coating_type).and("inbox_type", "=", inbox_type).and("color_depth_content", "=",color_depth));
                                }
                            }
                        } else {
                            // No entry for this printer and code, so hard-coded fallbacks fill any
                            // missing preference before one more exact query.
                            if (color_depth == null || color_depth.equals(""))
                                color_depth = "深";
                            if (coating_type == -1)
                                coating_type = 31;
                            data = (configure) db.findFirst(Selector.from(configure.class).where("printer_type", "=", type).and("coating_type", "=", coating_type).and("inbox_type", "=", inbox_type).and("color_depth_content", "=", color_depth));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (DbException e) {
            // Only a DbException from the seeding saves or the first lookup reaches here; any
            // exception in the fallback block is caught inside it, so data keeps whatever it held.
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Gets user custom settings information
     *
     * @param name column whose distinct values are returned
     * @param sql  clause appended after the table name
     * @return List
     */
    public static List<String> getCustomData(DbUtils utils, String name, String sql) {
        // Collects one string per row; on any exception the rows read so far are returned rather
        // than an empty list.
        List<String> list = new ArrayList<String>();
        try {
            // sql must begin with a clause that may follow the table name, for example "WHERE
            // printer_type = 1", or be empty; name is inserted as a column expression and read
            // back by the same column name.
            sql = "SELECT DISTINCT(" + name + ") FROM t_lib_configure " + sql + ";";
            Cursor curosr = utils.execQuery(sql);
            // moveToFirst runs before the count-driven loop; with zero rows the loop body never
            // executes.
            curosr.moveToFirst();
            for (int i = 0; i < curosr.getCount(); i++) {
                list.add(curosr.getString(curosr.getColumnIndex(name)));
                curosr.moveToNext();
            }
            curosr.close();
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
        return list;
    }
}
