package com.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amounts as shown to the user: no decimals for whole values (15), at most two otherwise (15.5).
 */
public class PriceFormatter {

    public static String format(double amount) {
        return new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US)).format(amount);
    }
}
