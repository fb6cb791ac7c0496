package com.zalrevio.v11.bean;

/**
 * A feedback topic. processStatus below 2 is submitted, 2 answered, 3 finished.
 */
public class MsgTopicVO {

    private int id;
    private String title;
    private int processStatus;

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

    public int getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }
}
