/*
 * Stand-in for Google Play billing's product details (billing is not rebuilt here): the title
 * that the store gives a product.
 */
package com.k2.vmg.trachanh.util;

public class SkuDetails {
	String mTitle;

	SkuDetails(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}
}
