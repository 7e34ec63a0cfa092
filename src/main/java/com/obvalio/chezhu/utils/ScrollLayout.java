/*
 * Horizontal pager that lays its children side by side and settles on one layout-width page at a
 * time. Touch moves shift the scroll offset directly. On release, a fast fling goes one page and
 * anything slower snaps to the nearest page, both through scrollToPage. That method animates with
 * a Scroller that computeScroll advances, and tells the hosting Scroll activity the new page.
 */
package com.obvalio.chezhu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.obvalio.chezhu.activity.Scroll;

public class ScrollLayout extends ViewGroup { 

	/**
	 * Page being shown or animated to; onMeasure uses it to restore the offset after a remeasure.
	 */
	private int currentPage; 
	private Scroller scroller; 

	private float lastMotionX; 
	
	private VelocityTracker velocityTracker; 
	/**
	 * Must be a Scroll activity, because scrollToPage casts it.
	 */
	private Context context;
	
	public ScrollLayout(Context context) { 
		super(context); 
		init(context);
	}
	
	public ScrollLayout(Context context, AttributeSet attrs) { 
		super(context, attrs); 
		init(context);
	}
	
	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
		init(context);
	}
	
	private void init(Context context) { 
		currentPage = 0;
		scroller = new Scroller(context); 
		this.context=context;
	}
	private boolean canScroll(int dx) { 
		int childNum = getChildCount(); 
		// Stops dragging past either end: with three pages 300 px wide, a positive dx is refused
		// once scrollX reaches 600.
		boolean notAtStart=getScrollX() > 0 || dx >= 0;
		boolean notAtEnd=getScrollX() < (childNum - 1) * getWidth() || dx <= 0;
		return notAtStart&&notAtEnd;
	} 
	
	public void snapToDestination() { 
		int screenWidth = getWidth(); 
		// Rounds to the nearest page: scrollX 450 with width 300 gives (450 + 150) / 300 = 2.
		int currentScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		scrollToPage(currentScreen);
	} 
	
	public void scrollToPage(int whichPage) { 
		int newX = 0; 
			// Clamps the target to existing pages; if the view is already at that offset, nothing
			// happens, not even the activity callback.
			whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1)); 
			newX = whichPage * getWidth(); 
			if (getScrollX() != (newX)) { 
				int delta = newX - getScrollX(); 
				// Takes 2 ms per pixel, so 300 px takes 600 ms.
				scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2); 
				currentPage = whichPage; 
				invalidate(); 
				((Scroll)context).setCurrentPoint(currentPage);
			}
	}
	
	@Override
	public void computeScroll() { 
		if (scroller.computeScrollOffset()) { 
			scrollTo(scroller.getCurrX(), scroller.getCurrY()); 
			postInvalidate();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) { 
		// Children are placed only when the bounds change, each at the running x offset, with GONE
		// children skipped.
		if (changed) { 
			int childViews = getChildCount(); 
			int offset = 0;
			for (int i = 0; i < childViews; i++) { 
				View view = getChildAt(i); 
				if (view.getVisibility() != View.GONE) { 
					int width = view.getMeasuredWidth(); 
					int height = view.getMeasuredHeight(); 
					view.layout(offset, 0, offset + width, height); 
					offset += width;
				}
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
		int screenWidth = MeasureSpec.getSize(widthMeasureSpec); 
		int childViews = getChildCount(); 
		for (int i = 0; i < childViews; i++) { 
			View view = getChildAt(i); 
			view.measure(widthMeasureSpec, heightMeasureSpec); 
		}
		scrollTo(currentPage * screenWidth, 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		float x = event.getX();
		int action = event.getAction();
		switch(action) { 
		case MotionEvent.ACTION_DOWN: 
			// The tracker is created, and this first event recorded, only when no earlier gesture
			// left one behind.
			if (velocityTracker == null) { 
				velocityTracker = VelocityTracker.obtain(); 
				velocityTracker.addMovement(event); 
			}
			// Touching during an animation stops it where it is, so the drag continues from there.
			if (!scroller.isFinished()) { 
				scroller.abortAnimation(); 
			}
			lastMotionX = x; 
			break; 
		case MotionEvent.ACTION_MOVE: 
			int deltaX = (int) (lastMotionX - x); 
			if (canScroll(deltaX)) { 
				if (velocityTracker != null) { 
					velocityTracker.addMovement(event); 
				}
				// lastMotionX moves only on accepted moves, so a refused move's distance carries
				// over to the next event.
				lastMotionX = x; 
				scrollBy(deltaX, 0); 
			}
			break; 
		case MotionEvent.ACTION_UP: 
			int velocityX = 0;
			if (velocityTracker != null) { 
				velocityTracker.addMovement(event); 
				velocityTracker.computeCurrentVelocity(1000); 
				velocityX = (int) velocityTracker.getXVelocity(); 
			}
			// Velocity is in px/s from computeCurrentVelocity(1000); a positive value is a
			// rightward fling, which shows the previous page.
			if (velocityX > 600 && currentPage > 0) { 
				scrollToPage(currentPage - 1); 
			} else if (velocityX < -600 && currentPage < getChildCount() - 1) { 
				scrollToPage(currentPage + 1); 
			} else { 
				snapToDestination(); 
			}
			if (velocityTracker != null) { 
				velocityTracker.recycle(); 
				velocityTracker = null; 
			}
			break; 
		case MotionEvent.ACTION_CANCEL: 
			snapToDestination(); // 拖动被取消：回到最近的一页
			if (velocityTracker != null) { 
				velocityTracker.recycle(); 
				velocityTracker = null; 
			}
			break; 
		case MotionEvent.ACTION_OUTSIDE: 
			break; 
		}
		// Always consumes the event, so the rest of the gesture keeps arriving.
		return true;
	}
	

}
