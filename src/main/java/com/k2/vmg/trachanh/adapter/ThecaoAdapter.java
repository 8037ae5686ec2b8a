/*
 * Feeds a grid with TheCao items, each row being the item_thecao layout used directly as an
 * ImageView that shows the item's image resource. A row handed back by the grid is reused, and
 * only its picture is reset.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.k2.vmg.trachanh.object.TheCao;

import htg.baionline.phom.R;

import java.util.ArrayList;

/** Cards for the grid, each shown by its picture. */
public class ThecaoAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Empty until setMyArray, which keeps the caller's list rather than a copy.
	 */
	private ArrayList<TheCao> myArray = new ArrayList<TheCao>();

	public ThecaoAdapter(Context context) {
		mContext = context;
	}

	public void setMyArray(ArrayList<TheCao> myArray) {
		this.myArray = myArray;
	}

	public ArrayList<TheCao> getMyArray() {
		return myArray;
	}

	@Override
	public int getCount() {
		return myArray.size();
	}

	@Override
	public Object getItem(int position) {
		return myArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root must be an ImageView, since getView casts the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thecao, parent, false);
		}
		((ImageView) convertView).setImageResource(myArray.get(position).image);
		return convertView;
	}
}
