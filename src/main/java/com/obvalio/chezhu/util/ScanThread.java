/*
 * Walks its task's handler list once and posts a tick to each ScanHandler. Each onTick then runs
 * on that handler's own looper thread.
 */
package com.obvalio.chezhu.util;

import java.util.Iterator;

class ScanThread extends Thread {
	final ScanTask task;
	ScanThread(ScanTask owner) {
		task = owner;
	}
	@Override
	public void run() {
		// The list is iterated without locking, so changing it during a run can throw
		// ConcurrentModificationException.
		Iterator i = task.handlers.iterator();
		while (i.hasNext()) {
			ScanHandler handler = (ScanHandler)i.next();
			handler.requestTick();
		}
	}
}
