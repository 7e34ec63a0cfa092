/*
 * Carries a connected/disconnected flag from any thread to the thread whose looper this handler
 * was created on. notifyConnectivity packs the flag into a message's arg1 as 1 or 0, and
 * handleMessage unpacks it for the subclass callback.
 */
package com.obvalio.chezhu.network;

import android.os.Handler;
import android.os.Message;

public abstract class ConnectivityHandler extends Handler {

	private final int messageWhat = 0;
	
	public ConnectivityHandler() {
	}
	
	public void notifyConnectivity(boolean connected) {
		Message message = new Message();
		message.what = messageWhat;
		message.arg1 = connected ? 1 : 0;
		sendMessage(message);
	}
	
	public abstract void onConnectivityChanged(boolean connected);
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Messages with any other what code are ignored, so only notifyConnectivity's messages
		// reach the callback.
		if (message.what != messageWhat) return;
		onConnectivityChanged(message.arg1 == 1);
	}
	
}
