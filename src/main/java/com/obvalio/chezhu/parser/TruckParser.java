/*
 * Maps a truck JSON object onto CarInfo. The one-argument overload allocates a fresh object. The
 * two-argument overload fills an object the caller provides, which lets a CarInfo populate itself
 * from JSON.
 */
package com.obvalio.chezhu.parser;

import com.obvalio.chezhu.model.CarInfo;

import org.json.JSONObject;

public class TruckParser {

	public static CarInfo parseTruck(JSONObject obj) {
		// Delegates so that both entry points share one field mapping.
		return parseTruck(obj, new CarInfo());
	}

	/**
	 * Fills the given object; the CarInfo(JSONObject) constructor passes itself.
	 */
	public static CarInfo parseTruck(JSONObject obj, CarInfo info) {
		
		// Every listed field is overwritten. Any value the passed object already held is replaced,
		// and a key absent from the JSON resets its field to "".
		info.setUserId(obj.optString("userId", ""));
		info.setTruckNo(obj.optString("truckNo", ""));
		info.setType(obj.optString("type", ""));
		info.setLength(obj.optString("length", ""));
		info.setWidth(obj.optString("width", ""));
		info.setWeight(obj.optString("weight", ""));
		info.setDriver(obj.optString("driver", ""));
		info.setCellPhoneD(obj.optString("cellPhoneD", ""));
		info.setSndCity1(obj.optString("sndCity1", ""));
		info.setRcvCity1(obj.optString("rcvCity1", ""));
		info.setSndCity2(obj.optString("sndCity2", ""));
		info.setRcvCity2(obj.optString("rcvCity2", ""));
		info.setSndCity3(obj.optString("sndCity3", ""));
		info.setRcvCity3(obj.optString("rcvCity3", ""));
		info.setJsz(obj.optString("jsz", ""));
		info.setXsz(obj.optString("xsz", ""));
		info.setRcz(obj.optString("rcz", ""));
		// Coordinates stay strings, so callers must parse them before doing any numeric work.
		info.setLongitude(obj.optString("longitude", ""));
		info.setLatitude(obj.optString("latitude", ""));
		info.setState(obj.optString("state", ""));

		// Audit status and audit remark are read in the same way as the other fields.
		info.setAudit(obj.optString("audit", ""));
		info.setAuditIdea(obj.optString("auditIdea", ""));
		
		return info;
	}
	
}
