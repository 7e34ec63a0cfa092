/*
 * Robolectric tests drive the order screens (order center, order detail, a truck's order list and
 * the receipt screen) against the replacement server held by ServerRule, and check both the views
 * and server.store afterwards. Each test logs in first, seeds or edits store records, opens
 * screens through the Screens helpers, and waits for background answers with ServerRule.await.
 * Receipt tests run PicUploader on a separate thread while the main looper handles the
 * upload-offset answer, then compare the bytes the server assembled. Several tests record
 * ServerRule.requestThreads() before opening a screen and wait for the same count after it closes,
 * which shows that leaving a screen stops its request queue.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.activity.Screens.network;
import static com.obvalio.chezhu.activity.Screens.next;
import static com.obvalio.chezhu.activity.Screens.open;
import static com.obvalio.chezhu.activity.Screens.picture;
import static com.obvalio.chezhu.activity.Screens.showsPicture;
import static com.obvalio.chezhu.activity.Screens.tap;
import static com.obvalio.chezhu.activity.Screens.text;
import static com.obvalio.chezhu.activity.Screens.truck;
import static com.obvalio.chezhu.activity.Screens.waybill;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.model.CarInfo;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.server.ReplacementServer;
import com.obvalio.chezhu.server.Store;
import com.obvalio.chezhu.utils.FileUtil;
import com.obvalio.chezhu.utils.PicUploader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Tests seed waybills and check results through server.store, the data the replacement server
	 * answers from.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void setUp() throws Exception {
		// The account logged in here is the one whose points detailGivesUpAndAnswersACancelRequest
		// checks after a give-up.
		server.logIn("13800000001");
	}

	/**
	 * OrderDetail takes the waybill to load from AppSession, so only the id is set here; waiting
	 * until d.waybill is filled means callers can read the loaded waybill straight away. It is
	 * static and package-visible so other tests can use it too.
	 */
	static OrderDetail detail(String waybillId) throws Exception {
		WaybillInfo w = new WaybillInfo();
		w.setWaybillId(waybillId);
		AppSession.getInstance().setWaybill(w);
		OrderDetail d = open(OrderDetail.class, null);
		await(() -> d.waybill != null);
		return d;
	}

	/** 车主选中的车：帐号 2 的冀B12345 */
	private void truckChosen() {
		// The car put in the session carries only user id "2", the same account the truck is
		// registered under in the store.
		truck(server.store, "2", "冀B12345", "2");
		CarInfo car = new CarInfo();
		car.setUserId("2");
		AppSession.getInstance().setCar(car);
	}

	/** 在后台线程上传 uploadDir 里的 png（如 Main 的 PhotoUploadRunnable），主线程处理断点查询的回答 */
	static void uploadAll() throws Exception {
		// The "chezhu" preference is reset to "0#" before every upload run;
		// uploadResumesFromTheServersOffset does the same before starting its uploader.
		FileUtil.putPref(RuntimeEnvironment.getApplication(), "chezhu", "0#");
		List<String> paths = new ArrayList<String>();
		// Every file in uploadDir goes into one batch; listFiles() returns null when the directory
		// is missing, so the directory must exist before this is called.
		for (File f : new File(StoragePaths.uploadDir).listFiles())
			paths.add(f.getPath());
		// upload() returns only when it has finished, so it runs off the test thread; the await
		// returns only once that thread has ended, so later assertions see the finished upload.
		Thread t = new Thread(() -> new PicUploader(paths, RuntimeEnvironment.getApplication()).upload());
		t.start();
		await(() -> !t.isAlive());
	}

	@Test
	public void orderCenterFiltersPagesAndOpensTheDetail() throws Exception {
		// Five copies of YD1005 owned by user 1 raise the total to 11, so the first page holds 10
		// and loading more brings in the last one.
		for (int i = 0; i < 5; i++) { // 共 11 单：一页 10 单
			// The JSON round trip builds a separate Waybill object, so changing the copy's id and
			// owner leaves YD1005 itself untouched.
			Store.Waybill w = Store.fromJson(Store.toJson(waybill(server.store, "YD1005")), new Store.Waybill());
			w.waybillId = "YD200" + i;
			w.userId = 1;
			server.store.waybills.add(w);
		}
		OrderCenter center = open(OrderCenter.class, null);
		await(() -> center.allWaybills.size() == 10);
		// Tapping the list footer's hint is what asks for the next page; the await then expects
		// exactly one more waybill.
		center.listView.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		await(() -> center.allWaybills.size() == 11);
		// Each row pairs a tab view id with the adapter count expected once that tab's filter has
		// run.
		int[][] tabs = { { R.id.ll_yq, 1 }, { R.id.ll_jxz, 3 }, { R.id.ll_wc, 6 } };
		for (int[] tab : tabs) {
			center.findViewById(tab[0]).performClick();
			// tab is a fresh variable on each pass of the loop, so the lambda can capture it.
			await(() -> center.adapter.getCount() == tab[1]);
		}
		center.findViewById(R.id.ll_jxz).performClick();
		await(() -> center.adapter.getCount() == 3);
		// The in-progress tab is chosen again so that row 1 is the first entry of jxzWaybills, the
		// waybill the last assertion compares with the session.
		center.listView.performItemClick(null, 0, 0); // 表头
		assertNull(shadowOf(center).peekNextStartedActivity());
		// Row 1 is the first real waybill, so the click must start OrderDetail and leave that
		// waybill in AppSession.
		center.listView.performItemClick(null, 1, 0);
		assertEquals("OrderDetail", next(center));
		assertEquals(center.jxzWaybills.get(0).getWaybillId(), AppSession.getInstance().getWaybill().getWaybillId());
	}

	/** 抢到的单只能放弃（state 1，扣 50 积分）；货主请求取消（auxiliary "3"）的单只能拒绝（3）或同意（2） */
	@Test
	public void detailGivesUpAndAnswersACancelRequest() throws Exception {
		// YD1001 is still awaiting a match, so the confirm button stays hidden and only giving up
		// is offered.
		OrderDetail d = detail("YD1001");
		assertEquals("等待撮合", text(d.titleText));
		assertFalse(d.findViewById(R.id.tv_queren).isShown());
		tap(d.findViewById(R.id.tv_fangqi));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
		await(d::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Giving up moves the waybill to state 10 and takes 50 points, so the account's 120 points
		// become 70.
		assertEquals("10 70", waybill(server.store, "YD1001").state + " " + server.store.user("13800000001").point);

		Store.Waybill asked = waybill(server.store, "YD1004");
		// Each answer is checked on a fresh detail screen; auxiliary is set back to "3" on every
		// pass because answering clears it to "0".
		for (int answer : new int[] { R.id.tv_quxiao, R.id.tv_queren }) {
			asked.auxiliary = "3"; // 货主一方请求取消
			OrderDetail c = detail("YD1004");
			assertFalse(c.findViewById(R.id.tv_fangqi).isShown());
			tap(c.findViewById(answer));
			await(c::isFinishing);
			// Refusing (tv_quxiao) leaves state 3 and agreeing gives state 10; in both cases
			// auxiliary ends as "0".
			assertEquals((answer == R.id.tv_quxiao ? "3" : "10") + " 0", asked.state + " " + asked.auxiliary);
		}
	}

	/** 签收单来自相册或相机；实际重量须在货物重量 ±10 吨内；完成后签收单经 PicUploader 整个传到服务器，详情随即显示它 */
	@Test
	public void detailCompletesWithReceiptPhotoAndWeight() throws Exception {
		// YD1003 is in progress, so the submit button is shown and a receipt photo can be
		// attached.
		OrderDetail d = detail("YD1003");
		assertEquals(View.VISIBLE, d.submitButton.getVisibility());
		d.findViewById(R.id.ll_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pick_photo_button).performClick();
		File picked = picture("picked.png", 3000);
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// A gallery pick is renamed from the waybill id plus "_qsd_", not kept under its own file
		// name.
		assertTrue(d.photoName.startsWith("YD1003_qsd_"));
		Robolectric.setupContentProvider(Screens.MediaScan.class, "media"); // 相机的 file:// 目标先经媒体库登记
		d.findViewById(R.id.ll_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_button).performClick();
		Intent camera = shadowOf(d).getNextStartedActivity();
		// The camera target is read back from the intent's EXTRA_OUTPUT; the test creates the
		// image under that name and then returns RESULT_OK with no data, and the screen keeps the
		// EXTRA_OUTPUT path as photoPath.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		byte[] photo = Files.readAllBytes(picture(shot.getName(), 150000).toPath());
		shadowOf(d).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(shot.getPath(), d.photoPath);

		d.submitButton.performClick();
		Dialog weight = ShadowDialog.getLatestDialog();
		EditText input = weight.findViewById(R.id.et_weight);
		// Both values lie just outside ±10 t of the cargo weight, one above and one below, and
		// each is refused with the same toast.
		for (String wrong : new String[] { "40.1", "19.9" }) {
			input.setText(wrong);
			weight.findViewById(R.id.btn_sure).performClick();
			assertEquals("实际重量波动不能超过10吨", ShadowToast.getTextOfLatestToast());
		}
		input.setText("39.96");
		weight.findViewById(R.id.btn_sure).performClick();
		await(d::isFinishing);
		Store.Waybill w = waybill(server.store, "YD1003");
		// 39.96 is accepted and stored as trueWeight 40, and qsd names the camera shot, because
		// the later camera photo replaced the gallery pick.
		assertEquals("7 40 " + shot.getName(), w.state + " " + w.trueWeight + " " + w.qsd);

		uploadAll();
		// The server keeps finished files under "/" plus the file name; the local copy in
		// uploadDir is removed once the upload succeeds.
		assertArrayEquals(photo, server.store.files.get("/" + shot.getName()));
		assertFalse(new File(StoragePaths.uploadDir, shot.getName()).exists());
		// Deleting the local shot means the final await can only pass if the reopened detail
		// screen downloads the receipt again.
		shot.delete();
		OrderDetail signed = detail("YD1003");
		assertEquals("已签收订单", text(signed.titleText));
		await(() -> shot.length() == photo.length); // picDown
	}

	/** 断点续传：服务器已有前 100 KB，上传等断点的回答，只传其后的一段（文件正好两段），整个落地；用完的请求队列停下 */
	@Test
	public void uploadResumesFromTheServersOffset() throws Exception {
		// The file is exactly two blocks of 102400 bytes, and the server's partial upload already
		// holds the first block.
		byte[] bytes = Files.readAllBytes(picture("resume.png", 2 * 102400).toPath());
		Files.write(new File(StoragePaths.uploadDir, "resume.png").toPath(), bytes);
		server.store.uploads.put("resume.png", new java.io.ByteArrayOutputStream());
		server.store.uploads.get("resume.png").write(bytes, 0, 102400);
		ReplacementServer.Api picUpA = server.api("picUpA");
		List<String> sent = new ArrayList<String>();
		// The handler is wrapped so that the offset of each picUpA request is recorded before the
		// request goes on to the real handler.
		server.server.on("picUpA", ex -> {
			// This keeps whatever follows the last '&' in the text of a 512-byte window that
			// starts at byte 4 of the request body.
			sent.add(new String(ex.body, 4, 512, "UTF-8").trim().replaceAll(".*&", ""));
			return picUpA.call(ex);
		});
		// The baseline taken here lets the last line check that the uploader's request threads are
		// gone when it finishes.
		int threads = ServerRule.requestThreads();
		Thread t = new Thread(() -> new PicUploader(Arrays.asList(StoragePaths.uploadDir + "resume.png"), RuntimeEnvironment.getApplication()).upload());
		FileUtil.putPref(RuntimeEnvironment.getApplication(), "chezhu", "0#");
		t.start();
		// Polls at most 1500 × 10 ms = 15 s until the main looper has something queued; until the
		// looper runs it, the uploader must not send any part of the file.
		for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(10); // 断点的回答到了主线程的队列
		assertTrue(sent.isEmpty()); // 断点未回答前不传
		// await runs the main looper, which handles the offset answer and lets the upload go on.
		await(() -> !t.isAlive());
		// Exactly one chunk was sent, starting at 102400, so the first half was never sent again.
		assertEquals(Arrays.asList("102400"), sent);
		assertArrayEquals(bytes, server.store.files.get("/resume.png"));
		// Once the file is complete, the partial entry is removed from uploads.
		assertNull(server.store.uploads.get("resume.png"));
		await(() -> ServerRule.requestThreads() == threads);
	}

	@Test
	public void signedReceiptOpensAndDownloads() throws Exception {
		// YD1002 already has a receipt, so opening its detail starts a download into pictureDir.
		OrderDetail d = detail("YD1002");
		String qsd = d.waybill.getQsd();
		File local = new File(StoragePaths.pictureDir, qsd);
		// The download counts as finished when the local file is the same length as the server's
		// copy.
		await(() -> local.length() == server.store.files.get("/" + qsd).length);
		showsPicture(d.findViewById(R.id.im_photo), local);
		d.findViewById(R.id.ll_photo).performClick();
		assertEquals("Qianshoudan", next(d));
		// The local copy is removed so that Qianshoudan has to download the receipt itself.
		local.delete();
		Qianshoudan receipt = open(Qianshoudan.class, null);
		assertEquals("签收单", text(receipt.findViewById(R.id.textview_title)));
		await(() -> local.length() == server.store.files.get("/" + qsd).length);
	}

	@Test
	public void truckOrdersListOnceAndOpenTheDetail() throws Exception {
		truckChosen();
		// The controller is kept so the screen can be paused and resumed later.
		ActivityController<CarOrderList> controller = Robolectric.buildActivity(CarOrderList.class).setup();
		CarOrderList list = controller.get();
		await(() -> list.adapter != null && list.adapter.getCount() == 3);
		// After a pause and resume the list reloads; once the progress dialog hides, the count
		// must still be 3, with no rows added twice.
		controller.pause().resume();
		await(() -> !list.progressDialog.isShowing());
		assertEquals(3, list.adapter.getCount());
		// Row 0 is the list header and opens nothing.
		list.listView.performItemClick(null, 0, 0);
		assertNull(shadowOf(list).peekNextStartedActivity());
		list.listView.performItemClick(null, 1, 0);
		assertEquals("OrderDetail", next(list));
		// The first real row is YD1006, and its id is left in AppSession for OrderDetail.
		assertEquals("YD1006", AppSession.getInstance().getWaybill().getWaybillId());
	}

	/** 没有网络或连不上服务器时下拉：“正在加载...”收起，网络回来后再下拉就刷新（订单中心、该车的订单） */
	@Test
	public void pullWithoutNetworkStopsTheIndicator() throws Exception {
		truckChosen();
		OrderCenter center = open(OrderCenter.class, null);
		CarOrderList list = open(CarOrderList.class, null);
		await(() -> center.adapter != null && list.adapter != null);
		// Counts are taken before the pulls so that each list can be checked for exactly one new
		// waybill.
		int[] before = { center.adapter.getCount(), list.adapter.getCount() };
		View[] lists = { center.listView, list.listView };
		// With the network off, each pull must bring the header back to its idle "pull to refresh"
		// hint and not stay loading.
		network(false);
		for (View l : lists) {
			pull(l);
			assertEquals("下拉刷新", text(l.findViewById(R.id.xlistview_header_hint_textview)));
		}
		network(true);
		// The copy of YD1005 gets a new id and keeps the rest, and it shows up in both lists once
		// they are pulled again.
		Store.Waybill w = Store.fromJson(Store.toJson(waybill(server.store, "YD1005")), new Store.Waybill());
		w.waybillId = "YD2000"; // 该车新的一单
		server.store.waybills.add(w);
		for (View l : lists)
			pull(l);
		await(() -> center.adapter.getCount() == before[0] + 1 && list.adapter.getCount() == before[1] + 1);
		// After the truckWaybillList failure, the header of each list must return to its idle
		// hint.
		server.fail("truckWaybillList");
		for (View l : lists) {
			pull(l);
			await(() -> "下拉刷新".equals(text(l.findViewById(R.id.xlistview_header_hint_textview))));
		}
	}

	/** 手指在列表上往下拉 400 像素后松开 */
	private static void pull(View list) {
		// MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState), so each row
		// gives an action and a y: down at 0, moves to 200 and 400, up at 400.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } };
		for (int[] m : moves)
			list.onTouchEvent(MotionEvent.obtain(0, 0, m[0], 0, m[1], 0));
	}

	/** 订单、该车订单、详情在加载时离开：迟到的应答不交给已去的页面，请求队列的线程随页面停下 */
	@Test
	public void screensLeftWhileLoading() throws Exception {
		truckChosen();
		WaybillInfo w = new WaybillInfo();
		w.setWaybillId("YD1003");
		AppSession.getInstance().setWaybill(w);
		// OrderDetail reads the waybill id from AppSession, so YD1003 is set before the loop opens
		// it.
		int before = ServerRule.requestThreads();
		for (Class<? extends Activity> screen : Arrays.asList(OrderCenter.class, CarOrderList.class, OrderDetail.class)) {
			// hold() keeps back the named answer and returns a Runnable that releases it; the
			// detail screen loads truckWaybillInfo and the two lists load truckWaybillList.
			Runnable answer = server.hold(screen == OrderDetail.class ? "truckWaybillInfo" : "truckWaybillList");
			// Each screen runs its whole lifecycle to destroy while its request is still held.
			Robolectric.buildActivity(screen).setup().pause().stop().destroy();
			// The late answer is released only after destroy; the test passes if nothing throws
			// and the request threads return to the baseline.
			answer.run();
		}
		await(() -> ServerRule.requestThreads() == before);
	}

	/** 相册的图没有路径时不崩溃；相册选了图再开相机又取消，提交的仍是相册的图 */
	@Test
	public void receiptPhotoKeepsTheGalleryPick() throws Exception {
		OrderDetail d = detail("YD1003");
		Robolectric.setupContentProvider(Screens.Gallery.class, "gallery");
		// One gallery URI names a row the provider does not have and one a row without a path;
		// neither may crash the screen, and neither sets a photo.
		for (String uri : new String[] { "content://gallery/absent", "content://gallery/nopath" }) {
			tap(d.findViewById(R.id.ll_photo));
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.pick_photo_button));
			shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
		}
		File picked = picture("picked.png", 3000);
		tap(d.findViewById(R.id.ll_photo));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.pick_photo_button));
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Robolectric.setupContentProvider(Screens.MediaScan.class, "media");
		tap(d.findViewById(R.id.ll_photo));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_button));
		// Cancelling the camera must not replace the photo already picked from the gallery.
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

		tap(d.submitButton);
		Dialog weight = ShadowDialog.getLatestDialog();
		((EditText) weight.findViewById(R.id.et_weight)).setText("40");
		tap(weight.findViewById(R.id.btn_sure));
		await(d::isFinishing);
		uploadAll();
		// The uploaded receipt has the same bytes as the gallery file, which shows the cancelled
		// camera left no trace.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), server.store.files.get("/" + waybill(server.store, "YD1003").qsd));
	}
}
