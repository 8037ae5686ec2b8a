/*
 * Stand-in for Google Play billing's inventory (billing is not rebuilt here): the details of the
 * products asked for and the purchases owned.
 */
package com.k2.vmg.trachanh.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
