package com.jalnevan.shopping.views.viewpage;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page every interval while auto-scroll runs, and back to the
 * first page after the last.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;

	private boolean scrolling;

	private final Handler handler = new Handler();

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** How a swipe past the first or last page behaves: this pager always stops there. */
	public void setSlideBorderMode(int slideBorderMode) {
	}

	public void startAutoScroll() {
		stopAutoScroll();
		scrolling = true;
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		scrolling = false;
		handler.removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrolling) {
			startAutoScroll();
		}
	}
}
