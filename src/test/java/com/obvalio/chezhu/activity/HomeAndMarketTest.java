/*
 * Robolectric tests for the home screen and the cargo market screens. Each test logs in through
 * ServerRule, opens a screen with Screens.open, then clicks its views and awaits the answers,
 * which arrive asynchronously. Data on server.store is changed directly between steps to bring
 * about each answer the screen must handle. Screens.next names the activity a click started, which
 * is how routing is checked. addDriver builds a driver account that owns its own truck for the
 * grab test.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.activity.Screens.loadMoreStops;
import static com.obvalio.chezhu.activity.Screens.network;
import static com.obvalio.chezhu.activity.Screens.next;
import static com.obvalio.chezhu.activity.Screens.open;
import static com.obvalio.chezhu.activity.Screens.pickCity;
import static com.obvalio.chezhu.activity.Screens.text;
import static com.obvalio.chezhu.activity.Screens.toast;
import static com.obvalio.chezhu.activity.Screens.truck;
import static com.obvalio.chezhu.activity.Screens.waybill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.server.Store;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeAndMarketTest {
	/**
	 * JUnit makes a new test instance, and so a new ServerRule, for each test method; the tests
	 * read and edit its store directly.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void homeShowsAdsSavesSplashAndOpensTheAdPage() throws Exception {
		// Logging in before the screen opens makes its requests run as this account.
		server.logIn("13800000001");
		MainOne home = open(MainOne.class, null);
		// The banner adapter exists only after the ad answer arrives, so reading it earlier would
		// fail.
		await(() -> home.bannerAdapter != null);
		assertEquals(2, home.bannerAdapter.getCount());
		// With an empty default, a missing splashName key fails this assertion instead of passing
		// silently.
		assertEquals("ad_splash.png", home.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE).getString("splashName", ""));
		File splash = new File(StoragePaths.pictureDir + "ad_splash.png");
		// The splash image downloads in the background; equal lengths with the stored bytes show
		// the copy is complete, not just started.
		await(() -> splash.length() == server.store.files.get("/ad_splash.png").length);
		((android.view.View) home.bannerAdapter.instantiateItem(home.bannerPager, 1)).performClick();
		// getNextStartedActivity consumes the intent, so each click is checked against the
		// activity it started.
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(EasyNavigate.class.getName(), web.getComponent().getClassName());
		assertEquals("http://203.0.113.10:28080/service/url/protocol_car.html", web.getStringExtra("webUrl"));
	}

	/** 首页四个按钮：等级（0 未认证、1 已提交、2 已认证）、可否抢单与用户类型决定去向 */
	@Test
	public void homeButtonsRouteByLevelStateAndType() throws Exception {
		// Each row holds level, type and state, then the screen expected from each button in the
		// order of buttons; null means no activity starts.
		String[][] cases = { // lvl, type, state, 货源, 订单, 车辆, 发布
				{ "0", "1", "1", "LevelFail", "LevelFail", "LevelFail", "LevelFail" },
				{ "0", "1", "0", "FreeMarket", "OrderCenter", "LevelFail", "LevelFail" },
				{ "1", "1", "1", "Information", "Information", "Information", "Information" },
				{ "2", "1", "1", "FreeMarket", "OrderCenter", "CarManagement", "CheyuanRelease" },
				{ "2", "2", "1", "FreeMarket", "OrderCenter", null, "CheyuanRelease" } };
		int[] buttons = { R.id.im_lahuo, R.id.im_dingdan, R.id.im_cheliang, R.id.im_fabu };
		// The stored user is changed in place for each row, and logIn is repeated so the opened
		// screen sees the new values.
		Store.User owner = server.store.user("13800000001");
		for (String[] c : cases) {
			owner.userLvl = c[0];
			owner.userType = c[1];
			owner.userState = c[2];
			server.logIn("13800000001");
			MainOne home = open(MainOne.class, null);
			for (int b = 0; b < 4; b++) {
				home.findViewById(buttons[b]).performClick();
				// The message joins the row and the button index, so a failure names its case,
				// e.g. "2,2,1,FreeMarket,OrderCenter,,CheyuanRelease button 2".
				assertEquals(String.join(",", c) + " button " + b, c[3 + b], next(home));
			}
		}
		// Only the last row's vehicle button starts nothing, and that click leaves this toast as
		// the latest one.
		assertEquals("您不是车主，不能进行车辆管理，请登录车主账户再进行车辆管理。", ShadowToast.getTextOfLatestToast());
		LevelFail fail = open(LevelFail.class, null);
		// LevelFail opened on its own must still show a message about certification.
		assertTrue(text(fail.findViewById(R.id.tv_msg)).contains("认证"));
	}

	/** 一个司机账号和他自己的车（Truck.userId 即该账号） */
	static void addDriver(Store store, int id, String plate) {
		Store.User u = new Store.User();
		u.userId = id;
		// Using the plate as the user name lets the test log in with the plate.
		u.userNameS = plate;
		// Type "2" with level "2" is a certified account that the routing table treats as a
		// non-owner for vehicle management.
		u.userType = "2";
		u.userLvl = "2";
		store.users.add(u);
		// The truck's owner id is the new user's id, passed as a string.
		truck(store, "" + id, plate, "2");
	}

	@Test
	public void marketFiltersRefreshesAndPagesTheCargo() throws Exception {
		server.logIn("13800000001");
		FreeMarket market = open(FreeMarket.class, null);
		// Twelve waybills are stored; the first page holds ten, and YD0012 comes first.
		await(() -> market.items.size() == 10);
		assertEquals("YD0012", ((WaybillInfo) market.items.get(0)).getWaybillId());
		// Clicking the footer hint asks for the next page, which brings the last two waybills.
		market.listView.findViewById(R.id.xlistview_footer_hint_textview).performClick(); // 加载更多
		await(() -> market.items.size() == 12);
		// Once everything is loaded the footer hint hides, so it cannot ask for more.
		assertEquals(View.GONE, market.listView.findViewById(R.id.xlistview_footer_hint_textview).getVisibility());

		pickCity(market, market.findViewById(R.id.ll_from), 3, 1); // 城市选择页：河北省 唐山市
		pickCity(market, market.findViewById(R.id.ll_to), 7, 0); // 河南省 郑州市
		((Spinner) market.findViewById(R.id.sp_type)).setSelection(3); // 煤炭
		// Idling the main looper lets the spinner's selection reach the screen before the search
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
		market.findViewById(R.id.tv_right).performClick(); // 搜索
		// Only one waybill matches all three filters.
		await(() -> market.items.size() == 1);
		WaybillInfo coal = (WaybillInfo) market.items.get(0);
		assertEquals("唐山市 郑州市 煤炭", coal.getSndCity() + " " + coal.getRcvCity() + " " + coal.getCargoKind());

		// With that waybill gone, the same search returns nothing and the no-data view must show.
		server.store.waybills.remove(waybill(server.store, coal.getWaybillId()));
		market.findViewById(R.id.tv_right).performClick();
		await(() -> market.findViewById(R.id.ll_nodate).getVisibility() == View.VISIBLE);
	}

	/** 加载更多失败或断网时，表尾不再停在“正在加载...” */
	@Test
	public void loadMoreEndsOnErrorAndWithoutNetwork() throws Exception {
		server.logIn("13800000001");
		FreeMarket market = open(FreeMarket.class, null);
		await(() -> market.items.size() == 10);
		AllGoods all = open(AllGoods.class, null);
		await(() -> all.goodsList.size() == 10);
		// From here on, robAllList requests fail, and both screens already hold their first page.
		server.fail("robAllList");
		loadMoreStops(market.listView);
		// Offline, loading more must stop on both list screens, not only on the one whose request
		// failed.
		network(false);
		loadMoreStops(market.listView);
		loadMoreStops(all.listView);
	}

	/** 抢单的三种回答：0 抢单成功，-10 车辆在运输中，其他 抢单失败 */
	@Test
	public void driverGrabsThenIsInTransitThenLosesATakenOrder() throws Exception {
		addDriver(server.store, 5, "冀B55555");
		server.logIn("冀B55555");
		FreeMarket market = open(FreeMarket.class, null);
		await(() -> market.items.size() == 10);
		// getView builds row 0 fresh, and the test clicks its grab button as a user would.
		market.adapter.getView(0, null, market.listView).findViewById(R.id.tv_qiang).performClick();
		// The grab answer is asynchronous, so the test waits until a screen has started.
		await(() -> shadowOf(market).peekNextStartedActivity() != null);
		assertEquals("GrabSuccess", next(market));
		Store.Waybill taken = waybill(server.store, "YD0012");
		// After the grab the waybill is taken (state "2") and records the driver's plate and user
		// id 5.
		assertEquals("2 冀B55555 5", taken.state + " " + taken.truckNo + " " + taken.userId);

		GrabSuccess success = open(GrabSuccess.class, null);
		// GrabSuccess shows the waybill's price and payable amount as stored.
		assertEquals(taken.price, text(success.findViewById(R.id.tv_ckyj)));
		assertEquals(taken.payable, text(success.findViewById(R.id.tv_ckyf)));
		success.findViewById(R.id.btn_look).performClick();
		Intent orders = shadowOf(success).getNextStartedActivity();
		assertEquals(OrderCenter.class.getName(), orders.getComponent().getClassName());
		// The order list must be opened with type extra 4.
		assertEquals(4, orders.getIntExtra("type", 0));

		market.adapter.getView(1, null, market.listView).findViewById(R.id.tv_qiang).performClick();
		// The driver's truck now carries YD0012, so the second grab is refused with the in-transit
		// message.
		toast("您的车辆正在运输中，空车时，再来抢单吧！");
		// The refused grab leaves YD0011 untaken.
		assertEquals("1", waybill(server.store, "YD0011").state);

		taken.state = "1"; // 车又空了；但第二行的货已被别人抢走
		waybill(server.store, "YD0011").state = "2";
		market.adapter.getView(1, null, market.listView).findViewById(R.id.tv_qiang).performClick();
		await(() -> shadowOf(market).peekNextStartedActivity() != null);
		// A grab on a waybill that is already taken leads to GrabFail.
		assertEquals("GrabFail", next(market));
	}

	/** 车主从自己的空车里选一辆；取消后再开的对话框不沿用上次的选择 */
	@Test
	public void ownerPicksOneOfHisTrucks() throws Exception {
		// The owner gets two more trucks, so the grab asks which truck to assign.
		truck(server.store, "6", "冀B66666", "2");
		truck(server.store, "7", "冀B77777", "2");
		server.logIn("13800000001");
		FreeMarket market = open(FreeMarket.class, null);
		await(() -> market.items.size() == 10);
		market.adapter.getView(0, null, market.listView).findViewById(R.id.tv_qiang).performClick();
		// The truck-choice dialog is built after an answer, so the test waits for its radio group.
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rg_car) != null);
		Dialog first = ShadowDialog.getLatestDialog();
		RadioGroup group = first.findViewById(R.id.rg_car);
		// Choosing the second truck and then cancelling sets up the check that the choice is not
		// carried over.
		group.getChildAt(1).performClick();
		first.findViewById(R.id.btn_cancle).performClick();

		market.adapter.getView(0, null, market.listView).findViewById(R.id.tv_qiang).performClick();
		// The test waits for a new dialog, not the cancelled one still recorded as latest.
		await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.rg_car) != null);
		Dialog second = ShadowDialog.getLatestDialog();
		second.findViewById(R.id.btn_sure).performClick();
		// Confirming with nothing chosen shows this toast, which proves the fresh dialog started
		// with no selection.
		assertEquals("请指派车辆", ShadowToast.getTextOfLatestToast());
		RadioButton chosen = (RadioButton) ((RadioGroup) second.findViewById(R.id.rg_car)).getChildAt(1);
		chosen.performClick();
		second.findViewById(R.id.btn_sure).performClick();
		await(() -> shadowOf(market).peekNextStartedActivity() != null);
		assertEquals("GrabSuccess", next(market));
		// The plate shown on the chosen radio button is the truck assigned to the waybill.
		assertEquals(text(chosen), waybill(server.store, "YD0012").truckNo);
		assertEquals("订单已指派成功，赶快通知车辆，去拉货吧！", ShadowToast.getTextOfLatestToast());
	}

	/** 优质货源是合自家车辆常跑路线的货；全部货源可筛选，但不能查看 */
	@Test
	public void qualityGoodsFollowTheTruckRoutesAndAllGoodsSearch() throws Exception {
		// The route of this truck decides which waybills count as quality goods.
		Store.Truck t = truck(server.store, "8", "冀B88888", "2");
		t.sndCity1 = "唐山市";
		t.rcvCity1 = "郑州市";
		server.logIn("13800000001");
		PullGoods quality = open(PullGoods.class, null);
		await(() -> quality.goodsAdapter != null);
		// Three stored waybills run on that route, and every listed item must run Tangshan to
		// Zhengzhou.
		assertEquals(3, quality.goodsList.size());
		for (Object w : quality.goodsList)
			assertEquals("唐山市郑州市", ((WaybillInfo) w).getSndCity() + ((WaybillInfo) w).getRcvCity());
		quality.findViewById(R.id.tv_right).performClick();
		assertEquals("AllGoods", next(quality));

		AllGoods all = open(AllGoods.class, null);
		await(() -> all.goodsList.size() == 10);
		all.listView.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		await(() -> all.goodsList.size() == 12);
		all.findViewById(R.id.ll_from).performClick();
		// The city picker's answer is fed back with the city in the "shi" extra.
		shadowOf(all).receiveResult(shadowOf(all).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("shi", "唐山市"));
		all.findViewById(R.id.tv_right).performClick();
		// Filtering by departure city leaves three waybills.
		await(() -> all.goodsList.size() == 3);
		all.listView.performItemClick(null, 1, 0);
		// A listed waybill can be clicked but not opened; the toast says so.
		assertEquals("很抱歉，此货源不是平台向您推送的，您无权查看。", ShadowToast.getTextOfLatestToast());
	}
}
