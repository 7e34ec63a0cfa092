/*
 * Robolectric tests cover the help tab, the points mall, product detail, redeeming points for
 * phone credit, redemption history and the beans list, all logged in as account 13800000001
 * against the replacement server. The logged-in store user is kept so the points charged on the
 * server can be checked along with the session's copy. The list screens load 10 records per page;
 * tests wait for sizes, ask for more, and check that failures or a lost network end the loading
 * footer. The last tests destroy screens with requests still open and check that no request
 * threads remain and that late answers do not crash.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.activity.Screens.loadMoreStops;
import static com.obvalio.chezhu.activity.Screens.network;
import static com.obvalio.chezhu.activity.Screens.open;
import static com.obvalio.chezhu.activity.Screens.text;
import static com.obvalio.chezhu.activity.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.model.CommodityDetail;
import com.obvalio.chezhu.parser.ExchangeParser;
import com.obvalio.chezhu.server.Store;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 32-36 and 38: help tab, points mall, product detail, redemption, history, steel beans. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {
	@Rule
	public ServerRule server = new ServerRule();
	Store.User user;

	@Before
	public void login() throws Exception {
		// logIn returns the store's own user record, so later changes on the server can be read
		// through user.
		user = server.logIn("13800000001").user;
	}

	@Test
	public void helpTabDialsAndStoresASuggestion() throws Exception {
		MainFour help = open(MainFour.class, null);
		help.findViewById(R.id.ll_help).performClick();
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The help row starts ACTION_DIAL, which only fills in the dialer and places no call.
		assertEquals("tel:4000000000", dial.getDataString());

		// Text of spaces only counts as empty, so the content is trimmed before the emptiness
		// check.
		help.contentInput.setText("  ");
		help.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
		help.contentInput.setText("希望增加油卡");
		help.findViewById(R.id.btn_submit).performClick();
		toast("提交成功");
		assertEquals("希望增加油卡", server.store.suggestions.get(0).content);
		// Exactly one suggestion is stored, so the refused blank submit sent nothing.
		assertEquals(1, server.store.suggestions.size());
		// The input is cleared after a successful submit.
		assertEquals("", text(help.contentInput));
	}

	@Test
	public void mallShowsAdsAndPagedProductsAndOpensThem() throws Exception {
		IntegralMall mall = open(IntegralMall.class, null);
		// The first page holds 10 products, and the banner adapter exists once the ads have
		// loaded.
		await(() -> mall.productList.size() == 10 && mall.bannerAdapter != null);
		// The balance of 120 shown here is the points of the logged-in account.
		assertEquals("120", text(mall.findViewById(R.id.tv_integral)));
		assertEquals(2, mall.bannerAdapter.getCount());
		// Pulling up loads the second page, which adds 2 more products for 12 in all; index 11 is
		// the last of them.
		new MallRefreshListener(mall).onPullUpToRefresh(mall.gridView);
		await(() -> mall.productList.size() == 12);
		assertEquals("反光背心", ((CommodityDetail) mall.productList.get(11)).getName());

		// 网页广告 → 活动页；商品广告 → 商品详情，带广告所指商品的 id
		((android.view.View) mall.bannerAdapter.instantiateItem(mall.bannerPager, 0)).performClick();
		// The first ad is a web ad, so it opens EasyNavigate with the ad's page in the webUrl
		// extra.
		Intent web = shadowOf(mall).getNextStartedActivity();
		assertEquals(EasyNavigate.class.getName(), web.getComponent().getClassName());
		assertEquals("http://203.0.113.20:28080/service/url/jf.html", web.getStringExtra("webUrl"));
		((android.view.View) mall.bannerAdapter.instantiateItem(mall.bannerPager, 1)).performClick();
		assertEquals(CommodityDetails.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
		// The second ad points at a product, so product 108 with its price of 80 points is put
		// into AppSession before CommodityDetails opens.
		assertEquals("108", AppSession.getInstance().getCommodity().getProductId());
		assertEquals("80", AppSession.getInstance().getCommodity().getUsePoint());

		GridView grid = (GridView) mall.gridView.getRefreshableView();
		// Clicking grid position 2 opens product 103 through the same CommodityDetails route as
		// the ad.
		grid.performItemClick(null, 2, 2);
		assertEquals(CommodityDetails.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
		assertEquals("103", AppSession.getInstance().getCommodity().getProductId());
	}

	/** 积分够才可兑换；余额为空（登录应答未带积分）按 0 计，不崩溃 */
	@Test
	public void productDetailChecksThePoints() throws Exception {
		CommodityDetail product = ExchangeParser.parseProduct(new JSONObject("{\"productId\":\"101\",\"usePoint\":\"100\"}"));
		// The price is 100: a balance of 100 is exactly enough, 99 falls short, and the empty
		// string is treated as 0.
		for (String balance : new String[] { "100", "99", "" }) {
			AppSession.getInstance().setPoint(balance);
			AppSession.getInstance().setCommodity(product);
			CommodityDetails detail = open(CommodityDetails.class, null);
			Button button = detail.findViewById(R.id.btn_exchange);
			// Of the three balances only "100" starts with "1", which marks it as the one that can
			// pay.
			boolean enough = balance.startsWith("1");
			assertEquals(balance, enough ? "立即兑换" : "积分不足", text(button));
			assertEquals(enough, button.isEnabled());
			button.performClick();
			Intent next = shadowOf(detail).getNextStartedActivity();
			// Only with enough points does the click open ExchangePhone; the disabled button
			// starts nothing.
			assertEquals(enough, next != null && next.getComponent().getClassName().equals(ExchangePhone.class.getName()));
		}
	}

	@Test
	public void redeemingToAPhoneTakesThePointsAndShowsTheOrder() throws Exception {
		// The first store product goes through its JSON form, so the screen gets a CommodityDetail
		// just as one parsed from a server answer.
		AppSession.getInstance().setCommodity(ExchangeParser.parseProduct(Store.toJson(server.store.products.get(0))));
		ExchangePhone phone = open(ExchangePhone.class, null);
		EditText input = phone.findViewById(R.id.et_phone);
		// Refused inputs are a blank, 10 digits, 11 digits starting with 12, and 11 characters
		// containing a letter.
		String[][] refused = { { " ", "请输入手机号码" }, { "1381234567", "请填写正确的手机号码" },
				{ "12345678901", "请填写正确的手机号码" }, { "1541234567a", "请填写正确的手机号码" } };
		for (String[] r : refused) {
			input.setText(r[0]);
			phone.findViewById(R.id.btn_submit).performClick();
			assertEquals(r[0], r[1], ShadowToast.getTextOfLatestToast());
		}
		// The store still holds only its seeded order, so none of the refusals reached the server.
		assertEquals(1, server.store.orders.size());

		// Spaces are removed before the check, so the order stores 13800001234.
		input.setText("138 0000 1234");
		phone.findViewById(R.id.btn_submit).performClick();
		toast("兑换成功");
		// 120 points drop to 20, so this product costs 100; the server record and the session's
		// copy both show the new balance.
		assertEquals("20", user.point);
		assertEquals("20", AppSession.getInstance().getPoint());
		assertEquals("13800001234", server.store.orders.get(1).cellPhone);
		assertTrue(phone.isFinishing());
		Intent next = shadowOf(phone).getNextStartedActivity();
		// type 1 tells ExchangeDetail that this order has just been placed; history opens it with
		// type 0.
		assertEquals(1, next.getIntExtra("type", 0));

		ExchangeDetail detail = open(ExchangeDetail.class, next);
		await(() -> text(detail.findViewById(R.id.tv_hwtitle)).equals("10元话费充值卡"));
		assertEquals("已兑换", text(detail.findViewById(R.id.tv_state)));
		assertEquals("发货中", text(detail.findViewById(R.id.tv_orderState)));
		assertEquals("13800001234的订单已生成!", text(detail.findViewById(R.id.tv_ok)));
		assertEquals(server.store.orders.get(1).orderCode, text(detail.findViewById(R.id.tv_orderCode)));
		detail.findViewById(R.id.tv_right).performClick();
		// The right title button sets the static CommodityDetails.shouldFinish flag.
		assertTrue(CommodityDetails.shouldFinish);
	}

	@Test
	public void historyPagesAndOpensAnOrder() throws Exception {
		// Orders 2 to 12 are added, but order 12 belongs to user 2, so user 1 has 11 orders with
		// the seeded one: a full first page and one more.
		for (int i = 2; i <= 12; i++) {
			Store.Order o = new Store.Order();
			o.orderId = "" + i;
			o.name = "订单" + i;
			o.userId = i == 12 ? 2 : 1;
			server.store.orders.add(o);
		}
		ExchangeRecord record = open(ExchangeRecord.class, null);
		await(() -> record.records.size() == 10);
		// The list is newest first, so the first record is order 11.
		assertEquals("订单11", ((CommodityDetail) record.records.get(0)).getName());
		record.onLoadMore();
		await(() -> record.records.size() == 11);
		// Row 11 is the 11th record, the seeded order 1, because of the header at row 0; history
		// opens it with type 0.
		record.listView.performItemClick(null, 11, 11);	// 第 1 行是下拉刷新头
		assertEquals("1", AppSession.getInstance().getCommodity().getOrderId());
		assertEquals(0, shadowOf(record).getNextStartedActivity().getIntExtra("type", 1));
	}

	@Test
	public void beansListPagesTheRecordsAndKeepsThePoints() throws Exception {
		BeansList beans = open(BeansList.class, null);
		await(() -> beans.items.size() == 10);
		// The beans screen shows its own total of 30, while the session's points stay at 120.
		assertEquals("30", text(beans.findViewById(R.id.tv_integral)));
		assertEquals("120", AppSession.getInstance().getPoint());
		android.view.View row = beans.adapter.getView(0, null, beans.listView);
		assertEquals("+5", text(row.findViewById(R.id.tv_num)));
		// Each row shows the amount with a sign and the time to the minute.
		assertEquals("2016-03-12 09:11", text(row.findViewById(R.id.tv_time)));
		TextView footer = beans.listView.findViewById(R.id.xlistview_footer_hint_textview);
		footer.performClick();
		await(() -> beans.items.size() == 12);

		// 连不上服务器：页码退回，收起"加载中"
		System.setProperty("http.proxyPort", "1");
		// Load-more is switched back on so the footer takes the tap after the short second page of
		// 2 records.
		beans.listView.setPullLoadEnable(true);
		footer.performClick();
		assertEquals(beans.getString(R.string.footer_hint_load_loading), text(footer));
		// After the failure the page number falls back to 1, the index of the last page that
		// loaded, and the footer returns to its normal hint.
		await(() -> beans.page == 1);
		assertEquals(beans.getString(R.string.footer_hint_load_normal), text(footer));
	}

	/** Closing the mall stops its request queue: no dispatcher threads stay behind */
	@Test
	public void closedMallLeavesNoRequestThreads() throws Exception {
		// The thread count is compared with <= so threads that end for other reasons do not fail
		// the check.
		int before = ServerRule.requestThreads();
		ActivityController<IntegralMall> mall = Robolectric.buildActivity(IntegralMall.class).setup();
		mall.pause().stop().destroy();
		await(() -> ServerRule.requestThreads() <= before);
	}

	/** The order detail goes (a rotation) while its order loads, and the request then fails: the late answer finds no screen */
	@Test
	public void detailLeftWhileItsOrderLoads() throws Exception {
		AppSession.getInstance().setCommodity(ExchangeParser.parseProduct(Store.toJson(server.store.orders.get(0))));
		// fail followed by hold makes the held answer a failure, and it is released only after the
		// screen is destroyed.
		server.fail("orderInfo");
		Runnable answer = server.hold("orderInfo");
		ActivityController<ExchangeDetail> detail = Robolectric.buildActivity(ExchangeDetail.class).setup();
		detail.pause().stop().destroy();
		// The test passes if releasing the failed answer throws nothing.
		answer.run();
	}

	/** Loading more history or beans fails, or finds no network: the footer stops loading each time */
	@Test
	public void historyAndBeansStopLoadingOnAFailureOrWithoutNetwork() throws Exception {
		// Orders 2 to 10 plus the seeded order give user 1 exactly 10, one full page.
		for (int i = 2; i <= 10; i++) {
			Store.Order o = new Store.Order();
			o.orderId = "" + i;
			o.userId = 1;
			server.store.orders.add(o);
		}
		ExchangeRecord record = open(ExchangeRecord.class, null);
		BeansList beans = open(BeansList.class, null);
		await(() -> record.records.size() == 10 && beans.items.size() == 10);
		server.fail("orderList");
		// A failed orderList request and then the lost network must each end the loading footer;
		// the beans list is checked without network only.
		loadMoreStops(record.listView);
		network(false);
		loadMoreStops(record.listView);
		loadMoreStops(beans.listView);
	}
}
