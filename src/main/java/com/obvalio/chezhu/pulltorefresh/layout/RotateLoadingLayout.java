/*
 * Loading indicator whose header image turns with the pull distance and spins without end while
 * refreshing. Pull progress rotates a matrix about the drawable centre that setLoadingDrawable
 * records. onRefreshing starts the looping animation, and onReset stops it and clears the matrix
 * so the next pull starts upright.
 */
package com.obvalio.chezhu.pulltorefresh.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.pulltorefresh.Mode;
import com.obvalio.chezhu.pulltorefresh.Orientation;

public class RotateLoadingLayout extends LoadingLayout {

	private final Matrix matrix;
	private final Animation animation;
	private final boolean rotates;
	private float pivotX;
	private float pivotY;

	public RotateLoadingLayout(Context context, Mode mode,
			Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// Defaults to true when the attribute is absent, and picks between the two angle formulas
		// in onPullProgress.
		rotates = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

		headerImage.setScaleType(ImageView.ScaleType.MATRIX);
		matrix = new Matrix();
		headerImage.setImageMatrix(matrix);
		// Two full turns per 1200 ms cycle about the view's own centre, restarting forever.
		animation = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(animationInterpolator);
		animation.setDuration(1200L);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
	}

	private void resetMatrix() {
		if (null != matrix) {
			matrix.reset();
			headerImage.setImageMatrix(matrix);
		}
	}

	@Override
	protected void onPullStart() {
	}

	@Override
	protected void onPullProgress(float scaleOfLayout) {
		float angle;
		if (rotates) {
			// A quarter turn per unit of scale: 0.5 gives 45 degrees.
			angle = scaleOfLayout * 90f;
		} else {
			// The image stays still until half scale, then reaches 180 degrees at full scale: 0.75
			// gives 270 − 180 = 90, and 0.4 gives −36, which is clamped to 0.
			angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
		}

		matrix.setRotate(angle, pivotX, pivotY);
		headerImage.setImageMatrix(matrix);
	}

	
	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		if (null != imageDrawable) {
			int dWidth = imageDrawable.getIntrinsicWidth();
			int dHeight = imageDrawable.getIntrinsicHeight();
			// The pivot is the intrinsic centre, so a width of 49 gives round(24.5) = 25; a null
			// drawable keeps the previous pivot.
			pivotX = Math.round(dWidth / 2f);
			pivotY = Math.round(dHeight / 2f);
		}
	}

	@Override
	protected void onRefreshing() {
		headerImage.startAnimation(animation);
	}

	@Override
	protected void onRelease() {
	}

	@Override
	protected void onReset() {
		headerImage.clearAnimation();
		resetMatrix();
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.mipmap.default_ptr_rotate;
	}

}
