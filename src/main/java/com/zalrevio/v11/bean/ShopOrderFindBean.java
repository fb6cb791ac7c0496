package com.zalrevio.v11.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order. payStatus: 1 unpaid, 2 paid, 3 expired, 4 cancelled.
 */
public class ShopOrderFindBean implements Serializable {

    private int id;
    private int payStatus;
    private double price;
    private String currency;
    private List<SuppliesDetailBean> detailList;
    private List<SuppliesStrategyBean> strategyList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<SuppliesDetailBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<SuppliesDetailBean> detailList) {
        this.detailList = detailList;
    }

    public List<SuppliesStrategyBean> getStrategyList() {
        return strategyList;
    }

    public void setStrategyList(List<SuppliesStrategyBean> strategyList) {
        this.strategyList = strategyList;
    }
}
