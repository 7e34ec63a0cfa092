/*
 * Lists the stops of a RouteDetail screen, one row per entry of owner.stops. Rows are reused
 * through a RouteDetailViewHolder stored as the view's tag.
 */
package com.obvalio.chezhu.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalio.chezhu.R;

class RouteDetailAdapter extends BaseAdapter {

    final RouteDetail owner;

    RouteDetailAdapter(RouteDetail routeDetail) {

        this.owner = routeDetail;
    }

    @Override
    public int getCount() {

        // Read on each call, so the count follows whatever array owner.stops holds when the list
        // asks.
        return owner.stops.length;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position, not the stop text.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RouteDetailViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new RouteDetailViewHolder(this);
            // Inflated with a null parent, so layout params set on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(owner).inflate(R.layout.item_route, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_route_text);
            convertView.setTag(viewHolder);
        }
        else
        {
            // A recycled row already holds its holder, so findViewById is not repeated.
            viewHolder = (RouteDetailViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(owner.stops[position]);

        return convertView;
    }
}
