/*
 * Maps a waybill JSON object onto WaybillInfo. The one-argument form creates a new object, and the
 * two-argument form fills one the caller passes in. Every field is copied as a string, with "" for
 * a missing key. No value is parsed or checked, so prices, weights and times stay in whatever text
 * form the JSON carries.
 */
package com.obvalio.chezhu.parser;

import com.obvalio.chezhu.model.WaybillInfo;

import org.json.JSONObject;

public class WaybillParser {

	public static WaybillInfo parseWaybill(JSONObject obj) {
		// Both overloads share the single mapping below.
		return parseWaybill(obj, new WaybillInfo());
	}

	/**
	 * Fills the given object; the WaybillInfo(JSONObject) constructor passes itself.
	 */
	public static WaybillInfo parseWaybill(JSONObject obj, WaybillInfo info) {
		
		// Existing values on the passed object are overwritten for every field, including with ""
		// when a key is absent.
		info.setWaybillId(obj.optString("waybillId", ""));
		info.setState(obj.optString("state", ""));
		
		// Sender and receiver locations are each split into province, city and county. Free-text
		// addresses follow separately.
		info.setSndProvince(obj.optString("sndProvince", ""));
		info.setSndCity(obj.optString("sndCity", ""));
		info.setSndCounty(obj.optString("sndCounty", ""));
		
		info.setRcvProvince(obj.optString("rcvProvince", ""));
		info.setRcvCity(obj.optString("rcvCity", ""));
		info.setRcvCounty(obj.optString("rcvCounty", ""));
		
		info.setSndPlace(obj.optString("sndPlace", ""));
		info.setRcvPlace(obj.optString("rcvPlace", ""));
		
		// Cargo kind, weight, count and size are copied as text; numeric values such as 12.5
		// become "12.5".
		info.setCargoKind(obj.optString("cargoKind", ""));
		info.setTrueWeight(obj.optString("trueWeight", ""));
		info.setNum(obj.optString("num", ""));
		
		info.setLength(obj.optString("length", ""));
		info.setWidth(obj.optString("width", ""));
		
		// Price and payable amount stay strings, so callers must parse them before any arithmetic.
		info.setTimeNeed(obj.optString("timeNeed", ""));
		info.setPrice(obj.optString("price", ""));
		info.setPayable(obj.optString("payable", ""));
		
		// The sender's phone is read from "cellPhone", while the receiver's phone comes from
		// "rcvPhone".
		info.setSndPerson(obj.optString("sndPerson", ""));
		info.setCellPhone(obj.optString("cellPhone", ""));
		
		info.setRcvPerson(obj.optString("rcvPerson", ""));
		info.setRcvPhone(obj.optString("rcvPhone", ""));
		
		// Truck plate, name and cellPhoneO are grouped here, followed by the driver and the
		// driver's phone.
		info.setTruckNo(obj.optString("truckNo", ""));
		info.setName(obj.optString("name", ""));
		info.setCellPhoneO(obj.optString("cellPhoneO", ""));
		
		info.setDriver(obj.optString("driver", ""));
		info.setCellPhoneD(obj.optString("cellPhoneD", ""));
		
		// All timestamps are kept as the raw strings the JSON carries, with no date parsing.
		info.setTime(obj.optString("time", ""));
		info.setGetTime(obj.optString("getTime", ""));
		info.setSubmitTime(obj.optString("submitTime", ""));
		
		info.setBeginTime(obj.optString("beginTime", ""));
		info.setSignTime(obj.optString("signTime", ""));
		info.setEndTime(obj.optString("endTime", ""));
		
		info.setGiveupTime(obj.optString("giveupTime", ""));
		info.setQsd(obj.optString("qsd", ""));
		info.setCompany(obj.optString("company", ""));
		
		info.setAuxiliary(obj.optString("auxiliary", ""));
		info.setFlag(obj.optString("flag", ""));
		info.setIsClearing(obj.optString("isClearing", ""));
		
		// Payment type and paying side are copied as raw codes.
		info.setPayType(obj.optString("payType", ""));
		info.setPaySide(obj.optString("paySide", ""));
		
		return info;
	}
	
}
