/*
 * Shows one button that stays disabled until getConfig has stored the config and run its callback
 * on the main thread, so the dialog can't be opened from it before BemConfig is filled. Each tap
 * builds a new DialogNapTien that shares the activity's one IabHelper.
 */
package com.k2.vmg.trachanh.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.dialog.DialogNapTien;
import com.k2.vmg.trachanh.util.IabHelper;

/**
 * The start: asks the game server for the top-up config, then lets its one button open the
 * top-up dialog.
 */
public class MainActivity extends BaseActivity {

	IabHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new IabHelper(this);
		final Button napTien = new Button(this);
		napTien.setText("Nạp tiền");
		// If the config request fails, the callback never runs and the button stays disabled.
		napTien.setEnabled(false);
		napTien.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new DialogNapTien(MainActivity.this, MainActivity.this,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, helper).show();
			}
		});
		setContentView(napTien);
		BemContext.instance.session.getConfig(new Runnable() {
			public void run() {
				napTien.setEnabled(true);
			}
		});
	}
}
