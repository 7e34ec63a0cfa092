/*
 * Adapts the activity's shared items list to a ListView. The count and the items come straight
 * from BeansList.items. Each row is inflated fresh, its four text views are found through a
 * BeanItemViewHolder, and they are filled from one BeansItem. The order-number view is hidden when
 * the item has no valid order number, so rows without one collapse that line.
 */
package com.obvalio.chezhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.BeansItem;
import com.obvalio.chezhu.utils.StringUtil;

class BeansListAdapter extends BaseAdapter {
    final BeansList beansList;
    private Context context;
    private LayoutInflater inflater;

    public BeansListAdapter(BeansList beansList, Context context) {
        super();
        this.beansList = beansList;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.beansList.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.beansList.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the position and not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = this.inflater.inflate(R.layout.l_beanslist, null);
        BeanItemViewHolder holder = new BeanItemViewHolder(this);
        holder.titleView = (TextView)itemView.findViewById(R.id.tv_title);
        holder.orderNoView = (TextView)itemView.findViewById(R.id.tv_orderNo);
        holder.timeView = (TextView)itemView.findViewById(R.id.tv_time);
        holder.numView = (TextView)itemView.findViewById(R.id.tv_num);

        BeansItem beansItem = (BeansItem)this.beansList.items.get(position);
        holder.titleView.setText(beansItem.getTitle());
        // Visibility is set in both branches, so only order numbers that StringUtil.isValid
        // accepts are shown.
        if (StringUtil.isValid(beansItem.getOrderNo())) {
            holder.orderNoView.setVisibility(View.VISIBLE);
            holder.orderNoView.setText(beansItem.getOrderNo());
        } else {
            holder.orderNoView.setVisibility(View.GONE);
        }

        if (StringUtil.isValid(beansItem.getDate())) {
            // Only the first 16 characters of the date string are shown; when the date is not
            // valid, the time view is left unset.
            holder.timeView.setText(beansItem.getDate().substring(0, 16));
        }

        holder.numView.setText(beansItem.getBeans());
        return itemView;
    }

}
