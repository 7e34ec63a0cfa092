/*
 * Drags a wheel of four city names, five rows tall, upward by a little over two rows, and checks
 * that it settles on item 2. The change listener hears every step (0>1, then 1>2).
 * setCurrentItem(9), past the last index, leaves the wheel on item 3 and reports 2>3.
 */
package com.obvalio.chezhu.widget;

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
public class WheelViewTest {

	@Test
	public void dragAndSetCurrentItemNotifyChanges() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(null, new String[] { "北京", "天津", "上海", "重庆" }));
		wheel.setVisibleItems(5);
		// Unspecified specs let the wheel choose its own height; one row is that height divided by
		// the five visible items.
		wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
		int row = wheel.getMeasuredHeight() / 5;
		final StringBuilder changes = new StringBuilder();
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.append(oldValue).append(">").append(newValue).append(" ");
			}
		});
		// 手指上移两行多一点，慢慢移动(不算甩动)，松开后对齐到第 2 项
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
		// The extra quarter row is less than half a row, so on release the wheel settles on item 2
		// rather than 3.
		wheel.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 0, 300 - row, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 0, 300 - 2 * row - row / 4, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 0, 300 - 2 * row - row / 4, 0));
		assertEquals(2, wheel.getCurrentItem());
		// 9 lies past the last index, 3; the assertions show the wheel ends on 3 and reports a
		// single change, 2>3.
		wheel.setCurrentItem(9);
		assertEquals(3, wheel.getCurrentItem());
		assertEquals("0>1 1>2 2>3 ", changes.toString());
	}
}
