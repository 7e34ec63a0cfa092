/*
 * Hands a periodic tick over to the thread whose looper this handler was created on. requestTick
 * posts a message, and handleMessage turns it into a call to the subclass's onTick.
 */
package com.obvalio.chezhu.util;

import android.os.Handler;
import android.os.Message;

public abstract class ScanHandler extends Handler {

	private final int messageWhat = 0;
	
	public ScanHandler() {
	}
	
	public abstract void onTick();
	
	public void requestTick() {
		Message message = new Message();
		message.what = messageWhat;
		sendMessage(message);
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Messages with other what codes are ignored.
		if (message.what != messageWhat) return;
		onTick();
	}
	
}
