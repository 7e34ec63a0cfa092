/*
 * Keeps the views of one cargo row together for WaybillAdapter, so the row's fields can be filled
 * from one object; the adapter reference is set once, at construction.
 */
package com.obvalio.chezhu.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 货源信息一行的控件（WaybillAdapter）
 */
class WaybillViewHolder {
	public TextView from;
	public TextView to;
	public TextView publishTime;
	public TextView type;
	public TextView weight;
	public TextView length;
	public TextView width;
	public TextView referencePrice;
	public TextView company;
	public TextView grabButton;
	public LinearLayout companyLayout;
	final WaybillAdapter adapter;

	WaybillViewHolder(WaybillAdapter adapter) {
		this.adapter = adapter;
	}
}
