package com.zalrevio.v11.bean;

/**
 * printer_checkStatus: prints left and seconds left of a pay-per-use session.
 */
public class PrinterBindBean {

    private int count;
    private int period;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
