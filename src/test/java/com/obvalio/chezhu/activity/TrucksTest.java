/*
 * Exercises the truck screens against the ServerRule store, with each test logged in as the owner
 * account. Screens are chained by taking the intent an activity recorded, plainly or for a result,
 * and opening its target by hand, then handing results back with answer; after saves, the store
 * shows what was sent. The tests cover adding a truck through the plate keypad, the city picker
 * and the photo slots, the list's paging, the screens each audit state ("0", "1", "2") opens,
 * keeping stored photo names when a truck is edited again, leaving the list while it loads, the
 * form's checks, and the keypad and city picker alone.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.activity.Screens.answer;
import static com.obvalio.chezhu.activity.Screens.open;
import static com.obvalio.chezhu.activity.Screens.pick;
import static com.obvalio.chezhu.activity.Screens.pickCity;
import static com.obvalio.chezhu.activity.Screens.showsPicture;
import static com.obvalio.chezhu.activity.Screens.tap;
import static com.obvalio.chezhu.activity.Screens.text;
import static com.obvalio.chezhu.activity.Screens.truck;
import static com.obvalio.chezhu.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.server.Store;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 22-27: truck list, adding, viewing/editing by audit state, details and location, plate keypad, city picker. */
@RunWith(RobolectricTestRunner.class)
public class TrucksTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Runs before every test, so each screen below already has the owner's session, and the
	 * store's truck at index 0 is the owner's audited one.
	 */
	@Before
	public void loginOwner() throws Exception {
		// 车队车主 13800000001（userId 1，已认证），名下一辆已审核的车 冀B12345（userId 2）
		server.logIn("13800000001");
	}

	@Test
	public void addTruckWithKeypadCitiesAndPhotos_listShowsItPendingOnce() throws Exception {
		CarManagement list = open(CarManagement.class, null);
		// The one existing truck must be loaded first, so that the counts below start from 1.
		await(() -> list.carList.size() == 1);
		list.findViewById(R.id.im_add).performClick();
		AddCars add = open(AddCars.class, shadowOf(list).getNextStartedActivity());

		// 车牌：键盘页，省份“冀”，字母“B”，数字 6 个“1”（第 7 个以后不再收）
		add.findViewById(R.id.im_keyboard).performClick();
		// Peeks instead of taking, so the for-result record stays for answer(), which takes it and
		// checks that the callee's class matches.
		Plate plate = open(Plate.class, shadowOf(add).peekNextStartedActivityForResult().intent);
		android.widget.GridView keys = plate.findViewById(R.id.gridview);
		keys.getAdapter().getView(14, null, keys).performClick();	// 冀
		plate.findViewById(R.id.btn_letter).performClick();
		keys.getAdapter().getView(1, null, keys).performClick();	// B
		plate.findViewById(R.id.btn_number).performClick();
		// Six presses of key 0 (the digit 1) give only five ones, "冀B11111" being seven
		// characters, so the last press is dropped.
		for (int i = 0; i < 6; i++)
			keys.getAdapter().getView(0, null, keys).performClick();
		plate.findViewById(R.id.btn_sure).performClick();
		answer(add, plate);
		assertEquals("冀B11111", text(add.findViewById(R.id.et_chepaihao)));

		((android.widget.Spinner) add.findViewById(R.id.sp_cllx)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		type(add, R.id.et_length, "12.5");
		type(add, R.id.et_width, "2.4");
		type(add, R.id.et_zaizhong, "30");
		// 常跑线路：起始地、目的地各经城市选择页（首项）
		add.findViewById(R.id.im_icon1).performClick();
		// The route dialog holds the start and destination fields, and each is filled through the
		// city picker with its first province and city.
		android.app.Dialog route = ShadowDialog.getLatestDialog();
		pickCity(add, route.findViewById(R.id.tv_qsd), 0, 0);
		pickCity(add, route.findViewById(R.id.tv_mdd), 0, 0);
		route.findViewById(R.id.btn_sure).performClick();
		type(add, R.id.et_siji, "赵师傅");
		type(add, R.id.et_suichephone, "13712345678");
		pick(add, R.id.ll_photo2);
		pick(add, R.id.ll_photo3);
		pick(add, R.id.ll_photo4);
		add.findViewById(R.id.btn_save).performClick();
		// AddCars finishes once the server accepts the save, so the wait comes before the toast
		// and the store are read.
		await(add::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// Index 1 is the new truck, after the owner's. Audit "1" means waiting for audit, and the
		// photo names, prefixed with the new truck's userId, must exist in the upload folder.
		Store.Truck truck = server.store.trucks.get(1);
		assertEquals("冀B11111", truck.truckNo);
		assertEquals("1", truck.audit);
		assertEquals("2", truck.type);
		assertEquals("12.5", truck.length);
		assertTrue(truck.sndCity1.length() > 0);
		assertTrue(truck.jsz.startsWith(truck.userId + "_jsz_"));
		assertTrue(new File(StoragePaths.uploadDir + truck.jsz).exists());

		// 回到列表：重新加载，新车在内，列表不因每次回来而变长
		list.onResume();
		await(() -> list.carList.size() == 2 && !list.progressDialog.isShowing());
		list.onResume();
		await(() -> !list.progressDialog.isShowing());
		assertEquals(2, list.carList.size());
		// 满 10 辆一页时可点“加载更多”取下一页
		for (int i = 0; i < 9; i++)
			truck(server.store, "3" + i, "豫B0000" + i, "2");
		// Nine added trucks make 11. The first page must show 10, and the footer click must fetch
		// the 11th.
		list.onResume();
		await(() -> !list.progressDialog.isShowing());
		assertEquals(10, list.carList.size());
		list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		await(() -> list.carList.size() == 11);
	}

	@Test
	public void listOpensByAuditState_editKeepsStoredPhotos_detailShowsPhotoAndLocation() throws Exception {
		// Rows become: 0 the owner's audited truck, 1 a rejected one with a reason, 2 one waiting
		// for audit; the expected opens are the detail screen for row 0 and AddCars with type 1
		// for the others.
		truck(server.store, "8", "豫A00001", "0").auditIdea = "照片不清晰";
		truck(server.store, "9", "豫A00002", "1");
		server.store.trucks.get(0).jsz = "2_jsz_1.png";
		server.store.trucks.get(0).rcz = "2_rcz_1.png";
		// Gives the stored photo the bytes of a real PNG from the store, so the detail screen can
		// download and decode it.
		byte[] png = server.store.files.get("/ad_banner1.png");
		server.store.files.put("/2_jsz_1.png", png);
		CarManagement list = open(CarManagement.class, null);
		await(() -> list.carList.size() == 3);
		String[] opens = new String[3];
		AddCars[] edits = new AddCars[3];
		for (int i = 0; i < 3; i++) {
			// 列表有一个表头，第 i 辆车在第 i + 1 行
			list.listView.performItemClick(null, i + 1, i + 1);
			Intent next = shadowOf(list).getNextStartedActivity();
			opens[i] = next.getComponent().getShortClassName() + next.getIntExtra("type", 0);
			// Opened just after each click, so edits[i] shows the truck of row i, as the
			// assertions below rely on.
			edits[i] = open(AddCars.class, new Intent(list, AddCars.class).putExtra("type", 1));
		}
		assertEquals("[.activity.CarDetail0, .activity.AddCars1, .activity.AddCars1]", java.util.Arrays.toString(opens));
		// 0 未通过：审核意见，可改可存；1 待审核：提示，不可存；2 已通过：车牌车型尺寸照片不可改，可存
		assertEquals("照片不清晰", text(edits[1].findViewById(R.id.tv_reason)));
		assertEquals(View.VISIBLE, edits[1].findViewById(R.id.btn_save).getVisibility());
		assertTrue(edits[1].findViewById(R.id.et_chepaihao).isEnabled());
		// The waiting truck shows the reason area but has no save button.
		assertEquals(View.VISIBLE, edits[2].findViewById(R.id.ll_reason).getVisibility());
		assertEquals(View.GONE, edits[2].findViewById(R.id.btn_save).getVisibility());
		assertEquals(View.VISIBLE, edits[0].findViewById(R.id.btn_save).getVisibility());
		// The audited truck keeps its plate field and photo slots disabled but still offers save.
		assertFalse(edits[0].findViewById(R.id.et_chepaihao).isEnabled());
		assertFalse(edits[0].findViewById(R.id.ll_photo2).isEnabled());

		// 改已审核车的司机：照片名照旧发回，不被清空；重新待审核
		type(edits[0], R.id.et_siji, "孙师傅");
		edits[0].findViewById(R.id.btn_save).performClick();
		await(edits[0]::isFinishing);
		Store.Truck edited = server.store.trucks.get(0);
		assertEquals("孙师傅", edited.driver);
		assertEquals("2_jsz_1.png", edited.jsz);
		assertEquals("2_rcz_1.png", edited.rcz);
		// Any saved edit puts the truck back to audit "1".
		assertEquals("1", edited.audit);

		// 车辆详情：照片从 picDown 下载；位置为该车账号上报的经纬度，打开车辆定位
		AppSession.getInstance().setCar((com.obvalio.chezhu.model.CarInfo) list.carList.get(0));
		// Opened with no intent, it shows the car that AppSession holds.
		CarDetail detail = open(CarDetail.class, null);
		assertEquals("冀B12345", text(detail.findViewById(R.id.tv_cph)));
		// The route shows the truck's start and destination cities joined by " --- ".
		assertEquals("唐山市 --- 郑州市", text(detail.findViewById(R.id.tv_cpxl1)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_right).getVisibility());
		File photo = new File(StoragePaths.pictureDir + "2_jsz_1.png");
		// Waits until the downloaded file has reached the banner's full length, so the decode
		// below sees the whole image.
		await(() -> photo.length() == png.length);
		showsPicture(detail.findViewById(R.id.im_photo2), photo);
		detail.findViewById(R.id.tv_location).performClick();
		CarLoaction map = open(CarLoaction.class, shadowOf(detail).getNextStartedActivity());
		com.baidu.mapapi.map.MapView mapView = map.findViewById(R.id.bmapView);
		// The map's first overlay must be a marker at the position reported for that truck's
		// account, compared to within 1e-9.
		com.baidu.mapapi.map.Marker mark = (com.baidu.mapapi.map.Marker) mapView.getMap().getOverlays().get(0);
		assertEquals(39.6309, mark.getPosition().latitude, 1e-9);
		assertEquals(118.1802, mark.getPosition().longitude, 1e-9);
	}

	/** 退回的车重交：重拍一张又取消、相册给不出路径的照片，都不换掉已存的照片名 */
	@Test
	public void rejectedTruckResubmittedKeepsItsStoredPhotos() throws Exception {
		Store.Truck stored = server.store.trucks.get(0);
		stored.audit = "0";
		stored.jsz = "2_jsz_1.png";
		stored.xsz = "2_xsz_1.png";
		stored.rcz = "2_rcz_1.png";
		CarManagement list = open(CarManagement.class, null);
		await(() -> list.carList.size() == 1);
		list.listView.performItemClick(null, 1, 1);
		AddCars edit = open(AddCars.class, shadowOf(list).getNextStartedActivity());

		// The MediaScan provider answers the app's query about the camera's output file.
		// Cancelling the camera must still leave the slot's stored name.
		Robolectric.setupContentProvider(Screens.MediaScan.class, "media");
		tap(edit.findViewById(R.id.ll_photo2));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_button));
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(camera, Activity.RESULT_CANCELED, null); // 相机里取消
		// Gallery's nopath gives a row with a null path and norow gives no row; neither may
		// replace the stored name.
		Robolectric.setupContentProvider(Screens.Gallery.class, "gallery");
		for (String photo : new String[] { "content://gallery/nopath", "content://gallery/norow" }) {
			tap(edit.findViewById(R.id.ll_photo3));
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.pick_photo_button));
			Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
			shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo)));
		}
		tap(edit.findViewById(R.id.btn_save));
		await(edit::isFinishing);
		// After the save, all three names are unchanged and the audit is back to "1".
		assertEquals("2_jsz_1.png 2_xsz_1.png 2_rcz_1.png 1", stored.jsz + " " + stored.xsz + " " + stored.rcz + " " + stored.audit);
	}

	/** 首次加载未回时离开车辆管理页：迟到的应答不再交给它，它的请求队列也停下 */
	@Test
	public void truckListLeftWhileLoading() throws Exception {
		// The thread count before the screen exists, so the test can tell when the screen's
		// request worker has ended.
		int before = ServerRule.requestThreads();
		// The truckList answer is held until run is called, so the activity is destroyed while its
		// first request is still pending.
		Runnable answer = server.hold("truckList");
		ActivityController<CarManagement> c = Robolectric.buildActivity(CarManagement.class).setup();
		c.pause().stop().destroy();
		answer.run();
		// Passes only when the count drops back, that is, once the destroyed screen's queue has
		// stopped.
		await(() -> ServerRule.requestThreads() == before);
	}

	@Test
	public void addCarsChecksSizeLoadPhoneAndPhotos() {
		AddCars add = open(AddCars.class, null);
		type(add, R.id.et_chepaihao, "冀B22222");
		type(add, R.id.et_siji, "赵师傅");
		((android.widget.Spinner) add.findViewById(R.id.sp_cllx)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Before each case, the sizes are emptied and the phone is set to a valid number, then one
		// field gets the input. Examples: a length of 2 is under 3 and gets the range message,
		// "12." gets the malformed one, and the last case passes the phone check, so the message
		// asks for photos.
		String[][] cases = {
				// 字段, 输入, 提示
				{ "length", "2", "车长要求3~20米" }, { "length", "21", "车长要求3~20米" }, { "length", "12.", "请输入正确的车长" },
				{ "length", "1.2.3", "请输入正确的车长" }, { "width", "1.4", "车宽要求1.5~3米" }, { "width", "3.1", "车宽要求1.5~3米" },
				{ "width", "2..4", "请输入正确的车宽" }, { "load", "9", "载重范围要求10~150吨" }, { "load", "151", "载重范围要求10~150吨" },
				{ "phone", "12345678901", "请填写正确的随车电话" }, { "phone", "1381234567", "请填写正确的随车电话" },
				{ "phone", "13812345678", "请上传必要的照片" } };
		int[] ids = { R.id.et_length, R.id.et_width, R.id.et_zaizhong, R.id.et_suichephone };
		for (String[] c : cases) {
			for (int id : ids)
				type(add, id, id == R.id.et_suichephone ? "13812345678" : "");
			int field = ids[java.util.Arrays.asList("length", "width", "load", "phone").indexOf(c[0])];
			type(add, field, c[1]);
			add.findViewById(R.id.btn_save).performClick();
			assertEquals(c[0] + " " + c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
		// A length of 12.34 is turned into "12.3", one decimal place, and still nothing is saved:
		// the store keeps only the owner's truck.
		type(add, R.id.et_length, "12.34");
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("12.3", text(add.findViewById(R.id.et_length)));
		assertEquals(0, server.store.trucks.size() - 1);
	}

	@Test
	public void plateKeypadPagesDeleteAndClear_citiesFromCityNo() {
		// Starts from the six characters "京A1234". Key 4 on the number page adds "5" to make
		// seven, and key 5 is then ignored, giving "京A12345". The pages have 35, 26 and 10 keys.
		Plate plate = open(Plate.class, new Intent().putExtra("cph", "京A1234"));
		android.widget.GridView keys = plate.findViewById(R.id.gridview);
		assertEquals(35, keys.getAdapter().getCount());
		plate.findViewById(R.id.btn_letter).performClick();
		assertEquals(26, keys.getAdapter().getCount());
		plate.findViewById(R.id.btn_number).performClick();
		assertEquals(10, keys.getAdapter().getCount());
		keys.getAdapter().getView(4, null, keys).performClick();
		keys.getAdapter().getView(5, null, keys).performClick();
		assertEquals("京A12345", text(plate.findViewById(R.id.plate_text)));
		// A click removes the last character, and a long click clears them all.
		plate.findViewById(R.id.btn_delete).performClick();
		assertEquals("京A1234", plate.plateNumber);
		plate.findViewById(R.id.btn_delete).performLongClick();
		assertEquals("", plate.plateNumber);
		// Cancel finishes the keypad with RESULT_CANCELED.
		plate.findViewById(R.id.btn_cancle).performClick();
		assertTrue(plate.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(plate).getResultCode());

		// 城市选择：type 1 读 cityNo.json；换省后市、县跟着换
		CitiesActivity cities = open(CitiesActivity.class, new Intent().putExtra("type", 1));
		((com.obvalio.chezhu.widget.WheelView) cities.findViewById(R.id.id_province)).setCurrentItem(1);
		// With province 1 chosen, the city and county wheels follow it, and the choice comes back
		// in the extras sheng, shi and xian.
		cities.findViewById(R.id.city_btn_sure).performClick();
		Intent result = shadowOf(cities).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		assertEquals("北京市 北京市 不限", result.getStringExtra("sheng") + " " + result.getStringExtra("shi") + " " + result.getStringExtra("xian"));
	}
}
