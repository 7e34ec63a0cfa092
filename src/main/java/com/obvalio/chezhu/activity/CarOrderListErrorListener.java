package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

/**
 * Network failure for the order list. It rolls pageIndex back by one only for a load-more and
 * stops the refresh and load-more indicators.
 */
class CarOrderListErrorListener implements Response.ErrorListener {
    final CarOrderList orderList;

    CarOrderListErrorListener(CarOrderList orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(orderList, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        if(!orderList.refreshing)
            orderList.pageIndex--;
        orderList.finishRefresh();
    }
}
