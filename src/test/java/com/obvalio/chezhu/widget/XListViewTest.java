package com.obvalio.chezhu.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.obvalio.chezhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XListViewTest {

	int refreshes;
	int loads;
	final XListView list = new XListView(RuntimeEnvironment.getApplication(), null);

	{
		list.setXListViewListener(new XListViewListener() {
			public void onRefresh() { refreshes++; }
			public void onLoadMore() { loads++; }
		});
	}

	private void pull(float dy) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, dy, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, dy, 0));
	}

	@Test
	public void pullPastThresholdRefreshesUntilStopRefresh() {
		pull(50);
		assertEquals(0, refreshes);
		pull(400);
		pull(400);
		assertEquals(1, refreshes);
		list.stopRefresh();
		pull(400);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerLoadsMoreOnceUntilStoppedAndNotWhenDisabled() {
		View footer = list.findViewById(R.id.xlistview_footer_hint_textview);
		footer.performClick();
		assertEquals(0, loads);
		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		footer.performClick();
		assertEquals(2, loads);
	}
}
