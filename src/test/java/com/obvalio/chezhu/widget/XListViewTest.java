/*
 * Drives an XListView that has a one-row adapter with direct touch events and footer clicks,
 * counting refresh and load-more callbacks. The header height, read after a fresh measure and
 * layout, follows the finger while pulling and drops back to 0 on a short release. It stays at the
 * refreshing height until stopRefresh. The footer fires load-more only while pull-load is enabled,
 * at most once per stopLoadMore.
 */
package com.obvalio.chezhu.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.obvalio.chezhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XListViewTest {

	/**
	 * These counters are raised by the listener and checked after each gesture or click.
	 */
	int refreshes;
	int loads;
	final XListView list = new XListView(RuntimeEnvironment.getApplication(), null);

	{
		list.setXListViewListener(new XListViewListener() {
			public void onRefresh() { refreshes++; }
			public void onLoadMore() { loads++; }
		});
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new String[] { "第一行" }));
	}

	/**
	 * Events go straight to onTouchEvent, skipping dispatch and interception.
	 */
	private void touch(int action, float y) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
	}

	private void pull(float dy) {
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, dy);
		touch(MotionEvent.ACTION_UP, dy);
	}

	/** The header's height as the list lays it out */
	private int headerHeight() {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Child 0 of the laid-out list is taken to be the header.
		return list.getChildAt(0).getHeight();
	}

	@Test
	public void headerGrowsWhenPulledAndStaysWhileRefreshingUntilStopRefresh() {
		assertEquals(0, headerHeight());
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 90);	// 下拉阻力 1.8
		// 90px of finger travel divided by the 1.8 resistance gives the 50px asserted.
		assertEquals(50, headerHeight());
		touch(MotionEvent.ACTION_UP, 90);
		// Released at 50px, short of the trigger: no refresh, and the header collapses to 0.
		assertEquals("0 0", refreshes + " " + headerHeight());
		pull(400);
		// While refreshing, the header holds at 60dp, converted to pixels by the display density.
		assertEquals((int) (60 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density), headerHeight());
		pull(400);
		// The two pulls count as one refresh, because a pull made during a refresh does not fire
		// again.
		assertEquals(1, refreshes);
		list.stopRefresh();
		// stopRefresh collapses the header, so the next pull counts as a new refresh.
		assertEquals(0, headerHeight());
		pull(400);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerLoadsMoreOnceUntilStoppedAndNotWhenDisabled() {
		View footer = list.findViewById(R.id.xlistview_footer_hint_textview);
		// Pull-load has not been enabled yet, so the click does nothing.
		footer.performClick();
		assertEquals(0, loads);
		list.setPullLoadEnable(true);
		footer.performClick();
		// The second click comes before stopLoadMore and is not counted.
		footer.performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		// With pull-load disabled, a click fires nothing even after stopLoadMore.
		footer.performClick();
		assertEquals(2, loads);
	}
}
