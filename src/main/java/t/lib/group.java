package t.lib;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.factory.DataTimeFactory;

/**
 * A folder of the design library: type 1 brand, 2 brand sub-folder, 3 design (name_cn is the design
 * code), 4 album. status 1 active, 0 recently deleted, 2 purged. Table t_lib_group.
 */
public class group {

    private int id;
    private String name_cn;
    private String name_en;
    private String url;
    private int type;
    private int parent_id;
    private String author_id;
    private int sort;
    private String create_time;
    private int status;
    private int use_count;
    private int download_count;
    private int favor_count;
    private int view_count;
    private int total_count;
    private String owner_id;

    public group() {
    }

    public group(int id, String name_cn, String name_en, String url, int type, int parent_id, String author_id,
                 int sort, String create_time, int status, int use_count, int download_count, int favor_count,
                 int view_count, int total_count) {
        this.id = id;
        this.name_cn = name_cn;
        this.name_en = name_en;
        this.url = url;
        this.type = type;
        this.parent_id = parent_id;
        this.author_id = author_id;
        this.sort = sort;
        this.create_time = create_time;
        this.status = status;
        this.use_count = use_count;
        this.download_count = download_count;
        this.favor_count = favor_count;
        this.view_count = view_count;
        this.total_count = total_count;
    }

    /** Saves a new active folder created now. */
    public static void Add_(DbUtils db, String name_cn, String name_en, int parent_id, int type, String url,
                            String owner_id) throws DbException {
        group g = new group();
        g.name_cn = name_cn;
        g.name_en = name_en;
        g.parent_id = parent_id;
        g.type = type;
        g.url = url;
        g.owner_id = owner_id;
        g.author_id = "1";
        g.status = 1;
        g.create_time = "" + DataTimeFactory.ToUTClong();
        db.save(g);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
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

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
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

    public int getUse_count() {
        return use_count;
    }

    public void setUse_count(int use_count) {
        this.use_count = use_count;
    }

    public int getDownload_count() {
        return download_count;
    }

    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public int getFavor_count() {
        return favor_count;
    }

    public void setFavor_count(int favor_count) {
        this.favor_count = favor_count;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }
}
