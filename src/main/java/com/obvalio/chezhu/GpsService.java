/*
 * Background service that keeps a LocationUploader running on its own thread. The first
 * onStartCommand fetches the App, creates a Volley queue and takes a partial wake lock so the CPU
 * keeps running with the screen off, then starts the thread. Later start commands return early
 * while that thread exists. onDestroy releases the lock and interrupts the thread, which ends the
 * uploader's loop. The uploader reads app, requestQueue and intervalMs directly and writes
 * lastLocation.
 */
package com.obvalio.chezhu;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;

public class GpsService extends Service {
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	App app;
	RequestQueue requestQueue;
	private Thread workerThread;

	BDLocation lastLocation = null;
	int intervalMs = 10000;

	Runnable locationRunnable = new LocationUploader(this);

	// 获取wake lock
	private void acquireWakeLock()
	{
		powerManager = (PowerManager)getApplicationContext().getSystemService(Context.POWER_SERVICE);
		wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Service");
		wakeLock.acquire();	
		// With reference counting off, a single release() frees the lock no matter how many times
		// acquire ran.
		wakeLock.setReferenceCounted(false);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (wakeLock != null)
			if (wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		if (workerThread != null)
			workerThread.interrupt();	// 结束上传线程
		workerThread = null;
	}

	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		if (workerThread != null)	// 已在运行：不再另取wake lock、另开队列和上传线程
			return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
		this.app = (App)getApplication();
		requestQueue = Volley.newRequestQueue(this);
		acquireWakeLock();

		workerThread = new Thread(locationRunnable);
		workerThread.start();
		
		return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
	}

}
