/*
 * Tests of the Main screen. In the first, the crash handler stores a crash log, schedules a
 * restart at Welcome and exits, and the next start of Main uploads the log and clears it. In the
 * second, a waiting cancel request is shown as a dialog, its button opens the order detail, and
 * pressing back twice exits. Each test logs in first, and ExitTrap.run reports whether the code
 * asked the process to exit.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.activity.Screens.open;
import static com.obvalio.chezhu.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.CrashHandler;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.server.Store;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.FileUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 (Main) and 42 (crash handling). */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void loggedIn() throws Exception {
		server.logIn("13800000001");
	}

	@Test
	public void crashIsStoredRestartsAtWelcomeAndIsUploadedAtNextMainStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// ExitTrap.run returns true only if the handler asked the process to exit.
		boolean exited = ExitTrap.run(() -> CrashHandler.getInstance().uncaughtException(Thread.currentThread(),
				new IllegalStateException("坏了;重来")));
		assertTrue(exited);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(Welcome.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
		// The stored log is read back as JSON, and its first info entry is the crash.
		JSONObject log = new ErrorLogger(app).toJson().getJSONArray("info").getJSONObject(0);
		assertEquals("系统崩溃", log.getString("title"));

		open(Main.class, null);
		// Starting Main uploads the stored log; it lands in the store's crashLogs.
		await(() -> !server.store.crashLogs.isEmpty());
		JSONObject sent = server.store.crashLogs.get(0);
		assertEquals("系统崩溃", sent.getString("title"));
		assertTrue(sent.getString("msg").contains("java.lang.IllegalStateException: 坏了；重来")); // ";" 分隔各条记录，消息里的换成 "；"
		// A null toJson after the upload means the local log was cleared.
		await(() -> new ErrorLogger(app).toJson() == null);
		assertEquals("日志上传成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void giveUpNoticeOpensOrderDetailAndBackTwiceExits() throws Exception {
		Store.Waybill w = new Store.Waybill();
		w.waybillId = "YD0001";
		w.userId = 1;
		// This is the only waybill, with auxiliary "3", so Main must raise the cancel-request
		// dialog for it.
		w.auxiliary = "3";
		server.store.waybills.clear();
		server.store.waybills.add(w);
		Main main = open(Main.class, null);
		// The dialog comes after an asynchronous answer, so the test waits for one that has the
		// message view.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_one) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("对方请求取消订单，请尽快处理", text(dialog.findViewById(R.id.txt_one)));
		dialog.findViewById(R.id.btn_sure).performClick();
		assertEquals(OrderDetail.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Before opening OrderDetail, the dialog stores this waybill in AppSession.
		assertEquals("YD0001", AppSession.getInstance().getWaybill().getWaybillId());

		// Changing tabs shows that back presses are handled on any tab, not only the first.
		main.findViewById(R.id.rb_2).performClick();
		assertEquals("rd_nav02", Main.tabHost.getCurrentTabTag());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns, and the second within the window exits.
		assertTrue(!ExitTrap.run(() -> main.dispatchKeyEvent(back)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(ExitTrap.run(() -> main.dispatchKeyEvent(back)));
		// Exiting records "1#" under the chezhu preference.
		assertEquals("1#", FileUtil.getPref(main, "chezhu"));
		// the process would have ended here: exitApp unregistered the network receiver that the test's teardown unregisters again
		((App) main.getApplication()).getNetworkMng().register();
	}
}
