/*
 * Click handler for one banner page that routes on the ad's type. Type "1" opens EasyNavigate with
 * the ad's URL, if that URL is valid. Type "2" copies the ad's product fields into a
 * CommodityDetail, stores it in the AppSession singleton and opens CommodityDetails with an intent
 * that carries no extras.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.view.View;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.model.MallAdItem;
import com.obvalio.chezhu.model.CommodityDetail;
import com.obvalio.chezhu.utils.StringUtil;

class BannerItemClickListener implements View.OnClickListener {

    final BannerAdapter adapter;
    MallAdItem item = null;

    public BannerItemClickListener(BannerAdapter adapter, MallAdItem ad) {
        this.adapter = adapter;
        item = ad;
    }

    @Override
    public void onClick(View v) {
        // Any type other than "1" or "2" does nothing; a null type would throw here.
        if (item.getType().equals("1")) {
            if (StringUtil.isValid(item.getUrl())) {
                Intent intent = new Intent(adapter.mall, EasyNavigate.class);
                intent.putExtra("type", 4);
                intent.putExtra("webUrl", item.getUrl());
                adapter.mall.startActivity(intent);
            }
        } else if (item.getType().equals("2")) {
            CommodityDetail product = new CommodityDetail();
            product.setProductId(item.getProductId());
            product.setName(item.getName());
            product.setUsePoint(item.getUsePoint());
            product.setDescription(item.getDescription());
            product.setFlowInfo(item.getFlowInfo());
            product.setAttention(item.getAttention());
            product.setPic(item.getPic());
            // The session is filled before startActivity, so the product is already in place when
            // the details screen is launched.
            AppSession.getInstance().setCommodity(product);
            Intent intent = new Intent(adapter.mall, CommodityDetails.class);
            adapter.mall.startActivity(intent);
        }
    }
}
