/*
 * Supplies rows for the exchange-record list. The count and the items are read live from the
 * owning ExchangeRecord's records field. Rows therefore change when that list is replaced or grown
 * and the adapter is notified or replaced. Each row shows the commodity's picture, name and
 * points, plus a success label when its use state is "1".
 */
package com.obvalio.chezhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.CommodityDetail;

class ExchangeRecordAdapter extends BaseAdapter {
    final ExchangeRecord exchangeRecord;
    private Context context;
    private LayoutInflater inflater;

    public ExchangeRecordAdapter(ExchangeRecord exchangeRecord, Context context) {
        super();
        this.exchangeRecord = exchangeRecord;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        return exchangeRecord.records.size();
    }

    public Object getItem(int position) {
        return exchangeRecord.records.get(position);
    }

    /**
     * The position is used as the id, so ids follow list order rather than the record.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. Each row therefore
        // gets its own holder and views.
        convertView = inflater.inflate(R.layout.l_exchangerecord, null);
        ExchangeRecordHolder holder = new ExchangeRecordHolder(this);
        holder.photo = (ImageView) convertView.findViewById(R.id.im_photo);
        holder.name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.points = (TextView) convertView.findViewById(R.id.tv_fenNum);
        holder.state = (TextView) convertView.findViewById(R.id.tv_state);

        // The cast relies on records holding only CommodityDetail objects. Both response listeners
        // add only results of ExchangeParser.parseProduct.
        CommodityDetail detail = (CommodityDetail) exchangeRecord.records.get(position);

        Glide.with(exchangeRecord).load("http://203.0.113.10/" + detail.getPic()).
                placeholder(R.mipmap.banner_default).into(holder.photo);
        holder.name.setText(detail.getName());
        holder.points.setText(detail.getUsePoint());

        // Rows with any other state keep the layout's default text in the state view. A null use
        // state throws here.
        if (detail.getUseState().equals("1")) {
            holder.state.setText("兑换成功");
        }

        return convertView;
    }
}
