package com.obvalio.chezhu.model;

import com.obvalio.chezhu.parser.WaybillParser;

import org.json.JSONObject;

/**
 * 运单信息
 */
public class WaybillInfo {

	private String waybillId;
	private String state;
	private String sndProvince;
	private String sndCity;
	private String sndCounty;
	private String rcvProvince;
	private String rcvCity;
	private String rcvCounty;
	private String sndPlace;
	private String rcvPlace;
	private String cargoKind;
	private String trueWeight;
	private String num;
	private String length;
	private String width;
	private String timeNeed;
	private String price;
	private String payable;
	private String sndPerson;
	private String cellPhone;
	private String rcvPerson;
	private String rcvPhone;
	private String truckNo;
	private String name;
	private String cellPhoneO;
	private String driver;
	private String cellPhoneD;
	private String time;
	private String getTime;
	private String submitTime;
	private String beginTime;
	private String signTime;
	private String endTime;
	private String giveupTime;
	private String qsd;
	private String company;
	private String auxiliary;
	private String flag;
	private String isClearing;
	private String payType;
	private String paySide;

	public WaybillInfo() {
	}

	public WaybillInfo(JSONObject obj) {
		WaybillParser.parseWaybill(obj, this);
	}

	public String getWaybillId() {
		return waybillId;
	}

	public void setWaybillId(String waybillId) {
		this.waybillId = waybillId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSndProvince() {
		return sndProvince;
	}

	public void setSndProvince(String sndProvince) {
		this.sndProvince = sndProvince;
	}

	public String getSndCity() {
		return sndCity;
	}

	public void setSndCity(String sndCity) {
		this.sndCity = sndCity;
	}

	public String getSndCounty() {
		return sndCounty;
	}

	public void setSndCounty(String sndCounty) {
		this.sndCounty = sndCounty;
	}

	public String getRcvProvince() {
		return rcvProvince;
	}

	public void setRcvProvince(String rcvProvince) {
		this.rcvProvince = rcvProvince;
	}

	public String getRcvCity() {
		return rcvCity;
	}

	public void setRcvCity(String rcvCity) {
		this.rcvCity = rcvCity;
	}

	public String getRcvCounty() {
		return rcvCounty;
	}

	public void setRcvCounty(String rcvCounty) {
		this.rcvCounty = rcvCounty;
	}

	public String getSndPlace() {
		return sndPlace;
	}

	public void setSndPlace(String sndPlace) {
		this.sndPlace = sndPlace;
	}

	public String getRcvPlace() {
		return rcvPlace;
	}

	public void setRcvPlace(String rcvPlace) {
		this.rcvPlace = rcvPlace;
	}

	public String getCargoKind() {
		return cargoKind;
	}

	public void setCargoKind(String cargoKind) {
		this.cargoKind = cargoKind;
	}

	public String getTrueWeight() {
		return trueWeight;
	}

	public void setTrueWeight(String trueWeight) {
		this.trueWeight = trueWeight;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getTimeNeed() {
		return timeNeed;
	}

	public void setTimeNeed(String timeNeed) {
		this.timeNeed = timeNeed;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPayable() {
		return payable;
	}

	public void setPayable(String payable) {
		this.payable = payable;
	}

	public String getSndPerson() {
		return sndPerson;
	}

	public void setSndPerson(String sndPerson) {
		this.sndPerson = sndPerson;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getRcvPerson() {
		return rcvPerson;
	}

	public void setRcvPerson(String rcvPerson) {
		this.rcvPerson = rcvPerson;
	}

	public String getRcvPhone() {
		return rcvPhone;
	}

	public void setRcvPhone(String rcvPhone) {
		this.rcvPhone = rcvPhone;
	}

	public String getTruckNo() {
		return truckNo;
	}

	public void setTruckNo(String truckNo) {
		this.truckNo = truckNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCellPhoneO() {
		return cellPhoneO;
	}

	public void setCellPhoneO(String cellPhoneO) {
		this.cellPhoneO = cellPhoneO;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getCellPhoneD() {
		return cellPhoneD;
	}

	public void setCellPhoneD(String cellPhoneD) {
		this.cellPhoneD = cellPhoneD;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getGetTime() {
		return getTime;
	}

	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getGiveupTime() {
		return giveupTime;
	}

	public void setGiveupTime(String giveupTime) {
		this.giveupTime = giveupTime;
	}

	public String getQsd() {
		return qsd;
	}

	public void setQsd(String qsd) {
		this.qsd = qsd;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAuxiliary() {
		return auxiliary;
	}

	public void setAuxiliary(String auxiliary) {
		this.auxiliary = auxiliary;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getIsClearing() {
		return isClearing;
	}

	public void setIsClearing(String isClearing) {
		this.isClearing = isClearing;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPaySide() {
		return paySide;
	}

	public void setPaySide(String paySide) {
		this.paySide = paySide;
	}
}
