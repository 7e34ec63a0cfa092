/*
 * ViewPager that turns its own pages on a timer. startAutoScroll posts message 0 to
 * AutoScrollHandler after interval ms, and sendScrollMessage keeps at most one such message
 * pending. scrollOnce moves one page and wraps to 0 after the last. The constructor swaps the
 * private scroller for a DurationScroller by reflection.
 */
package com.obvalio.chezhu.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，最后一页之后回到第 0 页
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Delay between page turns, 1500 ms by default; setInterval affects messages sent after the
	 * change.
	 */
	long interval = 1500;
	double autoScrollFactor = 1.0D;		// 自动翻页时滑动时长的倍数
	double swipeScrollFactor = 1.0D;	// 手指滑动时滑动时长的倍数
	DurationScroller scroller;
	/**
	 * Whether the jump from the last page back to page 0 is animated.
	 */
	private boolean borderAnimation = true;
	private final AutoScrollHandler handler;

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new AutoScrollHandler(this);
		setViewPagerScroller();
	}

	/** 用 DurationScroller 换掉 ViewPager 私有的 mScroller，以便调整滑动时长 */
	private void setViewPagerScroller() {
		try {
			// Reaches into ViewPager's private fields; if either lookup fails, the exception is
			// printed and scroller stays null.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setAutoScrollDurationFactor(double factor) {
		autoScrollFactor = factor;
	}

	public void startAutoScroll() {
		sendScrollMessage(interval);
	}

	void sendScrollMessage(long delay) {
		// Clearing first keeps one pending message at most, so repeated calls restart the delay
		// and do not stack page turns.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, delay);
	}

	/** 翻到下一页；最后一页之后回到第 0 页 */
	void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// Wraps around: with 3 pages and page 2 showing, next is 3, which is not below 3, so the
		// pager goes to page 0.
		if (next >= adapter.getCount()) {
			setCurrentItem(0, borderAnimation);
		} else {
			setCurrentItem(next, true);
		}
	}
}
