/*
 * Turns one banner JSON object into a MallAdItem by copying thirteen string fields under their
 * matching keys.
 */
package com.obvalio.chezhu.parser;

import com.obvalio.chezhu.model.MallAdItem;

import org.json.JSONObject;

public class BannerParser {

	/**
	 * Missing keys become the empty string, and non-string values are converted to text, so a
	 * stock of 5 is stored as "5". The method never returns null, but a null obj throws
	 * NullPointerException.
	 */
	public static MallAdItem parseBanner(JSONObject obj) {
		final MallAdItem info = new MallAdItem();
		
		info.setId(obj.optString("id", ""));
		info.setBannerName(obj.optString("bannerName", ""));
		info.setType(obj.optString("type", ""));
		info.setUrl(obj.optString("url", ""));
		info.setProductId(obj.optString("productId", ""));
		info.setPic(obj.optString("pic", ""));
		info.setName(obj.optString("name", ""));
		info.setUsePoint(obj.optString("usePoint", ""));
		info.setUseBeans(obj.optString("useBeans", ""));
		info.setStock(obj.optString("stock", ""));
		info.setDescription(obj.optString("description", ""));
		info.setFlowInfo(obj.optString("flowInfo", ""));
		info.setAttention(obj.optString("attention", ""));
		
		return info;
	}
	
}
