/*
 * Feeds the free market list view from market.items, the list that the refresh and load-more
 * listeners replace or extend. Each row is inflated fresh and filled with the waybill's cities,
 * date, cargo details and price. The company row follows market.companyFlag and the grab button
 * follows the session user state. Each grab button gets its own GrabClickListener bound to that
 * row's waybill.
 */
package com.obvalio.chezhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.utils.StringUtil;

class WaybillAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	final FreeMarket market;
	
	public WaybillAdapter(FreeMarket market, Context context)
	{
		super();
		this.market = market;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		// Reads the market's list directly, so after items is appended to, notifyDataSetChanged is
		// enough to show the new rows.
		return market.items.size();
	}

	@Override
	public Object getItem(int position) {
		return market.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.l_freemarket, null);
		// A holder is made on each call and not stored on the view, so it only groups the lookups
		// for this row.
		WaybillViewHolder holder = new WaybillViewHolder(this);
		holder.from = (TextView)view.findViewById(R.id.tv_from);
		holder.to = (TextView)view.findViewById(R.id.tv_to);
		holder.publishTime = (TextView)view.findViewById(R.id.tv_fabutime);
		holder.type = (TextView)view.findViewById(R.id.tv_type);
		holder.weight = (TextView)view.findViewById(R.id.tv_weight);
		holder.length = (TextView)view.findViewById(R.id.tv_length);
		holder.width = (TextView)view.findViewById(R.id.tv_width);
		holder.referencePrice = (TextView)view.findViewById(R.id.tv_ckyj);
		holder.companyLayout = (LinearLayout)view.findViewById(R.id.ll_company);
		holder.company = (TextView)view.findViewById(R.id.tv_company);
		holder.grabButton = (TextView)view.findViewById(R.id.tv_qiang);
		final WaybillInfo waybill = (WaybillInfo) market.items.get(position);
		holder.from.setText(waybill.getSndCity());
		holder.to.setText(waybill.getRcvCity());
		if(StringUtil.isValid(waybill.getTime()))
		{
			// only the date part of the publish time is shown
			holder.publishTime.setText(waybill.getTime().substring(0, 10));
		}
		holder.type.setText(waybill.getCargoKind());
		holder.weight.setText(waybill.getTrueWeight());
		holder.length.setText(waybill.getLength());
		holder.width.setText(waybill.getWidth());
		holder.referencePrice.setText(waybill.getPrice());
		// the response flag decides whether the company row is shown
		if(market.companyFlag.equals("0"))
		{
			// Any flag other than "0" or "1" skips both branches, leaving the row's visibility as
			// the layout defines it.
			holder.companyLayout.setVisibility(View.GONE);
		}
		else if(market.companyFlag.equals("1"))
		{
			holder.companyLayout.setVisibility(View.VISIBLE);
			holder.company.setText(waybill.getCompany());
		}
		// A user state other than "1" or "0" leaves the button as the layout defines it, and the
		// click listener is attached in every case.
		if(AppSession.getInstance().getUserState().equals("1"))
		{
			holder.grabButton.setVisibility(View.VISIBLE);
		}
		else if(AppSession.getInstance().getUserState().equals("0"))
		{
			holder.grabButton.setVisibility(View.GONE);
		}
		holder.grabButton.setOnClickListener(new GrabClickListener(this, waybill));
		return view;
	}
}
