/*
 * Binds each SmsSyntax to an item_sms row: "Gửi " plus serviceNumber, and serviceCode in a text
 * view whose tap reports the row's position to the OnTextViewClickListener. A row the grid hands
 * back is reused and rebound. The rows come from whatever list setMyArray gave last.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.itf.OnTextViewClickListener;
import com.k2.vmg.trachanh.data.SmsSyntax;

import htg.baionline.phom.R;

import java.util.ArrayList;

/**
 * SMS syntaxes for the grid: the number to send to, and the syntax text, whose tap goes to the
 * listener.
 */
public class SmsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Empty until setMyArray, so the grid has no rows before then.
	 */
	private ArrayList<SmsSyntax> myArray = new ArrayList<SmsSyntax>();
	private OnTextViewClickListener listener;

	public SmsAdapter(Context context) {
		mContext = context;
	}

	public void setMyArray(ArrayList<SmsSyntax> myArray) {
		// Keeps the caller's list itself rather than a copy.
		this.myArray = myArray;
	}

	public ArrayList<SmsSyntax> getMyArray() {
		return myArray;
	}

	public void setListener(OnTextViewClickListener listener) {
		this.listener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sms, parent, false);
		}
		SmsSyntax sms = myArray.get(position);
		((TextView) convertView.findViewById(R.id.sms_number)).setText("Gửi " + sms.serviceNumber);
		TextView code = (TextView) convertView.findViewById(R.id.sms_code);
		code.setText(sms.serviceCode);
		// Set on every bind, because a reused row still holds the listener for the position it
		// showed before. setListener must come before any tap, since a null listener throws here.
		code.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.onTextViewClickListener(position);
			}
		});
		return convertView;
	}
}
