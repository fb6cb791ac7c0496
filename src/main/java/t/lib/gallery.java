package t.lib;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.factory.DataTimeFactory;

/**
 * One picture or cover file of the design library: type 0/1 picture (1 licensed from the server),
 * 3 cover, 5 test row; url is the file's path under the app's V11NAIL folder. Table t_lib_gallery.
 */
public class gallery {

    private int id;
    private String hash;
    private String r_hash;
    private String name;
    private int size;
    private int type;
    private String url;
    private String owner_id;
    private int status;
    private int author_id;
    private String create_time;
    private int download_count;
    private int favor_count;
    private String price;
    private String pwd;
    private int sort;
    private int total_count;
    private int use_count;
    private int view_count;

    /** Saves a new active file row created now, with its counters at 0. */
    public static void Add_gallery(DbUtils db, String hash, String r_hash, String name, int size, int type,
                                   String url, String owner_id) throws DbException {
        gallery g = new gallery();
        g.hash = hash;
        g.r_hash = r_hash;
        g.name = name;
        g.size = size;
        g.type = type;
        g.url = url;
        g.owner_id = owner_id;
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

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getR_hash() {
        return r_hash;
    }

    public void setR_hash(String r_hash) {
        this.r_hash = r_hash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getUse_count() {
        return use_count;
    }

    public void setUse_count(int use_count) {
        this.use_count = use_count;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }
}
