/*
 * Tests of the login screen against the ServerRule store. They cover field checks before any
 * request, a successful login into Main with the account saved for auto-login, and the dropdown of
 * saved accounts. They also cover a server error message, a late answer after the screen is gone,
 * and an expired session that restarts at Welcome. Before each test a store session is created and
 * its id set as the JSESSIONID cookie. The session's uuid stays null until a login request reaches
 * the store, so it shows whether anything was sent.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.ServerRule.storeAccount;
import static com.obvalio.chezhu.activity.Screens.nextScreen;
import static com.obvalio.chezhu.activity.Screens.open;
import static com.obvalio.chezhu.activity.Screens.text;
import static com.obvalio.chezhu.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.dao.UserDao;
import com.obvalio.chezhu.model.UserInfo;
import com.obvalio.chezhu.server.Store;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 3: Login against the server replacement, its checks, the stored accounts and the ret codes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public ServerRule server = new ServerRule();
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The store session that the login requests are tied to through the cookie.
	 */
	Store.Session session;
	/**
	 * Set by each test to the Login screen it drives.
	 */
	Login login;

	@Before
	public void startedSession() {
		// as Welcome leaves it: a session cookie from getUUID
		session = server.store.newSession();
		// The cookie must name this session; otherwise the store cannot link the login to it.
		AppSession.getInstance().setCookie("JSESSIONID=" + session.id);
	}

	/**
	 * Types both fields and presses login; the field checks answer at once with a toast.
	 */
	private void enter(String name, String password) {
		type(login, R.id.et_username, name);
		type(login, R.id.et_userpassword, password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void checksTheFieldsThenLogsInToMain() throws Exception {
		login = open(Login.class, null);
		enter("", "secret1");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		enter("13800000001", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		enter("13800000001", "12345");
		assertEquals("密码长度必须是6~16个字符", ShadowToast.getTextOfLatestToast());
		// Idling the looper runs any posted work first, so a request that was only queued would
		// also be caught.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("nothing sent", session.uuid);

		enter("13800000001", "secret1");
		Intent main = nextScreen();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		// A successful login binds the store user to this session and puts user id 1 into
		// AppSession.
		assertEquals(session, server.store.user("13800000001").session);
		assertEquals(1, AppSession.getInstance().getUserId());
		// The saved auto-login account keeps the password and the integral of 120 given by the
		// server.
		UserInfo stored = new UserDao(app).findAutoLoginUser();
		assertEquals("13800000001", stored.getUserName());
		assertEquals("secret1", stored.getUserPassword());
		assertEquals("120", stored.getIntegral());
	}

	@Test
	public void storedAccountsArePickedAndDeleted() {
		storeAccount(7, "13800000007", "secret7");
		// Advancing the clock one second keeps the two saves apart; the later account, 8, is the
		// one filled in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		storeAccount(8, "13800000008", "secret8");
		login = open(Login.class, null);
		EditText name = login.findViewById(R.id.et_username), password = login.findViewById(R.id.et_userpassword);
		assertEquals("13800000008", text(name));
		assertEquals("secret8", text(password));

		ListView list = login.findViewById(R.id.list_username);
		login.findViewById(R.id.im_namelist).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is account 7, so the list shows the newer account first; picking it fills
		// both fields and hides the list.
		list.performItemClick(null, 1, 1);
		assertEquals("13800000007", text(name));
		assertEquals("secret7", text(password));
		assertEquals(View.GONE, list.getVisibility());

		login.findViewById(R.id.im_namelist).performClick();
		// Deleting row 0 removes account 8 from both the adapter and the database.
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_detele).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, new UserDao(app).listUsers().size());
		assertEquals("13800000007", ((UserInfo) new UserDao(app).listUsers().get(0)).getUserName());
	}

	@Test
	public void unknownUserGetsTheServerMessage() throws Exception {
		login = open(Login.class, null);
		enter("15699999999", "secret9");
		// await returns the toast text once there is one; the server's message is shown and no
		// screen starts.
		assertEquals("用户不存在", await(() -> ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The screen goes (a rotation) while the login is in flight: the late answer finds no screen to act on */
	@Test
	public void screenLeftWhileLoggingIn() throws Exception {
		ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
		login = controller.get();
		// hold keeps the login answer back until the returned Runnable is run.
		Runnable answer = server.hold("login");
		enter("13800000001", "secret1");
		// A non-null uuid shows the request reached the store before the screen is torn down.
		await(() -> session.uuid != null);
		controller.pause().stop().destroy();
		// The answer arrives only after the destroy, so it must not start Main.
		answer.run();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void expiredSessionRestartsTheAppAtWelcome() throws Exception {
		// The store knows no session by this id, so the login answer reports the session as
		// expired.
		AppSession.getInstance().setCookie("JSESSIONID=expired");
		login = open(Login.class, null);
		enter("13800000001", "secret1");
		ExitTrap trap = new ExitTrap();
		// ExitTrap is installed as the SecurityManager, so the app's exit call is recorded instead
		// of ending the test JVM.
		System.setSecurityManager(trap);
		try {
			await(() -> trap.asked);
		} catch (SecurityException expected) {
		} finally {
			// The default manager is restored even on failure, so later tests can exit normally.
			System.setSecurityManager(null);
		}
		assertTrue(trap.asked);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The restart is a scheduled alarm whose pending intent opens Welcome.
		assertEquals(Welcome.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
	}
}
