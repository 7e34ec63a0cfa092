/*
 * Row of dot-shaped radio buttons that tracks a ViewPager's current page. setViewPager must be
 * called before buildIndicators, which reads the pager adapter's count and adds one 6 dp dot per
 * page with a 6 dp right margin. onPageSelected then checks the dot at the new position, so
 * positions must match the order in which the dots were added.
 */
package com.obvalio.chezhu.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvalio.chezhu.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator extends RadioGroup implements
		ViewPager.OnPageChangeListener {

	private Context context = null;
	private List buttons = null;
	private ViewPager viewPager;

	public ViewPagerIndicator(Context context) {
		super(context);
		this.context = context;
		buttons = new ArrayList();
		setOrientation(HORIZONTAL);
	}

	private int dpToPx(float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel; for example, 6 dp at density
		// 1.75 gives 10.5 + 0.5 = 11.
		return (int) (dp * scale + 0.5f);
	}

	public ViewPagerIndicator setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// ViewPager keeps a single listener through this setter, so any page listener set earlier
		// is replaced.
		viewPager.setOnPageChangeListener(this);
		return this;
	}

	public void buildIndicators() {
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		// Dots are appended after any views already in the group, while buttons keeps only this
		// run's dots in page order.
		for (int pos = 0; pos < count; pos++) {
			RadioButton rb = new RadioButton(context);
			RadioGroup.LayoutParams rllp = new RadioGroup.LayoutParams(
					dpToPx(6), dpToPx(6));
			rllp.setMargins(0, 0, dpToPx(6), 0);
			rb.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));// 用这种方法去掉系统的背景图片
			rb.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_circle_selector));// 设置轮播点的背景样式
			buttons.add(rb);
			addView(rb, rllp);
		}
		((RadioButton) buttons.get(0)).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) buttons.get(position)).setChecked(true);
	}
}
