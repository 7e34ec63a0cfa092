/*
 * Drives the app's start from the launcher, under Robolectric, against the in-process server that
 * ServerRule provides. Each test sets the "FirstConfig" preferences, a stored account or the
 * version the store advertises, then opens Welcome with no intent and uses nextScreen to wait for
 * the screen that Welcome starts. That screen follows from those inputs: the guide pages (Scroll)
 * on a first start or a changed version, Login without an account, Main with one, and an update
 * dialog first when the store offers a newer version.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.ServerRule.storeAccount;
import static com.obvalio.chezhu.activity.Screens.nextScreen;
import static com.obvalio.chezhu.activity.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.dao.UserDao;
import com.obvalio.chezhu.server.Store;
import com.obvalio.chezhu.utils.ScrollLayout;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1 (Welcome) and job 2 (Scroll): the start from the launcher against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * A new rule for each test, holding the store that the app's requests change and the tests
	 * inspect afterwards.
	 */
	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * Its shared preferences are what Welcome reads to choose between the guide and the next
	 * screen, so tests write them before opening Welcome.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Fakes a one-second drag from x=300 to x=20 at a constant y=200 (down, one move, up): a
	 * 280-pixel move leftward that the page layout takes as one page turn.
	 */
	private void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 20, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 20, 200, 0));
	}

	@Test
	public void firstStartShowsTheGuidePagesThenLogin() throws Exception {
		// With no FirstConfig written, firstStart reads as its default true, so this is a first
		// start.
		open(Welcome.class, null);
		Intent guide = nextScreen();
		assertEquals(Scroll.class.getName(), guide.getComponent().getClassName());
		// Takes the first stored session, the one Welcome's requests opened; its id must come back
		// as the cookie and its uuid must be kept in AppSession.
		Store.Session session = server.store.sessions.values().iterator().next();
		assertEquals("JSESSIONID=" + session.id, AppSession.getInstance().getCookie());
		assertEquals(session.uuid, AppSession.getInstance().getUuid());
		assertEquals("1.0", AppSession.getInstance().getVersionName());
		// Welcome clears the flag before the guide is seen, so a later start goes past the guide.
		assertFalse(app.getSharedPreferences("FirstConfig", 0).getBoolean("firstStart", true));

		Scroll scroll = open(Scroll.class, guide);
		ScrollLayout pages = scroll.findViewById(R.id.ScrollLayout);
		LinearLayout dots = scroll.findViewById(R.id.ll_point);
		// Three pages, and the dot of the current page is disabled: after two swipes the page is
		// 2, so dot 0 is enabled again and dot 2 is disabled.
		assertEquals(3, pages.getChildCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		swipeLeft(pages);
		swipeLeft(pages);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(2).isEnabled());
		// No account is stored in this test, so the start button leads to Login.
		scroll.findViewById(R.id.btn_start).performClick();
		assertEquals(Login.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void laterStartLogsTheStoredAccountInToMain() throws Exception {
		// firstStart false plus a stored version equal to the app's "1.0" means neither the guide
		// nor the version path is taken; the stored account then lets Welcome log in by itself.
		app.getSharedPreferences("FirstConfig", 0).edit().putBoolean("firstStart", false).putString("version", "1.0").commit();
		storeAccount(1, "13800000001", "secret1");

		open(Welcome.class, null);
		Intent main = nextScreen();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		assertEquals(1, AppSession.getInstance().getUserId());
		assertEquals("张建国", new UserDao(app).findAutoLoginUser().getLinkMan());
		// push started by Welcome (switch on by default): the bound channel id goes with the login
		assertNotNull(AppSession.getInstance().getChannelId());
		assertEquals(app.getSharedPreferences("pushservice", 0).getString("channel_id", ""), AppSession.getInstance().getChannelId());
		assertNotNull(server.store.user("13800000001").session);

		// Robolectric records the start but does not launch it, so Main is opened here from the
		// recorded intent.
		Main screen = open(Main.class, main);
		// under Robolectric a TabActivity's TabHost is its shadow's, which keeps the tab specs
		Class<?>[] tabs = { MainOne.class, MainTwo.class, MainThree.class, MainFour.class };
		// Tag rd_nav0(i+1) must hold an intent to the i-th tab screen; for example, i = 0 checks
		// tag rd_nav01 against MainOne.
		for (int i = 0; i < 4; i++)
			assertEquals(tabs[i].getName(), shadowOf(shadowOf(screen.getTabHost()).getSpecByTag("rd_nav0" + (i + 1)))
					.getContentAsIntent().getComponent().getClassName());
		// The second radio button must switch the TabHost to tag rd_nav02.
		screen.findViewById(R.id.rb_2).performClick();
		assertEquals("rd_nav02", screen.getTabHost().getCurrentTabTag());
	}

	@Test
	public void newVersionShowsTheGuideThenLogsTheStoredAccountIn() throws Exception {
		app.getSharedPreferences("FirstConfig", 0).edit().putBoolean("firstStart", false).putString("version", "0.9").commit();
		storeAccount(1, "13800000001", "secret1");
		open(Welcome.class, null);
		Intent guide = nextScreen();
		assertEquals(Scroll.class.getName(), guide.getComponent().getClassName());
		assertEquals("1.0", app.getSharedPreferences("FirstConfig", 0).getString("version", ""));
		// With an account stored, the guide's start button goes to Main rather than Login.
		open(Scroll.class, guide).findViewById(R.id.btn_start).performClick();
		assertEquals(Main.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("张建国", new UserDao(app).findAutoLoginUser().getLinkMan());
	}

	@Test
	public void optionalUpdateMayBeDeclined() throws Exception {
		// Advertises 1.1 without forcing it, so the dialog can be cancelled and its negative
		// button goes on to Login.
		server.store.setVersion("1.1", false);
		open(Welcome.class, null);
		// The dialog shows only after the version answer arrives on the main looper, hence the
		// wait.
		AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(AppSession.getInstance().isUpdateAvailable());
		assertTrue(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(Login.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void forcedUpdateDownloadsAndInstallsOrExits() throws Exception {
		server.store.setVersion("1.1", true);
		Welcome welcome = open(Welcome.class, null);
		AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog());
		// A forced update cannot be cancelled: Back leaves the dialog showing.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());

		// The positive button downloads the apk. The install intent is started only after the
		// download, so once it is seen the file's length must equal the store's bytes and the
		// progress must read 100.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = nextScreen();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(server.store.files.get("/app/chezhu.apk").length, new File(StoragePaths.apkPath).length());
		assertEquals(100, welcome.progressDialog.getProgress());

		// Cleared so that the wait below returns the second Welcome's dialog and not the first
		// one.
		ShadowAlertDialog.reset();
		open(Welcome.class, null);
		AlertDialog again = await(() -> ShadowAlertDialog.getLatestAlertDialog());
		// The negative button's result must make ExitTrap.run return true. Idling the main looper
		// inside the block runs the work the click posted, so that work also happens within the
		// trap.
		assertTrue(ExitTrap.run(() -> {
			again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}));
		// the process would be gone; Robolectric's teardown still calls App.onTerminate, which unregisters it again
		((App) app).getNetworkMng().register();
	}
}
