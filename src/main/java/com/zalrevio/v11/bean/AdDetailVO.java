package com.zalrevio.v11.bean;

/**
 * One entry of an ad or function module. type 1 opens url, 2 the screen of contentId.
 * Locally built modules keep their icon's resource id as text in url.
 */
public class AdDetailVO {

    private int adId;
    private int type;
    private int contentId;
    private String url;
    private String title;
    private String thumb;
    private String intro;
    private int sort;

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentId() {
        return contentId;
    }

    /**
     * Takes text, as the local module table and the settings screen give it (fastjson hands the
     * server's number over as text too), and keeps it as the int that the screens switch on.
     */
    public void setContentId(String contentId) {
        this.contentId = Integer.parseInt(contentId);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
