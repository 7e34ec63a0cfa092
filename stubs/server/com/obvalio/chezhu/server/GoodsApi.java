/*
 * Goods and orders endpoints of the server replacement (inventory G2 §2): home ads, the goods
 * market (robAllList, searchCargo, robList), grabbing (robCargo, allotTruck), a truck owner's or
 * driver's waybills (truckWaybillList, truckWaybillInfo, giveUpWaybill, truckSubmit), the receipt
 * photo upload in resumable chunks (picUpQuery, picUpA) and its download (picDown).
 *
 * Waybill states: "1" published (in the market), "2" grabbed, "3"/"5" in progress, "7" receipt
 * submitted (signed), "8" completed, "10" closed. Waybill.userId is the account that grabbed it;
 * its truck is found by truckNo among store.trucks (Truck.userId is the truck's own account,
 * Truck.ownerId its owner). A truck with a waybill in state 2, 3 or 5 is in transit.
 */
package com.obvalio.chezhu.server;

import com.obvalio.chezhu.server.ReplacementServer.Exchange;
import com.obvalio.chezhu.server.ReplacementServer.Fail;
import com.obvalio.chezhu.server.Store.Truck;
import com.obvalio.chezhu.server.Store.User;
import com.obvalio.chezhu.server.Store.Waybill;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.obvalio.chezhu.server.ReplacementServer.now;
import static com.obvalio.chezhu.server.ReplacementServer.ok;

public class GoodsApi {
	private final Store store;

	private GoodsApi(Store store) {
		this.store = store;
	}

	public static void register(ReplacementServer server, Store store) {
		GoodsApi api = new GoodsApi(store);
		server.on("ad", api::ad);
		server.on("robAllList", api::searchCargo);
		server.on("searchCargo", api::searchCargo);
		server.on("robList", api::robList);
		server.on("robCargo", api::robCargo);
		server.on("allotTruck", api::allotTruck);
		server.on("truckWaybillList", api::truckWaybillList);
		server.on("truckWaybillInfo", api::truckWaybillInfo);
		server.on("giveUpWaybill", api::giveUpWaybill);
		server.on("truckSubmit", api::truckSubmit);
		server.on("picUpQuery", api::picUpQuery);
		server.on("picUpA", api::picUpA);
		server.on("picDown", api::picDown);
	}

	/** 首页广告；id "0" 为启动图。图片在 http://203.0.113.1/<name>（store.files 的 "/<name>"） */
	JSONObject ad(Exchange ex) throws Exception {
		ex.user();
		return ok().put("ad", Store.toJson(store.ads));
	}

	/** 货源市场（robAllList）与全部货源（searchCargo）：已发布的货，按出发地、目的地、货物类型筛选；"" 或 "不限" 为不限 */
	JSONObject searchCargo(Exchange ex) throws Exception {
		User u = ex.user();
		String snd = ex.json.optString("sndCity"), rcv = ex.json.optString("rcvCity"), kind = ex.json.optString("cargoKind");
		return page(ex, w -> w.state.equals("1") && any(snd, w.sndCity) && any(rcv, w.rcvCity) && any(kind, w.cargoKind))
				.put("flag", u.userLvl.equals("2") ? "1" : "0");
	}

	/** 优质货源：推送给该用户的货，即合其车辆常跑路线的已发布的货 */
	JSONObject robList(Exchange ex) throws Exception {
		User u = ex.user();
		List<Truck> mine = trucksOf(u);
		return page(ex, w -> w.state.equals("1") && mine.stream().anyMatch(t -> onRoute(t, w)));
	}

	/** 抢单：司机用自己的车（truckId = 自己的账号），车主用所选的车；车在运输中 ret -10 */
	JSONObject robCargo(Exchange ex) throws Exception {
		User u = ex.user();
		Waybill w = waybill(ex.json.getString("waybillId"));
		if (w == null || !w.state.equals("1"))
			throw new Fail(1, "该货源已被抢走或已失效");
		if (!u.userState.equals("1"))
			throw new Fail(1, "您暂时不能抢单");
		Truck t = store.truck(ex.json.getString("truckId"));
		if (t == null || !(t.userId.equals("" + u.userId) || t.ownerId == u.userId))
			throw new Fail(1, "车辆不存在");
		if (inTransit(t))
			throw new Fail(-10, "车辆正在运输中");
		User owner = userById(t.ownerId);
		w.state = "2";
		w.getTime = now();
		w.userId = u.userId;
		w.truckNo = t.truckNo;
		w.driver = t.driver;
		w.cellPhoneD = t.cellPhoneD;
		w.name = owner == null ? "" : owner.name;
		w.cellPhoneO = owner == null ? "" : owner.cellPhone;
		w.auxiliary = "0";
		return Store.toJson(w).put("ret", 0);
	}

