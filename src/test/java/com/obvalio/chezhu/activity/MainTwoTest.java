/*
 * Tests of MainTwo, the "me" tab. They cover the profile fields and every link, the update flow
 * (download and install, forced update, failed download), the avatar from the camera and from the
 * gallery, and switch user and safe exit. Before each test the user logs in and MainTwo opens into
 * me. click and choose press a view and return the intent it started, consumed so the next check
 * starts clean.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.ServerRule.storeAccount;
import static com.obvalio.chezhu.activity.Screens.nextScreen;
import static com.obvalio.chezhu.activity.Screens.open;
import static com.obvalio.chezhu.activity.Screens.picture;
import static com.obvalio.chezhu.activity.Screens.tap;
import static com.obvalio.chezhu.activity.Screens.text;
import static com.obvalio.chezhu.activity.Screens.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.dao.UserDao;
import com.obvalio.chezhu.utils.FileUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTwoTest {
	@Rule
	public ServerRule server = new ServerRule();

	MainTwo me;

	@Before
	public void loggedIn() throws Exception {
		server.logIn("13800000001");
		me = open(MainTwo.class, null);
	}

	/**
	 * Returns null when the click started no activity.
	 */
	private Intent click(int id) {
		me.findViewById(id).performClick();
		return shadowOf(me).getNextStartedActivity();
	}

	@Test
	public void showsTheUserAndOpensEveryScreen() {
		assertEquals("13800000001", text(me.findViewById(R.id.tv_one)));
		assertEquals("张建国", text(me.findViewById(R.id.tv_two)));
		// 已认证：账号与认证标志在一行里，全显示
		shadowOf(Looper.getMainLooper()).idle();
		View badge = me.findViewById(R.id.im_renzheng);
		// The certified badge must have width and still be on screen beside the account.
		assertTrue(badge.getWidth() > 0 && badge.getGlobalVisibleRect(new Rect()));
		assertEquals(1, ((TextView) me.findViewById(R.id.tv_one)).getLineCount());
		assertEquals("120", text(me.findViewById(R.id.tv_integral)));
		// Each pair holds a view id and the activity its click must open.
		Object[][] links = { { R.id.ll_integral, Account.class }, { R.id.ll_beans, BeansList.class },
				{ R.id.rl_jbxx, Information.class }, { R.id.rl_zhxx, IntegralMall.class },
				{ R.id.rl_yqhy, InviteFriends.class }, { R.id.rl_wybz, MainFour.class }, { R.id.rl_sz, Setting.class },
				{ R.id.rl_mmxg, ChangePassword.class }, { R.id.rl_gywm, AboutUs.class } };
		for (Object[] link : links)
			assertEquals(((Class<?>) link[1]).getName(), click((Integer) link[0]).getComponent().getClassName());
	}

	@Test
	public void updateDialogDownloadsAndInstalls() throws Exception {
		// The store offers version 1.1 without forcing it, while the app believes it runs 1.0 with
		// an update available.
		server.store.setVersion("1.1", false);
		AppSession.getInstance().setUpdateAvailable(true);
		AppSession.getInstance().setVersionName("1.0"); // as Welcome leaves it
		me.findViewById(R.id.rl_bbgx).performClick();
		// The update dialog is created after the version answer, so the test waits for it.
		await(() -> me.updateDialog != null);
		AlertDialog dialog = (AlertDialog) me.updateDialog;
		assertEquals("已检测到新版本，是否升级？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = nextScreen(); // started from the download thread
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved APK must match the served bytes exactly.
		assertArrayEquals(server.store.files.get("/app/chezhu.apk"), Files.readAllBytes(new File(StoragePaths.apkPath).toPath()));
	}

	/** 启动时有可选更新，之后服务器要求强制更新（ret 12）：提示服务器的说明 */
	@Test
	public void forcedUpdateShowsTheServersMessage() throws Exception {
		server.store.setVersion("1.1", true);
		AppSession.getInstance().setUpdateAvailable(true);
		AppSession.getInstance().setVersionName("1.0"); // as Welcome leaves it
		me.findViewById(R.id.rl_bbgx).performClick();
		toast("有新版本1.1，须安装后才能继续使用");
	}

	/** The download fails: its progress dialog, which cannot be cancelled, closes and says so */
	@Test
	public void failedDownloadClosesItsDialog() throws Exception {
		server.store.setVersion("1.1", false);
		// With the APK removed from the store, the download fails.
		server.store.files.remove("/app/chezhu.apk");
		AppSession.getInstance().setUpdateAvailable(true);
		AppSession.getInstance().setVersionName("1.0");
		tap(me.findViewById(R.id.rl_bbgx));
		await(() -> me.updateDialog != null);
		tap(((AlertDialog) me.updateDialog).getButton(AlertDialog.BUTTON_POSITIVE));
		toast("连接服务器失败，请稍后重试");
		// The progress dialog cannot be cancelled by the user, so the failure path must close it.
		assertFalse(me.downloadProgress.isShowing());
	}

	@Test
	public void avatarFromCameraAndFromGallery() throws Exception {
		// A content provider is registered under the "media" authority for the image steps below.
		Robolectric.setupContentProvider(Screens.MediaScan.class, "media");
		SharedPreferences prefs = me.getSharedPreferences("FirstConfig", Activity.MODE_PRIVATE);
		me.findViewById(R.id.im_photo).performClick();
		Intent camera = choose(R.id.take_photo_button);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names the file the photo is written to; the test creates that file
		// itself.
		String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		picture(new File(shot).getName(), 3000);
		shadowOf(me).receiveResult(camera, Activity.RESULT_OK, null);
		// A camera result with no data saves the file name as touxiang.
		assertEquals(new File(shot).getName(), prefs.getString("touxiang", ""));

		Intent gallery = choose(R.id.pick_photo_button);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = picture("picked.png", 3000);
		// Clearing touxiang ensures the next value comes from the gallery pick.
		prefs.edit().remove("touxiang").commit();
		shadowOf(me).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		String copied = prefs.getString("touxiang", "");
		assertTrue(copied.startsWith("1_toux_"));
		// The picked image is copied into pictureDir, and the copy is not empty.
		assertTrue(new File(StoragePaths.pictureDir + copied).length() > 0);
	}

	/** The gallery has no row for the picked image, or no file path: the avatar stays */
	@Test
	public void galleryPictureWithoutAPath() {
		Robolectric.setupContentProvider(Screens.Gallery.class, "gallery");
		// One URI has no row in the gallery and the other has a row without a file path; neither
		// may change the avatar.
		for (String image : new String[] { "content://gallery/norow", "content://gallery/nopath" })
			shadowOf(me).receiveResult(choose(R.id.pick_photo_button), Activity.RESULT_OK, new Intent().setData(Uri.parse(image)));
		assertEquals("", me.getSharedPreferences("FirstConfig", Activity.MODE_PRIVATE).getString("touxiang", ""));
	}

	private Intent choose(int button) {
		me.findViewById(R.id.im_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(me).getNextStartedActivity();
	}

	@Test
	public void switchUserAndSafeExit() throws Exception {
		// storeAccount saves account 1 for auto-login and returns the UserDao to read it back.
		UserDao users = storeAccount(1, "13800000001", "secret1");
		Dialog exit = exitDialog();
		exit.findViewById(R.id.btn_cancle).performClick(); // 切换用户
		assertEquals(Login.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		// Switching user opens Login and finishes this screen.
		assertTrue(me.isFinishing());
		// After the switch, the stored auto-login account has user id 0.
		assertEquals(0, users.findAutoLoginUser().getUserId());
		assertEquals("1#", FileUtil.getPref(me, "chezhu"));

		// Resetting to "0#" shows that safe exit writes "1#" again, rather than leaving the
		// earlier value.
		FileUtil.putPref(me, "chezhu", "0#");
		Dialog exit2 = exitDialog();
		// Safe exit asks the process to exit, which ExitTrap.run reports as true.
		assertTrue(ExitTrap.run(() -> exit2.findViewById(R.id.btn_sure).performClick())); // 安全退出
		assertEquals("1#", FileUtil.getPref(me, "chezhu"));
		// the process would have ended here: exitApp unregistered the receiver that teardown unregisters
		((App) me.getApplication()).getNetworkMng().register();
	}

	/**
	 * Opens the exit dialog and checks its prompt before handing it back.
	 */
	private Dialog exitDialog() {
		me.findViewById(R.id.rl_aqtc).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出?", text(d.findViewById(R.id.txt_one)));
		return d;
	}
}
