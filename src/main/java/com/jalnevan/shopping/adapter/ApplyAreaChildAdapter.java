/*
 * Shows FreeApplyAreaEntity area names, one per item_alert_pop row, and reuses row views through a
 * holder stored in each view's tag. The screen stores a selected index and id here through
 * setIndex and setId, both of which redraw the list. The rows themselves are drawn from the area
 * name alone.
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
import com.jalnevan.shopping.model.entity.FreeApplyAreaEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ApplyAreaChildAdapter extends ArrayAdapter<FreeApplyAreaEntity> {

    /**
     * Shared across calls. getView points it at the current row's holder just before getData
     * writes through it, so getData is only valid when called from getView.
     */
    private ViewHolder mvHolder = null;
    private final LayoutInflater inflater;
    private final BitmapUtils mBitmapUtils;
    /**
     * Holds -1 before any selection, so the first setIndex with a position of 0 or more differs
     * from it and triggers a redraw.
     */
    private int index = -1;
    private String id;

    private final ActivityFragmentSupport mActivityFragmentSupport;

    public String getId() {
        return id;
    }

    /**
     * Redraws on every call, even when the id has not changed.
     */
    public void setId(String id) {
        this.id = id;
        notifyDataSetChanged();
    }

    public ApplyAreaChildAdapter(ActivityFragmentSupport activityFragment, List<FreeApplyAreaEntity> objects) {
        super(activityFragment, R.layout.item_alert_pop, objects);
        mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconbanner);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconbannerloding);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Skips the redraw when the same index is set again, for example setIndex(3) right after
     * setIndex(3).
     */
    public void setIndex(int index) {
        if (this.index != index) {
            this.index = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mvHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_alert_pop, null);
            mvHolder.tv_text = (TextView) convertView.findViewById(R.id.alert_pop_text);
            convertView.setTag(mvHolder);
        } else {
            mvHolder = (ViewHolder) convertView.getTag();
        }
        getData(position, index);
        return convertView;
    }

    /**
     * The pos argument is not read. The id is the tapped row's, stored by the screen through setId.
     */
    private void getData(int position, int pos) {
        FreeApplyAreaEntity fChildEntity = getItem(position);
        mvHolder.tv_text.setText(fChildEntity.getAreaName());

    }

    private class ViewHolder {
        TextView tv_text;
    }

}
