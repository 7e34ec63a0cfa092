/*
 * Turns the truck-list reply into spinner choices on CheyuanRelease. Each truck is parsed with
 * TruckParser, and a kept truck adds its plate to plateList and its CarInfo to truckItems. The
 * plates are then copied into an ArrayAdapter using the myspinner layouts, and the activity
 * becomes the spinner's selection listener. Codes -1, -2 and others are handled as in the screen's
 * other replies.
 */
package com.obvalio.chezhu.activity;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.CarInfo;
import com.obvalio.chezhu.parser.TruckParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the plate spinner from the truck list. Only approved trucks (audit "2") are offered.
 */
class TruckListListener implements Response.Listener<JSONObject> {
    final CheyuanRelease release;

    TruckListListener(CheyuanRelease activity) {
        this.release = activity;
    }

    public void handleResponse(JSONObject response) {
        release.errorLogger.setTitle("获取车辆列表信息");

        try {
            if(!response.isNull("ret")) {
                if(response.getInt("ret") == 0) {
                    if(!response.isNull("truckList")) {
                        JSONArray trucks = response.getJSONArray("truckList");

                        // Both lists are appended to in step and never cleared here. Index i in
                        // plateList therefore matches index i in truckItems only if the two held
                        // the same count before this reply.
                        for(int i = 0; i < trucks.length(); ++i) {
                            CarInfo car = TruckParser.parseTruck(trucks.getJSONObject(i));
                            // equals is called on the getAudit result, so a null audit would throw
                            // and send the whole reply to the catch block.
                            if(car.getAudit().equals("2")) {
                                release.plateList.add(car.getTruckNo());
                                release.truckItems.add(car);
                            }
                        }

                        // The spinner shows a snapshot of plateList. Later changes to the list
                        // need a new adapter.
                        final String[] plates = (String[]) release.plateList.toArray(new String[release.plateList.size()]);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(release, R.layout.myspinner,plates);
                        adapter.setDropDownViewResource(R.layout.myspinnerlist);
                        release.plateSpinner.setAdapter(adapter);
                        // Selection events go to the activity, which implements
                        // OnItemSelectedListener.
                        release.plateSpinner.setOnItemSelectedListener(release);
                    }
                }else if(response.getInt("ret") == -1) {
                    release.app.restartApp();
                }else if(response.getInt("ret") == -2) {
                    release.app.logoutOnOtherDevice(release);
                }else{
                    Toast.makeText(release, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(release, R.string.system_error, Toast.LENGTH_SHORT).show();
            }

            // The dialog closes on every handled path, including ret 0 with no truckList, where
            // the spinner is left unset.
            release.progressDialog.dismiss();
        } catch (Exception e) {
            release.errorLogger.setMessage(e.toString());
            release.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(release, R.string.json_exception, Toast.LENGTH_SHORT).show();
            release.progressDialog.dismiss();
        }

    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }
}