	/** 车主可指派的车：审核通过、不在运输中的车；只有一辆时 flag "0"（直接指派） */
	JSONObject allotTruck(Exchange ex) throws Exception {
		User u = ex.user();
		if (waybill(ex.json.getString("waybillId")) == null)
			throw new Fail(1, "该货源不存在");
		JSONArray list = new JSONArray();
		for (Truck t : trucksOf(u))
			if (t.audit.equals("2") && !inTransit(t))
				list.put(Store.toJson(t));
		return ok().put("flag", list.length() == 1 ? "0" : "1").put("truckList", list);
	}

	/**
	 * 订单中心（state "0" 全部，"4" 车主已确认 = 2，"2" 进行中 = 3/5/7，"3" 已完成 = 8），或带 id 时该车的全部订单
	 */
	JSONObject truckWaybillList(Exchange ex) throws Exception {
		User u = ex.user();
		String id = ex.json.optString("id");
		if (!id.isEmpty()) {
			Truck t = store.truck(id);
			if (t == null || t.ownerId != u.userId && !t.userId.equals("" + u.userId))
				throw new Fail(1, "车辆不存在");
			return page(ex, w -> w.truckNo.equals(t.truckNo) && !w.state.equals("1"));
		}
		List<String> states;
		switch (ex.json.optString("state", "0")) {
		case "4":
			states = Arrays.asList("2");
			break;
		case "2":
			states = Arrays.asList("3", "5", "7");
			break;
		case "3":
			states = Arrays.asList("8");
			break;
		default:
			states = null;
		}
		return page(ex, w -> mine(u, w) && (states == null || states.contains(w.state)));
	}

	JSONObject truckWaybillInfo(Exchange ex) throws Exception {
		return Store.toJson(myWaybill(ex)).put("ret", 0);
	}

	/** state "1" 我放弃（扣 50 积分），"2" 同意对方取消，"3" 拒绝对方取消 */
	JSONObject giveUpWaybill(Exchange ex) throws Exception {
		Waybill w = myWaybill(ex);
		User u = ex.user();
		switch (ex.json.getString("state")) {
		case "1":
			if (!(w.state.equals("2") || w.state.equals("3")))
				throw new Fail(1, "该订单不能放弃");
			u.point = "" + (Integer.parseInt(u.point) - 50);
			w.state = "10";
			w.giveupTime = now();
			break;
		case "2":
		case "3":
			if (!w.auxiliary.equals("3"))
				throw new Fail(1, "对方没有请求取消");
			w.auxiliary = "0";
			if (ex.json.getString("state").equals("2")) {
				w.state = "10";
				w.giveupTime = now();
			}
			break;
		default:
			throw new Fail(1, "参数错误");
		}
		return ok();
	}

	/** 请求完成：实际重量与货物重量相差不超过 10 吨；签收单随后经 picUpA 上传 */
	JSONObject truckSubmit(Exchange ex) throws Exception {
		Waybill w = myWaybill(ex);
		if (!(w.state.equals("3") || w.state.equals("5")) || !w.flag.equals("1"))
			throw new Fail(1, "该订单不能提交");
		double weight = Double.parseDouble(ex.json.getString("trueWeight"));
		if (Math.abs(weight - Double.parseDouble(w.trueWeight)) > 10)
			throw new Fail(1, "实际重量波动不能超过10吨");
		w.trueWeight = ex.json.getString("trueWeight");
		w.qsd = ex.json.getString("qsd");
		w.submitTime = w.signTime = now();
		w.state = "7";
		w.flag = "0";
		return ok();
	}

	/** 断点：已收到的字节数 */
	JSONObject picUpQuery(Exchange ex) throws Exception {
		ByteArrayOutputStream part = store.uploads.get(ex.json.getString("picName"));
		return ok().put("picSize", "" + (part == null ? 0 : part.size()));
	}

