/*
 * Tracks whether the device has a network connection. The constructor reads the current state once
 * from ConnectivityManager. After register, each connectivity broadcast updates the cached flag
 * and passes it to every ConnectivityHandler in the listener list, which delivers it on that
 * handler's own thread. unregister must only follow a matching register on the same context,
 * because Android throws for a receiver that is not registered.
 */
package com.obvalio.chezhu.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkMng extends BroadcastReceiver {
	
	private Context context;
	private boolean connected = false;
	/**
	 * Raw list: each element must be a ConnectivityHandler, or the cast in onReceive throws
	 * ClassCastException.
	 */
	private List listeners = new ArrayList();
	

	public NetworkMng(Context context) {
		super();
		this.context = context;
		connected = queryConnection();
	}

	private boolean queryConnection() {
		ConnectivityManager connectivityMng = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityMng.getActiveNetworkInfo();
		// A null active network, meaning none exists, counts as disconnected.
		return info != null && info.isConnected() && ( info.isRoaming() ? true : true );
	}

	/**
	 * 当前网络是否已连接
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * 注册广播接收器
	 */
	public void register() {
		IntentFilter _filter = new IntentFilter();
		_filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, _filter);
	}

	/**
	 * 注销广播接收器
	 */
	public void unregister() {
		context.unregisterReceiver(this);
	}

	/**
	 * 网络发生变更
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without EXTRA_NO_CONNECTIVITY falls back to false, so it is treated as
		// connected.
		final boolean state = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		connected = state;
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			ConnectivityHandler handler = (ConnectivityHandler)i.next();
			handler.notifyConnectivity(connected);
		}
	}
}
