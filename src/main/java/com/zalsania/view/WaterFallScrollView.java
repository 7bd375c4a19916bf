/*
 * Passes every scroll change to one listener and classifies it as top, bottom or in between, then
 * reports a stop once scrolling pauses. The stop check is a single Runnable that is reposted on
 * every change, so it runs only after STOP_DELAY milliseconds with no further change. scrollStop
 * can also be called directly to report at once.
 */
package com.zalsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 瀑布流滚动视图: a ScrollView that tells its listener when it scrolls, reaches its top or bottom, and
 * stops, so that a wall loads the pictures in view and its next page.
 */
public class WaterFallScrollView extends ScrollView {
	/**
	 * Milliseconds without a scroll change before a stop is reported.
	 */
	private static final int STOP_DELAY = 100;
	private OnScrollListener mOnScrollListener;

	private final Runnable mStopCheck = new Runnable() {
		@Override
		public void run() {
			scrollStop();
		}
	};

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();

		void onAutoScroll(int l, int t, int oldl, int oldt);

		void onScrollStop(WaterFallScrollView scrollView, int y);
	}

	public WaterFallScrollView(Context context) {
		super(context);
	}

	public WaterFallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WaterFallScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	/** The wall inside. */
	public View getView() {
		return getChildAt(0);
	}

	/** Reports a stop at the present position now, so the pictures in view load. */
	public void scrollStop() {
		// Removing the pending check means a direct call and a delayed one do not both report the
		// same stop.
		removeCallbacks(mStopCheck);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStop(this, getScrollY());
		}
	}

	public int getTotalVerticalScrollRange() {
		return computeVerticalScrollRange();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener == null) {
			return;
		}
		mOnScrollListener.onAutoScroll(l, t, oldl, oldt);
		View wall = getView();
		if (t <= 0) {
			mOnScrollListener.onTop();
		} else if (wall != null && t + getHeight() >= wall.getMeasuredHeight()) {
			mOnScrollListener.onBottom();
		} else {
			mOnScrollListener.onScroll();
		}
		// the stop is reported once the position has stayed put for a moment
		removeCallbacks(mStopCheck);
		postDelayed(mStopCheck, STOP_DELAY);
	}
}
