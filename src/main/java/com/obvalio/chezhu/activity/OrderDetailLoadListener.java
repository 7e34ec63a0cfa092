/*
 * Fills the order detail screen from the server's reply to the detail request. On ret 0 the JSON
 * is parsed into a waybill, stored on the OrderDetail and in the AppSession singleton, and copied
 * field by field into the screen's views. The state and auxiliary codes then pick the title,
 * timeline rows and action panels that are shown. Codes -1 and -2 hand off to the app object,
 * other codes toast rtmsg, and a missing ret shows a system error; every path, including a thrown
 * exception, ends by dismissing the loading dialog.
 */
package com.obvalio.chezhu.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.parser.WaybillParser;
import com.obvalio.chezhu.utils.StringUtil;

import org.json.JSONObject;

class OrderDetailLoadListener implements Response.Listener<JSONObject> {

	OrderDetail detail;

	public OrderDetailLoadListener(OrderDetail context) {
		this.detail = context;
	}

	@Override
	public void onResponse(JSONObject response) {
		// The title is set before parsing so that any exception logged below is filed under the
		// order-detail request.
		detail.errorLogger.setTitle("订单详情");
		try {
			if (!response.isNull("ret")) {
				if (response.getInt("ret") == 0) {
					// 加载正常
					detail.waybill = WaybillParser.parseWaybill(response);
					AppSession.getInstance().setWaybill(detail.waybill);
					
					detail.goodsIdText.setText(detail.waybill.getWaybillId());
					// Addresses are built by joining province, city, county and place in that
					// order, with no separator.
					detail.fromText.setText(detail.waybill.getSndProvince() + detail.waybill.getSndCity()
							+ detail.waybill.getSndCounty() + detail.waybill.getSndPlace());
					detail.toText.setText(detail.waybill.getRcvProvince() + detail.waybill.getRcvCity()
							+ detail.waybill.getRcvCounty() + detail.waybill.getRcvPlace());
					detail.goodsTypeText.setText(detail.waybill.getCargoKind());
					detail.weightText.setText(detail.waybill.getTrueWeight());
					detail.lengthText.setText(detail.waybill.getLength());
					detail.widthText.setText(detail.waybill.getWidth());
					detail.companyText.setText(detail.waybill.getCompany());
					detail.priceText.setText(detail.waybill.getPrice());
					detail.freightText.setText(detail.waybill.getPayable());
					detail.clearingText.setText(detail.waybill.getIsClearing());
					// Only pay types 0 and 1 have a label; any other value leaves the pay type
					// view with its layout text.
					if (detail.waybill.getPayType().equals("0")) {
						detail.payTypeText.setText("线下结算");
					} else if (detail.waybill.getPayType().equals("1")) {
						detail.payTypeText.setText("线上结算");
					}
					detail.paySideText.setText(detail.waybill.getPaySide());
					detail.consignorName.setText(detail.waybill.getSndPerson());
					detail.consignorPhone.setText(detail.waybill.getCellPhone());
					detail.consigneeName.setText(detail.waybill.getRcvPerson());
					detail.consigneePhone.setText(detail.waybill.getRcvPhone());
					detail.plateNumberText.setText(detail.waybill.getTruckNo());
					detail.truckOwnerName.setText(detail.waybill.getName());
					detail.truckOwnerPhone.setText(detail.waybill.getCellPhoneO());
					detail.driverName.setText(detail.waybill.getDriver());
					detail.driverPhone.setText(detail.waybill.getCellPhoneD());
					
					// Two codes drive the layout: the state selects the title and timeline, while
					// the auxiliary code, checked only for states 2 and 3, shows the apply panel
					// for 0 or the abandon panel for 3, restyling the freight row in both cases.
					String stateCode = detail.waybill.getAuxiliary();
					String status = detail.waybill.getState();
					
					if (status.equals("2") || status.equals("3")) {
						if (stateCode.equals("0")) {
							detail.freightLayout.setBackgroundResource(R.drawable.bg_item);
							detail.applyLayout.setVisibility(View.VISIBLE);
						} else if (stateCode.equals("3")) {
							detail.freightLayout.setBackgroundResource(R.drawable.bg_item);
							detail.abandonLayout.setVisibility(View.VISIBLE);
						}
					}
					
					// 已抢单
					if (status.equals("2")) {
						// Only the publish and grab times are filled here, and the grab row is
						// highlighted in the app color as the current step.
						detail.titleText.setText("等待撮合");
						detail.grabTimeText.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.grabLabel.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));

						if (StringUtil.isValid(detail.waybill.getTime())) {
							// Timestamps are cut to their first 19 characters, the yyyy-MM-dd
							// HH:mm:ss part, which drops any trailing fraction; a string that
							// passes isValid but is shorter than 19 characters throws and lands in
							// the catch block.
							detail.publishTimeText.setText(detail.waybill.getTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getGetTime())) {
							detail.grabTimeText.setText(detail.waybill.getGetTime().substring(0, 19));
						}

					} 
					// 进行中
					else if (status.equals("3") || status.equals("5")) {
						// States 3 and 5 share this branch: the match row becomes the highlighted
						// step and the begin time is shown after the publish and grab times.
						detail.titleText.setText("请求完成订单");
						detail.inProgressLayout.setVisibility(View.VISIBLE);
						detail.matchLayout.setVisibility(View.VISIBLE);
						detail.matchTimeText.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.matchLabel.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));

						if (StringUtil.isValid(detail.waybill.getTime())) {
							detail.publishTimeText.setText(detail.waybill.getTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getGetTime())) {
							detail.grabTimeText.setText(detail.waybill.getGetTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getBeginTime())) {
							detail.matchTimeText.setText(detail.waybill.getBeginTime().substring(0, 19));
						}

						// Flag 1 reveals the receipt upload group, made up of the sign row titled
						// for uploading, the photo area, the tips and the submit button; any other
						// flag leaves them at their layout visibility.
						if (detail.waybill.getFlag().equals("1")) {
							detail.signLayout.setVisibility(View.VISIBLE);
							detail.signText.setText("上传签收单");
							detail.photoLayout.setVisibility(View.VISIBLE);
							detail.tipsText.setVisibility(View.VISIBLE);
							detail.submitButton.setVisibility(View.VISIBLE);
						}
					} 
					// 已签收
					else if (status.equals("7")) {
						// Signed orders add the unload row as the highlighted step, filled with
						// the sign time. They show the receipt section titled 签收单 without making
						// tips or submit visible, then load the receipt image named by qsd from
						// the server's picture download path into photoView.
						detail.titleText.setText("已签收订单");
						detail.inProgressLayout.setVisibility(View.VISIBLE);
						detail.unloadLayout.setVisibility(View.VISIBLE);
						detail.matchLayout.setVisibility(View.VISIBLE);
						detail.unloadTimeText.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.unloadLabel.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.signLayout.setVisibility(View.VISIBLE);
						detail.signText.setText("签收单");
						detail.photoLayout.setVisibility(View.VISIBLE);

						if (StringUtil.isValid(detail.waybill.getTime())) {
							detail.publishTimeText.setText(detail.waybill.getTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getGetTime())) {
							detail.grabTimeText.setText(detail.waybill.getGetTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getBeginTime())) {
							detail.matchTimeText.setText(detail.waybill.getBeginTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getSignTime())) {
							detail.unloadTimeText.setText(detail.waybill.getSignTime().substring(0, 19));
						}
						
						//加载签收单照片
						detail.loadPhoto(detail.waybill.getQsd(), "http://203.0.113.10:28080/portal/App/picDown/" + detail.waybill.getQsd(), detail.photoView);
					} 
					// 已完成
					else if (status.equals("8")) {
						// Completed orders reveal every row from match to complete, highlight the
						// complete row and fill it with the end time, and load the same receipt
						// photo as signed orders.
						detail.titleText.setText("已完成订单");
						detail.inProgressLayout.setVisibility(View.VISIBLE);
						detail.completeLayout.setVisibility(View.VISIBLE);
						detail.unloadLayout.setVisibility(View.VISIBLE);
						detail.matchLayout.setVisibility(View.VISIBLE);
						detail.completeTimeText.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.completeLabel.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.signLayout.setVisibility(View.VISIBLE);
						detail.signText.setText("签收单");
						detail.photoLayout.setVisibility(View.VISIBLE);

						if (StringUtil.isValid(detail.waybill.getTime())) {
							detail.publishTimeText.setText(detail.waybill.getTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getGetTime())) {
							detail.grabTimeText.setText(detail.waybill.getGetTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getBeginTime())) {
							detail.matchTimeText.setText(detail.waybill.getBeginTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getSignTime())) {
							detail.unloadTimeText.setText(detail.waybill.getSignTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getEndTime())) {
							detail.completeTimeText.setText(detail.waybill.getEndTime().substring(0, 19));
						}
						
						//加载签收单照片
						detail.loadPhoto(detail.waybill.getQsd(), "http://203.0.113.10:28080/portal/App/picDown/" + detail.waybill.getQsd(), detail.photoView);
					} 
					// 已关闭
					else if (status.equals("10")) {
						// Closed orders show the close row instead of the unload and complete
						// rows, highlighted and filled with the give-up time, and make no receipt
						// section visible. Any state other than 2, 3, 5, 7, 8 or 10 skips every
						// branch and keeps the layout's default title and rows.
						detail.titleText.setText("已关闭订单");
						detail.closeLayout.setVisibility(View.VISIBLE);
						detail.closeTimeText.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.closeLabel.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.matchLayout.setVisibility(View.VISIBLE);

						if (StringUtil.isValid(detail.waybill.getTime())) {
							detail.publishTimeText.setText(detail.waybill.getTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getGetTime())) {
							detail.grabTimeText.setText(detail.waybill.getGetTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getBeginTime())) {
							detail.matchTimeText.setText(detail.waybill.getBeginTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getGiveupTime())) {
							detail.closeTimeText.setText(detail.waybill.getGiveupTime().substring(0, 19));
						}
					}
				} else if (response.getInt("ret") == -1) {
					// For ret -1 and -2 the screen is not filled; only the loading dialog is
					// dismissed afterwards.
					detail.app.restartApp();
				} else if (response.getInt("ret") == -2) {
					detail.app.logoutOnOtherDevice(detail);
				} else {
					Toast.makeText(detail, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
					// 加载异常
				}
			} else {
				Toast.makeText(detail, R.string.system_error, Toast.LENGTH_SHORT).show();
			}
			detail.loadingDialog.dismiss();
		} catch (Exception e) {
			detail.errorLogger.setMessage(e.toString());
			detail.errorLogger.save();
			e.printStackTrace();
			Toast.makeText(detail, R.string.json_exception, Toast.LENGTH_SHORT).show();
			detail.loadingDialog.dismiss();
		}
	}
}
