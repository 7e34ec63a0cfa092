/*
 * Timer task that, on each run, starts a new ScanThread to post a tick to every ScanHandler in its
 * list.
 */
package com.obvalio.chezhu.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 轻量级的定时任务
 */
public class ScanTask extends TimerTask {

	/**
	 * Raw list: each entry must be a ScanHandler, or the cast in ScanThread fails.
	 */
	List handlers = new ArrayList();
	
	public ScanTask(Context context) {
		super();
	}

	@Override
	public void run() {
		// A fresh thread is started on every timer run.
		new ScanThread(this).start();
	}
}
