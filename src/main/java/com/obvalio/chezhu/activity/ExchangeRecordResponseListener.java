/*
 * Handles the reply to the first load of the exchange-record list. On ret 0 it parses orderList
 * into CommodityDetail objects, replaces the activity's records, sets pull-to-load from the page
 * size and installs a new ExchangeRecordAdapter. An empty list, a failure code, a missing ret or a
 * thrown exception each show the empty view. The progress dialog is dismissed on every path.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.CommodityDetail;
import com.obvalio.chezhu.parser.ExchangeParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ExchangeRecordResponseListener implements Response.Listener<JSONObject> {
    final ExchangeRecord exchangeRecord;

    ExchangeRecordResponseListener(ExchangeRecord exchangeRecord) {
        this.exchangeRecord = exchangeRecord;
    }

    public void handleResponse(JSONObject jsonobj) {
        exchangeRecord.errorLogger.setTitle("兑换记录");
        try {
            if (!jsonobj.isNull("ret")) {
                if (jsonobj.getInt("ret") == 0) {
                    if (!jsonobj.isNull("orderList")) {
                        JSONArray jsonlist = jsonobj.getJSONArray("orderList");
                        // Parsing into a separate list means an exception part-way through leaves
                        // records and the adapter as they were.
                        List list = new ArrayList();
                        for (int i = 0; i < jsonlist.length(); i++) {
                            JSONObject item = jsonlist.getJSONObject(i);
                            CommodityDetail detail = ExchangeParser.parseProduct(item);
                            list.add(detail);
                        }

                        // An empty result shows the empty view, and records keeps whatever it held
                        // before.
                        if (list.size() == 0) {
                            exchangeRecord.showEmpty();
                        } else {
                            // clear() empties the previous list object before the field is pointed
                            // at the newly parsed list.
                            exchangeRecord.records.clear();
                            exchangeRecord.records = list;

                            // For example, 4 items turn pull-to-load off and exactly 10 turn it
                            // on. More than 10 leaves the setting as it was.
                            if (list.size() < 10) {
                                exchangeRecord.listView.setPullLoadEnable(false);
                            } else if (list.size() == 10) {
                                exchangeRecord.listView.setPullLoadEnable(true);
                            }

                            // Setting a new adapter, rather than notifying the old one, makes the
                            // list view rebuild its rows.
                            exchangeRecord.adapter = new ExchangeRecordAdapter(
                                    exchangeRecord, exchangeRecord);
                            exchangeRecord.listView.setAdapter(exchangeRecord.adapter);
                        }
                    }
                } else if (jsonobj.getInt("ret") == -1) {
                    // The -1 and -2 branches hand control to the app object. Neither of them shows
                    // the empty view.
                    exchangeRecord.app.restartApp();
                } else if (jsonobj.getInt("ret") == -2) {
                    exchangeRecord.app.logoutOnOtherDevice(exchangeRecord);
                } else {
                    Toast.makeText(exchangeRecord, jsonobj.getString("rtmsg"),
                            Toast.LENGTH_SHORT).show();

                    // A failure code here also switches the screen to the empty view.
                    exchangeRecord.showEmpty();
                }
            } else {
                Toast.makeText(exchangeRecord, R.string.system_error,
                        Toast.LENGTH_SHORT).show();

                exchangeRecord.showEmpty();
            }

            // This runs after every branch that does not throw, including a ret 0 reply with no
            // orderList.
            exchangeRecord.progressDialog.dismiss();
        } catch (Exception e) {
            exchangeRecord.errorLogger.setMessage(e.toString());
            exchangeRecord.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(exchangeRecord, R.string.json_exception,
                    Toast.LENGTH_SHORT).show();

            exchangeRecord.progressDialog.dismiss();
            exchangeRecord.showEmpty();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }
}
