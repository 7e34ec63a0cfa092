/*
 * Builds a DriverInfo from one JSON object. It copies each field as a string, and any key that is
 * missing becomes "". The result holds identity, contact, truck size, up to three route pairs,
 * driver contact, audit state and four further fields taken as-is.
 */
package com.obvalio.chezhu.parser;

import com.obvalio.chezhu.model.DriverInfo;

import org.json.JSONObject;

public class DriverParser {

	public static DriverInfo parseDriver(JSONObject obj) {
		final DriverInfo info = new DriverInfo();
		
		info.setUserName(obj.optString("userName", ""));
		info.setName(obj.optString("name", ""));
		// Key lookup is case-sensitive, so the value must arrive under "iDCard" exactly; "idCard"
		// would leave this field empty.
		info.setIdCard(obj.optString("iDCard", ""));
		
		info.setCellPhone(obj.optString("cellPhone", ""));
		info.setTruckNo(obj.optString("truckNo", ""));
		info.setType(obj.optString("type", ""));
		
		info.setLength(obj.optString("length", ""));
		info.setWidth(obj.optString("width", ""));
		info.setWeight(obj.optString("weight", ""));
		
		// Route pair n is read from sndCityN and rcvCityN for n = 1 to 3. Pairs that are absent
		// stay as empty strings.
		info.setSndCity1(obj.optString("sndCity1", ""));
		info.setRcvCity1(obj.optString("rcvCity1", ""));
		info.setSndCity2(obj.optString("sndCity2", ""));
		info.setRcvCity2(obj.optString("rcvCity2", ""));
		info.setSndCity3(obj.optString("sndCity3", ""));
		info.setRcvCity3(obj.optString("rcvCity3", ""));
		
		info.setDriver(obj.optString("driver", ""));
		info.setCellPhoneD(obj.optString("cellPhoneD", ""));
		
		info.setAudit(obj.optString("audit", ""));
		info.setAuditIdea(obj.optString("auditIdea", ""));
		
		// These four values are copied unchanged with no further checks.
		info.setSfz(obj.optString("sfz", ""));
		info.setJsz(obj.optString("jsz", ""));
		info.setXsz(obj.optString("xsz", ""));
		info.setRcz(obj.optString("rcz", ""));
		
		return info;
	}
	
}
