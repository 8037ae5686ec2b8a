/*
 * Checks the first view after the start button: the dialog opens on the card tab, whose button has
 * the btn_l2 background. Its grid lists the four card pictures of the default config in order:
 * Viettel, Vina, Mobi, Bit.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.k2.vmg.trachanh.dialog.DialogNapTien;

import htg.baionline.phom.R;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void buttonOpensTopUpOnCardTabWithConfigCards() throws Exception {
		DialogNapTien dialog = open();
		assertTrue(dialog.isShowing());
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(R.drawable.btn_l2, shadowOf(dialog.findViewById(R.id.btn_card).getBackground()).getCreatedFromResId());
		int[] cards = { R.drawable.nap_viettel, R.drawable.nap_vina, R.drawable.nap_mobi, R.drawable.nap_bit };
		assertEquals(cards.length, grid.getAdapter().getCount());
		for (int i = 0; i < cards.length; i++) {
			// Each cell is built fresh from the adapter, and its picture is compared by the
			// resource it was made from.
			ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
			assertEquals(cards[i], shadowOf(cell.getDrawable()).getCreatedFromResId());
		}
	}
}
