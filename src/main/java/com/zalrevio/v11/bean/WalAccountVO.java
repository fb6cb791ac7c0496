package com.zalrevio.v11.bean;

/**
 * A wallet balance in one currency ("O" is the app's own coin).
 */
public class WalAccountVO {

    private Float balance;
    private String currency;

    public Float getBalance() {
        return balance;
    }

    public void setBalance(Float balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
