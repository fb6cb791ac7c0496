package com.zalrevio.v11.bean;

/**
 * The version_checkAndroid result. force "2" makes the update compulsory; code is the
 * numeric versionCode as text.
 */
public class VersionCheckAndroidBean {

    private String id;
    private String createTime;
    private String force;
    private String code;
    private String url;
    private String intro;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
