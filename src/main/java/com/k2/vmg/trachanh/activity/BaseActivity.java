package com.k2.vmg.trachanh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;

public class BaseActivity extends Activity {

	/** Shows the HTML message in a popup; cancelable lets a tap outside close it. */
	public void showPopupMessage(String title, String html, boolean cancelable) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(Html.fromHtml(html))
				.setPositiveButton("OK", null).setCancelable(cancelable).show();
	}
}
