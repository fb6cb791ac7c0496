package t.lib;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;

/**
 * The older shopping screens' name for a down_list_bean row: the same fields in the same table.
 */
@Table(name = "t_lib_down_list_bean")
public class DownListBean extends down_list_bean {

    /** The first download row of the group, whoever owns it; null when there is none. */
    public static DownListBean findAllBean(Context context, String groupId) {
        DbUtils db = DBLIB.DB(context);
        if (db != null) {
            try {
                return db.findFirst(Selector.from(DownListBean.class).where("groupId", "=", groupId));
            } catch (Exception e) {
            }
        }
        return null;
    }
}
