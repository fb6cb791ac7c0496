package com.zalrevio.v11.stylemall.style.interfaces;

/**
 * Receives the picked date as yyyy-MM-dd.
 */
public interface DatePickerInterface {
    void onDateSet(String date);
}
