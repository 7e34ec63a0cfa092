/*
 * Robolectric tests cover releasing a truck route, submitting owner information and seeing it
 * approved, the web page screen for each type, and nearby fuel stations on the map with route
 * detail. Screens open on seeded store data and are checked both through their views and through
 * the records the replacement server stores. The device position comes from Robolectric's shadow
 * LocationManager, and the station markers are read from the Baidu map's overlays.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.activity.Screens.open;
import static com.obvalio.chezhu.activity.Screens.pick;
import static com.obvalio.chezhu.activity.Screens.pickCity;
import static com.obvalio.chezhu.activity.Screens.text;
import static com.obvalio.chezhu.activity.Screens.truck;
import static com.obvalio.chezhu.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.server.Store;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 28-31: releasing a truck route, owner information, web pages, nearby services on the map. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseInfoMapTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void releaseOneOfTheApprovedTrucks() throws Exception {
		server.logIn("13800000001");
		// 待审核的车（车型序号恰为 2）不在可选之列
		truck(server.store, "9", "豫A00002", "1").type = "2";
		CheyuanRelease release = open(CheyuanRelease.class, null);
		// The spinner data and the closed progress dialog show the truck list has loaded before
		// any selection is made.
		await(() -> release.truckItems.size() == 1 && !release.progressDialog.isShowing());
		// Running the main looper applies the spinner's first selection before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("冀B12345", ((Spinner) release.findViewById(R.id.sp_cph)).getSelectedItem());
		pickCity(release, release.findViewById(R.id.rl_qsd), 2, 0);
		pickCity(release, release.findViewById(R.id.tv_mdd1), 1, 0);
		((Spinner) release.findViewById(R.id.sp_fcsj)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// In the stored report, useTime 1 follows the second departure-time option chosen above
		// and isBackhaul 1 follows this checked box.
		release.findViewById(R.id.cb_choose).performClick();
		release.findViewById(R.id.btn_fabu).performClick();
		await(release::isFinishing);
		assertEquals(CheyuanReleaseSuccess.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());
		Store.TruckReport report = server.store.truckReports.get(0);
		assertEquals("2 河北省 天津市 1 1", report.userId + " " + report.curProvince + " " + report.wantProvince1 + " "
				+ report.useTime + " " + report.isBackhaul);
	}

	/** 发布车源页开了又关：它的请求队列随之停下 */
	@Test
	public void releaseScreenClosedStopsItsQueue() throws Exception {
		server.logIn("13800000001");
		// The baseline is taken before the screen opens so the check after destroy covers every
		// thread the screen started.
		int before = ServerRule.requestThreads();
		ActivityController<CheyuanRelease> c = Robolectric.buildActivity(CheyuanRelease.class).setup();
		await(() -> c.get().truckItems.size() == 1);
		c.pause().stop().destroy();
		await(() -> ServerRule.requestThreads() == before);
	}

	@Test
	public void ownerInformationCheckedSubmittedThenApproved() throws Exception {
		// The new account starts with no owner information, so the form is empty and can be
		// edited.
		Store.User owner = new Store.User();
		owner.userId = 5;
		owner.userNameS = owner.cellPhone = "13800000005";
		server.store.users.add(owner);
		server.logIn("13800000005");
		Information info = open(Information.class, null);
		assertEquals("13800000005", text(info.findViewById(R.id.tv_yonghuming)));
		type(info, R.id.et_xingming, "刘德胜");
		type(info, R.id.et_chepaihao, "豫A12345");
		((Spinner) info.findViewById(R.id.sp_cllx)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		type(info, R.id.et_siji, "刘德胜");
		type(info, R.id.et_suichephone, "13800000005");
		// 身份证号经 IdCardValidator 校验（其规则见 UtilsTest）
		String[][] cards = { { "410105199003150027", "请填写正确的身份证号" }, { "410105199003150026", "请上传必要的照片" } };
		for (String[] card : cards) {
			type(info, R.id.et_sfzh, card[0]);
			info.findViewById(R.id.btn_save).performClick();
			assertEquals(card[0], card[1], ShadowToast.getTextOfLatestToast());
		}
		// The three photo slots must all be filled before saving goes through.
		pick(info, R.id.ll_photo2);
		pick(info, R.id.ll_photo3);
		pick(info, R.id.ll_photo4);
		info.findViewById(R.id.btn_save).performClick();
		await(info::isFinishing);
		assertEquals(InfoSuccess.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		// After submitting, the level becomes "1" both in the session and on the server's user,
		// and the stored info has audit "1".
		assertEquals("1", AppSession.getInstance().getUserLevel());
		Store.OwnerInfo stored = server.store.ownerInfos.get(1);
		assertEquals("1 410105199003150026 豫A12345", stored.audit + " " + stored.iDCard + " " + stored.truckNo);
		assertEquals("1", owner.userLvl);

		// 审核通过后再进入：资料回填、不可改，账号成为已认证
		stored.audit = "2";
		Information again = open(Information.class, null);
		await(() -> again.userProfile != null);
		assertEquals("刘德胜", text(again.findViewById(R.id.et_xingming)));
		assertFalse(again.findViewById(R.id.et_sfzh).isEnabled());
		assertEquals("2", AppSession.getInstance().getUserLevel());
		assertEquals(again.getString(R.string.info_renzheng), text(again.findViewById(R.id.tv_reason)));
		// The license photo name shown comes from the stored jsz field.
		assertEquals(stored.jsz, again.licensePhotoName);
	}

	@Test
	public void webPagesOfEachType() throws Exception {
		// The arrays run in step: type 1 loads the agreement page with a title from resources,
		// type 3 loads the rules page, and type 4 loads the given webUrl unchanged.
		String[] titles = { "", "《积分规则》", "活动详情" };
		String[] pages = { "protocol_car.html", "jf.html", "jf.html?a=1" };
		int[] types = { 1, 3, 4 };
		for (int i = 0; i < types.length; i++) {
			// Every page gets the same webUrl extra, but only type 4 loads it as given.
			EasyNavigate page = open(EasyNavigate.class, new Intent().putExtra("type", types[i]).putExtra("webUrl", "http://203.0.113.20:28080/service/url/jf.html?a=1"));
			if (types[i] == 1)
				titles[i] = page.getString(R.string.register_agreement2);
			assertEquals(titles[i], text(page.findViewById(R.id.textview_title)));
			assertEquals("http://203.0.113.20:28080/service/url/" + pages[i], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		}
	}

	@Test
	public void nearbyFuelStationsMarkedAndRouteShown() throws Exception {
		MainThree tab = open(MainThree.class, null);
		tab.findViewById(R.id.ll_jiayouzhan).performClick();
		// The intent the fuel station row starts is kept and handed to MapService, so the map
		// opens as the tab asked.
		Intent asked = shadowOf(tab).getNextStartedActivity();
		// 当前位置：郑州，经 Android 的 LocationManager 给出
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The location permission and an enabled GPS provider must be in place before the map
		// opens, or it gets no position.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(34.7600);
		here.setLongitude(113.7100);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(here);
		MapService map = open(MapService.class, asked);
		// More than one overlay means at least one station was marked besides the current
		// position.
		await(() -> map.baiduMap.getOverlays().size() > 1);
		List<Overlay> marks = map.baiduMap.getOverlays();
		// 当前位置一个标注，每个找到的加油站各一个（不重复）
		assertEquals(map.overlayManager.getOverlayOptions().size() + 1, marks.size());
		// Index 0 is the current position, so index 1 is the first station marker.
		Marker first = (Marker) marks.get(1);
		map.overlayManager.onMarkerClick(first);
		assertEquals(View.VISIBLE, map.poiInfoPanel.getVisibility());
		String name = text(map.findViewById(R.id.tv_name));
		assertTrue(name, name.contains("加油站"));
		map.findViewById(R.id.btn_route).performClick();
		// The route is worked out in the background, so the test waits until the route screen's
		// intent has been started.
		await(() -> shadowOf(map).peekNextStartedActivity() != null);
		RouteDetail route = open(RouteDetail.class, shadowOf(map).getNextStartedActivity());
		assertTrue(text(route.findViewById(R.id.route_text_end)).startsWith(name));
		// The route found here lists two steps.
		assertEquals(2, ((android.widget.ListView) route.findViewById(R.id.route_list)).getAdapter().getCount());
		// 没有一段路的路线：详情页照样打开，列表为空
		RouteDetail none = open(RouteDetail.class, new Intent().putExtra("routeStr", ""));
		assertEquals(0, ((android.widget.ListView) none.findViewById(R.id.route_list)).getAdapter().getCount());
	}
}
