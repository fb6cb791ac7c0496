package com.zalrevio.v11.bean;

import java.util.List;

/**
 * A comment with its first replies.
 */
public class ActCommentVO {

    private int id;
    private int userId;
    private String nickname;
    private String userHead;
    private String content;
    private long createTime;
    private int replyCount;
    private List<ActCommentVO> replyList;
    private List<String> userIcons;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<ActCommentVO> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ActCommentVO> replyList) {
        this.replyList = replyList;
    }

    public List<String> getUserIcons() {
        return userIcons;
    }

    public void setUserIcons(List<String> userIcons) {
        this.userIcons = userIcons;
    }
}
