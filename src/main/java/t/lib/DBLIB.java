/*
 * Keeps one process-wide xUtils DbUtils handle to a per-account SQLite file and makes sure the
 * tables for the entity classes in cs exist. DB opens the handle on first call, picking the file
 * name from the stored soid and running the upgrade listener, which brings older schemas to
 * version 20 by adding missing columns through updateTable. Later DB calls re-check the tables on
 * the cached handle. Clear closes and forgets the handle so the next DB call reopens it, and
 * Updata_19 needs DB to have opened the handle first.
 */
package t.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.bean.DownApplyHistoryBean;
import com.zalrevio.v11.bean.FileDescHelp;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.SPfactory;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBLIB {
	/**
	 * Reset to false on every upgrade run and set to true only when the stored version was below
	 * 20. Clear does not reset it, so it keeps the last upgrade's result for the life of the
	 * process.
	 */
	public static boolean Is19Updata=false;
	/**
	 * Entity classes whose tables DB creates when missing, in this order, on every call.
	 */
	public static Class[] cs = { detail.class, gallery.class,
			group.class, resource.class ,down_list_bean.class ,
			group_trans.class,DownApplyHistoryBean.class, user_date.class};
	static String DbName;
	private static DbUtils db;

	/**
	 * Any error from close is swallowed, and db is nulled regardless so the next DB call builds a
	 * fresh handle.
	 */
	public static void Clear() {
		try {
			if (db != null) {
				db.close();
			}
		} catch (Exception e) {

		}
		db = null;
	}

	/**
	 * Returns the cached handle without the per-table checks that DB repeats whenever a handle
	 * already exists.
	 */
	public static DbUtils DB_ico(Context c) {
		if (db != null)
			return db;
		else
			return DB(c);
	}

	public static DbUtils DB(final Context context) {
		// For an open handle, each table is created if missing and then probed with findFirst, so
		// a table that cannot be queried surfaces as DbException; that case ends the process
		// through System.exit(0).
		if (db != null) {

			try {
				for (int i = 0; i < cs.length; i++) {
					if (!db.tableIsExist(cs[i])) {
						db.createTableIfNotExist(cs[i]);
					}
					db.findFirst(cs[i]);
				}
			} catch (DbException y) {
				y.printStackTrace();
				System.exit(0);
			}
			return db;
		}
		try {
			DbName = "";
			String soid= SPfactory.getString(Constants.soid, context);
			// a three-part soid selects a per-account database file
			if(soid.split("\\.").length==3){
				// For soid "x.y.z" the middle part gives DbName "y_" and the file "y_v11db.db";
				// any other shape keeps "v11db.db".
				DbName =soid.split("\\.")[1]+ "_";
			}
			// 20 is the schema version. When the file's stored version is lower, onUpgrade runs
			// every step whose threshold exceeds the old version, in order. A file at version 16
			// thus gets UpdateInfo, FileDescHelp, DownApplyHistoryBean and group_trans columns
			// added and shows three toasts.
			db = DbUtils.create(
					context,
					FileMassege.getFilesDir() + Constants.V11NAIL,
					DbName+"v11db.db",
					20, new DbUtils.DbUpgradeListener() {
						@Override
						public void onUpgrade(DbUtils db, int oV, int nV) {
							if (oV < 2) {
								updateTable(context, db, group.class);
							}
							if (oV < 3) {
								updateTable(context, db, detail.class);
								updateTable(context, db, group_trans.class);
							}
							if (oV < 7) {
								updateTable(context, db, down_list_bean.class);
							}
							if (oV < 15) {
								updateTable(context, db, user_date.class);
								Toast.makeText(context, "数据库更新",
										Toast.LENGTH_SHORT).show();
							}
							if (oV < 17) {
								updateTable(context, db, UpdateInfo.class);
								Toast.makeText(context, "数据库更新",
										Toast.LENGTH_SHORT).show();
							}
							if (oV < 18) {
								updateTable(context, db, FileDescHelp.class);
								Toast.makeText(context, "数据库更新",
										Toast.LENGTH_SHORT).show();
							} 
							Is19Updata=false; 
							if (oV < 20) {
								updateTable(context, db, DownApplyHistoryBean.class);
								Is19Updata=true;
								updateTable(context, db,group_trans.class);
								Toast.makeText(context, "数据库更新",
										Toast.LENGTH_SHORT).show();
								
							}
						}
					});

			db.configAllowTransaction(true);
			db.configDebug(false);
			// Also runs on the first open, so a new file gets every cs table. Classes touched only
			// by updateTable are skipped by it while their table is absent.
			for (int i = 0; i < cs.length; i++) {
				if (!db.tableIsExist(cs[i])) {
					db.createTableIfNotExist(cs[i]);
				}

			}
		} catch (DbException e) {
			e.printStackTrace();
			db = null;
			return null;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return db;
	}

	// Adds a column for every declared field that the existing table lacks
	public static void updateTable(Context context, DbUtils db,
			Class<?> tableClass) {
		try {
			if (!db.tableIsExist(tableClass)) {
				return;
			}
			// The table name is the fully qualified class name with dots turned into underscores,
			// so a.b.C becomes a_b_C.
			String TableName = tableClass.getName().replace(".", "_");
			// Column names come from the cursor's metadata, so this works even when the table has
			// no rows.
			String sql = "select * from " + TableName;
			Map<String, String> map = new HashMap<String, String>();
			Cursor whichFilm = db.execQuery(sql);
			int columnCount = whichFilm.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				map.put(whichFilm.getColumnName(i),
						whichFilm.getColumnName(i) + "");
			}
			whichFilm.close();
			// Only fields declared on the class itself are considered, not inherited ones. String
			// fields get TEXT default '0' and int, long or boolean fields get INTEGER default 0,
			// while any other type gets no column.
			Field[] fields = tableClass.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (!map.containsKey(fields[i].getName())) {
					map.put(fields[i].getName(), fields[i].getName());
					String fieldtype = fields[i].getType().toString();
					if (fieldtype.equals("class java.lang.String")) {
						sql = "alter table " + TableName + " add "
								+ fields[i].getName() + " TEXT default '0'";
						db.execNonQuery(sql);
					} else if (fieldtype.equals("int")
							|| fieldtype.equals("long")
							|| fieldtype.equals("boolean")) {
						sql = "alter table " + TableName + " add "
								+ fields[i].getName() + " INTEGER default 0";
						db.execNonQuery(sql);
					}
				}
			}

		} catch (DbException e) {
			// Failures are only printed, and each ALTER runs on its own, so columns added before a
			// failure stay in place.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the installed package's versionCode, or 0 if the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Precondition: DB must have opened db, since this reads the static handle directly and only
	 * DbException is caught. It selects top-level groups (parent_id 0) of type 4.
	 */
	public static void Updata_19(){ 
		try {
			List<group> GroupList2 = db.findAll(Selector
					.from(group.class)
					.where("parent_id", "=", 0)
					.and("type", "=",
							4));
			if (GroupList2!=null) { 
				// names prefixed with "0" only lose the prefix
				for (int i = 0; i < GroupList2.size(); i++) {
					try{ 
						group g = GroupList2.get(i);
						// An empty name throws inside the try and that group is skipped unchanged.
						// Otherwise "0Foo" becomes "Foo", and removing the handled group and
						// stepping i back keeps the next group at this index from being skipped.
						if (g.getName_en().substring(0, 1).equals("0")) {
							g.setName_cn(g.getName_cn().substring(1));
							g.setName_en(g.getName_en().substring(1));
							db.update(g, "name_en", "name_cn");
							GroupList2.remove(i);
							i--;
						}
					}catch (Exception e) { 
					}
				} 
				// names prefixed with "1" move their resources to the unprefixed group if one exists
				for (int i = 0; i < GroupList2.size(); i++) {
					try{
						group g = GroupList2.get(i);
						if (g.getName_en().substring(0, 1).equals("1")) {
							// A match must share the unprefixed name, type 4 and owner, but not
							// parent_id. For example, "1Foo" with an existing "Foo" hands its
							// resources to that group and keeps its own prefixed name; otherwise
							// it is renamed to "Foo".
							group g1 =	db.findFirst(Selector
									.from(group.class)
									.where("name_en", "=", g.getName_en().substring(1))
									.and("type", "=",
											4)
									.and("owner_id", "=", g.getOwner_id()));  
							if(g1!=null){
								List<resource> GroupList3 = db.findAll(Selector
										.from(resource.class)
										.where("file_id", "=", g.getId()));
								if(GroupList3!=null) {
									for(int j=0; j<GroupList3.size(); j++) {
										resource r=GroupList3.get(j);
										r.setFile_id(g1.getId());
										// Each resource is written individually, touching only its
										// file_id column.
										db.update(r, "file_id");
									}
								}
							}else{
								g.setName_cn(g.getName_cn().substring(1));
								g.setName_en(g.getName_en().substring(1));
								db.update(g, "name_en", "name_cn");
							}

						}
					}catch (Exception e) { 
					}
				} 
			}
		} catch (DbException e) { 
			e.printStackTrace(); 
		}  
	}


}
