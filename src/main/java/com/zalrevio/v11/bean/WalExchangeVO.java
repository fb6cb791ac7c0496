package com.zalrevio.v11.bean;

/**
 * A recharge offer: amount coins for priceCny or priceUsd.
 */
public class WalExchangeVO {

    private int id;
    private int amount;
    private Float priceCny;
    private Float priceUsd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Float getPriceCny() {
        return priceCny;
    }

    public void setPriceCny(Float priceCny) {
        this.priceCny = priceCny;
    }

    public Float getPriceUsd() {
        return priceUsd;
    }

    public void setPriceUsd(Float priceUsd) {
        this.priceUsd = priceUsd;
    }
}
