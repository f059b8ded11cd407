/* Stand-in for the maker's PullToRefreshBase (com.benefit.buy.library, not served by any registry): a vertical
 * LinearLayout holding the real scrolling view. A pull down at its top or up at its end, as the Mode allows, calls
 * the OnRefreshListener2. Children given in a layout go into the scrolling view. There is no pull indicator. */
package com.benefit.buy.library.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private float mDownY;
	private boolean mFromStart;
	private boolean mFromEnd;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The layout's attributes (padding included) belong to the scrolling view.
		setPadding(0, 0, 0, 0);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the scrolling view. It is called from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/** There is no pull indicator to hide. */
	public void onRefreshComplete() {
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mFromStart = !mRefreshableView.canScrollVertically(-1);
			mFromEnd = !mRefreshableView.canScrollVertically(1);
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - mDownY;
			float distance = 60 * getResources().getDisplayMetrics().density;
			if (mListener != null && mFromStart && dy > distance
					&& (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH)) {
				mListener.onPullDownToRefresh(this);
			} else if (mListener != null && mFromEnd && -dy > distance
					&& (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)) {
				mListener.onPullUpToRefresh(this);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
