/*
 * Keeps the app's local library in SQLite through xUtils DbUtils, using the tables gallery (image
 * files), group (folders: type 2 galleries, 3 designs and 4 brands, as the code's own comments
 * name them), resource (links from a group_id to a file_id: types 0 and 1 pictures, 3 cover, 7 a
 * design placed in a brand), detail, and group_trans (per-language names and intros). Status 1
 * marks a visible row and 0 a deleted one; the Del* queries list status-0 rows, and DeletePicture
 * and DeleteDesign flip rows between the two, while 2 marks a folder left empty. Package import
 * runs through zip_file_pwd, which unpacks an archive and passes config.json to set_gallery_js,
 * set_group_js, set_resource_js and set_detail_js in that order, matching rows by url with a /uid
 * prefix. Cover and logo bitmaps are read through toUrlforCover, which turns each image file into
 * a .o2n cache beside it, and SAVEPrint appends print entries to a JSON log file.
 */
package com.zalrevio.v11.print;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.sdk.factory.PrintFactory;
import com.zalrevio.sdk.factory.WriteTxt;
import com.zalrevio.sdk.general.MyLog;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.DeleteBean;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.bean.PrintLogBean;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.MD5;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ZIP4J;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.GetResourcesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.detail;
import t.lib.down_list_bean;
import t.lib.gallery;
import t.lib.group;
import t.lib.group_trans;
import t.lib.resource;
import t.lib.user_date;

/**
 * Holds only static methods and no fields, so each call either receives its DbUtils or builds one
 * with DBLIB.DB. All state lives in the database, in the preferences read through SPfactory and in
 * files under FileMassege.getFilesDir().
 */
public class SelePhotoDate {

	/**
	 * 保存打印记录
	 * 
	 * @throws DbException
	 * */
	public static void SAVEPrint(String pintName, Context context)
			throws DbException {

		// Only the last path segment of pintName is used to find the gallery row. Gallery names
		// carry a .zip suffix, which is stripped again when the log content is built below.
		File file = new File(pintName);
		DbUtils db = DBLIB.DB(context);

		// With no gallery row of this name, use_count is left untouched and the log entry gets
		// placeholder content and hash further down.
		gallery ga = (gallery) db.findFirst(Selector.from(gallery.class).where(
				"name", "=", file.getName()));
		if (ga != null) {
			ga.setUse_count(ga.getUse_count() + 1);
			db.update(ga, "use_count");
		}

		// The log file holds a JSON array of PrintLogBean. Each call reads the whole array,
		// appends one entry and rewrites the file. An empty or unparsable file makes parseArray
		// return null or throw, and both cases fall back to a new empty list, so the file is
		// rewritten with just the new entry.
		String ReadTxtFile = WriteTxt.ReadTxtFile(FileMassege.getFilesDir()
				+ Constants.V11NAIL + Constants.LOG, Constants.config_json);

		user_date ud = UserLoginDate.getBrand(db);
		List<PrintLogBean> logList = null;
		try {
			logList = JSON.parseArray(ReadTxtFile, PrintLogBean.class);
		} catch (Exception e) {
		}

		if (logList == null) {
			logList = new ArrayList<PrintLogBean>();
		}

		PrintLogBean logBean = new PrintLogBean();
		logBean.setUserId(ud.getUserId());
		try {
			// The printer serial may contain NUL padding, which is stripped first. After that, an
			// empty serial and a null serial each get their own marker text, and any exception
			// from the printer call gets the marker Exception, so the entry is written with some
			// printer id in every case.
			String printerId = PrintFactory.get_str_printer_sn();
			if (printerId != null) {
				printerId = printerId.replace("\0", "");
				if (printerId.equals(""))
					logBean.setPrinterId("sn == ");
				else
					logBean.setPrinterId(printerId.replace("\0", ""));
			} else {
				logBean.setPrinterId("sn == null");
			}
		} catch (Exception e) {
			logBean.setPrinterId("Exception");
		}

		// The creation time is the UTC string from DataTimeFactory parsed into a Long. A
		// non-numeric string would throw NumberFormatException out of this method.
		logBean.setCreateTime(Long.valueOf(DataTimeFactory.ToUTClong()));

		if (ga != null) {
			// The content is the gallery name without .zip, e.g. abc123.zip becomes abc123. The
			// hash is the MD5 of the file at pintName.
			logBean.setContent(ga.getName().replace(".zip", ""));
			logBean.setHash(MD5.getFileMD5(file));
		} else {
			logBean.setContent("000000");
			logBean.setHash("00000000000000000000000000000000");
		}

		// locationId is set after the bean is added to the list. It still reaches the file because
		// the list holds the same object and serialization happens afterwards.
		logList.add(logBean);
		logBean.setLocationId(SPfactory.getInt("locationId", context));

		// The whole list, old entries plus the new one, is written back to the same log file and
		// path it was read from.
		String jsonlogList = JSON.toJSONString(logList);
		WriteTxt.writeTxtToFile(jsonlogList, FileMassege.getFilesDir()
				+ Constants.V11NAIL + Constants.LOG, Constants.config_json);
	}

	/**
	 * Increments use_count of the group row with this id by one and ignores a missing row. It is
	 * the group counterpart of the gallery counter update in SAVEPrint.
	 */
	public static void GroupSaveRecord(Context context, DbUtils db, int group_id)
			throws DbException {
		group gatemp = (group) db.findFirst(Selector.from(group.class).where(
				"id", "=", group_id));
		if (gatemp != null) {
			gatemp.setUse_count(gatemp.getUse_count() + 1);
			db.update(gatemp, "use_count");
		}
	}

	/**
	 * 获取已删除的设计
	 * 
	 * @throws DbException
	 */
	public static List<DrawingHoneListBean> getDelDesignTuKuimg(
			Context context, DbUtils db, String uid, int group_id)
			throws DbException {
		// Builds the list behind one entry of getDelDesignTuKu. For a brand (type 4), the deleted
		// designs are status-0 type-7 links whose file_id points at the design group. For any
		// other group, they are status-0 type-3 child groups that are shared (owner 0) or owned by
		// uid.
		List<DrawingHoneListBean> list = new ArrayList<DrawingHoneListBean>();

		// 检查group_id类型是否是品牌
		group group = (group) db.findFirst(Selector.from(group.class).where(
				"id", "=", group_id));

		// 品牌:查询出品牌下type=7的所有已删除设计
		if (group.getType() == 4) {
			// Each link's file_id is resolved to its design group. That group's parent_id is
			// overwritten in memory only, never saved, with the brand id, so Con reports the brand
			// rather than the design's own parent.
			List<resource> listres = db.findAll(Selector.from(resource.class)
					.where("group_id", "=", group_id).and("type", "=", "7")
					.and("status", "=", "0"));
			for (int i = 0; i < listres.size(); i++) {
				group group_ = (group) db.findFirst(Selector.from(group.class)
						.where("id", "=", listres.get(i).getFile_id()));

				group_.setParent_id(listres.get(i).getGroup_id());

				DrawingHoneListBean bean = new DrawingHoneListBean();
				bean.setId(group_.getId());
				bean.setCon(group_.getParent_id() + "");

				// The title uses name_en whatever the language setting. The cover is the url of
				// the design's type-3 resource, and it stays unset when the design has none.
				bean.setTitle(group_.getName_en());
				// 取出封面
				resource r_img = (resource) db.findFirst(Selector.from(
						resource.class).where("group_id", "=", group_.getId())
						.and("type", "=", "3"));
				if (r_img != null) {
					bean.setCover(r_img.getUrl());
				}
				// No bitmap is attached here; only the cover url is passed on.
				bean.setBmp(null);
				 list.add(bean);
			}
		} else {
			// 查询group_id下所有已删除的设计
			List<group> list_group = db.findAll(Selector.from(group.class)
					.where("parent_id", "=", group_id).and("type", "=", "3")
					.and("status", "=", "0")
					.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));
			for (int i = 0; i < list_group.size(); i++) {
				DrawingHoneListBean bean = new DrawingHoneListBean();
				bean.setId(list_group.get(i).getId());
				bean.setCon(list_group.get(i).getParent_id() + "");

				bean.setTitle(list_group.get(i).getName_en());
				resource r_img = (resource) db.findFirst(Selector.from(
						resource.class)
						.where("group_id", "=", list_group.get(i).getId())
						.and("type", "=", "3"));
				if (r_img != null) {
					bean.setCover(r_img.getUrl());
				}
				bean.setBmp(null);

				 list.add(bean);
			}
		}

