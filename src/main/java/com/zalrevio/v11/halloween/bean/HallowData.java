/*
 * Holds the configuration of a holiday nail-art flow: an app name, a URL string, a main colour, a
 * list of top-level image paths, an ordered list of StepData steps and a list of print images.
 * Instances are filled through the setters when fastjson parses JSON into this class. getNullData
 * does this from the embedded json_str to give a ready default object. getImgs pads its list in
 * place, so callers can read the first six entries without a size check, as StepData.getImg_url
 * does for nine slots.
 */
package com.zalrevio.v11.halloween.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 节日美甲数据类
 */

public class HallowData {

    private String appName;
    /**
     * Capitalised field name; its accessors are getUrlHeader and setUrlHeader, matching the
     * "urlHeader" key in json_str.
     */
    private String UrlHeader;
    /**
     * May stay null until getImgs is first called, which replaces it with a padded list.
     */
    private List<String> imgs;
    private String main_Color;
    /**
     * In json_str the steps already appear in ascending sort order, 1 to 12; nothing in this class
     * sorts them.
     */
    private List<StepData> step_list;
    /**
     * Each entry in json_str carries a name and a percent value.
     */
    private List<PrintImgBean> print_img;


    public List<PrintImgBean> getPrint_img() {
        return print_img;
    }

    public void setPrint_img(List<PrintImgBean> print_img) {
        this.print_img = print_img;
    }

    public String getAPPNAME() {
        return appName;
    }

    public void setAPPNAME(String appName) {
        this.appName = appName;
    }


    public String getUrlHeader() {
        return UrlHeader;
    }

