/*
 * Stand-in for Google Play billing's purchase (billing is not rebuilt here): its product, token
 * and the developer payload it was made with.
 */
package com.k2.vmg.trachanh.util;

public class Purchase {
	String mSku, mToken, mDeveloperPayload;

	Purchase(String sku, String token, String developerPayload) {
		mSku = sku;
		mToken = token;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
