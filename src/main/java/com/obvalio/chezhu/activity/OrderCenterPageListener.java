/*
 * Handles one page of waybills for the order center, treated as a refresh or a load-more according
 * to center.refreshing. A refresh replaces the list for the current state tab and sets a new
 * adapter. A load-more appends to that list and notifies the existing adapter, which relies on
 * center.adapter wrapping that same list object. Every path, the exception path included, ends in
 * finishLoading, and failures during a load-more move pageIndex back by one.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.parser.WaybillParser;
import com.obvalio.chezhu.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderCenterPageListener implements Response.Listener<JSONObject> {

	OrderCenter center;

	public OrderCenterPageListener(OrderCenter context) {
		this.center = context;
	}

	@Override
	public void onResponse(JSONObject response) {
		center.errorLogger.setTitle("订单中心");
		try {
			if (!response.isNull("ret")) {
				if (response.getInt("ret") == 0) {
					// If the field is null or StringUtil.isValid rejects its text, no list work is
					// done: only finishLoading runs, and pageIndex is kept.
					if (!response.isNull("waybillList") && StringUtil.isValid(response.getString("waybillList"))) {
						// 加载正常
						JSONArray waybillArray = response.getJSONArray("waybillList");
						List<WaybillInfo> tmpList = new ArrayList<WaybillInfo>();
						for (int i = 0; i < waybillArray.length(); i++) {
							WaybillInfo waybill = WaybillParser.parseWaybill(waybillArray.getJSONObject(i));
							tmpList.add(waybill);
						}
						// On a refresh the page replaces what was shown, so the stored list and
						// the adapter are rebuilt.
						if (center.refreshing) {
							if (tmpList.size() == 0) {
								center.showEmpty();
							} else {
								// 每页 10 条
								if (tmpList.size() < 10) {
									// Fewer than 10 rows turns pull-load off, exactly 10 turns it
									// on, and more than 10 leaves the setting as it was.
									center.listView.setPullLoadEnable(false);
								} else if (tmpList.size() == 10) {
									center.listView.setPullLoadEnable(true);
								}

								// Tabs map as 0 all, 4 yq, 2 jxz and 3 wc; any other state parses
								// the page but builds no adapter.
								if (center.state == 0) {
									// clear() empties the old list object, which the old adapter
									// may still show; the new list object then takes its place.
									center.allWaybills.clear();
									center.allWaybills = tmpList;
									center.adapter = new OrderListAdapter(center, center, center.allWaybills);
									center.listView.setAdapter(center.adapter);
								} else if (center.state == 4) {
									center.yqWaybills.clear();
									center.yqWaybills = tmpList;
									center.adapter = new OrderListAdapter(center, center, center.yqWaybills);
									center.listView.setAdapter(center.adapter);
								} else if (center.state == 2) {
									center.jxzWaybills.clear();
									center.jxzWaybills = tmpList;
									center.adapter = new OrderListAdapter(center, center, center.jxzWaybills);
									center.listView.setAdapter(center.adapter);
								} else if (center.state == 3) {
									center.wcWaybills.clear();
									center.wcWaybills = tmpList;
									center.adapter = new OrderListAdapter(center, center, center.wcWaybills);
									center.listView.setAdapter(center.adapter);
								}

							}
						} else {
							// A load-more that returns an empty page only turns pull-load off and
							// appends nothing.
							if (tmpList.size() == 0) {
								center.listView.setPullLoadEnable(false);
							} else {
								if (tmpList.size() < 10) {
									center.listView.setPullLoadEnable(false);
								} else if (tmpList.size() == 10) {
									center.listView.setPullLoadEnable(true);
								}

								// Rows are appended in place, so notifyDataSetChanged works only
								// if center.adapter wraps this same list. The checks are separate
								// ifs, but state matches at most one of them.
								if (center.state == 0) {
									for (int i = 0; i < tmpList.size(); i++) {
										center.allWaybills.add(tmpList.get(i));
									}
									center.adapter.notifyDataSetChanged();
								}

								if (center.state == 4) {
									for (int i = 0; i < tmpList.size(); i++) {
										center.yqWaybills.add(tmpList.get(i));
									}
									center.adapter.notifyDataSetChanged();
								}

								if (center.state == 2) {
									for (int i = 0; i < tmpList.size(); i++) {
										center.jxzWaybills.add(tmpList.get(i));
									}
									center.adapter.notifyDataSetChanged();
								}

								if (center.state == 3) {
									for (int i = 0; i < tmpList.size(); i++) {
										center.wcWaybills.add(tmpList.get(i));
									}
									center.adapter.notifyDataSetChanged();
								}

							}
						}
					}
				} else if (response.getInt("ret") == -1) {
					center.app.restartApp();
				} else if (response.getInt("ret") == -2) {
					center.app.logoutOnOtherDevice(center);
				} else {
					Toast.makeText(center, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
					// 加载异常
					if (!center.refreshing) {
						center.pageIndex--;
					}
				}
			} else {
				Toast.makeText(center, R.string.system_error, Toast.LENGTH_SHORT).show();
				// 加载异常
				if (!center.refreshing) {
					center.pageIndex--;
				}
			}
			// Every ret outcome falls through to here, -1 and -2 included.
			center.finishLoading();
		} catch (Exception e) {
			// Any JSON or parse error is logged under the title set above and then handled like a
			// failed load.
			center.errorLogger.setMessage(e.toString());
			center.errorLogger.save();
			e.printStackTrace();
			Toast.makeText(center, R.string.json_exception, Toast.LENGTH_SHORT).show();
			// 加载异常
			if (!center.refreshing) {
				center.pageIndex--;
			}
			center.finishLoading();
		}
	}
}
