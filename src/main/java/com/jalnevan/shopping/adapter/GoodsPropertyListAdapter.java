/*
 * Lists goods properties, one row per property, with the property name above a grid of its option
 * values. On every bind, getView builds a new GoodsPropertyAdapter over the item's chair list and
 * hands it the one selection map this adapter owns. It then forwards that adapter's selection
 * callbacks to GoodsPopupWindow.properPrice. Because every row shares the map, the map gathers the
 * chosen option of each property, keyed by property id.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.AddressActivity;
import com.jalnevan.shopping.model.entity.GoodsPropertyEntity;
import com.jalnevan.shopping.views.MGridView;
import com.jalnevan.shopping.views.popup.GoodsPopupWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

public class GoodsPropertyListAdapter extends ArrayAdapter<GoodsPropertyEntity> {
    private LayoutInflater mInflater = null;
    private ActivityFragmentSupport mActivity;
    private BitmapUtils mBitmapUtils;

    private GoodsPopupWindow mGoodsPopupWindow;
    private OnTransmitListenerAdapter mOnTransmitListenerAdapter;
    /**
     * One map serves the whole list and goes to every row's option adapter, so selections from all
     * rows collect here and reach the popup together.
     */
    private HashMap<String, GoodsPropertyEntity> hashMap = new HashMap<>();

    /**
     * @param goodsPopupWindow 用于接口之间传数据
     */
    public GoodsPropertyListAdapter(ActivityFragmentSupport context, GoodsPopupWindow goodsPopupWindow, List<GoodsPropertyEntity> objects) {
        // goodsPopupWindow is called directly by the forwarding callback whenever a selected
        // option is bound, so it must be non-null.
        super(context, R.layout.listview_gridview, objects);
        init(context);
        mGoodsPopupWindow = goodsPopupWindow;
        notifyDataSetChanged();
    }

    /**
     * This constructor leaves mGoodsPopupWindow null and the list empty.
     */
    public GoodsPropertyListAdapter(AddressActivity context) {
        super(context, R.layout.listview_gridview);
        init(context);
        notifyDataSetChanged();
    }

    private void init(ActivityFragmentSupport context) {
        mInflater = LayoutInflater.from(context);
        mActivity = context;
        mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_icon);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HodlerView viewHolder;
        if (convertView == null) {
            // 为item新建一个view布局
            convertView = mInflater.inflate(R.layout.listview_gridview, parent, false);
            viewHolder = new HodlerView();
            viewHolder.mGridView = (MGridView) convertView.findViewById(R.id.gridview);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.view_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HodlerView) convertView.getTag();
        }
        GoodsPropertyEntity item = this.getItem(position);
        // A new inner adapter is built on every bind, including for recycled rows, so the grid
        // always shows the current item's options. Apart from what it wrote to the shared map and
        // the database, nothing from the previous adapter is kept.
        final GoodsPropertyAdapter mGoodsPropertyAdapter = new GoodsPropertyAdapter(mActivity, item, item.getChairList(), hashMap);
        viewHolder.mGridView.setAdapter(mGoodsPropertyAdapter);
        // Passes each selection map reported by this row's options on to the popup window.
        mGoodsPropertyAdapter.setProperCallBack(new GoodsPropertyAdapter.OnProperCallBack() {
            @Override
            public void properPrice(HashMap<String, GoodsPropertyEntity> hashMap) {
                mGoodsPopupWindow.properPrice(hashMap);
            }
        });
        mGoodsPropertyAdapter.notifyDataSetChanged();
        viewHolder.mTextView.setText(item.getPropertyName());
        itemClick(viewHolder, item, mGoodsPropertyAdapter);
        mGoodsPropertyAdapter.notifyDataSetChanged();
        return convertView;
    }

    /**
     * An empty hook called on every bind with the row's holder, item and inner adapter.
     */
    public void itemClick(HodlerView viewHolder, GoodsPropertyEntity item, final GoodsPropertyAdapter mGoodsPropertyAdapter) {
    }

    public void setOnTransmitListenerAdapter(OnTransmitListenerAdapter onTransmitListenerAdapter) {
        mOnTransmitListenerAdapter = onTransmitListenerAdapter;
    }

    public interface OnTransmitListenerAdapter {
        public void onTransmitAdapter(GoodsPropertyEntity mGoodsPropertyEntitys, int position);
    }

    private class HodlerView {
        public TextView mTextView;
        MGridView mGridView;
    }
}
