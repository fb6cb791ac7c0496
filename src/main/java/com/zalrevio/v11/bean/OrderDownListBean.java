/*
 * Stores a purchased order and its download progress in a local SQLite database through xUtils
 * DbUtils. saveBean inserts the bean only when no row has the same code. UpdataDownType rewrites
 * the download and payment columns of an existing row, and the static DeleBean prunes rows whose
 * order ids are absent from a comma-separated list. Most methods open the database with
 * DbUtils.create on V11Nail/v11db.db under the app files directory, while saveBean gets its handle
 * from DBLIB.DB.
 */
package com.zalrevio.v11.bean;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.factory.FileMassege;

import java.util.List;

import t.lib.DBLIB;

public class OrderDownListBean {

    /**
     * This is the xUtils row key. It is not the value behind getId/setId, which read and write
     * order_id.
     */
    @Id
    private int ID; //表的id
    private int order_id;
    private int userId;
    private int groupId;
    private int amount;
    private String code;
    private String name;
    private String cover;
    private int brandId;
    private String brandName;
    private int seriesId;
    private String seriesName;
    private int payStatus;
    private int createTime;
    public double getTotalPriceCny() {
        return totalPriceCny;
    }

    public void setTotalPriceCny(double totalPriceCny) {
        this.totalPriceCny = totalPriceCny;
    }

    public double getTotalPriceUsd() {
        return totalPriceUsd;
    }

    public void setTotalPriceUsd(double totalPriceUsd) {
        this.totalPriceUsd = totalPriceUsd;
    }

    private double totalPriceCny;
    private double totalPriceUsd;

    private double priceUsd;
    private double priceCny;
    private int isShowDatil; //是否显示详情

    private int type;
    private long length;
    private int percent;  //百分比

    private String downloadUrl;
    private String ZipPwd;

    // 同一code尚无记录时才保存
    public void saveBean(Context context) throws Exception {
        // Example: if code "A1" is already stored, nothing is written; if there is no match, the
        // bean is inserted. Any failure of the lookup counts as no match, so the bean is saved;
        // this includes a null result list whose size() throws. When the database handle is null,
        // nothing happens.
        int size = 0;
        DbUtils db = DBLIB.DB(context);
        if (db != null) {

            try {
                List<OrderDownListBean> downloadInfo = (List<OrderDownListBean>) db
                        .findAll(Selector.from(OrderDownListBean.class).where("code", "=", code));
                size = downloadInfo.size();
            } catch (Exception e) {
                size = 0;
            }
            if (size == 0) {
                db.save(this);
            }

        }
    }


    public void UpdataDownType(Context context) throws DbException {
        DbUtils db = DbUtils.create(context, FileMassege.getFilesDir() + "/V11Nail", "v11db.db");
        if (db != null) {
            // Writes only the listed columns (type, length, percent, download URL, zip password,
            // detail flag, cover and payment status) for the row this bean maps to. Other fields,
            // such as name or prices, are left as stored.
            db.update(this, "type", "length", "percent", "downloadUrl", "ZipPwd", "isShowDatil", "cover", "payStatus");

        }
    }

    public void DeleBean(Context context) throws DbException {
        DbUtils db = DbUtils.create(context, FileMassege.getFilesDir() + "/V11Nail", "v11db.db");
        if (db != null) {
            db.delete(this);
        }
    }


    /**
     * Keeps only the rows whose order_id appears in the comma-separated list and deletes all
     * others. The table name in the SQL is the package and class name with dots as underscores, so
     * a move or rename of the class must update this string.
     */
    public static void DeleBean(Context context, String payedOrderBeanIds) throws DbException {
        DbUtils db = DbUtils.create(context, FileMassege.getFilesDir() + "/V11Nail", "v11db.db");
        db.execNonQuery("delete from com_zalrevio_v11_bean_OrderDownListBean where order_id not in(" + toIdList(payedOrderBeanIds) + ")");
    }

    /**
     * Each part is trimmed and parsed as a long before joining, so only parsed numbers reach the
     * SQL. Example: " 12, 7" gives "12,7", while "12,x" or "1,,2" throws NumberFormatException
     * before any delete runs. Null gives the literal null, so the clause reads not in(null), which
     * matches no row. Blank text gives not in(), which SQLite accepts as an empty list, so every
     * row is deleted.
     */
    private static String toIdList(String ids) {
        if (ids == null) {
            return "null";
        }
        if (ids.trim().isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : ids.split(",")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(Long.parseLong(part.trim()));
        }
        return sb.toString();
    }


    /**
     * The string is matched against the groupId column, and the first matching row is returned; no
     * match or any query failure gives null.
     */
    public static OrderDownListBean findAllBean(Context context, String code) throws DbException {
        DbUtils db = DbUtils.create(context, FileMassege.getFilesDir() + "/V11Nail", "v11db.db");
        if (db != null) {
            try {
                OrderDownListBean downloadInfo = db
                        .findFirst(Selector.from(OrderDownListBean.class).where("groupId", "=", code));
                return downloadInfo;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    public int getIsShowDatil() {
        return isShowDatil;
    }

    public void setIsShowDatil(int isShowDatil) {
        this.isShowDatil = isShowDatil;
    }

    public int getId() {
        return order_id;
    }

    public void setId(int id) {
        this.order_id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPriceCny() {
        return priceCny;
    }

    public void setPriceCny(double priceCny) {
        this.priceCny = priceCny;
    }

    public double getPriceUsd() {
        return priceUsd;
    }

    public void setPriceUsd(double priceUsd) {
        this.priceUsd = priceUsd;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getZipPwd() {
        return ZipPwd;
    }

    public void setZipPwd(String downPwd) {
        this.ZipPwd = downPwd;
    }
}
