/*
 * Handles replies to the pull-to-refresh product load, with owner.refreshing choosing the mode. A
 * refresh replaces the grid's list and adapter, and a load-more appends to the list and notifies
 * the current adapter. On ret 0 it also stores point and steelBeans in the session and shows the
 * points. The page size of 10 sets the grid mode. On another nonzero code, a missing ret or an
 * exception during a load-more, pageIndex is stepped back, and finishLoad is called on every path.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.parser.ExchangeParser;
import com.obvalio.chezhu.pulltorefresh.Mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MallPagedProductsListener implements Response.Listener {

    final IntegralMall owner;

    MallPagedProductsListener(IntegralMall mall) {
        owner = mall;
    }

    public void handleResponse(JSONObject obj) {
        owner.errorLogger.setTitle("积分商城");
        try {
            if (!obj.isNull("ret")) {
                if (obj.getInt("ret") == 0) {
                    // These getString calls throw if point or steelBeans is absent, which sends
                    // control to the catch block and its pageIndex rollback.
                    AppSession.getInstance().setPoint(obj.getString("point"));
                    owner.integralView.setText(obj.getString("point"));
                    AppSession.getInstance().setSteelBeans(obj.getString("steelBeans"));
                    // An absent or null productList skips all list handling and leaves the grid
                    // and its mode unchanged.
                    if (!obj.isNull("productList")) {
                        JSONArray array = obj.getJSONArray("productList");
                        List products = new ArrayList();
                        for (int i = 0; i < array.length(); i++) {
                            products.add(ExchangeParser.parseProduct(array.getJSONObject(i)));
                        }
                        if (owner.refreshing) {
                            // An empty refresh shows the empty state and keeps the previous list
                            // and adapter.
                            if (products.size() == 0) {
                                owner.showEmpty();
                            } else {
                                owner.productList.clear();
                                // A new adapter is built below rather than notifying the old one,
                                // since the field now refers to a different list object.
                                owner.productList = products;
                                // For example, 7 items set PULL_FROM_START so pulling up is off,
                                // and 10 items set BOTH; more than 10 leaves the mode unchanged.
                                if (products.size() < 10) //一页10条内容
                                {
                                    owner.gridView.setMode(Mode.PULL_FROM_START);
                                } else if (products.size() == 10) {
                                    owner.gridView.setMode(Mode.BOTH);
                                }
                                owner.productAdapter = new IntegralMallAdapter(owner, owner);
                                owner.gridView.setAdapter(owner.productAdapter);
                            }
                        } else {
                            if (products.size() == 0) {
                                // An empty load-more page turns off pulling up, while pageIndex
                                // stays advanced.
                                owner.gridView.setMode(Mode.PULL_FROM_START);
                            } else {
                                owner.productList.addAll(products);
                                // The current adapter is only notified here because the same list
                                // object was appended to.
                                owner.productAdapter.notifyDataSetChanged();
                                if (products.size() < 10) //一页10条内容
                                {
                                    owner.gridView.setMode(Mode.PULL_FROM_START);
                                } else if (products.size() == 10) {
                                    owner.gridView.setMode(Mode.BOTH);
                                }
                            }
                        }
                    }
                } else if (obj.getInt("ret") == -1) {
                    // Codes -1 and -2 go to the app object and leave pageIndex as it is.
                    owner.app.restartApp();
                } else if (obj.getInt("ret") == -2) {
                    owner.app.logoutOnOtherDevice(owner);
                } else {
                    Toast.makeText(owner, obj.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    // This undoes the increment from onPullUpToRefresh so the next pull-up asks
                    // for this page again; a refresh has already set pageIndex to 0.
                    if (!owner.refreshing) {
                        owner.pageIndex--;
                    }
                }
            } else {
                Toast.makeText(owner, R.string.system_error, Toast.LENGTH_SHORT).show();
                if (!owner.refreshing) {
                    owner.pageIndex--;
                }
            }
            owner.gridView.finishLoad();
        } catch (Exception ex) {
            owner.errorLogger.setMessage(ex.toString());
            owner.errorLogger.save();
            ex.printStackTrace();
            Toast.makeText(owner, R.string.json_exception, Toast.LENGTH_SHORT).show();
            if (!owner.refreshing) {
                owner.pageIndex--;
            }
            // Repeated here because the exception skipped the call at the end of the try block.
            owner.gridView.finishLoad();
        }
    }

    @Override
    public void onResponse(Object obj) {
        // The listener is registered without a type argument, so the reply is cast to JSONObject
        // before handling.
        this.handleResponse((JSONObject) obj);
    }
}
