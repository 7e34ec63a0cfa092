package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.server.Store;
import com.obvalio.chezhu.widget.WheelView;
import com.obvalio.chezhu.widget.XListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helpers for the screens: their texts, toasts, pictures, the screens they start. */
class Screens {

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	/** Taps a view as a person would: only one that is shown */
	static void tap(View view) {
		assertTrue(view.isShown());
		view.performClick();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Waits for the toast with this text (answers arrive on the main looper); else tells the last one. */
	static void toast(String expected) throws InterruptedException {
		try {
			await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			assertEquals(expected, ShadowToast.getTextOfLatestToast());
		}
	}

	/** Waits for the next screen that the app starts (from an answer or another thread) */
	static Intent nextScreen() throws InterruptedException {
		return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The short name of the screen that the activity started next, or null */
	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName().replace(".activity.", "");
	}

	/** Hands a started screen's result back to the screen that asked for it. */
	static void answer(Activity caller, Activity callee) {
		Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(callee.getClass().getName(), asked.getComponent().getClassName());
		shadowOf(caller).receiveResult(asked, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** Taps the view that opens the city picker, turns its province and city wheels to these rows and hands the choice back */
	static void pickCity(Activity caller, View opener, int province, int city) {
		opener.performClick();
		CitiesActivity cities = open(CitiesActivity.class, shadowOf(caller).peekNextStartedActivityForResult().intent);
		((WheelView) cities.findViewById(R.id.id_province)).setCurrentItem(province);
		((WheelView) cities.findViewById(R.id.id_city)).setCurrentItem(city);
		cities.findViewById(R.id.city_btn_sure).performClick();
		answer(caller, cities);
	}

	/** A picture file of this size in the app's picture folder */
	static File picture(String name, int size) throws Exception {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		File f = new File(StoragePaths.pictureDir, name);
		Files.write(f.toPath(), bytes);
		return f;
	}

	/** Waits until the view shows the picture file: a bitmap decoded from it, in the file's proportions */
	static void showsPicture(ImageView view, File file) throws InterruptedException {
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), size);
		await(() -> view.getDrawable() instanceof GlideBitmapDrawable);
		Bitmap shown = ((GlideBitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(size.outWidth * shown.getHeight(), size.outHeight * shown.getWidth());
	}

	/** Taps a photo slot and picks a picture from the gallery. */
	static void pick(Activity screen, int slot) throws Exception {
		screen.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pick_photo_button).performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(slot + ".png", 4))));
	}

	/** A truck of the owner 13800000001 (userId 1) in the store, its own account's userId given */
	static Store.Truck truck(Store store, String id, String plate, String audit) {
		Store.Truck t = new Store.Truck();
		t.userId = id;
		t.ownerId = 1;
		t.truckNo = plate;
		t.type = "3";
		t.length = "13";
		t.width = "2.4";
		t.weight = "30";
		t.driver = "钱师傅";
		t.cellPhoneD = "13700000009";
		t.sndCity1 = "郑州市";
		t.rcvCity1 = "北京市";
		t.jsz = id + "_jsz_1.png";
		t.xsz = id + "_xsz_1.png";
		t.rcz = id + "_rcz_1.png";
		t.audit = audit;
		store.trucks.add(t);
		return t;
	}

	static Store.Waybill waybill(Store store, String id) {
		for (Store.Waybill w : store.waybills)
			if (w.waybillId.equals(id))
				return w;
		return null;
	}

	/** The device loses or gets back its network, as the system's connectivity broadcast tells the app */
	static void network(boolean on) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls to the list's end, taps its footer to load more and waits until it no longer says that it is loading */
	static void loadMoreStops(XListView list) throws InterruptedException {
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++)
			list.scrollListBy(list.getHeight() / 2);
		TextView footer = list.findViewById(R.id.xlistview_footer_hint_textview);
		tap(footer);
		String normal = footer.getContext().getString(R.string.footer_hint_load_normal);
		await(() -> text(footer).equals(normal));
	}

	/** A gallery that gives no file: content://gallery/norow has no row, /nopath an empty path, /absent no path column */
	static class Gallery extends MediaScan {
		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			String image = u.getLastPathSegment();
			MatrixCursor c = new MatrixCursor(image.equals("absent") ? new String[] { "_display_name" } : p);
			if (!image.equals("norow"))
				c.addRow(new Object[] { null });
			return c;
		}
	}

	/** The media scanner, as startActivity asks it about a camera's output file: keeps its file Uri (a device gives content://). */
	static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
