/*
 * Scroller that scales the duration of each startScroll call by a settable factor; for example,
 * 2.0 turns a 250 ms scroll into 500 ms, and the default 1.0 leaves it unchanged.
 */
package com.obvalio.chezhu.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

	private double scaleFactor = 1.0D;

	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
	}
}
