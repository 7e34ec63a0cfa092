/*
 * Parses OrderCenter's waybill-list response and shows it. handleOrderResponse checks ret, parses
 * each waybillList entry with WaybillParser, sets pull-to-load-more from the page size, and
 * installs the page as adapter data for the list chosen by activity.state. A session error
 * restarts the app or logs out, other failures show a toast and the empty view, and the progress
 * dialog is dismissed both at the end of the try and in the catch.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.parser.WaybillParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderCenterLoadListener implements Response.Listener<JSONObject> {

    final OrderCenter activity;

    OrderCenterLoadListener(OrderCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleOrderResponse(response);
    }

    public void handleOrderResponse(JSONObject response) {

        activity.errorLogger.setTitle("订单中心");

        try {

            if (!response.isNull("ret")) {

                if (response.getInt("ret") == 0) {
                    // A ret of 0 without a waybillList key leaves the current list unchanged; only
                    // the progress dialog is closed.
                    if (!response.isNull("waybillList")) {

                        JSONArray waybillArray = response.getJSONArray("waybillList");
                        List waybillList = new ArrayList();
                        for (int i = 0; i < waybillArray.length(); i++) {
                            waybillList.add(WaybillParser.parseWaybill(waybillArray.getJSONObject(i)));
                        }
                        // An empty page shows the empty view without touching the adapter or the
                        // pull-load setting.
                        if (waybillList.size() == 0) {
                            activity.showEmpty();
                        } else {
                            // a full page of 10 means more may follow
                            if (waybillList.size() < 10) {
                                // A page longer than 10 matches neither branch and leaves the
                                // pull-load setting as it was.
                                activity.listView.setPullLoadEnable(false);
                            } else if (waybillList.size() == 10) {
                                activity.listView.setPullLoadEnable(true);
                            }

                            // state 0 maps to allWaybills, 4 to yqWaybills, 2 to jxzWaybills and 3
                            // to wcWaybills; any other value parses the page but leaves the
                            // adapter unchanged.
                            if (activity.state == 0) {
                                // clear() empties the old list object before the field points to
                                // the new one, so any other holder of the old reference sees it
                                // empty.
                                activity.allWaybills.clear();
                                activity.allWaybills = waybillList;
                                activity.adapter = new OrderListAdapter(activity, activity, activity.allWaybills);
                                activity.listView.setAdapter(activity.adapter);

                            } else if (activity.state == 4) {
                                activity.yqWaybills.clear();
                                activity.yqWaybills = waybillList;
                                activity.adapter = new OrderListAdapter(activity, activity, activity.yqWaybills);
                                activity.listView.setAdapter(activity.adapter);
                            } else if (activity.state == 2) {
                                activity.jxzWaybills.clear();
                                activity.jxzWaybills = waybillList;
                                activity.adapter = new OrderListAdapter(activity, activity, activity.jxzWaybills);
                                activity.listView.setAdapter(activity.adapter);
                            } else if (activity.state == 3) {
                                activity.wcWaybills.clear();
                                activity.wcWaybills = waybillList;
                                activity.adapter = new OrderListAdapter(activity, activity, activity.wcWaybills);
                                activity.listView.setAdapter(activity.adapter);
                            }
                        }
                    }
                } else if (response.getInt("ret") == -1) {
                    // -1 restarts the app, -2 handles a login from another device, and any other
                    // nonzero ret shows the server's rtmsg with the empty view.
                    activity.app.restartApp();
                } else if (response.getInt("ret") == -2) {
                    activity.app.logoutOnOtherDevice(activity);
                } else {
                    Toast.makeText(activity, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    activity.showEmpty();
                }
            } else {
                // A response without ret is treated as a system error.
                Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
                activity.showEmpty();
            }

            activity.progressDialog.dismiss();

        } catch (Exception e) {
            // A parse failure is logged under the title set above and then handled like a failed
            // request.
            activity.errorLogger.setMessage(e.toString());
            activity.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
            activity.showEmpty();
        }
    }
}
