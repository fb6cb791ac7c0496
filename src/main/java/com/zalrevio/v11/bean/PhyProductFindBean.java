package com.zalrevio.v11.bean;

public class PhyProductFindBean {

    private String categoryAttrList;
    private int firstLoad;
    private String productList;

    public void setCategoryAttrList(String categoryAttrList) {
        this.categoryAttrList = categoryAttrList;
    }

    public void setFirstLoad(int firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }
}
