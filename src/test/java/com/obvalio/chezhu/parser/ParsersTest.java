/*
 * Gives each parser a JSON reply built inline and checks the model fields it fills. Numeric JSON
 * values such as 8.5, 17 or 300 come back as their text, and a key missing from the reply reads as
 * an empty string, which is the last assertion of most tests. The login test is different:
 * UserParser fills the AppSession singleton, so its results are read from there.
 */
package com.obvalio.chezhu.parser;

import static org.junit.Assert.assertEquals;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.model.MallAdItem;
import com.obvalio.chezhu.model.CarInfo;
import com.obvalio.chezhu.model.CommodityDetail;
import com.obvalio.chezhu.model.DriverInfo;
import com.obvalio.chezhu.model.WaybillInfo;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each parser on a reply shaped as the listener that calls it reads it. */
// A plain Application: nothing here needs App.onCreate (location, timer, crash handler).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParsersTest {

	@Test
	public void waybillFromRobAllListItem() throws Exception {
		JSONObject reply = new JSONObject("{\"ret\":0,\"flag\":\"1\",\"waybillList\":[{\"waybillId\":\"W1\",\"state\":\"2\","
				+ "\"sndCity\":\"济南市\",\"rcvCity\":\"青岛市\",\"trueWeight\":8.5,\"price\":120,"
				+ "\"time\":\"2016-05-01 08:00:00\",\"auxiliary\":\"3\",\"qsd\":\"q.png\"}]}");
		// The parser gets one element of waybillList, not the whole reply, so ret and flag never
		// reach it.
		WaybillInfo w = WaybillParser.parseWaybill(reply.getJSONArray("waybillList").getJSONObject(0));
		assertEquals("W1", w.getWaybillId());
		assertEquals("济南市", w.getSndCity());
		assertEquals("青岛市", w.getRcvCity());
		// trueWeight is the JSON number 8.5, and the getter returns its text "8.5"; price 120
		// likewise becomes "120".
		assertEquals("8.5", w.getTrueWeight());
		assertEquals("120", w.getPrice());
		assertEquals("2016-05-01 08:00:00", w.getTime());
		assertEquals("3", w.getAuxiliary());
		assertEquals("q.png", w.getQsd());
		// The item has no payType key, so the field is "".
		assertEquals("", w.getPayType());
	}

	@Test
	public void truckFromTruckListItem() throws Exception {
		JSONObject reply = new JSONObject("{\"ret\":0,\"truckList\":[{\"userId\":17,\"truckNo\":\"鲁A12345\",\"type\":\"2\","
				+ "\"weight\":30,\"sndCity2\":\"济南市\",\"audit\":\"2\",\"auditIdea\":\"\",\"latitude\":36.65}]}");
		// userId 17 and latitude 36.65 are JSON numbers; they are expected back as "17" and
		// "36.65".
		CarInfo car = TruckParser.parseTruck(reply.getJSONArray("truckList").getJSONObject(0));
		assertEquals("17", car.getUserId());
		assertEquals("鲁A12345", car.getTruckNo());
		assertEquals("30", car.getWeight());
		assertEquals("济南市", car.getSndCity2());
		assertEquals("2", car.getAudit());
		assertEquals("36.65", car.getLatitude());
		// There is no driver key in the item, so the field is "".
		assertEquals("", car.getDriver());
	}

	@Test
	public void ownerFromWholeTruckOwnerInfoReply() throws Exception {
		JSONObject reply = new JSONObject("{\"ret\":0,\"userName\":\"13800000000\",\"name\":\"张三\","
				+ "\"iDCard\":\"11010519491231002X\",\"truckNo\":\"鲁A12345\",\"audit\":\"0\",\"auditIdea\":\"照片不清楚\",\"rcz\":\"r.png\"}");
		// Unlike the list parsers, this one takes the whole reply, because the owner fields sit at
		// its top level beside ret.
		DriverInfo owner = DriverParser.parseDriver(reply);
		assertEquals("张三", owner.getName());
		assertEquals("11010519491231002X", owner.getIdCard());
		assertEquals("0", owner.getAudit());
		assertEquals("照片不清楚", owner.getAuditIdea());
		assertEquals("r.png", owner.getRcz());
		// There is no sfz key, so the field is "".
		assertEquals("", owner.getSfz());
	}

	@Test
	public void mallBannerWithAndWithoutProduct() throws Exception {
		// Two banner shapes: type 1 carries only a url, and type 2 carries a product through
		// productId, pic and usePoint.
		JSONObject reply = new JSONObject("{\"ret\":0,\"ad\":[{\"id\":\"1\",\"bannerName\":\"b1.png\",\"type\":\"1\",\"url\":\"http://example.com/a\"},"
				+ "{\"id\":\"2\",\"bannerName\":\"b2.png\",\"type\":\"2\",\"productId\":\"P9\",\"pic\":\"p9.png\",\"usePoint\":300}]}");
		MallAdItem link = BannerParser.parseBanner(reply.getJSONArray("ad").getJSONObject(0));
		MallAdItem product = BannerParser.parseBanner(reply.getJSONArray("ad").getJSONObject(1));
		assertEquals("1", link.getType());
		assertEquals("http://example.com/a", link.getUrl());
		// The link banner has no productId key, so the field is "".
		assertEquals("", link.getProductId());
		assertEquals("P9", product.getProductId());
		assertEquals("p9.png", product.getPic());
		// usePoint is the JSON number 300, returned as "300".
		assertEquals("300", product.getUsePoint());
	}

	@Test
	public void orderFromWholeOrderInfoReply() throws Exception {
		JSONObject reply = new JSONObject("{\"ret\":0,\"orderId\":\"O5\",\"name\":\"话费50元\",\"usePoint\":500,\"useState\":\"1\","
				+ "\"exchangeTime\":\"2016-05-01 08:00:00\",\"orderState\":\"2\",\"cellPhone\":\"13800000000\",\"orderCode\":\"C123\"}");
		// As with the owner reply, the order fields sit at the top level, so the whole reply is
		// parsed.
		CommodityDetail order = ExchangeParser.parseProduct(reply);
		assertEquals("O5", order.getOrderId());
		assertEquals("500", order.getUsePoint());
		assertEquals("1", order.getUseState());
		assertEquals("2", order.getOrderState());
		assertEquals("13800000000", order.getCellPhone());
		assertEquals("C123", order.getOrderCode());
		// There is no productId key in the order reply, so the field is "".
		assertEquals("", order.getProductId());
	}

	@Test
	public void loginReplyFillsSession() throws Exception {
		// Nothing is returned here; the fields land in the session singleton. Several keys map to
		// differently named getters: userNameS to getUserName, userLvl to getUserLevel, name to
		// getRealName and truckNo to getPlateNumber.
		UserParser.parseUser(new JSONObject("{\"ret\":0,\"userId\":25,\"userNameS\":\"13800000000\",\"userLvl\":\"2\",\"userType\":\"2\","
				+ "\"name\":\"张三\",\"cellPhone\":\"13800000000\",\"point\":\"120\",\"type\":\"1\",\"length\":\"9.6\",\"truckNo\":\"鲁A12345\"}"));
		AppSession session = AppSession.getInstance();
		// The user id 25 is compared as an int, unlike the string ids of the other models.
		assertEquals(25, session.getUserId());
		assertEquals("13800000000", session.getUserName());
		assertEquals("2", session.getUserLevel());
		assertEquals("2", session.getUserType());
		assertEquals("1", session.getUserState());
		assertEquals("张三", session.getRealName());
		assertEquals("120", session.getPoint());
		assertEquals("1", session.getTruckType());
		assertEquals("9.6", session.getLength());
		assertEquals("鲁A12345", session.getPlateNumber());
	}
}
