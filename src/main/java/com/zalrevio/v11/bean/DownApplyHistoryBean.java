/*
 * Describes one download history entry: the content text and URL, the set and group ids, the
 * owning user, the file size as a long and a creation time stored as an int. The id field carries
 * the xUtils @Id annotation, which marks it as the table's key, and the class offers only a getter
 * for it.
 */
package com.zalrevio.v11.bean;

import com.lidroid.xutils.db.annotation.Id;

public class DownApplyHistoryBean {
    @Id
	private int id;
	private String contans;
	private String url;
	private int G_id;  //套图id
    private int group_id;  //分组id
	private String userID;
	private long   size;   //文件大小
	private int   createtime;   //创建时间

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getId() {
		return id;
	}

	public String getContans() {
		return contans;
	}

	public void setContans(String contans) {
		this.contans = contans;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getG_id() {
		return G_id;
	}

	public void setG_id(int g_id) {
		G_id = g_id;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getCreatetime() {
		return createtime;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

}
