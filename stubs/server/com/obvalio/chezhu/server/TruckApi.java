/*
 * Truck endpoints of the server replacement (inventory G3 §2): the owner's trucks (truckList),
 * adding and editing a truck for audit (truckAudit), releasing a truck route (reportTruck), the
 * owner's information and its audit (truckOwnerInfo, truckOwnerAudit); the truck photos come
 * back through GoodsApi's picDown. Audits are not decided here: what is submitted is stored as pending ("1");
 * a test or a run approves or rejects it by setting audit (and auditIdea) in the store.
 */
package com.obvalio.chezhu.server;

import com.obvalio.chezhu.server.ReplacementServer.Exchange;
import com.obvalio.chezhu.server.ReplacementServer.Fail;
import com.obvalio.chezhu.server.Store.OwnerInfo;
import com.obvalio.chezhu.server.Store.Truck;
import com.obvalio.chezhu.server.Store.TruckReport;
import com.obvalio.chezhu.server.Store.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.obvalio.chezhu.server.ReplacementServer.ok;
import static com.obvalio.chezhu.server.ReplacementServer.page;

public class TruckApi {
	/** 车辆资料中 truckAudit 照抄的字段 */
	private static final String[] TRUCK_KEYS = {"truckNo", "type", "length", "width", "weight", "driver", "cellPhoneD",
			"sndCity1", "rcvCity1", "sndCity2", "rcvCity2", "sndCity3", "rcvCity3", "jsz", "xsz", "rcz"};

	private final Store store;

	private TruckApi(Store store) {
		this.store = store;
	}

	public static void register(ReplacementServer server, Store store) {
		TruckApi api = new TruckApi(store);
		server.on("truckList", api::truckList);
		server.on("truckAudit", api::truckAudit);
		server.on("reportTruck", api::reportTruck);
		server.on("truckOwnerInfo", api::truckOwnerInfo);
		server.on("truckOwnerAudit", api::truckOwnerAudit);
	}

	/** 车主名下的车辆，新加的在后；有 pid 时按页给，没有则全部 */
	JSONObject truckList(Exchange ex) throws Exception {
		User u = ex.user();
		String pid = ex.json.optString("pid");
		List<Truck> mine = new ArrayList<Truck>();
		for (Truck t : store.trucks)
			if (t.ownerId == u.userId)
				mine.add(t);
		JSONArray list = new JSONArray();
		for (Truck t : pid.isEmpty() ? mine : page(mine, Integer.parseInt(pid)))
			list.put(truckJson(t));
		return ok().put("truckList", list);
	}

	/** opType "0" 添加（新建该车的账号），"1" 修改该车主名下 userId 的车；都存为待审核 */
	JSONObject truckAudit(Exchange ex) throws Exception {
		User owner = ex.user();
		JSONObject in = ex.json;
		String truckNo = in.getString("truckNo");
		if (truckNo.length() != 7)
			throw new Fail(1, "车牌号格式错误");
		Truck t;
		if ("0".equals(in.getString("opType"))) {
			for (Truck other : store.trucks)
				if (other.truckNo.equals(truckNo))
					throw new Fail(1, "该车牌号已添加");
			User account = new User();
			account.userNameS = truckNo;
			account.userType = "2";
			account.truckNo = truckNo;
			account.name = in.getString("driver");
			account.cellPhone = in.getString("cellPhoneD");
			store.addUser(account);
			t = new Truck();
			t.userId = "" + account.userId;
			t.ownerId = owner.userId;
			store.trucks.add(t);
		} else {
			t = store.truck(in.getString("userId"));
			if (t == null || t.ownerId != owner.userId)
				throw new Fail(1, "车辆不存在");
		}
		for (String k : TRUCK_KEYS)
			Truck.class.getField(k).set(t, in.getString(k));
		// 应用以车主 userId 开头起的照片名，收下后改成以该车 userId 开头（应用本地也这样改名后上传）
		t.jsz = rename(t.jsz, owner.userId, t.userId);
		t.xsz = rename(t.xsz, owner.userId, t.userId);
		t.rcz = rename(t.rcz, owner.userId, t.userId);
		t.audit = "1";
		t.auditIdea = "";
		return ok().put("userId", t.userId);
	}

	/** 发布车源：车是本人（单车车主）或其名下已审核的车 */
	JSONObject reportTruck(Exchange ex) throws Exception {
		User u = ex.user();
		JSONObject in = ex.json;
		String userId = in.getString("userId");
		Truck t = store.truck(userId);
		if (!userId.equals("" + u.userId) && (t == null || t.ownerId != u.userId || !"2".equals(t.audit)))
			throw new Fail(1, "车辆不存在或未通过审核");
		if (in.getString("curProvince").isEmpty() || in.getString("wantProvince1").isEmpty()
				|| in.optString("useTime", "0").equals("0"))
			throw new Fail(1, "请填写起始地、目的地和发车时间");
		TruckReport r = Store.fromJson(in, new TruckReport());
		r.ownerId = u.userId;
		store.truckReports.add(r);
		return ok();
	}

	/** 本人交过的车主资料；没交过时为账号上的资料（车辆账号则为该车的资料与审核状态） */
	JSONObject truckOwnerInfo(Exchange ex) throws Exception {
		User u = ex.user();
		for (OwnerInfo o : store.ownerInfos)
			if (o.userId == u.userId)
				return Store.toJson(o).put("ret", 0);
		OwnerInfo o = new OwnerInfo();
		o.audit = "";
		Truck t = store.truck("" + u.userId);
		if (t != null)
			Store.fromJson(Store.toJson(t), o);
		o.userName = u.userNameS;
		o.name = u.name;
		o.cellPhone = u.cellPhone;
		return Store.toJson(o).put("ret", 0);
	}

	/** 交车主资料（opType "0" 首次，"1" 重交）：存为待审核，账号 userLvl 为 "1" */
	JSONObject truckOwnerAudit(Exchange ex) throws Exception {
		User u = ex.user();
		if (ex.json.getString("name").isEmpty() || ex.json.getString("iDCard").isEmpty())
			throw new Fail(1, "请填写姓名和身份证号");
		OwnerInfo o = null;
		for (OwnerInfo old : store.ownerInfos)
			if (old.userId == u.userId)
				o = old;
		if (o == null) {
			o = new OwnerInfo();
			o.userId = u.userId;
			store.ownerInfos.add(o);
		}
		for (Field f : OwnerInfo.class.getFields())
			if (f.getType() == String.class && ex.json.has(f.getName()))
				f.set(o, ex.json.getString(f.getName()));
		o.userName = u.userNameS;
		o.audit = "1";
		o.auditIdea = "";
		if ("0".equals(u.userLvl))
			u.userLvl = "1";
		return ok().put("userId", "" + u.userId);
	}

	/** 车辆应答：位置取该车账号最近一次 setLocation 上报的经纬度 */
	private JSONObject truckJson(Truck t) throws Exception {
		JSONObject json = Store.toJson(t);
		for (User u : store.users)
			if (("" + u.userId).equals(t.userId) && (u.latitude != 0 || u.longitude != 0))
				json.put("latitude", "" + u.latitude).put("longitude", "" + u.longitude);
		return json;
	}

	private static String rename(String name, int from, String to) {
		return name.startsWith(from + "_") ? to + name.substring(("" + from).length()) : name;
	}
}
