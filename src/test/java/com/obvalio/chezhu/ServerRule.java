package com.obvalio.chezhu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.obvalio.chezhu.dao.UserDao;
import com.obvalio.chezhu.model.UserInfo;
import com.obvalio.chezhu.parser.UserParser;
import com.obvalio.chezhu.server.ReplacementServer;
import com.obvalio.chezhu.server.Store;
import com.obvalio.chezhu.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: starts the server replacement on an ephemeral port for each test and points the
 * JVM's HTTP proxy at it, so the app's URLs reach it as written. Use as
 * {@code @Rule public ServerRule server = new ServerRule();} and read or change {@code server.store}.
 * Each test starts as a fresh process would: no AppSession, empty app folders.
 */
public class ServerRule extends ExternalResource {
	public Store store;
	public ReplacementServer server;

	@Override
	protected void before() throws Exception {
		ReflectionHelpers.setStaticField(AppSession.class, "instance", null);
		// StoragePaths keeps the first test's card folder: clear what earlier tests left there, make the folders as Welcome does
		File dir = new File(StoragePaths.appDir);
		if (dir.exists())
			Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		new File(StoragePaths.pictureDir).mkdirs();
		new File(StoragePaths.uploadDir).mkdirs();
		store = new Store();
		server = new ReplacementServer(store, 0).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port);
	}

	@Override
	protected void after() {
		try {
			// the process would end here: Main's upload loop, a thread that outlives the test, is told to stop as exit
			// tells it and woken to see it, so that it leaves later tests' files alone
			FileUtil.putPref(RuntimeEnvironment.getApplication(), "chezhu", "1#");
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (Arrays.toString(t.getStackTrace()).contains("PhotoUploadRunnable")) {
					t.interrupt();
					await(() -> !t.isAlive());
				}
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs the user in as the login listeners do: the session cookie, the login reply parsed into AppSession. */
	public Store.Session logIn(String userNameS) throws Exception {
		Store.Session session = store.login(userNameS);
		AppSession.getInstance().setCookie("JSESSIONID=" + session.id);
		UserParser.parseUser(Store.toJson(session.user));
		return session;
	}

	/** An account stored on the device as the login listeners store it (auto-login on). */
	public static UserDao storeAccount(int userId, String name, String password) {
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setUserName(name);
		user.setUserPassword(password);
		user.setUserLevel("2");
		user.setUserType("1");
		user.setAutoLogin(1);
		user.setLinkMan("");
		user.setLinkPhone(name);
		user.setIntegral("0");
		UserDao users = new UserDao(RuntimeEnvironment.getApplication());
		users.saveUser(user);
		return users;
	}

	/** Makes the api fail from now on as a lost connection does: an HTTP error, which the app's error listener takes. */
	public void fail(String name) {
		server.on(name, ex -> {
			throw new IOException("connection lost");
		});
	}

	/** The api as the replacement answers it now, to wrap in another */
	@SuppressWarnings("unchecked")
	public ReplacementServer.Api api(String name) throws Exception {
		Field apis = ReplacementServer.class.getDeclaredField("apis");
		apis.setAccessible(true);
		return ((Map<String, ReplacementServer.Api>) apis.get(server)).get(name);
	}

	/**
	 * Holds the api's next answers (the app's request stays in flight); the returned call lets them go and waits
	 * until the answer has reached the main looper, then idles it, so that what the app does with it is done.
	 */
	public Runnable hold(String name) throws Exception {
		ReplacementServer.Api api = api(name);
		CountDownLatch release = new CountDownLatch(1);
		server.on(name, ex -> {
			release.await();
			return api.call(ex);
		});
		return () -> {
			release.countDown();
			try {
				for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
					Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		};
	}

	/** The Volley dispatcher threads alive now: each request queue starts its own until it is stopped. */
	public static int requestThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof NetworkDispatcher && t.isAlive())
				n++;
		return n;
	}

	/** Idles the main looper until the value is there and not false (Volley answers arrive on it); returns it. */
	public static <T> T await(Supplier<T> value) throws InterruptedException {
		for (int i = 0; i < 1500; i++) { // 15 s or more
			shadowOf(Looper.getMainLooper()).idle();
			T t = value.get();
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}
}
