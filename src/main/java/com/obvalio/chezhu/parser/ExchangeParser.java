/*
 * Converts a product or exchange-order JSON object into a CommodityDetail. Every field is read as
 * a string, and a missing key becomes "".
 */
package com.obvalio.chezhu.parser;

import com.obvalio.chezhu.model.CommodityDetail;

import org.json.JSONObject;

public class ExchangeParser {

	/**
	 * The same method serves plain product entries and exchanged orders. For a plain product, the
	 * order fields from orderId onward simply stay empty.
	 */
	public static CommodityDetail parseProduct(JSONObject obj) {
		final CommodityDetail info = new CommodityDetail();
		
		info.setProductId(obj.optString("productId", ""));
		info.setPic(obj.optString("pic", ""));
		info.setName(obj.optString("name", ""));
		info.setUsePoint(obj.optString("usePoint", ""));
		info.setUseBeans(obj.optString("useBeans", ""));
		info.setStock(obj.optString("stock", ""));
		info.setDescription(obj.optString("description", ""));
		info.setFlowInfo(obj.optString("flowInfo", ""));
		info.setAttention(obj.optString("attention", ""));
		// Order state and time are kept as raw strings and are not parsed.
		info.setOrderId(obj.optString("orderId", ""));
		info.setUseState(obj.optString("useState", ""));
		info.setExchangeTime(obj.optString("exchangeTime", ""));
		info.setOrderState(obj.optString("orderState", ""));
		info.setCellPhone(obj.optString("cellPhone", ""));
		info.setOrderCode(obj.optString("orderCode", ""));
		
		return info;
	}
}
