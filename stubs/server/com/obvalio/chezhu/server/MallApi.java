/*
 * Points mall, redemption, steel beans, suggestions and friend recommendation endpoints of the
 * server replacement (inventory G4 §2). Lists are paged by "pid" (0-based page index as a
 * string), 10 rows a page. A redemption takes the product's points off the user's balance
 * (Store.User.point) and creates the order that orderInfo and orderList then show.
 */
package com.obvalio.chezhu.server;

import com.obvalio.chezhu.server.ReplacementServer.Exchange;
import com.obvalio.chezhu.server.ReplacementServer.Fail;
import com.obvalio.chezhu.server.Store.BeansRecord;
import com.obvalio.chezhu.server.Store.MallAd;
import com.obvalio.chezhu.server.Store.Order;
import com.obvalio.chezhu.server.Store.Product;
import com.obvalio.chezhu.server.Store.Recommendation;
import com.obvalio.chezhu.server.Store.Suggestion;
import com.obvalio.chezhu.server.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.obvalio.chezhu.server.ReplacementServer.now;
import static com.obvalio.chezhu.server.ReplacementServer.ok;
import static com.obvalio.chezhu.server.ReplacementServer.page;

public class MallApi {
	private final Store store;

	private MallApi(Store store) {
		this.store = store;
	}

	public static void register(ReplacementServer server, Store store) {
		MallApi api = new MallApi(store);
		server.on("suggest", api::suggest);
		server.on("mallAd", api::mallAd);
		server.on("productList", api::productList);
		server.on("exchange", api::exchange);
		server.on("orderInfo", api::orderInfo);
		server.on("orderList", api::orderList);
		server.on("steelBeansList", api::steelBeansList);
		server.on("getFriendList", api::getFriendList);
		server.on("recommendFriend", api::recommendFriend);
	}

	JSONObject suggest(Exchange ex) throws Exception {
		User u = ex.user();
		Suggestion s = new Suggestion();
		s.content = ex.json.getString("content").trim();
		if (s.content.isEmpty())
			throw new Fail(1, "请输入建议内容");
		s.userId = u.userId;
		s.time = now();
		store.suggestions.add(s);
		return ok();
	}

	/** 商品广告带上其商品的字段 */
	JSONObject mallAd(Exchange ex) throws Exception {
		JSONArray ads = new JSONArray();
		for (MallAd ad : store.mallAds) {
			JSONObject json = Store.toJson(ad);
			Product p = product(ad.productId);
			if ("2".equals(ad.type) && p != null) {
				JSONObject pj = Store.toJson(p);
				for (Iterator<String> k = pj.keys(); k.hasNext();) {
					String key = k.next();
					json.put(key, pj.get(key));
				}
			}
			ads.put(json);
		}
		return ok().put("ad", ads);
	}

	JSONObject productList(Exchange ex) throws Exception {
		User u = ex.user();
		return ok().put("point", u.point).put("steelBeans", u.steelBeans)
				.put("productList", Store.toJson(page(store.products, pid(ex))));
	}

	/** 扣积分、减库存、生成订单 */
	JSONObject exchange(Exchange ex) throws Exception {
		User u = ex.user();
		Product p = product(ex.json.getString("productId"));
		if (p == null)
			throw new Fail(1, "商品不存在");
		String phone = ex.json.getString("cellPhone");
		if (!phone.matches("1\\d{10}"))
			throw new Fail(1, "手机号码格式错误");
		int balance = Integer.parseInt(u.point), price = Integer.parseInt(p.usePoint);
		if (balance < price)
			throw new Fail(1, "积分不足");
		if (Integer.parseInt(p.stock) <= 0)
			throw new Fail(1, "该商品已兑完");
		u.point = "" + (balance - price);
		p.stock = "" + (Integer.parseInt(p.stock) - 1);
		Order o = new Order();
		o.orderId = "" + (store.orders.size() + 1);
		o.orderCode = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", store.orders.size() + 1);
		o.productId = p.productId;
		o.pic = p.pic;
		o.name = p.name;
		o.usePoint = p.usePoint;
		o.description = p.description;
		o.attention = p.attention;
		o.exchangeTime = now();
		o.cellPhone = phone;
		o.userId = u.userId;
		store.orders.add(o);
		return ok().put("orderId", o.orderId).put("point", u.point);
	}

	JSONObject orderInfo(Exchange ex) throws Exception {
		User u = ex.user();
		String id = ex.json.getString("orderId");
		for (Order o : store.orders)
			if (o.orderId.equals(id) && o.userId == u.userId)
				return Store.toJson(o).put("ret", 0);
		throw new Fail(1, "订单不存在");
	}

	/** 该用户的订单，新的在前 */
	JSONObject orderList(Exchange ex) throws Exception {
		User u = ex.user();
		List<Order> mine = new ArrayList<Order>();
		for (Order o : store.orders)
			if (o.userId == u.userId)
				mine.add(o);
		Collections.reverse(mine);
		return ok().put("orderList", Store.toJson(page(mine, pid(ex))));
	}

	/** 钢豆总数与该用户的明细，新的在前 */
	JSONObject steelBeansList(Exchange ex) throws Exception {
		User u = ex.user();
		List<BeansRecord> mine = new ArrayList<BeansRecord>();
		for (BeansRecord r : store.beansRecords)
			if (r.userId == u.userId)
				mine.add(r);
		Collections.reverse(mine);
		return ok().put("steelBeans", u.steelBeans).put("steelBeansList", Store.toJson(page(mine, pid(ex))));
	}

	/** 通讯录中还不是会员的号码；flag "1" = 该用户已推荐过 */
	JSONObject getFriendList(Exchange ex) throws Exception {
		User u = ex.user();
		JSONArray phones = ex.json.getJSONArray("cellPhones"), friends = new JSONArray();
		for (int i = 0; i < phones.length(); i++) {
			JSONObject c = phones.getJSONObject(i);
			String phone = c.getString("cellPhone");
			if (store.userByPhone(phone) == null)
				friends.put(new JSONObject().put("name", c.optString("name")).put("cellPhone", phone)
						.put("flag", recommended(u, phone) ? "1" : "0"));
		}
		return ok().put("recommendFriendList", friends);
	}

	JSONObject recommendFriend(Exchange ex) throws Exception {
		User u = ex.user();
		JSONArray phones = ex.json.getJSONArray("cellPhones");
		if (phones.length() == 0)
			throw new Fail(1, "请选择您要推荐的好友");
		for (int i = 0; i < phones.length(); i++) {
			String phone = phones.getJSONObject(i).getString("cellPhone");
			if (recommended(u, phone))
				continue;
			Recommendation r = new Recommendation();
			r.userId = u.userId;
			r.cellPhone = phone;
			r.time = now();
			store.recommendations.add(r);
		}
		return ok();
	}

	private boolean recommended(User u, String phone) {
		for (Recommendation r : store.recommendations)
			if (r.userId == u.userId && r.cellPhone.equals(phone))
				return true;
		return false;
	}

	private Product product(String productId) {
		for (Product p : store.products)
			if (p.productId.equals(productId))
				return p;
		return null;
	}

	private static int pid(Exchange ex) throws Exception {
		return Integer.parseInt(ex.json.getString("pid"));
	}
}
