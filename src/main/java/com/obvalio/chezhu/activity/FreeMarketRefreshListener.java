/*
 * Handles the reply to a full refresh of the free market list. On ret 0 it stores flag as
 * companyFlag, parses waybillList, and then either shows the empty view or replaces items and
 * binds a new WaybillAdapter. Codes -1 and -2 go to the app's restart and other-device logout
 * handlers, while other codes, a missing ret and parse errors show a toast and the empty view. The
 * progress dialog is dismissed on every path.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.parser.WaybillParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FreeMarketRefreshListener implements Response.Listener<JSONObject> {

	final FreeMarket market;

	FreeMarketRefreshListener(FreeMarket market) {
		this.market = market;
	}

	@Override
	public void onResponse(JSONObject response) {
		market.errorLogger.setTitle("\u8d27\u6e90\u4fe1\u606f");
		try {
			if (!response.isNull("ret")) {
				if (response.getInt("ret") == 0) {
					market.companyFlag = response.optString("flag", "");
					if (!response.isNull("waybillList")) {
						JSONArray array = response.getJSONArray("waybillList");
						List<WaybillInfo> list = new ArrayList<WaybillInfo>();
						for (int i = 0; i < array.length(); i++) {
							WaybillInfo waybill = WaybillParser
									.parseWaybill(array.getJSONObject(i));
							list.add(waybill);
						}
						// An empty list calls showEmpty without clearing items, so the old entries
						// stay in market.items.
						if (list.size() == 0) {
							market.showEmpty();
						} else {
							market.items.clear();
							market.items = list;
							// Fewer than ten waybills disables pull-to-load, exactly ten enables
							// it, and more leaves it unchanged.
							if (list.size() < 10) {
								market.listView.setPullLoadEnable(false);
							} else if (list.size() == 10) {
								market.listView.setPullLoadEnable(true);
							}
							market.adapter = new WaybillAdapter(market,
									market);
							market.listView.setAdapter(market.adapter);
						}
					}
				} else if (response.getInt("ret") == -1) {
					market.app.restartApp();
				} else if (response.getInt("ret") == -2) {
					market.app.logoutOnOtherDevice(market);
				} else {
					Toast.makeText(market, response.getString("rtmsg"),
							Toast.LENGTH_SHORT).show();
					market.showEmpty();
				}
			} else {
				Toast.makeText(market, R.string.system_error,
						Toast.LENGTH_SHORT).show();
				market.showEmpty();
			}
			market.progressDialog.dismiss();
		} catch (Exception e) {
			market.errorLogger.setMessage(e.toString());
			market.errorLogger.save();
			e.printStackTrace();
			Toast.makeText(market, R.string.json_exception, Toast.LENGTH_SHORT)
					.show();
			market.progressDialog.dismiss();
			market.showEmpty();
		}
	}

}