	/**
	 * 一段：4 字节大端长度（其后的字节数），512 字节描述 "文件名&大小&md5&完成(0/1)&偏移"（UTF-8，补 0），然后数据。
	 * 应答同样以 4 字节长度开头，后随 JSON。完成时校验大小与 md5，通过则文件可由 picDown 取得。
	 */
	JSONObject picUpA(Exchange ex) throws Exception {
		ByteBuffer in = ByteBuffer.wrap(ex.body);
		int length = in.getInt();
		String[] head = new String(ex.body, 4, 512, StandardCharsets.UTF_8).replace("\0", "").split("&");
		String name = head[0];
		long size = Long.parseLong(head[1]), offset = Long.parseLong(head[4]);
		ByteArrayOutputStream part = store.uploads.computeIfAbsent(name, k -> new ByteArrayOutputStream());
		JSONObject reply = ok();
		if (length != ex.body.length - 4 || offset > part.size())
			reply = new JSONObject().put("ret", 1).put("rtmsg", "断点不符");
		else {
			byte[] kept = Arrays.copyOf(part.toByteArray(), (int) offset);
			part.reset();
			part.write(kept);
			part.write(ex.body, 516, ex.body.length - 516);
			if (head[3].equals("1")) {
				store.uploads.remove(name);
				byte[] file = part.toByteArray();
				if (file.length == size && md5(file).equals(head[2]))
					store.files.put("/" + name, file);
				else
					reply = new JSONObject().put("ret", 1).put("rtmsg", "文件校验失败");
			}
		}
		byte[] json = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.raw("application/octet-stream", ByteBuffer.allocate(4 + json.length).putInt(json.length).put(json).array());
		return null;
	}

	/** 服务器持有或收到的图片 */
	JSONObject picDown(Exchange ex) throws Exception {
		ex.file("/" + ex.rest);
		return null;
	}

	/** 按发布时间倒序，第 pid 页（每页 10 条）放在 waybillList */
	private JSONObject page(Exchange ex, Predicate<Waybill> filter) throws Exception {
		int pid = Integer.parseInt(ex.json.optString("pid", "0"));
		List<Waybill> found = new ArrayList<Waybill>();
		for (Waybill w : store.waybills)
			if (filter.test(w))
				found.add(w);
		found.sort(Comparator.comparing((Waybill w) -> w.time).reversed());
		return ok().put("waybillList", Store.toJson(ReplacementServer.page(found, pid)));
	}

	private Waybill myWaybill(Exchange ex) throws Exception {
		User u = ex.user();
		Waybill w = waybill(ex.json.getString("waybillId"));
		if (w == null || !mine(u, w))
			throw new Fail(1, "订单不存在");
		return w;
	}

	/** 该用户接的，或其车辆（车主）/ 其本人的车（司机）所拉的单 */
	private boolean mine(User u, Waybill w) {
		if (w.state.equals("1"))
			return false;
		if (w.userId == u.userId)
			return true;
		for (Truck t : trucksOf(u))
			if (t.truckNo.equals(w.truckNo))
				return true;
		return false;
	}

	private List<Truck> trucksOf(User u) {
		List<Truck> list = new ArrayList<Truck>();
		for (Truck t : store.trucks)
			if (t.ownerId == u.userId || t.userId.equals("" + u.userId))
				list.add(t);
		return list;
	}

	private boolean inTransit(Truck t) {
		for (Waybill w : store.waybills)
			if (w.truckNo.equals(t.truckNo) && (w.state.equals("2") || w.state.equals("3") || w.state.equals("5")))
				return true;
		return false;
	}

	private static boolean onRoute(Truck t, Waybill w) {
		return w.sndCity.equals(t.sndCity1) && w.rcvCity.equals(t.rcvCity1)
				|| w.sndCity.equals(t.sndCity2) && w.rcvCity.equals(t.rcvCity2)
				|| w.sndCity.equals(t.sndCity3) && w.rcvCity.equals(t.rcvCity3);
	}

	private static boolean any(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals("不限") || wanted.equals(value);
	}

	private Waybill waybill(String id) {
		for (Waybill w : store.waybills)
			if (w.waybillId.equals(id))
				return w;
		return null;
	}

	private User userById(int userId) {
		for (User u : store.users)
			if (u.userId == userId)
				return u;
		return null;
	}

	static String md5(byte[] data) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}
}
