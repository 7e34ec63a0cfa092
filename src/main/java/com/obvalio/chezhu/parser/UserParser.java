/*
 * Loads the logged-in user's profile from JSON straight into the AppSession singleton instead of
 * returning an object. Any reader of the session sees these values once parseUser returns.
 */
package com.obvalio.chezhu.parser;

import com.obvalio.chezhu.AppSession;

import org.json.JSONObject;

public class UserParser {

	public static void parseUser(JSONObject obj) {
		
		// optInt also accepts numeric strings, so "42" becomes 42. A missing or non-numeric value
		// gives 0.
		AppSession.getInstance().setUserId(obj.optInt("userId", 0));
		// The user name is read from the key "userNameS", not "userName".
		AppSession.getInstance().setUserName(obj.optString("userNameS", ""));
		AppSession.getInstance().setUserLevel(obj.optString("userLvl", ""));
		AppSession.getInstance().setUserType(obj.optString("userType", ""));
		// This is the only field with a non-empty default: a missing userState is stored as "1".
		AppSession.getInstance().setUserState(obj.optString("userState", "1"));
		AppSession.getInstance().setRealName(obj.optString("name", ""));
		AppSession.getInstance().setCellPhone(obj.optString("cellPhone", ""));
		AppSession.getInstance().setPoint(obj.optString("point", ""));
		AppSession.getInstance().setSteelBeans(obj.optString("steelBeans", ""));
		AppSession.getInstance().setProvince(obj.optString("province", ""));
		AppSession.getInstance().setCity(obj.optString("city", ""));
		AppSession.getInstance().setCounty(obj.optString("county", ""));
		// The truck keys "type" and "truckNo" are stored in the session as truck type and plate
		// number.
		AppSession.getInstance().setTruckType(obj.optString("type", ""));
		AppSession.getInstance().setLength(obj.optString("length", ""));
		AppSession.getInstance().setWidth(obj.optString("width", ""));
		AppSession.getInstance().setWeight(obj.optString("weight", ""));
		AppSession.getInstance().setPlateNumber(obj.optString("truckNo", ""));
	}
}