		return list;
	}

	/**
	 * 获取含有已删除设计的文件夹
	 * 
	 * @throws DbException
	 */
	public static List<DrawingHoneListBean> getDelDesignTuKu(Context context,
			DbUtils db, String uid) throws DbException {
		// Candidate folders are type-2 galleries and type-4 brands, each paired with the condition
		// that the owner is 0 or uid.
		List<DrawingHoneListBean> list = new ArrayList<DrawingHoneListBean>();

		// 查询所有type=2的图库,type=4的品牌
		List<group> group = db
				.findAll(Selector
						.from(group.class)
						.where("type", "=", 2)
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid))
						.or("type", "=", 4)
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));

		// lengthResource counts the deleted designs in each folder. For a gallery, it counts
		// status-0 type-3 child groups. For a brand, it counts status-0 type-7 links, but only
		// when name_cn starts with the digit 1; otherwise the count is 0.
		int lengthResource;
		for (int i = 0; i < group.size(); i++) {
			if (group.get(i).getType() == 2) {
				// 图片的子层级
				lengthResource = db.findAll(
						Selector.from(group.class).where("parent_id", "=",
								group.get(i).getId()).and("type", "=", 3)
								.and("status", "=", "0")
								.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid))).size();
			} else {
				// 品牌名首字符为1时才统计品牌下的设计
				String cn_name_hard = group.get(i).getName_cn();
				// The first character of a brand's name_cn acts as a flag. For example, name_cn
				// 1Spring has its deleted links counted, while 0Spring or Spring count none.
				if (cn_name_hard.charAt(0) == '1') {
					List<resource> list_re = db.findAll(Selector
							.from(resource.class).where("group_id", "=",
									group.get(i).getId()).and("type", "=", 7)
							.and("status", "=", "0"));
					if (list_re != null) {
						lengthResource = list_re.size();
					} else {
						lengthResource = 0;
					}
				} else if (cn_name_hard.charAt(0) == '0') {
					lengthResource = 0;
				} else {
					lengthResource = 0;
				}
			}
			// Only folders with at least one deleted design are listed, and Con carries the count
			// as text.
			if (lengthResource > 0) {
				DrawingHoneListBean bean = new DrawingHoneListBean();
				bean.setId(group.get(i).getId());
				bean.setCon(lengthResource + "");

				// For cn and en, a brand title drops its first character, the flag digit, so
				// 1Spring shows as Spring. For any other language, the title is looked up in
				// group_trans by the group url, falling back to the en row and then to name_en.
				String LANGUAGE = SPfactory.getString("LANGUAGE", context);
				if (LANGUAGE.equals("cn")) {
					bean.setTitle(group.get(i).getName_cn());
					if (group.get(i).getType() == 4) {
						String beantitle = bean.getTitle();
						bean.setTitle(beantitle.substring(1, beantitle.length()));
					}
				} else if (LANGUAGE.equals("en")) {
					bean.setTitle(group.get(i).getName_en());
					if (group.get(i).getType() == 4) {
						String beantitle = bean.getTitle();
						bean.setTitle(beantitle.substring(1, beantitle.length()));
					}
				} else {
					bean.setTitle(getLanguageName(db, "" + group.get(i).getUrl(), LANGUAGE, group.get(i).getName_en()));
				}

				list.add(bean);

			}
		}

		return list;
	}

	/**
	 * 获取图库中已删除的图片
	 * 
	 * @throws DbException
	 */
	public static List<DrawingHoneListBean> getDelResourceimg(Context context,
			DbUtils db, String uid, int group_id) throws DbException {
		// A negative group_id, such as the -1 id of the all-galleries entry built in
		// getDelResourceTuKu, lists every deleted gallery row visible to uid. Any other id lists
		// the deleted type-0 and type-1 resources of that group. Con echoes the group id either
		// way.
		List<DrawingHoneListBean> list = new ArrayList<DrawingHoneListBean>();

		if (group_id < 0) {
			// 取出所有已删除的图片
			List<gallery> glist = db.findAll(Selector.from(gallery.class)
					.where("status", "=", 0)
					.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));
			for (int i = 0; i < glist.size(); i++) {
				DrawingHoneListBean bean = new DrawingHoneListBean();
				// Id is the gallery id in this branch and the resource's file_id in the other.
				// Both branches therefore return gallery ids, which is what DeletePicture expects
				// in file_ids.
				bean.setId(glist.get(i).getId());
				bean.setCon("" + group_id);
				bean.setCover(glist.get(i).getUrl());
				String filespath = FileMassege.getFilesDir() + Constants.V11NAIL + glist.get(i).getUrl();
				bean.setBmp(null);
				bean.setTitle(glist.get(i).getName());
				list.add(bean);
			}
		} else {
			List<resource> list_res = db
					.findAll(Selector.from(resource.class)
							.where("status", "=", 0)
							.and("group_id", "=", group_id)
							.and(WhereBuilder.b("type", "=", "0").or("type", " = ", "1")));
			for (int i = 0; i < list_res.size(); i++) {
				DrawingHoneListBean bean = new DrawingHoneListBean();
				bean.setId(list_res.get(i).getFile_id());
				bean.setCon("" + group_id);
				bean.setCover(list_res.get(i).getUrl());
				String filespath = FileMassege.getFilesDir() + Constants.V11NAIL
						+ list_res.get(i).getUrl();
				bean.setBmp(null);
				bean.setTitle(list_res.get(i).getName());
				list.add(bean);
			}

		}

		return list;
	}

	/**
	 * 获取含有已删除图片的图库,第一项为全部图库
	 * 
	 * @throws DbException
	 */
	public static List<DrawingHoneListBean> getDelResourceTuKu(Context context,
			DbUtils db,  String uid) throws DbException {
		// The first entry stands for all galleries. It has id -1 and, as its count, the number of
		// deleted type-0/1 gallery rows visible to uid, and it is added even when that count is 0.
		List<DrawingHoneListBean> list = new ArrayList<DrawingHoneListBean>();

		// 查询所有type=2的图库,type=4的品牌
		List<group> group = db
				.findAll(Selector
						.from(group.class)
						.where("type", "=", "2")
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid))
						.or("type", "=", "4")
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));

		// 查询出所有已删除的图片
		List<gallery> list_gallery = db
				.findAll(Selector
						.from(gallery.class)
						.where("status", "=", 0)
						.and(WhereBuilder.b("type", "=", "0").or("type", " = ", "1"))
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));

		// 第一项全部图库
		DrawingHoneListBean allBean = new DrawingHoneListBean();
		allBean.setId(-1);
		allBean.setCon("" + list_gallery.size());
		allBean.setBmp(null);
		allBean.setTitle(Language.Text("全部图库", context));
		list.add(allBean);

		// For each gallery or brand, the count is its deleted type-0/1 resources. Ownership is
		// checked only on the group here, not on the resources themselves.
		int lengthResource;
		for (int i = 0; i < group.size(); i++) {

			lengthResource = db.findAll(
					Selector.from(resource.class)
							.where("group_id", "=", group.get(i).getId())
							.and(WhereBuilder.b("type", "=", "0").or("type", " = ", "1"))
							.and("status", "=", "0")).size();

			if (lengthResource > 0) {
				DrawingHoneListBean bean = new DrawingHoneListBean();
				bean.setId(group.get(i).getId());
				bean.setCon(lengthResource + "");
				bean.setBmp(null);

				// The title comes from getLanguageNameLang, which tries the translation table
				// before falling back to name_cn or name_en.
				String title = getLanguageNameLang(db, SPfactory.getString("LANGUAGE", context), group.get(i));
				bean.setTitle(title);

				resource r_img = (resource) db.findFirst(Selector
						.from(resource.class)
						.where("group_id", "=", group.get(i).getId())
						.and("type", "=", "3"));
				if (r_img != null) {
					bean.setCover(r_img.getUrl());
				}

				list.add(bean);
			}
		}

		return list;
	}

	/**
	 * 保存图库某语言类型的名称,保留原有的简介
	 */
	public static void setLanguageName(DbUtils db, String group_url,
			String type, String group_name) {
		// Rows for this url and language are read in id order. The intro of the first one is kept,
		// all of them are deleted, and a single fresh row with sort 1 and status 1 is saved, so
		// repeated calls leave one row per url and language.
		try {
			List<group_trans> group_trans = db.findAll(Selector
					.from(group_trans.class).where("group_url", "=", group_url)
					.and("lang", "=", type).orderBy("id"));
			String intro = "";
			if (group_trans != null) {
				// 如果已存在这个类型,就找到词条对象的简介
				if (group_trans.size() > 0) {
					intro = group_trans.get(0).getIntro();
				}
				db.deleteAll(group_trans);

			}

			// 保存
			group_trans gg = new group_trans();
			gg.setGroup_url(group_url);
			gg.setLang(type);
			gg.setName(group_name);
			gg.setIntro(intro);
			gg.setSort(1);
			gg.setStatus(1);
			db.save(gg);

		} catch (Exception e) {
			// Any database error is printed and swallowed, and the caller gets no signal.
			e.printStackTrace();
		}
	}



	/**
	 * 查找所有设计
	 * 
	 * @param context
	 * @param db
	 * @param uid
	 * @param props
	 *            排序字段,不是group的任一字段会报错
	 * @return
	 * @throws DbException
	 */
	public static List<group> getAllDesign(Context context, DbUtils db,
			String uid, String props) throws DbException
	{
		
		// Returns type-3 designs, owned by uid or 0, that are active (status 1) or still
		// referenced by an active type-7 link, so a deleted design still appears while a brand
		// holds it. props is placed into ORDER BY as written, so it must name a t_lib_group column
		// such as use_count; the order is descending.
		Cursor cursor = db
				.execQuery(new SqlInfo("Select * from t_lib_group g where type = 3 and"
						+ "(owner_id = ? or owner_id = 0)"
						+ " and"
						+ " (status = 1"
						+ " or exists"
						+ " (select 1 from t_lib_resource r where "
						+ "type = 7 and status = 1 and "
						+ "g.id = r.file_id) ) order by " + props + " desc", String.valueOf(uid)));
		
		List<group> temp = new ArrayList<group>();
		
		
		MyLog.d("检查", "getAllDesign start");

		// Each row is copied field by field into a new group. owner_id is not read.
		while (cursor.moveToNext()) {
			group mg = new group();
			mg.setId(cursor.getInt(cursor.getColumnIndex("id")));
			mg.setName_cn(cursor.getString(cursor.getColumnIndex("name_cn")));
			mg.setName_en(cursor.getString(cursor.getColumnIndex("name_en")));
			mg.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			mg.setType(cursor.getInt(cursor.getColumnIndex("type")));
			mg.setParent_id(cursor.getInt(cursor.getColumnIndex("parent_id")));
			mg.setAuthor_id(cursor.getString(cursor.getColumnIndex("author_id")));
			mg.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
			mg.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
			mg.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			mg.setUse_count(cursor.getInt(cursor.getColumnIndex("use_count")));
			mg.setDownload_count(cursor.getInt(cursor.getColumnIndex("download_count")));
			mg.setFavor_count(cursor.getInt(cursor.getColumnIndex("favor_count")));
			mg.setView_count(cursor.getInt(cursor.getColumnIndex("view_count")));
			mg.setTotal_count(cursor.getInt(cursor.getColumnIndex("total_count")));
			temp.add(mg);
		}
		cursor.close();
		MyLog.d("检查", "getAllDesign end");
		return temp;
	}

	/**
	 * 获取图库封面,并且在封面上显示名称
	 * 
	 * @throws DbException
	 */

	public static Bitmap getCoverfileShowNum(Context context, DbUtils db,
			int galleryid, int reqWidth, int reqHeight, float point)
			throws DbException {
		// Starts from getCoverfile, which already falls back to the placeholder image, then draws
		// the group's name_cn onto it. With no group row, the cover is returned without text.
		Bitmap bitmap;
		bitmap = getCoverfile(context, db, galleryid, reqWidth, reqHeight,
				point);

		/**
		 * 在封面上绘制名称
		 */
		group group = (group) db.findFirst(Selector.from(group.class).where(
				"id", "=", galleryid));
		if (group != null) {
			bitmap = BitmapUtilsFactory.drawText2Bitmap(group.getName_cn(), bitmap);
		}

		return bitmap;

	}

	/**
	 * 获取品牌下的所有设计
	 * 
	 * @throws DbException
	 */
	public static List<group> getAllDesignForBrand(Context context, DbUtils db,
			String uid, String parent_id, String sort) throws DbException {
		// parent_id is a comma-separated id list placed inside IN (...), e.g. 3,5 returns active
		// designs whose parent is 3 or 5. sort is wrapped in parentheses in ORDER BY and sorts
		// descending, and uid plays no part in the query.
		Cursor cursor = db.execQuery("Select * from t_lib_group g where (type = 3)"
				+ " and status = 1 and parent_id in (" + parent_id + ") order by (" + sort + ") desc");
		
		List<group> temp = new ArrayList<group>();
		
		MyLog.d("检查", "getAllDesignForBrand start");

		while (cursor.moveToNext()) {
			group mg = new group();
			mg.setId(cursor.getInt(cursor.getColumnIndex("id")));
			mg.setName_cn(cursor.getString(cursor.getColumnIndex("name_cn")));
			mg.setName_en(cursor.getString(cursor.getColumnIndex("name_en")));
			mg.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			mg.setType(cursor.getInt(cursor.getColumnIndex("type")));
			mg.setParent_id(cursor.getInt(cursor.getColumnIndex("parent_id")));
			mg.setAuthor_id(cursor.getString(cursor.getColumnIndex("author_id")));
			mg.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
			mg.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
			mg.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			mg.setUse_count(cursor.getInt(cursor.getColumnIndex("use_count")));
			mg.setDownload_count(cursor.getInt(cursor.getColumnIndex("download_count")));
			mg.setFavor_count(cursor.getInt(cursor.getColumnIndex("favor_count")));
			mg.setView_count(cursor.getInt(cursor.getColumnIndex("view_count")));
			mg.setTotal_count(cursor.getInt(cursor.getColumnIndex("total_count")));
			temp.add(mg);
		}
		cursor.close();
		MyLog.d("检查", "getAllDesignForBrand end");
		return temp;
	}

	/**
	 * 获取品牌下所有type=0,type=1的图片
	 * 
	 * @throws DbException
	 */
	public static List<resource> getAllResourceForBrand(Context context,
			DbUtils db, String uid, String parent_id, String sort)
			throws DbException {
		// Picks active type-0/1 resources of the listed groups. They are ordered by the named
		// column of the gallery row each resource points to through file_id, so a resource without
		// a gallery row sorts with a NULL key.
		Cursor cursor = db
				.execQuery("Select * from t_lib_resource g where"
						+ " (type = 0 "
						+ "or type = 1) and "
						+ "status = 1 and group_id in ("
						+ parent_id
						+ ") order by (select "
						+ sort
						+ " from t_lib_gallery r where g.file_id = r.id) desc");
		List<resource> temp = new ArrayList<resource>();

		MyLog.d("检查", "getAllResourceForBrand start");

		while (cursor.moveToNext()) {
			resource gm = new resource();
			// Column 0 of SELECT * is used as the id, while the other fields are looked up by
			// column name.
			gm.setId(cursor.getInt(0));
			gm.setGroup_id(cursor.getInt(cursor.getColumnIndex("group_id")));
			gm.setFile_id(cursor.getInt(cursor.getColumnIndex("file_id")));
			gm.setName(cursor.getString(cursor.getColumnIndex("name")));
			gm.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			gm.setType(cursor.getInt(cursor.getColumnIndex("type")));
			gm.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
			gm.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			temp.add(gm);
		}
		cursor.close();
		MyLog.d("检查", "getAllResourceForBrand end");
		return temp;
	}
	
	/** 
	 * 删除或恢复图片
	 * @throws DbException
	 */

	public static void DeletePicture(Context context, DbUtils db,
			ArrayList<Integer> file_ids, boolean isPhoto, int groupID,
			String uid, int status) throws DbException {
		// status is the new value for every row touched, with 0 for delete and 1 for restore as
		// the javadoc pairs them. When isPhoto is true, each id is a gallery row: it is updated
		// and, unless status is 1, every resource referencing it gets the same status.
		for (int i = 0; i < file_ids.size(); i++) {
			// 删除父层级
			if (isPhoto) {
				gallery ga = (gallery) db.findFirst(Selector.from(gallery.class)
						.where("id", "=", file_ids.get(i)));
				ga.setStatus(status);
				db.update(ga, "status");

				// Restoring a photo this way does not restore its resource links; those come back
				// only through the group branch below.
				if (status != 1) {
					// 同时修改引用这张图片的所有资源
					List<resource> list = db.findAll(Selector
							.from(resource.class).where("file_id", "=",
									file_ids.get(i)));
					for (int j = 0; j < list.size(); j++) {
						resource re = list.get(j);
						re.setStatus(status);
						db.update(re, "status");
					}
				}
			} else {
				// In the group branch, the group is fetched once per id with the owner filter. A
				// group not visible to uid leaves that id unchanged.
				group group = getGroupToId(context, db, groupID, uid);

				if (group != null) {
					// 恢复父层级
					if (status == 1) {
						gallery ga = (gallery) db.findFirst(Selector
								.from(gallery.class).where("id", "=",file_ids.get(i)));
						ga.setStatus(status);
						db.update(ga, "status");
					}

					// For a type-1 group, every resource that points at the file is considered,
					// but only those sitting in a type-2 gallery are changed.
					if (group.getType() == 1) {
						List<resource> list = db.findAll(Selector
								.from(resource.class).where("file_id", "=",
										file_ids.get(i)));

						if (list != null && list.size() > 0) {
							for (int k = 0; k < list.size(); k++) {
								// 只更新图库(type=2)下的图片
								group _group = (group) db
										.findFirst(Selector.from(group.class)
												.where("id",
														"=",
														list.get(k)
																.getGroup_id()));
								if (_group.getType() == 2) {
									resource listkk = list.get(k);
									listkk.setStatus(status);
									db.update(listkk, "status");
								}
							}
						}
					} else if (group.getType() == 4) {
						// For brands (type 4) and galleries (type 2), only the link inside this
						// group changes. On restore, the group itself is also set to status 1, so
						// a deleted parent reappears along with its picture.
						resource file = (resource) db.findFirst(Selector
								.from(resource.class)
								.where("file_id", "=", file_ids.get(i))
								.and("group_id", "=", group.getId()));

						if (file != null) {
							file.setStatus(status);
							db.update(file, "status");
						}

						// 恢复父level
						if (status == 1) {
							group.setStatus(status);
							db.update(group, "status");
						}

					} else if (group.getType() == 2) {
						resource ourfile = (resource) db.findFirst(Selector
								.from(resource.class)
								.where("file_id", "=", file_ids.get(i))
								.and("group_id", "=", group.getId()));

						if (ourfile != null) {
							ourfile.setStatus(status);
							db.update(ourfile, "status");
						}

						// 恢复父level
						if (status == 1) {
							group.setStatus(status);
							db.update(group, "status");
						}
					}

				}
			}
		}

	}

	/**
	 * 删除或恢复设计
	 * 
	 * @param type
	 *            true 直接修改设计, false 修改groupID下的设计
	 * @param status
	 *            修改后的状态
	 * @throws DbException
	 */
	public static void DeleteDesign(Context context, DbUtils db,
			ArrayList<Integer> file_ids, boolean type, int groupID, String uid,
			int status) throws DbException {
		// When type is true, each id is a design group and its status is set directly. Deleting
		// also turns off the active type-7 links that place the design in brands, which stops
		// getAllDesign from listing it through those links.
		if (type) {
			for (int i = 0; i < file_ids.size(); i++) {
				group gallery6 = (group) db.findFirst(Selector.from(group.class).where("id", "=", file_ids.get(i)));
				gallery6.setStatus(status);
				db.update(gallery6, "status");

				// status为0时,同时修改专辑中状态为1的这个设计
				if (status == 0) {
					List<resource> list6 = db.findAll(Selector
							.from(resource.class)
							.where("file_id", "=", file_ids.get(i))
							.and("type", "=", 7).and("status", "=", "1"));
					if (list6 != null) {
						for (int j = 0; j < list6.size(); j++) {
							list6.get(j).setStatus(status);
							db.update(list6.get(j), "status");
						}
					}
				}
			}
		} else {
			// When type is false, the ids are changed inside groupID. For a brand, only its type-7
			// links to those designs change; for a gallery, the design groups themselves change.
			group group = getGroupToId(context, db, groupID, uid);
			if (group != null) {
				if (group.getType() == 4) {
					for (int i = 0; i < file_ids.size(); i++) {
						resource file = (resource) db
								.findFirst(Selector.from(resource.class)
										.where("file_id", "=", file_ids.get(i))
										.and("type", "=", 7)
										.and("group_id", "=", group.getId()));
						if (file != null) {
							file.setStatus(status);
							db.update(file, "status");
							// The brand's status becomes 1 only if at least one link was found and
							// status is 1. The brand row is written after the loop in every case,
							// carrying whatever status it already had.
							if (status == 1) {
								group.setStatus(status);
							}
						}
					}
					db.update(group, "status");
				} else if (group.getType() == 2) {
					for (int i = 0; i < file_ids.size(); i++) {
						group gallery6 = (group) db.findFirst(Selector
								.from(group.class)
								.where("id", "=", file_ids.get(i)));
						gallery6.setStatus(status);
						db.update(gallery6, "status");
					}
				}
			}
		}
	}

	/**
	 * 获取品牌
	 */
	public static List<group> getAllBrand(Context context, DbUtils db, String uid) {
		// Lists active type-1 groups visible to uid. Any error yields an empty list instead of an
		// exception.
		try {
			List<group> list = db.findAll(Selector.from(group.class).where("type", "=", "1").and("status", "=", "1")
				.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<group>();
		}
	}

	
/**
 * Overload taking a gallery id. In promotion mode, or when the stored soid equals com.x_cloud.v11
 * ignoring case, it returns true at once. Otherwise it resolves the gallery's url and defers to
 * the url overload. A missing gallery or any exception gives false.
 */
public static boolean check_Login_Time(DbUtils db, int position, Context context) {
	try {
		if(SPfactory.getInt("PROMOTION", context)==1||SPfactory.getString(Constants.soid, context).compareToIgnoreCase("com.x_cloud.v11")==0){
			return true;
		}else{
			gallery gaPositon = (gallery) db.findFirst(Selector.from(
					gallery.class).where("id", "=", position));
			if (gaPositon != null) {
				//用id查出来的 ，根据url查询
				return check_Login_Time(db,gaPositon.getUrl(),context);
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return false;
}

	/**
	 * 检查这个图库有没有过期
	 * 
	 * @return 未过期返回true
	 */
	public static boolean check_Login_Time(DbUtils db, String brand_id, Context context) {
		// Returns true (not expired) in promotion mode. It also returns true when no type-1
		// gallery with this url belongs to the logged-in user, or when the time since login is
		// within the allowed interval.
		try {
			if (SPfactory.getInt("PROMOTION", context) != 1
					&& SPfactory.getString(Constants.soid, context).compareToIgnoreCase("com.x_cloud.v11") != 0) {
				user_date ud = UserLoginDate.getBrand(db);
				long time = Long.valueOf(DataTimeFactory.ToUTClong());
				long utc_time = Long.valueOf(ud.getLogin_time());

				// 可使用的时长,默认一天
				long interval;
				// The interval is availability time minus login time when that is positive,
				// otherwise one day in seconds. Example: login 1000 and availability 8200 give
				// 7200, so if now minus login_time exceeds 7200 the gallery counts as expired. The
				// current time is compared against getLogin_time, a different getter from the ones
				// used for the interval.
				if (ud.getAvailability_timeint() > ud.getLogin_timeint()) {
					interval = ud.getAvailability_timeint() - ud.getLogin_timeint();
				} else {
					interval = 3600 * 24;
				}

				gallery galleryServer = (gallery) db.findFirst(Selector
						.from(gallery.class).where("url", "=", brand_id)
						.and(WhereBuilder.b("type", " = ", "1")).and(WhereBuilder.b("owner_id", " = ", ud.getUid())));
				if (galleryServer != null && time - utc_time > interval) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			// Errors such as a missing user row or an unparsable login time are reported as
			// expired.
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 删除Map中是所有全部type为0,type为1，type为7的資源
	 * @throws DbException 
	 * */
	public static void DeleteMapDepot(DbUtils db, int group_id) throws DbException {
		// Marks the group's picture and design links (types 0, 1 and 7) and all its child groups
		// as deleted (status 0), skipping rows already at status 2.
		List<resource> list_r = db.findAll(Selector.from(resource.class)
				.where("group_id", "=", group_id)
				.and(WhereBuilder.b("type", "=", "0").or("type", "=", "1").or("type", "=", "7"))
				.and("status", "!=", "2"));
		// 删除这个文件夹下所有的资源
		for (int i = 0; i < list_r.size(); i++) {
			resource resource = list_r.get(i);
			resource.setStatus(0);
			db.update(resource, "status");
		}

		List<group> groups = db.findAll(Selector.from(group.class).where("parent_id", "=", group_id)
				.and("status", "!=", "2"));

		// 删除这个文件夹下所有的设计图文件夹
		for (int i = 0; i < groups.size(); i++) {
			group group_temp = groups.get(i);
			group_temp.setStatus(0);
			db.update(group_temp, "status");
		}

		group group = (group) db.findFirst(Selector.from(group.class).where(
				"id", "=", group_id));
		// 如果该该文件夹中没有资源和设计文件夹,该文件夹status为2
		if ((list_r == null || list_r.size() == 0)
				&& ((groups == null || groups.size() == 0))) {
			// The group itself becomes 2 when nothing was left to mark and 0 otherwise. For
			// example, a folder whose resources and children are all already at 2 ends at 2 too.
			group.setStatus(2);
		} else {
			group.setStatus(0);
		}
		db.update(group, "status");
	}

	/**
	 * 找到这个图库的封面路径,没有则返回空字符串
	 */
	public static String getCoverUrl(Context context, DbUtils db,
			int group_id) {
		// Builds an absolute path under the app files directory from the first type-3 resource,
		// turning backslashes into slashes, so \a\b.png becomes /a/b.png. An empty string means
		// there is no cover or the query failed.
		String url = "";
		try {
			resource re = (resource) db.findFirst(Selector
					.from(resource.class).where("group_id", "=", group_id)
					.and("type", "=", "3"));

			if (re != null) {
				// 拼装路径
				url = FileMassege.getFilesDir() + Constants.V11NAIL + re.getUrl().replace("\\", "/");
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 查询一个图库下指定手指的所有设计图片
	 * */
	public static List<gallery> GroupIDAndFingerGetID(Context context,
			DbUtils db, int group_id, int finger) throws DbException {

		// 查询出这个对象不为空，下面的操作才有可能进行
		group group = (group) db.findFirst(Selector.from(group.class).where(
				"id", "=", group_id));

		// Returns null when the group id is unknown or the detail query yields null; otherwise it
		// returns a list that may be empty. Each detail row names a design, and the gallery row is
		// looked up as that name plus .zip, the same suffix SAVEPrint strips. Empty or unmatched
		// names are skipped.
		if (group != null) {

			List<detail> listdetail = db.findAll(Selector.from(detail.class)
					.where("group_id", "=", group_id).and("finger", "=", finger));
			if (listdetail != null) {
				List<gallery> list = new ArrayList<gallery>();
				for (int i = 0; i < listdetail.size(); i++) {
					String design = listdetail.get(i).getDesign();
					if (!design.equals("")) {
						gallery gt = (gallery) db.findFirst(Selector
								.from(gallery.class)
								.where("name", "=", design + ".zip"));
						if (gt != null) {
							list.add(gt);
						}
					}
				}
				return list;
			}
		}
		return null;

	}

	/**
	 * 获取当前位置的详情Type = 3.
	 * 
	 * @throws DbException 
	 */
	public static group getGroupToId_kuanshi(Context context, DbUtils db, int id) throws DbException {
		// The same lookup as getGroupToId, but restricted to type 3 and without the owner filter.
		// Returns null when absent.
		group group = (group) db.findFirst(Selector.from(group.class)
				.where("id", "=", id).and("type", "=", "3"));
		return group;
	}
	
	/**
	 * 获取删除的设计文件夹个数
	 * 
	 * @param db
	 * @return
	 * @throws DbException 
	 */
	public static int getDelDesignSize(Context context, DbUtils db, String uid) throws DbException {
		// Uses the same folder selection and per-folder count as getDelDesignTuKu, except that
		// brand links are counted whatever the name_cn flag digit is. It returns the number of
		// folders holding at least one deleted design, not the number of designs: a gallery with 3
		// deleted designs and a brand with 2 give 2.
		List<DeleteBean> list = new ArrayList<DeleteBean>();

		List<group> group = db
				.findAll(Selector
						.from(group.class)
						.where("type", "=", 2)
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid))
						.or("type", "=", 4)
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));

		int lengthResource;

		for (int i = 0; i < group.size(); i++) {

			if (group.get(i).getType() == 2) {
				// 图片的子层级
				lengthResource = db.findAll(
						Selector.from(group.class)
								.where("parent_id", "=", group.get(i).getId())
								.and("type", "=", 3).and("status", "=", "0")
								.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid))).size();

			} else {
				List<resource> list1 = db.findAll(Selector
						.from(resource.class)
						.where("group_id", "=", group.get(i).getId())
						.and("type", "=", 7).and("status", "=", "0"));

				if (list1 != null) {
					lengthResource = list1.size();
				} else {
					lengthResource = 0;
				}
			}

			if (lengthResource > 0) {
				DeleteBean bean = new DeleteBean();
				bean.setId(group.get(i).getId());
				bean.setIs_dor(lengthResource);

				String LANGUAGE = SPfactory.getString("LANGUAGE", context);
				if (LANGUAGE.equals("cn")) {
					bean.setName(group.get(i).getName_cn());
					if (group.get(i).getType() == 4) {
						String beantitle = bean.getName();
						bean.setName(beantitle.substring(1, beantitle.length()));
					}
				} else if (LANGUAGE.equals("en")) {
					bean.setName(group.get(i).getName_en());
					if (group.get(i).getType() == 4) {
						String beantitle = bean.getName();
						bean.setName(beantitle.substring(1, beantitle.length()));
					}

				} else {
					bean.setName(getLanguageName(db, "" + group.get(i).getUrl(),
							LANGUAGE, group.get(i).getName_en()));
				}

				resource r_img = (resource) db.findFirst(Selector
						.from(resource.class)
						.where("group_id", "=", group.get(i).getId())
						.and("type", "=", "3"));
				if (r_img != null) {
					bean.setUrl(r_img.getUrl());
				}
				list.add(bean);
			}
		}

		return list.size();
	}
	
	/**
	 * 获取删除的图片个数
	 * 
	 * @param db
	 * @return
	 * @throws DbException 
	 */
	public static int getDelResourceSize(Context context, DbUtils db, String uid) throws DbException {
		// Returns the total of deleted type-0/1 resources across the visible galleries and brands,
		// plus the number of deleted gallery rows. Example: gallery A has 3 deleted links, brand B
		// has 0, and 5 gallery rows are deleted, giving 3 + 5 = 8.
		List<DeleteBean> list = new ArrayList<DeleteBean>();

		int lengthResource;
		List<group> group = db
				.findAll(Selector
						.from(group.class)
						.where("type", "=", "2")
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid))
						.or("type", "=", "4")
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));

		int length_ = 0;
		for (int i = 0; i < group.size(); i++) {
			lengthResource = db.findAll(
					Selector.from(resource.class)
							.where("group_id", "=", group.get(i).getId())
							.and(WhereBuilder.b("type", "=", "0").or("type", " = ", "1"))
							.and("status", "=", "0")).size();

			if (lengthResource > 0) {
				DeleteBean bean = new DeleteBean();
				bean.setId(group.get(i).getId());
				bean.setIs_dor(0);

				String LANGUAGE = SPfactory.getString("LANGUAGE", context);
				length_ += lengthResource;
				if (LANGUAGE.equals("cn")) {
					if (group.get(i).getType() == 4)
						// 品牌
						bean.setName(group.get(i).getName_cn());
					else
						// 其他
						bean.setName(group.get(i).getName_cn());
				} else if (LANGUAGE.equals("en")) {
					bean.setName(group.get(i).getName_en());
				} else {
					bean.setName(getLanguageName(db, "" + group.get(i).getUrl(),
							LANGUAGE, group.get(i).getName_en()));
				}
				resource r_img = (resource) db.findFirst(Selector
						.from(resource.class)
						.where("group_id", "=", group.get(i).getId())
						.and("type", "=", "3"));
				if (r_img != null) {
					bean.setUrl(r_img.getUrl());
				} else {
					bean.setUrl("");
				}

				list.add(bean);
			}
		}

		List<gallery> list_gallery = db
				.findAll(Selector
						.from(gallery.class)
						.where("status", "=", 0)
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));

		for (int i = 0; i < list_gallery.size(); i++) {
			DeleteBean bean = new DeleteBean();
			bean.setId(list_gallery.get(i).getId());
			bean.setName(list_gallery.get(i).getName());

			bean.setIs_dor(1);

			bean.setUrl(list_gallery.get(i).getUrl());

			list.add(bean);
		}

		return length_ + list_gallery.size();
	}

	/**
	 * 获取专辑中的图片
	 * */
	public static List<resource> getAllResourceForzidingyi(Context context,
			DbUtils db, String uid, int group_id, String sort)
			throws DbException {
		// group_id and sort are placed directly into the SQL. type < 2 keeps pictures (types 0 and
		// 1), GROUP BY name keeps one row per name, and rows are ordered by the sort column of the
		// gallery each resource points to, descending.
		Cursor cursor = db.execQuery("Select * from t_lib_resource g where group_id = "
						+ group_id
						+ " and(type < 2) and status = 1 group by name order by (select "
						+ sort + " from t_lib_gallery r where g.file_id = r.id) desc ");

		MyLog.d("检查", "Select * from t_lib_resource g where group_id = "
				+ group_id
				+ " and(type < 2) and status = 1 group by name order by (select "
				+ sort + " from t_lib_gallery r where g.file_id = r.id) desc ");
		MyLog.d("检查", "uid: " + uid + "    id: " + group_id + "     desc: "
				+ sort);

		List<resource> temp = new ArrayList<resource>();

		MyLog.d("检查", "step  201");

		// Column indexes are resolved once before the loop rather than for every row.
		int position_r1 = cursor.getColumnIndex("file_id");
		int position_r2 = cursor.getColumnIndex("name");
		int position_r3 = cursor.getColumnIndex("url");
		int position_r4 = cursor.getColumnIndex("type");
		int position_r5 = cursor.getColumnIndex("create_time");
		int position_r6 = cursor.getColumnIndex("status");

		int i = 0;
		// Ownership is checked per row against the owner_id of the linked gallery (0 or uid). Rows
		// without a gallery, with a null owner, or that fail to read are skipped silently, and i
		// counts every row scanned, for the log.
		while (cursor.moveToNext()) {
			try {
				int file_id = cursor.getInt(position_r1);
				gallery g = (gallery) db.findFirst(Selector.from(gallery.class)
						.where("id", "=", file_id));
				if (g != null) {
					if (g.getOwner_id().equals("0")
							|| g.getOwner_id().equals(uid)) {
						resource gm = new resource();
						gm.setId(cursor.getInt(0));
						// group_id is taken from the argument rather than the row; the WHERE
						// clause makes the two equal.
						gm.setGroup_id(group_id);
						gm.setFile_id(cursor.getInt(position_r1));
						gm.setName(cursor.getString(position_r2));
						gm.setUrl(cursor.getString(position_r3));
						gm.setType(cursor.getInt(position_r4));
						gm.setCreate_time(cursor.getString(position_r5));
						gm.setStatus(cursor.getInt(position_r6));

						temp.add(gm);
					}
				}
			} catch (Exception e) {
			}
			++i;
		}
		cursor.close();
		MyLog.d("检查", "step  202 list_r size: " + temp.size() + "     i: " + i);
		return temp;

	}

	/**
	 * 获取专辑中的设计
	 * */
	public static List<group> getAllDesignForzidingyi(Context context,
			DbUtils db, String uid, int group_id, String sort)
			throws DbException {

		MyLog.d("检查", "getAllDesign   " + uid + "   id: " + group_id + "  desc: "
				+ sort);

		// Joins designs to the album's active resource links by file_id, and DISTINCT collapses a
		// design linked several times into one row. The link type is not filtered, and the owner
		// check happens in Java below. sort is prefixed with g., so it must be a t_lib_group
		// column.
		Cursor cursor = db
				.execQuery("SELECT DISTINCT g.* FROM t_lib_group g "
						+ "JOIN t_lib_resource r ON r.file_id = g.id WHERE g.type = 3  "
						+ "AND r.group_id = " + group_id
						+ " AND r.status = 1 " + "ORDER BY g." + sort
						+ " desc");

		MyLog.d("检查", "step  101");

		List<group> temp = new ArrayList<group>();

		int position1 = cursor.getColumnIndex("owner_id");
		int position2 = cursor.getColumnIndex("id");
		int position3 = cursor.getColumnIndex("name_cn");
		int position4 = cursor.getColumnIndex("name_en");
		int position5 = cursor.getColumnIndex("url");
		int position6 = cursor.getColumnIndex("type");
		int position7 = cursor.getColumnIndex("parent_id");
		int position8 = cursor.getColumnIndex("author_id");
		int position9 = cursor.getColumnIndex("sort");
		int position10 = cursor.getColumnIndex("create_time");
		int position11 = cursor.getColumnIndex("status");
		int position12 = cursor.getColumnIndex("use_count");
		int position13 = cursor.getColumnIndex("download_count");
		int position14 = cursor.getColumnIndex("favor_count");
		int position15 = cursor.getColumnIndex("view_count");
		int position16 = cursor.getColumnIndex("total_count");

		MyLog.d("检查", "step  102");

		int i = 0;
		while (cursor.moveToNext()) {
			try {
				String owner_id = cursor.getString(position1);
				if (owner_id != null) {

					if (owner_id.equals("0") || owner_id.equals(uid)) {

						// owner_id is used only for the filter above and is not passed to the
						// constructor. A null owner skips the row.
						group mg = new group(cursor.getInt(position2),
								cursor.getString(position3),
								cursor.getString(position4),
								cursor.getString(position5),
								cursor.getInt(position6),
								cursor.getInt(position7),
								cursor.getString(position8),
								cursor.getInt(position9),
								cursor.getString(position10),
								cursor.getInt(position11),
								cursor.getInt(position12),
								cursor.getInt(position13),
								cursor.getInt(position14),
								cursor.getInt(position15),
								cursor.getInt(position16));

						temp.add(mg);
					}
				}
			} catch (Exception e) {

			}
			++i;
		}
		cursor.close();
		MyLog.d("检查", "step  103  list_g size: " + temp.size() + "    i: " + i);

		return temp;

	}

	/**
	 * 根据语言类型,查找语言列表下,有没有对应的简介,没有就找type==en的简介
	 */
	public static String getLanguageIntro(DbUtils db, String group_url,
			String type) {
		// Rows are read in id order and the last one wins, so the translation with the highest id
		// is used. It falls back to en rows for the same url, and returns an empty string if
		// neither exists or a query fails.
		try {
			List<group_trans> group_trans = db.findAll(Selector
					.from(group_trans.class).where("group_url", "=", group_url)
					.and("lang", "=", type).orderBy("id"));

			if (group_trans == null || group_trans.size() == 0) {
				// 没有找到这个语言类型的简介,就找en的
				group_trans = db.findAll(Selector.from(group_trans.class)
						.where("group_url", "=", group_url).and("lang", "=", "en")
						.orderBy("id"));
			}

			if (group_trans.size() > 0) {
				return group_trans.get(group_trans.size() - 1).getIntro();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取品牌或者文件夹
	 * 
	 * @throws DbException
	 */
	public static List<group> getGroup(Context context, DbUtils db,
			int parent_id, String uid, String sort) throws DbException {
		// parent_id == 0 为品牌
		int type = 2;// 层级
		// parent_id 0 selects top-level brands (type 4), and any other parent selects its child
		// galleries (type 2). Only active rows visible to uid are returned, ordered by sort
		// ascending and then id descending through a raw expr.
		if (parent_id == 0)
			type = 4;

		List<group> list = db
				.findAll(Selector
						.from(group.class)
						.where("parent_id", "=", parent_id)
						.and("type", "=", type)
						.and("status", "=", "1")
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)).expr(
								"order by sort , id desc"));

		if (type == 4) {
			String LANGUAGE = SPfactory.getInt(sort, context) + "";
			for (int i = 0; i < list.size(); i++) {
				String name_eng = list.get(i).getName_en();
				String name_cn = list.get(i).getName_cn();
				list.get(i).setName_cn(name_cn);
				list.get(i).setName_en(name_eng);
			}
		}

		return list;

	}

	/**
	 * 获取图库封面文件
	 * 
	 * @throws DbException
	 * 
	 */
	public static Bitmap getCoverfile(Context context, DbUtils db, int gallery,
			int reqWidth, int reqHeight, float point) throws DbException {
		// The placeholder decoded first is returned when the group has no type-3 resource. This
		// query ignores the resource's status, whereas getLogofile requires status 3.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				GetResourcesUtils.ResourceChange(context, R.mipmap.seize));

		/**
		 * 获取背景
		 */
		resource re = (resource) db.findFirst(Selector.from(resource.class)
				.where("group_id", "=", gallery).and("type", "=", "3"));

		if (re != null) {
			String url = FileMassege.getFilesDir() + Constants.V11NAIL + re.getUrl().replace("\\", "/");
			// The five-argument toUrlforCover returns the placeholder itself when the file cannot
			// be loaded.
			bitmap = toUrlforCover(context, url, reqWidth, reqHeight, point);
		}
		return bitmap;
	}

	/**
	 * 获取全部设计
	 * 
	 * @throws DbException
	 */
	public static List<group> getAllDesign(Context context, DbUtils db,
			String uid) throws DbException {

		// Makes the same selection as the SQL overload with selector queries: active designs
		// first, then deleted designs that some active type-7 link still holds. The deleted ones
		// are appended in query order without sorting, at one findFirst per deleted design.
		List<group> list = db
				.findAll(Selector
						.from(group.class)
						.where("status", "=", 1)
						.and("type", "=", "3")
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));

		/**
		 * 状态为0的设计,如果在专辑中(type=7)的状态为1,也要查出来
		 */
		List<group> list_ = db
				.findAll(Selector
						.from(group.class)
						.where("status", "=", 0)
						.and("type", "=", "3")
						.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));

		for (int i = 0; i < list_.size(); i++) {
			resource res = (resource) db.findFirst(Selector
					.from(resource.class)
					.where("status", "=", 1)
					.and("type", "=", "7")
					.and("file_id", "=", list_.get(i).getId()));
			if (res != null) {
				list.add(list_.get(i));
			}
		}

		return list;
	}

	/**
	 * 获取全部图片
	 * */
	public static List<resource> getAllResource(Context context, DbUtils db,
			String uid, String sort) throws DbException {
		// Returns each visible, active picture gallery row wrapped as a resource with id 0 and
		// group_id 0, since it is not tied to a group. file_id holds the gallery id.
		MyLog.d("检查", "getAllResource: uid=" + uid + "  desc=" + sort);

		List<gallery> list = null;

		List<resource> temp = new ArrayList<resource>();
		try {
			// sort is passed to orderBy with true, and a raw group by name is appended to keep one
			// row per name.
			list = db.findAll(Selector
					.from(gallery.class)
					.where("status", "=", 1)
					.and(WhereBuilder.b("type", "=", "0").or("type", " = ", "1"))
					.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid))
					.orderBy(sort, true).expr("group by name"));
		} catch (Exception e) {
			// 查询失败时插入一条测试数据,再不带排序重新查询
			gallery.Add_gallery(db, "0", "0", "test", 0, 5, "0", "0");

			// The retry has neither ordering nor grouping, so rows sharing a name can all come
			// back.
			list = db.findAll(Selector
					.from(gallery.class)
					.where("status", "=", 1)
					.and(WhereBuilder.b("type", "=", "0").or("type", " = ", "1"))
					.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));
		}

		if (list != null)
			for (int i = 0; i < list.size(); i++) {

				resource gm = new resource();
				gm.setCreate_time(list.get(i).getCreate_time());
				gm.setFile_id(list.get(i).getId());
				gm.setGroup_id(0);
				gm.setId(0);
				gm.setName(list.get(i).getName());
				gm.setStatus(list.get(i).getStatus());
				gm.setType(list.get(i).getType());
				gm.setUrl(list.get(i).getUrl());

				temp.add(gm);

			}

		return temp;
	}

	/**
	 * 获取当前位置的详情.
	 * 
	 * @throws DbException 
	 */
	public static group getGroupToId(Context context, DbUtils db, int id,
			String uid) throws DbException {
		// Fetches a group by id only if it is shared (owner 0) or owned by uid. DeletePicture and
		// DeleteDesign rely on this to leave alone groups the user cannot see.
		group group = (group) db.findFirst(Selector.from(group.class)
				.where("id", "=", id)
				.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));
		return group;
	}

	/**
	 * 记录下载任务,已有记录则重置为正在下载
	 */
	public static void setDownData(Context context, int group_id, String lang,
			String url, String name) {
		// The uid comes from the logged-in user row. An existing download record for this group
		// and user is reused; otherwise a new one is built.
		String uid = UserLoginDate.getBrand(DBLIB.DB(context)).getUid();

		down_list_bean temp = null;
		// 之前有缓存
		try {
			temp = down_list_bean.findAllBean(context, "" + group_id, uid);
		} catch (Exception e) {
		}
		if (temp != null) {
			// Reuse resets type to 1 and refreshes the time, language code and name. It keeps the
			// stored image url, length and percent.
			temp.setType("1");// 重置为 正在下载
			temp.setUpdateTime(Integer.valueOf(DataTimeFactory.ToUTClong()));

			temp.setCode(lang);
			temp.setName(name);
			try {
				temp.UpdataDownType(context);
			} catch (DbException e) {
				e.printStackTrace();
				Toast.makeText(context, "Exception", Toast.LENGTH_LONG).show();
			}
		} else {
			// 之前没有这个缓存，重新添加
			temp = new down_list_bean();

			temp.setCode(lang);
			temp.setGroupId(group_id);
			temp.setImgUrl(url);
			temp.setLength("0");
			temp.setName(name);
			temp.setPercent("0");
			temp.setIsShowBotton(0);
			temp.setType("1");
			temp.setOwner_id(uid);
			// UpdateTime parses the UTC string into an Integer, so a value beyond int range throws
			// NumberFormatException.
			temp.setUpdateTime(Integer.valueOf(DataTimeFactory.ToUTClong()));

			// 添加进数据库
			DbUtils db = DBLIB.DB(context);
			if (db != null) {

				try {
					// createTableIfNotExist lets the first save work on a database that has no
					// download table yet.
					db.createTableIfNotExist(down_list_bean.class);
					db.save(temp);
				} catch (Exception e) {
					Toast.makeText(context, "Exception", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * 下载完zip文件解压进去所有的文件夹,然后将数据放进去
	 * */
	public static boolean zip_file_pwd(DbUtils db, Context context, String path,
			String filename, String pwd, String uid) throws Exception {

		// Unpacks to files dir + V11NAIL + /zip_file/ + the file name without .zip, e.g. abc.zip
		// goes to .../zip_file/abc.
		String outzip = FileMassege.getFilesDir() + Constants.V11NAIL
				+ "/zip_file/" + filename.replace(".zip", "");

		boolean is = ZIP4J.UnPWDZipFolder(path, outzip, pwd);

		if (is) {
			// 取出文件配置文件
			if (FileMassege.fileIsExists(outzip + "/config.json")) {
				String ReadTxtFile = FileMassege.ReadTxtFile(outzip, "/config.json");

				// config.json must hold the arrays gallery, group, resource and detail; a missing
				// key throws JSONException out of this method.
				JSONObject jo = new JSONObject(ReadTxtFile);
				JSONArray array_gallery = jo.getJSONArray("gallery");
				JSONArray array_group = jo.getJSONArray("group");
				JSONArray array_resource = jo.getJSONArray("resource");
				JSONArray array_detail = jo.getJSONArray("detail");
				// The order matters. Galleries are written first so resources can find them by
				// url. Groups come next, and set_group_js returns the url of the last type-3
				// entry, which the resource and detail steps use to clear and rebuild that
				// design's rows.
				set_gallery_js(db, array_gallery, outzip, uid, context);
				String del_url = set_group_js(db, array_group, outzip, uid);
				set_resource_js(db, array_resource, del_url, uid);

				if (del_url == "") {
				} else {
					set_detail_js(db, array_detail, outzip, del_url, uid);
				}
			} else {
				is = false;
			}

		}
		// The update flag is set to 1 also when unpacking fails or config.json is missing. An
		// exception thrown by the import steps skips it.
		SPfactory.set(PrintUpdate.SQLUpDate, 1, context);
		return is;
	}

	/**
	 * 插入detail表的程序
	 * */
	public static void set_detail_js(DbUtils db, JSONArray list_j,
			String outzip, String del_url, String uid) throws JSONException,
			DbException {
		MyLog.d("检查", "set_detail_js   outzip " + outzip + "  del_url: "
				+ del_url + "  uid: " + uid);

		// All existing detail rows of the design group whose url is del_url are removed first, so
		// the import replaces them rather than merging with them.
		group group = (group) db.findFirst(Selector.from(group.class).where(
				"url", "=", del_url));
		if (group != null) {
			List<detail> list_j6 = db.findAll(Selector.from(detail.class).where(
					"group_id", "=", group.getId()));
			db.deleteAll(list_j6);
		}

		for (int i = 0; i < list_j.length(); i++) {
			JSONObject json = (JSONObject) list_j.get(i);
			int finger = json.getInt("finger");
			String color = json.getString("color");
			String design = json.getString("design");
			String decoration = json.getString("decoration");
			String group_url = json.getString("group_url");

			// gel is optional: getString throws when it is absent, and the default 0 is kept.
			String gel_code = "0";
			try {
				gel_code = json.getString("gel");
			} catch (Exception e) {

			}
			// For a real user the url gains a /uid prefix, so uid 42 turns /nail/x into
			// /42/nail/x. This matches how set_group_js built del_url.
			if (uid.equals("0") || uid.equals("")) {
			} else {
				group_url = "/" + uid + group_url;
			}
			// Only entries belonging to del_url's design are inserted, and a row with the same
			// finger and design is not inserted twice.
			if (group != null && group_url.equals(del_url)) {
				detail int_detail = (detail) db.findFirst(Selector
						.from(detail.class)
						.where("group_id", "=", group.getId())
						.and("finger", "=", finger).and("design", "=", design));
				if (int_detail == null) {
					detail.Add(db, group.getId(), design, color, gel_code,
							decoration, finger, 1);
				} else {
					// 已存在,不执行任何操作
				}
			}
		}
	}

	/**
	 * 插入resource表的程序
	 * */
	public static void set_resource_js(DbUtils db, JSONArray list_j,
			String del_url, String uid) throws JSONException, DbException {
		MyLog.d("检查", "set_resource_js del_url:  " + del_url + "   uid: " + uid);

		if (del_url != "") {
			// The design group found by del_url has all its resources deleted up front; they are
			// then recreated from the package list.
			group group = (group) db.findFirst(Selector.from(group.class)
					.where("url", "=", del_url));
			if (group != null) {
				// 先将原先的数据全部删掉
				List<resource> list_j6 = db.findAll(Selector
						.from(resource.class)
						.where("group_id", "=", group.getId()));
				db.deleteAll(list_j6);
			}
		}

		for (int i = 0; i < list_j.length(); i++) {
			JSONObject json = (JSONObject) list_j.get(i);
			String group_url = json.getString("group_url");
			String name = json.getString("name");
			int type = json.getInt("type");
			String url = json.getString("url");
			if (uid.equals("0") || uid.equals("")) {
			} else {
				url = "/" + uid + url;
				group_url = "/" + uid + group_url;
			}

			// Each entry needs a gallery row with the same url and a group with its group_url. If
			// either is missing, the entry is skipped.
			resource resource = (resource) db.findFirst(Selector
					.from(resource.class).where("url", "=", url));
			gallery gallery = (gallery) db.findFirst(Selector
					.from(gallery.class).where("url", "=", url));
			group group = (group) db.findFirst(Selector.from(group.class)
					.where("url", "=", group_url));

			if (resource != null) {
				if (gallery != null && group != null) {
					// An existing resource with this url in the same group is updated in place and
					// reactivated. One in a different group is left as it is and a new link is
					// added for this group, so one url can be linked from several groups.
					if (group.getId() == resource.getGroup_id()) {
						resource.setFile_id(gallery.getId());
						resource.setGroup_id(group.getId());
						resource.setName(name);
						resource.setType(type);
						resource.setStatus(1);
						db.update(resource, "status", "file_id", "name", "type");
					} else {
						// 同名url,插入到新的group中
						resource.Add_(db, gallery.getId(), group.getId(), name,
								type, url);
					}
				}
			} else {
				if (gallery != null && group != null) {
					resource.Add_(db, gallery.getId(), group.getId(), name,
							type, url);
				}
			}

		}
	}

	/**
	 * 插入group表的程序 return del_url
	 * */
	public static String set_group_js(DbUtils db, JSONArray list_j,
			String outzip, String uid) throws JSONException, DbException {
		String del_url = "";

		for (int i = 0; i < list_j.length(); i++) {
			JSONObject json = (JSONObject) list_j.get(i);
			int type = json.getInt("type");
			String url = json.getString("url");

			if (uid.equals("0") || uid.equals("")) {
			} else {
				url = "/" + uid + url;
			}

			// del_url ends as the url of the last type-3 entry in the array, or empty if there is
			// none.
			del_url = type == 3 ? url : del_url;

			// trans is read for every entry, type 3 included, so each entry must carry it.
			JSONArray group_arrart = (JSONArray) json.get("trans");
			String name_cn = "";
			String name_en = "";

			// Designs use their code for both names. Other types take their cn and en names from
			// trans and store every translation row, and the en name is copied to cn when no cn
			// name is given.
			if (type == 3) {
				name_cn = json.getString("code");
				name_en = name_cn;
			} else {
				// 根据trans取出中文名和英文名,并保存所有语言
				name_en = "";
				name_cn = "";

				for (int j = 0; j < group_arrart.length(); j++) {
					JSONObject json_trans = group_arrart.getJSONObject(j);
					if (json_trans.getString("lang").equals("cn")) {
						name_cn = json_trans.getString("name");
					} else if (json_trans.getString("lang").equals("en")) {
						name_en = json_trans.getString("name");
					}
					group_trans.Add_(db, url, json_trans.getString("lang"),
							json_trans.getString("name"));
				}

				// 找不到cn时用en的名字
				if (name_cn.equals("")) {
					name_cn = name_en;
				}
			}

			// 判断有没有这个group，
			group group = (group) db.findFirst(Selector.from(group.class)
					.where("url", "=", url));
			// 有就用新数据更新，没有就插入
			String[] url_new = url.split("/");

			// 父路径为去掉最后一段的url
			String parent_url = url.replace("/" + url_new[url_new.length - 1], "");

			// The parent url is the url without its last segment, so /42/brandA/series1 gives
			// /42/brandA. A new group of any type but 1 is inserted only if that parent already
			// exists, so parents must come before children in the array. Type 1 is inserted at the
			// top with parent 0.
			if (group == null) {
				if (type == 1) {
					group.Add_(db, name_cn, name_en, 0, type, url, uid);
				} else {
					group parentGroup = (group) db.findFirst(Selector
							.from(group.class).where("url", "=", parent_url));
					if (parentGroup != null) {
						group.Add_(db, name_cn, name_en, parentGroup.getId(),
								type, url, uid);
					}
				}
			} else {
				// Re-importing an existing design first clears its old resources and details
				// through delOld. Any existing group is then reactivated and renamed.
				if (group.getType() == 3) {
					delOld("" + group.getId(), db);
				}
				// 如果插入过了,就更新一遍
				group.setStatus(1);
				group.setName_cn(name_cn);
				group.setName_en(name_en);
				group.setType(type);
				db.update(group, "status", "name_cn", "name_en", "type");
			}
		}

		return del_url;
	}

	/**
	 * delOld 删除旧的resource detail表配置
	 * */
	public static void delOld(String _id, DbUtils db) throws DbException {
		// Removes every resource and detail row of the group whose id is given as text.
		List<resource> list1 = db.findAll(Selector.from(resource.class).where(
				"group_id", "=", _id));
		List<detail> list2 = db.findAll(Selector.from(detail.class).where(
				"group_id", "=", _id));

		if (list1 != null) {
			db.deleteAll(list1);
		}

		if (list2 != null) {
			db.deleteAll(list2);
		}
	}

	/**
	 * 插入gallery表的程序
	 * */
	public static void set_gallery_js(DbUtils db, JSONArray list_j,
			String outzip, String uid, Context context) throws JSONException,
			DbException {
		MyLog.d("检查", "set_gallery_js outzip: " + outzip + "   uid: " + uid);

		for (int i = 0; i < list_j.length(); i++) {
			JSONObject json = (JSONObject) list_j.get(i);
			String url = json.getString("url");

			String hash = json.getString("hash");
			String r_hash = json.getString("r_hash");
			String name = json.getString("name");
			int size = json.getInt("size");
			int type = json.getInt("type");

			if (uid.equals("0") || uid.equals("")) {
			} else {
				url = "/" + uid + url;
			}

			// 判断有没有这个gallery，
			gallery gallery = (gallery) db.findFirst(Selector
					.from(gallery.class).where("url", "=", url));
			// Galleries are upserted by url. An update also resets status to 1, so a deleted
			// picture comes back when it is re-imported.
			if (gallery == null) {
				gallery.Add_gallery(db, hash, r_hash, name, size, type, url, uid);
			} else {
				gallery.setHash(hash);
				gallery.setR_hash(r_hash);
				gallery.setName(name);
				gallery.setSize(size);
				gallery.setType(type);

				gallery.setStatus(1);
				db.update(gallery, "status", "hash", "r_hash", "name", "size",
						"type");
			}

			// 压缩包文件解压出来之后,将缩略图拷贝到本地目录
			if (!FileMassege.fileIsExists(FileMassege.getFilesDir() + Constants.V11NAIL + url)) {
				// The local file is copied only when it is absent, preferring the package's bmp
				// folder over cover. An existing local file is never overwritten.
				if (FileMassege.fileIsExists(outzip + "/bmp/" + name)) {
					FileMassege.copyFile(outzip + "/bmp/" + name,
							FileMassege.getFilesDir() + Constants.V11NAIL + url);
				} else if (FileMassege.fileIsExists(outzip + "/cover/" + name)) {
					FileMassege.copyFile(outzip + "/cover/" + name,
							FileMassege.getFilesDir() + Constants.V11NAIL + url);
				}
			}

		}
	}
	
	/**
	 * 将outzip/bmp下的图片写入gallery表,并删除图片文件
	 * @throws DbException 
	 * */
	public static void setDate(Context context, String outzip, String owen_id) throws DbException {
		// Files are processed in sorted name order. Urls are /gallery/bmp/ + file name without a
		// uid prefix, and the hash fields are name-based markers rather than real hashes.
		List<String> list = FileMassege.getFileName(outzip + "/bmp");
		Collections.sort(list);

		MyLog.d("检查", "setDate:   " + outzip + "  uid   " + owen_id);

		DbUtils db = DBLIB.DB(context);
		for (int i = 0; i < list.size(); i++) {
			// 插入gallery
			String url = "/gallery/bmp/" + list.get(i);
			String hash = "hash" + list.get(i);
			String r_hash = "r_hash" + list.get(i);
			String name = list.get(i);

			gallery gallery = (gallery) db.findFirst(Selector
					.from(gallery.class).where("url", "=", url));

			// 判断有没有这个gallery，
			if (gallery == null) {
				gallery.Add_gallery(db, hash, r_hash, name, 0, 0, url, owen_id);
			} else {
				gallery.setHash(hash);
				gallery.setR_hash(r_hash);
				gallery.setName(name);
				gallery.setSize(0);
				gallery.setType(0);

				gallery.setStatus(1);
				gallery.setOwner_id(owen_id);
				// Update errors are swallowed so one bad row does not stop the rest.
				try {
					db.update(gallery, "status", "hash", "r_hash", "name",
							"size", "type", "owner_id");
				} catch (Exception e) {

				}
			}
			
			
			// Each source file is deleted after its row is written, so outzip/bmp empties as the
			// loop goes on.
			if(FileMassege.fileIsExists(outzip + "/bmp/" + list.get(i))){
				File picture = new File(outzip + "/bmp/" + list.get(i));
				MyLog.d("检查", "delete file   "+picture.getAbsolutePath());
				FileMassege.delete(picture);
			}
			
		}
	}
	
	/**
	 * 获取当前语言的品牌名字
	 */
	public static String getLanguageNameLang(DbUtils db, String String, group list) {
		// Uses name_cn as the fallback for cn and name_en for any other language, then lets
		// getLanguageName prefer a stored translation.
		String LANGUAGE = String;
		String listname;
		listname = list.getName_cn();
		if (!LANGUAGE.equals("cn")) {
			listname = list.getName_en();
		}

		return getLanguageName(db, list.getUrl(), LANGUAGE, listname);
	}

	/**
	 * 获取图库对应语言的名字,找不到时用en的,再找不到用listname
	 */
	private static String getLanguageName(DbUtils db, String group_url,
			String type, String listname)  {
		// Follows the same lookup order as getLanguageIntro: the highest-id row for the language,
		// then en, then the given listname. Query errors also return listname.
		try {
			List<group_trans> group_trans = db.findAll(Selector
					.from(group_trans.class).where("group_url", "=", group_url)
					.and("lang", "=", type).orderBy("id"));

			if (group_trans == null || group_trans.size() == 0) {
				// 没有找到这个语言类型,就找en
				group_trans = db.findAll(Selector.from(group_trans.class)
						.where("group_url", "=", group_url).and("lang", "=", "en")
						.orderBy("id"));
			}

			if (group_trans.size() > 0) {
				listname = group_trans.get(group_trans.size() - 1).getName();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return listname;
	}

	/**
	 * 获取品牌logo图
	 * 
	 * @throws DbException
	 * 
	 */

	public static Bitmap getLogofile(Context context, DbUtils db, int group_id) throws DbException {
		/**
		 * 获取背景
		 */
		resource re = (resource) db.findFirst(Selector.from(resource.class)
				.where("group_id", "=", group_id).and("type", "=", "3")
				.and("status", "=", "3"));

		// Only a type-3 resource with status 3 counts as a logo. createGroup stores its cover that
		// way, so a cover saved with status 1 produces no logo and the method returns null.
		Bitmap bitmap = null;
		if (re != null) {
			String url = FileMassege.getFilesDir() + Constants.V11NAIL + re.getUrl().replace("\\", "/");
			bitmap = toUrlforCover(context, url);
		}
		if (bitmap != null) {
			// 处理bitmap
			int leng = (int) context.getResources()
					.getDimension(R.dimen.dimens_100dp);
			// radius is an integer tenth of the base size, e.g. leng 300 gives 30.
			float radius = leng / 10;

			// 三层半透明的圆角底图
			int zongkuan = leng * 103 / 100;
			// Three translucent rounded squares at 103%, 102% and 101% of leng, e.g. 309, 306 and
			// 303 for leng 300, stack into a soft border around the logo.
			Bitmap bm = Bitmap.createBitmap(zongkuan, zongkuan,
					Bitmap.Config.ARGB_8888);
			bm.eraseColor(Color.parseColor("#12aaaaaa"));
			bm = ImageUtil.getRoundedCornerBitmap(bm, radius);

			zongkuan = leng * 102 / 100;
			Bitmap bm2 = Bitmap.createBitmap(zongkuan, zongkuan,
					Bitmap.Config.ARGB_8888);
			bm2.eraseColor(Color.parseColor("#12aaaaaa"));
			bm2 = ImageUtil.getRoundedCornerBitmap(bm2, radius);

			zongkuan = leng * 101 / 100;
			Bitmap bm3 = Bitmap.createBitmap(zongkuan, zongkuan,
					Bitmap.Config.ARGB_8888);
			bm3.eraseColor(Color.parseColor("#12aaaaaa"));
			bm3 = ImageUtil.getRoundedCornerBitmap(bm3, radius);

			// The logo is requested at width leng with its height kept in ratio, e.g. 600x300
			// becomes 300x150 for leng 300.
			bitmap = ImageUtil.zoomBitmap(bitmap, leng, bitmap.getHeight() * leng / bitmap.getWidth());

			// It is then centered on a white square as large as its longer side, scaled to leng x
			// leng and given rounded corners.
			int bitwidbitmap = bitmap.getWidth() > bitmap.getHeight() ? bitmap
					.getWidth() : bitmap.getHeight();
			Bitmap newb = Bitmap.createBitmap(bitwidbitmap, bitwidbitmap,
					Bitmap.Config.ARGB_8888); // 创建一个正方形白底位图
			newb.eraseColor(Color.parseColor("#ffffffff"));

			Canvas cv = new Canvas(newb);
			cv.drawBitmap(newb, new Matrix(), null);

			cv.drawBitmap(bitmap, (newb.getWidth() - bitmap.getWidth()) / 2,
					(newb.getHeight() - bitmap.getHeight()) / 2, null);

			bitmap = ImageUtil.getRoundedCornerBitmap(ImageUtil.zoomBitmap(newb, leng, leng), radius);

			// 把底图和logo居中叠加
			cv = new Canvas(bm);
			// Layers are drawn centered on bm, largest first, so each smaller layer and finally
			// the logo sit inside the one before.
			cv.drawBitmap(bm, new Matrix(), null);
			cv.drawBitmap(bm2, (bm.getWidth() - bm2.getWidth()) / 2,
					(bm.getHeight() - bm2.getHeight()) / 2, null);
			cv.drawBitmap(bm3, (bm.getWidth() - bm3.getWidth()) / 2,
					(bm.getHeight() - bm3.getHeight()) / 2, null);
			cv.drawBitmap(bitmap, (bm.getWidth() - bitmap.getWidth()) / 2,
					(bm.getHeight() - bitmap.getHeight()) / 2, null);

			return ImageUtil.getRoundedCornerBitmap(bm, radius);
		}
		return null;
	}

	/**
	 * 专门展示封面和内部图库
	 */
	public static Bitmap toUrlforCover(Context context, String url, int reqWidth,
			int reqHeight, float pointZoom) {

		// Unlike the two-argument form, this never returns null: a missing or unreadable file
		// yields the placeholder, and otherwise the image is cropped to the requested ratio.
		Bitmap bitmap = toUrlforCover(context, url);

		if (bitmap == null) {
			return BitmapFactory.decodeResource(context.getResources(),
					GetResourcesUtils.ResourceChange(context, R.mipmap.seize));
		} else {
			return toBitmapforCover(context, bitmap, reqWidth, reqHeight,
					pointZoom);
		}
	}

	/**
	 * 读取图片,没有.o2n缓存时先生成缓存并删除原图
	 */
	public static Bitmap toUrlforCover(Context context, String url) {

		// A sibling file with .o2n appended serves as the cache. When only the original exists, it
		// is decoded, saved as .o2n in the same folder and then deleted, so later calls read the
		// cache directly. Returns null if decoding or saving fails.
		if (FileMassege.fileIsExists(url+".o2n")) {
			return ImageUtil.loadResBitmap(context, url+".o2n");
		} else {
			if (FileMassege.fileIsExists(url)) {
				File picture = new File(url);
				String fileName = picture.getName();
				String s = picture.getPath();

				Bitmap bitmap = ImageUtil.loadResBitmap(context, url);
				if (bitmap != null) {
					ImageUtil.saveBitmap(s.replace("/" + fileName, ""),
							picture.getName() + ".o2n", bitmap);
					if(FileMassege.fileIsExists(url+".o2n")){
						FileMassege.delete(picture);
						return ImageUtil.loadResBitmap(context, url+".o2n");
					}else{
						return null;
					}
				}else{
					return null;
				}
				
			}
			return null;
		}
	}

	/**
	 * 按要求的宽高比居中裁剪并加圆角,对应的png已存在时返回默认图
	 */
	public static Bitmap toBitmapforCover(Context context, Bitmap bitmapOld,
			int reqWidth, int reqHeight, float pointZoom) {
		int hastbaoxian = bitmapOld.hashCode();
		String path = FileMassege.getFilesDir() + Constants.V11NAIL + Constants.COVER;

		// The name is an arithmetic sum, not a concatenation, until the .png is added. Width 100,
		// height 80, zoom 0.5 and hash code 1000 give 1180.5.png.
		String FilePath = reqWidth + reqHeight + pointZoom + hastbaoxian
				+ ".png";

		// When a file of that name exists in the cover folder, the placeholder is returned;
		// nothing in this method writes such a file.
		if (FileMassege.fileIsExists(path + "/" + FilePath)) {
			return BitmapFactory.decodeResource(context.getResources(),
					GetResourcesUtils.ResourceChange(context, R.mipmap.seize));
		} else {

			int hei = bitmapOld.getHeight();
			int wid = bitmapOld.getWidth();

			int radio_Width = wid;
			int radio_height = hei;

			// 比较宽高比,避免整数除法得到0
			if ((long) wid * reqHeight > (long) hei * reqWidth) {
				// The crop keeps the full height when the source is wider than the target ratio,
				// and the full width otherwise; the products are taken in long so they cannot
				// overflow. Example: a 400x300 source and a 100x100 target give 40000 > 30000, so
				// the crop is 300x300 starting at x 50, y 0.
				radio_height = hei;
				radio_Width = hei * reqWidth / reqHeight;
			} else {
				radio_Width = wid;
				radio_height = wid * reqHeight / reqWidth;
			}

			Bitmap cache = Bitmap.createBitmap(bitmapOld, (wid - radio_Width)
					/ 2, (hei - radio_height) / 2, radio_Width, radio_height);

			// The corner radius is the crop width times pointZoom, e.g. 300 x 0.1 = 30.
			return ImageUtil.getRoundedCornerBitmap(cache, radio_Width * pointZoom);
		}

	}

	/**
	 * 创建品牌
	 * */
	public static group createGroup(String name_cn, String name_en, String owner_id,
			String outzip, DbUtils db, Context context, String json_str,
			String cover) throws DbException {
		// 先查询出有没有
		group temp;

		// A brand matches when it is not at status 2, has the same name_cn or name_en, and is
		// shared or owned by owner_id.
		temp = (group) db.findFirst(Selector.from(group.class)
				.where("status", "!=", "2")
				.and(WhereBuilder.b("name_cn", "=", name_cn).or("name_en", "=", name_en))
				.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", owner_id)));

		if (temp == null) {
			// 没有这个品牌,创建这个品牌
			SetDbbean(db, name_cn, name_en, owner_id);
		} else {
			// 覆盖这个品牌
			temp.setName_cn(name_cn);
			temp.setName_en(name_en);
			// An overwritten brand's url becomes name_cn + name_en, just as SetDbbean builds it
			// for a new one (A and B give AB). Translations are keyed by that url.
			temp.setUrl(name_cn + name_en);
			temp.setStatus(1);
			db.update(temp, "name_cn", "name_en", "url", "status");
		}

		// 设置自定义屏顶封面
		temp = (group) db.findFirst(Selector.from(group.class).where("name_cn", "=", name_cn)
				.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", owner_id)));

		// The brand is re-read by name_cn so a newly created row gets its id. If only name_en
		// matched earlier, the update has since set name_cn, so this lookup still finds the row.
		if (temp != null) {
			// The cover file must exist under outzip. It is registered with status 3, which
			// getLogofile requires, at a gallery path with the same /uid prefix rule that
			// setPicture uses.
			if (FileMassege.fileIsExists(outzip + cover) && !cover.equals("")) {
				// under the uid folder, as setPicture files the pack's pictures
				String uid_path = !"0".equals(owner_id) ? "/" + owner_id : "";
				setCover(context, db, temp.getId(), uid_path + "/gallery" + cover, 3);
			}

			try {
				// json_str is a JSON array of group_trans. For each language, the existing row for
				// the brand url is deleted and a new one saved. A parse error skips all
				// translations.
				List<group_trans> list_temp = JSON.parseArray(json_str, group_trans.class);
				if (list_temp != null) {
					for (int i = 0; i < list_temp.size(); i++) {

						// 更新
						try {
							group_trans temp2 = (group_trans) db
									.findFirst(Selector
											.from(group_trans.class)
											.where("group_url", "=", temp.getUrl())
											.and("lang", "=", list_temp.get(i).getLang()));
							if (temp2 != null) {
								db.delete(temp2);
							}
						} catch (Exception e) {

						}

						group_trans group_transs = new group_trans();
						group_transs.setGroup_url(temp.getUrl());
						group_transs.setSort(1);
						group_transs.setStatus(1);
						group_transs.setLang(list_temp.get(i).getLang());
						group_transs.setName(list_temp.get(i).getName());
						group_transs.setIntro(list_temp.get(i).getIntro());

						db.save(group_transs);
					}
				}

			} catch (Exception e) {
			}

		}

		return temp;

	}

	/**
	 * Inserts a top-level brand with type 4, parent 0, status 1, author 1 and url name_cn +
	 * name_en. Save errors are printed and swallowed, and createGroup's follow-up lookup then
	 * returns null.
	 */
	public static void SetDbbean(DbUtils db, String name_cn, String name_en,
			String owner_id) throws DbException {

		try {
			group save = new group();

			save.setAuthor_id("1");
			save.setCreate_time(DataTimeFactory.ToUTClong());
			save.setName_cn(name_cn);
			save.setName_en(name_en);
			save.setParent_id(0);
			save.setSort(0);
			save.setStatus(1);
			save.setType(4);
			save.setUrl(name_cn + name_en);
			save.setOwner_id(owner_id);

			db.save(save);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The default form registers the cover with status 1.
	 */
	public static void setCover(Context context, DbUtils db, int group_id, String url) {
		setCover(context, db, group_id, url, 1);
	}

	/**
	 * 设置图库封面,图片不在gallery表中时先插入再设置
	 */
	public static void setCover(Context context, DbUtils db, int group_id, String url, int status) {
		// Handles three cases. With no gallery row for url, it saves one of type 3 and calls
		// itself once to link it. With a gallery but no cover resource in the group, it creates a
		// type-3 resource. With an existing cover, it replaces that cover's url and status.
		try {
			resource re = (resource) db.findFirst(Selector.from(resource.class)
					.where("group_id", "=", group_id).and("type", "=", "3"));
			gallery ga = (gallery) db.findFirst(Selector.from(gallery.class)
					.where("url", "=", url));
			if (ga == null) {
				gallery save = new gallery();
				save.setAuthor_id(0);
				save.setCreate_time(DataTimeFactory.getStringDateInt());
				save.setDownload_count(0);
				save.setFavor_count(0);
				save.setHash("0");
				save.setName(url);
				save.setOwner_id("0");
				save.setPrice("0");
				save.setPwd("");
				save.setR_hash("0");
				save.setSize(0);
				save.setSort(0);
				save.setStatus(status);
				save.setTotal_count(0);
				save.setType(3);
				save.setUrl(url);
				save.setUse_count(0);
				save.setView_count(0);
				try {
					db.save(save);
					// The recursive call finds the new gallery row, so it ends in one of the other
					// two branches. If the save fails, the cover is not set.
					setCover(context, db, group_id, url, status);
				} catch (DbException e) {
					e.printStackTrace();
				}
			} else if (re == null) {
				resource save = new resource();
				save.setCreate_time(DataTimeFactory.getStringDateInt());
				save.setFile_id(ga.getId());
				save.setGroup_id(group_id);
				save.setName(url);
				save.setStatus(status);
				save.setType(3);
				save.setUrl(url);
				db.save(save);
			} else {
				re.setUrl(url);
				re.setStatus(status);
				db.update(re, "url", "status");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将outzip/bmp下的图片写入gallery表并加入到group中
	 */
	public static void setPicture(DbUtils db, Context context, group group,
			int type, String uid, String outzip) throws DbException {
		MyLog.d("检查", "setPicture  outzip: " + outzip + "   uid: " + uid);
		if (group != null) {
			List<String> list = FileMassege.getFileName(outzip + "/bmp");
			Collections.sort(list);
			// For any user other than 0 the url gains a /uid prefix, so uid 42 and a.png give
			// /42/gallery/bmp/a.png.
			String uid_path = !"0".equals(uid) ? "/" + uid : "";
			List<Integer> file_ids = new ArrayList<Integer>();
			for (int i = 0; i < list.size(); i++) {
				String url = uid_path + "/gallery/bmp/" + list.get(i);
				String hash = "hash" + list.get(i);
				String r_hash = "r_hash" + list.get(i);
				String name = list.get(i);

				gallery gallery = (gallery) db.findFirst(Selector
						.from(gallery.class).where("url", "=", url));
				if (gallery == null) {
					gallery.Add_gallery(db, hash, r_hash, name, 0, type, url, uid);
				} else {
					gallery.setHash(hash);
					gallery.setR_hash(r_hash);
					gallery.setName(name);
					gallery.setSize(0);
					gallery.setType(type);
					gallery.setStatus(1);
					gallery.setOwner_id(uid);
					db.update(gallery, "status", "hash", "r_hash", "name",
							"size", "type", "owner_id");
				}

				// The row is re-read after the insert or update to get its id. Ids are gathered in
				// file name order and linked to the group in one pass afterwards.
				gallery saved = (gallery) db.findFirst(Selector
						.from(gallery.class).where("url", "=", url));
				if (saved != null) {
					file_ids.add(saved.getId());
				}

				if (FileMassege.fileIsExists(outzip + "/bmp/" + list.get(i))) {
					FileMassege.delete(new File(outzip + "/bmp/" + list.get(i)));
				}
			}
			addPicture(context, group.getId(), file_ids);
		}
	}

	/**
	 * 把图片加入到group中,已存在的恢复状态
	 */
	private static void addPicture(Context context, int group_id,
			List<Integer> file_ids) throws DbException {
		// Uses its own DbUtils from DBLIB rather than the caller's. Each file becomes a resource
		// of the group with the gallery's name, type and url. An existing link is reactivated
		// instead of duplicated, and a newly linked gallery row is reactivated as well.
		DbUtils db = DBLIB.DB(context);
		for (int i = 0; i < file_ids.size(); i++) {
			// getGallery returns only type-0 or type-1 rows.
			gallery ga = getGallery(context, db, file_ids.get(i).intValue());
			if (db.findAll(Selector.from(resource.class)
					.where("group_id", "=", group_id)
					.and("file_id", "=", ga.getId())).size() <= 0) {
				resource save = new resource();
				save.setCreate_time(ga.getCreate_time());
				save.setFile_id(ga.getId());
				save.setGroup_id(group_id);
				save.setName(ga.getName());
				save.setStatus(1);
				save.setType(ga.getType());
				save.setUrl(ga.getUrl());
				db.save(save);
				if (ga.getStatus() != 1) {
					ga.setStatus(1);
					db.update(ga, "status");
				}
			} else {
				resource re = (resource) db.findFirst(Selector
						.from(resource.class)
						.where("group_id", "=", group_id)
						.and("file_id", "=", ga.getId()));
				re.setStatus(1);
				db.update(re, "status");
			}
		}
	}

	/**
	 * Returns the picture gallery row (type 0 or 1) with this id, or null.
	 */
	public static gallery getGallery(Context context, DbUtils db, int id) throws DbException {
		return (gallery) db.findFirst(Selector.from(gallery.class)
				.where("id", "=", id)
				.and(WhereBuilder.b("type", "=", "0").or("type", " = ", "1")));
	}

	/**
	 * Links design group_id into gallery_id with a type-7 resource, or reactivates an existing
	 * link. The name and url are gallery_id prefixed to the design's name_cn and url, so 12 and
	 * /d/x give 12/d/x.
	 */
	public static void AddStypeToNewSeries(Context context, DbUtils db,
			int group_id, int gallery_id) throws DbException {

		group group = (group) db.findFirst(Selector.from(group.class).where(
				"id", "=", group_id));

		if (group != null) {
			resource res = (resource) db.findFirst(Selector.from(resource.class)
					.where("group_id", "=", gallery_id).and("type", "=", 7)
					.and("file_id", "=", group_id));

			// 选中的图库添加设计
			if (res == null) {
				resource.Add_(db, group_id, gallery_id, gallery_id
						+ group.getName_cn(), 7, gallery_id + group.getUrl());
			} else {
				res.setStatus(1);
				db.update(res, "status");
			}
		}
	}
	
	/**
	 * 将设计加入到名称为name_cn的品牌中
	 * 
	 * @throws DbException
	 */
	public static boolean AddStypeToNewSeries(Context context, DbUtils db,
			String foldername, String name_cn, String owen_id) throws DbException {
	
		// The design is found by name_en equal to foldername and must be owned by exactly owen_id.
		// The brand is found by name, must not be at status 2, must be type 4, and is either
		// shared or owned by owen_id.
		group group = (group) db.findFirst(Selector.from(group.class)
				.where("name_en", "=", foldername)
				.and("owner_id", "=", owen_id));
	
		group gallery = (group) db.findFirst(Selector.from(group.class)
				.where("status", "!=", "2")
				.and(WhereBuilder.b("name_cn", "=", name_cn).or("name_en", "=", name_cn))
				.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", owen_id))
				.and("type", "=", "4"));
		
		// An existing link matches only if its url contains owen_id; without a match, a new type-7
		// link is added. Returns false when either the design or the brand is missing.
		if (group != null && gallery != null) {
			// 在品牌下插入设计
			resource res = (resource) db.findFirst(Selector.from(resource.class)
					.where("group_id", "=", gallery.getId())
					.and("url", "like", "%"+owen_id+"%")
					.and("type", "=", 7)
					.and("file_id", "=", group.getId()));
	
			// 选中的图库添加设计
			if (res == null) {
				resource.Add_(db, group.getId(), gallery.getId(),
						gallery.getId() + group.getName_cn(), 7,
						gallery.getId() + group.getUrl());
			} else {
				res.setStatus(1);
				db.update(res, "status");
			}
			return true;
		}
		return false;
	}

	/*
	 * 从照片添加进图库。需要两个条件， 属于这个成员， 图库名字一致
	 */
	public static boolean AddStypeInPhotoToNewSeries(Context context,
			DbUtils db,
			String groupname, String name_cn, String owen_id) {
		// Copies pictures from the group whose name_cn is groupname into the brand named name_cn.
		// Both must exist, otherwise the method returns false.
		group group1 = null;
		group group2 = null;

		try {
			group1 = (group) db.findFirst(Selector
					.from(group.class).where("name_cn", "=", groupname)
					.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", "=", owen_id)));

			group2 = (group) db.findFirst(Selector
					.from(group.class)
					.where("status", "!=", "2")
					.and(WhereBuilder.b("name_cn", "=", name_cn).or("name_en", "=", name_cn))
					.and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", owen_id))
					.and("type", "=", "4"));
			
			if (group1 == null || group2 == null) {
				return false;
			}
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		

		List<resource> list_gallery = null;
		try {
			try {
				list_gallery = db.findAll(Selector
						.from(resource.class)
						.where("group_id", "=", group1.getId())
						.and(WhereBuilder.b("type", "=", 0).or("type", "=", 1)));
			} catch (Exception e) {

			}

			// Each type-0/1 resource of the source is added to the brand with type 1, unless the
			// brand already holds one with that name, which is reactivated instead. An empty
			// source returns false. A database error midway also returns false, after the earlier
			// copies have already been written.
			if (list_gallery != null && list_gallery.size() > 0) {
				for (int i = 0; i < list_gallery.size(); i++) {
					// 判断group2图库中有没有同样名字的图片
					resource guty = (resource) db
							.findFirst(Selector
									.from(resource.class)
									.where("group_id", "=", group2.getId())
									.and("name", "=",
											list_gallery.get(i).getName()));

					if (guty == null) {
						resource.Add_(db, list_gallery.get(i).getFile_id(),
								group2.getId(), list_gallery.get(i).getName(), 1,
								list_gallery.get(i).getUrl());
					} else {
						guty.setStatus(1);
						db.update(guty, "status");
					}
				}
			} else {
				return false;
			}

			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

}
