/*
 * Formats a byte count with 1000-based units B, K, M and G, showing two decimal places for K and
 * above.
 */
package com.zalrevio.v11.factory;

import java.text.DecimalFormat;

/**
 * 大小计算 公共类
 */
public class SizeCalculation {
    public static String Size(long Size) {
        // Examples: 999 gives "999B", 1500 gives "1.50K", 2500000 gives "2.50M" and 3000000000
        // gives "3.00G".
        if (Size / 1000000000 == 0) {
            if (Size / 1000000 == 0) {
                if ((Size / 1000) == 0) {
                    return Size + "B";
                } else {
                    DecimalFormat format = new DecimalFormat("#.00");
                    return format.format(Size / 1000.0) + "K";
                }
            } else {
                DecimalFormat format = new DecimalFormat("#.00");
                return  format.format(Size / 1000000.0)+ "M";
            }
        } else {
            DecimalFormat format = new DecimalFormat("#.00");
            return  format.format(Size / 1000000000.0)+ "G";
        }

    }
}
