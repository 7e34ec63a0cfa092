/*
 * Parses a bean-record response into BeansItem objects and merges it into the BeansList activity's
 * shared state: items, adapter, page counter and the list view's pull-to-load flag. The activity's
 * isRefreshing flag chooses the branch: a refresh replaces the list and attaches a new adapter,
 * while a load-more appends and notifies the existing one. The same flag decides whether page is
 * rolled back by one on failure. finishLoad runs at the end of every path, including the exception
 * path.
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

class BeansListPagedListener implements Response.Listener {
   final BeansList beansList;

    BeansListPagedListener(BeansList beansList) {
        this.beansList = beansList;
    }

    public void handleResponse(JSONObject response) {
        // Title under which any exception thrown below is logged.
        this.beansList.errorLogger.setTitle("获取钢豆记录");

        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    // The balance is stored in the session and shown on screen before the list is
                    // parsed.
                    AppSession.getInstance().setSteelBeans(response.getString("steelBeans"));
                    beansList.beansText.setText(response.getString("steelBeans"));
                    if (!response.isNull("steelBeansList")) {
                        JSONArray list = response.getJSONArray("steelBeansList");
                        List beansItems = new ArrayList();

                        for (int i = 0; i < list.length(); ++i) {
                            JSONObject item = list.getJSONObject(i);
                            BeansItem beansItem = new BeansItem();
                            // Missing fields become empty strings rather than throwing, so one
                            // incomplete record does not abort the page.
                            beansItem.setTitle(item.optString("title", ""));
                            beansItem.setOrderNo(item.optString("orderNo", ""));
                            beansItem.setBeans(item.optString("steelBeans", ""));
                            beansItem.setDate(item.optString("date", ""));
                            beansItems.add(beansItem);
                        }

                        if (this.beansList.isRefreshing) {
                            if (beansItems.size() == 0) {
                                // An empty refresh shows the empty state and leaves the old items
                                // and adapter in place.
                                this.beansList.showEmpty();
                            } else {
                                this.beansList.items.clear();
                                this.beansList.items = beansItems;
                                // A page holds up to 10 records: exactly 10 keeps pull-to-load on,
                                // and fewer, for example 4, turns it off. More than 10 leaves the
                                // flag as it was.
                                if (beansItems.size() < 10) {
                                    this.beansList.listView.setPullLoadEnable(false);
                                } else if (beansItems.size() == 10) {
                                    this.beansList.listView.setPullLoadEnable(true);
                                }

                                // The activity is passed twice, as owner of the items list and as
                                // the Context; the adapter reads beansList.items on each call.
                                this.beansList.adapter = new BeansListAdapter(this.beansList, this.beansList);
                                this.beansList.listView.setAdapter(this.beansList.adapter);
                            }
                        } else if (beansItems.size() == 0) {
                            // An empty load-more page turns pull-to-load off, and page is not
                            // rolled back here.
                            this.beansList.listView.setPullLoadEnable(false);
                        } else {
                            this.beansList.items.addAll(beansItems);
                            // The existing adapter sees the appended items because it reads the
                            // same shared list.
                            this.beansList.adapter.notifyDataSetChanged();
                            if (beansItems.size() < 10) {
                                this.beansList.listView.setPullLoadEnable(false);
                            } else if (beansItems.size() == 10) {
                                this.beansList.listView.setPullLoadEnable(true);
                            }
                        }
                    }
                } else if (response.getInt("ret") == -1) {
                    // ret -1 restarts the app and ret -2 handles a login from another device;
                    // neither branch touches page.
                    beansList.app.restartApp();
                } else if (response.getInt("ret") == -2) {
                    beansList.app.logoutOnOtherDevice(beansList);
                } else {
                    // Any other ret shows the server's rtmsg text, and on a load-more it rolls
                    // page back by one.
                    Toast.makeText(beansList, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    if (!this.beansList.isRefreshing) {
                        --this.beansList.page;
                    }
                }
            } else {
                Toast.makeText(beansList, R.string.system_error, Toast.LENGTH_SHORT).show();
                if (!this.beansList.isRefreshing) {
                    --this.beansList.page;
                }
            }
            beansList.finishLoad();
        } catch (Exception e) {
            // Any JSON error, including a missing steelBeans or rtmsg field, is logged under the
            // title set above and is then handled like a server error.
            this.beansList.errorLogger.setMessage(e.toString());
            this.beansList.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(beansList, R.string.json_exception, Toast.LENGTH_SHORT).show();
            if (!this.beansList.isRefreshing) {
                --this.beansList.page;
            }
            beansList.finishLoad();
        }
    }

    @Override
    public void onResponse(Object response) {
        // Volley hands over an untyped Object, which is cast to JSONObject, so this listener
        // expects a JSON object response.
        this.handleResponse((JSONObject) response);
    }
}
