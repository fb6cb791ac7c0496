package com.zalrevio.v11.factory;

import android.content.Context;

import com.zalrevio.v11.bean.BrandNameBean;
import com.zalrevio.v11.http.HttpConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys (preferences, intent extras), folder names under the files dir and the brand and tag lists
 * of the design mall's filter.
 */
public class Constants {

    // Preference keys
    public static String soid = "soid";
    public static String APPname = "APPname";
    public static String IS_SHOW_DESIGN = "IS_SHOW_DESIGN";
    public static String File_Local_Zip_Pwd = "File_Local_Zip_Pwd";
    public static String administrator_pwd = "administrator_pwd";
    public static String SYLDVHC = "SYLDVHC";
    public static String OpenAutoPrint = "OpenAutoPrint";
    public static String OpenAutomaticLocation = "OpenAutomaticLocation";
    public static String OpenAutomaticSide = "OpenAutomaticSide";
    public static String OpenPrintGuide = "OpenPrintGuide";
    public static String SQLUpDate = "SQLUpDate";
    public static String DESIGN = "DESIGN";
    public static String ISJPSHOW = "ISJPSHOW";
    public static String PP_OR_PG = "PP_OR_PG";
    public static String COLOR_DEPTH = "COLOR_DEPTH";

    // Intent extras
    public static String CODE = "CODE";
    public static String PHONE = "PHONE";
    public static String AcountCODE = "AcountCODE";
    public static String DETAIL = "DETAIL";
    public static String URL = "URL";
    public static String G_ID = "G_ID";
    public static String GROUPID = "GROUPID";
    public static String GROUPNAME = "GROUPNAME";
    public static String GOTOCAR = "GOTOCAR";
    public static final int YES = 1;
    public static String TOPIMAGEID = "TOPIMAGEID";
    public static String SEARCHNUM = "SEARCHNUM";
    public static String SEARCHNUM_S = "SEARCHNUM_S";
    public static String SSID = "SSID";
    public static String SSID_NAME = "SSID_NAME";
    public static String SSID_TYPE = "SSID_TYPE";
    public static String Need_SSID = "Need_SSID";
    public static String Need_SSID_PWD = "Need_SSID_PWD";

    // Keys of the older screens (activity/**)
    public static String PREF_MONEY_TYPE = "PREF_MONEY_TYPE";
    public static String MONEY_TYPE_PRIMARY = "MONEY_TYPE_PRIMARY";
    public static String MONEY_TYPE_HIGH = "MONEY_TYPE_HIGH";
    public static String userInfoKey = "userInfoKey";
    public static String EXTRA_SSID = "EXTRA_SSID";
    public static String EXTRA_WIFI_ACTION = "EXTRA_WIFI_ACTION";
    /** WiFiActivity actions (WIFI_CONNECTED is also its result code) */
    public static final int WIFI_CONNECTED = 1;
    public static final int WIFI_SCAN = 2;

    // Account types of login and the password calls
    public static final int PHONE_SELE = 1;
    public static final int EMAIL_SELE = 2;

    // Folders: FileMassege.getFilesDir() + V11NAIL + one of the others
    public static String V11NAIL = "/V11Nail";
    public static String DCIM = "/DCIM";
    public static String DOWNLOAD = "/download";
    public static String TRANSLATE = "/translate";
    public static String CACHE = "/cache";
    public static String COVER = "/cover";
    public static String COURSE = "/course";
    public static String ENC = "/enc";
    public static String LOG = "/log";
    public static String VIDOE = "/video";
    public static String PrintEffectSet = "/PrintEffectSet";
    public static String config_json = "config.json";

    /** Brands of the design filter, from the LibGroup_findBrandList reply. */
    public static List<LibGroupFindBrandListBean> LibGroupFindBrandListBean_list = new ArrayList<>();
    /** Tags of the design filter, from the Tag_list reply. */
    public static List<TagListBean> TagListBean_list = new ArrayList<>();

    public static class LibGroupFindBrandListBean {
        private Integer id;
        private List<BrandNameBean> bean_list = new ArrayList<>();

        public Integer getId() {
            return id;
        }

        /** The brand's name in each language. */
        public List<BrandNameBean> getBean_list() {
            return bean_list;
        }
    }

    public static class TagListBean {
        private Integer id;
        private String nameCn, nameEn;

        public Integer getId() {
            return id;
        }

        public String getNameCn() {
            return nameCn;
        }

        public String getNameEn() {
            return nameEn;
        }
    }

    /** Reads {"resultList":[{"id":1,"nameList":[{"lang":"en","name":"..."}]}]} into the brand list. */
    public static void LibGroup_findBrandList(String data, Context context) throws JSONException {
        JSONArray rows = new JSONObject(data).getJSONArray("resultList");
        List<LibGroupFindBrandListBean> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            LibGroupFindBrandListBean bean = new LibGroupFindBrandListBean();
            bean.id = row.getInt("id");
            JSONArray names = row.optJSONArray("nameList");
            for (int j = 0; names != null && j < names.length(); j++) {
                BrandNameBean name = new BrandNameBean();
                name.setLang(names.getJSONObject(j).getString("lang"));
                name.setName(names.getJSONObject(j).getString("name"));
                bean.bean_list.add(name);
            }
            list.add(bean);
        }
        LibGroupFindBrandListBean_list = list;
    }

    /** Reads {"resultList":[{"id":1,"nameCn":"...","nameEn":"..."}]} into the tag list. */
    public static void Tag_List(String data, Context context) throws JSONException {
        JSONArray rows = new JSONObject(data).getJSONArray("resultList");
        List<TagListBean> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            TagListBean bean = new TagListBean();
            bean.id = row.getInt("id");
            bean.nameCn = row.optString("nameCn");
            bean.nameEn = row.optString("nameEn");
            list.add(bean);
        }
        TagListBean_list = list;
    }

    /**
     * The mark of a file the server keeps per brand (privacy, Initialization, guide_start, ...):
     * the base name for this app's own brand, "<base>_<brand>" when it runs as another brand
     * (soid com.<brand>.v11).
     */
    public static String getInitializationPattern(Context context, String base) {
        String brandSoid = SPfactory.getString(soid, context);
        if (brandSoid.equals("") || brandSoid.equals(context.getPackageName())) {
            return base;
        }
        return base + "_" + brandSoid.replace("com.", "").replace(".v11", "");
    }

    /** A page of the server named by the brand configuration (AppConfigure key). */
    public static String getAddSiod(Context context, String key) {
        return HttpConstants.HeaderUrl + AppConfigure.Text(key, context);
    }
}
