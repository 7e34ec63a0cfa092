/*
 * Robolectric tests of the account screens against ServerRule's replacement server, with a user
 * logged in before each test. They cover ChangePassword's local checks and both password changes,
 * Setting's switches stored in the FirstConfig preferences, AboutUs's dial intent, and Account's
 * points paging and exchange routing. They also cover a late answer reaching a destroyed screen,
 * and the points footer stopping after a failed request or with no network. Server answers arrive
 * on the main looper, so the tests wait through await or Screens helpers.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.ServerRule.storeAccount;
import static com.obvalio.chezhu.activity.Screens.open;
import static com.obvalio.chezhu.activity.Screens.tap;
import static com.obvalio.chezhu.activity.Screens.text;
import static com.obvalio.chezhu.activity.Screens.toast;
import static com.obvalio.chezhu.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.dao.UserDao;
import com.obvalio.chezhu.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 (ChangePassword), 8 (Setting), 9 (AboutUs) and 37 (Account, my points). */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	@Rule
	public ServerRule server = new ServerRule();

	Store.Session session;

	@Before
	public void loggedIn() throws Exception {
		// The session is kept so that the password test can see whether the server was ever
		// contacted, through its uuid.
		session = server.logIn("13800000001");
	}

	@Test
	public void changePasswordChecksThenChangesBothPasswords() throws Exception {
		// A stored auto-login account lets the test check that a change also updates the password
		// saved on the device.
		UserDao users = storeAccount(1, "13800000001", "secret1");
		Store.User user = server.store.user("13800000001");
		// The stored value is kept so the test can show later that it changed.
		String oldCipher = user.passWordS;
		ChangePassword screen = open(ChangePassword.class, null);
		// Each row holds old, new, confirm and the expected toast: a mismatch, a 5-character
		// password, and a new password equal to the old one.
		String[][] refused = { { "secret1", "secret2", "secret3", "新密码与确认密码不一致" },
				{ "secret1", "12345", "12345", "密码长度必须是6~16个字符" }, { "secret1", "secret1", "secret1", "旧密码与新密码相同" } };
		for (String[] input : refused) {
			type(screen, R.id.et_old, input[0]);
			type(screen, R.id.et_new, input[1]);
			type(screen, R.id.et_confirm, input[2]);
			screen.findViewById(R.id.btn_chezhu).performClick();
			assertEquals(input[3], ShadowToast.getTextOfLatestToast());
		}
		// The truck password is checked against the same length rule as the login password.
		type(screen, R.id.et_car, "12345");
		screen.findViewById(R.id.btn_cheliang).performClick();
		assertEquals("密码长度必须是6~16个字符", ShadowToast.getTextOfLatestToast());
		// The looper is idled so that any request would already have reached the server.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(session.uuid); // nothing sent, not even getUUID

		// The old-password field still holds secret1 from the last refused row, so only the new
		// and confirm fields change.
		type(screen, R.id.et_new, "secret2");
		type(screen, R.id.et_confirm, "secret2");
		screen.findViewById(R.id.btn_chezhu).performClick();
		toast("修改成功");
		// The server's stored value changed and is 172 characters long.
		assertTrue(!user.passWordS.equals(oldCipher) && user.passWordS.length() == 172);
		// The device copy holds the new password as typed.
		assertEquals("secret2", users.findAutoLoginUser().getUserPassword());
		assertEquals("", text(screen.findViewById(R.id.et_new)));

		// Reset so that the success toast from the first change is no longer the latest one.
		ShadowToast.reset();
		type(screen, R.id.et_car, "truck01");
		screen.findViewById(R.id.btn_cheliang).performClick();
		toast("修改成功");
		assertEquals(172, user.truckPassWordS.length());
	}

	@Test
	public void settingStoresTheSwitchesAndAboutUsDials() {
		Setting setting = open(Setting.class, null);
		SharedPreferences prefs = setting.getSharedPreferences("FirstConfig", Activity.MODE_PRIVATE);
		// Both switches default to on; one click each turns them off, and a second click turns
		// voice back on.
		setting.findViewById(R.id.btn_tuisong).performClick();
		setting.findViewById(R.id.btn_yuyin).performClick();
		assertTrue(!prefs.getBoolean("istuisong", true) && !prefs.getBoolean("isyuyin", true));
		setting.findViewById(R.id.btn_yuyin).performClick();
		assertTrue(prefs.getBoolean("isyuyin", false));

		AboutUs about = open(AboutUs.class, null);
		about.findViewById(R.id.tv_call).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
	}

	@Test
	public void myPointsPagesTheHistoryAndLeadsToTheMallOrToInformation() throws Exception {
		Account account = open(Account.class, null);
		// The adapter is set once the first page of points history has arrived.
		await(() -> account.adapter != null);
		assertEquals("120", text(account.findViewById(R.id.tv_integral)));
		// The first page holds 10 rows; onLoadMore appends the next 2, making 12.
		assertEquals(10, account.adapter.getCount());
		TextView title = account.adapter.getView(0, null, null).findViewById(R.id.tv_title);
		assertEquals("兑换话费充值卡", text(title));
		assertTrue(!account.progressDialog.isShowing());
		account.onLoadMore();
		await(() -> account.adapter.getCount() == 12);
		assertEquals("2016-01-05 10:12", text(account.adapter.getView(11, null, null).findViewById(R.id.tv_time)));

		account.findViewById(R.id.btn_exchange).performClick();
		assertEquals(IntegralMall.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		// A user level of 0 makes the exchange button show a dialog instead of opening the mall;
		// its confirm button leads to Information.
		AppSession.getInstance().setUserLevel("0");
		account.findViewById(R.id.btn_exchange).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_sure).performClick(); // 去完善
		assertEquals(Information.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}

	/** The screen goes while the truck password is on its way: the late answer finds no screen to act on */
	@Test
	public void changePasswordLeftWhileSending() throws Exception {
		// The hold wraps the current changeTruckPw answer before the screen opens; the send then
		// waits on the server side.
		Runnable answer = server.hold("changeTruckPw");
		ActivityController<ChangePassword> controller = Robolectric.buildActivity(ChangePassword.class).setup();
		type(controller.get(), R.id.et_car, "truck01");
		// The uuid is cleared so that await can only succeed once this send has obtained one.
		AppSession.getInstance().setUuid(null);
		tap(controller.get().findViewById(R.id.btn_cheliang));
		await(() -> AppSession.getInstance().getUuid() != null); // the UUID is there, the password sent
		controller.pause().stop().destroy();
		// The call releases the held answer and idles the main looper until the app has handled
		// it, after the activity is already destroyed.
		answer.run();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** Loading more points fails, or finds no network: the footer stops loading each time */
	@Test
	public void pointsStopLoadingOnAFailureOrWithoutNetwork() throws Exception {
		Account account = open(Account.class, null);
		await(() -> account.adapter != null);
		// From here on, pointList fails with an IOException on the server side, which the app sees
		// as an HTTP error.
		server.fail("pointList");
		Screens.loadMoreStops(account.listView);
		Screens.network(false);
		Screens.loadMoreStops(account.listView);
	}
}
