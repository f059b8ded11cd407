package com.jalnevan.shopping.views.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages one above the other, each as tall as this view: its first child (商品简介) and its second
 * (图文详情). Dragging up past the first page's end shows the second; dragging down at the second
 * page's top brings the first back. The notifiers hear of each change.
 */
public class DragLayout extends ViewGroup {

	public interface ShowNextPageNotifier {
		void onDragNext();
	}

	public interface ShowUpPageNotifier {
		void onDragUp();
	}

	private ShowNextPageNotifier nextPageListener;

	private ShowUpPageNotifier upPageListener;

	/** 0: the first page shows, 1: the second. */
	private int page;

	private float downY;

	private final int touchSlop;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setNextPageListener(ShowNextPageNotifier listener) {
		nextPageListener = listener;
	}

	public void setUpPageListener(ShowUpPageNotifier listener) {
		upPageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			int top = (i - page) * height;
			getChildAt(i).layout(0, top, r - l, top + height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			View shown = getChildAt(page);
			if (page == 0 && dy < -touchSlop && !canScroll(shown, 1)) {
				return true;
			}
			return page == 1 && dy > touchSlop && !canScroll(shown, -1);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - downY;
			if (page == 0 && dy < -touchSlop) {
				showPage(1);
			} else if (page == 1 && dy > touchSlop) {
				showPage(0);
			}
		}
		return true;
	}

	private void showPage(int next) {
		page = next;
		requestLayout();
		if (next == 1 && nextPageListener != null) {
			nextPageListener.onDragNext();
		} else if (next == 0 && upPageListener != null) {
			upPageListener.onDragUp();
		}
	}

	/** Whether v, or a shown view inside it, can still scroll that way (1 down, -1 up). */
	private static boolean canScroll(View v, int direction) {
		if (v.getVisibility() != VISIBLE) {
			return false;
		}
		if (v.canScrollVertically(direction)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScroll(group.getChildAt(i), direction)) {
					return true;
				}
			}
		}
		return false;
	}
}
