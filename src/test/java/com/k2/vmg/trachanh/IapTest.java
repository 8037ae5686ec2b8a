/*
 * Tests the purchase tab of the top-up dialog through IabHelper.paid and the served config. It
 * checks the tile prices and Koin amounts, that an unpaid purchase ends in an error alert, and
 * that a paid one reaches the server as a verify record. It also checks how kmIap and the length
 * of tygiaIap change the tab.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.k2.vmg.trachanh.dialog.DialogNapTien;
import com.k2.vmg.trachanh.util.IabHelper;
import com.k2.vmg.trachanh.views.IapView;

import htg.baionline.phom.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class IapTest extends AppTest {
	/**
	 * The six tile ids, in the order their prices and Koin amounts are checked.
	 */
	static final int[] TILES = { R.id.iap1, R.id.iap2, R.id.iap3, R.id.iap4, R.id.iap5, R.id.iap6 };

	DialogNapTien openIap() throws Exception {
		DialogNapTien dialog = open();
		dialog.findViewById(R.id.btn_iap).performClick();
		return dialog;
	}

	@Test
	public void tilesShowPricesAndUnpaidPurchaseAlerts() throws Exception {
		DialogNapTien dialog = openIap();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_iap).getVisibility());
		// Each price is its Koin amount times 1.1, so 20.000 Koin costs 22.000 VND and 1.000.000
		// Koin costs 1.100.000 VND.
		String[] prices = { "22.000 VND", "44.000 VND", "110.000 VND", "220.000 VND", "440.000 VND", "1.100.000 VND" };
		String[] koin = { "20.000", "40.000", "100.000", "200.000", "400.000", "1.000.000" };
		for (int i = 0; i < TILES.length; i++) {
			IapView tile = (IapView) dialog.findViewById(TILES[i]);
			assertEquals(View.VISIBLE, tile.getVisibility());
			assertEquals(prices[i], tile.tv_vnd.getText().toString());
			assertEquals(koin[i] + " Koin", tile.tv_xu.getText().toString());
		}
		dialog.findViewById(R.id.iap4).performClick();
		// The tap closes the dialog, and with paid false the purchase result is an error alert.
		assertFalse(dialog.isShowing());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Error: Error purchasing"));
	}

	@Test
	public void paidPurchaseIsConsumedAndVerifiedByServer() throws Exception {
		IabHelper.paid = true;
		// A paid purchase is consumed and then verified, so the server gets one verify record with
		// the app package, the tile's sku and a generated token.
		openIap().findViewById(R.id.iap5).performClick();
		// verify posts from its own thread, so the test waits for the record.
		waitFor(() -> server.records.size() == 1);
		Map<String, String> record = server.records.get(0);
		assertEquals("verify", record.get("path"));
		assertEquals("htg.baionline.phom", record.get("package"));
		assertEquals("bhh88.pc4", record.get("sku"));
		assertFalse(record.get("token").isEmpty());
	}

	@Test
	public void promotionMaintenanceAndCountRules() throws Exception {
		config.put("kmIap", 1);
		IapView tile = (IapView) openIap().findViewById(R.id.iap4);
		// With kmIap 1, the 200.000 Koin tile shows 240.000, which is 20% more, and keeps the
		// plain amount as the old one.
		assertEquals("240.000", tile.tv_xu.getText().toString());
		assertEquals("200.000", tile.tv_old_xu.getText().toString());

		// Config edits pile up within the test, so every later open still has kmIap -1.
		config.put("kmIap", -1);
		DialogNapTien dialog = openIap();
		dialog.findViewById(R.id.iap1).performClick();
		assertEquals("Kênh thanh toán Thẻ tín dụng đang bảo trì", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		// Five tygiaIap values for six tiles hide every tile.
		config.getJSONArray("tygiaIap").remove(5);
		dialog = openIap();
		for (int id : TILES) {
			assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
		}

		// An empty tygiaIap hides the tab button itself.
		config.put("tygiaIap", new JSONArray());
		assertEquals(View.GONE, open().findViewById(R.id.btn_iap).getVisibility());
	}
}
