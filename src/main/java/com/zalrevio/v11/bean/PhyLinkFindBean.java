/*
 * Keeps the attribute and detail lists as raw JSON strings and parses them with fastjson each time
 * a getter is called. Every call therefore builds new lists, and nothing is cached between calls.
 */
package com.zalrevio.v11.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhyLinkFindBean {

    private String attrList;
    private String detailList;

    /**
     * Returns one list of option names per attribute, in attribute order. Example:
     * [{"optionList":[{"name":"Red"},{"name":"Blue"}]}] gives [[Red, Blue]]. An attribute without
     * an optionList makes the inner loop throw.
     */
    public List<List<String>> getAttrList_option() {
        JSONArray jsonArray = JSON.parseArray(attrList);
        List<List<String>> attrLists = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject arrayobject = (JSONObject) jsonArray.get(i);
            JSONArray optionList = (JSONArray) arrayobject.get("optionList");
            List<String> optionCoverList = new ArrayList<>();
            for (int j = 0; j < optionList.size(); j++) {
                JSONObject optionListobject = (JSONObject) optionList.get(j);
                optionCoverList.add(optionListobject.getString("name"));
            }
            attrLists.add(optionCoverList);
        }
        return attrLists;
    }


    /**
     * Returns only each attribute's name field, in order; an attribute missing its name yields a
     * null entry.
     */
    public List<String> getAttrList() {
        List<String> list = new ArrayList<>();
        JSONArray jsonArray = JSON.parseArray(attrList);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            list.add(object.getString("name"));
        }
        return list;
    }

    public void setAttrList(String attrList) {
        this.attrList = attrList;
    }

    public List<PhyLinkFindBean_detail> getDetailList() {

        // Binds each element of detailList to a PhyLinkFindBean_detail through fastjson's field
        // mapping.
        return JSON.parseArray(detailList, PhyLinkFindBean_detail.class);
    }

    public void setDetailList(String detailList) {
        this.detailList = detailList;
    }

}
