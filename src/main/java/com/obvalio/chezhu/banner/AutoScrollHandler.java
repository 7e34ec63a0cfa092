/*
 * Drives a banner's auto-scroll loop. Each what-0 message scrolls the pager once at the
 * auto-scroll speed, restores the swipe speed for user drags, and posts the next message after the
 * interval plus the scroll duration.
 */
package com.obvalio.chezhu.banner;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AutoScrollHandler extends Handler {
	// 防止内存泄漏
	private final WeakReference pagerRef;

	public AutoScrollHandler(AutoScrollViewPager pager) {
		super();
		this.pagerRef = new WeakReference(pager);
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// 执行收到handler信号scroll滑动动作
			AutoScrollViewPager pager = (AutoScrollViewPager) pagerRef.get();
			if (pager != null) {
				pager.scroller.setScaleFactor(pager.autoScrollFactor);
				pager.scrollOnce();
				pager.scroller.setScaleFactor(pager.swipeScrollFactor);
				pager.sendScrollMessage(pager.interval + pager.scroller.getDuration());
			}
			break;
		default:
			break;
		}
	}
}
