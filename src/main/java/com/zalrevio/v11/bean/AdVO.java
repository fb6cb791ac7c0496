package com.zalrevio.v11.bean;

import java.util.List;

/**
 * One ad_find entry: module 1 is the top banner, module 2 the function modules.
 */
public class AdVO {

    private int module;
    private String title;
    private String thumb;
    private int contentId;
    private List<AdDetailVO> detailList;

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public List<AdDetailVO> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<AdDetailVO> detailList) {
        this.detailList = detailList;
    }
}
