package com.zalrevio.v11.bean;

import com.alibaba.fastjson.JSON;
import java.util.List;

/**
 * A version_check, version_checkData or user_findPolicy entry, stored with xUtils. mark names
 * the file or policy; errorList is the JSON text of the names of withdrawn versions.
 */
public class UpdateInfo {

    private int id;
    private String mark;
    private String name;
    private String code;
    private String intro;
    private String url;
    private String hash;
    private String force;
    private long size;
    private int createTime;
    private int updateTime;
    private int active;
    private String errorList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getErrorList() {
        return errorList;
    }

    public void setErrorList(String errorList) {
        this.errorList = errorList;
    }

    public List<String> getError() {
        return JSON.parseArray(errorList, String.class);
    }
}
