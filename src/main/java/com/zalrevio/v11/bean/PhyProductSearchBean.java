package com.zalrevio.v11.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The query of a design or course list, handed between screens.
 */
public class PhyProductSearchBean implements Serializable {

    private int sort;
    private String keyword = "";
    private long startTime;
    private long endTime;
    private List<Integer> ids;
    private List<Integer> tagIds;
    private int page;
    private int categoryId;
    private String attrJson;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public List<Integer> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setAttrJson(String attrJson) {
        this.attrJson = attrJson;
    }
}
