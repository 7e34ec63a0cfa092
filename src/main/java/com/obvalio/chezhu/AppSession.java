/*
 * Holds the app's run-time state in one shared object: device and connection data such as uuid,
 * cookie and channel id, the signed-in user's profile and truck details, and the waybill, car and
 * commodity currently in use. Callers reach it through getInstance, set values as they learn them
 * and read them back elsewhere. Nothing is persisted or validated, so each getter returns null, 0
 * or false until its setter has run.
 */
package com.obvalio.chezhu;

import com.obvalio.chezhu.model.CarInfo;
import com.obvalio.chezhu.model.CommodityDetail;
import com.obvalio.chezhu.model.WaybillInfo;

/**
 * APP默认全局对象，保存该APP运行的状态信息
 * 
 */
public class AppSession {

	/**
	 * Created lazily on the first getInstance call and kept for the life of the process; no method
	 * here clears it, so values from an earlier user stay until overwritten.
	 */
	private static AppSession instance;

	/**
	 * Starts false; only setUpdateAvailable changes it.
	 */
	private boolean updateAvailable = false;
	private String uuid;
	private String cookie;
	private String channelId;
	private String versionName;
	private String userName;

	/**
	 * Waybill, car and commodity are stored as the references passed in, so later changes to those
	 * objects elsewhere show through here.
	 */
	private WaybillInfo waybill;
	private CarInfo car;
	private CommodityDetail commodity;
	private String steelBeans;
	private String userLevel;
	private String userType;
	private String realName;
	private String point;
	private String cellPhone;
	private String province;
	private String city;
	private String county;
	private String truckType;
	/**
	 * Truck dimensions and weight are held as strings exactly as given, with no unit or numeric
	 * check.
	 */
	private String length;
	private String width;
	private String weight;
	private String userState;
	private String plateNumber;
	/**
	 * A plain int, so it reads 0 before setUserId is called; unlike the String profile fields it
	 * cannot be null.
	 */
	private int userId; 

	/**
	 * Returns the single shared instance, constructing it on first use; later calls return the
	 * same object.
	 */
	public static AppSession getInstance() {
		if (instance == null)
			instance = new AppSession();

		return instance;
	}

	public void setUserId(int userId){
		this.userId = userId;
	}
	
	public void setCar(CarInfo car){
		this.car = car;
	}
	
	public void setCommodity(CommodityDetail commodity){
		this.commodity = commodity;
	}
	
	public void setWaybill(WaybillInfo waybill){
		this.waybill = waybill;
	}

	public void setSteelBeans(String steelBeans) {
		this.steelBeans = steelBeans;
	}

	public void setUpdateAvailable(boolean value) {
		this.updateAvailable = value;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public boolean isUpdateAvailable() {
		return updateAvailable;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public WaybillInfo getWaybill() {
		return waybill;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public CarInfo getCar() {
		return car;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public CommodityDetail getCommodity() {
		return commodity;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getUserId() {
		return userId;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getUserName() {
		return userName;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getUserType() {
		return userType;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRealName() {
		return realName;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getPoint() {
		return point;
	}

	public void setTruckType(String truckType) {
		this.truckType = truckType;
	}

	public String getTruckType() {
		return truckType;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getLength() {
		return length;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getWidth() {
		return width;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getWeight() {
		return weight;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public String getUserState() {
		return userState;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getPlateNumber() {
		return plateNumber;
	}
}
