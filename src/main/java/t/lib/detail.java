package t.lib;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * The picture a design (group_id) prints on one finger (0-4); design is the picture's file name
 * without ".zip". Table t_lib_detail.
 */
public class detail {

    private int id;
    private int group_id;
    private int finger;
    private String design;
    private String color;
    private String gel;
    private String decoration;
    private int status;

    public static void Add(DbUtils db, int group_id, String design, String color, String gel, String decoration,
                           int finger, int status) throws DbException {
        detail d = new detail();
        d.group_id = group_id;
        d.design = design;
        d.color = color;
        d.gel = gel;
        d.decoration = decoration;
        d.finger = finger;
        d.status = status;
        db.save(d);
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

    public int getFinger() {
        return finger;
    }

    public void setFinger(int finger) {
        this.finger = finger;
    }

    public String getDesign() {
        return design;
    }

    public void setDesign(String design) {
        this.design = design;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGel() {
        return gel;
    }

    public void setGel(String gel) {
        this.gel = gel;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
