/*
 * Pager adapter for the MainOne banner. The constructor builds one ImageView per AdItem up front,
 * loads its image with Glide over a placeholder and attaches a BannerLinkClickListener, then keeps
 * the views in the views list. instantiateItem and destroyItem attach and detach those same views
 * by position, and isViewFromObject matches by identity because instantiateItem returns the view
 * itself.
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
import com.obvalio.chezhu.model.AdItem;

import java.util.ArrayList;
import java.util.List;

class BannerPagerAdapter extends PagerAdapter {

    final MainOne activity;

    private LayoutInflater inflater = null;
    private View currentView = null;
    private List views = null;
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public BannerPagerAdapter(MainOne activity, List list) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        views = new ArrayList();

        int num = list.size();
        for (int i = 0; i < num; i++) {
            currentView = inflater.inflate(R.layout.layout_banner, null);
            ImageView bannerImage = (ImageView) currentView.findViewById(R.id.imageView);
            Glide.with(activity).load(((AdItem) list.get(i)).getImageUrl()).placeholder(R.mipmap.banner_default).into(bannerImage);
            bannerImage.setOnClickListener(new BannerLinkClickListener(this, (AdItem) list.get(i)));
            views.add(bannerImage);
        }
        // bitmaps is still an empty new list here, so this loop adds no pages.
        for (int i = 0; i < bitmaps.size(); i++) {
            currentView = inflater.inflate(R.layout.layout_banner, null);
            ImageView imageView = (ImageView) currentView.findViewById(R.id.imageView);
            imageView.setImageBitmap(bitmaps.get(i));
            imageView.setOnClickListener(new BannerBitmapClickListener(this, i));
            views.add(imageView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in views after removal and is reused the next time its position is
        // instantiated.
        container.removeView((View) views.get(position));
    }

    @Override
    public int getCount() {
        if (views != null && views.size() > 0) {
            return views.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // A prebuilt ImageView may still sit in its inflated layout or in an earlier
            // container; it is detached from that parent first, since addView throws for a child
            // that already has one.
            if (((ImageView) views.get(position)).getParent() == null) {
                container.addView((View) views.get(position));
            } else {
                ((ViewGroup) ((ImageView) views.get(position)).getParent()).removeView((View) views.get((position)));
                container.addView((View) views.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
