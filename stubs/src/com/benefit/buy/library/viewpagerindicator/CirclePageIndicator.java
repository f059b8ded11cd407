/* Stand-in for the maker's CirclePageIndicator (com.benefit.buy.library, not served by any registry): draws one
 * circle per page of a ViewPager, the current one filled. It becomes the pager's page change listener and hands the
 * events on to the listener given to setOnPageChangeListener. */
package com.benefit.buy.library.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius and colours are fixed here, and attrs is not read for them, unlike the library
		// indicator, which takes them from its styled attributes.
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPagePaint.setColor(0x88FFFFFF);
		mFillPaint.setColor(0xFFFFFFFF);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setFillColor(int color) {
		mFillPaint.setColor(color);
		invalidate();
	}

	private int pageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (getPaddingLeft() + getPaddingRight() + pageCount() * mRadius * 4);
		int height = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 4);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		if (count == 0) {
			return;
		}
		float step = mRadius * 4;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2 + step / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		int current = mViewPager.getCurrentItem();
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == current ? mFillPaint : mPagePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/**
	 * Only a selection redraws the dots here, so the filled dot jumps from page to page; the
	 * library indicator also redraws in onPageScrolled so the fill slides.
	 */
	@Override
	public void onPageSelected(int position) {
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
