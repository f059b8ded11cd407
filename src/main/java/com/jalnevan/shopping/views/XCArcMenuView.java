package com.jalnevan.shopping.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 弧形菜单: the first child is the menu button in the bottom-right corner; tapping it opens or
 * closes the other children, which are laid out on a quarter circle around it. Tapping an item
 * closes the menu and reports the item with its child index (1 for the first item).
 */
public class XCArcMenuView extends ViewGroup {

	public interface OnMenuItemClickListener {
		void onClick(View view, int pos);
	}

	private OnMenuItemClickListener mListener;

	private boolean mOpen;

	public XCArcMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onViewAdded(final View child) {
		super.onViewAdded(child);
		if (indexOfChild(child) == 0) {
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(!mOpen);
				}
			});
			return;
		}
		child.setVisibility(mOpen ? View.VISIBLE : View.GONE);
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(false);
				if (mListener != null) {
					mListener.onClick(v, indexOfChild(v));
				}
			}
		});
	}

	private void toggle(boolean open) {
		mOpen = open;
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(open ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0) {
			return;
		}
		View button = getChildAt(0);
		int cx = r - l - button.getMeasuredWidth();
		int cy = b - t - button.getMeasuredHeight();
		button.layout(cx, cy, r - l, b - t);
		int items = getChildCount() - 1;
		int radius = Math.min(r - l, b - t) - button.getMeasuredWidth();
		for (int i = 1; i <= items; i++) {
			View child = getChildAt(i);
			double angle = items == 1 ? Math.PI / 4 : Math.PI / 2 * (i - 1) / (items - 1);
			int x = cx - (int) (radius * Math.cos(angle));
			int y = cy - (int) (radius * Math.sin(angle));
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
