/*
 * Handles the order-list reply for CarOrderList in both pull-to-refresh and load-more. The
 * activity's refreshing flag picks the mode: a refresh replaces orderList and builds a fresh
 * adapter, while a load-more appends to the list and notifies the current adapter. Codes -1 and -2
 * lead to an app restart or an other-device logout. Other codes show rtmsg, and a failed load-more
 * rolls pageIndex back by one.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.parser.WaybillParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CarOrderListListener implements Response.Listener<JSONObject> {
    final CarOrderList orderList;

    CarOrderListListener(CarOrderList orderList) {
        this.orderList = orderList;
    }

    public void handleResponse(JSONObject response) {
        orderList.errorLogger.setTitle("该车所有订单");
        try {
            // A missing or null ret is treated as a system error. A ret of 0 with a null
            // waybillList changes nothing but still ends the refresh.
            if(!response.isNull("ret")){
                if(response.getInt("ret") == 0){
                    if(!response.isNull("waybillList")){
                        JSONArray waybills = response.getJSONArray("waybillList");
                        List<WaybillInfo> list = new ArrayList<WaybillInfo>();
                        for(int i=0;i<waybills.length();i++){
                            WaybillInfo info = WaybillParser.parseWaybill(waybills.getJSONObject(i));
                            list.add(info);
                        }
                        if(orderList.refreshing){
                            // An empty refresh shows the empty view and leaves the old list and
                            // adapter as they were.
                            if(list.size() == 0)
                                orderList.showEmpty();
                            else{
                                orderList.orderList.clear();
                                orderList.orderList = list;
                                // Ten is the page size assumed here. Exactly 10 items enables
                                // pull-to-load, fewer (say 7) disables it, and more than 10 leaves
                                // the setting untouched.
                                if(list.size()<10)
                                    orderList.listView.setPullLoadEnable(false);
                                else if(list.size() == 10)
                                    orderList.listView.setPullLoadEnable(true);
                                // A new adapter is built and set so the list view is rebound to
                                // the replacement list.
                                orderList.adapter = new CarOrderAdapter(orderList,orderList);
                                orderList.listView.setAdapter(orderList.adapter);
                            }
                        }
                        else{
                            // In load-more mode an empty page disables further loading while
                            // keeping pageIndex as it is.
                            if(list.size() == 0)
                                orderList.listView.setPullLoadEnable(false);
                            else{
                                for(int i=0;i<list.size();i++)
                                    orderList.orderList.add(list.get(i));
                                orderList.adapter.notifyDataSetChanged();
                                if(list.size()<10)
                                    orderList.listView.setPullLoadEnable(false);
                                else if(list.size() == 10)
                                    orderList.listView.setPullLoadEnable(true);
                            }
                        }
                    }
                }
                else if(response.getInt("ret") == -1)
                    orderList.app.restartApp();
                else if(response.getInt("ret") == -2)
                    orderList.app.logoutOnOtherDevice(orderList);
                else{
                    Toast.makeText(orderList, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    if(!orderList.refreshing)
                        orderList.pageIndex--;
                }
            }else{
                Toast.makeText(orderList, R.string.system_error, Toast.LENGTH_SHORT).show();
                if(!orderList.refreshing)
                    orderList.pageIndex--;
            }
            // finishRefresh runs on each path that completes, and the catch block calls it too, so
            // the indicators stop whether or not parsing succeeds.
            orderList.finishRefresh();
        } catch (Exception e) {
            orderList.errorLogger.setMessage(e.toString());
            orderList.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(orderList, R.string.json_exception, Toast.LENGTH_SHORT).show();
            if(!orderList.refreshing)
                orderList.pageIndex--;
            orderList.finishRefresh();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }
}
