/*
 * A ScrollView that hands a downward drag to its parent when its content is already at the top,
 * and keeps every other drag for itself. On each ACTION_DOWN, dispatchTouchEvent records the raw
 * Y, checks isAtTop and resets the consume flag. On ACTION_MOVE, once the finger is more than 2
 * pixels below that start and the view began at the top, it stops consuming for the rest of the
 * gesture and lets the parent intercept.
 */
package com.jalnevan.shopping.views.dragview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustTopScrollView extends ScrollView {

    /**
     * Captured once per gesture at ACTION_DOWN; only while it is true can a downward move release
     * the gesture to the parent.
     */
    boolean allowDragTop = true;
    float downY = 0f;
    /**
     * Once cleared by a release, it stays false until the next ACTION_DOWN, so every later move in
     * that gesture returns false without scrolling.
     */
    boolean needConsumeTouch = true;

    public CustTopScrollView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustTopScrollView(Context context) {
        this(context, null);
    }

    public CustTopScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            needConsumeTouch = true;
            allowDragTop = isAtTop();

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!needConsumeTouch) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // Raw Y grows downward: a down at 300 and a move at 303 gives 3 > 2 and releases,
            // while a move to 302 keeps scrolling here.
            if (allowDragTop && ev.getRawY() - downY > 2) {
                // 判断竖向滑动，拉动顶部控件向下移动
                needConsumeTouch = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        // Down, up and non-releasing moves reach this line, where a true flag keeps the parent
        // from intercepting.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("NewApi")
    private boolean isAtTop() {
        // An empty view counts as at the top; otherwise scrollY must be 0 and the first child's
        // top must sit within 2 pixels of the top padding.
        boolean resultValue = false;
        int childNum = getChildCount();
        if (childNum == 0) {
            resultValue = true;
        } else if (getScrollY() == 0) {
            View firstView = getChildAt(0);
            if (Math.abs(firstView.getTop() - getPaddingTop()) < 2) {
                resultValue = true;
            }
        }
        return resultValue;
    }
}
