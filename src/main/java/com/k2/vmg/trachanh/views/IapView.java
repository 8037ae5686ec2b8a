package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import htg.baionline.phom.R;

/** A purchase tile: price, Koin amount and, in promotion mode, the old amount. */
public class IapView extends LinearLayout {
	private static final int[] TYPES = { R.drawable.iap_1, R.drawable.iap_2, R.drawable.iap_3,
			R.drawable.iap_4, R.drawable.iap_5 };

	public TextView tv_vnd, tv_xu, tv_old_xu;

	public IapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_iap, this);
		tv_vnd = (TextView) findViewById(R.id.tv_vnd);
		tv_xu = (TextView) findViewById(R.id.tv_xu);
		tv_old_xu = (TextView) findViewById(R.id.tv_old_xu);
	}

	/** Picks the tile's picture, 0 to 4. */
	public void setType(int type) {
		setBackgroundResource(TYPES[type]);
	}
}
