/* Stand-in for the maker's XListView (com.benefit.buy.library, not served by any registry): a ListView that calls
 * onRefresh when it is pulled down at its top and has a footer row that calls onLoadMore when tapped. */
package com.benefit.buy.library.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String TEXT_MORE = "点击加载更多";
	private static final String TEXT_END = "已经全部加载完毕";

	private IXListViewListener mListener;
	private boolean mPullRefresh = true;
	private boolean mPullLoad = true;
	private boolean mEnd;
	private TextView mFooterText;
	private float mDownY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		int pad = dp(14);
		mFooterText.setPadding(pad, pad, pad, pad);
		mFooterText.setText(TEXT_MORE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPullLoad && !mEnd && mListener != null) {
					mListener.onLoadMore();
				}
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
	}

	/** Shows the footer row (with its "load more" text again) or hides it. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mEnd = false;
		mFooterText.setText(TEXT_MORE);
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** There is no refresh header to hide: a pull only calls onRefresh. */
	public void stopRefresh() {
	}

	/** The footer says that everything is loaded, and tapping it does nothing until setPullLoadEnable. */
	public void showLoadEnd() {
		mEnd = true;
		mFooterText.setText(TEXT_END);
		mFooterText.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = canScrollVertically(-1) ? -1 : ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (mDownY >= 0 && mPullRefresh && mListener != null && ev.getY() - mDownY > dp(60)) {
				mListener.onRefresh();
			}
			mDownY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
