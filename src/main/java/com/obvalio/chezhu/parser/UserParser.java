package com.obvalio.chezhu.parser;

import com.obvalio.chezhu.AppSession;

import org.json.JSONObject;

public class UserParser {

	/**
	 * Writes into the shared AppSession instead of returning a value, so each call overwrites the
	 * fields of the previous call.
	 */
	public static void parseUser(JSONObject obj) {
		
		// A missing or non-numeric userId gives 0.
		AppSession.getInstance().setUserId(obj.optInt("userId", 0));
		AppSession.getInstance().setUserName(obj.optString("userNameS", "".trim()));
		AppSession.getInstance().setUserLevel(obj.optString("userLvl", "".trim()));
		AppSession.getInstance().setUserType(obj.optString("userType", "".trim()));
		// userState falls back to "1" when absent, while the others fall back to "".
		AppSession.getInstance().setUserState(obj.optString("userState", "1".trim()));
		AppSession.getInstance().setRealName(obj.optString("name", "".trim()));
		AppSession.getInstance().setCellPhone(obj.optString("cellPhone", "".trim()));
		AppSession.getInstance().setPoint(obj.optString("point", "".trim()));
		AppSession.getInstance().setSteelBeans(obj.optString("steelBeans", "".trim()));
		AppSession.getInstance().setProvince(obj.optString("province", "".trim()));
		AppSession.getInstance().setCity(obj.optString("city", "".trim()));
		AppSession.getInstance().setCounty(obj.optString("county", "".trim()));
		AppSession.getInstance().setTruckType(obj.optString("type", "".trim()));
		AppSession.getInstance().setLength(obj.optString("length", "".trim()));
		AppSession.getInstance().setWidth(obj.optString("width", "".trim()));
		AppSession.getInstance().setWeight(obj.optString("weight", "".trim()));
		AppSession.getInstance().setPlateNumber(obj.optString("truckNo", "".trim()));
	}
}
