/*
 * A full-width popup holding a grid of HCMenuEntity items that fills the screen except the status
 * bar and a tab area of the given height. The constructor inflates the layout and builds the
 * grid's adapter over a list the popup owns, then sets size, animation and background. Callers
 * fill the grid through notifyDataSetChanged and register the two optional listeners. A grid item
 * click passes the entry and its position to the transmit listener and closes the popup; a touch
 * that reaches the content view itself calls the dismiss listener and closes it.
 */
package com.jalnevan.shopping.views.popup;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.benefit.buy.library.utils.NSLog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MoreAdapter;
import com.jalnevan.shopping.model.entity.HCMenuEntity;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupWindow extends PopupWindow {
    /**
     * Must supply mScreenHeight and a window, both read while sizing the popup.
     */
    private ActivityFragmentSupport mActivity;
    private int tabHeight;
    private OnTransmitListener mOnTransmitListener;
    private OnDismissListener mOnDismissListener;
    private MoreAdapter mMoreAdapter;
    /**
     * The adapter holds this same list, so its contents are replaced in place rather than the
     * field being reassigned.
     */
    private List<HCMenuEntity> menuEntitiys;

    @SuppressLint("InflateParams")
    public MenuPopupWindow(ActivityFragmentSupport context, int height) {
        super(context);
        this.mActivity = context;
        this.tabHeight = height;
        // init reads mActivity and tabHeight, so both are assigned first.
        init(context);
    }

    private void init(ActivityFragmentSupport context) {

        View mMenuView = LayoutInflater.from(context).inflate(
                R.layout.view_more, null);

        initWidget(mMenuView);
        setContentView(mMenuView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // The visible frame's top is taken as the status bar height: with a screen height of 1920,
        // tabHeight 150 and frame.top 75, the popup is 1695 pixels tall.
        Rect frame = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        setHeight(mActivity.mScreenHeight - tabHeight - statusBarHeight);
        setTouchable(true);
        // Outside touches are not used to close the popup; it closes through the content view's
        // touch listener or an item click.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(mActivity.getResources().getColor(R.color.hc_more_bg));
        setBackgroundDrawable(dw);
        update();
        // The first event that reaches this listener, normally the ACTION_DOWN, notifies and
        // dismisses; returning true consumes it.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(v);
                }
                dismiss();
                return true;
            }
        });
    }


    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public void setOnTransmitListener(OnTransmitListener mOnTransmitListener) {
        this.mOnTransmitListener = mOnTransmitListener;
    }

    private void initWidget(View mMenuView) {
        GridView gridview = (GridView) mMenuView.findViewById(R.id.gridview);
        menuEntitiys = new ArrayList<HCMenuEntity>();
        mMoreAdapter = new MoreAdapter(mActivity, menuEntitiys);
        gridview.setAdapter(mMoreAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The cast relies on MoreAdapter returning HCMenuEntity objects from getItem.
                HCMenuEntity menu = (HCMenuEntity) parent
                        .getItemAtPosition(position);
                NSLog.e(this, "position:" + position);
                // The listener is optional; the popup closes after an item click whether or not
                // one is set.
                if (mOnTransmitListener != null) {
                    mOnTransmitListener.onTransmit(menu, position);
                }
                dismiss();
            }
        });

    }

    /**
     * Clears before copying, so list must not be null, and passing the popup's own list leaves the
     * grid empty.
     */
    public void notifyDataSetChanged(List<HCMenuEntity> list) {
        menuEntitiys.clear();
        menuEntitiys.addAll(list);
        mMoreAdapter.notifyDataSetChanged();
    }

    public interface OnTransmitListener {
        public void onTransmit(HCMenuEntity menu, int position);
    }

    public interface OnDismissListener {
        /**
         * The popup ignores the boolean this returns.
         */
        public boolean onDismiss(View v);
    }


}
