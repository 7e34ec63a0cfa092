/*
 * The state of the server replacement (see ReplacementServer), in memory. Seeded from
 * stubs/server/data.json (what other parties make: shippers' cargo, mall products and ads, ...) and
 * the files under stubs/server/www (web pages, the APK, images), served by their URL path.
 * Tests and runs read and change it directly (store.users, store.setVersion(...), ...).
 * Record types carry public fields named as the app's JSON keys: toJson gives them (transient
 * fields stay on the server), fromJson fills them from data.json.
 */
package com.obvalio.chezhu.server;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

	/** 账号：字段即登录应答中 UserParser 与登录监听器读的字段 */
	public static class User {
		public int userId;
		public String userNameS = "", userType = "1", userLvl = "0", userState = "1", name = "", cellPhone = "",
				point = "0", steelBeans = "0", province = "", city = "", county = "",
				type = "", length = "", width = "", weight = "", truckNo = "";
		/** 密码只存密文：本服务没有应用公钥对应的私钥 */
		public transient String passWordS = "", truckPassWordS = "", referrer = "";
		public transient double latitude, longitude;
		/** 该账号最近登录的会话；更早的会话得 ret -2 */
		public transient Session session;
	}

	/** 会话（Cookie JSESSIONID）；uuid 为一次性的随机数，登录等用掉即清 */
	public static class Session {
		public final String id;
		public String uuid;
		public User user;

		Session(String id) {
			this.id = id;
		}
	}

	/** 运单：字段即 WaybillParser 读的字段 */
	public static class Waybill {
		public String waybillId = "", state = "", sndProvince = "", sndCity = "", sndCounty = "",
				rcvProvince = "", rcvCity = "", rcvCounty = "", sndPlace = "", rcvPlace = "", cargoKind = "",
				trueWeight = "", num = "", length = "", width = "", timeNeed = "", price = "", payable = "",
				sndPerson = "", cellPhone = "", rcvPerson = "", rcvPhone = "", truckNo = "", name = "",
				cellPhoneO = "", driver = "", cellPhoneD = "", time = "", getTime = "", submitTime = "",
				beginTime = "", signTime = "", endTime = "", giveupTime = "", qsd = "", company = "",
				auxiliary = "", flag = "", isClearing = "", payType = "", paySide = "";
		/** 接单的车主账号（0 = 未被接）；auxiliary "3" 即货主一方请求取消 */
		public transient int userId;
	}

	// ---- g3：车辆、车源发布、车主资料 ----
	/** 车辆：字段即 TruckParser 读的字段。userId 是该车自己的账号（在 users 里，userType "2"），
	 *  其位置即该账号 setLocation 上报的经纬度（应答时填入 latitude/longitude）。
	 *  audit "0" 未通过 / "1" 待审核 / "2" 已通过；state "1" 可修改（CarDetail 的“修改”）。 */
	public static class Truck {
		public String userId = "", truckNo = "", type = "", length = "", width = "", weight = "", driver = "",
				cellPhoneD = "", sndCity1 = "", rcvCity1 = "", sndCity2 = "", rcvCity2 = "", sndCity3 = "",
				rcvCity3 = "", jsz = "", xsz = "", rcz = "", longitude = "", latitude = "", state = "1",
				audit = "1", auditIdea = "";
		/** 车主账号 */
		public transient int ownerId;
	}

	/** 车主资料（truckOwnerAudit 所交）：字段即 DriverParser 读的字段 */
	public static class OwnerInfo {
		public String userName = "", name = "", iDCard = "", cellPhone = "", truckNo = "", type = "", length = "",
				width = "", weight = "", sndCity1 = "", rcvCity1 = "", sndCity2 = "", rcvCity2 = "", sndCity3 = "",
				rcvCity3 = "", driver = "", cellPhoneD = "", audit = "1", auditIdea = "", sfz = "", jsz = "",
				xsz = "", rcz = "";
		public transient int userId;
	}

	/** 发布的车源（reportTruck） */
	public static class TruckReport {
		public String userId = "", curProvince = "", curCity = "", curCounty = "", wantProvince1 = "", wantCity1 = "",
				wantProvince2 = "", wantCity2 = "", wantProvince3 = "", wantCity3 = "", useTime = "", isBackhaul = "";
		public transient int ownerId;
	}

	public final List<Truck> trucks = new ArrayList<Truck>();
	public final List<OwnerInfo> ownerInfos = new ArrayList<OwnerInfo>();
	public final List<TruckReport> truckReports = new ArrayList<TruckReport>();

	// ---- g3 end ----
	// ---- G4（积分商城、兑换、钢豆、推荐好友）的记录 ----
	/** 商城商品：字段即 ExchangeParser 读的字段；pic 为 www 下的图片路径 */
	public static class Product {
		public String productId = "", pic = "", name = "", usePoint = "0", useBeans = "0", stock = "0",
				description = "", flowInfo = "", attention = "";
	}

	/** 商城广告：type "1" 网页（url），"2" 商品（productId，商品字段由 mallAd 从商品补上）；bannerName 为图片路径 */
	public static class MallAd {
		public String id = "", bannerName = "", type = "", url = "", productId = "";
	}

	/** 兑换订单：字段即 ExchangeParser 读的字段（商品字段取自兑换时的商品） */
	public static class Order {
		public String orderId = "", productId = "", pic = "", name = "", usePoint = "", description = "",
				attention = "", useState = "1", exchangeTime = "", orderState = "2", cellPhone = "", orderCode = "";
		public transient int userId;
	}

	/** 钢豆明细一条 */
	public static class BeansRecord {
		public String title = "", orderNo = "", steelBeans = "", date = "";
		public transient int userId;
	}

	/** 意见建议 */
	public static class Suggestion {
		public String content = "", time = "";
		public transient int userId;
	}

	/** 推荐：userId 推荐了手机号 cellPhone */
	public static class Recommendation {
		public String cellPhone = "", time = "";
		public transient int userId;
	}

	public final List<Product> products = new ArrayList<Product>();
	public final List<MallAd> mallAds = new ArrayList<MallAd>();
	/** 按时间先后 */
	public final List<Order> orders = new ArrayList<Order>();
	/** 按时间先后 */
	public final List<BeansRecord> beansRecords = new ArrayList<BeansRecord>();
	public final List<Suggestion> suggestions = new ArrayList<Suggestion>();
	public final List<Recommendation> recommendations = new ArrayList<Recommendation>();
	// ---- G4 end ----

	public final List<User> users = new ArrayList<User>();
	public final Map<String, Session> sessions = new HashMap<String, Session>();
	/** 手机号 → 最近发出的短信验证码 */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** 收到的崩溃日志（err 的 info 条目） */
	public final List<JSONObject> crashLogs = new ArrayList<JSONObject>();
	public final List<Waybill> waybills = new ArrayList<Waybill>();
	/** URL 路径 → 内容：网页、APK、图片、上传的文件 */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** 当前发布的版本；forced：低于它的版本必须更新 */
	public String version = "1.0";
	public boolean forced;
	public final SecureRandom random = new SecureRandom();

	// g1b: 积分记录（pointList）
	/** 积分记录：字段即 PointsRecordListener 读的字段；userId 为所属账号 */
	public static class PointRecord {
		public String title = "", date = "", point = "";
		public transient int userId;
	}

	/** 积分记录，先旧后新 */
	public final List<PointRecord> pointRecords = new ArrayList<PointRecord>();
	// ---- g2：首页广告、收到的签收单分段 ----
	/** 首页广告：字段即 BannerLoadListener 读的字段；id "0" 为启动图，name 为 www 下的图片 */
	public static class Ad {
		public String id = "", name = "", url = "";
	}

	public final List<Ad> ads = new ArrayList<Ad>();
	/** 图片名 → 已收到的部分（picUpA）；收全并校验后移到 files 的 "/<名>" */
	public final Map<String, java.io.ByteArrayOutputStream> uploads = new HashMap<String, java.io.ByteArrayOutputStream>();
	// ---- g2 end ----

	public Store() throws Exception {
		this(new File("stubs/server"));
	}

	public Store(File dir) throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), "UTF-8"));
		load(data.optJSONArray("users"), users, User.class);
		load(data.optJSONArray("waybills"), waybills, Waybill.class);
		load(data.optJSONArray("pointRecords"), pointRecords, PointRecord.class);
		load(data.optJSONArray("trucks"), trucks, Truck.class);
		load(data.optJSONArray("ownerInfos"), ownerInfos, OwnerInfo.class);
		// G4
		load(data.optJSONArray("products"), products, Product.class);
		load(data.optJSONArray("mallAds"), mallAds, MallAd.class);
		load(data.optJSONArray("orders"), orders, Order.class);
		load(data.optJSONArray("beansRecords"), beansRecords, BeansRecord.class);
		load(data.optJSONArray("recommendations"), recommendations, Recommendation.class);
		Path www = new File(dir, "www").toPath();
		try (Stream<Path> paths = Files.walk(www)) {
			for (Path p : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator)
				files.put("/" + www.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p));
		}
		load(data.optJSONArray("ads"), ads, Ad.class);	// g2
	}

	public synchronized void setVersion(String version, boolean forced) {
		this.version = version;
		this.forced = forced;
	}

	public synchronized User user(String userNameS) {
		for (User u : users)
			if (u.userNameS.equalsIgnoreCase(userNameS))
				return u;
		return null;
	}

	public synchronized User userByPhone(String cellPhone) {
		for (User u : users)
			if (u.cellPhone.equals(cellPhone))
				return u;
		return null;
	}

	/** 新账号：编号为现有最大编号加一 */
	public synchronized User addUser(User u) {
		for (User other : users)
			u.userId = Math.max(u.userId, other.userId);
		u.userId++;
		users.add(u);
		return u;
	}

	/** 该车自己的账号 userId 所指的车辆 */
	public synchronized Truck truck(String userId) {
		for (Truck t : trucks)
			if (t.userId.equals(userId))
				return t;
		return null;
	}

	public synchronized Session newSession() {
		Session s = new Session(String.format("%032x", new java.math.BigInteger(128, random)));
		sessions.put(s.id, s);
		return s;
	}

	/** 测试用：一个已登录该用户的新会话（应用里 AppSession.setCookie("JSESSIONID=" + id)） */
	public synchronized Session login(String userNameS) {
		Session s = newSession();
		s.user = user(userNameS);
		s.user.session = s;
		return s;
	}

	public static JSONObject toJson(Object o) throws Exception {
		JSONObject json = new JSONObject();
		for (Field f : o.getClass().getFields())
			if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0)
				json.put(f.getName(), f.get(o));
		return json;
	}

	/** 记录列表 → JSON 数组 */
	public static JSONArray toJson(List<?> records) throws Exception {
		JSONArray array = new JSONArray();
		for (Object o : records)
			array.put(toJson(o));
		return array;
	}

	public static <T> T fromJson(JSONObject json, T o) throws Exception {
		for (Field f : o.getClass().getFields()) {
			String k = f.getName();
			Class<?> t = f.getType();
			if (!json.has(k) || Modifier.isFinal(f.getModifiers()))
				continue;
			if (t == String.class)
				f.set(o, json.getString(k));
			else if (t == int.class)
				f.setInt(o, json.getInt(k));
			else if (t == double.class)
				f.setDouble(o, json.getDouble(k));
			else if (t == boolean.class)
				f.setBoolean(o, json.getBoolean(k));
		}
		return o;
	}

	/** data.json 的一个数组 → 记录列表 */
	public static <T> void load(JSONArray items, List<T> into, Class<T> type) throws Exception {
		for (int i = 0; items != null && i < items.length(); i++)
			into.add(fromJson(items.getJSONObject(i), type.getDeclaredConstructor().newInstance()));
	}
}
