package com.zalrevio.v11.bean;

/**
 * children is the JSON text of the sub-categories.
 */
public class phyCategoryFindTreeBean {

    private int id;
    private int parentId;
    private String name;
    private String intro;
    private String thumb;
    private String children;
    private boolean click;

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
