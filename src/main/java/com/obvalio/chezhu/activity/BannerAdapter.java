/*
 * Pager adapter for the mall banner carousel. The constructor builds one ImageView per ad item up
 * front. It loads each picture through Glide from a fixed server prefix plus the item's banner
 * name, and attaches a click listener that opens that ad. The pages stay in one list, and the
 * pager callbacks attach, detach and match those same prebuilt views by position, so no view is
 * inflated after construction.
 */
package com.obvalio.chezhu.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.MallAdItem;

import java.util.ArrayList;
import java.util.List;

class BannerAdapter extends PagerAdapter {

    final IntegralMall mall;
    private View itemView = null;
    private List<View> views = null;
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private LayoutInflater inflater = null;

    /**
     * Pages are built eagerly, so list must be non-null; an empty list gives zero pages. Only the
     * ImageView, not its inflated parent layout, is kept as the page.
     */
    public BannerAdapter(IntegralMall mall, List<MallAdItem> list) {
        this.mall = mall;
        inflater = LayoutInflater.from(mall);
        views = new ArrayList<View>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            itemView = inflater.inflate(R.layout.layout_banner, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            Glide.with(mall).load("http://203.0.113.10/" + list.get(i).getBannerName()).placeholder(R.mipmap.banner_default).into(imageView);
            imageView.setOnClickListener(new BannerItemClickListener(this, list.get(i)));
            views.add(imageView);
        }
        size = bitmaps.size();
        for (int i = 0; i < size; i++) {
            itemView = inflater.inflate(R.layout.layout_banner, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            imageView.setImageBitmap(bitmaps.get(i));
            imageView.setOnClickListener(new BannerPositionClickListener(this, i));
            views.add(imageView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in views so instantiateItem can reattach the same
        // instance when the page comes back.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return (views != null && views.size() > 0) ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // A view may still have a parent from an earlier attach, and ViewGroup.addView throws
            // for a child that already has one, so it is detached from that parent first.
            if (views.get(position).getParent() == null) {
                container.addView(views.get(position));
            } else {
                ((ViewGroup) views.get(position).getParent()).removeView(views.get(position));
                container.addView(views.get(position));
            }

        } catch (Exception e) {
            // A failure while attaching is only logged; the view is still returned as the page
            // key.
            e.printStackTrace();
        }
        return views.get(position);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
