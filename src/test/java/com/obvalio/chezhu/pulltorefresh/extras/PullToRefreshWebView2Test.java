/*
 * Checks a pull-to-refresh web view whose page reports through a JavaScript interface named "ptr"
 * whether it is at its top or bottom. The test takes that interface object from the shadow WebView
 * and calls its methods by reflection, standing in for page script. It then pulls: down after the
 * top report, and up after finishLoad and the bottom report, expecting one callback each.
 */
package com.obvalio.chezhu.pulltorefresh.extras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.obvalio.chezhu.pulltorefresh.Mode;
import com.obvalio.chezhu.pulltorefresh.OnRefreshListener;
import com.obvalio.chezhu.pulltorefresh.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page tells through its "ptr" interface whether it is at its top or bottom; a pull there refreshes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshWebView2Test {

	/**
	 * The refresh callbacks append their names here in call order.
	 */
	final StringBuilder calls = new StringBuilder();
	final PullToRefreshWebView2 web = new PullToRefreshWebView2(RuntimeEnvironment.getApplication(), null);

	/**
	 * The move is split into two MOVE events, halfway and then the full dy, before the finger
	 * lifts.
	 */
	private void pull(float dy) {
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 500 + dy / 2, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 500 + dy, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500 + dy, 0));
	}

	@Test
	public void pullsWhereThePageSaysItIsAtItsTopOrBottom() throws Exception {
		web.setOnRefreshListener(new OnRefreshListener() {
			public void onPullDownToRefresh(PullToRefreshBase view) { calls.append("down "); }
			public void onPullUpToRefresh(PullToRefreshBase view) { calls.append("up "); }
		});
		web.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		web.layout(0, 0, 480, 800);
		web.setMode(Mode.BOTH);
		// The interface's class is not visible to the test, so its methods are looked up by name
		// with a single boolean parameter.
		Object ptr = shadowOf((WebView) web.getRefreshableView()).getJavascriptInterface("ptr");
		ptr.getClass().getMethod("isReadyForPullDownResponse", boolean.class).invoke(ptr, true); // 页面：已到顶
		pull(400);
		assertEquals("down ", calls.toString());
		// Ends the refresh started by the downward pull before the next pull is made.
		web.finishLoad();
		ptr.getClass().getMethod("isReadyForPullUpResponse", boolean.class).invoke(ptr, true); // 页面：已到底
		// A negative dy moves the finger up, which is a pull from the bottom.
		pull(-400);
		assertEquals("down up ", calls.toString());
	}
}
