/*
 * Turns JSON response bodies from the server into beans, lists, strings and numbers, using
 * fastjson for most of them and org.json where fields are read one at a time. Most methods parse
 * the body and then read one of three places: a "resultList" array, a "result" object or named
 * top-level fields. The int-returning hasNext helpers give the paging flag that goes with a list
 * parse of the same body. The context-taking version checks also store UpdateInfo rows through
 * DBLIB, and one of them may start a translation file download. Methods differ on failure: some
 * throw, some return an empty list, null or a default bean.
 */
package com.zalrevio.v11.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.bean.ActCommentVO;
import com.zalrevio.v11.bean.ActFavorFindByUserIdBean;
import com.zalrevio.v11.bean.AdVO;
import com.zalrevio.v11.bean.AddressFindByUserIdBean;
import com.zalrevio.v11.bean.AreaBean;
import com.zalrevio.v11.bean.BaseJSON;
import com.zalrevio.v11.bean.FaqVO;
import com.zalrevio.v11.bean.FileDesc;
import com.zalrevio.v11.bean.GroupCart;
import com.zalrevio.v11.bean.LoginBean;
import com.zalrevio.v11.bean.MediaActVO;
import com.zalrevio.v11.bean.MediaVO;
import com.zalrevio.v11.bean.MsgDetailVO;
import com.zalrevio.v11.bean.MsgTopicVO;
import com.zalrevio.v11.bean.NoticeVO;
import com.zalrevio.v11.bean.OrderDownListBean;
import com.zalrevio.v11.bean.Pattern;
import com.zalrevio.v11.bean.PhyLinkFindBean;
import com.zalrevio.v11.bean.PhyProductFindBean;
import com.zalrevio.v11.bean.PrinterBindBean;
import com.zalrevio.v11.bean.ShopOrderFindBean;
import com.zalrevio.v11.bean.SuppliesCarBean;
import com.zalrevio.v11.bean.UpDateMapDeBean;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.bean.UserfindDetailBean;
import com.zalrevio.v11.bean.VersionCheckAndroidBean;
import com.zalrevio.v11.bean.WalAccountVO;
import com.zalrevio.v11.bean.WalExchangeVO;
import com.zalrevio.v11.bean.WalTransactionVO;
import com.zalrevio.v11.bean.phyCategoryFindTreeBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.MD5;
import com.zalrevio.v11.factory.SPfactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import t.lib.DBLIB;

/**
 * Holds only static methods and no fields, so calls share no state except the database and
 * preferences that the two context-taking version checks write.
 */
public class HttpJSON {

    /**
     * Reads the "resultList" text and binds it to FaqVO; the same two-step pattern recurs below
     * for notices, message topics, media, wallet and cart lists.
     */
    public static List<FaqVO> faq_find(String JSONString) {
        String resultList = JSON.parseObject(JSONString).getString("resultList");
        List<FaqVO> list = JSON.parseArray(resultList, FaqVO.class);
        return list;
    }

    /**
     * The body must carry hasNext: fastjson returns null for an absent key, and unboxing that null
     * to int throws.
     */
    public static int Is_hasNext(String str) {
        return JSON.parseObject(str).getInteger("hasNext");
    }

    public static List<NoticeVO> notice_find(String str) {
        JSONObject actString = JSON.parseObject(str);
        List<NoticeVO> list = JSON.parseArray(actString.getString("resultList"),
                NoticeVO.class);
        return list;
    }

    /**
     * Unlike the other hasNext readers, any failure here (bad JSON or no hasNext key) yields 1
     * rather than an exception.
     */
    public static int notice_find_hasNext(String str) {
        try {
            return JSON.parseObject(str).getInteger("hasNext");
        } catch (Exception e) {
            return 1;
        }
    }

    public static List<MsgTopicVO> msgTopic_findBySenderId(String str) {
        JSONObject actString = JSON.parseObject(str);
        List<MsgTopicVO> list = JSON.parseArray(actString.getString("resultList"), MsgTopicVO.class);
        return list;
    }

