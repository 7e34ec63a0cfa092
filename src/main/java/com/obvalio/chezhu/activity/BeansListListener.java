/*
 * Turns the beans-list reply into screen state for BeansList. On ret 0 it stores and shows the
 * steelBeans total, builds one BeansItem per entry of steelBeansList, and installs a new
 * BeansListAdapter over them. ret -1 restarts the app and -2 calls logoutOnOtherDevice. Other ret
 * values, a missing ret and exceptions show a toast and the empty view. The progress dialog is
 * dismissed after each branch and in the catch.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.BeansItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BeansListListener implements Response.Listener {
    final BeansList beansList;

    BeansListListener(BeansList beansList) {
        this.beansList = beansList; 
        }
    
    public void handleBeansResponse(JSONObject response) {
        this.beansList.errorLogger.setTitle("钢豆明细");
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    // The total is saved in the session's beans slot as well as shown on screen.
                    AppSession.getInstance().setSteelBeans(response.getString("steelBeans"));
                    this.beansList.beansText.setText(response.getString("steelBeans"));
                    // A missing or null "steelBeansList" keeps the current items and adapter and shows
                    // no empty view.
                    if (!response.isNull("steelBeansList")) {
                        JSONArray beansArray = response.getJSONArray("steelBeansList");
                        List items = new ArrayList();
                        for (int i = 0; i < beansArray.length(); i++) {
                            // getJSONObject throws if an entry is not an object, which ends in the
                            // catch and the empty view.
                            JSONObject item = beansArray.getJSONObject(i);
                            BeansItem bean = new BeansItem();
                            // optString with a default turns an absent field into an empty string
                            // instead of throwing, so one incomplete entry does not fail the list.
                            bean.setTitle(item.optString("title", ""));
                            bean.setOrderNo(item.optString("orderNo", ""));
                            bean.setBeans(item.optString("steelBeans", ""));
                            bean.setDate(item.optString("date", ""));
                            items.add(bean);
                        }

                        // An empty array shows the empty view and leaves the current items and
                        // adapter in place.
                        if (items.size() == 0) {
                            this.beansList.showEmpty();
                        }else {
                            // The old list object is emptied and then replaced by the new one, so
                            // anything still holding the old list sees it empty.
                            this.beansList.items.clear();
                            this.beansList.items = items;
                            // Fewer than 10 items turns pull-to-load off, exactly 10 turns it on,
                            // and more than 10 leaves the setting unchanged; for example, 7 items
                            // turn it off.
                            if (items.size() < 10) {
                                this.beansList.listView.setPullLoadEnable(false);
                            } else if (items.size() == 10) {
                                this.beansList.listView.setPullLoadEnable(true);
                            }
                            // A new adapter is built over the new items on each reply instead of
                            // updating the old one.
                            this.beansList.adapter = new BeansListAdapter(this.beansList, this.beansList);
                            this.beansList.listView.setAdapter(this.beansList.adapter);
                        }
                    }
                } else if (response.getInt("ret") == -1) {
                    this.beansList.app.restartApp();
                } else if (response.getInt("ret") == -2) {
                    this.beansList.app.logoutOnOtherDevice(this.beansList);
                } else {
                    Toast.makeText(this.beansList, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    this.beansList.showEmpty();
                }
            } else {
                Toast.makeText(this.beansList, R.string.system_error, Toast.LENGTH_SHORT).show();
                this.beansList.showEmpty();
            }
            this.beansList.progressDialog.dismiss();
        }
        catch (Exception e) {
            this.beansList.errorLogger.setMessage(e.toString());
            this.beansList.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(this.beansList, R.string.json_exception, Toast.LENGTH_SHORT).show();
            this.beansList.progressDialog.dismiss();
            this.beansList.showEmpty();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleBeansResponse((JSONObject) response);
    }
}
