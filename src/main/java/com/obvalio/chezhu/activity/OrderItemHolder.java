/*
 * View holder for one order row. The two constructors differ only in the adapter type they accept,
 * and both store it in the same field; each adapter uses its own set of view fields.
 */
package com.obvalio.chezhu.activity;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 订单一行（l_orderitem）的控件：订单中心用 OrderListAdapter 的字段，该车所有订单用 CarOrderAdapter 的字段
 */
class OrderItemHolder {
	// OrderListAdapter
	public TextView goodsIdText, publishTimeText, fromText, toText, priceText, typeText, stateText, weightText, lengthText, widthText, carText;
	public ImageView statusIcon, nextIcon;
	public RelativeLayout carLayout;
	// CarOrderAdapter
	public TextView goodsId, publishTime, from, to, freight, type, state, weight, length, width;
	public ImageView next;
	/**
	 * Typed as BaseAdapter so that either constructor's adapter fits.
	 */
	final BaseAdapter adapter;

	OrderItemHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	OrderItemHolder(CarOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
