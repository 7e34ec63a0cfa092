/*
 * Robolectric tests cover the registration, forgotten-password and reset-password screens against
 * the replacement server. Before each test a fresh server session is created and its id is put
 * into the app's cookie, so requests run in that session. SMS codes are read back from
 * server.store.codes after the get-code button is tapped and typed into the screen. The tests
 * check local validation toasts, the countdown on the code button, passwords stored on the server,
 * the auto-login user in UserDao, and that answers arriving after a screen is destroyed show no
 * toast.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.ServerRule.storeAccount;
import static com.obvalio.chezhu.activity.Screens.nextScreen;
import static com.obvalio.chezhu.activity.Screens.open;
import static com.obvalio.chezhu.activity.Screens.tap;
import static com.obvalio.chezhu.activity.Screens.text;
import static com.obvalio.chezhu.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.dao.UserDao;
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

/** Jobs 4-6: Register (+ RegisterSuccess), ForgetPassword and ResetPassword against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * The application context is what UserDao needs to read the locally stored auto-login user.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	Store.Session session;

	@Before
	public void startedSession() {
		// The session object is kept so tests can inspect its uuid, which stays null until a
		// request has been sent.
		session = server.store.newSession();
		AppSession.getInstance().setCookie("JSESSIONID=" + session.id);
	}

	@Test
	public void registerWithTheSmsCodeThenLogsInToMain() throws Exception {
		Register register = open(Register.class, null);
		// An 11-digit number starting with 12 is refused on the phone before anything is sent.
		type(register, R.id.et_telephone, "12345678901");
		type(register, R.id.et_password, "secret2");
		type(register, R.id.et_code, "123456");
		register.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_telephone, "13900000009");
		((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(false);
		register.findViewById(R.id.btn_submit).performClick();
		assertEquals("未同意使用条款与协议", ShadowToast.getTextOfLatestToast());
		// Running the main looper flushes pending work, so a null uuid afterwards shows that
		// neither refused submit reached the server.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("nothing sent", session.uuid);

		Button getCode = register.findViewById(R.id.btn_getcode);
		getCode.performClick();
		// await returns the supplier's value once it is non-null, which here is the code the
		// server issued.
		String code = await(() -> server.store.codes.get("13900000009"));
		assertTrue(text(getCode).endsWith("秒"));
		type(register, R.id.et_code, code);
		((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
		register.findViewById(R.id.btn_submit).performClick();
		Intent success = nextScreen();
		assertEquals(RegisterSuccess.class.getName(), success.getComponent().getClassName());
		assertEquals("13900000009", server.store.user("13900000009").cellPhone);

		open(RegisterSuccess.class, success);
		assertEquals(Main.class.getName(), nextScreen().getComponent().getClassName());
		// After RegisterSuccess, the auto-login user saved locally carries the password typed
		// during registration.
		assertEquals("secret2", new UserDao(app).findAutoLoginUser().getUserPassword());
	}

	@Test
	public void forgottenPasswordIsSetWithTheSmsCode() throws Exception {
		ForgetPassword forget = open(ForgetPassword.class, null);
		type(forget, R.id.et_telephone, "13800000001");
		type(forget, R.id.et_password, "newpass1");
		forget.findViewById(R.id.btn_submit).performClick();
		// The phone number and password are filled in, so the missing code is the only reason for
		// this refusal.
		assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

		Button getCode = forget.findViewById(R.id.btn_getcode);
		getCode.performClick();
		String code = await(() -> server.store.codes.get("13800000001"));
		// the countdown runs on the button, the code field stays for the code
		assertEquals("60秒", text(getCode));
		assertEquals("", text(forget.findViewById(R.id.et_code)));
		// Moving the clock 61 s passes the 60-second countdown, so the button goes back to its
		// retry label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", text(getCode));

		type(forget, R.id.et_code, code);
		// Clearing toasts makes the await wait for the answer to this submit, not the earlier
		// missing-code toast.
		ShadowToast.reset();
		forget.findViewById(R.id.btn_submit).performClick();
		assertEquals("密码找回成功", await(() -> ShadowToast.getTextOfLatestToast()));
		assertTrue(forget.isFinishing());
		assertFalse(server.store.user("13800000001").passWordS.isEmpty());
	}

	@Test
	public void resetPasswordOfTheLoggedInUserOrLogoutWhenSignedInElsewhere() throws Exception {
		server.logIn("13800000001");
		// storeAccount saves user 1 locally with a password, so the screen has a signed-in account
		// to change.
		storeAccount(1, "13800000001", "secret1");
		ResetPassword reset = open(ResetPassword.class, null);
		type(reset, R.id.et_password, "newpass1");
		type(reset, R.id.et_confirm, "newpass2");
		reset.findViewById(R.id.btn_submit).performClick();
		assertEquals("密码与确认密码不一致", ShadowToast.getTextOfLatestToast());

		type(reset, R.id.et_confirm, "newpass1");
		ShadowToast.reset();
		reset.findViewById(R.id.btn_submit).performClick();
		assertEquals("密码重置成功", await(() -> ShadowToast.getTextOfLatestToast()));
		assertTrue(reset.isFinishing());
		assertFalse(server.store.user("13800000001").passWordS.isEmpty());

		// A second login for the same account on the server makes this device's session out of
		// date, so the next reset sends the user to Login and clears the auto-login user to id 0.
		server.store.login("13800000001"); // the same account on another device
		reset = open(ResetPassword.class, null);
		type(reset, R.id.et_password, "newpass3");
		type(reset, R.id.et_confirm, "newpass3");
		reset.findViewById(R.id.btn_submit).performClick();
		assertEquals(Login.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("您的账号已在另一设备登录，请重新登录，谢谢", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new UserDao(app).findAutoLoginUser().getUserId());
	}

	/** The screen goes while the new password is on its way; its answer, then an error, finds no screen to act on */
	@Test
	public void forgetPasswordLeftWhileSubmitting() throws Exception {
		// The first pass releases a successful answer and the second a failure; in both the screen
		// is destroyed first.
		for (boolean lost : new boolean[] { false, true }) {
			if (lost)
				server.fail("newResetPw");
			Runnable answer = server.hold("newResetPw");
			ActivityController<ForgetPassword> controller = Robolectric.buildActivity(ForgetPassword.class).setup();
			ForgetPassword forget = controller.get();
			type(forget, R.id.et_telephone, "13800000001");
			type(forget, R.id.et_code, "123456");
			type(forget, R.id.et_password, "newpass1");
			// The uuid is cleared so the await below can tell when this submit has received one.
			AppSession.getInstance().setUuid(null);
			ShadowToast.reset();
			tap(forget.findViewById(R.id.btn_submit));
			await(() -> AppSession.getInstance().getUuid() != null); // the UUID is there, the password sent
			controller.pause().stop().destroy();
			answer.run();
			// No toast appears after destroy, for either the success or the failure answer.
			assertNull(ShadowToast.getTextOfLatestToast());
		}
	}
}