    public static int msgTopic_findBySenderId_hasNext(String str) {
        return JSON.parseObject(str).getInteger("hasNext");
    }

    public static List<MsgTopicVO> msgTopic_findByReceiverId(String str) {
        JSONObject actString = JSON.parseObject(str);
        List<MsgTopicVO> list = JSON.parseArray(actString.getString("resultList"), MsgTopicVO.class);
        return list;
    }

    public static int msgTopic_findByReceiverId_hasNext(String str) {
        return JSON.parseObject(str).getInteger("hasNext");
    }

    public static List<MsgDetailVO> msgTopic_findDetail(String str) {
        JSONObject actString = JSON.parseObject(str);
        List<MsgDetailVO> list = JSON.parseArray(actString.getString("resultList"), MsgDetailVO.class);
        return list;
    }

    public static int msgTopic_findDetail_hasNext(String str) {
        return JSON.parseObject(str).getInteger("hasNext");
    }


    /**
     * Binds the whole body to the bean, not a "result" sub-object.
     */
    public static PrinterBindBean printer_checkStatus(String str) {

        return JSON.parseObject(str, PrinterBindBean.class);
    }

    public static MediaVO media_findOutline(String str) {
        return JSON.parseObject(str, MediaVO.class);
    }

    public static List<MediaActVO> mediaAct_find(String str) {
        JSONObject json = JSON.parseObject(str);
        return JSON.parseArray(json.getString("resultList"), MediaActVO.class);
    }

    /**
     * Reads the single "result" object instead of a list, so a body holding only "resultList"
     * gives a null parse input.
     */
    public static MediaActVO mediaAct_findParent(String str) {
        JSONObject json = JSON.parseObject(str);
        String strResult = json.getString("result");
        return JSON.parseObject(strResult, MediaActVO.class);
    }

    public static List<MediaVO> media_find(String str) {
        JSONObject json = JSON.parseObject(str);
        return JSON.parseArray(json.getString("resultList"), MediaVO.class);
    }

    public static List<WalAccountVO> walAccount_find(String str) {
        JSONObject json = JSON.parseObject(str);
        return JSON.parseArray(json.getString("resultList"), WalAccountVO.class);
    }

    /**
     * Returns the boxed value so that a missing "orderId" comes back as null instead of throwing.
     */
    public static Integer walAccount_applyDeposit(String str) {
        JSONObject json = JSON.parseObject(str);
        return json.getInteger("orderId");
    }

    public static List<WalTransactionVO> walTransaction_find(String str) {
        JSONObject json = JSON.parseObject(str);
        return JSON.parseArray(json.getString("resultList"), WalTransactionVO.class);
    }

    public static List<WalExchangeVO> walAccount_findExchange(String str) {
        JSONObject json = JSON.parseObject(str);
        return JSON.parseArray(json.getString("resultList"), WalExchangeVO.class);
    }

    /**
     * The three address_findAudit methods each parse the same body again and read a different key
     * from its "result" object. The cast requires "result" to be a JSON object.
     */
    public static AddressFindByUserIdBean address_findAudit_address(String str) {
        JSONObject json = JSON.parseObject(str);
        String resultList = ((JSONObject) json.get("result")).getString("address");
        AddressFindByUserIdBean vo = JSON.parseObject(resultList, AddressFindByUserIdBean.class);
        return vo;
    }

    /**
     * Gives the "resourceList" entries under "result" as plain strings.
     */
    public static List<String> address_findAudit_resourceList(String str) {
        JSONObject json = JSON.parseObject(str);
        String resourceList = ((JSONObject) json.get("result")).getString("resourceList");
        List<String> list = JSON.parseArray(resourceList, String.class);
        return list;
    }

    public static String address_findAudit_prompt(String str) {
        JSONObject json = JSON.parseObject(str);
        String prompt = ((JSONObject) json.get("result")).getString("prompt");
        return prompt;
    }

