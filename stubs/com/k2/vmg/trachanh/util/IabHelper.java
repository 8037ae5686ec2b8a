/*
 * Stand-in for Google Play billing's client (billing is not rebuilt here). Setup succeeds;
 * product queries answer from the list in stubs/products.properties; a purchase answers unpaid
 * unless a test sets paid, and a paid purchase is owned until consumed. Listeners are called at
 * once, on the caller's thread.
 */
package com.k2.vmg.trachanh.util;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class IabHelper {
	/** Set by tests alone: whether the store takes the payment. */
	public static boolean paid = false;

	static Map<String, Purchase> owned = new HashMap<String, Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		Inventory inv = new Inventory();
		inv.mPurchaseMap.putAll(owned);
		IabResult result = new IabResult(0, "Inventory refresh successful.");
		if (querySkuDetails) {
			Properties products = new Properties();
			try {
				products.load(new InputStreamReader(new FileInputStream("stubs/products.properties"), "UTF-8"));
				for (String sku : moreSkus) {
					if (products.getProperty(sku) != null) {
						inv.mSkuMap.put(sku, new SkuDetails(products.getProperty(sku)));
					}
				}
			} catch (Exception e) {
				result = new IabResult(6, "Product list unreadable: " + e);
			}
		}
		listener.onQueryInventoryFinished(result, inv);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (!paid) {
			listener.onIabPurchaseFinished(new IabResult(1, "Payment not made."), null);
			return;
		}
		Purchase purchase = new Purchase(sku, UUID.randomUUID().toString(), extraData);
		owned.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		owned.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
	}
}
