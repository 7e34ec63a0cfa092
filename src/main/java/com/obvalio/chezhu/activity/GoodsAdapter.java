/*
 * Read-only adapter for WaybillInfo rows. Each getView inflates a fresh l_freemarket row and fills
 * it with route, publish date, cargo, size, price and company, then hides the grab control.
 */
package com.obvalio.chezhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.utils.StringUtil;

import java.util.List;

/**
 * 优质货源（PullGoods）和全部货源（AllGoods）的货源行：只显示，不能抢单
 */
class GoodsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The caller's list is stored by reference, so its later changes appear once the adapter is
	 * notified.
	 */
	private List items;

	GoodsAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row. With a null parent, the root's
		// XML layout params are not applied.
		View view = inflater.inflate(R.layout.l_freemarket, null);
		WaybillInfo waybill = (WaybillInfo) items.get(position);
		((TextView) view.findViewById(R.id.tv_from)).setText(waybill.getSndCity());
		((TextView) view.findViewById(R.id.tv_to)).setText(waybill.getRcvCity());
		// A time such as "yyyy-MM-dd HH:mm:ss" is cut to its first ten characters, the date part.
		// Any valid time must therefore have at least ten characters.
		if (StringUtil.isValid(waybill.getTime())) {
			((TextView) view.findViewById(R.id.tv_fabutime)).setText(waybill.getTime().substring(0, 10));
		}
		((TextView) view.findViewById(R.id.tv_type)).setText(waybill.getCargoKind());
		((TextView) view.findViewById(R.id.tv_weight)).setText(waybill.getTrueWeight());
		((TextView) view.findViewById(R.id.tv_length)).setText(waybill.getLength());
		((TextView) view.findViewById(R.id.tv_width)).setText(waybill.getWidth());
		((TextView) view.findViewById(R.id.tv_ckyj)).setText(waybill.getPrice());
		((TextView) view.findViewById(R.id.tv_company)).setText(waybill.getCompany());
		// Removing tv_qiang leaves no grab control on the row.
		view.findViewById(R.id.tv_qiang).setVisibility(View.GONE);
		return view;
	}
}
