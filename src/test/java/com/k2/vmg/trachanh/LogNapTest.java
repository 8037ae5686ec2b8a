/*
 * Tests the log tab: a card sent from one dialog shows in the log HTML of the next dialog, and the
 * tab button is gone when disableGames has an entry.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.k2.vmg.trachanh.dialog.DialogNapTien;

import htg.baionline.phom.R;

import org.json.JSONArray;
import org.junit.Test;

public class LogNapTest extends AppTest {
	@Test
	public void logTabShowsCardSentBefore() throws Exception {
		DialogNapTien dialog = open();
		tapItem(dialog, 0);
		enterCard("9999", "8888");
		waitFor(() -> server.records.size() == 1);
		// The log arrives on a background thread after this open, so the test waits for the seri
		// in BemConfig.htmlLognap before tapping the tab.
		dialog = open();
		waitFor(() -> BemConfig.htmlLognap.contains("8888"));
		dialog.findViewById(R.id.btn_lognap).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_lognap).getVisibility());
		assertTrue(shownHtml(dialog, R.id.tv_lognap).contains("Thẻ VTT seri 8888"));
	}

	@Test
	public void logTabHiddenWithoutLognap() throws Exception {
		config.put("disableGames", new JSONArray().put("tienlen"));
		DialogNapTien dialog = open();
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_lognap).getVisibility());
	}
}
