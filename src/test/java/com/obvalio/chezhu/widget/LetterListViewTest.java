/*
 * Lays out a 270px-tall letter bar so that each of its 27 entries gets 10px, then drags a finger
 * through it and checks the letters reported. The listener fires only when the letter under the
 * finger changes, and a touch below the bar reports nothing.
 */
package com.obvalio.chezhu.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LetterListViewTest {

	@Test
	public void touchReportsTheLetterUnderTheFinger() {
		LetterListView bar = new LetterListView(RuntimeEnvironment.getApplication(), null);
		bar.layout(0, 0, 20, 270);	// 27 个字母，每个 10px
		final StringBuilder letters = new StringBuilder();
		bar.setOnTouchingLetterChangedListener(new SideBarListener() {
			public void onLetterChanged(String letter) {
				letters.append(letter);
			}
		});
		// y=125 gives index 12 (125/10 = 12.5, truncated), which is "M".
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 125, 0));
		// y=128 still gives index 12, so no new letter is reported.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 128, 0));
		// y=265 gives index 26, the last entry, "#".
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 265, 0));
		// y=300 lies beyond the bar's 270px, so nothing is reported.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 300, 0));
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 300, 0));
		// A fresh touch at y=2 gives index 0, "A".
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 2, 0));
		assertEquals("M#A", letters.toString());
	}
}
