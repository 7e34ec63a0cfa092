package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.activity.MainTest.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
import java.io.FileOutputStream;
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
	public void loggedIn() {
		MainTest.logIn(server);
		new File(StoragePaths.pictureDir).mkdirs();
		me = Robolectric.buildActivity(MainTwo.class).setup().get();
	}

	private Intent click(int id) {
		me.findViewById(id).performClick();
		return shadowOf(me).getNextStartedActivity();
	}

	@Test
	public void showsTheUserAndOpensEveryScreen() {
		assertEquals("13800000001", ((TextView) me.findViewById(R.id.tv_one)).getText().toString());
		assertEquals("张建国", ((TextView) me.findViewById(R.id.tv_two)).getText().toString());
		assertEquals(View.VISIBLE, me.findViewById(R.id.im_renzheng).getVisibility());
		assertEquals("120", ((TextView) me.findViewById(R.id.tv_integral)).getText().toString());
		Object[][] links = { { R.id.ll_integral, Account.class }, { R.id.ll_beans, BeansList.class },
				{ R.id.rl_jbxx, Information.class }, { R.id.rl_zhxx, IntegralMall.class },
				{ R.id.rl_yqhy, InviteFriends.class }, { R.id.rl_wybz, MainFour.class }, { R.id.rl_sz, Setting.class },
				{ R.id.rl_mmxg, ChangePassword.class }, { R.id.rl_gywm, AboutUs.class } };
		for (Object[] link : links)
			assertEquals(((Class<?>) link[1]).getName(), click((Integer) link[0]).getComponent().getClassName());
	}

	@Test
	public void updateDialogDownloadsAndInstalls() throws Exception {
		server.store.setVersion("1.1", false);
		AppSession.getInstance().setLoggedIn(true);
		me.findViewById(R.id.rl_bbgx).performClick();
		idleUntil(() -> me.updateDialog != null);
		AlertDialog dialog = (AlertDialog) me.updateDialog;
		assertEquals("已检测到新版本，是否升级？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent[] install = new Intent[1];
		idleUntil(() -> (install[0] = shadowOf(me.getApplication()).getNextStartedActivity()) != null); // started from the download thread
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertArrayEquals(server.store.files.get("/app/chezhu.apk"), Files.readAllBytes(new File(StoragePaths.apkPath).toPath()));
	}

	@Test
	public void avatarFromCameraAndFromGallery() throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		SharedPreferences prefs = me.getSharedPreferences("FirstConfig", Activity.MODE_PRIVATE);
		me.findViewById(R.id.im_photo).performClick();
		Intent camera = choose(R.id.take_photo_button);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		png(new File(shot));
		shadowOf(me).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(new File(shot).getName(), prefs.getString("touxiang", ""));

		Intent gallery = choose(R.id.pick_photo_button);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = new File(me.getCacheDir(), "picked.png");
		png(picked);
		prefs.edit().remove("touxiang").commit();
		shadowOf(me).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		String copied = prefs.getString("touxiang", "");
		assertTrue(copied.startsWith("1_toux_"));
		assertTrue(new File(StoragePaths.pictureDir + copied).length() > 0);
	}

	private Intent choose(int button) {
		me.findViewById(R.id.im_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(me).getNextStartedActivity();
	}

	/** The device's media scanner, as startActivity asks it about a camera's output file: keeps its file Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void png(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void switchUserAndSafeExit() {
		UserDao users = MainTest.storeAutoLoginUser();
		Dialog exit = exitDialog();
		exit.findViewById(R.id.btn_cancle).performClick(); // 切换用户
		assertEquals(Login.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		assertTrue(me.isFinishing());
		assertEquals(0, users.findAutoLoginUser().getUserId());
		assertEquals("1#", FileUtil.getPref(me, "chezhu"));

		FileUtil.putPref(me, "chezhu", "0#");
		Dialog exit2 = exitDialog();
		assertTrue(ExitTrap.run(() -> exit2.findViewById(R.id.btn_sure).performClick())); // 安全退出
		assertEquals("1#", FileUtil.getPref(me, "chezhu"));
		// the process would have ended here: exitApp unregistered the receiver that teardown unregisters
		((App) me.getApplication()).getNetworkMng().register();
	}

	private Dialog exitDialog() {
		me.findViewById(R.id.rl_aqtc).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出?", ((TextView) d.findViewById(R.id.txt_one)).getText().toString());
		return d;
	}
}