    public void setUrlHeader(String urlHeader) {
        UrlHeader = urlHeader;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by callers change this object. The
     * padding happens at most once, because later calls find the list already long enough.
     */
    public List<String> getImgs() {
        // A null list becomes a new list of six empty strings.
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        // Example: a list of 4 paths gives missing = 2, so two "" are appended and the size
        // becomes 6. A list of 6 or more, such as the 9 entries in json_str, is left unchanged. A
        // shorter list set through setImgs must accept add, or this loop throws.
        if (imgs.size() < 6) {
            int missing = 6 - imgs.size();
            for (int i = 0; i < missing; i++) {
                imgs.add("");
            }
        }
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getMain_Color() {
        return main_Color;
    }

    public void setMain_Color(String main_Color) {
        this.main_Color = main_Color;
    }

    public List<StepData> getStep_list() {
        return step_list;
    }

    public void setStep_list(List<StepData> step_list) {
        this.step_list = step_list;
    }

    /**
     * Default configuration text read by getNullData. The field is public, static and not final,
     * so code that reassigns it changes what every later getNullData call returns. Step img_url
     * arrays hold 9 to 12 entries, and empty strings mark unused slots.
     */
    public static String json_str = "{\n" +
            "\t\"appName\": \"DIYAPP 3.0\",\n" +
            "\t\"imgs\": [\"/img_querenkuang.png\", \"/btn_quxiao.png\", \"/btn_quxiao_hong.png\", \"/img_zhengzaicaihui.png\", \"/img_caihuiwancheng.png\", \"/btn_xiayibu_hong.png\", \"\", \"\", \"\"],\n" +
            "\t\"main_Color\": \"111111\",\n" +
            "\t\"print_img\":[{\"name\":\"10001372\",\"percent\":70}],\n"+
            "\t\"step_list\": [{\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou1.png\", \"/img_buzou1_bg.png\", \"/img_jiapian_5.png\", \"\", \"\", \"\", \"/btn_queding.png\", \"\"],\n" +
            "\t\t\"sort\": 1,\n" +
            "\t\t\"type\": 2,\n" +
            "\t\t\"video_url\": \"\"\n" +
            "\t}, {\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou2_1.7.png\", \"\", \"\", \"\", \"\", \"/btn_shangyibu_1.2.png\", \"/btn_xiayibu_1.2.png\", \"/btn_shouye_1.2.png\",\"/img_buzou2_tu_1.6_01.png\",\"/img_buzou2_tu_1.6_02.png\"],\n" +
            "\t\t\"sort\": 2,\n" +
            "\t\t\"type\": 5,\n" +
            "\t\t\"video_url\": \"/buzou2_1.5.mp4\"\n" +
            "\t}, {\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou3_1.7.png\", \"\", \"\", \"\", \"\", \"/btn_shangyibu_1.2.png\", \"/btn_xiayibu_1.2.png\", \"/btn_shouye_1.2.png\",\"/img_buzou3_tu_1.6_01.png\",\"/img_buzou3_tu_1.6_02.png\"],\n" +
            "\t\t\"sort\": 3,\n" +
            "\t\t\"type\": 5,\n" +
            "\t\t\"video_url\": \"/buzou3_1.4.mp4\"\n" +
            "\t}, {\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou4_1.7.png\", \"\", \"\", \"\", \"\", \"/btn_shangyibu_1.2.png\", \"/btn_xiayibu_1.2.png\", \"/btn_shouye_1.2.png\",\"/img_buzou4_tu_1.6_01.png\",\"/img_buzou4_tu_1.6_02.png\"],\n" +
            "\t\t\"sort\": 4,\n" +
            "\t\t\"type\": 5,\n" +
            "\t\t\"video_url\": \"/buzou4_1.4.mp4\"\n" +
            "\t}, {\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou5_1.7.png\", \"\", \"\", \"\", \"\", \"/btn_shangyibu_1.2.png\", \"/btn_xiayibu_1.2.png\", \"/btn_shouye_1.2.png\",\"/img_buzou5_tu_1.7_01.png\",\"/img_buzou5_tu_1.7_02.png\",\"/img_buzou5_tu_1.7_03.png\"],\n" +
            "\t\t\"sort\": 5,\n" +
            "\t\t\"type\": 5,\n" +
            "\t\t\"video_url\": \"/buzou5_1.2.mp4\"\n" +
            "\t}, {\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou6.png\", \"/img_buzou1_bg.png\", \"\", \"\", \"\", \"/btn_shangyibu_1.2.png\", \"/btn_daying_1.2.png\", \"/btn_shouye_1.2.png\"],\n" +
            "\t\t\"sort\": 6,\n" +
            "\t\t\"type\": 4,\n" +
            "\t\t\"video_url\": \"\"\n" +
            "\t}, {\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou7_1.7.png\", \"\", \"\", \"\", \"\", \"/btn_shangyibu_1.2.png\", \"/btn_xiayibu_1.2.png\", \"/btn_shouye_1.2.png\",\"/img_buzou7_tu_1.7_01.png\",\"/img_buzou7_tu_1.7_02.png\"],\n" +
            "\t\t\"sort\": 7,\n" +
            "\t\t\"type\": 5,\n" +
            "\t\t\"video_url\": \"/buzou7_1.5.mp4\"\n" +
            "\t}, {\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou8_1.7.png\", \"/img_buzou8_tu_1.7.png\", \"\", \"\", \"\", \"/btn_shangyibu_1.2.png\", \"/btn_xiayibu_1.2.png\", \"/btn_shouye_1.2.png\"],\n" +
            "\t\t\"sort\": 8,\n" +
            "\t\t\"type\": 1,\n" +
            "\t\t\"video_url\": \"/buzou8_1.4.mp4\"\n" +
            "\t}, {\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou9_1.7.png\", \"/img_buzou9_tu_1.7.png\", \"\", \"\", \"\", \"/btn_shangyibu_1.2.png\", \"/btn_xiayibu_1.2.png\", \"/btn_shouye_1.2.png\"],\n" +
            "\t\t\"sort\": 9,\n" +
            "\t\t\"type\": 1,\n" +
            "\t\t\"video_url\": \"/buzou9_1.4.mp4\"\n" +
            "\t}, {\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou10_1.7.png\", \"/img_buzou10_tu_1.7.png\", \"\", \"\", \"\", \"/btn_shangyibu_1.2.png\", \"/btn_xiayibu_1.2.png\", \"/btn_shouye_1.2.png\"],\n" +
            "\t\t\"sort\": 10,\n" +
            "\t\t\"type\": 1,\n" +
            "\t\t\"video_url\": \"/buzou10_1.4.mp4\"\n" +
            "\t}, {\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou11_1.7.png\", \"/img_buzou11_tu_1.7.png\", \"\", \"\", \"\", \"/btn_shangyibu_1.2.png\", \"/btn_xiayibu_1.2.png\", \"/btn_shouye_1.2.png\"],\n" +
            "\t\t\"sort\": 11,\n" +
            "\t\t\"type\": 1,\n" +
            "\t\t\"video_url\": \"/buzou11_1.5.mp4\"\n" +
            "\t}, {\n" +
            "\t\t\"img_url\": [\"/bg.png\", \"/img_buzou12_1.7.png\", \"\", \"\", \"\", \"\", \"/btn_shangyibu_1.2.png\", \"\", \"/btn_shouye_1.2.png\",\"/img_buzou12_tu_1.8_01.png\",\"/img_buzou12_tu_1.8_02.png\",\"/img_buzou12_tu_1.8_03.png\"],\n" +
            "\t\t\"sort\": 12,\n" +
            "\t\t\"type\": 5,\n" +
            "\t\t\"video_url\": \"/buzou12_1.4.mp4\"\n" +
            "\t}],\n" +
            "\t\"urlHeader\": \"https://res.assets.example/resources/ZalreVio/Halloween\"\n" +
            "}";

    /**
     * Parses json_str on each call, so each caller gets a separate instance. Any parse exception
     * is caught and null is returned, so callers must check for null.
     */
    public static HallowData getNullData() {
        try {
            // parseObject is the static method that JSONArray inherits from fastjson's JSON class;
            // it binds JSON keys to this class's setters.
            return JSONArray.parseObject(json_str, HallowData.class);
        } catch (Exception e) {
            return null;
        }

    }


}
