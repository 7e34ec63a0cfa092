/*
 * Robolectric tests of GpsService's upload thread against ServerRule's replacement server. The
 * first test checks that the thread sits in a timed wait while no location exists. It then
 * simulates a GPS location on the main looper and waits until the logged-in user's stored
 * coordinates change. The second test starts the service twice, destroys it, and checks that the
 * first wake lock is released and the thread has ended.
 */
package com.obvalio.chezhu;

import static com.obvalio.chezhu.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;

import com.obvalio.chezhu.server.Store;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/** Job 40: GpsService sends the fix that the location stand-in hands on (setLocation). */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Finds the uploader by scanning every live thread's stack for a frame of LocationUploader. It
	 * returns the first match, or null once no such thread runs.
	 */
	private static Thread uploader() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (StackTraceElement e : t.getStackTrace())
				if (e.getClassName().equals(LocationUploader.class.getName()))
					return t;
		return null;
	}

	@Test
	public void waitsForAFixThenUploadsIt() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		Store.User user = server.logIn("13800000001").user;
		GpsService service = Robolectric.buildService(GpsService.class).create().get();
		// The interval is lowered before onStartCommand, so the thread started by the next line
		// uses it.
		service.intervalMs = 200;
		service.onStartCommand(null, 0, 1);
		try {
			// no fix yet: the uploader sleeps between looks instead of spinning
			assertEquals(Thread.State.TIMED_WAITING, await(() -> {
				Thread t = uploader();
				return t != null && t.getState() == Thread.State.TIMED_WAITING ? t.getState() : null;
			}));
			// Nothing has reached the server yet, so the stored latitude is still 0.
			assertEquals(0.0, user.latitude, 0);

			// The permission is granted only now, so the first phase runs without it.
			shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(39.63);
			fix.setLongitude(118.18);
			fix.setTime(System.currentTimeMillis());
			LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
			shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			shadowOf(locations).simulateLocation(fix);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the helper's next scan
			// Waiting on latitude and then checking longitude shows that both values reached the
			// server's user record.
			await(() -> user.latitude != 0);
			assertEquals(118.18, user.longitude, 1e-9);
		} finally {
			// no more requests once this test's server is gone
			service.onDestroy();
			service.requestQueue.stop();
		}
	}

	/** Main starts the service at each of its starts: one wake lock and one uploader, both ended when it stops */
	@Test
	public void startedTwiceHoldsOneWakeLockAndStopsWhenDestroyed() throws Exception {
		server.logIn("13800000001");
		// Starting with id 1 acquires the wake lock that is captured next.
		ServiceController<GpsService> service = Robolectric.buildService(GpsService.class).create().startCommand(0, 1);
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		await(() -> uploader() != null);
		// The second start (id 2) must not leave another lock or thread behind, because destroy
		// has to release the first lock and end the one thread.
		service.startCommand(0, 2).destroy();
		assertFalse(first.isHeld());
		await(() -> uploader() == null);
	}
}
