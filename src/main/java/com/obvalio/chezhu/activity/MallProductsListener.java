/*
 * Handles the reply to the mall product load that runs under the progress dialog. On ret 0 it
 * saves point and steelBeans into the session and shows the points. If a productList with items
 * arrives, it replaces owner.productList, sets the grid mode by the page size of 10 and installs a
 * new adapter. An empty list, another error code, a missing ret or an exception shows the empty
 * state instead, and -1 and -2 go to the app object. The progress dialog is dismissed on every
 * path.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.parser.ExchangeParser;
import com.obvalio.chezhu.pulltorefresh.Mode;
import com.obvalio.chezhu.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MallProductsListener implements Response.Listener {

    final IntegralMall owner;

    MallProductsListener(IntegralMall mall) {
        owner = mall;
    }

    public void handleResponse(JSONObject obj) {
        owner.errorLogger.setTitle("商品列表");
        try {
            if (!obj.isNull("ret")) {
                if (obj.getInt("ret") == 0) {
                    AppSession.getInstance().setPoint(obj.getString("point"));
                    owner.integralView.setText(obj.getString("point"));
                    AppSession.getInstance().setSteelBeans(obj.getString("steelBeans"));
                    // Both the null check and isValid on the string form must pass; otherwise no
                    // products are shown and the empty state is not set either.
                    if (!obj.isNull("productList") && StringUtil.isValid(obj.getString("productList"))) {
                        JSONArray array = obj.getJSONArray("productList");
                        List list = new ArrayList();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(ExchangeParser.parseProduct(array.getJSONObject(i)));
                        }
                        if (list.size() == 0) {
                            owner.showEmpty();
                        } else {
                            owner.productList.clear();
                            // The field now points at the new list, so a fresh adapter is built
                            // below instead of notifying the old one.
                            owner.productList = list;
                            // For example, 4 items give PULL_FROM_START so loading more is off, 10
                            // give BOTH, and above 10 the mode stays as it was.
                            if (list.size() < 10) //一页10条内容
                            {
                                owner.gridView.setMode(Mode.PULL_FROM_START);
                            } else if (list.size() == 10) {
                                owner.gridView.setMode(Mode.BOTH);
                            }
                            owner.productAdapter = new IntegralMallAdapter(owner, owner);
                            owner.gridView.setAdapter(owner.productAdapter);
                        }
                    }
                } else if (obj.getInt("ret") == -1) {
                    owner.app.restartApp();
                } else if (obj.getInt("ret") == -2) {
                    owner.app.logoutOnOtherDevice(owner);
                } else {
                    Toast.makeText(owner, obj.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    // Unlike the paged listener there is no pageIndex to roll back; the screen
                    // just falls to its empty state.
                    owner.showEmpty();
                }
            } else {
                Toast.makeText(owner, R.string.system_error, Toast.LENGTH_SHORT).show();
                owner.showEmpty();
            }
            // Reached after every branch that does not throw, including -1 and -2.
            owner.progressDialog.dismiss();
        } catch (Exception ex) {
            owner.errorLogger.setMessage(ex.toString());
            owner.errorLogger.save();
            ex.printStackTrace();
            Toast.makeText(owner, R.string.json_exception, Toast.LENGTH_SHORT).show();
            owner.progressDialog.dismiss();
            owner.showEmpty();
        }
    }

    @Override
    public void onResponse(Object obj) {
        // The listener is registered without a type argument, so the reply is cast to JSONObject
        // before handling.
        this.handleResponse((JSONObject) obj);
    }
}
