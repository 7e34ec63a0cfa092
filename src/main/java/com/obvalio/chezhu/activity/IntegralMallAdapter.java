/*
 * Supplies IntegralMall's list with one row per entry of mall.productList, each cast to
 * CommodityDetail. The count, item and row view all read that shared list, and the row position
 * serves as the id. Each row shows the product picture, name and point cost.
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

class IntegralMallAdapter extends BaseAdapter {
    final IntegralMall mall;
    private Context context;
    private LayoutInflater inflater;

    public IntegralMallAdapter(IntegralMall mall, Context context) {
        this.mall = mall;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return mall.productList.size();
    }

    @Override
    public Object getItem(int position) {
        return mall.productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row and holder are inflated on every call; the view passed in is not reused.
        view = inflater.inflate(R.layout.l_intergralmall, null);
        IntegralMallViewHolder holder = new IntegralMallViewHolder();
        holder.photo = (ImageView)view.findViewById(R.id.im_photo);
        holder.title = (TextView)view.findViewById(R.id.tv_title);
        holder.num = (TextView)view.findViewById(R.id.tv_num);
        CommodityDetail commodityDetail = (CommodityDetail) mall.productList.get(position);
        // The picture path from getPic is appended to a fixed server prefix to form the full image
        // URL.
        String image = "http://203.0.113.10/"+commodityDetail.getPic();
        // Glide is bound to the IntegralMall activity's lifecycle and shows banner_default until
        // the image arrives.
        Glide.with(mall).load(image).placeholder(R.mipmap.banner_default).into(holder.photo);
        holder.title.setText(commodityDetail.getName());
        holder.num.setText(commodityDetail.getUsePoint());
        return view;
    }

}
