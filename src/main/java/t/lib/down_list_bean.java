/*
 * Tracks one download record per owner and group in the same database as the other entities and
 * saves, updates and deletes it through xUtils DbUtils. saveBean creates the table on first
 * failure and then retries. The static helpers look records up by group or code. isDown and
 * getGroupId both depend on a matching active group row of type 3 whose name_cn equals the
 * download's code or name. Lookups swallow query errors and return null, false or -1 instead.
 */
package t.lib;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class down_list_bean {

    @Id
    private int id;

    /**
     * Owner of the record; every lookup filters on it, so records of different owners never mix.
     */
    @Column
    private String owner_id;
    /**
     * Part of the column list in UpdataDownType, so changes to it persist only through that method
     * or a fresh save.
     */
    private int UpdateTime;

    private String length;
    private String percent;
    private String imgUrl;
    /**
     * Stored as a string; isDown compares it with "4".
     */
    private String type;

    private String code;
    private String name;
    private int groupId;

    /**
     * An integer flag that is persisted by UpdataDownType together with the other mutable fields.
     */
    private int isShowBotton;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(int updateTime) {
        UpdateTime = updateTime;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public int getIsShowBotton() {
        return isShowBotton;
    }

    public void setIsShowBotton(int isShowBotton) {
        this.isShowBotton = isShowBotton;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * When DBLIB.DB returns null, nothing is saved and no error is raised.
     */
    public void saveBean(Context context) throws DbException {
        DbUtils db = DBLIB.DB(context);
        if (db != null) {
            try {
                db.save(this);
            } catch (Exception e) {

                // The first failure is assumed to mean the table is missing; if the retry also
                // fails, its DbException reaches the caller.
                db.createTableIfNotExist(down_list_bean.class);
                db.save(this);


            }


        }

    }

    /**
     * Only the named columns are written to the row that matches this bean's id; owner_id, imgUrl
     * and groupId are left as they are in the database.
     */
    public void UpdataDownType(Context context) throws DbException {
        DbUtils db = DBLIB.DB(context);
        if (db != null) {
            db.update(this, "type", "length", "percent", "UpdateTime", "isShowBotton", "name", "code");

        }
    }

    /**
     * Deletes the row matching this bean; the bean must have come from the database or have its id
     * set.
     */
    public void DeleBean(Context context) throws DbException {
        DbUtils db = DBLIB.DB(context);
        if (db != null) {
            db.delete(this);
        }
    }


    /**
     * Returns the first record for the group and owner, or null when there is no database, no
     * match or a query error.
     */
    public static down_list_bean findAllBean(Context context, String groupId, String ownerId) throws DbException {
        DbUtils db = DBLIB.DB(context);
        if (db != null) {
            try {
                down_list_bean bean = db.findFirst(Selector.from(down_list_bean.class).where("groupId", "=", groupId).and("owner_id", "=", ownerId));
                return bean;
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Returns whether a download record of type 4 exists for the code and owner,
     * together with an active group of type 3 named by the code.
     */
    public static boolean isDown(Context context, String code, String ownerId) throws DbException {
        DbUtils db = DBLIB.DB(context);
        if (db != null) {
            try {
                down_list_bean downBean = db.findFirst(Selector.from(down_list_bean.class).where("code", "=", code).and("owner_id", "=", ownerId).and("type", "=", "4"));
                if (downBean != null) {
                    group packageBean = db.findFirst(Selector.from(group.class).where("name_cn", "=", code).and("owner_id", "=", ownerId).and("type", "=", "3").and("status", "=", "1"));
                    if (packageBean != null) {
                        return true;
                    }

                }
            } catch (Exception e) {

            }
        }
        return false;

    }


    /**
     * Shares its group query with isDown: returns the id of the first active type-3 group named by
     * name for this owner, or -1 when none exists or the query fails.
     */
    public static int getGroupId(Context context, String name, String ownerId) throws DbException {
        DbUtils db = DBLIB.DB(context);
        if (db != null) {

            try {
                group packageBean = db.findFirst(Selector.from(group.class).where("name_cn", "=", name).and("owner_id", "=", ownerId).and("type", "=", "3").and("status", "=", "1"));
                if (packageBean != null) {
                    return packageBean.getId();
                }

            } catch (Exception e) {

            }

        }
        return -1;
    }


}