    public static List<AddressFindByUserIdBean> address_findByUserId(String str) {
        JSONObject json = JSON.parseObject(str);
        return JSON.parseArray(json.getString("resultList"), AddressFindByUserIdBean.class);
    }

    public static String common_findKey(String str) {
        JSONObject json = JSON.parseObject(str);
        return json.getString("key");
    }

    /**
     * Each array element is written back to text by org.json and bound by fastjson, one element at
     * a time. A missing "resultList" throws JSONException, and an element that is not an object
     * fails the cast.
     */
    public static List<AdVO> ad_find(String str) throws JSONException {
        List<AdVO> list = new ArrayList<AdVO>();

        org.json.JSONObject jsonObject = new org.json.JSONObject(str);
        JSONArray jsonArray = jsonObject.getJSONArray("resultList");
        for (int i = 0; i < jsonArray.length(); i++) {
            org.json.JSONObject json = (org.json.JSONObject) jsonArray.get(i);
            AdVO vo = JSON.parseObject(json.toString(), AdVO.class);
            list.add(vo);
        }

        return list;
    }

    /**
     * Fills each AreaBean by hand. All five keys are required, and any missing one throws
     * JSONException, which ends the whole parse.
     */
    public static List<AreaBean> Area(String str) throws JSONException {
        List<AreaBean> list = new ArrayList<AreaBean>();

        org.json.JSONObject jsonObject = new org.json.JSONObject(str);
        JSONArray jsonArray = jsonObject.getJSONArray("resultList");
        for (int i = 0; i < jsonArray.length(); i++) {
            AreaBean mData = new AreaBean();
            org.json.JSONObject json = (org.json.JSONObject) jsonArray.get(i);
            mData.setAbbr(json.getString("abbr"));
            mData.setId(json.getLong("id"));
            mData.setNameCn(json.getString("nameCn"));
            mData.setNameEn(json.getString("nameEn"));
            mData.setChildrenCount(json.getInt("childrenCount"));
            list.add(mData);
        }
        return list;
    }


