/*
 * Handles one page of Account's points history. On ret 0 it stores the point balance in AppSession
 * and the header text. It turns pointList into PointRecord items and either replaces the list
 * (when isRefreshing) or appends to it. A page of exactly 10 records enables pull-to-load-more,
 * and a shorter page disables it. account.finishLoad() runs on every path, including errors.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.PointRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PointsRecordListener implements Response.Listener<JSONObject> {
    final Account account;

    PointsRecordListener(Account account) {
        this.account = account;
    }

    @Override
    public void onResponse(JSONObject response) {
        account.errorLogger.setTitle("获取积分记录");
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    AppSession.getInstance().setPoint(response.getString("point"));
                    account.integralText.setText(response.getString("point"));
                    // Without pointList only the balance updates; the items and load-more setting
                    // stay as they were.
                    if (!response.isNull("pointList")) {
                        JSONArray array = response.getJSONArray("pointList");
                        List<PointRecord> list = new ArrayList<PointRecord>();
                        for (int i = 0 ; i<array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            PointRecord record = new PointRecord();
                            // Missing title, date or point fields become empty strings instead of
                            // failing the page.
                            record.setTitle(object.optString("title", ""));
                            record.setDate(object.optString("date", ""));
                            record.setPoint(object.optString("point", ""));
                            list.add(record);
                        }
                        if (account.isRefreshing) {
                            // An empty refresh shows the empty state and leaves the old items and
                            // adapter untouched.
                            if (list.size() == 0) {
                                account.showEmpty();
                            } else {
                                // The old list is cleared, then replaced. A new AccountAdapter is
                                // set so the ListView is bound to the new list object.
                                account.items.clear();
                                account.items = list;
                                // For example, 7 records disable load-more and 10 enable it; more
                                // than 10 leaves the setting unchanged.
                                if (list.size() < 10) {
                                    account.listView.setPullLoadEnable(false);
                                } else if (list.size() == 10) {
                                    account.listView.setPullLoadEnable(true);
                                }
                                account.adapter = new AccountAdapter(account, account);
                                account.listView.setAdapter(account.adapter);
                            }
                        } else {
                            // An empty further page appends nothing and turns load-more off.
                            if (list.size() == 0) {
                                account.listView.setPullLoadEnable(false);
                            } else {
                                account.items.addAll(list);
                                account.adapter.notifyDataSetChanged();
                                if (list.size() < 10) {
                                    account.listView.setPullLoadEnable(false);
                                } else if (list.size() == 10) {
                                    account.listView.setPullLoadEnable(true);
                                }
                            }
                        }
                    }
                } else if (response.getInt("ret") == -1) {
                    account.app.restartApp();
                } else if (response.getInt("ret") == -2) {
                    account.app.logoutOnOtherDevice(account);
                } else {
                    Toast.makeText(account, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    if (!account.isRefreshing) {
                        // On a failed load-more, page steps back by one, for example from 3 to 2,
                        // so the failed page is not counted. A failed refresh leaves page
                        // unchanged.
                        account.page--;
                    }
                }
            } else {
                Toast.makeText(account, R.string.system_error, Toast.LENGTH_SHORT).show();
                if (!account.isRefreshing) {
                    account.page--;
                }
            }
            account.finishLoad();
        } catch (Exception e) {
            account.errorLogger.setMessage(e.toString());
            account.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(account, R.string.json_exception, Toast.LENGTH_SHORT).show();
            if (!account.isRefreshing) {
                account.page--;
            }
            account.finishLoad();
        }
    }
}
