/*
 * Static helpers that keep user records in a local database through an xUtils DbUtils handle: save
 * a record, read the current signed-in user, mark users as signed out, delete role-0 users and
 * rewrite a user's profile columns. Each method catches every exception, prints it and carries on,
 * so callers see a false result, an empty user or no effect instead of an error.
 */
package com.zalrevio.v11.login;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

import t.lib.user_date;

public class UserLoginDate {

    /**
     * Returns true only when the save call throws nothing; any failure is printed and reported as
     * false.
     */
    public static boolean setBrand(DbUtils db,user_date vo) {
        try {
            db.save(vo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static user_date getBrand(DbUtils db) {
        user_date temp=null;
        try {
            // Picks one row with status "1", sorted on login_time with the descending flag set, so
            // the most recently logged-in active user comes first.
            temp = db.findFirst(Selector.from(user_date.class).where("status","=", "1").orderBy("login_time",true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers never receive null: a missing row or a failed query both produce a fresh empty
        // user_date.
        if (temp == null) {
            return new user_date();
        }
        return temp;
    }

    /* 更新用户状态*/
    public static void UpdateUserStatus(DbUtils db) {
        try {
            // Only rows with both status 1 and role 1 are changed; role-0 rows with status 1 keep
            // their status.
            List<user_date> cs = db.findAll(Selector.from(user_date.class).where("status","=","1").and("role","=","1"));
            if (cs != null) {
                for (int x = 0; x < cs.size(); x++) {
                    user_date ud=cs.get(x);
                    //状态改为已退出
                    ud.setStatus(0);
                    // Writes back only the status column, leaving the rest of the stored row as it
                    // was.
                    db.update(ud,"status");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*删除游客*/
    public static void DElUserStatus(DbUtils db) {
        try {
            // Removes every row whose role is "0", one delete call per row.
            List<user_date> cs = db.findAll(Selector.from(user_date.class).where("role","=","0"));
            if (cs != null) {
                for (int x = 0; x < cs.size(); x++) {
                    db.delete(cs.get(x));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void UpdateUser(DbUtils db,user_date vo) {
        try {
            // Only the listed columns are written; status and role are not in the list, so this
            // call never changes them.
            db.update(vo,"birthday","head","areaId","area","createTime","sex","intro","mobile","person_id","email","username","nickname","thirdpartyList","uid","tokenId","secKey","userId","account","password","login_time","availability_time");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
