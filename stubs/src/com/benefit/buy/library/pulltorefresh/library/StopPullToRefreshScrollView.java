/* Stand-in for the maker's StopPullToRefreshScrollView (com.benefit.buy.library, not served by any registry): a
 * PullToRefreshBase around a ScrollView that reports its scroll position to an OnScrollListener. */
package com.benefit.buy.library.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StopPullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener mScrollListener;

	public StopPullToRefreshScrollView(Context context) {
		super(context);
	}

	public StopPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (mScrollListener != null) {
					mScrollListener.onScroll(t);
				}
			}
		};
	}
}
