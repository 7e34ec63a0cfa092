/*
 * Handles the truck-list response for CarManagement. Each truckList entry is parsed by
 * TruckParser, and a non-empty result replaces carManagement.carList and is shown through a
 * freshly built CarListAdapter. There is no load-more branch here, so every success is treated as
 * a full refresh. Server errors and parse failures show a toast and the empty state. The progress
 * dialog is dismissed on every path, including exceptions.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.parser.TruckParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CarListResponseListener implements Response.Listener {
    final CarManagement carManagement;

    CarListResponseListener(CarManagement carManagement) {
        this.carManagement = carManagement;
    }

    public void handleResponse(JSONObject response) {
        // Title for the error log entry written if parsing throws.
        this.carManagement.errorLogger.setTitle("获取车辆列表信息");

        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    // A success without truckList changes nothing in the list, but the dialog is
                    // still dismissed.
                    if (!response.isNull("truckList")) {
                        JSONArray trucks = response.getJSONArray("truckList");
                        List carList = new ArrayList();
                        for (int i = 0; i < trucks.length(); ++i) {
                            JSONObject truckJson = trucks.getJSONObject(i);
                            carList.add(TruckParser.parseTruck(truckJson));
                        }

                        if (carList.size() == 0) {
                            // An empty list shows the empty state and keeps the previous carList.
                            this.carManagement.showEmpty();
                        } else {
                            this.carManagement.carList.clear();
                            this.carManagement.carList = carList;
                            // Exactly 10 trucks enables pull-to-load and fewer disables it; for
                            // example, 7 trucks turns it off, while more than 10 leaves the flag
                            // unchanged.
                            if (carList.size() < 10) {
                                this.carManagement.listView.setPullLoadEnable(false);
                            } else if (carList.size() == 10) {
                                this.carManagement.listView.setPullLoadEnable(true);
                            }

                            // The activity is passed twice, as the data owner and as the Context.
                            this.carManagement.adapter = new CarListAdapter(carManagement, carManagement);
                            this.carManagement.listView.setAdapter(this.carManagement.adapter);
                        }
                    }
                } else if (response.getInt("ret") == -1) {
                    this.carManagement.app.restartApp();
                } else if (response.getInt("ret") == -2) {
                    this.carManagement.app.logoutOnOtherDevice(carManagement);
                } else {
                    // Other ret codes show the server's rtmsg text and then the empty state.
                    Toast.makeText(this.carManagement, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    this.carManagement.showEmpty();
                }
            } else {
                Toast.makeText(this.carManagement, R.string.system_error, Toast.LENGTH_SHORT).show();
                this.carManagement.showEmpty();
            }

            this.carManagement.progressDialog.dismiss();

        } catch (Exception e) {
            // Parse errors, including a missing rtmsg, are logged; then the dialog is dismissed
            // and the empty state is shown.
            this.carManagement.errorLogger.setMessage(e.toString());
            this.carManagement.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(this.carManagement, R.string.json_exception, Toast.LENGTH_SHORT).show();
            this.carManagement.progressDialog.dismiss();
            this.carManagement.showEmpty();
        }
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((JSONObject) response);
    }
}
