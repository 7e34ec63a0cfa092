/*
 * Adapter that turns CarInfo rows into list items. The two-argument constructor loads the car_type
 * string array and binds carManagement.carList, and getView maps each car's audit code and type
 * index to display text.
 */
package com.obvalio.chezhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.CarInfo;

import java.util.List;

/**
 * 车辆列表适配器：车牌、审核状态、车型 车长×车宽 载重。
 * Holds the list it is given (CarManagement.carList), so changes show after notifyDataSetChanged.
 */
class CarListAdapter extends BaseAdapter {
    /**
     * Indexed by the audit code, so "0", "1" and "2" pick the three labels in order.
     */
    private static final String[] AUDIT = {"审核未通过", "审核中", "已审核"};
    private LayoutInflater inflater;
    private String[] carTypes;
    private List list;

    CarListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        carTypes = context.getResources().getStringArray(R.array.car_type);
    }

    CarListAdapter(CarManagement carManagement, Context context) {
        this(context);
        list = carManagement.carList;
    }

    public void setList(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The one-argument constructor leaves list null, so setList must run before the list view
        // asks for the count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused; a row is inflated only when none is given.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.l_caritem, parent, false);
        CarInfo car = (CarInfo) list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_cph)).setText(car.getTruckNo());
        // indexOf("") is 0 and "12" is found at 1, so the length()==1 test on the next line stops
        // those from picking a label. For example, "2" gives 2 (已审核), and "3" gives -1 and an
        // empty label.
        int audit = "012".indexOf(car.getAudit());
        ((TextView) convertView.findViewById(R.id.tv_state)).setText(car.getAudit().length() == 1 && audit >= 0 ? AUDIT[audit] : "");
        // An empty type shows nothing. Otherwise the type must be a decimal index into car_type:
        // "3" picks the fourth entry. Length 9.6, width 2.3 and weight 20 then read "9.6米×2.3米
        // 20吨" after the type name.
        String type = "".equals(car.getType()) ? "" : carTypes[Integer.parseInt(car.getType())];
        ((TextView) convertView.findViewById(R.id.tv_cartype)).setText(type + "  "
                + car.getLength() + "米×" + car.getWidth() + "米  " + car.getWeight() + "吨");
        return convertView;
    }
}
