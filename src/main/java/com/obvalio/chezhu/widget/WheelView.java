/*
 * A vertical picker view that keeps the current index centred and moves it as content scrolls.
 * Drags and flings both feed scrollBy, which turns accumulated pixels into whole-row index
 * changes. A fling runs as a self-reposting runnable driven by a Scroller. When movement ends,
 * justify snaps to the nearest row. setCurrentItem clamps the index and notifies the listeners,
 * and onDraw paints the rows around it, shifted by the sub-row offset.
 */
package com.obvalio.chezhu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：当前项在中间，上下拖动或甩动切换，每次切换通知监听者
 */
public class WheelView extends View {

	/**
	 * Listeners are notified in the order they were added, and only when the index really changes.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final int itemHeight;
	private ArrayWheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	/**
	 * After an in-range scrollBy, the absolute value stays below itemHeight. Java's % keeps the
	 * sign, so the value can be negative when the content has moved down.
	 */
	private int scrollingOffset;	// 内容向上移动的像素，不足一行
	private float lastY;
	private int lastScrollY;

	/**
	 * Each frame applies only the delta since the previous frame, because the Scroller reports an
	 * absolute position. The runnable reposts itself until the Scroller finishes, then snaps to a
	 * row.
	 */
	private final Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				scrollBy(y - lastScrollY);
				lastScrollY = y;
				post(this);
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text size is 18sp in pixels and each row is twice that. For example, scaledDensity 2
		// gives 36px text and 72px rows.
		float textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling starts at y 0, so the previous position must start at 0 too, or the
				// first frame would apply a stale jump.
				lastScrollY = 0;
				// Velocity is negated so that an upward swipe (negative velocityY) gives a
				// positive dy, which moves on to later items. The bounds are effectively
				// unlimited; scrollBy stops the Scroller at either end of the list.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				post(flingRunnable);
				return true;
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		// Only the pixel offset is reset here; currentItem is kept as it was.
		scrollingOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Without an adapter, or with zero items, the call is ignored and nothing is redrawn.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** 内容上移 dy 像素，满一行就换到下一项，到两端为止 */
	private void scrollBy(int dy) {
		scrollingOffset += dy;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Integer division truncates toward zero. With 72px rows, item 3 and offset 90 give target
		// 4 with 18px left over. Offset -80 gives target 2 with -8 left over.
		int target = currentItem + scrollingOffset / itemHeight;
		// Past either end, the index is clamped, the leftover is dropped and any running fling is
		// stopped, so the wheel halts at the first or last item.
		if (target < 0 || target >= count) {
			target = Math.max(0, Math.min(target, count - 1));
			scrollingOffset = 0;
			scroller.forceFinished(true);
		} else {
			scrollingOffset %= itemHeight;
		}
		setCurrentItem(target);
	}

	/** 停下时对齐到最近的一行 */
	private void justify() {
		// Moving more than half a row counts as a step. With 72px rows, offset 40 adds one full
		// row, stepping to the next item, before the offset is cleared. Exactly 36 stays on the
		// current item.
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			scrollBy(scrollingOffset > 0 ? itemHeight : -itemHeight);
		}
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred height is rows × visibleItems, for example 72 × 5 = 360, which the
		// parent's spec may override.
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// When the detector reports a fling on release, the snap is left to flingRunnable.
		// Otherwise, a move scrolls by the finger's travel since the previous event, and a release
		// or cancel snaps.
		if (!gestureDetector.onTouchEvent(event)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				scrollBy((int) (lastY - event.getY()));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				justify();
				break;
			}
		}
		// A new touch stops any fling still running, so the drag starts from where the wheel
		// stands.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
			removeCallbacks(flingRunnable);
		}
		// The position is recorded after every event, so each move uses the delta from the event
		// before it.
		lastY = event.getY();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		// 中间选中行的上下两条线
		paint.setColor(Color.parseColor("#cccccc"));
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		if (adapter == null) {
			return;
		}
		// Half of descent plus ascent is negative. Subtracting it moves the baseline down, so the
		// glyphs are centred on the row's middle.
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		// One extra row is drawn on each side so that partly scrolled-in rows show at the edges.
		// With visibleItems 5, i runs from -3 to 3.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			float y = centerY + i * itemHeight - scrollingOffset - textOffset;
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y, paint);
		}
	}
}
