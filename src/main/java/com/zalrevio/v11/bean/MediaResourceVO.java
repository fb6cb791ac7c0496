package com.zalrevio.v11.bean;

/**
 * A course file, also the xUtils row of its download. type 1 is a video, 2 a document;
 * state 0 not started, 1 downloading, 2 queued, 3 paused, 4 failed, 5 done. parentId is the
 * MediaVO id and the file is kept at target + "/" + name.
 */
public class MediaResourceVO {

    private int id;
    private String name;
    private int type;
    private long size;
    private String url;
    private String URLhash; // a column the course detail screen updates
    private int parentId;
    private long progress;
    private int state;
    private String target;
    private long utcTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }
}
