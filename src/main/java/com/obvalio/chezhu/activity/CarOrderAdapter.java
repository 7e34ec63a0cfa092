/*
 * Binds the CarOrderList activity's waybill list to list rows. The count, the items and the views
 * all read activity.orderList at call time, so when a response replaces that list the adapter sees
 * the new one. Each row is inflated from l_orderitem, its views are gathered into an
 * OrderItemHolder, and it is filled from the WaybillInfo at that position.
 */
package com.obvalio.chezhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.utils.StringUtil;

class CarOrderAdapter extends BaseAdapter {
    final CarOrderList activity;
    private Context context;
    private LayoutInflater inflater;

    public CarOrderAdapter(CarOrderList activity,Context context) {
        this.activity = activity;
        this.context = context;

        inflater = LayoutInflater.from(this.context);//创建视图容器并设置上下文
    }

    @Override
    public int getCount() {
        return activity.orderList.size();//返回数组的长度
    }

    @Override
    public Object getItem(int position) {
        return activity.orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are only positions, so they change when items are inserted or the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed-in convertView is overwritten, so the
        // holder lives only for this call.
        convertView = inflater.inflate(R.layout.l_orderitem,null);//根据layout文件实例化视图对象
        OrderItemHolder holder = new OrderItemHolder(this);
        holder.goodsId = (TextView) convertView.findViewById(R.id.tv_goodsId);
        holder.publishTime = (TextView) convertView.findViewById(R.id.tv_fabutime);
        holder.from = (TextView) convertView.findViewById(R.id.tv_from);
        holder.to = (TextView) convertView.findViewById(R.id.tv_to);
        holder.freight = (TextView) convertView.findViewById(R.id.tv_yunjia);
        holder.type = (TextView) convertView.findViewById(R.id.tv_type);
        holder.state = (TextView) convertView.findViewById(R.id.tv_state);
        holder.next = (ImageView) convertView.findViewById(R.id.im_next);
        holder.weight = (TextView) convertView.findViewById(R.id.tv_weight);
        holder.length = (TextView) convertView.findViewById(R.id.tv_length);
        holder.width = (TextView) convertView.findViewById(R.id.tv_width);

        WaybillInfo item = (WaybillInfo) activity.orderList.get(position);

        holder.goodsId.setText(item.getWaybillId());
        // Only the first ten characters of the time are shown. The guard skips invalid times, and
        // a time shorter than ten characters that still passes it would make substring throw.
        if(StringUtil.isValid(item.getTime()))
            holder.publishTime.setText(item.getTime().substring(0,10));
        holder.from.setText(item.getSndCity());
        holder.to.setText(item.getRcvCity());
        holder.freight.setText("运价:  " +item.getPrice()+"元/吨");
        holder.type.setText(item.getCargoKind());
        holder.weight.setText(item.getTrueWeight());
        holder.length.setText(item.getLength());
        holder.width.setText(item.getWidth());
        // Every row hides the state label and shows the next arrow.
        holder.state.setVisibility(View.GONE);
        holder.next.setVisibility(View.VISIBLE);

        return convertView;
    }
}
