/*
 * Groups an amount by thousands with dots, by swapping the commas of US formatting.
 */
package com.k2.vmg.trachanh;

import java.util.Locale;

public class Util {
	/** 1100000 gives "1.100.000". */
	public static String formatCurrencyIap(int amount) {
		return String.format(Locale.US, "%,d", amount).replace(',', '.');
	}
}
