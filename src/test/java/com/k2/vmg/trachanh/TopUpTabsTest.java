/*
 * Tests the card, SMS and rate tabs of the top-up dialog against the served config. Each card type
 * reaches the server as a napthe record, and the Bit card shows its HTML page first. An SMS syntax
 * is both shown and sent, and the rate tab loads the config's HTML. A negative km value, a blank
 * field, a device without telephony and an empty sms list each change what the dialog does.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.k2.vmg.trachanh.dialog.DialogNapTien;

import htg.baionline.phom.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class TopUpTabsTest extends AppTest {
	@Test
	public void cardTopUpSendsEachCardTypeToServer() throws Exception {
		DialogNapTien dialog = open();
		// Grid position picks the card: 0 for Viettel, 1 for Vinaphone, 2 for Mobifone. The second
		// column is the card value the server records.
		String[][] cards = { { "Thẻ Viettel", "VTT" }, { "Thẻ Vinaphone", "VINA" }, { "Thẻ Mobifone", "MOBI" } };
		for (int i = 0; i < cards.length; i++) {
			tapItem(dialog, i);
			// Picking a card closes the top-up dialog and opens a separate card-entry dialog.
			assertFalse(dialog.isShowing());
			Dialog card = ShadowDialog.getLatestDialog();
			assertEquals(cards[i][0], ((TextView) card.findViewById(R.id.dialog_nap_the_title)).getText().toString());
			// The index suffix keeps each pass's values apart, as in 12340 and 56780 for the first
			// card, so a record can't be mistaken for an earlier one.
			enterCard("1234" + i, "5678" + i);
			assertFalse(card.isShowing());
			final int sent = i + 1;
			// A final copy of i for the lambda; records grow by one per card because each send
			// runs on its own thread.
			waitFor(() -> server.records.size() == sent);
			Map<String, String> record = server.records.get(i);
			assertEquals("napthe", record.get("path"));
			assertEquals(cards[i][1], record.get("card"));
			assertEquals("1234" + i, record.get("pin"));
			assertEquals("5678" + i, record.get("seri"));
		}
		tapItem(dialog, 0);
		Dialog card = ShadowDialog.getLatestDialog();
		// View 1000 of the card dialog closes it; the test checks nothing else after this tap.
		card.findViewById(1000).performClick();
		assertFalse(card.isShowing());
	}

	@Test
	public void bitCardShowsItsPageThenSendsBit() throws Exception {
		DialogNapTien dialog = open();
		tapItem(dialog, 3);
		Dialog bit = ShadowDialog.getLatestDialog();
		assertTrue(bit.isShowing());
		// The Bit dialog's WebView must hold the config's htmlTheBit once its URL encoding is
		// decoded.
		assertEquals(config.getString("htmlTheBit"), shownHtml(bit, R.id.wv_bitcoin));
		// View 1005 closes the Bit page and opens the card entry titled for Bit, whose send
		// records card BIT.
		bit.findViewById(1005).performClick();
		assertFalse(bit.isShowing());
		assertEquals("Thẻ Bit", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nap_the_title)).getText().toString());
		enterCard("111", "222");
		waitFor(() -> server.records.size() == 1);
		assertEquals("BIT", server.records.get(0).get("card"));
		tapItem(dialog, 3);
		// View 1006 of the Bit page also closes it; the test checks only that.
		bit.findViewById(1006).performClick();
		assertFalse(bit.isShowing());
	}

	@Test
	public void smsTabSendsSyntaxAndShowsIt() throws Exception {
		DialogNapTien dialog = open();
		// With telephony on, a syntax row tap sends an SMS; the last test shows the off case.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		dialog.findViewById(R.id.btn_sms).performClick();
		// The chosen tab's button takes the btn_mid2 background.
		assertEquals(R.drawable.btn_mid2, shadowOf(dialog.findViewById(R.id.btn_sms).getBackground()).getCreatedFromResId());
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		// The default config lists two syntaxes.
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping the syntax text opens the "Cú pháp" popup; tapping the row sends the SMS.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.sms_code).performClick();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cú pháp", shadowOf(popup).getTitle().toString());
		// (?s) lets \s+ run across the line break between the syntax and "gửi 8879".
		assertTrue(shadowOf(popup).getMessage().toString().matches("(?s)NAP 15 user1\\s+gửi 8879\\s*"));
		tapItem(dialog, 1);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("8879", sms.getDestinationAddress());
		assertEquals("NAP 15 user1", sms.getText());
		// Sending the SMS closes the top-up dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rateTabShowsRateTable() throws Exception {
		DialogNapTien dialog = open();
		dialog.findViewById(R.id.btn_tygia).performClick();
		// The rate tab hides the grid and shows tv_tygia. Its button takes btn_mid2 and the card
		// button drops from btn_l2 to btn_l1.
		assertEquals(View.GONE, dialog.findViewById(R.id.gridview).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_tygia).getVisibility());
		assertEquals(R.drawable.btn_mid2, shadowOf(dialog.findViewById(R.id.btn_tygia).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_l1, shadowOf(dialog.findViewById(R.id.btn_card).getBackground()).getCreatedFromResId());
		assertEquals(config.getString("htmlTygia"), shownHtml(dialog, R.id.tv_tygia));
	}

	@Test
	public void maintenanceEmptyFieldsNoTelephonyAndNoSyntaxes() throws Exception {
		// Negative kmMobi and kmBit give different results: the Bit card leaves the grid, so 3 of
		// 4 remain. The Mobifone card stays, but only toasts maintenance and keeps the dialog
		// open.
		config.put("kmMobi", -1).put("kmBit", -1);
		DialogNapTien dialog = open();
		assertEquals(3, ((GridView) dialog.findViewById(R.id.gridview)).getAdapter().getCount());
		tapItem(dialog, 2);
		assertEquals("Kênh thanh toán Mobiphone đang bảo trì", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		tapItem(dialog, 0);
		// An empty seri keeps the card dialog open with the empty-field toast, even though the pin
		// is filled.
		Dialog card = enterCard("123", "");
		assertEquals("Số thẻ và số seri không được trống!", ShadowToast.getTextOfLatestToast());
		assertTrue(card.isShowing());

		// A fresh dialog, still served with the negative km values set above.
		dialog = open();
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		dialog.findViewById(R.id.btn_sms).performClick();
		tapItem(dialog, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thiết bị của bạn không hỗ trợ gửi tin nhắn SMS"));
		assertTrue(dialog.isShowing());
		// Without telephony, the toast replaces the send and no SMS goes out.
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		// An empty sms list hides the SMS tab button.
		config.put("sms", new JSONArray());
		dialog = open();
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_sms).getVisibility());
		// Maintenance, a blank seri and missing telephony each stop before any request reaches the
		// server.
		assertTrue(server.records.isEmpty());
	}
}
