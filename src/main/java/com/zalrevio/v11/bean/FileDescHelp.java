package com.zalrevio.v11.bean;

/**
 * A pattern zip still to be fetched, stored with xUtils. status 0 is pending, 1 done and
 * -1 not found on the server; token is the redeem code it came with.
 */
public class FileDescHelp {

    private int id; // table key
    private String uid;
    private String GroudName;
    private String name;
    private String token;
    private int status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGroudName() {
        return GroudName;
    }

    public void setGroudName(String GroudName) {
        this.GroudName = GroudName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
