package com.zalrevio.v11.bean;

/**
 * One FAQ page. myAgree: -1 no vote, 0 disagree, 1 agree.
 */
public class FaqVO {

    private int id;
    private String title;
    private String category;
    private String thumb;
    private String mainUrl;
    private long createTime;
    private int myAgree;
    private int agreeCount;
    private int disagreeCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMyAgree() {
        return myAgree;
    }

    public void setMyAgree(int myAgree) {
        this.myAgree = myAgree;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public int getDisagreeCount() {
        return disagreeCount;
    }

    public void setDisagreeCount(int disagreeCount) {
        this.disagreeCount = disagreeCount;
    }
}
