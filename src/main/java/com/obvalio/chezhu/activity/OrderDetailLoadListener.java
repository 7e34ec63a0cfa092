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
		detail.progressHelper.show("订单详情");
		try {
			if (!response.isNull("ret")) {
				if (response.getInt("ret") == 0) {
					// 加载正常
					detail.waybill = WaybillParser.parseWaybill(response);
					AppSession.getInstance().setProfile(detail.waybill);
					
					detail.goodsIdText.setText(detail.waybill.getGoodsId());
					detail.fromText.setText(detail.waybill.getFromProvince() + detail.waybill.getFromCity()
							+ detail.waybill.getFromDistrict() + detail.waybill.getFromAddress());
					detail.toText.setText(detail.waybill.getToProvince() + detail.waybill.getToCity()
							+ detail.waybill.getToDistrict() + detail.waybill.getToAddress());
					detail.goodsTypeText.setText(detail.waybill.getGoodsType());
					detail.weightText.setText(detail.waybill.getWeight());
					detail.lengthText.setText(detail.waybill.getLength());
					detail.widthText.setText(detail.waybill.getWidth());
					detail.companyText.setText(detail.waybill.getCompany());
					detail.depositText.setText(detail.waybill.getFreight());
					detail.freightText.setText(detail.waybill.getDeposit());
					detail.clearingText.setText(detail.waybill.getClearing());
					if (detail.waybill.getPayType().equals("0")) {
						detail.payTypeText.setText("线下结算");
					} else if (detail.waybill.getPayType().equals("1")) {
						detail.payTypeText.setText("线上结算");
					}
					detail.paySideText.setText(detail.waybill.getPaySide());
					detail.consignorName.setText(detail.waybill.getConsignorName());
					detail.consignorPhone.setText(detail.waybill.getConsignorPhone());
					detail.consigneeName.setText(detail.waybill.getConsigneeName());
					detail.consigneePhone.setText(detail.waybill.getConsigneePhone());
					detail.plateNumberText.setText(detail.waybill.getPlateNumber());
					detail.truckOwnerName.setText(detail.waybill.getTruckOwnerName());
					detail.truckOwnerPhone.setText(detail.waybill.getTruckOwnerPhone());
					detail.driverName.setText(detail.waybill.getDriverName());
					detail.driverPhone.setText(detail.waybill.getDriverPhone());
					
					String stateCode = detail.waybill.getStateCode();
					String status = detail.waybill.getStatus();
					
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
						detail.titleText.setText("等待撮合");
						detail.grabTimeText.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.grabLabel.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));

						if (StringUtil.isValid(detail.waybill.getPublishTime())) {
							detail.publishTimeText.setText(detail.waybill.getPublishTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getGrabTime())) {
							detail.grabTimeText.setText(detail.waybill.getGrabTime().substring(0, 19));
						}

					} 
					// 进行中
					else if (status.equals("3") || status.equals("5")) {
						detail.titleText.setText("请求完成订单");
						detail.inProgressLayout.setVisibility(View.VISIBLE);
						detail.matchLayout.setVisibility(View.VISIBLE);
						detail.matchTimeText.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.matchLabel.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));

						if (StringUtil.isValid(detail.waybill.getPublishTime())) {
							detail.publishTimeText.setText(detail.waybill.getPublishTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getGrabTime())) {
							detail.grabTimeText.setText(detail.waybill.getGrabTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getMatchTime())) {
							detail.matchTimeText.setText(detail.waybill.getMatchTime().substring(0, 19));
						}

						if (detail.waybill.getSignFlag().equals("1")) {
							detail.signLayout.setVisibility(View.VISIBLE);
							detail.signText.setText("上传签收单");
							detail.photoLayout.setVisibility(View.VISIBLE);
							detail.tipsText.setVisibility(View.VISIBLE);
							detail.submitButton.setVisibility(View.VISIBLE);
						}
					} 
					// 已签收
					else if (status.equals("7")) {
						detail.titleText.setText("已签收订单");
						detail.inProgressLayout.setVisibility(View.VISIBLE);
						detail.unloadLayout.setVisibility(View.VISIBLE);
						detail.matchLayout.setVisibility(View.VISIBLE);
						detail.unloadTimeText.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.unloadLabel.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.signLayout.setVisibility(View.VISIBLE);
						detail.signText.setText("签收单");
						detail.photoLayout.setVisibility(View.VISIBLE);

						if (StringUtil.isValid(detail.waybill.getPublishTime())) {
							detail.publishTimeText.setText(detail.waybill.getPublishTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getGrabTime())) {
							detail.grabTimeText.setText(detail.waybill.getGrabTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getMatchTime())) {
							detail.matchTimeText.setText(detail.waybill.getMatchTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getUnloadTime())) {
							detail.unloadTimeText.setText(detail.waybill.getUnloadTime().substring(0, 19));
						}
						
						//加载签收单照片
						detail.loadPhoto(detail.waybill.getPhotoName(), "http://203.0.113.10:28080/portal/App/picDown/" + detail.waybill.getPhotoName(), detail.photoView);
					} 
					// 已完成
					else if (status.equals("8")) {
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

						if (StringUtil.isValid(detail.waybill.getPublishTime())) {
							detail.publishTimeText.setText(detail.waybill.getPublishTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getGrabTime())) {
							detail.grabTimeText.setText(detail.waybill.getGrabTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getMatchTime())) {
							detail.matchTimeText.setText(detail.waybill.getMatchTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getUnloadTime())) {
							detail.unloadTimeText.setText(detail.waybill.getUnloadTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getCompleteTime())) {
							detail.completeTimeText.setText(detail.waybill.getCompleteTime().substring(0, 19));
						}
						
						//加载签收单照片
						detail.loadPhoto(detail.waybill.getPhotoName(), "http://203.0.113.10:28080/portal/App/picDown/" + detail.waybill.getPhotoName(), detail.photoView);
					} 
					// 已关闭
					else if (status.equals("10")) {
						detail.titleText.setText("已关闭订单");
						detail.closeLayout.setVisibility(View.VISIBLE);
						detail.closeTimeText.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.closeLabel.setTextColor(detail.getResources().getColor(R.color.fgw_chezhu));
						detail.matchLayout.setVisibility(View.VISIBLE);

						if (StringUtil.isValid(detail.waybill.getPublishTime())) {
							detail.publishTimeText.setText(detail.waybill.getPublishTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getGrabTime())) {
							detail.grabTimeText.setText(detail.waybill.getGrabTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getMatchTime())) {
							detail.matchTimeText.setText(detail.waybill.getMatchTime().substring(0, 19));
						}
						if (StringUtil.isValid(detail.waybill.getCloseTime())) {
							detail.closeTimeText.setText(detail.waybill.getCloseTime().substring(0, 19));
						}
					}
				} else if (response.getInt("ret") == -1) {
					detail.app.logout();
				} else if (response.getInt("ret") == -2) {
					detail.app.login(detail);
				} else {
					Toast.makeText(detail, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
					// 加载异常
				}
			} else {
				Toast.makeText(detail, R.string.system_error, Toast.LENGTH_SHORT).show();
			}
			detail.loadingDialog.dismiss();
		} catch (Exception e) {
			detail.progressHelper.showError(e.toString());
			detail.progressHelper.hide();
			e.printStackTrace();
			Toast.makeText(detail, R.string.json_exception, Toast.LENGTH_SHORT).show();
			detail.loadingDialog.dismiss();
		}
	}
}
