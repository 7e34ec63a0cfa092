/*
 * Turns a list of WaybillInfo into order rows for the OrderCenter screen. Each getView call
 * inflates a row, fills the cargo, route and price fields, and shows the truck number only for
 * user type 1. It then reads the center's state: state 0 shows a text progress label derived from
 * the waybill state, and any other value shows a next arrow plus an icon chosen by the auxiliary
 * code.
 */
package com.obvalio.chezhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

class OrderListAdapter extends BaseAdapter {
	/**
	 * The owning screen; its state field is read on every getView call to choose between progress
	 * text and status icons.
	 */
	final OrderCenter center;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's own list object, so later changes
	 * to that list show up after notifyDataSetChanged.
	 */
	private List items = new ArrayList();

	public OrderListAdapter(OrderCenter center, Context context, List items) {
		this.center = center;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// A fresh row is inflated on every call and the holder lives only for this call, so each
		// view starts from its layout defaults instead of a recycled row's state.
		contentView = inflater.inflate(R.layout.l_orderitem, null);
		OrderItemHolder holder = new OrderItemHolder(this);

		// 初始化组件
		holder.goodsIdText = (TextView) contentView.findViewById(R.id.tv_goodsId);
		holder.publishTimeText = (TextView) contentView.findViewById(R.id.tv_fabutime);
		holder.statusIcon = (ImageView) contentView.findViewById(R.id.im_tubiao);
		holder.fromText = (TextView) contentView.findViewById(R.id.tv_from);
		holder.toText = (TextView) contentView.findViewById(R.id.tv_to);
		holder.priceText = (TextView) contentView.findViewById(R.id.tv_yunjia);
		holder.typeText = (TextView) contentView.findViewById(R.id.tv_type);
		holder.stateText = (TextView) contentView.findViewById(R.id.tv_state);
		holder.nextIcon = (ImageView) contentView.findViewById(R.id.im_next);
		holder.weightText = (TextView) contentView.findViewById(R.id.tv_weight);
		holder.lengthText = (TextView) contentView.findViewById(R.id.tv_length);
		holder.widthText = (TextView) contentView.findViewById(R.id.tv_width);
		holder.carLayout = (RelativeLayout) contentView.findViewById(R.id.rl_car);
		holder.carText = (TextView) contentView.findViewById(R.id.tv_car);

		WaybillInfo waybill = (WaybillInfo) items.get(position);
		holder.goodsIdText.setText(waybill.getWaybillId());
		if (StringUtil.isValid(waybill.getTime())) {
			// Only the first 10 characters, the yyyy-MM-dd date part, are shown in the list.
			holder.publishTimeText.setText(waybill.getTime().substring(0, 10));
		}
		holder.fromText.setText(waybill.getSndCity());
		holder.toText.setText(waybill.getRcvCity());
		holder.priceText.setText("运价:  " + waybill.getPrice() + "元/吨");
		holder.typeText.setText(waybill.getCargoKind());
		holder.weightText.setText(waybill.getTrueWeight());
		holder.lengthText.setText(waybill.getLength());
		holder.widthText.setText(waybill.getWidth());
		
		// User type 2 hides the truck row, while type 1 shows it with the truck number; other
		// types keep the layout default.
		if (AppSession.getInstance().getUserType().equals("2")) {
			holder.carLayout.setVisibility(View.GONE);
		} else if (AppSession.getInstance().getUserType().equals("1")) {
			holder.carLayout.setVisibility(View.VISIBLE);
			holder.carText.setText(waybill.getTruckNo());
		}

		if (center.state == 0) {

			holder.stateText.setVisibility(View.VISIBLE);
			holder.nextIcon.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			// 进度
			if (waybill.getState().equals("2")) {
				// States 3, 5 and 7 all read as in progress here; unlisted states leave the
				// label's layout text.
				holder.stateText.setText("已抢");
			} else if (waybill.getState().equals("3") || waybill.getState().equals("5")
					|| waybill.getState().equals("7")) {
				holder.stateText.setText("进行");
			} else if (waybill.getState().equals("8")) {
				holder.stateText.setText("完成");
			} else if (waybill.getState().equals("10")) {
				holder.stateText.setText("关闭");
			}

		} else {
			holder.stateText.setVisibility(View.GONE);
			holder.nextIcon.setVisibility(View.VISIBLE);
			// 待取消
			if (waybill.getAuxiliary().equals("1") || waybill.getAuxiliary().equals("2")
					|| waybill.getAuxiliary().equals("3") || waybill.getAuxiliary().equals("4")
					|| waybill.getAuxiliary().equals("6") || waybill.getAuxiliary().equals("7")) {
				// Auxiliary codes 1 to 4, 6 and 7 show the pending-cancel icon and 5 shows the
				// refused-sign icon. Any other code sets no icon, so its visibility stays as
				// inflated.
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setBackgroundResource(R.mipmap.icon_daiquxiao);
			}

			// 已拒签收
			if (waybill.getAuxiliary().equals("5")) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setBackgroundResource(R.mipmap.icon_juqianshou);
			}

		}

		return contentView;
	}

}
