package com.zalrevio.v11.bean;

import java.io.Serializable;

/**
 * A price line of an order (symbol "+" or "-").
 */
public class SuppliesStrategyBean implements Serializable {

    private String name;
    private String symbol;
    private double price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
