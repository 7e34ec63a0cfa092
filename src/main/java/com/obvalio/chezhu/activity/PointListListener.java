package com.obvalio.chezhu.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 积分记录第一页: closes the loading dialog and fills the list as a refresh does.
 */
class PointListListener implements Response.Listener<JSONObject> {
    final Account account;

    PointListListener(Account account) {
        this.account = account;
    }

    @Override
    public void onResponse(JSONObject response) {
        account.progressDialog.dismiss();
        account.isRefreshing = true;
        new PointsRecordListener(account).onResponse(response);
    }
}
