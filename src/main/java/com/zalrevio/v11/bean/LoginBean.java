/*
 * Holds a login session: how and with what credentials the user signed in, when, and the ids,
 * token, key, expiry time and promotion value returned for it. The setters for userId, uid,
 * tokenId and secKey turn null into an empty string, so those getters return "" rather than null
 * once set. The remaining fields are stored as given, and login_time and expireTime default to 0.
 */
package com.zalrevio.v11.bean;

public class LoginBean {

    private String login_type;    //登录类型
    private String code;
    private String account;
    private String password;

    public String getLogin_type() {
        return login_type;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getLogin_time() {
        return login_time;
    }

    public void setLogin_time(long login_time) {
        this.login_time = login_time;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * These fields are declared below the accessors that use them; the declaration order has no
     * effect in Java.
     */
    private long   login_time;
    private String userId;
    private String uid;
    private String tokenId;
    private String secKey;
    private long   expireTime;
    private String promotion;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = isNull(userId);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = isNull(uid);
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = isNull(tokenId);
    }

    public String getSecKey() {
        return secKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = isNull(secKey);
    }

    /**
     * Used by the four id and key setters; any non-null value, including blank text, is kept
     * unchanged.
     */
    private String isNull(String in) {
        if (in == null) {
            return "";
        }
        return in;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

}
