package t.lib;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * The name and intro of a folder (by its url) in one language; readers take the newest row.
 * Table t_lib_group_trans.
 */
public class group_trans {

    private int id;
    private String group_url;
    private String lang;
    private String name;
    private String intro;
    private int sort;
    private int status;

    /** Saves a new active name row with an empty intro. */
    public static void Add_(DbUtils db, String group_url, String lang, String name) throws DbException {
        group_trans t = new group_trans();
        t.group_url = group_url;
        t.lang = lang;
        t.name = name;
        t.intro = "";
        t.sort = 1;
        t.status = 1;
        db.save(t);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup_url() {
        return group_url;
    }

    public void setGroup_url(String group_url) {
        this.group_url = group_url;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
