package com.obvalio.chezhu.pulltorefresh.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalio.chezhu.pulltorefresh.ILoadingLayout;
import com.obvalio.chezhu.pulltorefresh.Mode;
import com.obvalio.chezhu.pulltorefresh.Orientation;

/**
 * 刷新头/尾：左边一个图标，右边提示文字和上次更新时间。子类决定图标怎么动。
 */
public abstract class LoadingLayout extends LinearLayout implements ILoadingLayout {

	protected final ImageView headerImage;
	protected final Interpolator animationInterpolator = new LinearInterpolator();
	private final TextView headerText;
	private final TextView subHeaderText;
	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	private CharSequence releaseLabel;

	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context);
		setGravity(Gravity.CENTER);
		headerImage = new ImageView(context);
		addView(headerImage);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		headerText = new TextView(context);
		subHeaderText = new TextView(context);
		subHeaderText.setVisibility(View.GONE);
		texts.addView(headerText);
		texts.addView(subHeaderText);
		addView(texts);

		// 先把图标放进去，子类的 setLoadingDrawable 只按图标大小算旋转中心
		Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
		headerImage.setImageDrawable(drawable);
		setLoadingDrawable(drawable);
	}

	public abstract void setLoadingDrawable(Drawable imageDrawable);

	protected abstract int getDefaultDrawableResId();

	protected abstract void onPullStart();

	protected abstract void onPullProgress(float scaleOfLayout);

	protected abstract void onRefreshing();

	protected abstract void onRelease();

	protected abstract void onReset();

	/** 开始拉动 */
	public final void pullToRefresh() {
		headerText.setText(pullLabel);
		onPullStart();
	}

	/** 拉出的高度与刷新高度之比 */
	public final void onPull(float scaleOfLayout) {
		onPullProgress(scaleOfLayout);
	}

	/** 已超过刷新高度，松开即刷新 */
	public final void releaseToRefresh() {
		headerText.setText(releaseLabel);
		onRelease();
	}

	public final void refreshing() {
		headerText.setText(refreshingLabel);
		onRefreshing();
	}

	public final void reset() {
		headerText.setText(pullLabel);
		onReset();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		subHeaderText.setText(label);
		subHeaderText.setVisibility(View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		headerText.setText(pullLabel);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}
}
