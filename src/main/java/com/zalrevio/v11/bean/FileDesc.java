package com.zalrevio.v11.bean;

/**
 * One libResource_findPacket entry: name is the zip stem, pwd the encrypted zip password.
 */
public class FileDesc {

    private String name;
    private String url;
    private String pwd;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
