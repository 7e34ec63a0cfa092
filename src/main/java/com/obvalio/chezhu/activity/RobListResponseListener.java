/*
 * Success path of the robList request. It reads the ret code. On 0 it parses the waybills into
 * PullGoods.goodsList and refreshes the list view. On -1 it restarts the app, on -2 it logs out
 * for another device, on any other code it shows rtmsg, and with no ret it shows a system error.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.parser.WaybillParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * robList 的回答：第 0 页（加载、下拉刷新）换掉列表，之后的页接在后面；每页 10 条
 */
class RobListResponseListener implements Response.Listener<JSONObject> {

	final PullGoods owner;

	RobListResponseListener(PullGoods owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject response) {
		owner.errorLogger.setTitle("优质货源");
		try {
			if (!response.isNull("ret")) {
				if (response.getInt("ret") == 0) {
					JSONArray array = response.getJSONArray("waybillList");
					// Page 0 clears the list first, so a reload or pull-to-refresh replaces the
					// old items and does not append duplicates.
					if (owner.pageIndex == 0) {
						owner.goodsList.clear();
					}
					for (int i = 0; i < array.length(); i++) {
						owner.goodsList.add(WaybillParser.parseWaybill(array.getJSONObject(i)));
					}
					// Load-more stays on only after a full page: 10 items means more may follow,
					// while 7 items marks the last page.
					owner.listView.setPullLoadEnable(array.length() == 10);
					if (owner.goodsList.size() == 0) {
						owner.showNoData();
					} else if (owner.goodsAdapter == null) {
						// The adapter is created once, when the first data arrives, and reused;
						// later pages only notify it.
						owner.goodsAdapter = new GoodsAdapter(owner, owner.goodsList);
						owner.listView.setAdapter(owner.goodsAdapter);
					} else {
						owner.goodsAdapter.notifyDataSetChanged();
					}
				} else if (response.getInt("ret") == -1) {
					owner.app.restartApp();
				} else if (response.getInt("ret") == -2) {
					owner.app.logoutOnOtherDevice(owner);
				} else {
					Toast.makeText(owner, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(owner, R.string.system_error, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			owner.errorLogger.setMessage(e.toString());
			owner.errorLogger.save();
			Toast.makeText(owner, R.string.json_exception, Toast.LENGTH_SHORT).show();
		}
		// Runs after each branch and after a caught exception, so the dialog and loading state end
		// whatever the response held.
		owner.progressDialog.dismiss();
		owner.finishLoading();
	}
}
