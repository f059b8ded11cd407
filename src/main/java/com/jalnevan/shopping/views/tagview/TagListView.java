/*
 * Places one TagView per Tag left to right. onMeasure and onLayout walk the children with the same
 * wrapping rule, so the height measured matches where the children are put. setTags rebuilds the
 * children from the list. Each child's click goes to whichever listener is set at the moment of
 * the tap.
 */
package com.jalnevan.shopping.views.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out left to right, wrapping to a new row when a row is full. A tap on a tag reaches the
 * OnTagClickListener.
 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	private final List<Tag> mTags = new ArrayList<Tag>();

	private OnTagClickListener mListener;

	/**
	 * One gap of 8 dp serves both between tags in a row and between rows; at density 2 it is 16
	 * px.
	 */
	private final int mSpace;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpace = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public List<Tag> getTags() {
		return mTags;
	}

	/** Replaces the shown tags. */
	public void setTags(List<Tag> tags) {
		// The copy keeps the entries when the caller passes the list from getTags itself, which
		// clear would otherwise empty before addAll.
		List<Tag> copy = new ArrayList<Tag>(tags);
		mTags.clear();
		mTags.addAll(copy);
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView view = new TagView(getContext(), tag);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so one set after setTags still gets the
					// taps; while it is null, taps do nothing.
					if (mListener != null) {
						mListener.onTagClick(view, tag);
					}
				}
			});
			addView(view);
		}
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit every tag fits in one row, and the measured width becomes the widest
		// row plus padding.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = Integer.MAX_VALUE;
		}
		int inner = width - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each tag may be at most the inner width, so a tag longer than a row is narrowed to
			// it; max keeps the size from going negative when padding exceeds the width.
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(inner, 0), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// x > 0 keeps at least one tag in each row. Example: inner 300, tags 120 wide, gap 16:
			// tag one at 0, tag two at 136, tag three would end at 392, so it starts a new row.
			if (x > 0 && x + child.getMeasuredWidth() > inner) {
				x = 0;
				y += rowHeight + mSpace;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + mSpace;
			// Subtracting the gap leaves out the space after a row's last tag.
			widest = Math.max(widest, x - mSpace);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		if (width == Integer.MAX_VALUE) {
			width = widest + getPaddingLeft() + getPaddingRight();
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int inner = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// This test must stay identical to the one in onMeasure, or children are placed on
			// rows the measured height did not count.
			if (x > 0 && x + child.getMeasuredWidth() > inner) {
				x = 0;
				y += rowHeight + mSpace;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mSpace;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