    /**
     * A parse error is printed and the empty list made above is returned, so callers get a list
     * rather than null on bad JSON.
     */
    public static List<UpdateInfo> version_checkData(String str) {
        List<UpdateInfo> list = new ArrayList<>();
        try {
            org.json.JSONObject json = new org.json.JSONObject(str);
            list = JSON.parseArray(json.getString("resultList"), UpdateInfo.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps only the newest "trans" entry, saves it and makes sure the matching translation file
     * is on disk.
     */
    public static void version_checkData(Context context, String str) {
        try {
            List<UpdateInfo> list = version_checkData(str);
            // Starts from the newest stored "trans" row; orderBy with true sorts createTime
            // descending, so findFirst gives the latest one.
            DbUtils mDb = DBLIB.DB(context);
            UpdateInfo updt = mDb.findFirst(Selector.from(UpdateInfo.class).where("mark", "=", "trans")
                    .orderBy("createTime", true));
            // Saves an entry only when it beats the running newest. Example: stored createTime 100
            // and incoming 90, 120, 110 gives 90 skipped, 120 saved (newest becomes 120), then 110
            // skipped because 120 is not less than 110.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        if (list.get(i).getMark() != null) {
                            if (list.get(i).getMark().equals("trans")) {
                                if (updt == null) {
                                    DBLIB.DB(context).save(list.get(i));
                                    updt = list.get(i);
                                } else {
                                    if (updt.getCreateTime() < list.get(i).getCreateTime()) {
                                        DBLIB.DB(context).save(list.get(i));
                                        updt = list.get(i);
                                    }
                                }

                            }
                        }
                    }
                }

                // The target file is named after the stored soid preference and sits under the app
                // files directory plus the two path constants.
                String soid_ = SPfactory.getString(Constants.soid, context);
                String path = FileMassege.getFilesDir() + Constants.V11NAIL + Constants.TRANSLATE + "/" + soid_;

                // Downloads when the file is missing or its MD5 differs (ignoring case) from the
                // hash of the newest entry, so a file that already matches is not fetched again.
                if (!FileMassege.fileIsExists(path)
                        || !updt.getHash().equalsIgnoreCase(MD5.getFileMD5(new File(path)))) {
                    // The download runs asynchronously, so this method returns before the file is
                    // written. Failures are ignored.
                    new HttpUtils().download(updt.getUrl(), path, null, false, true, new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // Clears the cached language data so that the next lookup reads the
                            // freshly downloaded file.
                            Language.clearLANGUAGE();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges each server UpdateInfo into the local table by mark and createTime, then deletes rows
     * listed as errors. Any exception stops the pass; rows already saved stay.
     */
    public static void version_check(Context context, String str) {
        try {
            DbUtils mDb = DBLIB.DB(context);
            // Resets the "updateprint" preference to an empty string before any row is processed.
            SPfactory.set("updateprint", "", context);

            List<UpdateInfo> list = version_check(str);

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // A "trans" entry sent with updateTime -1 takes its createTime as updateTime,
                    // which keeps the comparison at the update step meaningful. An entry with no
                    // mark throws here.
                    if (list.get(i).getMark().equals("trans") && list.get(i).getUpdateTime() == -1) {
                        list.get(i).setUpdateTime(list.get(i).getCreateTime());
                    }

                    // An existing row is matched on the pair mark plus createTime, so the same
                    // createTime under different marks counts as separate rows.
                    UpdateInfo updt = mDb.findFirst(Selector.from(UpdateInfo.class).where("mark", "=", list.get(i).getMark())
                            .and("createTime", "=", list.get(i).getCreateTime()));

                    if (updt == null) {
                        mDb.save(list.get(i));
                    } else {
                        // Writes only when updateTime changed. Copying the stored id makes update
                        // target that row, and only the listed columns are written.
                        if (updt.getUpdateTime() != list.get(i).getUpdateTime()) {
                            list.get(i).setId(updt.getId());
                            mDb.update(list.get(i), "code", "name", "intro", "url", "createTime"
                                    , "updateTime", "force", "size", "hash", "mark", "errorList");

                        }
                    }

                    // errorList being non-null gates the loop, but the names come from getError().
                    // Each name deletes at most one row with the same mark and that name.
                    if (list.get(i).getErrorList() != null) {
                        for (int m = 0; m < list.get(i).getError().size(); m++) {
                            UpdateInfo updt_ = mDb.findFirst(Selector.from(UpdateInfo.class).where("mark", "=", list.get(i).getMark())
                                    .and("name", "=", list.get(i).getError().get(m)));
                            if (updt_ != null) {
                                mDb.delete(updt_);
                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parse as version_checkData(String): on bad JSON it returns an empty list instead of
     * throwing.
     */
    public static List<UpdateInfo> version_check(String str) {
        List<UpdateInfo> list = new ArrayList<>();
        try {
            org.json.JSONObject json = new org.json.JSONObject(str);
            list = JSON.parseArray(json.getString("resultList"), UpdateInfo.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Copies seven fields of the "result" object as strings. Any missing key throws JSONException
     * to the caller.
     */
    public static VersionCheckAndroidBean version_checkAndroid(String json) throws JSONException {
        VersionCheckAndroidBean vb = new VersionCheckAndroidBean();
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        org.json.JSONObject js_result = new org.json.JSONObject(jsonObject.getString("result"));
        vb.setId(js_result.getString("id"));
        vb.setCreateTime(js_result.getString("createTime"));
        vb.setForce(js_result.getString("force"));
        vb.setCode(js_result.getString("code"));
        vb.setUrl(js_result.getString("url"));
        vb.setIntro(js_result.getString("intro"));
        vb.setName(js_result.getString("name"));
        return vb;
    }

    public static List<ActFavorFindByUserIdBean> actFavor_findByUserId(String json) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        List<ActFavorFindByUserIdBean> list = JSON.parseArray(jsonObject.getString("resultList"), ActFavorFindByUserIdBean.class);
        return list;
    }


    /**
     * Returns the "result" value as an int, and the body must hold it or JSONException is thrown.
     */
    public static int ShopCart_checkGroup(String json) throws JSONException {
        List<ActFavorFindByUserIdBean> list = new ArrayList<>();

        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        return jsonObject.getInt("result");
    }

    public static List<ActCommentVO> ActComment_findByGroupId(String json) throws JSONException {
        JSONObject jobj = JSON.parseObject(json);
        List<ActCommentVO> list = JSON.parseArray(jobj.getString("resultList"), ActCommentVO.class);
        return list;
    }

    /**
     * Binds only the "result" object, so top-level fields of the body are not read.
     */
    public static PhyLinkFindBean phyLink_find(String json) {
        JSONObject json_obj = JSON.parseObject(json);
        PhyLinkFindBean bean = JSON.parseObject(json_obj.getString("result"), PhyLinkFindBean.class);
        return bean;
    }

    public static ShopOrderFindBean shopOrder_findPreview(String json) {
        JSONObject json_obj = JSON.parseObject(json);
        ShopOrderFindBean bean = JSON.parseObject(json_obj.getString("result"), ShopOrderFindBean.class);
        return bean;
    }

    /**
     * Keeps "chooseList" and "resultList" as raw JSON text in the bean for later parsing. Any
     * failure, including a missing key, gives null.
     */
    public static PhyProductFindBean phyProduct_find(String json) {
        PhyProductFindBean mBean;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            mBean = new PhyProductFindBean();
            mBean.setCategoryAttrList(jsonObject.getString("chooseList"));  //筛选信息（字符串）
            mBean.setFirstLoad(jsonObject.getInt("firstLoad")); //是否有筛选内容
            mBean.setProductList(jsonObject.getString("resultList"));
        } catch (Exception e) {
            return null;
        }
        return mBean;
    }

    /**
     * Builds the top level of the category tree. Each node keeps its "children" as raw text, and
     * the click flag always starts false.
     */
    public static List<phyCategoryFindTreeBean> phyCategory_findTree(String json) throws JSONException {
        List<phyCategoryFindTreeBean> list = new ArrayList<>();
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("resultList");

        for (int i = 0; i < jsonArray.length(); i++) {
            org.json.JSONObject json_ = (org.json.JSONObject) jsonArray.get(i);
            phyCategoryFindTreeBean pbean = new phyCategoryFindTreeBean();
            pbean.setChildren(json_.getString("children"));
            pbean.setId(json_.getInt("id"));
            pbean.setIntro(json_.getString("intro"));
            pbean.setName(json_.getString("name"));
            pbean.setParentId(json_.getInt("parentId"));
            pbean.setThumb(json_.getString("thumb"));
            pbean.setClick(false);
            list.add(pbean);
        }
        return list;
    }

    /**
     * Accepts a bare JSON array rather than a body, such as the children text kept by
     * phyCategory_findTree, and builds that level with the same required keys.
     */
    public static List<phyCategoryFindTreeBean> phyCategory_findTree_children(String json) throws JSONException {
        List<phyCategoryFindTreeBean> list = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(json);

        for (int i = 0; i < jsonArray.length(); i++) {
            org.json.JSONObject json_ = (org.json.JSONObject) jsonArray.get(i);
            phyCategoryFindTreeBean pbean = new phyCategoryFindTreeBean();
            pbean.setChildren(json_.getString("children"));
            pbean.setId(json_.getInt("id"));
            pbean.setIntro(json_.getString("intro"));
            pbean.setName(json_.getString("name"));
            pbean.setParentId(json_.getInt("parentId"));
            pbean.setThumb(json_.getString("thumb"));
            pbean.setClick(false);
            list.add(pbean);
        }
        return list;
    }

    public static List<SuppliesCarBean> shopCart_find(String str) {
        JSONObject actString = JSON.parseObject(str);
        List<SuppliesCarBean> list = JSON.parseArray(actString.getString("resultList"),
                SuppliesCarBean.class);
        return list;
    }

    public static List<ShopOrderFindBean> shopOrder_find(String str) {
        JSONObject actString = JSON.parseObject(str);
        List<ShopOrderFindBean> list = JSON.parseArray(actString.getString("resultList"),
                ShopOrderFindBean.class);
        return list;
    }

    /**
     * Every listed key is required on every element. The first missing one throws JSONException
     * and no partial list is returned. createTime is read as an int.
     */
    public static List<OrderDownListBean> shopOrder_findGroup1(Context mContext, String json) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("resultList");

        List<OrderDownListBean> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            OrderDownListBean Orderbean = new OrderDownListBean();

            org.json.JSONObject json_ = (org.json.JSONObject) jsonArray.get(i);
            Orderbean.setId(json_.getInt("id"));      //订单id
            Orderbean.setUserId(json_.getInt("userId"));//用户id
            Orderbean.setGroupId(json_.getInt("groupId"));  //消费团id
            Orderbean.setAmount(json_.getInt("amount"));//数量
            Orderbean.setCode(json_.getString("code"));//编号
            Orderbean.setName(json_.getString("name"));//名称
            Orderbean.setPriceCny(json_.getDouble("priceCny"));//人民币价格
            Orderbean.setPriceUsd(json_.getDouble("priceUsd"));//美金价格
            Orderbean.setCover(json_.getString("cover"));//图片
            Orderbean.setBrandId(json_.getInt("brandId"));//品牌id
            Orderbean.setBrandName(json_.getString("brandName"));//品牌名称
            Orderbean.setSeriesId(json_.getInt("seriesId"));//系列id
            Orderbean.setSeriesName(json_.getString("seriesName"));//系列名称
            Orderbean.setPayStatus(json_.getInt("payStatus"));//支付状态
            Orderbean.setCreateTime(json_.getInt("createTime"));//创建时间
            Orderbean.setTotalPriceCny(json_.getDouble("totalPriceCny"));//总价-人民币
            Orderbean.setTotalPriceUsd(json_.getDouble("totalPriceUsd"));//总价-美金
            list.add(Orderbean);

        }

        return list;
    }

    /**
     * Parses with org.json only to extract the "resultList" text, then binds it with fastjson.
     */
    public static List<GroupCart> ShopCart_findGroup(String json) throws JSONException {
        List<GroupCart> cartList = JSON.parseArray(new org.json.JSONObject(json).getString("resultList"), GroupCart.class);
        return cartList;
    }

    /**
     * Declares JSONException, but fastjson does the parsing here, so failures surface as
     * fastjson's own exceptions.
     */
    public static List<FileDesc> libResource_findPacket(String str) throws JSONException {
        List<FileDesc> list = JSON.parseArray(JSON.parseObject(str).getString("resultList"),
                FileDesc.class);
        return list;
    }

    /**
     * Only size, url, code and createTime come from the server. Cover and titles start blank, the
     * item starts as not downloaded at 0 percent, and code goes into the updt field.
     */
    public static List<UpDateMapDeBean> libResource_findLibrary(String json) throws JSONException {
        List<UpDateMapDeBean> list = new ArrayList<>();
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("resultList");

        for (int i = 0; i < jsonArray.length(); i++) {
            UpDateMapDeBean bean = new UpDateMapDeBean();
            org.json.JSONObject json_obj = (org.json.JSONObject) jsonArray.get(i);
            bean.setCover("");//封面
            bean.setSize(json_obj.getInt("size"));//大小
            bean.setTitle_cn("");//标题-中文
            bean.setTitle_en("");//标题-英文
            bean.setUrl(json_obj.getString("url"));
            bean.setId_down(false);
            bean.setPercent(0);

            bean.setUpdt(json_obj.getString("code"));
            bean.setTime(json_obj.getString("createTime"));
            list.add(bean);
        }
        return list;
    }

    /**
     * Returns attachmentId, url and remainAccess in that order as strings. Example:
     * {"attachmentId":7,"url":"u","remainAccess":3} gives {"7","u","3"}.
     */
    public static String[] suitAuth_apply(String str) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(str);
        String[] strArray = {jsonObject.getInt("attachmentId") + "",
                jsonObject.getString("url"),
                jsonObject.getInt("remainAccess") + ""
        };
        return strArray;

    }

    /**
     * Binds the whole body to one Pattern, with no "result" unwrapping.
     */
    public static Pattern LibResource_findByGroup(String json) throws JSONException {
        return JSON.parseObject(json, Pattern.class);
    }

    /**
     * Returns null on a parse error, whereas the version and policy parsers return an empty list.
     */
    public static List<Pattern> LibGroup_findPatternList(String json) {

        List<Pattern> list = null;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            list = JSON.parseArray(jsonObject.getString("resultList"), Pattern.class);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * 检查协议更新
     *
     * @param str
     * @return
     */
    public static List<UpdateInfo> user_findPolicy(String str) {
        // Same parse as the version checks: a parse error leaves this empty list as the result.
        List<UpdateInfo> list = new ArrayList<>();
        try {
            org.json.JSONObject json = new org.json.JSONObject(str);
            list = JSON.parseArray(json.getString("resultList"), UpdateInfo.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Always returns a bean, filled only as far as parsing got. A missing "detail" object leaves
     * it empty.
     */
    public static UserfindDetailBean user_findDetail(String str) {
        UserfindDetailBean uinfo = new UserfindDetailBean();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(str);
            org.json.JSONObject js_detail = jsonObject.getJSONObject("detail");
            // These eight fields are optional as a group: the first missing key skips the rest of
            // the block. For example, no "sex" leaves intro, nickname, username and area unset,
            // yet parsing goes on.
            try {
                uinfo.setBirthday(js_detail.getString("birthday")); //生日
                uinfo.setHead(js_detail.getString("head")); //头像
                uinfo.setAreaId(js_detail.getString("areaId")); //区域id
                uinfo.setSex(js_detail.getString("sex"));//性别

                uinfo.setIntro(js_detail.getString("intro"));//个人简介
                uinfo.setNickname(js_detail.getString("nickname"));//昵称
                uinfo.setUsername(js_detail.getString("username"));//用户名
                uinfo.setArea(js_detail.getString("areaName")); //地区
            } catch (Exception ex) {
            }
            // These five keys are needed in order. A missing one jumps to the outer catch, so the
            // later fields stay unset and the optional thirdpartyList is never read.
            uinfo.setUid(js_detail.getString("uid"));

            uinfo.setCreateTime(js_detail.getString("createTime"));//创建时间

            uinfo.setMobile(js_detail.getString("mobile"));//手机
            uinfo.setId(js_detail.getString("id"));//用户id
            uinfo.setEmail(js_detail.getString("email")); //邮箱
            try {
                uinfo.setThirdpartyList(js_detail.getString("thirdpartyList"));
            } catch (Exception ex) {
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uinfo;
    }


    /**
     * Binds the whole body, unlike user_verify, which unwraps "result" first.
     */
    public static LoginBean login(String str) {
        LoginBean user = JSON.parseObject(str, LoginBean.class);
        return user;
    }

    /**
     * On any failure it returns a new empty LoginBean, never null, so callers must check its
     * fields rather than test for null.
     */
    public static LoginBean user_verify(String str) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(str);
            String js_detail = jsonObject.getString("result");
            return JSON.parseObject(js_detail, LoginBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LoginBean();
    }

    public static String sendAuthSMS(String str) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(str);
        return "";
    }

    /**
     * Reads the common envelope of data, deprecated, errCode and errMsg as strings. All four are
     * required, or JSONException is thrown.
     */
    public static BaseJSON base(String str) throws JSONException {
        BaseJSON mBj = new BaseJSON();
        org.json.JSONObject jsonObject = new org.json.JSONObject(str);
        mBj.setData(jsonObject.getString("data"));
        mBj.setDeprecated(jsonObject.getString("deprecated"));
        mBj.setErrCode(jsonObject.getString("errCode"));
        mBj.setErrMsg(jsonObject.getString("errMsg"));

        return mBj;
    }

}
