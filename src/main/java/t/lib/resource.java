package t.lib;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.factory.DataTimeFactory;

/**
 * Links a file to a folder: type 0/1 picture in a group (file_id = gallery id), 3 cover, 7 design
 * linked into an album (file_id = design group id), 9 help page. Table t_lib_resource.
 */
public class resource {

    private int id;
    private int group_id;
    private int file_id;
    private String name;
    private String url;
    private int type;
    private String create_time;
    private int status;

    /** Saves a new active link created now. */
    public static void Add_(DbUtils db, int file_id, int group_id, String name, int type, String url)
            throws DbException {
        resource r = new resource();
        r.file_id = file_id;
        r.group_id = group_id;
        r.name = name;
        r.type = type;
        r.url = url;
        r.status = 1;
        r.create_time = "" + DataTimeFactory.ToUTClong();
        db.save(r);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getFile_id() {
        return file_id;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
