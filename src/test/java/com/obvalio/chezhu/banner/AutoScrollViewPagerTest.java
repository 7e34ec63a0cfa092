/*
 * Runs an auto-scrolling two-page pager on Robolectric's paused main looper and moves virtual time
 * forward in steps, so each scheduled scroll can be checked against the clock. Nothing moves
 * before the first 5000 ms interval, and page 1 shows after it. A later tick brings the pager back
 * to page 0, since there is no third page.
 */
package com.obvalio.chezhu.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoScrollViewPagerTest {

	@Test
	public void scrollsEveryIntervalAndWrapsToFirstPage() {
		// A null AttributeSet builds the pager as if it were inflated with no XML attributes.
		AutoScrollViewPager pager = new AutoScrollViewPager(RuntimeEnvironment.getApplication(), null);
		// A minimal adapter: each of the two pages is a bare View that is added to and removed
		// from the container, which is all the pager needs to hold positions 0 and 1.
		pager.setAdapter(new PagerAdapter() {
			public int getCount() { return 2; }
			public boolean isViewFromObject(View view, Object object) { return view == object; }
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setBorderAnimation(false);
		pager.setInterval(5000L);
		pager.startAutoScroll();
		// 4000 ms is short of the 5000 ms interval, so no scroll has run yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(0, pager.getCurrentItem());
		// The clock now stands at 5500 ms, past the first tick at 5000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(1, pager.getCurrentItem());
		// The clock now stands at 11500 ms, past a tick at 10000; from the last page the pager
		// wraps to page 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertEquals(0, pager.getCurrentItem());
	}
}
