/*
 * The README's start command (not a test: surefire's default includes leave it out):
 *     mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the server replacement, points the app at it through the JVM's proxy setting, runs the
 * app under Robolectric from its launcher (App, then the launcher activity, Welcome), follows the
 * screens it starts until one stays, then prints that screen's visible texts (and those of a
 * dialog on it) and writes its picture to target/start.png. -Dport=N keeps the replacement on
 * port N; -Dstart.seconds=N waits that long for the screens (default 30); -Dstart.account=name:password
 * makes it a later start with that account of the replacement's store kept for auto-login.
 */
package com.obvalio.chezhu.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvalio.chezhu.dao.UserDao;
import com.obvalio.chezhu.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Store store = new Store();
		ReplacementServer server = new ReplacementServer(store, Integer.getInteger("port", 0)).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port);
		System.out.println("ReplacementServer on 127.0.0.1:" + server.port);

		Application app = RuntimeEnvironment.getApplication();
		String account = System.getProperty("start.account");
		if (account != null) {
			// a later start: the guide seen, this account stored for auto-login (as a login leaves it)
			app.getSharedPreferences("FirstConfig", 0).edit().putBoolean("firstStart", false)
					.putString("version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName).commit();
			UserInfo user = new UserInfo();
			user.setUserId(store.user(account.split(":")[0]).userId);
			user.setUserName(account.split(":")[0]);
			user.setUserPassword(account.split(":")[1]);
			user.setAutoLogin(1);
			user.setUserLevel("");
			user.setUserType("");
			user.setLinkMan("");
			user.setLinkPhone("");
			user.setIntegral("");
			new UserDao(app).saveUser(user);
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(intent);
		long quietSince = System.currentTimeMillis(), end = quietSince + 1000L * Integer.getInteger("start.seconds", 30);
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 3000) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				screen = open(next);
				quietSince = System.currentTimeMillis();
			} else if (next != null) {
				System.out.println("started outside the app: " + next);
			}
			Thread.sleep(50);
		}

		System.out.println("Screen reached: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
		View root = screen.getWindow().getDecorView();
		if (printTexts(root) == 0)
			System.out.println("  (no text on it; see the picture)");
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		root.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogRoot = dialog.getWindow().getDecorView();
			System.out.println("Dialog on it:");
			printTexts(dialogRoot);
			canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
			dialogRoot.draw(canvas);
		}
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
		server.stop();
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		System.out.println("-> " + intent.getComponent().getClassName());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Prints the texts shown on the screen; returns how many */
	private static int printTexts(View view) {
		int count = 0;
		if (!view.isShown())
			return 0;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
			System.out.println("  " + ((TextView) view).getText());
			count++;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				count += printTexts(((ViewGroup) view).getChildAt(i));
		return count;
	}
}
