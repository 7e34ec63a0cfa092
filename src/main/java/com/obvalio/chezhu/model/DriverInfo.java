package com.obvalio.chezhu.model;

/**
 * 车主基本信息
 */
public class DriverInfo {

	private String userName;
	private String name;
	private String idCard;
	private String cellPhone;
	private String truckNo;
	private String type;
	private String length;
	private String width;
	private String weight;
	private String sndCity1;
	private String rcvCity1;
	private String sndCity2;
	private String rcvCity2;
	private String sndCity3;
	private String rcvCity3;
	private String driver;
	private String cellPhoneD;
	private String audit;
	private String auditIdea;
	private String sfz;
	private String jsz;
	private String xsz;
	private String rcz;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getTruckNo() {
		return truckNo;
	}

	public void setTruckNo(String truckNo) {
		this.truckNo = truckNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getSndCity1() {
		return sndCity1;
	}

	public void setSndCity1(String sndCity1) {
		this.sndCity1 = sndCity1;
	}

	public String getRcvCity1() {
		return rcvCity1;
	}

	public void setRcvCity1(String rcvCity1) {
		this.rcvCity1 = rcvCity1;
	}

	public String getSndCity2() {
		return sndCity2;
	}

	public void setSndCity2(String sndCity2) {
		this.sndCity2 = sndCity2;
	}

	public String getRcvCity2() {
		return rcvCity2;
	}

	public void setRcvCity2(String rcvCity2) {
		this.rcvCity2 = rcvCity2;
	}

	public String getSndCity3() {
		return sndCity3;
	}

	public void setSndCity3(String sndCity3) {
		this.sndCity3 = sndCity3;
	}

	public String getRcvCity3() {
		return rcvCity3;
	}

	public void setRcvCity3(String rcvCity3) {
		this.rcvCity3 = rcvCity3;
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

	public String getAudit() {
		return audit;
	}

	public void setAudit(String audit) {
		this.audit = audit;
	}

	public String getAuditIdea() {
		return auditIdea;
	}

	public void setAuditIdea(String auditIdea) {
		this.auditIdea = auditIdea;
	}

	public String getSfz() {
		return sfz;
	}

	public void setSfz(String sfz) {
		this.sfz = sfz;
	}

	public String getJsz() {
		return jsz;
	}

	public void setJsz(String jsz) {
		this.jsz = jsz;
	}

	public String getXsz() {
		return xsz;
	}

	public void setXsz(String xsz) {
		this.xsz = xsz;
	}

	public String getRcz() {
		return rcz;
	}

	public void setRcz(String rcz) {
		this.rcz = rcz;
	}
}
