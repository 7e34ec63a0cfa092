/*
 * Sends synthetic down, move and up gestures to a pull-to-refresh grid and records which listener
 * callback each gesture fires. In PULL_FROM_START mode an upward pull fires nothing, and no more
 * than one downward pull counts until finishLoad. Switching to BOTH then lets an upward pull fire
 * the pull-up callback.
 */
package com.obvalio.chezhu.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshGridViewTest {

	/**
	 * The callbacks append their names here, so both order and count are checked by one string
	 * compare.
	 */
	final StringBuilder calls = new StringBuilder();
	final PullToRefreshGridView grid = new PullToRefreshGridView(RuntimeEnvironment.getApplication(), null);

	{
		grid.setOnRefreshListener(new OnRefreshListener() {
			public void onPullDownToRefresh(PullToRefreshBase view) { calls.append("down "); }
			public void onPullUpToRefresh(PullToRefreshBase view) { calls.append("up "); }
		});
	}

	/**
	 * Each gesture starts at y=500 and moves once by dy; a positive dy moves the finger down.
	 */
	private void pull(float dy) {
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 500 + dy, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500 + dy, 0));
	}

	@Test
	public void pullsRefreshPerModeUntilFinishLoad() {
		// Measuring and laying out at 480x800 gives the grid a real size before any gesture.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		grid.setMode(Mode.PULL_FROM_START);
		// An upward pull in PULL_FROM_START mode fires nothing.
		pull(-400);
		// The assertion below shows that exactly one of these three downward pulls fires, so pulls
		// after it add nothing while the refresh is unfinished.
		pull(60);
		pull(400);
		pull(400);
		assertEquals("down ", calls.toString());
		// After finishLoad and the switch to BOTH, an upward pull fires onPullUpToRefresh.
		grid.finishLoad();
		grid.setMode(Mode.BOTH);
		pull(-400);
		assertEquals("down up ", calls.toString());
	}
}
